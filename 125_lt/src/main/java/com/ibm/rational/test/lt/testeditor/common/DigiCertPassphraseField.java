package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.DigiCertsViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DigiCertPassphraseField extends DigiCertField {

    public DigiCertPassphraseField(DigiCertsViewer digiCertsViewer) {
		super(digiCertsViewer);
	}


	/**
	 * @see
	 * com.ibm.rational.test.lt.testeditor.common.DigiCertField#getTextValue
	 * ()  Note: Every character of the passphrase is masked.
	 */
	public String getTextValue() {
        String passPhrase = getCurrentCertificate().getPassPhrase();
        // The mask keeps the passphrase's length, so "secret" shows as "******". The real
        // characters never reach the widget.
        StringBuilder builder = new StringBuilder( passPhrase.length() );
        for( int i=0; i<passPhrase.length(); i++ )
            builder.append('*');
		return builder.toString();
   	}
	
	/**
	 * @see com.ibm.rational.test.lt.testeditor.common.DigiCertField#setTextValue(java.lang.String)
	 */
	public void setTextValue(String value) {
	    getCurrentCertificate().setPassPhrase( value );
	}


	/**
	 * Returns the attribute id.
	 * This field contributes to the "digicert_passphrase" attribute.
	 * @see com.ibm.rational.test.lt.testeditor.common.DigiCertField#getFieldName()
	 */
	public String getFieldName() {
		return "digicert_passphrase";
	}


	protected void updateActions() {
		super.updateActions();
	    // Substitution from a datapool is enabled only when the whole masked text is selected, so
	    // a partial selection disables it. Empty text with nothing selected also counts as whole,
	    // since 0 equals 0.
	    boolean isvalid=getStyledText().getSelectionCount() == getUiText().length();
	    getActionSubstFromDatapool().setEnabled(isvalid);
	}

	/**
	 * Creates a read-only certificate passphrase field with its label.
	 * @return A reference to the StyledText field
	 */
	public Control createControl(Composite parent, int style, int align) {
        getLayoutProvider().getFactory().createLabel(parent, LoadTestEditorPlugin.getResourceString("Passphrase.Label")); //$NON-NLS-1$
		// The field is created read-only and made non-editable, and it is given three lines of
		// height.
		StyledText stext=(StyledText)super.createControl(parent, style | SWT.READ_ONLY, align);
		GridData data=GridDataUtil.createHorizontalFill();
		data.heightHint=stext.getLineHeight()*3;
		stext.setLayoutData(data);
		stext.setEditable(false);
		return stext;
	}

}
