/*
 * Builds a property-page section that shows the line, column and length of a region of a TN3270
 * screen, and highlights that region in a read-only preview of the screen text. Subclasses create
 * the device and choose which fields can be edited. createContents builds the widgets and calls
 * initialize only when a device is already set. initialize is expected to call initControls, which
 * fills the fields and records a style range covering the whole preview. updatePreview resets that
 * range before it draws a dotted highlight for the current field values, so initControls must have
 * run first.
 */
package com.ibm.rational.test.lt.tn3270.ui.properties;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestElementPropertyExtension;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.tn3270.ui.prefs.TerminalScreenFontManager;
import com.ibm.rational.test.lt.tn3270.ui.prefs.Tn3270EditorPrefs;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractTn3270DCPropertyPageProvider extends DefaultTestElementPropertyExtension {
	/** Control to display the line of the column. */
	protected Text lineText;
	
	/** Control to display the position of the column. */
	protected Text columnText;
	
	/** Control to display the length of the column. */
	protected Text lengthText;
	
	/** Preview zone. */
	protected StyledText previewStyledText;
	
	/** Tn3270 representation of the device that is connected to the host. */
	protected TN3270Device device;
	
	// StyledText management
	/** The style range to clear previously highlighted ranges.  */
	protected StyleRange clearStyleRange;
	
	@Override
	public void dispose() {
		super.dispose();
		device = null;
	}
	
	public Composite createContents(Composite parent) {
		Group group = new Group(parent, SWT.NULL);
		group.setText(Messages.GROUP_TITLE);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setLayout(new GridLayout(2, false));
		
		// Widgets for locating.
		Label label = new Label(group, SWT.NULL);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		label.setText(Messages.LINE);
		// Whether each field can be edited comes from the subclass hooks. A read-only field still
		// shows its value but cannot be typed into.
		lineText = new Text(group, SWT.SINGLE | SWT.BORDER |
				(canModifyLine() ? SWT.NULL : SWT.READ_ONLY));
		lineText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		label = new Label(group, SWT.NULL);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		label.setText(Messages.COLUMN);
		columnText = new Text(group, SWT.SINGLE | SWT.BORDER |
				(canModifyColumn() ? SWT.NULL : SWT.READ_ONLY));
		columnText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		label = new Label(group, SWT.NULL);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		label.setText(Messages.LENGTH);
		lengthText = new Text(group, SWT.SINGLE | SWT.BORDER |
				(canModifyLength() ? SWT.NULL : SWT.READ_ONLY));
		lengthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Preview title
		label = new Label(group, SWT.NULL);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);
		label.setText(Messages.PREVIEW);
		
		// Preview widget.
		previewStyledText = new StyledText(group, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI);
		TerminalScreenFontManager.getInstance().installTextFont(null, previewStyledText);
		
		// The preview colours follow the editor preference. When inversion is on, the list
		// foreground and background system colours are swapped.
		if (Tn3270EditorPrefs.getEditorPrefs().isInvertForegroundBackground()) {
			previewStyledText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			previewStyledText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		} else {
			previewStyledText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
			previewStyledText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		}
		
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		previewStyledText.setLayoutData(gridData);
		
		// Initialize.
		if (device != null)
			initialize();
		
		// If no device was set, initialize was skipped, and the group is returned with empty
		// fields and an empty preview.
		return group;
	}
	
	protected abstract boolean canModifyLine();
	protected abstract boolean canModifyColumn();
	protected abstract boolean canModifyLength();
	
	/**
	 * Initializes the page depending of the data correlation.
	 */
	protected abstract void initialize();
	
	protected void initControls(int address, int length) {
		// Line.
		lineText.setText(Integer.toString(address / device.getColumns() + 1));
		// The validator gets a lower bound of 1 and an upper bound of one past the row count. The
		// column and length fields below get bounds of columns+1 and rows*columns.
		IntegerOnlyValidator.setIntegerOnly(lineText, true, 1, device.getRows() + 1, 0);
		
		// Column.
		columnText.setText(Integer.toString(address % device.getColumns() + 1));
		IntegerOnlyValidator.setIntegerOnly(columnText, true, 1, device.getColumns() + 1, 0);
		
		// Length.
		lengthText.setText(Integer.toString(length));
		IntegerOnlyValidator.setIntegerOnly(lengthText, true, 1, device.getColumns() * device.getRows(), 0);
		
		// Preview.
		String uiContent = device.getUIBufferText();
		// The whole UI text length is kept in clearStyleRange, so updatePreview can remove any
		// earlier highlight with a single unstyled range.
		previewStyledText.setText(uiContent);
		
		// Save the zone to clear the precedent visual.
		clearStyleRange = new StyleRange(0, uiContent.length(), null, null);
	}
	
	/**
	 * Blank or non-numeric input yields 0. For line and column, the callers then subtract 1,
	 * giving -1.
	 */
	protected int getInteger(Text text) {
		try {
			return Integer.parseInt(text.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * The old highlight is always cleared. A new one is drawn only when isValid passes, so invalid
	 * input leaves the preview plain.
	 */
	protected void updatePreview(Object element) {
		// Clear the previous selection.
		previewStyledText.setStyleRange(clearStyleRange);
		
		if (isValid()) {
			// Display the correlation from the fields.
			int line     = getInteger(lineText) - 1;
			int column   = getInteger(columnText) - 1;
			int length   = getInteger(lengthText);
			
			// Create the style range to display.
			int address = device.getAddress(column, line);
			Color foreground = DataCorrelationLabelProvider.getForeground(element);
			Color background = DataCorrelationLabelProvider.getBackground(element);
			// The linear address is mapped to an offset and length in the UI text, using the
			// column count. The colours match those the data-correlation labels use for this
			// element.
			StyleRange sr = new StyleRange(
					ModelTn3270PresentationUtils.getUIOffset(address, device.getColumns()),
					ModelTn3270PresentationUtils.getUILength(address, length, device.getColumns()),
					foreground, background);
			sr.borderStyle = SWT.BORDER_DOT;
			
			previewStyledText.setStyleRange(sr);
		}
	}
	
	/**
	 * By default every input is accepted, so updatePreview always draws. Pages with editable
	 * fields override this.
	 */
	public boolean isValid() {
		return true;
	}
	
	/**
	 * By default nothing is written back and the page may close.
	 */
	public boolean onOkPressed() {
		return true;
	}
}
