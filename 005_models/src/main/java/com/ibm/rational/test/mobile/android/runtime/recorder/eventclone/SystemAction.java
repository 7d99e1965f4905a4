package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

/** An action of the system (back, menu, rotation ...), on no view. */
public class SystemAction extends GrammarAction {

	private static final long serialVersionUID = 1L;

	public SystemAction(String id, int hierarchyIndex) {
		super(id, hierarchyIndex);
	}
}
