package com.ibm.rational.test.common.schedule.editor;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;

/**
 * The controls of a details page are named, and found again by name below a composite.
 */
public class ScheduleWidgetUtil {

	private static final String NAME = "name"; //$NON-NLS-1$

	public static void setControlName(Control control, String name) {
		control.setData(NAME, name);
	}

	public static String getControlName(Control control) {
		return (String) control.getData(NAME);
	}

	/** @return the control of the name below the composite (depth first), null when there is none */
	public static Control getControl(Composite parent, String name) {
		if (parent == null || name == null)
			return null;
		for (Control child : parent.getChildren()) {
			if (name.equals(getControlName(child)))
				return child;
			if (child instanceof Composite) {
				Control found = getControl((Composite) child, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** @return the control of the name in the composite of the other name below the parent */
	public static Control getControl(Composite parent, String compositeName, String name) {
		Control c = getControl(parent, compositeName);
		return c instanceof Composite ? getControl((Composite) c, name) : null;
	}

	public static void enableControl(Composite parent, String name, boolean enabled) {
		Control c = getControl(parent, name);
		if (c != null)
			c.setEnabled(enabled);
	}

	public static void checkButton(Composite parent, String name, boolean checked) {
		Control c = getControl(parent, name);
		if (c instanceof Button)
			((Button) c).setSelection(checked);
	}

	/** Shows the text in the text control of the name; the listener isn't told of it. */
	public static void setControlText(Composite parent, String name, String text, ExtLayoutProvider listener) {
		Control c = getControl(parent, name);
		if (c instanceof Text) {
			((Text) c).removeModifyListener(listener);
			((Text) c).setText(text == null ? "" : text); //$NON-NLS-1$
			((Text) c).addModifyListener(listener);
		}
	}

	/** As above, for the text control of the name in the composite of the other name. */
	public static void setControlText(Composite parent, String compositeName, String name, String text, ExtLayoutProvider listener) {
		Control c = getControl(parent, compositeName);
		if (c instanceof Composite)
			setControlText((Composite) c, name, text, listener);
	}

	/** Shows the time in the time control whose text has the name. */
	public static void setTimeControlValues(Composite parent, String name, int units, long milliseconds) {
		Control c = getControl(parent, name);
		if (c != null && c.getParent() instanceof TimeControl)
			((TimeControl) c.getParent()).setValues(units, milliseconds);
	}

	/** As above, for the time control in the composite of the other name. */
	public static void setTimeControlValues(Composite parent, String compositeName, String name, int units, long milliseconds) {
		Control c = getControl(parent, compositeName);
		if (c instanceof Composite)
			setTimeControlValues((Composite) c, name, units, milliseconds);
	}

	public static void setComboBoxSelection(Composite parent, String name, int index) {
		Control c = getControl(parent, name);
		if (c instanceof Combo)
			((Combo) c).select(index);
	}

	public static void setGridLayout(Composite composite, int columns) {
		composite.setLayout(new GridLayout(columns, false));
	}

	/** @return the number of the text, 0 when it isn't one */
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The control reads out the text (for screen readers). */
	public static void setAccessibleText(Control control, final String text) {
		control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = text;
			}
		});
	}
}
