/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * what holds options: a tool.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions extends IBuildObject {

	IOption[] getOptions();

	IOption getOptionById(String id);

	/** The option whose id is, or starts with, the id of the option that it extends. */
	IOption getOptionBySuperClassId(String id);
}
