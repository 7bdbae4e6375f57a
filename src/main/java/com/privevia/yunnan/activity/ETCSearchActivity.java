/*
 * Lets the user find ETC lanes by choosing a highway, then a station on it, then querying the
 * lanes for that pair. onCreate requests the lane version, and onTokenRefreshed fetches the roads
 * that have lanes. cacheHeightWays rewrites the heightway table in the private search.db, which
 * searchHeightWay filters by keyword and showCachedHeightWays lists in full. Both of those feed
 * showPopup, which rebuilds the one tracked PopupWindow under the highway field. Stations load
 * only once roadId is set, and loadEtcLanes sends both roadId and stationId.
 */
package com.privevia.yunnan.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.ETCSearchBean;
import com.privevia.yunnan.bean.HeightWayBean;
import com.privevia.yunnan.bean.StationBean;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// ETC搜索，先搜索高速公路，再选择匝道
public class ETCSearchActivity extends BaseActivity implements OnClickListener {

    EditText searchEdit;
    TextView tollText;
    private LinearLayout heightWayLayout,tollLayout;
    View heightWayView,tollView;
    ImageView heightWayImage,tollImage;
    LinearLayout clearLayout;
    PopupWindow popup;
    private LinearLayout emptyLayout;
    private View popupView;
    /**
     * heightWayIds and heightWayNames are parallel lists: heightWayIds.get(i) is the myid of the
     * row whose name is heightWayNames.get(i).
     */
    List<String> heightWayNames,heightWayIds,tollNames;
    List<HeightWayBean> heightWayBeans;
    List<StationBean> stationList;
    List<ETCSearchBean> etcSearchList;
    /**
     * onClick refuses to load stations while roadId is null, and loadEtcLanes sends both values.
     */
    String roadId, stationId;

    /**
     * Display height in pixels, read once in onCreate.
     */
    private int screenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etc_search);
        WindowManager wm = getWindowManager();
        screenHeight = wm.getDefaultDisplay().getHeight();

        bindTitleLeftClose();
        hideTitleRight();
        setTitle("搜索ETC车道");

        initViews();
        // This is the first network call; cacheHeightWays is one place that hides the loading
        // dialog it opens.
        checkLaneVersion();
    }

    private void checkLaneVersion() {
        showLoading("正在加载中...");
		ApiClient.INSTANCE.request(new HttpRequest("/yn_mobile_api/etclane/version", "GET", null),new EtcVersionCheckCallback(this) );
    }

    /**
     * Requests roads with status 0 from hasLaneRoads and hands them to HeightWayCallback; onClick
     * also calls it directly when the heightway table is missing.
     */
    @Override
    public void onTokenRefreshed() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "0");
        HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/roads/hasLaneRoads", "GET", map);
        ApiClient.INSTANCE.request(httpRequest, new HeightWayCallback(this) );
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_heightway);
        // popupView is inflated once and reused by every popup, so the clear-history listener set
        // below stays attached when the popup is rebuilt.
        popupView = LayoutInflater.from(context).inflate(R.layout.etc_pop_item, null);
        clearLayout = (LinearLayout) popupView.findViewById(R.id.ll_clean);
        clearLayout.setOnClickListener(new ClearHistoryClickListener(this) );

        tollText = (TextView) findViewById(R.id.tv_toll);
        heightWayLayout = (LinearLayout) findViewById(R.id.ll_heightway);
        tollLayout = (LinearLayout) findViewById(R.id.ll_toll);
        heightWayImage = (ImageView) findViewById(R.id.im_heightway);
        tollImage = (ImageView) findViewById(R.id.im_toll);
        heightWayView = findViewById(R.id.height_view);
        tollView = findViewById(R.id.tooll_view);

        heightWayImage.setOnClickListener(this);
        tollLayout.setOnClickListener(this);
        searchEdit.setOnFocusChangeListener(new SearchHistoryFocusListener(this) );
        searchEdit.addTextChangedListener( new SearchTextWatcher2(this) );   
    }

    final void searchHeightWay() {
        String content = searchEdit.getText().toString().trim();
        // Both lists are replaced on every call, so a blank keyword leaves them empty.
        heightWayNames = new ArrayList<>();
        heightWayIds = new ArrayList<>();
        if( !content.equals("") ) {
            heightWayImage.setVisibility(View.GONE);
            SQLiteDatabase db=openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);
            // The keyword is bound as a parameter and wrapped in %, so 昆 matches any name that
            // contains 昆.
            Cursor cursor = db.rawQuery("SELECT * FROM heightway WHERE name like ?", new String[]{"%"+ content +"%"});
            String name = null;
            String id = null;
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
                id = cursor.getString(cursor.getColumnIndex("myid"));
                heightWayIds.add(id);
                heightWayNames.add(name);
            }
            db.close();
            cursor.close();
        }
        // There are three outcomes: matches show the list; a non-empty keyword with no matches
        // shows the popup with its empty view; a blank keyword restores the arrow and closes the
        // popup.
        if (heightWayNames.size() > 0) {
            showPopup(heightWayView, heightWayNames, 0);
        } else {
            if (!content.equals("")) {
                showPopup(heightWayView, heightWayNames, 0);
            } else {
                heightWayImage.setVisibility(View.VISIBLE);
                dismissPopup();
            }
        }
    }

    void cacheHeightWays(List<HeightWayBean> list) {
        SQLiteDatabase db=openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);
        // Dropping and recreating the table makes each call replace the whole cache, and after the
        // first call hasTable returns true.
        db.execSQL("DROP TABLE IF EXISTS heightway");
        // id is a local row key, while the server id is stored as text in myid, which the readers
        // collect into heightWayIds.
        db.execSQL("CREATE TABLE heightway (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR,myid VARCHAR)");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ContentValues cv = new ContentValues();
            cv.put("name", list.get(i).getName() );
            cv.put("myid", list.get(i).getId());
            db.insert("heightway", null, cv);
        }
        db.close();
        // The loading dialog closes only after every road has been written.
        hideLoading();
    }

    void showPopup(View v, List<String> result,int mode) {
        emptyLayout = (LinearLayout) popupView.findViewById(R.id.ll_none);
        ListView listView = (ListView) popupView.findViewById(R.id.listView);
        // An empty result shows the ll_none view in place of the list, which is how a keyword with
        // no matches is reported.
        if (result.size() < 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(new SearchSuggestionAdapter(ETCSearchActivity.this, context, result, mode, mode, result) );
        // Any current popup is dismissed before a new one replaces it, so popup tracks at most one
        // window.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        popup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is left unfocusable, with INPUT_METHOD_NEEDED and ADJUST_RESIZE, so the search
        // field keeps focus and the keyboard while suggestions drop down under it.
        popup.setFocusable(false);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popup.showAsDropDown(v);
        
        popup.setOnDismissListener(new PopupArrowResetListener(this, mode) );
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first closes the current popup.
        dismissPopup();
        switch (v.getId()) {
            case R.id.im_heightway:
                // Without a cached table the roads are fetched from the server; otherwise the
                // cached list is shown without a request.
                if(hasTable("heightway") == false) {
                    showLoading("正在加载中...");
                    onTokenRefreshed();
                } else {
                	showCachedHeightWays();
                }
                break;
            case R.id.ll_toll:
                if (roadId != null) {
                    showLoading("正在查询站点名称...");
                    loadStations();
                } else {
                    ToastUtil.show(context, "请先选择高速公路的名称");
                }
                break;
        }
    }

    private void showCachedHeightWays() {
        heightWayNames = new ArrayList<>();
        heightWayIds = new ArrayList<>();

        SQLiteDatabase db = openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);
        // Reads every cached row, with no filter.
        Cursor cursor = db.query("heightway", null, null, null, null, null, null );

        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String id = cursor.getString(cursor.getColumnIndex("myid"));
            heightWayIds.add(id);
            heightWayNames.add(name);
        }
        db.close();
        cursor.close();
        // The arrow switches to the close icon while the full list is shown.
        heightWayImage.setImageResource(R.mipmap.service_search_etcpath_btn_close);
        // mode 1 marks the full cached list and 0 a keyword search. Both the adapter and the
        // dismiss listener receive it.
        showPopup(heightWayView, heightWayNames, 1);
    }

    private void loadStations() {
        Map<String, String> map = new HashMap<>();        
        map.put("roadId", roadId);
        map.put("status", "0");

        HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/stations/hasLaneStations", "GET", map);
        ApiClient.INSTANCE.request(httpRequest, new StationsCallback(this) );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a popup showing, back only closes the popup and consumes the key; in every other
        // case normal back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if(popup == null) {
                return super.onKeyDown(keyCode, event);
            } else if( popup.isShowing() ) {
                popup.dismiss();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
	 * 查询Etc车道
	 */
	final void loadEtcLanes(){
        // Sends the chosen road and station together with status -1 and hasETC -1;
        // EtcResultCallback receives the lanes.
        Map<String, String> map = new HashMap<>();
        map.put("roadId", roadId);
        map.put("stationId", stationId);
        map.put("status", "-1");
		map.put("hasETC", "-1");

        HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/etclane", "GET", map);
        ApiClient.INSTANCE.request(httpRequest, new EtcResultCallback(this) );
	}
	/**
	 * 判断某表是否存在
	 */
	final boolean hasTable(String tableName) {  
		// Returns true only when sqlite_master lists a table with the trimmed name; a null name, a
		// zero count or any exception gives false.
		if(tableName!=null) {  
			try{
				SQLiteDatabase database = openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null);  
		        StringBuilder sql = new StringBuilder();  
		        sql.append("select count(*) as c from Sqlite_master  where type ='table' and name =?");  
		        sql.append(" ");  
		        Cursor cursor = database.rawQuery(sql.toString(), new String[]{tableName.trim()});  
		        if(cursor.moveToNext()){  
		            int count = cursor.getInt(0);  
		            cursor.close();
		            database.close();
		            if(count>0){  
		                return true;  
		            }  
		        }  
			}catch(Exception e){
			}
		}  
        return false;  
	} 

}
