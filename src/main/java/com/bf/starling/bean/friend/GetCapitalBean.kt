/*
 * Immutable pair of Double amounts, current and historic capital.
 */
package com.bf.starling.bean.friend

data class GetCapitalBean(
    val capital: Double,
    val historyCapital: Double,
) {
    /**
     * Same format as the generated data class toString.
     */
    override fun toString(): String {
        return "GetCapitalBean(capital=$capital, historyCapital=$historyCapital)"
    }
}
