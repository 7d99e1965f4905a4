/*
 * Holds process-wide static state for the current execution: user groups unpacked from a packaged
 * string, and a single test id. load or setSingleTestId must run before the lookups that use them;
 * reset clears both. Execution and virtual user handles come from factories built over a screened
 * log, so their string properties pass through SensitiveDataPropertyScreener, while user-group
 * handles come from the global factory.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.client.IClientLog;
import com.hcl.onetest.results.log.write.LogAdapters;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.fluent.UserGroupSerializationUtil.IdName;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.ArrayList;
import java.util.List;

public final class UserGroupsCisternaElementForExecution {

	private static IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private static ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	public static List<IdName> knownUserGroups = new ArrayList<IdName>();
	public static String singleTestId = null;

	/**
	 * Replaces the list reference rather than filling the existing list; an empty or null string
	 * leaves it empty.
	 */
	public static void load(final String fromLOADCommand) {
		knownUserGroups = UserGroupSerializationUtil.fromPackageString(fromLOADCommand);
	}

	public static boolean hasIdForUserGroupName(final String name) {
		if (getIdForUserGroupName(name) != null) {
			return true;
		}
		return false;
	}

	public static void setSingleTestId(final String value) {
		singleTestId = value;
	}

	/**
	 * Linear search returning the first match; when no name matches, an informational message is
	 * logged before returning null, and hasIdForUserGroupName triggers the same message.
	 */
	public static String getIdForUserGroupName(final String name) {
		for (final IdName current : knownUserGroups) {
			if (current.getName().equals(name)) {
				return current.getId();
			}
		}
		pdLog.log(subComp, "RPXE6002I_LOG_API_UGCREATION", 19);
		return null;
	}

	public static boolean hasContentForScheduleExecution() {
		if ((knownUserGroups != null) && knownUserGroups.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Clears the current list in place; the list from load is a mutable ArrayList, so this works
	 * after loading.
	 */
	public static void reset() {
		knownUserGroups.clear();
		singleTestId = null;
	}

	public static boolean hasContentForSingleExecution() {
		if (singleTestId != null) {
			return true;
		}
		return false;

	}

	/**
	 * The parameter is a user-group name, resolved to its id first; an unknown name passes a null
	 * id to getUserGroup.
	 */
	public static CisternaUserGroup getUserGroupLogApiElementForId(final String name) {
		final String id = getIdForUserGroupName(name);

		return RPTCisternaFluentFactory.INSTANCE.getUserGroup(id);
	}

	private static IClientLog createScreenedLog() {
		return FluentLogUtil.getInstance().adapt(LogAdapters.propertyTranslator(new SensitiveDataPropertyScreener()));
	}

	/**
	 * Builds a new screened factory on each call and looks up the execution shared under
	 * singleTestId.
	 */
	public static CisternaWorkbenchExecution getExecutionLogApiElementForSingleUserGroup() {
		final String id = singleTestId;
		final IClientLog log = createScreenedLog();

		final RPTCisternaFluentFactory screenedFactory = RPTCisternaFluentFactory.newInstance(log);
		return screenedFactory.getExecution(id);
	}

	/**
	 * The user is created on the global factory, handed off through its transfer id, then accepted
	 * on a screened factory, so the returned handle logs through the property screener.
	 */
	public static CisternaVirtualUser createUserLog(final CisternaWorkbenchElement parent, final String name) {
		final CisternaVirtualUser userActivity = RPTCisternaFluentFactory.getInstance().createUser(parent, name);
		final String id = userActivity.transfer();
		final IClientLog log = createScreenedLog();
		final RPTCisternaFluentFactory screenedFactory = RPTCisternaFluentFactory.newInstance(log);
		return screenedFactory.acceptUser(id);
	}

}
