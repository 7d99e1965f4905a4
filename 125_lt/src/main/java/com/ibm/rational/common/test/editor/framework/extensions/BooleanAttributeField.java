package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;

/**
 * A check box of the details that shows a flag of the element and writes its changes back.
 */
public abstract class BooleanAttributeField extends AbstractAttributeField {

	private final ExtLayoutProvider m_provider;

	private Button m_button;

	public BooleanAttributeField(ExtLayoutProvider provider) {
		super(provider);
		m_provider = provider;
	}

	/** A field of a check box made by the layout. */
	public BooleanAttributeField(ExtLayoutProvider provider, Button button) {
		this(provider);
		m_button = button;
		setControl(button);
		listen();
	}

	public abstract boolean getBooleanValue();

	public abstract void setBooleanValue(boolean value);

	public Object getDefaultValue() {
		return Boolean.FALSE;
	}

	@Override
	public ExtLayoutProvider getLayoutProvider() {
		return m_provider;
	}

	/** Makes the check box with its label, spanning the columns, in the parent (the details when none is given). */
	public Control createControl(Composite parent, String label, int cols) {
		m_button = m_provider.getFactory().createButton(checkParent(parent), label, SWT.CHECK);
		GridData data = new GridData();
		data.horizontalSpan = cols;
		m_button.setLayoutData(data);
		if (getFieldName() != null)
			m_provider.setControlName(m_button, getFieldName());
		setControl(m_button);
		m_button.setSelection(getBooleanValue());
		listen();
		return m_button;
	}

	private void listen() {
		m_button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setBooleanValue(m_button.getSelection());
				m_provider.objectChanged(e);
			}
		});
	}

	/** The element changed: the check box shows the model's value again. */
	public void modelElementChanged(boolean internalChange) {
		if (m_button != null && !m_button.isDisposed())
			m_button.setSelection(getBooleanValue());
	}
}
