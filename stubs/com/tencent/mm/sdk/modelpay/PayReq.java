// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (no registry serves it).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	/** 5 is the WeChat pay command. */
	@Override
	public int getType() {
		return 5;
	}
}
