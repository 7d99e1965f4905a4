/*
 * Wizard that creates a new load test file. addPages builds the page order: description, feature
 * selection, pages contributed by extensions, then the summary. Each added page that is a
 * WizardPageProvider is filed under its feature id in a map or, with no id, in an unassigned list.
 * This lets the selection page look up the page for each chosen feature and chain only those pages
 * into the flow. On finish, adjustTestSuite wraps the suite in an LTTest and lets each selected
 * feature's page configure it, or records the feature directly; createObject then saves the test
 * once the file exists.
 */
package com.ibm.rational.test.lt.testeditor.internal.wizard;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.wizard.DescriptionWizardPage;
import com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.LoadTestEditorExtensionRegistry;
import com.ibm.rational.test.lt.testeditor.wizard.WizardPageProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.jface.wizard.IWizardPage;

public class NewLoadTestWizard extends RptTestSuiteNewWizard {

	/**
	 * Feature id to its contributed page; a later page with the same id replaces the earlier one.
	 */
	Map<String, WizardPageProvider> m_assignedPages = new HashMap<String, WizardPageProvider>();
	/**
	 * Contributed pages that declare no feature id; they are handed to the selection page after
	 * all pages are added.
	 */
	List<WizardPageProvider> m_unassignedPages = new ArrayList<WizardPageProvider>();
	private DescriptionWizardPage descriptionPage;;

	public NewLoadTestWizard() {
		super();

		setWindowTitle(LoadTestEditorPlugin.getPluginHelper().getString(
				"WIZ_NEW_TEST_TITLE")); //$NON-NLS-1$

		setDefaultPageImageDescriptor(LoadTestEditorPlugin.getInstance()
				.getImageManager().getImageDescriptor("perftest_wizard.gif")); //$NON-NLS-1$

	}

	/**
	 * Every page added through this method, including those the extension registry adds, is also
	 * filed by feature id.
	 */
	public void addPage(IWizardPage page) {
		super.addPage(page);
		if (page instanceof WizardPageProvider) {
			WizardPageProvider prov = (WizardPageProvider) page;
			if (prov.getFeatureID() == null) {
				m_unassignedPages.add(prov);
			} else {
				m_assignedPages.put(prov.getFeatureID(), prov);
			}
		}
	}

	/**
	 * With a null name the lookup uses the feature id, among contributed pages only; otherwise it
	 * uses the page name through the superclass and ignores feature.
	 */
	public IWizardPage getPage(String name, String feature) {
		IWizardPage page = name == null ? m_assignedPages.get(feature)
				: super.getPage(name);
		return page;
	}

	protected WizardPageProvider getProtocolPage(String featureId) {
		WizardPageProvider prov = m_assignedPages.get(featureId);
		return prov;
	}

	/**
	 * Order matters here. The summary page is created before extension pages load but added after
	 * them, so it comes last. The selection page must be added before loadExtensionPages and
	 * checkForUnassignedPages, because both look it up by its id.
	 */
	public void addPages() {
		super.addPages();
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();

		descriptionPage = new DescriptionWizardPage("nameDescription");
		descriptionPage.setTitle(helper.getString("WZD_ATTRPAGE_TITLE")); //$NON-NLS-1$
		descriptionPage.setDescription(helper.getString("WZD_ATTRPAGE_DESC")); //$NON-NLS-1$
		addPage(descriptionPage);
		m_summaryPage = new NewLoadTestWizardPage(getSelection());

		getLocationPage().setTitle(helper.getString("WZD_LOCPAGE_TITLE")); //$NON-NLS-1$
		getLocationPage().setDescription(helper.getString("WZD_LOCPAGE_DESC")); //$NON-NLS-1$

		SelectFeaturePage selectFeaturePage = new SelectFeaturePage();
		addPage(selectFeaturePage);
		selectFeaturePage.loadDialogSettings();

		loadExtensionPages();

		addPage(m_summaryPage);

		checkForUnassignedPages();
	}

	protected boolean allowExistingResource() {
		return true;
	}

	private void checkForUnassignedPages() {
		if (m_unassignedPages.size() > 0) {
			// The lookup string equals SelectFeaturePage.ID.
			SelectFeaturePage sfp = (SelectFeaturePage) this.getPage("com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage"); //$NON-NLS-1$
			sfp.resolveFeatures(m_unassignedPages, m_assignedPages);
		}
	}

	private void loadExtensionPages() {
		LoadTestEditorExtensionRegistry registry = LoadTestEditorPlugin
				.getInstance().getRegistry();
		registry.fillExtensionPages(this);

		SelectFeaturePage sfp = (SelectFeaturePage) this.getPage("com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage"); //$NON-NLS-1$

		// -- Get the hidden features from registry
		sfp.setFilteredFeatures(registry.getNewTestWizardHiddenFeatures());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard
	 * #getResourceType()
	 */
	protected String getResourceType() {
		return "com.ibm.rational.test.lt.test"; //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.common.test.editor.framework.wizard.RptTestSuiteNewWizard
	 * #getType()
	 */
	protected String getType() {
		return "com.ibm.rational.test.lt.lttest"; //$NON-NLS-1$
	}

	/**
	 * The LTTest is built before super.adjustTestSuite runs. Each id from getSelectedProtocols,
	 * which always begins with the base LT feature, goes to its contributed page through
	 * internalTestCreated. An id with no page is recorded straight on the test's feature manager
	 * instead.
	 */
	protected void adjustTestSuite(ITestSuite testSuite) {
		m_ltTest = LttestFactory.eINSTANCE.createLTTest(testSuite);

		SelectFeaturePage sfp = (SelectFeaturePage) this.getPage("com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage"); //$NON-NLS-1$

		Object[] featureIds = sfp.getSelectedProtocols();
		for (int i = 0; i < featureIds.length; i++) {
			String featureId = (String) featureIds[i];

			WizardPageProvider prov = (WizardPageProvider) this.getPage(null,
					featureId);
			if (prov != null) {
				prov.internalTestCreated(m_ltTest);
			} else {
				LTFeatureManager fm = ((LTFeatureManager) m_ltTest
						.getResources());
				fm.updateFeature(featureId);
			}
		}

		super.adjustTestSuite(testSuite);

		String strName = m_ltTest.getName();
		m_ltTest.setName(strName);

	}

	protected String getTestDescription() {
		return descriptionPage.getItemDescription();
	}

	/**
	 * The LTTest is saved only when the superclass reports that the file was created.
	 */
	protected boolean createObject(IFile file) throws Exception {
		boolean b = super.createObject(file);
		if(b){
			m_ltTest.save();
		}
		return b;
	}

	// -------------------------------------------------------------------------------------
	// Protocol Pages support
	// -------------------------------------------------------------------------------------

	public void setSelectedProtocolPages(List<WizardPageProvider> selectedPages) {
		// Links each selected page to the next so Next walks them in list order; for example,
		// pages A, B, C link A to B and B to C. The last page is not linked here, and an empty or
		// single-item list links nothing. Every contributed page is then marked active only if it
		// was selected, and the summary is refreshed.
		m_selectedPages = selectedPages;

		for (int i = 0; i < m_selectedPages.size() - 1; i++) {
			WizardPageProvider page = m_selectedPages.get(i);
			WizardPageProvider next = m_selectedPages.get(i + 1);
			page.setNextPage(next);
		}
		for (WizardPageProvider page : m_assignedPages.values()) {
			page.setActive(m_selectedPages.contains(page));
		}
		m_summaryPage.updateSummary();
	}

	public final NewLoadTestWizardPage getSummaryPage() {
		return m_summaryPage;
	}

	public final List<WizardPageProvider> getSelectedProtocolPages() {
		return m_selectedPages;
	}

	/**
	 * Set by setSelectedProtocolPages, which receives the selection page's own list, and null
	 * until then.
	 */
	private List<WizardPageProvider> m_selectedPages;
	private NewLoadTestWizardPage m_summaryPage;
	/**
	 * Created in adjustTestSuite and saved in createObject.
	 */
	private LTTest m_ltTest;

	@Override
	protected String getEditorType() {
		return "com.ibm.rational.test.lt.testeditor"; //$NON-NLS-1$
	}

	@Override
	protected boolean shouldCreateObjectInBackground() {
		return false;
	}
}
