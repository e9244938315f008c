/*
 * Friend entry for the indexed list: the index library reads and writes nickName as the index
 * field and stores the computed pinyin, while type carries the pick state that the share adapter
 * draws.
 */
package com.bf.starling.bean.friend;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 好友/社团成员，通讯录按昵称索引
 */
public class MyFriendListsBean implements IndexableEntity {

    /**
     * userId : 4
     * nickName : 张三
     * avatarUrl :
     * userGrade : 2
     * isJoinSociety : 0
     */

    public int userId;
    public String nickName;
    public String avatarUrl;
    public int userGrade;//1 团长 2 副团长 3 管理员 4 成员
    public int isJoinSociety;//0 没有加入社团 1 已加入
    public int type;//0 未选中 1 选中
    public String pinyin;

    @Override
    public String getFieldIndexBy() {
        return nickName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // The library can overwrite nickName through this setter.
        this.nickName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
