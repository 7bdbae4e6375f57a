/*
 * Builds white note dialogs with up to three buttons from the dialog_white_note layout.
 * createDialog wraps a view in a loading_dialog-styled Dialog and sizes it to the screen.
 * showNoteDialog fills in the title and text and shows or hides each button depending on its
 * label. A button with no listener gets one that cancels the dialog. The other methods are
 * shortcuts that fix some labels and end in showNoteDialog. Every method returns the dialog
 * without showing it, so the caller must call show().
 */
package com.privevia.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.util.DensityUtils;
import com.privevia.util.R;

public class DialogUtils {

    public static Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // The content width is the screen width in pixels less 40 dp, as converted by
        // DensityUtils.dip2px; the height wraps the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - DensityUtils.dip2px(context, 40), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        return dialog;
    }

    /**
     * 带提示内容的三个按钮对话框
     * 
     * @param context  上下文环境
     * @param title    标题
     * @param content  内容
     * @param leftBtn  左边按钮文字，为空时隐藏左边按钮和分隔线，右边按钮背景发生变化
     * @param rightBtn 右边按钮文字，为空时隐藏右边按钮和分隔线，左边按钮背景发生变化
     * @param centerBtn 中间按钮文字，左右按钮文字都不为空时才会显示
     * @param leftListener  左边点击事件，为空时点击取消对话框
     * @param centerListener  中间点击事件，为空时点击取消对话框
     * @param rightListener  右边点击事件，为空时点击取消对话框
     * @param canceledOnTouchOutside  为false时对话框不可取消
     * @return 创建的对话框
     */
    public static Dialog showNoteDialog(Context context, String title,
                                        String content, String leftBtn, String centerBtn, String rightBtn, OnClickListener leftListener,
                                        OnClickListener centerListener, OnClickListener rightListener, boolean canceledOnTouchOutside) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_white_note, null);

        Dialog dialog = createDialog(context, contentView);

        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_dialog);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The division happens first, in integers: on a 1080 px wide screen, 1080 / 7 = 154 and
        // 154 * 5 = 770 px. This overrides the width of the inner ll_dialog layout.
        params.width = context.getResources().getDisplayMetrics().widthPixels / 7 * 5;
        layout.setLayoutParams(params);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_note);
        Button btn_left = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_right = (Button) contentView.findViewById(R.id.btn_ok);
        View view_split = contentView.findViewById(R.id.view_split);
        Button btn_center = (Button) contentView.findViewById(R.id.btn_center);
        View view_center = contentView.findViewById(R.id.view_split_center);

        // The center button starts hidden and is only shown further down, when both side labels
        // and centerBtn are non-empty.
        btn_center.setVisibility(View.GONE);
        view_center.setVisibility(View.GONE);

        // 内容过长时可滚动
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (title != null) {
            // A null title or content leaves whatever text the layout already holds.
            tv_title.setText(title + "");
        }

        if (content != null) {
            tv_content.setText(content + "");
        }

        // A null or empty label hides the left button and the divider, and gives the right button
        // the left_right_click background. If both labels are empty, both buttons end up hidden.
        if ((leftBtn != null) && (!leftBtn.equals(""))) {
            btn_left.setText(leftBtn + "");
        } else {
            btn_left.setVisibility(View.GONE);
            view_split.setVisibility(View.GONE);
            btn_right.setBackgroundResource(R.drawable.dialog_white_note_btn_left_right_click);
        }

        if ((rightBtn != null) && (!rightBtn.equals(""))) {
            btn_right.setText(rightBtn + "");
        } else {
            btn_right.setVisibility(View.GONE);
            view_split.setVisibility(View.GONE);
            btn_left.setBackgroundResource(R.drawable.dialog_white_note_btn_left_right_click);
        }

        // The center button is considered only when both side buttons are visible; otherwise it
        // stays hidden from the default above.
        if ((leftBtn != null) && (!leftBtn.equals(""))
                && (rightBtn != null) && (!rightBtn.equals(""))) {
            if ((centerBtn != null) && (!centerBtn.equals(""))) {
                btn_center.setText(centerBtn + "");
                btn_center.setVisibility(View.VISIBLE);
                view_center.setVisibility(View.VISIBLE);
            } else {
                btn_center.setVisibility(View.GONE);
                view_center.setVisibility(View.GONE);
                btn_center.setBackgroundResource(R.drawable.dialog_white_note_btn_click);
            }
        }

        // Every button gets a listener; a null one is replaced by a listener that only cancels the
        // dialog.
        if (leftListener != null) {
            btn_left.setOnClickListener(leftListener);
        } else {
            btn_left.setOnClickListener(new DialogCancelLeftListener(dialog));
        }

        if (rightListener != null) {
            btn_right.setOnClickListener(rightListener);
        } else {
            btn_right.setOnClickListener(new DialogCancelRightListener(dialog));
        }

        if (centerListener != null) {
            btn_center.setOnClickListener(centerListener);
        } else {
            btn_center.setOnClickListener(new DialogCancelCenterListener(dialog));
        }

        // When false, the dialog ignores both the back key and touches outside it; when true, the
        // Dialog defaults are left unchanged.
        if (!canceledOnTouchOutside) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    public static Dialog showTwoButtonDialog(Context context, String title,
            String content, String leftBtn, String rightBtn, OnClickListener leftListener,
            OnClickListener rightListener, boolean canceledOnTouchOutside) {
        // Passing "" as the center label keeps the center button hidden, and null makes its
        // listener the default cancel.
        return showNoteDialog(context, title, content, leftBtn, "", rightBtn, leftListener, null, rightListener, canceledOnTouchOutside);
    }

    public static Dialog showTwoButtonDialog(Context context, String title,
            String content, String leftBtn, String rightBtn, OnClickListener leftListener,
            OnClickListener rightListener) {
        // This overload makes the dialog non-cancelable by default.
        return showTwoButtonDialog(context, title, content, leftBtn, rightBtn, leftListener, rightListener, false);
    }

    public static Dialog showConfirmDialog(Context context, String title, String content, OnClickListener onClickListener) {
        // The left "取消" button only cancels the dialog; the right "确定" button runs
        // onClickListener.
        return showTwoButtonDialog(context, title, content, "取消", "确定", null, onClickListener);
    }

    public static Dialog showOkDialog(Context context, String title, String content, OnClickListener onClickListener) {
        // A null left label hides the left button, leaving a single "确定" button that uses the
        // left_right_click background.
        return showTwoButtonDialog(context, title, content, null, "确定", null, onClickListener);
    }
}
