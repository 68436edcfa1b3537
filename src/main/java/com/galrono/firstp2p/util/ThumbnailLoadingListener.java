/*
 * Stores a loaded bitmap in ShareHelper's thumbnail field; only completion is handled, so after a
 * failed or cancelled load the field keeps its earlier value.
 */
package com.galrono.firstp2p.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 分享缩略图加载完成后替换默认图
 */
class ThumbnailLoadingListener extends SimpleImageLoadingListener {

	final ShareHelper shareHelper;

	ThumbnailLoadingListener(ShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		shareHelper.thumbnail = loadedImage;
	}
}
