/*
 * A dialog that reports column mismatches for a datapool. The constructor runs the check
 * immediately and stores the results in fields: a validity flag, an information line, the
 * accumulated error text, and the datapool's column names. createDialogArea and
 * createButtonsForButtonBar only render these fields, so the check must be complete before the
 * dialog opens. After the dialog closes, callers read errorDetected and getHeadLine to learn
 * whether a mismatch exists and which column names to use.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_ColumnMissing;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_Datapool;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_DatapoolTitle;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_FileNotFound;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_IssuesDetected;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_MappedMissing;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_NoIssuesDetected;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_ShellTitle;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_TdfTitle;
import static com.ibm.rational.test.scenario.editor.internal.editors.layout.Messages.Datapool_Check_Message_UpdateQuestion;

import com.hcl.products.onetest.datasets.DataSet;
import com.hcl.products.onetest.datasets.DataSetFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.ColumnInfo;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.DatapoolInfo;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DatapoolMapperChecker extends TitleAreaDialog {
	/**
	 * Banner image loaded once and shared by every instance.
	 */
	private final static Image datapoolWizbanImage = ScenarioImages.INSTANCE.get( POOL.WIZBAN, "datapool_wiz.gif" ); //$NON-NLS-1$
	/**
	 * Grows by one tab-indented line per mismatch; if the file is missing, it is replaced by a
	 * single file-not-found message.
	 */
	private String errorMessage = new String();
	private String informationMessage = new String();
	/**
	 * Starts true and is only ever set to false by the check.
	 */
	private boolean isValid  = true;

	private final boolean useTestDataFabrication;
	/**
	 * Non-empty column names read through DatapoolFastAccess; filled only when the datapool file
	 * exists.
	 */
	private List<String> datapoolNameList = new ArrayList<String>();

	public DatapoolMapperChecker(Shell parentShell, CBDatapoolMapper mapper, Datapool datapool, boolean isTdf) {
		super(parentShell);
		this.useTestDataFabrication = isTdf;

		// check for valid data
		if ((datapool == null) || (mapper == null)) {
			System.err.println("DatapoolMapperChecker: Invalid data."); //$NON-NLS-1$
			return;
		}

		checkDatapoolMapping(mapper, datapool);
		return;
	}

	private void checkDatapoolMapping(CBDatapoolMapper mapper, Datapool datapool) {
		IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(datapool.getPath()));
		if(f == null) {
			isValid = false;
			return;
		}
		// The information line names the datapool path and is shown whether or not issues are
		// found.
		informationMessage = NLS.bind(Datapool_Check_Message_Datapool, datapool.getPath());
		// does pool exists
		IFile datapoolFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(datapool.getPath()));
		if (datapoolFile.exists()) {
			// The DataSet is opened from the file's file-system location, not from its workspace
			// path.
			DataSet ds = DataSetFactory.getDataSet(f.getLocation().toOSString());

			// The headers are copied into a separate list for the comparisons below.
			List<String> mappingNameList = new ArrayList<String>(ds.getMetaData().getColHdrs());

			// check for column mismatch
			DatapoolFastAccess fa = new DatapoolFastAccess();
			DatapoolInfo datapoolInfo = fa.gatherInfo(datapoolFile);
			for(ColumnInfo columnInfo : datapoolInfo.getColumns()) {
				// Null or empty column names are skipped, so they cause no mismatch in either
				// direction.
				if (columnInfo != null && columnInfo.colName != null && !columnInfo.colName.isEmpty()) {
					datapoolNameList.add(columnInfo.colName);
				}
			}

			// Compares in both directions. For example, datapool columns [a, b] with headers [a,
			// c] give a column-missing line for b here and a mapped-missing line for c in the next
			// loop, and each sets isValid to false.
			for (String colName : datapoolNameList) {
				boolean found = false;
				for (String mapName : mappingNameList) {
					if (colName.equals(mapName)) {
						found = true;
						break;
					}
				}
				if (!found) {
					errorMessage += "\t" + NLS.bind(Datapool_Check_Message_ColumnMissing, colName) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
					isValid = false;
				}
			}

			for (String mapNamed : mappingNameList) {
				boolean found = false;
				for (String colName : datapoolNameList) {
					if (colName.equals(mapNamed)) {
						found = true;
						break;
					}
				}
				if (!found) {
					errorMessage += "\t" + NLS.bind(Datapool_Check_Message_MappedMissing, mapNamed) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
					isValid = false;
				}
			}
		} else {
			// Assigns rather than appends, so this message is the only error text.
			errorMessage = NLS.bind(Datapool_Check_Message_FileNotFound, datapool.getPath());
			isValid = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite
	 * )
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(Datapool_Check_Message_ShellTitle);			
		// The title depends on whether the dialog was opened for test data fabrication.
		setTitle(useTestDataFabrication ? Datapool_Check_Message_TdfTitle : Datapool_Check_Message_DatapoolTitle);
		setTitleImage(datapoolWizbanImage);

		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout());

		Label label = new Label(composite, SWT.NONE);
		label.setText(informationMessage);

		// A valid result shows only the no-issues message. Otherwise the error banner, the
		// accumulated error lines and, when names exist, the update question are shown.
		if (isValid) {
			setMessage(Datapool_Check_Message_NoIssuesDetected);
		} else {
			setErrorMessage(Datapool_Check_Message_IssuesDetected);

			label = new Label(composite, SWT.NONE);
			label.setText(errorMessage);
			if (!datapoolNameList.isEmpty()) {
				label = new Label(composite, SWT.NONE);
				label.setText(Datapool_Check_Message_UpdateQuestion);
				label = new Label(composite, SWT.NONE);
				String text = new String();
				for (String colName : datapoolNameList) {
					// Each name is prefixed with a space; for example, columns a and b give " a
					// b".
					text += " " + colName; //$NON-NLS-1$
				}
				label.setText(text);
			}
		}
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
	 * .swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Uses the same condition as getHeadLine. When there is nothing to offer, a single Close
		// button is shown with CANCEL_ID; otherwise OK and Cancel are shown.
		if (isValid || datapoolNameList.isEmpty()) {
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
		} else {
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
		}
	}

	/**
	 * Returns an empty array unless the check failed and names exist; otherwise returns the names
	 * in datapool order.
	 */
	public String[] getHeadLine() {
		if (isValid || datapoolNameList.isEmpty()) {
			return new String[0];
		} else {
			return datapoolNameList.toArray(new String[0]);
		}
	}

	/**
	 * True when any mismatch or a missing file was found during construction.
	 */
	public boolean errorDetected() {
		return !isValid;
	}
}
