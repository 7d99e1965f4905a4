/*
 * Wizard that creates a new load test. addPages registers a description page, a feature selection
 * page, pages contributed through an extension point and a summary page, in that order. Each
 * contributed WizardPageProvider passes through addPage, which files it by feature id; pages with
 * no id are later handed to SelectFeaturePage so it can resolve them. Once the feature selection
 * page supplies the chosen pages, they are chained together and switched on or off, and the
 * summary is rebuilt. When the test suite is created, each selected feature either notifies its
 * provider or is registered directly with the test's feature manager.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.wizard.DescriptionWizardPage;
import com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.jface.wizard.IWizardPage;

public class NewLoadTestWizard extends RptTestSuiteNewWizard 
{
	/**
	 * Elements named "hideFeature" supply feature ids to filter out; any other element names a
	 * WizardPageProvider class in its "class" attribute.
	 */
	private static final String EXTENSION_ID = "com.ibm.rational.test.lt.testeditor.wizardPageContributor"; //$NON-NLS-1$
	
    private DescriptionWizardPage descriptionPage;

    /**
     * A second provider with the same feature id replaces the first in this map.
     */
    Map m_assignedPages = new HashMap(); // key = featureID, value = page (instanceof WizardPageProvider)
    /**
     * Providers whose getFeatureID returned null, kept for SelectFeaturePage to resolve.
     */
    List m_unassignedPages = new ArrayList();
    
    /**
     * Stays null until setSelectedProtocolPages is called.
     */
    private ArrayList		m_selectedPages;
	private NewLoadTestWizardPage m_summaryPage;
	
	/**
	 * Set in adjustTestSuite; createObject saves it, so it has to be set by then.
	 */
	private LTTest	m_ltTest;


    public NewLoadTestWizard() {
        super();
        setWindowTitle(LoadTestEditorPlugin.getPluginHelper().getString("WIZ_NEW_TEST_TITLE")); //$NON-NLS-1$
        setDefaultPageImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("perftest_wizard.gif")); //$NON-NLS-1$
    }
    
    public void addPage(IWizardPage page)
    {
    	// Registers the page with the wizard first, for every page, and only then files
    	// WizardPageProvider pages by feature id.
    	super.addPage(page);
    	
    	// If the page is one of our extensions, see if
    	// it is a WizardPageProvider (may or may not
    	// deal with protocols)
    
    	if( page instanceof WizardPageProvider )
    	{
    		WizardPageProvider	prov = (WizardPageProvider)page;
    		if( prov.getFeatureID() == null )
    		{
    			m_unassignedPages.add( prov );
    		}
    		else
    		{
    			m_assignedPages.put( prov.getFeatureID(), prov );
    		}
    	}    	
    }

    /**
     * With a null name the lookup goes by feature id and finds only assigned providers, returning
     * null for unknown ids; with a non-null name the feature argument is ignored.
     */
    public IWizardPage getPage(String name, String feature) {
    	if (name ==null){
    		IWizardPage page= (IWizardPage) m_assignedPages.get(feature);
    		return page;
    	}
    	IWizardPage page= super.getPage(name);
    	return page;
    }
    
    protected WizardPageProvider getProtocolPage( String	featureId )
    {
    	WizardPageProvider	prov = (WizardPageProvider)m_assignedPages.get( featureId );
    	return prov;
    }

    public void addPages() {
        super.addPages();
        PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
        
        // descriptionPage must exist before getTestDescription is called, since that method reads
        // it.
        descriptionPage = new DescriptionWizardPage("nameDescription");
        descriptionPage.setTitle(helper.getString("WZD_ATTRPAGE_TITLE")); //$NON-NLS-1$
        descriptionPage.setDescription(helper.getString("WZD_ATTRPAGE_DESC"));
        addPage(descriptionPage);

        // Created here but added only after the extension pages, so it ends up last and each
        // contributed page can be given it through setSummaryPage.
        m_summaryPage = new NewLoadTestWizardPage(getSelection());
        
        getLocationPage().setTitle(helper.getString("WZD_LOCPAGE_TITLE")); //$NON-NLS-1$
        getLocationPage().setDescription(helper.getString("WZD_LOCPAGE_DESC")); //$NON-NLS-1$
        
        // This page will look up all the contributed pages and determine (and if necessary show) what protocols/pages
        // are required.
        addPage(new SelectFeaturePage());
                
        // Add any extensions before the summary
        loadExtensionPages(m_summaryPage);
        addPage(m_summaryPage);
        // Runs after every page has been added, so all providers with no feature id have been
        // collected by the time they are passed on.
        checkForUnassignedPages();        
    }
    
    protected boolean allowExistingResource()
    {
    	return true;
    }
    
    private void checkForUnassignedPages()
    {
    	// Does nothing when every contributed page declared a feature id.
    	if( m_unassignedPages.size() > 0 )
    	{
    		// Finds the feature page by its registered name; the cast depends on SelectFeaturePage
    		// being registered under exactly this name.
    		SelectFeaturePage	sfp = (SelectFeaturePage)getPage( "com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage" ); //$NON-NLS-1$
    		sfp.resolveFeatures( m_unassignedPages, m_assignedPages );
    	}
    }
    
    private void loadExtensionPages(NewLoadTestWizardPage summaryPage) {
        IConfigurationElement[] cElements = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_ID);
        ArrayList	hiddenFeatures = new ArrayList();
        
        for (int i = 0; i < cElements.length; i++) {
            IConfigurationElement element = cElements[i];
            if( element.getName().equals( "hideFeature") ) { //$NON-NLS-1$
            	hiddenFeatures.add( element.getAttribute( "featureId" ) ); //$NON-NLS-1$
            } else {
				try {
					// If creating the extension fails with a CoreException, the error is logged,
					// that element is skipped and the loop carries on.
					WizardPageProvider wPage = (WizardPageProvider) element.createExecutableExtension("class"); //$NON-NLS-1$
					wPage.setWizard(this);
					wPage.setSummaryPage( summaryPage );
					addPage(wPage);
				} catch (CoreException e) {
					LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", e); //$NON-NLS-1$
				}
            }
        }
        
        // The filter is passed to the feature page only when at least one feature is hidden.
        if( hiddenFeatures.size() > 0 ) { 
    		SelectFeaturePage	sfp = (SelectFeaturePage)getPage( "com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage" ); //$NON-NLS-1$
    		sfp.setFilteredFeatures( hiddenFeatures );
        }
    }
    
    protected String getResourceType()
	{
		return "com.ibm.rational.test.lt.test"; //$NON-NLS-1$
	}

	protected String getEditorType()
	{
		return "com.ibm.rational.test.lt.testeditor"; //$NON-NLS-1$
	}

	protected String getType() {
        return "com.ibm.rational.test.lt.lttest"; //$NON-NLS-1$
    }
    
    @Override
    protected void adjustTestSuite(ITestSuite testSuite)
    {
    	// The LTTest wrapper is created before the selected features are applied, because the
    	// providers and the feature manager both work on it.
    	m_ltTest = LttestFactory.eINSTANCE.createLTTest(testSuite);
    	
    	SelectFeaturePage	sfp = (SelectFeaturePage)getPage( "com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage" ); //$NON-NLS-1$
    	Object[] featureIds = sfp.getSelectedProtocols();
    	// Example: if "a" has an assigned provider and "b" has none, the provider for "a" gets
    	// testCreated and "b" goes straight to the feature manager through updateFeature.
    	for( int i = 0; i < featureIds.length; i++ ) {
    		String	featureId = (String)featureIds[i];
    		WizardPageProvider prov = (WizardPageProvider)getPage( null, featureId );
    		if (prov != null) {
    			prov.testCreated(m_ltTest);
    		} else {
    			LTFeatureManager fm = (LTFeatureManager)m_ltTest.getResources();
    			fm.updateFeature( featureId );
    		}
    	}
        // Runs the superclass adjustment only after every selected feature has been applied to the
        // test.
        super.adjustTestSuite(testSuite);
        
    	// Re-applies the test name
        String strName = m_ltTest.getName();
    	m_ltTest.setName(strName);
    }
    
	protected String getTestDescription() {
        return descriptionPage.getItemDescription();
    }

    @Override
    protected boolean createObject( IFile file ) throws Exception 
    {
        // The test is saved only when the superclass reports that it created the object.
        boolean b = super.createObject( file );
        if( b )
        {
            m_ltTest.save();
        }
        return b;
    }
    
    /*
     * Stores the selected protocol pages, chains each one to the next
     * and refreshes the summary.
     */
    
    public void setSelectedProtocolPages( ArrayList	selectedPages )
    {
    	// Keeps the caller's list itself, not a copy; getSelectedProtocolPages and the summary
    	// read it.
    	m_selectedPages = selectedPages;
    	
    	// Links each page to the next one: for A, B, C this sets A to B and B to C and leaves the
    	// last page's next page unchanged; with zero or one page the loop does not run.
    	for( int i=0; i < m_selectedPages.size() - 1; i++ ) 
    	{
    		WizardPageProvider	page = (WizardPageProvider)m_selectedPages.get( i );
    		WizardPageProvider	next = (WizardPageProvider)m_selectedPages.get( i+1 );
    		
    		page.setNextPage( next );
    	}
    	
    	// For the ones that are enabled/disabled rather than replaced 
    	// we need to disable them, or custom summary text will turn up
    	// at random!
    	
    	Iterator	iter = m_assignedPages.values().iterator();
    	while( iter.hasNext() )
    	{
    		WizardPageProvider	page = (WizardPageProvider)iter.next();
    		// Only assigned providers are switched here, on when selected and off otherwise;
    		// providers with no feature id are left alone.
    		page.setActive( m_selectedPages.contains( page ) );
    	}
    	
    	// Rebuilt last so the summary sees the new selection and the active flags.
    	m_summaryPage.updateSummary();
    }
    
	public final NewLoadTestWizardPage getSummaryPage() {
		return m_summaryPage;
	}

	public final ArrayList getSelectedProtocolPages() {
		return m_selectedPages;
	}
	
	protected boolean      shouldCreateObjectInBackground() {
		// Object creation runs in the foreground rather than in the background.
		return false;
	}

}
