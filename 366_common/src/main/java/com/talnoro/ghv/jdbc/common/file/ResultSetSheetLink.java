package com.talnoro.ghv.jdbc.common.file;

/** A value that stands for another result set, shown on its own sheet of that name. */
public class ResultSetSheetLink {

	private final String sheetName;

	public ResultSetSheetLink(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getSheetName() {
		return this.sheetName;
	}
}
