package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The application that a test plays back: a field, and a button that copies the field into a
 * label and then goes away.
 */
public class PlayedActivity extends Activity {

	EditText field;
	TextView label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		field = new EditText(this);
		field.setHint("Name");
		final Button button = new Button(this);
		button.setText("OK");
		label = new TextView(this);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				label.setText(field.getText());
				button.setVisibility(View.GONE);
			}
		});
		layout.addView(field);
		layout.addView(button);
		layout.addView(label);
		setContentView(layout);
	}
}
