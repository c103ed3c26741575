package app.util;

import com.pelvovel.lg.model.api.BtctApi;

public class UrlUtil {
    /**
     * 构建完整的 URL。
     *
     * @param categoryId 分类 id
     * @return 完整的 URL
     */
    public static String buildUrl(int categoryId) {
        // The int is appended as decimal text, so 12 gives the base URL followed by "12".
        return BtctApi.Btct_BASE_URL + categoryId;
    }
}
