/*
 * Lets the user give a new field's name, type and visibility, passing each edit into the shared
 * AMFieldGenerator. Every Modify event on the name, type or visibility control stores the value in
 * the generator and calls changed(). changed() checks the name, looks for an existing field of
 * that name and checks the type, then sets the error message and completeness and refreshes the
 * preview. isValidType decides whether the type text is well formed.
 */
package com.ibm.xtools.viz.j2se.ui.internal.am.wizards;

import com.ibm.xtools.viz.j2se.ui.internal.am.codegen.AMFieldGenerator;
import com.ibm.xtools.viz.j2se.ui.internal.l10n.J2SEResourceManager;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.Signature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/** The page of a new field: its name, type and visibility, and the field's code as a preview. */
public class AMCreateFieldWizardPage extends AMWizardPage {

	private static final String[] VISIBILITIES = { "private", "protected", "public", "" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public AMCreateFieldWizardPage(AMFieldGenerator codeGenerator) {
		super(J2SEResourceManager.getI18NString("AMCreateFieldWizardPage.Title"), //$NON-NLS-1$
				MessageFormat.format(J2SEResourceManager.getI18NString("AMCreateFieldWizardPage.Description"), //$NON-NLS-1$
						codeGenerator.getSelectedType().getElementName()),
				codeGenerator);
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		final AMFieldGenerator generator = (AMFieldGenerator) getCodeGenerator();
		Composite fields = new Composite((Composite) getControl(), SWT.NONE);
		fields.setLayout(new GridLayout(2, false));
		fields.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createLabel(fields, SWT.NONE, J2SEResourceManager.getI18NString("AMCreateAssociationWizardPage.Name")); //$NON-NLS-1$
		final Text name = new Text(fields, SWT.BORDER);
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createLabel(fields, SWT.NONE, J2SEResourceManager.getI18NString("AMCreateFieldWizardPage.Type")); //$NON-NLS-1$
		final Text type = new Text(fields, SWT.BORDER);
		type.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createLabel(fields, SWT.NONE, J2SEResourceManager.getI18NString("AMCreateAssociationWizardPage.Visibility")); //$NON-NLS-1$
		final Combo visibility = new Combo(fields, SWT.READ_ONLY);
		visibility.setItems(VISIBILITIES);
		visibility.select(0);
		// Name and type are trimmed, so leading or trailing spaces never reach the generator or
		// the checks.
		name.addModifyListener(e -> {
			generator.setFieldName(name.getText().trim());
			changed();
		});
		type.addModifyListener(e -> {
			generator.setFieldType(type.getText().trim());
			changed();
		});
		visibility.addModifyListener(e -> {
			generator.setVisibility(visibility.getText());
			changed();
		});
		// The type is set before the name, so the last Modify event (from the name) validates with
		// both values already in the generator. Each setText runs changed() once.
		type.setText(generator.getFieldType());
		name.setText(generator.getFieldName());
	}

	/** A name that Java takes and that no field of the type has yet, with a well-formed type, completes the page. */
	private void changed() {
		AMFieldGenerator generator = (AMFieldGenerator) getCodeGenerator();
		String name = generator.getFieldName();
		IStatus status = JavaConventions.validateFieldName(name, JavaCore.VERSION_17, JavaCore.VERSION_17);
		// The first failure wins, in this order: invalid name, existing field, malformed type. For
		// a type that isValidType rejects, the message comes from validateJavaTypeName on the same
		// text, for example for a type left empty after trimming.
		String error = status.getSeverity() == IStatus.ERROR ? status.getMessage()
				: getElement().getField(name).exists()
						? MessageFormat.format(J2SEResourceManager.getI18NString("AMCreateAssociationWizardPage.Exists"), name) //$NON-NLS-1$
						: !isValidType(generator.getFieldType())
								? JavaConventions.validateJavaTypeName(generator.getFieldType(), JavaCore.VERSION_17,
										JavaCore.VERSION_17).getMessage()
								: null;
		setErrorMessage(error);
		setPageComplete(error == null);
		firePreviewUpdateEvent(generator.generatePreviewText());
	}

	/**
	 * Empty text is rejected before parsing. Otherwise the type counts as well formed when
	 * Signature can turn it into an unresolved type signature; Signature refuses by throwing
	 * IllegalArgumentException.
	 */
	private static boolean isValidType(String type) {
		if (type.isEmpty()) {
			return false;
		}
		try {
			Signature.createTypeSignature(type, false);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
