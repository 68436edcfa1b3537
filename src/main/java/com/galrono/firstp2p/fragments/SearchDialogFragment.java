/*
 * Shows a bottom dialog listing search options for SearchActivity and reports the tapped row back
 * to it. The arguments pick the option set by position (0 to 2 from resources, 3 from the
 * activity) and the highlighted row by selindex. SearchAdapter draws the rows from items, and the
 * cancel button dismisses the dialog through CancelClickListener.
 */
package com.galrono.firstp2p.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.SearchActivity;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.util.ScreenMetrics;

import java.util.Arrays;
import java.util.List;

public class SearchDialogFragment extends SafeDialogFragment implements AdapterView.OnItemClickListener {

	LinearLayout parentLayout;
	private ListView listView;
	Button cancelButton;
	List<String> items;
	/**
	 * The row drawn in the highlight colour; it defaults to 0 when no argument is given.
	 */
	int selectedIndex = 0;
	SearchAdapter adapter;
	SearchActivity searchActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.SearchDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog sits at the bottom of the screen and closes on an outside touch.
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		searchActivity = (SearchActivity) getActivity();
		View view = inflater.inflate(R.layout.newsearch_dialog, container, false);
		parentLayout = (LinearLayout) view.findViewById(R.id.newsearch_lin_parent);
		listView = (ListView) view.findViewById(R.id.newsearch_listview);
		cancelButton = (Button) view.findViewById(R.id.newsearch_btn_cancel);
		listView.setOnItemClickListener(this);
		// The panel is stretched to the full screen width.
		parentLayout.getLayoutParams().width = ScreenMetrics.getScreenWidth();
		Bundle bundle = getArguments();
		if (items != null) {
			// Arrays.asList returns a fixed-size list, so drop it instead of clearing
			items = null;
		}
		if (bundle != null) {
			int position = bundle.getInt("position");
			selectedIndex = bundle.getInt("selindex");
			// Any other position leaves items null, so no adapter is set and the list stays empty.
			switch (position) {
			case 0:
				items = Arrays.asList(getResources().getStringArray(
						R.array.search_profit));
				break;
			case 1:
				items = Arrays.asList(getResources().getStringArray(
						R.array.search_period));
				break;
			case 2:
				items = Arrays.asList(getResources().getStringArray(
						R.array.search_products));
				break;
			case 3:
				items = Arrays.asList(searchActivity.getSearchItems());
				break;
			default:
				break;
			}
			// The adapter is made once and reused; it reads items directly, so it shows whichever
			// set was chosen last.
			if (items != null && items.size() != 0) {
				if (adapter == null) {
					adapter = new SearchAdapter();
				}
				// The list height is then set through AppUtils from a third of the screen height,
				// e.g. 640 for a 1920-pixel screen.
				listView.setAdapter(adapter);
				// listView height set
				AppUtils.setListViewHeight(listView,ScreenMetrics.getScreenHeight()/3);
			}
		}
		cancelButton.setOnClickListener(new CancelClickListener(this));
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Passes the tapped row index to SearchActivity before closing.
		searchActivity.selectItem(position);
		dismiss();
	}

	/** List */
	class SearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Only called after items has been checked non-empty in onCreateView.
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are read from items by position, so getItem and getItemId carry no data.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse their ViewHolder from the tag instead of looking up views again.
			if (convertView == null) {
				convertView = ((LayoutInflater) searchActivity
						.getActivityContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.search_list_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.searchdialog_tv_name);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.searchdialog_lin_parent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 布局位置居中
			holder.container.setGravity(Gravity.CENTER);
			
			// 设置条目背景
			if (position == 0) {
				holder.container
						.setBackgroundResource(R.drawable.setting_itembg_top);

			} else if (position == getCount() - 1) {
				holder.container
						.setBackgroundResource(R.drawable.setting_itembg_bottom_notopline);

			} else {
				holder.container
						.setBackgroundResource(R.drawable.setting_itembg_middle_notopline);

			}
			// The selected row is dark pink and the others are blue.
			holder.nameText.setTextColor(position == selectedIndex ? SearchDialogFragment.this.getResources()
					.getColor(R.color.darkpink) : getResources()
					.getColor(R.color.search_item_blue));
			holder.nameText.setText(items.get(position));
			return convertView;
		}
	}

	/**
	 * Caches a row's container and text view for recycling.
	 */
	class ViewHolder {
		LinearLayout container;
		TextView nameText;
	}
}
