package hik.common.hi.core.function.intent;

import java.util.Map;

/**
 * Turns jump parameters (per target, a map of values) into a data string and back.
 */
public interface IHIJumpDataProcessDelegate {

    String jumpWithData(Map<String, Map<String, Object>> paramsMap);

    Map<String, Map<String, Object>> parseJumpData(String jumpDataStr);
}
