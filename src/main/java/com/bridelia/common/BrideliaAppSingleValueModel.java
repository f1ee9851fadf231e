/*
 * Lazily created, process-wide holder for values shared across the library: service URLs, a client
 * token, a device id, screen metrics, a stock-number typeface, the application Context and a deal
 * login callback. The first call to instance() creates the single object together with a static
 * lifecycle handler. setIsActive forwards only real state changes to that handler, as onForeground
 * or onBackground. isAppOnForeground reads the stored Context, so setContext must have been called
 * before it.
 */
package com.bridelia.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.bridelia.common.utils.BrideliaDefaultLifeCycleHandler;
import com.bridelia.deal.IBrideliaDealLoginCallBack;
import com.bridelia.utils.ListUtil;

import java.util.List;

public final class BrideliaAppSingleValueModel {
	/** 获取方法URL **/
	/**  获取应用URL**/
	public String getUrlForAppValue;
	/**  获取交易URL**/
	public String getUrlForDealValue;
	/**  获取公共URL**/
	public String getUrlForPublicValue;
	/**  获取资源URL**/
	public String getUrlForResourceValue;
	/**  获取股票URL**/
	public String getUrlForStockValue;
	/**  获取目标URL**/
	public String getUrlForTargetValue;
	
	/**  获取极光服务器URL**/
	public String getUrlForJpushValue;
	
	/** 获取数据结构 **/
	public String getInfoUrlValue;
	/** HTTPS **/
	public String httpsUrlValue;
	/** client_token **/
	public String clientTokenValue;
	
	/** androidId唯一标识 */
	public String androidId;

	public float screenDensity;

	public int screenWidth;

	public int screenHeight;

	/** 股票数据的字体工具类 */
	public Typeface stocknumTypeface;
	/** 上下文 **/
	private Context context;
	
	/**
	 * This is static so it lives alongside the singleton; it is created once, inside the first
	 * instance() call.
	 */
	private static BrideliaDefaultLifeCycleHandler lifeCycleHandler;

	/**
	 * 设置上下文
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 获取上下文
	 */
	public Context getContext() {
		return this.context;
	}

	private BrideliaAppSingleValueModel() {
	}

	/**
	 * The first call creates both the singleton and the lifecycle handler, so setIsActive reaches
	 * the handler only after instance() has run.
	 */
	public static BrideliaAppSingleValueModel instance() {
		if (_instance == null) {
			_instance = new BrideliaAppSingleValueModel();
			lifeCycleHandler=new BrideliaDefaultLifeCycleHandler();
		}
		return _instance;
	}

	/**
	 * This starts false, so the first setIsActive(true) fires onForeground, while a first
	 * setIsActive(false) does nothing.
	 */
	private boolean isActive;
	
	
	public boolean getIsActive()
	{
		return isActive;
	}
	
	public void setIsActive(boolean value)
	{
		// Repeated calls with the same value are ignored, so the handler sees one callback per
		// real transition; for example, true, true, false gives onForeground and then
		// onBackground.
		if(isActive!=value)
		{
			isActive=value;
			if(lifeCycleHandler!=null)
			{
				if(isActive)
				{
					lifeCycleHandler.onForeground();
				}
				else
				{
					lifeCycleHandler.onBackground();
				}
			}
		}
	}
	
	/** 在后台 **/
	public boolean isApplicationInBackground;
	
	/** 是否处于前台 **/
	public boolean isAppOnForeground() {
		// Returns the topmost running task
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single topmost task is requested. The result is true only when that task's top
		// activity belongs to this app's package, and an empty or null list yields false.
		List<ActivityManager.RunningTaskInfo> RunningTaskInfos = activityManager.getRunningTasks(1);
		if (ListUtil.isNotEmpty(RunningTaskInfos)) {
			ComponentName topComponentName = RunningTaskInfos.get(0).topActivity;
			String currentPackageName = topComponentName.getPackageName();
			if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	public void setDealLoginCallBack(IBrideliaDealLoginCallBack loginCallBack) {
		this.dealLoginCallBack = loginCallBack;
	}

	public IBrideliaDealLoginCallBack dealLoginCallBack;
	
	private static BrideliaAppSingleValueModel _instance;
}
