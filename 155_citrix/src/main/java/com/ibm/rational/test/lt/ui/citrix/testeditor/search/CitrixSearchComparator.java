/*
 * Searches Citrix blocks and test comments for text, and rewrites matched text in place. doSearch
 * resets the inherited match counter and adds substring matches from a comment's text or a
 * CitrixText's typed value. It then lets BasicSearchComparator search the same object, so the
 * return value counts matches from both stages. supports, canReplace and doReplace let the search
 * framework replace matches, and doReplace stores the length change in delta, which getDelta
 * reports after each replacement.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.common.test.editor.framework.search.SearchMatchReplacers;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTCommentImpl;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public class CitrixSearchComparator
extends BasicSearchComparator
implements ISearchMatchTextReplacer {

	/**
	 * Length change made by the most recent successful replacement; it keeps its earlier value
	 * when doReplace returns false.
	 */
	private int delta = 0;
	
	/**
	 * The constructor
	 */
	public CitrixSearchComparator() {
		super(new SearchParameters());
	}
	

    protected IPreviewProvider getPreviewProvider() {
		return CitrixPreviewProvider.getInstance();
	}


    public void initParameters() {
        //nothing
    }

    
    public boolean doSearch(Object object, QuerySpecification specs,
			SearchResult result) {
		
		// Any other object type is skipped without touching the counter or the result.
		if (!(object instanceof CitrixBlock) && !(object instanceof LTCommentImpl)) {
			return false;
		}
		
		// The counter is reset first because the final return depends only on matches added during
		// this call.
		resetCounter();
		
		String searchText = specs.getSearchText();

		// An empty search text matches the whole element rather than any substring of it.
		if (isEmpty(searchText)){
			addElementMatch(object, result);
		}
		else if (object instanceof LTCommentImpl) {	// User actions (comment)
			LTCommentImpl theUserComment = (LTCommentImpl)object;
			String comment = theUserComment.getCommentText();
			addMatches(searchForSubstrings(theUserComment, comment, searchText, 
							specs.isCaseSensitive(),
							UiCitrixPlugin.getResourceString("CitrixSearchComparator.USER_COMMENT"), //$NON-NLS-1$
		 					"_F_CITRIX_UC"),	//$NON-NLS-1$
						result);
		}
		else if (object instanceof CitrixText) {	// User actions (text)
			CitrixText theText = (CitrixText)object;
			addMatches(searchForSubstrings(theText, theText.getTextValue(), searchText, 
							specs.isCaseSensitive(),
							UiCitrixPlugin.getResourceString("CitrixSearchComparator.TEXT_VALUE"), //$NON-NLS-1$
		 					"_F_CITRIX_TEXT_VALUE"),	//$NON-NLS-1$
						result);
		}
		
		// Runs for every accepted object, even after an element match, so inherited field matches
		// add to the same counter.
		super.doSearch(object, specs, result);
		
		if (getCounter() > 0) {
			return true;
		}
		return false;
	}

	public boolean supports(FieldMatch fmatch) {
		String fieldId = fmatch.getFieldId();
		
		Object object = fmatch.getParent();

		// Matches with this field id are supported whatever their parent, while comment and
		// CitrixText parents are supported for any field.
		boolean ret = fieldId.equals("_F_CITRIX_W_VP_TITLE");	//$NON-NLS-1$
		
		ret |= (object instanceof LTCommentImpl);
		
		ret |= (object instanceof CitrixText);
		
		return ret;
	}

	public boolean canReplace(FieldMatch fmatch, String replText, String original) {
		return true;
	}

	public boolean doReplace(FieldMatch fmatch, String replText, String original) throws IllegalStateException {
		// The current text comes from the preview provider, and SearchMatchReplacers builds the
		// new full string from it, the replacement and the match.
		String text = CitrixPreviewProvider.getInstance().getText(fmatch);
		String newText = SearchMatchReplacers.replace(text, replText, fmatch, original);
				
		Object object = fmatch.getParent();		
		
		if (object instanceof LTCommentImpl) { // User actions (comment)			
			LTCommentImpl theUserComment = (LTCommentImpl)object;
			theUserComment.setCommentText(newText);
        } else {
        	if (object instanceof CitrixText) { // User actions (text)			
    			CitrixText theText = (CitrixText)object;
    			theText.setTextValue(newText);
        	} else {
        		// Any other parent leaves the model unchanged and delta at its previous value.
        		return false;
        	}
        }
		
		// Example: replacing a 3-character match with "hello" gives a delta of 5 - 3 = 2.
		delta = replText.length() - fmatch.getMatch().getLength();		
		return true;
	}

	public int getDelta() {
		return delta;
	}

	public String getErrorMessage() {
		return UiCitrixPlugin.getResourceString("CitrixSearchComparator.REPLACE_ERROR_", //$NON-NLS-1$
				new Object[]{getClass().getName()});
	}
}
