package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** An object of a device's user interface that a test step acts on, as the steps generator finds it: its type and what identifies it. */
public class DeviceUIObject {

	/** The grammar's type of the object (a view class's, or an element's of a web page). */
	public String type;
	public DeviceId identifier;
	/** Where to look for the object, when it was recorded with a locator. */
	public DeviceLocator locator;
	/** The recorded properties of a web object, as JSON (such as its "xpathProp"). */
	public String propList;

	public DeviceUIObject() {
	}

	public DeviceUIObject(String type, DeviceId identifier) {
		this.type = type;
		this.identifier = identifier;
	}
}
