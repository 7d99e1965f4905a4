package com.ibm.rational.testrt.model.datapool;

/**
 * A datapool's rows, read from a CSV file: its delimiters, the rows taken and whether the first one names the columns.
 */
public interface SpreadSheet extends DatapoolSource {

	String getCsvFileURI();

	void setCsvFileURI(String value);

	String getTextDelimiter();

	void setTextDelimiter(String value);

	Boolean getFirstRowAsColumnName();

	void setFirstRowAsColumnName(Boolean value);

	Integer getFirstRow();

	void setFirstRow(Integer value);

	Integer getLastRow();

	void setLastRow(Integer value);

	Boolean getComma();

	void setComma(Boolean value);

	Boolean getTab();

	void setTab(Boolean value);

	Boolean getSpace();

	void setSpace(Boolean value);

	Boolean getSemicolumn();

	void setSemicolumn(Boolean value);

	Boolean getOther();

	void setOther(Boolean value);

	String getOtherText();

	void setOtherText(String value);

	String getCharacterSet();

	void setCharacterSet(String value);

	String getLanguage();

	void setLanguage(String value);
}
