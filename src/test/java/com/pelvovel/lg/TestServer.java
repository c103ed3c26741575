package com.pelvovel.lg;

import com.pelvovel.lg.changePackage.util.BtctCacheUtils;
import com.pelvovel.lg.changePackage.util.BtctConfigUtil;
import com.pelvovel.lg.changePackage.util.BtctDeviceUtil;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/**
 * The stub server on a free port of 127.0.0.1 (one per test sandbox), with the app's config
 * pointed at it through the app's own downloaded-config cache.
 */
public final class TestServer {
    private static StubServer server;

    public static StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        BtctConfigUtil config = BtctConfigUtil.instance();
        String asset = config.getFromAssets(config.getConfigFile());
        BtctCacheUtils.writeFile(config.getConfigFile() + BtctDeviceUtil.instance().appVersionCode(RuntimeEnvironment.getApplication()),
                asset.replace(":8360", ":" + server.port()));
        config.initConfig();
        return server;
    }
}
