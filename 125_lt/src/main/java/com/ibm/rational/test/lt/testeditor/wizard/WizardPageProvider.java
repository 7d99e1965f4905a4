package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page contributed through an extension, optionally tied to a
 * feature.
 */

public abstract class WizardPageProvider extends WizardPage implements IExecutableExtension  {
    String m_name = ""; //$NON-NLS-1$
    String m_feature = null;
    IWizardPage m_summaryPage = null;
    private boolean m_required;
    private IWizardPage m_nextPage = null;
    private boolean m_active;
    /**
     * Counter shared by all instances that gives each page a distinct name. Construction
     * increments it and dispose decrements it when the page holds the highest number.
     */
    static int ms_PageNumber = 1;

    public WizardPageProvider() {
        // For example, the first two pages created are named WizardPageProviderPage.1 and
        // WizardPageProviderPage.2.
        super( "WizardPageProviderPage." + String.valueOf( ms_PageNumber++ ) ); //$NON-NLS-1$
    }

    public abstract void createControl(Composite parent);

    /**
     * Set the initialization data, and sets the feature ID if there is one
     */

    @Override
    public void setInitializationData( IConfigurationElement config, String propertyName, Object data ) throws CoreException {
        m_name = config.getAttribute( "name" ); //$NON-NLS-1$
        IConfigurationElement[] forFeature = config.getChildren( "wizardPageForFeature" ); //$NON-NLS-1$
        // Only the first wizardPageForFeature child is read. Without one, the page has no feature
        // and is not required.
        if ((forFeature != null) && (forFeature.length > 0)) {
            m_feature = forFeature[0].getAttribute( "featureId" ); //$NON-NLS-1$
            String requiredAttr = forFeature[0].getAttribute( "required" ); //$NON-NLS-1$
            // A missing attribute means required. Any value other than exactly "true" means not
            // required.
            m_required = (requiredAttr == null) ? true : requiredAttr.equals( "true" ); //$NON-NLS-1$
        }
        setTitle( m_name );
    }

    /**
     * Informs the page that the test has been created.
     */

    public final void internalTestCreated(LTTest testSuite) {
        testCreated( testSuite );
    }
    
    protected void testCreated(LTTest testSuite) {}

    public void setSummaryPage(IWizardPage page) {
        m_summaryPage = page;
    }

    @Override
    public void dispose() {
        if (getName().equals( "WizardPageProviderPage." + String.valueOf( ms_PageNumber - 1 ) )) { //$NON-NLS-1$
            --ms_PageNumber;
        }
        super.dispose();
    }

    /**
     * Override and construct a string which describes what the page does.
     */

    public String getSummaryText() {
        return ""; //$NON-NLS-1$
    }

    /**
     * Get the feature ID associated with this page, or null if there are none
     */

    public final String getFeatureID() {
        return m_feature;
    }

    /**
     * A user-friendly description of the feature, or the page name if there is
     * no feature.
     */

    public String getFeatureDescription() {
        return (getFeatureID() != null)
                ? FeatureManager.instance.getFeature( getFeatureID() ).getName()
                : m_name;
    }

    /**
     * Returns whether the associated feature must be enabled to use this wizard
     * page.
     */

    public final boolean isRequired() {
        return m_required;
    }

    public void setNextPage(IWizardPage next) {
        m_nextPage = next;
    }

    @Override
	public IWizardPage getNextPage() {
        // A next page that was set explicitly wins. Otherwise the wizard moves to the summary
        // page, which is null until setSummaryPage is called.
        return (m_nextPage == null) ? m_summaryPage : m_nextPage;
    }

    /**
     * Controls whether this page is active or not. An inactive page is always
     * complete.
     */

    public void setActive(boolean b) {
        m_active = b;
    }

    @Override
	public boolean isPageComplete() {
        // Pages start inactive, so a page reports itself complete until setActive(true) is called.
        return (!m_active) ? true : super.isPageComplete();
    }
}
