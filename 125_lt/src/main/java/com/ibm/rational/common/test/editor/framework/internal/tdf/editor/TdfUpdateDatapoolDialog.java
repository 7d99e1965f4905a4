package com.ibm.rational.common.test.editor.framework.internal.tdf.editor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.hcl.products.onetest.datasets.DataSetFactory;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.test.lt.core.tdf.TdfPreferences;
import com.ibm.rational.test.lt.core.tdf.TdfRequest;

/**
 * Asks whether the records of a datapool are replaced by records of a type that the test data
 * fabrication server makes; OK fetches them and writes them in the datapool's file (CSV, the field
 * names on its first line), whose column names are then the head line. The dialog stays open with
 * an error when the server gives none or the file can't be written.
 */
public class TdfUpdateDatapoolDialog extends TitleAreaDialog {

	private final String m_datapoolPath;

	private final String m_tdfType;

	private final int m_tdfSize;

	private final long m_tdfSeed;

	private String[] m_headLine;

	/**
	 * @param datapoolPath the workspace path of the datapool's file
	 */
	public TdfUpdateDatapoolDialog(Shell parentShell, String datapoolPath, String tdfType, int tdfSize, long tdfSeed) {
		super(parentShell);
		m_datapoolPath = datapoolPath;
		m_tdfType = tdfType;
		m_tdfSize = tdfSize;
		m_tdfSeed = tdfSeed;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(MSG.TDF_UPDATE_TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control area = super.createDialogArea(parent);
		setTitle(MSG.TDF_UPDATE_TITLE);
		setMessage(NLS.bind(MSG.TDF_UPDATE_MESSAGE, new Object[] { String.valueOf(m_tdfSize), m_tdfType, m_datapoolPath }));
		return area;
	}

	@Override
	protected void okPressed() {
		String csv = new TdfRequest(TdfPreferences.getTdfServerUrl()).getRecordData(m_tdfType, m_tdfSize, m_tdfSeed);
		if (csv == null) {
			setErrorMessage(MSG.TDF_UPDATE_ERROR);
			return;
		}
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(m_datapoolPath));
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8));
			if (file.exists())
				file.setContents(in, true, true, null);
			else
				file.create(in, true, null);
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
			return;
		}
		m_headLine = DataSetFactory.getDataSet(file.getLocation().toOSString()).getMetaData().getColHdrs().toArray(new String[0]);
		super.okPressed();
	}

	/** @return the column names of the datapool once it is updated, null before */
	public String[] getHeadLine() {
		return m_headLine;
	}
}
