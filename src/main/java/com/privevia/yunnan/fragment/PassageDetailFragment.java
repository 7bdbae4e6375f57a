/*
 * Shows a list of ten copies of the same fixed string through PassageDetailAdapter; initView
 * rebuilds the list and then binds it to the ListView.
 */
package com.privevia.yunnan.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.adapter.PassageDetailAdapter;
import com.privevia.yunnan.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PassageDetailFragment extends BaseFragment {

    private ListView listView;
    private LinearLayout contentLayout;
    private List<String> dataList = new ArrayList<String>();

        @Override
        public void initView() {

            // Clearing first keeps the list at ten entries if initView runs again on the same
            // instance, instead of growing by ten each time.
            if (dataList != null) {
                dataList.clear();
            }
            for (int i = 0; i < 10; i++) {
                dataList.add("假数据");
            }
            initListView();
    }

    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        // The list is filled before this adapter is built, so the first display already has all
        // ten rows.
        listView.setAdapter(new PassageDetailAdapter(activity, dataList));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pass;
    }

    @Override
    public void onIndexSelected(int position) {

    }
}
