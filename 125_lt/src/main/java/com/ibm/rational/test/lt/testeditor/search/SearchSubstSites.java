/*
 * Search type that finds substitution sites for a data string, with its where-to-search options
 * supplied by contributors that each handle one model object type. The string reaches the
 * no-argument constructor through the static ms_lookForData, which setLookForData must set first.
 * That constructor passes it to a new SubstSitesComparator, keeps its data string for
 * getSearchText and clears the static field, so each value serves one construction. The search
 * type is enabled when any contributor is enabled. A search runs only with non-blank text and at
 * least one enabled contributor that can search.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchOptionsContributor;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.search.IExclusiveSearcher;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SearchSubstSites extends LtSearchTypeHandler implements
		ISearchOptionsProvider, IExclusiveSearcher {

	public static final String SEARCHER_ID = "search.type.SubstitutionSites"; //$NON-NLS-1$
	/**
	 * Static hand-off slot shared by all instances; the no-argument constructor reads it and then
	 * resets it to null.
	 */
	static IDCStringLocator ms_lookForData = null;
	String data = null;

	public SearchSubstSites() {
		super(new SubstSitesComparator(ms_lookForData));
		// With no pending locator, data stays null and getSearchText returns null.
		if (ms_lookForData != null)
			data = ms_lookForData.getDataString();
		ms_lookForData = null;
	}

	public SearchSubstSites(IDCStringLocator strLoc) {
		super(new SubstSitesComparator(strLoc));
		// Besides giving the locator to its comparator, this constructor also leaves it in the
		// static slot, where the next no-argument construction picks it up.
		setLookForData(strLoc);
	}

	public static void setLookForData(IDCStringLocator lookForData) {
		ms_lookForData = lookForData;
	}
	
	public void setForDataSource(CBActionElement ds){
		// The comparator must be a SubstSitesComparator; setting a data source there also drops
		// its cached list of excluded elements.
		SubstSitesComparator c = (SubstSitesComparator)getComparator();
		c.setForDataSource(ds);
	}
	
	public boolean isEnabledAtRuntime() {
		if (!super.isEnabledAtRuntime())
			return false;
		List<ISearchOptionsContributor> c = getContributors();
		// With no contributors (null or empty) the search type counts as enabled.
		if (c != null && !c.isEmpty()){
			//if there is at least 1 contributor of the options (currently, in different test model objects), 
			//and at least 1 is enabled,  then we are good. 
			int enabled = 0;
			// For example, three contributors with only one enabled give enabled = 1 and the
			// method returns true.
			for (ISearchOptionsContributor con: c)
				if (con.isEnabledAtRuntime())
					enabled++;
			if (enabled > 0)
				return true;
			return false;
		}
		return true;
	}

	public boolean canSearch(final SearchPage page) {
		String text = page.getCmbTextSearch().getText();
		// Whitespace-only text such as "  " counts as empty after trim.
		if (text == null || text.trim().length() == 0)
			return false;
		// No search can run until the contributors have been loaded.
		if (!contributorsLoaded())
			return false;

		if (getContributors().isEmpty())
			return false;

		int count = 0;
		List<ISearchOptionsContributor> cvector = getContributors();
		// A contributor counts only if it is enabled and its canSearch also returns true; one such
		// contributor is enough.
		for (ISearchOptionsContributor c : cvector){
			//any contributor that is enabled and returns true
			if (!c.isEnabledAtRuntime())
				continue;
			if (!c.canSearch())
				continue;
			count++;
		}
		if (count > 0)
			return true;
		else
			return false;
	}

	// Called by the dialog framework to draw the options
	public void drawOptions(Composite parent, IConfigurationElement ce,
			SearchPageLayout layout) {
		parent.setLayout(new GridLayout());
		Label label = new Label(parent, SWT.LEFT);
		label.setText(LoadTestEditorPlugin.getResourceString("find.where"));
		label.setFont(JFaceResources.getFontRegistry().getBold(
				JFaceResources.DIALOG_FONT));
		drawAdditionalOptions(parent);
		// The search button state is recomputed once the options have been drawn.
		enableSearchButton();
	}

	// Draw any additional options here
	private void drawAdditionalOptions(Composite parent) {}

	// Handle any changes to the options UI here
	public void updateOptions(Composite composite, IConfigurationElement ce,
			SearchPageLayout layout) {
		enableSearchButton();
	}

	/**
	 * Maps each model object type string to the contributors that handle it; it is null until
	 * loadOptionsContributors runs, and each call builds it again.
	 */
	Map m_objectTypes;

	public List<ISearchOptionsContributor> loadOptionsContributors(String id, String testType){
		List<ISearchOptionsContributor> contributors = new ArrayList<ISearchOptionsContributor>();
		// The empty list created above is replaced by the inherited result.
		contributors = super.loadOptionsContributors(id, testType);
		// organize contributors by the model object type they handle
		m_objectTypes = new HashMap();
		ArrayList list = null;
		for (Iterator iter = contributors.iterator(); iter.hasNext();) {
			ISearchOptionsContributor element = (ISearchOptionsContributor) iter.next();
			// Any contributor that does not extend AbstractSubstitutionSiteOptionContributor fails
			// this check, and Assert.isLegal throws an IllegalArgumentException that names both
			// classes.
			Assert.isLegal(element instanceof AbstractSubstitutionSiteOptionContributor, 
						MessageFormat.format("{0} must extend {1}", 
								new Object[]{element.getClass().getName(), AbstractSubstitutionSiteOptionContributor.class.getName()}));
			AbstractSubstitutionSiteOptionContributor ssoc = (AbstractSubstitutionSiteOptionContributor) element;
			String type = ssoc.getModelObjectType();
			list = (ArrayList)m_objectTypes.get(type);
			// Contributors that report the same type share one list, kept in the order they were
			// loaded.
			if (list == null){
				list = new ArrayList();
				m_objectTypes.put(type, list);
			}
			list.add(ssoc);
		}
		return contributors;
	}
	
	public String getSearchText() {
		return data;
	}

	
}
