/*
 * Backs the counter tree for one chart widget: it builds a JSON tree content provider over the
 * widget, keeps a map from model objects to tree objects, and tells whether a counter path is
 * already charted. Selection state comes from the preselected counters, the slash-joined paths of
 * the widget's queries whose base spec shares the widget's facade, computed once on first use.
 * Lookup of a query by path uses a similar lazily built map over all the widget's queries. Neither
 * cache is rebuilt, so queries added to the widget later are not seen by either.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.RPTStatTreeViewer;
import com.ibm.rational.test.lt.execution.results.view.countertree.TreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeContentProvider;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersWizard;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.jface.viewers.IContentProvider;

public class RPTStatTreeService implements RPTStatTreeViewer {
	private RPTDataWidget graphic;
	Map<String, RPTDataQuery> queryMap = null;
	/**
	 * Synchronized so single puts and gets from different threads are serialized; initial capacity
	 * is 1.
	 */
	Map<Object, TreeObject> treeElementMap = Collections.synchronizedMap(new HashMap<Object, TreeObject>(1));
	private StringList[] basePaths;

	private AddCountersTreeContentProviderJSON addCountersTreeContentProviderJSON;
	private ResultsList preselectedCounters;
	private HashMap<String, RPTDataQuery> dataSetMap;

	public RPTStatTreeService(RPTDataWidget graphic, String targetNodeName,
			boolean showScope, int defaultScope, boolean showAgents,
			String[] agentID, StringList[] basePaths, AddCountersWizard.ScalingBehavior drawScaling) {
		this.graphic = graphic;
		this.basePaths = basePaths;
		this.addCountersTreeContentProviderJSON = new AddCountersTreeContentProviderJSON(
				targetNodeName, showAgents, agentID, defaultScope);
		// Passes this service as the viewer and the widget as the new input, so the provider is
		// bound to the widget before anyone asks it for tree content.
		addCountersTreeContentProviderJSON.inputChanged(this, null, graphic);
	
	}

	public Map<Object, TreeObject> getTreeElementMap() {
		return treeElementMap;
	}

	public TreeObject getTreeObjectFor(Object key) {
		return treeElementMap.get(key);
	}

	public void refreshTreeObject(TreeObject parent, boolean expandParent) {

	}

	public IContentProvider getContentProvider() {
		return null;
	}

	public void remove(Object child) {

	}

	/**
	 * The raw Map cast lets an AddCountersTreeObject be stored against an EObject key in the map
	 * typed for TreeObject values.
	 */
	public void mapEObject(EObject eObject, AddCountersTreeObject treeObject) {
		((Map) getTreeElementMap()).put(eObject, treeObject);

	}

	public ResultsList<String>[] getBasePaths() {
		return basePaths;
	}

	public boolean isDisposed() {

		return false;
	}

	public RPTDataWidget getGraphic() {
		return graphic;
	}

	public RPTDataQuery getPreDefinedDataSet(String path) {

		return getQueryMap().get(path);
	}

	public Map<String, RPTDataQuery> getQueryMap() {
		// Built once over the widget's queries; if two queries have the same joined path, the
		// later one in the list wins.
		if (queryMap == null) {
			queryMap = new HashMap<String, RPTDataQuery>(1);
			for (RPTDataQuery query : graphic.getDataQueries()) {
				queryMap.put(
						new StringList(query.getPrimaryWildCardSegments())
								.toDelimetedString("/"), query);
			}
		}
		return queryMap;
	}

	public AddCountersTreeContentProvider getTreeContentProvider() {
		return addCountersTreeContentProviderJSON;
	}

	public int getSelectionState(StringList modelPath) {
		return getSelectionState(modelPath.toDelimetedString("/"));
	}

	public int getSelectionState(String modelPath) {
		// 0: not selected, 1: selected, 2: a descendant path is selected
		int ret = 0;
		if (getPreselectedCounters().contains(modelPath)) {
			ret = 1;
		} else {
			for (int i = 0; i < getPreselectedCounters().size(); i++) {
				String entry = (String) getPreselectedCounters().get(i);
				// The slash check makes "a/b" count as an ancestor of "a/b/c" but not of "a/bc".
				if (entry.startsWith(modelPath)
						&& entry.substring(modelPath.length()).startsWith("/")) {
					ret = 2;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns 1 or 2 for the first child found selected or with a selected descendant; otherwise
	 * returns the last child's 0, and 0 when there are no children.
	 */
	public int getSelectionState(TRCAgent agent, AddCountersTreeObject acto) {
		int selectionState = 0;
		acto.hasChildren();
		TreeObject[] treeObjects = acto.getChildren();
		TreeObject to;
		for (int i = 0; i < treeObjects.length; i++) {
			to = treeObjects[i];
			if ((Object) to instanceof AddCountersTreeObject) {
				selectionState = getSelectionState(((AddCountersTreeObject) (Object) to)
						.getModelPath());
			} else {
				StringList pathSegments = new StringList();
				// Children that are not AddCountersTreeObject have no model path of their own, so
				// one is derived from their place in the tree.
				ResultsUtilities.determinePathSegments(to, (ResultsList) pathSegments);
				selectionState = getSelectionState(pathSegments);
			}
			if (selectionState == 2
					|| selectionState == 1) {
				break;
			}

		}
		return selectionState;
	}

	public ResultsList getPreselectedCounters() {
		if (preselectedCounters == null) {
			preselectedCounters = new ResultsList();
			dataSetMap = new HashMap(1);
			RPTDataWidget g = (graphic != null) ? graphic : null;
			EList<RPTDataQuery> dataSets = (g != null) ? g.getDataQueries()
					: null;
			if (dataSets != null) {
				for (int i = 0; i < dataSets.size(); i++) {
					RPTDataQuery d = dataSets.get(i);
					// A query counts as preselected when both base specs are null, or both exist
					// and refer to the very same facade object (identity, not equals).
					if ((d.getBaseSpec() == null && graphic.getBaseSpec() == null)
							|| (d.getBaseSpec() != null && graphic.getBaseSpec() != null
									&& d.getBaseSpec().getFacade() == graphic
									.getBaseSpec().getFacade())) {
						String dPath = new StringList(
								d.getPrimaryWildCardSegments())
								.toDelimetedString("/");

						preselectedCounters.add(dPath);
						// dataSetMap is filled with the same keys as the preselected list, mapping
						// each path back to its query.
						dataSetMap.put(dPath, d);
					}
				}
			}
			return preselectedCounters;
		}
		return preselectedCounters;
	}
}
