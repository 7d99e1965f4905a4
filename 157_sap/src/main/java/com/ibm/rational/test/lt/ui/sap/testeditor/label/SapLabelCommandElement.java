/*
 * Shows a SapCommandElement with the icon of its parent command, chosen by SapLabelCommand's type
 * rules. Any exception during that lookup falls back to the generic command-element icon. Elements
 * that are not command elements are logged and get null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelCommandElement extends SapLabelCommand {

    public static final Image sapCommandElementImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/commandelem_obj.gif"); //$NON-NLS-1$

    @Override
    public Image getSapImage (SapModelElement e)
    {
        if(e instanceof SapCommandElement)
        {
            // If the parent is not a SapModelElement, the cast throws; a null parent makes the
            // inherited logging call throw. Both paths return sapCommandElementImg, but a parent
            // of an unhandled type returns null after logging.
            try{
                return (super.getSapImage((SapModelElement)e.getParent()));
            }catch (Exception exp) {
                return (sapCommandElementImg); 
            }
        }else{
            SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", e.getSapName());
            return (null);
        }
    }

}
