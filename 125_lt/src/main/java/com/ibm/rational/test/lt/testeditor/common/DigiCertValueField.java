/*
 * Presents the name of the viewer's current certificate as a labelled, read-only styled text
 * field. getTextValue and setTextValue read and write getCurrentCertificate's name, and the field
 * reports "digicert_name" as both attribute and field name.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.DigiCertsViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DigiCertValueField extends DigiCertField {

    public DigiCertValueField(DigiCertsViewer digiCertsViewer) {
		super(digiCertsViewer);
	}

    /**
     * 
     * @see com.ibm.rational.test.lt.testeditor.common.DigiCertField#getAttributeName()
     */
    public String getAttributeName()
    { return "digicert_name"; } //$NON-NLS-1$

    public String getAttributeLabel()
    { return LoadTestEditorPlugin.getResourceString("DigiCert.Name"); } //$NON-NLS-1$

	/* 
	 * @see com.ibm.rational.test.lt.testeditor.common.DigiCertField#getTextValue ()
	 */
	public String getTextValue() {
        return getCurrentCertificate().getName();
   	}
	
	/**
	 * @see com.ibm.rational.test.lt.testeditor.common.DigiCertField#setTextValue(java.lang.String)
	 */
	public void setTextValue(String value) {
	    getCurrentCertificate().setName( value );
	}


	/**
	 * Returns the attribute id.
	 * This field contributes to the "digicert_name" attribute.
	 * @see com.ibm.rational.test.lt.testeditor.common.DigiCertField#getFieldName()
	 */
	public String getFieldName() {
		return "digicert_name"; //$NON-NLS-1$
	}

	public Control createControl(Composite parent, int style, int align) {
        getLayoutProvider().getFactory().createLabel(parent, LoadTestEditorPlugin.getResourceString("digi.cert.Name")); //$NON-NLS-1$
         // SWT.READ_ONLY is added to whatever style the caller passes, so the name cannot be typed
         // here; the cast expects the superclass to create a StyledText.
         StyledText stext=(StyledText)super.createControl(parent, style | SWT.READ_ONLY , align);
        stext.setLayoutData(GridDataUtil.createHorizontalFill());
        return stext;
    }
	

}
