/*
 * Builds Retrofit clients over one shared OkHttp client and holds the signing pieces: an AES text
 * cipher, an MD5 hex digest and a device id. Each factory makes a new Retrofit on every call and
 * reads the host from ApiHosts at that moment, so a changed host applies from the next call.
 */
package com.tellerel.core.net

import android.content.Context
import android.provider.Settings
import android.util.Base64
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * All three factories share this client, so its 60-second timeouts and its retry on connection
 * failure hold for every call.
 */
private val httpClient: OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(60, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .writeTimeout(60, TimeUnit.SECONDS)
    .retryOnConnectionFailure(true)
    .build()

/**
 * Empty until loadDeviceId or setDeviceId runs; signParams appends whatever value is current.
 */
private var deviceId: String = ""

/**
 * Only this factory adds the RxJava adapter, so only it can serve Observable methods such as
 * gameList, which then subscribe on the io scheduler.
 */
fun createRxApi(): KyzhApi = Retrofit.Builder()
        .baseUrl(ApiHosts.instance.rxBaseUrl())
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
        .build()
        .create(KyzhApi::class.java)

fun createApi(): KyzhApi = Retrofit.Builder()
        .baseUrl(ApiHosts.instance.baseUrl())
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(KyzhApi::class.java)

fun encryptAes(sSrc: String): String {
    val key = "YOUR_AES_KEY_16B"

    val keySpec = SecretKeySpec(key.toByteArray(Charset.forName("utf-8")), "AES")
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, keySpec)
    val encrypted = cipher.doFinal(sSrc.toByteArray(Charset.forName("utf-8")))
    // Each '+' becomes '_'. decryptAes turns them back before decoding, since base64 itself never
    // emits '_'.
    return Base64.encodeToString(encrypted, Base64.NO_WRAP).replace("+", "_")
}

fun decryptAes(sSrc: String): String {
    val key = "YOUR_AES_KEY_16B"
    val encrypted = Base64.decode(sSrc.replace("_", "+"), Base64.NO_WRAP)
    val keySpec = SecretKeySpec(key.toByteArray(Charset.forName("utf-8")), "AES")
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, keySpec)
    return String(cipher.doFinal(encrypted), Charset.forName("utf-8"))
}

fun getHttpClient(): OkHttpClient = httpClient

fun Context.getOaid(): String {
    val oaid = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
    // When there is no id, the value is a fresh random UUID, so it differs on every call.
    return if (oaid.isNullOrEmpty()) UUID.randomUUID().toString() else oaid
}

fun loadDeviceId(): String {
    // Makes a new random id on every call, replacing any value set before.
    deviceId = UUID.randomUUID().toString()
    return deviceId
}

fun getDeviceId(): String = deviceId

/**
 * Joins the parts in order with no separators, then adds the device id and the sign key. With
 * device id dev-1, the parts "uid=1001" and "t=9" hash "uid=1001t=9dev-1" plus the key.
 */
fun signParams(vararg strings: String): String {
    var res = ""
    for (string in strings) {
        res += string
    }
    res += deviceId
    res += com.tellerel.core.net.local.sign.SignStore.instance.signKey()
    return md5Hex(res)
}

fun createRawApi(): KyzhApi = Retrofit.Builder()
        .baseUrl(ApiHosts.instance.rawBaseUrl())
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(KyzhApi::class.java)

fun md5Hex(string: String): String {
    try {
        val messageDigest = MessageDigest.getInstance("MD5")
        val digest = messageDigest.digest(string.toByteArray(Charsets.UTF_8))
        val stringBuffer = StringBuffer()
        for (b in digest) {
            // Masking maps a signed byte to 0..255, so -1 becomes 255, which prints as "ff".
            var i = b.toInt() and 0xFF
            var hexString = Integer.toHexString(i)
            // Pads single digits, so 10 gives "0a" and every byte gives two characters.
            if (hexString.length < 2) hexString = "0$hexString"
            stringBuffer.append(hexString)
        }
        return stringBuffer.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    // Reached only when MD5 is unavailable; callers then get empty text.
    return ""
}

fun setDeviceId(value: String) {
    deviceId = value
}
