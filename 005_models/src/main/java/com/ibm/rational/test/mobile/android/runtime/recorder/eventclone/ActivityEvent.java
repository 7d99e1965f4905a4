package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

/** The events of an activity's life that the recorder records. */
public enum ActivityEvent {
	Create, Start, Resume, Pause, Stop, Destroy, ConfigurationChanged, StartForResult, Result
}
