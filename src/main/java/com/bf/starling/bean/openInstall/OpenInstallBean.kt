/*
 * Holds mutable collection, group, topic, id and type fields in one data class.
 */
package com.bf.starling.bean.openInstall

data class OpenInstallBean(
    var collectionId : Int,
    var groupId : String,
    var topicId : String,
    var topicName : String,
    var topicUrl : String,
    var id :String,
    var type : Int
)
