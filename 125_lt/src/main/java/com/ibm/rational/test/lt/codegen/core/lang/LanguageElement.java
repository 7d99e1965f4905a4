/*
 * Holds one element of generated code in memory: a fixed type, templates and properties in maps
 * keyed by name, where setting a name again replaces its value, and child elements in the order
 * they were added. The instance name is just the property "name", so setInstanceName and
 * setPropertyValue("name", ...) share one slot.
 */
package com.ibm.rational.test.lt.codegen.core.lang;

import com.ibm.rational.test.lt.codegen.core.template.ITemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageElement implements ILanguageElement {

	private final String type;
	private final Map<String, ITemplate> templates = new HashMap<String, ITemplate>();
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final List children = new ArrayList();
	private ILanguageElement parent;

	public LanguageElement(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public ITemplate getTemplate(String name) {
		return templates.get(name);
	}

	public void setTemplate(String name, ITemplate template) {
		templates.put(name, template);
	}

	public Object getPropertyValue(String name) {
		return properties.get(name);
	}

	public void setPropertyValue(String name, Object value) {
		properties.put(name, value);
	}

	public List getChildren() {
		return children;
	}

	public void addChild(ILanguageElement child) {
		children.add(child);
	}

	public void setParent(ILanguageElement parent) {
		this.parent = parent;
	}

	public String getInstanceName() {
		// Casts, so a non-String value stored under "name" fails here with ClassCastException.
		return (String) getPropertyValue("name"); //$NON-NLS-1$
	}

	public void setInstanceName(String name) {
		setPropertyValue("name", name); //$NON-NLS-1$
	}

	public String toString() {
		// Prints the type followed by the property map, for example Request{name=req1}.
		return type + properties;
	}
}
