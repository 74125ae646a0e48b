/*
 * Keeps the app's feature switches in one static Properties table. load must run first, because
 * every getter and setter dereferences the table and throws NullPointerException before it exists.
 * Getters read flags as strings and return true only for an exact "1". Setters write "1" or "0"
 * into memory only, and nothing reaches storage until save writes the whole table to the file that
 * load prefers on the next start.
 */
package com.hikvision.park.common.feature;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.common.logging.PLog;
import com.hikvision.park.taiyuan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

/**
 * Process-wide UI flags, read once from the file that save wrote (or from the raw resource when
 * nothing was saved) and then changed in memory by the setters.
 */
public class UiConfig {
    private static Properties properties;

    /**
     * The null check runs inside the synchronized method, so concurrent first calls read the file
     * only once. The table is created before reading, so after a failed read it stays empty but
     * non-null: later calls return at once and every flag reads false.
     */
    public static synchronized void load(Context context) {
        if (properties != null) {
            return;
        }

        properties = new Properties();
        InputStream is = null;
        try {
            // A file written by save wins over the packaged defaults, so after one save the raw
            // resource is no longer read at all.
            File saved = context.getFileStreamPath("ui_config" + ".properties");
            is = saved.exists() ? context.openFileInput(saved.getName())
                    : context.getResources().openRawResource(R.raw.ui_config);
            properties.load(is);
            logProperties();
        } catch (IOException e) {
            PLog.e(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    PLog.e(e);
                }
            }
        }
    }

    /**
     * Writes to private app storage, where load reads the flags from on the next start. Throws
     * NullPointerException if load has not run.
     */
    public static boolean save(Context context) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier file, so the stored table is the full current set
            // of keys, including those that first came from the raw resource.
            fos = context.openFileOutput("ui_config" + ".properties", Context.MODE_PRIVATE);
            // A failed store may leave a partly written file.
            properties.store(fos, null);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or writing failed; a failure while closing after a successful
        // store still returns true.
        return false;
    }

    public static void setLock(boolean enable) {
        properties.setProperty("parking.lock", enable ? "1" : "0");
    }

    public static void setCoupon(boolean enable) {
        properties.setProperty("parking.coupon", enable ? "1" : "0");
    }

    public static void setAutoDeduction(boolean enable) {
        properties.setProperty("auto.deduction", enable ? "1" : "0");
    }

    public static void setRegisterParking(boolean enable) {
        properties.setProperty("register.parking", enable ? "1" : "0");
    }

    public static void setCharging(boolean enable) {
        properties.setProperty("parking.charging", enable ? "1" : "0");
    }

    public static void setBookable(boolean enable) {
        properties.setProperty("parking.bookable", enable ? "1" : "0");
    }

    public static void setInvoice(boolean enable) {
        properties.setProperty("parking.invoice", enable ? "1" : "0");
    }

    public static void setBagable(boolean enable) {
        properties.setProperty("parking.bagable", enable ? "1" : "0");
    }

    /**
     * Properties rejects a null value with NullPointerException, so type must be non-null.
     */
    public static void setParkingType(String type) {
        properties.setProperty("parking.type", type);
    }

    /**
     * Exact string comparison: a missing key gives null and so false, and values such as " 3" or
     * "03" do not equal "3".
     */
    public static boolean isParkingTypeThree() {
        return TextUtils.equals(properties.getProperty("parking.type"), "3");
    }

    public static boolean isLock() {
        return getFlag("parking.lock");
    }

    public static boolean isCoupon() {
        return getFlag("parking.coupon");
    }

    public static boolean isAutoDeduction() {
        return getFlag("auto.deduction");
    }

    public static boolean isRegisterParking() {
        return getFlag("register.parking");
    }

    public static boolean isCharging() {
        return getFlag("parking.charging");
    }

    public static boolean isBookable() {
        return getFlag("parking.bookable");
    }

    public static boolean isInvoice() {
        return getFlag("parking.invoice");
    }

    public static boolean isBagable() {
        return getFlag("parking.bagable");
    }

    public static boolean isCouponOrLock() {
        return getFlag("parking.coupon") || getFlag("parking.lock");
    }

    /**
     * A key absent from both the file and the resource reads as false, as does any value other
     * than "1", such as "true" or "yes".
     */
    private static boolean getFlag(String key) {
        return TextUtils.equals(properties.getProperty(key), "1");
    }

    /**
     * Logs each key=value pair at debug level, once per successful load.
     */
    private static void logProperties() {
        Set<String> keys = properties.stringPropertyNames();
        for (String key : keys) {
            PLog.d(key + "=" + properties.getProperty(key));
        }
    }
}
