/*
 * Adds a search option for TN3270 user actions. When the "sent user action" option is on and the
 * screen is displayable, each field the user updated is compared as a whole against the search
 * text. Each equal field becomes a substitutable match placed where the field is shown in the
 * designer view. A match is linked to an existing substituter for that field if there is one;
 * otherwise its string-locating target gets its begin offset from the match. The comparator
 * reports the action as found if any field matched.
 */
package com.ibm.rational.test.lt.tn3270.ui.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Region;

public class Tn3270SubstitutionUserActionContributor extends
		AbstractSubstitutionSiteOptionContributor implements ISearchFieldNames {

	protected DataCorrelatingSearchComparator createComparator(
			final SearchParameters parameters) {
		return new Tn3270DataCorrelatingSearchComparator(parameters,
				getSupportedFieldNames()) {
			public boolean doSearch(Object element, QuerySpecification specs,
					SearchResult result) {
				if (element instanceof Tn3270UserAction
						&& getParameters().getBoolean("sent user action")) { //$NON-NLS-1$;

					Tn3270UserAction ua = (Tn3270UserAction) element;
					// only field modifications can be substituted
					if (ua.getScreen().isDisplayable()) {
						// returns only the list of updated fields changed by
						// the user during the recording
						List<TN3270UpdatedField> updatedFields = ModelTn3270PresentationUtils
								.getUpdatedFields(ua);
						boolean matched = false;
						for (final TN3270UpdatedField updatedField : updatedFields) {

							// get the updated content and make sure we don't
							// check implicite "null" character
							final String updatedContent = updatedField
									.getUpdatedContent().trim();

							// Fields that are blank after trimming are skipped. Because the search
							// text is trimmed too, a search made only of spaces never matches.
							if (updatedContent.length() > 0) {

								String searchedText = specs.getSearchText()
										.trim();
								boolean userActionMatch = false;

								// This compares whole values, not substrings. With both sides
								// trimmed, a field holding "  ABC " matches a search for "abc"
								// only when the search is not case sensitive.
								if (specs.isCaseSensitive()) {
									if (updatedContent.equals(searchedText)) {
										userActionMatch = true;
									}
								} else {
									if (updatedContent
											.equalsIgnoreCase(searchedText)) {
										userActionMatch = true;
									}
								}

								if (userActionMatch) {
									// show the content of the field as it was
									// displayed in the designer view at
									// recording time
									int uiOffset = ModelTn3270PresentationUtils
											.getUIOffset(updatedField.getAddress(), updatedField
													.getDevice().getColumns());
									SubstitutableSearchMatch match = new SubstitutableSearchMatch(
											element, new Region(uiOffset,
													updatedField.getField()
															.getLength()),
											Messages.SEARCH_USER_ACTION_CONTENT,
											"sent user action",
											getPreviewProvider(),"sent user action",null); //$NON-NLS-1$
									// Looks up a substituter of this action that already covers
									// this field. When one exists, the match is tied to it instead
									// of getting a new offset.
									Tn3270Substituter substituter = getSubstituterField(
											ua.getSubstituters(), updatedField,
											"sent user action");
									if (substituter != null) {
										match.setExistingSubstituter(substituter);
									} else {
										
										Object correlationDetailsProvider = match.getTarget();
										// deals with recorded value at presentation level
										// rather than nested onto the CB
										// OffsetLength
										if (correlationDetailsProvider instanceof IDCStringLocator) {
											IDCStringLocator stringLocator = (IDCStringLocator) correlationDetailsProvider;
											// set offset based on designer ui
											// offset
											stringLocator.setBeginOffset(match
													.getOffset());
										}
									}
									// Each match is added on its own, so one action can yield
									// several matches, one per equal field.
									List<SubstitutableSearchMatch> list = new ArrayList<SubstitutableSearchMatch>();
									list.add(match);
									addMatches(list, result);
									matched = true;
								}
							}
						}
						// True when at least one updated field matched. An action whose screen is
						// not displayable always gives false.
						return matched;
					}
					return false;
				}
				return false;
			}
		};
	}

	public String getModelObjectType() {
		return Tn3270UserAction.class.getName();
	}

	protected String[] getSupportedFieldNames() {
		return new String[] { "sent user action" }; //$NON-NLS-1$ 
	}

	protected String[] getSupportedFieldLabels() {
		return new String[] { Messages.SEARCH_USER_ACTION_CONTENT };
	}

}
