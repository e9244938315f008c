/*
 * Carries two read-only Boolean states, tabooState and closeState; equality compares both.
 */
package com.bf.starling.bean.group

data class GetIsTabooStateBean (
    val tabooState: Boolean,
    val closeState: Boolean
)
