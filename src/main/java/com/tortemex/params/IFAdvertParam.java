/*
 * Mutable bean; setUrlList stores the list reference as passed, so later changes to the caller's
 * list show through getUrlList.
 */
package com.tortemex.params;

import java.util.List;

/**
 * 一次广告曝光请求的参数：广告 id 与要访问的曝光地址
 *
 */
public class IFAdvertParam {
	private String adid;
	private List<String> urlList;
	
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public String getAdid() {
		return adid;
	}
	
	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}
	public List<String> getUrlList() {
		return urlList;
	}
	
}
