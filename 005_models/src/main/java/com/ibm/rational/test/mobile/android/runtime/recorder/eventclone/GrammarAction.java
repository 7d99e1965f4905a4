package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.util.Hashtable;

/** An action of the grammar: its id and its parameters by name. */
public class GrammarAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	public String id;
	public Hashtable<String, ActionParameter> parameters;
	/** Recorded through a listener of the application rather than from the event stream. */
	public boolean isListen;

	public GrammarAction(String id, int hierarchyIndex) {
		super(hierarchyIndex);
		this.id = id;
	}

	public GrammarAction(String id, int hierarchyIndex, long timestamp, long endTime) {
		super(hierarchyIndex, timestamp, endTime);
		this.id = id;
	}
}
