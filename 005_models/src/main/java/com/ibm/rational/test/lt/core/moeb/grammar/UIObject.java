package com.ibm.rational.test.lt.core.moeb.grammar;

import java.util.LinkedHashMap;
import java.util.Map;

/** An object (class of user interface element) of a grammar, with its actions; it inherits its parent's. */
public class UIObject {

	private final String uid;
	private UIObject parent;
	final Map<String, UIAction> actions = new LinkedHashMap<String, UIAction>();
	final Map<String, UIAttribute> attributes = new LinkedHashMap<String, UIAttribute>();

	UIObject(String uid) {
		this.uid = uid;
	}

	void setParent(UIObject parent) {
		this.parent = parent;
	}

	public String getUID() {
		return uid;
	}

	public UIObject getParent() {
		return parent;
	}

	/** The action of that id, the object's own or else its parents', or null. */
	public UIAction getAction(String id) {
		for (UIObject o = this; o != null; o = o.parent) {
			UIAction a = o.actions.get(id);
			if (a != null)
				return a;
		}
		return null;
	}

	/** The attribute of that id, the object's own or else its parents', or null. */
	public UIAttribute getAttribute(String id) {
		for (UIObject o = this; o != null; o = o.parent) {
			UIAttribute a = o.attributes.get(id);
			if (a != null)
				return a;
		}
		return null;
	}
}
