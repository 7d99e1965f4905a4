package com.ibm.rational.test.lt.logviewer.forms.base;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFLoopEvent;
import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTimedEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IDetailsPageProvider;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * The details pages of the events tree: one kind of page for each kind of element (an invocation,
 * loop, timed, message or typed event, any other event such as a verdict, and an execution result),
 * made for the events page when first shown.
 */
public class ExecutionEventDetailsProvider implements IDetailsPageProvider {

	private final FormPage page;

	public ExecutionEventDetailsProvider(FormPage page) {
		this.page = page;
	}

	public Object getPageKey(Object object) {
		if (object instanceof TPFInvocationEvent) return TPFInvocationEvent.class;
		if (object instanceof TPFLoopEvent) return TPFLoopEvent.class;
		if (object instanceof TPFTimedEvent) return TPFTimedEvent.class;
		if (object instanceof TPFMessageEvent) return TPFMessageEvent.class;
		if (object instanceof TPFTypedEvent) return TPFTypedEvent.class;
		if (object instanceof TPFExecutionEvent) return TPFExecutionEvent.class;
		if (object instanceof TPFExecutionResult) return TPFExecutionResult.class;
		return null;
	}

	public IDetailsPage getPage(Object key) {
		if (key == TPFInvocationEvent.class) return new InvocationEventDetailsPart(page);
		if (key == TPFLoopEvent.class) return new LoopEventDetailsPart(page);
		if (key == TPFTimedEvent.class) return new TimedEventDetailsPart(page);
		if (key == TPFMessageEvent.class) return new MessageEventDetailsPart(page);
		if (key == TPFTypedEvent.class) return new TypedEventDetailsPart(page);
		if (key == TPFExecutionEvent.class) return new ExecutionEventDetailsPart(page) { };
		if (key == TPFExecutionResult.class) return new ExecutionResultDetailsPart(page);
		return null;
	}
}
