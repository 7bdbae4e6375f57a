/*
 * Shows a screen for querying online recharge records by date range and card. onCreate binds the
 * views, and every onResume resets the range to the first day of the current month through today
 * and reloads the list. Clicks on the two date rows open pickers seeded from the shown text. The
 * search button validates the range before reloading, and the card row opens a drop-down popup of
 * card numbers. The records list belongs to this activity and is shared with the adapter, so
 * reloads change it in place and then notify the adapter.
 */
package com.privevia.yunnan.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privevia.util.ui.ToastUtils;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.OnlineRecordsAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.OnlineRecords;
import com.privevia.yunnan.support.DateUtil;
import com.privevia.yunnan.support.PopupWindowHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线上充值记录 页面
 */
public class RecordsRechargeActivity extends BaseActivity
        implements View.OnClickListener {

    TextView cardNumberText;
    TextView startDateText;
    TextView endDateText;
    private LinearLayout endDateLayout;
    private LinearLayout startDateLayout;
    private TextView searchButton;

    private OnlineRecordsAdapter adapter;
    /**
     * Same list instance handed to the adapter in initViews; it must be cleared and refilled
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private List<OnlineRecords> records;
    private ListView recordsList;

    /**
     * Entries shown in the card drop-down; filled once in initViews with four fixed numbers.
     */
    List<String> cardNumbers;

    private LinearLayout spinnerLayout;
    private LinearLayout cardSelectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_records);

        setTitle(getString(R.string.title_recharge_records));
        hideTitleRight();
        bindTitleLeftClose();

        initViews();
    }

    private void initViews() {
        startDateLayout = (LinearLayout) findViewById(R.id.ll_start_date);
        endDateLayout = (LinearLayout) findViewById(R.id.ll_end_date);
        searchButton = (TextView) findViewById(R.id.btn_search);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        endDateText = (TextView) findViewById(R.id.tv_end_date);
        startDateText = (TextView) findViewById(R.id.tv_start_date);
        records = new ArrayList<OnlineRecords>();
        adapter = new OnlineRecordsAdapter(this//
                , records//
                , 2//
        );

        recordsList = (ListView) findViewById(R.id.lv_records);
        recordsList.setAdapter(adapter);

        cardSelectLayout = (LinearLayout) findViewById(R.id.ll_select_card);
        cardSelectLayout.setOnClickListener(new RecordsRechargeClickListener(this));

        cardNumberText = (TextView) findViewById(R.id.tv_card_number);

        spinnerLayout = (LinearLayout) findViewById(R.id.ll_spinner);

        cardNumbers = new ArrayList<String>();
        cardNumbers.add("1234 5678 9123 4567 8912");
        cardNumbers.add("1234 5678 9123 4567 8912");
        cardNumbers.add("1234 5678 9123 4567 8912");
        cardNumbers.add("1234 5678 9123 4567 8912");

    }

    /**
     * Inflates a list layout into a popup shown below the card-selection row, sized to the current
     * width of spinnerLayout so the drop-down lines up with it. getWidth() is zero until layout
     * has run, so this expects the screen to be measured first.
     */
    final void showCardList() {
        LinearLayout v = (LinearLayout) LayoutInflater.from(RecordsRechargeActivity.this)
                .inflate(R.layout.list_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                spinnerLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

        ListView lv = (ListView) v.findViewById(R.id.list_view);
        lv.setLayoutParams(params);
        lv.setAdapter(new ArrayAdapter<String>(RecordsRechargeActivity.this
                , R.layout.list_item_text_view, cardNumbers));

        PopupWindow pw = PopupWindowHelper.createPopup(RecordsRechargeActivity.this, v);
        PopupWindowHelper.showAsDropDown(pw, cardSelectLayout);
        // The item listener gets both the activity and the popup window that shows the list.
        lv.setOnItemClickListener(new RecordsRechargeItemListener(this, pw));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_date:
                showStartDatePicker();
                break;
            case R.id.ll_end_date:
                showEndDatePicker();
                break;
            case R.id.btn_search:
                search();
                break;
        }
    }

    /**
     * Applies the rules in order, and the first failing rule shows its toast and stops: start not
     * after today, end not after today, start not after end, then the three-month span check.
     * Nothing happens if either date view is null.
     */
    private void search() {
        if (startDateText != null && endDateText != null) {
            String start = startDateText.getText().toString();
            String end = endDateText.getText().toString();
            // Today is formatted with DateUtil.FORMAT_DATE, the pattern the date texts use, so the
            // DateUtil comparisons work on strings in one format.
            String now = new SimpleDateFormat(DateUtil.FORMAT_DATE).format(new Date());
            if (!DateUtil.isOnOrBefore(start, now)) {
                ToastUtils.show(RecordsRechargeActivity.this, "查询开始日期晚于今天");
            } else if (!DateUtil.isOnOrBefore(end, now)) {
                ToastUtils.show(RecordsRechargeActivity.this, "查询结束日期晚于今天");
            } else if (!DateUtil.isOnOrBefore(start, end)) {
                ToastUtils.show(RecordsRechargeActivity.this, "查询结束时间不可以早于查询开始时间");
            } else if (!DateUtil.isAddMonthsAfter(start, end, 3, DateUtil.FORMAT_DATE)) {
                ToastUtils.show(RecordsRechargeActivity.this, "查询跨度不大于3个月");
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("beginTime", start);
                params.put("endTime", end);
                loadRecords();
            }
        }
    }

    /**
     * Clears and refills the shared list with eight identical records (fixed amount and timestamp
     * text, trade type 2), then notifies the adapter so the ListView redraws.
     */
    private void loadRecords() {
        records.clear();
        for (int i = 0; i < 8; i++) {
            OnlineRecords r = new OnlineRecords();
            r.setTradeAmount("200000");
            r.setTradeDate("20160908093010");
            r.setTradeType(2);
            records.add(r);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Seeds the picker from the end-date text, which must split on '-' into three numeric parts;
     * fewer parts or non-digits throw. The month is reduced by one because DatePickerDialog months
     * start at 0, so month text 09 opens at index 8.
     */
    private void showEndDatePicker() {
        String date = endDateText.getText().toString();
        String[] arr = date.split("-");
        String year = arr[0];
        String month = arr[1];
        String day = arr[2];
        new DatePickerDialog(this, new RecordsRechargeEndDateListener(this)
                , Integer.parseInt(year)
                , Integer.parseInt(month) - 1
                , Integer.parseInt(day)).show();
    }

    /**
     * Same parsing as the end-date picker; the start-date listener receives the chosen value.
     */
    private void showStartDatePicker() {
        String date = startDateText.getText().toString();
        String[] arr = date.split("-");
        String year = arr[0];
        String month = arr[1];
        String day = arr[2];
        new DatePickerDialog(this, new RecordsRechargeStartDateListener(this)
                , Integer.parseInt(year)
                , Integer.parseInt(month) - 1
                , Integer.parseInt(day)).show();
    }

    /**
     * Runs on every return to the screen, so any range the user picked is replaced by
     * first-of-month through today and the list is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String date = DateUtil.formatDate(new Date());
        endDateText.setText(date);
        startDateText.setText(DateUtil.firstDayOfMonth(DateUtil.FORMAT_DATE));

        loadRecords();
    }
}
