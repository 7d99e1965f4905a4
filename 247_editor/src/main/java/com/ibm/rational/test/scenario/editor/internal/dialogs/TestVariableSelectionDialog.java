/*
 * Modal, resizable dialog that lets the user pick one variable from a scope, with any names in
 * excludedVarNames hidden. The table's selection listener stores the chosen IVar and revalidates,
 * which enables or disables OK and sets the error or warning message. A double-click acts as OK
 * whenever OK is enabled. While the dialog is open, a scope listener refreshes the table on the UI
 * thread, and it is removed when the dialog area is disposed. Callers read getSelectedVariable
 * after open returns.
 */
package com.ibm.rational.test.scenario.editor.internal.dialogs;

import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScopeListener;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightScopeAdapter;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.scenario.editor.controls.Messages;
import com.ibm.rational.test.scenario.editor.controls.VariablesTable;

import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class TestVariableSelectionDialog extends TitleAreaDialog
{
	private final LightweightSyntheticScope scope;
	private final List<String> excludedVarNames;
	private final ILabelProvider scopeLabelProvider;
	private IVar selectedVariable;
	
	VariablesTable variablesTable;
	private UpgradeLink upgradeLink;

	public TestVariableSelectionDialog(Shell parentShell,LightweightSyntheticScope scope,ILabelProvider scopeLabelProvider,List<String> excludedVarNames)
	{
		super(parentShell);
		this.scope=scope;
		this.scopeLabelProvider=scopeLabelProvider;
		this.excludedVarNames=excludedVarNames;
		// open() blocks until the dialog closes, so the caller can read getSelectedVariable
		// straight after it returns.
		setBlockOnOpen(true);
		int shellStyle = getShellStyle();
		shellStyle |= SWT.MAX;
		shellStyle |= SWT.RESIZE;
		setShellStyle(shellStyle);
		// The upgrade link is created here and bound to the same scope; its control is built later
		// in createDialogArea.
		upgradeLink = new UpgradeLink();
		upgradeLink.setScope(scope);
	}

	private String getDialogTitle() {
		return Messages.VAR_SEL_DLG_TITLE;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(getDialogTitle());
	}
	

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite overallContainer = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(overallContainer, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		variablesTable = createVariablesTable(composite); 
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		// A preferred size of 600 by 360 for the table; the fill-and-grab layout data still lets
		// it grow when the resizable shell is enlarged.
		gd.heightHint = 360;
		gd.widthHint = 600;
		variablesTable.setLayoutData(gd);
		
		Button includeLocalVariablesButton = new Button(composite, SWT.CHECK);
		includeLocalVariablesButton.setText(Messages.VAR_SEL_DLG_INCLUDE_LOCAL);
		includeLocalVariablesButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		// The checkbox starts unchecked, which matches the setIncludeLocalVariables(false) call in
		// createVariablesTable, so the first view hides local variables.
		includeLocalVariablesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected (SelectionEvent e) {
				variablesTable.setIncludeLocalVariables(includeLocalVariablesButton.getSelection());		
			}
		});
		
		Control c = upgradeLink.createControl(composite, null, Messages.VAR_SEL_DLG_UPG_REQUIRED);
		c.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		
		// The input is set after the exclusion filter was added in createVariablesTable, so
		// excluded names never show.
		variablesTable.setInput(scope.getScope());
		
		// Unhooked on dispose so that the scope does not keep calling into a dialog whose table is
		// gone.
		scope.addListener(scopeListener);
		overallContainer.addDisposeListener(new DisposeListener() {
			public void widgetDisposed (DisposeEvent event) {
				scope.removeListener(scopeListener);
			}
		});

		setTitle(getDialogTitle());

	    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.common.schedule.editor.SelectVar");
		return overallContainer;
	}

	private final ILightweightScopeListener scopeListener=new LightweightScopeAdapter() {
		@Override
		public void propertiesChanged(ILightweightScope scope) {
			// The refresh is posted to the UI thread so that it runs there, whichever thread fired
			// the event.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
                    variablesTable.refresh();
				}
			});
		}
	};

	private VariablesTable createVariablesTable(Composite parent)
	{
		VariablesTable ret = new VariablesTable(parent, 1073809408,
				false, scopeLabelProvider);

		ret.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged (SelectionChangedEvent e)
			{
				// A selection that is not structured leaves selectedVariable unchanged, but the
				// page is still revalidated.
				if (e.getSelection() instanceof IStructuredSelection) {
					Object o = ((IStructuredSelection)e.getSelection()).getFirstElement();
					if (o instanceof IVar) {
						// Only the first element counts, and selecting a non-variable row clears
						// the choice, which disables OK.
						selectedVariable = (IVar)o;
					}
					else {
						selectedVariable = null;
					}
				}
				contentChanged();
			}
		});

		ret.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick (DoubleClickEvent event)
			{
				// The double-click closes with OK only when a variable is selected; otherwise it
				// does nothing.
				if (getButton(OK).isEnabled()) {				
					setReturnCode(OK);
					close();
				}				
			}
		});
		
		ret.setIncludeLocalVariables(false);

		// Hides every variable whose name appears in excludedVarNames, which must not be null;
		// rows that are not variables always pass.
		ret.addFilter(new ViewerFilter() {
			@Override
			public boolean select (Viewer viewer, Object parentElement, Object element)
			{
				if (element instanceof IVar) {
					IVar var = (IVar)element;
					if (excludedVarNames.contains(var.getName()))
						return false;
				}
				return true;
			}
		});
		
		return ret;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		// Validates without showing messages, so the dialog opens with OK disabled (nothing is
		// selected yet) and no error text.
		getButton(OK).setEnabled(validatePage(false));
	}

	private void resetMessage() {
		setErrorMessage(null);
		setMessage(Messages.VAR_SEL_DLG_DESCR);
	}
	
	protected void contentChanged()
	{
		getButton(OK).setEnabled(validatePage(true));
	}
	
	/**
	 * Returns true if the page has no error
	 */
	private boolean validatePage(boolean updateMessage) {
		resetMessage();
		
		if (selectedVariable == null) {
			if (updateMessage) {
				setErrorMessage(Messages.VAR_SEL_DLG_NO_VAR_ERROR);
			}
			return false;
		} else if (selectedVariable.getStorageLocation().equals(CBStorageLocation.LOCAL)
				&& updateMessage) {
			setMessage(Messages.VAR_SEL_DLG_LOCAL_WARNING, IMessageProvider.WARNING);
		}
			
		return true;
	}
	
	public IVar getSelectedVariable() {
		return selectedVariable;
	}
}
