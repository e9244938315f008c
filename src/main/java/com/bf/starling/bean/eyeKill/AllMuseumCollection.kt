/*
 * Mutable holder for the duel and landlord id, name, url and count, plus a MuseumInfo list and
 * money text.
 */
package com.bf.starling.bean.eyeKill

data class AllMuseumCollection(
var duelId: Int,
var duelName: String,
var duelUrl: String,
var duelCount: Int,
var landlordId: String,
var landlordName: String,
var landlordUrl: String,
var landlordCount: Int,
var museumList: List<MuseumInfo>,
var money: String
)
