/*
 * Labels digital certificate elements. The text joins the provider display name with the
 * certificate name, and the status line adds the localized certificate type. The image depends on
 * the type.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import org.eclipse.swt.graphics.Image;

public class DigiLabelProvider extends DefaultLabelProvider {

    @Override
 	public String getText(Object element) {
        String dn = getDisplayName();
        DigitalCertificate dc = (DigitalCertificate) element;  
        return MessageFormat.format(LoadTestEditorPlugin.getResourceString("DigiCert.NameMask"), new Object[] { dn, dc.getName() } ); //$NON-NLS-1$
    }

    @Override
	public String getStatusLine(CBActionElement element) {
    	String text = getText(element);
    	DigitalCertificate dc = (DigitalCertificate) element;
    	String type = dc.getCertificateType().getName();
    	// The certificate type's enum name is used directly as the resource key for its display
    	// text.
    	type = LoadTestEditorPlugin.getResourceString(type);
    	text = LoadTestEditorPlugin.getPluginHelper().getString("DigiCert.StatusLine", new String[] {text, type}); //$NON-NLS-1$
    	return text;
    }
    @Override
	public Image getImage(Object element) { 
    	DigitalCertificate dc = (DigitalCertificate) element;
    	String imageName = null;
    	// Type value 0 selects digi_cert_tbl.gif and value 1 selects the second table icon. Any
    	// other value leaves imageName null, so the inherited image is used.
    	switch (dc.getCertificateType().getValue()) {
    	case 0: 
    		imageName = "digi_cert_tbl.gif"; //$NON-NLS-1$
    		break;
    	case 1: 
    		imageName = "entrust_cert_tbl.gif"; //$NON-NLS-1$
    		break;
    	}
    	if (imageName!=null)
    		return LoadTestEditorPlugin.getInstance().getImageManager().getImage(imageName);
    	return super.getImage(element);
    }
}
