package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

/** A label provider that describes a selection of several elements of its type. */
public interface IMultiSelectLabelProvider {

	/** @return the title of the details section that shows the selection */
	String getSectionDescription(Object[] selection);
}
