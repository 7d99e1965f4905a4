/*
 * Chooses a SapRequest's icon by whether response-time verification is enabled. Other elements are
 * logged and get null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelRequest extends AbstractSapLabel {

    public static final Image sapRequestImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/request_obj.gif"); //$NON-NLS-1$
    public static final Image sapRequestVPImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/vpresponsetime_obj.gif"); //$NON-NLS-1$
    /**
     * The timeout image is loaded along with the other two.
     */
    public static final Image sapRequestTimoutImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/request_timeout_obj.gif"); //$NON-NLS-1$

    @Override
    public Image getSapImage (SapModelElement modelElement)
    {
        if (modelElement instanceof SapRequest)
        {
            // With response-time verification enabled, the verification-point variant replaces the
            // plain request icon.
            if(((SapRequest) modelElement).isSapVPRequestTimeEnabled())
                return sapRequestVPImg;
            return sapRequestImg;
        }
        SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", modelElement.getSapName());
        return null;
    }

}
