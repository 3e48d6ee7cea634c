/*
 * Keeps process-wide SDK configuration and device data in static fields, filled by init(Context,
 * Bundle) and read through static getters. init copies each option from the Bundle only when its
 * key is present. It then gathers package, device, screen and carrier data, and most of those
 * lookups are wrapped so that a failure leaves the field unchanged. Last, it starts the internal
 * managers in a fixed order. uninit calls the matching uninit on those managers except the data
 * and config managers. Hooks, share settings and plugin versions come through separate static
 * setters, and no access here is synchronized.
 */
package com.qihoo360.videosdk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.qihoo360.videosdk.control.ControlManager;
import com.qihoo360.videosdk.control.display.ThemeManager;
import com.qihoo360.videosdk.control.ComponentInitializer;
import com.qihoo360.videosdk.export.BackgroundChangeMonitor;
import com.qihoo360.videosdk.export.FavouriteInterface;
import com.qihoo360.videosdk.export.PrefInterface;
import com.qihoo360.videosdk.export.ShareInterface;
import com.qihoo360.videosdk.export.StartActivityInterface;
import com.qihoo360.videosdk.export.ThemeChangeMonitor;
import com.qihoo360.videosdk.util.CarrierUtil;
import com.qihoo360.videosdk.util.DeviceUtil;
import com.qihoo360.videosdk.util.VersionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * VideoSdk配置类
 */

public class VideoSDK {

	/**
	 * The Context exactly as init received it; it is null until init runs.
	 */
	private static Context context;

	/* 广播权限后缀 */
	public static final String BROADCAST_PERMESSION_POSTFIX = ".permission.NEWS_SDK_BROADCAST";

	/* 签名 */
	private static String sign;
	/* 渠道 */
	private static String market;
	/* 产品名称 */
	private static String product;
	/* 是否调试模式 */
	private static boolean debug;
	/* 是否使用测试环境 */
	private static boolean testEnv;
	/* 资讯详情页当前场景 */
	private static int appInfoPageScene;
	/* 资讯详情页当前子场景 */
	private static int appInfoPageSubscene;
	/* 视频详情页当前场景 */
	private static int videoInfoPageScene;
	/* 视频详情页当前子场景 */
	private static int videoInfoPageSubscene;
	/* 是否支持一期分享 */
	private static boolean supportShareV1;
	/* 是否支持二期分享 */
	private static boolean supportShareV2;
	/* 支持分享的类型 */
	private static int supportShareType;
	/* 是否支持Context#startActivity */
	private static boolean supportStartActivity;
	/* 是否支持自定义配置接口 */
	private static boolean supportCustomPref;
	/* 是否支持对接收藏接口 */
	private static boolean supportFavourite;
	/* 是否支持对接关注按钮点击回调 */
	private static boolean supportFocus;
	/* 是否支持动态更改屏幕方向 */
	private static boolean supportAutoOrientation;
	/* 运行包名 */
	private static String pkgName;

	/* 移动统计id */
	private static String mid;
	/* 设备imei */
	private static String imei;
	/* SIM卡IMSI */
	private static String imsi;
	/* 普通版商业版标识 */
	private static String combo;
	/* 版本名 */
	private static String version;
    /* 厂商 */
    private static String maker;
    /* 型号 */
    private static String model;
	/* 操作系统类型 */
	private static String os;
	/* 操作系统版本号 */
	private static String osVersion;
	/* 安装时间 */
	private static long installedTime;
	/* 屏幕宽度 */
	private static int screenWidth;
	/* 屏幕高度 */
	private static int screenHeight;
	/* 屏幕密度 */
	private static float screenDensity;
	/* 运营商 */
	private static int carrier;
    private static String brand;
    private static String userAgent;

	/* 所有插件信息<插件名,版本号> */
	private static final HashMap<String, Integer> pluginInfos = new HashMap<String, Integer>();

	/**
	 * Each constant sets a distinct hex digit, so they can be combined with OR and tested with
	 * AND. For example, SHARE_TO_WECHAT | SHARE_TO_QQ = 0x0110, and 0x0110 & SHARE_TO_QQ is
	 * non-zero.
	 */
	public static final int SHARE_TO_TIMELINE = 0x0001; // 微信朋友圈
	public static final int SHARE_TO_WECHAT = 0x0010; // 微信好友
	public static final int SHARE_TO_QQ = 0x0100; // QQ好友
	public static final int SHARE_TO_QZONE = 0x1000; // QQ空间
	public static final int SHARE_TO_WEIBO = 0x10000; // 微博
	public static final int SHARE_TO_WHATSAPP = 0x100000; // WhatsApp

	/**
	 * These are the Bundle keys init looks up; each key's value equals its constant's name.
	 */
	public static final String KEY_SIGN = "KEY_SIGN";
	public static final String KEY_MARKET = "KEY_MARKET";
	public static final String KEY_PRODUCT = "KEY_PRODUCT";
	public static final String KEY_IS_DEBUG = "KEY_IS_DEBUG";
	public static final String KEY_IS_TEST_ENV = "KEY_IS_TEST_ENV";
	public static final String KEY_APPINFO_SCENE = "KEY_APPINFO_SCENE";
	public static final String KEY_APPINFO_SUBSCENE = "KEY_APPINFO_SUBSCENE";
	public static final String KEY_VIDEOINFO_SCENE = "KEY_VIDEOINFO_SCENE";
	public static final String KEY_VIDEOINFO_SUBSCENE = "KEY_VIDEOINFO_SUBSCENE";
	public static final String KEY_IS_SUPPORT_SHARE_V1 = "KEY_IS_SUPPORT_SHARE_V1";
	public static final String KEY_IS_SUPPORT_SHARE_V2 = "KEY_IS_SUPPORT_SHARE_V2";
	public static final String KEY_IS_SUPPORT_STARTACTIVITY = "KEY_IS_SUPPORT_STARTACTIVITY";
	public static final String KEY_IS_SUPPORT_CUSTOM_PREF = "KEY_IS_SUPPORT_CUSTOM_PREF";
	public static final String KEY_IS_SUPPORT_FAVOURITE = "KEY_IS_SUPPORT_FAVOURITE";
	public static final String KEY_IS_SUPPORT_FOCUS = "KEY_IS_SUPPORT_FOCUS";
	public static final String KEY_IS_SUPPORT_AUTOORIENTATION = "KEY_IS_SUPPORT_AUTOORIENTATION";
	public static final String KEY_IS_SUPPORT_SHARE_TYPE = "KEY_IS_SUPPORT_SHARE_TYPE";

	private static PrefInterface prefInterface;

	private static ShareInterface shareInterface;

	private static StartActivityInterface startActivityInterface;

	private static FavouriteInterface favouriteInterface;

	private static ThemeChangeMonitor themeChangeMonitor;

	private static BackgroundChangeMonitor backgroundChangeMonitor;

	/**
	 * A JSON object whose channel_list array holds one entry per tab. Each entry has a name, a
	 * numeric id, and status, red_dot and seq stored as strings.
	 */
	public static final String DEFAULT_TAB_TEXT = "{\"channel_list\":[{\"name\":\"推荐\",\"id\":0,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"1\"},{\"name\":\"搞笑\",\"id\":2,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"2\"},{\"name\":\"社会\",\"id\":3,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"3\"},{\"name\":\"娱乐\",\"id\":1,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"4\"},{\"name\":\"影视\",\"id\":8,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"5\"},{\"name\":\"科技\",\"id\":7,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"7\"},{\"name\":\"体育\",\"id\":10,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"8\"},{\"name\":\"军事\",\"id\":14,\"status\":\"1\",\"red_dot\":\"1\",\"seq\":\"9\"},{\"name\":\"汽车\",\"id\":12,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"10\"},{\"name\":\"游戏\",\"id\":11,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"11\"},{\"name\":\"音乐\",\"id\":13,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"12\"},{\"name\":\"荷尔蒙\",\"id\":4,\"status\":\"1\",\"red_dot\":\"1\",\"seq\":\"13\"},{\"name\":\"萌萌哒\",\"id\":9,\"status\":\"1\",\"red_dot\":\"1\",\"seq\":\"14\"}]}";

	// 初始化
	public static void init(Context context, Bundle bundle) {
		// The context is stored before anything else, so the managers started at the end of init
		// can read it through getContext.
		VideoSDK.context = context;

		// sdk相关
		if (bundle.containsKey(KEY_SIGN))
			sign = bundle.getString(KEY_SIGN);
		// Each option is copied only when its key is present. On a first call an absent key leaves
		// the Java default (false, 0 or null); on a repeat call it leaves the earlier value.
		if (bundle.containsKey(KEY_MARKET))
			market = bundle.getString(KEY_MARKET);
		if (bundle.containsKey(KEY_PRODUCT))
			product = bundle.getString(KEY_PRODUCT);
		if (bundle.containsKey(KEY_IS_DEBUG))
			debug = bundle.getBoolean(KEY_IS_DEBUG);
		if (bundle.containsKey(KEY_IS_TEST_ENV))
			testEnv = bundle.getBoolean(KEY_IS_TEST_ENV);
		if (bundle.containsKey(KEY_APPINFO_SCENE))
			appInfoPageScene = bundle.getInt(KEY_APPINFO_SCENE);
		if (bundle.containsKey(KEY_APPINFO_SUBSCENE))
			appInfoPageSubscene = bundle.getInt(KEY_APPINFO_SUBSCENE);
		if (bundle.containsKey(KEY_VIDEOINFO_SCENE))
			videoInfoPageScene = bundle.getInt(KEY_VIDEOINFO_SCENE);
		if (bundle.containsKey(KEY_VIDEOINFO_SUBSCENE))
			videoInfoPageSubscene = bundle.getInt(KEY_VIDEOINFO_SUBSCENE);
		if (bundle.containsKey(KEY_IS_SUPPORT_SHARE_V1))
			supportShareV1 = bundle.getBoolean(KEY_IS_SUPPORT_SHARE_V1);
		if (bundle.containsKey(KEY_IS_SUPPORT_SHARE_V2))
			supportShareV2 = bundle.getBoolean(KEY_IS_SUPPORT_SHARE_V2);
		if (bundle.containsKey(KEY_IS_SUPPORT_STARTACTIVITY))
			supportStartActivity = bundle.getBoolean(KEY_IS_SUPPORT_STARTACTIVITY);
		if (bundle.containsKey(KEY_IS_SUPPORT_CUSTOM_PREF))
			supportCustomPref = bundle.getBoolean(KEY_IS_SUPPORT_CUSTOM_PREF);
		if (bundle.containsKey(KEY_IS_SUPPORT_FAVOURITE))
			supportFavourite = bundle.getBoolean(KEY_IS_SUPPORT_FAVOURITE);
		if (bundle.containsKey(KEY_IS_SUPPORT_FOCUS))
			supportFocus = bundle.getBoolean(KEY_IS_SUPPORT_FOCUS);
		if (bundle.containsKey(KEY_IS_SUPPORT_AUTOORIENTATION))
			supportAutoOrientation = bundle.getBoolean(KEY_IS_SUPPORT_AUTOORIENTATION);
		// Read before the package-info lookup below, which needs it.
		pkgName = context.getPackageName();

		// 应用信息
		mid = com.qihoo360.videosdk.utils.MidUtil.getMid(context);
		try {
			// Any Throwable is swallowed, errors included. On failure imei stays null on a first
			// call, or keeps the value from an earlier init.
			imei = DeviceUtil.getImei(context);
		} catch (Throwable e) {
		}
		try {
			imsi = DeviceUtil.getImsi(context);
		} catch (Throwable e) {
		}
		// Fixed value, whatever the Bundle holds.
		combo = "commercial";
		version = VersionUtil.getVersionName(context);
		os = "android";
		// The platform's release string for the running OS.
		osVersion = Build.VERSION.RELEASE;
		// The package's first install time; if it cannot be read, the previous value stays.
		try {
			// PackageManager throws NameNotFoundException when the package cannot be found; that
			// exception is caught here.
			installedTime = context.getPackageManager().getPackageInfo(pkgName, 0).firstInstallTime;
		} catch (Exception e) {
		}
		// Screen size and density are read once here and are not refreshed later, for example on
		// rotation.
		screenWidth = DeviceUtil.getScreenWidth(context);
		screenHeight = DeviceUtil.getScreenHeight(context);
		screenDensity = DeviceUtil.getScreenDensity(context);
		try {
			// This needs the imsi lookup above to have run first; if that lookup failed, imsi may
			// be null here.
			carrier = CarrierUtil.getCarrier(context, imsi);
		} catch (Exception e) {
		}

        //手机信息
        try {
            // The bytes use the platform default charset. NO_WRAP keeps the Base64 text on one
            // line; for example, the bytes of "abc" encode as "YWJj".
            maker = Base64.encodeToString(Build.MANUFACTURER.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        try {
            model = Base64.encodeToString(Build.MODEL.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        try {
            brand = Base64.encodeToString(Build.BRAND.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        try {
            // System.getProperty returns null when the property is unset, and the
            // NullPointerException that follows is caught, so userAgent keeps its earlier value.
            userAgent = Base64.encodeToString(System.getProperty("http.agent").getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
        }

		// 初始化内部各Manager类实现初始化(注意顺序)
		com.qihoo360.videosdk.data.local.DataManager.init(context);
		// The helper starts right after the data manager; the rest follow in the sequence the
		// preceding note asks to keep.
		com.qihoo360.videosdk.control.helper.ControlHelper.init(context);
		ComponentInitializer.init(context);
		com.qihoo360.videosdk.control.policy.LocalPolicyManager.init(context);
		com.qihoo360.videosdk.control.config.ConfigManager.init();
		ThemeManager.init();
		com.qihoo360.videosdk.control.display.DisplayManager.init();
		ControlManager.init();
		com.qihoo360.videosdk.control.ControlInitializer.init(context);

		/* 启动inview服务 */
		com.qihoo360.videosdk.export.InViewNewsControl.init(context);
	}

	// 释放后台服务
	public static void uninit(Context context) {
		// The uninit calls follow the same order as init rather than the reverse. Static fields
		// are not cleared, so the getters keep returning the values from init.
		com.qihoo360.videosdk.control.helper.ControlHelper.uninit(context);
		ComponentInitializer.uninit(context);
		com.qihoo360.videosdk.control.policy.LocalPolicyManager.uninit(context);
		ThemeManager.uninit();
		com.qihoo360.videosdk.control.display.DisplayManager.uninit();
		ControlManager.uninit();
		com.qihoo360.videosdk.control.ControlInitializer.uninit(context);

		/* 停止inview服务 */
		com.qihoo360.videosdk.export.InViewNewsControl.uninit(context);
	}

	public static Context getContext() {
		return context;
	}

	public static String getSign() {
		return sign;
	}

	public static String getMarket() {
		return market;
	}

	public static String getProduct() {
		return product;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static boolean isTestEnv() {
		return testEnv;
	}

	public static boolean isSupportLogin() {
		// Always false, whatever init or the setters were given.
		return false;
	}

	public static boolean isSupportShareV1() {
		return supportShareV1;
	}

	public static boolean isSupportShareV2() {
		return supportShareV2;
	}

	public static boolean isSupportShareAny() {
		// True when either share version is enabled, whether from the Bundle or a setter.
		return isSupportShareV1() || isSupportShareV2();
	}

	public static boolean isSupportStartActivity() {
		return supportStartActivity;
	}

	public static boolean isSupportCustomPref() {
		return supportCustomPref;
	}

	public static int getSupportShareType() {
		// This field is private and assigned only by setSupportShareType, so it stays 0 until that
		// is called.
		return supportShareType;
	}

	public static String getMid() {
		return mid;
	}

	public static String getImei() {
		return imei;
	}

	public static String getImsi() {
		return imsi;
	}

	public static String getCombo() {
		return combo;
	}

	public static String getVersion() {
		return version;
	}

    public static String getMaker() {
        return maker;
    }

    public static String getModel() {
        return model;
    }


    public static String getBrand() {
        return brand;
    }

    public static String getUserAgent() {
        return userAgent;
    }


	public static String getOs() {
		return os;
	}

	public static String getOsv() {
		return osVersion;
	}

	public static long getInstalledTime() {
		return installedTime;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static float getScreenDensity() {
		return screenDensity;
	}

	public static String getNewsSdkVersion() {
		// A fixed string, not the versionName that init reads.
		return "1.0.0";
	}

	public static ShareInterface getShareInterface() {
		// The hook getters return null until the matching setter has been called.
		return shareInterface;
	}

	public static StartActivityInterface getStartActivityInterface() {
		return startActivityInterface;
	}

	public static PrefInterface getPrefInterface() {
		return prefInterface;
	}

	public static FavouriteInterface getFavouriteInterface() {
		return favouriteInterface;
	}

	public static ThemeChangeMonitor getThemeChangeMonitor() {
		return themeChangeMonitor;
	}

	public static BackgroundChangeMonitor getBackgroundChangeMonitor() {
		return backgroundChangeMonitor;
	}

	public static String getPkgName() {
		return pkgName;
	}

	public static Map<String, Integer> getPluginInfos() {
		// Returns the live map, not a copy.
		return pluginInfos;
	}

	public static int getAppInfoPageScene() {
		return appInfoPageScene;
	}

	public static int getAppInfoPageSubscene() {
		return appInfoPageSubscene;
	}

	public static int getVideoInfoPageScene() {
		return videoInfoPageScene;
	}

	public static int getVideoInfoPageSubscene() {
		return videoInfoPageSubscene;
	}

	public static boolean isSupportFavourite() {
		return supportFavourite;
	}

	public static boolean isSupportFocus() {
		return supportFocus;
	}

	public static boolean isSupportAutoOrientation() {
		return supportAutoOrientation;
	}

	public static int getCarrier() {
		return carrier;
	}

	public static void setShareInterface(ShareInterface shareInterface) {
		// The setters replace the current value. For the share flags, a later init whose Bundle
		// holds that key overwrites the setter's value again.
		VideoSDK.shareInterface = shareInterface;
	}

	public static void setStartActivityInterface(StartActivityInterface startActivityInterface) {
		VideoSDK.startActivityInterface = startActivityInterface;
	}

	public static void setPrefInterface(PrefInterface prefInterface) {
		VideoSDK.prefInterface = prefInterface;
	}

	public static void setFavouriteInterface(FavouriteInterface favouriteInterface) {
		VideoSDK.favouriteInterface = favouriteInterface;
	}

	public static void setThemeChangeMonitor(ThemeChangeMonitor themeChangeMonitor) {
		VideoSDK.themeChangeMonitor = themeChangeMonitor;
	}

	public static void setBackgroundChangeMonitor(BackgroundChangeMonitor backgroundChangeMonitor) {
		VideoSDK.backgroundChangeMonitor = backgroundChangeMonitor;
	}

	public static void setSupportShareType(int supportShareType) {
		VideoSDK.supportShareType = supportShareType;
	}

	public static void setSupportShareV1(boolean supportShareV1) {
		VideoSDK.supportShareV1 = supportShareV1;
	}

	public static void setSupportShareV2(boolean supportShareV2) {
		VideoSDK.supportShareV2 = supportShareV2;
	}

	/**
	 * 设置需要控制的sdk插件.
	 * 
	 * @param pluginName
	 *            插件名
	 * @param versionCode
	 *            对应插件版本号
	 */
	public static void setPluginVersion(String pluginName, int versionCode) {
		// A repeated plugin name replaces its stored version; HashMap also accepts a null name.
		pluginInfos.put(pluginName, versionCode);
	}

	/**
	 * 设置本地策略控制参数.
	 */
	public static void setLocalPolicy(int scene, int subscene, int type, String style, int[] sdkSwitchs) {
		// Arguments pass through unchanged; this class keeps no copy of them.
		com.qihoo360.videosdk.control.policy.LocalPolicyManager.setLocalPolicy(scene, subscene, type,
				style, sdkSwitchs);

	}

	/**
	 * 设置本地广告位控制参数.
	 */
	public static void setLocalMvAdspaceId(int scene, int subscene, int type, String mvKeywords,
			String adspaceId) {
		// Arguments pass through unchanged, as in setLocalPolicy.
		com.qihoo360.videosdk.control.policy.LocalPolicyManager.setLocalMvAdspaceId(scene, subscene, type,
				mvKeywords, adspaceId);

	}

}
