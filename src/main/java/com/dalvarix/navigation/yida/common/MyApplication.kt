/*
 * Application entry point that prepares process-wide state before any activity runs.
 * attachBaseContext installs MultiDex, then onCreate publishes the application context through
 * mContext, initializes MMKV and, on Android P and later, gives WebView a separate data directory
 * in non-default processes. Other processes stop there; only the process named PROCESS_NAME starts
 * Koin, stores the channel in KvStore and, when the app_splash_config flag is true, runs
 * initUmengSdk and initBaiDuSdk, which are public and can also be called from outside.
 */
package com.dalvarix.navigation.yida.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.LifecycleObserver
import androidx.multidex.MultiDex
import com.baidu.location.LocationClient
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.IBaiduNaviManager
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig
import com.baidu.navisdk.adapter.struct.BNaviInitConfig
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import unnamed.ChannelHelper
import unnamed.KvStore

class MyApplication : Application(), LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private val PROCESS_NAME = "com.dalvarix.navigation.yida"

    companion object {
        /**
         * The notNull delegate makes any read of mContext before onCreate assigns it throw
         * IllegalStateException rather than return null.
         */
        private val appContextHolder: ReadWriteProperty<Any?, Context> = Delegates.notNull()

        var mContext: Context by appContextHolder

    }

    private fun getProcessName(context: Context?): String? {
        // Reads this process's command line, which holds its name; any read error is printed and
        // yields null.
        try {
            // cmdline 以 \0 结尾，去掉首尾 <= ' ' 的字符
            return BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine() }.trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun initJLConfig() {
        KvStore.put("cpt_chl", ChannelHelper.getChannel(this))
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate so classes from secondary dex files can load during startup.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = applicationContext
        MMKV.initialize(this)
        // Android P and later reject WebView use from several processes sharing one data
        // directory, so each non-default process gets its own name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Everything below runs only in the process named PROCESS_NAME; a null name from
        // getProcessName also returns here.
        if (!TextUtils.equals(PROCESS_NAME ,getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO) // 输出 Koin 的日志级别
            androidContext(this@MyApplication) // 提供应用程序上下文
        }
        initJLConfig()
        // If the flag is false, neither SDK is started here.
        if(KvStore.getBoolean("app_splash_config")){
            initUmengSdk()
            initBaiDuSdk()
        }
    }
    fun initBaiDuSdk(){
        // Privacy consent is set before SDKInitializer.initialize so the map and location SDKs
        // accept the initialize call.
        LocationClient.setAgreePrivacy(true)
        SDKInitializer.setAgreePrivacy(this,true)
        SDKInitializer.initialize(this)
        SDKInitializer.setCoordType(CoordType.BD09LL)
        // SDK init and the coordinate type above run on every call; only the navigation engine is
        // guarded, so a second call does not re-init it.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited)return
        val config: BNaviInitConfig = BNaviInitConfig.Builder()
            .naviInitListener(object : IBaiduNaviManager.INaviInitListener {
                override fun onAuthResult(status: Int, msg: String) {

                    // status 鉴权结果状态码；msg 鉴权状态信息说明
                }

                override fun initStart() {
                    // 引擎初始化开始
                    BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(true)
                }

                // Text-to-speech is set up only after the engine reports success; the
                // com.navi.ready broadcast lets receivers know navigation can now be used.
                override fun initSuccess() {
                    // 引擎初始化成功
                    val config = BNTTsInitConfig.Builder()
                        .context(applicationContext)
                        .authSn("YOUR_TTS_AUTH_SN").build()
                    BaiduNaviManagerFactory.getTTSManager().initTTS(config)
                    sendBroadcast(Intent("com.navi.ready"))
                }

                override fun initFailed(errCode: Int) {
                    // 引擎初始化失败
                }
            })
            .build()
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this, config)

    }
    fun initUmengSdk(){
        /**
         * 预初始化
         */
        UMConfigure.preInit(this,"",
            ChannelHelper.getChannel(this))
        // preInit runs first, then init with the same channel read from ChannelHelper.
        UMConfigure.init(this,"YOUR_UMENG_APPKEY",
            ChannelHelper.getChannel(this),1,"YOUR_UMENG_APPKEY")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)

        // Registers this object for activity callbacks; every callback below has an empty body.
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * Empty; kept to satisfy ActivityLifecycleCallbacks.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
