/*
 * Holds one museum info record: duel and landlord profiles, dynasty, title, level, relic number
 * and file paths.
 */
package com.bf.starling.bean.eyeKill

/**
 * Equality covers all thirteen properties.
 */
data class MuseumInfo(
    var numberAsc: Int,
    var duelName: String,
    var duelUrl: String,
    var duelDynasty: String,
    var landlordName: String,
    var landlordUrl: String,
    var landlordDynasty: String,
    var dynastyName: String,
    var titleName: String,
    var levelName: String,
    var culturalRelicNo: String,
    var fileType: Int,
    var filePathList: MutableList<String>
)
