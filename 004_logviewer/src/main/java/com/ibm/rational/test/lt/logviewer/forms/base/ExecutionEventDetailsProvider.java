/*
 * Implements both halves of the IDetailsPageProvider contract. getPageKey maps each element
 * selected in the events tree to a key, and getPage turns a key back into a new details page. A
 * key is either an event type string, for types with contributed details, or one of the model
 * classes. Every page is built on the single form page passed to the constructor.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFLoopEvent;
import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTimedEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IDetailsPageProvider;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * The details pages of the events tree: one kind of page for each kind of element (an invocation,
 * loop, timed, message, typed or verdict event, any other event, and an execution result), made for
 * the events page when first shown. An event type with a details page contributed to the execution
 * history extensions (eventDetails) gets that page instead.
 */
public class ExecutionEventDetailsProvider implements IDetailsPageProvider {

	private final FormPage page;

	public ExecutionEventDetailsProvider(FormPage page) {
		this.page = page;
	}

	public Object getPageKey(Object object) {
		// Contributed details take precedence over the model class. An event whose non-null type
		// has registered details is keyed by its type string, whatever interface it implements.
		if (object instanceof TPFExecutionEvent && ((TPFExecutionEvent)object).getEventType() != null
				&& ExecutionHistoryExtensionsManager.getInstance().hasEventDetails(((TPFExecutionEvent)object).getEventType()))
			return ((TPFExecutionEvent)object).getEventType();
		// The specific event interfaces are tested before the general TPFExecutionEvent check. An
		// element matching one of them therefore gets the narrower key and its richer page.
		if (object instanceof TPFInvocationEvent) return TPFInvocationEvent.class;
		if (object instanceof TPFLoopEvent) return TPFLoopEvent.class;
		if (object instanceof TPFTimedEvent) return TPFTimedEvent.class;
		if (object instanceof TPFMessageEvent) return TPFMessageEvent.class;
		if (object instanceof TPFTypedEvent) return TPFTypedEvent.class;
		if (object instanceof TPFVerdictEvent) return TPFVerdictEvent.class;
		if (object instanceof TPFExecutionEvent) return TPFExecutionEvent.class;
		if (object instanceof TPFExecutionResult) return TPFExecutionResult.class;
		// A null key means the element gets no details page.
		return null;
	}

	public IDetailsPage getPage(Object key) {
		// A String key is an event type returned by the first branch of getPageKey. Its page is
		// created by the extensions manager, not by this class.
		if (key instanceof String) {
			Object part = ExecutionHistoryExtensionsManager.getInstance().createEventDetails((String)key);
			// A contributed part of the expected class is attached to this form page before it is
			// returned. Any other object is dropped, and a plain page with the common event fields
			// is used instead.
			if (part instanceof ExecutionEventDetailsPart) {
				((ExecutionEventDetailsPart)part).setFormPage(page);
				return (ExecutionEventDetailsPart)part;
			}
			return new ExecutionEventDetailsPart(page) { };
		}
		if (key == TPFInvocationEvent.class) return new InvocationEventDetailsPart(page);
		if (key == TPFLoopEvent.class) return new LoopEventDetailsPart(page);
		if (key == TPFTimedEvent.class) return new TimedEventDetailsPart(page);
		if (key == TPFMessageEvent.class) return new MessageEventDetailsPart(page);
		if (key == TPFTypedEvent.class) return new TypedEventDetailsPart(page);
		if (key == TPFVerdictEvent.class) return new VerdictEventDetailsPart(page);
		// A plain event, with no specific interface and no contributed details, gets only the
		// common event fields.
		if (key == TPFExecutionEvent.class) return new ExecutionEventDetailsPart(page) { };
		if (key == TPFExecutionResult.class) return new ExecutionResultDetailsPart(page);
		// Keys not produced by getPageKey get no page.
		return null;
	}
}
