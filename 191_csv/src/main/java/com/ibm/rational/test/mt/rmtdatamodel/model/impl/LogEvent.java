package com.ibm.rational.test.mt.rmtdatamodel.model.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

/**
 * An event of a manual test run's log (a step and the verdict given to it, a message...): the
 * execution event that the run's history holds, with the events under it. Its properties are the
 * event's; a verdict event's "Result" is its verdict unless the event gives one.
 */
public class LogEvent {

	private static final String RESULT = "Result"; //$NON-NLS-1$

	private TPFExecutionEvent m_event;
	private ArrayList m_children = new ArrayList();

	public LogEvent(TPFExecutionEvent event) {
		m_event = event;
		Iterator it = event.getChildren().iterator();
		while (it.hasNext()) {
			m_children.add(new LogEvent((TPFExecutionEvent) it.next()));
		}
	}

	public String getName() {
		return m_event.getName();
	}

	/** @return the kind of the event (its event type), null when it has none */
	public String getType() {
		return m_event.getEventType();
	}

	public String getText() {
		return m_event.getText();
	}

	public long getTimestamp() {
		return m_event.getTimestamp();
	}

	/** @return the value of the property, null when the event has none of that name */
	public String getProperty(String name) {
		return (String) getProperties().get(name);
	}

	/** @return the event's properties by name, in order (a later one of a name wins) */
	public Map getProperties() {
		Map properties = new LinkedHashMap();
		if (m_event instanceof TPFVerdictEvent && ((TPFVerdictEvent) m_event).getVerdict() != null) {
			properties.put(RESULT, ((TPFVerdictEvent) m_event).getVerdict().getLabel());
		}
		Iterator it = m_event.getProperties().iterator();
		while (it.hasNext()) {
			CMNExtendedProperty property = (CMNExtendedProperty) it.next();
			properties.put(property.getName(), property.getValue());
		}
		return properties;
	}

	/** @return the files attached to the event (its annotations) */
	public ArrayList getAttachments() {
		return new ArrayList(m_event.getAnnotations());
	}

	public boolean hasChildren() {
		return !m_children.isEmpty();
	}

	public ArrayList getChildren() {
		return m_children;
	}
}
