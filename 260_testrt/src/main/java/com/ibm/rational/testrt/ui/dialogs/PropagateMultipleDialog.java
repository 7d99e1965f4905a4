/*
 * Shows a confirmation listing tested variables affected by a propagation. Callers pass the two
 * variable lists through the setters before open(), because createDialogArea reads them only while
 * building the widgets. Each non-null list becomes a labeled, bordered SWT list of full names from
 * TestedVariableUtil.computeFullName, and a null list leaves its section out. The closing question
 * label follows, and the shell title is set in createContents. okPressed is not overridden, so the
 * caller learns the answer from the return code of open.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PropagateMultipleDialog extends StatusDialog {

	TestedVariable var = null;
	/**
	 * A null list hides the initial-value section; an empty list still shows its heading and an
	 * empty list widget.
	 */
	List<TestedVariable> initsynctv = null;
	List<TestedVariable> evsynctv = null;

	public PropagateMultipleDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setInput(TestedVariable _var) {
		var = _var;
	}

	/**
	 * Must be called before open to take effect, since the list is read only while the dialog area
	 * is built.
	 */
	public void setInputInit(List<TestedVariable> _initsynctv) {
		initsynctv = _initsynctv;
	}

	public void setInputEV(List<TestedVariable> _evsynctv) {
		evsynctv = _evsynctv;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite compo = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(compo, "com.ibm.rational.testrt.test.ui.wudg0220");

		GridLayout layout = new GridLayout();
		// Margins and spacing are converted from dialog units so that they scale with the dialog
		// font.
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		compo.setLayout(layout);

		Label lbl = new Label(compo, SWT.NONE);
		lbl.setText(MSG.PMD_FirstLabel);

		if (initsynctv != null) {
			lbl = new Label(compo, SWT.NONE);
			lbl.setText(MSG.PMD_ForInitLabel);
			// Fully qualified because java.util.List is imported for the variable lists.
			org.eclipse.swt.widgets.List listv = new org.eclipse.swt.widgets.List(compo, SWT.BORDER);
			listv.setLayoutData(new GridData(GridData.FILL_BOTH));
			// Names keep the order of the input list; duplicates are shown as many times as they
			// occur.
			List<String> strl = new ArrayList<String>(initsynctv.size());
			for (TestedVariable tv : initsynctv) {
				strl.add(TestedVariableUtil.computeFullName(tv));
			}
			listv.setItems(strl.toArray(new String[0]));
		}
		if (evsynctv != null) {
			lbl = new Label(compo, SWT.NONE);
			lbl.setText(MSG.PMD_ForEVLabel);
			org.eclipse.swt.widgets.List listv = new org.eclipse.swt.widgets.List(compo, SWT.BORDER);
			listv.setLayoutData(new GridData(GridData.FILL_BOTH));
			List<String> strl = new ArrayList<String>(evsynctv.size());
			for (TestedVariable tv : evsynctv) {
				strl.add(TestedVariableUtil.computeFullName(tv));
			}
			listv.setItems(strl.toArray(new String[0]));
		}

		lbl = new Label(compo, SWT.NONE);
		lbl.setText(MSG.PMD_QuestionLabel);

		return compo;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// The shell exists only after super.createContents, so the title is set here instead of in
		// the constructor.
		getShell().setText(MSG.PMD_DialogTitle);
		return c;
	}

}
