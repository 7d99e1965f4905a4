/*
 * Add-counters tree object used for JSON output. Its static helper reports a tree node's selection
 * state by asking the node's tree viewer, using a model path, agent or base path lookup depending
 * on the node's type. createDataSet resolves a predefined data set from the viewer by model path.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.RPTStatTreeViewer;
import com.ibm.rational.test.lt.execution.results.view.countertree.DynamicCounterTreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.IAddCountersReadyTreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.TreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeObject;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.swt.widgets.TreeItem;

public class AddCountersTreeObjectJSON extends AddCountersTreeObject {

	RPTDataQuery dataset = null;
	
	public AddCountersTreeObjectJSON(EList eObjects, RPTStatTreeViewer viewer,
			TreeObject parent) {
		super(eObjects, viewer, parent);
	}
	
	/**
	 * Returns the cached inherited dataSet when it is set. Otherwise, for an SDDescriptor node, it
	 * looks up the viewer's predefined data set by the model path joined with "/" and caches the
	 * result, which may be null, so a null result is looked up again on the next call.
	 */
	public RPTDataQuery createDataSet(int initialScope){
		if (dataSet != null){
			return dataSet;
		}
		
		RPTStatTreeViewer treeViewer = getTreeViewer();
				
		StringList modelPath = (getEObject() instanceof SDDescriptor)?ResultsUtilities.getModelPath((SDDescriptor)getEObject()):null;

		dataSet = (modelPath != null) ? treeViewer.getPreDefinedDataSet(modelPath.toDelimetedString("/")) : null;
		
		if (dataSet != null){
			return dataSet;
		}
		
		return dataSet;
	}
	
	public static int getCheckedState(TreeObject object){
		// Starts at 0, which is what comes back when no branch supplies a state.
		int selectionState = 0;
		TreeItem parentTI = null;
		
		object.getParent();
		if (object instanceof AddCountersTreeObject){
			AddCountersTreeObject to = (AddCountersTreeObject)object;
			
			// A descriptor node is looked up by its model path, and an agent node by the agent
			// together with this tree object.
			if (to.getEObject() instanceof SDDescriptor){
				StringList modelPath = ResultsUtilities.getModelPath((SDDescriptor)to.getEObject());
				if ((parentTI == null) || (parentTI.getChecked())){						
					selectionState = to.getTreeViewer().getSelectionState(modelPath);
				}
			} else if (to.getEObject() instanceof TRCAgent){
				TRCAgent agent = (TRCAgent)to.getEObject();				
				selectionState = to.getTreeViewer().getSelectionState(agent,to);
			}
		} else if (object instanceof DynamicCounterTreeObject){
			DynamicCounterTreeObject dcto = (DynamicCounterTreeObject)object;
			StringList pathSegs = new StringList();
			ResultsUtilities.determinePathSegments(dcto, pathSegs);
			// Dynamic counter nodes are looked up by their base path, so they must also implement
			// IAddCountersReadyTreeObject or the cast fails.
			selectionState = dcto.getTreeViewer().getSelectionState(((IAddCountersReadyTreeObject)dcto).getBasePath());
		} else if (!(object instanceof AddCountersTreeObject)){
			TreeObject to = object;
			StringList pathSegs = null; 
			// A non-null base path is preferred; otherwise the segments are derived from the
			// node's position in the tree.
			if (to instanceof IAddCountersReadyTreeObject && (((IAddCountersReadyTreeObject)to).getBasePath() != null)) {
				pathSegs = ((IAddCountersReadyTreeObject)to).getBasePath();
			}
			else {
				pathSegs = new StringList();
				ResultsUtilities.determinePathSegments(to, pathSegs);
			}
			if ((parentTI == null) || (parentTI.getChecked())){						
				selectionState = to.getTreeViewer().getSelectionState(pathSegs);
			}
		}
		return selectionState;
	}
	
}
