// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets.options;

/** How a cursor opens a data set. */
public class CursorOptions {
	private final DSOpenMode openMode;
	private final DSAccessMode accessMode;
	private final DSFetchMode fetchMode;
	private final boolean wrap;
	private final boolean encrypted;
	private final String key;

	/**
	 * @param wrap whether reading past the last row starts again at the first
	 * @param encrypted whether the values are encrypted, with the key given
	 */
	public CursorOptions(DSOpenMode openMode, DSAccessMode accessMode, DSFetchMode fetchMode, boolean wrap,
			boolean encrypted, String key) {
		this.openMode = openMode;
		this.accessMode = accessMode;
		this.fetchMode = fetchMode;
		this.wrap = wrap;
		this.encrypted = encrypted;
		this.key = key;
	}

	public DSOpenMode getOpenMode() { return openMode; }
	public DSAccessMode getAccessMode() { return accessMode; }
	public DSFetchMode getFetchMode() { return fetchMode; }
	public boolean isWrap() { return wrap; }
	public boolean isEncrypted() { return encrypted; }
	public String getKey() { return key; }
}
