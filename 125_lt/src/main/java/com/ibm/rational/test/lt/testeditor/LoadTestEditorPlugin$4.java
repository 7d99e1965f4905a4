/*
 * Builds a plugin action group with comment, loop, if, then/else and transaction actions, added in
 * that order. These are the first group's actions without the datapool action, and no ids are
 * written to static fields.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewCommentAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewIfAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewLoopAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewThenElseAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewTransactionAction;

class LoadTestEditorPlugin$4 extends LoadTestEditorPlugin.LtActionGroup {
	private final LoadTestEditorPlugin plugin;
	
	LoadTestEditorPlugin$4(LoadTestEditorPlugin doe, String str) {
		doe.super(str);
		this.plugin = doe;
	}

	/**
	 * Each call creates new action instances, so the static id fields set by the first group keep
	 * the ids of that group's own actions.
	 */
	void init() {
		NewModelElementAction namaa = new NewCommentAction();
		addAction(namaa);
		
		NewModelElementAction nlaa = new NewLoopAction();
		addAction(nlaa);
		
		NewModelElementAction nifaa = new NewIfAction();
		addAction(nifaa);
		
		NewModelElementAction neaa = new NewThenElseAction();
		addAction(neaa);
		
		NewModelElementAction nta = new NewTransactionAction();
		addAction(nta);
	}
}
