/*
 * Builds an action group on a LoadTestEditorPlugin instance that registers six new-element actions
 * in this order: datapool, comment, loop, if, then/else and transaction. It also copies each
 * action's id into a static field of LoadTestEditorPlugin.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.AddDatapoolAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewCommentAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewIfAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewLoopAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewThenElseAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.NewTransactionAction;

class LoadTestEditorPlugin$1 extends LoadTestEditorPlugin.LtActionGroup {
	private final LoadTestEditorPlugin plugin;
	
	LoadTestEditorPlugin$1(LoadTestEditorPlugin doe, String str) {
		// LtActionGroup is an inner class of LoadTestEditorPlugin, so its constructor has to be
		// called on the enclosing instance doe, passing str as the group name.
		doe.super(str);
		this.plugin = doe;
		
	}

	void init() {
		NewModelElementAction amaa = new AddDatapoolAction();
		// The id fields are static, so each call to init overwrites them for all plugin instances
		// with the ids of the actions it just created.
		LoadTestEditorPlugin.ms_DATAPOOL_ID = amaa.getId();
		addAction(amaa);
		
		NewModelElementAction namaa = new NewCommentAction();
		addAction(namaa);
		LoadTestEditorPlugin.ms_COMMENT_ID = namaa.getId();
		
		NewModelElementAction nlaa = new NewLoopAction();
		LoadTestEditorPlugin.ms_LOOP_ID = nlaa.getId();
		addAction(nlaa);
		
		NewModelElementAction nifaa = new NewIfAction();
		addAction(nifaa);
		LoadTestEditorPlugin.ms_IF_ID = nifaa.getId();
		
		NewModelElementAction neaa = new NewThenElseAction();
		addAction(neaa);
		LoadTestEditorPlugin.ms_ELSE_ID = neaa.getId();
		
		NewModelElementAction nta = new NewTransactionAction();
		addAction(nta);
		LoadTestEditorPlugin.ms_TRANSACTION_ID = nta.getId();
	}
}
