/*
 * Holds one topic's title, cover, activity, status, online number, user id and times; every field
 * is read-only.
 */
package com.bf.starling.bean.home

data class TopicListBean(
        val topicActivity: String,
        val topicCover: String,
        val topicCreateTime: String,
        val topicEndTime: String,
        val topicId: Int,
        val topicOnlineNumber: Int,
        val topicStatus: Int,
        val topicTitle: String,
        val topicUserId: Int
)
