/*
 * Keeps login state in the default MMKV store. login writes a login flag plus the map's "token"
 * and "phone" entries, saveUserInfo stores a raw JSON string, and logout removes all four keys.
 * Each call fetches the store again, so when it is null the writes do nothing and the getters
 * return null.
 */
package com.velvavex.agent.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvavex.agent.entity.LoginInfoEntity
import com.velvavex.agent.entity.SimpleJsonArkEntity
import com.tencent.mmkv.MMKV

object LoginCache {
    var tokeKey = "TOKEN"
    var userInfoKey = "USER_INFO"
    var isLoginKey = "IS_LOGIN"
    var phoneKey = "PHONE"
    fun mmkv(): MMKV? {
        return MMKV.defaultMMKV()
    }

    fun login(map: Map<String, String>) {
        mmkv()?.encode(isLoginKey, true)
        mmkv()?.encode(tokeKey, map["token"])
        mmkv()?.encode(phoneKey, map["phone"])
    }

    fun logout() {
        mmkv()?.remove(tokeKey)
        mmkv()?.remove(isLoginKey)
        mmkv()?.remove(phoneKey)
        mmkv()?.remove(userInfoKey)
    }

    fun saveUserInfo(userInfoJson: String): Boolean? {
        return mmkv()?.encode(userInfoKey,userInfoJson)
    }

    /**
     * A TypeToken subclass carries the full generic type, so Gson can build the nested
     * LoginInfoEntity inside data despite type erasure.
     */
    private fun getUserInfo(): SimpleJsonArkEntity<LoginInfoEntity>? {
        return Gson().fromJson<SimpleJsonArkEntity<LoginInfoEntity>>(
            mmkv()?.decodeString(
                userInfoKey,
                ""
            ),
            object : TypeToken<SimpleJsonArkEntity<LoginInfoEntity>>() {}.type
        )
    }

    fun getToken(): String? {
        return mmkv()?.getString(tokeKey, "")
    }

    fun getPhone(): String? {
        return mmkv()?.getString(phoneKey, "")
    }

    fun isLogin(): Boolean {
        return mmkv()?.getBoolean(isLoginKey, false)!!
    }

    /**
     * Null until saveUserInfo has run since the last logout.
     */
    fun getUserId(): String? = getUserInfo()?.data?.usrUserId

}
