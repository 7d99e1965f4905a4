package com.ibm.xtools.viz.j2se.ui.internal.am.codegen;

import org.eclipse.jdt.core.IType;

/**
 * Generates a field of the selected type: its Javadoc comment and its declaration
 * ("visibility Type name;"), with the field's type, name and visibility that the wizard sets.
 */
public class AMFieldGenerator extends AMAbstractCodeGenerator {

	private String fieldType = "Object"; //$NON-NLS-1$
	private String fieldName = ""; //$NON-NLS-1$
	private String visibility = "private"; //$NON-NLS-1$

	public AMFieldGenerator(IType contextType) {
		super(contextType);
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/** "private", "protected", "public", or "" for package visibility. */
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getGeneratedElementName() {
		return fieldName;
	}

	public String getJavaDocText() {
		return "/**\n * The " + fieldType + " of this " + getSelectedType().getElementName() + ".\n */\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String generateFieldCodeText() {
		return (visibility.length() > 0 ? visibility + ' ' : "") + fieldType + ' ' + fieldName + ';'; //$NON-NLS-1$
	}

	public String generatePreviewText() {
		return getJavaDocText() + generateFieldCodeText();
	}
}
