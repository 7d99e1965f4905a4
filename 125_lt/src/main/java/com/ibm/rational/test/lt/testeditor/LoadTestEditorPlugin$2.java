/*
 * Builds a plugin action group that holds a single custom-code action. It also stores that
 * action's id in LoadTestEditorPlugin's static ms_CUSTOM_CODE field, where a later call overwrites
 * it.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewCustomCodeAction;

class LoadTestEditorPlugin$2 extends LoadTestEditorPlugin.LtActionGroup {
	private final LoadTestEditorPlugin plugin;
	
	LoadTestEditorPlugin$2(LoadTestEditorPlugin doe, String str) {
		doe.super(str);
		this.plugin = doe;
	}

	void init() {
		NewModelElementAction cca = new NewCustomCodeAction();
		LoadTestEditorPlugin.ms_CUSTOM_CODE = cca.getId();
		addAction(cca);

	}
}
