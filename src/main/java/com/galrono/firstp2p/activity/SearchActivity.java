/*
 * The index in selected, FILTER_ROWS, FILTER_TEXTS and itemsOf all use the same filter order 0 to
 * 3. Clicking a row records it in currentFilter before SearchDialogFragment opens, and the
 * fragment's selectItem call writes to that slot. The search button maps each chosen index into
 * the matching *_data array. The type filter is the exception: it takes the type_id from typeList.
 * areaId comes back from SearchAreaActivity under REQUEST_AREA.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.fragments.SearchDialogFragment;
import com.galrono.firstp2p.vo.CateVo;

import java.util.ArrayList;

/**
 * 项目搜索: profit, period and total from the search_* arrays, the deal type from the cached
 * category list, the area from SearchAreaActivity; the button lists the matching deals.
 */
public class SearchActivity extends BaseActivity {

	/** The rows that open SearchDialogFragment, in its "position" order. */
	private static final int[] FILTER_ROWS = { R.id.newsearch_expect_profit, R.id.newsearch_periodo,
			R.id.newsearch_products_total_num, R.id.newsearch_type };
	/**
	 * Must stay in the same order as FILTER_ROWS; selectItem indexes both with currentFilter.
	 */
	private static final int[] FILTER_TEXTS = { R.id.newsearch_expect_profit_text, R.id.newsearch_periodo_text,
			R.id.newsearch_products_total_num_text, R.id.newsearch_type_text };
	/**
	 * Checked together with RESULT_OK in onActivityResult.
	 */
	private static final int REQUEST_AREA = 1;

	/** The chosen index of each filter; the picker being shown is currentFilter. */
	int[] selected = new int[FILTER_ROWS.length];
	/**
	 * Which filter the open dialog belongs to; it is set just before each dialog is shown.
	 */
	int currentFilter;
	ArrayList<CateVo> typeList;
	/**
	 * "0" matches the id of the 不限 row that SearchAreaActivity puts first.
	 */
	String areaId = "0";
	TextView areaText;

	@Override
	protected void initViews() {
		setContentView(R.layout.newsearch);
		areaText = findView(R.id.newsearch_area_text);
	}

	@Override
	protected void initListeners() {
		for (int id : FILTER_ROWS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.newsearch_area).setOnClickListener(this);
		findViewById(R.id.newsearch_button).setOnClickListener(this);
		findViewById(R.id.backImg).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The cached category list; when nothing is cached, a single 不限 entry with a default type
		// id stands in, so index 0 always exists.
		typeList = AppConfig.getInstance(this).getValue("deals", "typelist");
		if (typeList == null) {
			typeList = new ArrayList<CateVo>();
			CateVo all = new CateVo();
			all.setName(getString(R.string.no_limite));
			typeList.add(all);
		}
	}

	@Override
	protected void initTitleBar() {
		setTitle(getString(R.string.search_project));
	}

	/** The type names, for SearchDialogFragment's option set 3. */
	public String[] getSearchItems() {
		String[] names = new String[typeList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = typeList.get(i).getName();
		}
		return names;
	}

	/** SearchDialogFragment's choice for the filter it was opened for. */
	public void selectItem(int position) {
		// position must be a valid index into the list for this filter.
		selected[currentFilter] = position;
		// The display arrays must line up by index with the *_data arrays used at search time.
		String[] items = itemsOf(currentFilter);
		((TextView) findViewById(FILTER_TEXTS[currentFilter])).setText(items[position]);
	}

	private String[] itemsOf(int filter) {
		switch (filter) {
		case 0:
			return getResources().getStringArray(R.array.search_profit);
		case 1:
			return getResources().getStringArray(R.array.search_period);
		case 2:
			return getResources().getStringArray(R.array.search_products);
		default:
			// Covers filter 3, the type list.
			return getSearchItems();
		}
	}

	@Override
	protected void onViewClicked(View v) {
		// Filter rows are checked first and return, so the switch below sees only the other ids.
		for (int i = 0; i < FILTER_ROWS.length; i++) {
			if (v.getId() == FILTER_ROWS[i]) {
				currentFilter = i;
				SearchDialogFragment dialog = new SearchDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("position", i);
				bundle.putInt("selindex", selected[i]);
				dialog.setArguments(bundle);
				// showIfActive is given the activity, which decides whether the dialog is actually
				// shown.
				dialog.showIfActive(getSupportFragmentManager(), "search", this);
				return;
			}
		}
		switch (v.getId()) {
		case R.id.newsearch_area:
			Intent area = new Intent(this, SearchAreaActivity.class);
			area.putExtra("key_searchareaid", areaId);
			startActivityForResult(area, REQUEST_AREA);
			break;
		case R.id.newsearch_button:
			Intent intent = new Intent(this, SearchResultActivity.class);
			// If selected[0] is 2, the third entry of search_profit_data is sent, matching the
			// third label of search_profit.
			intent.putExtra("profit", getResources().getStringArray(R.array.search_profit_data)[selected[0]]);
			intent.putExtra("period", getResources().getStringArray(R.array.search_period_data)[selected[1]]);
			intent.putExtra("total", getResources().getStringArray(R.array.search_products_data)[selected[2]]);
			// The type filter sends a type_id from typeList, not an array value.
			intent.putExtra("type", String.valueOf(typeList.get(selected[3]).getType_id()));
			intent.putExtra("area", areaId);
			startActivity(intent);
			break;
		case R.id.backImg:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled area screen leaves the previous areaId and label in place.
		if (requestCode == REQUEST_AREA && resultCode == RESULT_OK) {
			areaId = intent.getStringExtra("key_searchareaid");
			areaText.setText(intent.getStringExtra("key_searchareaname"));
		}
	}
}
