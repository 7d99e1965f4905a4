package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.content.Intent;

import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * What the activity monitors record of the activities' life: their events, their starts for a
 * result and those results, and comments. It keeps the activities that are alive, so that an
 * event of one that isn't (a monitor of a destroyed activity) is not recorded.
 */
public final class RecorderLog {

	private static final List<Activity> contexts = new ArrayList<Activity>();

	private RecorderLog() {
	}

	public static void pushContext(Activity activity) {
		if (!contexts.contains(activity))
			contexts.add(activity);
	}

	public static void popContext(Activity activity) {
		contexts.remove(activity);
	}

	private static ActionRecorder recorder(Activity activity) {
		return contexts.contains(activity) ? ActionRecorder.instance() : null;
	}

	public static void recordActivityLifecycleEvent(Activity activity, ActivityEvent event, boolean recordHierarchy) {
		ActionRecorder recorder = recorder(activity);
		if (recorder != null)
			recorder.activityEvent(activity, event, recordHierarchy);
	}

	public static void recordStartActivityForResult(Activity activity, Intent intent, int requestCode) {
		ActionRecorder recorder = recorder(activity);
		if (recorder != null)
			recorder.activityEvent(activity, ActivityEvent.StartForResult, requestCode, 0, intent, activity.getClass().getName());
	}

	public static void recordOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		ActionRecorder recorder = recorder(activity);
		if (recorder != null)
			recorder.activityEvent(activity, ActivityEvent.Result, requestCode, resultCode, data, activity.getClass().getName());
	}

	public static void recordComment(String code, String param) {
		ActionRecorder recorder = ActionRecorder.instance();
		if (recorder != null)
			recorder.addComment(code, param);
	}
}
