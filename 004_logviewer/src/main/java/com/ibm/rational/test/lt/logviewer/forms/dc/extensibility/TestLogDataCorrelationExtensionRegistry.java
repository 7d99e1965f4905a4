/*
 * Builds an index of the "eventTypeContributor" elements declared on the logviewer plugin's
 * "TestLogDataCorrelation" extension point. The constructor scans them once and records, for each
 * event type, only whether a class attribute was given. Contributor creation checks that flag
 * first and then scans the extension point again to find the element and instantiate its class.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.extensibility;

import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationContributor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class TestLogDataCorrelationExtensionRegistry {
	private static final String EP_TEST_LOG_DC_ID = "TestLogDataCorrelation";

	private static final String ELEM_EVENT_TYPE_CONTRIBUTOR = "eventTypeContributor";
	private static final String ATTR_EVENT_TYPE = "eventType";
	private static final String ATTR_CLASS = "class";

	/**
	 * Keyed by event type; null keys are never stored, because declarations without an eventType
	 * are skipped.
	 */
	private final Map<String, EventTypeDefinition> eventTypes = new HashMap();

	public TestLogDataCorrelationExtensionRegistry() {
		registerRecordingUiContributors();
	}

	private void registerRecordingUiContributors() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.logviewer", EP_TEST_LOG_DC_ID);
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (ELEM_EVENT_TYPE_CONTRIBUTOR.equals(elem.getName())) {
					String type = elem.getAttribute(ATTR_EVENT_TYPE);
					if (type != null) {
						EventTypeDefinition etd = getOrCreateEventTypeDefinition(type);
						// When several declarations share a type, the flag keeps the value from
						// the last one scanned.
						etd.hasContribution = (elem.getAttribute(ATTR_CLASS) != null);
					}
				}
			}
		}
	}

	/**
	 * Creates a new contributor instance on every call, from the first matching declaration that names a class.
	 * Returns null for an unknown type, including null, or for a type declared without a class.
	 */
	public IExecutionEventDataCorrelationContributor createExecutionEventDataCorrelationContributor(String eventType) throws CoreException {
		EventTypeDefinition etd = eventTypes.get( eventType );
		if ((etd != null) && (etd.hasContribution)) {
			// The extension point is scanned again here because the index keeps only the flag, not
			// the configuration element.
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.logviewer", EP_TEST_LOG_DC_ID);
			IExtension[] extensions = ep.getExtensions();
			for (IExtension ext : extensions) {
				for (IConfigurationElement elem : ext.getConfigurationElements()) {
					if (ELEM_EVENT_TYPE_CONTRIBUTOR.equals(elem.getName())) {
						String configuredType = elem.getAttribute(ATTR_EVENT_TYPE);
						if (eventType.equals(configuredType) && (elem.getAttribute(ATTR_CLASS) != null)) {
							// A CoreException from instantiating the class goes to the caller, and
							// the caller logs it.
							return (IExecutionEventDataCorrelationContributor)elem.createExecutableExtension(ATTR_CLASS);
						}
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Returns the existing definition for the id, or stores and returns a new one with
	 * hasContribution false.
	 */
	private EventTypeDefinition getOrCreateEventTypeDefinition(String id) {
		EventTypeDefinition def = eventTypes.get(id);
		if (def == null) {
			def = new EventTypeDefinition();
			eventTypes.put(id, def);
		}
		return def;
	}

	private static class EventTypeDefinition {
		public boolean hasContribution;
	}
}
