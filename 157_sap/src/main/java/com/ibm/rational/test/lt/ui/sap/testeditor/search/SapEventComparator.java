/*
 * Searches the label, command names, values and expected values of SAP events and rewrites matched
 * text in place. Four boolean search parameters pick the fields to search. doSearch walks an event
 * and, for compound events, its child commands. It turns each hit into a match whose message comes
 * from buildMessage, and reports whether the per-event counter rose above zero. supports filters
 * which matches may be replaced, and doReplace writes the new text back into the event, command or
 * command element; for method-call arguments it reads the argument position that doSearch stored
 * in parameterIndexMap, so it relies on an earlier doSearch on the same instance.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.icu.text.BreakIterator;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.SearchMatchReplacers;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.TestEditorLayoutMessages;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.TestEditorLayoutDetailsMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

/**
 * Acts both as the search comparator and as its own match text replacer; the one-argument
 * constructor registers the value and expected-value fields with the data-correlating base class.
 */
public class SapEventComparator extends DataCorrelatingSearchComparator implements ISearchMatchTextReplacer {
	
	/**
	 * Delta after replacement
	 */
	private int delta = 0;
	
	/**
	 * Maps the message built for a value hit to the 1-based position of the matched element in its
	 * command's element list. doSearch fills it and doReplace reads it for method-call arguments;
	 * entries are never removed, and a later hit with the same message overwrites the earlier
	 * rank.
	 */
	private final HashMap<String,Integer> parameterIndexMap = new HashMap<String,Integer>();
	/**
	 * Constructor
	 * @param sp
	 */
	public SapEventComparator(SearchParameters sp)
	{
		super(sp);
		// Only the value and expected-value fields are registered as substitutable; label and name
		// hits are not.
		addSubstitutableFieldsId("SEARCH_SAP_EVENT_VALUE"); //$NON-NLS-1$
		addSubstitutableFieldsId("SEARCH_SAP_EVENT_EXPECTED_VALUE"); //$NON-NLS-1$
		// Runs after super, so the four flags end up at their defaults whatever the passed
		// parameters held.
		initParameters();
	}
	
	/**
	 * Constructor
	 */
	public SapEventComparator() {
		// Unlike the other constructor, this one neither registers substitutable fields nor sets
		// the default flags.
		super(new SearchParameters());
	}
	
	/**
	 * accessor
	 * @return boolean
	 */
	boolean isSearchInLabel() {
		return getParameters().getBoolean("SEARCH_SAP_EVENT_LABEL"); //$NON-NLS-1$
	}
	/**
	 * accessor
	 * @return boolean
	 */
	boolean isSearchInName() {
		return getParameters().getBoolean("SEARCH_SAP_EVENT_NAME"); //$NON-NLS-1$
	}
	/**
	 * accessor
	 * @return boolean
	 */
	boolean isSearchInValue() {
		return getParameters().getBoolean("SEARCH_SAP_EVENT_VALUE"); //$NON-NLS-1$
	}
	
	/**
	 * With empty search text, doSearch checks this flag only when label, name and value are all
	 * off.
	 */
	boolean isSearchInEv() {
		return getParameters().getBoolean("SEARCH_SAP_EVENT_EXPECTED_VALUE"); //$NON-NLS-1$
	}
	/**
	 * Initialize the search parameters
	 */
	public void initParameters() {
		// Defaults: label, value and expected value on; command name off.
		getParameters().setBoolean("SEARCH_SAP_EVENT_LABEL", true); //$NON-NLS-1$
		getParameters().setBoolean("SEARCH_SAP_EVENT_NAME", false); //$NON-NLS-1$
		getParameters().setBoolean("SEARCH_SAP_EVENT_VALUE", true); //$NON-NLS-1$
		getParameters().setBoolean("SEARCH_SAP_EVENT_EXPECTED_VALUE", true); //$NON-NLS-1$
	}
	
	/**
	 * Drops every '&' from a display label, walking it one user-perceived character at a time with
	 * ICU's character break iterator so combined characters are copied whole; e.g. "&Value"
	 * becomes "Value" and "a&&b" becomes "ab". Empty input gives an empty string because the first
	 * next() is already DONE.
	 */
	private String removeAccelerator(String in) {
		String ret = new String();
		BreakIterator bi = BreakIterator.getCharacterInstance();
		int start,end;
		String x;
		bi.setText(in);
		start = bi.first();
		end = bi.next();
		while (end!=BreakIterator.DONE) {
			x = in.substring(start, end);
			if (!"&".equals(x)) ret=ret+x; //$NON-NLS-1$
			start = end;
			end = bi.next();
		}
		return ret;
	}

	/**
	 * Picks the message template from the search location and, for name and value hits, the
	 * command type, then fills in the searched text and the field's display label. It returns an
	 * empty string when the location is unknown, or when a name or value hit is on an object that
	 * is not a set-property, get-property or method-call command.
	 */
	private String buildMessage(String searchedText,Object object,String location,int rankParam) {
		if ("SEARCH_SAP_EVENT_LABEL".equals(location)) { //$NON-NLS-1$
			return NLS.bind(TestEditorSearchMessages.Sap_Event_Search_In_Label_Found,searchedText,removeAccelerator(TestEditorLayoutMessages.TestEditor_Layout_NodeName));
		} else if ("SEARCH_SAP_EVENT_NAME".equals(location)) { // //$NON-NLS-1$
			if (object instanceof SapSetProperty) {
				return NLS.bind(TestEditorSearchMessages.Sap_Event_Search_In_Set_Name_Found ,searchedText,TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_PropertyName);
			} else if (object instanceof SapGetProperty){
				return NLS.bind(TestEditorSearchMessages.Sap_Event_Search_In_Get_Name_Found,searchedText,TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_PropertyName);				
			} else if (object instanceof SapCallMethod){
				return NLS.bind(TestEditorSearchMessages.Sap_Event_Search_In_Call_Name_Found,searchedText,TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_MethodName);				
			}
		} else if ("SEARCH_SAP_EVENT_VALUE".equals(location)) { // //$NON-NLS-1$
			if (object instanceof SapSetProperty) {
				return NLS.bind(TestEditorSearchMessages.Sap_Event_Search_In_Set_Value_Found,searchedText,removeAccelerator(TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_Value));
			} else if (object instanceof SapGetProperty){
				return NLS.bind(TestEditorSearchMessages.Sap_Event_Search_In_Get_Value_Found,searchedText,TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_RecValue);				
			} else if (object instanceof SapCallMethod){				
				// Method-call arguments need a third binding, the argument rank, so the array form
				// of bind is used; e.g. rank 2 binds the string "2".
				Object[] tab = new Object[3];
				tab[0] = searchedText;
				tab[1] = removeAccelerator(TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_Attr_Args);
				tab[2]=new Integer(rankParam).toString();
				return NLS.bind(TestEditorSearchMessages.Sap_Event_Search_In_Call_Value_Found,tab);				
			}
		} else if ("SEARCH_SAP_EVENT_EXPECTED_VALUE".equals(location)) { // //$NON-NLS-1$
				return NLS.bind(TestEditorSearchMessages.Sap_Event_Search_In_Ev_Value_Found,searchedText,TestEditorLayoutDetailsMessages.TestEditor_Layout_GETPROPERTY_label_exp_val);				
	}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * search
	 * @param object
	 * @param query
	 * @param result
	 * @return boolean
	 */
	public boolean doSearch(Object object, QuerySpecification query, SearchResult result) {
	
		// Anything other than an SapEvent is ignored and reports no match.
		if (!(object instanceof SapEvent)) return false;
		SapEvent event=(SapEvent)object;
		setAction(event);
		// The event becomes the current action and the counter restarts, so the return value
		// reflects only this event's matches.
		resetCounter();
	
		String searchText = query.getSearchText();
		// With empty search text, whole elements are listed instead of being matched by substring.
		if (isEmpty(searchText)) {
			if (isSearchInLabel() || isSearchInName() || isSearchInValue()) {
				// Label, name or value enabled: the event is listed, and for compound events every
				// child is listed whatever its type.
				addElementMatch(event, result);
				if (event.isSapCompoundEvent()) {
					EList <CBActionElement> kids=event.getElements();
					Iterator <CBActionElement> it=kids.iterator();
					while (it.hasNext()) {
						Object kid = it.next();
						addElementMatch(kid, result);
					}
				}
			} else {
				if (isSearchInEv()) {
					// Only expected value enabled: the event is listed only when its first element
					// is a get-property command, and compound children only when they are
					// get-property commands.
					if (event.getElements().iterator().next() instanceof SapGetProperty) addElementMatch(event, result);
					if (event.isSapCompoundEvent()) {
						EList <CBActionElement> kids=event.getElements();
						Iterator <CBActionElement> it=kids.iterator();
						while (it.hasNext()) {
							Object kid = it.next();
							if (kid instanceof SapGetProperty) addElementMatch(kid, result);
						}
					}					
				}
			}
		} else {
			if (isSearchInLabel()) {
				String x       = event.getName();
				String littleMessage         = buildMessage(searchText,event,"SEARCH_SAP_EVENT_LABEL",0); //$NON-NLS-1$
				List matches     = searchForSubstrings(event, x, searchText, query.isCaseSensitive(), littleMessage,"SEARCH_SAP_EVENT_LABEL"); //$NON-NLS-1$
				addMatches(matches, result);
				if (event.isSapCompoundEvent()) {
					EList <CBActionElement> kids=event.getElements();
					Iterator <CBActionElement> it=kids.iterator();
					while (it.hasNext()) {
						Object kid = it.next();
						// A child command's label hit names the child as the match parent, so
						// replacing it renames that command rather than the event.
						if (kid instanceof SapCommand) {
							// then command
							String kidName       = ((SapCommand)kid).getName();
							String kidMessage    = buildMessage(searchText,kid,"SEARCH_SAP_EVENT_LABEL",0); //$NON-NLS-1$
							List subMatch = searchForSubstrings(kid, kidName, searchText, query.isCaseSensitive(), kidMessage,"SEARCH_SAP_EVENT_LABEL"); //$NON-NLS-1$
							addMatches(subMatch, result);
						}
					}
				}
			}
			if (isSearchInName()) {
				EList <CBActionElement> kids=event.getElements();
				Iterator <CBActionElement> it=kids.iterator();
				while (it.hasNext()) {
					Object kid = it.next();
					if (kid instanceof SapCommand) {
						// then command
						String x       = ((SapCommand)kid).getSapName();
						String littleMessage         = buildMessage(searchText,kid,"SEARCH_SAP_EVENT_NAME",0); //$NON-NLS-1$
						// For compound events the command owns the match; for simple events the
						// event owns it.
						if (event.isSapCompoundEvent()) {
							List subMatch     = searchForSubstrings(kid, x, searchText, query.isCaseSensitive(), littleMessage,"SEARCH_SAP_EVENT_NAME"); //$NON-NLS-1$
							addMatches(subMatch, result);
						} else {
							List subMatch     = searchForSubstrings(event, x, searchText, query.isCaseSensitive(), littleMessage,"SEARCH_SAP_EVENT_NAME"); //$NON-NLS-1$
							addMatches(subMatch, result);						
						}
					}
				}			
			}
			if (isSearchInValue()) {
				EList <CBActionElement> kids=event.getElements();
				Iterator <CBActionElement> it=kids.iterator();
				while (it.hasNext()) {
					Object kid = it.next();
					if (kid instanceof SapCommand) {
						// go through each command and all its elements
						SapCommand cmd=(SapCommand)kid;
						EList <CBActionElement> kkids=cmd.getElements();
						// rank counts every element of the command, including ones that are not
						// command elements, so it is the 1-based position in the list; e.g. a hit
						// in the third element of a method call gives rank 3, and doReplace later
						// steps its iterator three times to reach that element.
						int rank=0;
						Iterator <CBActionElement> it2=kkids.iterator();
						while (it2.hasNext()) {
							 rank++;
							 Object kkid = it2.next();
							 if (kkid instanceof SapCommandElement) {
								 // the element holding the value
								SapCommandElement cmdElem=(SapCommandElement)kkid;
								String x       = cmdElem.getSapValue();
								if (event.isSapCompoundEvent()) {
									String littleMessage         = buildMessage(searchText,kid,"SEARCH_SAP_EVENT_VALUE",rank); //$NON-NLS-1$
									List subMatch     = searchForSubstrings(kid, x, searchText, query.isCaseSensitive(), littleMessage,"SEARCH_SAP_EVENT_VALUE"); //$NON-NLS-1$
									addMatches(subMatch, result);
									// For method calls the message includes the rank, so each
									// argument gets its own key.
									parameterIndexMap.put(littleMessage, new Integer(rank));
								} else {
									String littleMessage         = buildMessage(searchText,kid,"SEARCH_SAP_EVENT_VALUE",rank); //$NON-NLS-1$
									List subMatch     = searchForSubstrings(event, x, searchText, query.isCaseSensitive(), littleMessage,"SEARCH_SAP_EVENT_VALUE"); //$NON-NLS-1$
									addMatches(subMatch, result);	
									parameterIndexMap.put(littleMessage, new Integer(rank));
								}
							 } 
						}
					}
				}
			}
			if (isSearchInEv()) {
				EList <CBActionElement> kids=event.getElements();
				Iterator <CBActionElement> it=kids.iterator();
				while (it.hasNext()) {
					Object kid = it.next();
					// Only get-property commands carry an expected value.
					if (kid instanceof SapGetProperty) {
						SapGetProperty getP=(SapGetProperty)kid;
						String x       = getP.getSapExpectedValue();
						if (event.isSapCompoundEvent()) {
							String littleMessage         = buildMessage(searchText,kid,"SEARCH_SAP_EVENT_EXPECTED_VALUE",0); //$NON-NLS-1$
							List subMatch     = searchForSubstrings(kid, x, searchText, query.isCaseSensitive(), littleMessage,"SEARCH_SAP_EVENT_EXPECTED_VALUE"); //$NON-NLS-1$
							addMatches(subMatch, result);
						} else {
							String littleMessage         = buildMessage(searchText,kid,"SEARCH_SAP_EVENT_EXPECTED_VALUE",0); //$NON-NLS-1$
							List subMatch     = searchForSubstrings(event, x, searchText, query.isCaseSensitive(), littleMessage,"SEARCH_SAP_EVENT_EXPECTED_VALUE"); //$NON-NLS-1$
							addMatches(subMatch, result);						
						}						
					}
				}
			}	
		}
		// True when any match was counted since resetCounter at the top.
		if (getCounter()>0) return true;
		return false;
	}
	/**
	 * Get the previewer for the search result
	 * @return IPreviewProvider
	 */
	protected IPreviewProvider getPreviewProvider() {
		return SapPreviewProvider.getInstance();
	}
	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchFilter#supports(com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch)
	 */
	public boolean supports(FieldMatch fmatch) {
		// Value hits on a get-property command, whether the match is on that command or on a
		// simple event whose first element is one, are refused. Otherwise only events and commands
		// with label, value or expected-value hits pass, so command-name hits are never supported.
		Object object=fmatch.getParent();
		String fieldId=fmatch.getFieldId();
		if ("SEARCH_SAP_EVENT_VALUE".equals(fieldId)) {
			if (object instanceof SapGetProperty) return false;
			if (object instanceof SapEvent) {
				SapEvent ev=(SapEvent)object;
				Object cmd=ev.getElements().iterator().next();
				if (cmd instanceof SapGetProperty) return false;
			}
		}
		if (! ( (object instanceof SapEvent) || (object instanceof SapCommand) ) ) return false;
		if ("SEARCH_SAP_EVENT_LABEL".equals(fieldId) || "SEARCH_SAP_EVENT_VALUE".equals(fieldId) || "SEARCH_SAP_EVENT_EXPECTED_VALUE".equals(fieldId)){
			return true;
		}
		return false;
	}
	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer#canReplace(com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch, java.lang.String, java.lang.String)
	 */
	public boolean canReplace(FieldMatch fmatch, String replText, String original) {
		// Every match is accepted here; supports does the filtering.
		return true;
	}
	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer#doReplace(com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch, java.lang.String, java.lang.String)
	 */
	public boolean doReplace(FieldMatch fmatch, String replText, String original) throws IllegalStateException{
		// Builds the field's new full text from the previewed text and the match, then stores it
		// on the model object that owns the field.
		String text=SapPreviewProvider.getInstance().getText(fmatch);
		String fieldId=fmatch.getFieldId();
		Object object=fmatch.getParent();
		String newValue;
		if ("SEARCH_SAP_EVENT_LABEL".equals(fieldId)) {//$NON-NLS-1$					
			newValue=SearchMatchReplacers.replace(text, replText, fmatch, original);
			if (object instanceof SapEvent) {
				SapEvent ev=(SapEvent)object;
				ev.setName(newValue);
			} else if (object instanceof SapCommand) {
				SapCommand cmd=(SapCommand)object;
				cmd.setName(newValue);
			}
		} else if ("SEARCH_SAP_EVENT_VALUE".equals(fieldId)) {//$NON-NLS-1$					
			// A simple event's value lives in its first child command, so the parent is swapped
			// for that command before the type checks.
			if (object instanceof SapEvent) {
				SapEvent ev=(SapEvent)object;
				object=ev.getElements().iterator().next();
			}
			if (object instanceof SapSetProperty) {
				newValue=SearchMatchReplacers.replace(text, replText, fmatch, original);
				// Retrieve the property to update, which should be the only parameter
				SapCommandElement elem=(SapCommandElement)((SapCommand)object).getElements().iterator().next();
				elem.setSapValue(newValue);
			} else if (object instanceof SapGetProperty) {
				newValue=SearchMatchReplacers.replace(text, replText, fmatch, original);
				// Retrieve the property to update, which should be the only parameter
				SapCommandElement elem=(SapCommandElement)((SapCommand)object).getElements().iterator().next();
				elem.setSapValue(newValue);
			} else if (object instanceof SapCallMethod) {
				newValue=SearchMatchReplacers.replace(text, replText, fmatch, original);		
				// Retrieve the method parameter to update
				String toBeParsed = fmatch.getFieldName();	    			
    			// Looks up the rank that doSearch stored under this match's field name. With no
    			// entry the rank is 0, the loop never advances and no argument changes; e.g. rank
    			// 2 advances twice and writes the second argument.
    			Integer index=parameterIndexMap.get(toBeParsed);
    			int rank = index != null ? index.intValue() : 0;
				EList <CBActionElement> sapCdeElements=((SapCallMethod)object).getElements();
				Iterator <CBActionElement> it = sapCdeElements.iterator();
				SapCommandElement elem=null;
				for(int i = 0; i < rank; i++){
					if(it.hasNext()){
						elem = (SapCommandElement)it.next();
					}
				}
				if(elem!=null){
					elem.setSapValue(newValue);
				}
				
			}
		} else if ("SEARCH_SAP_EVENT_EXPECTED_VALUE".equals(fieldId)) {//$NON-NLS-1$
			newValue=SearchMatchReplacers.replace(text, replText, fmatch, original);
			// Retrieve the property to update, which should be the only parameter
			if (object instanceof SapEvent) {
				SapEvent ev=(SapEvent)object;
				object=ev.getElements().iterator().next();
			}
			if (object instanceof SapGetProperty) {
				SapGetProperty getP=(SapGetProperty)object;
				getP.setSapExpectedValue(newValue);
			}			
		}
	    // Set even when no branch above wrote a value, and the method returns true in every case.
	    delta = replText.length() - fmatch.getMatch().getLength();
	    return true;
	}
	/**
	 * Get the delta after replacement
	 * @return the delta
	 */
	public int getDelta() {
		return delta;
	}
	/**
	 * @return String the error message to indicate in the UI
	 */
	public String getErrorMessage() {
		// No error text is ever reported.
		return null;
	}
	/**
	 * Returns "VPExpectedValue" for the expected-value id and "sapValue" for the value id; any
	 * other id comes back unchanged.
	 */
	protected String getDataAttribute(String id) {
		String dataAttribute = id;
		if("SEARCH_SAP_EVENT_EXPECTED_VALUE".equals(id)){ //$NON-NLS-1$
			dataAttribute = "VPExpectedValue"; //$NON-NLS-1$
		}
		if("SEARCH_SAP_EVENT_VALUE".equals(id)){ //$NON-NLS-1$
			dataAttribute = "sapValue"; //$NON-NLS-1$
		}
		return dataAttribute;
	}
}
