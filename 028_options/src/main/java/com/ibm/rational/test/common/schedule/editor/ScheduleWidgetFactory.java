/*
 * Builds each schedule-page control through one shared step: the control is made by the forms
 * toolkit, adapted to its colours, then given a fresh grid cell and an optional name by place. The
 * name goes through ScheduleWidgetUtil, whose lookups later find the control again to refill or
 * enable it. Input controls get the layout provider as their modify or selection listener, so it
 * must implement both kinds of listener and must not be null. Values are set before the listener
 * is added, so the starting value is not reported as a change.
 */
package com.ibm.rational.test.common.schedule.editor;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;

/**
 * Makes the controls of the details pages of the schedule editor, in grids: each control spans its
 * columns and is indented, named (so that it is found again), and reports to the layout provider.
 */
public class ScheduleWidgetFactory extends LoadTestWidgetFactory {

	public ScheduleWidgetFactory() {
		super();
	}

	/** Places the control in its grid: the columns it spans and its indent. */
	protected static <C extends Control> C place(C control, int colSpan, int indent, String name) {
		// FILL_HORIZONTAL sets both fill alignment and horizontal grab, and the new GridData
		// replaces any layout data the control already had.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = colSpan;
		gd.horizontalIndent = indent;
		control.setLayoutData(gd);
		// With a null name the control is still placed but ScheduleWidgetUtil.getControl can never
		// find it.
		if (name != null)
			ScheduleWidgetUtil.setControlName(control, name);
		return control;
	}

	public Composite createComposite(Composite parent, int indent, int minWidth, String name) {
		Composite composite = place(createComposite(parent), 1, indent, name);
		((GridData) composite.getLayoutData()).widthHint = minWidth;
		return composite;
	}

	/**
	 * Has the same signature as the inherited three-argument createLabel, so it replaces it for
	 * every caller, including createHeadingLabel below.
	 */
	public Label createLabel(Composite parent, int colSpan, String text) {
		return place(createLabel(parent, text), colSpan, 0, null);
	}

	public Label createLabel(Composite parent, int colSpan, int indent, String text, String name) {
		return place(createLabel(parent, text), colSpan, indent, name);
	}

	public Label createHeadingLabel(Composite parent, int colSpan, String text) {
		Label label = createLabel(parent, colSpan, text);
		label.setFont(JFaceResources.getBannerFont());
		return label;
	}

	public Label createImageLabel(Composite parent, int colSpan, Image image) {
		Label label = place(createLabel(parent, null), colSpan, 0, null);
		label.setImage(image);
		((GridData) label.getLayoutData()).grabExcessHorizontalSpace = false;
		return label;
	}

	/** An empty row part, taking the extra space when grab is set. */
	public Label createSpacerLabel(Composite parent, int colSpan, boolean grab) {
		Label label = place(createLabel(parent, ""), colSpan, 0, null); //$NON-NLS-1$
		((GridData) label.getLayoutData()).grabExcessHorizontalSpace = grab;
		return label;
	}

	public Group createGroup(Composite parent, int colSpan, int indent, String text, String name) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		adapt(group);
		return place(group, colSpan, indent, name);
	}

	/** A text (named) after its label, reporting its changes to the layout provider. */
	public Text createTextAndLabel(Composite labelParent, Composite textParent, int labelSpan, int labelIndent, String labelText,
			String labelName, int textSpan, int textIndent, String value, String textName, String accessibleText,
			ExtLayoutProvider listener) {
		createLabel(labelParent, labelSpan, labelIndent, labelText, labelName);
		return createTextBox(textParent, textSpan, textIndent, value, textName, accessibleText, listener);
	}

	public Text createTextBox(Composite parent, int colSpan, int indent, String value, String name, String accessibleText,
			ExtLayoutProvider listener) {
		// A null value shows as an empty text rather than being passed on to the toolkit.
		Text text = place(createText(parent, value == null ? "" : value, SWT.BORDER), colSpan, indent, name); //$NON-NLS-1$
		if (accessibleText != null)
			ScheduleWidgetUtil.setAccessibleText(text, accessibleText);
		text.addModifyListener(listener);
		return text;
	}

	/** A time (its text named) after its label, reporting its changes to the layout provider. */
	public TimeControl createTimeControlAndLabel(Composite labelParent, Composite controlParent, int labelSpan, int labelIndent,
			String labelText, String labelName, int controlSpan, int controlIndent, int units, long milliseconds, String name,
			String textAccessibleText, String comboAccessibleText, ExtLayoutProvider listener) {
		createLabel(labelParent, labelSpan, labelIndent, labelText, labelName);
		// The TimeControl itself gets no name; the name goes on its inner text, and
		// ScheduleWidgetUtil.setTimeControlValues finds that text and walks up to its parent
		// TimeControl.
		TimeControl time = place(new TimeControl(controlParent, SWT.NONE, new String[] { getResourceString("Time.Milliseconds"), //$NON-NLS-1$
				getResourceString("Time.Seconds"), getResourceString("Time.Minutes"), getResourceString("Time.Hours") }), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				controlSpan, controlIndent, null);
		adapt(time);
		// The values are set before the modify listener is added below, so the starting time does
		// not reach the layout provider as an edit.
		time.setValues(units, milliseconds);
		ScheduleWidgetUtil.setControlName(time.getText(), name);
		ScheduleWidgetUtil.setAccessibleText(time.getText(), textAccessibleText);
		ScheduleWidgetUtil.setAccessibleText(time.getCombo(), comboAccessibleText);
		// Only the text gets the listener, so only typed edits of the number reach the layout
		// provider.
		time.getText().addModifyListener(listener);
		return time;
	}

	public Button createCheckbox(Composite parent, int colSpan, int indent, boolean selected, String labelKey, String name,
			ExtLayoutProvider listener) {
		// The label comes from getResourceString, which in the inherited factory returns the key
		// unchanged, so the key itself is the visible text.
		Button button = place(createButton(parent, getResourceString(labelKey), SWT.CHECK), colSpan, indent, name);
		button.setSelection(selected);
		button.addSelectionListener(listener);
		return button;
	}

	public Button createRadioButton(Composite parent, int colSpan, int indent, String labelKey, String name, ExtLayoutProvider listener) {
		Button button = place(createButton(parent, getResourceString(labelKey), SWT.RADIO), colSpan, indent, name);
		button.addSelectionListener(listener);
		return button;
	}

	public Combo createComboBox(Composite parent, int colSpan, int indent, String[] items, int selection, String name,
			ExtLayoutProvider listener) {
		// READ_ONLY keeps the user to the given items; the items are set before select so that the
		// index has something to refer to.
		Combo combo = place(new Combo(parent, SWT.READ_ONLY), colSpan, indent, name);
		adapt(combo);
		combo.setItems(items);
		combo.select(selection);
		combo.addSelectionListener(listener);
		return combo;
	}

	/** The text takes only digits, at most that many of them, when integerOnly is set. */
	public void setIntegerOnly(Text text, boolean integerOnly, int maxDigits) {
		if (!integerOnly)
			return;
		// The limit caps the value's size, for example maxDigits 3 allows at most 999.
		text.setTextLimit(maxDigits);
		// Inserted text is accepted only when every character is a digit, so a minus sign or
		// pasted "12a" is rejected whole, while deletions (empty text) always pass.
		text.addVerifyListener(e -> e.doit = e.text.chars().allMatch(Character::isDigit));
	}
}
