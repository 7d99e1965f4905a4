/*
 * Shows the same insert-recording icon for every SAP element, whatever its type, and never logs.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelNewRecording extends AbstractSapLabel {

    /**
     * Shared static image, loaded once when the class is initialized.
     */
    public static final Image img = Utils.createImage(SapUiPlugin.getDefault(), "icons/elcl16/insertNewRecording_menu.gif"); //$NON-NLS-1$

    @Override
    public Image getSapImage (SapModelElement e)
    {
        return (img);
    }

}
