package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

/**
 * Adds a datapool to a test by delegating to the editor's addDatapool, and a test is the only
 * valid parent.
 */
public class DatapoolActionHandler extends ExtActionHandler {

	public DatapoolActionHandler() {
		super();
	}

	public boolean isValidParent(CBActionElement ele) {
		return ele instanceof LTTest;
	}

	public CBActionElement createNew(CBActionElement theParent) {
		return addDatapool();
	}

	/**
	 * The editor returns an array or null. With null, the result is null and no status message is
	 * shown. Otherwise the first datapool is returned after the status line reports its creation.
	 */
	public Datapool addDatapool() {
		Datapool newObject = null;

		LoadTestEditor editor = (LoadTestEditor) getTestEditor();
		Datapool[] newDatapool = editor.addDatapool();

		if (newDatapool != null) {
			newObject = newDatapool[0];
			editor.setStatusLineMessage(LoadTestEditorPlugin
					.getResourceString("StatusLine.Datapool.Created"), //$NON-NLS-1$
					false);
		}

		return newObject;
	}
}
