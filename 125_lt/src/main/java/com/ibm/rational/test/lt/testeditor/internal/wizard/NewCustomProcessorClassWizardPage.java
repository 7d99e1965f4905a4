package com.ibm.rational.test.lt.testeditor.internal.wizard;

import java.util.Collections;

import org.eclipse.jdt.ui.wizards.NewClassWizardPage;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The page of the new custom processor wizard: the name and package of a Java class that
 * implements the participant's pre- or post-processor interface.
 */
public class NewCustomProcessorClassWizardPage extends NewClassWizardPage {

	private final String processorInterface;

	public NewCustomProcessorClassWizardPage(boolean pre, String processorInterface) {
		this.processorInterface = processorInterface;
		setTitle(pre ? Messages.PROCESSOR_NEW_PRE : Messages.PROCESSOR_NEW_POST);
		setDescription(pre ? Messages.PROCESSOR_PRE_DESC : Messages.PROCESSOR_POST_DESC);
	}

	/** Fills the page from the selection (its source folder and package); the class implements the processor interface. */
	@Override
	public void init(IStructuredSelection selection) {
		super.init(selection);
		setSuperInterfaces(Collections.singletonList(processorInterface), false);
	}
}
