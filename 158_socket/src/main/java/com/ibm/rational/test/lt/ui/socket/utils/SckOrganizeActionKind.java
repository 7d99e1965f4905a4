/*
 * Names the kinds of organize action that SckOrganizationUtils.applyOrganization switches on.
 */
package com.ibm.rational.test.lt.ui.socket.utils;

/**
 * Kinds of supported organize actions.
 *
 */
public enum SckOrganizeActionKind 
{
	CHANGE_SETTINGS_SEND_AND_RECEIVE,
	CHANGE_SETTINGS_CONNECTIONS,
	MERGE_SELECTED,
	MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE,
	APPLY_STRATEGY
}
