/*
 * Holds the Huawei plugin identifiers and a map from each identifier to its Chinese display name.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import java.util.HashMap;

/**
 * Huawei plugin name constants
 */
public class Constant {

    //华为hwIDPlus插件
    public static final String HWID_PLUS_NAME = "hwIDOpenSDK";
    //华为HiAnalyticsPlus插件
    public static final String HiAnalytics_PLUS_NAME = "HiAnalytics";
    //华为支付插件
    public static final String HuaweiPayPlugin  = "HuaweiPaySDK";

    //华为插件名称和描述
    public static final HashMap allPluginName = new HashMap() {
        {
            // Double-brace initialization fills a raw-typed anonymous HashMap subclass, so its
            // keys and values are untyped Objects.
            put(HWID_PLUS_NAME, "华为帐号");
            put(HiAnalytics_PLUS_NAME, "华为统计");
            put(HuaweiPayPlugin, "华为支付");
        }
    };



} // end of class Constant
