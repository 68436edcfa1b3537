/*
 * Draws A to Z in equal vertical cells. Any touch on a cell scans the bound adapter for the first
 * Sortable row whose pinyin initial matches that letter, then selects that row in the ListView.
 * bind must run first; until then touches are refused.
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.interfaces.Sortable;

/**
 * 拼音首字母索引条: touching a letter scrolls the bound list to the first row whose pinyin starts
 * with it. The adapter's getItem must return the Sortable rows.
 */
public class SideBar extends View {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private Adapter adapter;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getResources().getDimension(R.dimen.alphabet_size));
	}

	public void bind(ListView listView, Adapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			// Example: a height of 520 gives 20 px cells, so the baseline of A sits at 15 px.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listView == null || adapter == null || getHeight() == 0) {
			return false;
		}
		// Example: y 130 of 520 gives 6.5, which truncates to 6, the letter G.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		if (index >= 0 && index < LETTERS.length()) {
			int position = positionOf(LETTERS.charAt(index));
			if (position >= 0) {
				// Header rows shift list positions, so their count is added to the adapter index.
				listView.setSelection(position + listView.getHeaderViewsCount());
			}
		}
		// Returning true keeps move events coming, so dragging along the bar keeps jumping.
		return true;
	}

	/** The first row whose pinyin starts with the letter, or -1. */
	int positionOf(char letter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Sortable) {
				String py = ((Sortable) item).getFirstPY();
				// Case is folded so a lowercase initial matches; null or empty pinyin and
				// non-Sortable items are skipped.
				if (py != null && py.length() > 0 && Character.toUpperCase(py.charAt(0)) == letter) {
					return i;
				}
			}
		}
		return -1;
	}
}
