/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * told when an option's value is applied, opened, closed or set to its default.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedOptionValueHandler {

	int EVENT_OPEN = 1;
	int EVENT_APPLY = 2;
	int EVENT_SETDEFAULT = 3;
	int EVENT_CLOSE = 4;

	boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument, int event);

	boolean isDefaultValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument);

	boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument, String enumValue);
}
