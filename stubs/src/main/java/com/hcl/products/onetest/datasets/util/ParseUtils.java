// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets.util;

import java.util.List;

public class ParseUtils {
	/** @return the strings joined by the separator */
	public static String createString(List<String> strings, String separator) {
		return String.join(separator, strings);
	}
}
