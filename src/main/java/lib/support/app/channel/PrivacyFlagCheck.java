package lib.support.app.channel;

import com.pelvovel.lg.changePackage.util.BtctConfigUtil;

public class PrivacyFlagCheck {

    /** True when the config sends this app on to the other package's screens. */
    public static boolean isChangePackage() {
        return BtctConfigUtil.instance().isShowBTCCGlobal();
    }
}
