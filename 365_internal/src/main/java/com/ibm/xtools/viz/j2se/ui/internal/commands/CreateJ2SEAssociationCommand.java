package com.ibm.xtools.viz.j2se.ui.internal.commands;

import com.ibm.xtools.common.core.internal.command.CommandResult;
import com.ibm.xtools.common.core.internal.util.Trace;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIDebugOptions;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIPlugin;
import com.ibm.xtools.viz.j2se.ui.internal.am.codegen.AMFieldGenerator;
import com.ibm.xtools.viz.j2se.ui.internal.am.wizards.AMCreateAssociationWizard;
import com.ibm.xtools.viz.j2se.ui.internal.l10n.J2SEResourceManager;
import com.ibm.xtools.viz.j2se.ui.internal.util.J2SERelationshipInfo;
import com.ibm.xtools.viz.j2se.ui.internal.util.J2SEUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.internal.core.manipulation.StubUtility;
import org.eclipse.jdt.internal.corext.util.CodeFormatterUtil;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * Represents a command which will call the JVMA assistant to generate
 * a new association or dependency code.
 * </p>
 *
 * @see org.eclipse.jdt.internal.core.manipulation.StubUtility#getIndentUsed
 */
public class CreateJ2SEAssociationCommand
	extends CreateJ2SERelationshipCommand{

	/** Holds a reference to the code generator for field creation. */
	protected AMFieldGenerator supplierCodeGenerator = null;

	/**
	 * <p>
	 * Constructor
	 * </p>
	 * 
	 * @param psmInfo is an object that wraps the source and/or target of the relationship
	 */
	public CreateJ2SEAssociationCommand( J2SERelationshipInfo psmInfo ){
		super( J2SEResourceManager.getI18NString("Command.Create_Association"), psmInfo); //$NON-NLS-1$

	}
	
	/**
	 * Shows the wizard and then creates the field in the source type.
	 */
	protected CommandResult doExecute(IProgressMonitor progressMonitor)
	{		
		Trace.trace(UMLJDTUIPlugin.getDefault(), UMLJDTUIDebugOptions.METHODS_ENTERING,"CreateJ2SERelationshipCommand.doExecute - Entering"); //$NON-NLS-1$
		
		// With no relationship info nothing is shown or created, and the current command result is
		// returned as is.
		J2SERelationshipInfo typeElementInfo = getPSMElementInfo();		
		if ( typeElementInfo != null ){
			
			sourceType = (IType)typeElementInfo.getSourcePsmElement();
			targetType = (IType)typeElementInfo.getTargetPsmElement();
		
			// We need to make sure no file editors are open on this element
			if ( !J2SEUtil.saveEditPartFileEditorIfOpenAndDirty(sourceType, true)	|| !doUI() )
				return newCancelledCommandResult();
			
			// The first execution runs through redo, so creating the field and redoing it share
			// one code path.
			redo();
			// createdElement stays unset if createField failed; in that case the info is left
			// pointing at its previous element.
			if ( createdElement != null ){
				typeElementInfo.setPsmElement(createdElement);
			}
		}
		
		Trace.trace(UMLJDTUIPlugin.getDefault(), UMLJDTUIDebugOptions.METHODS_EXITING,"CreateJ2SERelationshipCommand.doExecute - Exiting"); //$NON-NLS-1$
		return getCommandResult();			
	}
	
	/**
	 * doUI will display the appropriate wizard to the user so that 
	 * information may be added about the new element.
	 * 
	 * @return boolean indicating success
	 */
	protected boolean doUI()
	{		
		boolean bSuccess = true;
		
		// Create the code generator
		supplierCodeGenerator = new AMFieldGenerator(sourceType);
		
		// Show the wizard to the user
		AMCreateAssociationWizard wizard = new AMCreateAssociationWizard();
		IWorkbench workbench = PlatformUI.getWorkbench() ;
		// The target type is passed to the wizard, while the generator is built on the source
		// type, which receives the field.
		wizard.init( workbench, supplierCodeGenerator, targetType);

		// If the user hits cancel inside the wizard fail gracefully
		
		wizard = popUpWizard(wizard);
		// A null wizard means the dialog was cancelled, and doExecute then returns a cancelled
		// result.
		if ( wizard == null ) {
			bSuccess = false;
		}
		
		return bSuccess;
	}

	/**
	 * Creates the generated field in the source type.
	 * 
	 * @return CommandResult
	 */
	protected CommandResult doRedo() {
		IField field2BeCreated = null;
		
		// The source type's editor is saved before the edit; if that is refused, the command is
		// cancelled and nothing is changed.
		if ( !J2SEUtil.saveEditPartFileEditorIfOpenAndDirty(sourceType, true)	)
			return newCancelledCommandResult();
		
		try {		
			String lineDelim = StubUtility.getLineDelimiterUsed( sourceType );
			
			int indent = StubUtility.getIndentUsed( sourceType );
			// Members sit one level deeper than their type. For example, a type at indent 0 gets
			// its field at indent 1.
			indent += 1;
			
			String formattedFieldCode = null;
				// Let's add the JavaDoc stub
				formattedFieldCode = supplierCodeGenerator.getJavaDocText();
				formattedFieldCode += supplierCodeGenerator.generateFieldCodeText();
	
				// The Javadoc and the declaration are formatted together as class-body
				// declarations, so the comment lines up with the field.
				formattedFieldCode = CodeFormatterUtil.format(CodeFormatter.K_CLASS_BODY_DECLARATIONS,
						                                      formattedFieldCode, indent, lineDelim, sourceType.getJavaProject());
	
				// End with a line delimiter
				formattedFieldCode += lineDelim;				
			// A null sibling appends the field at the end of the type. Force true lets creation go
			// ahead even if a field with the same name exists.
			field2BeCreated = sourceType.createField(formattedFieldCode,null,true,null);

			// Set the created element to the instance data that JDT created for 
			// us dynamically so the undo operation will delete it
			createdElement = field2BeCreated;
		} catch (JavaModelException jme) {
			// The failure is traced and the command is cancelled; createdElement is
			// unchanged.
			Trace.catching(UMLJDTUIPlugin.getDefault(), UMLJDTUIDebugOptions.EXCEPTIONS_CATCHING, getClass(), "doRedo", jme); //$NON-NLS-1$
			return newCancelledCommandResult();
		}
		
		// The editor is saved again after the edit, passing false where the pre-edit call passes
		// true.
		J2SEUtil.saveEditPartFileEditorIfOpenAndDirty(sourceType, false);

		return newOKCommandResult();
	}
	
	/**
	 * Deletes the field created by this command.
	 * 
	 * @return CommandResult
	 */
	protected CommandResult doUndo() {	
	
		if ( !J2SEUtil.saveEditPartFileEditorIfOpenAndDirty(sourceType, true)	)
			return newCancelledCommandResult();
		
		// The exists check makes undo a no-op if the field was already removed. Undo with
		// nothing created, or a failed delete, cancels the command; failures are traced, not thrown.
		IField field2BeUndone = (IField)createdElement;
		if ( field2BeUndone == null )
			return newCancelledCommandResult();
		try {		
			if ( field2BeUndone.exists() )
				field2BeUndone.delete(true, null);
			
		} catch (Exception e){
			Trace.catching(UMLJDTUIPlugin.getDefault(), UMLJDTUIDebugOptions.EXCEPTIONS_CATCHING, getClass(), "doUndo", e); //$NON-NLS-1$
			return newCancelledCommandResult();
		}

		J2SEUtil.saveEditPartFileEditorIfOpenAndDirty(sourceType, false);

		return newOKCommandResult();
	}
	
	/**
	 * Opens the wizard in a dialog on the shell of the active window.
	 * 
	 * @param wizard Wizard to be displayed
	 * @return the wizard, or null if the user cancelled
	 */
	protected AMCreateAssociationWizard popUpWizard( AMCreateAssociationWizard wizard ) {
		IWorkbench workbench = wizard.getWorkbench();
		// This needs an active workbench window to supply the parent shell.
		Shell parent = workbench.getActiveWorkbenchWindow().getShell();
		
		WizardDialog dialog = new WizardDialog(parent, wizard);
		dialog.create();
		dialog.open();
		
		// Only a CANCEL return code counts as cancelled; any other code returns the wizard.
		if ( dialog.getReturnCode() == Window.CANCEL ) {
			return null;
		}
		
		return wizard;
	}


}
