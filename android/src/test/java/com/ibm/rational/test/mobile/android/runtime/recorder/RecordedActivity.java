/*
 * Wraps an activity's life cycle with ActivityRecorderMonitor calls: onCreate calls it both before
 * and after its own code, and the other life-cycle methods call it after super. Its screen is a
 * field, a button that copies the field into a label, and that label.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An application's activity as the instrumentation weaves it: each life-cycle method calls the
 * recorder's monitor around its own code. Its screen: a field, a button that copies the field
 * into a label.
 */
public class RecordedActivity extends Activity {

	/**
	 * Built together with the activity, so it exists before the first life-cycle call.
	 */
	private final ActivityRecorderMonitor monitor = new ActivityRecorderMonitor(this);
	EditText field;
	Button button;
	TextView label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the monitor sees the creation before any of the
		// activity's own setup.
		monitor.onCreateIncoming(savedInstanceState);
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		field = new EditText(this);
		button = new Button(this);
		button.setText("OK");
		label = new TextView(this);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				label.setText(field.getText());
			}
		});
		layout.addView(field);
		layout.addView(button);
		layout.addView(label);
		setContentView(layout);
		// Called after setContentView, when the field, button and label are in place.
		monitor.onCreateReturning(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		monitor.onStartReturning();
	}

	@Override
	protected void onResume() {
		super.onResume();
		monitor.onResumeReturning();
	}

	@Override
	protected void onPause() {
		super.onPause();
		monitor.onPauseReturning();
	}

	@Override
	protected void onStop() {
		super.onStop();
		monitor.onStopReturning();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		monitor.onDestroyReturning();
	}
}
