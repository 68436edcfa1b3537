/*
 * Shows the timeline of a finished transfer in: pay time, amount, the time earnings are
 * calculated, and an arrival time one day later. The data comes from the "subscribe" extra; the
 * steps are revealed one by one by animations spaced a second apart. Back is disabled, so the only
 * exit is the finish button, which reports success through the receiver passed in the intent.
 */
package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.model.WXBSubscribe;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaoResultDetailActivity extends BaseActivity {
	/**
	 * Milliseconds between animation steps, giving start offsets of 0, 1, 2, 3 and 4 seconds.
	 */
	private static final int TIME_INTERVAL = 1000;
	Context mContext;
	ResultReceiver mCallback;
	PayGateModel mPayGate;
	private WXBSubscribe mSubscribe;
	/**
	 * The pattern matches the two-line strings built below for the calculate time, so they can be
	 * parsed back and formatted again.
	 */
	private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd\nHH:mm",
			Locale.CHINA);

	/**
	 * Left empty so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this,
				"up_bao_result_detail_activity"));
		mContext = this;
		UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this,"title"));
		titleView.setTitle(ResourceUtils.getString(this,"up_title_result_detail"));
		titleView.setLeftButtonVisible(false);
		Intent intent = getIntent();
		if (intent != null) {
			mSubscribe = ((WXBSubscribe) intent.getSerializableExtra("subscribe"));
			mPayGate = (PayGateModel) intent.getSerializableExtra("data");
			mCallback = intent.getParcelableExtra("key_receiver");
		}

		String transferTimeString = mSubscribe.payTime;
		TextView transferTime = (TextView) findViewById(ResourceUtils.getId(
				mContext, "transfer_time"));
		try {
			// Keeps the first 10 characters and the five that end three before the end. For a
			// 19-character "date time" string these are characters 0–9 and 11–15, the date and
			// HH:mm.
			transferTimeString = transferTimeString.substring(0, 10)
					+ "\n"
					+ transferTimeString.substring(
							transferTimeString.length() - 8,
							transferTimeString.length() - 3);
		} catch (Exception e) {
			// A shorter string throws; the raw text is then shown, or empty text when
			// CommonUtil.isEmptyString holds.
			e.printStackTrace();
			transferTimeString = CommonUtil.isEmptyString(transferTimeString) ? ""
					: transferTimeString;
		}
		transferTime.setText(transferTimeString);

		TextView amount = (TextView) findViewById(ResourceUtils.getId(mContext,
				"amount"));
		String amountString = "";
		try {
			amountString = mSubscribe.totalFee;
			// The double round trip normalises the number before formatting, keeping the cents of
			// large amounts. Non-numeric text is shown unformatted.
			amountString = Double.parseDouble(amountString) + "";
			amountString = CommonUtil.formatAmountText(amountString, 1);
		} catch (Exception e) {
			e.printStackTrace();
			amountString = CommonUtil.isEmptyString(amountString) ? ""
					: amountString;
		}
		amount.setText(ResourceUtils.getString(mContext, "up_bao_transfer_in")
				+ amountString + ResourceUtils.getString(mContext, "up_yuan"));

		TextView calculateTime = (TextView) findViewById(ResourceUtils.getId(
				mContext, "calculate_time"));
		// The last five characters of the formatted pay time are its HH:mm, so the result reads as
		// the return date over the pay time.
		String calculateTimeString = mSubscribe.returnDate;
		try {
			calculateTimeString = calculateTimeString
					+ "\n"
					+ transferTimeString.substring(transferTimeString.length() - 5,transferTimeString.length());
		} catch (Exception e) {
			calculateTimeString = CommonUtil.isEmptyString(calculateTimeString) ? ""
					: calculateTimeString;
		}
		calculateTime.setText(calculateTimeString);

		TextView arriveTime = (TextView) findViewById(ResourceUtils.getId(
				mContext, "arrive_time"));
		String arriveTimeString;
		Date date;
		try {
			// Parses the "return date\nHH:mm" text; if the return date is not in yyyy-MM-dd form
			// the parse throws and the arrival time is left blank.
			date = mSdf.parse(calculateTimeString);
			Calendar instance = Calendar.getInstance(Locale.CHINA);
			instance.setTime(date);
			// Adds 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int, so the arrival time
			// is the calculate time one day later.
			instance.setTimeInMillis(instance.getTimeInMillis() + 24 * 60 * 60
					* 1000);
			arriveTimeString = mSdf.format(instance.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			arriveTimeString = "";
		}
		arriveTime.setText(arriveTimeString);

		TextView state2 = (TextView) findViewById(ResourceUtils.getId(mContext,
				"state2"));
		TextView state3 = (TextView) findViewById(ResourceUtils.getId(mContext,
				"state3"));

		View line1 = findViewById(ResourceUtils.getId(mContext, "line1"));
		View line2 = findViewById(ResourceUtils.getId(mContext, "line2"));
		ImageView icon2 = (ImageView) findViewById(ResourceUtils.getId(mContext, "icon2"));
		ImageView icon3 = (ImageView) findViewById(ResourceUtils.getId(mContext, "icon3"));

		// One Animation object is shared by each group of views, so the views in a group start and
		// fade together.
		Animation opacityAnimation = AnimationUtils.loadAnimation(this,
				ResourceUtils.getAnimId(mContext,"up_opacity_from_transparent"));
		Animation inFromTopAnimation1 = AnimationUtils.loadAnimation(this,
				ResourceUtils.getAnimId(mContext,"up_in_from_top"));
		inFromTopAnimation1.setStartOffset(1 * TIME_INTERVAL);
		Animation opacityAnimation2 = AnimationUtils.loadAnimation(this,
				ResourceUtils.getAnimId(mContext,"up_opacity_from_transparent"));
		opacityAnimation2.setStartOffset(2 * TIME_INTERVAL);
		Animation inFromTopAnimation2 = AnimationUtils.loadAnimation(this,
				ResourceUtils.getAnimId(mContext,"up_in_from_top"));
		inFromTopAnimation2.setStartOffset(3 * TIME_INTERVAL);
		Animation opacityAnimation3 = AnimationUtils.loadAnimation(this,
				ResourceUtils.getAnimId(mContext,"up_opacity_from_transparent"));
		opacityAnimation3.setStartOffset(4 * TIME_INTERVAL);

		// Step one shows at once, line1 drops in at 1 s, step two at 2 s, line2 at 3 s and step
		// three at 4 s.
		transferTime.startAnimation(opacityAnimation);
		amount.startAnimation(opacityAnimation);
		line1.startAnimation(inFromTopAnimation1);
		icon2.startAnimation(opacityAnimation2);
		calculateTime.startAnimation(opacityAnimation2);
		state2.startAnimation(opacityAnimation2);
		line2.startAnimation(inFromTopAnimation2);
		icon3.startAnimation(opacityAnimation3);
		arriveTime.startAnimation(opacityAnimation3);
		state3.startAnimation(opacityAnimation3);

		Button finishButton = (Button) findViewById(ResourceUtils.getId(mContext, "finish_button"));
		finishButton.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Finish: the transfer in is done, the host hears of it and the plug-in closes.
	 */
	static class FinishClickListener implements View.OnClickListener {
		final BaoResultDetailActivity activity;

		FinishClickListener(BaoResultDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Passes on the receiver and context taken in onCreate; mCallback is null if the
			// intent had no "key_receiver" extra.
			CommonUtil.sendSuccessResult(activity.mCallback, activity.mContext);
		}
	}
}
