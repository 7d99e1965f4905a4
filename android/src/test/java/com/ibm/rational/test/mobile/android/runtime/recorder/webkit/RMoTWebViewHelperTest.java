/*
 * Launches WebRecordedActivity for recording and feeds two console messages to its web view's
 * chrome client: a plain one, and one that starts with RMOTRECORDER and carries a JSON event. It
 * then reads the serialized actions stored after stop and checks that only the plain message
 * reached the application's console list, and that the event became one WebkitAction with its
 * fields and a capture index.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.ibm.rational.test.mobile.android.runtime.recorder.StorageEngine;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.WebkitAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WebKit recorder on a web view of an activity launched for recording: an event that the
 * page's recorder script reports on the console is stored as a web action; the page's other
 * messages still reach the application's chrome client.
 */
@RunWith(RobolectricTestRunner.class)
public class RMoTWebViewHelperTest {

	@Test
	public void recordsTheEventsThatThePageReports() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebRecordedActivity.class)
				.putExtra("rmot_kind_of_launch", "recording");
		ActivityController<WebRecordedActivity> controller = Robolectric.buildActivity(WebRecordedActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		WebRecordedActivity activity = controller.get();

		// The client now set on the web view. Calling it directly stands in for the page's console
		// output.
		WebChromeClient client = activity.webView.getWebChromeClient();
		client.onConsoleMessage(new ConsoleMessage("hello", "page.html", 1, ConsoleMessage.MessageLevel.LOG));
		// The RMOTRECORDER prefix followed by a JSON object with the event name, tag, path,
		// parameters, hierarchy and size, which the assertions below read back.
		client.onConsoleMessage(new ConsoleMessage("RMOTRECORDER{\"eventName\":\"onclick\",\"tagName\":\"button\","
				+ "\"path\":\"/html/body/button\",\"parameters\":{\"text\":\"Buy\"},\"hierarchy\":\"{}\",\"width\":100,\"height\":50}",
				"page.html", 2, ConsoleMessage.MessageLevel.LOG));
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop();

		// Only the plain message reached the application's own client; the recorder's message did
		// not.
		assertEquals(Arrays.asList("hello"), activity.console);
		List<WebkitAction> actions = new ArrayList<>();
		File folder = new File(StorageEngine.instance(activity).getFolder(), "action");
		// Only .dat files are read, and only WebkitAction objects are kept, so other stored
		// actions do not change the count.
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".dat"));
		assertNotNull(files);
		for (File file : files)
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				Object action = in.readObject();
				if (action instanceof WebkitAction)
					actions.add((WebkitAction) action);
			}
		assertEquals(1, actions.size());
		WebkitAction click = actions.get(0);
		assertEquals("onclick", click.eventName);
		assertEquals("button", click.tagName);
		assertEquals("/html/body/button", click.path);
		assertEquals("Buy", click.parameters.get("text").value);
		// A positive index means a capture of the page was stored for the event.
		assertTrue("the page's capture", click.hierarchyIndex > 0);
	}
}
