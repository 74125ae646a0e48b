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

import f.a.u;

import i.a0;
import i.f0;
import i.z;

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
    public u<AppConfigInfo> getAppConfig() {
        // The same fixed identifier is sent here and in getCustomerService; change both together.
        return service.getAppConfigInfo("wingMan")
                .a(getMainThreadTransformer());
    }

    public u<CustomerServiceInfo> getCustomerService() {
        return service.getCustomerServiceInfo("wingMan")
                .a(getMainThreadTransformer());
    }

    /**
     * Sent without the session token, like the city list, registration, login and the map
     * searches. These work before login.
     */
    public u<ApiResponse<AdvertisingInfo>> getAdvertising(String city) {
        return service.getAdvertisingList(city).a(getMainThreadTransformer());
    }

    public u<ApiResponse<CityInfo>> getCityPage(Integer cityLevel) {
        return service.getCityList(cityLevel).a(getMainThreadTransformer());
    }

    /**
     * Uses the current session token. If nobody is logged in, an empty token is sent.
     */
    public u<QRCodeResultBean> scanQrCode(String scannedQr) {
        return service.extractQRCode(getToken(), scannedQr)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> getVehicleRecord(String bookRecordNo,
            String feedbackInfo) {
        return service.getVehicleRecord(getToken(), bookRecordNo, feedbackInfo)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> submitFeedback(String bookRecordNo, Long feedBackType,
            int feedbackState, String feedbackStateTime, String feedbackRemark,
            String pictureUrl) {
        return service.submitBillComplain(getToken(), bookRecordNo, feedBackType,
                feedbackState, feedbackStateTime, feedbackRemark, pictureUrl)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkingFloorInfo>> getParkingFloors(Long berthNum, Integer needBerthState, List<String> unitType, int needFloorState) {
        return service.getParkingFloorList(getToken(), berthNum, needBerthState, unitType, needFloorState)
                .a(getMainThreadTransformer());
    }

    public u<OrderState> getOrderState(String code, Integer orderType) {
        return service.isOrderEffect(getToken(), code, orderType)
                .a(getMainThreadTransformer());
    }

    public u<RegisteredBerthInfo> getRegisteredBerth() {
        return service.hasRegisteredBerth(getToken()).a(getMainThreadTransformer());
    }

    public u<ParkInResult> parkIn(long berthNo, String berthCode, String feedbackInfo,
            int residueTime, int timeUnit) {
        return service.registerBerthByInput(getToken(), berthNo, berthCode, feedbackInfo, residueTime, timeUnit)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> checkPlate(String mobile, String businessAppId) {
        return service.addLockBeneficiaryByPhone(getToken(), mobile, businessAppId)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> unbindPlate(String mobile, String mobileDeviceId) {
        return service.cancelBookOrder(getToken(), mobile, mobileDeviceId)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> updatePlateOwner(String mobileCode, Integer businessTypeId) {
        return service.deleteLockBeneficiary(getToken(), mobileCode, businessTypeId)
                .a(getMainThreadTransformer());
    }

    public u<RegisteredState> getRegisteredState(String deviceToken) {
        return service.isAccountRegistered(deviceToken)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> getAccountByCode(String mobile) {
        return service.getVerificationCode(mobile).a(getMainThreadTransformer());
    }

    public u<BaseBean> updateLockPassword(String phone, String verificationCode) {
        return service.submitVerificationCode(phone, verificationCode)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> registerUser(String mobile, String imgVerificationCode,
            String imgCaptchaCode) {
        return service
                .register(mobile, imgVerificationCode, imgCaptchaCode)
                .a(getMainThreadTransformer());
    }

    /**
     * The login variants share one service call. The first argument selects the mode: 1 password,
     * 2 verification code, 3 WeChat code. Fields the mode does not use are sent as null.
     */
    public u<LoginInfo> loginByPassword(String mobile, String password,
            Integer definedSessionType, String imgVerificationCode, Integer authType,
            String mobileDeviceId, String hardwareVersion) {
        // The twelfth argument is always 2 in every login variant. Keep it in step with the others
        // if it changes.
        return service.login(1, mobile,
                password, definedSessionType, null, null, null, null,
                null, imgVerificationCode, authType,
                2, mobileDeviceId, hardwareVersion)
                .a(getMainThreadTransformer());
    }

    public u<LoginInfo> loginByTicket(String mobile, String verificationCode,
            String imgVerificationCode, Integer authType, String mobileDeviceId, String hardwareVersion) {
        // Mode 2 sends no password; the SMS code goes in the slot that mode 3 also uses.
        return service.login(2, mobile, null,
                null, verificationCode, null, null, null, null,
                imgVerificationCode, authType, 2,
                mobileDeviceId, hardwareVersion)
                .a(getMainThreadTransformer());
    }

    public u<LoginInfo> loginByCode(Integer wechatAuthType, String wxCode,
            String mobile, String verificationCode, String wxNickname, String wxAvatarUrl,
            String imgVerificationCode, Integer authType, String mobileDeviceId, String hardwareVersion) {
        // Mode 3 fills the WeChat fields (auth type, code, nickname, avatar) in addition to the
        // phone and SMS code.
        return service
                .login(3, mobile, null, null,
                        verificationCode, wechatAuthType, wxCode, wxNickname,
                        wxAvatarUrl, imgVerificationCode, authType,
                        2, mobileDeviceId, hardwareVersion)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> resetPassword(String password, String rePassword,
            String code) {
        return service.changeLockInfo(getToken(), password, rePassword, code)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> resetPasswordBySms(String code, String imgVerificationCode) {
        return service.resetPassword(code, imgVerificationCode)
                .a(getMainThreadTransformer());
    }

    public u<VariousInfo> getVariousInfo() {
        return service.getVariousInfo(getToken()).a(getMainThreadTransformer());
    }

    public u<BaseBean> updateNickname(String repassword, String code) {
        return service.resendInvoiceByEmail(getToken(), repassword, code)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> checkAccount(String code, String repassword) {
        return service.changePhone(getToken(), code, repassword)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> getUserProfile() {
        return service.deleteAccount(getToken()).a(getMainThreadTransformer());
    }

    /**
     * The four parts must come from buildMultipartBody in its order (token, timestamp, random,
     * signature). Otherwise the server checks the signature against the wrong fields.
     */
    public u<BaseBean> uploadParts(f0 token, f0 timestamp, f0 random, f0 sign, a0.c_2 avatar) {
        return service.changeAvatar(token, timestamp, random, sign, avatar)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> updateProfile(String username, String code, String repassword, Integer phone) {
        return service.changeUserInfo(getToken(), username, code, repassword, phone)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<Coupon>> getCouponPage(String name, Integer businessType, Integer locationCode) {
        return service.getUserCouponList(getToken(), name, businessType, locationCode)
                .a(getMainThreadTransformer());
    }

    public u<DeductionSortInfo> getDeductionSort(Integer page) {
        return service.getOrderedDeductionList(getToken(), page)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> submitPlateDeduction(Integer paymentStatus, String licensePlate, String orderNo,
            String payChannelKey, Integer status) {
        return service.requestWithdrawal(getToken(), paymentStatus, licensePlate, orderNo, payChannelKey, status)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<AuthAccountInfo>> getAuthAccount() {
        return service.getAuthBindInfo(getToken()).a(getMainThreadTransformer());
    }

    public u<AutoDeductionState> getAutoDeductionState(String plateNo,
            Integer page) {
        return service.changeBalanceAutoDeductionState(getToken(), plateNo, page)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> submitComplaint(String username, Integer rePassword, Integer notice) {
        return service.changeAuthBindState(getToken(), username, rePassword, notice)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<MonitoredVehicleInfo>> getMonitoredVehicles(Integer page, Integer status,
            Integer businessTypeStatus, Integer pageStatus,
            String keyword) {
        return service.getMonitoredPlateList(getToken(), page, status, businessTypeStatus, pageStatus, keyword)
                .a(getMainThreadTransformer());
    }

    public u<HikLockConfigureInfo> getLockConfig(String vehicleIdcardNum) {
        return service.getLockShareConfiguration(getToken(), vehicleIdcardNum)
                .a(getMainThreadTransformer());
    }

    public u<WithdrawableAmountInfo> getWithdrawableAmount() {
        return service.getWithdrawableAmountInfo(getToken())
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> submitRefund(String vehicleIdcardNum, Integer refundAmount,
            Integer addFeedback, String replacedIdcardNum) {
        return service.setLockShareConfiguration(getToken(), vehicleIdcardNum, refundAmount, addFeedback, replacedIdcardNum)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> getBerthStatus(Long berthState) {
        return service.deleteParkingLotCollection(getToken(), berthState)
                .a(getMainThreadTransformer());
    }

    public u<VehicleInfo> getVehicles(Integer pageSize) {
        return service.getUseableVehicleInfoList(getToken(), pageSize)
                .a(getMainThreadTransformer());
    }

    public u<VehicleInfo> getVehicleDetail(Integer vehicleCertificationState) {
        return service.getUserVehicleDetailInfo(getToken(), vehicleCertificationState)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<BagPlateInfo>> getBagPlate(Long categoryId) {
        return service.getBagPlateSelectionList(getToken(), categoryId)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<PlateInfo>> getPlateByNumber(String plateCode) {
        return service.getBagOrderPlateList(getToken(), plateCode)
                .a(getMainThreadTransformer());
    }

    public u<BerthBusiCapacity> getBerthBusiCapacity(Long berthMerchNo, Integer orderCategoryHeader) {
        return service.getParkingBerthBusiCapacity(getToken(), berthMerchNo, orderCategoryHeader)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> deleteLocationByKey(String berthNo) {
        return service.deleteLock(getToken(), berthNo).a(getMainThreadTransformer());
    }

    public u<BaseBean> submitByCode(String code) {
        return service.submitByCode(getToken(), code).a(getMainThreadTransformer());
    }

    public u<ApiResponse<BagOrderInfo>> getBagOrderInfo(Integer categoryId) {
        return service.getUserBagList(getToken(), categoryId)
                .a(getMainThreadTransformer());
    }

    public u<BagOrderDetail> getBagOrderDetail(Integer type, String orderNo) {
        return service.getBagOrderDetail(getToken(), type, orderNo)
                .a(getMainThreadTransformer());
    }

    public u<AccountDeleteCheckList> getAccountDeleteStatus() {
        return service.accountDeleteCheckResult(getToken())
                .a(getMainThreadTransformer());
    }

    public u<AccountDeleteCheckList> getAccountDeleteCheckList() {
        return service.getAccountDeleteCheckList(getToken())
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<BagPackage>> getBagPackages(String berthRecordNo,
            Long feedBackType, Integer unitIdStatus,
            List<String> unitTypes, List<String> unitIds) {
        return service.getBagPackageInfo(getToken(), berthRecordNo, feedBackType,
                unitIdStatus, unitTypes, unitIds)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<BargainInfo>> getBargains(Integer pageSize, Integer page,
            Integer pageStatus) {
        return service.getUserBargainList(getToken(), pageSize, page, pageStatus)
                .a(getMainThreadTransformer());
    }

    public u<BagOrderCancelPreviewInfo> getBagCancelPreview(String bookOrdersNo,
            Long orderKey) {
        return service.previewBagOrderCancelResult(getToken(), bookOrdersNo, orderKey)
                .a(getMainThreadTransformer());
    }

    public u<BalanceRechargeInfo> getBalanceRecharge() {
        return service.getRechargePackageInfo(getToken())
                .a(getMainThreadTransformer());
    }

    public u<HikLockBeneficiaryShareInfo> getBeneficiaryShare(String categoryId) {
        return service.getLockShareInfo(getToken(), categoryId)
                .a(getMainThreadTransformer());
    }

    public u<BookOrderCancelPreviewInfo> getBookCancelPreview(String bookOrdersNo) {
        return service.previewBookOrderCancelResult(getToken(), bookOrdersNo)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<BookOrderInfo>> getBookOrders(Integer dateType, Integer page, Integer orderTypeStatus) {
        return service.getBookOrderList(getToken(), dateType, page, orderTypeStatus)
                .a(getMainThreadTransformer());
    }

    public u<BookOrderInfo> getBookOrderDetail(String orderNo) {
        return service.getBookOrderDetailInfo(getToken(), orderNo)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<BasePackage>> getBasePackage(Long parkingId) {
        return service.getBookPackageInfo(getToken(), parkingId)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> updateBookOrder(Integer cancelState, String page, String extra) {
        return service.submitVehicleCertification(getToken(), cancelState, page, extra)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> updateState(Integer type, Integer state, String value) {
        return service.updateState(getToken(), type, state, value)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> submitRecord(Integer type, String recordNo, Long id, String remark) {
        return service.submitRecord(getToken(), type, recordNo, id, remark)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> createCollectCount(Long page) {
        return service.collectParkingLot(getToken(), page)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> updateById(Long id, String value) {
        return service.updateById(getToken(), id, value)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> updateByIdAndType(Long id, String value, Integer type) {
        return service.updateByIdAndType(getToken(), id, value, type)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<Collection>> getCollections(Integer groupByAllCatPageNum, Integer groupByAllCatPageSize) {
        return service.getParkingLotCollectionList(getToken(), groupByAllCatPageNum, groupByAllCatPageSize)
                .a(getMainThreadTransformer());
    }

    public u<ChooseCouponListInfo> getCouponChoices(String berthErrorDetail,
            Long couponPageNo, Integer cancelOrderFlag) {
        return service.getBillUsableCouponList(getToken(), berthErrorDetail,
                couponPageNo, cancelOrderFlag)
                .a(getMainThreadTransformer());
    }

    public u<BillComplainInfo> getBillComplain(String time, Long orderRemark) {
        return service.getBillComplainDetailInfo(getToken(), time, orderRemark)
                .a(getMainThreadTransformer());
    }

    public u<HikLockShareCodeInfo> getShareCode(String licensePlateNo, Integer objectType) {
        return service.getLockShareCode(getToken(), licensePlateNo, objectType)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> bindPlate(Integer passwordAuthInfo, String currentContentStatus, String claimTypeStatus) {
        return service.registerMobileDevice(passwordAuthInfo, currentContentStatus, claimTypeStatus)
                .a(getMainThreadTransformer());
    }

    public u<BillComplainInfo> getComplainInfo(String userInfo, Long orderRemarkList) {
        return service.getBillComplainInfo(getToken(), userInfo, orderRemarkList)
                .a(getMainThreadTransformer());
    }

    public u<InvoiceInfo> getInvoiceByCode(String activeUserCode, String mobile) {
        return service.getInvoiceDetailByNo(getToken(), activeUserCode, mobile)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<InvoiceInfo>> getInvoicePage(int page, int pageSize) {
        return service.getMerchantInvoiceList(getToken(), page, pageSize)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<InvoiceBagOrder>> getInvoiceBagOrders(Integer pageSize, Integer page) {
        return service.getBagOrderListForInvoice(getToken(), pageSize, page)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<InvoiceBookOrder>> getBookInvoices(Integer page, Integer firstIdentityVerificationStatus) {
        return service.getBookOrderListForInvoice(getToken(), page, firstIdentityVerificationStatus)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<InvoiceMerchantCouponOrder>> getMerchantInvoices(Integer page, Integer page2) {
        return service.getMerchantCouponOrderListForInvoice(getToken(), page, page2)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<InvoiceParkBillOrder>> getParkBillInvoices(Integer page, Integer staffTypeStatus) {
        return service.getParkRecordListForInvoice(getToken(), page, staffTypeStatus)
                .a(getMainThreadTransformer());
    }

    public u<InvoiceInfo> getInvoiceByNo(String mobile) {
        return service.getInvoiceDetailInfo(getToken(), mobile)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<InvoiceInfo>> getBagInvoices(int page, int pageSize) {
        return service.getUserInvoiceList(getToken(), page, pageSize)
                .a(getMainThreadTransformer());
    }

    public u<InvoiceURL> getInvoiceUrl(String plateListTree, Integer platform,
            String platformOrderNo, String plateName) {
        return service.getInvoiceURL(getToken(), plateListTree, platform,
                platformOrderNo, plateName)
                .a(getMainThreadTransformer());
    }

    /**
     * Same request as loginByPassword, but with getBackgroundTransformer instead of the
     * main-thread one. Callers must not touch views directly from its subscriber.
     */
    public u<LoginInfo> loginWithSession(String mobile, String password, Integer definedSessionType,
            String imgVerificationCode, Integer authType, String mobileDeviceId, String hardwareVersion) {
        return service.login(1, mobile, password,
                definedSessionType, null, null, null, null, null, imgVerificationCode,
                authType, 2, mobileDeviceId, hardwareVersion)
                .a(getBackgroundTransformer());
    }

    public u<Berth> getBerthInfo(Long pageStatus,
            List<String> locationAddress, int isFavorite) {
        return service.getRecommendBerthInfo(getToken(), pageStatus, locationAddress,
                isFavorite)
                .a(getMainThreadTransformer());
    }

    public u<ParkingBookOrBagCapacity> getBookOrBagCapacity(Long parkingId,
            List<String> unitTypes, int type) {
        return service.getParkingBookOrBagCapacity(getToken(), parkingId, unitTypes, type)
                .a(getMainThreadTransformer());
    }

    public u<BerthState> getBerthState(String berthRecordNo,
            String passwordAuthInfo, int businessAppId, long page,
            int hardwareVersion) {
        return service.getBerthState(getToken(), berthRecordNo, passwordAuthInfo,
                businessAppId, page, hardwareVersion)
                .a(getMainThreadTransformer());
    }

    public u<HikLock> getHikLock(String licensePlateNo) {
        return service.getLockDetailInfo(getToken(), licensePlateNo)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<HikLock>> getHikLockByCode(String cleanStrategy) {
        return service.getUserLockList(getToken(), cleanStrategy)
                .a(getMainThreadTransformer());
    }

    public u<HikLock> getHikLockStatus(String lockControlSettingSave) {
        return service.getLockInfoByCode(getToken(), lockControlSettingSave)
                .a(getMainThreadTransformer());
    }

    public u<WxMiniProgramReqParam> getWxMiniProgramParam(String userStatus, String baseMsg,
            String recipeids) {
        return service.getWXCarServiceMiniProgramReqParams(getToken(), userStatus,
                baseMsg, recipeids)
                .a(getMainThreadTransformer());
    }

    public u<MerchantCoupon> getCouponDetail(Integer plateCountry) {
        return service.getMerchantCouponRemainingQty(getToken(), plateCountry)
                .a(getMainThreadTransformer());
    }

    public u<MerchantCoupon> getMerchantCouponDetail(Integer couponId) {
        return service.getMerchantCouponDetail(getToken(), couponId)
                .a(getMainThreadTransformer());
    }

    public u<MerchantCoupon> getMerchantCouponInfo(Integer couponId) {
        return service.getMerchantCouponInfo(getToken(), couponId)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<MerchantCoupon>> getMerchantCoupons(Integer page, Integer pageSize) {
        return service.getMerchantCouponList(getToken(), page, pageSize)
                .a(getMainThreadTransformer());
    }

    public u<UnusableMerchantCouponList<MerchantCoupon>> getUnusableMerchantCoupons(Integer type,
            Integer page, Integer pageSize) {
        return service.getUnusableMerchantCouponList(getToken(), type, page, pageSize)
                .a(getMainThreadTransformer());
    }

    public u<MerchantCoupon> getMerchantCoupon(Integer page, String timeTypeCode, Integer enterpriseWechatState, String errMessage) {
        return service.giveCoupon(getToken(), page, timeTypeCode, enterpriseWechatState, errMessage)
                .a(getMainThreadTransformer());
    }

    public u<OrderBean> getOrderByIds(Integer opType, Integer licensePlateCode,
            Integer userType) {
        return service.createMerchantCouponOrder(getToken(), opType, licensePlateCode,
                userType)
                .a(getMainThreadTransformer());
    }

    public u<OrderBean> getCouponOrders(List<String> idCardNoList,
            Integer cancelBookUnitTypeStatus, String vehicleIdcardNum, Integer replacedIdcardNum) {
        return service.createBatchBillPayOrder(getToken(), idCardNoList,
                cancelBookUnitTypeStatus, vehicleIdcardNum, replacedIdcardNum)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> submitIds(List<String> ids, String value) {
        return service.submitIds(getToken(), ids, value)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> submitIdLists(List<String> ids, List<String> otherIds, String value) {
        return service.submitIdLists(getToken(), ids, otherIds, value)
                .a(getMainThreadTransformer());
    }

    public u<ParkingInfo> getParkingDetail(Long idsStatus) {
        return service.getParkingDetailInfo(getToken(), idsStatus)
                .a(getMainThreadTransformer());
    }

    public u<OrderBean> getParkOrderDetail(String licensePlateList,
            Long orderNo, Integer checkValidityStatus, String feedbackStateTime, Integer recipeid) {
        return service.createBillPayOrder(getToken(), licensePlateList, orderNo,
                checkValidityStatus, feedbackStateTime, recipeid)
                .a(getMainThreadTransformer());
    }

    public u<OrderBean> createOrder(Long id, String code, Integer type, Integer count,
            Integer unit, Integer channel, String extra) {
        return service.createOrder(getToken(), id, code, type, count, unit, channel, extra)
                .a(getMainThreadTransformer());
    }

    public u<OrderBean> createBookOrder(Long parkingId, List<String> unitTypes, List<String> unitIds,
            Integer type, String plateNo, String startTime, Integer count, Integer unit,
            Integer channel, String extra) {
        return service.createBookOrder(getToken(), parkingId, unitTypes, unitIds, type, plateNo,
                startTime, count, unit, channel, extra)
                .a(getMainThreadTransformer());
    }

    public u<OrderBean> getOrderPage(Integer orderNo, Integer orderKey) {
        return service.createCouponOrder(getToken(), orderNo, orderKey)
                .a(getMainThreadTransformer());
    }

    public u<OrderBean> getOrdersByStatus(Integer orderState, Integer orderType) {
        return service.rechargeOrder(getToken(), orderState, orderType)
                .a(getMainThreadTransformer());
    }

    public u<PaymentCapacity> getPaymentCapacity(Long merchNum, Integer cancelState) {
        return service.getPaymentCapacity(getToken(), merchNum, cancelState)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<PlateDeductionInfo>> getPlateDeduction(String plateNum,
            Integer isUnionPay) {
        return service.getAllPlateDeductionInfo(getToken(), plateNum, isUnionPay)
                .a(getMainThreadTransformer());
    }

    public u<PlateInfo> getPlateInfo(Integer parkingNum, String feedbackDetail,
            Integer timeUnitType, Integer locationStatus) {
        return service.changeLicensePlate(getToken(), parkingNum, feedbackDetail,
                timeUnitType, locationStatus)
                .a(getMainThreadTransformer());
    }

    public u<PlateInfo> getPlateStatus(String userInfo, Integer currentPage) {
        return service.bindLicensePlate(getToken(), userInfo, currentPage)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<PlateInfo>> getPlateList() {
        return service.getAllPlateInfo(getToken()).a(getMainThreadTransformer());
    }

    public u<BaseBean> getPlateState(String orderTempNo,
            Integer feedbackStateTime, String parkingNum, String timeLimiter) {
        return service.queryPlate(getToken(), orderTempNo, feedbackStateTime,
                parkingNum, timeLimiter)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkingInfo>> getParkingByNo(String cleanStrategy) {
        return service
                .getLeftParkingSpaceNum(cleanStrategy)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkingInfo>> getParkingByCode(String longitude, String latitude) {
        return service.mapNearbySearch(longitude, latitude)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkingInfo>> getParkingByRange(String longitude, String latitude, String radius, Integer page,
            Integer itemsPerPage) {
        return service.searchParkingListByKeyword(longitude, latitude, radius,
                page, itemsPerPage)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkingInfo>> getParkingPage(String b_kw, String searchContent, String b_kwInputType) {
        return service.getParkingListByBerthNum(getToken(), b_kw, searchContent,
                b_kwInputType)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkingInfo>> getParkingInfo(Long parkingRecordAppStatus,
            Integer parkingRecordPayQrCodeStatus) {
        return service
                .getAssociatedParkingList(getToken(), parkingRecordAppStatus,
                        parkingRecordPayQrCodeStatus)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkingInfo>> getParkingList(String longitude, String latitude,
            Integer itemsPerPage, String page, Integer radius, Integer parkingRecordPayQrCodeStatus) {
        return service
                .mapNearbySearchPro(longitude, latitude, itemsPerPage, page,
                        radius, parkingRecordPayQrCodeStatus)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkingInfo>> getParkingSummary() {
        return service.getRecommendBookableParkingList(getToken())
                .a(getMainThreadTransformer());
    }

    /**
     * The service takes feedbackId before message, the reverse of this method's parameters. Keep
     * that order when editing.
     */
    public u<ParkRecordInfo> getParkRecords(String message, Long feedbackId,
            Long page, Integer code, String errMessage) {
        return service.getParkRecordDetailInfo(getToken(), feedbackId, message, page,
                code, errMessage)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<ParkRecordInfo>> getParkRecordPage(Integer page, Integer ifScanStatus, Integer pageIndex) {
        return service.getParkRecordList(getToken(), page, ifScanStatus, pageIndex)
                .a(getMainThreadTransformer());
    }

    public u<FeedbackParkRecordList<ParkRecordInfo>> getParkRecordFeedback(Integer feedbackType, Integer parkingFloorNum, Integer cycle) {
        return service.getParkRecordListForFeedback(getToken(), feedbackType,
                parkingFloorNum, cycle)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> bindBerth(String feedbackStateTime,
            Long orChCanMemberCardNum, String feedbackRemark) {
        return service.cancelBagOrder(getToken(), feedbackStateTime,
                orChCanMemberCardNum, feedbackRemark)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> updateRecord(String recordNo, Long id) {
        return service.updateRecord(getToken(), recordNo, id)
                .a(getMainThreadTransformer());
    }

    public u<BaseBean> submitBagOrder(Integer userInfo, Integer categoryId, String vehicleNo,
            String unitName, String unitCode, String address,
            String bankInfo, String cName, String unionId,
            String plateInfo, Long feedbackType, Long feedBackType,
            String mobileDeviceId) {
        return service.submitInvoice(getToken(), userInfo, categoryId, vehicleNo,
                unitName, unitCode, address, bankInfo, cName, unionId,
                plateInfo, feedbackType, feedBackType, mobileDeviceId)
                .a(getMainThreadTransformer());
    }

    public u<Feedback> getFeedbackDetail(Long berthRecordNo) {
        return service.getFeedBackRecordDetailInfo(getToken(), berthRecordNo)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<Feedback>> getFeedbackPage(long page, int pageSize) {
        return service
                .getFeedbackRecordList(getToken(), page, pageSize)
                .a(getMainThreadTransformer());
    }

    /**
     * Sends no session token. The service receives state before id, not in this method's parameter
     * order.
     */
    public u<BaseBean> submitFeedbackState(String recordNo, Long id, Integer state) {
        return service.submitFeedbackState(recordNo, state, id)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<NingGuoInvoiceOrder>> getNingGuoInvoiceOrders(Long functionError, Integer code) {
        return service.getInvoiceableBillRecord(getToken(), functionError, code)
                .a(getMainThreadTransformer());
    }

    public u<NingGuoInvoiceDetailInfo> getNingGuoDetail(Long numberString) {
        return service.getInvoiceDetail(getToken(), numberString)
                .a(getMainThreadTransformer());
    }

    public u<ApiResponse<NingGuoInvoiceRecordInfo>> getNingGuoInvoices(Long page, Integer onlyIndexRuns) {
        return service.getInvoiceRecords(getToken(), page, onlyIndexRuns)
                .a(getMainThreadTransformer());
    }

    public u<ZigbeeState> getZigbeeState(Long gender, String errMessage) {
        return service.getZigbeeLockState(getToken(), gender, errMessage)
                .a(getMainThreadTransformer());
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
    public f0[] buildMultipartBody(String[] keys, String[] values) {
        String token = getToken();
        // Milliseconds since the epoch, as decimal text. The same string is both signed and sent,
        // so they always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String randomString = String.valueOf(SignUtils.random());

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

        // Fixed order: 0 token, 1 timestamp, 2 random, 3 signature. uploadPicture and uploadParts
        // index by position.
        f0[] requestBody = new f0[4];
        requestBody[0] = f0.create(z.b("multipart/form-data"), token);
        requestBody[1] = f0.create(z.b("multipart/form-data"), timestamp);
        requestBody[2] = f0.create(z.b("multipart/form-data"), randomString);
        requestBody[3] = f0.create(z.b("multipart/form-data"), sign);

        return requestBody;
    }

    public u<PicInfo> uploadPicture(File file) {
        // No extra pairs, so only the token, timestamp and random value are signed.
        f0[] parts = buildMultipartBody(new String[0], new String[0]);
        // The form field is "picture" and the file name is the file's own name. The file is read
        // when the body is written, so it must still exist then.
        a0.c_2 body = a0.c_2.a("picture", file.getName(),
                f0.create(file, z.b("image/*")));

        return service.uploadPicture(parts[0], parts[1], parts[2], parts[3], body)
                .a(getMainThreadTransformer());
    }
}
