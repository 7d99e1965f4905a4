package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.view.countertree.TreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeContentProvider;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The content of a chart's add-counters tree on the server: its nodes take their data sets from
 * the chart's own (AddCountersTreeObjectJSON).
 */
public class AddCountersTreeContentProviderJSON extends AddCountersTreeContentProvider {

	public AddCountersTreeContentProviderJSON(String targetNodeName, boolean showAgents, String[] agentID, int defaultScope) {
		super(targetNodeName, showAgents, agentID, defaultScope);
	}

	@Override
	protected AddCountersTreeObject newTreeObject(EList<EObject> contained, TreeObject parent) {
		return new AddCountersTreeObjectJSON(contained, getViewer(), parent);
	}
}
