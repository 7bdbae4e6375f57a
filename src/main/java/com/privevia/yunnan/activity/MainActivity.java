/*
 * Main tab host. A RadioGroup selects among four fragments, each created on first use and added to
 * the same container, then shown or hidden so only the current one is visible. An optional "type"
 * extra in the launching intent picks the starting tab, and the ReadCardAcdtivity type also
 * triggers a store search on the service map. onCreate records the screen size, registers a
 * receiver that finishes the activity and requests questionnaire settings; setQuestionOpen
 * forwards that setting to the current fragment. Two back presses within two seconds end the app.
 */
package com.privevia.yunnan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseFragment;
import com.privevia.yunnan.fragment.BusinessProcessingFragment;
import com.privevia.yunnan.fragment.HomeFragment;
import com.privevia.yunnan.fragment.PersonalFragment;
import com.privevia.yunnan.fragment.ServiceMapFragment;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

import java.util.HashMap;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private FrameLayout frameLayout, mapFrameLayout;
    private RadioGroup tabGroup;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private BusinessProcessingFragment businessFragment;
    private ServiceMapFragment serviceMapFragment;
    private PersonalFragment personalFragment;
    private Context context;
    /**
     * Time of the last back press that showed the exit hint. Its value of 0 means the first press
     * always shows the hint.
     */
    private long lastBackTime = 0;
    private FinishReceiver finishReceiver;
    private BaseFragment currentFragment;
    private boolean questionOpen;
    /**
     * Set only for the ReadCardAcdtivity type, and cleared once the service tab has used it.
     */
    private String pendingType = null;

    /**
     * Static, and set in onCreate from the default display, so they hold real values only after a
     * MainActivity has been created.
     */
    public static int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WindowManager wm = getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        context = this;
        finishReceiver = new FinishReceiver();
        // Any broadcast with the "finish" action closes this activity. The receiver is
        // unregistered in onDestroy.
        registerReceiver(finishReceiver, new IntentFilter("finish"));
        initViews();
        requestQuestionnaire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These are the same preference resets as the double-back exit path in onKeyDown.
        PreferenceUtil.put(context, "load_again", false);
        PreferenceUtil.put(context, "position", 0);
        unregisterReceiver(finishReceiver);
    }

    private void initViews() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mapFrameLayout = (FrameLayout) findViewById(R.id.mapFrameLayout);
        fragmentManager = getSupportFragmentManager();
        // The listener is set before the check() calls below, so each check() runs
        // onCheckedChanged and shows the starting tab. A type extra that matches none of the
        // listed values checks no tab and leaves no fragment shown.
        tabGroup.setOnCheckedChangeListener(this);
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equals("PersonalDataActivity")
                    || getIntent().getStringExtra("type").equals("SuggestionActivity")
                    || getIntent().getStringExtra("type").equals("SuggestionAnswerActivity")
                    || getIntent().getStringExtra("type").equals("RequestManager")) {
                tabGroup.check(R.id.personal);
            } else if (getIntent().getStringExtra("type").equals("ReadCardAcdtivity")) {
                // Consumed when the service tab is selected: the map enters outlet mode on its
                // next fix.
                pendingType = getIntent().getStringExtra("type");
                tabGroup.check(R.id.service);
            } else if (getIntent().getStringExtra("type").equals("ChangePasswordActivity")) {
                tabGroup.check(R.id.personal);
            }
        } else {
            tabGroup.check(R.id.homePager);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        BaseFragment fragment = null;
        switch (checkedId) {
            case R.id.homePager:
                // Each fragment is created and added once, then reused. After that, only show and
                // hide transactions switch tabs.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentManager.beginTransaction().add(R.id.frameLayout, homeFragment).commit();
                }
                fragment = homeFragment;
                break;
            case R.id.business:
                if (businessFragment == null) {
                    businessFragment = new BusinessProcessingFragment();
                    fragmentManager.beginTransaction().add(R.id.frameLayout, businessFragment).commit();
                }
                fragment = businessFragment;
                break;
            case R.id.service:
                if (serviceMapFragment == null) {
                    serviceMapFragment = new ServiceMapFragment();
                    fragmentManager.beginTransaction().add(R.id.frameLayout, serviceMapFragment).commit();
                }
                if (pendingType != null) {
                    serviceMapFragment.requestStoreSearch();
                    pendingType = null;
                }
                fragment = serviceMapFragment;
                // The visible hint is set each time the service tab is chosen.
                fragment.setUserVisibleHint(true);
                break;
            case R.id.personal:
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    fragmentManager.beginTransaction().add(R.id.frameLayout, personalFragment).commit();
                }
                fragment = personalFragment;
                break;
        }

        // Example: starting on home shows it alone. Switching to service shows service and hides
        // home in one transaction. Selecting the current tab again runs no transaction.
        if (currentFragment == null) {
            fragmentManager.beginTransaction().show(fragment).commit();
        } else if (currentFragment != fragment) {
            fragmentManager.beginTransaction().show(fragment).hide(currentFragment).commit();

        }
        currentFragment = fragment;
    }

    public void requestQuestionnaire() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The type is passed in the query string, so the parameter map is empty.
        HttpRequest request = new HttpRequest("/yn_mobile_api/v1/questionnaires/param?type=1", "GET",
                map);
        ApiClient.execute(request, new QuestionnaireCallback(this));
    }

    final void setQuestionOpen(Boolean questionOpen) {
        // Stores the flag and passes it as "isQuestionOpen" in a Bundle to whichever fragment is
        // current at that moment; other fragments do not get it. A null argument or a missing
        // current fragment throws inside the try, and the exception is only printed.
        try {
            this.questionOpen = questionOpen;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isQuestionOpen", questionOpen);
            currentFragment.onInitData(bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Boolean getQuestionOpen() {
        return this.questionOpen;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back presses return true, so the default handling never finishes the activity. Example:
        // a press at 10000 ms with lastBackTime 0 differs by 10000 > 2000 and shows the hint. A
        // second press at 11500 differs by 1500 and exits.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.show(this, "再按一次退出程序");
                lastBackTime = System.currentTimeMillis();
            } else {
                // Resets the same preferences as onDestroy before the process is ended.
                PreferenceUtil.put(context, "load_again", false);
                PreferenceUtil.put(context, "position", 0);
                com.d.a.b_2.c(context);
                android.os.Process.killProcess(android.os.Process.myTid());
            }
            flag = true;
        } else {
            // Keys other than back, and back key-up events, go to the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.b_2.a(this);
    }
}
