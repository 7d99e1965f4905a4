package com.ibm.rational.common.test.editor.framework.kernel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;

/**
 * A field that shows an attribute as the choice of a combo. Optionally a check box before the
 * combo toggles the attribute on and off (getToggleState/stateToggled).
 */
public abstract class OptionsComboField extends AbstractAttributeField {

	private final boolean m_readOnly;
	private boolean m_ccombo;
	private Button m_toggle;

	/** @param readOnly whether only the listed choices may be taken */
	public OptionsComboField(InteractiveLayoutProvider layoutProvider, boolean readOnly) {
		super(layoutProvider);
		m_readOnly = readOnly;
	}

	/** Makes the combo a CCombo (flat, as the forms' controls) rather than a native Combo. */
	public void setAsCComboBox(boolean ccombo) {
		m_ccombo = ccombo;
	}

	/** @return the index of the model's value among the choices */
	protected abstract int getModelSelectedIndex();

	/** Writes the choice to the model; @return the new value */
	protected abstract Object valueSelected(int newIndex);

	protected abstract boolean getToggleState();

	protected abstract void stateToggled(boolean newState);

	/** The label, then the combo. */
	public Control createControl(Composite parent, String label, String[] contents, int selected, boolean withToggle) {
		createLabel(parent, label, 1);
		return createControl(parent, contents, selected, withToggle);
	}

	/** Makes the field's controls in the parent, with that prompt. */
	public void createControl(Composite parent, String prompt) {
		createControl(parent, prompt, new String[0], -1, false);
	}

	/** The combo of the choices (after a toggle check box, when withToggle). */
	public Control createControl(Composite parent, String[] contents, int selected, boolean withToggle) {
		if (withToggle)
			createToggle(parent, "", getToggleState()); //$NON-NLS-1$
		return createCombo(parent, contents, selected, !m_readOnly, withToggle);
	}

	/** A toggle check box labelled toggleLabel, in that state, then the combo of the choices. */
	public Control createControl(Composite parent, boolean toggleState, String toggleLabel, String[] contents, int selected, boolean editable) {
		createToggle(parent, toggleLabel, toggleState);
		return createCombo(parent, contents, selected, editable && !m_readOnly, true);
	}

	/** @return the toggle check box, null when the field has none */
	public Button getToggleButton() {
		return m_toggle;
	}

	private void createToggle(Composite parent, String label, boolean state) {
		m_toggle = getFactory().createButton(parent, label, SWT.CHECK);
		m_toggle.setSelection(state);
		m_toggle.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean newState = m_toggle.getSelection();
				getControl().setEnabled(newState);
				stateToggled(newState);
				objectChanged();
			}
		});
	}

	private Control createCombo(Composite parent, String[] contents, int selected, boolean editable, boolean withToggle) {
		Class<?> old = EditorUiUtil.setComboType(m_ccombo ? CCombo.class : Combo.class);
		Control combo;
		try {
			combo = EditorUiUtil.createChoiceCombo(parent, contents, selected, editable, this);
		} finally {
			EditorUiUtil.setComboType(old);
		}
		if (m_ccombo)
			getFactory().adapt((Composite) combo);
		if (parent.getLayout() instanceof GridLayout)
			combo.setLayoutData(new GridData());
		setControl(combo);
		if (withToggle)
			combo.setEnabled(m_toggle.getSelection());
		return combo;
	}

	public int getSelectionIndex() {
		Control c = getControl();
		return c instanceof CCombo ? ((CCombo) c).getSelectionIndex() : ((Combo) c).getSelectionIndex();
	}

	public void widgetSelected(SelectionEvent e) {
		valueSelected(getSelectionIndex());
		objectChanged();
	}

	public Object getModelValue() {
		return Integer.valueOf(getModelSelectedIndex());
	}

	public void modelElementChanged(boolean internalChange) {
		Control c = getControl();
		if (internalChange || c == null || c.isDisposed())
			return;
		if (c instanceof CCombo)
			((CCombo) c).select(getModelSelectedIndex());
		else
			((Combo) c).select(getModelSelectedIndex());
		if (m_toggle != null) {
			m_toggle.setSelection(getToggleState());
			c.setEnabled(getToggleState());
		}
	}
}
