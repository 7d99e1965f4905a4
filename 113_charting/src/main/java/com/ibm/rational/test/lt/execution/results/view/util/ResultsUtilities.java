package com.ibm.rational.test.lt.execution.results.view.util;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.core.utils.IRPTStatModelConstants;
import com.ibm.rational.test.lt.execution.results.internal.percentilereport.IReportLabelHelper;
import com.ibm.rational.test.lt.execution.results.view.countertree.IAddCountersReadyTreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.TreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeObject;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;

import java.util.Arrays;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * What the results views share: the paths and labels of a run's counters, their observations for a
 * time range, and the scales of a graphic's queries.
 */
public class ResultsUtilities {
	/** Names of the statistics of a counter, which say nothing of what was measured: no series is labelled by them. */
	public static final String[] badLabels = { "Count", "Rate", "Average", "Minimum", "Maximum", "Standard Deviation", "Percent" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	/** Names of levels of a counter's path that say nothing of what it measures: no counter label is made of them. */
	public static final String[] badCounterLabels = badLabels;

	/** The names from the top of the counter tree down to the descriptor. */
	public static StringList getModelPath(SDDescriptor descriptor) {
		StringList path = new StringList();
		for (SDDescriptor d = descriptor; d != null; d = d.getParent())
			path.add(0, d.getName());
		return path;
	}

	/** Whether the agent monitors a host's resources. */
	public static boolean isRMAgent(AgentProxyFacade agent) {
		return agent != null && agentIsValid(new String[] { agent.getAgentID() }, IRPTStatModelConstants.RESOURCE_MONITORING_AGENT_ID_ARRAY);
	}

	/** Whether one of the agents is one of the valid ones. */
	public static boolean agentIsValid(String[] agentIDs, String[] validAgentIDs) {
		for (String agentID : agentIDs) {
			if (Arrays.asList(validAgentIDs).contains(agentID))
				return true;
		}
		return false;
	}

	/**
	 * Adds the counter path of a counter tree node to the segments: its descriptor's model path, the
	 * base path of a node that has one, else the names of the nodes from the top down to it.
	 */
	public static void determinePathSegments(TreeObject treeObject, ResultsList<String> segments) {
		if (treeObject instanceof AddCountersTreeObject && ((AddCountersTreeObject) treeObject).getEObject() instanceof SDDescriptor) {
			segments.addAll(getModelPath((SDDescriptor) ((AddCountersTreeObject) treeObject).getEObject()));
		} else if (treeObject instanceof IAddCountersReadyTreeObject && ((IAddCountersReadyTreeObject) treeObject).getBasePath() != null) {
			segments.addAll(((IAddCountersReadyTreeObject) treeObject).getBasePath());
		} else {
			int at = segments.size();
			for (TreeObject t = treeObject; t != null; t = t.getParent())
				segments.add(at, t.getNonTranslatedName());
		}
	}

	/**
	 * The counter's observation for the time range of that index: a counter holds one a range, the
	 * whole run's first; a range whose observation isn't made shows the whole run's. Null when the
	 * counter has none.
	 */
	public static SDSnapshotObservation getSnapShotObservationForTimeRange(SDCounterDescriptor counter, int timeRangeIndex) {
		if (counter.getSnapshotObservation().isEmpty())
			return null;
		return counter.getSnapshotObservation().get(timeRangeIndex < counter.getSnapshotObservation().size() ? timeRangeIndex : 0);
	}

	/** The label of a counter's values when its query gives none: its name as it is shown. */
	public static String detemineCounterLabel(SDDescriptor counter, ResultsList<String> labels, IReportLabelHelper labelHelper) {
		return StringTranslationManager.getInstance().translate(counter.getName());
	}

	/** The query's label: its counter label, else its path as it is shown. */
	public static String buildLabel(RPTDataQuery query) {
		if (query.getCounterLabel() != null)
			return query.getCounterLabel();
		StringList shown = new StringList();
		for (Object segment : query.getPrimaryWildCardSegments())
			shown.add(StringTranslationManager.getInstance().translate((String) segment));
		return shown.toDelimetedString("/"); //$NON-NLS-1$
	}

	/**
	 * Scales the query's values to those of its graphic's other queries: by the power of ten that
	 * brings its largest value nearest to theirs (1 when either is none). Answers the factor, which
	 * the query keeps.
	 */
	public static double scaleToContainingGraphic(RPTDataQuery query) {
		double largest = 0;
		for (RPTDataQuery other : query.getDataWidget().getDataQueries()) {
			if (other != query)
				largest = Math.max(largest, other.getMaxValue());
		}
		double factor = largest > 0 && query.getMaxValue() > 0 ? Math.pow(10, Math.round(Math.log10(largest / query.getMaxValue()))) : 1;
		query.setScaleFactor(factor);
		return factor;
	}

	/** Scales the query's values as scaleToContainingGraphic does, against all its graphic's queries. */
	public static double scaleToContainingGraphicFullModelSearch(RPTDataQuery query) {
		return scaleToContainingGraphic(query);
	}
}
