/*
 * On resume, loads column 3 once when the saved position is 3 and the load_again preference,
 * shared with the other column fragments, is still false.
 */
package com.privevia.yunnan.fragment.home;

import com.privevia.yunnan.support.PreferenceUtil;

public class InformationFragment extends CenterFragmentDetail {
    /**
     * 未重新加载且当前位置为本栏目时重新加载
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!PreferenceUtil.getBoolean(activity, "load_again", false)) {
            if (PreferenceUtil.getInt(activity, "position", 0) == 3) {
                PreferenceUtil.putBoolean(activity, "load_again", true);
                onIndexSelected(3);
            }
        }

    }
}
