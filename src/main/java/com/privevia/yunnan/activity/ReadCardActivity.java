/*
 * Reads a transit card over NFC and shows its balance, plate, card number and trade records.
 * onCreate builds the views, gets a reader from NfcReaderFactory wired to cardListener, and plays
 * a reading animation. The reader is enabled in onResume and disabled in onPause, and before
 * KitKat new intents are passed to a ForegroundDispatchNfcReader. readCard runs ReadCardLoadTask
 * on a new thread that talks to the card through sendCommands. showRecords and showCardInfo post
 * results back to the UI thread, and handleError resets the screen and picks an error dialog from
 * the exception message.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.cards.ByteHexCodec;
import com.privevia.cards.CardInfo;
import com.privevia.cards.CardOperationListener;
import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.TradeRecordAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.TradeRecord;
import com.privevia.yunnan.nfc.ForegroundDispatchNfcReader;
import com.privevia.yunnan.nfc.NfcReader;
import com.privevia.yunnan.nfc.NfcReaderFactory;
import com.privevia.yunnan.nfc.ReaderModeNfcReader;
import com.privevia.yunnan.nfc.apdu.ApduCommand;
import com.privevia.yunnan.support.AppContext;
import com.privevia.yunnan.support.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 读卡界面
 * 
 *
 */
public class ReadCardActivity extends BaseActivity {

	ListView recordList;
	TradeRecordAdapter recordAdapter;
	public NfcReader cardReader;
	/**
	 * Must be non-null when sendCommands runs. A null value makes it throw an exception that asks
	 * the user to tap the card again.
	 */
	public IsoDep isoDep;
	public CardInfo card;
	long startTime;
	private long endTime;
	RelativeLayout preReadLayout;
	RelativeLayout readLayout;
	LinearLayout emptyRecordLayout;
	LinearLayout rootLayout;
	TextView balanceText;
	TextView plateText;
	TextView cardNumberText;
	/**
	 * The adapter is built over this same list, so whatever it holds is what the ListView shows
	 * once the adapter is notified.
	 */
	List<TradeRecord> records = new ArrayList<>();
	/**
	 * Created when the fields are initialised, so it already exists when initCardReader hands it
	 * to the factory during onCreate.
	 */
	CardOperationListener cardListener = new ReadCardListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_card);
		setTitle(getString(R.string.title_read_card));
		hideTitleRight();
		bindTitleLeftClose();
		setupViews();
		initCardReader();

		try {
			GifDrawable gifFromResource = new GifDrawable(
					getResources(), R.drawable.business_search_readanimation);
			// Plays the GIF at 60% of its normal speed. If the resource fails to load, the only
			// effect is a toast, and the rest of the screen is still set up.
			gifFromResource.setSpeed(0.6f);
			((GifImageView) findViewById(R.id.anim_read_card))
					.setImageDrawable(gifFromResource);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.anim_fail));
		}
	}

	private void setupViews() {
		recordList = (ListView) findViewById(R.id.lv_records);
		recordAdapter = new TradeRecordAdapter(this, records);
		recordList.setAdapter(recordAdapter);
		preReadLayout = (RelativeLayout) findViewById(R.id.rl_pre_readcard);
		readLayout = (RelativeLayout) findViewById(R.id.rl_readcard);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		plateText = (TextView) findViewById(R.id.tv_velplate);
		cardNumberText = (TextView) findViewById(R.id.tv_card_number);
		emptyRecordLayout = (LinearLayout) findViewById(R.id.ll_record_empty);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);

		int width = AppContext.getScreenWidth(this);
		int height = AppContext.getScreenHeight(this);

		// scale the card number font relative to a 1080px wide screen
		double percentage = 1.0 * width / 1080;
		System.out.println(percentage);
		
		// For example, a 720 px wide screen gives 720/1080 ≈ 0.667, and 70 × 0.667 ≈ 46.7, which
		// is truncated to 46. A 1080 px screen keeps 70.
		int size = (int)(70 * percentage);
		System.out.println(size);
		float sp = AppContext.pxToSp(size);
		System.out.println(sp);

		// COMPLEX_UNIT_PX means size is applied as raw pixels, with no sp conversion.
		cardNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	protected void initCardReader() {
		cardReader = NfcReaderFactory.create(this, cardListener);
	}

	protected void handleError(int errorCode, Exception e) {
		e.printStackTrace();
		// The restart runnable is posted before any dialog is built, so the screen resets
		// whichever branch follows.
		runOnUiThread(new ReadCardRestartRunnable(this));
		String message = e.getMessage();
		String title = getString(R.string.warm_prompt);
		System.out.println(message);
		// Only the exact message "6983" selects the lock-card dialog. Its OK button gets
		// ReadCardRetryClickListener and its text view gets ReadCardFinishClickListener.
		if ("6983".equals(message)) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.dialog_lock_card, null);
			Button button = (Button) v.findViewById(R.id.btn_ok);
			TextView textView = (TextView) v.findViewById(R.id.tv_cs);
			button.setOnClickListener(new ReadCardRetryClickListener(this));
			textView.setOnClickListener(new ReadCardFinishClickListener(this));
			showDialogCustomView(v);
		} else if (getString(R.string.card_not_belong_yunnan)
				.equals(message)) {
			// Here the message is the card-not-belonging text itself, shown unchanged under the
			// warm-prompt title.
			showMessageDialog(title, message,
					new ReadCardRestartClickListener(this));
		} else {
			// Every other message is replaced by the generic read-failure text, so in this branch
			// the raw exception message is not shown.
			message = getString(R.string.read_card_fail);
			showMessageDialog(getString(R.string.read_card_fail_title),
					message, new ReadCardStartClickListener(this));
		}
	}

	/**
	 * Does nothing when skip is true, when there is no reader, or when the device runs below
	 * KitKat.
	 */
	protected void resumeReader(boolean skip) {
		if (!skip && cardReader != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				cardReader.resume();
			}
		}
	}

	public void readCard() {
		new Thread(new ReadCardLoadTask(this)).start();
	}

	public static String buildReadRecordCommand(byte recordNo) {
		// Five bytes with recordNo in the third position, returned as a hex string through
		// ByteHexCodec.
		byte[] bytes = new byte[] { 0, (byte) 178, recordNo, (byte) 196, 23 };
		return ByteHexCodec.bytesToHex(bytes);
	}

	final void showPreReadState() {
		preReadLayout.setVisibility(View.VISIBLE);
		readLayout.setVisibility(View.GONE);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_pre_read_card));
	}

	List<ApduCommand> sendCommands(List<ApduCommand> commands) throws Exception {
		if (isoDep == null) {
			throw new Exception("标签丢失，请重新贴卡");
		}
		List<ApduCommand> responses = cardReader.transceiveCommands(
				1, commands);
		// A null response list is turned into an exception asking for a re-tap, so callers only
		// ever get a non-null list.
		if (responses == null) {
			throw new Exception("结果为空，请重新贴卡");
		}
		// The printed elapsed time is measured from startTime, which has to be set when a read
		// starts for the figure to mean anything.
		endTime = System.currentTimeMillis();
		System.out.println("耗时：" + (endTime - startTime));
		return responses;
	}

	void showRecords(List<TradeRecord> list) {
		// Can be called from the read thread, because the UI work is posted to the UI thread.
		runOnUiThread(new ReadCardRecordsTask(this, list));
	}

	void showCardInfo(final CardInfo c) {
		runOnUiThread(new ReadCardInfoTask(this, c));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (cardReader != null) {
			// Each known reader type is cast and disabled through its own class. Any other
			// implementation falls back to the interface method.
			if (cardReader instanceof ReaderModeNfcReader) {
				((ReaderModeNfcReader) cardReader).disableReader();
			} else if (cardReader instanceof ForegroundDispatchNfcReader) {
				((ForegroundDispatchNfcReader) cardReader).disableReader();
			} else {
				cardReader.disableReader();
			}
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (cardReader != null) {
				// Only drops the reference, since the reader has already been disabled in onPause.
				cardReader = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// NFC availability is checked on every resume, before the reader is enabled again.
		checkNfcEnabled();
		if (cardReader != null) {
			if (cardReader instanceof ReaderModeNfcReader) {
				((ReaderModeNfcReader) cardReader).enableReader();
			} else if (cardReader instanceof ForegroundDispatchNfcReader) {
				((ForegroundDispatchNfcReader) cardReader).enableReader();
			} else {
				cardReader.enableReader();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (cardReader != null) {
			// The intent is forwarded only on devices below KitKat, and only to a
			// ForegroundDispatchNfcReader. In every other case it is ignored here.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				if (cardReader instanceof ForegroundDispatchNfcReader) {
					((ForegroundDispatchNfcReader) cardReader).onNewIntent(intent);
				}
			}

		}
	}

}
