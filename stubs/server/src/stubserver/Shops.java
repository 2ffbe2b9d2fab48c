/*
 * Stand-in for the app's backend (test and start use only): shop list, shop detail, goods by
 * category and the shop of a goods.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import stubserver.Model.*;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.number;

class Shops {

    private final StubServer s;

    Shops(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> api) {
        api.put("SHOPLIST", this::shopList);
        api.put("SHOPDETAIL", this::shopDetail);
        api.put("GOODSLIST", this::goodsList);
        api.put("GOODSDETAIL", this::goodsDetail);
    }

    static Shop shop(StubServer s, int merchantId) {
        for (Shop shop : s.shops) {
            if (shop.merchantId == merchantId) return shop;
        }
        throw new ApiError("3", "Unknown merchant " + merchantId);
    }

    static Goods goods(Shop shop, int goodsId) {
        for (Category c : shop.categories) {
            for (Goods g : c.goodsInfo) {
                if (g.goodsId == goodsId) return g;
            }
        }
        return null;
    }

    /** The shop as ShopInfo; with a distance, its distance text and the delivery time from there. */
    private JsonObject shopJson(Shop shop, Double km) {
        JsonObject o = GSON.toJsonTree(shop).getAsJsonObject();
        o.remove("categories");
        if (km != null) {
            Fee fee = s.fees.get("1");
            o.addProperty("merchantDistance", StubServer.distanceText(km));
            o.getAsJsonObject("merchantSalesInfo").addProperty("deliverTime",
                    String.valueOf(fee.prepMinutes + Math.round(km / fee.speedKmh * 60)));
        }
        return o;
    }

    private JsonObject shopList(Req r) {
        String type = r.opt("merchantType");
        int merchantType = type.isEmpty() ? 0 : r.integer("merchantType");
        String name = r.opt("merchantName").toLowerCase(Locale.ROOT);
        boolean near = !r.opt("latitude").isEmpty() && !r.opt("longitude").isEmpty();
        double lat = near ? r.coordinate("latitude") : 0;
        double lng = near ? r.coordinate("longitude") : 0;
        Map<Shop, Double> distance = new HashMap<>();
        List<Shop> list = new ArrayList<>();
        for (Shop shop : s.shops) {
            if (merchantType != 0 && shop.merchantType != merchantType) continue;
            if (!name.isEmpty() && !shop.merchantName.toLowerCase(Locale.ROOT).contains(name)
                    && !shop.merchantTypeName.toLowerCase(Locale.ROOT).contains(name)) continue;
            if (near) {
                double km = StubServer.km(lat, lng, number(shop.merchantLatitude), number(shop.merchantLongitude));
                if (km > s.maxDistanceKm) continue;
                distance.put(shop, km);
            }
            list.add(shop);
        }
        if (near) list.sort((a, b) -> Double.compare(distance.get(a), distance.get(b)));
        JsonArray page = new JsonArray();
        for (Shop shop : StubServer.page(list, r.page())) page.add(shopJson(shop, distance.get(shop)));
        return Accounts.data("ShopList", page);
    }

    private JsonObject shopDetail(Req r) {
        return Accounts.data("merchantInfo", shopJson(shop(s, r.integer("merchantId")), null));
    }

    private JsonObject goodsList(Req r) {
        Shop shop = shop(s, r.integer("merchantId"));
        JsonArray list = new JsonArray();
        for (Category c : shop.categories) {
            if (!c.goodsInfo.isEmpty()) list.add(GSON.toJsonTree(c));
        }
        return Accounts.data("GoodsList", list);
    }

    /** The goods' shop name. */
    private JsonObject goodsDetail(Req r) {
        int goodsId = r.integer("goodsId");
        for (Shop shop : s.shops) {
            if (goods(shop, goodsId) != null) return Accounts.data("merchantName", GSON.toJsonTree(shop.merchantName));
        }
        throw new ApiError("3", "Unknown goods " + goodsId);
    }
}
