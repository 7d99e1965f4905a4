package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.schema.base.Element;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.ArrayList;
import java.util.List;

public final class UserGroupsCtrdpElementForExecution {
	private static IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;

	private static ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Mutable static state shared by all callers; load replaces the list and reset clears it. Not
	 * synchronized.
	 */
	public static List<UserGroupSerializationUtil.IdName> knownUserGroups = new ArrayList<>();
	public static String singleTestId = null;

	public static void load(String testInfos) {
		knownUserGroups = UserGroupSerializationUtil.fromPackageString(testInfos);
	}

	/**
	 * Tells whether an ID is known for the user group.
	 * Not thread safe.
	 * @param userGroupName
	 * @return true if an ID is known for the user group name
	 */
	public static boolean hasIdForUserGroupName(String userGroupName) {
		if (getIdForUserGroupName(userGroupName) != null) {
			return true;
		}
		return false;
	}

	public static void setSingleTestId(String testId) {
		singleTestId = testId;
	}

	/**
	 * Get an ID.
	 * Not thread safe.
	 * @param userGroupName
	 * @return the ID of the user group, or null if it is unknown
	 */
	public static String getIdForUserGroupName(String userGroupName) {
		for(UserGroupSerializationUtil.IdName entry : knownUserGroups){
			if (entry.getName().equals(userGroupName)) {
				return entry.getId();
			}
		}
		// Logged on every miss, including the checks made through hasIdForUserGroupName.
		pdLog.log(subComp, "RPXE6002I_LOG_API_UGCREATION", 19);
		return null;
	}

	public static boolean hasContentForScheduleExecution() {
		if (knownUserGroups != null && knownUserGroups.size() > 0) {
			return true;
		}
		return false;
	}

	public static void reset() {
		// Empties the current list in place rather than replacing it, so references to it held
		// elsewhere see it empty too.
		knownUserGroups.clear();
		singleTestId=null;
	}

	public static boolean hasContentForSingleExecution() {
		if(singleTestId != null){
			return true;
		}
		return false;
	}

	public static Element getExecutionLogApiElementForSingleUserGroup() {
		final String id = singleTestId;
		// Reads the current singleTestId, which is null unless setSingleTestId ran after the last
		// reset.
		return RPTCoreFluentFactory.INSTANCE.getSharedElement(id);
	}

	public static Element getUserGroupLogApiElementForId(String userGroupName) {
		// An unknown name gives a null id, which is passed on to the shared-element lookup.
		final String id = getIdForUserGroupName(userGroupName);
		return RPTCoreFluentFactory.INSTANCE.getSharedElement(id);
	}
}
