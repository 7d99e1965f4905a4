/*
 * Label provider that shows no icon for any SAP element and logs nothing; text and colors come
 * from the base class.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.label;

import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;

import org.eclipse.swt.graphics.Image;

public class SapLabelEmpty extends AbstractSapLabel {

    @Override
    public Image getSapImage (SapModelElement e)
    {
        return (null);
    }

}
