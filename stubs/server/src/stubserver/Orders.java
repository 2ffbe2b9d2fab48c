/*
 * Stand-in for the app's backend (test and start use only): prices carts and courier requests
 * into orders (goods sums, shop promotion, coupon, default receiver, delivery distance, time and
 * fee), quotes a distance, creates the orders and keeps their statuses, confirmations and comments.
 * Order statuses: 11 awaiting confirmation, 12 awaiting pickup, 16 delivering, 17 delivered,
 * 18 evaluated.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import stubserver.Model.*;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.money;
import static stubserver.StubServer.now;
import static stubserver.StubServer.number;
import static stubserver.StubServer.string;

class Orders {

    private static final Map<Integer, String[]> STATUS = Map.of(
            11, new String[]{"Awaiting confirmation", "待确认"},
            12, new String[]{"Awaiting pickup", "待取货"},
            16, new String[]{"Delivering", "配送中"},
            17, new String[]{"Delivered", "已送达"},
            18, new String[]{"Completed", "已完成"});

    private final StubServer s;
    private final Accounts accounts;

    Orders(StubServer s, Accounts accounts) {
        this.s = s;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Req, JsonObject>> api) {
        api.put("ORDERCHECK", r -> Accounts.data("orderList", json(price(r, false), r)));
        api.put("DISTANCE", this::distance);
        api.put("EXPRESSORDER", this::create);
        api.put("ORDERLIST", this::list);
        api.put("ORDERDETAIL", r -> Accounts.data("orderInfo", json(mine(r), r)));
        api.put("ORDERCONFIRM", this::confirm);
        api.put("ORDERCOMMENT", this::comment);
    }

    static void setStatus(Order o, int status) {
        o.orderStatus = status;
        String[] name = STATUS.get(status);
        o.orderStatusName = name == null ? String.valueOf(status) : name[0];
    }

    private JsonElement json(Object orders, Req r) {
        JsonElement e = GSON.toJsonTree(orders);
        if (r.chinese()) {
            for (JsonElement o : e.isJsonArray() ? e.getAsJsonArray() : List.of(e)) {
                String[] name = STATUS.get(o.getAsJsonObject().get("orderStatus").getAsInt());
                if (name != null) o.getAsJsonObject().addProperty("orderStatusName", name[1]);
            }
        }
        return e;
    }

    private static final String[] PLACE = {"Name", "Phone", "Region", "RegionName", "Address", "Latitude", "Longitude"};

    /** Copies the place ("pickup" or "receiver": name, phone, region, address, location) the request's order names. */
    private static void place(Order o, String prefix, JsonObject in) {
        try {
            for (String k : PLACE) Order.class.getField(prefix + k).set(o, string(in, prefix + k));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double coordinate(String value, String what) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiError("2", "Missing location of the " + what);
        }
    }

    private static boolean located(String lat, String lng) {
        return number(lat) != 0 && number(lng) != 0;
    }

    /** Distance, time and fee of a delivery of the given order type over km (null: not known yet). */
    private void deliver(Order o, int type, Double km) {
        Fee fee = s.fees.get(String.valueOf(type));
        double cost = fee.baseFee;
        int minutes = fee.prepMinutes;
        if (km != null) {
            cost += Math.max(0, Math.ceil(km - fee.baseKm)) * fee.perKm;
            minutes += (int) Math.round(km / fee.speedKmh * 60);
            o.deliverDistance = StubServer.distanceText(km);
            o.deliverDistanceValue = String.valueOf(Math.round(km * 1000));
        } else {
            o.deliverDistance = "";
            o.deliverDistanceValue = "0";
        }
        o.deliverTime = minutes + "min";
        o.deliverTimeValue = String.valueOf(minutes);
        o.deliverCost = money(cost);
        o.discountAmount = money(Math.min(cost, number(s.platform.businessDiscount)));
    }

    private JsonObject distance(Req r) {
        JsonObject in = r.json("distanceInfo").getAsJsonObject();
        String type = string(in, "orderType").isEmpty() ? "1" : string(in, "orderType");
        if (!s.fees.containsKey(type)) throw new ApiError("2", "Invalid orderType " + type);
        JsonObject org = in.has("orgAddresses") && in.get("orgAddresses").isJsonObject() ? in.getAsJsonObject("orgAddresses") : new JsonObject();
        JsonObject dest = in.has("destAddresses") && in.get("destAddresses").isJsonObject() ? in.getAsJsonObject("destAddresses") : new JsonObject();
        double km = StubServer.km(coordinate(string(org, "latitude"), "pickup point"),
                coordinate(string(org, "longitude"), "pickup point"),
                coordinate(string(dest, "latitude"), "receiver"), coordinate(string(dest, "longitude"), "receiver"));
        Order quote = new Order();
        deliver(quote, Integer.parseInt(type), km);
        JsonObject priced = GSON.toJsonTree(quote).getAsJsonObject();
        for (String k : new String[]{"deliverDistance", "deliverDistanceValue", "deliverTime", "deliverTimeValue",
                "deliverCost", "discountAmount"}) {
            in.add(k, priced.get(k));
        }
        in.addProperty("orderType", type);
        return Accounts.data("distanceInfo", in);
    }

    /** Prices datas.orderList into orders (not stored). submit: the stricter checks of placing them. */
    private List<Order> price(Req r, boolean submit) {
        Member m = r.user();
        int type = r.integer("orderType");
        if (type != 1 && type != 2) throw new ApiError("2", "Invalid orderType " + type);
        JsonElement list = r.json("orderList");
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiError("2", "The order list is empty");
        if ("1".equals(s.platform.businessRest)) throw new ApiError("4", "The platform is resting now, please order later");
        List<Order> out = new ArrayList<>();
        Set<Integer> couponsTaken = new HashSet<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            Order o = type == 1 ? shopOrder(m, in, out.isEmpty() ? null : out.get(0), submit) : courierOrder(m, in);
            // A shop checkout sends its receiver, receiver time and pay type on the first order only.
            JsonObject head = type == 1 ? list.getAsJsonArray().get(0).getAsJsonObject() : in;
            o.remark = string(in, "remark");
            o.receiverTime = string(head, "receiverTime");
            o.pickupTime = string(in, "pickupTime");
            o.deliveryType = string(in, "deliveryType").isEmpty() ? 1 : (int) number(string(in, "deliveryType"));
            o.payType = string(head, "payType").isEmpty() ? "2" : string(head, "payType");
            if (!o.payType.matches("[123]")) throw new ApiError("2", "Invalid payType " + o.payType);
            double km = number(o.deliverDistanceValue) / 1000;
            if (km > s.maxDistanceKm && (submit || type == 2)) {
                throw new ApiError("4", String.format("Beyond the delivery range of %.0f km", s.maxDistanceKm));
            }
            if (submit && (o.receiverName.isEmpty() || !located(o.receiverLatitude, o.receiverLongitude))) {
                throw new ApiError("4", "Please choose a receiver address");
            }
            applyCoupon(m, o, couponsTaken);
            out.add(o);
        }
        return out;
    }

    private Order shopOrder(Member m, JsonObject in, Order first, boolean submit) {
        Shop shop = Shops.shop(s, (int) number(string(in, "merchantId")));
        SalesInfo sales = shop.merchantSalesInfo;
        if ("1".equals(sales.salesHoliday)) throw new ApiError("4", shop.merchantName + " is closed now");
        Order o = new Order();
        o.orderType = 1;
        o.loginId = m.loginId;
        o.merchantId = shop.merchantId;
        o.merchantName = shop.merchantName;
        o.merchantInfo = GSON.fromJson(GSON.toJson(sales), SalesInfo.class);
        JsonElement lines = in.get("detailList");
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) {
            throw new ApiError("2", "No goods chosen from " + shop.merchantName);
        }
        double sum = 0;
        for (JsonElement e : lines.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            Goods g = Shops.goods(shop, (int) number(string(line, "goodsId")));
            if (g == null) throw new ApiError("3", string(line, "detailName") + " is no longer sold");
            int amount = (int) number(string(line, "detailAmount"));
            if (amount <= 0) throw new ApiError("2", "Invalid amount of " + g.goodsName);
            if (amount > g.goodsStoreCnt) {
                throw new ApiError("4", g.goodsName + (g.goodsStoreCnt == 0 ? " is sold out" : ": only " + g.goodsStoreCnt + " left"));
            }
            Detail d = new Detail();
            d.goodsId = g.goodsId;
            d.detailName = g.goodsName;
            d.detailPrice = g.goodsPrice;
            d.detailDiscount = g.goodsDiscountPrice;
            d.detailAmount = amount;
            d.detailAttr = string(line, "detailAttr");
            d.detailRemark = string(line, "detailRemark");
            d.detailPic = g.goodsLogo;
            d.detailPicMin = g.goodsLogoMin;
            o.detailList.add(d);
            sum += number(g.goodsDiscountPrice) * amount;
        }
        if (sum + 0.001 < number(sales.deliverAmount)) {
            throw new ApiError("4", shop.merchantName + ": the minimum order is " + sales.deliverAmount);
        }
        o.orderSumAmount = money(sum);
        if (sales.promotionStartAmount > 0 && sum >= sales.promotionStartAmount) {
            o.merchantDiscount = money(Math.min(sum, number(sales.promotionAmount)));
        } else {
            o.merchantInfo.promotionName = "";
        }
        o.pickupName = shop.merchantName;
        o.pickupPhone = sales.contactPhone;
        o.pickupRegion = String.valueOf(shop.merchantAreaCode);
        o.pickupRegionName = shop.merchantMapRegionAddress;
        o.pickupAddress = sales.merchantAddress;
        o.pickupLatitude = shop.merchantLatitude;
        o.pickupLongitude = shop.merchantLongitude;
        if (first != null) {
            place(o, "receiver", GSON.toJsonTree(first).getAsJsonObject());
        } else if (!string(in, "receiverName").isEmpty() && located(string(in, "receiverLatitude"), string(in, "receiverLongitude"))) {
            place(o, "receiver", in);
        } else if (!submit) {
            Address a = accounts.defaultAddress(m.loginId);
            if (a != null) {
                o.receiverName = a.addrName;
                o.receiverPhone = a.addrPhone;
                o.receiverRegion = String.valueOf(a.addrAreaCode);
                o.receiverRegionName = a.addrMapRegion + ", " + a.addrMapAddress;
                o.receiverAddress = a.addrAddress;
                o.receiverLatitude = a.addrLatitude;
                o.receiverLongitude = a.addrLongitude;
            }
        }
        deliver(o, 1, located(o.receiverLatitude, o.receiverLongitude) ? StubServer.km(number(o.pickupLatitude),
                number(o.pickupLongitude), number(o.receiverLatitude), number(o.receiverLongitude)) : null);
        return o;
    }

    private Order courierOrder(Member m, JsonObject in) {
        Order o = new Order();
        o.orderType = 2;
        o.loginId = m.loginId;
        o.merchantName = string(in, "merchantName").trim();
        if (o.merchantName.isEmpty()) throw new ApiError("2", "Please enter the goods name");
        place(o, "pickup", in);
        place(o, "receiver", in);
        if (o.pickupName.isEmpty() || o.pickupPhone.isEmpty()) throw new ApiError("2", "Please choose the pickup address");
        if (o.receiverName.isEmpty() || o.receiverPhone.isEmpty()) throw new ApiError("2", "Please choose the receiver address");
        double km = StubServer.km(coordinate(o.pickupLatitude, "pickup point"), coordinate(o.pickupLongitude, "pickup point"),
                coordinate(o.receiverLatitude, "receiver"), coordinate(o.receiverLongitude, "receiver"));
        JsonElement photos = in.get("detailList");
        if (photos != null && photos.isJsonArray()) {
            for (JsonElement e : photos.getAsJsonArray()) {
                Detail d = new Detail();
                d.detailPic = string(e.getAsJsonObject(), "detailPic");
                d.detailPicMin = string(e.getAsJsonObject(), "detailPicMin");
                if (!d.detailPic.isEmpty() || !d.detailPicMin.isEmpty()) o.detailList.add(d);
            }
        }
        deliver(o, 2, km);
        return o;
    }

    /** Takes the user's largest usable coupon for the order, then works out what is payable. */
    private void applyCoupon(Member m, Order o, Set<Integer> taken) {
        double goods = number(o.orderSumAmount) - number(o.merchantDiscount);
        double fee = Math.max(0, number(o.deliverCost) - number(o.discountAmount));
        double base = o.orderType == 1 ? goods : fee;
        Coupon best = null;
        for (Coupon c : s.coupons) {
            if (c.loginId != m.loginId || Accounts.state(c) != 0 || taken.contains(c.couponId)) continue;
            if (c.couponRange != 0 && c.couponRange != o.orderType) continue;
            if (c.merchantId != 0 && c.merchantId != o.merchantId) continue;
            if (base + 0.001 < c.couponStartAmount || base <= 0) continue;
            if (best == null || number(c.couponAmount) > number(best.couponAmount)) best = c;
        }
        double coupon = 0;
        if (best != null) {
            taken.add(best.couponId);
            o.couponId = best.couponId;
            coupon = Math.min(base, number(best.couponAmount));
        }
        o.couponAmount = money(coupon);
        o.paymentAmount = money(o.orderType == 1 ? goods - coupon + fee : fee - coupon);
    }

    private JsonObject create(Req r) {
        List<Order> list = price(r, true);
        Member m = r.user();
        double byBalance = 0;
        for (Order o : list) {
            if ("3".equals(o.payType)) byBalance += number(o.paymentAmount);
        }
        if (byBalance > number(m.assetGoodsPayment) + 0.001) throw new ApiError("4", "Insufficient balance");
        m.assetGoodsPayment = money(number(m.assetGoodsPayment) - byBalance);
        for (Order o : list) {
            o.orderId = ++s.nextId;
            o.orderNo = now("yyyyMMdd") + o.orderId;
            o.orderTime = now("yyyy-MM-dd HH:mm:ss");
            setStatus(o, 11);
            for (Detail d : o.detailList) {
                d.detailId = ++s.nextId;
                d.orderId = o.orderId;
            }
            if (o.orderType == 1) {
                Shop shop = Shops.shop(s, o.merchantId);
                shop.merchantSales++;
                for (Detail d : o.detailList) {
                    Goods g = Shops.goods(shop, d.goodsId);
                    g.goodsStoreCnt -= d.detailAmount;
                    g.goodsSales += d.detailAmount;
                }
            }
            for (Coupon c : s.coupons) {
                if (c.couponId == o.couponId && o.couponId != 0) c.couponUsedFlag = 1;
            }
            s.orders.add(o);
        }
        return new JsonObject();
    }

    private JsonObject list(Req r) {
        Member m = r.user();
        int tab = r.integer("orderStatus");
        if (tab < 0 || tab > 4) throw new ApiError("2", "Invalid orderStatus " + tab);
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders) {
            int st = o.orderStatus;
            boolean in = tab == 0 || (tab == 1 && st <= 11) || (tab == 2 && st == 12)
                    || (tab == 3 && st > 12 && st <= 16) || (tab == 4 && st >= 17);
            if (o.loginId == m.loginId && in) list.add(0, o);
        }
        return Accounts.data("OrderList", json(StubServer.page(list, r.page()), r));
    }

    private Order mine(Req r) {
        Member m = r.user();
        int id = r.integer("orderId");
        for (Order o : s.orders) {
            if (o.orderId == id && o.loginId == m.loginId) return o;
        }
        throw new ApiError("3", "Unknown order " + id);
    }

    private JsonObject confirm(Req r) {
        Order o = mine(r);
        if (o.orderStatus >= 17) throw new ApiError("4", "The order has already been received");
        if (o.orderStatus != 16) throw new ApiError("4", "The order is not on its way yet");
        setStatus(o, 17);
        r.user().assetIntegral += (int) number(o.paymentAmount);
        return new JsonObject();
    }

    private JsonObject comment(Req r) {
        Order o = mine(r);
        if (r.integer("merchantId") != o.merchantId) throw new ApiError("2", "The merchant does not match the order");
        if (o.orderType != 1 || o.orderStatus != 17) throw new ApiError("4", "Only received shop orders can be evaluated");
        JsonElement list = r.json("goodsComment");
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiError("2", "Missing field goodsComment");
        Shop shop = Shops.shop(s, o.merchantId);
        List<Comment> added = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            int goodsId = (int) number(string(in, "goodsId"));
            if (o.detailList.stream().noneMatch(d -> d.goodsId == goodsId)) {
                throw new ApiError("2", "Goods " + goodsId + " is not in this order");
            }
            int stars = (int) number(string(in, "starNum"));
            if (stars < 0 || stars > 5) throw new ApiError("2", "Invalid starNum " + stars);
            Comment c = new Comment();
            c.orderId = o.orderId;
            c.merchantId = o.merchantId;
            c.goodsId = goodsId;
            c.starNum = stars;
            c.goodsComment = string(in, "goodsComment");
            added.add(c);
        }
        for (Comment c : added) {
            Goods g = Shops.goods(shop, c.goodsId);
            if (g != null) {
                g.goodsRate = (g.goodsRate * g.goodsCommentCnt + c.starNum) / (g.goodsCommentCnt + 1);
                g.goodsCommentCnt++;
            }
            int count = 0;
            for (Comment old : s.comments) {
                if (old.merchantId == shop.merchantId) count++;
            }
            shop.merchantRate = (shop.merchantRate * (count + 10) + c.starNum) / (count + 11);
            s.comments.add(c);
        }
        setStatus(o, 18);
        return new JsonObject();
    }
}
