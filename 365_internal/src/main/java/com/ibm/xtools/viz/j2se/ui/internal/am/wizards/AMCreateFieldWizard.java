package com.ibm.xtools.viz.j2se.ui.internal.am.wizards;

import com.ibm.xtools.viz.j2se.ui.internal.am.codegen.AMFieldGenerator;
import com.ibm.xtools.viz.j2se.ui.internal.l10n.J2SEResourceManager;

import org.eclipse.ui.IWorkbench;

/**
 * The wizard of a new field of the generator's type: its type, name and visibility asked on one page.
 * The field is made by the command that opens it.
 */
public class AMCreateFieldWizard extends AMWizard {

	private AMFieldGenerator codeGenerator;

	public void init(IWorkbench workbench, AMFieldGenerator codeGenerator) {
		init(workbench);
		this.codeGenerator = codeGenerator;
		setWindowTitle(J2SEResourceManager.getI18NString("AMCreateFieldWizard.Title")); //$NON-NLS-1$
	}

	public void addPages() {
		addPage(new AMCreateFieldWizardPage(codeGenerator));
	}

	public boolean performFinish() {
		return true;
	}
}
