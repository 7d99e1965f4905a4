/*
 * Sync point action handler for the scenario editor: after a successful base removal it also
 * removes from the editor every test component found under the removed elements.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.providers.SyncPointActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioElementActionHandler;

import java.util.ArrayList;
import java.util.List;

public class ScenarioSyncPointActionHandler extends SyncPointActionHandler {

	@Override
	public boolean doRemove(List<CBActionElement> ssel) {
		// Copied before the base removal so the component scan afterwards still sees the original
		// selection.
		List<CBActionElement> list = new ArrayList<CBActionElement>(ssel);
		if (super.doRemove(ssel)) {				
			AbstractScenarioElementActionHandler.removeTestComponentFromScenario((AbstractScenarioEditor)getTestEditor(),list.iterator());
		  	return true;
		}
		return false;
	}
}
