/*
 * Holds a severity level and a code for one ModelChange node; consolidateStatus merges two
 * statuses into the one a parent shows.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

/**
 * Information about a ModelChange node, represent possible conditions for apply the ModelChange.
 */
public class ChangeStatus {
	public static final ChangeStatus NONE = new ChangeStatus();

	/**
	 * 0 none, 1 info, 2 warning, 3 error, as consolidateStatus maps them.
	 */
	protected int level;
	protected ChangeStatusCode code;
	
	public ChangeStatus() {
		code = ChangeStatusCode.None;
	}
	
	public ChangeStatus(int _level, ChangeStatusCode _code) {
		level = _level;
		code = _code;
	}
	
	public ChangeStatusCode getCode() {
		return code;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int l) {
		level = l;
	}
	
	public String toString() {
		return new StringBuilder().append("ChangeStatus 0x") //$NON-NLS-1$
			.append(Integer.toHexString(hashCode())).append(" { level=") //$NON-NLS-1$
			.append(level).append(", code=").append(code) //$NON-NLS-1$
			.append(" }").toString(); //$NON-NLS-1$
	}
	
	/**
	 * Keeps the higher level and swaps the code for a ChildrenContains code: levels 1 and 2 give a
	 * new status (2, ChildrenContainsWarning); 0 returns the shared NONE; above 2, or a negative
	 * maximum, gives level 3 with ChildrenContainsError.
	 */
	public static ChangeStatus consolidateStatus(ChangeStatus first, ChangeStatus second) {
		int max = Math.max(first.getLevel(), second.getLevel()); 
		if (max == 0)
			return ChangeStatus.NONE;
		else if (max == 1)
			return new ChangeStatus(1, ChangeStatusCode.ChildrenContainsInfo);
		else if (max == 2)
			return new ChangeStatus(2, ChangeStatusCode.ChildrenContainsWarning);
		else
			return new ChangeStatus(3, ChangeStatusCode.ChildrenContainsError);
	}
}
