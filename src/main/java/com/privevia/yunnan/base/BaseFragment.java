/*
 * Base for the app's fragments. onCreateView inflates the layout named by getLayoutId, prepares
 * two list footer views and a loading dialog, then calls initView and marks the view as created.
 * Visibility changes reported through setUserVisibleHint drive the hooks: onVisible fires when the
 * fragment becomes visible after its view exists, and hiding it cancels the loading dialog.
 * Subclasses also get helpers to start activities.
 */
package com.privevia.yunnan.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.support.LoadingDialog;

/*
*Fragment的基类
*/
public abstract class BaseFragment extends Fragment {
    /**
     * Set from getActivity() in onCreate; used as the Context for inflating the footers and
     * building the loading dialog.
     */
    public Context activity;
    public View rootView;
    public View loadMoreView;
    public View noMoreView;

    public Bundle savedState;

    /**
     * Stays false until onCreateView has run, so setUserVisibleHint calls that arrive earlier do
     * not trigger onVisible.
     */
    protected boolean viewCreated;
    protected Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadMoreView = LayoutInflater.from(activity).inflate(R.layout.list_item_more, null);
        noMoreView = LayoutInflater.from(activity).inflate(R.layout.no_more_item, null);
        savedState = savedInstanceState;
        initLoadingDialog();
        // initView runs after rootView and the loading dialog exist, so it can look up views in
        // rootView and show loading.
        initView();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialog.createLoadingDialog(activity, "正在加载,请稍侯...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoading(final String msg) {
        // Unlike hideLoading, this runs on the calling thread instead of through runOnUiThread,
        // and does not check whether the activity is finishing.
        if (loadingDialog != null) {
            TextView loadingText = (TextView) loadingDialog.findViewById(R.id.tv_message);
            if (loadingText != null && msg != null) {
                loadingText.setText(msg + "");
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }


    public void hideLoading() {
        // Skipped when detached, with no activity, or when the activity is finishing.
        if ((getActivity() != null) && (!getActivity().isFinishing())) {
            getActivity().runOnUiThread(new CancelFragmentLoadingRunnable(this));
        }
    }

    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && viewCreated) {
            this.onVisible();
        }
        if (!isVisibleToUser) {
            // The loading dialog is cancelled whenever the fragment is reported hidden, even if
            // its view was never created; the runnable then finds no dialog and does nothing.
            hideLoading();
        }
    }

    public void onVisible() {
        // do nothing here
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(),cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public abstract void onIndexSelected(int index);

    public abstract void initView();

    public abstract int getLayoutId();

}
