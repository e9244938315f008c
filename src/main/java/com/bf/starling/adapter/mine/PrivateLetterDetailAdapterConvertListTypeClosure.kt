/*
 * Gson TypeToken that keeps the ArrayList<String?> type for parsing a JSON array into strings.
 */
package com.bf.starling.adapter.mine

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PrivateLetterDetailAdapterConvertListTypeClosure internal constructor() : TypeToken<ArrayList<String?>?>()
