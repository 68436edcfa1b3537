/*
 * One home-page ad: the image to show and the link for it, both held as plain URL strings with no
 * validation.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 首页广告
 */
public class HomeGalleryProject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageUrl;
	private String adUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
