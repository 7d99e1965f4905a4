/*
 * Models a recorded event inside a window, with an integer role and a name stored as properties.
 * Its label depends on the role: the placeholder label comes from plugin resources, the other
 * roles get debug text, and the timer roles append the name. The event can be neither enabled nor
 * disabled, and delete detaches it from a parent that is either an element host or a container.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

public class CitrixRecordedEvents extends CitrixGenericEvent {

	private static final String P_ROLE = "role";

	private static final String P_NAME = "name";
	
	/**
	 * Role values stored under P_ROLE; getRole returns ROLE_PLACEHOLDER when the property is
	 * unset.
	 */
	public static final int ROLE_PLACEHOLDER = 0;
	public static final int ROLE_START_MARKER = 1;
	public static final int ROLE_END_MARKER = 2;
	public static final int ROLE_START_TIMER = 3;
	public static final int ROLE_END_TIMER = 4;

	public CitrixRecordedEvents() {
		this(null);
	}

	public CitrixRecordedEvents(CitrixWindow window) {
		super(window);
		setType(this.getClass().getName());
		setRole(ROLE_PLACEHOLDER);
	}

	public boolean canEnable() {
		return false;
	}
	
	public boolean canDisable() {
		return false;
	}

	public int getRole() {
		return getIntProperty(P_ROLE,ROLE_PLACEHOLDER);
	}

	public void setRole(int role) {
		setProperty(P_ROLE, role);
	}

	public String getName() {
		return getStringProperty(P_NAME,"");
	}

	public void setName(String n) {
		setProperty(P_NAME, n);
	}

	public String getCitrixLabel() {
		switch(getRole()) {
		case ROLE_PLACEHOLDER:
			return CitrixPlugin.getResourceString("UPDATE_PLACEHOLDER_LABEL");
		case ROLE_START_MARKER:
			return "[DEBUG] Update from record (enable event)";
		case ROLE_END_MARKER:
			return "[DEBUG] Update from record (disable event)";
		case ROLE_START_TIMER:
			return "[DEBUG] Start " + getName();
		case ROLE_END_TIMER:
			return "[DEBUG] Stop " + getName();

		default:
			return "[DEBUG] Unexpected type of event";
		}
	}
	
	/**
	 * Disconnects this element from its parent.
	 */
	public void delete() {
		// Removes this element from its parent's element list; a parent of any other type leaves
		// it attached.
		if(getParent() instanceof CBElementHost)
			((CBElementHost)getParent()).getElements().remove(this);
		else if(getParent() instanceof LTContainer)
			((LTContainer)getParent()).getElements().remove(this);
	}
}
