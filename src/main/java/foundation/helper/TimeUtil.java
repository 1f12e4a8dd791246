package foundation.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display. Times from the server are "yyyy-MM-dd HH:mm:ss" in the device's zone; text
 * that is no such time is shown as it is.
 */
public class TimeUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static Date parse(String time) throws ParseException {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault()).parse(time);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Time left until end, e.g. "2天3小时15分"; "0分" once it is over.
     */
    public static String timeLeft(String end) {
        try {
            long minutes = Math.max(0, (parse(end).getTime() - System.currentTimeMillis()) / 60000);
            long days = minutes / (24 * 60);
            long hours = minutes / 60 % 24;
            return (days > 0 ? days + "天" : "") + (days > 0 || hours > 0 ? hours + "小时" : "") + minutes % 60 + "分";
        } catch (ParseException | NullPointerException e) {
            return end;
        }
    }

    /**
     * Unix seconds as "yyyy-MM-dd".
     */
    public static String getDateToString(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    /**
     * "HH:mm" for today, "昨天 HH:mm" for yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getChatTime(String time) {
        try {
            Date date = parse(time);
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            Calendar now = Calendar.getInstance();
            if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
                return format("yyyy-MM-dd", date);
            }
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return format("HH:mm", date);
            }
            return days == 1 ? "昨天 " + format("HH:mm", date) : format("MM-dd HH:mm", date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /**
     * "MM-dd", for the home page's notice ticker.
     */
    public static String formatMonthDay(String time) {
        try {
            return format("MM-dd", parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /**
     * "yyyy-MM-dd", for the notice list.
     */
    public static String formatDate(String time) {
        try {
            return format("yyyy-MM-dd", parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
