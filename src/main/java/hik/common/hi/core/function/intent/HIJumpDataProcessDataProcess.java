/*
 * Converts jump parameters, kept as a map from key to a map of named values, to and from JSON with
 * one Gson instance, and implements IHIJumpDataProcessDelegate through a lazily created shared
 * instance.
 */
package hik.common.hi.core.function.intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class HIJumpDataProcessDataProcess implements IHIJumpDataProcessDelegate{

    private Gson mGson = null;
    private static final String TAG = "HIJumpDataProcessDataProcess";

    private static IHIJumpDataProcessDelegate mComponentJumpDelegate;

    public static IHIJumpDataProcessDelegate getInstance() {
        // Created on the first call and reused after that.
        if (mComponentJumpDelegate == null) {
            mComponentJumpDelegate = new HIJumpDataProcessDataProcess();
        }
        return mComponentJumpDelegate;
    }


    public HIJumpDataProcessDataProcess(){

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        mGson = gsonBuilder.create();
    }

    private String dataMapToJson(Map<String, Map<String, Object>> paramsMap){

        // The anonymous TypeToken keeps the full nested generic type, so Gson reads and writes
        // inner maps with their declared types.
        Type collectionType = new TypeToken<Map<String, Map<String, Object>>>(){}.getType();

        return mGson.toJson(paramsMap,collectionType);
    }

    private Map<String, Map<String, Object>> changeJsonToMapData(String data) {

         Map<String, Map<String, Object>> resultMap = new HashMap<>();
        // Null input gives null, while text that fails to parse is logged and gives the empty
        // HashMap created above.
        if (null == data){
            return null;
        }

        try {
            Type type = new TypeToken<Map<String, Map<String, Object>>>() {}.getType();
            resultMap = mGson.fromJson(data, type);

        } catch (Exception e){
            e.printStackTrace();
        }

        return resultMap;

    }

    @Override
    public String jumpWithData(Map<String, Map<String, Object>> paramsMap) {

        return "";
    }

    @Override
    public Map<String, Map<String, Object>> parseJumpData(String jumpDataStr) {

        return null;
    }

}
