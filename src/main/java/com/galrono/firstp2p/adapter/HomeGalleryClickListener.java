/*
 * When a gallery image is tapped, opens the project's ad URL in WebViewActivity under a fixed
 * title. An empty URL does nothing.
 */
package com.galrono.firstp2p.adapter;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.activity.WebViewActivity;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.HomeGalleryProject;

class HomeGalleryClickListener implements View.OnClickListener {
	final HomeGalleryAdapter adapter;
	final HomeGalleryProject project;
	
	HomeGalleryClickListener(HomeGalleryAdapter adapter, HomeGalleryProject project) {
		this.adapter = adapter;
		this.project = project;
	}

	@Override
	public void onClick(View v) {
		final String project_url = project.getAdUrl();
		if (!StringUtil.isEmpty(project_url)) { 	
			// The activity is started from the adapter's context.
			Intent intent = new Intent(adapter.context, WebViewActivity.class);
			intent.putExtra("title", "活动详情");
			intent.putExtra("url", project_url);
			adapter.context.startActivity(intent);		
		}
	}
}
