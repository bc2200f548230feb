// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (no registry serves it).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** 0 is success; -2 is the user cancelling. */
	public int errCode;
	public String errStr;

	public abstract int getType();
}
