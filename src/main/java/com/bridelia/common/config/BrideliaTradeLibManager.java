/*
 * Sets up the library's shared state at application start. init stores the Application in
 * BrideliaAppSingleValueModel, then starts the code table download, configures the global
 * ImageLoader, and finally sets HTTPS checking, request parameter filters and the server URL
 * values. The results are written into objects reached through instance() or getInstance(), where
 * other code reads them. The code table file path and its stamp are kept in the
 * KeyCodeTableStampData preferences.
 */
package com.bridelia.common.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.common.net.BrideliaUrlConfigureManager;
import com.bridelia.common.net.BrideliaUserParamFilter;
import com.bridelia.common.utils.BrideliaAuthImageDownloader;
import com.bridelia.common.utils.BrideliaConfigManager;
import com.bridelia.common.utils.BrideliaLogUtil;
import com.bridelia.data.core.ConfigureManager;
import com.bridelia.data.core.HttpDelegate;
import com.bridelia.quota.core.ISocketResponseHandler;
import com.bridelia.quota.data.CodeTableVO;
import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.delegate.CodeTableSocketDelegate;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * TradeLib初始化管理者
 * Required to initialize BrideliaTradeLibManager manager at application start
 *
 * <p/>
 * 名称：BrideliaTradeLibManager
 */
public class BrideliaTradeLibManager {

    private Application mApplication;

    /**
     * Static cache for ImageLoader.getInstance(), filled lazily by getImageLoader.
     */
    private static ImageLoader imageLoader;

    private SharedPreferences codeTablePreferences;
    private CodeTableSocketDelegate codeTableSocketDelegate;

    /**
     * 初始化RxhuiTradeLibManager
     */
    public void init(Application application) {
        mApplication = application;
        BrideliaAppSingleValueModel.instance().setContext(mApplication);               //保存全局Context
        // The code table request starts before intConfig applies the HTTPS and parameter-filter
        // settings.
        initKeyCodeTableData();                                                     //初始化时获取代码表数据
        initImgUtil();                                                              //初始化ImageLoader类
        intConfig();                                                                //初始化UrlManager
    }

    private void intConfig() {
        HttpDelegate.setAppContext(mApplication.getApplicationContext(), "public.cer");
        // ConfigureManager and BrideliaUrlConfigureManager each get HTTPS verification and their
        // own BrideliaUserParamFilter instance.
        ConfigureManager.getInstance().setNeedsVerifyHttpsServer(true);
        ConfigureManager.getInstance().setParamFilter(new BrideliaUserParamFilter());
        BrideliaUrlConfigureManager.getInstance().setParamFilter(new BrideliaUserParamFilter());
        BrideliaUrlConfigureManager.getInstance().setNeedsVerifyHttpsServer(true);     //需要验证证书
        BrideliaUrlConfigureManager.getInstance().setCotext(mApplication);
        BrideliaUrlConfigureManager.getInstance().init(mApplication.getAssets());
        BrideliaAppSingleValueModel.instance().androidId = Settings.Secure.getString(mApplication
                .getContentResolver(), Settings.Secure.ANDROID_ID);         //获取Android ID
        // These seven lookups run after init(getAssets()) above, and each result is copied into
        // its own field of BrideliaAppSingleValueModel.
        BrideliaAppSingleValueModel.instance().getUrlForPublicValue = BrideliaUrlConfigureManager.getInstance().getValueByKey(
                "getUrlForPublic");
        BrideliaAppSingleValueModel.instance().getUrlForAppValue = BrideliaUrlConfigureManager.getInstance().getValueByKey(
                "getUrlForApp");
        BrideliaAppSingleValueModel.instance().getUrlForResourceValue = BrideliaUrlConfigureManager.getInstance().getValueByKey(
                "getResourceUrl");
        BrideliaAppSingleValueModel.instance().getUrlForJpushValue = BrideliaUrlConfigureManager.getInstance().getValueByKey(
                "getUrlForJPush");
        BrideliaAppSingleValueModel.instance().getUrlForDealValue = BrideliaUrlConfigureManager.getInstance().getValueByKey(
                "getUrlForDeal");
        BrideliaAppSingleValueModel.instance().getUrlForTargetValue = BrideliaUrlConfigureManager.getInstance().getValueByKey(
                "getUrlForTarget");
        BrideliaAppSingleValueModel.instance().getUrlForStockValue = BrideliaUrlConfigureManager.getInstance().getValueByKey(
                "getUrlForStock");
        // A missing or unreadable bridelia_server.xml is only printed, and init still completes.
        try {
            BrideliaConfigManager.getInstance().saxParserXML(mApplication.getAssets().open("bridelia_server.xml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取ImageLoader类
     */
    public static ImageLoader getImageLoader() {
        // Returns the same object as ImageLoader.getInstance(), which initImgUtil has configured
        // once init has run.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        return imageLoader;
    }

    private void initImgUtil() {
        StorageUtils.getCacheDirectory(mApplication);

        // The disc cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files; the
        // downloader gets two values of 5 * 1000 = 5,000 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mApplication.getApplicationContext())
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .writeDebugLogs()
                .imageDownloader(new BrideliaAuthImageDownloader(mApplication, 5 * 1000, 5 * 1000)).build();
        // ImageLoader must receive this configuration before it is used to display images.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 从服务端拉取代码表数据
     */
    private void initKeyCodeTableData() {
        // Holds the code table file path and the stamp of the last successful download.
        codeTablePreferences = mApplication.getSharedPreferences("KeyCodeTableStampData", Context.MODE_PRIVATE);
        if (codeTableSocketDelegate == null) {
            codeTableSocketDelegate = new CodeTableSocketDelegate();
        }
        // getDir creates the directory if it does not exist, inside the app's private storage and
        // with an app_ prefix on its name.
        File file = mApplication.getDir("shipan", Context.MODE_PRIVATE);

        File tableFile = new File(file, "SKcode_table.txt");
        // An empty file is created when none exists, so the saved path names a file even before
        // the first download.
        if (!tableFile.exists()) {
            try {
                tableFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String keyCodeTableFileAbsolutePath = tableFile.getAbsolutePath();
        // commit writes synchronously, so the path is in the preferences before the request below
        // starts.
        codeTablePreferences.edit().putString("SKCODE_TABLE_ABSOLUTE_PATH", keyCodeTableFileAbsolutePath).commit();

        // The delegate receives the file path and 0; on success, parseData turns the packet into a
        // CodeTableVO and resultHandler saves its stamp.
        codeTableSocketDelegate.getHttpStockData(keyCodeTableFileAbsolutePath, 0, new ISocketResponseHandler<CodeTableVO>() {
            @Override
            public CodeTableVO parseData(DdePacket packet, Map<String, String> requestParams) {
                return new CodeTableVO(packet, 0);
            }

            @Override
            public void resultHandler(CodeTableVO result, Map<String, String> requestParams) {
                BrideliaLogUtil.i("File", "完成");
                int stamp = result.stamp;
                // The stamp is saved only here; faultHandler below does nothing, so a failed
                // request keeps the previous stamp.
                codeTablePreferences.edit().putInt("KeyCodeTableStamp", stamp).commit();
            }

            @Override
            public void faultHandler(CodeTableVO result, Map<String, String> requestParams) {

            }
        });

    }


}
