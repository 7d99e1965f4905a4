/*
 * Chooses icons for SAP command elements by their concrete type and by their verification-point
 * flag. The choice is exposed as the static getSapCommandImage, so other providers, such as
 * SapLabelEvent and SapLabelCommandElement, can reuse it without an instance. Images are static
 * fields loaded when the class is initialized.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelCommand extends AbstractSapLabel
{
    public static final Image sapCallMethodImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/callmethod_obj.gif"); //$NON-NLS-1$
    public static final Image sapCallMethodVpImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/vpcallmethod_obj.gif"); //$NON-NLS-1$
    public static final Image sapGetPropertyImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/getproperty_obj.gif"); //$NON-NLS-1$
    public static final Image sapGetPropertyVpImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/verificationpoint_obj.gif"); //$NON-NLS-1$
    public static final Image sapSetPropertyImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/setproperty_obj.gif"); //$NON-NLS-1$
    public static final Image sapInfoImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/travelem_obj.gif"); //$NON-NLS-1$
    public static final Image sapDelayImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/delay_obj.gif"); //$NON-NLS-1$
    
    @Override
    public Image getSapImage (SapModelElement modelElement)
    {
        // Delegates to the static choice, so instance and static lookups always agree.
        return getSapCommandImage(modelElement);
    }

    /**
     * A get-property or call-method command with verification enabled gets the verification
     * variant of its icon. A set-property command and a SapEvent each have one fixed icon. Any
     * other type is logged and gets null. modelElement must not be null: null matches no type, so
     * it reaches the logging call, whose getSapName call then throws.
     */
    public static Image getSapCommandImage (SapModelElement modelElement)
    {
        if(modelElement instanceof SapGetProperty)
        {
            SapGetProperty gp=((SapGetProperty)modelElement);
            // Get-property verification uses the general verification-point image, while
            // call-method verification uses its own image.
            if(gp.isSapVPEnabled())
                return sapGetPropertyVpImg;
            return sapGetPropertyImg;
        }
        else if(modelElement instanceof SapSetProperty) return sapSetPropertyImg;
        
        else if(modelElement instanceof SapCallMethod)
        {
            SapCallMethod cm=((SapCallMethod)modelElement);
            if(cm.isSapVPEnabled())
                return sapCallMethodVpImg;
            return sapCallMethodImg;
        }
        else if(modelElement instanceof SapEvent) return sapInfoImg;
        else
            SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", modelElement.getSapName());
        return null;
    }
}
