/*
 * Reads and writes three on/off feature switches: hardware decoding, merged message push and
 * time-difference correction. Each getter reads the stored value from CoreSharePreference on every
 * call, so nothing is cached here. Turning time-difference correction on or off also broadcasts
 * the new state to the other modules.
 */
package hik.common.hi.core.function.config;

import hik.common.hi.core.function.msg.entity.TimeDiffSwitch;
import hik.common.hi.core.function.sharepreference.CoreSharePreference;
import hik.common.hi.framework.manager.HiModuleManager;

import org.json.JSONObject;

/**
 * 功能配置类，主要设置开启/关闭功能，并进行存储等
 */
public class HiConfig {
    private volatile static HiConfig mSingleton = null;

    public static HiConfig getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // object, and the second check inside the lock stops two racing threads from creating two
        // instances.
        if (mSingleton == null) {
            synchronized(HiConfig.class) {
                if (mSingleton == null) {
                    mSingleton = new HiConfig();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 查询是否开启硬解码
     * true开启，false关闭
     * @return 开启状态
     */
    public boolean isHardDecodeOn() {
        return CoreSharePreference.getInstance().getHardDecodeStatus();
    }

    /**
     * 查询是否开启融合推送功能
     * true开启，false关闭
     * @return 开启状态
     */
    public boolean isMessagePushOn() {
        return CoreSharePreference.getInstance().getMessagePushStatus();
    }

    /**
     * 查询是否开启时间差开关
     * true开启，false关闭
     * @return 开启状态
     */
    public boolean isTimeDiffSwitchOn() {
        return CoreSharePreference.getInstance().getTimeDiffSwitch();
    }

    /**
     * 开启/关闭硬解码
     * @param statusOn true开启，false关闭
     */
    public void setHardDecodeOn(boolean statusOn) {
        CoreSharePreference.getInstance().saveHardDecodeStatus(statusOn);
    }

    /**
     * 开启/关闭融合推送功能
     * @param statusOn true开启，false关闭
     */
    public void setMessagePushOn(boolean statusOn) {
        CoreSharePreference.getInstance().saveMessagePushStatus(statusOn);
    }


    /**
     * 开启/关闭时钟校正功能
     * @param statusOn true开启，false关闭
     */
    public void setTimeDiffSwitchOn(boolean statusOn) {
        // The switch is stored before the broadcast, so a module that reacts by calling
        // isTimeDiffSwitchOn already reads the new value.
        CoreSharePreference.getInstance().saveTimeDiffSwitch(statusOn);
        TimeDiffSwitch tds = new TimeDiffSwitch();
        tds.statusOn = statusOn;
        JSONObject object = new JSONObject();
        // The message is the JSON form that TimeDiffSwitch.toJSON writes into the empty object,
        // sent as a string to every module through HiModuleManager.
        tds.toJSON(object);
        // 广播时间偏差设置
        HiModuleManager.getInstance()
                .dispathMsgToModules(object.toString());
    }
}
