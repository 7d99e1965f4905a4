package com.ibm.xtools.viz.j2se.ui.internal.am.wizards;

import com.ibm.xtools.common.core.internal.util.Trace;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIDebugOptions;
import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIPlugin;
import com.ibm.xtools.viz.j2se.ui.internal.am.codegen.AMAbstractCodeGenerator;
import com.ibm.xtools.viz.j2se.ui.internal.util.IAMUIConstants;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A wizard page for the Java Visual Modelling Assistance (JVMA) code wizards. This wizard page gives a preview area.
 * 
 */
public abstract class AMWizardPage
	extends WizardPage
	implements IAMUIConstants
{

	
	/** Holds a reference to text that displays the preview text. */
	protected Text previewText = null;

	
	/** Holds a reference to the code generator for this wizard. */
	protected AMAbstractCodeGenerator codeGenerator = null;
	
	/**
	 * Creates a new instance.
	 * 
	 * @param title is the title of the page
	 * @param description is the description of the page
	 * @param codeGenerator the code generator for this wizard.
	 */
	public AMWizardPage(String title, String description, AMAbstractCodeGenerator codeGenerator) {
		// The title also serves as the page name passed to the superclass.
		super(title);
		setTitle(title);
		setDescription(description);
		// Fail here rather than later: getElement, getTypeName, isInInterface and isInAbstract all
		// go through this generator without checking for null.
		Assert.isNotNull(codeGenerator);
		this.codeGenerator = codeGenerator;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The composite is set as the page control before its children are added; all page
		// content, including the preview group, hangs off it.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
        setControl(composite);
        Group preview = new Group(composite, SWT.NONE);
        preview.setLayout(new GridLayout());
        preview.setText(PREVIEW_LABEL);
        preview.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Read-only, so the preview changes only through updatePreviewArea. It wraps, and scrolls
        // both ways for long generated code.
        previewText = new Text(preview, SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
        previewText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	/**
	 * Creates a label.
	 */
	protected Label createLabel(Composite parent, int style, String text){
		Label label = new Label(parent, style);
		label.setText(text);
		return label;
	}

	/**
	 * Creates a checkbox.
	 */
	protected Button createCheckbox(Composite parent, String text){
		return createButton(parent, SWT.CHECK, text);
	}

	/**
	 * Creates a button.
	 */
	protected Button createButton(Composite parent, int style, String text){
		Button button = new Button(parent, style); 
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	/**
	 * Returns the text control that displays the preview.
	 */
	protected Text getPreviewTextControl() {
		return previewText;
	}
	
	/**
	 * Called when a field in the page has changed, so the preview area should be 
	 * updated.
	 */
	protected void firePreviewUpdateEvent(String preview){
		((AMWizard) getWizard()).updatePreviewArea(this, preview);
	}

	/**
	 * Updates the preview text.
	 * 
	 */
	protected void updatePreviewArea(String text){
		// Select everything first so the inserted text takes the place of the old preview instead
		// of being added to it.
		getPreviewTextControl().selectAll();
		getPreviewTextControl().cut();
		getPreviewTextControl().insert( text );
	}
	
	
	/**
	 * Returns the name of the type this wizard is operating on. 
	 */
	public String getTypeName() {
		// The name comes from the type held by the code generator, not from any field on this
		// page.
		return getElement().getElementName();
	}
	
	/**
	 * Determines whether the wizard is in an interface.
	 */
	public boolean isInInterface(){
		boolean isInterface = false;
		
		try{
			// If the type's info cannot be read, the exception is traced and the method answers
			// false.
			isInterface = ( ( getElement().isInterface() ) ? true : false );
		} catch( JavaModelException e ) {
			Trace.catching(UMLJDTUIPlugin.getDefault(), UMLJDTUIDebugOptions.EXCEPTIONS_CATCHING, getClass(), "isInInterface", e); //$NON-NLS-1$
		}

		return isInterface;
	}
	
	/**
	 * Determines whether the wizard is in an abstract class.
	 */
	public boolean isInAbstract(){
		boolean isAbstract = false;
		
		try{
			// If the type's flags cannot be read, the exception is traced and the method answers
			// false.
			isAbstract = ( Flags.isAbstract ( getElement().getFlags() ) ? true : false );
		} catch( JavaModelException e ) {
			Trace.catching(UMLJDTUIPlugin.getDefault(), UMLJDTUIDebugOptions.EXCEPTIONS_CATCHING, getClass(), "isInInterface", e); //$NON-NLS-1$
		}

		return isAbstract;
	}
	
		
	/**
	 * Returns the type that this wizard is operating on. 
	 */
	public IType getElement() {
		// The type is fetched from the generator on every call, so a change in the generator's
		// selected type shows here at once.
		return getCodeGenerator().getSelectedType();
	}
	
	
	/**
	 * Returns the code generator associated to this wizard.
	 */
	public AMAbstractCodeGenerator getCodeGenerator(){
		return codeGenerator;
	}

	
}
