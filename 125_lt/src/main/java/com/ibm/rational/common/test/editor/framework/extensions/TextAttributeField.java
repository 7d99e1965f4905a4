package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorPart;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;
import com.ibm.rational.ttt.common.protocols.ui.widget.ScalableStyledTextFactory;

/**
 * A text field of the details of an element: it shows an attribute of the element
 * (getTextValue) and writes each edit back to it (setTextValue), telling its layout provider, so
 * that the editor is dirty.
 */
public abstract class TextAttributeField extends AbstractAttributeField implements ModifyListener {

	/** The text control of the fields: SWT's styled text, as the editors' IStyledText. */
	public static class FieldStyledText extends StyledText implements IStyledText {

		public FieldStyledText(Composite parent, int style) {
			super(parent, style);
		}

		public StyledText getStyledText() {
			return this;
		}

		public Control getControl() {
			return this;
		}
	}

	private ExtLayoutProvider m_provider;

	private IStyledText m_text;

	private boolean m_updating;

	public TextAttributeField(ExtLayoutProvider provider) {
		super(provider);
		m_provider = provider;
	}

	/** A field on a text control that the caller made. */
	public TextAttributeField(ExtLayoutProvider provider, StyledText text) {
		this(provider);
		if (text instanceof IStyledText)
			m_text = (IStyledText) text;
		setControl(text);
	}

	/** @return the value of the attribute in the model */
	public abstract String getTextValue();

	/** Writes the value into the model. */
	public abstract void setTextValue(String value);

	/** @return the name of the attribute as the user reads it */
	public String getAttributeLabel() {
		return getFieldName();
	}

	public Object getDefaultValue() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public ExtLayoutProvider getLayoutProvider() {
		return m_provider;
	}

	public TestEditor getEditor() {
		return m_provider == null ? null : m_provider.getTestEditor();
	}

	/** Moves the field to another layout provider; null detaches it. */
	protected void setLayoutProvider(ExtLayoutProvider layoutProvider) {
		m_provider = layoutProvider;
	}

	/** Makes the label of the field, spanning the columns; none without a parent (a refresh). */
	@Override
	public Label createLabel(Composite parent, String text, int cols) {
		return parent == null ? null : super.createLabel(parent, text, cols);
	}

	/** Makes the text control of the field in the parent, spanning the columns. */
	public Control createControl(Composite parent, int style, int cols) {
		StyledText text = new FieldStyledText(checkParent(parent), style | SWT.BORDER);
		m_text = (IStyledText) text;
		m_provider.getFactory().adapt(text, true, true);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = cols;
		text.setLayoutData(data);
		if (getFieldName() != null)
			m_provider.setControlName(text, getFieldName());
		setControl(text);
		showModelValue();
		text.addModifyListener(this);
		return text;
	}

	/** Makes the control the field's; a styled text made by the layout becomes the field's text, which the field listens to. */
	@Override
	public void setControl(Control control) {
		super.setControl(control);
		if (control instanceof StyledText && (m_text == null || control != m_text.getStyledText())) {
			m_text = ScalableStyledTextFactory.toIStyledText((StyledText) control);
			m_text.addModifyListener(this);
		}
	}

	/** Selects that range of the text shown. */
	public void setSelection(int start, int end) {
		if (m_text != null && !m_text.isDisposed())
			m_text.setSelection(start, end);
	}

	/** Makes the text control of the field in the parent, in one column. */
	public Control createControl(Composite parent, int style) {
		return createControl(parent, style, 1);
	}

	public IStyledText getStyledText() {
		return m_text;
	}

	/** Makes the text the field's text control. */
	protected void setStyledText(IStyledText text) {
		m_text = text;
	}

	/** @return the text shown, null before the control is made */
	public String getUiText() {
		return m_text == null || m_text.isDisposed() ? null : m_text.getText();
	}

	/** @return whether the text shown is empty (or not shown yet) */
	public boolean isEmptyUiText() {
		String text = getUiText();
		return text == null || text.length() == 0;
	}

	/** @return whether the name (of a target, a search match) is the field's */
	public boolean compareFieldName(String fieldName) {
		return fieldName != null && fieldName.equals(getFieldName());
	}

	/** @return OK, or why the value may not go into the model */
	public IStatus validateValue(Object value) {
		return Status.OK_STATUS;
	}

	public void modifyText(ModifyEvent e) {
		if (m_updating)
			return;
		setModelValue();
		m_provider.objectChanged(e);
	}

	/** Writes the text shown into the model, when it is valid; the status line tells why not. */
	public void setModelValue() {
		String text = getUiText();
		IStatus status = validateValue(text);
		setStatusLineErrorMessage(status.isOK() ? null : status.getMessage());
		if (status.isOK())
			setTextValue(text);
	}

	/** Shows the error in the status line of the editor; null clears it. */
	public void setStatusLineErrorMessage(String message) {
		IStatusLineManager line = getStatusLine();
		if (line != null)
			line.setErrorMessage(message);
	}

	public void setStatusLineMessage(String message) {
		IStatusLineManager line = getStatusLine();
		if (line != null)
			line.setMessage(message);
	}

	private IStatusLineManager getStatusLine() {
		IEditorPart part = getEditor() == null ? null : getEditor().getEditorPart();
		return part == null || part.getEditorSite() == null ? null : part.getEditorSite().getActionBars().getStatusLineManager();
	}

	/** The element changed: the control shows the model's value again. */
	public void modelElementChanged(boolean internalChange) {
		if (!internalChange)
			showModelValue();
	}

	private void showModelValue() {
		if (m_text == null || m_text.isDisposed())
			return;
		String value = getTextValue();
		if (value == null)
			value = String.valueOf(getDefaultValue());
		if (!value.equals(m_text.getText()))
			applyModelText(m_text, value);
	}

	/** Shows the model's text in the control, which is no edit of the user's. */
	protected void applyModelText(IStyledText stext, String newText) {
		m_updating = true;
		try {
			stext.setText(newText);
		} finally {
			m_updating = false;
		}
	}

	/** Shows the part of the text that a field target names; @return whether the field shows it */
	public boolean navigateTo(ITargetDescriptor descriptor) {
		if (!(descriptor instanceof FieldTargetDescriptor) || m_text == null || !setFocus())
			return false;
		FieldTargetDescriptor target = (FieldTargetDescriptor) descriptor;
		int offset = Math.max(0, Math.min(target.getOffset(), m_text.getCharCount()));
		m_text.setSelection(offset, Math.min(m_text.getCharCount(), offset + Math.max(0, target.getLength())));
		m_text.getStyledText().showSelection();
		return true;
	}

	public void dispose() {
		if (m_text != null && !m_text.isDisposed())
			m_text.getStyledText().dispose();
		m_text = null;
	}
}
