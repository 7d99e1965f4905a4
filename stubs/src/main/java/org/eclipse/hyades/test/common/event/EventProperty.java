// Stand-in for the Hyades/TPTP event property: a name, a type and a value carried by an execution
// event, written as a <property/> child of the event's element.
package org.eclipse.hyades.test.common.event;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class EventProperty {
	private String name;
	private String type;
	private String value;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }

	@Override
	public String toString() {
		return "<property" + XMLUtil.createXMLAttribute("name", name, false) + XMLUtil.createXMLAttribute("type", type, false)
				+ XMLUtil.createXMLAttribute("value", value, false) + "/>";
	}
}
