package com.melnetec.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetec.plugin.model.BranchBank;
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
 * One screen serves three levels, chosen by the "type" extra: Province, City and Branch. Each
 * level opens the next with startActivityForResult and passes the child's result back up, so one
 * selection returns through every open level to the first caller.
 */
public class ProvinceAndCityListActivity extends BaseActivity {

    private Context mContext;
    private ClearEditText mClearEditText;
    private TextView headerView;
    private SideBar mSideBar;
    private TextView mDialog;

    private List<SortModel> mData = new ArrayList<SortModel>();

    private CharacterParser mCharacterParser;
    private PinyinComparator pinyinComparator;

    private static final String DB_PATH = Constants.DB_PATH;

    String mBankId;
    int mCardRecog;

    String mType = "";
    String mProvinceCode = "";
    String mCityCode = "";
    String mProvinceName = "";
    String mCityName = "";
    String mBranchNamePrefix = "";
    String mBranchName = "";
    String mBranchCode = "";
    String mBankNo = "";
    String mBankName = "";

    public static final String PROVINCE = "Province";
    public static final String CITY = "City";
    public static final String BRANCH = "Branch";
    private boolean needBranch = false;


    /**
     * The row click handlers pass the literals 0 and 1 rather than these constants, so the values
     * must stay equal.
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
        // A cancelled child returns something other than RESULT_OK, which leaves this level open
        // for another choice.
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
        // All nine extras are copied and sent upward unchanged. Extras the child did not set come
        // back null, so a City-only result carries null branch and bank fields.
        mBranchNamePrefix = data.getStringExtra("branch_prefix");
        mBranchName = data.getStringExtra("branch_name");
        mCityName = data.getStringExtra("city_name");
        mCityCode = data.getStringExtra("city_code");
        mProvinceName = data.getStringExtra("province_name");
        mProvinceCode = data.getStringExtra("province_code");
        mBranchCode = data.getStringExtra("branch_code");
        mBankNo = data.getStringExtra("bank_no");
        mBankName = data.getStringExtra("bank_name");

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
        titleView.setLeftClickListener(new ProvinceAndCityListActivity$1(this));

        mContext = this;

        headerView = (TextView) findViewById(ResourceUtils.getId(mContext, "list_header_text"));
        headerView.setText(ResourceUtils.getString(mContext, "up_all_provinecs"));

        // The caller must supply "type", because mType.equals below throws if it is absent.
        mType = getIntent().getStringExtra("type");
        mBankId = getIntent().getStringExtra("bank_id");
        // isRecognized defaults to 0 and is only passed along to the branch query.
        mCardRecog = getIntent().getIntExtra("isRecognized", 0);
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
            mBankNo = getIntent().getStringExtra("bank_no");
            mBankName = getIntent().getStringExtra("bank_name");
        }


        mCharacterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        loadData(mType);
        setLetter();

        ListView listView = (ListView) findViewById(ResourceUtils.getId(this, "bank_list"));
        // The adapter starts on the same list object as mData, so an empty filter can hand mData
        // straight back.
        mSortAdapter = new ProvinceAndCityListActivity$SortAdapter(this, mContext, mData);
        listView.setAdapter(mSortAdapter);

        mSideBar = (SideBar) findViewById(ResourceUtils.getId(mContext, "sidebar"));
        mDialog = (TextView) findViewById(ResourceUtils.getId(mContext, "dialog"));
        mSideBar.setTextView(mDialog);
        // The letter sidebar appears only at City level and the search box only at Branch level.
        mSideBar.setVisibility(mType.equals(CITY) ? View.VISIBLE : View.GONE);

        mSideBar.setOnTouchingLetterChangedListener(new ProvinceAndCityListActivity$2(this, listView));

        mClearEditText = (ClearEditText) findViewById(ResourceUtils.getId(mContext, "filter_edit"));
        mClearEditText.setVisibility(mType.equals(BRANCH) ? View.VISIBLE : View.GONE);
        mClearEditText.addTextChangedListener(new ProvinceAndCityListActivity$3(this));
    }

    /**
     * An entry is kept if its name contains the text or its pinyin starts with it. Empty text
     * restores the full list. mData itself is never changed.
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
        // Province and City rows come from the bundled SQLite file. Branch rows come from the JSON
        // passed in the "list" extra.
        if (!type.equals(BRANCH)) {
            String path = mContext.getExternalFilesDir(null).getAbsolutePath();
            CommonUtil.ensureDirectory(path);
            path = path + "/defaultData.db";
            Logger.log("debug", "path = " + path);
            //如果文件大小不够，则会删除并重新拷贝
            File file = new File(path);
            // A file under 1000 bytes is taken to be an incomplete earlier copy. It is deleted so
            // it gets copied again from assets.
            if (file.exists() && (file.length() < 1000)) {
                Logger.log("debug", "db file size is not enough!");
                file.delete();
            }

            if (!file.exists()) {
                try {
                    file.createNewFile();

                    InputStream myInput = getAssets().open("defaultData.db");  // Open your local db as the input streams
                    FileOutputStream myOutput = new FileOutputStream(file);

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
            // Opened read-only with NO_LOCALIZED_COLLATORS, so SQLite does not need or create the
            // android_metadata locale table in the copied file.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            // The table name is the type string itself. City rows are limited to the chosen
            // province through a bound pcode parameter.
            String sql = "select * from " + type + (type.equals(CITY) ? " where pcode = ?" : "");
            String[] selectionArgs = type.equals(CITY) ? new String[]{String.valueOf(mProvinceCode)} : null;
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            // With no rows, isAfterLast is already true and the loop adds nothing.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                SortModel sortModel = new SortModel();
                // The code relies on "select *" column order: column 0 is the name and column 1 is
                // the code.
                sortModel.setCode(cursor.getString(1));
                sortModel.setName(cursor.getString(0));
                mData.add(sortModel);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            String branchBanks = getIntent().getStringExtra("list");
            List<BranchBank> listBranch = new ArrayList<BranchBank>();
            // A parse failure is swallowed. Entries read before it are kept, and a missing or bad
            // "list" gives an empty list.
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
            String compKey = ResourceUtils.getString(mContext, "up_identified_comp");
            String bankKey = ResourceUtils.getString(mContext, "up_identified_bank");
            for (int i = 0; i < listBranch.size(); i++) {
                SortModel sortModel = new SortModel();
                BranchBank bank = listBranch.get(i);
                sortModel.setCode(bank.getBranchBankCode());
                // The name is split just after the first marker, trying compKey before bankKey.
                // The +2 assumes a two-character marker. Example: marker at index 4 in a
                // 9-character name gives a prefix of chars 0–5 and a displayed name of chars 6–8.
                if (bank.getBranchBankName().indexOf(compKey) != -1) {
                    sortModel.setName(bank.getBranchBankName().substring(bank.getBranchBankName().indexOf(compKey) + 2, bank.getBranchBankName().length()));
                    // There is only one prefix field, so it holds the prefix of the last entry
                    // that had a marker. Every branch choice returns that same prefix.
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
            for (SortModel sortModel : mData) {
                // 获得value的拼音
                String pinyin = mCharacterParser.getSelling(sortModel.getName());
                // An empty name makes substring throw. The catch then leaves later items without
                // sort letters and the list unsorted.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
            }
            // The Province list keeps database order because the click handler treats positions
            // 0–2 as municipalities. Sorting it would change which rows skip the City level.
            if (!mType.equals(PROVINCE)) {
                Collections.sort(mData, pinyinComparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ProvinceAndCityListActivity$SortAdapter mSortAdapter;
}
