/*
 * Shows one correlated field as highlighted styled text or as a table, stacked in one composite
 * with only one of them visible. Both child controls get this object as their navigation service,
 * and it forwards each request to the outer service. setFieldValue feeds both children, and
 * setTableMode swaps the visible one and carries the selection across.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;
import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionCorrelatedFieldDescriptor;

import java.util.Collections;
import java.util.List;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CorrelatedFieldControl implements ITestLogNavigationService {

	private final IExecutionCorrelatedFieldDescriptor field;
	private final ITestLogNavigationService navigationService;
	private final DcStyledTextControl textControl;
	private final DcTableControl tableControl;

	protected CorrelatedFieldValue value;
	
	private boolean tableMode;

	/**
	 * False when there is no value or its text is null, in which case only table mode is allowed.
	 */
	private boolean textModeAvailable;

	private Control table;

	private Control text;

	private StackLayout stackLayout;

	private Composite stackComposite;

	public CorrelatedFieldControl(IExecutionCorrelatedFieldDescriptor field,
			ITestLogNavigationService navigationService) {
		this.field = field;
		this.navigationService = navigationService;
		this.textControl = new DcStyledTextControl(field.getHostKind(), this);
		this.textControl.setHighlight(true);
		this.tableControl = new DcTableControl(field.getHostKind(), this);
		value = null;
	}

	public IExecutionCorrelatedFieldDescriptor getField() {
		return field;
	}

	public boolean hasDataCorrelation() {
		if (value!=null && !value.getDatas().isEmpty()) {
		return true;
		}
		return false;
	}

	public void setTableMode(boolean state) {
		if ( (state==false) && (!isTextModeAvailable()) ) {
			return;
		}
		if (state == tableMode) {
			return;
		}
		// Before createControl there is no stack to update, so only the flag is stored.
		if (stackComposite != null) {
			// When changing mode, try to select the similar data in the other control
			convertSelection(tableMode);

			// tableMode is updated only after convertSelection, which needs the old mode to know
			// which control to read.
			tableMode = state;
			stackLayout.topControl = tableMode ? table : text;
			stackComposite.layout();
		} else {
			this.tableMode = state;
		}
	}

	/**
	 * Copies the selection from the control that was visible to the other: a table row goes to the
	 * highlight holding the same data object, and a highlight goes back through its data.
	 */
	private void convertSelection(boolean wasTableMode) {
		if (wasTableMode) {
			ExecutionCorrelatingData data = tableControl.getSelectedData();
			StyleRange style = getStyleForData(data);
			if (style != null) {
				textControl.selectText(style, true);
			}
		} else {
			StyleRange style = textControl.getSelectedStyle();
			if (style != null) {
				tableControl.selectData((ExecutionCorrelatingData)style.data);
			}
		}
	}

	public boolean isTableMode() {
		return tableMode;
	}

	public void setFieldValue(CorrelatedFieldValue fieldValue) {
		this.value = fieldValue;
		textControl.setFieldValue(this.value);
		tableControl.setFieldValue(this.value);
		//Default mode is text if possible
		textModeAvailable = value!=null && value.getValue()!=null;
		// For example, a null value or a descriptor returning null text forces table mode; a value
		// with text leaves the current mode unchanged.
		if (!textModeAvailable) {
			setTableMode(true);
		}
	}

	public CorrelatedFieldValue getFieldValue() {
		return value;
	}

	public boolean isTextModeAvailable() {
		return textModeAvailable;
	}

	public Control createControl(Composite parent, int style) {
	    this.stackComposite = new Composite(parent, SWT.NONE);
		stackLayout = new StackLayout();
		stackComposite.setLayout(stackLayout);
		text = textControl.createControl(stackComposite, style);
		table = tableControl.createControl(stackComposite, style);
		// The control on top follows the tableMode flag.
		stackLayout.topControl = tableMode ? table : text;
		return stackComposite;
	}

	/**
	 * Only the visible control's actions are added, so the toolbar reflects the mode at the time
	 * it is filled.
	 */
	public void fillToolbar(IToolBarManager manager) {
		if (isTableMode()) {
			tableControl.fillToolbar(manager);
		} else {
		    textControl.fillToolbar(manager);
		}
	}

	private List<StyleRange> getStyles() {
		if (value==null) {
			return Collections.emptyList();
		}
		return value.getHighlights();
	}

	private StyleRange getStyleForData(ExecutionCorrelatingData data) {
		if (data==null) {
			return null;
		}
		for (StyleRange style : getStyles()) {
			// Matches by identity, which works because each highlight keeps the very data object
			// it was built from.
			if (style.data == data) {
				return style;
			}
		}
		return null;
	}

	/**
	 * Pushes the data into the control that is not on top: the text when the table shows, the
	 * table when the text shows.
	 */
	public void selectData(ExecutionCorrelatingData data) {
		if (isTableMode()) {
			StyleRange style = getStyleForData(data);
			if (style != null) {
			textControl.selectText(style, true);
			}
		} else {
			tableControl.selectData(data);
		}
	}

	@Override
	public boolean gotoReference(String referenceId) {
		return navigationService.gotoReference(referenceId);
	}

	@Override
	public boolean gotoNextSubstitution(TPFExecutionEvent currentEvent, String referenceId) {
		// The currentEvent argument is ignored; the event of the current value is sent instead, so
		// a value must be set before navigating.
		return navigationService.gotoNextSubstitution(value.getEvent(), referenceId);
	}

	@Override
	public boolean gotoPreviousSubstitution(TPFExecutionEvent currentEvent, String referenceId) {
		return navigationService.gotoPreviousSubstitution(value.getEvent(), referenceId);
	}

	@Override
	public void displayNavigationMessage(String message) {
		navigationService.displayNavigationMessage(message);
	}

}
