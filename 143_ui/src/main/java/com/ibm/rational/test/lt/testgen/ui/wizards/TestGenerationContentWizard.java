package com.ibm.rational.test.lt.testgen.ui.wizards;

import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.recorder.ui.wizards.SubWizard;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.ui.internal.TestGenUiImages;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.ExtensionTestGeneratorWizardNode;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.TestGenerationWizardNodesContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

/**
 * The content of a test generation: the wizards of the chosen test generators (one node each, in
 * the order of their ids), whose pages follow each other. Once finished, it gives the
 * configurations of the generators and the packet converters that they need.
 */
public class TestGenerationContentWizard extends SubWizard {

	private TestGenerationWizardNodesContainer nodes;
	private List<String> testGeneratorIds = Collections.emptyList();

	public void init(IWorkbench workbench, IStructuredSelection selection, ITestGenerationWizardContext context) {
		this.nodes = new TestGenerationWizardNodesContainer(workbench, selection, context);
	}

	/** Sets the test generators whose wizards this wizard shows, in that order. */
	public void setTestGeneratorIds(List<String> testGeneratorIds) {
		this.testGeneratorIds = testGeneratorIds;
	}

	protected ImageDescriptor getDefaultPageImageDescriptor() {
		return TestGenUiImages.GetImageDescriptor(POOL.WIZBAN, "new_test_wiz.gif"); //$NON-NLS-1$
	}

	protected List<ExtensionAbstractWizardNode> getExtensionNodes() {
		List<ExtensionAbstractWizardNode> ret = new ArrayList<ExtensionAbstractWizardNode>();
		for (String id : testGeneratorIds) {
			ret.add(nodes.getTestGeneratorWizardNode(id));
		}
		return ret;
	}

	/** @return the node of a test generator that this wizard shows, or null */
	protected ExtensionTestGeneratorWizardNode getExtensionNode(String testGeneratorId) {
		if (!testGeneratorIds.contains(testGeneratorId)) {
			return null;
		}
		return nodes.getTestGeneratorWizardNode(testGeneratorId);
	}

	private List<SubWizard> getChildWizards() {
		List<SubWizard> ret = new ArrayList<SubWizard>();
		for (ExtensionAbstractWizardNode node : getExtensionNodes()) {
			SubWizard wizard = node.getWizard();
			if (wizard != null) {
				wizard.setParentWizard(this);
				ret.add(wizard);
			}
		}
		return ret;
	}

	/** @return true when none of the generators' wizards has a page */
	public boolean hasNoConfigurationPage() {
		for (SubWizard wizard : getChildWizards()) {
			if (wizard.getStartingPage() != null) {
				return false;
			}
		}
		return true;
	}

	/** The starting page of the first generator wizard that has pages, or null. */
	@Override
	public IWizardPage getStartingPage() {
		return getStartingPageFrom(getChildWizards());
	}

	private static IWizardPage getStartingPageFrom(List<SubWizard> wizards) {
		for (SubWizard wizard : wizards) {
			IWizardPage page = wizard.getStartingPage();
			if (page != null) {
				return page;
			}
		}
		return null;
	}

	@Override
	public IWizardPage getNextPageForThisWizard(IWizard subWizard) {
		List<SubWizard> wizards = getChildWizards();
		int index = wizards.indexOf(subWizard);
		if (index >= 0) {
			IWizardPage page = getStartingPageFrom(wizards.subList(index + 1, wizards.size()));
			if (page != null) {
				return page;
			}
		}
		return super.getNextPageForThisWizard(subWizard);
	}

	@Override
	public boolean canFinishThisWizard() {
		for (SubWizard wizard : getChildWizards()) {
			if (!wizard.canFinishThisWizard()) {
				return false;
			}
		}
		return true;
	}

	/** Finishes the generators' wizards in order; when one refuses, those before it are canceled. */
	@Override
	public boolean doPerformFinish() {
		List<SubWizard> wizards = getChildWizards();
		for (int i = 0; i < wizards.size(); i++) {
			if (!wizards.get(i).doPerformFinish()) {
				for (SubWizard finished : wizards.subList(0, i)) {
					finished.doPerformCancel();
				}
				return false;
			}
		}
		return true;
	}

	/** @return the configurations of the generators to run, those of each node in turn */
	public List<TestGeneratorConfiguration> getTestGeneratorConfigurations() {
		List<TestGeneratorConfiguration> ret = new ArrayList<TestGeneratorConfiguration>();
		for (String id : testGeneratorIds) {
			ret.addAll(nodes.getTestGeneratorWizardNode(id).getTestGeneratorConfigurations());
		}
		return ret;
	}

	/** @return the packet converters that the generators' wizards add (see NewTestGeneratorWizard) */
	public List<PacketConverterConfiguration> getAdditionalConvertersRequiredByTestGenerators(boolean early) {
		List<PacketConverterConfiguration> ret = new ArrayList<PacketConverterConfiguration>();
		for (String id : testGeneratorIds) {
			ret.addAll(nodes.getTestGeneratorWizardNode(id).getAdditionalPacketConverters(early));
		}
		return ret;
	}

	@Override
	public void dispose() {
		if (nodes != null) {
			nodes.dispose();
		}
		super.dispose();
	}
}
