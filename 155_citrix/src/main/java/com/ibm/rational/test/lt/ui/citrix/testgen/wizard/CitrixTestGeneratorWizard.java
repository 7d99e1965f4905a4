/*
 * Extends the Citrix test-generation wizard with an embedded content wizard limited to the HTTP
 * test generator. The embedded wizard is created in init only for a new recording that holds
 * connection packets, and only when that generator is installed. The starting page, the finish
 * check and the finish step consult it first. Without it, the first two fall back to the parent
 * class and finishing simply returns true.
 */
package com.ibm.rational.test.lt.ui.citrix.testgen.wizard;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;
import com.ibm.rational.test.lt.testgen.ui.wizards.TestGenerationContentWizard;

import java.util.Collections;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

public class CitrixTestGeneratorWizard extends NewTestGeneratorWizard {
	
	private static final String	HTTP_TEST_GENERATOR_ID	= "com.ibm.rational.test.lt.testgen.http2.httpTestGenerator"; //$NON-NLS-1$

	private TestGenerationContentWizard subWizard;
	
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		initSubWizard(workbench, currentSelection);
	}

	@Override
	public IWizardPage getStartingPage() {
		if (subWizard != null) {
			return subWizard.getStartingPage();
		}
		return super.getStartingPage();
	}

	@Override
	public boolean canFinishThisWizard() {
		// Both wizards must be able to finish; a sub-wizard that cannot finish blocks Finish even
		// if this wizard could.
		if ((subWizard != null) && !subWizard.canFinishThisWizard()) {
			return false;
		}
		return super.canFinishThisWizard();
	}

	@Override
	public boolean doPerformFinish() {
		// The sub-wizard's finish runs first; if it fails, nothing is merged and false is
		// returned. Otherwise its extra packet converters are applied and its generator
		// configurations are appended to this wizard's list.
		if (subWizard != null) {
			if (!subWizard.doPerformFinish()) {
				return false;
			}
			applySubWizardAdditionalPacketConverters(subWizard);
			getTestGeneratorConfigurations().addAll(subWizard.getTestGeneratorConfigurations());
		}
		return true;
	}
	
	private void initSubWizard(IWorkbench workbench, IStructuredSelection currentSelection) {
		// Sessions generated from an existing recording do not get the HTTP sub-wizard.
		if (!getContext().isGeneratingFromExistingSession()) {
			if (recSessionContainsConnectionPacket()) {
				Set<String> installedTestGenerators = TestgenCore.INSTANCE.getExtensionRegistry().getTestGenerators();
				if (installedTestGenerators.contains(HTTP_TEST_GENERATOR_ID)) {
					subWizard = new TestGenerationContentWizard();
					subWizard.init(workbench, currentSelection, getContext());
					subWizard.setTestGeneratorIds(Collections.singletonList(HTTP_TEST_GENERATOR_ID));
					subWizard.setParentWizard(this);
				}
			}
		}
	}
	
	private boolean recSessionContainsConnectionPacket() {
		// Returns true at the first recorded packet type registered as extending the connection
		// packet type; an empty packet-type list gives false.
		for (Object packetTypeObject : getContext().getRecordingSession().getStatistics().packetsTypes()) {
			String packetType = (String) packetTypeObject;
			if (RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(packetType, "com.ibm.rational.test.lt.recorder.core.connectionPacket")) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

}
