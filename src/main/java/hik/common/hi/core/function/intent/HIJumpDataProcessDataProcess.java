package hik.common.hi.core.function.intent;

import e.f.a.f_2;
import e.f.a.g_2;
import e.f.a.z.a;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class HIJumpDataProcessDataProcess implements IHIJumpDataProcessDelegate{

    private f_2 mGson = null;
    private static final String TAG = "HIJumpDataProcessDataProcess";

    private static IHIJumpDataProcessDelegate mComponentJumpDelegate;

    public static IHIJumpDataProcessDelegate getInstance() {
        return mComponentJumpDelegate;
    }


    /**
     * mGson is built once per instance and reused by both conversions below.
     */
    public HIJumpDataProcessDataProcess(){

        g_2 gsonBuilder = new g_2();
        gsonBuilder.b();
        mGson = gsonBuilder.a();
    }

    private String dataMapToJson(Map<String, Map<String, Object>> paramsMap){

        // The full generic type is captured here so the nested map type survives erasure during
        // conversion.
        Type collectionType = new a<Map<String, Map<String, Object>>>(){}.getType();

        return mGson.a(paramsMap,collectionType);
    }

    private Map<String, Map<String, Object>> changeJsonToMapData(String data) {

         Map<String, Map<String, Object>> resultMap = new HashMap<>();
        // A null input gives null, not an empty map.
        if (null == data){
            return null;
        }

        // If parsing fails, the exception is printed and an empty map is returned, so callers
        // cannot tell bad JSON from an empty object.
        try {
            Type type = new a<Map<String, Map<String, Object>>>() {}.getType();
            resultMap = mGson.a(data, type);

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
