package com.ibm.rational.common.test.editor.framework.kernel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;

/**
 * A field that shows an attribute as a group of radio buttons, one a choice, each optionally
 * followed by its details (drawn by the option description).
 */
public abstract class OptionsRadioField extends AbstractAttributeField {

	private Control[] m_buttons;
	private EditorUiUtil.IOptionDescription m_description;

	public OptionsRadioField(InteractiveLayoutProvider layoutProvider) {
		super(layoutProvider);
	}

	protected abstract int getModelSelectedIndex();

	protected abstract Object valueSelected(int newIndex);

	public void setOptionDescription(EditorUiUtil.IOptionDescription description) {
		m_description = description;
	}

	/** Titles the group (null: untitled) and makes its radio buttons, named by names, the selected one checked. */
	public void createControl(Group group, String title, String[] contents, String[] names, int selected) {
		if (title != null)
			group.setText(title);
		getFactory().adapt(group);
		m_buttons = EditorUiUtil.createOptionsAsRadioButtons(group, null, contents, selected, this, m_description);
		for (int i = 0; i < m_buttons.length; i++) {
			getFactory().adapt((Button) m_buttons[i], true, true);
			if (names != null && i < names.length)
				getLayoutProvider().setControlName(m_buttons[i], getFieldName() + names[i]);
		}
		setControl(group);
	}

	public List<Button> getButtons() {
		List<Button> buttons = new ArrayList<Button>();
		for (Control c : m_buttons)
			buttons.add((Button) c);
		return buttons;
	}

	public void widgetSelected(SelectionEvent e) {
		Button b = (Button) e.widget;
		if (!b.getSelection())
			return;
		valueSelected((Integer) b.getData());
		objectChanged();
	}

	public Object getModelValue() {
		return Integer.valueOf(getModelSelectedIndex());
	}

	public void modelElementChanged(boolean internalChange) {
		if (internalChange || m_buttons == null)
			return;
		int index = getModelSelectedIndex();
		for (int i = 0; i < m_buttons.length; i++)
			if (!m_buttons[i].isDisposed())
				((Button) m_buttons[i]).setSelection(i == index);
	}
}
