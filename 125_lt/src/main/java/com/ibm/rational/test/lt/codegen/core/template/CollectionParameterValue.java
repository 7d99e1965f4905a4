package com.ibm.rational.test.lt.codegen.core.template;

import java.util.Collection;
import java.util.Iterator;

/**
 * The items of a collection as text, one after another, each followed by the separator (a new line
 * when none is given).
 */
public class CollectionParameterValue implements IParameterValue {

	private final Collection items;
	private final String separator;

	public CollectionParameterValue(Collection items, String separator) {
		this.items = items;
		this.separator = separator == null ? "\n" : separator; //$NON-NLS-1$
	}

	public String resolve() {
		StringBuilder out = new StringBuilder();
		for (Iterator it = items.iterator(); it.hasNext();)
			out.append(it.next()).append(separator);
		return out.toString();
	}
}
