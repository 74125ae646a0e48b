/*
 * Holds string constants naming login-log actions, component IDs and server IDs, plus two string
 * helpers. init, finit, setTransInfo and log return true whatever their arguments.
 */
package hik.common.hi.core.server.client.main.utils;

import hik.common.hi.core.server.client.main.entity.HiAccount;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginBussinessLog {
    /**
     * ACTION_LOGIN           login
     * ACTION_LOGOUT          logout
     * ACTION_MODIFY_PASSWORD modifyPassword
     */
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_MODIFY_PASSWORD = "modifyPassword";

    /**
     * COMPONENT_ID_AUTH ump
     * COMPONENT_ID_CAS  @bic
     */
    public static final String COMPONENT_ID_AUTH = "ump";
    public static final String COMPONENT_ID_CAS = "@bic";
    /**
     * SERVER_ID_AUTH ump
     * SERVER_ID_CAS  cas
     */
    public static final String SERVER_ID_AUTH = "ump";
    public static final String SERVER_ID_CAS = "cas";

    /**
     * SimpleDateFormat pattern: date and time with milliseconds, followed by the zone in general
     * time zone form (z).
     */
    private static final String DATA_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";

    private static final String OBJECT_TYPE_USER = "user";
    private static final String MODULE_ID_LOGIN = "loginMgr";

    private static String userId = "";
    private static String userName = "";

    private static boolean isInited = false;

    private static final String TAG = "LoginBussinessLog";

    public static boolean init(){
        return true;
    }
    public static boolean finit() {
        return true;
    }
    /**
     * 事务ID
     * @param accountInfo
     * @return
     */
    public static boolean setTransInfo(HiAccount accountInfo){
        return true;
    }

    public static String getServerAddressWithoutHttp(String serverUrl){
        if (serverUrl.startsWith("http://")){
            serverUrl = serverUrl.substring("http://".length());
        }else if (serverUrl.startsWith("https://")){
            serverUrl = serverUrl.substring("https://".length());
        }

        int idIndex = serverUrl.lastIndexOf(":");
        if (idIndex<0){
            idIndex = serverUrl.indexOf("/");
            if(idIndex<0){
                return serverUrl;
            }
        }
        serverUrl = serverUrl.substring(0,idIndex);
        return serverUrl;
    }
    public static String getCurrentFormatDate(){
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and cannot
        // be shared across threads.
        final SimpleDateFormat sdf = new SimpleDateFormat(DATA_FORMAT);
        return sdf.format(new Date());
    }

    public static boolean log(String action, String serverId, String componentId, boolean isSuccess){
        return true;
    }
}
