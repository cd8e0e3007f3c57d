/*
 * Stores the channel name from the manifest in SPUtils under app_channel_no and creates the
 * UMShareAPI instance for the given context.
 */
package com.pridera.chessfivemaster.config;

import android.content.Context;

import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * 友盟渠道与分享初始化
 */
public class InitUmConfig {

    public static void init(Context context) {
        // 渠道号取自清单的 UMENG_CHANNEL
        String channel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL");
        // Falls back to "Umeng" when the meta-data is absent or empty, so the stored key always
        // has a value.
        SPUtils.getInstance().put("app_channel_no", StringUtils.isEmpty(channel) ? "Umeng" : channel);
        UMShareAPI.get(context);
    }
}
