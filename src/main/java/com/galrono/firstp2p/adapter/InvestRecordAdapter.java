/*
 * Renders a user's investment records in two layouts chosen by each record's deal type. Type 1
 * gets the redeem layout from buildRedeemView; 0 and any other value get the repaying layout from
 * buildRepayingView. Both builders share one ViewHolder class, fill only the fields their layout
 * has, and bind the row body to a detail listener. Status codes arrive as strings and are parsed
 * to pick a status image. The redeem layout also uses the compound status to decide the redeem
 * button, the income label and the image.
 */
package com.galrono.firstp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.vo.InvestRecodeItem;

import java.util.ArrayList;

/**
 * 投资记录列表
 */
public class InvestRecordAdapter extends BaseAdapter {
	private ArrayList<InvestRecodeItem> items;
	/**
	 * Package-private so the click listeners in this package can start activities and read strings
	 * from it.
	 */
	Context context;
	/**
	 * The currency suffix is loaded once from resources and appended to every amount shown.
	 */
	private String yuanUnit;

	public InvestRecordAdapter(Context context,
			ArrayList<InvestRecodeItem> items) {
		this.context = context;
		this.items = items;
		this.yuanUnit = this.context.getString(R.string.yuan);
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	// 有2种布局类型
	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns, so a recycled row only ever reaches the
		// builder that inflated it.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Deal type 1 selects the redeem layout. Type 0 and any unknown value fall back to 0, the
		// repaying layout.
		switch (items.get(position).getDeal_type()) {
		case 0:
			return 0;
		case 1:
			return 1;
		default:
			break;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItemViewType returns only 0 or 1, so one of the two cases always assigns result.
		View result = null;
		switch (getItemViewType(position)) {
		case 0:
			result = buildRepayingView(position, convertView, parent);
			break;

		case 1:
			result = buildRedeemView(position, convertView, parent);
			break;
		}
		return result;
	}

	/**
	 * 生成赎回类型View
	 */
	private View buildRedeemView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view arriving here was inflated by this method, so its tag is a holder with
		// the redeem fields filled in.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.load_list_newitem_redeem,
					null);
			viewHolder.parentContent = (LinearLayout) convertView
					.findViewById(R.id.load_list_deal_lin_parentcontent);

			viewHolder.dealName = (TextView) convertView
					.findViewById(R.id.load_list_deal_name);
			viewHolder.loadMoney = (TextView) convertView
					.findViewById(R.id.load_list_deal_load_money);
			viewHolder.repayTime = (TextView) convertView
					.findViewById(R.id.load_list_repay_time);
			viewHolder.loantypeName = (TextView) convertView
					.findViewById(R.id.load_list_loantype_name);
			viewHolder.dealRate = (TextView) convertView
					.findViewById(R.id.load_list_deal_rate);
			viewHolder.repayStartTime = (TextView) convertView
					.findViewById(R.id.load_list_repay_start_time);
			viewHolder.userDealName = (TextView) convertView
					.findViewById(R.id.load_list_user_deal_name);
			viewHolder.statusImage = (ImageView) convertView
					.findViewById(R.id.load_list_deal_status);
			viewHolder.redeemButton = (Button) convertView
					.findViewById(R.id.load_list_deal_btn_redeem);
			viewHolder.compoundTime = (TextView) convertView
					.findViewById(R.id.load_list_real_income_date);
			viewHolder.income = (TextView) convertView
					.findViewById(R.id.load_list_income);
			viewHolder.incomeTitle = (TextView) convertView
					.findViewById(R.id.load_list_income_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		InvestRecodeItem item = items.get(position);

		viewHolder.dealName.setText(item.getDeal_name());
		// The amount and the unit are joined as text: an amount of 1000 shows as 1000 followed by
		// the yuan string.
		viewHolder.loadMoney.setText(item.getDeal_load_money() + yuanUnit);
		viewHolder.repayTime.setText(item.getRepay_time());
		viewHolder.loantypeName.setText(item.getLoantype_name());
		// The rate gets a "from" suffix here, while the repaying layout shows a plain percent.
		viewHolder.dealRate.setText(item.getDeal_rate() + "%起");

		String repayStartTime = item.getRepay_start_time();
		viewHolder.repayStartTime
				.setText((StringUtil.isEmpty(repayStartTime)) ? "-"
						: repayStartTime);

		viewHolder.userDealName.setText(item.getUser_deal_name());

		// The redeem button shows only for status "4" with compound status 2. Visibility is set
		// both ways because the row may be recycled. getDeal_status must not be null, since equals
		// is called on it here and below.
		if (item.getDeal_status().equals("4")
				&& item.getDeal_compound_status() == 2) {
			viewHolder.redeemButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.redeemButton.setVisibility(View.GONE);
		}

		String compoundTime = item.getCompound_time();
		viewHolder.compoundTime
				.setText((StringUtil.isEmpty(compoundTime)) ? "-"
						: compoundTime);

		/** 进行预期收益，已收益转换显示 */
		if (item.getDeal_status().equals("5")
				|| (item.getDeal_status().equals("4") && item
						.getDeal_compound_status() != 2)) {
			// Status 5, or status 4 with a compound status other than 2, shows the expected
			// income; for example, status 4 with compound 3 lands here. The other branch, which
			// includes status 4 with compound 2, shows interest accrued so far, or "0.00元" when
			// that text is empty.
			viewHolder.incomeTitle.setText("预期收益:");
			viewHolder.income.setText(item.getIncome() + yuanUnit);
		} else {
			viewHolder.incomeTitle.setText("至今日收益:");
			String income = item.getDeal_compound_day_interest();
			viewHolder.income.setText((StringUtil.isEmpty(income)) ? "0.00元"
					: income + yuanUnit);
		}

		// A non-numeric status throws NumberFormatException. Status 3 and unknown codes keep the
		// default investing image. Under status 4, compound status 2 gives redeem, 4 gives payoff,
		// and anything else gives repaying.
		int dealStatus = Integer.parseInt(item.getDeal_status());
		int drawable = R.drawable.investing;
		switch (dealStatus) {
		case 1:
			drawable = R.drawable.investing;
			break;

		case 2:
			drawable = R.drawable.full_invest;
			break;

		case 4:
			if (item.getDeal_compound_status() == 2) {
				drawable = R.drawable.redeem;
			} else if (item.getDeal_compound_status() == 3) {
				drawable = R.drawable.repaying;
			} else if (item.getDeal_compound_status() == 4) {
				// 已完成
				drawable = R.drawable.payoff;
			} else {
				drawable = R.drawable.repaying;
			}
			break;

		case 5:
			// 已完成
			drawable = R.drawable.payoff;
			break;
		}
		viewHolder.statusImage.setImageResource(drawable);

		// Listeners are replaced on every bind, so a recycled row acts on the item it currently
		// shows, not the one it first held.
		viewHolder.redeemButton.setOnClickListener(new RedeemClickListener(this, item));
		bindDetailClick(viewHolder.parentContent, item);
		return convertView;
	}

	/**
	 * 生成回款中类型
	 */
	private View buildRepayingView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.load_list_newitem, null);

			viewHolder.parentContent = (LinearLayout) convertView
					.findViewById(R.id.load_list_deal_lin_parentcontent);
			viewHolder.dealName = (TextView) convertView
					.findViewById(R.id.load_list_deal_name);
			viewHolder.loadMoney = (TextView) convertView
					.findViewById(R.id.load_list_deal_load_money);
			viewHolder.repayTime = (TextView) convertView
					.findViewById(R.id.load_list_repay_time);
			viewHolder.loantypeName = (TextView) convertView
					.findViewById(R.id.load_list_loantype_name);
			viewHolder.dealRate = (TextView) convertView
					.findViewById(R.id.load_list_deal_rate);
			viewHolder.repayStartTime = (TextView) convertView
					.findViewById(R.id.load_list_repay_start_time);
			viewHolder.userDealName = (TextView) convertView
					.findViewById(R.id.load_list_user_deal_name);
			viewHolder.income = (TextView) convertView
					.findViewById(R.id.load_list_income);
			viewHolder.realIncome = (TextView) convertView
					.findViewById(R.id.load_list_real_income);
			viewHolder.statusImage = (ImageView) convertView
					.findViewById(R.id.load_list_deal_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		InvestRecodeItem item = items.get(position);
		viewHolder.dealName.setText(item.getDeal_name());
		viewHolder.loadMoney.setText(item.getDeal_load_money() + yuanUnit);
		viewHolder.repayTime.setText(item.getRepay_time());
		viewHolder.loantypeName.setText(item.getLoantype_name());
		viewHolder.dealRate.setText(item.getDeal_rate() + "%");
		viewHolder.userDealName.setText(item.getUser_deal_name());

		// Unlike the redeem layout, this one always shows both expected and received income, each
		// with the unit.
		viewHolder.income.setText(item.getIncome() + yuanUnit);
		viewHolder.realIncome.setText(item.getReal_income() + yuanUnit);

		String repayStartTime = item.getRepay_start_time();
		viewHolder.repayStartTime
				.setText((StringUtil.isEmpty(repayStartTime)) ? "-"
						: repayStartTime);
		// Same code-to-image mapping as the redeem layout, except that status 4 always shows
		// repaying regardless of compound status.
		int dealStatus = Integer.parseInt(item.getDeal_status());
		int drawable = R.drawable.investing;
		switch (dealStatus) {
		case 1:
			drawable = R.drawable.investing;
			break;

		case 2:
			drawable = R.drawable.full_invest;
			break;

		case 4:
			drawable = R.drawable.repaying;
			break;

		case 5:
			// 已完成
			drawable = R.drawable.payoff;
			break;
		}
		viewHolder.statusImage.setImageResource(drawable);

		bindDetailClick(viewHolder.parentContent, item);
		return convertView;
	}

	/**
	 * 列表详情点击事件
	 */
	private void bindDetailClick(View view_content, InvestRecodeItem item) {
		// A new listener is created on each bind, tying the click to this exact item.
		view_content.setOnClickListener(new InvestDetailClickListener(this, item));
	}

	/** 投资列表中的Holder */
	public class ViewHolder {
		/**
		 * One holder serves both layouts. Fields a layout lacks stay null, such as redeemButton
		 * and incomeTitle in the repaying layout, so each builder touches only its own fields.
		 */
		TextView dealName; // 项目名称
		TextView loadMoney; // 投资金额
		TextView repayTime; // 期限
		TextView loantypeName; // 还款方式
		TextView dealRate; // 年化收益率
		TextView repayStartTime; // 计息日期
		TextView userDealName;
		TextView realIncome; // 已收收益
		ImageView statusImage;// 状态图
		TextView income; // 预期收益
		LinearLayout parentContent; // 整个内容
		Button redeemButton; // 赎回按钮
		TextView compoundTime; // 赎回时间
		TextView incomeTitle; // 预期收益:[至今日收益:]
	}

}
