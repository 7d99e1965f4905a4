package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Class to let the user edit the filter manager
 */
public abstract class EditFilterDialog extends StatusDialog
{
	private QAFilterManager	mgr;
	private EditFilterListComposite		cmp_filters;
	
	public EditFilterDialog(QAFilterManager _mgr, Shell parent)
	{
		super(parent);
		mgr = _mgr;
	}
	protected void okPressed()
	{
		// The filters are read from the composite after super.okPressed(). The manager is updated
		// before listeners are told of the change.
		super.okPressed();
		mgr.setFilters(cmp_filters.getFilterList());
		mgr.fireFilterChanged();
	}
	/**
	 * Resizable and application-modal.
	 */
	protected int getShellStyle()
	{
		return SWT.DIALOG_TRIM
			| SWT.APPLICATION_MODAL
			| SWT.RESIZE;
	}
	protected abstract String getHelpContextId();
	protected Control createContents(Composite parent)
	{
		Control		c;
		
		c = super.createContents(parent);
		getShell().setText(MSG.EFD_dialogTitle);
		return c;
	}
	/**
	 * Function called when the composite used to create the filters is created ; to be implemented in derived classes to create their own EditFilterListComposite
	 *
	 * @param _mgr		the general filter manager
	 * @param parent	the parent composite
	 * @param style		the widget style
	 * 
	 * @return			an EditFilterListComposite
	 */
	protected abstract EditFilterListComposite createEditFilterListComposite(QAFilterManager _mgr, Composite parent, int style);
	protected Control createDialogArea(Composite parent)
	{
		Composite	c0 = (Composite)super.createDialogArea(parent);
		// Sets the initial size of the dialog area; the filter list composite fills it through its
		// GridData.
		c0.setSize(600, 500);
		// The help context id comes from the subclass.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c0, getHelpContextId());
		cmp_filters = createEditFilterListComposite(mgr, c0, SWT.NONE);
		cmp_filters.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return c0;
	}
}
