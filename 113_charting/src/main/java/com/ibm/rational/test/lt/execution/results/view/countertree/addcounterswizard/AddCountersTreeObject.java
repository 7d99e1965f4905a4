package com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.RPTStatTreeViewer;
import com.ibm.rational.test.lt.execution.results.view.countertree.TreeObject;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.models.hierarchy.TRCAgent;

/**
 * A node of the add-counters tree: a run's agent or descriptor (the first of the objects that it
 * holds), whose children its tree's content provider gives, and the data set that adding it makes.
 */
public class AddCountersTreeObject extends TreeObject {
	/** The data set that adding the node makes, once made. */
	protected RPTDataQuery dataSet;

	public AddCountersTreeObject(EList eObjects, RPTStatTreeViewer viewer, TreeObject parent) {
		super(name((EObject) eObjects.get(0)), eObjects, viewer, parent);
	}

	private static String name(EObject eObject) {
		return eObject instanceof TRCAgent ? ((TRCAgent) eObject).getName() : ((SDDescriptor) eObject).getName();
	}

	/** The agent or descriptor that the node stands for. */
	public EObject getEObject() {
		return (EObject) ((EList<?>) getContainedObject()).get(0);
	}

	/** The counter path of the node's descriptor; none for an agent. */
	public StringList getModelPath() {
		return getEObject() instanceof SDDescriptor ? ResultsUtilities.getModelPath((SDDescriptor) getEObject()) : new StringList();
	}

	@Override
	public TreeObject[] getChildren() {
		return getTreeViewer().getTreeContentProvider().getChildren(this);
	}

	@Override
	public String getImageBundleRelativePath() {
		if (getEObject() instanceof TRCAgent)
			return "icons/obj16/agent_obj.gif"; //$NON-NLS-1$
		return getEObject() instanceof SDCounterDescriptor ? "icons/obj16/perf_counter.gif" : super.getImageBundleRelativePath(); //$NON-NLS-1$
	}
}
