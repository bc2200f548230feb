// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (no registry serves it).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	@Override
	public int getType() {
		return 5;
	}
}
