/*
 * Keeps the login session as separate SPUtils entries. The token decides isLogin, the user type
 * and expiry decide isVipUser, and loginOut removes all six keys. The expiry string is parsed on
 * every read, and an empty value is treated as -1. isSuccess is the shared check for reply codes.
 */
package com.pridera.chessfivemaster.utils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

/**
 * 登录会话，保存在 SPUtils 中
 */
public class ResponseUtils {

    private static final String TOKEN = "login_token";
    private static final String USER_NAME = "user_name";
    private static final String USER_TYPE = "user_type";
    private static final String EXPIRES_DATE = "expires_date";
    private static final String USER_AVATAR = "user_avatar";
    private static final String UPDATE_TIME = "user_update_time";
    /**
     * 会员类型
     */
    private static final String VIP_TYPE = "1";

    /**
     * 返回的 code 为 "0" 时成功
     */
    public static boolean isSuccess(String response) {
        try {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            JsonElement code = json.get("code");
            // getAsString lets both a numeric 0 and the string "0" count as success. A JSON null
            // code, a body that is not an object, or unparsable text ends up false.
            return code != null && "0".equals(code.getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put(TOKEN, token);
    }

    public static String getUserToken() {
        return SPUtils.getInstance().getString(TOKEN, "");
    }

    public static boolean isLogin() {
        // Logged in only when the stored token is non-empty. An unset token reads as "".
        return !StringUtils.isEmpty(getUserToken());
    }

    public static void setUserName(String name) {
        SPUtils.getInstance().put(USER_NAME, name);
    }

    public static void setUserType(String type) {
        SPUtils.getInstance().put(USER_TYPE, type);
    }

    /**
     * 到期时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static void setExpiresDate(String date) {
        SPUtils.getInstance().put(EXPIRES_DATE, date);
    }

    public static void setUserAvatar(String avatar) {
        SPUtils.getInstance().put(USER_AVATAR, avatar);
    }

    public static void setUserDataUpdate() {
        SPUtils.getInstance().put(UPDATE_TIME, System.currentTimeMillis());
    }

    public static String getExpiresDate(String pattern) {
        long millis = expiresMillis();
        // When no date is stored, expiresMillis gives -1 and the result is empty text instead of a
        // formatted time.
        return millis < 0 ? "" : TimeUtils.millis2String(millis, pattern);
    }

    /**
     * 会员类型且未到期
     */
    public static boolean isVipUser() {
        // Both parts are required: type "1" and an expiry strictly after now. An unset date gives
        // -1, which never passes.
        return VIP_TYPE.equals(SPUtils.getInstance().getString(USER_TYPE)) && expiresMillis() > System.currentTimeMillis();
    }

    public static void loginOut() {
        SPUtils sp = SPUtils.getInstance();
        // Removes every key this class writes, so no name, type, expiry or avatar outlives a
        // logout.
        for (String key : new String[]{TOKEN, USER_NAME, USER_TYPE, EXPIRES_DATE, USER_AVATAR, UPDATE_TIME}) {
            sp.remove(key);
        }
    }

    /**
     * 重新获取用户信息
     */
    public static void updateLogin() {
        // Both results are ignored. The only effect is getUserInfo storing fresh name, type,
        // expiry and avatar when it succeeds.
        LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
            @Override
            public void success(RespUserInfoBean.UserInfo data) {
            }

            @Override
            public void error(String errorMsg) {
            }
        });
    }

    private static long expiresMillis() {
        String date = SPUtils.getInstance().getString(EXPIRES_DATE);
        // The stored text is parsed with the same pattern setExpiresDate documents.
        return StringUtils.isEmpty(date) ? -1 : TimeUtils.string2Millis(date, "yyyy-MM-dd HH:mm:ss");
    }
}
