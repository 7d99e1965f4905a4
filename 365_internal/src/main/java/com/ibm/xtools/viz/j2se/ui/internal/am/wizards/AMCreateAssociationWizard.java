package com.ibm.xtools.viz.j2se.ui.internal.am.wizards;

import com.ibm.xtools.viz.j2se.ui.internal.am.codegen.AMFieldGenerator;
import com.ibm.xtools.viz.j2se.ui.internal.l10n.J2SEResourceManager;

import org.eclipse.jdt.core.IType;
import org.eclipse.ui.IWorkbench;

/**
 * The wizard of a new association: a field of the generator's type that refers to the target type,
 * its name and visibility asked on one page. The field is made by the command that opens it.
 */
public class AMCreateAssociationWizard extends AMWizard {

	private AMFieldGenerator codeGenerator;
	private IType targetType;

	public void init(IWorkbench workbench, AMFieldGenerator codeGenerator, IType targetType) {
		init(workbench);
		this.codeGenerator = codeGenerator;
		this.targetType = targetType;
		setWindowTitle(J2SEResourceManager.getI18NString("AMCreateAssociationWizard.Title")); //$NON-NLS-1$
		// a type of the same package goes by its simple name
		boolean samePackage = targetType.getPackageFragment().equals(codeGenerator.getSelectedType().getPackageFragment());
		codeGenerator.setFieldType(samePackage ? targetType.getElementName() : targetType.getFullyQualifiedName('.'));
		String name = targetType.getElementName();
		codeGenerator.setFieldName(Character.toLowerCase(name.charAt(0)) + name.substring(1));
	}

	public void addPages() {
		addPage(new AMCreateAssociationWizardPage(codeGenerator, targetType));
	}

	public boolean performFinish() {
		return true;
	}
}
