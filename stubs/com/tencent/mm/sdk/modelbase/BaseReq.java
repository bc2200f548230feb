// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (no registry serves it).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
