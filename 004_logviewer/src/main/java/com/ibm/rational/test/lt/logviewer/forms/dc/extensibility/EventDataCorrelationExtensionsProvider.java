/*
 * Answers data-correlation questions about an execution event by handing them to a contributor
 * chosen by the event's type. Contributors come from the plugin's extension registry and are
 * cached per type, and the "*" contributor is the fallback when a type has none of its own. When
 * no contributor can be found, the boolean queries answer false and the others answer null.
 * getControlType builds a "eventType#controlType" key that createDetailsControl later splits back
 * to reach the same contributor.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.extensibility;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationContributor;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationDetailsControl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class EventDataCorrelationExtensionsProvider implements
		IExecutionEventDataCorrelationContributor {
	/**
	 * Event-type key under which the fallback contributor is declared.
	 */
	private static final String DEFAULT_CONTRIBUTOR = "*";
	
	/**
	 * Cache from event type to contributor; only non-null results are stored, so a type with no
	 * contributor is looked up again on every call.
	 */
	private Map<String, IExecutionEventDataCorrelationContributor> contributors = new HashMap();
	private IExecutionEventDataCorrelationContributor defaultContributor;
	private TestLogDataCorrelationExtensionRegistry registry = RPTLogViewerPlugin.getDefault().getTestLogDataCorrelationExtensionRegistry();

	/**
	 * Looks in the cache, then the registry, then the "*" fallback; a CoreException from either
	 * lookup is logged and gives null, and nothing is cached, so the next call tries again.
	 */
	private IExecutionEventDataCorrelationContributor getContributor(String eventType) {
		IExecutionEventDataCorrelationContributor ret = contributors.get(eventType);
		if (ret == null) {
			try {
				ret = registry.createExecutionEventDataCorrelationContributor(eventType);
				if (ret == null) {
					ret = getDefaultContributor();
				}
				if (ret != null) {
					contributors.put(eventType, ret);
				}
			} catch (CoreException e) {
				RPTLogViewerPlugin.getDefault().getLog().log(new Status(Status.ERROR, "com.ibm.rational.test.lt.logviewer", e.getLocalizedMessage(), e));
				ret = null;	
			}
		}
		return ret;
	}

	/**
	 * Created once on first need; if the registry returns null, the field stays null and the
	 * lookup is repeated later.
	 */
	private IExecutionEventDataCorrelationContributor getDefaultContributor()
			throws CoreException {
		if (defaultContributor == null) {
			defaultContributor = registry.createExecutionEventDataCorrelationContributor(DEFAULT_CONTRIBUTOR);
		}
		return defaultContributor;
	}

	/**
	 * Like the other query methods, this calls getEventType on the event, so a null event fails
	 * here.
	 */
	public boolean hasReferences(TPFExecutionEvent event) {
		IExecutionEventDataCorrelationContributor contributor = getContributor(event.getEventType());
		if (contributor != null) {
			return contributor.hasReferences(event);
		} else {
			return false;
		}
	}

	public boolean hasSubstituters(TPFExecutionEvent event) {
		IExecutionEventDataCorrelationContributor contributor = getContributor(event.getEventType());
		if (contributor != null) {
			return contributor.hasSubstituters(event);
		} else {
			return false;
		}
	}

	public boolean hasErrors(TPFExecutionEvent event) {
		IExecutionEventDataCorrelationContributor contributor = getContributor(event.getEventType());
		if (contributor != null) {
			return contributor.hasErrors(event);
		} else {
			return false;
		}
	}
	
	public boolean hasReference(TPFExecutionEvent event, String id) {
		IExecutionEventDataCorrelationContributor contributor = getContributor(event.getEventType());
		if (contributor != null) {
			return contributor.hasReference(event, id);
		} else {
			return false;
		}
	}

	public boolean hasSubstituter(TPFExecutionEvent event, String referenceId) {
		IExecutionEventDataCorrelationContributor contributor = getContributor(event.getEventType());
		if (contributor != null) {
			return contributor.hasSubstituter(event, referenceId);
		} else {
			return false;
		}
	}

	/**
	 * For example, type "http" with control type "page" gives "http#page"; a null control type
	 * gives just "http".
	 */
	public String getControlType(TPFExecutionEvent event) {
		IExecutionEventDataCorrelationContributor contributor = getContributor(event.getEventType());
		if (contributor != null) {
			String controlType = contributor.getControlType(event);
			String type = event.getEventType();
			if (controlType != null) {
				type += '#' + controlType;
			}
			return type;
		} else {
			return null;
		}
	}

	@Override
	public IExecutionEventDataCorrelationDetailsControl createDetailsControl(
			String type, ITestLogNavigationService navigationService) {
		// "http#page" splits into ["http", "page"]; "http" or "http#" gives one piece and a null
		// control type; "a#b#c" gives three pieces, so the control type is also null.
		String[] pieces = type.split("#");
		String eventType = pieces[0];
		String controlType = pieces.length == 2 ? pieces[1] : null;
		IExecutionEventDataCorrelationContributor contributor = getContributor(eventType);
		if (contributor != null) {
			return contributor.createDetailsControl(controlType, navigationService);
		} else {
			return null;
		}
	}
}
