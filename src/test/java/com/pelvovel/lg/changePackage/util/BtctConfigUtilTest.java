package com.pelvovel.lg.changePackage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import app.util.UrlUtil;
import com.pelvovel.lg.TestServer;
import com.pelvovel.lg.base.BaseApplication;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BtctConfigUtilTest {
    /**
     * The base address in the shipped asset, expected whenever the cache is rejected.
     */
    private static final String ASSET = "http://127.0.0.1:8360";
    private final Locale locale = Locale.getDefault();
    private final BtctGTConfig gt = BtctGTConfig.instance();
    private int port;

    @Before
    public void setUp() throws Exception {
        // This call also rewrites the cached config to the stub port, which buildUrl relies on.
        port = TestServer.server().port();
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(locale);
        // Account type 1 selects the "real" address in the getHttpUrlIp checks.
        gt.mAccountType = 1;
        gt.mCurName = "";
        gt.mCurLoginPhone = "";
        TestServer.server();
    }

    private static BtctConfigUtil load(String cache) {
        // Overwrites the cache file the app reads; an empty or invalid body makes initConfig fall
        // back to the asset.
        BtctCacheUtils.writeFile("Func_prd_https.json1", cache);
        BtctConfigUtil.instance().initConfig();
        return BtctConfigUtil.instance();
    }

    @Test
    public void feedbackAddressComesFromShippedAsset() {
        assertEquals(ASSET + "/feedback/submit?channel=btct_xiaomi&platform=android&language=zh_CN",
                load("").getUrlPath("feedback"));
    }

    @Test
    public void buildUrlAppendsCategoryToNewsBase() {
        assertEquals("http://127.0.0.1:" + port + "/news/v2/more/297", UrlUtil.buildUrl(297));
    }

    @Test
    public void urlPathFillsPlaceholders() {
        gt.mCurName = "bob";
        gt.mCurLoginPhone = "138";
        BtctConfigUtil c = load("{HttpURL:{s:{real:'http://r',demo:'http://d'}},Html:{"
                + "p:{url:'s',dir:'/x?u=@utmContent@&n=@loginName@&m=@mobilePhone@&c=@channelName@'},"
                + "local:{dir:'/only'}}}");
        assertEquals("http://r/x?u=btct_xiaomi&n=bob&m=138&c=btct_xiaomi", c.getUrlPath("p"));
        // An entry without url yields its dir alone, and an unknown key yields an empty string.
        assertEquals("/only", c.getUrlPath("local"));
        assertEquals("", c.getUrlPath("absent"));
    }

    @Test
    public void accountTypePicksRealOrDemo() {
        BtctConfigUtil c = load("");
        assertEquals(ASSET, c.getHttpUrlIp("newsURL"));
        gt.mAccountType = 2;
        // Account type 2 switches to the demo address, and getUrlPath follows the same choice.
        assertEquals("http://localhost:8360", c.getHttpUrlIp("newsURL"));
        assertEquals("http://localhost:8360/config/getFilePath", c.getUrlPath("getFilePath"));
        assertEquals("", c.getHttpUrlIp("absent"));
    }

    @Test
    public void validCacheIsUsedElseAssetOrWhenDebuggable() {
        String cache = "{HttpURL:{newsURL:{real:'http://cache'}},isShowPrivate:false,agCode:'ag'}";
        BtctConfigUtil c = load(cache);
        assertEquals("http://cache", c.getHttpUrlIp("newsURL"));
        assertFalse(c.isShowPrivate());
        assertEquals("ag", c.getAgCode());
        for (String bad : new String[] {"", "not json{", "[1]"}) {
            // The bad body serves as the assertion message, naming the failing case: empty,
            // malformed or a JSON array.
            assertEquals(bad, ASSET, load(bad).getHttpUrlIp("newsURL"));
        }
        // c is the singleton, so after the last bad load it reports the asset's values instead of
        // the cache's.
        assertTrue(c.isShowPrivate());
        assertEquals("", c.getAgCode());
        ApplicationInfo info = BaseApplication.getInstance().getApplicationInfo();
        // A debuggable app ignores even a valid cache; the flag is cleared in finally because
        // ApplicationInfo is shared within the sandbox.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            assertEquals(ASSET, load(cache).getHttpUrlIp("newsURL"));
        } finally {
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void zhTwPrefersTwStringsAndErrorFile() throws Exception {
        String cache = "{strings:{a:'cn',b:'both'},'strings-zh-rTW':{a:'tw'},"
                + "HttpURL:{s:{real:'h'}},Html:{p:{url:'s',dir:'/@language@'}}}";
        BtctConfigUtil c = load(cache);
        assertEquals("cn", c.getString("a"));
        Locale.setDefault(Locale.TAIWAN);
        c = load(cache);
        // Under Taiwan "a" comes from the TW table, "b" falls back to the common one, and
        // @language@ becomes zh_TW.
        assertEquals("tw", c.getString("a"));
        assertEquals("both", c.getString("b"));
        assertEquals("h/zh_TW", c.getUrlPath("p"));
        assertEquals(new JSONObject(c.getFromAssets("Error_title_tw.json")).toString(),
                c.getErrorConfigObject().toString());
    }
}
