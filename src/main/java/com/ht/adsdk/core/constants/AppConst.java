/*
 * Gathers shared constant values: key names looked up in app metadata, asset file names, a
 * permission request code, startup status codes, ad timing values and icon sizes. Every duration
 * is in milliseconds, built as minutes × 60 × 1000 or seconds × 1000, so DAEMON_AD_INTERVAL is
 * 1,200,000 and DAEMON_AD_EFFECTED_PERIOD is 1,800,000. Some timings are int and some long; the
 * largest, 1,800,000, fits easily in an int before widening. Icon width and height are in dp, not
 * pixels.
 */
package com.ht.adsdk.core.constants;

/**
 * 定义常量
 */
public class AppConst {

    // 标签前缀
    public static final String TAG_PRE = "HT_AD_";

    //----------------------------------------------------------------------
    // Meta Data文件中定义的信息

    // APP ID
    public static final String META_AT_APPKEY = "AT_APPKEY";
    /**
     * Each META_ constant is the key name, not the value; the id itself is whatever the metadata
     * stores under that name.
     */
    public static final String META_TT_APPID = "TT_APP_ID";
    public static final String META_TD_APPKEY = "TD_APP_ID";
    public static final String META_HT_APPID = "HT_APP_ID";
    // 强制同意隐私权
    public static final String META_FORCE_AGREE_PRIVACY = "FORCE_AGREE_PRIVACY";
    // umeng 信息
    public static final String META_UMENG_APPKEY = "UMENG_APPKEY";
    // 渠道
    public static final String META_UMENG_CHANNEL = "UMENG_CHANNEL";
    // 启动类
    public static final String META_MAIN_ACTIVITY = "MAIN_ACTIVITY";
    // 解压资源类型
    public static final String META_UNZIP_DATA_TYPE = "UNZIP_DATA_TYPE";
    // 需要解压的文件名称
    public static final String UNZIP_ZIP_ASSET_NAME = "data.zip";
    public static final String UNZIP_OBB_ASSET_NAME = "data.7z";

    //----------------------------------------------------------------------
    // APP运行定义

    // SDK请求权限
    public static final int REQUEST_PERMISSIONS_CODE = 100;
    // 初始化跳过
    public static final long UM_INIT_SKIP = 2L;
    // 初始化通过
    public static final long UM_INIT_PASS = 1L;
    // 初始化等待
    public static final long UM_INIT_WAIT = 0L;

    //----------------------------------------------------------------------
    // 广告展示策略定义

    // 开启广告自救的间隔
    public static final int DAEMON_AD_INTERVAL = 20 * 60 * 1000;
    // 开启广告自救的时长，半小时
    public static final long DAEMON_AD_EFFECTED_PERIOD = 30 * 60 * 1000;
    // 广告获取失败，延时重载的时间
    public static final long AD_RELOAD_DELAY = 10 * 1000;
    // 广告加载失败后重试的次数
    public static final int AD_LOAD_RETRY_COUNT = 2;
    // banner 刷新间隔
    public static final long BANNER_REFRESH_PERIOD = 2 * 60 * 1000;
    // banner延迟加载的时间
    public static final long BANNER_INIT_DELAY = 2 * 1000;
    // 开屏页显示的时间，10秒
    public static final long SPLASH_PERIOD = 10 * 1000;
    // 定时插屏广告的时间间隔
    public static final int TIMING_INTER_PERIOD = 2 * 60 * 1000;
    // 定时插屏广告，进入后台的间隔，低于此间隔不展示
    public static final int TIMING_INTER_LIMIT = 5 * 1000;

    //----------------------------------------------------------------------
    // LOGO设置

    // 提示图标展示时长
    public static final long SHILING_ICON_DURATION = 5 * 1000;
    // 提示图标宽度，dp
    public static final float SHILING_ICON_WIDTH = 40;
    // 提示图标高度，dp
    public static final float SHILING_ICON_HEIGHT = 59;

    //----------------------------------------------------------------------
    // 业务定义

    // 是否是热启动
    public static final String EXTRA_HOT_START = "EXTRA_HOT_START";

}
