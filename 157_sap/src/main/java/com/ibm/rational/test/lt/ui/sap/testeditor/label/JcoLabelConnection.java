/*
 * Gives a JcoConnection the connection icon; for any other element it logs an image error with the
 * element's SAP name and returns null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class JcoLabelConnection extends AbstractSapLabel {

    /**
     * Loaded once per class and shared by every instance.
     */
    public static final Image jcoConnectionImg = Utils.createImage(SapUiPlugin.getDefault(),
        "icons/obj16/connection_obj.gif"); //$NON-NLS-1$
	
    public Image getSapImage (SapModelElement e)
    {
        if (e instanceof JcoConnection)
            return (jcoConnectionImg);
        else {
            SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", e.getSapName());
            return (null);
        }
    }

}
