/*
 * Formats a millisecond epoch timestamp as yyyy-MM-dd in the default time zone, reusing one static
 * Date and one static formatter.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static Date reusableDate = new Date();

    public static String formatDate(Long timestamp) {
        reusableDate.setTime(timestamp);
        return dateFormat.format(reusableDate);
    }

}
