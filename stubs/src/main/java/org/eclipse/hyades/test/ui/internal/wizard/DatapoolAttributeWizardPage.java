// Stand-in for the Hyades test UI's wizard page of a new datapool's size: the numbers of columns
// and rows that the user enters. The page lists the creators that plug-ins contribute to it; none
// is contributed here.
package org.eclipse.hyades.test.ui.internal.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class DatapoolAttributeWizardPage extends WizardPage {
	private final boolean columnsGiven;
	private String rowsLabel = "Rows:"; //$NON-NLS-1$
	private String columnsLabel = "Columns:"; //$NON-NLS-1$
	private int columns;
	private int rows = 1;

	/**
	 * @param columnsGiven whether the caller gives the columns itself: the page then asks no number
	 *            of columns (0)
	 */
	public DatapoolAttributeWizardPage(String pageName, boolean columnsGiven) {
		super(pageName);
		this.columnsGiven = columnsGiven;
		columns = columnsGiven ? 0 : 1;
	}

	public void setRowsLabel(String label) {
		rowsLabel = label;
	}

	public void setColumnsLabel(String label) {
		columnsLabel = label;
	}

	/** The page of the real library can import a CSV file; this one never offers it. */
	public void setShouldBlockCsvImport(boolean block) {
	}

	public int getNumOfColumns() {
		return columns;
	}

	public int getNumOfRows() {
		return rows;
	}

	/** @return the contributed creator chosen on the page, null for the plain datapool */
	public Object getSelectedAttributeContribution() {
		return null;
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		if (!columnsGiven) {
			Spinner s = spinner(c, columnsLabel, columns);
			s.addModifyListener(e -> columns = s.getSelection());
		}
		Spinner r = spinner(c, rowsLabel, rows);
		r.addModifyListener(e -> rows = r.getSelection());
		setControl(c);
	}

	private static Spinner spinner(Composite c, String label, int value) {
		new Label(c, SWT.NONE).setText(label);
		Spinner s = new Spinner(c, SWT.BORDER);
		s.setValues(value, 1, 10000, 0, 1, 10);
		s.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return s;
	}
}
