/*
 * Wizard page where the user picks the features (protocols) of a new load test through a
 * FeatureSelector, with the base LT feature forced on. Whenever the page is shown or the selection
 * changes, updateProtocolPages maps each selected feature to its contributed page in
 * NewLoadTestWizard and puts primary features first. It then hands the list to the wizard, which
 * chains those pages and refreshes the summary. getNextPage leads to the first of those pages or,
 * if there are none, straight to the summary. The page counts as complete only when the selector
 * accepts the feature combination.
 */
package com.ibm.rational.test.lt.testeditor.internal.wizard;

import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.controls.FeatureSelector;
import com.ibm.rational.test.lt.testeditor.wizard.WizardPageProvider;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class SelectFeaturePage extends SelectorContextWizardPage {

	public final static String ID = "com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage";
	private FeatureSelector featureSelector = new FeatureSelector(this);
	private List<WizardPageProvider> m_selectedPages;

	public SelectFeaturePage()  {
		super(ID);
		featureSelector.setForcedFeatures(Collections.singletonList(Feature.FEATURE_LT.getId()));
		m_selectedPages = new ArrayList<WizardPageProvider>();

		// Starts incomplete; loadDialogSettings later sets completeness from validateOptions.
		setPageComplete(false);
		setTitle(LoadTestEditorPlugin.getResourceString("ProtSel.Title")); //$NON-NLS-1$
		setDescription(LoadTestEditorPlugin.getResourceString("ProtSel.Desc")); //$NON-NLS-1$
	}	
	
	protected void fillClientArea(Composite parent) {
		Control c = featureSelector.createControl(parent, null);
		c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	}

	protected String getHelpId() {
		return "com.ibm.rational.test.lt.testeditor.selectFeature"; //$NON-NLS-1$
	}

	protected void initializeControlValues() {

	}

	protected void loadDialogSettings(IDialogSettings ds) {
		setPageComplete(validateOptions(false));
	}	

	protected void saveDialogSettings(IDialogSettings ds) {
		
	}

	public void setVisible(boolean visible) {
		if( visible )
		{
			updateProtocolPages();
		}
		super.setVisible(visible);
	}
	
	protected void contentChanged(ISelector selector, boolean updateMessage) {
		super.contentChanged(selector, updateMessage);
		updateProtocolPages();
	}
	
	protected boolean validateOptions(boolean updateMessage) {
		return featureSelector.validateFeaturesCombination(updateMessage);
	}
	
	/**
	 * With nothing selected, the base LT feature is used in its place, so its page, if there is
	 * one, is still chained. Features without a contributed page are skipped. Each primary feature
	 * is inserted at index 0, so the last primary seen ends up first; for example, [P1, S, P2]
	 * with P1 and P2 primary gives [P2, P1, S]. The wizard keeps a reference to this same list,
	 * which the next call clears and refills.
	 */
	private boolean updateProtocolPages() {
		m_selectedPages.clear();
		NewLoadTestWizard w = (NewLoadTestWizard) getWizard();
		
		Collection<String> features = featureSelector.getSelectedFeatures();
		
		if(features.isEmpty())
		{
	        features = Collections.singletonList(Feature.FEATURE_LT.getId());
		}

		for(String featureId : features)
		{
			WizardPageProvider prov = w.getProtocolPage(featureId);
			if(prov == null)
			{
				continue;
			}
			
			Feature f = FeatureManager.instance.getFeature(featureId);
			if( f.isPrimary())
			{
				m_selectedPages.add(0, prov);
			}
			else
			{
				m_selectedPages.add(prov);
			}
		}
		w.setSelectedProtocolPages(m_selectedPages);
		
		if( m_selectedPages.size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Depends on updateProtocolPages having run for the current selection.
	 */
	public IWizardPage getNextPage() {
		if( m_selectedPages.isEmpty() )
		{
			return ((NewLoadTestWizard)getWizard()).getSummaryPage();
		}
		return m_selectedPages.get(0);
	}
	
	/**
	 * Produces one entry per id, each followed by Text.DELIMITER and beginning with the base LT
	 * feature. An id with a contributed page uses that page's description; otherwise it uses the
	 * registered feature name.
	 */
	public String getSelectedProtocolsDescriptions()
	{
		Object[] ids = getSelectedProtocols();
		NewLoadTestWizard w = (NewLoadTestWizard) getWizard();
		StringBuffer sb = new StringBuffer();
		for(int i=0; i< ids.length; ++i){
			String featureId = (String) ids[i];
			WizardPageProvider prov = (WizardPageProvider)w.getPage(null, featureId);
			if(prov == null)
			{
				sb.append(FeatureManager.instance.getFeature(featureId).getName());
			}
			else
			{
				sb.append(prov.getFeatureDescription());
			}
			sb.append(Text.DELIMITER);
		}
		return sb.toString();
	}
	
	public String[] getSelectedProtocols()
	{
		Collection<String> features = featureSelector.getSelectedFeatures();
		// The array is one longer than the selection because the base LT feature id is always
		// placed first; for example, selected {X, Y} gives [LT, X, Y].
		String[] ret = new String[features.size()+1];
		int i=0;
		ret[i++] = Feature.FEATURE_LT.getId();
		for(String f : features){
			ret[i++] = f;
		}
		return ret;
	}

	public void resolveFeatures(List<WizardPageProvider> unassignedPages, Map<String, WizardPageProvider> assignedPages) {
		
	}

	public void setFilteredFeatures(List<String> hiddenFeatures) {
		featureSelector.setFilteredFeatures(hiddenFeatures);
	}
}
