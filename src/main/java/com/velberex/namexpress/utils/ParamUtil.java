/*
 * Builds the parameter map for a server request. Callers add business fields with setDatas, then
 * call getParam once with a request type constant. getParam wraps those fields in a header
 * carrying the type, a millisecond timestamp, a token hashed from the prefix, type and timestamp,
 * and the current language. It returns one "req" entry holding the JSON text. Fields set on an
 * instance stay in mJsonObject, so reusing an instance sends earlier fields with later requests.
 */
package com.velberex.namexpress.utils;

import com.velberex.namexpress.Config;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamUtil {

    public static final String Token_Prefix = "courier.example_";

    /**
     * Filled by setDatas and embedded as datas by each getParam call on the same instance.
     */
    private JSONObject mJsonObject = new JSONObject();

    /**
     * These URLs are fixed when the class initializes, from Config.SERVER_RIA_URL.
     */
    public static final String URL = Config.SERVER_RIA_URL + "/appServiceInf";
    public static final String SERVER_URL = Config.SERVER_RIA_URL;
    public static final String WX_APPID = "YOUR_WX_APPID";

    public static final String LOGIN = "LOGIN";
    public static final String FINDPWD = "FINDPWD";
    public static final String VERIFYCODE = "VERIFYCODE";
    public static final String ADDRESSADD = "ADDRESSADD";
    public static final String ADDRESSDELETE = "ADDRESSDELETE";
    public static final String ADDRESSEDIT = "ADDRESSEDIT";
    public static final String ADDRESSLIST = "ADDRESSLIST";
    public static final String CHECKVERSION = "CHECKVERSION";
    public static final String FEEDBACK = "FEEDBACK";
    public static final String PLATFORM = "PLATFORM";
    public static final String REGION = "REGION";
    public static final String REGISTER = "REGISTER";
    public static final String SHOPDETAIL = "SHOPDETAIL";
    public static final String SHOPLIST = "SHOPLIST";
    public static final String USEREDIT = "USEREDIT";
    public static final String USERLOCATION = "USERLOCATION";
    public static final String GOODSLIST = "GOODSLIST";
    public static final String GOODSDETAIL = "GOODSDETAIL";
    public static final String ORDERCHECK = "ORDERCHECK";
    public static final String EXPRESSORDER = "EXPRESSORDER";
    public static final String ORDERLIST = "ORDERLIST";
    public static final String ORDERDETAIL = "ORDERDETAIL";
    public static final String ORDERCONFIRM = "ORDERCONFIRM";
    public static final String RECHARGE = "RECHARGE";
    public static final String ORDERCOMMENT = "ORDERCOMMENT";
    public static final String IAMGEURL = Config.SERVER_RIA_URL + "/appFileUpload/doUploadImage";
    public static final String PROMOCODE = "PROMOCODE";
    public static final String PROMOCODEUSE = "PROMOCODEUSE";
    public static final String APPURL= Config.SERVER_RIA_URL + "/upload/app.apk";
    public static final String LOGOUT = "LOGOUT";
    public static final String DISTANCE = "DISTANCE";
    public static final String COUPON = "COUPON";
    /**
     * Reads the time once and uses that same string for both reqTime and the token. A second
     * getTime call could fall on a different millisecond and leave a token that no longer matches
     * reqTime. On JSONException the stack trace is printed and the partly filled header is still
     * returned.
     */
    public Map<String, String> getParam(String reqType) {
        JSONObject head = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {

            head.put(ParamKey.reqType, reqType);
            head.putOpt(ParamKey.datas, mJsonObject);
            String time = getTime();
            head.put(ParamKey.reqTime, time);
            head.put(ParamKey.reqToken, getToken(reqType, time));
            head.put(ParamKey.reqLanguage, PreferencesUtil.getInstance().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put(ParamKey.req, head.toString().trim());
        return params;
    }

    /**
     * Stores every value as a string. A repeated key replaces the earlier value.
     */
    public void setDatas(String key, String value) {
        if (mJsonObject != null) {
            try {
                mJsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTime() {
        return System.currentTimeMillis() + "";
    }

    /**
     * For reqType LOGIN and reqTime 123, the string hashed by DecriptUtil.MD5 is
     * "courier.example_LOGIN_123".
     */
    public String getToken(String reqType, String reqTime) {
        return DecriptUtil.MD5(Token_Prefix + reqType + "_" + reqTime);
    }
}
