/*
 * Binds investment products to ListView rows of invest_list_item_new, reusing rows through an
 * InvestViewHolder tag. For each product, getView builds rate, term, amount and minimum texts,
 * scaled with RelativeSizeSpan. It labels and styles the invest button from the product's status
 * and deal type, attaches an InvestItemClickListener, and picks a type icon by matching the type
 * text against loan-type labels. sendLatestFixRequest posts the product id to user/latestFix and
 * hands the reply to a CouponCallback.
 */
package com.galrono.firstp2p.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrono.firstp2p.BaseActivity;
import com.galrono.firstp2p.R;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.network.RequestSender;
import com.galrono.firstp2p.util.StringUtil;
import com.galrono.firstp2p.util.ClickThrottle;
import com.galrono.firstp2p.vo.CouponVo;
import com.galrono.firstp2p.vo.InvestListItem;
import com.galrono.firstp2p.vo.RequestVo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class InvestListAdapter extends BaseAdapter {
	Context context;
	private List<InvestListItem> items;
	/**
	 * This array is indexed by the product's stats value (0 to 5); getView checks the bound before
	 * indexing.
	 */
	private static int[] statusStringIds = new int[] { R.string.wait_ensure,
			R.string.fast_invest, R.string.full_invest, R.string.pass_invest,
			R.string.repaying, R.string.repayed };
	/**
	 * Index i here pairs with index i in loanTypeIconIds, so both arrays must keep the same order
	 * and length.
	 */
	public static int[] loanTypeNameIds = new int[] { R.string.expense_loan ,
			R.string.business_loan ,
			R.string.finance_loan ,
			R.string.car_loan ,
			R.string.house_loan ,
			R.string.mortgage_loan ,
			R.string.receive_loan ,
			R.string.medical_loan ,
			R.string.assettransfer_loan ,
			R.string.art_loan ,
			R.string.rent_loan ,
			R.string.notify_loan };
	public static int[] loanTypeIconIds = new int[] { R.drawable.expense_loan ,
			R.drawable.business_loan ,
			R.drawable.finance_loan ,
			R.drawable.car_loan ,
			R.drawable.house_loan ,
			R.drawable.mortgage_loan ,
			R.drawable.receive_loan ,
			R.drawable.medical_loan ,
			R.drawable.assettransfer_loan ,
			R.drawable.art_loan ,
			R.drawable.rent_loan ,
			R.drawable.notify_loan };
	private final int loanTypeCount = loanTypeNameIds.length;
	/**
	 * Filled in the constructor with the resolved text of each name id, which getView then
	 * searches for inside the type string.
	 */
	private String[] loanTypeLabels = new String[loanTypeCount];

	
	public static boolean defaultVisible = true;
	public static int defaultFlagValue = 0;
	public static InvestListItem investItem;
	public static String selectedMoneyLoan;
	public static String selectedMinMoney;
	public static String selectedProductId;
	public long requestTime = 0;
	public ClickThrottle clickGuard = new ClickThrottle();

	BaseActivity activity;

	public InvestListAdapter(Context context, List<InvestListItem> items,
			BaseActivity activityInstance, boolean newPerson) {
		this.context = context;
		this.items = items;
		this.activity = activityInstance;
		setNewPerson(newPerson);
		// The labels are resolved once here, so each bind compares plain strings instead of
		// looking up resources.
		for(int i = 0;i<loanTypeCount;i++){
			loanTypeLabels[i] = context.getString(loanTypeNameIds[i]);
		}
	}

	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		InvestListItem investItem = items.get(position);
		InvestViewHolder holder;
		// This density bucket from AppUtils decides how far long amount text is shrunk further
		// below.
		int screenSize = AppUtils.getScreenDensityBucket(activity);

		if (convertView == null) {
			holder = new InvestViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.invest_list_item_new, null);

			holder.titleText = (TextView) convertView
					.findViewById(R.id.invest_list_item_title);
			holder.rateText = (TextView) convertView
					.findViewById(R.id.invest_list_item_rate);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.invest_list_item_time);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.invest_list_item_money);
			holder.minMoneyText = (TextView) convertView
					.findViewById(R.id.invest_list_item_min_money);
			holder.investButton = (Button) convertView
					.findViewById(R.id.invest_list_button);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.typeImage = (ImageView) convertView
					.findViewById(R.id.invest_list_item_image);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.invest_list_tv_type);
			holder.tagText = (TextView) convertView
					.findViewById(R.id.newperson_item_tv_titleico);
			holder.repaymentText = (TextView) convertView
					.findViewById(R.id.repayment_way);

			convertView.setTag(holder);
			// The typeface is set only when the row is inflated, because recycled rows keep it.
			holder.rateText.setTypeface(AppUtils.loadTypeface(context,
					10001));// 加载字体
			holder.timeText.setTypeface(AppUtils.loadTypeface(context,
					10001));// 加载字体
		}

		else {
			holder = (InvestViewHolder) convertView.getTag();
		}

		// 更新投资信息
		if (investItem.getTitle() != null) {
			holder.titleText.setText(investItem.getTitle());
		}
		if (investItem.getRepayment() != null) {
			holder.repaymentText.setText(investItem.getRepayment());
		}
		// The base and extra rates are summed, and the extra is added only when numeric. For
		// example, base "8" and extra "1.5" give "9.50%" at 1.5x for deal type 0. For other types
		// they give "9.50%起", with the number at 1.3x and "起" at 0.8x.
		if (!StringUtil.isEmpty(investItem.getIncome_base_rate())) {
			float interestRateIncome = Float.parseFloat(investItem
					.getIncome_base_rate());
			if (StringUtil.isNumeric(investItem.getIncome_ext_rate())) {
				interestRateIncome += Float.parseFloat(investItem
						.getIncome_ext_rate());
			}

			DecimalFormat df = new DecimalFormat("0.00");
			SpannableString ss;
			if (investItem.getDeal_type() == 0) {
				ss = new SpannableString(df.format(interestRateIncome)
						+ "%");
				ss.setSpan(new RelativeSizeSpan(1.5f), 0, ss.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ss = new SpannableString(df.format(interestRateIncome)
						+ "%起");
				// The span stops at ss.length()-1 so the final "起" is left for its own smaller
				// span on the next line.
				ss.setSpan(new RelativeSizeSpan(1.3f), 0, ss.length() - 1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new RelativeSizeSpan(0.8f), ss.length() - 1,
						ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			holder.rateText.setText(ss);
		}

		if (!StringUtil.isEmpty(investItem.getDeal_tag_name())) {
			holder.tagText.setVisibility(View.VISIBLE);
			holder.tagText.setText(investItem.getDeal_tag_name());
		} else {
			holder.tagText.setVisibility(View.GONE);
		}

		if (investItem.getDeal_type() == 0) {
			if (!StringUtil.isEmpty(investItem.getTimelimit())) {
				String timeString = investItem.getTimelimit();
				SpannableString ss = new SpannableString(timeString);
				int length = timeString.length();
				// The loop enlarges the leading digits up to the first non-digit, so "12个月" gets a
				// 1.5x span over "12". A string of only digits finds no non-digit and gets no
				// span.
				for (int i = 0; i < length; i++) {
					if (timeString.charAt(i) < '0'
							|| timeString.charAt(i) > '9') {
						ss.setSpan(new RelativeSizeSpan(1.5f), 0, i,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						break;
					}
				}
				holder.timeText.setText(ss);
			}
		} else if (investItem.getDeal_type() == 1) {
			if (!StringUtil.isEmpty(investItem.getTimelimit())) {
				holder.timeText.setText(investItem.getTimelimit());
			}
		}

		if (investItem.getAvaliable() != null) {
			String moneyStr = context.getString(R.string.can_invest) + " ";
			moneyStr = moneyStr + investItem.getAvaliable();
			SpannableString ss = new SpannableString(moneyStr + "/"
					+ investItem.getTotal());
			int ssLength = ss.length();
			// Text longer than 16 characters shrinks to 0.7x on density bucket 2 or lower and to
			// 0.8x above that; shorter text stays at 1.0x.
			if (ssLength > 16) {
				ss.setSpan(
						new RelativeSizeSpan(screenSize <= 2 ? 0.7f : 0.8f), 0, ssLength,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ss.setSpan(new RelativeSizeSpan(1.0f), 0, ssLength,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			holder.moneyText.setText(ss);

			// Progress is updated only inside this branch, that is, when an available amount is
			// present.
			holder.progressBar.setProgress(investItem.getProgress());
		}

		String strMin = investItem.getMini();
		// This checks the last character. A minimum ending in "万" gets only the min_invest_money
		// suffix; otherwise "元" is inserted first, so "100" becomes "100元" plus the suffix.
		if ("万".equals(investItem.getMini().substring(
				investItem.getMini().length() - 1,
				investItem.getMini().length()))) {
			strMin = investItem.getMini()
					+ context.getString(R.string.min_invest_money);

		} else {
			strMin = investItem.getMini() + "元"
					+ context.getString(R.string.min_invest_money);
		}

		SpannableString ss = new SpannableString(strMin);
		int ssLength = ss.length();
		// Minimum text longer than 9 characters is drawn at 0.8x.
		if (ssLength > 9) {
			ss.setSpan(new RelativeSizeSpan(0.8f), 0, ssLength,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			ss.setSpan(new RelativeSizeSpan(1.0f), 0, ssLength,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		holder.minMoneyText.setText(ss);
		holder.investButton.setFocusable(false);//不能获得焦点，可以响应click
		// Deal type 0 takes the label straight from statusStringIds. Deal type 1 overrides stats 1
		// and 4 with wording based on compound status. Other deal types, and stats at or beyond
		// the array length, leave the button text unchanged.
		if (investItem.getDeal_type() == 0) {
			if (investItem.getStats() < statusStringIds.length) {
				holder.investButton.setText(context
						.getString(statusStringIds[investItem.getStats()]));
			}
		} else if (investItem.getDeal_type() == 1) {
			if (investItem.getStats() < statusStringIds.length) {
				switch (investItem.getStats()) {
				case 1:
					if (investItem.getDeal_compound_status() == 0) {
						holder.investButton.setText("投资");
					} else if (investItem.getDeal_compound_status() == 1) {
						holder.investButton.setText("已投");
					}
					break;
				case 4:
					if (investItem.getDeal_compound_status() == 2) {
						holder.investButton.setText("待赎回");
					} else if (investItem.getDeal_compound_status() == 3) {
						holder.investButton.setText("还款中");
					} else if (investItem.getDeal_compound_status() == 4) {
						holder.investButton.setText("已还清");
					}
					break;
				default:
					holder.investButton
							.setText(context
									.getString(statusStringIds[investItem
											.getStats()]));
				}
			}
		}

		int buttonNextJump = 0;
		int drawableId = R.drawable.setting_invest_button;
		// Only stats 1 keeps the active drawable and a next-jump value of 0, unless it is a deal
		// type 1 product with compound status 1. Every other case gets the complete drawable and
		// 1.
		if (investItem.getStats() != 1) {
			drawableId = R.drawable.setting_invest_complete;
			buttonNextJump = 1;
		} else {
			if (investItem.getStats() == 1
					&& investItem.getDeal_type() == 1
					&& investItem.getDeal_compound_status() == 1) {
				drawableId = R.drawable.setting_invest_complete;
				buttonNextJump = 1;
			}
		}

		// The next-jump value is written on every bind, so a recycled button always carries the
		// current product's value under tag_invest_nextjump.
		holder.investButton.setTag(R.id.tag_invest_nextjump,
				buttonNextJump);
		holder.investButton.setBackgroundResource(drawableId);
		InvestItemClickListener listener = new InvestItemClickListener(this,investItem);
		holder.investButton.setOnClickListener(listener);

		// Concatenating an empty string turns any type value into text for display and matching.
		String type = investItem.getType() + "";
		
		// 设置图片信息
		int imgIndex = R.drawable.other_loan;
		holder.typeText.setText(type);
		// The first label found inside the type text wins, so array order decides overlaps; with
		// no match the icon stays other_loan.
		for (int i = 0; i < loanTypeCount; i++) {
			if (type.indexOf(loanTypeLabels[i]) != -1) {
				imgIndex = loanTypeIconIds[i];
				break;
			}
		}
		holder.typeImage.setImageResource(imgIndex);
		return convertView;
	}

	public class InvestViewHolder {
		TextView titleText;
		TextView rateText;
		TextView timeText;
		TextView moneyText;
		TextView minMoneyText;
		TextView typeText;
		Button investButton;
		ImageView typeImage;
		TextView repaymentText;
		TextView tagText;
		ProgressBar progressBar;
	}

	/**
	 * Builds a POST to user/latestFix with the product id under "pid", expecting a CouponVo reply.
	 * The CouponCallback receives the adapter, the context and the intent to open next. The
	 * activity's handler is passed along, so activity must not be null.
	 */
	public void sendLatestFixRequest(final InvestListItem itemInfo,
			final Intent nextIntent) {
		RequestVo requestVo = new RequestVo();
		requestVo.setRequestUrl("user/latestFix");
		requestVo.type = "post";
		requestVo.context = context;
		requestVo.obj = CouponVo.class;
		requestVo.requestDataMap = new HashMap<>();
		requestVo.requestDataMap.put("pid", itemInfo.getProductID());
		RequestSender.send(requestVo, new CouponCallback(this, context,
				nextIntent), this.activity.getHandler());
	}
	
	public void setNewPerson(boolean newPerson) {
		this.newPerson = newPerson;
	}
	
	boolean newPerson = false;
}
