/*
 * A static, process-wide table maps server status codes, held as strings, to Chinese messages for
 * the user. A lookup method returns the message, or a generic unknown-error text that embeds the
 * code. Exception uses this lookup when it is built from a JSON response.
 */
package com.velberex.namexpress.network.exception;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorCode {
	/**
	 * Public and mutable, so any code can add or replace entries at runtime. From their messages,
	 * codes starting with 138 cover request and account-state problems, 150201 and 180000 cover
	 * limits and friendship, and codes starting with 200 cover server, database and CRM failures.
	 */
	public final static Map<String,String> errorMap = new HashMap<>();
	static{
		errorMap.put("138000","客户端参数问题");
		errorMap.put("138100","客户端参数类型有问题");
		errorMap.put("138101","客户端参数有空值");
		errorMap.put("138102","数据不存在");
		errorMap.put("138103","密码不能少于6位");
		errorMap.put("138104","设备id不存在");
		errorMap.put("138105","客户端日志格式不正确");
		errorMap.put("138106","客户禁言");
		errorMap.put("138107","客户黑名单");
		errorMap.put("138108","数据类型");
		errorMap.put("138109","用户审核未通过");
		errorMap.put("138110","对官方用户违规操作");
		errorMap.put("138111","客户端参数不匹配");
		errorMap.put("138112","IP、MAC或IMEI被屏蔽");
		errorMap.put("138113","签名错误");
		errorMap.put("138114","昵称已存在");
		errorMap.put("138115","未关注");
		errorMap.put("138116","关注数达到上限");
		errorMap.put("138117","粉丝数达到上限");
		errorMap.put("138118","手势密码小于3位");
		errorMap.put("138119","没有权限");
		errorMap.put("138120","此日记已参加过活动");
		errorMap.put("138121","好友数到达上线");
		errorMap.put("138122","用户原手机号不存在");
		errorMap.put("138123","两天内领取过里程记录");
		errorMap.put("138124","已签到过");
		errorMap.put("138125","已赞过");
		errorMap.put("138126","已收藏");
		errorMap.put("138127","不能删除非自己的评论");
		errorMap.put("138128","数据不存在或已下架");
		errorMap.put("138129","积分不足");
		errorMap.put("138130","不是有效的签到日期");
		errorMap.put("150201","抽奖次数达到上限");
        errorMap.put("180000","非好友关系");
		
		errorMap.put("200000","服务器问题");
		errorMap.put("200100","数据库异常");
		errorMap.put("200200","应用层链接CRM异常");
		errorMap.put("200210","应用层加密签名问题");
		errorMap.put("200211","应用层解密签名问题");
		errorMap.put("200300","写文件异常问题");
		errorMap.put("200101","SQL语法错误");
		errorMap.put("200102","数据库连接超时");
		errorMap.put("200400","base64解码错误");
		errorMap.put("200201","CRM未知状态");
		errorMap.put("200500","客户资源达到上限错误");
		errorMap.put("200600","请查看CRM状态");
	}
	
	 /**
	  * 根据错误码获取错误描述 
	  * @param errorCode 错误码
	  * @return 错误描述
	  */
	 public static String getErrorMessageByErrorCode(String errorCode){
		  // HashMap allows a null key, so a null code does not throw; it simply finds no entry.
		  String errorMsg = errorMap.get(errorCode);
		   // An empty message is treated like a missing one. For example, "999999" gives
		   // "(999999)未知错误", and a null code gives "(null)未知错误".
		   if(TextUtils.isEmpty(errorMap.get(errorCode))){
			   errorMsg="("+errorCode+")"+"未知错误";
		   }
		 return errorMsg;
	 }

}
