/*
 * Stand-in for the parking cloud API server: parking lots, berths and favourites, parking
 * registration, records and bills, bill complaints, packages (bag orders) and bookings.
 */
package stubs.server;

import stubs.server.Store.Account;
import stubs.server.Store.Rec;
import java.util.*;
import java.util.stream.Collectors;

import static stubs.server.ParkingServer.*;

final class ParkingApi {
    /** Lots within radius metres of the point, nearest first, matching a "key:value|..." filter (bagable, bookable, isOnline, parkingType). */
    private static List<Rec> nearby(Store st, double la, double lo, int radius, String filter, int size, boolean berths) {
        List<Rec> list = st.parkings.stream().filter(p -> st.distance(p, la, lo) <= radius && matches(p, filter))
                .map(p -> st.lotView(p, null, la, lo, berths)).sorted(Comparator.comparingInt(p -> p.i("distance")))
                .limit(size).collect(Collectors.toList());
        list.forEach(p -> p.set("isNearest", p == list.get(0) ? 1 : 0));
        return list;
    }

    private static boolean matches(Rec p, String filter) {
        return filter == null || Arrays.stream(filter.split("\\|")).map(c -> c.split(":", 2)).allMatch(kv -> kv.length < 2
                || p.has(kv[0].equals("bagable") ? "canBeBaged" : kv[0].equals("bookable") ? "canBeBooked" : kv[0], kv[1]));
    }

    static void register(ParkingServer s) {
        Store st = s.store;
        // ---- parking lots ----
        s.on("v1/mobile/mapNearbySearch", NONE, (q, u) -> Store.all(nearby(st, q.d("destLat"), q.d("destLng"), 5000, null, 50, false)));
        s.on("v1/mobile/mapNearbySearchPro", NONE, (q, u) -> Store.all(nearby(st, q.d("destLat"), q.d("destLng"),
                q.i("radius", 0) > 0 ? q.i("radius") : 5000, q.s("filter"), q.i("requestSize", 0) > 0 ? q.i("requestSize") : 20,
                q.i("containsBerth", 0) == 1)));
        s.on("v1/mobile/searchParkingListByKeyword", NONE, (q, u) -> Store.page(st.parkings.stream()
                .filter(p -> p.s("parkingName").contains(q.need("keyword")) || p.s("parkingAddr").contains(q.need("keyword")))
                .map(p -> st.lotView(p, null, null, null, q.i("containsBerth", 0) == 1)).collect(Collectors.toList()),
                "parkId", null, q.i("requestSize")));
        s.on("v1/mobile/getParkingListByBerthNum", OPTIONAL, (q, u) -> Store.all(st.parkings.stream()
                .filter(p -> Store.find(p.list("_berths"), "berthNo", q.need("berthNo")) != null)
                .map(p -> st.lotView(p, u, isEmpty(q.s("latitude")) ? null : q.d("latitude"), isEmpty(q.s("longitude")) ? null
                        : q.d("longitude"), false)).collect(Collectors.toList())));
        s.on("v1/mobile/getLeftParkingSpaceNum", NONE, (q, u) -> Store.all(Arrays.stream(q.need("parkIds").split(",")).map(id -> {
            Rec v = st.lotView(st.lot(id.trim()), null, null, null, false);
            return new Rec("parkId", v.get("parkId"), "leftParkingSpaceNum", v.get("leftParkingSpaceNum"), "totalParkingSpaceNum",
                    v.get("totalParkingSpaceNum"), "leftBookSpaceNum", v.get("leftBookSpaceNum"), "isOnline", v.get("isOnline"),
                    "isOperating", v.get("isOperating"), "isShort", v.get("isShort"));
        }).collect(Collectors.toList())));
        s.on("v1/mobile/getParkingDetailInfo", OPTIONAL, (q, u) -> st.lotView(st.lot(q.need("parkId")), u, null, null, false));
        // the bookable lots the user has booked before, the latest booking's first
        s.on("v1/mobile/getRecommendBookableParkingList", OPTIONAL, (q, u) -> Store.all(st.books.stream()
                .filter(b -> u != null && b.l("_user") == u.id).map(b -> b.get("parkId")).distinct()
                .map(st::lot).filter(p -> p.i("canBeBooked") == 1 && p.i("isOnline") == 1).map(p -> st.lotView(p, u, st.lat, st.lng, false))
                .collect(Collectors.toList())));
        s.on("v1/mobile/getAssociatedParkingList", OPTIONAL, (q, u) -> Store.all(group(st, st.lot(q.need("parkId")), u)));
        s.act("v1/mobile/collectParkingLot", USER, (q, u) -> {
            Rec p = st.lot(q.need("parkId"));
            tipIf(u.collections.containsKey(p.l("parkId")), "已收藏该停车场");
            u.collections.put(p.l("parkId"), st.next());
        });
        s.act("v1/mobile/deleteParkingLotCollection", USER, (q, u) ->
                failIf(u.collections.remove(Long.valueOf(q.need("parkIds"))) == null, "未收藏该停车场"));
        s.on("v1/mobile/getParkingLotCollectionList", USER, (q, u) -> {
            List<Rec> list = new ArrayList<>();
            u.collections.forEach((id, cid) -> list.add(0, st.lotView(st.lot(id), u, null, null, false).set("collectionId", cid, "delete", false)));
            return Store.page(list, "collectionId", q.s("lastId"), q.i("pageSize"));
        });

        // ---- berths (berthType 1 general, 2 with lock; businessType 1 package, 2 booking) ----
        s.on("v1/mobile/getBerthInfo", OPTIONAL, (q, u) -> {
            Rec p = st.lot(q.need("parkId"));
            List<Rec> berths = st.berthViews(p, q.i("berthType", 0));
            return Store.all(p.<Rec>list("_floors").stream().map(f -> f.copy().set("berths", Store.where(berths,
                    b -> b.has("floorId", f.get("floorId"))))).filter(f -> !f.<Rec>list("berths").isEmpty()).collect(Collectors.toList()));
        });
        // asked for when a lock berth is chosen, for a package or a booking: a free lock berth
        s.on("v1/mobile/getRecommendBerthInfo", OPTIONAL, (q, u) -> {
            List<Rec> free = Store.where(st.berthViews(st.lot(q.need("parkId")), 2), b -> b.i("berthStatus") == 0);
            tipIf(free.isEmpty(), "暂无空闲车位");
            return free.get(0);
        });
        ParkingServer.Api capacity = (q, u) -> {
            Rec p = st.lot(q.need("parkId"));
            boolean open = q.i("businessType", q.i("busiType", 1)) == 2 ? p.i("canBeBooked") == 1 : p.i("canBeBaged") == 1;
            return new Rec("capacity", open ? st.capacity(p) : 0, "lockCapacity", open ? st.capacity(p) : 0);
        };
        s.on("v1/mobile/getParkingBerthType", OPTIONAL, capacity);
        s.on("v1/mobile/getParkingBerthBusiCapacity", OPTIONAL, capacity);

        // ---- parking registration and records (requestType 4 unpaid or parked, 3 finished) ----
        s.on("v1/mobile/registerBerthByInput", USER, (q, u) -> {
            Rec p = st.lot(q.need("parkId"));
            if (!registerBerth(st, u, q, p, q.i("alarmType", 0) != 0)) {
                return new Rec("result", 1, "action", "车位" + q.need("berthNo") + "已有车辆，请确认车位号");
            }
            return new Rec("result", 0, "action", "已登记" + p.s("parkingName") + q.need("berthNo") + "车位");
        });
        s.on("v1/mobile/registerBerthByLocate", USER, (q, u) ->
                new Rec("hasOccupy", registerBerth(st, u, q, st.lot(q.need("parkId")), q.i("isForce", 0) == 1) ? 0 : 1));
        s.on("v1/mobile/hasRegisteredBerth", USER, (q, u) -> {
            Rec r = Store.find(st.recordsOf(u), "parkState", 1);
            return r == null ? new Rec("registerStatus", 0, "isAffordable", u.balance >= 1000 ? 1 : 0, "presetAmount", 1000)
                    : new Rec("registerStatus", 1, "uniqueId", r.get("uniqueId"), "parkId", r.get("parkId"), "recordId", r.get("recordId"),
                    "isAffordable", u.balance >= r.i("shouldPayLeft") ? 1 : 0, "presetAmount", 1000);
        });
        s.on("v1/mobile/getParkRecordList", USER, (q, u) -> {
            int type = q.i("requestType", 0);
            return Store.page(Store.where(st.recordsOf(u), r -> type == 4 ? r.i("isFinished") == 0 : type != 3 || r.i("isFinished") == 1),
                    "recordId", q.s("lastId"), q.i("pageSize"));
        });
        // couponState 1 coupons usable, 2 coupon chosen, 3 none
        s.on("v1/mobile/getParkRecordDetailInfo", USER, (q, u) -> {
            Rec r = q.s("uniqueId") != null ? st.record(u, q.s("uniqueId"))
                    : Store.must(st.recordsOf(u), "recordId", q.need("recordId"), "停车记录");
            List<Rec> chosen = chosenCoupons(st, u, r, q.s("couponCode"));
            int discount = Math.min(r.i("shouldPayLeft"), chosen.stream().mapToInt(c -> c.i("couponValue")).sum());
            // shouldPayLeft is what is left before the chosen coupons: the app takes discount off it
            return r.copy().set("couponState", !chosen.isEmpty() ? 2 : !st.usableCoupons(u, r).isEmpty() && r.i("shouldPayLeft") > 0 ? 1 : 3,
                    "couponInfo", chosen.isEmpty() ? null : chosen.get(0), "discount", discount, "payRecords", r.list("_payments"));
        });
        s.on("v1/mobile/getBillUsableCouponList", USER, (q, u) ->
                new Rec("numberLimit", 1, "list", st.usableCoupons(u, st.record(u, q.need("uniqueId")))));
        s.on("v1/mobile/createBillPayOrder", USER, (q, u) -> payBills(st, u, List.of(q.need("uniqueId")), q.i("payType"), q.s("couponCode")));
        s.on("v1/mobile/createBatchBillPayOrder", USER, (q, u) -> {
            failIf(q.list("arrearsIds").isEmpty(), "请选择要缴费的账单");
            return payBills(st, u, q.list("arrearsIds"), q.i("payType"), null);
        });

        // ---- bill complaints (complainStatus 0 none, 1 in progress) ----
        ParkingServer.Api complaint = (q, u) -> {
            Rec r = st.record(u, q.need("uniqueId")), c = Store.find(st.complaints, "_uniqueId", r.get("uniqueId"));
            return c != null ? c : new Rec("canBeComplain", r.i("parkState") == 2, "complainStatus", 0, "complainDesc",
                    r.i("parkState") == 2 ? "" : "车辆离场后才可申诉", "parkStartTime", r.get("parkStartTime"),
                    "parkEndTime", r.l("_end") == 0 ? null : Store.time(r.l("_end")));
        };
        s.on("v1/mobile/getBillComplainInfo", USER, complaint);
        s.on("v1/mobile/getBillComplainDetailInfo", USER, complaint);
        s.act("v1/mobile/submitBillComplain", USER, (q, u) -> {
            Rec r = st.record(u, q.need("uniqueId"));
            tipIf(r.i("parkState") != 2, "车辆离场后才可申诉");
            tipIf(Store.find(st.complaints, "_uniqueId", r.get("uniqueId")) != null, "该账单已申诉");
            st.complaints.add(new Rec("canBeComplain", false, "complainStatus", 1, "complainDesc", "申诉处理中",
                    "complainType", q.i("complainType"), "complainContent", q.need("complainContent"), "parkStartTime",
                    q.s("parkStartTime"), "parkEndTime", q.s("parkEndTime"), "_uniqueId", r.get("uniqueId")));
        });

        // ---- packages (bag orders) ----
        s.on("v1/mobile/getBagPlateSelectionList", USER, (q, u) -> {
            Rec p = st.lot(q.need("parkId"));
            return Store.all(u.plates.stream().map(plate -> {
                boolean bagged = st.bags.stream().anyMatch(b -> st.live(st.refreshBag(b)) && b.has("_parkId", p.get("parkId"))
                        && Store.find(b.list("plateInfos"), "plateNo", plate.get("plateNo")) != null);
                return plate.copy().set("canBagMonth", bagged ? 0 : 1, "canBagTime", bagged ? 0 : 1,
                        "explainMonth", bagged ? "该车辆在此停车场已有包月" : "", "explainTime", bagged ? "该车辆在此停车场已有包时" : "");
            }).collect(Collectors.toList()));
        });
        s.on("v2/mobile/getBagPackageInfo", USER, (q, u) -> {
            Rec p = st.lot(q.need("parkId")), renew = renewed(st, u, q.s("bagId"));
            tipIf(p.i("canBeBaged") != 1, "该停车场暂不支持包月");
            long start = renew != null ? renew.l("_end") + 1000 : dayStart(st.now());
            return Store.all(Arrays.stream(new int[]{1, 3, 6}).mapToObj(m -> new Rec("pkgType", 1, "duration", m, "price", bagPrice(p, m,
                    q.i("hasLock", 0) == 1, q.list("plateNoList").size()), "minStartTime", Store.day(start), "maxStartTime",
                    Store.day(start + 30 * Store.DAY), "defaultStartTime", Store.day(start), "defaultEndTime", Store.day(bagEnd(start, m))))
                    .collect(Collectors.toList()));
        });
        s.on("v1/mobile/createBagOrder", USER, (q, u) -> {
            Rec p = st.lot(q.need("parkId")), renew = renewed(st, u, q.s("bagId"));
            List<String> plateNos = q.list("plateNoList"), colors = q.list("plateColorList");
            failIf(plateNos.isEmpty(), "请选择车辆");
            int months = q.i("duration", 1);
            boolean lock = q.i("berthType", 1) == 2;
            String berthNo = renew != null ? renew.s("berthNo") : q.s("berthNo");
            failIf(lock && (isEmpty(berthNo) || !st.berth(p, berthNo).is("autoLiftingLock")), "请选择带车位锁的车位");
            tipIf(renew == null && !isEmpty(berthNo) && st.occupied(p, berthNo), "该车位已被占用，请选择其他车位");
            long start = renew != null ? renew.l("_end") + 1000 : Store.parseDay(q.need("startTime")), end = bagEnd(start, months);
            failIf(start < dayStart(st.now()), "开始日期不能早于今天");
            int price = bagPrice(p, months, lock, plateNos.size());
            Rec ref = new Rec("parkId", p.get("parkId"), "parkingName", p.get("parkingName"), "plateNo", plateNos.get(0));
            return st.order(u, 2, price, q.i("payType"), "包月" + months + "个月", ref, order -> {
                Rec bag = renew != null ? renew : newBag(st, u, p, berthNo, plateNos, colors, start);
                bag.<Rec>list("_records").add(0, new Rec("orderNo", order.get("orderNo"), "orderState", 1, "purchaseTime",
                        Store.time(st.now()), "bagPackage", months + "个月", "berthNo", berthNo, "berthCount", 1, "validDate",
                        Store.day(start) + "至" + Store.day(end), "payType", payName(q.i("payType")), "price", price, "refundMoney", 0));
                st.refreshBag(bag.set("_end", end));
            });
        });
        s.on("v2/mobile/getUserBagList", USER, (q, u) -> Store.all(st.bags.stream().filter(b -> b.l("_user") == u.id
                && (q.i("listType") == null || b.has("packageType", q.i("listType")))).map(st::refreshBag).collect(Collectors.toList())));
        s.on("v2/mobile/getUserBagDetailInfo", USER, (q, u) -> {
            Rec bag = st.refreshBag(bag(st, u, q.need("bagId")));
            return new Rec("parkingInfos", bag.get("parkingInfos"), "bagRecords", bag.get("_records"));
        });
        s.on("v1/mobile/getBagOrderPlateList", USER, (q, u) -> Store.all(bag(st, u, q.need("bagId")).list("plateInfos")));
        s.act("v1/mobile/addBagPlate", USER, (q, u) -> {
            List<Rec> plates = bag(st, u, q.need("bagId")).list("plateInfos");
            List<String> nos = Store.where(q.list("plateNoList"), n -> Store.find(plates, "plateNo", n) == null);
            tipIf(plates.size() + nos.size() > 3, "每个包月最多3辆车");
            nos.forEach(n -> plates.add(new Rec("plateNo", n, "plateColor", color(q.list("plateColorList"), q.list("plateNoList").indexOf(n)))));
        });
        s.act("v1/mobile/deleteBagPlate", USER, (q, u) -> {
            List<Rec> plates = bag(st, u, q.need("bagId")).list("plateInfos");
            tipIf(Store.where(plates, p -> !q.list("plateNoList").contains(p.s("plateNo"))).isEmpty(), "包月至少保留1辆车");
            plates.removeIf(p -> q.list("plateNoList").contains(p.s("plateNo")));
        });
        s.on("v1/mobile/previewBagOrderCancelResult", USER, (q, u) -> {
            Rec bag = st.refreshBag(bag(st, u, q.need("bagId")));
            int refund = bagRefund(st, bag);
            return new Rec("isCancelable", st.live(bag) ? 1 : 0, "refundableDeposit", refund, "cancelTime", Store.time(st.now()),
                    "explain", st.live(bag) ? "退订后按剩余天数退还" + Store.yuan(refund) + "元至余额" : "该包月已失效");
        });
        s.act("v1/mobile/cancelBagOrder", USER, (q, u) -> {
            Rec bag = st.refreshBag(bag(st, u, q.need("bagId")));
            tipIf(!st.live(bag), "该包月已失效，不能退订");
            int refund = bagRefund(st, bag);
            refund(st, u, refund, "包月退款");
            bag.<Rec>list("_records").forEach(r -> r.set("orderState", 3, "refundMoney", r == bag.list("_records").get(0) ? refund : 0));
            st.refreshBag(bag.set("bagState", 4, "_end", st.now()));
        });

        // ---- bookings ----
        s.on("v1/mobile/getBookPackageInfo", OPTIONAL, (q, u) -> Store.all(st.lot(q.need("parkId")).i("canBeBooked") == 1
                ? st.bookPackages : List.of()));
        s.on("v1/mobile/createBookOrder", USER, (q, u) -> {
            Rec p = st.lot(q.need("parkId"));
            tipIf(p.i("canBeBooked") != 1, "该停车场暂不支持预约");
            String plateNo = q.need("plateNo").toUpperCase();
            int duration = q.i("duration", 30),
                    price = st.bookPackages.stream().filter(k -> k.i("duration") == duration).mapToInt(k -> k.i("price")).findFirst().orElse(-1);
            failIf(price < 0, "预约时长不正确");
            tipIf(st.books.stream().anyMatch(b -> b.has("plateNo", plateNo) && st.refreshBook(b).i("orderState") == 1), "该车辆已有生效中的预约");
            String berthNo = q.s("berthNo");
            if (berthNo == null || berthNo.isEmpty()) {
                List<Rec> free = Store.where(st.berthViews(p, q.i("berthType", 1) == 2 ? 2 : 1), b -> b.i("berthStatus") == 0);
                tipIf(free.isEmpty(), "暂无可预约车位");
                berthNo = free.get(0).s("berthNo");
            }
            tipIf(st.occupied(p, berthNo), "该车位已被占用，请选择其他车位");
            Rec book = new Rec("orderId", (int) st.next(), "orderState", 0, "parkState", 0, "parkId", p.get("parkId"),
                    "parkingName", p.get("parkingName"), "parkingAddr", p.get("parkingAddr"), "latitude", p.get("latitude"),
                    "longitude", p.get("longitude"), "plateNo", plateNo, "plateColor", q.i("plateColor", 0),
                    "lock", st.berth(p, berthNo).is("autoLiftingLock") ? st.zigbee(p, berthNo, 3) : null, "cancelTimeLimit", 600,
                    "price", price, "_user", u.id, "_berthNo", berthNo);
            Rec order = st.order(u, 4, price, q.i("payType"), "预约" + duration + "分钟", book,
                    o -> st.books.add(0, book.set("orderState", 1, "startTime", st.now(), "endTime", st.now() + duration * 60000L)));
            book.set("orderNo", order.get("orderNo"));
            return order;
        });
        s.on("v1/mobile/getBookOrderList", USER, (q, u) -> Store.page(Store.where(st.books, b -> b.l("_user") == u.id
                && (st.refreshBook(b).i("orderState") == 1 || q.i("requestType", 0) != 1)), "orderId", q.s("lastId"), q.i("pageSize")));
        s.on("v1/mobile/getBookOrderDetailInfo", USER, (q, u) -> st.refreshBook(book(st, u, q.need("orderNo"))));
        s.on("v1/mobile/previewBookOrderCancelResult", USER, (q, u) -> {
            Rec b = st.refreshBook(book(st, u, q.need("orderNo")));
            int refund = bookRefund(st, b);
            return new Rec("isCancelable", b.i("orderState") == 1 ? 1 : 0, "refundableDeposit", refund, "cancelTime", Store.time(st.now()),
                    "explain", b.i("orderState") != 1 ? "该预约已结束"
                            : refund > 0 ? "预约10分钟内取消，全额退还至余额" : "预约超过10分钟，取消后不退款");
        });
        s.act("v1/mobile/cancelBookOrder", USER, (q, u) -> {
            Rec b = st.refreshBook(book(st, u, q.need("orderNo")));
            tipIf(b.i("orderState") != 1, "该预约已结束，不能取消");
            refund(st, u, bookRefund(st, b), "预约退款");
            b.set("orderState", 4, "endTime", st.now());
        });
        // orderState 1 paid, 2 waiting for payment
        s.on("v1/mobile/isOrderEffect", USER, (q, u) ->
                new Rec("orderState", Store.must(Store.where(st.orders, o -> o.l("_user") == u.id), "orderNo", q.need("orderNo"),
                        "订单").get("_state")));
    }

    /** Registers the plate on the berth; false when the berth is taken and not forced (a forced one ends the other stay). */
    private static boolean registerBerth(Store st, Account u, ParkingServer.Req q, Rec p, boolean force) {
        String berthNo = q.need("berthNo"), plateNo = q.need("plateNo").toUpperCase();
        st.berth(p, berthNo);
        tipIf(st.records.stream().anyMatch(r -> r.i("parkState") == 1 && r.has("plateNo", plateNo)), plateNo + "正在停车中，请勿重复登记");
        if (st.occupied(p, berthNo) && !force) {
            return false;
        }
        Store.where(st.records, r -> r.i("parkState") == 1 && r.has("parkId", p.get("parkId")) && r.has("berthNo", berthNo)).forEach(st::leave);
        st.newRecord(p, berthNo, plateNo, q.i("plateColor", 0), st.now(), u.id);
        return true;
    }

    private static List<Rec> chosenCoupons(Store st, Account u, Rec record, String codes) {
        return Arrays.stream(codes == null || codes.isEmpty() ? new String[0] : codes.split(","))
                .map(c -> Store.must(st.usableCoupons(u, record), "couponCode", c.trim(), "可用优惠券")).collect(Collectors.toList());
    }

    /** One order over the bills' unpaid amounts; a coupon applies to a single bill. */
    private static Rec payBills(Store st, Account u, List<String> ids, Integer payType, String couponCode) {
        List<Rec> bills = ids.stream().map(id -> st.record(u, id)).collect(Collectors.toList());
        failIf(bills.stream().anyMatch(r -> r.i("shouldPayLeft") == 0), 10042, "账单已支付，请勿重复支付");
        List<Rec> chosen = chosenCoupons(st, u, bills.get(0), couponCode);
        int total = bills.stream().mapToInt(r -> r.i("shouldPayLeft")).sum();
        int discount = Math.min(total, chosen.stream().mapToInt(c -> c.i("couponValue")).sum());
        return st.order(u, 3, total - discount, payType, "停车费", bills.get(0), order -> {
            chosen.forEach(c -> c.set("_state", 2));
            bills.forEach(r -> st.pay(r, order, r.i("shouldPayLeft") - (r == bills.get(0) ? discount : 0), r == bills.get(0) ? discount : 0));
        });
    }

    private static List<Rec> group(Store st, Rec lot, Account u) {
        return st.parkings.stream().filter(p -> p.has("_group", lot.get("_group"))).map(p -> st.lotView(p, u, null, null, false))
                .collect(Collectors.toList());
    }

    private static Rec bag(Store st, Account u, String bagId) {
        return Store.must(Store.where(st.bags, b -> b.l("_user") == u.id), "bagId", bagId, "包月");
    }

    /** The live package a renewal (bagId sent) extends, or null for a new one. */
    private static Rec renewed(Store st, Account u, String bagId) {
        Rec bag = bagId == null || bagId.isEmpty() ? null : st.refreshBag(bag(st, u, bagId));
        return bag != null && st.live(bag) ? bag : null;
    }

    private static Rec newBag(Store st, Account u, Rec p, String berthNo, List<String> plateNos, List<String> colors, long start) {
        Rec bag = new Rec("bagId", "B" + st.next(), "bagType", 1, "packageType", 1, "bagState", 1, "bagDescribe", p.s("parkingName") + "月卡",
                "isIndependent", 1, "canEditPlate", 1, "supportMultiple", true, "berthNo", berthNo, "berthCount", 1,
                "parkingInfos", group(st, p, u), "plateInfos", plateNos.stream().map(n -> new Rec("plateNo", n, "plateColor",
                        color(colors, plateNos.indexOf(n)))).collect(Collectors.toList()), "_user", u.id, "_parkId", p.get("parkId"),
                                "_start", start);
        st.bags.add(0, bag);
        return bag;
    }

    private static int color(List<String> colors, int i) { return i >= 0 && i < colors.size() ? Integer.parseInt(colors.get(i)) : 0; }

    /** Ten days of the lot's daily cap a month, 2% off per extra month, a lock berth 100 yuan more, 50 yuan per extra plate. */
    private static int bagPrice(Rec p, int months, boolean lock, int plates) {
        return (p.i("_cap") * 10 + (lock ? 10000 : 0)) * months * (100 - (months - 1) * 2) / 100 + Math.max(0, plates - 1) * 5000 * months;
    }

    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long bagEnd(long start, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(start));
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis() - 1000;
    }

    /** The paid price times the share of the package's time not yet used. */
    private static int bagRefund(Store st, Rec bag) {
        int paid = bag.<Rec>list("_records").stream().mapToInt(r -> r.i("price")).sum();
        double share = (double) (bag.l("_end") - Math.max(st.now(), bag.l("_start"))) / Math.max(1, bag.l("_end") - bag.l("_start"));
        return st.live(bag) ? (int) Math.max(0, paid * share) : 0;
    }

    private static void refund(Store st, Account u, int amount, String name) {
        if (amount > 0) {
            u.balance += amount;
            st.bargain(u, name, amount);
        }
    }

    private static Rec book(Store st, Account u, String orderNo) {
        return Store.must(Store.where(st.books, b -> b.l("_user") == u.id), "orderNo", orderNo, "预约订单");
    }

    /** The whole deposit back within cancelTimeLimit seconds of the start, nothing later. */
    private static int bookRefund(Store st, Rec b) {
        return b.i("orderState") == 1 && st.now() - b.l("startTime") <= b.i("cancelTimeLimit") * 1000L ? b.i("price") : 0;
    }

    static String payName(Integer payType) {
        return payType == null ? "" : payType == 1 ? "支付宝" : payType == 2 ? "微信" : payType == 3 ? "余额" : "其他";
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
