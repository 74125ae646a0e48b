/*
 * Talks to a CAS authentication server and a core server for a logged-in account. It gets client
 * tokens from CAS, then uses them to query menus, products, services, licenses and proxied
 * addresses from the core server. Failures are reported by HiErrorManager.setLastError or a debug
 * log, followed by a null, empty or false return; nothing is thrown on purpose. Secure lookups run
 * a Diffie-Hellman exchange: the key pair kept in mDhEncryptBean is sent with one token request
 * and negotiated with the core server, and the server's public key then yields a shared key that
 * decrypts a data key, which decrypts flagged config values in place. The license client is built
 * on the first queryLicense and reused after that.
 */
package hik.common.hi.core.server.client.main.protocol;

import android.text.TextUtils;
import android.util.Base64;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiLicense;
import hik.common.hi.core.server.client.main.entity.HiNetDomain;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.core.server.client.main.entity.HiServiceMenu;
import hik.common.hi.core.server.client.main.utils.CustomEncryptionUtil;
import hik.common.hi.encryption.DHEncryptBean;
import hik.common.hi.encryption.DHShareKeyBean;
import hik.common.hi.encryption.EncryptionUtil;
import hik.common.hi.framework.manager.HiErrorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 核心服务器协议默认实现
 */
public class HiCoreServerProtocolDefault implements IHiCoreServerProtocol {

    /**
     * Used as the log tag for GLog and as the input that CLIENT_ID is built from.
     */
    private static final String TAG = "HiLoginProtocolDefault";
    /**
     * Base64 of the tag's bytes. With Base64.DEFAULT the output ends in a line feed, so callers
     * use substring(0, length - 1) to drop that last character before sending it.
     */
    private static final String CLIENT_ID = Base64.encodeToString(TAG.getBytes(), Base64.DEFAULT);

    /**
     * Null when the account had no CAS address. Every CAS-backed method checks this first and
     * fails at once.
     */
    private HiCasServiceApiImpl mCasServiceApi;
    /**
     * Null when the account had no core address. Every core query checks this before it validates
     * its parameters.
     */
    private HiCoreServiceApiImpl mCoreServiceApi;
    /**
     * Stays null until queryLicense resolves the license service address. It is then kept for the
     * life of this object and never rebuilt.
     */
    private HiLicenseServiceApiImpl mLicenseServiceApi;
    /**
     * DH key pair made on first need by queryServiceV2 (with isNeedKey) or queryProxyedAddress,
     * then reused by both. A failed generation leaves it null, so the next call tries again.
     */
    private DHEncryptBean mDhEncryptBean;

    /**
     * A null account returns early and leaves every client null. An empty address gives a null
     * client for that server only.
     */
    public HiCoreServerProtocolDefault(HiAccount account) {

        if (account == null) {
            return;
        }

        if (!TextUtils.isEmpty(account.getCoreAddress())) {
            mCoreServiceApi = new HiCoreServiceApiImpl(account.getCoreAddress()); //核心服务器
        } else {
            mCoreServiceApi = null;
        }

        if (!TextUtils.isEmpty(account.getCasAddress())) {
            mCasServiceApi = new HiCasServiceApiImpl(account.getCasAddress());    //认证服务器
        } else {
            mCasServiceApi = null;
        }

    }

    /**
     * Allows fewer than three consecutive keep-alive errors. For example, 2 gives true and 3 gives
     * false.
     */
    @Override
    public boolean isKeepAliveSuccess(int errCnt) {
        return !(errCnt >= 3);
    }

    @Override
    public boolean heartBeat(HiAccount account) {

        if (mCasServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "cas server address is null");
            return false;
        }

        if (account == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return false;
        }

        if (!account.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            return false;
        }

        return mCasServiceApi.keepAlive(account);
    }

    /**
     * Uses the same guard sequence as heartBeat, then ends the session by sending the account's
     * CTGT to CAS.
     */
    @Override
    public boolean logout(HiAccount account) {

        if (mCasServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "cas server address is null");
            return false;
        }

        if (account == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return false;
        }

        if (!account.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            return false;
        }

        return mCasServiceApi.logout(account.getCTGT());
    }

    /**
     * A token is fetched first, even on the first call. When no license client exists yet, the
     * license service is looked up through queryServiceV2 with key negotiation, its URL is built
     * and a client is created. A new token is then requested and used for the license query.
     */
    @Override
    public HiLicense queryLicense(HiAccount account, String orgIndexCode) {

        if (mCoreServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "core server address is null");
            return null;
        }

        if (TextUtils.isEmpty(orgIndexCode)) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return null;
        }

        String token = requestClientToken(account, false, false, null);

        if (TextUtils.isEmpty(token)) {
            HiErrorManager.setLastError("hi.core.server", 50335748, "request CT failed");
            return null;
        }

        if (mLicenseServiceApi == null) {
            // Secure lookup of service type "@bic", name "license", without balance security. This
            // can run the full DH negotiation and consume several CAS tokens.
            HiService licenseService = queryServiceV2(false, account, true, "@bic", "license"); //查询licence信息
            if (licenseService == null) {
                HiErrorManager.setLastError("hi.core.server",
                        50335750, "request license sevice address failed");
                return null;
            }

            //查询licence服务器地址
            List<HiServiceAddress> serviceAddresses = licenseService.getServiceAddresses();
            // Without an address there is no URL to build, so nothing is cached and the next call
            // tries the lookup again.
            if (serviceAddresses == null || serviceAddresses.size() == 0) {
                HiErrorManager.setLastError("hi.core.server",
                        50335750, "license sevice address is null");
                return null;
            }
            // Only the first address is used, even if the service lists several.
            HiServiceAddress licenseServiceAddress = serviceAddresses.get(0);
            String licenseIp = licenseServiceAddress.getIP();
            String licensePort = String.valueOf(licenseServiceAddress.getPort());

            //查询licence服务器上下文
            String context = "";
            // Takes the value of the first config whose key ends with "context". Configs with a
            // null key are skipped. If none matches, context stays "" and becomes "/" below.
            List<HiServiceConfig> serviceconfigs = licenseService.getServiceConfigs();
            for (HiServiceConfig serviceconfig : serviceconfigs) {
                if (serviceconfig.getKey() == null) {
                    continue;
                }
                if (serviceconfig.getKey().endsWith("context")) {
                    context = serviceconfig.getValue();
                    break;
                }
            }

            // Ensures exactly one leading slash is added when missing. For example, "lic" becomes
            // "/lic" and "/lic" is unchanged.
            if (!context.startsWith("/")) {
                context = "/" + context;
            }

            //构建licence服务器URL
            String licenseServiceAddressUrl = licenseServiceAddress.getNetProtocol();
            if (!"https".equalsIgnoreCase(licenseServiceAddressUrl)) {
                licenseServiceAddressUrl = "http";
            }
            licenseServiceAddressUrl = licenseServiceAddressUrl + "://" + licenseIp + ":" + licensePort + context + "/";

            // Cached from here on. Later calls skip this whole block and use the token fetched at
            // the start.
            mLicenseServiceApi = new HiLicenseServiceApiImpl(licenseServiceAddressUrl);
            token = requestClientToken(account, false, false, null);

            if (TextUtils.isEmpty(token)) {
                HiErrorManager.setLastError("hi.core.server", 50335748, "request CT failed");
                return null;
            }
        }

        return mLicenseServiceApi.queryLicense(token, orgIndexCode);

    }

    /**
     * Returns null when the CAS client is missing, but "" for a null account or one that is not
     * logged in. Callers test with TextUtils.isEmpty, so both count as failure. isSensitive sends
     * the user index code as the source; needFront maps to 1 or 0.
     */
    @Override
    public String requestClientToken(HiAccount account, boolean isSensitive, boolean needFront, String secuSID) {
        if (mCasServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "cas server address is null");
            return null;
        }

        if (account == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return "";
        }

        if (!account.isLogin()) {
            HiErrorManager.setLastError("hi.core.server",
                    50335746, "now is not login");
            return "";
        }

        String sourceIndexCode = null;
        if (isSensitive) {
            sourceIndexCode = account.getUserIndexCode();
        }

        // secuSID passes through unchanged: null for a plain token, the DH payload, or a
        // negotiated session id in the secure flows.
        return mCasServiceApi.applyCT(account.getCTGT(), sourceIndexCode, needFront ? 1 : 0, secuSID);
    }

    /**
     * Builds a fresh CAS client from casAddress for this one call and does not use mCasServiceApi.
     * The field must still be non-null or the call returns null.
     */
    @Override
    public String requestClientToken(String casAddress, String ctgt, String sourceIndex, boolean needSourceIndex, boolean needFront, String secuSID) {
        if (mCasServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "cas server address is null");
            return null;
        }

        if (TextUtils.isEmpty(casAddress) || TextUtils.isEmpty(ctgt)) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return "";
        }

        String sourceIndexCode = null;
        // A source index is sent only when needSourceIndex is false. When it is true, null is
        // sent.
        if (!needSourceIndex) {
            sourceIndexCode = sourceIndex;
        }

        HiCasServiceApiImpl casServiceApi = new HiCasServiceApiImpl(casAddress);

        return casServiceApi.applyCT(ctgt, sourceIndexCode, needFront ? 1 : 0, secuSID);
    }

    /**
     * Checks the core client and a non-empty instance code, then passes every argument through to
     * the core server unchanged.
     */
    @Override
    public List<HiServiceMenu> queryMenu(String serviceInstanceCode, int language,
                                         String appName, String roleCode) {
        if (mCoreServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "core server address is null");
            return null;
        }

        if (TextUtils.isEmpty(serviceInstanceCode)) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return null;
        }

        return mCoreServiceApi.queryMenu(serviceInstanceCode, language, appName, roleCode);
    }

    /**
     * An empty token only writes a debug log and returns null. No last error is recorded here.
     */
    @Override
    public List<HiProductInfo> queryProducts(String token) {

        if (mCoreServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "core server address is null");
            return null;
        }

        if (TextUtils.isEmpty(token)) {
            GLog.d(TAG, "request Token failed！");
            return null;
        }
        return mCoreServiceApi.queryProducts(token);
    }

    /**
     * Fetches the service with the given token, then narrows its addresses to one network domain
     * unless domainId is null or "-1".
     */
    @Override
    public HiService queryService(String domainId, String token, String serviceType, String accessServiceName) {
        if (mCoreServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "core server address is null");
            return null;
        }

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(serviceType)
                || TextUtils.isEmpty(accessServiceName)) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return null;
        }

        HiService service = mCoreServiceApi.queryService(token, serviceType, accessServiceName);

        if (service == null) {
            return null;
        }

        if (!"-1".equals(domainId) && domainId != null) {
            List<HiNetDomain> netDomains
                    = mCoreServiceApi.queryNetdomains(token, service.getServiceNodeCode());

            // With no network-domain data, the service is returned with its addresses unfiltered.
            if (netDomains == null || netDomains.size() == 0) {
                return service;
            }

            // Only the first net domain whose node code equals the service's is used. Its
            // addresses replace the service's list, kept only where the domain id as a string
            // equals domainId. For example, domainId "2" keeps addresses whose getDomainId() is 2.
            // If none match, the list becomes empty.
            for (HiNetDomain netDomain : netDomains) {
                String code = netDomain.getServiceNodeCode();
                if (!TextUtils.isEmpty(code)
                        && code.equals(service.getServiceNodeCode())) {
                    List<HiServiceAddress> serviceAddressesNew = new ArrayList<>();

                    if (netDomain.getServiceAddresses() != null) {
                        for (HiServiceAddress serviceAddress : netDomain.getServiceAddresses()) {
                            if (domainId.equals(String.valueOf(serviceAddress.getDomainId()))) {
                                serviceAddressesNew.add(serviceAddress);
                            }
                        }
                    }

                   service.setServiceAddresses(serviceAddressesNew);
                   return service;
                }
            }
        }

        // Reached when domainId is null or "-1", or when no net domain matches the service node.
        // The service comes back unchanged in these cases.
        return service;
    }

    /**
     * With isNeedKey, the DH negotiation runs first and gives a token bound to a secure session id
     * plus the server's public key. Without it, a plain token and an empty sid are used. The
     * result can then be decrypted and, outside balance-security mode, filtered by network domain.
     */
    @Override
    public HiService queryServiceV2(boolean isBanlanceSecurity, HiAccount account, boolean isNeedKey, String serviceType, String serviceName) {
        if (mCoreServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "core server address is null");
            return null;
        }

        if (account == null || TextUtils.isEmpty(serviceType) || TextUtils.isEmpty(serviceName)) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return null;
        }

        String publicKeyOnServer = null;
        String sid = "";
        String token = null;
        if (isNeedKey) {
            if(mDhEncryptBean == null) {
                mDhEncryptBean = EncryptionUtil.generateDHKey();
            }
            if (mDhEncryptBean == null) {
                GLog.d(TAG, "generate DH key failed！");
                HiErrorManager.setLastError("hi.core.server",
                        50335751, "generate DH key failed");
                return null;
            }

            // Payload carried in the secuSID slot of the first token request: the trimmed
            // CLIENT_ID followed by the client public key, then P, then G, joined as strings.
            String dhcResultEncrypted = CLIENT_ID.substring(0, CLIENT_ID.length() - 1)
                    + mDhEncryptBean.getPublicKey()
                    + mDhEncryptBean.getDHP() + mDhEncryptBean.getDHG();
            token = requestClientToken(account, false, false, dhcResultEncrypted);

            if (TextUtils.isEmpty(token)) {
                GLog.d(TAG, "request Token failed！");
                return null;
            }

            // Sends the same DH parameters and client id to the core server and asks for
            // AES128/CBC/PKCS5Padding. The result holds the server's public key and the secure
            // session id.
            HiCoreServiceApiImpl.NegotiationResult negotiationResult
                    = mCoreServiceApi.negotiationKey(token, mDhEncryptBean.getDHP(),
                    mDhEncryptBean.getDHG(), mDhEncryptBean.getPublicKey(),
                    "AES128/CBC/PKCS5Padding", CLIENT_ID.substring(0, CLIENT_ID.length() - 1));

            if (negotiationResult == null) {
                GLog.d(TAG, "negotiation key failed！");
                return null;
            }

            // A second token is requested with the negotiated session id, so the service query
            // below runs under that session.
            token = requestClientToken(account, false, false, negotiationResult.getSecuSID());
            if (TextUtils.isEmpty(token)) {
                GLog.d(TAG, "request Token failed！");
                return null;
            }
            publicKeyOnServer = negotiationResult.getPublicKey();
            sid = negotiationResult.getSecuSID();
        }

        // Only set here on the plain path, since every failure in the key path has already
        // returned.
        if (token == null) {
            token = requestClientToken(account, false, false, null);
        }

        HiCoreServiceApiImpl.HiServiceV2 serviceV2 = null;

        // Balance-security mode uses queryServiceNew with the account's multi-route id. It also
        // returns before the network-domain filtering below.
        if (isBanlanceSecurity) {
            serviceV2 = mCoreServiceApi.queryServiceNew(token, sid, account.getMultiRouteId(), serviceType, serviceName);
        } else {
            serviceV2 = mCoreServiceApi.queryServiceV2(token, sid, serviceType, serviceName);
        }

        if (serviceV2 == null) {
            GLog.d(TAG, "query Service failed！");
            return null;
        }

        List<HiServiceConfig> serviceConfigs = serviceV2.getServiceConfigs();

        // Decryption needs configs, a server data key, and isNeedKey. isNeedKey matters because
        // publicKeyOnServer and mDhEncryptBean are only set on that path.
        if (serviceConfigs != null && serviceConfigs.size() != 0 && !TextUtils.isEmpty(serviceV2.getSDataKey())
                && isNeedKey) {
            // The shared key comes from the server's public key combined with our private key and
            // the same P and G.
            DHEncryptBean dhEncryptBean = new DHEncryptBean();
            dhEncryptBean.setPublicKey(publicKeyOnServer);
            dhEncryptBean.setPrivateKey(mDhEncryptBean.getPrivateKey());
            dhEncryptBean.setDHP(mDhEncryptBean.getDHP());
            dhEncryptBean.setDHG(mDhEncryptBean.getDHG());
            DHShareKeyBean dhShareKeyBean = EncryptionUtil.generateDHShareKey(dhEncryptBean);

            // On this failure and on a data-key failure, an error is recorded but the service is
            // still returned with its config values encrypted.
            if (dhShareKeyBean == null) {
                GLog.d(TAG, "generate ShareKey failed！");
                HiErrorManager.setLastError("hi.core.server",
                        50335751, "generate ShareKey failed");
            } else {
                byte[] dKBytes = EncryptionUtil.dhDecryptDataKey(serviceV2.getSDataKey(),
                        dhShareKeyBean.getShareKey(), dhShareKeyBean.getShareIv());
                if (dKBytes == null) {
                    GLog.d(TAG, "decrypt dataKey failed！");
                    HiErrorManager.setLastError("hi.core.server",
                            50335751, "decrypt dataKey failed");
                } else {
                    // Decrypts only configs flagged as encrypted, in place, using the data key and
                    // the shared IV. The first failure stops the loop, so configs before it are
                    // decrypted and those after it stay encrypted.
                    for (HiServiceConfig serviceConfig : serviceConfigs) {
                        if (serviceConfig.isEncrypt()) {
                            byte[] decodeConfig = CustomEncryptionUtil.decryptConfig(serviceConfig.getValue(),
                                    dKBytes, dhShareKeyBean.getShareIv());
                            if (decodeConfig == null) {
                                GLog.d(TAG,"decrypt result is null.");
                                break;
                            }
                            String decodeConfigStr = null;
                            try {
                                // Decodes with the platform default charset.
                                decodeConfigStr = new String(decodeConfig);
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                                break;
                            }
                            serviceConfig.setValue(decodeConfigStr);
                        }
                    }
                }
            }
        }

        if (isBanlanceSecurity) {
            return serviceV2;
        }

        // This step matches the domain filtering in queryService. A null or "-1" route id returns
        // the service as is.
        String domainId = account.getMultiRouteId();
        if ("-1".equals(domainId) || domainId == null) {
            return serviceV2;
        }

        // A new plain token is fetched for the net-domain query, separate from the token used for
        // the service lookup.
        token = requestClientToken(account, false, false, null);

        List<HiNetDomain> netDomains
                = mCoreServiceApi.queryNetdomains(token, serviceV2.getServiceNodeCode());

        if (netDomains == null || netDomains.size() == 0) {
            return serviceV2;
        }

        // The first net domain with a matching node code replaces the address list with its
        // addresses for this route id. The list may end up empty.
        for (HiNetDomain netDomain : netDomains) {
            String code = netDomain.getServiceNodeCode();
            if (!TextUtils.isEmpty(code)
                    && code.equals(serviceV2.getServiceNodeCode())) {
                List<HiServiceAddress> serviceAddressesNew = new ArrayList<>();

                if (netDomain.getServiceAddresses() != null) {
                    for (HiServiceAddress serviceAddress : netDomain.getServiceAddresses()) {
                        if (domainId.equals(String.valueOf(serviceAddress.getDomainId()))) {
                            serviceAddressesNew.add(serviceAddress);
                        }
                    }
                }

                serviceV2.setServiceAddresses(serviceAddressesNew);
                return serviceV2;
            }
        }

        return serviceV2;
    }

    /**
     * Always runs the DH negotiation, with no flag to skip it. The proxied-address query is sent
     * with the negotiated token and session id, then each returned service is decrypted on its
     * own.
     */
    @Override
    public List<HiService> queryProxyedAddress(HiAccount account, String serviceType,
                                               String accessServiceName, String domainId) {

        if (mCoreServiceApi == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "core server address is null");
            return null;
        }

        if (account == null) {
            HiErrorManager.setLastError("hi.core.server",
                    50335745, "param is null");
            return null;
        }

        // Shares the cached key pair with queryServiceV2, so both negotiate with the same public
        // key.
        if(mDhEncryptBean == null) {
            mDhEncryptBean = EncryptionUtil.generateDHKey();
        }
        if (mDhEncryptBean == null) {
            GLog.d(TAG, "generate DH key failed！");
            HiErrorManager.setLastError("hi.core.server",
                    50335751, "generate DH key failed");
            return null;
        }

        String dhcResultEncrypted = CLIENT_ID.substring(0, CLIENT_ID.length() - 1)
                + mDhEncryptBean.getPublicKey()
                + mDhEncryptBean.getDHP() + mDhEncryptBean.getDHG();
        String token = requestClientToken(account, false, false, dhcResultEncrypted);

        if (TextUtils.isEmpty(token)) {
            GLog.d(TAG, "request Token failed！");
            return null;
        }

        HiCoreServiceApiImpl.NegotiationResult negotiationResult
                = mCoreServiceApi.negotiationKey(token, mDhEncryptBean.getDHP(),
                    mDhEncryptBean.getDHG(), mDhEncryptBean.getPublicKey(),
                "AES128/CBC/PKCS5Padding", CLIENT_ID.substring(0, CLIENT_ID.length() - 1));

        if (negotiationResult == null) {
            GLog.d(TAG, "negotiation key failed！");
            return null;
        }

        String casTokenEncrypted = requestClientToken(account, false, false, negotiationResult.getSecuSID());

        if (TextUtils.isEmpty(casTokenEncrypted)) {
            GLog.d(TAG, "request Token failed！");
            return null;
        }

        // Sends the account's multi-route id and the caller's domainId together. Results are not
        // filtered again on the client side.
        List<HiCoreServiceApiImpl.HiServiceV2> serviceV2s = mCoreServiceApi.queryProxyedAddress(casTokenEncrypted,
                    negotiationResult.getSecuSID(), account.getMultiRouteId(), serviceType, accessServiceName, domainId);

        // A null list means failure. A non-null list with nothing usable still returns an empty
        // result.
        if (serviceV2s == null) {
            GLog.d(TAG, "query Service failed！");
            return null;
        }
        List<HiService> result = new ArrayList<>();
        for(HiCoreServiceApiImpl.HiServiceV2 serviceV2 : serviceV2s) {
            // Null entries are dropped from the result.
            if(serviceV2 == null) {
                continue;
            }
            List<HiServiceConfig> serviceConfigs = serviceV2.getServiceConfigs();
            // Entries without configs or a data key go into the result without any decryption.
            if (serviceConfigs == null || serviceConfigs.size() == 0 || TextUtils.isEmpty(serviceV2.getSDataKey())) {
                //如果没有用到sdataKey以及加密参数，就不用解密
                result.add(serviceV2);
                continue;
            }
            // The shared key is derived again for each entry from the same inputs, so every entry
            // gets the same key and IV.
            DHEncryptBean dhEncryptBean = new DHEncryptBean();
            dhEncryptBean.setPublicKey(negotiationResult.getPublicKey());
            dhEncryptBean.setPrivateKey(mDhEncryptBean.getPrivateKey());
            dhEncryptBean.setDHP(mDhEncryptBean.getDHP());
            dhEncryptBean.setDHG(mDhEncryptBean.getDHG());
            DHShareKeyBean dhShareKeyBean = EncryptionUtil.generateDHShareKey(dhEncryptBean);

            if (dhShareKeyBean == null) {
                GLog.d(TAG, "generate ShareKey failed！");
                HiErrorManager.setLastError("hi.core.server",
                        50335751, "generate ShareKey failed");
            } else {
                byte[] dKBytes = EncryptionUtil.dhDecryptDataKey(serviceV2.getSDataKey(),
                        dhShareKeyBean.getShareKey(), dhShareKeyBean.getShareIv());
                if (dKBytes == null) {
                    GLog.d(TAG, "decrypt dataKey failed！");
                    HiErrorManager.setLastError("hi.core.server",
                            50335751, "decrypt dataKey failed");
                } else {
                    // Works like the loop in queryServiceV2: values are decrypted in place, and
                    // the first failure leaves the remaining configs encrypted.
                    for (HiServiceConfig serviceConfig : serviceConfigs) {
                        if (serviceConfig.isEncrypt()) {
                            byte[] decodeConfig = CustomEncryptionUtil.decryptConfig(serviceConfig.getValue(),
                                    dKBytes, dhShareKeyBean.getShareIv());
                            if (decodeConfig == null) {
                                GLog.d(TAG,"decrypt result is null.");
                                break;
                            }
                            String decodeConfigStr = null;
                            try {
                                decodeConfigStr = new String(decodeConfig);
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                                break;
                            }
                            serviceConfig.setValue(decodeConfigStr);
                        }
                    }
                }
            }
            // Added even when key derivation or decryption failed, so callers may receive entries
            // with config values still encrypted.
            result.add(serviceV2);
        }

        return result;
    }

}
