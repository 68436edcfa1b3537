/*
 * Shows one level of a province, city and branch picker, with the level chosen by the "type"
 * extra, and hands the chosen codes and names back to the caller. Province and City lists are read
 * from a SQLite file copied out of the app assets into external files storage. The Branch list
 * arrives as a JSON extra built from a server reply. Tapping a Province row starts a City instance
 * of this same class, and a City row (when a bank id is set) posts a branch query whose callback
 * starts a Branch instance. Each level returns RESULT_OK and each parent forwards that result and
 * finishes, so one final pick closes the whole chain; the static nested adapter, listeners and
 * callbacks hold an activity reference and read and write its package-private fields.
 */
package com.melnetec.plugin.activity;

import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.callback.ModelCallback;
import com.google.gson.Gson;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melnetec.plugin.model.BranchBank;
import com.melnetec.plugin.model.BranchBanks;
import com.melnetec.plugin.model.SortModel;
import com.melnetec.plugin.utils.CommonUtil;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.CharacterParser;
import com.melnetec.plugin.views.ClearEditText;
import com.melnetec.plugin.views.PinyinComparator;
import com.melnetec.plugin.views.SideBar;
import com.melnetec.plugin.views.UcfTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields mirror the extras passed between levels: onCreate reads what the level needs from its
 * intent, and the row click and callbacks fill in the rest before building the next intent or the
 * result.
 */
public class ProvinceAndCityListActivity extends BaseActivity {

    private Context mContext;
    private ClearEditText mClearEditText;
    private TextView headerView;
    private SideBar mSideBar;
    private TextView mDialog;

    /**
     * Backing list for the adapter. loadData fills it, setLetter tags and sorts it in place, and
     * the adapter shows this same list until filterData swaps in a filtered one.
     */
    private List<SortModel> mData = new ArrayList<SortModel>();

    private CharacterParser mCharacterParser;
    private PinyinComparator pinyinComparator;

    private static final String DB_PATH = Constants.DB_PATH;

    /**
     * Forwarded from level to level. When null, City rows and the first three Province rows return
     * a result directly instead of querying branches.
     */
    String mBankId;
    /**
     * Read from the "isRecognized" extra with 0 as the default, and sent unchanged as the
     * isRecognized query parameter.
     */
    int mCardRecog;

    /**
     * Selects the level and must be one of PROVINCE, CITY or BRANCH; onCreate calls equals on the
     * extra directly, so every caller has to supply it.
     */
    String mType = "";
    String mProvinceCode = "";
    String mCityCode = "";
    String mProvinceName = "";
    String mCityName = "";
    /**
     * Set in loadData from the text cut off the front of branch names, and returned as
     * "branch_prefix" next to the trimmed "branch_name".
     */
    String mBranchNamePrefix = "";
    String mBranchName = "";
    String mBranchCode = "";
    String mBankNo = "";
    String mBankName = "";

    /**
     * Compared against the "type" extra; RowClickListener writes and compares the same strings as
     * literals.
     */
    public static final String PROVINCE = "Province";
    public static final String CITY = "City";
    public static final String BRANCH = "Branch";
    private boolean needBranch = false;


    /**
     * Request codes for the child levels; onActivityResult handles both the same way.
     */
    public static final int CITY_REQUEST = 0;
    public static final int BRANCH_REQUEST = 1;

    /*******************************************
     * Function: onActivityResult
     * Description: 下一级页面选择成功则传递数据
     * Return: void
     *******************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed with back gives RESULT_CANCELED and is ignored, so this level stays open
        // for another pick.
        if ((requestCode == CITY_REQUEST || requestCode == BRANCH_REQUEST) && resultCode == Activity.RESULT_OK) {
            diliverData(data);
        }
    }

    /*******************************************
     * Function: diliverData
     * Description: 传递数据方法
     * Input: data
     * Return: void
     *******************************************/
    private void diliverData(Intent data) {
        // Any extra the child did not set reads as null and is passed on as null; for example a
        // City child without a bank id sets only the four city and province extras.
        mBranchNamePrefix = data.getStringExtra("branch_prefix");
        mBranchName = data.getStringExtra("branch_name");
        mCityName = data.getStringExtra("city_name");
        mCityCode = data.getStringExtra("city_code");
        mProvinceName = data.getStringExtra("province_name");
        mProvinceCode = data.getStringExtra("province_code");
        mBranchCode = data.getStringExtra("branch_code");
        mBankNo = data.getStringExtra("bank_no");
        mBankName = data.getStringExtra("bank_name");

        // Re-sending every extra lets a Branch result pass up through the City and Province levels
        // unchanged.
        Intent intent = new Intent();
        intent.putExtra("branch_prefix", mBranchNamePrefix);
        intent.putExtra("branch_name", mBranchName);
        intent.putExtra("city_name", mCityName);
        intent.putExtra("city_code", mCityCode);
        intent.putExtra("province_name", mProvinceName);
        intent.putExtra("province_code", mProvinceCode);
        intent.putExtra("branch_code", mBranchCode);
        intent.putExtra("bank_no", mBankNo);
        intent.putExtra("bank_name", mBankName);
        setResult(Activity.RESULT_OK, intent);
        // Finishing right after setResult collapses the stack: the parent receives this intent in
        // its own onActivityResult and repeats the same step.
        finish();
    }

    /*******************************************
  * Function: onCreate
  * Description: create方法
  * Input: savedInstanceState
  * Return: void
  *******************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getLayoutId(this, "up_bank_list_activity"));
        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "up_title_input_bank"));
        titleView.setLeftClickListener(new BackClickListener(this));

        mContext = this;

        // The header starts with the all-provinces text and is replaced below for the City and
        // Branch levels.
        headerView = (TextView) findViewById(ResourceUtils.getId(mContext, "list_header_text"));
        headerView.setText(ResourceUtils.getString(mContext, "up_all_provinecs"));

        mType = getIntent().getStringExtra("type");
        mBankId = getIntent().getStringExtra("bank_id");
        mCardRecog = getIntent().getIntExtra("isRecognized", 0);
        // The Province level needs no more extras; the other two carry the parent choices so they
        // can be returned later.
        if (mType.equals(CITY)) {
            mProvinceCode = getIntent().getStringExtra("province_code");
            mProvinceName = getIntent().getStringExtra("province_name");
            headerView.setText(ResourceUtils.getString(mContext, "up_current_province") + getIntent().getStringExtra("province_name"));
        } else if (mType.equals(BRANCH)) {
            mProvinceCode = getIntent().getStringExtra("province_code");
            mProvinceName = getIntent().getStringExtra("province_name");
            mCityCode = getIntent().getStringExtra("city_code");
            mCityName = getIntent().getStringExtra("city_name");
            headerView.setText(ResourceUtils.getString(mContext, "up_current_city") + mCityName);
            // bank_no and bank_name come from the branch query reply made by the level above.
            mBankNo = getIntent().getStringExtra("bank_no");
            mBankName = getIntent().getStringExtra("bank_name");
        }


        // The parser and comparator must exist before loadData, because the Branch path of
        // loadData calls setLetter itself.
        mCharacterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // For the Branch type setLetter runs twice, once inside loadData and once here, both times
        // on the same list.
        loadData(mType);
        setLetter();

        ListView listView = (ListView) findViewById(ResourceUtils.getId(this, "bank_list"));
        // The adapter receives mData itself, so the list built above is what is shown first.
        mSortAdapter = new SortAdapter(this, mContext, mData);
        listView.setAdapter(mSortAdapter);

        mSideBar = (SideBar) findViewById(ResourceUtils.getId(mContext, "sidebar"));
        mDialog = (TextView) findViewById(ResourceUtils.getId(mContext, "dialog"));
        mSideBar.setTextView(mDialog);
        // The letter side bar appears only on the City level and the filter box only on the Branch
        // level.
        mSideBar.setVisibility(mType.equals(CITY) ? View.VISIBLE : View.GONE);

        mSideBar.setOnTouchingLetterChangedListener(new LetterChangedListener(this, listView));

        mClearEditText = (ClearEditText) findViewById(ResourceUtils.getId(mContext, "filter_edit"));
        mClearEditText.setVisibility(mType.equals(BRANCH) ? View.VISIBLE : View.GONE);
        mClearEditText.addTextChangedListener(new FilterWatcher(this));
    }

    /**
     * Keeps an entry when the typed text occurs anywhere in its name or when the spelling from
     * getSelling starts with it; both tests are case-sensitive. Example: typing "ab" keeps a name
     * whose spelling begins "ab" even if the name itself lacks "ab". Empty text restores mData
     * itself; mData is never changed here.
     */
    final void filterData(String filterStr) {
        List<SortModel> filterList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            filterList = mData;
        } else {
            filterList.clear();
            Iterator<SortModel> iterator = mData.iterator();

            while (iterator.hasNext()) {
                SortModel sortModel = iterator.next();
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || this.mCharacterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterList.add(sortModel);
                }
            }
        }

        this.mSortAdapter.updateListView(filterList);
    }

    /*******************************************
  * Function: loadData
  * Description: loading数据
  * Input: type
  * Return: void
  *******************************************/
    private void loadData(String type) {
        // Province and City read the bundled database; Branch builds its entries from the "list"
        // extra instead.
        if (!type.equals(BRANCH)) {
            String path = mContext.getExternalFilesDir(null).getAbsolutePath();
            CommonUtil.ensureDirectory(path);
            path = path + "/defaultData.db";
            Logger.log("debug", "path = " + path);
            //如果文件大小不够，则会删除并重新拷贝
            File file = new File(path);
            if (file.exists() && (file.length() < 1000)) {
                Logger.log("debug", "db file size is not enough!");
                file.delete();
            }

            if (!file.exists()) {
                try {
                    file.createNewFile();

                    InputStream myInput = getAssets().open("defaultData.db");  // Open your local db as the input streams
                    FileOutputStream myOutput = new FileOutputStream(file);

                    // Copies in 1024-byte chunks until read returns -1; each write passes only the
                    // bytes actually read, so a short last chunk is not padded.
                    byte[] buffer = new byte[1024]; // 用来存储数据的临时字节数组
                    int length;
                    while ((length = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, length); //将缓存写入输出流
                        myOutput.flush();
                    }

                    myOutput.close();
                    myInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any I/O error during the copy ends the process. The partial file is deleted
                    // so the next run copies it again.
                    file.delete();
                    System.exit(0);
                }
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            // The table name is the type string itself, so the database must hold tables named
            // Province and City. Only City is narrowed by pcode, bound as a parameter. Example:
            // type City with province code P runs "select * from City where pcode = ?" with
            // argument P.
            String sql = "select * from " + type + (type.equals(CITY) ? " where pcode = ?" : "");
            String[] selectionArgs = type.equals(CITY) ? new String[]{String.valueOf(mProvinceCode)} : null;
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            // With select *, column 0 is read as the name and column 1 as the code, so the table's
            // column order matters. An empty result leaves the cursor after the last row and adds
            // nothing.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                SortModel sortModel = new SortModel();
                sortModel.setCode(cursor.getString(1));
                sortModel.setName(cursor.getString(0));
                mData.add(sortModel);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            // The extra is a JSON array produced by one of the callbacks; each object must carry
            // branchBankCode and branchBankName.
            String branchBanks = getIntent().getStringExtra("list");
            List<BranchBank> listBranch = new ArrayList<BranchBank>();
            try {
                JSONArray array = new JSONArray(branchBanks);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    BranchBank bank = new BranchBank();
                    bank.setBranchBankCode(object.getString("branchBankCode"));
                    bank.setBranchBankName(object.getString("branchBankName"));
                    listBranch.add(bank);
                }
            } catch (Exception e) {

            }
            // Two resource strings mark where the shown branch name starts; each name is checked
            // for the first key before the second.
            String compKey = ResourceUtils.getString(mContext, "up_identified_comp");
            String bankKey = ResourceUtils.getString(mContext, "up_identified_bank");
            for (int i = 0; i < listBranch.size(); i++) {
                SortModel sortModel = new SortModel();
                BranchBank bank = listBranch.get(i);
                sortModel.setCode(bank.getBranchBankCode());
                // The cut point is the key's index plus 2, so two characters from the key's start
                // stay in the prefix. Example: in a 12-character name with the key at index 4, the
                // prefix is characters 0 to 5 and the shown name is characters 6 to 11.
                if (bank.getBranchBankName().indexOf(compKey) != -1) {
                    sortModel.setName(bank.getBranchBankName().substring(bank.getBranchBankName().indexOf(compKey) + 2, bank.getBranchBankName().length()));
                    // Overwritten for each matching entry, so after the loop it holds the prefix
                    // of the last entry that matched either key; entries with no key leave it
                    // unchanged.
                    mBranchNamePrefix = bank.getBranchBankName().substring(0, bank.getBranchBankName().indexOf(compKey) + 2);
                } else if (bank.getBranchBankName().indexOf(bankKey) != -1) {
                    sortModel.setName(bank.getBranchBankName().substring(bank.getBranchBankName().indexOf(bankKey) + 2, bank.getBranchBankName().length()));
                    mBranchNamePrefix = bank.getBranchBankName().substring(0, bank.getBranchBankName().indexOf(bankKey) + 2);
                } else {
                    sortModel.setName(bank.getBranchBankName());
                }
                mData.add(sortModel);
            }
            setLetter();
        }
    }

    /*******************************************
    * Function: setLetter
    * Description: 设置拼音首字母
    * Return: void
    *******************************************/
    private void setLetter() {
        try {
            // Each entry's sort letter is the upper-cased first character of its spelling, or "#"
            // when that is not A to Z. Example: a spelling "abc" gives "A", one starting with a
            // digit gives "#". getPositionForSection later searches these letters.
            for (SortModel sortModel : mData) {
                // 获得value的拼音
                String pinyin = mCharacterParser.getSelling(sortModel.getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            }
            // Province keeps the database row order, which matters because RowClickListener treats
            // the first three Province positions specially; City and Branch lists are sorted by
            // pinyinComparator.
            if (!mType.equals(PROVINCE)) {
                Collections.sort(mData, pinyinComparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate after loadData; the side bar listener and the filter watcher reach it
     * through the activity.
     */
    SortAdapter mSortAdapter;

    /**
     * Closes this level without setting a result, so the parent sees RESULT_CANCELED and stays
     * open.
     */
    static class BackClickListener implements View.OnClickListener {
        final ProvinceAndCityListActivity activity;

        BackClickListener(ProvinceAndCityListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Jumps the list to the first row whose sort letter matches the touched letter's first
     * character, which is passed as the section index as a char value, so "B" arrives as 66.
     */
    static class LetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
        final ProvinceAndCityListActivity activity;
        private final ListView listView;

        LetterChangedListener(ProvinceAndCityListActivity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        @Override
        public void onTouchingLetterChanged(String letter) {
            int position = activity.mSortAdapter.getPositionForSection(letter.charAt(0));
            // -1 means no row has that letter, and the list position stays where it is.
            if (position != -1) {
                listView.setSelection(position);
            }

        }
    }

    /**
     * Filters the branch list as the user types.
     */
    static class FilterWatcher implements TextWatcher {
        final ProvinceAndCityListActivity activity;

        FilterWatcher(ProvinceAndCityListActivity activity) {
            this.activity = activity;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit and filters the full mData again each time, not the previous
            // result.
            activity.filterData(s.toString());
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Section numbers are the char values of the sort letters rather than indexes into
     * getSections, which returns null; in this class only the side bar calls
     * getPositionForSection.
     */
    static class SortAdapter extends BaseAdapter implements SectionIndexer {
        Context mContext;
        List list;
        final ProvinceAndCityListActivity activity;
        public SortAdapter(final ProvinceAndCityListActivity activity, Context context, List dataList) {
            this.list = null;
            this.activity = activity;
            mContext = context;
            list = dataList;
        }

        /**
         * Serves the first three Province rows, which skip the City level: it fixes a city code
         * from the province code and then either queries branches or returns right away. Province
         * "13" gives "1000", "17" gives "2900", and any other code gives "1100".
         */
        final void DisplayBranchesForMunicipality(){

                    /* Fill in the city code based on the province code */

            if ("13".equals(activity.mProvinceCode)) {
                activity.mCityCode = "1000";
            } else if ("17".equals(activity.mProvinceCode)) {
                activity.mCityCode = "2900";
            } else {
                activity.mCityCode = "1100";
            }

            // With a bank id the query goes to the server and MunicipalityBranchesCallback opens
            // the Branch level; without one the selection ends at this level.
            if (activity.mBankId != null) {
                // The bank id goes into the accountNo parameter. Example: bank id X, province 13
                // and flag 1 give the base URL plus
                // "/bank/queryBranchBanksInfo?merchantId=001&accountNo=X&provinceCode=13&cityCode=1000&isRecognized=1".
                String branchesURL = Constants.getBaseUrl() + "/bank/queryBranchBanksInfo" + "?merchantId=001&accountNo=";
                StringBuffer url = new StringBuffer();
                url.append(branchesURL);
                url.append(activity.mBankId);
                url.append("&provinceCode=").append(activity.mProvinceCode);
                url.append("&cityCode=").append(activity.mCityCode);
                url.append("&isRecognized=").append(activity.mCardRecog);
                Logger.log("debug", "url->" + url.toString());
                // The reply reaches MunicipalityBranchesCallback, which closes the progress dialog
                // on both success and failure.
                activity.post(url.toString(), true, new MunicipalityBranchesCallback(this), BranchBanks.class);
            } else {
                Intent intent = new Intent();

                // mCityName was set to the province row's name by RowClickListener just before
                // this call.
                intent.putExtra("city_name", activity.mCityName);
                intent.putExtra("city_code", activity.mCityCode);
                intent.putExtra("province_name", activity.mProvinceName);
                intent.putExtra("province_code", activity.mProvinceCode);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }

        /**
         * Replaces the shown list by reference; filterData passes either mData itself or a new
         * filtered list.
         */
        public void updateListView(List dataList) {
            list = dataList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder tag, and a new RowClickListener is set on every
         * bind so a recycled row reports its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "up_list_item"), null);
                viewHolder.nameView = (TextView)convertView.findViewById(ResourceUtils.getId(mContext, "name"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            viewHolder.nameView.setText(((SortModel)list.get(position)).getName());
            convertView.setOnClickListener(new RowClickListener(this, position));
            return convertView;
        }

        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            return sortStr.matches("[A-Z]")?sortStr:"#";
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Scans in list order and returns the first match; in a sorted list that is the top of
            // the letter's block.
            for(int i = 0; i < this.getCount(); ++i) {
                if (((SortModel)list.get(i)).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the sort letter's char value, the same numbering getPositionForSection
            // accepts.
            return ((SortModel)list.get(position)).getSortLetters().charAt(0);
        }
    }

    /**
     * Keeps the position from bind time and reads the entry from adapter.list, which after
     * filtering is the filtered list, so the position matches the row shown.
     */
    static class RowClickListener implements View.OnClickListener {
        final SortAdapter adapter;
        private final int position;

        RowClickListener(SortAdapter sortAdapter, final int itemPosition) {
            adapter = sortAdapter;
            position = itemPosition;
        }

        @Override
        public void onClick(View view) {
            // The literals here equal PROVINCE, CITY and BRANCH.
            if (adapter.activity.mType.equals("Province")) {
                adapter.activity.mProvinceName = ((SortModel)adapter.list.get(position)).getName();
                adapter.activity.mProvinceCode = ((SortModel)adapter.list.get(position)).getCode();
                // The first three Province positions skip the City level; Province lists are not
                // sorted, so these are the first three database rows.
                if(position < 3 ){
                     // For these rows the province name doubles as the city name.
                     adapter.activity.mCityName = ((SortModel)adapter.list.get(position)).getName();
                     adapter.DisplayBranchesForMunicipality();
                     return;
                }
                // Other provinces open a City level for the chosen province; its result returns
                // through onActivityResult with CITY_REQUEST.
                Intent intent = new Intent(adapter.mContext, ProvinceAndCityListActivity.class);
                intent.putExtra("type", "City");
                intent.putExtra("province_code", adapter.activity.mProvinceCode);
                intent.putExtra("province_name", adapter.activity.mProvinceName);
                // bank_id and isRecognized are forwarded so the City level can run the branch
                // query itself.
                intent.putExtra("bank_id", adapter.activity.mBankId);
                intent.putExtra("isRecognized", adapter.activity.mCardRecog);
                adapter.activity.startActivityForResult(intent, CITY_REQUEST);
            } else if (adapter.activity.mType.equals("City")) {
                // Stored before the query so the values can travel in a later result.
                adapter.activity.mCityName = ((SortModel)adapter.list.get(position)).getName();
                adapter.activity.mCityCode = ((SortModel)adapter.list.get(position)).getCode();
                if (adapter.activity.mBankId != null) {
                    String branchesURL = Constants.getBaseUrl() + "/bank/queryBranchBanksInfo" + "?merchantId=001&accountNo=";
                    StringBuffer url = new StringBuffer();
                    url.append(branchesURL);
                    url.append(adapter.activity.mBankId);
                    url.append("&provinceCode=").append(adapter.activity.mProvinceCode);
                    url.append("&cityCode=").append(((SortModel)adapter.list.get(position)).getCode());
                    url.append("&isRecognized=").append(adapter.activity.mCardRecog);
                    Logger.log("debug", "url->" + url.toString());
                    // BranchesCallback keeps the row position to read the city name and code again
                    // when the reply arrives.
                    adapter.activity.post(url.toString(), true, new BranchesCallback(this, position), BranchBanks.class);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("city_name", adapter.activity.mCityName);
                    intent.putExtra("city_code", adapter.activity.mCityCode);
                    intent.putExtra("province_name", adapter.activity.mProvinceName);
                    intent.putExtra("province_code", adapter.activity.mProvinceCode);
                    // The parent's onActivityResult requires RESULT_OK before passing the result on.
                    adapter.activity.setResult(Activity.RESULT_OK, intent);
                    adapter.activity.finish();
                }
            } else if (adapter.activity.mType.equals("Branch")) {
                // Branch rows end the chain: the result carries every field gathered by the levels
                // above plus this branch, and each parent forwards it in diliverData.
                adapter.activity.mBranchName = ((SortModel)adapter.list.get(position)).getName();
                adapter.activity.mBranchCode = ((SortModel)adapter.list.get(position)).getCode();
                Intent intent = new Intent();
                intent.putExtra("branch_prefix", adapter.activity.mBranchNamePrefix);
                intent.putExtra("branch_name", adapter.activity.mBranchName);
                intent.putExtra("city_name", adapter.activity.mCityName);
                intent.putExtra("city_code", adapter.activity.mCityCode);
                intent.putExtra("province_name", adapter.activity.mProvinceName);
                intent.putExtra("province_code", adapter.activity.mProvinceCode);
                intent.putExtra("branch_code", adapter.activity.mBranchCode);
                intent.putExtra("bank_no", adapter.activity.mBankNo);
                intent.putExtra("bank_name", adapter.activity.mBankName);
                adapter.activity.setResult(Activity.RESULT_OK, intent);
                adapter.activity.finish();
            }

        }
    }

    /**
     * Handles the branch query sent from a City row. On success it opens a Branch level with
     * BRANCH_REQUEST.
     */
    static class BranchesCallback extends ModelCallback {
        final RowClickListener listener;
        private final int position;

        BranchesCallback(final RowClickListener clickListener, final int itemPosition) {
            listener = clickListener;
            position = itemPosition;
        }

        @Override
        public void onFailure(BaseModel errorModel) {
            // On failure only the dialog is closed, and the City list stays open for another tap.
            listener.adapter.activity.closeProgressDialog();
        }

        @Override
        public <T> void onModel(T model) {
            listener.adapter.activity.closeProgressDialog();
            // The cast relies on BranchBanks.class being the model class passed to post.
            BranchBanks branchBanks = (BranchBanks) model;
            Logger.log("debug", "banks.size" + branchBanks.branchBanks.size());
            Intent intent = new Intent(listener.adapter.mContext, ProvinceAndCityListActivity.class);
            listener.adapter.activity.mBankNo = branchBanks.bankNo;
            listener.adapter.activity.mBankName = branchBanks.bankName;
            // The branch list travels as a Gson JSON string; loadData reads it back expecting
            // branchBankCode and branchBankName fields.
            intent.putExtra("list", (new Gson()).toJson(branchBanks.branchBanks));
            intent.putExtra("type", "Branch");
            // City values are read from the tapped row in adapter.list rather than from mCityName.
            intent.putExtra("city_name", ((SortModel) listener.adapter.list.get(position)).getName());
            intent.putExtra("city_code", ((SortModel) listener.adapter.list.get(position)).getCode());
            intent.putExtra("province_name", listener.adapter.activity.mProvinceName);
            intent.putExtra("province_code", listener.adapter.activity.mProvinceCode);
            intent.putExtra("bank_no", listener.adapter.activity.mBankNo);
            intent.putExtra("bank_name", listener.adapter.activity.mBankName);
            // The Branch child's result returns to this City level with BRANCH_REQUEST and is
            // forwarded by diliverData.
            listener.adapter.activity.startActivityForResult(intent, BRANCH_REQUEST);
        }
    }

    /**
     * Handles the branch query of a municipality (no City level): opens the Branch level with
     * BRANCH_REQUEST for the city the province stands for.
     */
    static class MunicipalityBranchesCallback extends ModelCallback {
        final SortAdapter adapter;

        MunicipalityBranchesCallback(SortAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFailure(BaseModel errorModel) {
            adapter.activity.closeProgressDialog();
        }

        @Override
        public <T> void onModel(T model) {
            // Same flow as BranchesCallback, but the city values come from the fields
            // DisplayBranchesForMunicipality set, since no city row was tapped.
            adapter.activity.closeProgressDialog();
            BranchBanks branchBanks = (BranchBanks) model;
            adapter.activity.mBankNo = branchBanks.bankNo;
            adapter.activity.mBankName = branchBanks.bankName;
            Intent intent = new Intent(adapter.mContext, ProvinceAndCityListActivity.class);
            intent.putExtra("list", new Gson().toJson(branchBanks.branchBanks));
            intent.putExtra("type", "Branch");
            intent.putExtra("city_name", adapter.activity.mCityName);
            intent.putExtra("city_code", adapter.activity.mCityCode);
            intent.putExtra("province_name", adapter.activity.mProvinceName);
            intent.putExtra("province_code", adapter.activity.mProvinceCode);
            intent.putExtra("bank_no", adapter.activity.mBankNo);
            intent.putExtra("bank_name", adapter.activity.mBankName);
            // The Branch result lands on this Province level with BRANCH_REQUEST and is forwarded
            // upward by diliverData.
            adapter.activity.startActivityForResult(intent, BRANCH_REQUEST);
        }
    }

    /**
     * Caches the name view on each recycled row so getView skips findViewById on rebinds.
     */
    static class ViewHolder {
        TextView nameView;

        ViewHolder() {
        }
    }
}
