/*
 * Checks, under Robolectric, three pieces the screens rely on. The first is a login reply parsed
 * by JsonParser, saved through the shared AppContext singleton and read back after its in-memory
 * cache is dropped. The second is an AreaCache list written through one instance and read back
 * through a new one with the same name. The third is the mobile-number rule in StringUtils. The
 * first test expects to start logged out and ends by logging out, so it leaves the singleton as it
 * found it.
 */
package com.dordavio.chaoshi.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordavio.chaoshi.app.cache.AreaCache;
import com.dordavio.chaoshi.app.model.City;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    /**
     * A reply that exercises one field per getter checked below. authentication_level is a JSON
     * number that must read back as the string "2". authentications holds two roles keyed by
     * role_id. auths holds a qq and a weibo identity but no wechat one.
     */
    private static final String LOGIN_REPLY = "{\"user_id\":\"7\",\"name\":\"张三\",\"mobile\":\"13800000000\","
            + "\"api_token\":\"tok-7\",\"has_password\":\"1\",\"company\":\"远东汽贸\",\"authentication_level\":2,"
            + "\"company_area\":{\"area_id\":\"110100\",\"area_name\":\"北京\"},"
            + "\"company_nature\":{\"company_nature_id\":\"3\",\"company_nature_name\":\"4S店\"},"
            + "\"authentications\":[{\"role_id\":1,\"role_status\":\"2\"},{\"role_id\":2,\"role_status\":\"1\"}],"
            + "\"business_category\":{\"spec_ids\":\"1,2\",\"spec_names\":\"中规,美规\"},"
            + "\"auths\":[{\"identity_type\":\"qq\",\"identifier\":\"qq-openid\"},{\"identity_type\":\"weibo\",\"identifier\":\"x\"}]}";

    @Test
    public void parsedUserIsReadBackByTheScreensAndKeptAcrossARestart() {
        AppContext app = AppContext.getInstance();
        // Precondition: no user may already be saved, so a user left over from an earlier test
        // would fail here.
        assertFalse(app.isLoggedIn());
        UserInfo parsed = JsonParser.parseCompanyInfo(LOGIN_REPLY);
        app.saveUser(parsed);
        // Dropping the cached copy acts like a restart, so loadUser must come back with the user
        // as stored rather than the object just passed to saveUser.
        app.onCacheCleared();

        UserInfo user = app.loadUser();
        assertTrue(app.isLoggedIn());
        assertEquals("tok-7", user.getApiToken());
        assertEquals("4S店", user.getCompanyNatureName());
        assertEquals("2", user.getAuthenticationLevel());
        // Roles are matched by role_id: role 1 carried status "2" and role 2 carried "1".
        assertEquals("2", user.getRoleOneStatus());
        assertEquals("1", user.getRoleTwoStatus());
        assertEquals("qq-openid", user.getQqIdentifier());
        // With no wechat entry in auths, the wechat identifier must come back empty rather than
        // take another identity's value.
        assertTrue(StringUtils.isEmpty(user.getWechatIdentifier()));
        assertEquals("北京", user.getAreaName());

        // Logging out and then dropping the cache again checks that the logout reaches the stored
        // user, not only memory.
        app.logout();
        app.onCacheCleared();
        assertFalse(app.isLoggedIn());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void areaCacheKeepsListsAndReadsAnEmptyListForNothing() {
        City beijing = new City();
        beijing.setAreaId(110100);
        beijing.setAreaName("北京");
        // The writing instance is thrown away at once, so the reads below only pass if AreaCache
        // kept the list under the name "area".
        new AreaCache(AppContext.getInstance(), "area").put("cityData", Arrays.asList(beijing));

        AreaCache reopened = new AreaCache(AppContext.getInstance(), "area");
        List<City> cities = reopened.get("cityData");
        assertEquals(1, cities.size());
        assertEquals("北京", cities.get(0).getAreaName());
        // A key that was never written reads as an empty list, not null, because isEmpty is called
        // on the result directly.
        assertTrue(reopened.get("provinceData").isEmpty());
        // Caches under different names are separate, so "other" does not see the list written
        // under "area".
        assertTrue(new AreaCache(AppContext.getInstance(), "other").get("cityData").isEmpty());
    }

    @Test
    public void mobileNumbersAreElevenDigitsFrom13To19() {
        // Worked cases: 11 digits starting 13 or 19 pass. A second digit of 2 fails, and so do 10
        // digits, 12 digits and the empty string.
        assertTrue(StringUtils.isMobileNumber("13800000000"));
        assertTrue(StringUtils.isMobileNumber("19912345678"));
        assertFalse(StringUtils.isMobileNumber("12800000000"));
        assertFalse(StringUtils.isMobileNumber("1380000000"));
        assertFalse(StringUtils.isMobileNumber("138000000001"));
        assertFalse(StringUtils.isMobileNumber(""));
    }
}
