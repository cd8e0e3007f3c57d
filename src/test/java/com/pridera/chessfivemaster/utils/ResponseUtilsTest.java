/*
 * Checks that ResponseUtils reports a VIP with user type "1" and a future expiry, and not with a
 * past expiry or with type "0". It also checks that getExpiresDate returns the stored "2999-01-02
 * 03:04:05" as "2999-01-02" when given the pattern yyyy-MM-dd.
 */
package com.pridera.chessfivemaster.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridera.chessfivemaster.AppTestSupport;

import org.junit.Test;

/** 会话: 会员只在到期时间之后才失效 */
public class ResponseUtilsTest extends AppTestSupport {

    @Test
    public void vipOnlyWithVipTypeAndAnExpiryAhead() {
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2999-01-02 03:04:05");
        assertTrue(ResponseUtils.isVipUser());
        assertEquals("2999-01-02", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        ResponseUtils.setExpiresDate("2000-01-02 03:04:05");
        assertFalse(ResponseUtils.isVipUser());
        ResponseUtils.setUserType("0");
        ResponseUtils.setExpiresDate("2999-01-02 03:04:05");
        assertFalse(ResponseUtils.isVipUser());
    }
}
