/*
 * Caches wizard nodes by id so that repeated lookups return the same node, with its sub-wizard
 * state, instead of building new ones. Client nodes are keyed by client id. Recorder and
 * recorder-client nodes are grouped in lists keyed by wizard id and then matched through each
 * node's matches method. Every node is created with the workbench and selection passed to the
 * constructor, and dispose releases each cached node in all three maps.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.ui.IWorkbench;

public class RecordingWizardNodesContainer {

	private final IWorkbench workbench;
	private final IStructuredSelection selection;
	/**
	 * One node per client id, created on first request.
	 */
	private Map<String, ExtensionClientWizardNode> clientWizardNodes;
	private Map<String, List<ExtensionRecordersWizardNode>> recordersWizardNodes ;
	private Map<String, List<ExtensionRecorderClientWizardNode>> recorderClientWizardNodes ;

	public RecordingWizardNodesContainer(IWorkbench workbench, IStructuredSelection selection) {
		this.clientWizardNodes = new HashMap<String, ExtensionClientWizardNode>();
		this.recordersWizardNodes = new HashMap<String, List<ExtensionRecordersWizardNode>>();
		this.recorderClientWizardNodes = new HashMap<String, List<ExtensionRecorderClientWizardNode>>();
		this.workbench = workbench;
		this.selection = selection;
	}

	public ExtensionClientWizardNode getClientWizardNode(String clientId) {
		ExtensionClientWizardNode ret = this.clientWizardNodes.get(clientId);
		if (ret == null) {
			ret = new ExtensionClientWizardNode(clientId, workbench, selection);
			this.clientWizardNodes.put(clientId, ret);
		}
		return ret;
	}

	public ExtensionRecorderClientWizardNode getRecorderClientWizardNode(String clientId, String recorderId, String wizardId) {
		// Calling it twice with ("c1", "r1", "w") returns the same node; then ("c2", "r1", "w")
		// finds no match in the list for "w", so a new node is appended to it.
		List<ExtensionRecorderClientWizardNode> list = recorderClientWizardNodes.get(wizardId);
		if (list == null) {
			list = new ArrayList<ExtensionRecorderClientWizardNode>();
			recorderClientWizardNodes.put(wizardId, list);
		}
		for (ExtensionRecorderClientWizardNode node : list) {
			if (node.matches(clientId, recorderId)) {
				return node;
			}
		}
		ExtensionRecorderClientWizardNode ret = new ExtensionRecorderClientWizardNode(clientId, recorderId, wizardId, workbench, selection);
		list.add(ret);
		return ret;
	}

	public ExtensionRecordersWizardNode getRecordersWizardNode(String recorderId, String wizardId) {
		// Same lookup-or-create scheme, matched by recorder id alone within the list for the
		// wizard id.
		List<ExtensionRecordersWizardNode> list = recordersWizardNodes.get(wizardId);
		if (list == null) {
			list = new ArrayList<ExtensionRecordersWizardNode>();
			recordersWizardNodes.put(wizardId, list);
		}
		for (ExtensionRecordersWizardNode node : list) {
			if (node.matches(recorderId)) {
				return node;
			}
		}
		ExtensionRecordersWizardNode ret = new ExtensionRecordersWizardNode(recorderId, wizardId, workbench, selection);
		list.add(ret);
		return ret;
	}

	/**
	 * Each map is walked in turn, disposing every client, recorders and recorder-client node it
	 * holds.
	 */
	public void dispose() {
		for (IWizardNode node : this.clientWizardNodes.values()) {
			node.dispose();
		}
		for (List<ExtensionRecordersWizardNode> nodes : this.recordersWizardNodes.values()) {
			for (IWizardNode node : nodes) {
				node.dispose();
			}
		}
		for (List<ExtensionRecorderClientWizardNode> nodes : this.recorderClientWizardNodes.values()) {
			for (IWizardNode node : nodes) {
				node.dispose();
			}
		}
	}
}
