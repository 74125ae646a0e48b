/*
 * Key names and fallback values for the core module's preference entries, used by
 * CoreSharePreference.
 */
package hik.common.hi.core.function.sharepreference;

public class CoreSharePreferenceConstant {

    public static final String PREFERENCE_NAME = "c-hi-core";
    /**
     * The stored key name differs from the constant name. Changing any key string here strands
     * values already saved under the old one.
     */
    public static final String PREFERENCE_TIME_DIFF_SWITCH = "time_zone_switch";
    // 手机流量
    public static final String PREFERENCE_MOBILE_TODAY_TRAFFIC = "mobile_today_traffic";
    public static final String PREFERENCE_MOBILE_MONTH_TRAFFIC = "mobile_month_traffic";
    public static final String PREFERENCE_MOBILE_HISTORY_TRAFFIC = "mobile_history_traffic";
    // Wifi流量
    public static final String PREFERENCE_WIFI_TODAY_TRAFFIC = "wifi_today_traffic";
    public static final String PREFERENCE_WIFI_MONTH_TRAFFIC = "wifi_month_traffic";
    public static final String PREFERENCE_WIFI_HISTORY_TRAFFIC = "wifi_history_traffic";
    // 当前时间
    public static final String PREFERENCE_CURRENT_TIME = "current_time";

    public static final String PREFERENCE_MESSAGE_PUSH = "message_push";

    public static final String PREFERENCE_SHARE_KEY = "action_no";

    /**
     * These four entries hold the four 4-character key parts that CoreSharePreference writes on
     * first use and recombines in the order 2, 1, 4, 3.
     */
    public static final String PREFERENCE_SHARE_KEY1 = "action_play";

    public static final String PREFERENCE_SHARE_KEY2 = "action_speak";

    public static final String PREFERENCE_SHARE_KEY3 = "action_call";

    public static final String PREFERENCE_SHARE_KEY4 = "action_down";

    //默认的md5
    public static final String PREFERENCE_MD5_DEFAULT = "0123456789abcdef";

    //默认的mac
    public static final String PREFERENCE_MAC = "01:02:03:04:05:06";

    //自动登录
    public static final String PREFERENCE_AUTO_LOGIN_TICKET = "auto_login_ticket";

    /**
     * Holds the version string the user chose to skip; it reads back as empty when unset.
     */
    public static final String PREFERENCE_SKIP_VERSION = "skip_version";

    /**
     * Hard-decode flag; it reads as false until saveHardDecodeStatus writes it.
     */
    public static final String PREFERENCE_HARD_DECODE = "hard_decode";

}
