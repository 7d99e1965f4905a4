/*
 * Gives a JcoDataLine the call-method icon; for any other element it logs an image error with the
 * element's SAP name and returns null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoDataLine;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class JcoLabelDataLine extends AbstractSapLabel {

    public static final Image jcoExecutionImg = Utils.createImage(SapUiPlugin.getDefault(),
        "icons/obj16/callmethod_obj.gif"); //$NON-NLS-1$
	
    public Image getSapImage (SapModelElement e)
    {
        // The cast to Object only widens the compile-time type for the instanceof test; the
        // runtime check is unchanged.
        if ((Object) e instanceof JcoDataLine)
            return (jcoExecutionImg);
        else {
            SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", e.getSapName());
            return (null);
        }
    }

}
