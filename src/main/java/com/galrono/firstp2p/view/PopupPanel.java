/*
 * Builds a slide-out menu. The constructor inflates the menu layout and starts it hidden,
 * attachToActivity moves the activity's page into a ContentFrame stacked above the menu, and
 * toggle animates that frame's scale and offset while fading the menu in or out. The expanded flag
 * flips before each animation starts, and an AnimationStateListener is attached to every
 * animation. An edge swipe seen in dispatchTouchEvent opens the menu unless it is locked, already
 * open or started on the registered banner.
 */
package com.galrono.firstp2p.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrono.firstp2p.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 侧边菜单：把页面内容放进toggleView，展开时内容缩小右移，露出左侧菜单。
 */
public class PopupPanel extends FrameLayout {

	public interface MenuListener {
		void onMenuOpened();

		void onMenuClosed();
	}

	/** 展开时内容的缩放比例 */
	static final float CONTENT_SCALE = 0.7f;

	MenuListener panelListener;
	ContentFrame toggleView;
	View.OnClickListener toggleClickListener = new ToggleClickListener(this);
	View menuTop;
	View menuScroll;
	ViewGroup menuLayout;
	InfiniteViewPager bannerPager;
	private boolean expanded;
	private boolean locked;
	private int edge;
	private float downX;
	private float downY;
	private boolean edgeSwipe;

	public PopupPanel(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		menuTop = findViewById(R.id.residemenu_top);
		menuScroll = findViewById(R.id.sv_left_menu);
		menuLayout = (ViewGroup) findViewById(R.id.layout_left_menu);
		toggleView = new ContentFrame(context);
		finishCollapse();
	}

	/**
	 * 把Activity的内容放进菜单下层
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Requires the content view to already hold a page, and takes child 0. The page must leave
		// content before joining toggleView because a view has only one parent, and toggleView is
		// added last so the FrameLayout draws it above the menu.
		View page = content.getChildAt(0);
		content.removeView(page);
		toggleView.addView(page);
		addView(toggleView);
		content.addView(this);
	}

	public void setMenuListener(MenuListener listener) {
		panelListener = listener;
	}

	/** 菜单头部 */
	public void setMenuHeader(View header) {
		((ViewGroup) menuTop).addView(header);
	}

	/** 菜单项 */
	public void setMenuContent(View content) {
		menuLayout.addView(content);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isOpen() {
		return expanded;
	}

	/** direction: 0 左侧菜单 */
	public void open(int direction) {
		if (!expanded) {
			toggle();
		}
	}

	public void close() {
		if (expanded) {
			toggle();
		}
	}

	public void toggle() {
		// 状态先改，动画监听按目标状态处理
		expanded = !expanded;
		float scale = expanded ? CONTENT_SCALE : 1f;
		// Example: a panel 1080 px wide shifts the content 648 px right at 0.7 scale, and closing
		// returns both to identity.
		float shift = expanded ? getWidth() * 0.6f : 0f;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(toggleView, "scaleX", scale),
				ObjectAnimator.ofFloat(toggleView, "scaleY", scale),
				ObjectAnimator.ofFloat(toggleView, "translationX", shift),
				ObjectAnimator.ofFloat(menuScroll, "alpha", expanded ? 1f : 0f));
		set.setDuration(250);
		set.addListener(new AnimationStateListener(this));
		set.start();
	}

	void prepareExpand() {
		menuTop.setVisibility(View.VISIBLE);
		menuScroll.setVisibility(View.VISIBLE);
	}

	void finishCollapse() {
		menuTop.setVisibility(View.GONE);
		menuScroll.setVisibility(View.GONE);
	}

	/** 从左边缘多宽(dp)内开始的右滑可以打开菜单 */
	public void setEdg(int edge) {
		this.edge = edge;
	}

	/** 锁定后不能滑动打开菜单 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** 菜单里的控件是否能获得焦点 */
	public void setFocusBlocked(boolean blocked) {
		menuLayout.setDescendantFocusability(blocked ? ViewGroup.FOCUS_BLOCK_DESCENDANTS
				: ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	/** 在轮播上开始的滑动不打开菜单 */
	public void setBannerPager(InfiniteViewPager bannerPager) {
		this.bannerPager = bannerPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// edge is in dp: 20 dp at density 3 accepts a down within 60 px of the left side.
			edgeSwipe = !locked && !expanded
					&& downX < edge * getResources().getDisplayMetrics().density
					&& !onBanner(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// The drag must be mostly rightward and longer than 8 dp, which is 24 px at density 3.
			if (edgeSwipe && dx > Math.abs(ev.getY() - downY) && dx > 8 * getResources().getDisplayMetrics().density) {
				// Cleared so the menu opens only once per gesture.
				edgeSwipe = false;
				// A cancel copy tells the children to drop the gesture they began with the down,
				// and returning true keeps this move from reaching them.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				open(0);
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean onBanner(MotionEvent ev) {
		if (bannerPager == null || !bannerPager.isShown()) {
			return false;
		}
		Rect rect = new Rect();
		bannerPager.getGlobalVisibleRect(rect);
		// Raw screen coordinates are tested against the pager's global visible rect, so a missing
		// or hidden pager never blocks the swipe.
		return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	/**
	 * 页面内容的外层：菜单展开时子控件不接收触摸，点一下收起菜单
	 */
	static class ContentFrame extends FrameLayout {
		private boolean expanded;

		ContentFrame(Context context) {
			super(context);
		}

		void setExpanded(boolean expanded) {
			this.expanded = expanded;
			// Clickable lets the frame itself consume the taps it intercepts while expanded.
			setClickable(expanded);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// While expanded, every gesture is taken from the children, so the page underneath
			// can't be used.
			return expanded || super.onInterceptTouchEvent(ev);
		}
	}
}
