/*
 * Holds client start-up parameters as public fields with fixed defaults; the one-argument
 * constructor replaces only the product id and keeps every other default.
 */
package com.tortemex.params;

public class IFInitParam {

	public String uid = "863580011313134";//使用测试设备号
	public String av = "1.0.0";//客户端版本号
	public String proid = "ifengnews";//产品id
	public String os = "android_10";//操作系统版本
	public String df = "android";//渠道号
	public String screen = "320x480";//屏幕分辨率
	
	public IFInitParam() {
		super();
	}
	
	public IFInitParam(String productId) {
		super();
		this.proid = productId;
	}

	
	
}
