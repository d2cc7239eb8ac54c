/*
 * Runs once at process start: it stores the application context in a static field, sets up Umeng
 * analytics and push, opens the local database, and installs a shared OkHttp client. Code that
 * reads mContext or uses OkHttpUtils relies on onCreate having finished.
 */
package com.minetra.freenote.app

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Log
import com.minetra.freenote.db.DBRepository
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.log.LoggerInterceptor
import java.util.concurrent.TimeUnit

class MyApplication : MultiDexApplication() {
    companion object {
        /**
         * lateinit, so reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mContext: Context
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs the secondary dex files as soon as the base context is attached, before
        // onCreate loads any classes from them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this

        //初始化 Umeng
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                "UMENG_PUSH_SECRET_PLACEHOLDER")
        // 选用普通统计场景
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
        // 开启log
        UMConfigure.setLogEnabled(true)
        // 开启异常报告
        MobclickAgent.setCatchUncaughtExceptions(true)
        // 开启加密
        UMConfigure.setEncryptEnabled(true)

        val mPushAgent = PushAgent.getInstance(this)
        // Registration is asynchronous, and both callbacks only log: the device token on success,
        // or the two failure strings joined together.
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.e("Token",deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                Log.e("Token",s+s1)
            }

        })


        // 初始化DB
        DBRepository.initDatabase(this)

        //okhttp配置
        val okHttpClient = okhttp3.OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                //其他配置
                .addInterceptor(LoggerInterceptor("TAG"))
                .build()

        // Requests made through OkHttpUtils use this client, with 10-second connect and read
        // timeouts and logging of each request.
        OkHttpUtils.initClient(okHttpClient)
    }


}
