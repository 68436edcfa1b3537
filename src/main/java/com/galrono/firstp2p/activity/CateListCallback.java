/*
 * Builds the category filter list once the splash screen's category request returns. A non-empty
 * reply is copied into a new list that starts with a "不限" entry of type id 0. Server entries that
 * also have type id 0 are skipped, so that id appears only once. The result is stored under
 * "deals"/"typelist" in the app config.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.vo.CateVo;

import java.util.ArrayList;

/**
 * 类别列表回调方法
 */
class CateListCallback extends RequestCallback<ArrayList<CateVo>> {
	final SplashActivity activity;
	
	CateListCallback(SplashActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(ArrayList<CateVo> itemlist) {
		
		// A null reply leaves the loading flag set, while an empty list clears the flag without
		// storing anything.
		if (itemlist != null) {
			if (itemlist.size() > 0) {
				ArrayList<CateVo> items = new ArrayList<CateVo>();
				CateVo initCateVo = new CateVo();
				initCateVo.setName("不限");
				initCateVo.setType_id(0);
				items.add(initCateVo);
				for (int i = 0; i < itemlist.size(); i++) {
					if (itemlist.get(i).getType_id() != 0) {
						items.add(itemlist.get(i));
					}
				}
				AppConfig.getInstance(activity.getContext()).putValue("deals", "typelist", items);
			}
			activity.setLoading(false);
		} 
	}

	@Override
	public void onFailure(String errCode, String errorDesc) {
		activity.setLoading(false);
	}
}
