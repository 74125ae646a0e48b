/*
 * Keeps one shared client for the login session. It holds the current account and refuses every
 * query until that account is logged in. setAccountInfo must run first, because it copies the
 * account and creates the protocol object that the token, menu, license, product and service
 * queries all go through. When a query fails, checkCTGTValid looks at the last recorded error;
 * code 2301972 ends keep-alive. startKeepAlive schedules a timer task that sends heartbeats and
 * counts failures in a static counter, and when the protocol judges keep-alive lost it notifies
 * the heartbeat listeners and stops the timer. logout notifies logout listeners before and after
 * clearing the account.
 */
package hik.common.hi.core.server.client.main.business;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiLicense;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceMenu;
import hik.common.hi.core.server.client.main.protocol.HiCoreServerProtocolDefault;
import hik.common.hi.core.server.client.main.protocol.IHiCoreServerClientEventListener;
import hik.common.hi.core.server.client.main.protocol.IHiCoreServerProtocol;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.core.server.client.main.utils.LoginBussinessLog;
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

@HiModuleAnnotation(moduleName = "c-hi-core-serverclient")
public class HiCoreServerClient {

    /**
     * Log tag for every GLog call in this class, including calls made on the keep-alive timer
     * thread.
     */
    private static final String TAG = "ContentValues";

    /**
     * 客户端类型
     **/
    private static final int TYPE_ANDROID = 3;

    /**
     * 客户端类型，app表示移动端
     **/
    private static final String TYPE_APP = "app";

    /**
     * 中心版本小于此值，使用旧接口
     **/
    private static final String CORE_VERSION_V12 = "1.2.0";

    /**
     * At or above this version queryServiceV2 passes true as the protocol's first argument; from
     * 1.2.0 up to below this it passes false.
     */
    private static final String CORE_VERSION_V13 = "1.3.0";


    /**
     * Stays null until setAccountInfo creates it, so setAccountInfo must be called before the
     * other queries; only queryProducts checks for null here.
     */
    private IHiCoreServerProtocol mCoreServerProtocol = null;

    /**
     * Lazily built by getComponentSets and set back to null by logout, so the next call rebuilds
     * it from the menus current at that time.
     */
    private Set<String> mComponentSets = null;

    /**
     * Maps a menu key to its component names, filled by registerComponentSets; registering the
     * same key again replaces its list.
     */
    private Map<String, List<String>> mMenuComponentSetsMap = null;

    /**
     * Holds the last result of queryProducts; getProducts returns it without asking the server.
     */
    private List<HiProductInfo> productInfos = null;

    /**
     * True from startKeepAlive until stopKeepAlive; it blocks a second timer and gates the task's
     * failure judgement.
     */
    private boolean mIsStarted = false;

    private Timer mTimer = null;

    /**
     * 30 * 1000 = 30000 ms between heartbeats; the first one runs at once.
     */
    private long mHeartBeatInterval = 30 * 1000L;

    // CS服务
    private HiService mCoreService = null;

    // 登录帐号信息
    private HiAccount mHiAccount = new HiAccount();

    // 登出、心跳监听器
    private List<IHiLogoutListener> mHiLogoutListenerList = new ArrayList<IHiLogoutListener>();
    /**
     * Copy-on-write lets keepAliveFailed iterate on the timer thread while other threads add or
     * remove listeners, without ConcurrentModificationException.
     */
    private List<IHiHeartbeatListener> mHiHeartbeatListenerList = new CopyOnWriteArrayList<IHiHeartbeatListener>();

    /**
     * Counts consecutive failed heartbeats. A success resets it to 0, and so does stopKeepAlive;
     * code 2301972 sets it to 3. The protocol's isKeepAliveSuccess decides which count means
     * failure.
     */
    private static int HEART_BEAT_FAILED_COUNT = 0;

    private HiCoreServerClient() {
        // Only the registration map exists from construction; the component set is built on
        // demand.
        mMenuComponentSetsMap = new HashMap<>();
    }

    /**
     * Reads the last error and runs keepAliveFailed when its code is 2301972. It then writes the
     * same error back, so callers read this error afterwards whatever the listener calls recorded
     * meanwhile.
     */
    private void checkCTGTValid() {
        HiError error = HiErrorManager.getLastError();

        // 判断CTGT是否失效
        if (error != null)  {
            if (error.getErrorCode() == 2301972) { // CTGT无效
                keepAliveFailed();
            }
        }

        // 重新设置最后的错误，保留给上层读取
        HiErrorManager.setLastError(error);
    }

    /**
     * The holder class is initialised once, on the first call, so the single instance is created
     * lazily.
     */
    public static HiCoreServerClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Notifies every heartbeat listener, then cancels the timer. Called from the timer task,
     * Timer.cancel lets the current run finish and no later run starts.
     */
    private void keepAliveFailed() {
        for (IHiHeartbeatListener listener : mHiHeartbeatListenerList) {
            listener.heartbeatFailed();
        }
        stopKeepAlive();
    }

    /**
     * Requests a client token for the given account with both flags false and no extra headers,
     * then queries menus with that token. An empty token runs the error check and returns null
     * without querying.
     */
    @Nullable
    private List<HiServiceMenu> privateQueryMenus(HiAccount loginInfo,
                                                  String productType, String language) {

        boolean isServiceV2 = false, isRecursion = false;

        // A null or empty language becomes "zh-CN".
        if (TextUtils.isEmpty(language)) {
            language = "zh-CN";  //默认为中文
        }
        String clientToken = mCoreServerProtocol.requestClientToken(loginInfo, isServiceV2, isRecursion, null);
        if (TextUtils.isEmpty(clientToken)) {
            checkCTGTValid();
            return null;
        }
        return mCoreServerProtocol.queryMenu(clientToken, TYPE_ANDROID, productType, language);
    }

    /**
     * Can be called when nothing runs: with no timer it only resets the counter and the started
     * flag.
     */
    private void stopKeepAlive() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        HEART_BEAT_FAILED_COUNT = 0;
        mIsStarted = false;
        GLog.d(TAG, "stopKeepAlive: success");
    }

    /**
     * 获得用户信息
     */
    public HiAccount getAccountInfo() {

        // Returns null when not logged in, otherwise a copy, so callers cannot change the stored
        // account.
        if (!mHiAccount.isLogin()) {
            return null;
        }

        HiAccount hiAccount = new HiAccount();
        hiAccount.copy(mHiAccount);
        return hiAccount;
    }

    /**
     * 获得注册的组件
     */
    public String[] getComponentSets() {
        // Built once. If the menu list is null this call returns null, but the cache is already an
        // empty set, so later calls return an empty array until logout resets it.
        if (mComponentSets == null) {
            mComponentSets = new HashSet<>();
            List<HiMenu> hiMenuList = HiMenuManager.getInstance().getMenuArray();
            if (hiMenuList == null) {
                return null;
            }
            Set<String> keySet = mMenuComponentSetsMap.keySet(); // 菜单key
            // Collects the component lists of registered keys that match a loaded menu key; for
            // example, menus A and B with B→[x,y] and C→[z] registered give {x,y}.
            for (HiMenu hiMenu : hiMenuList) {
                for (String key : keySet) {
                    if (hiMenu.getKey().equals(key)) {
                        mComponentSets.addAll(mMenuComponentSetsMap.get(key));
                    }
                }
            }
        }
        // toArray fills the presized array; element order follows the HashSet and is not fixed.
        String[] keyArray = new String[mComponentSets.size()];
        keyArray = mComponentSets.toArray(keyArray);
        return keyArray;
    }

    public List<HiProductInfo> getProducts() {

        return productInfos;
    }

    /**
     * 用户登出
     */
    public boolean logout() {
        if (mHiAccount == null) {
            return false;
        }

        // Drops the component cache so that the next getComponentSets call rebuilds it.
        if (mComponentSets != null) {
            mComponentSets = null;
        }

        // The copy keeps the session data for the server logout after the stored account is
        // cleared.
        HiAccount loginInfo = new HiAccount();
        loginInfo.copy(mHiAccount);

        //加载菜单
        HiMenuManager.getInstance().loadMenus();
        if (!loginInfo.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "logout: now is not login");
            return false;
        }

        // 登出前
        for (IHiLogoutListener hiLogoutListener : mHiLogoutListenerList) {
            hiLogoutListener.beforeLogout();
        }

        // Cleared before the server call, so other methods report "not logged in" while logout is
        // in progress.
        mHiAccount.clear();

        // 用户登出-关闭连接
        boolean detail = mCoreServerProtocol.logout(loginInfo);
        LoginBussinessLog.log("logout", "cas",
                "@bic", detail);


        loginInfo.clear();

        stopKeepAlive();

        // 登出完成
        for (IHiLogoutListener hiLogoutListener : mHiLogoutListenerList) {
            hiLogoutListener.logoutFinished();
        }

        return true;
    }
    /**
     * 查询组件产品授权信息
     *
     * @param productType 指定产品
     * @return 失败返回null，需要看错误码
     */
    public HiLicense queryLicense(String productType) {

        // An empty product type records error 50335745 and skips the server.
        if (TextUtils.isEmpty(productType)) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            GLog.d(TAG, "queryService: param is null");
            return null;
        }

        if (!mHiAccount.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "queryService: param is null");
            return null;
        }

        // checkCTGTValid runs even when a license came back, because it acts on whatever last
        // error is recorded.
        HiLicense license =  mCoreServerProtocol.queryLicense(mHiAccount, productType);
        checkCTGTValid();
        return license;
    }

    /**
     * 查询组件权限
     * 要在调用这个方法之前去调用登录接口 login
     *
     * @return 组件权限信息
     */
    public List<HiServiceMenu> queryMenu(String productType, String language) {

        if (!mHiAccount.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "queryService: now is not login");
            return null;
        }

        // Token request, language default and menu query all happen in privateQueryMenus.
        return privateQueryMenus(mHiAccount, productType, language);
    }

    /**
     * 查询当前用户有权限的产品信息
     */
    public List<HiProductInfo> queryProducts() {
        if (!mHiAccount.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "queryProducts: now is not login");
            return null;
        }

        if (mCoreServerProtocol == null) {
            return null;
        }

        String clientToken = mCoreServerProtocol.requestClientToken(mHiAccount, false, false, null);
        if (TextUtils.isEmpty(clientToken)) {
            checkCTGTValid();
            return null;
        }

        // Stored for getProducts even when the protocol returns null.
        productInfos = mCoreServerProtocol.queryProducts(clientToken);

        return productInfos;
    }

    /**
     * 查询客户端代理服务器
     *
     * @param componentType 服务的组件类型，即产品类型
     * @param serviceType   服务类型，表示分组
     * @param network       查询网络
     * @return 服务对象
     */
    public List<HiService> queryProxyedAddresses(String componentType, String serviceType, String network) {
        List<HiService> services = null;
        if (!mHiAccount.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "queryService: now is not login");
            return null;
        }

        // Only a null result triggers the error check; an empty list is returned as is.
        services = mCoreServerProtocol.queryProxyedAddress(mHiAccount, componentType, serviceType, network);
        if (services == null) {
            checkCTGTValid();
        }
        return services;
    }

    /**
     * 查询组件代理服务器
     *
     * @param productType 产品类型
     * @param serviceType 服务类型，表示分组
     * @return 服务对象
     */
    public HiService queryService(String productType, String serviceType) {

        if (TextUtils.isEmpty(productType) || TextUtils.isEmpty(serviceType)) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            GLog.d(TAG, "queryService: param is null");
            return null;
        }

        if (!mHiAccount.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "queryService: now is not login");
            return null;
        }

        // A new client token is requested on each call; an empty token ends the call with null
        // after the error check.
        String clientToken = mCoreServerProtocol.requestClientToken(mHiAccount, false, false, null);
        if (TextUtils.isEmpty(clientToken)) {
            checkCTGTValid();
            return null;
        }

        // The account's multi-route id is sent along with the token.
        return mCoreServerProtocol.queryService(mHiAccount.getMultiRouteId(), clientToken, productType, serviceType);
    }

    /**
     * 查询组件代理服务器
     *
     * @param productType 产品类型
     * @param serviceType 服务类型，表示分组
     * @return 服务对象
     */
    public HiService queryServiceV2(String productType, String serviceType) {

        if (TextUtils.isEmpty(productType) || TextUtils.isEmpty(serviceType)) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            GLog.d(TAG, "queryService: param is null");
            return null;
        }

        if (!mHiAccount.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "queryService: now is not login");
            return null;
        }

        HiService result;
        // Looked up through queryService once per account; if that fails it stays null and the
        // lookup is retried on the next call.
        if (mCoreService == null) {
            mCoreService = queryService("@bic", "bic");
        }

        // Examples: version "1.1.5" uses queryService; "1.2.3" calls queryServiceV2 with false;
        // "1.3.0" calls it with true. With no core service both tests fail, so it also calls
        // queryServiceV2 with false.
        if (mCoreService != null && VersionCompareUtils.compareVersion(mCoreService.getComponentVersion(), CORE_VERSION_V12) < 0) {
            result = queryService(productType, serviceType);
        } else {
            if (mCoreService != null && VersionCompareUtils.compareVersion(mCoreService.getComponentVersion(), CORE_VERSION_V13) >= 0) {
                result = mCoreServerProtocol.queryServiceV2(true, mHiAccount, true, productType, serviceType);
            } else {
                result = mCoreServerProtocol.queryServiceV2(false, mHiAccount, true, productType, serviceType);
            }
        }

        // A null result from either path runs the error check.
        if (result == null) {
            checkCTGTValid();
        }

        return result;
    }

    /**
     * 组件注册
     */
    public void registerComponentSets(String menuKey, List<String> componentSet) {
        // An empty key is ignored. A stored list replaces any earlier one but does not reset an
        // already built component cache.
        if (TextUtils.isEmpty(menuKey)) {
            return;
        }
        mMenuComponentSetsMap.put(menuKey, componentSet);
    }

    public void registerCoreServerClientEventListener(IHiCoreServerClientEventListener listener) {
        // A listener that implements both interfaces is added to both lists.
        if (listener instanceof IHiLogoutListener) {
            // If the listener is already a logout listener, the method returns here and also skips
            // adding it as a heartbeat listener.
            if (mHiLogoutListenerList.contains(listener)) {
                return;
            } else {
                mHiLogoutListenerList.add((IHiLogoutListener) listener);
            }
        }
        if (listener instanceof IHiHeartbeatListener) {
            if (mHiHeartbeatListenerList.contains(listener)) {
                return;
            } else {
                mHiHeartbeatListenerList.add((IHiHeartbeatListener) listener);
            }
        }
    }

    /**
     * 请求服务器的令牌
     *
     * @return 用于标识用户登录信息的令牌
     */
    public String requestClientToken(String loginName, String password, String captcha,
                                     boolean isServiceV2, boolean isRecursion, String extraHeaders) {
        // Login is required even though this overload sends credentials; failure returns "" rather
        // than null.
        if (!mHiAccount.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "logout: param is null");
            return "";
        }

        // Uses the given credentials instead of the stored account; the error check runs whatever
        // the result.
        String result = mCoreServerProtocol.requestClientToken(loginName, password, captcha, isServiceV2,
                isRecursion, extraHeaders);
        checkCTGTValid();
        return result;
    }

    /**
     * app使用 请求服务器的令牌
     *
     * @param isServiceV2 中心分层标识 true(最新) or false(老的)
     * @param isRecursion 向下走标识
     */
    public String requestClientToken(boolean isServiceV2, boolean isRecursion) {
        // Same as the three-argument form with no extra headers.
        return requestClientToken( isServiceV2,  isRecursion,null);
    }

    /**
     * app使用 请求服务器的令牌
     *
     * @param isServiceV2 中心分层标识 true(最新) or false(老的)
     * @param isRecursion 向下走标识
     */
    public String requestClientToken(boolean isServiceV2, boolean isRecursion, String extraHeaders) {
        if (!mHiAccount.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            GLog.d(TAG, "logout: param is null");
            return "";
        }

        String result = mCoreServerProtocol.requestClientToken(mHiAccount, isServiceV2, isRecursion, extraHeaders);
        // A non-empty token returns before the error check; only an empty result is checked.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        checkCTGTValid();
        return result;
    }

    /**
     * 设置用户帐号信息
     */
    public void setAccountInfo(HiAccount hiAccount) {
        // Copies into the existing account object and then builds a new protocol for it. A running
        // keep-alive task keeps the protocol it started with.
        mHiAccount.copy(hiAccount);
        mCoreServerProtocol = new HiCoreServerProtocolDefault(mHiAccount);
        // The cached core service belongs to the previous account, so the next queryServiceV2
        // looks it up again.
        mCoreService = null;
    }

    /**
     * 开始保活
     */
    public void startKeepAlive() {
        // Prevents a second timer while one is running.
        if (mIsStarted) {
            GLog.d(TAG, "startKeepAlive has started");
            return;
        }

        if (!mHiAccount.isLogin()) {
            GLog.d(TAG, "startKeepAlive not login");
            return;
        }
        GLog.d(TAG, "startKeepAlive: start");
        mIsStarted = true;
        KeepAliveTask task = new KeepAliveTask();
        // The task shares the account object but gets a fixed protocol reference.
        task.mLoginInfo = mHiAccount;
        task.mProtocol = mCoreServerProtocol;
        task.mListeners = mHiHeartbeatListenerList;
        mTimer = new Timer();
        // Delay 0 sends the first heartbeat at once; Timer.schedule with a period repeats with
        // fixed delay.
        mTimer.schedule(task, 0, mHeartBeatInterval);
    }

    public void unRegisterCoreServerClientEventListener(IHiCoreServerClientEventListener listener) {
        if (listener instanceof IHiLogoutListener) {
            // If the listener is not a registered logout listener, the method returns here and
            // also skips removing it as a heartbeat listener.
            if (!mHiLogoutListenerList.contains(listener)) {
                return;
            } else {
                mHiLogoutListenerList.remove(listener);
            }
        }
        if (listener instanceof IHiHeartbeatListener) {
            if (!mHiHeartbeatListenerList.contains(listener)) {
                return;
            } else {
                mHiHeartbeatListenerList.remove(listener);
            }
        }
    }

    private static class SingletonHolder {
        private static final HiCoreServerClient INSTANCE = new HiCoreServerClient();
    }

    /**
     * Declared as an inner class so that run can read mIsStarted and call keepAliveFailed on the
     * enclosing client.
     */
    private class KeepAliveTask extends TimerTask {

        HiAccount mLoginInfo;
        IHiCoreServerProtocol mProtocol;
        List<IHiHeartbeatListener> mListeners = new ArrayList<IHiHeartbeatListener>();

        @Override
        public void run() {
            // 心跳失败时累加失败次数，由协议层判断保活是否失败
            if (!mProtocol.heartBeat(mLoginInfo)) {
                // Code 2301972 jumps the count straight to 3; any other failure adds one, giving
                // 1, 2, 3 over successive runs.
                HiError error = HiErrorManager.getLastError();
                if (error.getErrorCode() == 2301972) { // CTGT无效
                    HEART_BEAT_FAILED_COUNT = 3;
                } else {
                    HEART_BEAT_FAILED_COUNT++;
                    GLog.d(TAG, "run: heat beat failed，failed times：" + HEART_BEAT_FAILED_COUNT);
                }
            } else {
                // One successful heartbeat clears all earlier failures.
                HEART_BEAT_FAILED_COUNT = 0;
            }

            // Skips the judgement if keep-alive was stopped while this heartbeat was in progress.
            if (mIsStarted) {
                // The protocol decides how many failures end keep-alive; when it reports failure,
                // listeners are notified and the timer stops.
                if (!mProtocol.isKeepAliveSuccess(HEART_BEAT_FAILED_COUNT)) {
                    GLog.d(TAG, "run: heat beat failed，exit");
                    keepAliveFailed();
                }
            }
        }
    }

}
