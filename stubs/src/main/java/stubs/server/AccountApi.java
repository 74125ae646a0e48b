/*
 * Stand-in for the parking cloud API server: accounts, SMS codes, login, profile, plates and
 * vehicle certification, deduction settings, feedback, app configuration, cities and ads.
 */
package stubs.server;

import stubs.server.Store.Account;
import stubs.server.Store.Rec;
import java.util.*;
import java.util.stream.Collectors;

import static stubs.server.ParkingServer.*;

final class AccountApi {
    private static final String[] DEDUCTIONS = {"余额", "微信免密支付", "支付宝免密支付"};
    private static final String PHONE = "1\\d{10}";

    static Account create(Store st, String phone) {
        failIf(!phone.matches(PHONE), "手机号格式不正确");
        failIf(st.byPhone(phone) != null, "该手机号已注册");
        Account a = new Account(st.next(), phone);
        st.accounts.put(a.id, a);
        return a;
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    static void checkCode(Store st, String phone, String code) {
        failIf(code == null || !code.equals(st.sms.get(phone)), "验证码错误或已失效");
        st.sms.remove(phone);
    }

    /** A new session; a login by SMS code or third-party account hands out a random password (type 2) for later logins. */
    static Rec login(Store st, Account a, boolean random) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, a);
        Rec user = a.info.copy().set("password", random ? a.randomPassword : a.password, "passwordType", random ? 2 : 1,
                "avatarUrl", st.url(a.info.s("avatarUrl")), "plateInfo", Store.find(a.plates, "isDefault", 1));
        a.info.set("firstLogin", false);
        return new Rec("token", token, "ezToken", "ez" + token.substring(0, 16), "userInfo", user);
    }

    static void register(ParkingServer s) {
        Store st = s.store;
        s.on("v1/mobile/getCityList", NONE, (q, u) -> Store.all(st.cities));
        // an ad of 全国 (the name the app sends when no city is located) shows in every city
        s.on("v1/mobile/getAdvertisingList", NONE, (q, u) -> Store.all(st.ads.stream()
                .filter(ad -> ad.has("_city", "全国") || ad.has("_city", q.s("cityName")))
                .map(ad -> ad.copy().set("picUrl", st.url(ad.s("picUrl")), "advertUrl", st.url(ad.s("advertUrl")))).collect(Collectors.toList())));
        s.on("v1/mobile/getAppConfigInfo", NONE, (q, u) -> st.appConfig.copy());
        s.on("v1/mobile/getCustomerServiceInfo", NONE, (q, u) -> new Rec("phone", st.servicePhone));
        s.act("v1/mobile/registerMobileDevice", NONE, (q, u) -> st.devices.put(q.need("deviceId"), q.s("deviceName")));

        // ---- accounts ----
        s.on("v1/mobile/isAccountRegistered", NONE, (q, u) -> new Rec("registered", st.byPhone(q.need("account")) != null));
        s.act("v1/mobile/getVerificationCode", NONE, (q, u) -> {
            failIf(!q.need("phone").matches(PHONE), "手机号格式不正确");
            st.sms.put(q.need("phone"), String.format("%06d", st.random.nextInt(1000000)));
            System.out.println("[parking stand-in] SMS code for " + q.need("phone") + ": " + st.sms.get(q.need("phone")));
        });
        s.act("v1/mobile/submitVerificationCode", NONE, (q, u) -> {
            checkCode(st, q.need("phone"), q.s("verificationCode"));
            st.verified.add(q.need("phone"));
        });
        s.act("v1/mobile/register", NONE, (q, u) -> {
            failIf(st.byPhone(q.need("phone")) != null, "该手机号已注册");
            checkCode(st, q.need("phone"), q.s("verificationCode"));
            Account a = create(st, q.need("phone"));
            a.password = q.need("password");
            a.info.set("hasSetPassword", 1);
        });
        s.act("v1/mobile/resetPassword", NONE, (q, u) -> {
            Account a = st.byPhone(q.need("account"));
            failIf(a == null || !st.verified.remove(a.phone()), "请先验证手机号");
            a.password = q.need("newPassword");
            a.info.set("hasSetPassword", 1);
        });
        // loginChannel 1 password (passwordType 1 own, 2 random), 2 SMS code (registers a new phone), 3 WeChat authId
        s.on("v1/mobile/login", NONE, (q, u) -> {
            String phone = q.s("account");
            Account a = phone == null ? null : st.byPhone(phone);
            int channel = q.i("loginChannel", 1);
            if (channel == 1) {
                failIf(a == null, "该手机号未注册");
                boolean random = q.i("passwordType", 1) == 2;
                failIf(q.s("password") == null || !q.s("password").equals(random ? a.randomPassword : a.password), "账号或密码错误");
                return login(st, a, random);
            }
            failIf(channel != 2 && channel != 3, "不支持的登录方式");
            int authType = q.i("authType", 1);
            String authId = channel == 3 ? q.need("authId") : null;
            Account bound = st.accounts.values().stream().filter(x -> authId != null && authId.equals(x.auths.get(authType)))
                    .findFirst().orElse(null);
            if (bound == null) {
                failIf(channel == 3 && (phone == null || q.s("verificationCode") == null), 10009, "该微信账号尚未绑定手机号");
                checkCode(st, q.need("account"), q.s("verificationCode"));
                bound = a == null ? create(st, phone) : a;
                if (authId != null) {
                    bound.auths.put(authType, authId);
                    bound.info.set("avatarUrl", q.s("avatarUrl") != null ? q.s("avatarUrl") : bound.info.s("avatarUrl"),
                            "nickName", q.s("nickName") != null ? q.s("nickName") : bound.name());
                }
            }
            bound.randomPassword = Long.toHexString(st.random.nextLong());
            return login(st, bound, true);
        });
        s.act("v1/mobile/changePassword", USER, (q, u) -> {
            String original = q.s("originalPassword");
            failIf(u.password != null ? !u.password.equals(original) : original != null && !original.equals(u.randomPassword), "原密码错误");
            u.password = q.need("newPassword");
            u.info.set("hasSetPassword", 1);
        });
        s.act("v1/mobile/changePhone", USER, (q, u) -> {
            failIf(st.byPhone(q.need("phone")) != null, "该手机号已被其他账号使用");
            checkCode(st, q.need("phone"), q.s("verificationCode"));
            u.info.set("phone", q.need("phone"));
        });
        s.act("v1/mobile/changeUserInfo", USER, (q, u) -> {
            for (String k : new String[]{"nickName", "userName", "birthday", "gender"}) {
                if (q.s(k) != null) {
                    u.info.set(k, k.equals("gender") ? q.i(k) : q.s(k));
                }
            }
        });
        s.act("v1/mobile/changeAvatar", USER, (q, u) -> u.info.set("avatarUrl", savePicture(st, q)));
        s.on("v1/mobile/uploadPicture", USER, (q, u) -> new Rec("pictureUrl", st.url(savePicture(st, q))));
        s.on("v1/mobile/getUserVariousInfo", USER, (q, u) -> new Rec("amount", u.balance,
                "parkingBillNum", Store.where(st.recordsOf(u), r -> r.i("isFinished") == 0).size(), "collectionNum", u.collections.size(),
                "couponNum", st.couponsOf(u, 1).size(), "vehicleNum", u.plates.size(),
                "lockNum", Store.where(st.locks, l -> l.l("_owner") == u.id || l.<Long>list("_bens").contains(u.id)).size()));
        s.on("v1/mobile/accountDeleteCheckList", USER, (q, u) -> deleteChecks(st, u));
        s.on("v1/mobile/accountDeleteCheckResult", USER, (q, u) -> deleteChecks(st, u));
        s.act("v1/mobile/deleteAccount", USER, (q, u) -> {
            for (Rec check : deleteChecks(st, u).<Rec>list("list")) {
                tipIf(!check.is("checkPass"), "暂不能注销：" + check.s("itemContent"));
            }
            st.accounts.remove(u.id);
            st.tokens.values().removeIf(a -> a == u);
        });
        s.on("v1/mobile/getAuthBindInfo", USER, (q, u) -> Store.all(List.of(new Rec("authId", u.auths.get(1), "authType", 1,
                "authName", "微信", "bindState", u.auths.containsKey(1) ? 1 : 0))));
        s.act("v1/mobile/changeAuthBindState", USER, (q, u) -> {
            int authType = q.i("authType", 1);
            if (q.i("bindState", 0) == 1) {
                String authId = q.need("authId");
                tipIf(st.accounts.values().stream().anyMatch(x -> x != u && authId.equals(x.auths.get(authType))), "该微信已绑定其他账号");
                u.auths.put(authType, authId);
            } else {
                u.auths.remove(authType);
            }
        });

        // ---- plates (plateColor as the app sends it; auditStatus 1 passed, 2 waiting, 3 refused, 4 not submitted) ----
        s.on("v2/mobile/getAllPlateInfo", USER, (q, u) -> Store.all(u.plates));
        s.on("v2/mobile/bindLicensePlate", USER, (q, u) -> {
            String plateNo = q.need("plateNo").toUpperCase();
            failIf(!plateNo.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}"), "车牌号格式不正确");
            tipIf(u.plate(plateNo) != null, "该车辆已绑定");
            tipIf(u.plates.size() >= 5, "最多可绑定5辆车");
            Rec plate = new Rec("plateId", (int) st.next(), "plateNo", plateNo, "plateColor", q.i("plateColor", 0),
                    "isDefault", u.plates.isEmpty() ? 1 : 0, "auditStatus", 4, "_deduction", 0, "_isActive", 0, "_order", "1,2,3");
            u.plates.add(plate);
            return plate;
        });
        s.on("v2/mobile/changeLicensePlate", USER, (q, u) -> {
            Rec plate = Store.must(u.plates, "plateId", q.need("plateId"), "车辆");
            String plateNo = q.s("plateNo") == null ? plate.s("plateNo") : q.s("plateNo").toUpperCase();
            tipIf(!plate.has("plateNo", plateNo) && u.plate(plateNo) != null, "该车辆已绑定");
            plate.set("auditStatus", plate.has("plateNo", plateNo) ? plate.get("auditStatus") : 4, "plateNo", plateNo,
                    "plateColor", q.i("plateColor", plate.i("plateColor")));
            if (q.i("isDefault", 0) == 1) {
                u.plates.forEach(p -> p.set("isDefault", p == plate ? 1 : 0));
            }
            return plate;
        });
        s.act("v2/mobile/deleteLicensePlate", USER, (q, u) -> {
            for (String id : q.need("plateIds").split(",")) {
                Rec plate = Store.must(u.plates, "plateId", id.trim(), "车辆");
                tipIf(st.bags.stream().anyMatch(b -> st.live(b) && b.l("_user") == u.id && Store.find(b.list("plateInfos"), "plateNo",
                        plate.get("plateNo")) != null), plate.s("plateNo") + "有生效中的包月，不能删除");
                u.plates.remove(plate);
            }
            if (!u.plates.isEmpty() && Store.find(u.plates, "isDefault", 1) == null) {
                u.plates.get(0).set("isDefault", 1);
            }
        });
        s.act("v1/mobile/submitVehicleCertification", USER, (q, u) -> {
            Rec plate = Store.must(u.plates, "plateId", q.need("plateId"), "车辆");
            tipIf(plate.i("auditStatus") == 1, "该车辆已认证");
            plate.set("auditStatus", 2, "_front", q.need("drivingLicenseFrontUrl"), "_back", q.need("drivingLicenseBackUrl"),
                    "_auditExplain", "资料审核中，请耐心等待");
        });
        ParkingServer.Api vehicle = (q, u) -> {
            Rec p = Store.must(u.plates, "plateId", q.need("plateId"), "车辆");
            return new Rec("plateId", p.get("plateId"), "plateNo", p.get("plateNo"), "plateColor", p.get("plateColor"),
                    "plateDeductionState", p.get("_deduction"), "auditStatus", p.get("auditStatus"), "auditExplain", p.get("_auditExplain"),
                    "drivingLicenseFrontUrl", p.get("_front"), "drivingLicenseBackUrl", p.get("_back"));
        };
        s.on("v1/mobile/getVehicleCertification", USER, vehicle);
        s.on("v1/mobile/getUserVehicleDetailInfo", USER, vehicle);
        s.on("v1/mobile/changeBalanceAutoDeductionState", USER, (q, u) -> {
            Rec plate = Store.must(u.plates, "plateNo", q.need("plateNo"), "车辆");
            int state = q.i("deductionState", 0) == 1 ? 1 : 2;
            tipIf(state == 1 && st.appConfig.i("deductionEnable") != 1, "暂不支持余额自动扣费");
            plate.set("_deduction", state);
            return new Rec("deductionState", state, "explain", state == 1 ? "离场后自动从余额扣除停车费" : "已关闭余额自动扣费");
        });
        s.on("v1/mobile/getAllPlateDeductionInfo", USER, (q, u) -> Store.all(u.plates.stream().map(p -> {
            // deductionType 1 WeChat, 2 Alipay: the channels whose withholding the plate signed in that app (none here)
            int on = p.<Integer>list("_withholds").contains(q.i("deductionType", 1)) ? 1 : 0;
            return new Rec("plateNo", p.get("plateNo"), "deductionState", on, "isSupportOpen", 1 - on, "openExplain", "开通后离场自动缴费",
                    "isSupportClose", on, "closeExplain", "关闭后需手动缴费");
        }).collect(Collectors.toList())));
        s.on("v1/mobile/getOrderedDeductionList", USER, (q, u) -> {
            Rec p = Store.must(u.plates, "plateId", q.need("plateId"), "车辆");
            return new Rec("isActive", p.get("_isActive"), "list", Arrays.stream(p.s("_order").split(","))
                    .map(t -> new Rec("deductionType", Integer.valueOf(t), "deductionName", DEDUCTIONS[Integer.parseInt(t) - 1]))
                    .collect(Collectors.toList()));
        });
        s.act("v1/mobile/setCustomDeductionOrder", USER, (q, u) -> {
            Rec p = Store.must(u.plates, "plateId", q.need("plateId"), "车辆");
            String order = q.s("order") == null ? p.s("_order") : q.s("order").replace(" ", "");
            failIf(!order.matches("[1-3](,[1-3]){0,2}"), "扣费顺序不正确");
            p.set("_isActive", q.i("isActive", p.i("_isActive")), "_order", order);
        });
        s.on("v1/mobile/getWXCarServiceMiniProgramReqParams", USER, (q, u) ->
                new Rec("path", "pages/index/index?plateNo=" + q.need("plateNo") + "&openId=" + q.s("openId")));

        // ---- feedback ----
        s.act("v1/mobile/feedback", NONE, (q, u) -> feedback(st, q.l("userId") == null ? 0 : q.l("userId"), q.need("content"), null));
        s.act("v1/mobile/feedbackForBussiness", USER, (q, u) ->
                feedback(st, u.id, q.need("content"), st.record(u, q.need("feedbackId")).copy()));
        s.on("v1/mobile/getFeedbackRecordList", USER, (q, u) ->
                Store.page(Store.where(st.feedbacks, f -> f.l("_user") == u.id), "recordId", q.s("lastId"), q.i("pageSize")));
        s.on("v1/mobile/getFeedBackRecordDetailInfo", USER, (q, u) ->
                Store.must(Store.where(st.feedbacks, f -> f.l("_user") == u.id), "recordId", q.need("recordId"), "反馈"));
        s.on("v1/mobile/getParkRecordListForFeedback", USER, (q, u) -> Store.page(Store.where(st.recordsOf(u),
                r -> r.l("_start") >= st.now() - 30 * Store.DAY && (q.i("requestType", 1) != 2 || r.i("parkState") == 2)),
                "recordId", q.s("lastId"), q.i("pageSize")).set("constraintDesc", "仅可选择近30天的停车记录"));
        s.on("v1/mobile/extractQRCode", OPTIONAL, (q, u) -> ServiceApi.scan(st, u, q.need("qrCode")));
    }

    private static void feedback(Store st, long userId, String content, Rec bill) {
        st.feedbacks.add(0, new Rec("recordId", st.next(), "feedback", content, "createTime", Store.time(st.now()), "isReplied", 0,
                "billInfo", bill, "_user", userId));
    }

    private static String savePicture(Store st, ParkingServer.Req q) {
        failIf(q.file == null || q.file.length == 0, "请选择图片");
        String name = "pic-" + st.next() + (q.fileName != null && q.fileName.contains(".")
                ? q.fileName.substring(q.fileName.lastIndexOf('.')) : ".jpg");
        st.files.put(name, q.file);
        return "files/" + name;
    }

    private static Rec deleteChecks(Store st, Account u) {
        boolean orders = st.bags.stream().noneMatch(b -> b.l("_user") == u.id && st.live(st.refreshBag(b)))
                && st.books.stream().noneMatch(b -> b.l("_user") == u.id && st.refreshBook(b).i("orderState") == 1);
        return new Rec("list", new ArrayList<>(List.of(
                new Rec("itemName", "账户余额", "itemContent", "账户余额需为0元", "checkPass", u.balance == 0),
                new Rec("itemName", "停车欠费", "itemContent", "不能有未缴清的停车费",
                        "checkPass", st.recordsOf(u).stream().noneMatch(r -> r.i("shouldPayLeft") > 0)),
                new Rec("itemName", "进行中的订单", "itemContent", "不能有生效中的包月或预约", "checkPass", orders))));
    }
}
