/*
 * Gives a JcoDataCell the call-method icon; for any other element it logs an image error with the
 * element's SAP name and returns null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoDataCell;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class JcoLabelDataCell extends AbstractSapLabel {

    /**
     * Shared static image, loaded once when the class is initialized.
     */
    public static final Image jcoExecutionImg = Utils.createImage(SapUiPlugin.getDefault(),
        "icons/obj16/callmethod_obj.gif"); //$NON-NLS-1$
	
    public Image getSapImage (SapModelElement e)
    {
        if (e instanceof JcoDataCell)
            return (jcoExecutionImg);
        else {
            SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", e.getSapName());
            return (null);
        }
    }

}
