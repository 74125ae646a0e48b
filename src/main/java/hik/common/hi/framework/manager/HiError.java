package hik.common.hi.framework.manager;

import java.util.Map;

/**
 * An error recorded by a framework module: module name, code, message and optional parameters.
 */
public class HiError {

    private final String mModuleName;
    private final int mErrorCode;
    private final String mErrorMessage;
    private final Map<String, Object> mParams;

    public HiError(String moduleName, int errorCode, String errorMessage, Map<String, Object> params) {
        mModuleName = moduleName;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mParams = params;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
