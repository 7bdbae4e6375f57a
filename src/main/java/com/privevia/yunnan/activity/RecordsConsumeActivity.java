/*
 * Queries consumption records for a card within a chosen date range. Tapping a date row opens a
 * picker seeded from that row's current text, and the card row opens a dropdown built from
 * cardNumbers. The search button checks the range before loading records. onResume resets the
 * range to run from the first day of the current month to today and reloads, so every return to
 * the screen discards earlier picks. The records live in one list shared with the adapter, and
 * loadRecords refills it in place and then notifies the adapter.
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
 * 消费记录
 * 
 *
 */
public class RecordsConsumeActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout startDateLayout;
	private LinearLayout endDateLayout;
	TextView startDateText;
	TextView endDateText;
	private TextView searchButton;
	private OnlineRecordsAdapter recordAdapter;
	private ListView recordList;
	/**
	 * Shared with recordAdapter, so it must be changed in place (clear, add) rather than replaced
	 * if the ListView is to follow it.
	 */
	private List<OnlineRecords> records;
	private LinearLayout cardSelectLayout;
	private LinearLayout spinnerLayout;
	TextView cardNumberText;
	/**
	 * Holds four identical entries that fill the card dropdown.
	 */
	List<String> cardNumbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_records);
		setTitle(getString(R.string.title_consume_records));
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
		recordAdapter = new OnlineRecordsAdapter(this, records, 6);
		recordList = (ListView) findViewById(R.id.lv_records);
		recordList.setAdapter(recordAdapter);

		cardSelectLayout = (LinearLayout) findViewById(R.id.ll_select_card);
		cardSelectLayout.setOnClickListener(new RecordsConsumeClickListener(this));
		cardNumberText = (TextView) findViewById(R.id.tv_card_number);
		spinnerLayout = (LinearLayout) findViewById(R.id.ll_spinner);

		cardNumbers = new ArrayList<String>();
		cardNumbers.add("1234 5678 9123 4567 8912");
		cardNumbers.add("1234 5678 9123 4567 8912");
		cardNumbers.add("1234 5678 9123 4567 8912");
		cardNumbers.add("1234 5678 9123 4567 8912");
	}

	final void showCardList() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.list_view, null);
		// The dropdown list takes the width of spinnerLayout. That width is only nonzero after
		// layout has run, which has already happened by the time a click opens the list.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				spinnerLayout.getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) layout.findViewById(R.id.list_view);
		listView.setLayoutParams(lp);
		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.list_item_text_view, cardNumbers));
		PopupWindow popup = PopupWindowHelper.createPopup(this, layout);
		PopupWindowHelper.showAsDropDown(popup, cardSelectLayout);
		// The item listener receives the popup along with the activity.
		listView.setOnItemClickListener(new RecordsConsumeItemListener(this, popup));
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

	private void search() {
		// Checks run in this order: start not after today, end not after today, start not after
		// end, then the three-month span. The first failed check shows its toast and stops the
		// search.
		if (this.startDateText != null && this.endDateText != null) {
			String startDate = this.startDateText.getText().toString();
			String endDate = this.endDateText.getText().toString();
			// Today is formatted with DateUtil.FORMAT_DATE, the same format passed to the span
			// check, so it can be compared with the two date texts.
			String today = new SimpleDateFormat(DateUtil.FORMAT_DATE)
					.format(new Date());
			if (!DateUtil.isOnOrBefore(startDate, today)) {
				ToastUtils.show(this, "查询开始日期晚于今天");
			} else if (!DateUtil.isOnOrBefore(endDate, today)) {
				ToastUtils.show(this, "查询结束日期晚于今天");
			} else if (!DateUtil.isOnOrBefore(startDate, endDate)) {
				ToastUtils.show(this, "查询结束时间不可以早于查询开始时间");
			} else if (!DateUtil.isAddMonthsAfter(startDate, endDate, 3,
					DateUtil.FORMAT_DATE)) {
				ToastUtils.show(this, "查询跨度不大于3个月");
			} else {
				Map<String, String> datePeriod = new HashMap<String, String>();
				datePeriod.put("beginTime", startDate);
				datePeriod.put("endTime", endDate);
				
				loadRecords();
			}
		}
	}

	private void loadRecords() {
		// Clearing first makes each call replace the list instead of adding to it. Eight identical
		// entries are then added.
		records.clear();
		for (int i = 0; i < 8; i++) {
			OnlineRecords record = new OnlineRecords();
			record.setTradeAmount("200000");
			record.setTradeDate("20160908093010");
			record.setTradeType(2);
			records.add(record);
		}
		// Needed because the adapter holds this same list. Without the call the ListView keeps
		// showing stale rows.
		recordAdapter.notifyDataSetChanged();
	}

	private void showEndDatePicker() {
		String dateString = endDateText.getText().toString();
		// Expects the text to split on "-" into year, month and day. Fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] date = dateString.split("-");
		String y = date[0];
		String m = date[1];
		String d = date[2];
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new RecordsConsumeEndDateListener(this), Integer.parseInt(y),
				Integer.parseInt(m) - 1, Integer.parseInt(d));
		dateDialog.show();
	}

	private void showStartDatePicker() {
		// Parses the text the same way as the end-date picker, but the chosen date goes to
		// RecordsConsumeStartDateListener.
		String dateString = startDateText.getText().toString();
		String[] date = dateString.split("-");
		String y = date[0];
		String m = date[1];
		String d = date[2];
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new RecordsConsumeStartDateListener(this), Integer.parseInt(y),
				Integer.parseInt(m) - 1, Integer.parseInt(d));
		dateDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume and overwrites any dates picked before the activity was paused. The
		// start date becomes the first day of the current month.
		endDateText.setText(DateUtil.formatDate(new Date()));
		startDateText.setText(DateUtil.firstDayOfMonth(DateUtil.FORMAT_DATE));
		loadRecords();
	}
}
