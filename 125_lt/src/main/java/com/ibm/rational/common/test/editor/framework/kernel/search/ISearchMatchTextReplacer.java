package com.ibm.rational.common.test.editor.framework.kernel.search;

/**
 * Replaces the text of a field match in the test (see SearchMatchReplacers).
 */
public interface ISearchMatchTextReplacer {

	/**
	 * @return whether this replacer handles the match's field.
	 */
	boolean supports(FieldMatch fmatch);

	/**
	 * @return whether the matched text can be replaced by replText; else getErrorMessage tells why.
	 */
	boolean canReplace(FieldMatch fmatch, String replText, String original);

	/**
	 * Replaces the matched text (original) of the field by replText.
	 */
	boolean doReplace(FieldMatch fmatch, String replText, String original);

	String getErrorMessage();

	/**
	 * @return the change of the field's length made by the last replace.
	 */
	int getDelta();
}
