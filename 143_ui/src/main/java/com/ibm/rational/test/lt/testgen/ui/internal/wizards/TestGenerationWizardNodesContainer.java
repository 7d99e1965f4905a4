/*
 * Lazily creates and caches one ExtensionTestGeneratorWizardNode per test generator id, each built
 * with the workbench, selection and context given at construction. Repeated lookups with the same
 * id return the same node instance, and dispose disposes every node created so far.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.testgen.ui.wizards.ITestGenerationWizardContext;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.ui.IWorkbench;

public class TestGenerationWizardNodesContainer {
	private final IWorkbench workbench;
	private final IStructuredSelection selection;
	private final ITestGenerationWizardContext context;
	
	/**
	 * Keyed by test generator id; filled only by getTestGeneratorWizardNode, so it holds exactly
	 * the ids requested so far.
	 */
	private Map<String, ExtensionTestGeneratorWizardNode> generatorWizardNodes = new HashMap<String, ExtensionTestGeneratorWizardNode>();
	
	
	public TestGenerationWizardNodesContainer(IWorkbench workbench,
			IStructuredSelection selection,
			ITestGenerationWizardContext context) {
		this.workbench = workbench;
		this.selection = selection;
		this.context = context;
	}
	
	public ExtensionTestGeneratorWizardNode getTestGeneratorWizardNode(String testgenId) {
		ExtensionTestGeneratorWizardNode ret = generatorWizardNodes.get(testgenId);
		// First request for an id builds the node; later requests, for example two calls with the
		// same id, get the instance stored here.
		if (ret == null) {
			ret = new ExtensionTestGeneratorWizardNode(testgenId, workbench, selection, context);
			generatorWizardNodes.put(testgenId, ret);
		}
		return ret;
	}

	public void dispose() {
		// The map is left as is, so a lookup after this call returns the same, now disposed, node.
		for (IWizardNode node : generatorWizardNodes.values())
			node.dispose();
	}


}
