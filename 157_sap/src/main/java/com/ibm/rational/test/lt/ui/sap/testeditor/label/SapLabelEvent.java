/*
 * Chooses an event's icon. A compound event gets the compound icon, and any other event takes the
 * icon of its first command through SapLabelCommand's static lookup. A null result, or an element
 * that is not a SapEvent, is logged under the element's SAP name.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelEvent extends AbstractSapLabel {

    public static final Image sapEventImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/compound_obj.gif"); //$NON-NLS-1$

    @Override
    public Image getSapImage(SapModelElement modelElement)    
    {
        
        Image img=null;
        if (modelElement instanceof SapEvent)
        {
           if(((SapEvent)modelElement).isSapCompoundEvent())img=sapEventImg;
           else
           {
               // When the first command's type is unhandled, getSapCommandImage has already logged
               // once for the command, and the null check below logs again for the event.
               img=SapLabelCommand.getSapCommandImage(SapCommandUtils.getFirstSapCommand((SapEvent)modelElement));
           }
        }
        // This check covers both a non-event element and a command lookup that found no image.
        if (img==null)
            SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", modelElement.getSapName());
        
        return img;
    }

}
