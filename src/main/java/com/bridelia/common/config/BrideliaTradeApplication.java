/*
 * Runs BrideliaTradeLibManager.init with the application once per process, before any activity is
 * created.
 */
package com.bridelia.common.config;

import android.app.Application;

/**
 * 宿主应用：启动时初始化交易库
 */
public class BrideliaTradeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new BrideliaTradeLibManager().init(this);
    }
}
