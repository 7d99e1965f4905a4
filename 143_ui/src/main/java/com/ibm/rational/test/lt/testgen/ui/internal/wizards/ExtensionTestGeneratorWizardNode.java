package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestGenUiExtensionRegistry;
import com.ibm.rational.test.lt.testgen.ui.wizards.ITestGenerationWizardContext;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard node implementation that creates a
 * single {@link NewTestGeneratorWizard} for a configured test generator.
 */
public class ExtensionTestGeneratorWizardNode extends ExtensionAbstractWizardNode {

	/**
	 * The test generator module id
	 */
	protected final String testgenId;

	/**
	 * The test generation wizard context
	 */
	protected ITestGenerationWizardContext context;

	/**
	 * @param testgenId the test generator module id
	 * @param workbench the workbench
	 * @param selection the selection
	 * @param context the test generation wizard context
	 */
	public ExtensionTestGeneratorWizardNode(String testgenId, IWorkbench workbench, IStructuredSelection selection,
			ITestGenerationWizardContext context) {
		super(workbench, selection);
		this.testgenId = testgenId;
		this.context = context;
	}

	/**
	 * Returns null when no wizard class is registered for testgenId or creation fails. Callers
	 * then fall back to defaults.
	 */
	@Override
	protected NewTestGeneratorWizard createWizard() {
		try {
			TestGenUiExtensionRegistry registry = TestGenUIPlugin.getInstance().getExtensionRegistry();
			if (!registry.hasTestGeneratorWizardClass(testgenId)) {
				return null;
			}
			NewTestGeneratorWizard ret = registry.createTestGeneratorWizard(testgenId);
			// Every created wizard starts from a fresh configuration for testgenId and the shared
			// context.
			ret.initialize(new TestGeneratorConfiguration(testgenId), context);
			return ret;
		} catch (CoreException e) {
			// The failure is only logged, and the node behaves as if no wizard were registered.
			TestGenUIPlugin.getInstance().logError(e);
			return null;
		}
	}

	@Override
	public NewTestGeneratorWizard getWizard() {
		// The cast holds because createWizard only produces NewTestGeneratorWizard or null.
		return (NewTestGeneratorWizard) super.getWizard();
	}

	/**
	 * @return the initial test generator id configured for this node
	 */
	public String getInitialTestGeneratorType() {
		return testgenId;
	}

	/**
	 * @return the test generation configurations
	 */
	public List<TestGeneratorConfiguration> getTestGeneratorConfigurations() {
		// Without a wizard, the result is a single default configuration for the module id.
		if (getWizard() == null) {
			return Collections.singletonList(new TestGeneratorConfiguration(testgenId));
		}
		return getWizard().getTestGeneratorConfigurations();
	}

	/**
	 * @param early passed on to the wizard
	 * @return the configurations of additional packet converter
	 */
	public List<PacketConverterConfiguration> getAdditionalPacketConverters(boolean early) {
		// Without a wizard, there are no additional packet converters.
		if (getWizard() == null) {
			return Collections.emptyList();
		}
		return getWizard().getAdditionalPacketConverters(early);
	}

}
