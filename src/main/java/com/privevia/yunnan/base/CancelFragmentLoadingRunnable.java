/*
 * Cancels the fragment's loading dialog when it exists and is showing; BaseFragment.hideLoading
 * runs it on the activity's UI thread.
 */
package com.privevia.yunnan.base;

class CancelFragmentLoadingRunnable implements Runnable {
    final BaseFragment fragment;

    CancelFragmentLoadingRunnable(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void run() {
        if ((fragment.loadingDialog != null) && (fragment.loadingDialog.isShowing())) {
            fragment.loadingDialog.cancel();
        }
    }
}
