/*
 * A title-area dialog that adds a variable initialization when no CBVarInit is given, or edits the
 * given one otherwise. It always asks for a name, and also asks for an initial string value unless
 * condition mode is on. Each edit copies the text into a field, re-validates, enables or disables
 * OK, and refreshes the status line. A link fills the fields from a variable picked in
 * TestVariableSelectionDialog. On OK, edit mode writes the values back into the given variable,
 * while getVariable builds a fresh one from the same fields in either mode.
 */
package com.ibm.rational.test.scenario.editor.internal.dialogs;

import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog to add or edit a variable initialization
 *
 */
public class VariableInitializationDialog extends TitleAreaDialog {
	/**
	 * Condition mode hides the initial-value field and drops the rule that a value is required.
	 */
	boolean ifCondition=false;
	private final LightweightSyntheticScope scope;
	private final CBVarInit variable;
	/**
	 * The entered name must not equal any of these names; a match disables OK.
	 */
	private final List<String> excludedVarNames;
	private final ILabelProvider scopeLabelProvider;
	/**
	 * Working copies of the entered text, kept current by the modify listeners and read by
	 * validatePage, okPressed and getVariable; both start empty in add mode.
	 */
	protected String varName;
	protected String initialValue;
	private Text varNameText;
	private Link selectVarLink;
	private Text initialValueText;
	private CLabel statusLabel;

	/**
	 * Construct a new VariableInitializationDialog
	 * 
	 * @param parentShell
	 *            The parent shell for this dialog
	 */
	public VariableInitializationDialog(Shell parentShell,LightweightSyntheticScope scope, ILabelProvider scopeLabelProvider, CBVarInit variable, List<String> excludedVarNames) {
		super(parentShell);
		this.scope=scope;
		this.scopeLabelProvider=scopeLabelProvider;
		this.variable=variable;
		this.excludedVarNames = excludedVarNames;
		setBlockOnOpen(true);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// Edit mode expects the variable's value to be a CBValueString, since the cast fails for
		// any other value type.
		if(variable==null) {
			varName="";
			initialValue="";
		}else {
			varName=variable.getName();
			initialValue=((CBValueString)variable.getValue()).getValue();
		}
	}
	public VariableInitializationDialog(Shell parentShell,LightweightSyntheticScope scope, ILabelProvider scopeLabelProvider, CBVarInit variable, List<String> excludedVarNames, boolean ifCondition/*this parameter is here to differentiate the signature*/) {
		this (parentShell,scope,scopeLabelProvider,variable,excludedVarNames);
		// The flag becomes true whatever the last argument holds; the argument only selects this
		// constructor.
		this.ifCondition=true;
	}

	private String getDialogTitle() {
		if(variable==null) {
			return Messages.VAR_INIT_DLG_ADD_TITLE;
		}else {
			return Messages.VAR_INIT_DLG_EDIT_TITLE;
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(getDialogTitle());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The form sits in the container from super as a three-column grid: label, stretching
		// field, and in the name row the select link.
		Composite overallContainer = (Composite) super.createDialogArea(parent);
		Composite composite=new Composite(overallContainer, SWT.NONE);
		GridLayout gl=new GridLayout(3,false);
		gl.verticalSpacing=10;
		gl.marginHeight=10;
		gl.marginWidth=10;
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label l=new Label(composite, SWT.NONE);
		l.setText(Messages.VAR_INIT_DLG_NAME);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		varNameText=new Text(composite, SWT.BORDER);
		varNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		varNameText.setText(varName);
		varNameText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				varName=varNameText.getText();
				contentChanged();
			}
		});
		selectVarLink=new Link(composite, SWT.NONE);
		selectVarLink.setText("<a>"+Messages.VAR_INIT_DLG_SELECT_LINK+"</a>"); //$NON-NLS-1$
		selectVarLink.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		selectVarLink.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectExistingVar();
			}
		});

		// In condition mode initialValueText stays null, which selectExistingVar checks before
		// using it.
		if(!ifCondition) {
			l=new Label(composite, SWT.NONE);
			l.setText(Messages.VAR_INIT_DLG_INIT_VALUE);
			l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
			initialValueText=new Text(composite, SWT.BORDER);
			initialValueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			initialValueText.setText(initialValue);
			initialValueText.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					initialValue=initialValueText.getText();
					contentChanged();
				}
			});
		}
		// This empty label fills the first column so the status label, spanning two columns, lines
		// up under the fields.
		new Label(composite, SWT.NONE);
		statusLabel=new CLabel(composite, SWT.NONE);
		statusLabel.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK));
		GridData gd=new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan=2;
		statusLabel.setLayoutData(gd);
		// getStatusLine returns null here, so the status label starts hidden unless a subclass
		// supplies text.
		updateStatus();
		
		setTitle(getDialogTitle());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.common.schedule.editor.AddVarInt"); //$NON-NLS-1$
		return overallContainer;
	}
	
	private void updateStatus() {
		String status=getStatusLine();
		// A null status is shown as empty text and hidden, so no info icon appears without a
		// message.
		statusLabel.setText(status!=null?status:""); //$NON-NLS-1$
		statusLabel.setVisible(status!=null);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The OK button exists only once the button bar is built, so its first state is set here;
		// passing false keeps an empty add form from opening with an error message already shown.
		getButton(OK).setEnabled(validatePage(false));
	}

	/**
	 * Select an existing variable
	 */
	protected void selectExistingVar() {
		TestVariableSelectionDialog dialog=new  TestVariableSelectionDialog(getShell(),scope,scopeLabelProvider,excludedVarNames);
		if(dialog.open()==Dialog.OK) {
			IVar var = dialog.getSelectedVariable();
			// Setting the text fires the modify listener, which updates varName and re-validates.
			varNameText.setText(var.getName());
			if(initialValueText!=null) {
				// A missing initial value becomes an empty string, which validation then rejects
				// outside condition mode.
				initialValueText.setText(var.getInitialValue()!=null?var.getInitialValue():""); //$NON-NLS-1$
			}
		}
	}

	private void resetMessage() {
		setErrorMessage(null);
		setMessage(Messages.VAR_INIT_DLG_DESC);
	}

	protected void contentChanged() {
		getButton(OK).setEnabled(validatePage(true));
		updateStatus();
	}

	protected boolean validatePage(boolean updateMessage) {
		// Each check first clears any earlier error and restores the description, so a corrected
		// input removes its error.
		resetMessage();
		// Checks run in order (empty name, excluded name, then empty value outside condition mode)
		// and the first failure decides; an empty name with an empty value reports only the
		// missing name.
		if(varName.isEmpty()) {
			if(updateMessage) {
				setErrorMessage(Messages.VAR_INIT_DLG_MISSING_NAME);
			}
			return false;
		}
		if(excludedVarNames.contains(varName)) {
			if(updateMessage) {
				setErrorMessage(Messages.VAR_INIT_DLG_DUPLICATE_NAME);
			}
			return false;
		}
		if(initialValue.isEmpty() && !ifCondition ) {
			if(updateMessage) {
				setErrorMessage(Messages.VAR_INIT_DLG_MISSING_VALUE);
			}
			return false;
		}
		return true;
	}

	protected String getStatusLine() {
		return null;
	}

	@Override
	protected void okPressed() {
		// The dialog closes first; the plain string fields stay readable afterwards. In add mode
		// nothing is written here, and callers use getVariable instead.
		super.okPressed();
		if(variable!=null) {
			variable.setName(varName);
			((CBValueString)variable.getValue()).setValue(initialValue);
		}
	}

	/**
	 * Returns the variable created from the dialog informations.
	 * 
	 * @return the new variable
	 */
	public CBVarInit getVariable() {
		// A new model object is created on each call, even in edit mode, holding the current name
		// and initial value; in condition mode the value is the one loaded at construction, or
		// empty.
		CBVarInit varInit=VariablesFactory.eINSTANCE.createCBVarInit();
		varInit.setName(varName);
		CBValueString value=ValueFactory.eINSTANCE.createCBValueString();
		value.setValue(initialValue);
		varInit.setValue(value);
		return varInit;
	}

	public String getVarName() {
		return varName;
	}
}
