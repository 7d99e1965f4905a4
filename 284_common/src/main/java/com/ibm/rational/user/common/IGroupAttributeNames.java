/*
 * String keys naming a group's name and member attributes.
 */
package com.ibm.rational.user.common;

public interface IGroupAttributeNames {

	public static final String GROUP_NAME = "group_name"; //$NON-NLS-1$
	public static final String GROUP_MEMBER = "group_member"; //$NON-NLS-1$
	
}
