/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * an option of a tool: its command (the flag) and its value.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption extends IBuildObject {

	int BOOLEAN = 0;
	int STRING = 1;
	int STRING_LIST = 3;
	int INCLUDE_PATH = 4;
	int PREPROCESSOR_SYMBOLS = 5;
	int LIBRARIES = 6;

	int getValueType() throws BuildException;

	/** The flag that the command line puts before the value: "-I", "-D". */
	String getCommand();

	String getStringValue() throws BuildException;

	String[] getBasicStringListValue() throws BuildException;

	String[] getIncludePaths() throws BuildException;

	void setValue(String value) throws BuildException;

	void setValue(String[] value) throws BuildException;
}
