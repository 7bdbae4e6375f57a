/*
 * Collects feedback text and posts it, with a device mark, to /yn_mobile_api/leamsg. A
 * character-count watcher is attached after the views are found. submit rejects blank trimmed
 * input, then shows the loading dialog and sends the request, whose reply goes to
 * FeedBackSubmitCallback.
 */
package com.privevia.yunnan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.DeviceUtils;
import com.privevia.yunnan.support.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements OnClickListener {

    EditText feedbackEdit;
    TextView countText;
    private Button submitButton;
    /**
     * Character limit of 800, package-visible like feedbackEdit and countText.
     */
    int maxLength = 800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        hideTitleRight();
        setTitle("意见反馈");
        bindTitleLeftClose();

        initViews();
        // This must run after initViews, since it uses feedbackEdit.
        addCountWatcher();
    }

    private void initViews() {
        feedbackEdit = (EditText) findViewById(R.id.et_text);
        countText = (TextView) findViewById(R.id.textView);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
        }
    }

    private void addCountWatcher() {
        feedbackEdit.addTextChangedListener( new CharCountWatcher(this) );
    }

    private void submit() {
        String content = feedbackEdit.getText().toString().trim();
        // Because of the trim, input made only of spaces counts as empty and is rejected with a
        // toast.
        if( content.equals("") ) {
            ToastUtil.show(context,  "请输入您的反馈建议");
        } else {
            showLoading("正在提交...");
            postFeedback();
        }
    }

    private void postFeedback() {
        Map<String, String> map = new HashMap<>();
        map.put("mark", DeviceUtils.getMark(context) );
        // The text is read and trimmed again here, so the posted content is what submit checked
        // unless the field changed in between.
        map.put("content", feedbackEdit.getText().toString().trim());

        HttpRequest httpRequest = new HttpRequest("/yn_mobile_api/leamsg", "POST", map);
        ApiClient.INSTANCE.request(httpRequest, new FeedBackSubmitCallback(this) );
    }
}
