/*
 * Supplies the label icon for get-property elements of the SAP test model. getSapImage picks one
 * of two shared images from the element's enabled flag; for any other element type it logs the
 * element's SAP name and returns null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelGetProperty extends AbstractSapLabel {
	public static final Image sapGetPropertyImg   = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/getproperty_obj.gif"); //$NON-NLS-1$
	public static final Image sapGetPropertyVpImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/verificationpoint_obj.gif"); //$NON-NLS-1$
	public Image getSapImage(SapModelElement element) {
		if ((Object) element instanceof SapGetProperty) {
			// An enabled SapGetProperty gets the verification-point icon, and a disabled one gets
			// the plain get-property icon.
			if ( ((SapGetProperty) (Object) element).isEnabled() )
				return sapGetPropertyVpImg;
			else
				return sapGetPropertyImg;
		}
		SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", element.getSapName()); //$NON-NLS-1$
		return null;
	}
}
