/*
 * Finds search text in SAP screens and replaces it. doSearch looks in up to three places: the
 * screen's label name, its name and the title of its title verification point. Each place is
 * switched on by a boolean in the comparator's SearchParameters under the matching SearchCst key.
 * Matches carry that key as field id, so SapPreviewProvider can fetch the field's full text for
 * preview and doReplace can write edited text back. A counter reset at the start of each doSearch
 * decides whether a hit is reported.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.common.test.editor.framework.search.SearchMatchReplacers;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPScreenTitle;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Comparator for SAP screens.
 * Search places : in Screen Title ; in Screen Name ; in Screen VP
 */
public class SapScreenComparator extends BasicSearchComparator implements ISearchMatchTextReplacer{

	/**
	 * Constructor.
	 * @param sp
	 */
	public SapScreenComparator(SearchParameters sp) {
		super(sp);
		// initParameters writes through getParameters, so these three keys are reset to defaults
		// even if the caller had set them.
		initParameters();
	}
	
	/**
	 * Constructor.
	 */
	public SapScreenComparator() {
		// Unlike the other constructor this one does not call initParameters, so the three
		// locations read whatever a fresh SearchParameters returns until set.
		super(new SearchParameters());
	}

	boolean isSearchInTitle()
	{
		return getParameters().getBoolean(SearchCst.SEARCH_SAP_SCREEN_TITLE);
	}

	boolean isSearchInLabel()
	{
		return getParameters().getBoolean(SearchCst.SEARCH_SAP_SCREEN_LABEL);
	}

	boolean isSearchInEv()
	{
		return getParameters().getBoolean(SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE);
	}

	/**
	 * Sets the default search locations.
	 */
	public void initParameters()
	{
		// By default title and label are searched and the verification point title is not.
		getParameters().setBoolean(SearchCst.SEARCH_SAP_SCREEN_TITLE, true);
		getParameters().setBoolean(SearchCst.SEARCH_SAP_SCREEN_LABEL, true);
		getParameters().setBoolean(SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE, false);
	}
	
	/**
	 * @param searchedText
	 * @param location
	 * @return the complete message
	 */
	private String buildMessage(String searchedText, String location)
	{
		// Each found-message binds the searched text as its single argument; an unknown location
		// gives an empty message.
		if (SearchCst.SEARCH_SAP_SCREEN_TITLE.equals(location))
			return NLS.bind(TestEditorSearchMessages.Sap_Screen_Search_In_Title_Found,
					searchedText);
		else if (SearchCst.SEARCH_SAP_SCREEN_LABEL.equals(location))
			return NLS.bind(TestEditorSearchMessages.Sap_Screen_Search_In_Label_Found,
					searchedText);
		else if (SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE.equals(location))
			return NLS.bind(TestEditorSearchMessages.Sap_Screen_Search_In_Ev_Found,
					searchedText);
		else return "";
	}
	
	@Override
	public boolean doSearch(Object object, QuerySpecification query, SearchResult result) {
		if (!(object instanceof SapScreen))
			return false;
		
		// Reset before matching so the count checked at the end covers only this screen.
		resetCounter();
		
		SapScreen theScreen = 	(SapScreen)object;
		SapVPScreenTitle theVP = theScreen.getSapVPScreenTitle();
		String searchText = query.getSearchText();
		
		// With empty search text the whole screen becomes one element match, provided any location
		// is enabled, instead of a substring search.
		if (isEmpty(searchText) && (isSearchInEv() || isSearchInLabel() || isSearchInTitle()))
			addElementMatch(theScreen, result);
		else {
			if (this.isSearchInTitle())
			{
				String littleMessage = buildMessage(searchText, SearchCst.SEARCH_SAP_SCREEN_TITLE);
				String x = theScreen.getLabelName();
				List matches = searchForSubstrings(theScreen, x, searchText, query.isCaseSensitive(), littleMessage, SearchCst.SEARCH_SAP_SCREEN_TITLE);
				addMatches(matches, result);
			}
			
			if (this.isSearchInLabel())
			{
				String littleMessage = buildMessage(searchText, SearchCst.SEARCH_SAP_SCREEN_LABEL);
				String x = theScreen.getName();
				List matches = searchForSubstrings(theScreen, x, searchText, query.isCaseSensitive(), littleMessage, SearchCst.SEARCH_SAP_SCREEN_LABEL);
				addMatches(matches, result);
			}
			
			// Skipped when the screen has no title verification point, since there is then no text
			// to search.
			if (this.isSearchInEv() && (theVP!=null))
			{
				String littleMessage = buildMessage(searchText, SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE);
				String x = theVP.getTitle();
				List matches = searchForSubstrings(theScreen, x, searchText, query.isCaseSensitive(), littleMessage, SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE);
				addMatches(matches, result);
			}
		}
		
		// The return value checks the counter only after this superclass search has also run.
		super.doSearch(object, query, result);
		
		if (getCounter()>0) 
			return true;
		else return false;
	}
	
	/**
	 * @see com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator#getPreviewProvider()
	 */
	protected IPreviewProvider getPreviewProvider()
	{
		return SapPreviewProvider.getInstance();
	}

	public boolean supports(FieldMatch fmatch) {
		// Title is not listed, so title matches are not offered for replacement; label and
		// verification point title are.
		if (fmatch.getParent() instanceof SapScreen) {
			String fieldId = fmatch.getFieldId();
			if (SearchCst.SEARCH_SAP_SCREEN_LABEL.equals(fieldId) || 
			    SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE.equals(fieldId))
				return true;
		}
		return false;
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer#canReplace(FieldMatch, String, String)
	 */
	public boolean canReplace(FieldMatch fmatch, String replText ,String original) {
		return true;
	}
	
	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer#doReplace(FieldMatch, String, String)
	 */
	public boolean doReplace(FieldMatch fmatch, String replText, String original) throws IllegalStateException {
		// The full field text comes from the preview provider, which maps each field id to the
		// same property doSearch searched, so the match offsets apply to it.
		String text = SapPreviewProvider.getInstance().getText(fmatch);
		
		if (fmatch.getParent() instanceof SapScreen) {
			SapScreen screen = (SapScreen)fmatch.getParent();
			// SearchMatchReplacers.replace builds the new field value from this text, the
			// replacement and the match.
			String newValue = SearchMatchReplacers.replace(text, replText, fmatch, original);
			
			if (SearchCst.SEARCH_SAP_SCREEN_LABEL.equals(fmatch.getFieldId()))	
				screen.setName(newValue);
			else if (SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE.equals(fmatch.getFieldId()))
			{
				SapVPScreenTitle vp = screen.getSapVPScreenTitle();
				if (vp != null)
					vp.setTitle(newValue);
			}
		}
		// Delta is the change in length: replacing a 5-character match with 8 characters gives 3.
		// It is set even when the parent is not a screen.
		delta = replText.length() - fmatch.getMatch().getLength();
		return true;
	}

	/**
	 * Holds the length change from the most recent doReplace, read through getDelta.
	 */
	private int delta=0;
	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer#getDelta()
	 */
	public int getDelta() {
		return delta;
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer#getErrorMessage()
	 */
	public String getErrorMessage() {
		return null;
	}
}
