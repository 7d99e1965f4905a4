package com.ibm.rational.common.test.editor.framework.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchableTypesLoader;

/**
 * Finds the replacer of a field match among the comparators of the search types (and those chained
 * to them), and replaces the matched text of a field's text.
 */
public class SearchMatchReplacers {

	private SearchMatchReplacers() {
	}

	/**
	 * @return the first comparator that replaces text and supports the match's field, or null.
	 */
	public static ISearchMatchTextReplacer getReplacerFor(FieldMatch fmatch) {
		for (SearchForTypeHandler handler : SearchableTypesLoader.getInstance().getLoadedHandlers()) {
			ISearchMatchTextReplacer replacer = findReplacer(handler.getComparator(), fmatch);
			if (replacer != null)
				return replacer;
		}
		return null;
	}

	private static ISearchMatchTextReplacer findReplacer(ISearchComparator comparator, FieldMatch fmatch) {
		if (comparator instanceof ISearchMatchTextReplacer && ((ISearchMatchTextReplacer)comparator).supports(fmatch))
			return (ISearchMatchTextReplacer)comparator;
		if (comparator instanceof BasicSearchComparator) {
			for (ISearchComparator chained : ((BasicSearchComparator)comparator).getChainedComparators()) {
				ISearchMatchTextReplacer replacer = findReplacer(chained, fmatch);
				if (replacer != null)
					return replacer;
			}
		}
		return null;
	}

	/**
	 * @param text the field's text
	 * @param replText the text replacing the match
	 * @param fmatch the match, whose offset and length are in text
	 * @param original the matched text, as found
	 * @return text with the match replaced; text unchanged if the match no longer holds original.
	 */
	public static String replace(String text, String replText, FieldMatch fmatch, String original) {
		int offset = fmatch.getMatch().getOffset();
		int end = offset + fmatch.getMatch().getLength();
		if (text == null || offset < 0 || end > text.length())
			return text;
		if (original != null && !text.substring(offset, end).equals(original))
			return text;
		return text.substring(0, offset) + replText + text.substring(end);
	}
}
