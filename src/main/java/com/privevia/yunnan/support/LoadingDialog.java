/*
 * Builds a loading dialog from the dialog_base_loading layout with the loading_dialog style,
 * showing the given message; the caller shows and dismisses it.
 */
package com.privevia.yunnan.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.util.ScreenUtils;
import com.privevia.util.ui.DialogHelper;
import com.privevia.yunnan.R;

public class LoadingDialog extends DialogHelper {
	
	/** 
     * 得到自定义的progressDialog 
     */  
    public static Dialog createLoadingDialog(Context context, String msg) {  
        // 首先得到整个View  
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_base_loading, null);  
        // The width change needs an Activity to measure the screen; other contexts keep the
        // layout's own width.
        if (context!=null&&context instanceof Activity) {
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((LinearLayout) view.findViewById(R.id.ly_loading)).getLayoutParams();  
            if (params!=null) {
            	// 200 less than what ScreenUtils.getScreenWidth returns, so 1080 gives 880.
            	params.width = ScreenUtils.getScreenWidth((Activity)context) - 200;  
                view.setLayoutParams(params); 
			}
		}
        TextView tipTextView = (TextView) view.findViewById(R.id.tv_message);// 提示文字
        // A layout without tv_message still yields a dialog, just without text.
        if (tipTextView!=null) {
        	tipTextView.setText(msg);// 设置加载信息
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog 

        loadingDialog.setContentView(view);// 设置布局 

        return loadingDialog;  
  
    }  

}
