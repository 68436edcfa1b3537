/*
 * Feeds a ViewPager with one image page per gallery project. instantiateItem reuses a page view
 * cached by position, or inflates item_imagepager. It then loads the project's image through
 * Universal Image Loader and attaches a HomeGalleryClickListener. destroyItem detaches the cached
 * view but keeps it in the cache for later reuse.
 */
package com.galrono.firstp2p.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.vo.HomeGalleryProject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class HomeGalleryAdapter extends PagerAdapter {
	Context context;
	List<HomeGalleryProject> items;
	//保存view
	SparseArray<View> viewCache = new SparseArray<View>();
	// imageLoader
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 图片显示配置
	private DisplayImageOptions displayOptions;
		
	public HomeGalleryAdapter(Context context,
			List<HomeGalleryProject> items) {
		this.context = context;
		this.items = items;
		// Initialises the shared ImageLoader singleton with a default configuration before any
		// page asks it for an image.
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true)
						.considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {

		// The list is read directly here, so it must not be null.
		return this.items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Each page's key object is the View itself, because instantiateItem returns the view it
		// added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewCache.get(position);
		// 还没有加载
		if (view == null) {
			// 通过layout加载组件
			view = LayoutInflater.from(context).inflate(
					R.layout.item_imagepager, null);
			// The view is cached by position, so returning to a page skips inflation, though its
			// image is still rebound every time.
			viewCache.put(position, view);
		}
		// 加载图片
		bindImage(view, position);
		container.addView(view);

		return view;
	}

	private void bindImage(View contentView, final int position) {
		ImageView img = (ImageView) contentView.findViewById(R.id.img);
		HomeGalleryProject item = items.get(position);
		imageLoader.displayImage(item.getImageUrl(), img, displayOptions);
		img.setOnClickListener(new HomeGalleryClickListener(this, item));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is taken from the cache by position rather than from the object argument; both
		// refer to the same view that instantiateItem returned.
		container.removeView(viewCache.get(position));
	}
		
	/**
	 * 刷新数据
	 */
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and rebuild every page when
		// notifyDataSetChanged is called.
		return POSITION_NONE;
	}
}
