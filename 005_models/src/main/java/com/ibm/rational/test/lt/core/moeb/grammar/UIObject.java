package com.ibm.rational.test.lt.core.moeb.grammar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An object (class of user interface element) of a grammar, with its actions; it inherits its parent's. */
public class UIObject {

	private final String uid;
	private UIObject parent;
	final Map<String, UIAction> actions = new LinkedHashMap<String, UIAction>();
	final Map<String, UIAttribute> attributes = new LinkedHashMap<String, UIAttribute>();
	/** The object's name in the grammar's file, or null. */
	String name;
	/** Whether the object only gives its actions and attributes to others (the abstract attribute in the grammar's file). */
	boolean isAbstract;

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

	/** The object's name as the grammar gives it, else its id. */
	public String getLocalizedName() {
		return name == null || name.isEmpty() ? uid : name;
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	/** Whether the object or one of its parents has an action. */
	public boolean hasActions() {
		for (UIObject o = this; o != null; o = o.parent)
			if (!o.actions.isEmpty())
				return true;
		return false;
	}

	/** The object's own actions, not its parents'. */
	public UIAction[] getActions() {
		return actions.values().toArray(new UIAction[actions.size()]);
	}

	/** The object's own attributes, not its parents'. */
	public UIAttribute[] getAttributes() {
		return attributes.values().toArray(new UIAttribute[attributes.size()]);
	}

	/** Adds an attribute to the object's own, or puts it in the place of the one of its id. */
	public void addAttribute(UIAttribute attribute) {
		attributes.put(attribute.getUID(), attribute);
	}

	/** The attributes of the object and its parents (the object's first, an id once); those that could identify an element only, on request. */
	public List<UIAttribute> getAllAttributes(boolean couldBeIdOnly) {
		return getAllAttributes(couldBeIdOnly, null);
	}

	/** As {@link #getAllAttributes(boolean)}, less those that the validator refuses. */
	public List<UIAttribute> getAllAttributes(boolean couldBeIdOnly, IUIAttributeValidator validator) {
		Map<String, UIAttribute> all = new LinkedHashMap<String, UIAttribute>();
		for (UIObject o = this; o != null; o = o.parent) {
			for (UIAttribute a : o.attributes.values())
				all.putIfAbsent(a.getUID(), a);
		}
		List<UIAttribute> chosen = new ArrayList<UIAttribute>();
		for (UIAttribute a : all.values()) {
			if ((!couldBeIdOnly || a.isCouldBeId()) && (validator == null || validator.isValidAttribute(a)))
				chosen.add(a);
		}
		return chosen;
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
