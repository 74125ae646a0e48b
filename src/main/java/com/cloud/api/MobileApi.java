/*
 * Declares the HTTP contract between the mobile client and its backend as a Retrofit service
 * interface. Each method is bound to one POST path under v1/mobile or v2/mobile, resolved against
 * the base URL the Retrofit instance is built with. All but two methods send their arguments as
 * form-urlencoded fields. The two image methods send multipart parts instead. Every reply is
 * decoded into a ResponseEnvelope wrapping either a single bean or a list wrapper such as
 * ApiResponse, and is delivered as an RxJava Single that emits one value or one error. The
 * interface keeps no state, so each method stands alone and any call order comes from the callers.
 */
package com.cloud.api;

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
import com.cloud.api.response.ResponseEnvelope;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MobileApi {
    /**
     * signTrigger is the only field. When it is null, Retrofit drops it and the request goes out
     * with an empty form body. Like several lookups below, it sends no token field.
     */
    @POST("v1/mobile/getCityList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<CityInfo>>> getCityList(@Field("signTrigger") Integer signTrigger);

    /**
     * Sends the same three device fields that login also carries at the end of its parameter list.
     */
    @POST("v1/mobile/registerMobileDevice")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> registerMobileDevice(@Field("deviceType") Integer deviceType, @Field("deviceId") String deviceId,
                                                   @Field("deviceName") String deviceName);

    /**
     * Carries fourteen fields. Any argument passed as null is left out of the form, so one method
     * can send different subsets. Values are percent-encoded into the body, so an account or
     * password containing '&' or '=' cannot break the form.
     */
    @POST("v1/mobile/login")
    @FormUrlEncoded
    Single<ResponseEnvelope<LoginInfo>> login(@Field("loginChannel") Integer loginChannel, @Field("account") String account,
                                     @Field("password") String password, @Field("passwordType") Integer passwordType,
                                     @Field("verificationCode") String verificationCode, @Field("authType") Integer authType,
                                     @Field("authId") String authId, @Field("avatarUrl") String avatarUrl,
                                     @Field("nickName") String nickName, @Field("cityName") String cityName,
                                     @Field("loginType") Integer loginType,@Field("deviceType") Integer deviceType,
                                     @Field("deviceId") String deviceId, @Field("deviceName") String deviceName);

    /**
     * Keyed only by cityName, with no token. It returns a list wrapper rather than a single bean.
     */
    @POST("v1/mobile/getAdvertisingList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<AdvertisingInfo>>> getAdvertisingList(@Field("cityName") String cityName);

    /**
     * batchId is an Integer here and in the other merchant-coupon batch calls. The reply is a
     * single MerchantCoupon, the same type the quantity lookups decode into.
     */
    @POST("v1/mobile/getMerchantCouponIssueInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<MerchantCoupon>> getMerchantCouponIssueInfo(@Field("token") String token,
                                                               @Field("batchId") Integer batchId);

    /**
     * lastId is an Integer on this list. The feedback list and the ocs invoice lists use Long, so
     * callers must pass the boxed type each signature names.
     */
    @POST("v1/mobile/getMerchantInvoiceList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<InvoiceInfo>>> getMerchantInvoiceList(@Field("token") String token, @Field("lastId") Integer lastId,
                                                                     @Field("pageSize") Integer pageSize);

    /**
     * Returns an OrderBean, as createBookOrder, createBagOrder, createBillPayOrder,
     * createCouponOrder and rechargeOrder do. The client applies no range check to count or
     * payType.
     */
    @POST("v1/mobile/createMerchantCouponOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<OrderBean>> createMerchantCouponOrder(@Field("token") String token, @Field("batchId") Integer batchId,
                                                         @Field("count") Integer count, @Field("payType") Integer payType);

    /**
     * Paging sends lastPlateState alongside lastId and pageSize. A null searchKey is simply
     * omitted, so the same call serves both plain listing and searching.
     */
    @POST("v1/mobile/getMonitoredPlateList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<MonitoredVehicleInfo>>> getMonitoredPlateList(@Field("token") String token, @Field("lastId") Integer lastId,
                                                                                @Field("lastPlateState") Integer lastPlateState, @Field("pageSize") Integer pageSize,
                                                                                @Field("requestType") Integer requestType, @Field("searchKey") String searchKey);

    /**
     * order is a single String, so the caller must serialize the whole sequence into one value
     * before calling. getOrderedDeductionList takes the same Integer plateId.
     */
    @POST("v1/mobile/setCustomDeductionOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> setCustomDeductionOrder(@Field("token") String token, @Field("plateId") Integer plateId,
                                                      @Field("isActive") Integer isActive, @Field("order") String order);

    /**
     * Uses an ocs path. invoiceAmount is an Integer, while invoiceId and invoiceSubjectId are
     * Long. busiType is a String here, although the bill and parking calls send busiType as an
     * Integer.
     */
    @POST("v1/mobile/ocs/invoice")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> submitInvoice(@Field("token") String token, @Field("invoiceTitleType") Integer invoiceTitleType,
                                                                                        @Field("invoiceAmount") Integer invoiceAmount, @Field("invoiceTitle") String invoiceTitle,
                                                                                        @Field("taxpayerId") String taxpayerId, @Field("billNo") String billNo,
                                                                                        @Field("busiType") String busiType, @Field("phone") String phone,
                                                                                        @Field("taxpayerAddr") String taxpayerAddr, @Field("taxpayerAccount") String taxpayerAccount,
                                                                                        @Field("remark") String remark, @Field("invoiceId") Long invoiceId,
                                                                                        @Field("invoiceSubjectId") Long invoiceSubjectId, @Field("busiTypeText") String busiTypeText);

    /**
     * Identifies the sender by a Long userId, with no token field, unlike
     * submitFeedbackForBusiness.
     */
    @POST("v1/mobile/feedback")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> submitFeedback(@Field("content") String content, @Field("advisor") Integer advisor,
                                             @Field("userId") Long userId);

    /**
     * A v2 path. bagId is a String in every bag call, and bagType selects alongside it.
     */
    @POST("v2/mobile/getUserBagDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<BagOrderDetail>> getUserBagDetailInfo(@Field("token") String token, @Field("bagType") Integer bagType,
                                                         @Field("bagId") String bagId);

    /**
     * Unlike most change calls, which return BaseBean, this returns a PlateInfo, the same as
     * bindLicensePlate.
     */
    @POST("v2/mobile/changeLicensePlate")
    @FormUrlEncoded
    Single<ResponseEnvelope<PlateInfo>> changeLicensePlate(@Field("token") String token, @Field("plateId") Integer plateId,
                                                                 @Field("plateNo") String plateNo, @Field("plateColor") Integer plateColor,
                                                                 @Field("isDefault") Integer isDefault);

    /**
     * Returns a MerchantCoupon. giveTarget is free text, and giveNumber is an Integer with no
     * client-side bound.
     */
    @POST("v1/mobile/giveCoupon")
    @FormUrlEncoded
    Single<ResponseEnvelope<MerchantCoupon>> giveCoupon(@Field("token") String token, @Field("batchId") Integer batchId,
                                               @Field("giveTarget") String giveTarget, @Field("giveNumber") Integer giveNumber,
                                               @Field("remark") String remark);

    /**
     * The path is spelled feedbackForBussiness while the Java name is spelled differently. Only
     * the path string reaches the network, so it must keep exactly this spelling. feedbackId is a
     * String here, whereas feedback detail uses a Long recordId.
     */
    @POST("v1/mobile/feedbackForBussiness")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> submitFeedbackForBusiness(@Field("token") String token,
                                                          @Field("feedbackType") Integer feedbackType,
                                                          @Field("feedbackId") String feedbackId,
                                                          @Field("parkId") Long parkId,
                                                          @Field("content") String content);

    /**
     * Both driving-license images are sent as plain string fields. No file parts are attached, so
     * the images themselves must already be reachable at those values.
     */
    @POST("v1/mobile/submitVehicleCertification")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> submitVehicleCertification(@Field("token") String token,
                                                        @Field("plateId") Integer plateId,
                                                        @Field("drivingLicenseFrontUrl") String drivingLicenseFrontUrl,
                                                        @Field("drivingLicenseBackUrl") String drivingLicenseBackUrl);

    /**
     * The amount is an Integer, and the password travels as an ordinary percent-encoded form field
     * in the request body.
     */
    @POST("v1/mobile/requestWithdrawal")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> requestWithdrawal(@Field("token") String token,
                                                @Field("amount") Integer amount,
                                                @Field("account") String account,
                                                @Field("realName") String realName,
                                                @Field("password") String password,
                                                @Field("requestType") Integer requestType);

    /**
     * recordId is a Long, matching the Long lastId used by getFeedbackRecordList.
     */
    @POST("v1/mobile/getFeedBackRecordDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<Feedback>> getFeedBackRecordDetailInfo(@Field("token") String token,
                                                              @Field("recordId") Long recordId);

    /**
     * A v2 path. orderType is sent with parkId to choose which capacity is returned.
     */
    @POST("v2/mobile/getPaymentCapacity")
    @FormUrlEncoded
    Single<ResponseEnvelope<PaymentCapacity>> getPaymentCapacity(@Field("token") String token, @Field("parkId") Long parkId,
                                                        @Field("orderType") Integer orderType);

    @POST("v1/mobile/getBerthInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkingFloorInfo>>> getBerthInfo(@Field("token") String token, @Field("parkId") Long parkId,
                                                                @Field("berthType") Integer berthType,
                                                                @Field("plateColorList") List<String> plateColorList,
                                                                @Field("businessType") Integer businessType);

    /**
     * Keyed by parkId and plate number, not by the Integer plateId that other plate calls use.
     */
    @POST("v1/mobile/cancelMonitored")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> cancelMonitored(@Field("token") String token, @Field("parkId") Long parkId,
                                              @Field("plateNo") String plateNo);

    /**
     * Each berth is addressed by the parkId plus berthNo pair, the same pair getZigbeeLockState
     * reads. cmd is passed through as an Integer.
     */
    @POST("v1/mobile/controlZigbeeLock")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> controlZigbeeLock(@Field("token") String token, @Field("parkId") Long parkId,
                                                @Field("berthNo") String berthNo, @Field("cmd") Integer cmd);

    /**
     * Takes one plateNo and plateColor. createBagOrder instead takes parallel lists of each.
     */
    @POST("v1/mobile/createBookOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<OrderBean>> createBookOrder(@Field("token") String token, @Field("parkId") Long parkId,
                                               @Field("plateNo") String plateNo, @Field("plateColor") Integer plateColor,
                                               @Field("duration") Integer duration, @Field("payType") Integer payType,
                                               @Field("berthType") Integer berthType, @Field("berthNo") String berthNo);

    /**
     * Every argument is optional on the client: recordId, uniqueId, parkId and the coupon fields
     * are each sent only when non-null.
     */
    @POST("v1/mobile/getParkRecordDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<ParkRecordInfo>> getParkRecordDetailInfo(@Field("token") String token, @Field("recordId") Long recordId,
                                                            @Field("uniqueId") String uniqueId, @Field("parkId") Long parkId,
                                                            @Field("couponState") Integer couponState, @Field("couponCode") String couponCode);

    /**
     * Returns ParkInResult, whereas registerBerthByLocate returns BerthState for a similar set of
     * berth, plate and park fields.
     */
    @POST("v1/mobile/registerBerthByInput")
    @FormUrlEncoded
    Single<ResponseEnvelope<ParkInResult>> registerBerthByInput(@Field("token") String token, @Field("parkId") Long parkId,
                                                        @Field("berthNo") String berthNo,
                                                        @Field("plateNo") String plateNo,
                                                        @Field("plateColor") Integer plateColor,
                                                        @Field("alarmType") Integer alarmType);



    /**
     * Returns a single Berth, although it takes the same plateColorList and businessType as
     * getBerthInfo and getParkingBerthType.
     */
    @POST("v1/mobile/getRecommendBerthInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<Berth>> getRecommendBerthInfo(@Field("token") String token, @Field("parkId") Long parkId,
                                                        @Field("plateColorList") List<String> plateColorList,
                                                        @Field("businessType") Integer businessType);

    /**
     * plateNoList and plateColorList are expanded independently into repeated fields. For example,
     * plates ["A","B"] with colors ["1"] produce two plateNoList fields and one plateColorList
     * field. No length check ties the two lists together. startTime is sent as whatever string the
     * caller formats.
     */
    @POST("v1/mobile/createBagOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<OrderBean>> createBagOrder(@Field("token") String token, @Field("parkId") Long parkId,
                                               @Field("plateNoList") List<String> plateNoList, @Field("plateColorList") List<String> plateColorList,
                                              @Field("berthType") Integer berthType, @Field("berthNo") String berthNo,
                                              @Field("startTime") String startTime, @Field("pkgType") Integer pkgType,
                                              @Field("duration") Integer duration, @Field("payType") Integer payType,
                                              @Field("bagId") String bagId);

    /**
     * Reads the share settings for one lockCode, the same lockCode that setLockShareConfiguration
     * writes.
     */
    @POST("v1/mobile/getLockShareConfiguration")
    @FormUrlEncoded
    Single<ResponseEnvelope<HikLockConfigureInfo>> getLockShareConfiguration(@Field("token") String token,
                                                                                @Field("lockCode") String lockCode);

    /**
     * The wire name beneficinayId is sent exactly as written in the annotation, independent of the
     * Java parameter name.
     */
    @POST("v1/mobile/deleteLockBeneficiary")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> deleteLockBeneficiary(@Field("token") String token, @Field("lockCode") String lockCode,
                                       @Field("beneficinayId") Integer beneficinayId);

    /**
     * Pages by a String lastCode rather than a numeric lastId, and requestType selects the list.
     */
    @POST("v1/mobile/getUserCouponList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<Coupon>>> getUserCouponList(@Field("token") String token, @Field("lastCode") String lastCode,
                                                                      @Field("pageSize") Integer pageSize, @Field("requestType") Integer requestType);

    /**
     * endValidDate is a caller-formatted String. shareLimit and shareState are Integers sent as
     * given.
     */
    @POST("v1/mobile/setLockShareConfiguration")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> setLockShareConfiguration(@Field("token") String token, @Field("lockCode") String lockCode,
                                             @Field("shareLimit") Integer shareLimit, @Field("shareState") Integer shareState,
                                             @Field("endValidDate") String endValidDate);

    /**
     * Sends coordinates as Strings, plus radius, filter, requestSize and containsBerth.
     * mapNearbySearch sends only the coordinates.
     */
    @POST("v1/mobile/mapNearbySearchPro")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkingInfo>>> mapNearbySearchPro(@Field("destLat") String destLat,
                                                                @Field("destLng") String destLng, @Field("radius") Integer radius,
                                                                @Field("filter") String filter, @Field("requestSize") Integer requestSize,
                                                                @Field("containsBerth") Integer containsBerth);

    /**
     * orderNos is a single String field, so several order numbers must be joined into it by the
     * caller. groupIdStr is likewise one string.
     */
    @POST("v1/mobile/getInvoiceURL")
    @FormUrlEncoded
    Single<ResponseEnvelope<InvoiceURL>> getInvoiceURL(@Field("token") String token, @Field("orderNos") String orderNos,
                                              @Field("orderType") Integer orderType, @Field("merchantId") String merchantId,
                                              @Field("groupIdStr") String groupIdStr);

    /**
     * Takes the same three fields and returns the same BillComplainInfo type as
     * getBillComplainInfo, but posts to a different path.
     */
    @POST("v1/mobile/getBillComplainDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<BillComplainInfo>> getBillComplainDetailInfo(@Field("token") String token,
                                                                   @Field("uniqueId") String uniqueId, @Field("parkId") Long parkId);

    /**
     * busiType is an Integer here. The reply is a ChooseCouponListInfo, not an ApiResponse list.
     */
    @POST("v1/mobile/getBillUsableCouponList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ChooseCouponListInfo>> getBillUsableCouponList(@Field("token") String token, @Field("uniqueId") String uniqueId,
                                                                             @Field("parkId") Long parkId, @Field("busiType") Integer busiType);

    /**
     * A null couponCode is omitted from the form, so the same call covers paying with or without a
     * coupon.
     */
    @POST("v1/mobile/createBillPayOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<OrderBean>> createBillPayOrder(@Field("token") String token, @Field("uniqueId") String uniqueId,
                                                        @Field("parkId") Long parkId, @Field("payType") Integer payType,
                                                        @Field("couponCode") String couponCode, @Field("busiType") Integer busiType);

    /**
     * The park start and end times are caller-formatted Strings. complainType is an Integer.
     */
    @POST("v1/mobile/submitBillComplain")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> submitBillComplain(@Field("token") String token, @Field("uniqueId") String uniqueId,
                                        @Field("parkId") Long parkId, @Field("complainType") Integer complainType,
                                        @Field("parkStartTime") String parkStartTime, @Field("parkEndTime") String parkEndTime,
                                        @Field("complainContent") String complainContent);

    /**
     * A v2 path. hasLock is an Integer flag, and both plate lists expand into repeated fields as
     * in createBagOrder.
     */
    @POST("v2/mobile/getBagPackageInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<BagPackage>>> getBagPackageInfo(@Field("token") String token, @Field("bagId") String bagId,
                                                        @Field("parkId") Long parkId, @Field("hasLock") Integer hasLock,
                                                        @Field("plateNoList") List<String> plateNoList,
                                                        @Field("plateColorList") List<String> plateColorList);

    /**
     * Sends cancelTime in addition to the bagId and parkId that previewBagOrderCancelResult takes.
     */
    @POST("v1/mobile/cancelBagOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> cancelBagOrder(@Field("token") String token, @Field("bagId") String bagId,
                                             @Field("parkId") Long parkId, @Field("cancelTime") String cancelTime);

    /**
     * The beneficiary is named by phone number. deleteLockBeneficiary removes one by numeric id
     * instead.
     */
    @POST("v1/mobile/addLockBeneficiaryByPhone")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> addLockBeneficiaryByPhone(@Field("token") String token, @Field("phone") String phone,
                                                                @Field("lockCode") String lockCode);

    /**
     * requestType is a String here, while most list calls send it as an Integer. No token is sent.
     */
    @POST("v1/mobile/searchParkingListByKeyword")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkingInfo>>> searchParkingListByKeyword(@Field("cityName") String cityName,
                                                                @Field("keyword") String keyword, @Field("requestType") String requestType,
                                                                @Field("requestSize") Integer requestSize,
                                                                @Field("containsBerth") Integer containsBerth);

    /**
     * isForce is an Integer flag, and parkId is listed last in this signature.
     */
    @POST("v1/mobile/registerBerthByLocate")
    @FormUrlEncoded
    Single<ResponseEnvelope<BerthState>> registerBerthByLocate(@Field("token") String token, @Field("berthNo") String berthNo,
                                                                        @Field("plateNo") String plateNo, @Field("plateColor") Integer plateColor,
                                                                        @Field("parkId") Long parkId, @Field("isForce") Integer isForce);

    /**
     * Updates both lockAlias and lockAddr. A null value for either is left out of the form.
     */
    @POST("v1/mobile/changeLockInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> changeLockInfo(@Field("token") String token, @Field("lockCode") String lockCode,
                                                        @Field("lockAlias") String lockAlias, @Field("lockAddr") String lockAddr);

    /**
     * birthday is a caller-formatted String and gender an Integer. Null arguments are omitted, so
     * any subset can be sent.
     */
    @POST("v1/mobile/changeUserInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> changeUserInfo(@Field("token") String token, @Field("nickName") String nickName,
                                              @Field("userName") String userName, @Field("birthday") String birthday,
                                              @Field("gender") Integer gender);

    /**
     * arrearsIds expands into one field per element. An empty list therefore sends no arrearsIds
     * field at all.
     */
    @POST("v1/mobile/createBatchBillPayOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<OrderBean>> createBatchBillPayOrder(@Field("token") String token, @Field("arrearsIds") List<String> arrearsIds,
                                       @Field("payType") Integer payType, @Field("couponCode") String couponCode,
                                       @Field("busiType") Integer busiType);

    /**
     * Sends only plate numbers, while addBagPlate also sends a parallel color list.
     */
    @POST("v1/mobile/deleteBagPlate")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> deleteBagPlate(@Field("token") String token, @Field("plateNoList") List<String> plateNoList,
                                                     @Field("bagId") String bagId);

    /**
     * Both lists expand into repeated fields independently, so the caller keeps them aligned.
     */
    @POST("v1/mobile/addBagPlate")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> addBagPlate(@Field("token") String token, @Field("plateNoList") List<String> plateNoList,
                                            @Field("plateColorList") List<String> plateColorList, @Field("bagId") String bagId);

    /**
     * The token is the only field, so a null token leaves an empty form body.
     */
    @POST("v1/mobile/getWithdrawableAmountInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<WithdrawableAmountInfo>> getWithdrawableAmountInfo(@Field("token") String token);

    /**
     * A v2 path. listType is the only selector, and there are no paging fields.
     */
    @POST("v2/mobile/getUserBagList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<BagOrderInfo>>> getUserBagList(@Field("token") String token, @Field("listType") Integer listType);

    /**
     * Pages with an Integer lastId and pageSize. Entries are added by collectParkingLot and
     * removed by deleteParkingLotCollection.
     */
    @POST("v1/mobile/getParkingLotCollectionList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<Collection>>> getParkingLotCollectionList(@Field("token") String token, @Field("lastId") Integer lastId,
                                                                              @Field("pageSize") Integer pageSize);

    /**
     * Pages with an Integer lastId and pageSize, and requestType selects which bargain list is
     * returned.
     */
    @POST("v1/mobile/getUserBargainList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<BargainInfo>>> getUserBargainList(@Field("token") String token, @Field("lastId") Integer lastId,
                                                                              @Field("pageSize") Integer pageSize, @Field("requestType") Integer requestType);

    /**
     * Scoped to one parkId. The result is a list of BagPlateInfo.
     */
    @POST("v1/mobile/getBagPlateSelectionList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<BagPlateInfo>>> getBagPlateSelectionList(@Field("token") String token, @Field("parkId") Long parkId);

    /**
     * busiType is an Integer, and the result is a ParkingInfo list, the same element type the
     * search calls return.
     */
    @POST("v1/mobile/getAssociatedParkingList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkingInfo>>> getAssociatedParkingList(@Field("token") String token, @Field("parkId") Long parkId,
                                                                @Field("busiType") Integer busiType);

    /**
     * Takes the same parkId and berthNo pair as controlZigbeeLock, and decodes into ZigbeeState.
     */
    @POST("v1/mobile/getZigbeeLockState")
    @FormUrlEncoded
    Single<ResponseEnvelope<ZigbeeState>> getZigbeeLockState(@Field("token") String token, @Field("parkId") Long parkId,
                                                            @Field("berthNo") String berthNo);

    /**
     * Decodes into ParkingBookOrBagCapacity, and sends the same plate-color and business-type
     * fields as getBerthInfo.
     */
    @POST("v1/mobile/getParkingBerthType")
    @FormUrlEncoded
    Single<ResponseEnvelope<ParkingBookOrBagCapacity>> getParkingBerthType(@Field("token") String token, @Field("parkId") Long parkId,
                                                              @Field("plateColorList") List<String> plateColorList,
                                                       @Field("businessType") Integer businessType);

    /**
     * invoiceId is a String here. The v2 getInvoiceDetailByNo adds invoiceNo on the same path
     * name, and the ocs getInvoiceDetail sends a Long invoiceId.
     */
    @POST("v1/mobile/getInvoiceDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<InvoiceInfo>> getInvoiceDetailInfo(@Field("token") String token,
                                                          @Field("invoiceId") String invoiceId);

    /**
     * reset is an Integer flag sent alongside the lockCode.
     */
    @POST("v1/mobile/getLockShareCode")
    @FormUrlEncoded
    Single<ResponseEnvelope<HikLockShareCodeInfo>> getLockShareCode(@Field("token") String token,
                                                                       @Field("lockCode") String lockCode, @Field("reset") Integer reset);

    /**
     * authId and authType use the same field names that login sends. bindState carries the
     * requested state.
     */
    @POST("v1/mobile/changeAuthBindState")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> changeAuthBindState(@Field("token") String token, @Field("authId") String authId,
                                       @Field("authType") Integer authType, @Field("bindState") Integer bindState);

    /**
     * roleType is an Integer. lockAddr and lockAlias are the same fields that changeLockInfo later
     * updates.
     */
    @POST("v1/mobile/addLock")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> addLock(@Field("token") String token, @Field("lockCode") String lockCode,
                                        @Field("roleType") Integer roleType,
                                        @Field("lockAddr") String lockAddr, @Field("lockAlias") String lockAlias);

    /**
     * Posts to the ocs resendInvoice path with a Long invoiceId. resendInvoiceByEmail posts to the
     * v1 resendInvoice path with a String invoiceId.
     */
    @POST("v1/mobile/ocs/resendInvoice")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> resendInvoiceBySms(@Field("token") String token,
                                        @Field("phone") String phone, @Field("invoiceId") Long invoiceId);

    /**
     * Sends no token. The phone, password and verification code travel as form fields.
     */
    @POST("v1/mobile/register")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> register(@Field("phone") String phone, @Field("password") String password,
                                        @Field("verificationCode") String verificationCode);

    /**
     * accessToken and openId are separate form fields that sit alongside the token field.
     */
    @POST("v1/mobile/getWXCarServiceMiniProgramReqParams")
    @FormUrlEncoded
    Single<ResponseEnvelope<WxMiniProgramReqParam>> getWXCarServiceMiniProgramReqParams(@Field("token") String token, @Field("accessToken") String accessToken,
                                                                        @Field("openId") String openId, @Field("plateNo") String plateNo);


    /**
     * The token is the only field. The reply is a RegisteredBerthInfo.
     */
    @POST("v1/mobile/hasRegisteredBerth")
    @FormUrlEncoded
    Single<ResponseEnvelope<RegisteredBerthInfo>> hasRegisteredBerth(@Field("token") String token);

    /**
     * Uses the same plateId that setCustomDeductionOrder takes, and decodes into
     * DeductionSortInfo.
     */
    @POST("v1/mobile/getOrderedDeductionList")
    @FormUrlEncoded
    Single<ResponseEnvelope<DeductionSortInfo>> getOrderedDeductionList(@Field("token") String token, @Field("plateId") Integer plateId);

    /**
     * Pages with an Integer lastId and pageSize. The reply is a list of InvoiceBookOrder.
     */
    @POST("v1/mobile/getBookOrderListForInvoice")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<InvoiceBookOrder>>> getBookOrderListForInvoice(@Field("token") String token, @Field("lastId") Integer lastId,
                                                                     @Field("pageSize") Integer pageSize);

    /**
     * requestType selects the list, and paging uses an Integer lastId.
     */
    @POST("v1/mobile/getBookOrderList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<BookOrderInfo>>> getBookOrderList(@Field("token") String token, @Field("lastId") Integer lastId,
                                                                              @Field("pageSize") Integer pageSize, @Field("requestType") Integer requestType);

    /**
     * Adds a single parkId. deleteParkingLotCollection also takes just one Long.
     */
    @POST("v1/mobile/collectParkingLot")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> collectParkingLot(@Field("token") String token, @Field("parkId") Long parkId);

    /**
     * lastId is a Long here, unlike the Integer lastId on most other lists.
     */
    @POST("v1/mobile/getFeedbackRecordList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<Feedback>>> getFeedbackRecordList(@Field("token") String token, @Field("lastId") Long lastId,
                                                                    @Field("pageSize") Integer pageSize);

    /**
     * Sends only the two coordinate strings and no token.
     */
    @POST("v1/mobile/mapNearbySearch")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkingInfo>>> mapNearbySearch(@Field("destLat") String destLat,
                                                                @Field("destLng") String destLng);

    /**
     * openId and deductionType are sent alongside the token. The reply is a list of
     * PlateDeductionInfo.
     */
    @POST("v1/mobile/getAllPlateDeductionInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<PlateDeductionInfo>>> getAllPlateDeductionInfo(@Field("token") String token,
                                                              @Field("openId") String openId, @Field("deductionType") Integer deductionType);

    /**
     * Takes the same arguments and returns the same type as getBillComplainDetailInfo, but at a
     * different path.
     */
    @POST("v1/mobile/getBillComplainInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<BillComplainInfo>> getBillComplainInfo(@Field("token") String token,
                                                              @Field("uniqueId") String uniqueId, @Field("parkId") Long parkId);

    /**
     * The new phone and its verification code are sent together in one request.
     */
    @POST("v1/mobile/changePhone")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> changePhone(@Field("token") String token, @Field("phone") String phone,
                                             @Field("verificationCode") String verificationCode);


    /**
     * Latitude and longitude are sent as Strings, with a token and berthNo.
     */
    @POST("v1/mobile/getParkingListByBerthNum")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkingInfo>>> getParkingListByBerthNum(@Field("token") String token,
                                                             @Field("berthNo") String berthNo,
                                                             @Field("latitude") String latitude,
                                                             @Field("longitude") String longitude);

    /**
     * The token is the only field. The reply is a BalanceRechargeInfo.
     */
    @POST("v1/mobile/getRechargePackageInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<BalanceRechargeInfo>> getRechargePackageInfo(@Field("token") String token);

    /**
     * Decodes into VehicleInfo, the same type getUserVehicleDetailInfo returns for the same
     * plateId.
     */
    @POST("v1/mobile/getVehicleCertification")
    @FormUrlEncoded
    Single<ResponseEnvelope<VehicleInfo>> getVehicleCertification(@Field("token") String token,
                                                         @Field("plateId") Integer plateId);

    /**
     * Pages with an Integer lastId and pageSize. The reply is a list of InvoiceParkBillOrder.
     */
    @POST("v1/mobile/getParkRecordListForInvoice")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<InvoiceParkBillOrder>>> getParkRecordListForInvoice(@Field("token") String token,
                                                                                     @Field("lastId") Integer lastId,
                                                                                     @Field("pageSize") Integer pageSize);

    /**
     * requestType comes before lastId in this signature. Fields are matched by annotation name, so
     * the Java order only matters to callers.
     */
    @POST("v1/mobile/getParkRecordList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkRecordInfo>>> getParkRecordList(@Field("token") String token,
                                                                   @Field("requestType") Integer requestType,
                                                                   @Field("lastId") Integer lastId,
                                                                   @Field("pageSize") Integer pageSize);

    /**
     * The Java parameter is named invoiceID, but the wire field is invoiceId, taken from the
     * annotation.
     */
    @POST("v1/mobile/ocs/getInvoiceDetail")
    @FormUrlEncoded
    Single<ResponseEnvelope<NingGuoInvoiceDetailInfo>> getInvoiceDetail(@Field("token") String token,
                                                                   @Field("invoiceId") Long invoiceID);

    /**
     * An ocs path that pages with a Long lastId.
     */
    @POST("v1/mobile/ocs/getInvoiceRecords")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<NingGuoInvoiceRecordInfo>>> getInvoiceRecords(@Field("token") String token,
                                                                             @Field("lastId") Long lastId,
                                                                             @Field("pageSize") Integer pageSize);

    /**
     * Lists plates for one String bagId.
     */
    @POST("v1/mobile/getBagOrderPlateList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<PlateInfo>>> getBagOrderPlateList(@Field("token") String token,
                                                                   @Field("bagId") String bagId);

    /**
     * Keyed by plateNo rather than plateId. The reply is an AutoDeductionState rather than
     * BaseBean.
     */
    @POST("v1/mobile/changeBalanceAutoDeductionState")
    @FormUrlEncoded
    Single<ResponseEnvelope<AutoDeductionState>> changeBalanceAutoDeductionState(@Field("token") String token,
                                                                    @Field("plateNo") String plateNo,
                                                                    @Field("deductionState") Integer deductionState);

    /**
     * Sends the same bagId and parkId as cancelBagOrder but without a cancelTime.
     */
    @POST("v1/mobile/previewBagOrderCancelResult")
    @FormUrlEncoded
    Single<ResponseEnvelope<BagOrderCancelPreviewInfo>> previewBagOrderCancelResult(@Field("token") String token,
                                                                    @Field("bagId") String bagId,
                                                                    @Field("parkId") Long parkId);

    /**
     * Sends an orderNo and cancelTime. previewBookOrderCancelResult takes the same orderNo.
     */
    @POST("v1/mobile/cancelBookOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> cancelBookOrder(@Field("token") String token,
                                                                    @Field("orderNo") String orderNo,
                                                                    @Field("cancelTime") String cancelTime);

    /**
     * Takes only account, with no token.
     */
    @POST("v1/mobile/isAccountRegistered")
    @FormUrlEncoded
    Single<ResponseEnvelope<RegisteredState>> isAccountRegistered(@Field("account") String account);


    /**
     * Returns a MerchantCoupon for one Integer batchId, as getMerchantCouponPurchaseableQty does.
     */
    @POST("v1/mobile/getMerchantCouponRemainingQty")
    @FormUrlEncoded
    Single<ResponseEnvelope<MerchantCoupon>> getMerchantCouponRemainingQty(@Field("token") String token,
                                                         @Field("batchId") Integer batchId);

    /**
     * Pages with an Integer lastId and pageSize. The reply is a list of
     * InvoiceMerchantCouponOrder.
     */
    @POST("v1/mobile/getMerchantCouponOrderListForInvoice")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<InvoiceMerchantCouponOrder>>> getMerchantCouponOrderListForInvoice(@Field("token") String token,
                                                                                     @Field("lastId") Integer lastId,
                                                                                     @Field("pageSize") Integer pageSize);

    /**
     * Decodes into the generic UnusableMerchantCouponList instead of ApiResponse, so any caller
     * that handles ApiResponse must treat this reply separately.
     */
    @POST("v1/mobile/getMerchantCouponBatchList")
    @FormUrlEncoded
    Single<ResponseEnvelope<UnusableMerchantCouponList<MerchantCoupon>>> getMerchantCouponBatchList(@Field("token") String token,
                                                                              @Field("lastId") Integer lastId,
                                                                              @Field("pageSize") Integer pageSize,
                                                                              @Field("requestType") Integer requestType);

    /**
     * The wire name is parkIds, but the parameter is one Long, so each request sends a single
     * value.
     */
    @POST("v1/mobile/deleteParkingLotCollection")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> deleteParkingLotCollection(@Field("token") String token,
                                                                          @Field("parkIds") Long parkIds);

    /**
     * busiType is an Integer. The reply is a BerthBusiCapacity.
     */
    @POST("v1/mobile/getParkingBerthBusiCapacity")
    @FormUrlEncoded
    Single<ResponseEnvelope<BerthBusiCapacity>> getParkingBerthBusiCapacity(@Field("token") String token,
                                                                      @Field("parkId") Long parkId,
                                                                      @Field("busiType") Integer busiType);

    /**
     * Uses the same String orderNo as cancelBookOrder. The reply is a single BookOrderInfo.
     */
    @POST("v1/mobile/getBookOrderDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<BookOrderInfo>> getBookOrderDetailInfo(@Field("token") String token,
                                                          @Field("orderNo") String orderNo);

    /**
     * A v2 path that returns the resulting PlateInfo.
     */
    @POST("v2/mobile/bindLicensePlate")
    @FormUrlEncoded
    Single<ResponseEnvelope<PlateInfo>> bindLicensePlate(@Field("token") String token, @Field("plateNo") String plateNo,
                                                  @Field("plateColor") Integer plateColor);

    /**
     * Both the original and new passwords are sent as form fields.
     */
    @POST("v1/mobile/changePassword")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> changePassword(@Field("token") String token, @Field("originalPassword") String originalPassword,
                                                  @Field("newPassword") String newPassword);

    /**
     * Takes only phone, with no token.
     */
    @POST("v1/mobile/getVerificationCode")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> getVerificationCode(@Field("phone") String phone);

    /**
     * Decodes into VehicleInfo for one Integer plateId.
     */
    @POST("v1/mobile/getUserVehicleDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<VehicleInfo>> getUserVehicleDetailInfo(@Field("token") String token, @Field("plateId") Integer plateId);

    /**
     * The amount is an Integer and payType selects the payment type. The reply is an OrderBean.
     */
    @POST("v1/mobile/rechargeOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<OrderBean>> rechargeOrder(@Field("token") String token, @Field("amount") Integer amount,
                                                  @Field("payType") Integer payType);

    /**
     * Decodes into the generic FeedbackParkRecordList rather than ApiResponse.
     */
    @POST("v1/mobile/getParkRecordListForFeedback")
    @FormUrlEncoded
    Single<ResponseEnvelope<FeedbackParkRecordList<ParkRecordInfo>>> getParkRecordListForFeedback(@Field("token") String token, @Field("requestType") Integer requestType,
                                                                    @Field("lastId") Integer lastId, @Field("pageSize") Integer pageSize);

    /**
     * Takes one Long parkId. The reply is a single ParkingInfo.
     */
    @POST("v1/mobile/getParkingDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<ParkingInfo>> getParkingDetailInfo(@Field("token") String token,
                                                                          @Field("parkId") Long parkId);

    /**
     * An ocs path that pages with a Long lastId.
     */
    @POST("v1/mobile/ocs/getInvoiceableBillRecord")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<NingGuoInvoiceOrder>>> getInvoiceableBillRecord(@Field("token") String token,
                                                                               @Field("lastId") Long lastId,
                                                                               @Field("pageSize") Integer pageSize);

    /**
     * requestType is a String here. The reply is a list of HikLock.
     */
    @POST("v1/mobile/getUserLockList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<HikLock>>> getUserLockList(@Field("token") String token,
                                                               @Field("requestType") String requestType);

    /**
     * orderType is an Integer sent with the orderNo. The reply is an OrderState.
     */
    @POST("v1/mobile/isOrderEffect")
    @FormUrlEncoded
    Single<ResponseEnvelope<OrderState>> isOrderEffect(@Field("token") String token, @Field("orderNo") String orderNo,
                                                    @Field("orderType") Integer orderType);

    /**
     * Posts to the v2 getInvoiceDetailInfo path. Both invoiceId and invoiceNo are Strings and are
     * sent when non-null.
     */
    @POST("v2/mobile/getInvoiceDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<InvoiceInfo>> getInvoiceDetailByNo(@Field("token") String token,
                                                       @Field("invoiceId") String invoiceId,
                                                       @Field("invoiceNo") String invoiceNo);

    /**
     * The token is the only field. The reply is a list of AuthAccountInfo.
     */
    @POST("v1/mobile/getAuthBindInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<AuthAccountInfo>>> getAuthBindInfo(@Field("token") String token);

    /**
     * Decodes into a MerchantCoupon for one Integer batchId.
     */
    @POST("v1/mobile/getMerchantCouponPurchaseableQty")
    @FormUrlEncoded
    Single<ResponseEnvelope<MerchantCoupon>> getMerchantCouponPurchaseableQty(@Field("token") String token,
                                                                @Field("batchId") Integer batchId);

    /**
     * Pages with an Integer lastId and pageSize. The reply is a list of InvoiceInfo.
     */
    @POST("v1/mobile/getUserInvoiceList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<InvoiceInfo>>> getUserInvoiceList(@Field("token") String token,
                                                                  @Field("lastId") Integer lastId,
                                                                  @Field("pageSize") Integer pageSize);

    /**
     * Scoped to one parkId. The reply is a list of BasePackage.
     */
    @POST("v1/mobile/getBookPackageInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<BasePackage>>> getBookPackageInfo(@Field("token") String token, @Field("parkId") Long parkId);

    /**
     * Identifies the lock by lockCode only.
     */
    @POST("v1/mobile/deleteLock")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> deleteLock(@Field("token") String token, @Field("lockCode") String lockCode);

    /**
     * The wire name is eMail with this exact capitalization, and invoiceId is a String here.
     */
    @POST("v1/mobile/resendInvoice")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> resendInvoiceByEmail(@Field("token") String token,
                                                        @Field("eMail") String eMail, @Field("invoiceId") String invoiceId);

    /**
     * Has the same token-only signature and AccountDeleteCheckList reply as
     * accountDeleteCheckList, but posts to a different path.
     */
    @POST("v1/mobile/accountDeleteCheckResult")
    @FormUrlEncoded
    Single<ResponseEnvelope<AccountDeleteCheckList>> accountDeleteCheckResult(@Field("token") String token);

    /**
     * Pages with an Integer lastId and pageSize. The reply is a list of InvoiceBagOrder.
     */
    @POST("v1/mobile/getBagOrderListForInvoice")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<InvoiceBagOrder>>> getBagOrderListForInvoice(@Field("token") String token,
                                                                                  @Field("lastId") Integer lastId,
                                                                                  @Field("pageSize") Integer pageSize);

    /**
     * Decodes into a single HikLock for one lockCode.
     */
    @POST("v1/mobile/getLockDetailInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<HikLock>> getLockDetailInfo(@Field("token") String token,
                                                                       @Field("lockCode") String lockCode);

    /**
     * The token is the only field. The reply is a VariousInfo.
     */
    @POST("v1/mobile/getUserVariousInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<VariousInfo>> getUserVariousInfo(@Field("token") String token);

    /**
     * couponId is an Integer. The reply is an OrderBean.
     */
    @POST("v1/mobile/createCouponOrder")
    @FormUrlEncoded
    Single<ResponseEnvelope<OrderBean>> createCouponOrder(@Field("token") String token, @Field("couponId") Integer couponId,
                                                     @Field("payType") Integer payType);

    /**
     * Decodes into a HikLockBeneficiaryShareInfo for one lockCode.
     */
    @POST("v1/mobile/getLockShareInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<HikLockBeneficiaryShareInfo>> getLockShareInfo(@Field("token") String token,
                                                                          @Field("lockCode") String lockCode);

    /**
     * The token is the only field. The reply is a ParkingInfo list.
     */
    @POST("v1/mobile/getRecommendBookableParkingList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkingInfo>>> getRecommendBookableParkingList(@Field("token") String token);


    /**
     * Pages with an Integer lastId and pageSize. The reply is a list of MerchantCoupon.
     */
    @POST("v1/mobile/getMerchantCouponPurchaseableList")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<MerchantCoupon>>> getMerchantCouponPurchaseableList(@Field("token") String token,
                                                                                    @Field("lastId") Integer lastId,
                                                                                    @Field("pageSize") Integer pageSize);

    /**
     * Sends no token and no verification code, only account and newPassword.
     */
    @POST("v1/mobile/resetPassword")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> resetPassword(@Field("account") String account, @Field("newPassword") String newPassword);


    /**
     * Has the same signature and reply type as accountDeleteCheckResult.
     */
    @POST("v1/mobile/accountDeleteCheckList")
    @FormUrlEncoded
    Single<ResponseEnvelope<AccountDeleteCheckList>> accountDeleteCheckList(@Field("token") String token);

    /**
     * The scanned qrCode string is sent as one form field.
     */
    @POST("v1/mobile/extractQRCode")
    @FormUrlEncoded
    Single<ResponseEnvelope<QRCodeResultBean>> extractQRCode(@Field("token") String token, @Field("qrCode") String qrCode);


    /**
     * Sends only wingMan, with no token.
     */
    @POST("v1/mobile/getAppConfigInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<AppConfigInfo>> getAppConfigInfo(@Field("wingMan") String wingMan);

    /**
     * Sends only phone and verificationCode, with no token.
     */
    @POST("v1/mobile/submitVerificationCode")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> submitVerificationCode(@Field("phone") String phone, @Field("verificationCode") String verificationCode);

    /**
     * The token is the only field.
     */
    @POST("v1/mobile/deleteAccount")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> deleteAccount(@Field("token") String token);

    /**
     * plateIds is one String field, so several ids must be joined by the caller. This contrasts
     * with the List fields used for plate numbers.
     */
    @POST("v2/mobile/deleteLicensePlate")
    @FormUrlEncoded
    Single<ResponseEnvelope<BaseBean>> deleteLicensePlate(@Field("token") String token, @Field("plateIds") String plateIds);

    /**
     * A v2 path where the token is the only field.
     */
    @POST("v2/mobile/getAllPlateInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<PlateInfo>>> getAllPlateInfo(@Field("token") String token);

    /**
     * The field is named code rather than lockCode.
     */
    @POST("v1/mobile/getLockInfoByCode")
    @FormUrlEncoded
    Single<ResponseEnvelope<HikLock>> getLockInfoByCode(@Field("token") String token, @Field("code") String code);

    /**
     * Each named RequestBody becomes its own form-data part, and its content type comes from the
     * RequestBody itself. The unannotated-name MultipartBody.Part must carry its own name and
     * filename, because Retrofit rejects a part name on that parameter.
     */
    @POST("v1/mobile/uploadPicture")
    @Multipart
    Single<ResponseEnvelope<PicInfo>> uploadPicture(@Part("token") RequestBody token, @Part("ts") RequestBody ts, @Part("sr") RequestBody sr, @Part("sign") RequestBody sign, @Part MultipartBody.Part photo);

    /**
     * Builds its multipart body the same way as uploadPicture, but the reply is a BaseBean instead
     * of a PicInfo.
     */
    @POST("v1/mobile/changeAvatar")
    @Multipart
    Single<ResponseEnvelope<BaseBean>> changeAvatar(@Part("token") RequestBody token, @Part("ts") RequestBody ts, @Part("sr") RequestBody sr, @Part("sign") RequestBody sign, @Part MultipartBody.Part photo);

    /**
     * parkIds is a single String, so several ids are joined by the caller. No token is sent.
     */
    @POST("v1/mobile/getLeftParkingSpaceNum")
    @FormUrlEncoded
    Single<ResponseEnvelope<ApiResponse<ParkingInfo>>> getLeftParkingSpaceNum(@Field("parkIds") String parkIds);

    /**
     * Takes the same orderNo as cancelBookOrder. The reply is a BookOrderCancelPreviewInfo.
     */
    @POST("v1/mobile/previewBookOrderCancelResult")
    @FormUrlEncoded
    Single<ResponseEnvelope<BookOrderCancelPreviewInfo>> previewBookOrderCancelResult(@Field("token") String token,
                                                              @Field("orderNo") String orderNo);

    /**
     * Sends only wingMan, as getAppConfigInfo does.
     */
    @POST("v1/mobile/getCustomerServiceInfo")
    @FormUrlEncoded
    Single<ResponseEnvelope<CustomerServiceInfo>> getCustomerServiceInfo(@Field("wingMan") String wingMan);
}
