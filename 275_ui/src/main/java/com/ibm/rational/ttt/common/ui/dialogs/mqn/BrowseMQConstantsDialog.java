/*
 * Lets the user pick MQ constants as checkboxes and folds them back into one numeric value. The
 * constructor keeps the starting value. createDialogArea lists the names the filter yields and
 * checks those the value selects. okPressed combines the checked names into the value that
 * getTheValue returns.
 */
package com.ibm.rational.ttt.common.ui.dialogs.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.util.MQNConstantsExtractorUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.mqn.MQNMSG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Chooses a set of MQ options: the constants that the filter accepts are listed, each checked when
 * all its bits are in the value; OK keeps the value of the checked ones, combined.
 */
public class BrowseMQConstantsDialog extends TitleAreaDialog {

	private final MQNConstantsExtractorUtil.Filter filter;
	/**
	 * Holds the starting value until OK replaces it; Cancel leaves it unchanged.
	 */
	private long theValue;
	private Table table;

	public BrowseMQConstantsDialog(Shell parentShell, MQNConstantsExtractorUtil.Filter filter, long value) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.filter = filter;
		this.theValue = value;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite base = (Composite) super.createDialogArea(parent);
		getShell().setText(MQNMSG.BROWSE_CONSTANTS_DIALOG_TITLE);
		setTitle(MQNMSG.BROWSE_CONSTANTS_DIALOG_TITLE);
		setMessage(MQNMSG.BROWSE_CONSTANTS_DIALOG_MESSAGE);
		table = new Table(base, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 300;
		table.setLayoutData(gd);
		String[] names = MQNConstantsExtractorUtil.getFieldsName(filter);
		// The value is cast to int before matching, so its bits above the low 32 play no part in
		// which names start checked.
		List<String> selected = Arrays.asList(MQNConstantsExtractorUtil.getFieldsSelected(names, (int) theValue));
		for (String name : names) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(name);
			item.setChecked(selected.contains(name));
		}
		return base;
	}

	@Override
	protected void okPressed() {
		List<String> checked = new ArrayList<String>();
		// Items keep the order of names, so checked names are collected in list order.
		for (TableItem item : table.getItems()) {
			if (item.getChecked())
				checked.add(item.getText());
		}
		// Replaces the starting value even when no item is checked; the utility does the
		// combining.
		theValue = MQNConstantsExtractorUtil.getValue(checked.toArray(new String[0]));
		super.okPressed();
	}

	/** The options chosen: the given value until OK is pressed. */
	public long getTheValue() {
		return theValue;
	}
}
