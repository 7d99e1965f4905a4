// Stand-in for the Hyades/TPTP XML loaders of the execution model: the workbench turns the execution
// events that a test run sends (the test log, elements typedEvent, messageEvent, verdictEvent,
// invocationEvent ... one after another, after an opening EXECUTION element) into the execution
// result of the run. Each event is placed under the event that its parentId names, or at the top of
// the history for ROOT; an invocation event holds the result of the test that it invoked, whose
// history holds the events under it; its properties become extended properties; markers without an id
// (alohaTypedEvent) and the completion of containers (containerCompleteEvent) make no event. The
// result's verdict is that of its last top-level verdict event, and its verdict lists hold the
// verdict events by verdict, then all of them (type allTypes). A log that is not well formed, or whose event names a parent that came
// not before it, is refused.
package org.eclipse.hyades.loaders.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionType;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationStatus;
import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.hyades.models.common.testprofile.TPFSeverity;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExecutionXMLLoader extends DefaultHandler {
	private static final Common_TestprofileFactory F = Common_TestprofileFactory.eINSTANCE;

	private final TPFExecutionResult result = F.createTPFExecutionResult();

	private final TPFExecutionHistory history = F.createTPFExecutionHistory();

	private final Map<String, TPFExecutionEvent> events = new HashMap<String, TPFExecutionEvent>();

	/** The event whose properties are being read, null outside an event. */
	private TPFExecutionEvent current;

	private ExecutionXMLLoader(String name) {
		result.setName(name);
		history.setName(name);
		result.setExecutionHistory(history);
	}

	/**
	 * Reads the execution events of a run.
	 * @param name the name of the result
	 * @return the result of the run, holding its history
	 * @throws IOException when the log can't be read, isn't well formed or names an unknown parent
	 */
	public static TPFExecutionResult load(InputStream in, String name) throws IOException {
		ExecutionXMLLoader loader = new ExecutionXMLLoader(name);
		// the events are fragments, after an EXECUTION element that is closed at the end if at all:
		// they are read inside a root of their own
		String log = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		if (log.startsWith("<EXECUTION>")) //$NON-NLS-1$
			log = log.substring("<EXECUTION>".length()); //$NON-NLS-1$
		if (log.endsWith("</EXECUTION>")) //$NON-NLS-1$
			log = log.substring(0, log.length() - "</EXECUTION>".length()); //$NON-NLS-1$
		InputStream wrapped = new ByteArrayInputStream(("<fragments>" + log + "</fragments>").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(wrapped, loader);
		} catch (SAXException e) {
			throw new IOException("Not a test log: " + e.getMessage(), e); //$NON-NLS-1$
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IOException(e);
		}
		fillVerdictLists(loader.result);
		return loader.result;
	}

	/** Fills the verdict lists of a result with its verdict events, one list by verdict, then one (allTypes) of all. */
	public static void fillVerdictLists(TPFExecutionResult result) {
		result.getVerdictLists().clear();
		Map<TPFVerdict, TPFVerdictList> lists = new HashMap<TPFVerdict, TPFVerdictList>();
		if (result.getExecutionHistory() == null)
			return;
		TPFVerdictList all = F.createTPFVerdictList();
		all.setType("allTypes"); //$NON-NLS-1$
		for (java.util.Iterator<?> it = org.eclipse.emf.ecore.util.EcoreUtil.getAllContents(result.getExecutionHistory(), false); it.hasNext();) {
			Object o = it.next();
			if (o instanceof TPFVerdictEvent && ((TPFVerdictEvent) o).getVerdict() != null) {
				TPFVerdict verdict = ((TPFVerdictEvent) o).getVerdict();
				TPFVerdictList list = lists.get(verdict);
				if (list == null) {
					list = F.createTPFVerdictList();
					list.setType(verdict.getLiteral());
					lists.put(verdict, list);
					result.getVerdictLists().add(list);
				}
				list.getVerdictEvents().add((TPFVerdictEvent) o);
				all.getVerdictEvents().add((TPFVerdictEvent) o);
			}
		}
		if (!all.getVerdictEvents().isEmpty())
			result.getVerdictLists().add(all);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes a) throws SAXException {
		if ("property".equals(qName)) { //$NON-NLS-1$
			if (current != null) {
				CMNExtendedProperty p = F.createCMNExtendedProperty();
				p.setName(a.getValue("name")); //$NON-NLS-1$
				p.setType(a.getValue("type")); //$NON-NLS-1$
				p.setValue(a.getValue("value")); //$NON-NLS-1$
				current.getProperties().add(p);
			}
			return;
		}
		String id = a.getValue("id"); //$NON-NLS-1$
		TPFExecutionEvent event = create(qName, a);
		if (event == null || id == null)
			return;
		event.setId(id);
		event.setName(a.getValue("name")); //$NON-NLS-1$
		event.setText(a.getValue("text")); //$NON-NLS-1$
		event.setEventType(a.getValue("eventType")); //$NON-NLS-1$
		event.setOwnerId(a.getValue("ownerId")); //$NON-NLS-1$
		if (a.getValue("timestamp") != null) //$NON-NLS-1$
			event.setTimestamp(Long.parseLong(a.getValue("timestamp"))); //$NON-NLS-1$
		String parentId = a.getValue("parentId"); //$NON-NLS-1$
		if (parentId == null || "ROOT".equals(parentId)) { //$NON-NLS-1$
			history.getExecutionEvents().add(event);
			if (event instanceof TPFVerdictEvent)
				result.setVerdict(((TPFVerdictEvent) event).getVerdict());
		} else {
			TPFExecutionEvent parent = events.get(parentId);
			if (parent == null)
				throw new SAXException("The parent " + parentId + " of event " + id + " is unknown"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (parent instanceof TPFInvocationEvent)
				((TPFInvocationEvent) parent).getInvokedExecutionResult().getExecutionHistory().getExecutionEvents().add(event);
			else
				parent.getChildren().add(event);
		}
		if (event instanceof TPFInvocationEvent) {
			TPFExecutionResult invoked = F.createTPFExecutionResult();
			invoked.setName(event.getName());
			invoked.setExecutionHistory(F.createTPFExecutionHistory());
			((TPFInvocationEvent) event).setInvokedExecutionResult(invoked);
		}
		events.put(id, event);
		current = event;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (!"property".equals(qName)) //$NON-NLS-1$
			current = null;
	}

	/** @return the model event of an element, null for an element that makes none */
	private static TPFExecutionEvent create(String element, Attributes a) {
		switch (element) {
		case "typedEvent": //$NON-NLS-1$
		case "scheduleTypedEvent": { //$NON-NLS-1$
			TPFTypedEvent e = F.createTPFTypedEvent();
			e.setType(TPFExecutionType.get(intOf(a, "type", -1))); //$NON-NLS-1$
			return e;
		}
		case "messageEvent": { //$NON-NLS-1$
			TPFMessageEvent e = F.createTPFMessageEvent();
			e.setSeverity(TPFSeverity.get(intOf(a, "severity", -1))); //$NON-NLS-1$
			return e;
		}
		case "verdictEvent": //$NON-NLS-1$
		case "rollUpVerdictEvent": { //$NON-NLS-1$
			TPFVerdictEvent e = F.createTPFVerdictEvent();
			e.setVerdict(TPFVerdict.get(intOf(a, "verdict", -1))); //$NON-NLS-1$
			return e;
		}
		case "invocationEvent": { //$NON-NLS-1$
			TPFInvocationEvent e = F.createTPFInvocationEvent();
			e.setStatus(TPFInvocationStatus.get(intOf(a, "status", -1))); //$NON-NLS-1$
			return e;
		}
		case "executionEvent": //$NON-NLS-1$
			return F.createTPFExecutionEvent();
		}
		return null;
	}

	private static int intOf(Attributes a, String name, int otherwise) {
		String value = a.getValue(name);
		try {
			return value == null ? otherwise : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
