/*
 * Supplies the label icon for set-property elements of the SAP test model. getSapImage returns one
 * shared image for a SapSetProperty; for any other element type it logs the element's SAP name and
 * returns null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelSetProperty extends AbstractSapLabel {
	/**
	 * Created once when the class loads and returned unchanged by every call.
	 */
	public static final Image sapSetPropertyImg = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/setproperty_obj.gif"); //$NON-NLS-1$
	public Image getSapImage(SapModelElement element) {
		if ((Object) element instanceof SapSetProperty) {
			return sapSetPropertyImg;
		}
		SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", element.getSapName()); //$NON-NLS-1$
		return null;
	}
}
