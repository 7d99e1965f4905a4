package com.ibm.rational.common.test.editor.framework.kernel.search;

/**
 * A replacer that can also delete what holds the match (a header, an argument ...).
 */
public interface ISearchMatchTextDeleter extends ISearchMatchTextReplacer {

	boolean doDelete(FieldMatch fmatch, String replText, String original);
}
