/*
 * Supplies the label icon for call-method elements of the SAP test model. getSapImage returns one
 * shared image for a SapCallMethod; for any other element it logs the element's SAP name and
 * returns null.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.swt.graphics.Image;

public class SapLabelCallMethod extends AbstractSapLabel {
	/**
	 * Created once when the class loads, so every call returns the same Image instance.
	 */
	public static final Image sapCallMethodImg   = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/callmethod_obj.gif"); //$NON-NLS-1$
	public Image getSapImage(SapModelElement element) {
		if ((Object) element instanceof SapCallMethod) {
			return sapCallMethodImg;
		}
		SapUiPlugin.log("RPSC0007E_GET_IMAGE_ERROR", element.getSapName()); //$NON-NLS-1$
		return null;
	}
}
