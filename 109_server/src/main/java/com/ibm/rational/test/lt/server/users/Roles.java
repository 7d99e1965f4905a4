/*
 * Named role values that user entries carry; each wraps one role string, and asString returns it
 * as written in the user file.
 */
package com.ibm.rational.test.lt.server.users;

public class Roles {

	public static Roles AGENT_ROLE = new Roles("Agent");
	public static Roles REPORT_VIEW_ROLE = new Roles("ReportView");
	public static Roles EXECUTION_CONTROL = new Roles("ExecutionControl");

	private String roleName;

	public Roles(String roleName) {
		this.roleName = roleName;
	}

	public String asString() {
		return roleName;
	}
}
