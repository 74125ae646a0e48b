/*
 * Stand-in for the parking cloud API server: balance and payment capacity, coupons, merchant
 * coupons, parking locks (Bluetooth and ZigBee), invoices, monitored vehicles and QR codes.
 */
package stubs.server;

import stubs.server.Store.Account;
import stubs.server.Store.Rec;
import java.util.*;
import java.util.stream.Collectors;

import static stubs.server.ParkingServer.*;

final class ServiceApi {
    /** Order types as invoice business types. */
    private static final String[] BUSI = {"", "余额充值", "包月", "停车费", "预约", "优惠券", "商户优惠券"};

    /** Reads a scanned code: a merchant coupon QR gives its coupon (busiType 1); a lock or lock share code is busiType 3. */
    static Rec scan(Store st, Account u, String code) {
        if (code.startsWith("MC:")) {
            failIf(u == null, 10008, "请先登录");
            for (Account m : st.accounts.values()) {
                for (Rec hold : m.stock.values()) {
                    if (hold.has("_qr", code) && hold.l("_qrEnd") >= st.now() && hold.i("bought") > hold.i("used")) {
                        Rec b = Store.must(st.batches, "batchId", hold.get("batchId"), "优惠券");
                        st.coupon(u, b.s("couponName"), b.i("_value"), b.get("parkId"), b.s("parkingScope"), null);
                        hold.set("used", hold.i("used") + 1, "_qr", null);
                        return new Rec("busiType", 1);
                    }
                }
            }
            tipIf(true, "二维码已失效，请让商户刷新");
        }
        failIf(Store.find(st.locks, "lockCode", code) == null && Store.find(st.locks, "_shareCode", code) == null, "无法识别的二维码");
        return new Rec("busiType", 3);
    }

    static void register(ParkingServer s) {
        Store st = s.store;
        // ---- balance (fen; pay types 1 Alipay, 2 WeChat, 3 balance) ----
        s.on("v1/mobile/getRechargePackageInfo", USER, (q, u) -> new Rec("balance", u.balance, "isSupportCustom", 1,
                "useLimitTip", "余额可用于缴纳停车费、预约和包月", "list", List.of(new Rec("price", 5000, "explain", "充值50元"),
                        new Rec("price", 10000, "explain", "充值100元", "tagName", "常用"), new Rec("price", 20000, "explain", "充值200元"))));
        s.on("v1/mobile/rechargeOrder", USER, (q, u) -> {
            int amount = q.i("amount", 0);
            failIf(amount <= 0 || amount > 500000, "充值金额需在0.01元至5000元之间");
            return st.order(u, 1, amount, q.i("payType"), "余额充值", null, o -> {
                u.balance += amount;
                st.bargain(u, "余额充值", amount);
            });
        });
        s.on("v1/mobile/getUserBargainList", USER, (q, u) -> Store.page(Store.where(u.bargains, b -> q.i("requestType", 0) == 0
                || q.i("requestType", 0) == 1 == b.i("bargainAmount") > 0), "bargainId", q.s("lastId"), q.i("pageSize")));
        s.on("v1/mobile/getWithdrawableAmountInfo", USER, (q, u) -> new Rec("amount", u.balance));
        s.act("v1/mobile/requestWithdrawal", USER, (q, u) -> {
            int amount = q.i("amount", 0);
            failIf(u.password == null || !u.password.equals(q.s("password")), "登录密码错误");
            tipIf(amount <= 0 || amount > u.balance, "提现金额不能超过可提现余额" + Store.yuan(u.balance) + "元");
            q.need("account");
            q.need("realName");
            u.balance -= amount;
            st.bargain(u, "余额提现", -amount);
        });
        s.on("v2/mobile/getPaymentCapacity", USER, (q, u) -> {
            boolean balance = st.appConfig.i("balanceEnable") == 1 && q.i("orderType", 3) != 1;
            return new Rec("capacity", balance ? "1,2,3" : "1,2", "balance", u.balance, "paymentTipText", balance ? "余额不足时请选择其他支付方式" : "");
        });

        // ---- coupons (requestType 1 usable, 2 used, 3 expired) ----
        s.on("v1/mobile/getUserCouponList", USER, (q, u) ->
                Store.page(st.couponsOf(u, q.i("requestType", 1)), "couponCode", q.s("lastCode"), q.i("pageSize")));
        s.on("v1/mobile/createCouponOrder", USER, (q, u) -> {
            Rec b = Store.must(st.batches, "batchId", q.need("couponId"), "优惠券");
            return st.order(u, 5, b.i("price"), q.i("payType"), b.s("couponName"), null,
                    o -> st.coupon(u, b.s("couponName"), b.i("_value"), b.get("parkId"), b.s("parkingScope"), null));
        });

        // ---- merchant coupons (accounts with role 2: buy batches, give them by phone or plate, or issue them by QR) ----
        s.on("v1/mobile/getMerchantCouponPurchaseableList", USER, (q, u) -> Store.page(st.batches.stream()
                .map(b -> batchView(st, merchant(u), b)).collect(Collectors.toList()), "batchId", q.s("lastId"), q.i("pageSize")));
        s.on("v1/mobile/getMerchantCouponBatchList", USER, (q, u) -> Store.page(merchant(u).stock.values().stream()
                .map(h -> batchView(st, u, batch(st, h.get("batchId")))).filter(v -> q.i("requestType", 1) == 1 == v.i("remainingQty") > 0)
                .collect(Collectors.toList()), "batchId", q.s("lastId"), q.i("pageSize")).set("constraintDesc", "仅显示已购买的优惠券"));
        ParkingServer.Api batch = (q, u) -> batchView(st, merchant(u), batch(st, q.need("batchId")));
        s.on("v1/mobile/getMerchantCouponPurchaseableQty", USER, batch);
        s.on("v1/mobile/getMerchantCouponRemainingQty", USER, batch);
        s.on("v1/mobile/createMerchantCouponOrder", USER, (q, u) -> {
            Rec b = batch(st, q.need("batchId"));
            int count = q.i("count", 0);
            tipIf(count <= 0 || count > batchView(st, merchant(u), b).i("purchaseableQty"), "购买数量超出可购买数量");
            Rec ref = new Rec("parkId", b.get("parkId"), "parkingName", b.get("parkingScope"));
            return st.order(u, 6, count * b.i("price"), q.i("payType"), b.s("couponName") + "×" + count, ref, o -> {
                b.set("_sold", b.i("_sold") + count);
                hold(u, b).set("bought", hold(u, b).i("bought") + count);
            });
        });
        s.on("v1/mobile/giveCoupon", USER, (q, u) -> {
            Rec b = batch(st, q.need("batchId")), hold = hold(merchant(u), b);
            int n = q.i("giveNumber", 1);
            tipIf(n <= 0 || hold.i("bought") - hold.i("used") < n, "剩余数量不足");
            String target = q.need("giveTarget").toUpperCase();
            boolean phone = target.matches("1\\d{10}");
            tipIf(phone && st.byPhone(target) == null, "该手机号未注册");
            for (int i = 0; i < n; i++) {
                st.coupon(phone ? st.byPhone(target) : st.plateOwner(target), b.s("couponName"), b.i("_value"), b.get("parkId"),
                        b.s("parkingScope"), phone ? null : target);
            }
            hold.set("used", hold.i("used") + n);
            return batchView(st, u, b);
        });
        s.on("v1/mobile/getMerchantCouponIssueInfo", USER, (q, u) -> {
            Rec b = batch(st, q.need("batchId")), hold = hold(merchant(u), b);
            tipIf(hold.i("bought") <= hold.i("used"), "剩余数量不足，请先购买");
            if (hold.get("_qr") == null || hold.l("_qrEnd") < st.now()) {
                hold.set("_qr", "MC:" + b.get("batchId") + ":" + Long.toHexString(st.random.nextLong()), "_qrEnd",
                        st.now() + b.i("qrValidity") * 1000L);
            }
            return batchView(st, u, b).set("qrCode", hold.get("_qr"));
        });

        // ---- locks (lockType 1 Bluetooth, 2 ZigBee; roleType 1 owner, 2 shared user; shareState 1 on, 2 off; ZigBee lockState 0 raised, 1 lowered) ----
        s.on("v1/mobile/getLockInfoByCode", USER, (q, u) -> {
            Rec shared = Store.find(st.locks, "_shareCode", q.need("code"));
            if (shared != null) {
                tipIf(shared.i("shareState") != 1 || shared.l("_shareEnd") < st.now(), "分享码已失效");
                u.lockGrants.add(shared.s("lockCode"));
                return st.lockView(shared, u).set("roleType", 2);
            }
            Rec lock = Store.must(st.locks, "lockCode", q.need("code"), "车位锁");
            tipIf(lock.l("_owner") != 0 && lock.l("_owner") != u.id, "该车位锁已被其他用户绑定");
            return st.lockView(lock, u).set("roleType", 1);
        });
        s.act("v1/mobile/addLock", USER, (q, u) -> {
            Rec lock = Store.must(st.locks, "lockCode", q.need("lockCode"), "车位锁");
            List<Long> bens = lock.list("_bens");
            if (q.i("roleType", 1) == 2) {
                tipIf(!u.lockGrants.remove(lock.s("lockCode")) || lock.i("shareState") != 1, "请使用有效的分享码添加");
                tipIf(bens.size() >= lock.i("shareLimit"), "该车位锁共享人数已满");
                if (!bens.contains(u.id) && lock.l("_owner") != u.id) {
                    bens.add(u.id);
                }
            } else {
                tipIf(lock.l("_owner") != 0, "该车位锁已被绑定");
                lock.set("_owner", u.id, "lockAlias", q.s("lockAlias") == null ? lock.s("lockCode") : q.s("lockAlias"), "lockAddr", q.s("lockAddr"));
            }
        });
        // requestType "1" the locks to manage, "0" the locks the user can raise or lower now (with ZigBee locks of packages and bookings)
        s.on("v1/mobile/getUserLockList", USER, (q, u) -> {
            boolean control = "0".equals(q.s("requestType"));
            List<Rec> list = st.locks.stream().filter(l -> l.l("_owner") == u.id || l.<Long>list("_bens").contains(u.id)
                    && (!control || l.i("shareState") == 1 && endOf(l) >= st.now())).map(l -> st.lockView(l, u)).collect(Collectors.toList());
            for (Rec bag : control ? st.bags : List.<Rec>of()) {
                Rec p = bag.l("_user") == u.id && st.live(st.refreshBag(bag)) && bag.get("berthNo") != null ? st.lot(bag.get("_parkId")) : null;
                if (p != null && st.berth(p, bag.s("berthNo")).is("autoLiftingLock")) {
                    list.add(st.zigbee(p, bag.s("berthNo"), 2));
                }
            }
            for (Rec book : control ? st.books : List.<Rec>of()) {
                if (book.l("_user") == u.id && st.refreshBook(book).i("orderState") == 1 && book.get("lock") != null) {
                    list.add((Rec) book.get("lock"));
                }
            }
            return Store.all(list);
        });
        s.on("v1/mobile/getLockDetailInfo", USER, (q, u) -> st.lockView(Store.must(Store.where(st.locks, l -> l.l("_owner") == u.id
                || l.<Long>list("_bens").contains(u.id)), "lockCode", q.need("lockCode"), "车位锁"), u));
        s.act("v1/mobile/changeLockInfo", USER, (q, u) -> owned(st, u, q).set("lockAlias", q.need("lockAlias"), "lockAddr", q.s("lockAddr")));
        s.act("v1/mobile/deleteLock", USER, (q, u) -> {
            Rec lock = Store.must(st.locks, "lockCode", q.need("lockCode"), "车位锁");
            if (lock.l("_owner") == u.id) {
                lock.set("_owner", 0L, "_bens", new ArrayList<>(), "_shareCode", null, "shareState", 2, "lockAlias", null, "lockAddr", null);
            } else {
                failIf(!lock.<Long>list("_bens").remove(u.id), "车位锁不存在");
            }
        });
        s.on("v1/mobile/getLockShareCode", USER, (q, u) -> {
            Rec lock = owned(st, u, q);
            tipIf(lock.i("shareState") != 1, "请先开启共享");
            if (lock.get("_shareCode") == null || q.i("reset", 0) == 1 || lock.l("_shareEnd") < st.now()) {
                lock.set("_shareCode", String.format("%08d", st.random.nextInt(100000000)), "_shareEnd",
                        Math.min(st.now() + 7 * Store.DAY, endOf(lock)));
            }
            return new Rec("shareCode", lock.get("_shareCode"), "qrCode", lock.get("_shareCode"), "effectiveEndDate",
                    Store.time(lock.l("_shareEnd")));
        });
        s.act("v1/mobile/addLockBeneficiaryByPhone", USER, (q, u) -> {
            Rec lock = owned(st, u, q);
            Account to = st.byPhone(q.need("phone"));
            List<Long> bens = lock.list("_bens");
            tipIf(to == null || to == u, to == null ? "该手机号未注册" : "不能共享给自己");
            tipIf(lock.i("shareState") != 1, "请先开启共享");
            tipIf(!bens.contains(to.id) && bens.size() >= lock.i("shareLimit"), "共享人数已满");
            if (!bens.contains(to.id)) {
                bens.add(to.id);
            }
        });
        s.on("v1/mobile/getLockShareInfo", USER, (q, u) -> {
            Rec lock = owned(st, u, q);
            return new Rec("shareLimit", lock.get("shareLimit"), "endValidDate", lock.get("endValidDate"), "list", lock.<Long>list("_bens")
                    .stream().map(id -> new Rec("beneficiaryId", id.intValue(), "beneficiaryName", st.accounts.containsKey(id)
                            ? st.accounts.get(id).name() + " " + st.accounts.get(id).phone() : "")).collect(Collectors.toList()));
        });
        s.act("v1/mobile/deleteLockBeneficiary", USER, (q, u) ->
                failIf(!owned(st, u, q).<Long>list("_bens").remove(Long.valueOf(q.need("beneficinayId"))), "共享用户不存在"));
        s.on("v1/mobile/getLockShareConfiguration", USER, (q, u) -> {
            Rec lock = owned(st, u, q);
            return new Rec("shareState", lock.get("shareState"), "shareLimit", lock.get("shareLimit"), "endValidDate", lock.get("endValidDate"));
        });
        s.act("v1/mobile/setLockShareConfiguration", USER, (q, u) -> {
            Rec lock = owned(st, u, q);
            int state = q.i("shareState", lock.i("shareState")), limit = q.i("shareLimit", lock.i("shareLimit"));
            String end = q.s("endValidDate") == null ? lock.s("endValidDate") : q.s("endValidDate");
            failIf(state == 1 && (limit < 1 || limit > 10), "共享人数需在1至10之间");
            failIf(state == 1 && !end.isEmpty() && Store.parseDay(end) + Store.DAY <= st.now(), "有效期不能早于今天");
            lock.set("shareState", state, "shareLimit", limit, "endValidDate", end, "_shareCode", state == 1 ? lock.get("_shareCode") : null);
        });
        s.on("v1/mobile/getZigbeeLockState", USER, (q, u) -> new Rec("lockState", zigbeeBerth(st, u, q).i("_lock")));
        s.act("v1/mobile/controlZigbeeLock", USER, (q, u) -> {
            failIf(q.i("cmd", 0) != 1 && q.i("cmd", 0) != 2, "指令不正确");
            zigbeeBerth(st, u, q).set("_lock", q.i("cmd") == 1 ? 0 : 1);
        });

        // ---- invoices through the e-invoice page ----
        invoiceOrders(s, "v1/mobile/getParkRecordListForInvoice", 3);
        invoiceOrders(s, "v1/mobile/getBookOrderListForInvoice", 4);
        invoiceOrders(s, "v1/mobile/getBagOrderListForInvoice", 2);
        invoiceOrders(s, "v1/mobile/getMerchantCouponOrderListForInvoice", 6);
        // getInvoiceURL answers the e-invoice page for the orders; the invoice is issued when the page posts
        // the title type (1 company, 2 personal), title, taxpayer id and email the user asked for
        Map<Long, List<Rec>> asked = new HashMap<>();
        s.on("v1/mobile/getInvoiceURL", USER, (q, u) -> {
            List<Rec> orders = invoiceable(st, u, q.need("orderNos"), q.i("orderType"), null);
            int amount = orders.stream().mapToInt(o -> o.i("_amount")).sum();
            long id = st.next();
            asked.put(id, orders);
            st.files.put("einvoice-" + id + ".html", ("<html><body><h3>电子发票</h3><p>" + BUSI[orders.get(0).i("_type")] + "服务费 "
                    + Store.yuan(amount) + "元</p><form method=\"post\" action=\"" + st.url("einvoice/issue") + "\">"
                    + "<input type=\"hidden\" name=\"requestId\" value=\"" + id + "\">"
                    + "<label><input type=\"radio\" name=\"invoiceTitleType\" value=\"1\" checked>企业</label>"
                    + "<label><input type=\"radio\" name=\"invoiceTitleType\" value=\"2\">个人</label>"
                    + "<input name=\"invoiceTitle\" placeholder=\"发票抬头\"><input name=\"taxpayerId\" placeholder=\"纳税人识别号\">"
                    + "<input name=\"email\" placeholder=\"电子邮箱\"><button type=\"submit\">提交</button></form></body></html>")
                    .getBytes(ParkingServer.UTF8));
            return new Rec("invoiceURL", st.url("files/einvoice-" + id + ".html"));
        });
        s.on("einvoice/issue", NONE, (q, u) -> {
            List<Rec> orders = asked.get(q.l("requestId"));
            failIf(orders == null, "开票申请不存在");
            tipIf(orders.stream().anyMatch(o -> o.is("_invoiced")), "订单已开票");
            int type = q.i("invoiceTitleType", 0);
            failIf(type != 1 && type != 2, "请选择抬头类型");
            failIf(type == 1 && (q.s("taxpayerId") == null || q.s("taxpayerId").isEmpty()), "请填写纳税人识别号");
            int amount = orders.stream().mapToInt(o -> o.i("_amount")).sum();
            long id = st.next();
            Rec inv = new Rec("recordId", (int) id, "invoiceId", "I" + id, "invoiceNo", String.format("%08d", id), "invoiceStatus", 2,
                    "invoiceAmount", amount, "invoiceContent", BUSI[orders.get(0).i("_type")] + "服务费", "invoiceRequestTime",
                    Store.time(st.now()), "invoiceCompleteTime", Store.time(st.now()), "invoiceTitleType", type, "invoiceTitle",
                    q.need("invoiceTitle"), "taxpayerId", type == 1 ? q.s("taxpayerId") : "", "email", q.s("email") == null ? "" : q.s("email"),
                    "resendInvoiceURL", st.url("files/invoice-" + id + ".html"), "_user", orders.get(0).l("_user"), "_merchant",
                            orders.get(0).i("_type") == 6);
            orders.forEach(o -> o.set("_invoiced", true));
            asked.remove(q.l("requestId"));
            st.invoices.add(0, inv);
            st.files.put("invoice-" + id + ".html", ("<html><body><h3>电子发票 " + inv.s("invoiceNo") + "</h3><p>" + inv.s("invoiceTitle")
                    + "</p><p>" + inv.s("invoiceContent") + " " + Store.yuan(amount) + "元</p></body></html>").getBytes(ParkingServer.UTF8));
            return new Rec("invoiceId", inv.get("invoiceId"));
        });
        s.on("v1/mobile/getUserInvoiceList", USER, (q, u) -> Store.page(Store.where(st.invoices, i -> i.l("_user") == u.id
                && !i.is("_merchant")), "recordId", q.s("lastId"), q.i("pageSize")));
        s.on("v1/mobile/getMerchantInvoiceList", USER, (q, u) -> Store.page(Store.where(st.invoices, i -> i.l("_user") == u.id
                && i.is("_merchant")), "recordId", q.s("lastId"), q.i("pageSize")));
        ParkingServer.Api invoice = (q, u) -> Store.must(Store.where(st.invoices, i -> i.l("_user") == u.id),
                q.s("invoiceNo") != null && !q.s("invoiceNo").isEmpty() ? "invoiceNo" : "invoiceId",
                q.s("invoiceNo") != null && !q.s("invoiceNo").isEmpty() ? q.s("invoiceNo") : q.s("invoiceId"), "发票");
        s.on("v1/mobile/getInvoiceDetailInfo", USER, invoice);
        s.on("v2/mobile/getInvoiceDetailInfo", USER, invoice);
        s.act("v1/mobile/resendInvoice", USER, (q, u) -> {
            failIf(!q.need("eMail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "邮箱格式不正确");
            ((Rec) invoice.call(q, u)).set("email", q.s("eMail"));
        });

        // ---- invoices requested by form (v1/mobile/ocs) ----
        s.on("v1/mobile/ocs/getInvoiceableBillRecord", USER, (q, u) -> Store.page(Store.where(st.orders, o -> o.l("_user") == u.id
                && o.i("_state") == 1 && o.i("_type") != 1 && o.i("_amount") > 0 && !o.is("_invoiced")).stream().map(o -> new Rec(
                "recordId", o.l("_id"), "billNo", o.get("orderNo"), "busiType", o.get("_type"), "busiTypeText", BUSI[o.i("_type")],
                "bargainMonth", Store.fmt(o.l("_time"), "yyyy-MM"), "purchaseTime", Store.time(o.l("_time")), "plateNo", o.get("_plateNo"),
                "parkingName", o.get("_parkingName"), "invoiceAmount", o.get("_amount"), "invoiceSubjectId", 1L, "invoiceSubject", "停车服务",
                "rate", "6%")).collect(Collectors.toList()), "recordId", q.s("lastId"), q.i("pageSize")));
        // invoiceId set: a new invoice replacing (reversing) that one for the same orders
        s.act("v1/mobile/ocs/invoice", USER, (q, u) -> {
            Rec old = q.l("invoiceId") == null ? null : ngInvoice(st, u, q.l("invoiceId"));
            // a reissue sends an empty billNo: the old invoice's orders
            List<Rec> orders = old != null && (q.s("billNo") == null || q.s("billNo").isEmpty()) ? old.list("_orders")
                    : invoiceable(st, u, q.need("billNo"), null, old == null ? null : old.list("_orders"));
            int amount = orders.stream().mapToInt(o -> o.i("_amount")).sum();
            failIf(q.i("invoiceAmount") == null || q.i("invoiceAmount") != amount, "开票金额与订单金额不一致");
            failIf(q.i("invoiceTitleType", 1) == 2 && q.s("taxpayerId") == null, "请填写纳税人识别号");
            if (old != null) {
                old.<Rec>list("_orders").forEach(o -> o.set("_invoiced", false));
                old.set("invoiceState", 3, "invoiceStateText", "已红冲", "supportAnewInvoice", 0);
            }
            orders.forEach(o -> o.set("_invoiced", true));
            st.ngInvoices.add(0, new Rec("invoiceId", st.next(), "invoiceState", 2, "invoiceStateText", "已开票", "invoiceTitleType",
                    q.i("invoiceTitleType", 1), "invoiceTitle", q.need("invoiceTitle"), "taxpayerId", q.s("taxpayerId"), "taxpayerAddr",
                    q.s("taxpayerAddr"), "taxpayerAccount", q.s("taxpayerAccount"), "remark", q.s("remark"), "phone", q.s("phone"),
                    "applyTime", Store.time(st.now()), "invoiceAmount", amount, "invoiceAmountText", "¥" + Store.yuan(amount),
                    "busiTypeText", q.s("busiTypeText") != null ? q.s("busiTypeText") : BUSI[orders.get(0).i("_type")],
                    "invoiceSubjectId", q.l("invoiceSubjectId"), "invoiceSubject", "停车服务", "rate", "6%", "supportAnewInvoice", 1,
                    "_user", u.id, "_orders", orders));
        });
        s.on("v1/mobile/ocs/getInvoiceRecords", USER, (q, u) -> Store.page(Store.where(st.ngInvoices, i -> i.l("_user") == u.id).stream()
                .map(i -> new Rec("recordId", i.get("invoiceId"), "invoiceId", i.get("invoiceId"), "applyTime", i.get("applyTime"),
                        "invoiceStateText", i.get("invoiceStateText"), "invoiceAmountText", i.get("invoiceAmountText"),
                        "busiTypeText", i.get("busiTypeText"))).collect(Collectors.toList()), "recordId", q.s("lastId"), q.i("pageSize")));
        s.on("v1/mobile/ocs/getInvoiceDetail", USER, (q, u) -> ngInvoice(st, u, q.l("invoiceId")));
        s.act("v1/mobile/ocs/resendInvoice", USER, (q, u) -> {
            failIf(!q.need("phone").matches("1\\d{10}"), "手机号格式不正确");
            ngInvoice(st, u, q.l("invoiceId")).set("phone", q.s("phone"));
        });

        // ---- monitored vehicles (parkState 1 in the lot now, 2 not) ----
        s.on("v1/mobile/getMonitoredPlateList", USER, (q, u) -> {
            String key = q.s("searchKey") == null ? "" : q.s("searchKey").toUpperCase();
            List<Rec> list = Store.where(st.monitored, m -> m.l("_user") == u.id && m.s("plateNo").contains(key));
            list.forEach(m -> m.set("platePicUrl", st.url(m.s("platePicUrl")), "parkState", st.records.stream().anyMatch(r ->
                    r.i("parkState") == 1 && r.has("plateNo", m.get("plateNo")) && r.has("parkId", m.get("parkId"))) ? 1 : 2));
            list.sort((a, b) -> a.i("parkState") - b.i("parkState"));
            return Store.page(list, "recordId", q.s("lastId"), q.i("pageSize"));
        });
        s.act("v1/mobile/cancelMonitored", USER, (q, u) -> failIf(!st.monitored.removeIf(m -> m.l("_user") == u.id
                && m.has("parkId", q.need("parkId")) && m.has("plateNo", q.need("plateNo"))), "监控车辆不存在"));
    }

    private static Account merchant(Account u) {
        tipIf(!u.hasRole(2), "仅商户账号可使用");
        return u;
    }

    private static Rec batch(Store st, Object batchId) { return Store.must(st.batches, "batchId", batchId, "优惠券"); }

    private static Rec hold(Account u, Rec b) {
        return u.stock.computeIfAbsent(b.i("batchId"), id -> new Rec("batchId", id, "bought", 0, "used", 0));
    }

    /** A batch as the merchant sees it: bought (totalQty), given (usedQty), left, and how many more can be bought. */
    private static Rec batchView(Store st, Account u, Rec b) {
        Rec hold = u.stock.getOrDefault(b.i("batchId"), new Rec("bought", 0, "used", 0));
        int left = hold.i("bought") - hold.i("used");
        return b.copy().set("totalQty", hold.i("bought"), "usedQty", hold.i("used"), "remainingQty", left, "dailyRestQty", left,
                "purchaseableQty", Math.max(0, b.i("totalQty") - b.i("_sold")), "issueStats", "已发放" + hold.i("used") + "张，剩余" + left + "张");
    }

    private static Rec owned(Store st, Account u, ParkingServer.Req q) {
        Rec lock = Store.must(st.locks, "lockCode", q.need("lockCode"), "车位锁");
        tipIf(lock.l("_owner") != u.id, "仅车位锁主人可操作");
        return lock;
    }

    private static long endOf(Rec lock) {
        String end = lock.s("endValidDate");
        return end == null || end.isEmpty() ? Long.MAX_VALUE : Store.parseDay(end) + Store.DAY - 1;
    }

    /** The lock berth of a ZigBee lock that the user may work through a live package or booking on it. */
    private static Rec zigbeeBerth(Store st, Account u, ParkingServer.Req q) {
        Rec p = st.lot(q.need("parkId")), b = st.berth(p, q.need("berthNo"));
        Object parkId = p.get("parkId"), berthNo = b.get("berthNo");
        tipIf(!b.is("autoLiftingLock") || st.bags.stream().noneMatch(g -> g.l("_user") == u.id && st.live(st.refreshBag(g))
                && g.has("_parkId", parkId) && g.has("berthNo", berthNo)) && st.books.stream().noneMatch(k -> k.l("_user") == u.id
                && st.refreshBook(k).i("orderState") == 1 && k.has("parkId", parkId) && k.has("_berthNo", berthNo)), "无权操作该车位锁");
        return b;
    }

    /** Paid, not yet invoiced orders of one type, as InvoiceOrder items. */
    private static void invoiceOrders(ParkingServer s, String path, int type) {
        Store st = s.store;
        s.on(path, USER, (q, u) -> Store.page(Store.where(st.orders, o -> o.l("_user") == u.id && o.i("_type") == type && o.i("_state") == 1
                && o.i("_amount") > 0 && !o.is("_invoiced")).stream().map(o -> new Rec("recordId", o.get("_id"), "recordNo", o.get("orderNo"),
                "merchantId", "M" + o.get("_parkId"), "groupIdStr", "G" + o.get("_parkId"), "invoiceAmount", o.get("_amount")))
                .collect(Collectors.toList()), "recordId", q.s("lastId"), q.i("pageSize")));
    }

    /** The user's paid orders by number ("a,b"); those of a reissued invoice may be invoiced again. */
    private static List<Rec> invoiceable(Store st, Account u, String orderNos, Integer type, List<Rec> reissued) {
        List<Rec> orders = new ArrayList<>();
        for (String no : orderNos.split(",")) {
            Rec o = Store.must(st.orders, "orderNo", no.trim(), "订单");
            failIf(o.l("_user") != u.id || o.i("_state") != 1 || type != null && o.i("_type") != type, "订单" + no + "不可开票");
            tipIf(o.is("_invoiced") && (reissued == null || !reissued.contains(o)), "订单" + no + "已开票");
            orders.add(o);
        }
        return orders;
    }

    private static Rec ngInvoice(Store st, Account u, Long id) {
        return Store.must(Store.where(st.ngInvoices, i -> i.l("_user") == u.id), "invoiceId", id, "发票");
    }
}
