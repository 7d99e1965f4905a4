/*
 * Static factories for SWT controls and GridData used across the Citrix UI. Each overload fills in
 * defaults and passes to the fullest variant, which builds the widget, sets its layout data and
 * enabled state, and returns it. Button and label text is looked up as a resource key through the
 * plug-in, not used literally, and a group's title is looked up only when a key is given.
 */
package com.ibm.rational.test.lt.ui.citrix.util;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SWTUtils {

	/**
	 * Defaults: one column, standard GridLayout margins, and FILL_BOTH layout data.
	 */
	public static Composite createComposite(Composite parent) {
		return createComposite(parent, true);
	}

	public static Composite createComposite(Composite parent, boolean withMargin) {
		return createComposite(parent, 1, withMargin);
	}

	public static Composite createComposite(Composite parent, int numColumns) {
		return createComposite(parent, numColumns, true);
	}

	/**
	 * Each call gets a new FILL_BOTH GridData; layout data objects should not be shared between
	 * controls, so callers passing their own must not reuse it.
	 */
	public static Composite createComposite(Composite parent, int numColumns, boolean withMargin) {
		return createComposite(parent, new GridData(GridData.FILL_BOTH), numColumns, withMargin);
	}

	/**
	 * Takes the same arguments in a different order and passes them to the GridData-first variant.
	 */
	public static Composite createComposite(Composite parent, int numColumns, boolean withMargin, GridData gd) {
		return createComposite(parent, gd, numColumns, withMargin);
	}

	public static Composite createComposite(Composite parent, GridData gridData, int numColumns, boolean withMargin) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(numColumns, false);

		// With withMargin false, the margins are zeroed so nested composites line up flush with
		// their parent; with true, GridLayout's default margins stay.
		if (!withMargin) {
			gl.marginHeight = 0;
			gl.marginWidth = 0;
		}

		composite.setLayout(gl);

		composite.setLayoutData(gridData);
		// The font is inherited from the parent so child controls created in this composite match
		// the surrounding text size.
		composite.setFont(parent.getFont());

		return composite;
	}

	public static Group createGroup(Composite parent) {
		return createGroup(parent, SWT.NONE, null, 1);
	}

	/**
	 * A null messageKey leaves the group without a title. Otherwise the key is resolved through
	 * the plug-in's resource strings. The group always fills both directions.
	 */
	public static Group createGroup(Composite parent, int style, String messageKey, int numColumns) {
		Group group = new Group(parent, style);

		if (messageKey != null) {
			group.setText(UiCitrixPlugin.getResourceString(messageKey));
		}

		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout gl = new GridLayout(numColumns, false);
		group.setLayout(gl);

		return group;
	}

	public static Button createButton(Composite parent, GridData gridData, String messageKey, int kind, boolean isSelected,
			boolean isEnabled) {
		return createButton(parent, gridData, messageKey, kind, isSelected, isEnabled, null);
	}

	/**
	 * kind is the SWT button style such as PUSH, CHECK or RADIO; isSelected matters only for the
	 * toggle kinds. The listener is optional and is added only when it is non-null.
	 */
	public static Button createButton(Composite parent, GridData gridData, String messageKey, int kind, boolean isSelected,
			boolean isEnabled, SelectionListener listener) {
		Button button = new Button(parent, kind);
		button.setLayoutData(gridData);
		// messageKey is a resource key, not display text; the resolved string is what appears.
		button.setText(UiCitrixPlugin.getResourceString(messageKey));
		button.setSelection(isSelected);
		button.setEnabled(isEnabled);

		if (listener != null)
			button.addSelectionListener(listener);

		return button;
	}

	public static Label createLabel(Composite parent, GridData gridData, String messageKey, boolean isEnabled) {
		return createLabel(parent, gridData, messageKey, isEnabled, SWT.NONE);
	}

	/**
	 * The label text is resolved from messageKey just as for buttons; style is OR-ed into nothing,
	 * and NONE gives a plain label.
	 */
	public static Label createLabel(Composite parent, GridData gridData, String messageKey, boolean isEnabled, int style) {
		Label label = new Label(parent, style);
		label.setLayoutData(gridData);
		label.setText(UiCitrixPlugin.getResourceString(messageKey));
		label.setEnabled(isEnabled);

		return label;
	}

	/**
	 * SWT.SEPARATOR is always added, so callers pass only the orientation or shadow bits, for
	 * example SWT.HORIZONTAL.
	 */
	public static Label createSeparator(Composite parent, GridData gridData, int style) {
		Label label = new Label(parent, SWT.SEPARATOR | style);
		label.setLayoutData(gridData);
		return label;
	}

	public static Text createText(Composite parent, GridData gridData, boolean isEnabled) {
		return createText(parent, gridData, isEnabled, null);
	}

	/**
	 * Defaults to a bordered single-style Text; the initial value is set only when it is non-null.
	 */
	public static Text createText(Composite parent, GridData gridData, boolean isEnabled, String initialValue) {

		return createText(parent, gridData, isEnabled, initialValue, SWT.BORDER);
	}

	public static Text createText(Composite parent, GridData gridData, boolean isEnabled, String initialValue, int style) {
		Text textField = new Text(parent, style);
		textField.setLayoutData(gridData);
		textField.setEnabled(isEnabled);

		if (initialValue != null) {
			textField.setText(initialValue);
		}

		return textField;
	}

	public static StyledText createStyledText(Composite parent, GridData gridData, boolean isEnabled, String initialValue, int style) {
		StyledText textField = new StyledText(parent, style);
		textField.setLayoutData(gridData);
		textField.setEnabled(isEnabled);

		if (initialValue != null) {
			textField.setText(initialValue);
		}

		return textField;
	}

	/**
	 * FILL_HORIZONTAL with a left indent in pixels, for controls that must stretch but sit
	 * indented under a heading.
	 */
	public static GridData createGridDataWithHIndent(int indent) {
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalIndent = indent;

		return gridData;
	}

	public static GridData createWidthHintGridData(int width) {
		return createWidthHintGridData(width, GridData.FILL_HORIZONTAL);
	}

	public static GridData createWidthHintGridData(int width, int style) {
		GridData gridData = new GridData(style);
		gridData.widthHint = width;

		return gridData;
	}

	/**
	 * Empty GridData with only the indent set, so the control keeps its natural size.
	 */
	public static GridData createEmptyGridDataWithHIdent(int indent) {
		GridData gridData = new GridData();
		gridData.horizontalIndent = indent;

		return gridData;
	}

	/**
	 * nbSpan is how many parent columns the control covers, such as 2 for a full row in a
	 * two-column grid.
	 */
	public static GridData createEmptyGridDataWithHSpan(int nbSpan) {
		GridData gridData = new GridData();
		gridData.horizontalSpan = nbSpan;

		return gridData;
	}
	
    
    /**
     * Adds two cells to parent, a label and then a composite, so parent's grid should give them a
     * row of two columns. The returned Text is the only handle kept; the browse button reports
     * through browseListener alone.
     */
    public static Text createBrowseInputField(Composite parent, String labelText, String BrwTxt, SelectionListener browseListener) {
        Label lbl = new Label(parent, SWT.NONE);
        lbl.setText(labelText);
        lbl.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
        
        
        // The margins are zeroed so the text and button line up with neighbouring rows; the
        // composite grabs spare width so the text can stretch.
        Composite composite = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 1;
        composite.setLayoutData(gd);
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        composite.setLayout(gl);
        
        Text testProjectNameText = new Text(composite, SWT.NORMAL | SWT.SINGLE | SWT.LEFT | SWT.BORDER);
        testProjectNameText.setEnabled(true);
        testProjectNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Button browseButton = new Button(composite, SWT.PUSH);
        browseButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        browseButton.setText(BrwTxt);
        browseButton.addSelectionListener(browseListener);
        return testProjectNameText;
    }
    
}
