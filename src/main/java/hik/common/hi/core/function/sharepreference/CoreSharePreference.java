/*
 * Persists the module's settings in the current module's SharedPreferences: the hard-decode, push
 * and time-difference switches, the skipped version and the traffic counters. It also derives a
 * 16-character key from the device MAC address. One lazily built instance holds the preferences
 * handle, and on first use its constructor seeds four stored four-character key parts from an MD5
 * of the MAC. getShareKey later reads those parts back, mixes them, and caches the result for the
 * instance's lifetime. Getters return false, 0 or an empty string for keys never written.
 */
package hik.common.hi.core.function.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import hik.common.hi.core.function.utils.MacUtils;
import hik.common.hi.framework.manager.HiModuleManager;

public class CoreSharePreference {

    /**
     * Obtained once in the constructor from the current module; every getter and saver goes
     * through it.
     */
    private SharedPreferences mSharedPreferences;
    private static volatile CoreSharePreference mSingleton;
    /**
     * Filled by getShareKey on its first call; later changes to the stored parts do not reach this
     * cache.
     */
    private String mShareKey;
    /**
     * MD5 text of the MAC, cached so the four part calls in the constructor hash only once.
     */
    private String mMacMd5;

    private CoreSharePreference() {
        Context context = HiModuleManager.getInstance().getApplicationContext();
        mSharedPreferences = HiModuleManager.getInstance().getCurrentModuleSharePreference(context);

        // An empty part 2 is taken as the sign that no parts exist yet. All four are then written
        // together, so they come from the same hash.
        if (TextUtils.isEmpty(getShareKey2())) {
            saveShareKey1(generateShareKeyPart(1));
            saveShareKey2(generateShareKeyPart(2));
            saveShareKey3(generateShareKeyPart(3));
            saveShareKey4(generateShareKeyPart(4));
        }
    }

    /**
     * Lazy singleton with double-checked locking. The field is volatile, so no other thread can
     * see a partly built instance.
     */
    public static CoreSharePreference getInstance() {
        if (mSingleton == null) {
            synchronized (CoreSharePreference.class) {
                if (mSingleton == null) {
                    mSingleton = new CoreSharePreference();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 生成秘钥片段
     *
     * @param n 片段次
     * @return 秘钥片段
     */
    public String generateShareKeyPart(int n) {
        // Falls back to a fixed MAC when none is read, and to a fixed hash when md5 yields empty,
        // so mMacMd5 is never empty before slicing.
        if (TextUtils.isEmpty(mMacMd5)) {
            String mac = MacUtils.getMacAddr();
            if (TextUtils.isEmpty(mac)) {
                mac = CoreSharePreferenceConstant.PREFERENCE_MAC;
            }
            mMacMd5 = MacUtils.md5(mac);
            if (TextUtils.isEmpty(mMacMd5)) {
                mMacMd5 = CoreSharePreferenceConstant.PREFERENCE_MD5_DEFAULT;
            }
        }
        // Part n is characters (n-1)*4 up to n*4; for example n=3 gives indices 8 to 11. So n from
        // 1 to 4 uses the first 16 characters, and any n outside what the hash length allows
        // throws StringIndexOutOfBoundsException.
        return mMacMd5.substring((n - 1) * 4, n * 4);
    }

    public boolean getHardDecodeStatus(){
        return mSharedPreferences.getBoolean(CoreSharePreferenceConstant.PREFERENCE_HARD_DECODE, false);
    }

    public String getLastTime(){
        return mSharedPreferences.getString(CoreSharePreferenceConstant.PREFERENCE_CURRENT_TIME, "");
    }

    public boolean getMessagePushStatus() {
        return mSharedPreferences.getBoolean(CoreSharePreferenceConstant.PREFERENCE_MESSAGE_PUSH, false);
    }

    public long getMobileHistoryTraffic() {
        return mSharedPreferences.getLong(CoreSharePreferenceConstant.PREFERENCE_MOBILE_HISTORY_TRAFFIC, 0L);
    }

    public long getMobileMonthTraffic() {
        return mSharedPreferences.getLong(CoreSharePreferenceConstant.PREFERENCE_MOBILE_MONTH_TRAFFIC, 0L);
    }

    public long getMobileTodayTraffic() {
        return mSharedPreferences.getLong(CoreSharePreferenceConstant.PREFERENCE_MOBILE_TODAY_TRAFFIC, 0L);
    }

    public String getShareKey() {
        if (TextUtils.isEmpty(mShareKey)) {
            String key1 = getShareKey1();
            String key2 = getShareKey2();
            String key3 = getShareKey3();
            String key4 = getShareKey4();
            // Parts join in the order 2, 1, 4, 3, so four 4-character parts give 16 characters. An
            // all-empty result would make charAt(-1) below throw.
            mShareKey = key2 + key1 + key4 + key3;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mShareKey.length() - 1; i++) {
                // char ^ char yields an int, so each neighbouring pair appends its XOR as decimal
                // digits: '1' (49) ^ '2' (50) = 3 appends "3", and 'a' (97) ^ '1' (49) = 80
                // appends "80".
                stringBuilder.append(mShareKey.charAt(i) ^ mShareKey.charAt(i + 1));
            }
            // The last character has no right neighbour, so it is appended unchanged.
            stringBuilder.append(mShareKey.charAt(mShareKey.length()-1));
            mShareKey = stringBuilder.toString();
            // From 16 input characters, the 15 XOR values give at least 15 digits plus the last
            // character, so at least 16 characters remain to keep.
            mShareKey = mShareKey.substring(0, 16);
        }
        return mShareKey;
    }

    public String getShareKey1() {
        return mSharedPreferences.getString(CoreSharePreferenceConstant.PREFERENCE_SHARE_KEY1, "");
    }

    public String getShareKey2() {
        return mSharedPreferences.getString(CoreSharePreferenceConstant.PREFERENCE_SHARE_KEY2, "");
    }

    public String getShareKey3() {
        return mSharedPreferences.getString(CoreSharePreferenceConstant.PREFERENCE_SHARE_KEY3, "");
    }

    public String getShareKey4() {
        return mSharedPreferences.getString(CoreSharePreferenceConstant.PREFERENCE_SHARE_KEY4, "");
    }

    public String getSkipVersion(){
        return mSharedPreferences.getString(CoreSharePreferenceConstant.PREFERENCE_SKIP_VERSION, "");
    }

    public boolean getTimeDiffSwitch() {
        return mSharedPreferences.getBoolean(CoreSharePreferenceConstant.PREFERENCE_TIME_DIFF_SWITCH, false);
    }

    public long getWifiHistoryTraffic() {
        return mSharedPreferences.getLong(CoreSharePreferenceConstant.PREFERENCE_WIFI_HISTORY_TRAFFIC, 0L);
    }

    public long getWifiMonthTraffic() {
        return mSharedPreferences.getLong(CoreSharePreferenceConstant.PREFERENCE_WIFI_MONTH_TRAFFIC, 0L);
    }

    public long getWifiTodayTraffic() {
        return mSharedPreferences.getLong(CoreSharePreferenceConstant.PREFERENCE_WIFI_TODAY_TRAFFIC, 0L);
    }

    public void saveHardDecodeStatus(boolean hardDecodeStatus){
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(CoreSharePreferenceConstant.PREFERENCE_HARD_DECODE, hardDecodeStatus);
        editor.apply();
    }

    public void saveMessagePushStatus(boolean messagePushStatus) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(CoreSharePreferenceConstant.PREFERENCE_MESSAGE_PUSH, messagePushStatus);
        editor.apply();
    }

    public void saveShareKey1(String key) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(CoreSharePreferenceConstant.PREFERENCE_SHARE_KEY1, key);
        // Key parts use commit, which writes synchronously before returning, whereas the other
        // savers use apply, which writes in the background.
        editor.commit();
    }

    public void saveShareKey2(String key) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(CoreSharePreferenceConstant.PREFERENCE_SHARE_KEY2, key);
        editor.commit();
    }

    public void saveShareKey3(String key) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(CoreSharePreferenceConstant.PREFERENCE_SHARE_KEY3, key);
        editor.commit();
    }

    public void saveShareKey4(String key) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(CoreSharePreferenceConstant.PREFERENCE_SHARE_KEY4, key);
        editor.commit();
    }

    public void saveSkipVersion(String version) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(CoreSharePreferenceConstant.PREFERENCE_SKIP_VERSION, version);
        editor.apply();
    }

    public void saveTimeDiffSwitch(boolean timeDiffSwitch) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(CoreSharePreferenceConstant.PREFERENCE_TIME_DIFF_SWITCH, timeDiffSwitch);
        editor.apply();
    }

    public void saveTrafficData(long mobileTodayTraffic, long mobileMonthTraffic,
                                long mobileHistoryTraffic, long wifiTodayTraffic,
                                long wifiMonthTraffic, long wifiHistoryTraffic, String currentTime) {
        // All seven values go through one editor, so apply stores them as a single batch together
        // with the time stamp.
        Editor editor = mSharedPreferences.edit();
        editor.putLong(CoreSharePreferenceConstant.PREFERENCE_MOBILE_TODAY_TRAFFIC, mobileTodayTraffic);
        editor.putLong(CoreSharePreferenceConstant.PREFERENCE_MOBILE_MONTH_TRAFFIC, mobileMonthTraffic);
        editor.putLong(CoreSharePreferenceConstant.PREFERENCE_MOBILE_HISTORY_TRAFFIC, mobileHistoryTraffic);
        editor.putLong(CoreSharePreferenceConstant.PREFERENCE_WIFI_TODAY_TRAFFIC, wifiTodayTraffic);
        editor.putLong(CoreSharePreferenceConstant.PREFERENCE_WIFI_MONTH_TRAFFIC, wifiMonthTraffic);
        editor.putLong(CoreSharePreferenceConstant.PREFERENCE_WIFI_HISTORY_TRAFFIC, wifiHistoryTraffic);
        editor.putString(CoreSharePreferenceConstant.PREFERENCE_CURRENT_TIME, currentTime);
        editor.apply();
    }

}
