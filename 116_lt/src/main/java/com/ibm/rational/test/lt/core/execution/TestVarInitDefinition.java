/*
 * Holds one test variable initialization: its name, value, optional user group, the InitSource it
 * came from and a file location. It is Serializable so lists of it can be written to a file and
 * read back. The getters return "" or UNDEFINED in place of null.
 */
package com.ibm.rational.test.lt.core.execution;

import java.io.Serializable;

public class TestVarInitDefinition  implements Serializable {
	public enum InitSource {UNDEFINED, COMMAND_LINE_FILE, SCHEDULE_UI, SCHEDULE_FILE, USERGROUP_UI, USERGROUP_FILE, RQM_EXECUTION_VARIABLES, SERVER_UI };
	private static final long serialVersionUID = 1L;

	private String name = null;
	private String value = null;
	private String userGroupName = null;
	private InitSource source = InitSource.UNDEFINED;
	private String location;
	

	public String getName() {
		return this.name != null ? this.name:"";
	}
	public void setName(String varName) {
		this.name = varName;
	}
	public String getValue() {
		return this.value != null ? this.value: "";
	}
	public void setValue(String varValue) {
		this.value = varValue;
	}
	public String getUserGroupName() {
		return this.userGroupName != null ? this.userGroupName: "";
	}
	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}
	public InitSource getSource() {
		return this.source != null ? this.source: InitSource.UNDEFINED;
	}
	public void setSource(InitSource source) {
		this.source = source;
	}
	
	public String toString() {
		// The user group part is left out when it was never set; name is printed as stored, and
		// the other fields go through their null-replacing getters.
		return	"Setting Variable " +
				"[name=" + name + 
				", value=" + this.getValue() + 
				(this.userGroupName == null? "": ", userGroupName=" + this.getUserGroupName()) + 
				", source=" + this.getSource() + 
				", location= " + this.getLocation() +
				"]\n";
	}
	public void setLocation(String filePath) {
		this.location=filePath;
		
	}
	public String getLocation() {
		return this.location==null? "" :this.location;
	}
}
