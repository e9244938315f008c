/*
 * A data class holding two mutable Boolean flags, blackState and collectionState.
 */
package com.bf.starling.bean.home

data class BargainingBean(var blackState: Boolean, var collectionState: Boolean)
