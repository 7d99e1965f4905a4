/*
 * Finds the socket test log search provider in the platform's extension registry by its label. It
 * builds a test log with five events and runs the provider's query on it through a search engine.
 * The lists in the result entries are flattened and compared with the events expected to match, in
 * the order they were added.
 */
package com.ibm.rational.test.lt.report.socket.history;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckSend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.hierarchy.extensions.ResultEntry;
import org.eclipse.hyades.models.hierarchy.util.internal.SimpleSearchQueryEngine;
import org.eclipse.hyades.test.ui.forms.extensions.provisional.ITestLogSearchProvider;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The socket report's test log search provider, as the test log search page finds it: the events of
 * a test log whose text matches, among the socket events (failed ones too) and the message events.
 */
@Tag("eclipse")
class SckTestLogSearchProviderTest {

	private static final Common_TestprofileFactory F = Common_TestprofileFactory.eINSTANCE;

	/**
	 * Appends the event to the history; the assertion below expects the matches in this order of
	 * addition.
	 */
	private static TPFExecutionEvent event(TPFExecutionHistory history, TPFExecutionEvent event, String type, String text) {
		event.setEventType(type);
		event.setText(text);
		history.getExecutionEvents().add(event);
		return event;
	}

	@Test
	void findsTheSocketAndMessageEventsWhoseTextMatches() throws Exception {
		ITestLogSearchProvider provider = null;
		// If several extensions carry this label, the last one wins; if none does, provider stays
		// null and the query call below throws.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.hyades.test.ui.testLogSearchProvider"))
			if ("Socket events".equals(e.getAttribute("label")))
				provider = (ITestLogSearchProvider) e.createExecutableExtension("provider");
		TPFExecutionResult log = F.createTPFExecutionResult();
		TPFExecutionHistory history = F.createTPFExecutionHistory();
		log.setExecutionHistory(history);
		TPFExecutionEvent connect = event(history, F.createTPFExecutionEvent(), SckConnect.class.getName(), "Connect to 127.0.0.1:7");
		// The .failure suffix on the send's type still counts as a socket event.
		TPFExecutionEvent failedSend = event(history, F.createTPFExecutionEvent(), SckSend.class.getName() + ".failure", "Send to 127.0.0.1:7 failed");
		// A message event, with no type, matches by its text alone.
		TPFExecutionEvent message = event(history, F.createTPFMessageEvent(), null, "127.0.0.1 is up");
		// Its text matches, but its type is an HTTP request, so it is left out.
		event(history, F.createTPFExecutionEvent(), "com.ibm.rational.test.lt.http.request", "GET http://127.0.0.1/");
		// A socket event whose text does not match.
		event(history, F.createTPFExecutionEvent(), SckConnect.class.getName(), "Connect to 10.0.0.1:7");

		List<Object> found = new ArrayList<Object>();
		// The stars in the pattern match any text around the address, and matching ignores case.
		for (ResultEntry entry : new SimpleSearchQueryEngine(provider.createSearchQuery(log, "*127.0.0.1*", Map.of("caseSensitive", false, "depth", true)), null)
				.execute().getResultEntries())
			found.addAll((List<?>) entry.getValue());
		assertEquals(List.of(connect, failedSend, message), found);
	}
}
