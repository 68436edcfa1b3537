/*
 * Lists the banks the gateway supports for the order's merchant and returns the tapped one to the
 * caller. onCreate installs an adapter over a still-null list, then posts querySupportBanks; the
 * reply becomes mItems, and notifyDataSetChanged redraws. CustomListAdapter reads mItems, mAmount
 * and mIsNeedLimit straight from the activity, so those fields are the only state between the
 * request and the rows. A tap sends bankCode and bankName back with RESULT_OK and finishes.
 */
package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.Bank;
import com.melnetec.plugin.model.BankInfor;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.BanksSupport;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.UcfTitleView;

/**
 * 选择银行：the banks the gateway supports with their per-payment limits; the one tapped goes back
 * as bankCode and bankName.
 */
public class ChooseBankActivity extends BaseActivity {
    Context mContext;
    BanksSupport mItems;
    /** The order amount in cents; banks whose limit is lower are shown greyed. */
    String mAmount;
    /**
     * Set true in onCreate and not changed in this file; when false, rows skip the limit text and
     * hide its layout.
     */
    boolean mIsNeedLimit;
    CustomListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "up_choose_bank_activity"));
        mContext = this;
        PayGateModel payGate = (PayGateModel) getIntent().getSerializableExtra("data");
        // Kept as the model's string; rows parse it as a double for each comparison.
        mAmount = payGate.amount;
        mIsNeedLimit = true;

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_select_bank"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(ResourceUtils.getId(this, "listview"));
        mAdapter = new CustomListAdapter(this, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with mItems.banks because rows are drawn from that list in
                // order.
                Bank bank = mItems.banks.get(position);
                Intent data = new Intent();
                data.putExtra("bankCode", bank.getBankCode());
                data.putExtra("bankName", bank.getBankName());
                // The result intent carries just the two strings, under these keys.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        StringBuffer url = new StringBuffer();
        url.append(Constants.getBaseUrl()).append("/bank/querySupportBanks").append("?");
        url.append("merchantId=").append(payGate.merchantId);
        // Until the reply arrives, and for good after a failure, mItems stays null and the list
        // shows zero rows.
        post(url.toString(), true, new ModelCallback() {
            public void onFailure(BaseModel model) {
                closeProgressDialog();
            }

            public <T> void onModel(T model) {
                closeProgressDialog();
                // The cast relies on BanksSupport.class being the response type passed below.
                mItems = (BanksSupport) model;
                mAdapter.notifyDataSetChanged();
            }
        }, BanksSupport.class);
    }

    /**
     * Rows come from activity.mItems. getItem returns the position itself, not the bank.
     */
    static class CustomListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        final ChooseBankActivity activity;

        public CustomListAdapter(ChooseBankActivity activity, Context context) {
            super();
            this.activity = activity;
            // The inflater comes from the context passed in, here the activity itself.
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // An absent list shows no rows.
            return activity.mItems != null ? activity.mItems.size() : 0;
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder reuse: a new row is inflated and its four views looked up once, and later
            // reuses read them from the tag.
            if (convertView == null) {
                // Inflated without a parent, so the item layout's root layout parameters are not
                // applied.
                convertView = mInflater.inflate(ResourceUtils.getLayoutId(activity.mContext, "up_select_bank_item"), null);
                holder = new ViewHolder(this);
                holder.bankLimitLayout = (LinearLayout) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "bank_limit_layout"));
                holder.bankLimit = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "bank_limit"));
                holder.bankName = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "bank_name"));
                holder.bankLogo = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity.mContext, "bank_logo"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Guards against a position past the data; such a row keeps whatever its recycled
            // views last showed, apart from the limit layout's visibility.
            if (activity.mItems != null && activity.mItems.size() > position) {
                Bank bank = activity.mItems.banks.get(position);
                // Lowercased because it builds resource names, e.g. code "XYZ" looks up "up_xyz".
                String bankCode = bank.getBankCode().toLowerCase();

                // Both the amount and the bank's limit must be numeric strings, since this comparison
                // sits outside the try below. An amount above the limit gets the choose-card logo and
                // gray limit text.
                if (activity.mAmount != null && Double.valueOf(activity.mAmount).doubleValue() > Double.valueOf(activity.mItems.banks.get(position).getLimit()).doubleValue()) {
                    // Over-limit rows take their image from this helper, which is also given the
                    // limit and the amount.
                    int logo = BankInfor.getBankDrawableIdForChooseCard(activity.mContext, bankCode, activity.mItems.banks.get(position).getLimit(), activity.mAmount);
                    Drawable mdrawable = activity.mContext.getResources().getDrawable(logo);
                    holder.bankLogo.setImageDrawable(mdrawable);
                    // Clears any bank background left on a recycled row by the in-limit branch, so
                    // only the over-limit image shows.
                    holder.bankLogo.setBackgroundDrawable(null);
                    // Gray limit text marks a bank whose limit is below the order amount; the
                    // other branch uses orange.
                    holder.bankLimit.setTextColor(activity.mContext.getResources().getColor(ResourceUtils.getColorId(activity.mContext, "up_gray3")));
                } else {

                    // Falls back to the default logo when the "up_" + bank code lookup gives no
                    // positive id. An over-limit logo left by a recycled row is cleared first.
                    holder.bankLogo.setImageDrawable(null);
                    // The id is looked up twice, once to test that it is positive and once to
                    // apply it.
                    if (ResourceUtils.getDrawableId(activity.mContext, "up_"+bankCode) > 0) {
                        holder.bankLogo.setBackgroundResource(ResourceUtils.getDrawableId(activity.mContext, "up_"+bankCode));
                    } else {
                        holder.bankLogo.setBackgroundResource(ResourceUtils.getDrawableId(activity.mContext, "up_default_bank_normal"));
                    }
                    holder.bankLimit.setTextColor(activity.mContext.getResources().getColor(ResourceUtils.getColorId(activity.mContext, "up_orange_color")));
                }
                // The name is set in both branches, so a recycled row never keeps another bank's
                // name.
                String bankName = bank.getBankName();
                holder.bankName.setText(bankName);
                if (activity.mIsNeedLimit) {
                    try {
                        // The limit is divided by 100 and truncated. For example, 500000 shows 5000
                        // with the yuan suffix, 5000000 shows 5 with the wan suffix, and 1234567 shows
                        // "1.23" with the wan suffix.
                        long limit = (long) (Double.valueOf(bank.getLimit()) / 100.0);
                        // The three cases split on the yuan value: under 10000 it is shown in
                        // yuan, an exact multiple of 10000 in whole wan, and anything else in wan
                        // with two decimals rounded by %.2f, e.g. 15000 gives "1.50".
                        if (limit < 10000)
                            holder.bankLimit.setText(limit + ResourceUtils.getString(activity.mContext, "up_yuan"));
                        else if (limit % 10000L == 0)
                            holder.bankLimit.setText(limit / 10000L + ResourceUtils.getString(activity.mContext, "up_wan"));
                        else
                            holder.bankLimit.setText(String.format("%.2f", (float) limit / 10000F) + ResourceUtils.getString(activity.mContext, "up_wan"));
                    } catch (Exception ex) {
                        // A limit that fails to parse leaves the row's earlier limit text in place.
                        ex.printStackTrace();
                    }
                }
            }
            // Set on every row so recycled views pick up the current setting.
            holder.bankLimitLayout.setVisibility(activity.mIsNeedLimit ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    /**
     * Caches a row's four subviews so getView does not search the layout again when a row is
     * reused.
     */
    static class ViewHolder {
        final CustomListAdapter adapter;
        LinearLayout bankLimitLayout;
        TextView bankLimit;
        TextView bankName;
        ImageView bankLogo;

        ViewHolder(CustomListAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
