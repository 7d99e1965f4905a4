/*
 * Shows and stores the SAP long-run settings for a schedule: a combo that picks one of three
 * long-run modes and a text field that sets how many SAP session starts a process may make.
 * drawOptions seeds both widgets from the stored feature options, and each change calls
 * enableOkButton so the dialog can ask canSave again. canSave accepts only a whole number from 1
 * to 10000. saveOptions writes the mode as the code 1, 2 or 3, not as the combo index, along with
 * the raw limit text. drawOptions must run first, because canSave and saveOptions read the widgets
 * it creates.
 */
package com.ibm.rational.test.lt.ui.sap.schedule;

import com.ibm.rational.test.common.schedule.editor.options.feature.AbstractFeatureOptionsContributor;
import com.ibm.rational.test.common.schedule.workload.util.FeatureOptionsUtil;
import com.ibm.rational.test.lt.runtime.sap.execution.impl.SAPConnection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** Contributes to the feature options dialog of the SAP testing feature.
 */
public class SapFeatureOptionsContributor extends AbstractFeatureOptionsContributor {

	/**
	 * Limit shown when no "rptSapLongRunLimit" value is stored yet.
	 */
	private static final String SAP_LONG_RUN_DEFAULT = String.valueOf(100);

	/**
	 * Entry order is tied to the mode codes: index 0, 1 and 2 stand for codes 1, 2 and 3 in the
	 * two mapping helpers.
	 */
	private static final String[] LONG_RUN_MODES = { 
		SapFeatureOptionsMessages.LongRunModeSchedule, 
		SapFeatureOptionsMessages.LongRunModeUserGroup, 
		SapFeatureOptionsMessages.LongRunModeVirtualUser};
	
	private Combo longRunModeCombo;
	private Text longRunModeLimitText;

	/** Maps a combo selection index to the stored long run mode code. */
	private static int longRunModeCode(int selectionIndex) {
		// The default label shares case 0, so a combo with no selection (index -1) is saved as
		// code 1.
		switch (selectionIndex) {
		default:
		case 0:		return 1;
		case 1:		return 2;
		case 2:		return 3;
		}
	}
	
	/** Maps a stored long run mode code to the combo selection index. */
	private static int longRunModeIndex(int selectionIndex) {
		// Any code outside 1 to 3 falls back to index 0, which keeps the LONG_RUN_MODES lookup in
		// drawOptions inside the array.
		switch (selectionIndex) {
		case 1:			return 0;
		case 2:			return 1;
		case 3:			return 2;
		default:		return 0;
		}
	}

	@Override
	public void drawOptions(Composite parent) {
		parent.setLayout(new GridLayout());

		// When no mode is stored, the string "1" is passed in, and longRunModeIndex maps code 1 to
		// the "Schedule" entry.
		int longRunModeCurrentSelection = SAPConnection.parseLongRunMode(
			FeatureOptionsUtil.getValue(getFeatureOptions(), "rptSapLongRunMode", //$NON-NLS-1$
				String.valueOf(1)));

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label longRunModeLevelLabel = new Label(composite, SWT.NONE);
		longRunModeLevelLabel.setText(SapFeatureOptionsMessages.LongRunModeLabel);
		longRunModeLevelLabel.setEnabled(true);

		longRunModeCombo = new Combo(composite, 32);
		longRunModeCombo.setItems(LONG_RUN_MODES);
		// Setting the text to one of the item strings shows that item in the combo.
		longRunModeCombo.setText(LONG_RUN_MODES[longRunModeIndex(longRunModeCurrentSelection)]);
		longRunModeCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				enableOkButton();
			}
		});
		
		Label longRunModeLimitLabel = new Label(composite, SWT.NONE);
		longRunModeLimitLabel.setText(SapFeatureOptionsMessages.NumberOfTestStartsPerProcess);
		longRunModeLimitLabel.setEnabled(true);
		
		longRunModeLimitText = new Text(composite, SWT.BORDER);
		longRunModeLimitText.setText(FeatureOptionsUtil.getValue(getFeatureOptions(), 
				"rptSapLongRunLimit", SAP_LONG_RUN_DEFAULT)); //$NON-NLS-1$
		longRunModeLimitText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		longRunModeLimitText.setEnabled(true);
		// Five characters allow up to 99999, so canSave still has to enforce the upper bound of
		// 10000.
		longRunModeLimitText.setTextLimit(5);
		longRunModeLimitText.addVerifyListener((e) -> {
			// Any typed character other than a digit or backspace is vetoed. The field can still
			// end up empty, which canSave rejects.
			e.doit = (e.character >= '0' && e.character <= '9') || e.keyCode == SWT.BS;
		});
		longRunModeLimitText.addModifyListener((e) -> {
			enableOkButton();
		});
	}

	@Override
	public void saveOptions() {
		setValue("rptSapLongRunMode", //$NON-NLS-1$
			Integer.toString(longRunModeCode(longRunModeCombo.getSelectionIndex())));
		setValue("rptSapLongRunLimit", longRunModeLimitText.getText()); //$NON-NLS-1$
	}

	@Override
	public boolean canSave() {
		try {
			// An empty field makes parseInt throw, so canSave returns false. For example, "0" and
			// "10001" fail the range test, while "1" and "10000" pass.
			int value = Integer.parseInt(longRunModeLimitText.getText());
			return value > 0 && value <= 10000;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
