/*
 * Application subclass that installs MultiDex when its base context is attached and otherwise
 * waits for the host to call initialize(debugMode). That call records the shared instance, sets
 * the logger's debug flag and level, and builds logcat and file logging in initSdk. It then runs
 * the startup step and calls the onSdkReady hook. onCreate does not call initialize, so
 * getInstance and logger stay null until the host does.
 */
package com.task.force.commonacc.sdk;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import java.io.File;

import unnamed.AppStartup;
import unnamed.BaseLogger;
import unnamed.FilePrinter;
import unnamed.LogConfig;
import unnamed.LogFileNameGenerator;
import unnamed.LogFormatter;
import unnamed.LogPrinter;
import unnamed.LogSettings;
import unnamed.LogcatPrinter;
import unnamed.StorageDirs;
import unnamed.UrlConfig;

/**
 * 自定义的application
 */
public class CommonApplication extends Application {

    public static boolean debugMode = false;

    public static LogPrinter logger;

    private static CommonApplication instance;

    public static CommonApplication getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
        // time any later code runs.
        MultiDex.install(this);
    }

    //sdk初始化参数配置处理
    public void initSdk() {
        LogSettings.Builder builder = new LogSettings.Builder();
        boolean isPringLog = BaseLogger.debug;
        // After initialize this yields 0 in debug mode and 2 otherwise, because initialize sets
        // logLevel to exactly those values.
        builder.setLogLevel(isPringLog ? 0 : BaseLogger.logLevel);
        builder.setTag("TaskForce");
        builder.setStackTraceDepth(1);
        LogSettings buildConfig = builder.build();
        LogcatPrinter config = new LogcatPrinter();
        // Log files are written to a "logs" folder under the StorageDirs root directory.
        String logDir = new File(StorageDirs.getRootDir(), "logs").getPath();
        FilePrinter.Builder printerBuilder = new FilePrinter.Builder(logDir);
        printerBuilder.setFileNameGenerator(new LogFileNameGenerator());
        printerBuilder.setFormatter(new LogFormatter());
        printerBuilder.setLogLevel(BaseLogger.logLevel);
        LogPrinter logger = printerBuilder.build();
        LogConfig.init(buildConfig, config, logger);

        // The static field is replaced on every call; the local variable above shadows it.
        CommonApplication.logger = logger;
        if (null != logger) {
            logger.start();
        }

    }

    /**
     * The flags must be set before initSdk reads them, and onSdkReady comes last so subclasses see
     * logging and startup already configured.
     */
    public void initialize(boolean debugMode) {
        instance = this;
        BaseLogger.debug = debugMode;
        BaseLogger.logLevel = debugMode ? 0 : 2;
        this.initSdk();
        AppStartup.init();
        this.onSdkReady();
    }

    /**
     * Empty hook for subclasses, called once per initialize after the SDK setup.
     */
    protected void onSdkReady() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UrlConfig.getInstance();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
