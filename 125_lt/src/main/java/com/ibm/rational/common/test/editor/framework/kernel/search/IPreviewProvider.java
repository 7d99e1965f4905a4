package com.ibm.rational.common.test.editor.framework.kernel.search;

/**
 * Gives the text of a matched field, as the search result page previews it.
 */
public interface IPreviewProvider {

	String getText(FieldMatch match);

	/**
	 * @param fieldName the name of the field, as shown to the user
	 * @param object the element holding the field
	 */
	String getText(String fieldName, Object object);
}
