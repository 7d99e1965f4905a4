package com.ibm.rational.common.test.editor.framework.kernel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;

/**
 * A layout provider whose controls the user works with: it knows its editor and the editor's
 * widget factory, names its controls so that handlers find them again by name, and tracks the
 * attribute field being edited.
 */
public abstract class InteractiveLayoutProvider {

	private static LoadTestWidgetFactory ms_factory;

	private TestEditor m_testEditor;
	private final Map<String, Control> m_controls = new HashMap<String, Control>();
	private AbstractAttributeField m_currentField;
	private final Map<String, AbstractAttributeField> m_fields = new HashMap<String, AbstractAttributeField>();
	private final List<AbstractAttributeField> m_allFields = new ArrayList<AbstractAttributeField>();

	public TestEditor getTestEditor() {
		return m_testEditor;
	}

	public void setTestEditor(TestEditor editor) {
		m_testEditor = editor;
	}

	/** Shows the target of the descriptor in the provider's controls; @return whether it did (none here) */
	public boolean navigateTo(ITargetDescriptor target) {
		return false;
	}

	/** @return the widget factory that the details' controls are made with */
	public LoadTestWidgetFactory getFactory() {
		if (ms_factory == null)
			ms_factory = new LoadTestWidgetFactory();
		return ms_factory;
	}

	/** Names the control, so that getControl finds it by its name. */
	public void setControlName(Control control, String name) {
		m_controls.put(name, control);
		control.setData(InteractiveLayoutProvider.class.getName(), name);
	}

	/** @return the control of that name that is not disposed, or null */
	public Control getControl(String name) {
		Control c = m_controls.get(name);
		if (c != null && c.isDisposed()) {
			m_controls.remove(name);
			return null;
		}
		return c;
	}

	/** @return the name of the control, or "" when it has none */
	public String getCtrlName(Control control) {
		Object name = control.getData(InteractiveLayoutProvider.class.getName());
		return name == null ? "" : (String) name; //$NON-NLS-1$
	}

	/** Registers a field under its field name (its main control is set); fields of one name are all refreshed. */
	public void registerField(AbstractAttributeField field) {
		m_fields.put(field.getFieldName(), field);
		if (!m_allFields.contains(field))
			m_allFields.add(field);
	}

	/** @return the field of that name, or null */
	public AbstractAttributeField getField(String fieldName) {
		return m_fields.get(fieldName);
	}

	/** The registered fields show the model's values again: the element shown changed, or was changed. */
	public void refreshFields() {
		for (AbstractAttributeField field : new ArrayList<AbstractAttributeField>(m_allFields))
			if (field.getControl() != null && !field.getControl().isDisposed())
				field.modelElementChanged(false);
	}

	public AbstractAttributeField getCurrentField() {
		return m_currentField;
	}

	public void setCurrentField(AbstractAttributeField field) {
		m_currentField = field;
	}
}
