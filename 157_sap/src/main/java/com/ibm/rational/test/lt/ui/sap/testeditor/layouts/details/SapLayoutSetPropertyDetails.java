/*
 * Builds the detail panel for a set-property element: a heading, a read-only property name, an
 * editable value field with substitution, an error or warning strip and, in password mode, a
 * read-only value with an edit-password button in a third column. Edits come from the value
 * field's modify listener or the password dialog. Either path writes into the SapCommandElement,
 * re-validates, resizes the field, renames the element and notifies the parent layout. update
 * rebinds the same widgets to another element without rebuilding them, so passwordMode and the
 * column count keep the values set in create.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.recorder.sap.ui.SapPasswordDialog;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelCommand;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;
import com.ibm.rational.test.lt.ui.sap.util.SapErrorMessageComposite;
import com.ibm.rational.test.lt.ui.sap.util.UtilMessages;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SapLayoutSetPropertyDetails extends SapLayoutCommandDetails {

	/** The property name text field */
	private SapTextAttributeField sap_property_name= null;
	/** The property value text field */
	protected SapDataCorrelatingTextAttrField sap_property_value= null;
	/**
	 * Spans every column under the value row and shows either the cast error for an invalid value
	 * or the unset-password warning.
	 */
	protected SapErrorMessageComposite errorComposite = null;
	// The associated SapSetProperty
	protected SapSetProperty sapSetProperty = null;
	// The main composite
	private Composite composite = null;
	// The flag is true if this is a SapSetPassword element
	private boolean passwordMode = false;
	// The 'Edit password' button
	private Button editPasswordBtn = null;

	public SapLayoutSetPropertyDetails(AbstractSapLayout parentLayout) {
		super(parentLayout);
	}

	/**
	 * 
	 * @param parent
	 *            the parent composite
	 */
	@Override
	public void create(Composite parent,CBActionElement element) {
		// The value field below reads sapSetProperty, so create relies on receiving a
		// SapSetProperty.
		if (element instanceof SapSetProperty) {
			this.sapSetProperty = (SapSetProperty)element;
			this.passwordMode = this.sapSetProperty.isSapPassword();
		}
		
		Composite title= getParentLayout().getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getParentLayout().getFactory().createHeadingLabel(title, new String()).setImage(SapLabelCommand.sapSetPropertyImg);
		getParentLayout().getFactory().createHeadingLabel(title, TestEditorLayoutDetailsMessages.Plugin_Ext_SapSetProperty_Label);
		
		composite= getParentLayout().getFactory().createComposite(parent);
		// Password mode needs a third column for the button, so the name field spans two columns
		// and the error strip spans three to keep the rows aligned.
		composite.setLayout(new GridLayout(passwordMode ? 3 : 2, false));
		GridData gdata = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gdata);
		getParentLayout().paintBordersFor(composite);

		sap_property_name= new SapTextAttributeField(getParentLayout(), "sapName");
		sap_property_name.createLabel(composite, TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_PropertyName, 1);
		sap_property_name.createControl(composite, SWT.SINGLE, 1);
		GridData gd0 = new GridData(GridData.FILL_HORIZONTAL);
		gd0.horizontalSpan = passwordMode ? 2 : 1;
		sap_property_name.getControl().setLayoutData(gd0);
		sap_property_name.getStyledText().setEditable(false);
		
		// The error message is refreshed before the inherited handling and the password button
		// after it; hostElement is the command element the field is bound to.
		sap_property_value = new SapDataCorrelatingTextAttrField(getParentLayout(), sapSetProperty.getSapPropertyElement(), "sapValue") {
			@Override
			public void objectChanged(Point pt, boolean update, String previousValue) {
				SapLayoutSetPropertyDetails.this.updateErrorMessage((SapCommandElement) hostElement);
				super.objectChanged(pt, update, previousValue);
				SapLayoutSetPropertyDetails.this.updatePasswordButton((SapCommandElement) hostElement);
			}
		};
		sap_property_value.createLabel(composite, TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_Value, 1);
		
		// In password mode the field is read-only, so the value changes only through the
		// edit-password dialog.
		sap_property_value.createControl(composite, passwordMode ? SWT.MULTI | SWT.READ_ONLY : SWT.MULTI, 1);
		sap_property_value.setHarvestEnabled(false, false);
		sap_property_value.setSubstitutionEnabled(true);
		// Passes true for passwords and for non-string types, and false only for a string-typed
		// value outside password mode.
		sap_property_value.setWholeText1DcOnly(passwordMode || (!SapTypeValueUtils.isStringType(this.sapSetProperty.getSapPropertyElement().getSapType())));
		sap_property_value.setJumpToEnabled(true);
		
		if (passwordMode) {
			this.editPasswordBtn = new Button(composite, SWT.PUSH);
			this.editPasswordBtn.setText(TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordLabel);

			this.editPasswordBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (sapSetProperty != null) {
						SapCommandElement sapCommandElement = sapSetProperty.getSapPropertyElement();
						// The password can only be edited when no substitution is set
						if (sapCommandElement.getSubstituters().size() == 0) {
							SapPasswordDialog sapPasswordDialog = new SapPasswordDialog(composite.getShell(), false);
							if (sapPasswordDialog.open() == Window.OK) {
								String passwordValue = sapPasswordDialog.getPasswordValue();
								// Only a changed password triggers the same refresh sequence as
								// the modify listener. The field then shows the starified form,
								// never the raw value.
								if (! passwordValue.equals(sapCommandElement.getEncodedPassword())) {
									sapCommandElement.setEncodedPassword(passwordValue);

									updateErrorMessage(sapCommandElement);
									setNumberOfLines(sapCommandElement);
									updateLabelName();
									getParentLayout().objectChanged(sapSetProperty);
									sap_property_value.getStyledText().setText(sapCommandElement.getStarifiedPassword());
									sap_property_value.getStyledText().redraw();
								}
							}
						} else {
							IStatus status = new Status(IStatus.INFO, "com.ibm.rational.test.lt.ui.sap", TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordMessage);
							ErrorDialog errorDialog = new ErrorDialog(composite.getShell(), TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordTitle, TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordError, status, status.getSeverity());
							errorDialog.open();
						}
					}
				}
			});
		}

		errorComposite= new SapErrorMessageComposite(composite, getParentLayout());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = passwordMode ? 3 : 2;
		errorComposite.setLayoutData(gd);
		
		// Reads the field's whole current text and copies it into the model only when it differs.
		// Setting identical text therefore causes no validation, rename or objectChanged.
		sap_property_value.getStyledText().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (sapSetProperty != null) {
					boolean modified = false;
					SapCommandElement sapCommandElement = sapSetProperty.getSapPropertyElement();
					// Use the text shown in the field, not the event data
					String text = sap_property_value.getStyledText().getText();
					if (! text.equals(sapCommandElement.getSapValue())) {
						sapCommandElement.setSapValue(text);
						modified = true;
					}
					if (modified) {
						updateErrorMessage(sapCommandElement);
						setNumberOfLines(sapCommandElement);
						updateLabelName();
						getParentLayout().objectChanged(sapSetProperty);
					}
				}
			}
		});
	}
	
	/*
	 * Updates the element name if different from the computed label.
	 */
	protected void updateLabelName(){
		// With auto-naming enabled, names are left entirely to the parent layout and nothing here
		// changes them.
		if (getParentLayout().isAutoNameEnabled()) return;
		String origTxt = sapSetProperty.getName();
		String newTxt = SapCommandUtils.getLabelName(sapSetProperty);
		if (!origTxt.equals(newTxt)) 
			sapSetProperty.setName(newTxt);
		
		// A non-compound parent event takes the same label as the property; a compound event keeps
		// its own name.
		SapEvent evt = (SapEvent)SapModelElementUtils.getParentOfType(SapEvent.class, sapSetProperty);
		if (evt != null && !evt.isSapCompoundEvent()){
			evt.setName(newTxt);
		}
		getParentLayout().updateEditableName(sapSetProperty);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(CBActionElement element) {
		boolean internalChange = false;
    	
		// The cast assumes update is only given SapSetProperty elements.
		sapSetProperty = (SapSetProperty)element;
		
		SapCommandElement cmdElem = sapSetProperty.getSapPropertyElement();
    	
		// Use 4 lines for multi-line string values
		setNumberOfLines(cmdElem);
    	
    	// The value field is rebound to the new element's command before the fields reload, so
    	// they read from the right element.
    	sap_property_value.setHostElement(cmdElem);
    	
    	sap_property_name.modelElementChanged(internalChange);
    	sap_property_value.modelElementChanged(internalChange);
		if (passwordMode) {
			updatePasswordButton(cmdElem);
		}
		updateErrorMessage(cmdElem);
	}
	
	/**
	 * The button stays enabled either way; only the tooltip differs, naming the change-password
	 * message when substituters exist.
	 */
	protected void updatePasswordButton(SapCommandElement sapCommandElement) {
		if (editPasswordBtn != null) {
			// When no substitution is set, "edit password" button is enabled
			if (sapCommandElement.getSubstituters().size()==0) {
				editPasswordBtn.setEnabled(true);
				editPasswordBtn.setToolTipText(null);
			} else {
				// Otherwise, the button stays enabled and shows the
				// change-password message as tooltip
				editPasswordBtn.setEnabled(true);
				editPasswordBtn.setToolTipText(TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordMessage);
			}
		}
	}
	
	/**
	 * A String value containing the field's line delimiter gets 4 × lineHeight, anything else one
	 * line height. Layout is redone only when the height actually changes, for example going from
	 * one line to four when a delimiter is typed.
	 */
	protected void setNumberOfLines(SapCommandElement cmdElem)
	{
		if (cmdElem == null) return;
		
		IStyledText stext = sap_property_value.getStyledText();
		Control control = sap_property_value.getControl();
		GridData gd = (GridData)control.getLayoutData();
		String str = cmdElem.getSapValue();
		boolean needsRedraw = false;
		
		if ("java.lang.String".equals(cmdElem.getSapType()) && str.contains(stext.getLineDelimiter())){
			// Multi line
			needsRedraw = gd.heightHint != stext.getLineHeight()*4;
			gd.heightHint = stext.getLineHeight()*4;
		}else{
			// Single line
			needsRedraw = gd.heightHint != stext.getLineHeight();			
			gd.heightHint = stext.getLineHeight();
		}
		
		control.setLayoutData(gd);
		
		if(needsRedraw){
			control.getParent().layout();
			getParentLayout().getDetails().layout();
		}
	}
	
	/**
	 * Validates the text currently in the field against the element's SAP type. A valid value with
	 * an unset password shows a warning, a valid value otherwise clears the message, and an
	 * invalid one shows the cast error naming the type. Returns silently if any of the three
	 * objects is missing.
	 */
	protected void updateErrorMessage(SapCommandElement sapCommandElement) {
		if (errorComposite == null) return;
		if (sapCommandElement == null) return;
		if (sap_property_value == null) return;
		
		if (SapTypeValueUtils.checkValue(sapCommandElement.getSapType(), sap_property_value.getStyledText().getText())) {
			if (sapSetProperty.passwordIsNotSet()) {
				this.errorComposite.setWarningMessage(UtilMessages.TSE_PASSWORD_WARNING);
			} else {
				this.errorComposite.setErrorMessage(null);
			}
		} else {
			this.errorComposite.setErrorMessage(NLS.bind(TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_CastError, sapCommandElement.getSapType()));
		}
	}
}
