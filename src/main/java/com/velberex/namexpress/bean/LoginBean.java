/*
 * Carries one signed-in user's account data as a mutable bean. The data covers registration
 * channel and login id, balance, coupon and point counts, contact and profile fields, member
 * status, and login name and password. Values are set either one at a time through setters or all
 * at once through the full constructor, and read back through matching getters. No method checks,
 * converts or combines them.
 */
package com.velberex.namexpress.bean;

/**
 * No equals or hashCode is declared, so two instances compare by object identity even when every
 * field matches.
 */
public class LoginBean {

	/**
	 * 登录信息类
	 */
	
	//登录类型
	private int regChannel;
	//登录ID
	private int loginId;
	//余额
	private String asseBalance;
	//优惠券
	private int assetTickets;
	//来单宝(点)
	private String assetGoodsPayment;
	//邮箱地址
	private String userEmail;
	//头像地址(缩略图)
	private String headPortraitMin;
	//积分
	private int assetIntegral;
	//生日
	private String userBirthday;
	//联系电话
	private String phoneNumber;
	//性别
	private String userSex;
	//真实姓名
	private String realName;
	//头像路径
	private String headPortrait;
	//会员状态
	private int memberStatus;
	//密码
	private String loginPwd;
	//用户名
	private String loginName;
	
	/**
	 * Leaves the int fields at 0 and every string at null until setters fill them.
	 */
	public LoginBean() {
	}

	public int getRegChannel() {
		return regChannel;
	}

	public void setRegChannel(int regChannel) {
		this.regChannel = regChannel;
	}

	public int getLoginId() {
		return loginId;
	}

	public void setLoginId(int loginId) {
		this.loginId = loginId;
	}

	/**
	 * The balance and the goods-payment value are returned as the stored strings, not as numbers.
	 * Callers that need arithmetic must parse them themselves.
	 */
	public String getAsseBalance() {
		return asseBalance;
	}

	public void setAsseBalance(String asseBalance) {
		this.asseBalance = asseBalance;
	}

	public int getAssetTickets() {
		return assetTickets;
	}

	public void setAssetTickets(int assetTickets) {
		this.assetTickets = assetTickets;
	}

	public String getAssetGoodsPayment() {
		return assetGoodsPayment;
	}

	public void setAssetGoodsPayment(String assetGoodsPayment) {
		this.assetGoodsPayment = assetGoodsPayment;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getHeadPortraitMin() {
		return headPortraitMin;
	}

	public void setHeadPortraitMin(String headPortraitMin) {
		this.headPortraitMin = headPortraitMin;
	}

	public int getAssetIntegral() {
		return assetIntegral;
	}

	public void setAssetIntegral(int assetIntegral) {
		this.assetIntegral = assetIntegral;
	}

	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public int getMemberStatus() {
		return memberStatus;
	}

	public void setMemberStatus(int memberStatus) {
		this.memberStatus = memberStatus;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * Parameters follow the field declaration order from regChannel to loginName, and each value
	 * is assigned unchanged. Many neighbouring parameters share a type, such as userEmail and
	 * headPortraitMin, or loginPwd and loginName. Passing two of them in swapped order still
	 * compiles but stores each value under the other's field.
	 */
	public LoginBean(int regChannel, int loginId, String asseBalance, int assetTickets, String assetGoodsPayment,
			String userEmail, String headPortraitMin, int assetIntegral, String userBirthday, String phoneNumber,
			String userSex, String realName, String headPortrait, int memberStatus, String loginPwd, String loginName) {
		super();
		this.regChannel = regChannel;
		this.loginId = loginId;
		this.asseBalance = asseBalance;
		this.assetTickets = assetTickets;
		this.assetGoodsPayment = assetGoodsPayment;
		this.userEmail = userEmail;
		this.headPortraitMin = headPortraitMin;
		this.assetIntegral = assetIntegral;
		this.userBirthday = userBirthday;
		this.phoneNumber = phoneNumber;
		this.userSex = userSex;
		this.realName = realName;
		this.headPortrait = headPortrait;
		this.memberStatus = memberStatus;
		this.loginPwd = loginPwd;
		this.loginName = loginName;
	}
	
	
	
}
