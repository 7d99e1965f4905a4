/*
 * Lists a sync point host's sync points as its children. Any parent that is not a CBSyncPointHost
 * falls back to the inherited child lookup.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;

import java.util.List;

public class ScenarioSyncPointContentProvider extends AbstractScenarioElementContentProvider {

	@Override
    public List<? extends CBActionElement> getChildrenAsList(Object parentElement) {
		if (parentElement instanceof CBSyncPointHost) {
			CBSyncPointHost host = (CBSyncPointHost) parentElement;
			return host.getSyncPoints();
		}
		return super.getChildrenAsList(parentElement);
	}

}
