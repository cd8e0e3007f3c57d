/*
 * Chains two asynchronous GET requests. getUrl pulls the BV id from the link, and the first Step
 * reads the cid and starts the second request. The second Step takes the first durl entry, caches
 * it and reports it. A cache hit calls success synchronously before getUrl returns; otherwise the
 * answer arrives later through a Step.
 */
package com.pridera.chessfivemaster.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Resolves a Bilibili video link (https://www.bilibili.com/video/BV...) to a playable URL through the
 * Bilibili web API: the view API gives the cid, the playurl API the first durl. Answers are kept per cache key.
 * Callbacks run on the main thread.
 */
public class BiliUtil {
    private static final String API = "https://api.bilibili.com/x/";
    private static final Pattern BV = Pattern.compile("BV[0-9A-Za-z]{10}");
    /**
     * Keyed by the caller's cacheKey, not by link, so the same video under two keys is resolved
     * twice. Entries are never removed.
     */
    private static final Map<String, String> CACHE = new HashMap<>();

    public interface BiliListener {
        void success(String url);

        void error(String message);
    }

    public static void getUrl(String cacheKey, String sourceLink, BiliListener listener) {
        String cached = CACHE.get(cacheKey);
        if (cached != null) {
            listener.success(cached);
            return;
        }
        // A null link is matched as empty text, so it ends in the invalid-link error instead of
        // throwing.
        Matcher m = BV.matcher(sourceLink == null ? "" : sourceLink);
        // find, not matches, so the id can sit anywhere in the link, such as inside a full page
        // URL with a query. The first "BV" followed by ten letters or digits is used.
        if (!m.find()) {
            listener.error("无效的视频地址: " + sourceLink);
            return;
        }
        String bvid = m.group();
        OkHttpUtils.get().url(API + "web-interface/view").addParams("bvid", bvid)
                .build().execute(new Step(listener) {
                    @Override
                    void next(JsonObject data) {
                        // A missing cid throws here, and the enclosing Step's catch reports it
                        // through listener.error.
                        String cid = data.get("cid").getAsString();
                        OkHttpUtils.get().url(API + "player/playurl")
                                .addParams("bvid", bvid).addParams("cid", cid)
                                .addParams("qn", "16").addParams("platform", "html5")
                                .build().execute(new Step(listener) {
                                    @Override
                                    void next(JsonObject data) {
                                        // Only the first durl entry is used. An empty array throws
                                        // and is reported through the same catch.
                                        String url = data.getAsJsonArray("durl").get(0).getAsJsonObject().get("url").getAsString();
                                        CACHE.put(cacheKey, url);
                                        listener.success(url);
                                    }
                                });
                    }
                });
    }

    /** One API call: a non-zero code, a missing field or a network error goes to listener.error. */
    private abstract static class Step extends StringCallback {
        private final BiliListener listener;

        Step(BiliListener listener) {
            this.listener = listener;
        }

        abstract void next(JsonObject data);

        @Override
        public void onResponse(String response, int id) {
            try {
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                // A reply such as {"code":-400} gives the message "code -400", and next is never
                // called.
                if (json.get("code").getAsInt() != 0) {
                    listener.error("code " + json.get("code").getAsInt());
                    return;
                }
                // next runs inside this try, so a missing field in the data object also ends in
                // listener.error.
                next(json.getAsJsonObject("data"));
            } catch (Exception e) {
                listener.error("解析失败: " + e.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            listener.error(e.getMessage());
        }
    }
}
