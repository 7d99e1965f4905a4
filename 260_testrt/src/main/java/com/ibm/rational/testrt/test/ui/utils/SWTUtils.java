/*
 * Static factories for composites, groups, buttons, combos, labels and single-line texts. Each one
 * creates the control under the parent, applies the layout data and enabled state it is given, and
 * returns it. The composite overloads all lead to the three-argument version, with one column and
 * fill as the defaults.
 */
package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Makes the controls of the forms and dialogs, each laid out in a grid.
 */
public class SWTUtils {

	private SWTUtils() {
	}

	/** A composite of one column that fills its place. */
	public static Composite createComposite(Composite parent) {
		return createComposite(parent, 1, true);
	}

	public static Composite createComposite(Composite parent, boolean fill) {
		return createComposite(parent, 1, fill);
	}

	public static Composite createComposite(Composite parent, int columns) {
		return createComposite(parent, columns, true);
	}

	/** A composite of that many columns, with no margins; it fills its place when fill is true. */
	public static Composite createComposite(Composite parent, int columns, boolean fill) {
		Composite composite = new Composite(parent, SWT.NONE);
		// False lets the columns have different widths.
		GridLayout layout = new GridLayout(columns, false);
		// Zero margins line up a nested composite's controls with those of its parent.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		// A GridData with no style keeps its preferred size instead of growing.
		composite.setLayoutData(fill ? new GridData(GridData.FILL_BOTH) : new GridData());
		return composite;
	}

	public static Group createGroup(Composite parent, int style, String text, int columns) {
		Group group = new Group(parent, style);
		group.setText(text);
		// Unlike the composites, a group keeps GridLayout's default margins and always fills both
		// ways.
		group.setLayout(new GridLayout(columns, false));
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		return group;
	}

	/** A button of the given style (push, check, radio...), selected or not, enabled or not. */
	public static Button createButton(Composite parent, GridData data, String text, int style, boolean selected, boolean enabled) {
		Button button = new Button(parent, style);
		button.setText(text);
		button.setLayoutData(data);
		// Selection means something only to check, radio and toggle buttons, so for a push button
		// the selected flag is ignored.
		if ((style & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) button.setSelection(selected);
		button.setEnabled(enabled);
		return button;
	}

	public static Combo createCombo(Composite parent, GridData data, boolean enabled, int style) {
		Combo combo = new Combo(parent, style);
		combo.setLayoutData(data);
		combo.setEnabled(enabled);
		return combo;
	}

	public static Label createLabel(Composite parent, GridData data, String text, boolean enabled) {
		return createLabel(parent, data, text, enabled, SWT.NONE);
	}

	public static Label createLabel(Composite parent, GridData data, String text, boolean enabled, int style) {
		Label label = new Label(parent, style);
		label.setText(text);
		label.setLayoutData(data);
		label.setEnabled(enabled);
		return label;
	}

	public static Text createText(Composite parent, GridData data, boolean enabled) {
		return createText(parent, data, enabled, ""); //$NON-NLS-1$
	}

	public static Text createText(Composite parent, GridData data, boolean enabled, String text) {
		// The style is fixed at a bordered single line; a null text becomes empty.
		Text control = new Text(parent, SWT.BORDER | SWT.SINGLE);
		control.setLayoutData(data);
		control.setText(text == null ? "" : text); //$NON-NLS-1$
		control.setEnabled(enabled);
		return control;
	}
}
