/*
 * Sets up shared state and libraries when the process starts and keeps an ActivityStack in step
 * with the activity lifecycle. After onCreate registers the callbacks, each BaseCmsAct is pushed
 * when created and removed when destroyed. A count of started activities logs a message when none
 * remain. Video player setup and the copy of the bundled country database run on separate threads
 * so onCreate does not wait for them. The init block installs SmartRefreshLayout's global header
 * and footer factories when the object is constructed.
 */
package com.galmelix.art.cms

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import com.galmelix.art.cms.bean.bo.BoMapping
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.custom.easyrecyclerview.LoadingAnimations
import com.galmelix.client.thirdparty.nicevideoplayer.NiceVideoPlayer
import com.galmelix.client.thirdparty.ninegrid.NineGridView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.task.force.commonacc.sdk.CommonApplication

import java.io.FileOutputStream
import java.io.IOException

import unnamed.AppInfo
import unnamed.AppInitializer
import unnamed.DeviceInfo
import unnamed.Logger
import unnamed.NineGridImageLoader
import unnamed.PushHelper
import unnamed.StorageUtils

class CmsApplication: CommonApplication() {
    /**
     * Rises in onActivityStarted and falls in onActivityStopped. For example, opening A and then B
     * gives 2, it drops to 1 once A stops, and it reaches 0 only after both have stopped.
     */
    private var startedActivityCount = 0

    val activityStack by lazy { ActivityStack() }

    override fun onCreate() {
        super.onCreate()
        // Set before the background threads start, because initVideoPlayer reads instance from one
        // of them.
        instance = this
        initialize(false)
        AppInitializer.attach(this)
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        PushHelper.register(this)
        AppInfo.token = ""
        // 设置设备ID
        AppInfo.deviceId = DeviceInfo.deviceId(this)
        AppInfo.versionCode = DeviceInfo.versionCode(this).toString()
        // 设置宫格图片加载器
        NineGridView.setImageLoader(NineGridImageLoader())

        // 初始化文件存储
        StorageUtils.init(applicationContext)

        // 初始化loading样式
        LoadingAnimations.selectLayout(2)
        // 在子线程中初始化视频播放器
        Thread { initVideoPlayer() }.start()

        // 在子线程中拷贝国家地区资源数据库
        Thread { copyCountryDatabase(this) }.start()

        // 初始化bo映射
        BoMapping().createMapping()
    }

    /**
     * Copies the asset only when no file of that name exists yet, so later launches keep the
     * existing copy. On IOException the partial file is deleted so the next call retries the copy.
     */
    private fun copyDatabaseFromAssets(dbName: String) {
        val file = this.getDatabasePath(dbName)
        try {
            if (!file.exists()) {
                file.parentFile.mkdirs()
                var length: Int
                this.assets.open(dbName).use { inStream ->
                    FileOutputStream(file).use { outStream ->
                        val buff = ByteArray(1024)
                        // read returns the byte count, or -1 at the end of the stream. Each chunk
                        // is written at its real length, so 2500 bytes go out as 1024, 1024 and
                        // 452.
                        while (inStream.read(buff).also { length = it } > 0) {
                            outStream.write(buff, 0, length)
                        }
                        outStream.flush()
                    }
                }
            }
        } catch (e: IOException) {
            file.delete()
            e.printStackTrace()
        }
    }

    /**
     * When the font scale is not 1, resets the configuration to defaults, so text ignores the
     * system font size setting.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        if (res.configuration.fontScale != 1F) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1F) {
            // Reading resources calls getResources, which reapplies the defaults for the new
            // scale.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Only BaseCmsAct instances are tracked, here and in onActivityDestroyed.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? BaseCmsAct)?.let { activityStack.pushActivity(it) }
        }

        override fun onActivityStarted(activity: Activity) {
            startedActivityCount++
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivityCount--
            if (startedActivityCount == 0) {
                Logger.getInstance().log("leave app")
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            (activity as? BaseCmsAct)?.let { activityStack.removeActivity(it) }
        }

        override fun onActivityPostDestroyed(activity: Activity) {
        }
    }

    companion object {
        lateinit var instance: CmsApplication
            private set

        /**
         * 加载自定义头部样式
         */
        @JvmStatic
        private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // Called for each layout that needs a default header; sets the layout's primary
            // colours and gives the header a finish duration of 100.
            layout.setPrimaryColorsId(R.color.transparent, R.color.black)
            val header = ClassicsHeader(context)
            header.setFinishDuration(100)
            return header
        }

        /**
         * 加载自定义底部样式
         */
        @JvmStatic
        private fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            val footer = ClassicsFooter(context)
            footer.setFinishDuration(100)
            footer.setDrawableSize(20f)
            return footer
        }


        /**
         * 初始化视频播放器
         */
        @JvmStatic
        private fun initVideoPlayer() {
            // Exceptions are caught here so a setup failure on this background thread does not end
            // the process.
            try {
                NiceVideoPlayer.init(instance)
            } catch (e: Exception) {
            }
        }

        /**
         * 在子线程中拷贝国家地区资源数据库
         */
        @JvmStatic
        private fun copyCountryDatabase(application: CmsApplication) {
            application.copyDatabaseFromAssets("country.db")
        }
    }


    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> createRefreshHeader(context, layout) } //全局设置
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> createRefreshFooter(context, layout) } //全局设置
    }
}
