/*
 * Gives the app one shared object for calling the backend. Each public request method forwards its
 * arguments to a single call on the MobileApi service, which the constructor builds with
 * createService. It returns that call's Single, composed with a transformer inherited from
 * ApiServiceFactory. Most methods put the current session token from getToken in front of the
 * arguments; the token is read when the method runs, not when the Single is subscribed. Uploads
 * instead carry signed form parts built by buildMultipartBody. buildRetrofit hands out the shared
 * instance, which is created on first use from the application context.
 */
package com.cloud.api;

import android.content.Context;

import com.cloud.api.bean.AccountDeleteCheckList;
import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.AuthAccountInfo;
import com.cloud.api.bean.AutoDeductionState;
import com.cloud.api.bean.BagOrderCancelPreviewInfo;
import com.cloud.api.bean.BagOrderDetail;
import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.BagPlateInfo;
import com.cloud.api.bean.BalanceRechargeInfo;
import com.cloud.api.bean.BargainInfo;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.BerthBusiCapacity;
import com.cloud.api.bean.BerthState;
import com.cloud.api.bean.BillComplainInfo;
import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.ChooseCouponListInfo;
import com.cloud.api.bean.CityInfo;
import com.cloud.api.bean.Collection;
import com.cloud.api.bean.Coupon;
import com.cloud.api.bean.CustomerServiceInfo;
import com.cloud.api.bean.DeductionSortInfo;
import com.cloud.api.bean.Feedback;
import com.cloud.api.bean.FeedbackParkRecordList;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.HikLockBeneficiaryShareInfo;
import com.cloud.api.bean.HikLockConfigureInfo;
import com.cloud.api.bean.HikLockShareCodeInfo;
import com.cloud.api.bean.InvoiceBagOrder;
import com.cloud.api.bean.InvoiceBookOrder;
import com.cloud.api.bean.InvoiceInfo;
import com.cloud.api.bean.InvoiceMerchantCouponOrder;
import com.cloud.api.bean.InvoiceParkBillOrder;
import com.cloud.api.bean.InvoiceURL;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.MerchantCoupon;
import com.cloud.api.bean.MonitoredVehicleInfo;
import com.cloud.api.bean.NingGuoInvoiceDetailInfo;
import com.cloud.api.bean.NingGuoInvoiceOrder;
import com.cloud.api.bean.NingGuoInvoiceRecordInfo;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.OrderState;
import com.cloud.api.bean.ParkInResult;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingBookOrBagCapacity;
import com.cloud.api.bean.ParkingFloorInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PaymentCapacity;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.PlateDeductionInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.QRCodeResultBean;
import com.cloud.api.bean.RegisteredBerthInfo;
import com.cloud.api.bean.RegisteredState;
import com.cloud.api.bean.UnusableMerchantCouponList;
import com.cloud.api.bean.VariousInfo;
import com.cloud.api.bean.VehicleInfo;
import com.cloud.api.bean.WithdrawableAmountInfo;
import com.cloud.api.bean.WxMiniProgramReqParam;
import com.cloud.api.bean.ZigbeeState;
import com.cloud.api.response.ApiResponse;
import com.cloud.api.sign.SignUtils;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudApi extends ApiServiceFactory {
    /**
     * The context passed to the constructor; when the instance comes from buildRetrofit, this is
     * the application context. getToken hands it to UserSession, and buildMultipartBody hands it
     * to SignUtils through getContext.
     */
    private final Context context2;
    /**
     * The shared instance, set by the first buildRetrofit call and never cleared. The public
     * constructor can still create separate instances, and those do not replace it.
     */
    private static CloudApi instance;
    /**
     * The client for MobileApi, assigned once in the constructor and not final. Every request
     * method in this class goes through it.
     */
    protected MobileApi service;

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the first caller's
     * context matters: its application context is kept, and contexts passed later are ignored.
     * Despite the name, it returns the CloudApi itself.
     */
    public static synchronized CloudApi buildRetrofit(Context context) {
        if (instance == null) {
            instance = new CloudApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Never returns null: a missing session token becomes the empty string, so token-taking calls
     * always receive a String. Each request method calls this while building its Single, so a
     * Single built before login keeps the old value even if it is subscribed afterwards.
     */
    private String getToken() {
        String token = UserSession.getInstance(context2).getToken();
        if (token == null) {
            token = "";
        }
        return token;
    }

    /**
     * Needs no session token. This method and getCustomerService both pass the same fixed string
     * "wingMan" to their endpoints.
     */
    public Single<AppConfigInfo> getAppConfig() {
        return service.getAppConfigInfo("wingMan")
                .compose(getMainThreadTransformer());
    }

    public Single<CustomerServiceInfo> getCustomerService() {
        return service.getCustomerServiceInfo("wingMan")
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token; the city string is forwarded unchanged, with no null or empty check
     * here.
     */
    public Single<ApiResponse<AdvertisingInfo>> getAdvertising(String city) {
        return service.getAdvertisingList(city).compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token; signTrigger is forwarded as given, so a null Integer reaches
     * getCityList as null.
     */
    public Single<ApiResponse<CityInfo>> getCityPage(Integer signTrigger) {
        return service.getCityList(signTrigger).compose(getMainThreadTransformer());
    }

    /**
     * Sends the raw scanned text with the session token to extractQRCode; nothing here parses or
     * validates the text first.
     */
    public Single<QRCodeResultBean> scanQrCode(String scannedQr) {
        return service.extractQRCode(getToken(), scannedQr)
                .compose(getMainThreadTransformer());
    }

    /**
     * Both passwords go to the service exactly as given; nothing here compares them or checks
     * them.
     */
    public Single<BaseBean> changePassword(String originalPassword,
            String newPassword) {
        return service.changePassword(getToken(), originalPassword, newPassword)
                .compose(getMainThreadTransformer());
    }

    /**
     * The argument order matches the service call one for one. The adjacent String parameters for
     * the times and the content would still compile if swapped, so keep them aligned.
     */
    public Single<BaseBean> submitBillComplain(String uniqueId, Long parkId,
            int complainType, String parkStartTime, String parkEndTime,
            String complainContent) {
        return service.submitBillComplain(getToken(), uniqueId, parkId,
                complainType, parkStartTime, parkEndTime, complainContent)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by service.getBerthInfo, which is a different endpoint from the one behind this
     * class's own getBerthInfo method (getRecommendBerthInfo). This one also sends berthType.
     */
    public Single<ApiResponse<ParkingFloorInfo>> getParkingFloors(Long parkId, Integer berthType, List<String> plateColorList, int businessType) {
        return service.getBerthInfo(getToken(), parkId, berthType, plateColorList, businessType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by isOrderEffect; orderType is boxed and is forwarded unchanged, including null.
     */
    public Single<OrderState> getOrderState(String orderNo, Integer orderType) {
        return service.isOrderEffect(getToken(), orderNo, orderType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by hasRegisteredBerth and sends only the session token.
     */
    public Single<RegisteredBerthInfo> getRegisteredBerth() {
        return service.hasRegisteredBerth(getToken()).compose(getMainThreadTransformer());
    }

    /**
     * Registers a berth from typed-in values through registerBerthByInput. registerBerthByLocate
     * further down is the other registration route and adds an isForce flag. The primitive
     * parameters here cannot carry null.
     */
    public Single<ParkInResult> parkIn(long parkId, String berthNo, String plateNo,
            int plateColor, int alarmType) {
        return service.registerBerthByInput(getToken(), parkId, berthNo, plateNo, plateColor, alarmType)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> addLockBeneficiaryByPhone(String mobile, String lockCode) {
        return service.addLockBeneficiaryByPhone(getToken(), mobile, lockCode)
                .compose(getMainThreadTransformer());
    }

    /**
     * cancelTime is a String formatted by the caller; no format is enforced here.
     * getBookCancelPreview fetches the preview for the same orderNo.
     */
    public Single<BaseBean> cancelBookOrder(String orderNo, String cancelTime) {
        return service.cancelBookOrder(getToken(), orderNo, cancelTime)
                .compose(getMainThreadTransformer());
    }

    /**
     * beneficinayId is boxed and is forwarded unchanged, so a null reaches the service as null.
     */
    public Single<BaseBean> deleteLockBeneficiary(String lockCode, Integer beneficinayId) {
        return service.deleteLockBeneficiary(getToken(), lockCode, beneficinayId)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token, like getVerificationCode, submitVerificationCode, registerUser and
     * resetPassword, so all of these can run before a session exists.
     */
    public Single<RegisteredState> getRegisteredState(String account) {
        return service.isAccountRegistered(account)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> getVerificationCode(String mobile) {
        return service.getVerificationCode(mobile).compose(getMainThreadTransformer());
    }

    public Single<BaseBean> submitVerificationCode(String phone, String verificationCode) {
        return service.submitVerificationCode(phone, verificationCode)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends mobile, password and verificationCode in that order to register; none of them is
     * checked here.
     */
    public Single<BaseBean> registerUser(String mobile, String password,
            String verificationCode) {
        return service
                .register(mobile, password, verificationCode)
                .compose(getMainThreadTransformer());
    }

    /**
     * All three login variants call the same service.login. The first argument selects the
     * variant: 1 here, 2 for loginByTicket and 3 for loginByCode. Fields a variant does not use
     * are sent as null, and every variant sends the same fixed value 2 just before deviceId. No
     * session token is sent.
     */
    public Single<LoginInfo> loginByPassword(String mobile, String password,
            Integer passwordType, String cityName, Integer loginType,
            String deviceId, String deviceName) {
        return service.login(1, mobile,
                password, passwordType, null, null, null, null,
                null, cityName, loginType,
                2, deviceId, deviceName)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends verificationCode in the slot after passwordType; password, passwordType and all four
     * third-party fields are null.
     */
    public Single<LoginInfo> loginByTicket(String mobile, String verificationCode,
            String cityName, Integer loginType, String deviceId, String deviceName) {
        return service.login(2, mobile, null,
                null, verificationCode, null, null, null, null,
                cityName, loginType, 2,
                deviceId, deviceName)
                .compose(getMainThreadTransformer());
    }

    /**
     * Fills the third-party fields authType, authId, avatarUrl and nickName together with the
     * code, leaving password and passwordType null.
     */
    public Single<LoginInfo> loginByCode(Integer authType, String authId,
            String mobile, String verificationCode, String avatarUrl, String nickName,
            String cityName, Integer loginType, String deviceId, String deviceName) {
        return service
                .login(3, mobile, null, null,
                        verificationCode, authType, authId, avatarUrl,
                        nickName, cityName, loginType,
                        2, deviceId, deviceName)
                .compose(getMainThreadTransformer());
    }

    /**
     * The service receives lockAlias before lockAddr, in the same order as these parameters.
     * addLock below takes the two the other way round, lockAddr first.
     */
    public Single<BaseBean> changeLockInfo(String lockCode, String lockAlias,
            String lockAddr) {
        return service.changeLockInfo(getToken(), lockCode, lockAlias, lockAddr)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token: the account and new password go straight to resetPassword, with no
     * verification code in this call.
     */
    public Single<BaseBean> resetPassword(String account, String newPassword) {
        return service.resetPassword(account, newPassword)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getUserVariousInfo and sends only the session token.
     */
    public Single<VariousInfo> getVariousInfo() {
        return service.getUserVariousInfo(getToken()).compose(getMainThreadTransformer());
    }

    /**
     * The invoice id is a String here, while resendInvoiceBySms takes a Long.
     */
    public Single<BaseBean> resendInvoiceByEmail(String eMail, String invoiceId) {
        return service.resendInvoiceByEmail(getToken(), eMail, invoiceId)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> changePhone(String phone, String verificationCode) {
        return service.changePhone(getToken(), phone, verificationCode)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends only the session token. getAccountDeleteCheckList and getAccountDeleteStatus call
     * separate endpoints.
     */
    public Single<BaseBean> deleteAccount() {
        return service.deleteAccount(getToken()).compose(getMainThreadTransformer());
    }

    /**
     * Unlike the other calls, this one does not read the token itself. The caller must supply all
     * four signed parts, in buildMultipartBody's order, together with the image part.
     */
    public Single<BaseBean> changeAvatar(RequestBody token, RequestBody timestamp, RequestBody random, RequestBody sign, MultipartBody.Part avatar) {
        return service.changeAvatar(token, timestamp, random, sign, avatar)
                .compose(getMainThreadTransformer());
    }

    /**
     * All four fields are forwarded as given; a null gender stays null, and nothing here fills in
     * defaults.
     */
    public Single<BaseBean> updateProfile(String nickName, String userName, String birthday, Integer gender) {
        return service.changeUserInfo(getToken(), nickName, userName, birthday, gender)
                .compose(getMainThreadTransformer());
    }

    /**
     * Paged by lastCode, a String cursor, rather than the numeric lastId used by most other list
     * calls.
     */
    public Single<ApiResponse<Coupon>> getCouponPage(String lastCode, Integer pageSize, Integer requestType) {
        return service.getUserCouponList(getToken(), lastCode, pageSize, requestType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getOrderedDeductionList; setCustomDeductionOrder is the call that changes the same
     * plate's order.
     */
    public Single<DeductionSortInfo> getDeductionSort(Integer plateId) {
        return service.getOrderedDeductionList(getToken(), plateId)
                .compose(getMainThreadTransformer());
    }

    /**
     * The amount, account, name and password are forwarded as given; no range or format check
     * happens here.
     */
    public Single<BaseBean> requestWithdrawal(Integer amount, String account, String realName,
            String password, Integer requestType) {
        return service.requestWithdrawal(getToken(), amount, account, realName, password, requestType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getAuthBindInfo; changeAuthBindState changes the bindings this returns.
     */
    public Single<ApiResponse<AuthAccountInfo>> getAuthAccount() {
        return service.getAuthBindInfo(getToken()).compose(getMainThreadTransformer());
    }

    /**
     * Unlike most setters here, this returns the resulting AutoDeductionState rather than a
     * BaseBean.
     */
    public Single<AutoDeductionState> changeBalanceAutoDeductionState(String plateNo,
            Integer deductionState) {
        return service.changeBalanceAutoDeductionState(getToken(), plateNo, deductionState)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> changeAuthBindState(String authId, Integer authType, Integer bindState) {
        return service.changeAuthBindState(getToken(), authId, authType, bindState)
                .compose(getMainThreadTransformer());
    }

    /**
     * Paged by two cursors, lastId and lastPlateState, which are forwarded together with pageSize,
     * requestType and searchKey in that order.
     */
    public Single<ApiResponse<MonitoredVehicleInfo>> getMonitoredVehicles(Integer lastId, Integer lastPlateState,
            Integer pageSize, Integer requestType,
            String searchKey) {
        return service.getMonitoredPlateList(getToken(), lastId, lastPlateState, pageSize, requestType, searchKey)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getLockShareConfiguration. It reads the settings that setLockShareConfiguration
     * writes, and both are keyed by lockCode.
     */
    public Single<HikLockConfigureInfo> getLockConfig(String lockCode) {
        return service.getLockShareConfiguration(getToken(), lockCode)
                .compose(getMainThreadTransformer());
    }

    public Single<WithdrawableAmountInfo> getWithdrawableAmount() {
        return service.getWithdrawableAmountInfo(getToken())
                .compose(getMainThreadTransformer());
    }

    /**
     * endValidDate is a String formatted by the caller; shareLimit and shareState are forwarded as
     * given, including null.
     */
    public Single<BaseBean> setLockShareConfiguration(String lockCode, Integer shareLimit,
            Integer shareState, String endValidDate) {
        return service.setLockShareConfiguration(getToken(), lockCode, shareLimit, shareState, endValidDate)
                .compose(getMainThreadTransformer());
    }

    /**
     * Takes a single Long despite the plural name and forwards it unchanged.
     */
    public Single<BaseBean> deleteParkingLotCollection(Long parkIds) {
        return service.deleteParkingLotCollection(getToken(), parkIds)
                .compose(getMainThreadTransformer());
    }

    /**
     * getVehicleCertification and getVehicleDetail both return VehicleInfo for a plateId but call
     * different endpoints; the latter uses getUserVehicleDetailInfo.
     */
    public Single<VehicleInfo> getVehicleCertification(Integer plateId) {
        return service.getVehicleCertification(getToken(), plateId)
                .compose(getMainThreadTransformer());
    }

    public Single<VehicleInfo> getVehicleDetail(Integer plateId) {
        return service.getUserVehicleDetailInfo(getToken(), plateId)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getBagPlateSelectionList, keyed by parkId.
     */
    public Single<ApiResponse<BagPlateInfo>> getBagPlate(Long parkId) {
        return service.getBagPlateSelectionList(getToken(), parkId)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<PlateInfo>> getBagOrderPlateList(String bagId) {
        return service.getBagOrderPlateList(getToken(), bagId)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getParkingBerthBusiCapacity; busiType is forwarded unchanged.
     */
    public Single<BerthBusiCapacity> getBerthBusiCapacity(Long parkId, Integer busiType) {
        return service.getParkingBerthBusiCapacity(getToken(), parkId, busiType)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> deleteLock(String lockCode) {
        return service.deleteLock(getToken(), lockCode).compose(getMainThreadTransformer());
    }

    /**
     * plateIds is one String sent as it is; any list format is left to the caller.
     */
    public Single<BaseBean> deleteLicensePlate(String plateIds) {
        return service.deleteLicensePlate(getToken(), plateIds).compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<BagOrderInfo>> getUserBagList(Integer listType) {
        return service.getUserBagList(getToken(), listType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getUserBagDetailInfo, which needs both bagType and bagId.
     */
    public Single<BagOrderDetail> getBagOrderDetail(Integer bagType, String bagId) {
        return service.getUserBagDetailInfo(getToken(), bagType, bagId)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by accountDeleteCheckResult. This is a different endpoint from
     * accountDeleteCheckList, used by the next method, although both return
     * AccountDeleteCheckList.
     */
    public Single<AccountDeleteCheckList> getAccountDeleteStatus() {
        return service.accountDeleteCheckResult(getToken())
                .compose(getMainThreadTransformer());
    }

    public Single<AccountDeleteCheckList> getAccountDeleteCheckList() {
        return service.accountDeleteCheckList(getToken())
                .compose(getMainThreadTransformer());
    }

    /**
     * plateNoList and plateColorList are sent as two separate lists, and nothing here checks that
     * their lengths match. The same holds for addBagPlate and createBagOrder.
     */
    public Single<ApiResponse<BagPackage>> getBagPackages(String bagId,
            Long parkId, Integer hasLock,
            List<String> plateNoList, List<String> plateColorList) {
        return service.getBagPackageInfo(getToken(), bagId, parkId,
                hasLock, plateNoList, plateColorList)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getUserBargainList; paging uses a boxed lastId and pageSize.
     */
    public Single<ApiResponse<BargainInfo>> getBargains(Integer lastId, Integer pageSize,
            Integer requestType) {
        return service.getUserBargainList(getToken(), lastId, pageSize, requestType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by previewBagOrderCancelResult and keyed by the same bagId and parkId that
     * cancelBagOrder takes.
     */
    public Single<BagOrderCancelPreviewInfo> getBagCancelPreview(String bagId,
            Long parkId) {
        return service.previewBagOrderCancelResult(getToken(), bagId, parkId)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getRechargePackageInfo; rechargeOrder is the call that creates the order.
     */
    public Single<BalanceRechargeInfo> getBalanceRecharge() {
        return service.getRechargePackageInfo(getToken())
                .compose(getMainThreadTransformer());
    }

    public Single<HikLockBeneficiaryShareInfo> getBeneficiaryShare(String lockCode) {
        return service.getLockShareInfo(getToken(), lockCode)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by previewBookOrderCancelResult and keyed by the orderNo that cancelBookOrder takes.
     */
    public Single<BookOrderCancelPreviewInfo> getBookCancelPreview(String orderNo) {
        return service.previewBookOrderCancelResult(getToken(), orderNo)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<BookOrderInfo>> getBookOrders(Integer lastId, Integer pageSize, Integer requestType) {
        return service.getBookOrderList(getToken(), lastId, pageSize, requestType)
                .compose(getMainThreadTransformer());
    }

    public Single<BookOrderInfo> getBookOrderDetail(String orderNo) {
        return service.getBookOrderDetailInfo(getToken(), orderNo)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getBookPackageInfo, keyed by parkingId.
     */
    public Single<ApiResponse<BasePackage>> getBasePackage(Long parkingId) {
        return service.getBookPackageInfo(getToken(), parkingId)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends the two driving-licence references as Strings; this method uploads no image data.
     */
    public Single<BaseBean> submitVehicleCertification(Integer plateId, String drivingLicenseFrontUrl, String drivingLicenseBackUrl) {
        return service.submitVehicleCertification(getToken(), plateId, drivingLicenseFrontUrl, drivingLicenseBackUrl)
                .compose(getMainThreadTransformer());
    }

    /**
     * order is a single String forwarded unchanged; isActive is boxed and may be null.
     */
    public Single<BaseBean> setCustomDeductionOrder(Integer plateId, Integer isActive, String order) {
        return service.setCustomDeductionOrder(getToken(), plateId, isActive, order)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends the session token, unlike submitFeedback, which sends none.
     */
    public Single<BaseBean> submitFeedbackForBusiness(Integer feedbackType, String feedbackId, Long parkId, String content) {
        return service.submitFeedbackForBusiness(getToken(), feedbackType, feedbackId, parkId, content)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> collectParkingLot(Long parkId) {
        return service.collectParkingLot(getToken(), parkId)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> cancelMonitored(Long parkId, String plateNo) {
        return service.cancelMonitored(getToken(), parkId, plateNo)
                .compose(getMainThreadTransformer());
    }

    /**
     * cmd is forwarded unchanged. getZigbeeState reads the state for the same parkId and berthNo
     * pair.
     */
    public Single<BaseBean> controlZigbeeLock(Long parkId, String berthNo, Integer cmd) {
        return service.controlZigbeeLock(getToken(), parkId, berthNo, cmd)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getParkingLotCollectionList, paged by lastId and pageSize.
     */
    public Single<ApiResponse<Collection>> getCollections(Integer lastId, Integer pageSize) {
        return service.getParkingLotCollectionList(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getBillUsableCouponList for one bill, identified by uniqueId and parkId.
     */
    public Single<ChooseCouponListInfo> getCouponChoices(String uniqueId,
            Long parkId, Integer busiType) {
        return service.getBillUsableCouponList(getToken(), uniqueId,
                parkId, busiType)
                .compose(getMainThreadTransformer());
    }

    /**
     * getBillComplain and getComplainInfo take the same arguments and return BillComplainInfo, but
     * they call different endpoints: getBillComplainDetailInfo and getBillComplainInfo.
     */
    public Single<BillComplainInfo> getBillComplain(String uniqueId, Long parkId) {
        return service.getBillComplainDetailInfo(getToken(), uniqueId, parkId)
                .compose(getMainThreadTransformer());
    }

    /**
     * reset is forwarded as given to getLockShareCode.
     */
    public Single<HikLockShareCodeInfo> getShareCode(String lockCode, Integer reset) {
        return service.getLockShareCode(getToken(), lockCode, reset)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token, so a device can be registered before login.
     */
    public Single<BaseBean> registerMobileDevice(Integer deviceType, String deviceId, String deviceName) {
        return service.registerMobileDevice(deviceType, deviceId, deviceName)
                .compose(getMainThreadTransformer());
    }

    public Single<BillComplainInfo> getComplainInfo(String uniqueId, Long parkId) {
        return service.getBillComplainInfo(getToken(), uniqueId, parkId)
                .compose(getMainThreadTransformer());
    }

    public Single<InvoiceInfo> getInvoiceDetailByNo(String invoiceId, String invoiceNo) {
        return service.getInvoiceDetailByNo(getToken(), invoiceId, invoiceNo)
                .compose(getMainThreadTransformer());
    }

    /**
     * Pages with primitive ints, unlike the boxed Integers of the other invoice lists, so callers
     * cannot pass null.
     */
    public Single<ApiResponse<InvoiceInfo>> getMerchantInvoiceList(int lastId, int pageSize) {
        return service.getMerchantInvoiceList(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getBagOrderListForInvoice. The next three methods list the other order kinds for
     * invoicing, each through its own endpoint.
     */
    public Single<ApiResponse<InvoiceBagOrder>> getInvoiceBagOrders(Integer lastId, Integer pageSize) {
        return service.getBagOrderListForInvoice(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceBookOrder>> getBookInvoices(Integer lastId, Integer pageSize) {
        return service.getBookOrderListForInvoice(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getMerchantCouponOrderListForInvoice, not by the getMerchantInvoiceList endpoint
     * above.
     */
    public Single<ApiResponse<InvoiceMerchantCouponOrder>> getMerchantInvoices(Integer lastId, Integer pageSize) {
        return service.getMerchantCouponOrderListForInvoice(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceParkBillOrder>> getParkBillInvoices(Integer lastId, Integer pageSize) {
        return service.getParkRecordListForInvoice(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<InvoiceInfo> getInvoiceDetailInfo(String invoiceId) {
        return service.getInvoiceDetailInfo(getToken(), invoiceId)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceInfo>> getUserInvoiceList(int lastId, int pageSize) {
        return service.getUserInvoiceList(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    /**
     * orderNos and groupIdStr are single Strings sent as they are; joining several values is left
     * to the caller.
     */
    public Single<InvoiceURL> getInvoiceUrl(String orderNos, Integer orderType,
            String merchantId, String groupIdStr) {
        return service.getInvoiceURL(getToken(), orderNos, orderType,
                merchantId, groupIdStr)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends the same request as loginByPassword but composes getBackgroundTransformer. It is the
     * only method here that does not use getMainThreadTransformer.
     */
    public Single<LoginInfo> loginWithSession(String mobile, String password, Integer passwordType,
            String cityName, Integer loginType, String deviceId, String deviceName) {
        return service.login(1, mobile, password,
                passwordType, null, null, null, null, null, cityName,
                loginType, 2, deviceId, deviceName)
                .compose(getBackgroundTransformer());
    }

    /**
     * Backed by getRecommendBerthInfo; unlike getParkingFloors, it sends no berthType.
     */
    public Single<Berth> getBerthInfo(Long parkId,
            List<String> plateColorList, int businessType) {
        return service.getRecommendBerthInfo(getToken(), parkId, plateColorList,
                businessType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getParkingBerthType, with the same parking, colour-list and businessType arguments
     * as getBerthInfo.
     */
    public Single<ParkingBookOrBagCapacity> getBookOrBagCapacity(Long parkingId,
            List<String> plateColorList, int businessType) {
        return service.getParkingBerthType(getToken(), parkingId, plateColorList, businessType)
                .compose(getMainThreadTransformer());
    }

    /**
     * The argument order matches the service call: berthNo, plateNo, plateColor, parkId, isForce.
     * parkId comes fourth here but first in parkIn.
     */
    public Single<BerthState> registerBerthByLocate(String berthNo,
            String plateNo, int plateColor, long parkId,
            int isForce) {
        return service.registerBerthByLocate(getToken(), berthNo, plateNo,
                plateColor, parkId, isForce)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getLockDetailInfo. getLockInfoByCode also returns a HikLock, but from a separate
     * endpoint.
     */
    public Single<HikLock> getHikLock(String lockCode) {
        return service.getLockDetailInfo(getToken(), lockCode)
                .compose(getMainThreadTransformer());
    }

    /**
     * requestType is a String here, unlike the Integer requestType of the other list calls.
     */
    public Single<ApiResponse<HikLock>> getUserLockList(String requestType) {
        return service.getUserLockList(getToken(), requestType)
                .compose(getMainThreadTransformer());
    }

    public Single<HikLock> getLockInfoByCode(String code) {
        return service.getLockInfoByCode(getToken(), code)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends two tokens: the session token from getToken and the caller's accessToken, followed by
     * openId and plateNo.
     */
    public Single<WxMiniProgramReqParam> getWxMiniProgramParam(String accessToken, String openId,
            String plateNo) {
        return service.getWXCarServiceMiniProgramReqParams(getToken(), accessToken,
                openId, plateNo)
                .compose(getMainThreadTransformer());
    }

    /**
     * The next three methods each take a batchId and return a MerchantCoupon from separate
     * endpoints: remaining quantity, purchasable quantity and getMerchantCouponIssueInfo.
     */
    public Single<MerchantCoupon> getMerchantCouponRemainingQty(Integer batchId) {
        return service.getMerchantCouponRemainingQty(getToken(), batchId)
                .compose(getMainThreadTransformer());
    }

    public Single<MerchantCoupon> getMerchantCouponPurchaseableQty(Integer batchId) {
        return service.getMerchantCouponPurchaseableQty(getToken(), batchId)
                .compose(getMainThreadTransformer());
    }

    public Single<MerchantCoupon> getMerchantCouponInfo(Integer batchId) {
        return service.getMerchantCouponIssueInfo(getToken(), batchId)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<MerchantCoupon>> getMerchantCoupons(Integer lastId, Integer pageSize) {
        return service.getMerchantCouponPurchaseableList(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getMerchantCouponBatchList; requestType is forwarded after the paging pair.
     */
    public Single<UnusableMerchantCouponList<MerchantCoupon>> getUnusableMerchantCoupons(Integer lastId,
            Integer pageSize, Integer requestType) {
        return service.getMerchantCouponBatchList(getToken(), lastId, pageSize, requestType)
                .compose(getMainThreadTransformer());
    }

    /**
     * giveTarget, giveNumber and remark are forwarded unchanged; this call returns a
     * MerchantCoupon, not a BaseBean.
     */
    public Single<MerchantCoupon> giveCoupon(Integer batchId, String giveTarget, Integer giveNumber, String remark) {
        return service.giveCoupon(getToken(), batchId, giveTarget, giveNumber, remark)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createMerchantCouponOrder(Integer batchId, Integer count,
            Integer payType) {
        return service.createMerchantCouponOrder(getToken(), batchId, count,
                payType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Pays several bills at once from the arrearsIds list; createBillPayOrder below pays one bill,
     * identified by uniqueId and parkId.
     */
    public Single<OrderBean> createBatchBillPayOrder(List<String> arrearsIds,
            Integer payType, String couponCode, Integer busiType) {
        return service.createBatchBillPayOrder(getToken(), arrearsIds,
                payType, couponCode, busiType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Removes plates by number only, with no colour list, unlike addBagPlate.
     */
    public Single<BaseBean> deleteBagPlate(List<String> plateNoList, String bagId) {
        return service.deleteBagPlate(getToken(), plateNoList, bagId)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> addBagPlate(List<String> plateNoList, List<String> plateColorList, String bagId) {
        return service.addBagPlate(getToken(), plateNoList, plateColorList, bagId)
                .compose(getMainThreadTransformer());
    }

    public Single<ParkingInfo> getParkingDetail(Long parkId) {
        return service.getParkingDetailInfo(getToken(), parkId)
                .compose(getMainThreadTransformer());
    }

    /**
     * couponCode may be null; it is forwarded unchanged along with payType and busiType.
     */
    public Single<OrderBean> createBillPayOrder(String uniqueId,
            Long parkId, Integer payType, String couponCode, Integer busiType) {
        return service.createBillPayOrder(getToken(), uniqueId, parkId,
                payType, couponCode, busiType)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createBookOrder(Long parkId, String plateNo, Integer plateColor, Integer duration,
            Integer payType, Integer berthType, String berthNo) {
        return service.createBookOrder(getToken(), parkId, plateNo, plateColor, duration, payType, berthType, berthNo)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends ten caller values after the token, in the same order as the parameters; startTime is a
     * String formatted by the caller.
     */
    public Single<OrderBean> createBagOrder(Long parkingId, List<String> plateNoList, List<String> plateColorList,
            Integer berthType, String berthNo, String startTime, Integer pkgType, Integer duration,
            Integer payType, String bagId) {
        return service.createBagOrder(getToken(), parkingId, plateNoList, plateColorList, berthType, berthNo,
                startTime, pkgType, duration, payType, bagId)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createCouponOrder(Integer couponId, Integer payType) {
        return service.createCouponOrder(getToken(), couponId, payType)
                .compose(getMainThreadTransformer());
    }

    /**
     * amount is a boxed Integer forwarded unchanged; nothing here checks its range.
     */
    public Single<OrderBean> rechargeOrder(Integer amount, Integer payType) {
        return service.rechargeOrder(getToken(), amount, payType)
                .compose(getMainThreadTransformer());
    }

    public Single<PaymentCapacity> getPaymentCapacity(Long parkId, Integer orderType) {
        return service.getPaymentCapacity(getToken(), parkId, orderType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getAllPlateDeductionInfo; openId and deductionType are forwarded unchanged.
     */
    public Single<ApiResponse<PlateDeductionInfo>> getPlateDeduction(String openId,
            Integer deductionType) {
        return service.getAllPlateDeductionInfo(getToken(), openId, deductionType)
                .compose(getMainThreadTransformer());
    }

    /**
     * isDefault is forwarded as given, and the updated PlateInfo is returned.
     */
    public Single<PlateInfo> changeLicensePlate(Integer plateId, String plateNo,
            Integer plateColor, Integer isDefault) {
        return service.changeLicensePlate(getToken(), plateId, plateNo,
                plateColor, isDefault)
                .compose(getMainThreadTransformer());
    }

    public Single<PlateInfo> bindLicensePlate(String plateNo, Integer plateColor) {
        return service.bindLicensePlate(getToken(), plateNo, plateColor)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<PlateInfo>> getPlateList() {
        return service.getAllPlateInfo(getToken()).compose(getMainThreadTransformer());
    }

    public Single<BaseBean> addLock(String lockCode,
            Integer roleType, String lockAddr, String lockAlias) {
        return service.addLock(getToken(), lockCode, roleType,
                lockAddr, lockAlias)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token; parkIds is one String passed as it is.
     */
    public Single<ApiResponse<ParkingInfo>> getLeftParkingSpaceNum(String parkIds) {
        return service
                .getLeftParkingSpaceNum(parkIds)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token, like mapNearbySearchPro and searchParkingListByKeyword; the
     * coordinates are Strings, not numbers.
     */
    public Single<ApiResponse<ParkingInfo>> mapNearbySearch(String destLat, String destLng) {
        return service.mapNearbySearch(destLat, destLng)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> searchParkingListByKeyword(String cityName, String keyword, String requestType, Integer requestSize,
            Integer containsBerth) {
        return service.searchParkingListByKeyword(cityName, keyword, requestType,
                requestSize, containsBerth)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends the session token, unlike the nearby searches, and passes latitude before longitude.
     */
    public Single<ApiResponse<ParkingInfo>> getParkingListByBerthNum(String berthNo, String latitude, String longitude) {
        return service.getParkingListByBerthNum(getToken(), berthNo, latitude,
                longitude)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> getAssociatedParkingList(Long parkId,
            Integer busiType) {
        return service
                .getAssociatedParkingList(getToken(), parkId,
                        busiType)
                .compose(getMainThreadTransformer());
    }

    /**
     * Adds radius, filter, requestSize and containsBerth to the plain nearby search, all forwarded
     * unchanged.
     */
    public Single<ApiResponse<ParkingInfo>> mapNearbySearchPro(String destLat, String destLng,
            Integer radius, String filter, Integer requestSize, Integer containsBerth) {
        return service
                .mapNearbySearchPro(destLat, destLng, radius, filter,
                        requestSize, containsBerth)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> getRecommendBookableParkingList() {
        return service.getRecommendBookableParkingList(getToken())
                .compose(getMainThreadTransformer());
    }

    /**
     * The service takes recordId before uniqueId, the reverse of this method's parameters. Keep
     * that order when editing.
     */
    public Single<ParkRecordInfo> getParkRecords(String uniqueId, Long recordId,
            Long parkId, Integer couponState, String couponCode) {
        return service.getParkRecordDetailInfo(getToken(), recordId, uniqueId, parkId,
                couponState, couponCode)
                .compose(getMainThreadTransformer());
    }

    /**
     * requestType comes before the paging pair here, while getBookOrders puts it last.
     */
    public Single<ApiResponse<ParkRecordInfo>> getParkRecordPage(Integer requestType, Integer lastId, Integer pageSize) {
        return service.getParkRecordList(getToken(), requestType, lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getParkRecordListForFeedback, with the same argument order as getParkRecordPage.
     */
    public Single<FeedbackParkRecordList<ParkRecordInfo>> getParkRecordFeedback(Integer requestType, Integer lastId, Integer pageSize) {
        return service.getParkRecordListForFeedback(getToken(), requestType,
                lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> cancelBagOrder(String bagId,
            Long parkId, String cancelTime) {
        return service.cancelBagOrder(getToken(), bagId,
                parkId, cancelTime)
                .compose(getMainThreadTransformer());
    }

    /**
     * invoiceId is a Long here, unlike the String id of resendInvoiceByEmail.
     */
    public Single<BaseBean> resendInvoiceBySms(String phone, Long invoiceId) {
        return service.resendInvoiceBySms(getToken(), phone, invoiceId)
                .compose(getMainThreadTransformer());
    }

    /**
     * Thirteen caller values follow the token in the same order. Adjacent Strings such as
     * taxpayerId, billNo, busiType and phone would still compile if swapped. busiType is a String
     * here, not the Integer used elsewhere.
     */
    public Single<BaseBean> submitInvoice(Integer invoiceTitleType, Integer invoiceAmount, String invoiceTitle,
            String taxpayerId, String billNo, String busiType,
            String phone, String taxpayerAddr, String taxpayerAccount,
            String remark, Long invoiceId, Long invoiceSubjectId,
            String busiTypeText) {
        return service.submitInvoice(getToken(), invoiceTitleType, invoiceAmount, invoiceTitle,
                taxpayerId, billNo, busiType, phone, taxpayerAddr, taxpayerAccount,
                remark, invoiceId, invoiceSubjectId, busiTypeText)
                .compose(getMainThreadTransformer());
    }

    /**
     * Backed by getFeedBackRecordDetailInfo, keyed by recordId.
     */
    public Single<Feedback> getFeedbackDetail(Long recordId) {
        return service.getFeedBackRecordDetailInfo(getToken(), recordId)
                .compose(getMainThreadTransformer());
    }

    /**
     * Primitive paging values, so neither can be null.
     */
    public Single<ApiResponse<Feedback>> getFeedbackPage(long lastId, int pageSize) {
        return service
                .getFeedbackRecordList(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token. The service receives advisor before userId, not in this method's parameter
     * order.
     */
    public Single<BaseBean> submitFeedback(String content, Long userId, Integer advisor) {
        return service.submitFeedback(content, advisor, userId)
                .compose(getMainThreadTransformer());
    }

    /**
     * The three NingGuo methods use the plain invoice endpoints getInvoiceableBillRecord,
     * getInvoiceDetail and getInvoiceRecords, paging by a Long lastId.
     */
    public Single<ApiResponse<NingGuoInvoiceOrder>> getNingGuoInvoiceOrders(Long lastId, Integer pageSize) {
        return service.getInvoiceableBillRecord(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<NingGuoInvoiceDetailInfo> getNingGuoDetail(Long invoiceID) {
        return service.getInvoiceDetail(getToken(), invoiceID)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<NingGuoInvoiceRecordInfo>> getNingGuoInvoices(Long lastId, Integer pageSize) {
        return service.getInvoiceRecords(getToken(), lastId, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<ZigbeeState> getZigbeeState(Long parkId, String berthNo) {
        return service.getZigbeeLockState(getToken(), parkId, berthNo)
                .compose(getMainThreadTransformer());
    }

    /**
     * Runs the parent constructor first, then builds service at once. When called directly, it
     * bypasses the shared instance and keeps whatever context it is given.
     */
    public CloudApi(Context context) {
        super(context);
        context2 = context;
        service = createService(MobileApi.class);
    }

    /**
     * Returns the stored context, which buildMultipartBody passes to SignUtils.sign.
     */
    public Context getContext() {
        return context2;
    }

    // Signed form fields: token, timestamp, random value and signature over them plus the extra pairs
    public RequestBody[] buildMultipartBody(String[] keys, String[] values) {
        // The token is read once, so the signed value and part 0 are the same string.
        String token = getToken();
        // The current time in milliseconds as a decimal string, both signed and sent as part 1.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String randomString = String.valueOf(SignUtils.nextRandom());

        // Holds everything that is signed: the three generated values plus each keys[i] paired
        // with values[i]. keys and values must be parallel: a shorter values array throws
        // ArrayIndexOutOfBoundsException, extra values are ignored, and a repeated key keeps its
        // last value.
        Map<String, String> params = new HashMap<>();
        params.put("sr", randomString);
        params.put("ts", timestamp);
        params.put("token", token);
        // The extra pairs only affect the signature; they are not in the returned array, so
        // callers must send them separately.
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }

        // Passes the whole map and this object's context to SignUtils; the returned string is sent
        // unchanged as part 3.
        String sign = SignUtils.sign(getContext(), params);

        // Fixed order: 0 token, 1 timestamp, 2 random, 3 signature. uploadPicture and changeAvatar
        // index by position.
        RequestBody[] requestBody = new RequestBody[4];
        // Each value becomes a text RequestBody typed multipart/form-data.
        requestBody[0] = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        requestBody[1] = RequestBody.create(MediaType.parse("multipart/form-data"), timestamp);
        requestBody[2] = RequestBody.create(MediaType.parse("multipart/form-data"), randomString);
        requestBody[3] = RequestBody.create(MediaType.parse("multipart/form-data"), sign);

        return requestBody;
    }

    /**
     * Signs with no extra fields, so the signature covers only sr, ts and token. The file is added
     * as a separate part that the signature does not cover.
     */
    public Single<PicInfo> uploadPicture(File file) {
        RequestBody[] parts = buildMultipartBody(new String[0], new String[0]);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));

        // Passes the parts by position, 0 to 3, as buildMultipartBody built them, followed by the
        // picture part.
        return service.uploadPicture(parts[0], parts[1], parts[2], parts[3], body)
                .compose(getMainThreadTransformer());
    }
}
