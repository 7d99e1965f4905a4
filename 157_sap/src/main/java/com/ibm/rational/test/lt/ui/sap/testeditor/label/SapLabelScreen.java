/*
 * Chooses a SapScreen's icon by whether its screen-title verification point exists and is enabled.
 * Other elements are logged and get null. Each icon lookup for a screen first calls
 * SapModelElementUtils.updateAnnotationFile, so drawing a screen label also performs that update.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPScreenTitle;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelScreen extends AbstractSapLabel {

    public static final Image sapScreenImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/screen_obj.gif"); //$NON-NLS-1$
    public static final Image sapScreenVpImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/sapvpscreentitle_obj.gif"); //$NON-NLS-1$
    public static final Image sapScreenDataTableImg=Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/datapool_obj.gif"); //$NON-NLS-1$

    @Override
    public Image getSapImage(SapModelElement modelElement)
    {
        if(modelElement instanceof SapScreen)
        {
            // The update runs on every image request for a screen, before the icon is chosen,
            // whichever icon results.
            SapModelElementUtils.updateAnnotationFile(modelElement);
            SapScreen screen=((SapScreen)modelElement);
            SapVPScreenTitle vp=screen.getSapVPScreenTitle();
            // A missing title verification point and a disabled one both give the plain screen
            // icon.
            if(vp!=null && vp.isEnabled())
            {
                return sapScreenVpImg;
            }
            return sapScreenImg;
        }
        SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", modelElement.getSapName());
        
        return null;
    }

}
