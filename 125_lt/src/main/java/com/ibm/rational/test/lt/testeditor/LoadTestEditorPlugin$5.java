/*
 * Builds a plugin action group with a single custom-code action. It matches the second group,
 * except that the action's id is not stored in ms_CUSTOM_CODE.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewCustomCodeAction;

class LoadTestEditorPlugin$5 extends LoadTestEditorPlugin.LtActionGroup {
	private final LoadTestEditorPlugin plugin;
	
	LoadTestEditorPlugin$5(LoadTestEditorPlugin doe, String str) {
		doe.super(str);
		this.plugin = doe;
	}

	void init() {
		NewModelElementAction cca = new NewCustomCodeAction();
		addAction(cca);

	}
}
