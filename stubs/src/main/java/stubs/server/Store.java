/*
 * Stand-in for the parking cloud API server (and the app distribution server): its in-memory
 * state, its seeding from seed.txt and the shared rules (fees, orders, balance, paging).
 */
package stubs.server;

import com.google.gson.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubs.server.ParkingServer.*;

final class Store {
    /** One stored object; keys are the app's bean field names, keys starting with "_" stay on the server. */
    static final class Rec extends LinkedHashMap<String, Object> {
        Rec(Object... kv) { set(kv); }

        Rec set(Object... kv) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                put((String) kv[i], kv[i + 1]);
            }
            return this;
        }

        String s(String k) { return get(k) == null ? null : get(k).toString(); }
        int i(String k) { return get(k) == null ? 0 : ((Number) get(k)).intValue(); }
        long l(String k) { return get(k) == null ? 0 : ((Number) get(k)).longValue(); }
        boolean is(String k) { return Boolean.TRUE.equals(get(k)); }

        @SuppressWarnings("unchecked")
        <T> List<T> list(String k) { return (List<T>) computeIfAbsent(k, x -> new ArrayList<>()); }

        Rec copy() { return (Rec) clone(); }

        boolean has(String k, Object v) { return v != null && String.valueOf(get(k)).equals(String.valueOf(v)); }
    }

    /** A user account: profile (UserInfo fields), password, balance and what the user holds. */
    static final class Account {
        final long id;
        final Rec info;
        String password, randomPassword;
        int balance;
        final List<Rec> plates = new ArrayList<>(), bargains = new ArrayList<>();
        final Map<Long, Long> collections = new LinkedHashMap<>();
        final Map<Integer, Rec> stock = new LinkedHashMap<>();
        final Map<Integer, String> auths = new HashMap<>();
        final Set<String> lockGrants = new HashSet<>();

        Account(long id, String phone) {
            this.id = id;
            info = new Rec("userId", id, "userType", 1, "userName", "", "nickName", "用户" + phone.substring(7), "avatarUrl", "",
                    "phone", phone, "gender", 0, "birthday", "", "hasSetPassword", 0, "firstLogin", true, "roleTypes", "1", "tags", "all");
        }

        String phone() { return info.s("phone"); }
        String name() { return info.s("nickName"); }
        boolean hasRole(int role) { return ("," + info.s("roleTypes") + ",").contains("," + role + ","); }
        Rec plate(String plateNo) { return find(plates, "plateNo", plateNo); }
    }

    static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(Rec.class, (JsonSerializer<Rec>) (rec, type, ctx) -> {
        JsonObject o = new JsonObject();
        rec.forEach((k, v) -> {
            if (!k.startsWith("_")) {
                o.add(k, ctx.serialize(v));
            }
        });
        return o;
    }).create();
    static final long DAY = 86400000L;

    final double lat, lng;
    String base = "http://127.0.0.1/", servicePhone = "400-000-0000";
    long offset;
    private long seq = 100;
    final Random random = new Random();
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> devices = new HashMap<>();
    final List<Rec> cities = new ArrayList<>(), ads = new ArrayList<>(), parkings = new ArrayList<>(), records = new ArrayList<>(),
            orders = new ArrayList<>(), bags = new ArrayList<>(), books = new ArrayList<>(), locks = new ArrayList<>(),
            coupons = new ArrayList<>(), batches = new ArrayList<>(), invoices = new ArrayList<>(), ngInvoices = new ArrayList<>(),
            feedbacks = new ArrayList<>(), complaints = new ArrayList<>(), monitored = new ArrayList<>(), bookPackages = new ArrayList<>();
    final Rec appConfig = new Rec("balanceEnable", 1, "deductionEnable", 1, "ICBCEnable", 0, "privacyVersion", 1);

    /** Seeds cities, ads, lots around the centre (floors, berths, rates), locks, coupon batches and booking packages from seed.txt. */
    Store(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        Rec p = null;
        for (String line : new Scanner(Store.class.getResourceAsStream("seed.txt"), "UTF-8").useDelimiter("\\A").next().split("\n")) {
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "city": cities.add(new Rec("cityName", f[2], "firstLetter", f[1], "headerId", f[1].charAt(0) - 'A')); break;
                case "ad": ads.add(new Rec("advertTitle", f[1], "advertUrl", f[2], "picUrl", f[3], "_city", f[4])); break;
                case "file": files.put(f[1], f[2].getBytes(ParkingServer.UTF8)); break;
                case "file64": files.put(f[1], Base64.getDecoder().decode(f[2])); break;
                case "bookpkg": bookPackages.add(new Rec("duration", n(f, 1), "price", n(f, 2))); break;
                case "lot": p = lot(f); break;
                case "floor": berths(p, f[1], n(f, 2), n(f, 3), n(f, 4), n(f, 5)); break;
                case "lock": locks.add(new Rec("lockCode", f[1], "lockType", 1, "lockMac", f[2], "lockKey", f[3],
                        "busiType", 1, "shareState", 2, "shareLimit", 3, "endValidDate", "", "_owner", 0L)); break;
                case "batch": Rec b = find(parkings, "parkingName", f[1]);
                    batches.add(new Rec("batchId", (int) next(), "parkId", b.get("parkId"), "couponName", f[2], "typeName", "抵扣券",
                            "price", n(f, 4), "totalQty", n(f, 5), "issuePeriod", "长期有效", "couponUseValidity", "领取后30天内有效",
                            "parkingScope", b.get("parkingName"), "qrValidity", 60, "_value", n(f, 3), "_sold", 0)); break;
            }
        }
    }

    private static int n(String[] f, int i) { return Integer.parseInt(f[i]); }

    /** A lot from a seed line: name, address, type, metres east and north of the centre, rate, group, bookable, bagable, online. */
    private Rec lot(String[] f) {
        double la = lat + n(f, 5) / 111320.0, lo = lng + n(f, 4) / (111320.0 * Math.cos(Math.toRadians(lat)));
        int free = n(f, 6), unit = n(f, 7), price = n(f, 8), cap = n(f, 9);
        Rec p = new Rec("parkId", next(), "parkingName", f[1], "parkingAddr", f[2], "parkingType", n(f, 3),
                "latitude", String.format(Locale.US, "%.6f", la), "longitude", String.format(Locale.US, "%.6f", lo),
                "isOnline", n(f, 13), "isOperating", 1, "isShort", 0, "chargeTotalNum", 0, "businessTime", "00:00-24:00",
                "chargingRule", String.format("%d分钟内免费，之后每%d分钟%s元，每日封顶%s元", free, unit, yuan(price), yuan(cap)),
                "invoiceExplain", "支付完成后可在发票管理中开具电子发票", "canBeBooked", n(f, 11), "canBeCharge", 0,
                "canBeBaged", n(f, 12), "supportMultiple", true, "sourceType", 1, "pics", new ArrayList<>(),
                "_lat", la, "_lng", lo, "_free", free, "_unit", unit, "_price", price, "_cap", cap, "_group", n(f, 10));
        parkings.add(p);
        return p;
    }

    /** Adds a floor of count berths numbered from first; the last `locked` of them have a ZigBee lock. */
    private void berths(Rec p, String floor, int floorId, int first, int count, int locked) {
        p.list("_floors").add(new Rec("floorId", floorId, "floorName", floor, "floorPicURL", ""));
        for (int i = 0; i < count; i++) {
            p.list("_berths").add(new Rec("berthNo", String.valueOf(first + i), "floorId", floorId,
                    "hasCameraMonitor", p.i("parkingType") == 0 ? 1 : 0, "autoLiftingLock", i >= count - locked, "_lock", 0));
        }
    }

    // ---- common helpers ----------------------------------------------------------------------

    long next() { return ++seq; }
    String no(String prefix) { return prefix + fmt(now(), "yyyyMMddHHmmss") + next(); }
    long now() { return System.currentTimeMillis() + offset; }
    String url(String path) { return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path; }
    static String fmt(long ms, String pattern) { return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms)); }
    static String time(long ms) { return fmt(ms, "yyyy-MM-dd HH:mm:ss"); }
    static String day(long ms) { return fmt(ms, "yyyy-MM-dd"); }
    static String yuan(int fen) { return String.format(Locale.US, "%.2f", fen / 100.0); }

    static long parseDay(String s) {
        try {
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.CHINA).parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            throw fail("日期格式错误");
        }
    }

    static Rec find(List<Rec> list, String key, Object value) {
        return list.stream().filter(r -> r.has(key, value)).findFirst().orElse(null);
    }

    static Rec must(List<Rec> list, String key, Object value, String what) {
        Rec r = find(list, key, value);
        failIf(r == null, what + "不存在");
        return r;
    }

    static <T> List<T> where(List<T> list, Predicate<T> p) { return list.stream().filter(p).collect(Collectors.toList()); }

    /** A page after the item whose idKey equals lastId (from the start when lastId is empty or 0). */
    static Rec page(List<Rec> items, String idKey, Object lastId, Integer size) {
        int from = 0;
        for (int i = 0; lastId != null && !"0".equals(lastId.toString()) && i < items.size(); i++) {
            from = items.get(i).has(idKey, lastId) ? i + 1 : from;
        }
        int to = (int) Math.min(items.size(), (long) from + (size == null || size <= 0 ? 20 : size));
        return new Rec("list", new ArrayList<>(items.subList(Math.min(from, to), to)), "hasNextPage", to < items.size() ? 1 : 0);
    }

    static Rec all(List<?> items) { return new Rec("list", items, "hasNextPage", 0); }

    Account byPhone(String phone) {
        return accounts.values().stream().filter(a -> a.phone().equals(phone)).findFirst().orElse(null);
    }

    Account plateOwner(String plateNo) {
        return accounts.values().stream().filter(a -> a.plate(plateNo) != null).findFirst().orElse(null);
    }

    // ---- parkings ------------------------------------------------------------------------------

    Rec lot(Object parkId) { return must(parkings, "parkId", parkId, "停车场"); }
    Rec berth(Rec p, String berthNo) { return must(p.list("_berths"), "berthNo", berthNo, "车位号" + berthNo); }

    boolean occupied(Rec p, String berthNo) {
        Object id = p.get("parkId");
        return records.stream().anyMatch(r -> r.i("parkState") == 1 && r.has("parkId", id) && r.has("berthNo", berthNo))
                || books.stream().anyMatch(r -> r.i("orderState") == 1 && r.has("parkId", id) && r.has("_berthNo", berthNo))
                || bags.stream().anyMatch(r -> r.has("_parkId", id) && r.has("berthNo", berthNo) && live(refreshBag(r)));
    }

    /** Berths with their status (0 free, 1 occupied); berthType 1 general only, 2 lock berths only, else all. */
    List<Rec> berthViews(Rec p, int berthType) {
        return p.<Rec>list("_berths").stream().filter(b -> berthType != 2 && berthType != 1 || b.is("autoLiftingLock") == (berthType == 2))
                .map(b -> b.copy().set("berthStatus", occupied(p, b.s("berthNo")) ? 1 : 0)).collect(Collectors.toList());
    }

    int free(Rec p) { return where(berthViews(p, 0), b -> b.i("berthStatus") == 0).size(); }
    /** 1 general berths only, 2 lock berths only, 3 both. */
    int capacity(Rec p) { return (berthViews(p, 1).isEmpty() ? 0 : 1) + (berthViews(p, 2).isEmpty() ? 0 : 2); }

    double distance(Rec p, double la, double lo) {
        double pla = (double) p.get("_lat"), plo = (double) p.get("_lng");
        double h = Math.pow(Math.sin(Math.toRadians(pla - la) / 2), 2)
                + Math.cos(Math.toRadians(la)) * Math.cos(Math.toRadians(pla)) * Math.pow(Math.sin(Math.toRadians(plo - lo) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    Rec lotView(Rec p, Account u, Double la, Double lo, boolean withBerths) {
        Rec r = p.copy().set("leftParkingSpaceNum", free(p), "totalParkingSpaceNum", p.list("_berths").size(),
                "leftBookSpaceNum", p.i("canBeBooked") == 1 ? free(p) : 0,
                "isCollected", u != null && u.collections.containsKey(p.l("parkId")) ? 1 : 0);
        if (la != null && lo != null) {
            r.set("distance", (int) distance(p, la, lo));
        }
        return withBerths ? r.set("berths", berthViews(p, 0)) : r;
    }

    // ---- parking records and fees ----------------------------------------------------------------

    /** Free minutes, then a price per started unit, capped per day. */
    int fee(Rec p, int minutes) {
        int unit = p.i("_unit"), cap = p.i("_cap");
        return minutes <= p.i("_free") ? 0 : minutes / 1440 * cap + Math.min(cap, (minutes % 1440 + unit - 1) / unit * p.i("_price"));
    }

    Rec newRecord(Rec p, String berthNo, String plateNo, int plateColor, long start, long userId) {
        long id = next();
        Rec r = new Rec("recordId", id, "uniqueId", "U" + id, "arrearsId", "U" + id, "parkId", p.get("parkId"),
                "parkingName", p.get("parkingName"), "plateNo", plateNo, "berthNo", berthNo, "parkState", 1,
                "hasLock", berth(p, berthNo).is("autoLiftingLock") ? 1 : 0, "parkStartTime", time(start), "busiType", 0,
                "preCharge", 0, "couponState", 3, "supportPayment", true, "_start", start, "_end", 0L, "_paid", 0,
                "_discount", 0, "_user", userId, "_plateColor", plateColor);
        records.add(0, r);
        return bill(r);
    }

    /** Recomputes the fee fields of a record (parkState 1 parked, 2 left; isFinished once left and paid). */
    Rec bill(Rec r) {
        int minutes = (int) Math.max(0, ((r.l("_end") == 0 ? now() : r.l("_end")) - r.l("_start")) / 60000);
        int total = fee(lot(r.get("parkId")), minutes), left = Math.max(0, total - r.i("_paid") - r.i("_discount"));
        return r.set("parkTime", minutes, "parkPeriodTime", (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟",
                "shouldPayTotal", total, "shouldPayLeft", left, "discount", r.i("_discount"),
                "isFinished", r.i("parkState") == 2 && left == 0 ? 1 : 0);
    }

    List<Rec> recordsOf(Account u) {
        return where(records, r -> r.l("_user") == u.id || u.plate(r.s("plateNo")) != null).stream().map(this::bill)
                .collect(Collectors.toList());
    }

    Rec record(Account u, Object uniqueId) { return must(recordsOf(u), "uniqueId", uniqueId, "停车记录"); }

    /** Ends a stay; with balance auto-deduction on for the plate and enough balance, pays it. */
    void leave(Rec r) {
        bill(r.set("parkState", 2, "_end", now()));
        Account owner = plateOwner(r.s("plateNo"));
        int left = r.i("shouldPayLeft");
        if (owner != null && owner.plate(r.s("plateNo")).i("_deduction") == 1 && left > 0 && owner.balance >= left) {
            order(owner, 3, left, 3, "停车费自动扣款", r, o -> pay(r, o, left, 0));
        }
    }

    /** A payment of the bill through the order (kept for its detail's payRecords): payMoney paid, deductMoney taken off by coupons. */
    Rec pay(Rec r, Rec order, int payMoney, int deductMoney) {
        r.list("_payments").add(new Rec("payTime", time(now()), "tradeNo", order.get("orderNo"), "deductMoney", deductMoney,
                "payMoney", payMoney, "payTypeValue", ParkingApi.payName(order.i("_payType"))));
        return bill(r.set("_paid", r.i("_paid") + payMoney, "_discount", r.i("_discount") + deductMoney));
    }

    // ---- orders, balance, coupons -----------------------------------------------------------------

    /**
     * Creates an order of the given type (1 recharge, 2 package, 3 parking bill, 4 booking, 5 coupon,
     * 6 merchant coupons). Balance (pay type 3) pays at once and runs the effect; other pay types
     * leave it unpaid (state 2) with a pay string for the payment SDK.
     */
    Rec order(Account u, int type, int amount, Integer payType, String desc, Rec ref, Consumer<Rec> effect) {
        failIf(payType == null, "请选择支付方式");
        Rec o = new Rec("orderNo", no("P"), "_id", (int) next(), "_type", type, "_user", u.id, "_amount", amount,
                "_payType", payType, "_state", 2, "_time", now(), "_desc", desc, "_invoiced", false);
        if (ref != null) {
            o.set("_parkId", ref.get("parkId"), "_parkingName", ref.get("parkingName"), "_plateNo", ref.get("plateNo"));
        }
        if (payType == 3 && amount > 0) {
            failIf(type == 1, "充值不能使用余额支付");
            failIf(appConfig.i("balanceEnable") != 1, "暂不支持余额支付");
            failIf(u.balance < amount, 10100, "余额不足，请先充值或选择其他支付方式");
            u.balance -= amount;
            bargain(u, desc, -amount);
        }
        orders.add(0, o);
        if (payType == 3 || amount <= 0) {
            effect.accept(o.set("_state", 1));
        } else {
            o.set("payOrderStr", "orderNo=" + o.s("orderNo") + "&amount=" + amount + "&payType=" + payType + "&subject=" + desc);
        }
        return o;
    }

    void bargain(Account u, String name, int amount) {
        u.bargains.add(0, new Rec("bargainId", (int) next(), "bargainMonth", fmt(now(), "yyyy-MM"), "bargainDayTime",
                fmt(now(), "MM-dd HH:mm"), "bargainName", name, "bargainAmount", amount, "balanceAmount", u.balance));
    }

    /** A deduction coupon for the user, or (user null) for whoever holds the plate. */
    Rec coupon(Account u, String name, int value, Object parkId, String parkingName, String plateNo) {
        long end = now() + 30 * DAY;
        Rec c = new Rec("couponCode", "C" + next(), "couponName", name, "typeName", "抵扣券", "couponType", 1, "couponValue", value,
                "ifSuperposition", 0, "isPlateSpecified", plateNo == null ? 0 : 1, "specifiedPlate", plateNo,
                "limitTimeStr", "全天可用", "validDate", day(now()) + "至" + day(end), "parkingName", parkingName,
                "_user", u == null ? 0L : u.id, "_state", 1, "_parkId", parkId, "_expire", end);
        coupons.add(0, c);
        return c;
    }

    /** The user's coupons: state 1 usable, 2 used, 3 expired. */
    List<Rec> couponsOf(Account u, int state) {
        return where(coupons, c -> (c.l("_user") == u.id || c.l("_user") == 0 && u.plate(c.s("specifiedPlate")) != null)
                && (state == 3 ? c.i("_state") == 1 && c.l("_expire") < now() : c.i("_state") == state && (state != 1 || c.l("_expire") >= now())))
                .stream().map(c -> c.set("isComingDue", c.l("_expire") - now() < 3 * DAY ? 1 : 0)).collect(Collectors.toList());
    }

    List<Rec> usableCoupons(Account u, Rec record) {
        return where(couponsOf(u, 1), c -> c.has("_parkId", record.get("parkId"))
                && (c.i("isPlateSpecified") == 0 || c.has("specifiedPlate", record.get("plateNo"))));
    }

    // ---- packages, bookings, locks -----------------------------------------------------------------

    /** Package states: 1 in force, 2 not started yet, 3 expired, 4 cancelled. */
    boolean live(Rec bag) { return bag.i("bagState") == 1 || bag.i("bagState") == 2; }

    Rec refreshBag(Rec bag) {
        long t = now();
        if (live(bag)) {
            bag.set("bagState", t > bag.l("_end") ? 3 : t < bag.l("_start") ? 2 : 1);
        }
        return bag.set("isComingDue", live(bag) && bag.l("_end") - t < 7 * DAY ? 1 : 0, "isRenewable", live(bag) ? 1 : 0,
                "canReBag", !live(bag), "cancelBagState", live(bag) ? 1 : 0, "validDate", day(bag.l("_start")) + "至" + day(bag.l("_end")));
    }

    /** Booking states: 1 in force, 2 ended, 4 cancelled and refunded; parkState 1 once the booked car has parked in the lot while the booking ran. */
    Rec refreshBook(Rec o) {
        boolean parked = records.stream().anyMatch(r -> r.has("parkId", o.get("parkId"))
                && r.has("plateNo", o.get("plateNo")) && r.l("_start") >= o.l("startTime") && r.l("_start") <= o.l("endTime"));
        return o.set("orderState", o.i("orderState") == 1 && now() > o.l("endTime") ? 2 : o.i("orderState"), "parkState", parked ? 1 : 0,
                "currSystemTime", now());
    }

    Rec lockView(Rec lock, Account u) {
        Account owner = accounts.get(lock.l("_owner"));
        return lock.copy().set("roleType", owner == u ? 1 : 2, "ownerName", owner == null ? "" : owner.name());
    }

    /** A ZigBee lock on a lock berth, as the holder of a package (busiType 2) or booking (3) sees it. */
    Rec zigbee(Rec p, String berthNo, int busiType) {
        return new Rec("lockCode", "ZB" + berthNo, "lockType", 2, "lockAlias", p.s("parkingName") + berthNo, "lockAddr",
                p.get("parkingAddr"), "roleType", 2, "busiType", busiType, "parkId", p.get("parkId"), "parkingName",
                p.get("parkingName"), "parkingAddr", p.get("parkingAddr"), "berthNo", berthNo);
    }
}
