package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.util.Hashtable;
import java.util.Set;

/** An activity started for a result: the intent that starts it. */
public class ActivityForResult extends ActivityLife {

	private static final long serialVersionUID = 1L;

	public int requestCode;
	public String action;
	public String data;
	public Set<String> categories;
	public String type;
	public String component;
	public Hashtable<String, Object> extras = new Hashtable<String, Object>();
	public int flags;
}
