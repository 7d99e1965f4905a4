package com.ibm.rational.common.test.editor.framework.providers;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionsUI;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;

/**
 * The details of a synchronization point, reusable by the editors of its tests: an instruction
 * line, the name of the point (the one that the users of the test wait at), then its options: the
 * error handling of the point.
 */
public class SyncPointLayoutProvider extends ExtLayoutProvider {

	protected TextAttributeField m_nameField;

	private Composite m_optionsParent;

	private ExceptionsUI m_exceptions;

	protected CBSyncPoint getSyncPoint() {
		return (CBSyncPoint) getSelection();
	}

	@Override
	public boolean layoutControls(CBActionElement selectedElement) {
		setLayout(getDetails(), 2);
		createInstructionLine();
		createNameField();
		m_optionsParent = getFactory().createComposite(getDetails());
		m_optionsParent.setLayoutData(GridDataUtil.createHorizontalFill(2));
		m_optionsParent.setLayout(new GridLayout());
		m_exceptions = getTestEditor().createExceptionsUI(this);
		m_exceptions.createContents(m_optionsParent, (CBSyncPoint) selectedElement);
		return true;
	}

	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		m_nameField.modelElementChanged(false);
		m_exceptions.setHost((CBSyncPoint) selectedElement);
		return true;
	}

	/** Adds a line that tells what the point is for; none here. */
	protected void createInstructionLine() {
	}

	/** Makes the field of the point's name. */
	protected void createNameField() {
		m_nameField = new TextAttributeField(this) {
			public String getFieldName() {
				return "SyncPoint.Name"; //$NON-NLS-1$
			}

			public String getTextValue() {
				return getSyncPoint().getName();
			}

			public void setTextValue(String value) {
				getSyncPoint().setName(value);
				refreshTree(getSyncPoint());
			}
		};
		m_nameField.createLabel(getDetails(), TestEditorPlugin.getString("Name"), 1); //$NON-NLS-1$
		m_nameField.createControl(getDetails(), SWT.SINGLE, 1);
	}

	/** @return the composite of the point's options */
	public Composite getOptionsParent() {
		return m_optionsParent;
	}
}
