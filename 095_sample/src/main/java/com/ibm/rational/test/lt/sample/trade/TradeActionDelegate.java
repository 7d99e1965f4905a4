/*
 * Supplies the sample gallery action with its wizard by handing a fixed import wizard id to the
 * gallery helper, which looks the wizard up.
 */
package com.ibm.rational.test.lt.sample.trade;

import com.ibm.samplegallery.GalleryWizardAction;
import com.ibm.samplegallery.GalleryWizardActionHelper;

import org.eclipse.jface.wizard.IWizard;

public class TradeActionDelegate extends GalleryWizardAction
{
    public IWizard getWizard()
    {
        return GalleryWizardActionHelper.getSampleGalleryImportWizard(
                "com.ibm.rational.test.lt.sample.trade.com.ibm.rational.test.lt.sample.tradeImportWizard");  //$NON-NLS-1$
    }
}
