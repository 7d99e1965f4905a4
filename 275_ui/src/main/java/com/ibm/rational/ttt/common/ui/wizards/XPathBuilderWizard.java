package com.ibm.rational.ttt.common.ui.wizards;

import org.eclipse.jface.wizard.Wizard;

/**
 * Builds an XPath expression on one page: chosen among the elements of a message, or typed.
 */
public class XPathBuilderWizard extends Wizard {

	private final XPathBuilderWizardPage page = new XPathBuilderWizardPage("xpath"); //$NON-NLS-1$

	private String xpath;

	public XPathBuilderWizard() {
		setWindowTitle(Messages.XPathWizard_TITLE);
	}

	@Override
	public void addPages() {
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		xpath = page.getXPathExpression();
		return true;
	}

	/** The expression that the wizard finished with (none before). */
	public String getXPath() {
		return xpath;
	}
}
