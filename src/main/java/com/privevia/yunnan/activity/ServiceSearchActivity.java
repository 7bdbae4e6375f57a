/*
 * Searches three kinds of places from one text box, chosen by the "requestCode" extra: toll
 * stations for 1 or 2, map input tips for 4, and service branches for any other value. Stations
 * and branches are matched against tables cached in the local search.db database, while type 4
 * results arrive through onGetInputtips. On first use the station or branch list is fetched from
 * the server, and the callbacks defined elsewhere hand it to saveStations or saveServiceBranches,
 * which rebuild the table. The listeners built in initView drive the searches, and every result
 * path shares searchResults and one lazily created SearchResultAdapter.
 */
package com.privevia.yunnan.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.SearchResultAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.SearchBean;
import com.privevia.yunnan.bean.ServiceSearchBean;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceSearchActivity extends BaseActivity implements View.OnClickListener, Inputtips.InputtipsListener {
    EditText searchEdit;
    ListView listView;
    LinearLayout cleanLayout, noneLayout;
    /**
     * searchResults holds the rows now shown, and each search replaces it with a new list instead
     * of clearing it; localResults supplies the row count used by saveStations.
     */
    List<SearchBean> searchResults, localResults;
    /**
     * Read once from the intent in onCreate and never changed afterwards; it selects the data
     * source, the clear-history key and the adapter mode.
     */
    int requestType = 0;
    SearchResultAdapter adapter;
    private ImageView backButton, clearButton;
    private View footView;
    private TextView noneText;
    /**
     * Supplies the row count used by saveServiceBranches.
     */
    List<ServiceSearchBean> serviceBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_search);
        hideTitleLayout();
        initView();
        requestType = getIntent().getIntExtra("requestCode", 0);
        // Station data is downloaded only when the mydata table is absent, so once it is cached
        // onCreate does not refresh it; the branch path instead always asks the server for a
        // version first.
        if (requestType == 1 || requestType == 2) {
            if (!tableExists("mydata")) {
                showLoading("正在加载中...");
                onTokenRefreshed();
            }
            searchEdit.setHint("请输入收费站名称");
        } else if (requestType == 4) {
            searchEdit.setHint(" 搜停车场、加油站、服务区");
        } else {
            checkBranchVersion();
        }
    }

    /**
     * The loading indicator shown here is hidden by saveServiceBranches once the customservice
     * table has been rebuilt.
     */
    private void checkBranchVersion() {
        showLoading("正在加载中...");
        ApiClient.sendRequest(new HttpRequest("/yn_mobile_api/branches/version", "GET", null), new ServiceVersionCheckCallback(this));
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listView);
        searchEdit = (EditText) findViewById(R.id.et);
        cleanLayout = (LinearLayout) findViewById(R.id.ll_clean);
        clearButton = (ImageView) findViewById(R.id.cancle);
        footView = findViewById(R.id.footview);
        noneText = (TextView) findViewById(R.id.tv_none);
        noneLayout = (LinearLayout) findViewById(R.id.ll_none);
        cleanLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Each listener receives this activity, which is why the search methods and several fields
        // are package-visible instead of private.
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

    }

    /**
     * Overrides the BaseActivity method, and onCreate also calls it directly to fetch the
     * toll-station list when the cache table is missing; the reply goes to SearchBeanCallback.
     */
    @Override
    public void onTokenRefreshed() {
        ApiClient.sendRequest(new HttpRequest("/yn_mobile_api/v1/orgcodes", "GET", null), new SearchBeanCallback(this));
    }

    /**
     * 获取客服中心网点数据
     */
    final void fetchServiceBranches() {
        // All filter values are fixed: zero coordinates and distance, status 1 and cityId -1; the
        // reply is handled by ServiceSearchBeanCallback.
        Map<String, String> params = new HashMap<>();
        params.put("latitude", "0");
        params.put("longitude", "0");
        params.put("distance", "0");
        params.put("status", "1");
        params.put("cityId", "-1");
        ApiClient.sendRequest(new HttpRequest("/yn_mobile_api/branches/all", "GET", params), new ServiceSearchBeanCallback(this));
    }

    /**
     * 客服网点数据入库
     */
    void saveServiceBranches(List<ServiceSearchBean> list) {
        // Both save methods drop and recreate their table before inserting, so every call replaces
        // the whole cache instead of merging, and SQLite assigns the id column afresh.
        SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);

        String dropTable = "DROP TABLE IF EXISTS customservice";
        db.execSQL(dropTable);

        String createTable = "CREATE TABLE customservice " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "address VARCHAR," +
                "orgName VARCHAR, " +
                "map VARCHAR," +
                "functiontype VARCHAR," +
                "phone VARCHAR)";
        db.execSQL(createTable);

        // Rows are counted from the serviceBeans field while values are read from list, so list
        // must hold at least serviceBeans.size() entries.
        int count = serviceBeans.size();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put("address", list.get(i).getAddress());
            values.put("orgName", list.get(i).getOrgName());
            values.put("map", list.get(i).getMap());
            values.put("functiontype", list.get(i).getFunctionType());
            values.put("phone", list.get(i).getPhone());
            db.insert("customservice", null, values);
        }
        hideLoading();
    }

    /**
     * 收费站数据入库
     */
    void saveStations(List<SearchBean> list) {
        SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);

        String dropTable = "DROP TABLE IF EXISTS mydata";
        db.execSQL(dropTable);

        String createTable = "CREATE TABLE mydata " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "code VARCHAR," +
                "orgfname VARCHAR, " +
                "posi VARCHAR)";
        db.execSQL(createTable);

        // As above, the count comes from localResults while values come from list, so list must be
        // at least that long.
        int count = localResults.size();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            // The code is stored as an integer, and searchStations reads it back as a string and
            // parses it again.
            values.put("code", Integer.valueOf(list.get(i).getCode()));
            values.put("orgfname", list.get(i).getOrgFName());
            values.put("posi", list.get(i).getPosi());
            db.insert("mydata", null, values);
        }
        // Hides the indicator that onCreate showed before the station download.
        hideLoading();
    }

    /**
     * 本地收费站匹配
     */
    final void searchStations() {
        String search = searchEdit.getText().toString().trim();//获取输入的数据
        footView.setVisibility(View.GONE);
        // A fresh list is made on every call, so an empty query ends with no rows at all.
        searchResults = new ArrayList<>();
        if (!search.equals("")) {
            SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);
            String sql = "SELECT * FROM mydata WHERE orgfname like ?";
            // The text is bound as a parameter and wrapped in %, so typing abc builds %abc% and
            // matches any orgfname that contains abc; a % or _ typed by the user still acts as a
            // wildcard.
            Cursor cursor = db.rawQuery(sql, new String[]{"%" + search + "%"});
            while (cursor.moveToNext()) {
                String orgfname = cursor.getString(cursor.getColumnIndex("orgfname"));//收费站名
                String code = cursor.getString(cursor.getColumnIndex("code"));//收费站号
                String posi = cursor.getString(cursor.getColumnIndex("posi"));//经纬度
                SearchBean searchBean = new SearchBean();
                searchBean.setOrgFName(orgfname);
                // Integer.valueOf throws NumberFormatException if a stored code is not a whole
                // number.
                searchBean.setCode(Integer.valueOf(code));
                searchBean.setPosi(posi);
                searchResults.add(searchBean);
            }
            db.close();
            cursor.close();
        }
        // Only a non-empty query with no hits shows the empty message; an empty query falls to the
        // else branch, which hides the message and shows the footer over an empty list.
        if (searchResults.size() < 1 && !search.equals("")) {
            footView.setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
            noneText.setText("暂无相关数据");
            if (adapter != null) {
                adapter.resetData(searchResults);
            }
        } else {
            noneLayout.setVisibility(View.GONE);
            footView.setVisibility(View.VISIBLE);
            // Whichever search returns first creates the adapter and gives it requestType, and
            // later searches only reset its data.
            if (adapter == null) {
                adapter = new SearchResultAdapter(context, searchResults, requestType);
                listView.setAdapter(adapter);
            } else {
                adapter.resetData(searchResults);
            }
        }
    }

    /**
     * 客服网点本地匹配
     */
    final void searchServiceBranches() {
        String search = searchEdit.getText().toString().trim();//获取输入的数据
        footView.setVisibility(View.GONE);
        searchResults = new ArrayList<>();
        if (!search.equals("")) {
            SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);
            // Uses the same substring match as searchStations, but on orgName in customservice,
            // with the map column taken as the position.
            String sql = "SELECT * FROM customservice WHERE orgName like ?";
            Cursor cursor = db.rawQuery(sql, new String[]{"%" + search + "%"});
            while (cursor.moveToNext()) {
                String orgfname = cursor.getString(cursor.getColumnIndex("orgName"));//网点名
                String posi = cursor.getString(cursor.getColumnIndex("map"));//经纬度
                String address = cursor.getString(cursor.getColumnIndex("address"));//地址
                String phone = cursor.getString(cursor.getColumnIndex("phone"));//电话
                String function = cursor.getString(cursor.getColumnIndex("functiontype"));//功能
                SearchBean searchBean = new SearchBean();
                searchBean.setOrgFName(orgfname);
                searchBean.setPosi(posi);
                searchBean.setAddress(address);
                searchBean.setPhone(phone);
                searchBean.setFunctiontype(function);
                searchResults.add(searchBean);
            }
            db.close();
            cursor.close();
        }
        // Unlike searchStations, this branch does not set noneText, so the message keeps whatever
        // text it already holds.
        if (searchResults.size() < 1 && !search.equals("")) {
            footView.setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.resetData(searchResults);
            }
        } else {
            noneLayout.setVisibility(View.GONE);
            footView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new SearchResultAdapter(context, searchResults, requestType);
                listView.setAdapter(adapter);
            } else {
                adapter.resetData(searchResults);
            }
        }

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Results are used only when rCode is 1000; any other code leaves the current list and
        // views unchanged.
        if (rCode == 1000) {
            searchResults = new ArrayList<>();
            for (int i = 0; i < tipList.size(); i++) {
                LatLonPoint latlng = tipList.get(i).getPoint();
                // a tip without a point cannot be placed on the map, so it is left out
                if (latlng == null) {
                    continue;
                }
                SearchBean searchBean = new SearchBean();
                searchBean.setOrgFName(tipList.get(i).getName());
                searchBean.setAddress(tipList.get(i).getDistrict());
                // The position is stored as longitude then latitude, so a point at latitude 25.04
                // and longitude 102.71 gives "102.71,25.04".
                searchBean.setPosi(latlng.getLongitude() + "," + latlng.getLatitude());
                searchResults.add(searchBean);
            }
            if (searchResults.size() > 0) {
                noneLayout.setVisibility(View.GONE);
                footView.setVisibility(View.VISIBLE);
            } else {
                noneLayout.setVisibility(View.VISIBLE);
                noneText.setText("暂无相关数据");
                footView.setVisibility(View.GONE);
            }
            // Unlike the local searches, the adapter is reset even when every tip was skipped, so
            // an empty answer clears the list.
            if (adapter == null) {
                adapter = new SearchResultAdapter(context, searchResults, requestType);
                listView.setAdapter(adapter);
            } else {
                adapter.resetData(searchResults);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                searchEdit.setText("");
                break;
            case R.id.ll_clean:
                // The preference that is cleared follows the mode: stations for 1 and 2, history
                // for 4, and cuetomer_service otherwise.
                if (requestType == 1 || requestType == 2) {
                    PreferenceUtil.putString(context, "stations", "");
                } else if (requestType == 4) {
                    PreferenceUtil.putString(context, "history", "");
                } else {
                    PreferenceUtil.putString(context, "cuetomer_service", "");
                }
                // Assumes a search has already created the adapter.
                adapter.clearData();
                cleanLayout.setVisibility(View.GONE);
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * Looks the name up in sqlite_master and returns true only when a matching table row exists; a
     * null name, or any exception while opening or querying, gives false.
     */
    final boolean tableExists(String tabName) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            // The name is trimmed before matching, so " mydata " finds the mydata table.
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            //查询失败时按表不存在处理
        }
        return result;
    }

}
