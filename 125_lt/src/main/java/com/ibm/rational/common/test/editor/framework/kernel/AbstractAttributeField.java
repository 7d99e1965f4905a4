package com.ibm.rational.common.test.editor.framework.kernel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IAttributeFieldHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;

/**
 * A field of the details of a model element: its controls show one attribute of the element,
 * and the user's edits are written back to the model. The field is registered with its layout
 * provider under its field name, and on its controls, so that navigation and find/replace reach
 * it.
 */
public abstract class AbstractAttributeField implements IAttributeFieldHandler, SelectionListener, ModifyListener {

	private static final String FIELD_KEY = AbstractAttributeField.class.getName();

	private final InteractiveLayoutProvider m_layoutProvider;
	private Control m_control;

	/** The controls of the field (its label first), enabled and disabled together. */
	protected Control[] m_ctrlArray = new Control[2];

	protected AbstractAttributeField(InteractiveLayoutProvider layoutProvider) {
		m_layoutProvider = layoutProvider;
	}

	/** A field of a control made by its layout provider. */
	protected AbstractAttributeField(InteractiveLayoutProvider layoutProvider, Control control) {
		this(layoutProvider);
		setControl(control);
	}

	/** @return the field that the control belongs to, or null */
	public static AbstractAttributeField getField(Control control) {
		for (Control c = control; c != null; c = c.getParent()) {
			Object f = c.getData(FIELD_KEY);
			if (f instanceof AbstractAttributeField)
				return (AbstractAttributeField) f;
		}
		return null;
	}

	/** @return the name of the field, by which targets and search matches find it */
	public abstract String getFieldName();

	/** @return the value that the field shows when the model has none */
	public abstract Object getDefaultValue();

	/** @return the attribute's value in the model */
	public Object getModelValue() {
		return getDefaultValue();
	}

	public ExtLayoutProvider getLayoutProvider() {
		return (ExtLayoutProvider) m_layoutProvider;
	}

	public TestEditor getTestEditor() {
		return m_layoutProvider.getTestEditor();
	}

	/** The editor of the field's layout provider (as a text field's). */
	public TestEditor getEditor() {
		return getTestEditor();
	}

	public LoadTestWidgetFactory getFactory() {
		return m_layoutProvider.getFactory();
	}

	public Control getControl() {
		return m_control;
	}

	/** Makes the control the field's main control. */
	public void setControl(Control control) {
		m_control = control;
		m_ctrlArray[1] = control;
		control.setData(FIELD_KEY, this);
		m_layoutProvider.registerField(this);
	}

	/** @return the composite the field is made in: the details of the provider when none is given */
	protected Composite checkParent(Composite parent) {
		return parent == null ? getLayoutProvider().getDetails() : parent;
	}

	/** Makes the field's control in the parent, spanning the columns; by default the control it was given. */
	public Control createControl(Composite parent, int style, int cols) {
		return getControl();
	}

	/** Writes the value shown into the model. */
	public void setModelValue() {
	}

	public void modifyText(ModifyEvent e) {
	}

	/** Makes the field listen to the model; @return whether it does */
	public boolean addModelUpdateListeners() {
		return false;
	}

	/** @return whether the field stopped listening to the model */
	public boolean removeModelUpdateListeners() {
		return false;
	}

	/** The editor is closing: the field lets go of what it holds. */
	public void unloading(TestEditor editor) {
	}

	/** Shows what a target names; @return whether the field shows it */
	public boolean navigateTo(ITargetDescriptor descriptor) {
		return setFocus();
	}

	public Label createLabel(Composite parent, String text, int columns) {
		Label label = getFactory().createLabel(parent, text);
		org.eclipse.jface.layout.GridDataFactory.fillDefaults().span(columns, 1).align(SWT.BEGINNING, SWT.CENTER).applyTo(label);
		m_ctrlArray[0] = label;
		return label;
	}

	/** Brings the controls up to date with the model; @param internalChange whether this field made the change */
	public void modelElementChanged(boolean internalChange) {
	}

	/** Tells the editor that the field changed the model. */
	protected void objectChanged() {
		TestEditor editor = getTestEditor();
		if (editor != null)
			editor.markDirty();
	}

	public void setEnabled(boolean enabled) {
		for (Control c : m_ctrlArray)
			if (c != null && !c.isDisposed())
				c.setEnabled(enabled);
	}

	/** Shows or hides the field's controls, taking hidden ones out of the grid; @return those that changed */
	public Control[] setVisible(boolean visible) {
		List<Control> changed = new ArrayList<Control>();
		for (Control c : m_ctrlArray)
			if (c != null && !c.isDisposed() && c.getVisible() != visible) {
				c.setVisible(visible);
				if (c.getLayoutData() instanceof GridData)
					((GridData) c.getLayoutData()).exclude = !visible;
				changed.add(c);
			}
		return changed.toArray(new Control[changed.size()]);
	}

	/** Enables or disables the composite and all its controls, as the layout provider does. */
	protected void enableComposite(Composite composite, boolean enabled) {
		EditorUiUtil.enableComposite(composite, enabled, true);
		composite.setEnabled(enabled);
	}

	public boolean setFocus() {
		return m_control != null && !m_control.isDisposed() && m_control.setFocus();
	}

	public void widgetSelected(SelectionEvent e) {
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}
}
