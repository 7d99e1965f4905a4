package com.ibm.rational.test.lt.execution.results.view;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeContentProvider;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeObject;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.TRCAgent;

/**
 * The counter tree of a graphic, from which counters are added to it: its content provider, the
 * counter paths it starts at, the graphic's data sets, and whether a node's counters are selected
 * (0: no, 1: yes, 2: some below it).
 */
public interface RPTStatTreeViewer {
	RPTDataWidget getGraphic();

	AddCountersTreeContentProvider getTreeContentProvider();

	/** The counter paths that the tree starts at. */
	ResultsList<String>[] getBasePaths();

	/** Maps a model object to the tree's node of it. */
	void mapEObject(EObject eObject, AddCountersTreeObject treeObject);

	/** The graphic's data set of the counter path ("/" between its levels), null when it has none. */
	RPTDataQuery getPreDefinedDataSet(String path);

	int getSelectionState(StringList modelPath);

	int getSelectionState(TRCAgent agent, AddCountersTreeObject treeObject);
}
