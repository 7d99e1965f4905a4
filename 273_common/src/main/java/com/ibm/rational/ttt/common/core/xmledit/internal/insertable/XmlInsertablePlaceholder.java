package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;

import java.util.Collections;
import java.util.List;

/**
 * Empty placeholder.
 * An instance is necessary where the user need to see a place where items might be added in the future.
 */
public class XmlInsertablePlaceholder
		implements IXmlInsertableGroup {
	private String name;

	/**
	 * The name is shown as given.
	 */
	public XmlInsertablePlaceholder(String name) {
		this.name = name;
	}

	/**
	 * Always empty, and isEmpty is always true. It is still not synthetic.
	 */
	public List<IXmlInsertable> getSubItems() {
		return Collections.emptyList();
	}

	public boolean isEmpty() {
		return true;
	}

	public String getName() {
		return name;
	}

	public boolean isSynthetic() {
		return false;
	}
}
