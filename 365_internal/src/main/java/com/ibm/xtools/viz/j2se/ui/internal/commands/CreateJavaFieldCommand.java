package com.ibm.xtools.viz.j2se.ui.internal.commands;

import com.ibm.xtools.common.core.internal.command.CommandResult;
import com.ibm.xtools.common.core.internal.util.Trace;
import com.ibm.xtools.uml.core.internal.commands.CreateFeatureCommand;
import com.ibm.xtools.viz.core.internal.IVizElement;
import com.ibm.xtools.viz.core.internal.vizref.VizRefManager;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIDebugOptions;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIPlugin;
import com.ibm.xtools.viz.j2se.ui.internal.am.codegen.AMAbstractCodeGenerator;
import com.ibm.xtools.viz.j2se.ui.internal.am.codegen.AMFieldGenerator;
import com.ibm.xtools.viz.j2se.ui.internal.am.preferences.AMPreferenceAdapter;
import com.ibm.xtools.viz.j2se.ui.internal.am.wizards.AMCreateFieldWizard;
import com.ibm.xtools.viz.j2se.ui.internal.am.wizards.AMWizard;
import com.ibm.xtools.viz.j2se.ui.internal.l10n.J2SEResourceManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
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
import org.eclipse.uml2.Classifier;
import org.eclipse.uml2.Interface;
import org.eclipse.uml2.Property;
import org.eclipse.uml2.UML2Package;

/**
 * Creates a UML property on a class or interface for a new Java field, and stores the generated
 * field source on the property.
 */
public class CreateJavaFieldCommand
	extends CreateJavaMemberCommand{

	/** The source IType for this field. */
	private IType sourceType = null;
	
	/** Holds a reference to the code generator for the wizard. */
	private AMFieldGenerator codeGenerator = null;

	public CreateJavaFieldCommand( EObject context) {
		super(J2SEResourceManager.getI18NString("Command.Create_Field"), context); //$NON-NLS-1$
	}

	@Override
	protected boolean initialize() {
		EObject context = getContext();

		// The context is resolved through its viz ref. Only a source (non-binary) Java type is
		// accepted, because binary types cannot take new members.
		if (context instanceof IVizElement){
			Object psmElement = 
				VizRefManager.resolveToPSMElement(((IVizElement)context).getVizRef());
			if (psmElement instanceof IType) {
				sourceType = (IType)psmElement;
				
				if ( !sourceType.isBinary())
					sourceType = (IType)psmElement;				
				else
					return false;
				
				return true;
			}
		}

		return false;
	}

	@Override
	protected boolean doUI() {
		
		// This will try to create the code generator for the selected field.
		createCodeGenerator();
		// With the field assistant turned off, no wizard is shown and the command goes ahead with
		// the generator's default settings.
		if ( !showAssistant() )
			return true;
		
		boolean bSuccess = true;
			
		// Show the wizard to the user and popUpWizard
		AMCreateFieldWizard wizard = new AMCreateFieldWizard();
		IWorkbench workbench = PlatformUI.getWorkbench();
		wizard.init( workbench, (AMFieldGenerator)getCodeGenerator());

		wizard = (AMCreateFieldWizard)popUpWizard( wizard );
			
		// If the user hits cancel inside the wizard fail gracefully
		if ( wizard == null ) {
			bSuccess = false;
		}
		
		return bSuccess;
	}	
	
	/**
	 * Opens the wizard in a dialog on the shell of the active window.
	 * 
	 * @param wizard Wizard to be displayed
	 * @return the wizard, or null if the user cancelled
	 */
	protected AMWizard popUpWizard( AMWizard wizard ) {
		IWorkbench workbench = wizard.getWorkbench();
		Shell parent = workbench.getActiveWorkbenchWindow().getShell();
		
		WizardDialog dialog = new WizardDialog(parent, wizard);
		dialog.create();
		dialog.open();
		
		if ( dialog.getReturnCode() == Window.CANCEL ) {
			return null;
		}
		
		return wizard;
	}	
	
	@Override
	protected CommandResult performCommand(IProgressMonitor progressMonitor) {
		
		// The result stays cancelled when the preview is empty, when the context is not a
		// Classifier, or when generating the preview throws.
		CommandResult result = newCancelledCommandResult();

		try {
			
			String previewString = getPreviewString();
			if (previewString != null && previewString.length() > 0){
				
				EObject context = getContext();

				if (context instanceof Classifier){
					if (context instanceof org.eclipse.uml2.Class)
						((org.eclipse.uml2.Class)context).getOwnedAttributes();
					else if (context instanceof Interface)
						((Interface)context).getOwnedAttributes();
					
					CreateFeatureCommand feature = 
						new CreateFeatureCommand(getLabel(), context, UML2Package.eINSTANCE.getProperty());
					
					// Creation of the property is delegated to CreateFeatureCommand, and its
					// result becomes this command's result.
					feature.execute(progressMonitor);
					result = feature.getCommandResult();
					
					Object retVal = result.getReturnValue();
					
					// The property is named and annotated only if the feature command returned a
					// Property.
					if (retVal instanceof Property){
						Property property = (Property)retVal;
						property.setName(codeGenerator.getGeneratedElementName());
						
				        // The formatted field source is kept under the "Source" detail of a
				        // "VisualEdit" annotation on the new property.
				        EAnnotation annotation = property.createEAnnotation("VisualEdit"); //$NON-NLS-1$
				        annotation.getDetails().put("Source", previewString); //$NON-NLS-1$
					}
				}
			}		
		} catch ( JavaModelException e ) {
			Trace.catching(UMLJDTUIPlugin.getDefault(), UMLJDTUIDebugOptions.EXCEPTIONS_CATCHING, getClass(), "performCommand", e); //$NON-NLS-1$
		}
		return result;
	}
	
	@Override
	public boolean isExecutable() {
		// The same checks as initialize, but nothing is stored.
		EObject context = getContext();

		if (context instanceof IVizElement){
			Object psmElement = 
				VizRefManager.resolveToPSMElement(((IVizElement)context).getVizRef());
			if (psmElement instanceof IType) {
				IType psmType = (IType)psmElement;
				if ( !psmType.isBinary())
					return true;
			}
		}

		return false;
	}	
	
	/**
	 * Creates a FieldGenerator for the selected type.
	 */
	private void createCodeGenerator(){
		codeGenerator = new AMFieldGenerator(sourceType);
	}	
	
	/**
	 * Returns the code generator for this command.
	 */
	public AMAbstractCodeGenerator getCodeGenerator( ){
		return codeGenerator;
	}		


	protected boolean showAssistant( ) {
		return (AMPreferenceAdapter.isFieldAssistantOn() );
	}	
	
	/**
	 * Generates the source code string and formats it such
	 * that it can be displayed in an open file editor.
	 */
	private String getPreviewString() throws JavaModelException {

		AMFieldGenerator fieldGen = (AMFieldGenerator)getCodeGenerator(); // Get the code generator		
		// sourceType is set only by initialize, which must have succeeded before this is called.
		String lineDelim = StubUtility.getLineDelimiterUsed( sourceType );
		int indent = StubUtility.getIndentUsed( sourceType );
		// Field text sits one level deeper than its type. For example, a type at indent 1 gets its
		// field at indent 2.
		indent = indent + 1;
		
		// Let's generate the JavaDoc and the field declaration
   		String formattedFieldCode = fieldGen.getJavaDocText();
   		formattedFieldCode += fieldGen.generateFieldCodeText();
		
		// The Javadoc and the declaration are formatted together as class-body declarations, using
		// the type's own line delimiter.
		formattedFieldCode = CodeFormatterUtil.format(CodeFormatter.K_CLASS_BODY_DECLARATIONS,
			                                          formattedFieldCode, indent, lineDelim, sourceType.getJavaProject());
		
		// End with a line delimiter
   		formattedFieldCode += lineDelim;
		
		// Return it to the caller
		return formattedFieldCode;
	}			
	
}
