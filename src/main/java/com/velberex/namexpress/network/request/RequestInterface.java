/*
 * String constants for BaseReqBean.reqType, which names the server action. Each value equals its
 * field name.
 */
package com.velberex.namexpress.network.request;

/**
 * AddAddressRequest, DistanceRequest, CheckUpdateRequest and ShopDetailRequest pass ADDRESSADD,
 * DISTANCE, CHECKVERSION and SHOPDETAIL to BaseReqBean. The server matches these strings exactly,
 * so changing a value changes which action is requested. BaseReqBean.getToken also hashes the type
 * string, so the token changes with it.
 */
public class RequestInterface {


    /**
     * 检查是否有新版本
     */
    public final static String CHECKVERSION = "CHECKVERSION";// 版本号
    /**
     * 注册
     */
    public final static String REGISTER = "REGISTER";
    /**
     * 登陆
     */
    public final static String LOGIN = "LOGIN";

    /**
     * 主页商品列表
     */
    public final static String GOODSLIST = "GOODSLIST";

    /**
     * 检测验证码
     */
    public final static String VERIFYCODE = "VERIFYCODE";

    /**
     * 定位
     */
    public final static String USERLOCATION = "USERLOCATION";

    /**
     * 地区
     */
    public final static String REGION = "REGION";


    /**
     * 用户地址列表
     */
    public final static String ADDRESSLIST = "ADDRESSLIST";

    /**
     * 用户地址新增
     */
    public final static String ADDRESSADD = "ADDRESSADD";

    /**
     * 用户地址修改
     */
    public final static String ADDRESSEDIT = "ADDRESSEDIT";

    /**
     * 用户地址删除
     */
    public final static String ADDRESSDELETE = "ADDRESSDELETE";

    /**
     * 优惠码查询
     */
    public final static String COUPON = "COUPON";

    /**
     * 查询余额
     */
    public final static String PROMOCODE = "PROMOCODE";

    /**
     * 优惠码使用
     */
    public final static String PROMOCODEUSE = "PROMOCODEUSE";

    /**
     * 距离查询
     */
    public final static String DISTANCE = "DISTANCE";

    /**
     * 下E约单
     */
    public final static String EXPRESSORDER = "EXPRESSORDER";

    /**
     * 订单确认
     */
    public final static String ORDERCONFIRM = "ORDERCONFIRM";

    /**
     * 订单检查
     */
    public final static String ORDERCHECK = "ORDERCHECK";

    /**
     * 订单列表
     */
    public final static String ORDERLIST = "ORDERLIST";

    /**
     * 订单详情
     */
    public final static String ORDERDETAIL = "ORDERDETAIL";

    /**
     * 修改个人信息
     */
    public final static String USEREDIT = "USEREDIT";
    /**
     * 找回密码
     */
    public final static String FINDPWD = "FINDPWD";
    /**
     * 意见反馈
     */
    public final static String FEEDBACK = "FEEDBACK";

    /**
     * 商家列表
     */
    public final static String SHOPLIST = "SHOPLIST";

    /**
     * 商家详情
     */
    public final static String SHOPDETAIL = "SHOPDETAIL";
    /**
     * 订单评分
     */
    public final static String ORDERCOMMENT = "ORDERCOMMENT";
    /**
     * 充值
     */
    public final static String RECHARGE = "RECHARGE";

    /**
     * 渠道
     */
    public final static String PLATFORM = "PLATFORM";

    /**
     * 退出登录
     */
    public final static String LOGOUT = "LOGOUT";

}
