/*
 * Builds a plugin action group that holds one content verification point action. Unlike the first
 * two groups, it stores no id for the action on LoadTestEditorPlugin.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewContentVpAction;

class LoadTestEditorPlugin$3 extends LoadTestEditorPlugin.LtActionGroup {
	private final LoadTestEditorPlugin plugin;

	LoadTestEditorPlugin$3(LoadTestEditorPlugin doe, String str) {
		doe.super(str);
		this.plugin = doe;
	}

	void init() {
		NewModelElementAction vpa = new NewContentVpAction();											
		addAction(vpa);		
	}
}
