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
    private final Context context2;
    private static CloudApi instance;
    protected MobileApi service;

    /**
     * Synchronized so two threads racing on first use cannot build two instances. Only the
     * application context is kept, so a caller passing an Activity does not keep it alive in the
     * static field.
     */
    public static synchronized CloudApi buildRetrofit(Context context) {
        // The first caller's context wins. Later calls ignore their argument and return the same
        // instance.
        if (instance == null) {
            instance = new CloudApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Falls back to an empty string so every authenticated call below always sends a non-null
     * token. Before login the server gets "" rather than a missing field.
     */
    private String getToken() {
        String token = UserSession.getInstance(context2).getToken();
        if (token == null) {
            token = "";
        }
        return token;
    }

    /**
     * Every call on this class applies getMainThreadTransformer so subscribers receive results on
     * the main thread, except loginWithSession.
     */
    public Single<AppConfigInfo> getAppConfig() {
        // The same fixed identifier is sent here and in getCustomerService; change both together.
        return service.getAppConfigInfo("wingMan")
                .compose(getMainThreadTransformer());
    }

    public Single<CustomerServiceInfo> getCustomerService() {
        return service.getCustomerServiceInfo("wingMan")
                .compose(getMainThreadTransformer());
    }

    /**
     * Sent without the session token, like the city list, registration, login and the map
     * searches. These work before login.
     */
    public Single<ApiResponse<AdvertisingInfo>> getAdvertising(String city) {
        return service.getAdvertisingList(city).compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<CityInfo>> getCityPage(Integer cityLevel) {
        return service.getCityList(cityLevel).compose(getMainThreadTransformer());
    }

    /**
     * Uses the current session token. If nobody is logged in, an empty token is sent.
     */
    public Single<QRCodeResultBean> scanQrCode(String scannedQr) {
        return service.extractQRCode(getToken(), scannedQr)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> changePassword(String bookRecordNo,
            String feedbackInfo) {
        return service.changePassword(getToken(), bookRecordNo, feedbackInfo)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> submitBillComplain(String bookRecordNo, Long feedBackType,
            int feedbackState, String feedbackStateTime, String feedbackRemark,
            String pictureUrl) {
        return service.submitBillComplain(getToken(), bookRecordNo, feedBackType,
                feedbackState, feedbackStateTime, feedbackRemark, pictureUrl)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingFloorInfo>> getParkingFloors(Long berthNum, Integer needBerthState, List<String> unitType, int needFloorState) {
        return service.getBerthInfo(getToken(), berthNum, needBerthState, unitType, needFloorState)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderState> getOrderState(String code, Integer orderType) {
        return service.isOrderEffect(getToken(), code, orderType)
                .compose(getMainThreadTransformer());
    }

    public Single<RegisteredBerthInfo> getRegisteredBerth() {
        return service.hasRegisteredBerth(getToken()).compose(getMainThreadTransformer());
    }

    public Single<ParkInResult> parkIn(long berthNo, String berthCode, String feedbackInfo,
            int residueTime, int timeUnit) {
        return service.registerBerthByInput(getToken(), berthNo, berthCode, feedbackInfo, residueTime, timeUnit)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> addLockBeneficiaryByPhone(String mobile, String businessAppId) {
        return service.addLockBeneficiaryByPhone(getToken(), mobile, businessAppId)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> cancelBookOrder(String mobile, String mobileDeviceId) {
        return service.cancelBookOrder(getToken(), mobile, mobileDeviceId)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> deleteLockBeneficiary(String mobileCode, Integer businessTypeId) {
        return service.deleteLockBeneficiary(getToken(), mobileCode, businessTypeId)
                .compose(getMainThreadTransformer());
    }

    public Single<RegisteredState> getRegisteredState(String deviceToken) {
        return service.isAccountRegistered(deviceToken)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> getVerificationCode(String mobile) {
        return service.getVerificationCode(mobile).compose(getMainThreadTransformer());
    }

    public Single<BaseBean> submitVerificationCode(String phone, String verificationCode) {
        return service.submitVerificationCode(phone, verificationCode)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> registerUser(String mobile, String imgVerificationCode,
            String imgCaptchaCode) {
        return service
                .register(mobile, imgVerificationCode, imgCaptchaCode)
                .compose(getMainThreadTransformer());
    }

    /**
     * The login variants share one service call. The first argument selects the mode: 1 password,
     * 2 verification code, 3 WeChat code. Fields the mode does not use are sent as null.
     */
    public Single<LoginInfo> loginByPassword(String mobile, String password,
            Integer definedSessionType, String imgVerificationCode, Integer authType,
            String mobileDeviceId, String hardwareVersion) {
        // The twelfth argument is always 2 in every login variant. Keep it in step with the others
        // if it changes.
        return service.login(1, mobile,
                password, definedSessionType, null, null, null, null,
                null, imgVerificationCode, authType,
                2, mobileDeviceId, hardwareVersion)
                .compose(getMainThreadTransformer());
    }

    public Single<LoginInfo> loginByTicket(String mobile, String verificationCode,
            String imgVerificationCode, Integer authType, String mobileDeviceId, String hardwareVersion) {
        // Mode 2 sends no password; the SMS code goes in the slot that mode 3 also uses.
        return service.login(2, mobile, null,
                null, verificationCode, null, null, null, null,
                imgVerificationCode, authType, 2,
                mobileDeviceId, hardwareVersion)
                .compose(getMainThreadTransformer());
    }

    public Single<LoginInfo> loginByCode(Integer wechatAuthType, String wxCode,
            String mobile, String verificationCode, String wxNickname, String wxAvatarUrl,
            String imgVerificationCode, Integer authType, String mobileDeviceId, String hardwareVersion) {
        // Mode 3 fills the WeChat fields (auth type, code, nickname, avatar) in addition to the
        // phone and SMS code.
        return service
                .login(3, mobile, null, null,
                        verificationCode, wechatAuthType, wxCode, wxNickname,
                        wxAvatarUrl, imgVerificationCode, authType,
                        2, mobileDeviceId, hardwareVersion)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> changeLockInfo(String password, String rePassword,
            String code) {
        return service.changeLockInfo(getToken(), password, rePassword, code)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> resetPassword(String code, String imgVerificationCode) {
        return service.resetPassword(code, imgVerificationCode)
                .compose(getMainThreadTransformer());
    }

    public Single<VariousInfo> getVariousInfo() {
        return service.getUserVariousInfo(getToken()).compose(getMainThreadTransformer());
    }

    public Single<BaseBean> resendInvoiceByEmail(String repassword, String code) {
        return service.resendInvoiceByEmail(getToken(), repassword, code)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> changePhone(String code, String repassword) {
        return service.changePhone(getToken(), code, repassword)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> deleteAccount() {
        return service.deleteAccount(getToken()).compose(getMainThreadTransformer());
    }

    /**
     * The four parts must come from buildMultipartBody in its order (token, timestamp, random,
     * signature). Otherwise the server checks the signature against the wrong fields.
     */
    public Single<BaseBean> changeAvatar(RequestBody token, RequestBody timestamp, RequestBody random, RequestBody sign, MultipartBody.Part avatar) {
        return service.changeAvatar(token, timestamp, random, sign, avatar)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> updateProfile(String username, String code, String repassword, Integer phone) {
        return service.changeUserInfo(getToken(), username, code, repassword, phone)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<Coupon>> getCouponPage(String name, Integer businessType, Integer locationCode) {
        return service.getUserCouponList(getToken(), name, businessType, locationCode)
                .compose(getMainThreadTransformer());
    }

    public Single<DeductionSortInfo> getDeductionSort(Integer page) {
        return service.getOrderedDeductionList(getToken(), page)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> requestWithdrawal(Integer paymentStatus, String licensePlate, String orderNo,
            String payChannelKey, Integer status) {
        return service.requestWithdrawal(getToken(), paymentStatus, licensePlate, orderNo, payChannelKey, status)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<AuthAccountInfo>> getAuthAccount() {
        return service.getAuthBindInfo(getToken()).compose(getMainThreadTransformer());
    }

    public Single<AutoDeductionState> changeBalanceAutoDeductionState(String plateNo,
            Integer page) {
        return service.changeBalanceAutoDeductionState(getToken(), plateNo, page)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> changeAuthBindState(String username, Integer rePassword, Integer notice) {
        return service.changeAuthBindState(getToken(), username, rePassword, notice)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<MonitoredVehicleInfo>> getMonitoredVehicles(Integer page, Integer status,
            Integer businessTypeStatus, Integer pageStatus,
            String keyword) {
        return service.getMonitoredPlateList(getToken(), page, status, businessTypeStatus, pageStatus, keyword)
                .compose(getMainThreadTransformer());
    }

    public Single<HikLockConfigureInfo> getLockConfig(String vehicleIdcardNum) {
        return service.getLockShareConfiguration(getToken(), vehicleIdcardNum)
                .compose(getMainThreadTransformer());
    }

    public Single<WithdrawableAmountInfo> getWithdrawableAmount() {
        return service.getWithdrawableAmountInfo(getToken())
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> setLockShareConfiguration(String vehicleIdcardNum, Integer refundAmount,
            Integer addFeedback, String replacedIdcardNum) {
        return service.setLockShareConfiguration(getToken(), vehicleIdcardNum, refundAmount, addFeedback, replacedIdcardNum)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> deleteParkingLotCollection(Long berthState) {
        return service.deleteParkingLotCollection(getToken(), berthState)
                .compose(getMainThreadTransformer());
    }

    public Single<VehicleInfo> getVehicleCertification(Integer pageSize) {
        return service.getVehicleCertification(getToken(), pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<VehicleInfo> getVehicleDetail(Integer vehicleCertificationState) {
        return service.getUserVehicleDetailInfo(getToken(), vehicleCertificationState)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<BagPlateInfo>> getBagPlate(Long categoryId) {
        return service.getBagPlateSelectionList(getToken(), categoryId)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<PlateInfo>> getBagOrderPlateList(String plateCode) {
        return service.getBagOrderPlateList(getToken(), plateCode)
                .compose(getMainThreadTransformer());
    }

    public Single<BerthBusiCapacity> getBerthBusiCapacity(Long berthMerchNo, Integer orderCategoryHeader) {
        return service.getParkingBerthBusiCapacity(getToken(), berthMerchNo, orderCategoryHeader)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> deleteLock(String berthNo) {
        return service.deleteLock(getToken(), berthNo).compose(getMainThreadTransformer());
    }

    public Single<BaseBean> deleteLicensePlate(String code) {
        return service.deleteLicensePlate(getToken(), code).compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<BagOrderInfo>> getUserBagList(Integer categoryId) {
        return service.getUserBagList(getToken(), categoryId)
                .compose(getMainThreadTransformer());
    }

    public Single<BagOrderDetail> getBagOrderDetail(Integer type, String orderNo) {
        return service.getUserBagDetailInfo(getToken(), type, orderNo)
                .compose(getMainThreadTransformer());
    }

    public Single<AccountDeleteCheckList> getAccountDeleteStatus() {
        return service.accountDeleteCheckResult(getToken())
                .compose(getMainThreadTransformer());
    }

    public Single<AccountDeleteCheckList> getAccountDeleteCheckList() {
        return service.accountDeleteCheckList(getToken())
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<BagPackage>> getBagPackages(String berthRecordNo,
            Long feedBackType, Integer unitIdStatus,
            List<String> unitTypes, List<String> unitIds) {
        return service.getBagPackageInfo(getToken(), berthRecordNo, feedBackType,
                unitIdStatus, unitTypes, unitIds)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<BargainInfo>> getBargains(Integer pageSize, Integer page,
            Integer pageStatus) {
        return service.getUserBargainList(getToken(), pageSize, page, pageStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<BagOrderCancelPreviewInfo> getBagCancelPreview(String bookOrdersNo,
            Long orderKey) {
        return service.previewBagOrderCancelResult(getToken(), bookOrdersNo, orderKey)
                .compose(getMainThreadTransformer());
    }

    public Single<BalanceRechargeInfo> getBalanceRecharge() {
        return service.getRechargePackageInfo(getToken())
                .compose(getMainThreadTransformer());
    }

    public Single<HikLockBeneficiaryShareInfo> getBeneficiaryShare(String categoryId) {
        return service.getLockShareInfo(getToken(), categoryId)
                .compose(getMainThreadTransformer());
    }

    public Single<BookOrderCancelPreviewInfo> getBookCancelPreview(String bookOrdersNo) {
        return service.previewBookOrderCancelResult(getToken(), bookOrdersNo)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<BookOrderInfo>> getBookOrders(Integer dateType, Integer page, Integer orderTypeStatus) {
        return service.getBookOrderList(getToken(), dateType, page, orderTypeStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<BookOrderInfo> getBookOrderDetail(String orderNo) {
        return service.getBookOrderDetailInfo(getToken(), orderNo)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<BasePackage>> getBasePackage(Long parkingId) {
        return service.getBookPackageInfo(getToken(), parkingId)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> submitVehicleCertification(Integer cancelState, String page, String extra) {
        return service.submitVehicleCertification(getToken(), cancelState, page, extra)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> setCustomDeductionOrder(Integer type, Integer state, String value) {
        return service.setCustomDeductionOrder(getToken(), type, state, value)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> submitFeedbackForBusiness(Integer type, String recordNo, Long id, String remark) {
        return service.submitFeedbackForBusiness(getToken(), type, recordNo, id, remark)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> collectParkingLot(Long page) {
        return service.collectParkingLot(getToken(), page)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> cancelMonitored(Long id, String value) {
        return service.cancelMonitored(getToken(), id, value)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> controlZigbeeLock(Long id, String value, Integer type) {
        return service.controlZigbeeLock(getToken(), id, value, type)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<Collection>> getCollections(Integer groupByAllCatPageNum, Integer groupByAllCatPageSize) {
        return service.getParkingLotCollectionList(getToken(), groupByAllCatPageNum, groupByAllCatPageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<ChooseCouponListInfo> getCouponChoices(String berthErrorDetail,
            Long couponPageNo, Integer cancelOrderFlag) {
        return service.getBillUsableCouponList(getToken(), berthErrorDetail,
                couponPageNo, cancelOrderFlag)
                .compose(getMainThreadTransformer());
    }

    public Single<BillComplainInfo> getBillComplain(String time, Long orderRemark) {
        return service.getBillComplainDetailInfo(getToken(), time, orderRemark)
                .compose(getMainThreadTransformer());
    }

    public Single<HikLockShareCodeInfo> getShareCode(String licensePlateNo, Integer objectType) {
        return service.getLockShareCode(getToken(), licensePlateNo, objectType)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> registerMobileDevice(Integer passwordAuthInfo, String currentContentStatus, String claimTypeStatus) {
        return service.registerMobileDevice(passwordAuthInfo, currentContentStatus, claimTypeStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<BillComplainInfo> getComplainInfo(String userInfo, Long orderRemarkList) {
        return service.getBillComplainInfo(getToken(), userInfo, orderRemarkList)
                .compose(getMainThreadTransformer());
    }

    public Single<InvoiceInfo> getInvoiceDetailByNo(String activeUserCode, String mobile) {
        return service.getInvoiceDetailByNo(getToken(), activeUserCode, mobile)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceInfo>> getMerchantInvoiceList(int page, int pageSize) {
        return service.getMerchantInvoiceList(getToken(), page, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceBagOrder>> getInvoiceBagOrders(Integer pageSize, Integer page) {
        return service.getBagOrderListForInvoice(getToken(), pageSize, page)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceBookOrder>> getBookInvoices(Integer page, Integer firstIdentityVerificationStatus) {
        return service.getBookOrderListForInvoice(getToken(), page, firstIdentityVerificationStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceMerchantCouponOrder>> getMerchantInvoices(Integer page, Integer page2) {
        return service.getMerchantCouponOrderListForInvoice(getToken(), page, page2)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceParkBillOrder>> getParkBillInvoices(Integer page, Integer staffTypeStatus) {
        return service.getParkRecordListForInvoice(getToken(), page, staffTypeStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<InvoiceInfo> getInvoiceDetailInfo(String mobile) {
        return service.getInvoiceDetailInfo(getToken(), mobile)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<InvoiceInfo>> getUserInvoiceList(int page, int pageSize) {
        return service.getUserInvoiceList(getToken(), page, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<InvoiceURL> getInvoiceUrl(String plateListTree, Integer platform,
            String platformOrderNo, String plateName) {
        return service.getInvoiceURL(getToken(), plateListTree, platform,
                platformOrderNo, plateName)
                .compose(getMainThreadTransformer());
    }

    /**
     * Same request as loginByPassword, but with getBackgroundTransformer instead of the
     * main-thread one. Callers must not touch views directly from its subscriber.
     */
    public Single<LoginInfo> loginWithSession(String mobile, String password, Integer definedSessionType,
            String imgVerificationCode, Integer authType, String mobileDeviceId, String hardwareVersion) {
        return service.login(1, mobile, password,
                definedSessionType, null, null, null, null, null, imgVerificationCode,
                authType, 2, mobileDeviceId, hardwareVersion)
                .compose(getBackgroundTransformer());
    }

    public Single<Berth> getBerthInfo(Long pageStatus,
            List<String> locationAddress, int isFavorite) {
        return service.getRecommendBerthInfo(getToken(), pageStatus, locationAddress,
                isFavorite)
                .compose(getMainThreadTransformer());
    }

    public Single<ParkingBookOrBagCapacity> getBookOrBagCapacity(Long parkingId,
            List<String> unitTypes, int type) {
        return service.getParkingBerthType(getToken(), parkingId, unitTypes, type)
                .compose(getMainThreadTransformer());
    }

    public Single<BerthState> registerBerthByLocate(String berthRecordNo,
            String passwordAuthInfo, int businessAppId, long page,
            int hardwareVersion) {
        return service.registerBerthByLocate(getToken(), berthRecordNo, passwordAuthInfo,
                businessAppId, page, hardwareVersion)
                .compose(getMainThreadTransformer());
    }

    public Single<HikLock> getHikLock(String licensePlateNo) {
        return service.getLockDetailInfo(getToken(), licensePlateNo)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<HikLock>> getUserLockList(String cleanStrategy) {
        return service.getUserLockList(getToken(), cleanStrategy)
                .compose(getMainThreadTransformer());
    }

    public Single<HikLock> getLockInfoByCode(String lockControlSettingSave) {
        return service.getLockInfoByCode(getToken(), lockControlSettingSave)
                .compose(getMainThreadTransformer());
    }

    public Single<WxMiniProgramReqParam> getWxMiniProgramParam(String userStatus, String baseMsg,
            String recipeids) {
        return service.getWXCarServiceMiniProgramReqParams(getToken(), userStatus,
                baseMsg, recipeids)
                .compose(getMainThreadTransformer());
    }

    public Single<MerchantCoupon> getMerchantCouponRemainingQty(Integer plateCountry) {
        return service.getMerchantCouponRemainingQty(getToken(), plateCountry)
                .compose(getMainThreadTransformer());
    }

    public Single<MerchantCoupon> getMerchantCouponPurchaseableQty(Integer couponId) {
        return service.getMerchantCouponPurchaseableQty(getToken(), couponId)
                .compose(getMainThreadTransformer());
    }

    public Single<MerchantCoupon> getMerchantCouponInfo(Integer couponId) {
        return service.getMerchantCouponIssueInfo(getToken(), couponId)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<MerchantCoupon>> getMerchantCoupons(Integer page, Integer pageSize) {
        return service.getMerchantCouponPurchaseableList(getToken(), page, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<UnusableMerchantCouponList<MerchantCoupon>> getUnusableMerchantCoupons(Integer type,
            Integer page, Integer pageSize) {
        return service.getMerchantCouponBatchList(getToken(), type, page, pageSize)
                .compose(getMainThreadTransformer());
    }

    public Single<MerchantCoupon> giveCoupon(Integer page, String timeTypeCode, Integer enterpriseWechatState, String errMessage) {
        return service.giveCoupon(getToken(), page, timeTypeCode, enterpriseWechatState, errMessage)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createMerchantCouponOrder(Integer opType, Integer licensePlateCode,
            Integer userType) {
        return service.createMerchantCouponOrder(getToken(), opType, licensePlateCode,
                userType)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createBatchBillPayOrder(List<String> idCardNoList,
            Integer cancelBookUnitTypeStatus, String vehicleIdcardNum, Integer replacedIdcardNum) {
        return service.createBatchBillPayOrder(getToken(), idCardNoList,
                cancelBookUnitTypeStatus, vehicleIdcardNum, replacedIdcardNum)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> deleteBagPlate(List<String> ids, String value) {
        return service.deleteBagPlate(getToken(), ids, value)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> addBagPlate(List<String> ids, List<String> otherIds, String value) {
        return service.addBagPlate(getToken(), ids, otherIds, value)
                .compose(getMainThreadTransformer());
    }

    public Single<ParkingInfo> getParkingDetail(Long idsStatus) {
        return service.getParkingDetailInfo(getToken(), idsStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createBillPayOrder(String licensePlateList,
            Long orderNo, Integer checkValidityStatus, String feedbackStateTime, Integer recipeid) {
        return service.createBillPayOrder(getToken(), licensePlateList, orderNo,
                checkValidityStatus, feedbackStateTime, recipeid)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createBookOrder(Long id, String code, Integer type, Integer count,
            Integer unit, Integer channel, String extra) {
        return service.createBookOrder(getToken(), id, code, type, count, unit, channel, extra)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createBagOrder(Long parkingId, List<String> unitTypes, List<String> unitIds,
            Integer type, String plateNo, String startTime, Integer count, Integer unit,
            Integer channel, String extra) {
        return service.createBagOrder(getToken(), parkingId, unitTypes, unitIds, type, plateNo,
                startTime, count, unit, channel, extra)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> createCouponOrder(Integer orderNo, Integer orderKey) {
        return service.createCouponOrder(getToken(), orderNo, orderKey)
                .compose(getMainThreadTransformer());
    }

    public Single<OrderBean> rechargeOrder(Integer orderState, Integer orderType) {
        return service.rechargeOrder(getToken(), orderState, orderType)
                .compose(getMainThreadTransformer());
    }

    public Single<PaymentCapacity> getPaymentCapacity(Long merchNum, Integer cancelState) {
        return service.getPaymentCapacity(getToken(), merchNum, cancelState)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<PlateDeductionInfo>> getPlateDeduction(String plateNum,
            Integer isUnionPay) {
        return service.getAllPlateDeductionInfo(getToken(), plateNum, isUnionPay)
                .compose(getMainThreadTransformer());
    }

    public Single<PlateInfo> changeLicensePlate(Integer parkingNum, String feedbackDetail,
            Integer timeUnitType, Integer locationStatus) {
        return service.changeLicensePlate(getToken(), parkingNum, feedbackDetail,
                timeUnitType, locationStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<PlateInfo> bindLicensePlate(String userInfo, Integer currentPage) {
        return service.bindLicensePlate(getToken(), userInfo, currentPage)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<PlateInfo>> getPlateList() {
        return service.getAllPlateInfo(getToken()).compose(getMainThreadTransformer());
    }

    public Single<BaseBean> addLock(String orderTempNo,
            Integer feedbackStateTime, String parkingNum, String timeLimiter) {
        return service.addLock(getToken(), orderTempNo, feedbackStateTime,
                parkingNum, timeLimiter)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> getLeftParkingSpaceNum(String cleanStrategy) {
        return service
                .getLeftParkingSpaceNum(cleanStrategy)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> mapNearbySearch(String longitude, String latitude) {
        return service.mapNearbySearch(longitude, latitude)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> searchParkingListByKeyword(String longitude, String latitude, String radius, Integer page,
            Integer itemsPerPage) {
        return service.searchParkingListByKeyword(longitude, latitude, radius,
                page, itemsPerPage)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> getParkingListByBerthNum(String b_kw, String searchContent, String b_kwInputType) {
        return service.getParkingListByBerthNum(getToken(), b_kw, searchContent,
                b_kwInputType)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> getAssociatedParkingList(Long parkingRecordAppStatus,
            Integer parkingRecordPayQrCodeStatus) {
        return service
                .getAssociatedParkingList(getToken(), parkingRecordAppStatus,
                        parkingRecordPayQrCodeStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> mapNearbySearchPro(String longitude, String latitude,
            Integer itemsPerPage, String page, Integer radius, Integer parkingRecordPayQrCodeStatus) {
        return service
                .mapNearbySearchPro(longitude, latitude, itemsPerPage, page,
                        radius, parkingRecordPayQrCodeStatus)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkingInfo>> getRecommendBookableParkingList() {
        return service.getRecommendBookableParkingList(getToken())
                .compose(getMainThreadTransformer());
    }

    /**
     * The service takes feedbackId before message, the reverse of this method's parameters. Keep
     * that order when editing.
     */
    public Single<ParkRecordInfo> getParkRecords(String message, Long feedbackId,
            Long page, Integer code, String errMessage) {
        return service.getParkRecordDetailInfo(getToken(), feedbackId, message, page,
                code, errMessage)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<ParkRecordInfo>> getParkRecordPage(Integer page, Integer ifScanStatus, Integer pageIndex) {
        return service.getParkRecordList(getToken(), page, ifScanStatus, pageIndex)
                .compose(getMainThreadTransformer());
    }

    public Single<FeedbackParkRecordList<ParkRecordInfo>> getParkRecordFeedback(Integer feedbackType, Integer parkingFloorNum, Integer cycle) {
        return service.getParkRecordListForFeedback(getToken(), feedbackType,
                parkingFloorNum, cycle)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> cancelBagOrder(String feedbackStateTime,
            Long orChCanMemberCardNum, String feedbackRemark) {
        return service.cancelBagOrder(getToken(), feedbackStateTime,
                orChCanMemberCardNum, feedbackRemark)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> resendInvoiceBySms(String recordNo, Long id) {
        return service.resendInvoiceBySms(getToken(), recordNo, id)
                .compose(getMainThreadTransformer());
    }

    public Single<BaseBean> submitInvoice(Integer userInfo, Integer categoryId, String vehicleNo,
            String unitName, String unitCode, String address,
            String bankInfo, String cName, String unionId,
            String plateInfo, Long feedbackType, Long feedBackType,
            String mobileDeviceId) {
        return service.submitInvoice(getToken(), userInfo, categoryId, vehicleNo,
                unitName, unitCode, address, bankInfo, cName, unionId,
                plateInfo, feedbackType, feedBackType, mobileDeviceId)
                .compose(getMainThreadTransformer());
    }

    public Single<Feedback> getFeedbackDetail(Long berthRecordNo) {
        return service.getFeedBackRecordDetailInfo(getToken(), berthRecordNo)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<Feedback>> getFeedbackPage(long page, int pageSize) {
        return service
                .getFeedbackRecordList(getToken(), page, pageSize)
                .compose(getMainThreadTransformer());
    }

    /**
     * Sends no session token. The service receives state before id, not in this method's parameter
     * order.
     */
    public Single<BaseBean> submitFeedback(String recordNo, Long id, Integer state) {
        return service.submitFeedback(recordNo, state, id)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<NingGuoInvoiceOrder>> getNingGuoInvoiceOrders(Long functionError, Integer code) {
        return service.getInvoiceableBillRecord(getToken(), functionError, code)
                .compose(getMainThreadTransformer());
    }

    public Single<NingGuoInvoiceDetailInfo> getNingGuoDetail(Long numberString) {
        return service.getInvoiceDetail(getToken(), numberString)
                .compose(getMainThreadTransformer());
    }

    public Single<ApiResponse<NingGuoInvoiceRecordInfo>> getNingGuoInvoices(Long page, Integer onlyIndexRuns) {
        return service.getInvoiceRecords(getToken(), page, onlyIndexRuns)
                .compose(getMainThreadTransformer());
    }

    public Single<ZigbeeState> getZigbeeState(Long gender, String errMessage) {
        return service.getZigbeeLockState(getToken(), gender, errMessage)
                .compose(getMainThreadTransformer());
    }

    /**
     * Public, so code can bypass buildRetrofit and get a separate instance. It then uses whatever
     * context is passed, not necessarily the application context.
     */
    public CloudApi(Context context) {
        super(context);
        context2 = context;
        // The service proxy is created once per instance, so all calls share the factory's
        // configuration.
        service = createService(MobileApi.class);
    }

    public Context getContext() {
        return context2;
    }

    // Signed form fields: token, timestamp, random value and signature over them plus the extra pairs
    public RequestBody[] buildMultipartBody(String[] keys, String[] values) {
        String token = getToken();
        // Milliseconds since the epoch, as decimal text. The same string is both signed and sent,
        // so they always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String randomString = String.valueOf(SignUtils.nextRandom());

        Map<String, String> params = new HashMap<>();
        // The signed names are "sr", "ts" and "token". A caller key equal to one of them
        // overwrites it in the map, so the signature then covers a different value than the part
        // actually sent.
        params.put("sr", randomString);
        params.put("ts", timestamp);
        params.put("token", token);
        // HashMap keeps no order and a repeated key keeps only its last value. Any ordering the
        // signature needs is left to SignUtils.sign.
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }

        // The signature is computed after all pairs are in the map. Adding a pair after this line
        // would leave it unsigned.
        String sign = SignUtils.sign(getContext(), params);

        // Fixed order: 0 token, 1 timestamp, 2 random, 3 signature. uploadPicture and changeAvatar
        // index by position.
        RequestBody[] requestBody = new RequestBody[4];
        requestBody[0] = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        requestBody[1] = RequestBody.create(MediaType.parse("multipart/form-data"), timestamp);
        requestBody[2] = RequestBody.create(MediaType.parse("multipart/form-data"), randomString);
        requestBody[3] = RequestBody.create(MediaType.parse("multipart/form-data"), sign);

        return requestBody;
    }

    public Single<PicInfo> uploadPicture(File file) {
        // No extra pairs, so only the token, timestamp and random value are signed.
        RequestBody[] parts = buildMultipartBody(new String[0], new String[0]);
        // The form field is "picture" and the file name is the file's own name. The file is read
        // when the body is written, so it must still exist then.
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));

        return service.uploadPicture(parts[0], parts[1], parts[2], parts[3], body)
                .compose(getMainThreadTransformer());
    }
}
