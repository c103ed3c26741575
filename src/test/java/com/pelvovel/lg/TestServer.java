package com.pelvovel.lg;

import com.pelvovel.lg.changePackage.util.BtctCacheUtils;
import com.pelvovel.lg.changePackage.util.BtctConfigUtil;
import com.pelvovel.lg.changePackage.util.BtctDeviceUtil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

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

    /** Idles the main looper until done holds, at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
