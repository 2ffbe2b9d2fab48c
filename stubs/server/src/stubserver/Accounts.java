/*
 * Stand-in for the app's backend (test and start use only): users, SMS codes, profiles, addresses,
 * coupons and promo codes, platform info, regions, version, feedback and top-ups.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import stubserver.Model.*;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.money;
import static stubserver.StubServer.now;
import static stubserver.StubServer.number;
import static stubserver.StubServer.string;

class Accounts {

    private static final long CODE_VALID_MS = 10 * 60 * 1000;
    private final StubServer s;

    Accounts(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> api) {
        api.put("LOGIN", this::login);
        api.put("REGISTER", this::registerUser);
        api.put("VERIFYCODE", this::verifyCode);
        api.put("FINDPWD", this::findPassword);
        api.put("USEREDIT", this::editUser);
        api.put("LOGOUT", this::logout);
        api.put("USERLOCATION", this::location);
        api.put("FEEDBACK", this::feedback);
        api.put("PLATFORM", r -> data("platformInfo", GSON.toJsonTree(s.platform)));
        api.put("RECHARGE", this::recharge);
        api.put("REGION", this::region);
        api.put("CHECKVERSION", this::checkVersion);
        api.put("ADDRESSLIST", this::addressList);
        api.put("ADDRESSADD", r -> saveAddress(r, false));
        api.put("ADDRESSEDIT", r -> saveAddress(r, true));
        api.put("ADDRESSDELETE", this::deleteAddress);
        api.put("COUPON", this::couponList);
        api.put("PROMOCODE", this::promoCode);
        api.put("PROMOCODEUSE", this::usePromoCode);
    }

    static JsonObject data(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private JsonObject memberJson(Member m) {
        int tickets = 0;
        for (Coupon c : s.coupons) {
            if (c.loginId == m.loginId && state(c) == 0) tickets++;
        }
        m.assetTickets = tickets;
        JsonObject o = GSON.toJsonTree(m).getAsJsonObject();
        o.remove("loginPwd");
        o.remove("usedCodes");
        return o;
    }

    // ---- account ----

    private JsonObject login(Req r) {
        String name = r.str("loginName");
        String pwd = r.str("loginPwd");
        Member m = s.user(name);
        if (m == null) throw new ApiError("3", "User does not exist");
        if (!pwd.equalsIgnoreCase(m.loginPwd)) throw new ApiError("4", "Wrong password");
        if (m.memberStatus != 1) throw new ApiError("4", "This account is disabled");
        m.online = true;
        JsonArray fresh = new JsonArray();
        for (Coupon c : s.coupons) {
            if (c.loginId == m.loginId && !c.shown && state(c) == 0) {
                c.shown = true;
                fresh.add(GSON.toJsonTree(c));
            }
        }
        JsonObject d = data("memberInfo", memberJson(m));
        d.add("bannerList", GSON.toJsonTree(s.banners));
        d.add("platformInfo", GSON.toJsonTree(s.platform));
        d.add("couponList", fresh);
        return d;
    }

    private JsonObject verifyCode(Req r) {
        String phone = r.str("phoneNumber");
        String type = r.str("verifyType");
        if (!phone.matches("\\d{6,15}")) throw new ApiError("2", "Invalid phone number");
        boolean known = s.user(phone) != null;
        if ("1".equals(type) && known) throw new ApiError("4", "This phone number is already registered");
        if ("2".equals(type) && !known) throw new ApiError("3", "User does not exist");
        if (!"1".equals(type) && !"2".equals(type)) throw new ApiError("2", "Invalid verifyType");
        Sms sms = new Sms();
        sms.verifyType = type;
        sms.code = String.format(Locale.US, "%06d", s.random.nextInt(1000000));
        sms.sentAt = System.currentTimeMillis();
        s.smsCodes.put(phone, sms);
        System.out.println("[stubserver] SMS to " + phone + ": verification code " + sms.code);
        return new JsonObject();
    }

    private void checkCode(String phone, String type, String code) {
        Sms sms = s.smsCodes.get(phone);
        if (sms == null || !sms.verifyType.equals(type) || !sms.code.equals(code)) {
            throw new ApiError("4", "Wrong verification code");
        }
        if (System.currentTimeMillis() - sms.sentAt > CODE_VALID_MS) {
            throw new ApiError("4", "The verification code has expired");
        }
        s.smsCodes.remove(phone);
    }

    private JsonObject registerUser(Req r) {
        String code = r.str("verifyCode");
        JsonObject info = r.json("memberInfo").getAsJsonObject();
        String name = string(info, "loginName").trim();
        String phone = string(info, "phoneNumber").trim();
        String pwd = string(info, "loginPwd").trim();
        if (name.isEmpty() || phone.isEmpty() || pwd.isEmpty()) {
            throw new ApiError("2", "Missing user name, phone number or password");
        }
        if (s.user(name) != null || s.user(phone) != null) {
            throw new ApiError("4", "This user name or phone number is already registered");
        }
        checkCode(phone, "1", code);
        Member m = new Member();
        m.loginId = ++s.nextId;
        m.loginName = name;
        m.phoneNumber = phone;
        m.loginPwd = pwd;
        m.userEmail = string(info, "userEmail");
        m.regChannel = (int) number(string(info, "regChannel"));
        m.inviteCode = "NE" + m.loginId;
        s.users.add(m);
        return new JsonObject();
    }

    private JsonObject findPassword(Req r) {
        String phone = r.str("phoneNumber");
        String code = r.str("verifyCode");
        String pwd = r.str("loginPwd");
        Member m = s.user(phone);
        if (m == null) throw new ApiError("3", "User does not exist");
        checkCode(phone, "2", code);
        m.loginPwd = pwd;
        m.online = false;
        return new JsonObject();
    }

    private JsonObject editUser(Req r) {
        JsonObject info = r.json("memberInfo").getAsJsonObject();
        String id = string(info, "loginId");
        if (id.isEmpty()) throw new ApiError("2", "Missing field memberInfo.loginId");
        Member m = s.member((int) number(id));
        String sex = string(info, "userSex");
        if (!sex.isEmpty() && !sex.matches("[012]")) throw new ApiError("2", "Invalid userSex");
        if (info.has("realName")) m.realName = string(info, "realName");
        if (!sex.isEmpty()) m.userSex = sex;
        if (info.has("userBirthday")) m.userBirthday = string(info, "userBirthday");
        if (info.has("userEmail")) m.userEmail = string(info, "userEmail");
        if (!string(info, "headPortrait").isEmpty()) m.headPortrait = string(info, "headPortrait");
        if (!string(info, "headPortraitMin").isEmpty()) m.headPortraitMin = string(info, "headPortraitMin");
        if (!string(info, "loginPwd").isEmpty()) m.loginPwd = string(info, "loginPwd");
        return new JsonObject();
    }

    private JsonObject logout(Req r) {
        r.user().online = false;
        return new JsonObject();
    }

    private JsonObject location(Req r) {
        Member m = r.user();
        r.coordinate("latitude"); // both must be numbers
        r.coordinate("longitude");
        m.latitude = r.opt("latitude");
        m.longitude = r.opt("longitude");
        return new JsonObject();
    }

    private JsonObject feedback(Req r) {
        Feedback f = new Feedback();
        f.loginId = r.user().loginId;
        f.detailContent = r.str("detailContent");
        f.contactInfo = r.str("contactInfo");
        s.feedback.add(f);
        return new JsonObject();
    }

    private JsonObject recharge(Req r) {
        Member m = r.user();
        String trade = r.str("tradeNumber");
        if (s.recharges.contains(trade)) throw new ApiError("4", "This payment has already been credited");
        double amount = number(r.opt("rechargeDhs"));
        if (amount <= 0) throw new ApiError("2", "Invalid recharge amount");
        s.recharges.add(trade);
        m.asseBalance = money(number(m.asseBalance) + amount);
        JsonObject d = new JsonObject();
        d.addProperty("balanceInfo", m.asseBalance);
        return d;
    }

    private JsonObject region(Req r) {
        String code = r.opt("regionCityCode");
        List<Region> list = new ArrayList<>();
        for (Region g : s.regions) {
            if (code.isEmpty() || "0".equals(code) || code.equals(String.valueOf(g.regionCityCode))) list.add(g);
        }
        if (list.isEmpty()) throw new ApiError("3", "Unknown city " + code);
        return data("regionList", GSON.toJsonTree(list));
    }

    private JsonObject checkVersion(Req r) {
        r.str("appName");
        String os = r.str("appOs");
        if (!"android".equalsIgnoreCase(os)) throw new ApiError("3", "No version for " + os);
        return GSON.toJsonTree(s.version).getAsJsonObject();
    }

    // ---- addresses ----

    /** The region, sector and area of the area code, else those nearest to the point. */
    private Object[] area(int code, double lat, double lng) {
        Object[] best = null;
        double bestKm = Double.MAX_VALUE;
        for (Region g : s.regions) {
            for (Sector c : g.sectorList) {
                for (Area a : c.AreaList) {
                    double km = a.areaCode == code ? -1 : StubServer.km(lat, lng, a.areaLatitude, a.areaLongitude);
                    if (km < bestKm) {
                        bestKm = km;
                        best = new Object[]{g, c, a};
                    }
                }
            }
        }
        return best;
    }

    /** The user's address of that id. */
    private Address address(Member m, int addressId) {
        for (Address a : s.addresses) {
            if (a.addressId == addressId && a.loginId == m.loginId) return a;
        }
        throw new ApiError("3", "Unknown address");
    }

    private List<Address> addressesOf(int loginId) {
        List<Address> list = new ArrayList<>();
        for (Address a : s.addresses) {
            if (a.loginId == loginId) list.add(a);
        }
        list.sort((a, b) -> b.addrDefault.compareTo(a.addrDefault));
        return list;
    }

    /** The user's default address, else his first, else null. */
    Address defaultAddress(int loginId) {
        List<Address> list = addressesOf(loginId);
        return list.isEmpty() ? null : list.get(0);
    }

    private JsonObject addressList(Req r) {
        return data("addressList", GSON.toJsonTree(addressesOf(r.user().loginId)));
    }

    private JsonObject saveAddress(Req r, boolean edit) {
        JsonObject in = r.json("addressInfo").getAsJsonObject();
        String id = string(in, "loginId");
        Member m = id.isEmpty() ? r.user() : s.member((int) number(id));
        Address a = edit ? address(m, (int) number(string(in, "addressId"))) : null;
        String name = string(in, "addrName").trim();
        String phone = string(in, "addrPhone").trim();
        String detail = string(in, "addrAddress").trim();
        if (name.isEmpty() || phone.isEmpty() || detail.isEmpty()) {
            throw new ApiError("2", "Missing consignee, phone or address");
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(string(in, "addrLatitude"));
            lng = Double.parseDouble(string(in, "addrLongitude"));
        } catch (NumberFormatException e) {
            throw new ApiError("2", "The address has no location");
        }
        if (a == null) {
            a = new Address();
            a.addressId = ++s.nextId;
            a.loginId = m.loginId;
            if (addressesOf(m.loginId).isEmpty()) a.addrDefault = "1";
            s.addresses.add(a);
        }
        Object[] near = area((int) number(string(in, "addrAreaCode")), lat, lng);
        a.addrCityCode = ((Region) near[0]).regionCityCode;
        a.addrCityName = ((Region) near[0]).regionCityName;
        a.addrSectorCode = ((Sector) near[1]).sectorCode;
        a.addrSectorName = ((Sector) near[1]).sectorName;
        a.addrAreaCode = ((Area) near[2]).areaCode;
        a.addrAreaName = ((Area) near[2]).areaName;
        a.addrName = name;
        a.addrPhone = phone;
        a.addrAddress = detail;
        a.addrLatitude = string(in, "addrLatitude");
        a.addrLongitude = string(in, "addrLongitude");
        a.addrMapRegion = string(in, "addrMapRegion");
        a.addrMapAddress = string(in, "addrMapAddress");
        if ("1".equals(string(in, "addrDefault"))) {
            for (Address x : s.addresses) {
                if (x.loginId == m.loginId) x.addrDefault = "0";
            }
            a.addrDefault = "1";
        }
        return new JsonObject();
    }

    private JsonObject deleteAddress(Req r) {
        Member m = r.user();
        Address a = address(m, r.integer("addressId"));
        s.addresses.remove(a);
        List<Address> rest = addressesOf(m.loginId);
        if ("1".equals(a.addrDefault) && !rest.isEmpty()) rest.get(0).addrDefault = "1";
        return data("addressStatus", GSON.toJsonTree(""));
    }

    // ---- coupons and codes ----

    /** 0 = available, 1 = used, 2 = expired; also sets the display texts. */
    static int state(Coupon c) {
        String today = now("yyyy-MM-dd");
        if (c.couponUsedFlag == 0 && c.couponExpiredDate != null && c.couponExpiredDate.compareTo(today) < 0) {
            c.couponUsedFlag = 2;
        }
        c.couponUsedDisplay = new String[]{"Available", "Used", "Expired"}[Math.min(2, c.couponUsedFlag)];
        c.couponRangeDisplay = new String[]{"All orders", "Shop orders", "Courier orders"}[Math.min(2, c.couponRange)];
        return c.couponUsedFlag;
    }

    private JsonObject couponList(Req r) {
        Member m = r.user();
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : s.coupons) {
            if (c.loginId == m.loginId) {
                state(c);
                list.add(c);
            }
        }
        list.sort((a, b) -> a.couponUsedFlag != b.couponUsedFlag ? a.couponUsedFlag - b.couponUsedFlag
                : b.couponId - a.couponId);
        return data("couponList", GSON.toJsonTree(StubServer.page(list, r.page())));
    }

    private JsonObject promoCode(Req r) {
        Member m = r.user();
        JsonObject info = new JsonObject();
        info.addProperty("memberInviteCodeId", m.loginId);
        info.addProperty("loginId", m.loginId);
        info.addProperty("inviteCode", m.inviteCode);
        info.addProperty("inviterMemberId", m.invitedBy);
        info.addProperty("inviteTime", m.inviteTime);
        info.addProperty("inviteConut", m.inviteCount);
        return data("inviteCodeInfo", info);
    }

    private JsonObject usePromoCode(Req r) {
        Member m = r.user();
        String code = r.str("inviteCode").toUpperCase(Locale.ROOT);
        CouponType type = null;
        for (CouponType t : s.promoCodes) {
            if (t.code.equalsIgnoreCase(code)) type = t;
        }
        if (type != null) {
            if (m.usedCodes.contains(code)) throw new ApiError("4", "This code has already been used");
            m.usedCodes.add(code);
        } else {
            Member inviter = null;
            for (Member u : s.users) {
                if (code.equalsIgnoreCase(u.inviteCode)) inviter = u;
            }
            if (inviter == null) throw new ApiError("3", "Invalid promo code");
            if (inviter == m) throw new ApiError("4", "You cannot use your own invite code");
            if (m.invitedBy != 0) throw new ApiError("4", "You have already used an invite code");
            m.invitedBy = inviter.loginId;
            m.inviteTime = now("yyyy-MM-dd HH:mm:ss");
            inviter.inviteCount++;
            type = s.inviteCoupon;
        }
        Coupon c = new Coupon();
        c.couponId = ++s.nextId;
        c.loginId = m.loginId;
        c.merchantId = type.merchantId;
        c.couponName = type.couponName;
        c.couponRange = type.couponRange;
        c.couponStartAmount = type.couponStartAmount;
        c.couponAmount = type.couponAmount;
        c.couponStartDate = now("yyyy-MM-dd");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, type.days);
        c.couponExpiredDate = String.format(Locale.US, "%tF", end);
        s.coupons.add(c);
        return new JsonObject();
    }
}
