/*
 * Shows a modal dialog that edits either an EVExpMulti or an InitExpForeach through a
 * TVMultiEBlock, which is built from the check block model and its run result. The widths of the
 * block's tree columns are kept in one static settings object that every instance shares. create
 * loads those widths into the block before the controls exist, and close copies the block's
 * current widths back. The only button closes the dialog, and the Escape key does not close it.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.test.ui.utils.UMSG;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class TestedVariableMultiEditorDialog extends StatusDialog
{
	/**
	 * Owns the editing controls; setInput forwards the expression to edit.
	 */
	private TVMultiEBlock _emodel = null;
	/**
	 * Static, so widths set in one dialog carry over to the next one opened while the class stays
	 * loaded.
	 */
	private static DialogSettings settings = null;
	/**
	 * Default widths for columns 0 to 4: name, type, init, EV and OV.
	 */
	private static final int DEF_NAME_COLUMN_WIDTH = 300;
	private static final int DEF_TYPE_COLUMN_WIDTH = 100;
	private static final int DEF_INIT_COLUMN_WIDTH = 150;
	private static final int DEF_EV_COLUMN_WIDTH = 150;
	private static final int DEF_OV_COLUMN_WIDTH = 150;
	
	public TestedVariableMultiEditorDialog(Shell parent, CheckEBlock model)
	{
		super(parent);
		_emodel = new TVMultiEBlock(model, model.run_result);
	}

	public void setInput(EVExpMulti exp)
	{
		_emodel.setInput(exp);
	}

	public void setInput(InitExpForeach exp)
	{
		_emodel.setInput(exp);
	}

	protected int getShellStyle()
	{
		return SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE | SWT.CLOSE | SWT.RESIZE;
	}

	/**
	 * JFace also uses this object to store the dialog's bounds; the keys treeColWidth#0 to #4 are
	 * seeded with the defaults only on the first call.
	 */
	protected IDialogSettings getDialogBoundsSettings()
	{
		if(settings == null)
		{
			settings = new DialogSettings("TVMultiEditorDialog"); //$NON-NLS-1$
			settings.put("treeColWidth#0", DEF_NAME_COLUMN_WIDTH); //$NON-NLS-1$
			settings.put("treeColWidth#1", DEF_TYPE_COLUMN_WIDTH); //$NON-NLS-1$
			settings.put("treeColWidth#2", DEF_INIT_COLUMN_WIDTH); //$NON-NLS-1$
			settings.put("treeColWidth#3", DEF_EV_COLUMN_WIDTH); //$NON-NLS-1$
			settings.put("treeColWidth#4", DEF_OV_COLUMN_WIDTH); //$NON-NLS-1$
		}
		return settings;
	}

	@Override
    public boolean close()
	{
		// Stores whatever widths the block reports, one key per index, before the shell is
		// disposed.
		IDialogSettings s = getDialogBoundsSettings();
		int[] sizes = _emodel.getColumnSizeSettings();
		for(int i = 0; i < sizes.length; i += 1)
		{
			s.put("treeColWidth#" + i, sizes[i]); //$NON-NLS-1$
		}
		return super.close();
	}

	@Override
    public void create()
	{
		// The five widths are read before super.create, because super.create builds the dialog
		// area, and the block needs its sizes before createControl runs.
		IDialogSettings s = getDialogBoundsSettings();
		int[] sizes = new int[5];
		for(int i = 0; i < sizes.length;i += 1)
		{
			sizes[i] = s.getInt("treeColWidth#" + i); //$NON-NLS-1$
		}
		_emodel.setColumnSizeSettings(sizes[0], sizes[1], sizes[2], sizes[3], sizes[4]);
		super.create();
	}

	@Override
    protected Control createDialogArea(Composite parent)
	{
		Composite c = (Composite)super.createDialogArea(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				c,
				"com.ibm.rational.testrt.test.ui.wudg0100"); //$NON-NLS-1$

		_emodel.createControl(c);
		return c;
	}

	@Override
    protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, UMSG.BTN_LBL_CLOSE, false);
	}

	@Override
	protected Control createContents(Composite parent) {
        Control c = super.createContents(parent);
        
        // Keeps the dialog at least 500 by 400 pixels.
        getShell().setMinimumSize(500, 400);
        getShell().setText(MSG.TVMultiEditorDialog_title);
        getShell().addTraverseListener(
				new TraverseListener() 
				{
		            public void keyTraversed(TraverseEvent e) 
		            {
		                // Cancelling the Escape traversal stops the dialog from closing on that
		                // key.
		                if (e.character == SWT.ESC) {
		                	e.doit = false;
		                }
		                if (e.detail == SWT.TRAVERSE_RETURN)
		                {
		                }
		            }
				});
        validate();
		return c;
	}

	/**
	 * Always reports an OK status, so no error message is shown.
	 */
	private void validate() {
		updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null)); //$NON-NLS-1$
	}
}
