/*
 * Shows the add-card form, with a card number field and an identity number field.
 * AddCardClickListener, given this activity, handles presses of the bind button.
 */
package com.privevia.yunnan.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;

public class AddCardActivity extends BaseActivity {

	private EditText cardNumberEdit;
	private EditText identityNumberEdit;

	private Button bindButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addcard);
		setTitle(getString(R.string.title_add_card));
		hideTitleRight();
		bindTitleLeftClose();

		// Must follow setContentView, since the view lookups only find views in the layout already
		// set.
		initViews();
	}

	private void initViews() {
		cardNumberEdit = (EditText) findViewById(R.id.et_card_number);
		identityNumberEdit = (EditText) findViewById(R.id.et_identity_number);

		bindButton = (Button) findViewById(R.id.btn_bind_card);
		
		bindButton.setOnClickListener(new AddCardClickListener(this));
	}

}
