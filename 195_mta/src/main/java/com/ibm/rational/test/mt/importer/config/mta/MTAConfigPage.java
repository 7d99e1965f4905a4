/*
 * Adapts the file configuration page to the import wizard's config-page interface by handing every
 * call to one MTAFileConfigPage it owns. The wizard must call setWizardPage before
 * createConfigPageControls, because the inner page reports validation results to that wizard page
 * while it builds its controls. getConfigSettings then copies the entered path and credentials
 * into a new settings object.
 */
package com.ibm.rational.test.mt.importer.config.mta;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportConfigPage;
import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;
import com.ibm.rational.test.mt.importer.interfaces.MTAImportSourceConfigSettings;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** 
 * MTA configuration page controller
 * 
 */
public class MTAConfigPage implements IMTAImportConfigPage
{
    /**
     *  MTA configuration file page
     */
    MTAFileConfigPage m_configPage = new MTAFileConfigPage();

    /**
     *  Constructor
     */
    public MTAConfigPage() 
    {
    }
    
    /*
     * @see com.ibm.rational.test.mt.importer.interfaces.IMTAImportConfigPage#setWizardPage(org.eclipse.jface.wizard.IWizardPage)
     */
    public void setWizardPage(IWizardPage page) 
    {
        m_configPage.setWizardPage(page);
    }

    /*
     * @see com.ibm.rational.test.mt.importer.interfaces.IMTAImportConfigPage#createConfigPageControls(org.eclipse.swt.widgets.Composite)
     */
    public Control createConfigPageControls(Composite parent) 
    {
        m_configPage.createControl(parent);
        // Returns the composite that createControl just built, so the wizard embeds the whole
        // form.
        return m_configPage.getControl();
    }

    /*
     * @see com.ibm.rational.test.mt.importer.interfaces.IMTAImportConfigPage#getConfigSettings()
     */
    public IMTAImportSourceConfigSettings getConfigSettings()
    {
        MTAImportSourceConfigSettings configSettings = new MTAImportSourceConfigSettings();
        try
        {
            m_configPage.addConfigProperties(configSettings);
            return configSettings;
        }
        catch (Exception e)
        {
            // Any failure while reading the fields, such as controls that were never created,
            // yields null rather than a partly filled settings object.
            return null;
        }
    }
}
