package hik.common.hi.core.function.msg.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message to modules that the clock-correction switch changed.
 */
public class TimeDiffSwitch {

    public boolean statusOn;

    public void toJSON(JSONObject object) {
        try {
            object.put("statusOn", statusOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
