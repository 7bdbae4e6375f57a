package com.privevia.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
	public static int defaultDuration = Toast.LENGTH_SHORT;
	/**
	 * 没有特殊效果
	 */
	public static int STYLE_NONE = 0;
	/**
	 * 深灰色背景的toast
	 */
	public static int STYLE_DARK = 1;
	/**
	 * 居中显示
	 */
	public static int STYLE_CENTER = 2;
	/**
	 * toast显示的样式
	 */
	public static int mode;

	private static Toast makeToast(Context context, String content, int duration) {
		Toast toast = null;
		if (null != context) {
			// A duration of 0 or less uses defaultDuration. Toast.LENGTH_SHORT is 0, so passing it
			// also takes this branch.
			if (duration > 0) {
				toast = Toast.makeText(context, content, duration);
			} else {
				toast = Toast.makeText(context, content, defaultDuration);
			}
			// mode defaults to 0, which is STYLE_NONE, so the plain toast is used.
			if (mode == STYLE_DARK) {
				TextView view = new TextView(context);
				view.setBackgroundColor(Color.parseColor("#44000000"));
				view.setText(content);
				view.setTextColor(Color.BLACK);
				view.setPadding(20, 10, 20, 10);
				toast.setView(view);
			} else if (mode == STYLE_CENTER) {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
		}
		// A null context returns null here, and run() then skips show().
		return toast;
	}
	
	static class ToastRunnable implements Runnable{
		private Context context;
		private String message;
		private int duration;
		@Override
		public void run() {
			Toast toast = null;
			if (duration > 0) {
				toast = makeToast(context, message, duration);
			} else {
				toast = makeToast(context, message, 0);
			}
			if(null != toast){
				toast.show();
			}
			// The context is cleared after showing, so the runnable holds no Activity once run.
			context = null;
		}
		
		public void setContext(Context context) {
			this.context = context;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

	/**
	 * context must be an Activity, because it is cast to reach runOnUiThread. Each call posts a
	 * runnable of its own, so two calls made before the first one runs each display their message.
	 */
	public static void show(Context context, String message) {
		ToastRunnable toastRunnable = new ToastRunnable();
		toastRunnable.setContext(context);
		toastRunnable.setMessage(message);
		((Activity) context).runOnUiThread(toastRunnable);
	}
}
