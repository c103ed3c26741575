package app.util;

import com.pelvovel.lg.model.api.BtctApi;

public class UrlUtil {
    /**
     * 构建完整的 URL。
     *
     * @param url 相对 URL
     * @return 完整的 URL
     */
    public static String buildUrl(int url) {
        // The int is appended as decimal text, so 12 gives the base URL followed by "12".
        return BtctApi.Btct_BASE_URL + url;
    }
}
