/*
 * Holds one splash advert parsed from JSON by Gson: its link, its ad id with the exposure URLs,
 * and its time window. Callers check currentIsShowTime before showing the advert, use
 * getShowTimeMillis for the display duration, and call show to report the exposure through the
 * advert SDK.
 */
package com.tortemex.fhdt.ad.Model;

import com.tortemex.ifadvertsdk.IFAdvertSdk;
import com.tortemex.params.IFAdvertParam;

import java.util.List;

/**
 * 开屏广告：广告接口返回列表中的一条（Gson 解析），图片下载后记下本地路径
 */
public class AdModel {
	private String title;
	private String detailImage;
	private Link link;
	private AdAction adAction;
	private AdConditions adConditions;
	private String localPath;

	public String getTitle() {
		return title;
	}

	public String getDetailImage() {
		return detailImage;
	}

	public Link getLink() {
		return link;
	}

	public AdAction getAdAction() {
		return adAction;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/** 当前是否在广告的投放时间内 */
	public boolean currentIsShowTime() {
		if (adConditions == null) {
			return false;
		}
		// The window bounds are in seconds, so the clock is divided by 1000; both ends count, e.g.
		// start 100 and end 200 still accept now 200.
		long now = System.currentTimeMillis() / 1000;
		return now >= adConditions.start && now <= adConditions.end;
	}

	/** 广告展示时长（毫秒） */
	public long getShowTimeMillis() {
		// Requires adConditions to be present, so check currentIsShowTime first; 1000L keeps the
		// product in long, e.g. a showTime of 5 gives 5000.
		return adConditions.showTime * 1000L;
	}

	/** 广告曝光：曝光地址交给广告统计 SDK 发送 */
	public void show() {
		// Requires adAction to be present; its id and exposure URL list go to the SDK as they are.
		IFAdvertParam param = new IFAdvertParam();
		param.setAdid(adAction.getAdId());
		param.setUrlList(adAction.getPvurl());
		IFAdvertSdk.getAdvertSdk().sendAdvertReq(param);
	}

	/** 点击广告打开的地址 */
	public static class Link {
		private String url;

		public String getUrl() {
			return url;
		}
	}

	/** 广告 id 与曝光统计地址；id 为 "0" 表示没有广告 */
	public static class AdAction {
		private String adId;
		private List<String> pvurl;

		public String getAdId() {
			return adId;
		}

		public List<String> getPvurl() {
			return pvurl;
		}
	}

	/** 投放时间（秒）与展示时长（秒） */
	public static class AdConditions {
		private long start;
		private long end;
		private int showTime;
	}
}
