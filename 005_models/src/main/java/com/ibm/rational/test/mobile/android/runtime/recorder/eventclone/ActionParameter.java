package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.io.Serializable;

/** A parameter of a recorded action: its grammar type and its value. */
public class ActionParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type;
	public Object value;

	public ActionParameter(String type, Object value) {
		this.type = type;
		this.value = value;
	}
}
