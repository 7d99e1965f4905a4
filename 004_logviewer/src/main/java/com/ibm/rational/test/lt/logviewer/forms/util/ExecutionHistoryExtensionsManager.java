package com.ibm.rational.test.lt.logviewer.forms.util;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.errorlog.PDLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.test.ui.forms.extensions.IEventAction;
import org.eclipse.hyades.test.ui.forms.extensions.IPropertyLabelProvider;

/**
 * Reads what the protocols contribute to the execution history (the test log) through the extension
 * point <code>com.ibm.rational.test.lt.logviewer.executionHistoryExtension</code>: the label provider
 * of each event type (element <code>eventLabelProvider</code>), the actions on events of a test type
 * (<code>eventAction</code>, test type <code>allTestTypes</code> for every test) and how an event
 * type's properties are shown (<code>eventProperty</code>) and the details page of an event type
 * (<code>eventDetails</code>: eventType, class, an ExecutionEventDetailsPart). Contributions are read once; a class that
 * can't be made is logged and left out.
 */
public class ExecutionHistoryExtensionsManager {

	public static final String EXTENSION_POINT_ID = RPTLogViewerPlugin.PLUGIN_ID + ".executionHistoryExtension"; //$NON-NLS-1$
	private static final String ALL_TEST_TYPES = "allTestTypes"; //$NON-NLS-1$

	private static ExecutionHistoryExtensionsManager instance;

	private final Map<String, IConfigurationElement> labelProviderElements = new HashMap<String, IConfigurationElement>();
	private final Map<String, Object> labelProviders = new HashMap<String, Object>();
	private final List<IConfigurationElement> actionElements = new ArrayList<IConfigurationElement>();
	private final Map<String, Property> properties = new HashMap<String, Property>();
	private final Map<String, IConfigurationElement> detailsElements = new HashMap<String, IConfigurationElement>();

	public static synchronized ExecutionHistoryExtensionsManager getInstance() {
		if (instance == null) {
			instance = new ExecutionHistoryExtensionsManager();
		}
		return instance;
	}

	private ExecutionHistoryExtensionsManager() {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			if ("eventLabelProvider".equals(e.getName())) { //$NON-NLS-1$
				labelProviderElements.put(e.getAttribute("eventType"), e); //$NON-NLS-1$
			} else if ("eventAction".equals(e.getName())) { //$NON-NLS-1$
				actionElements.add(e);
			} else if ("eventProperty".equals(e.getName())) { //$NON-NLS-1$
				properties.put(key(e.getAttribute("eventType"), e.getAttribute("name")), new Property(e)); //$NON-NLS-1$ //$NON-NLS-2$
			} else if ("eventDetails".equals(e.getName())) { //$NON-NLS-1$
				detailsElements.put(e.getAttribute("eventType"), e); //$NON-NLS-1$
			}
		}
	}

	private static String key(String eventType, String name) {
		return eventType + '\n' + name;
	}

	private static Object create(IConfigurationElement e, String attribute) {
		try {
			return e.createExecutableExtension(attribute);
		} catch (CoreException ex) {
			PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(), "RPTX10004E_EXCEPTION_CREATING_EXTENSION", 49, ex); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * @return the label provider contributed for the event type (made once), null when there is none
	 */
	public synchronized Object getEventLabelProvider(String eventType) {
		if (!labelProviders.containsKey(eventType)) {
			IConfigurationElement e = labelProviderElements.get(eventType);
			labelProviders.put(eventType, e == null ? null : create(e, "class")); //$NON-NLS-1$
		}
		return labelProviders.get(eventType);
	}

	/**
	 * @return the actions contributed for the test type and for all test types, each made anew;
	 *         null when there is none
	 */
	public EventAction[] getEventActions(String testType) {
		List<EventAction> actions = new ArrayList<EventAction>();
		for (IConfigurationElement e : actionElements) {
			String type = e.getAttribute("testType"); //$NON-NLS-1$
			if (type == null || ALL_TEST_TYPES.equals(type) || type.equals(testType)) {
				IEventAction action = (IEventAction) create(e, "class"); //$NON-NLS-1$
				if (action != null) {
					actions.add(new EventAction(e, action));
				}
			}
		}
		return actions.isEmpty() ? null : actions.toArray(new EventAction[actions.size()]);
	}

	/**
	 * @return how the property of that name of events of that type is shown, null when nothing
	 *         says so
	 */
	public Property getEventProperty(String eventType, String name) {
		return properties.get(key(eventType, name));
	}

	/**
	 * @return whether a details page is contributed for the event type
	 */
	public boolean hasEventDetails(String eventType) {
		return detailsElements.containsKey(eventType);
	}

	/**
	 * @return a new details page contributed for the event type, null when there is none or it
	 *         can't be made
	 */
	public Object createEventDetails(String eventType) {
		IConfigurationElement e = detailsElements.get(eventType);
		return e == null ? null : create(e, "class"); //$NON-NLS-1$
	}

	/** An action on events: shown as a button beside the events, in their context menu, or both. */
	public static class EventAction {
		private final IConfigurationElement element;
		private final IEventAction action;

		EventAction(IConfigurationElement element, IEventAction action) {
			this.element = element;
			this.action = action;
		}

		public IEventAction getAction() {
			return action;
		}

		public String getActionText() {
			return element.getAttribute("text"); //$NON-NLS-1$
		}

		public boolean isActionButton() {
			return Boolean.parseBoolean(element.getAttribute("button")); //$NON-NLS-1$
		}

		public boolean isActionContextMenu() {
			return Boolean.parseBoolean(element.getAttribute("contextMenu")); //$NON-NLS-1$
		}
	}

	/**
	 * How a property of events is shown: hidden (visible false), hidden when its value is the
	 * visibleUnless value, with a unit after its value, or through a label provider.
	 */
	public static class Property {
		private final IConfigurationElement element;
		private IPropertyLabelProvider provider;
		private boolean providerMade;

		Property(IConfigurationElement element) {
			this.element = element;
		}

		public boolean isVisible() {
			return !"false".equals(element.getAttribute("visible")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public String getVisibleUnless() {
			return element.getAttribute("visibleUnless"); //$NON-NLS-1$
		}

		public String getUnit() {
			return element.getAttribute("unit"); //$NON-NLS-1$
		}

		public synchronized IPropertyLabelProvider getProvider() {
			if (!providerMade && element.getAttribute("provider") != null) { //$NON-NLS-1$
				provider = (IPropertyLabelProvider) create(element, "provider"); //$NON-NLS-1$
			}
			providerMade = true;
			return provider;
		}
	}
}
