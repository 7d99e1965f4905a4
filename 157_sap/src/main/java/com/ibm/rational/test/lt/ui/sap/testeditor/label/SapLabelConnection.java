/*
 * Gives a SapConnection the connection icon; for any other element it logs an image error with the
 * element's SAP name and returns null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelConnection extends AbstractSapLabel {

    /**
     * Shared static image, loaded once when the class is initialized.
     */
    public static final Image sapConnectionImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/connection_obj.gif"); //$NON-NLS-1$

    @Override
    public Image getSapImage (SapModelElement e)
    {
        if (e instanceof SapConnection)
            return (sapConnectionImg);
        else {
            SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", e.getSapName());
            return (null);
        }
    }

}
