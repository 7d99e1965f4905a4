package com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.NodeFacade;
import com.ibm.rational.test.lt.execution.results.view.RPTStatTreeViewer;
import com.ibm.rational.test.lt.execution.results.view.countertree.TreeObject;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;
import com.ibm.rpa.statistical.ModelFacadeException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.models.hierarchy.TRCAgent;

/**
 * The content of a graphic's add-counters tree, on the run of the graphic's base data spec: the
 * descriptors at the tree's counter paths on the target node, for each of its agents (under a node
 * of the agent when agents are shown), and below each descriptor its children. A tree that finds
 * none holds one node of nothing. (The default scope of the tree's data sets is the caller's.)
 */
public class AddCountersTreeContentProvider {
	private final String targetNodeName;
	private final boolean showAgents;
	private final String[] agentID;
	private RPTStatTreeViewer viewer;

	public AddCountersTreeContentProvider(String targetNodeName, boolean showAgents, String[] agentID, int defaultScope) {
		this.targetNodeName = targetNodeName;
		this.showAgents = showAgents;
		this.agentID = agentID;
	}

	/** The tree (and its graphic) whose content this is. */
	public void inputChanged(RPTStatTreeViewer viewer, Object oldInput, Object newInput) {
		this.viewer = viewer;
	}

	/** The top nodes of the graphic's tree. */
	public Object[] getElements(Object graphic) {
		List<TreeObject> elements = new ArrayList<TreeObject>();
		RPTDataWidget widget = (RPTDataWidget) graphic;
		NodeFacade node = widget.getBaseSpec() == null ? null : widget.getBaseSpec().getFacade().getNodeFacadeByName(targetNodeName, 0, false);
		if (node != null) {
			for (AgentProxyFacade agent : node.getAgentProxyFacadesForAgentID(agentID, 0)) {
				if (showAgents)
					elements.add(createTreeObject(agent.getAgentProxy().getAgent(), null));
				else
					elements.addAll(descriptorsAtBasePaths(agent.getAgentID(), null));
			}
		}
		if (elements.isEmpty())
			elements.add(new TreeObject(null, null, viewer, null));
		return elements.toArray();
	}

	/** The children of a node: an agent's descriptors at the tree's counter paths, a descriptor's children. */
	public TreeObject[] getChildren(AddCountersTreeObject parent) {
		List<TreeObject> children = new ArrayList<TreeObject>();
		EObject eObject = parent.getEObject();
		if (eObject instanceof SDDescriptor) {
			for (SDDescriptor child : ((SDDescriptor) eObject).getChildren())
				children.add(createTreeObject(child, parent));
		} else if (eObject instanceof TRCAgent) {
			children.addAll(descriptorsAtBasePaths(((TRCAgent) eObject).getName(), parent));
		}
		return children.toArray(new TreeObject[children.size()]);
	}

	private List<TreeObject> descriptorsAtBasePaths(String agent, TreeObject parent) {
		IStatModelFacadeInternal facade = viewer.getGraphic().getBaseSpec().getFacade();
		List<TreeObject> found = new ArrayList<TreeObject>();
		for (ResultsList<String> basePath : viewer.getBasePaths()) {
			try {
				for (SDDescriptor descriptor : facade.getDescriptors(targetNodeName, agent, basePath, 0))
					found.add(createTreeObject(descriptor, parent));
			} catch (ModelFacadeException e) {
				// the target node isn't in the run: it has no counters
			}
		}
		return found;
	}

	/** The node of the model object, which the tree maps it to. */
	private AddCountersTreeObject createTreeObject(EObject eObject, TreeObject parent) {
		EList<EObject> contained = new BasicEList<EObject>();
		contained.add(eObject);
		AddCountersTreeObject treeObject = newTreeObject(contained, parent);
		viewer.mapEObject(eObject, treeObject);
		return treeObject;
	}

	/** A node holding the objects. */
	protected AddCountersTreeObject newTreeObject(EList<EObject> contained, TreeObject parent) {
		return new AddCountersTreeObject(contained, viewer, parent);
	}

	protected RPTStatTreeViewer getViewer() {
		return viewer;
	}
}
