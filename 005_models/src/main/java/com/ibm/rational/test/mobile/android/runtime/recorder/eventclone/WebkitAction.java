package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

/** An event of an HTML element of a web view: its tag, the event and the element's path. */
public class WebkitAction extends GrammarAction {

	private static final long serialVersionUID = 1L;

	public String tagName;
	public String eventName;
	public String path;

	public WebkitAction(String id, int hierarchyIndex) {
		super(id, hierarchyIndex);
	}
}
