package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiLicense;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceMenu;

import java.util.List;

/**
 * HiPlatform大带小接口
 */
public interface IHiCoreServerProtocol {

    /**
     * 获取客户端token
     * @param account 账户
     * @param udid udid
     * @return token
     */
    String requestClientToken(HiAccount account, boolean md5UserName, boolean md5UserPwd, String udid);

    /**
     * 获取客户端token
     * @param version 版本号
     * @param appKey appKey
     * @param appSecret appSecret
     * @param udid udid
     * @return token
     */
    String requestClientToken(String version, String appKey, String appSecret, boolean md5UserName, boolean md5UserPwd, String udid);

    /**
     * 根据组件id查询组件服务信息
     * @param token token
     * @param domain 域id
     * @param component 组件id
     * @param address 访问地址
     * @return 服务信息
     */
    HiService queryService(String token, String domain, String component, String address);

    /**
     * 根据组件id查询组件服务信息
     * @param isSecure 是否是https
     * @param kAccount 账户
     * @param domainId 域id
     * @param component 组件id
     * @return 服务信息
     */
    HiService queryServiceV2(boolean isSecure, HiAccount kAccount, boolean sdatakey, String domainId,
                             String component);

    /**
     * 查询菜单
     * @param pageType 页面类型
     * @param userId 用户id
     * @param domainId 域id
     * @param nodeCode 节点
     * @return 菜单信息
     */
    List<HiServiceMenu> queryMenu(String pageType, int userId, String domainId, String nodeCode);

    /**
     * 一体机查询服务
     * @param hiAccount 账户
     * @param domian 域
     * @param componentId 组件id
     * @param serviceNodeCode 服务节点
     * @return 服务列表
     */
    List<HiService> queryProxyedAddress(HiAccount hiAccount, String domian, String componentId, String serviceNodeCode);

    /**
     * 产品信息查询接口
     * @param sessionId session
     * @return 产品列表
     */
    List<HiProductInfo> queryProducts(String sessionId);

    /**
     * 注销登出
     */
    boolean logout(HiAccount account);

    /**
     * 心跳
     */
    boolean heartBeat(HiAccount account);

    /**
     * 根据错误码判断保活是否成功
     * @param code 错误码
     */
    boolean isKeepAliveSuccess(int code);

    /**
     * 查询license
     * @param account account
     * @param domainId domain
     * @return HiLicense
     */
    HiLicense queryLicense(HiAccount account, String domainId);
}
