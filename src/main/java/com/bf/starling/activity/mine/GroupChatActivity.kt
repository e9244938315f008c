package com.bf.starling.activity.mine

/**
 * des:群聊界面
 */
class GroupChatActivity
