package com.ibm.rational.test.mobile.android.runtime.recorder.webkit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * An application's activity that shows a web page, as the instrumentation weaves it: the
 * recorder's monitor around its life cycle, and its web view creating the recorder's helper. The
 * application's own chrome client keeps the console's messages.
 */
public class WebRecordedActivity extends Activity {

	private final ActivityRecorderMonitor monitor = new ActivityRecorderMonitor(this);
	WebView webView;
	final List<String> console = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		monitor.onCreateIncoming(savedInstanceState);
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				console.add(consoleMessage.message());
				return true;
			}
		});
		new RMoTWebViewHelper(webView);
		setContentView(webView);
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
	protected void onStop() {
		super.onStop();
		monitor.onStopReturning();
	}
}
