/*
 * Matches search text against TN3270 test elements and replaces it where supported. doSearch
 * checks an element against one field, chosen by the element's type and the enabled options: the
 * displayed text of a received screen, the updated contents of a user action's fields, or a
 * content verification point's operand. Replacement works only on user actions and verification
 * point operands. After each replacement, getDelta reports how much the matched text grew or
 * shrank. By default initParameters turns screens and user actions on and operands off.
 */
package com.ibm.rational.test.lt.tn3270.ui.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVPOperator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;

import java.util.List;

/**
 * Defines the comparator used by the TN3270 search action
 */
public class Tn3270SearchActionsComparator extends BasicSearchComparator implements ISearchMatchTextReplacer {
	
	/**
	 * Length change from the last doReplace: replacement length minus match length for an operand,
	 * and 0 for a user action or a failed replacement. Replacing 3 characters with 5 gives 2.
	 */
	private int delta;

	public Tn3270SearchActionsComparator() {
		super(new SearchParameters());
	}
	public void initParameters() {
		getParameters().setBoolean("received screen", true);
		getParameters().setBoolean("sent user action", true);
		getParameters().setBoolean("content vp operand", false);
	}
	public boolean doSearch(Object element, QuerySpecification specs, SearchResult result) {
		if (element instanceof Tn3270Screen && getParameters().getBoolean("received screen")) {
			Tn3270Screen screen = (Tn3270Screen) element;
			// A screen that is not displayable never matches.
			if (!screen.isDisplayable()) {
				return false;
			}
			String value = ModelTn3270PresentationUtils.getUIDeviceBufferText(screen);
			List searchMatches = searchForSubstrings(element, value, specs.getSearchText(), specs.isCaseSensitive(), Messages.SEARCH_SCREEN_CONTENT, "received screen");
			addMatches(searchMatches, result);
			if (searchMatches.size() > 0) {
				return true;
			} else {
				return false;
			}
		} else if (element instanceof Tn3270UserAction && getParameters().getBoolean("sent user action")) {
			Tn3270UserAction userAction = (Tn3270UserAction) element;
			if (!userAction.getScreen().isDisplayable()) {
				return false;
			}
			List<TN3270UpdatedField> updatedFields = ModelTn3270PresentationUtils.getUpdatedFields(userAction);
			boolean found = false;
			for (TN3270UpdatedField updatedField:updatedFields) {
				List searchMatches = searchForSubstrings(element, updatedField.getUpdatedContent(), specs.getSearchText(), specs.isCaseSensitive(), Messages.SEARCH_USER_ACTION_CONTENT, "sent user action");
				// Matches are found within each field's own content, then shifted by the field's
				// position in the displayed screen text. getUIOffset derives that position from
				// the field's address and the device's column count.
				int fieldOffset = ModelTn3270PresentationUtils.getUIOffset(updatedField.getAddress(), updatedField.getDevice().getColumns());
				for (SearchMatch searchMatch:(List<SearchMatch>)searchMatches) {
					searchMatch.setOffset(searchMatch.getOffset() + fieldOffset);
				}
				addMatches(searchMatches, result);
				// Every field is searched even after a hit, so all matches are collected.
				found = found || searchMatches.size() > 0;
			}
			return found;
		} else if (element instanceof Tn3270ContentVP && getParameters().getBoolean("content vp operand")) {
			Tn3270ContentVP contentVP = (Tn3270ContentVP) element;
			// Verification points that compare at the same address are skipped and never match on
			// their operand.
			if (contentVP.getOperator().equals(Tn3270ContentVPOperator.MATCHES_SAME_ADDRESS)
					|| contentVP.getOperator().equals(Tn3270ContentVPOperator.DOES_NOT_MATCH_SAME_ADDRESS)) {
				return false;
			}
			String value = contentVP.getOperand();
			List searchMatches = searchForSubstrings(element, value, specs.getSearchText(), specs.isCaseSensitive(), Messages.SEARCH_CONTENT_VP_TEXT, "content vp operand");
			addMatches(searchMatches, result);
			if (searchMatches.size() > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	protected IPreviewProvider getPreviewProvider() {
		return Tn3270SearchPreviewProvider.getInstance();
	}
	public boolean canReplace(FieldMatch fmatch, String replText, String original) {
		return supports(fmatch);
	}
	public boolean doReplace(FieldMatch fmatch, String replText, String original) throws IllegalStateException {
		// For a user action the offset refers to the displayed screen text; for a verification
		// point it refers to the operand.
		int offset = fmatch.getMatch().getOffset();
		int length = fmatch.getMatch().getLength();
		if (fmatch.getFieldId().equals("sent user action")) {
			Tn3270UserAction userAction = (Tn3270UserAction)fmatch.getParent();
			// The edit is delegated to the utility; if it reports failure, control falls through
			// to delta 0 and false.
			if (ModelTn3270PresentationUtils.modifyUserAction(userAction, offset, length, replText)) {
				delta = 0;
				return true;
			}
		} else if (fmatch.getFieldId().equals("content vp operand")) {
			Tn3270ContentVP contentVP = (Tn3270ContentVP)fmatch.getParent();
			String operand = contentVP.getOperand();
			contentVP.setOperand(replacePartOfString(operand, offset, length, replText));
			ModelTn3270UpdateUtils.updateModelObjectName(contentVP);
			// Replacing "ABC" (length 3) with "XY" gives a delta of -1.
			delta = replText.length() - length;
			return true;		
		}
		delta = 0;
		return false;
	}
	/**
	 * For "HELLO" with offset 1, length 3 and "ip", the result is "H" + "ip" + "O" = "HipO". A
	 * range running past the end drops the tail, but an offset beyond the string throws
	 * StringIndexOutOfBoundsException.
	 */
	public String replacePartOfString(String original, int offset, int length, String replText) {
	    StringBuilder sb = new StringBuilder();
	    if (offset > 0) {
	        sb.append(original.substring(0, offset));
	    }
	    sb.append(replText);
	    if (offset + length < original.length()) {
	        sb.append(original.substring(offset + length));
	    }
	    return sb.toString();
	}
	public int getDelta() {
		return delta;
	}
	public String getErrorMessage() {
		return null;
	}
	/**
	 * Screens are not accepted here, so screen matches can be found but not replaced.
	 */
	public boolean supports(FieldMatch fmatch) {
		Object element = fmatch.getParent();
		if (!( (element instanceof Tn3270UserAction)
			   || (element instanceof Tn3270ContentVP) )) {
			return false;
		} else {
			return true;
		}
	}
}
