/*
 * Gives any SapEvent the verification-point icon; any other element is logged with its SAP name
 * and gets null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelVerificationPoint extends AbstractSapLabel {

    /**
     * Shared static image, loaded once when the class is initialized.
     */
    public static final Image sapVerificzationtImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/verifiationpoint_obj.gif"); //$NON-NLS-1$

    @Override
    public Image getSapImage(SapModelElement modelElement)
    {
        if (modelElement instanceof SapEvent)
        {
            return sapVerificzationtImg;
        }
        SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", modelElement.getSapName());
        
        return null;
    }

}
