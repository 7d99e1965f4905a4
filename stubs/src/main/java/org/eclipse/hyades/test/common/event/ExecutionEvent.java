// Stand-in for the Hyades/TPTP test execution event (org.eclipse.hyades.test.common.event): an event
// that a running test reports. toString() writes the event as one XML element, the form in which
// test runners hand events to the workbench's test log loader.
package org.eclipse.hyades.test.common.event;

import java.util.ArrayList;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class ExecutionEvent {
	private String eventType;
	private String id;
	private String ownerId;
	private String ownerType;
	private String parentId;
	private String name;
	private String text;
	private String sortBy;
	private long timestamp;
	private int conflict;
	private final ArrayList<EventProperty> properties = new ArrayList<EventProperty>();
	private final ArrayList<EventAnnotation> annotations = new ArrayList<EventAnnotation>();

	public String getEventType() { return eventType; }
	public void setEventType(String eventType) { this.eventType = eventType; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getOwnerId() { return ownerId; }
	public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
	public String getOwnerType() { return ownerType; }
	public void setOwnerType(String ownerType) { this.ownerType = ownerType; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getSortBy() { return sortBy; }
	public void setSortBy(String sortBy) { this.sortBy = sortBy; }
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public int getConflict() { return conflict; }
	public void setConflict(int conflict) { this.conflict = conflict; }
	public ArrayList<EventProperty> getProperties() { return properties; }
	public void addProperty(EventProperty property) { properties.add(property); }
	public ArrayList<EventAnnotation> getAnnotations() { return annotations; }
	public void addAnnotation(EventAnnotation annotation) { annotations.add(annotation); }

	/** The element name this event is written under. */
	protected String getXMLRoot() {
		return "executionEvent";
	}

	/** Appends the attributes of this event; subclasses add theirs after calling this one. */
	protected void addXMLAttributes(StringBuilder sb) {
		sb.append(XMLUtil.createXMLAttribute("id", id, false));
		sb.append(XMLUtil.createXMLAttribute("ownerId", ownerId, false));
		sb.append(XMLUtil.createXMLAttribute("ownerType", ownerType, false));
		sb.append(XMLUtil.createXMLAttribute("parentId", parentId, false));
		sb.append(XMLUtil.createXMLAttribute("timestamp", Long.toString(timestamp), false));
		sb.append(XMLUtil.createXMLAttribute("name", name, false));
		sb.append(XMLUtil.createXMLAttribute("eventType", eventType, false));
		sb.append(XMLUtil.createXMLAttribute("sortBy", sortBy, false));
		if (conflict != 0)
			sb.append(XMLUtil.createXMLAttribute("conflict", Integer.toString(conflict), false));
		sb.append(XMLUtil.createXMLAttribute("text", text, false));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(getXMLRoot());
		addXMLAttributes(sb);
		if (properties.isEmpty() && annotations.isEmpty()) {
			return sb.append("/>").toString();
		}
		sb.append('>');
		for (EventProperty p : properties) {
			sb.append(p);
		}
		for (EventAnnotation a : annotations) {
			sb.append(a);
		}
		return sb.append("</").append(getXMLRoot()).append('>').toString();
	}
}
