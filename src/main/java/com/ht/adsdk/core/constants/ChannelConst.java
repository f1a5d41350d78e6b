/*
 * Names distribution channels as lowercase string constants, implicitly public static final
 * because they sit in an interface.
 */
package com.ht.adsdk.core.constants;

/**
 * 定义渠道信息
 */
public interface ChannelConst {

    String DEV = "dev";

    String OPPO = "oppo";
    String VIVO = "vivo";
    String HUAWEI = "huawei";
    String XIAO_MI = "xiaomi";
    String MEIZU = "meizu";
    String ALI = "ali";                      // 阿里
    String BAIDU = "baidu";

    String HAO_YOU_KUAI_BAO = "haoyoukuaibao";  // 好游快爆
    String YING_YONG_BAO = "yingyongbao";       // 应用宝
    String YING_YONG_HUI = "yingyonghui";       // 应用汇

    String TOUTIAO = "toutiao";                 // 头条
    String CHONG_CHONG = "chongchong";
    String SC_360 = "360sc";
    String SC_4399 = "4399sc";

    /**
     * The four 233 values differ only in suffix, and an exact string comparison against one
     * matches none of the others.
     */
    String TFTJ_233 = "233tj";
    String TFJL_233 = "233jl";
    String TFD_233 = "233tfd";
    String TF_233 = "233tf";

    String SY_233 = "233sy";
    String SIGMOB = "sigmob";
}
