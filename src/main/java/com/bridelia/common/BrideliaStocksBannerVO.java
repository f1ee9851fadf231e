/*
 * Response of the carousel request: a message with an int code and its text, plus a list of
 * banners, each holding an image path and a link URL.
 */
package com.bridelia.common;

import java.io.Serializable;
import java.util.List;

public class BrideliaStocksBannerVO implements Serializable {
	public Message message;
	public List<Banner> bannerList;

	public class Message implements Serializable {
		public int code;
		public String message;
	}

	public class Banner implements Serializable {
		public String imgPath;
		// 颜色 {"bgColor":"#rrggbb","titleColor":"#rrggbb"}
		public String linkUrl;
	}
}
