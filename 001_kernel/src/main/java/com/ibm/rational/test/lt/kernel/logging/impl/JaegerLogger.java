/*
 * Turns a stream of test execution events into OpenTracing spans on a Jaeger tracer. The first
 * event written becomes the root span, made a child of an external trace context from system
 * properties when one is given. Each later event is attached under the open span or cached context
 * found for its parent id, searched in this logger and then up the chain of parent loggers, with
 * the root as the fallback. Start events open spans that stay open until a container-complete
 * event closes their parent, while other events become spans that finish at once and have their
 * contexts cached so children can still attach. close finishes any open spans, and the logger with
 * no parent also closes the tracer.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.util.ContainerCompleteEvent;
import com.ibm.rational.test.lt.kernel.util.EncryptedValueFilter;

import io.jaegertracing.Configuration;
import io.opentracing.Span;
import io.opentracing.SpanContext;
import io.opentracing.Tracer;
import io.opentracing.propagation.Format;
import io.opentracing.propagation.TextMapAdapter;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.InvocationEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.event.TypedEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

public class JaegerLogger {
	/**
	 * The prefix is stripped before extraction, so a property named OPENTRACING_CTX_abc supplies
	 * the context key abc.
	 */
	private static final String OPENTRACING_CTX_PREFIX = "OPENTRACING_CTX_"; //$NON-NLS-1$
	
	private final IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private final ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	private final JaegerLogger parentLogger;
	private final Tracer tracer;
	/**
	 * Open spans keyed by event id; start events add entries, the matching stop event removes
	 * them, and close finishes whatever is left.
	 */
	private final Map<String, Span> spans = Collections.synchronizedMap(new HashMap<>());
	/**
	 * For each parent span, the ids of finished events cached under it, so finishing that parent
	 * can drop their contexts.
	 */
	private final Map<Span, List<String>> parentToCacheIds = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Contexts of events whose spans are already finished, keyed by event id, so later events
	 * naming them as parent still become their children.
	 */
	private final Map<String, SpanContext> eventIdsToSpans = Collections.synchronizedMap(new HashMap<>());
	private EncryptedValueFilter evFilter;
	/**
	 * Set by the first event in a logger without a root, or copied from the parent when a child
	 * logger is built; null until then.
	 */
	private Span root;
	
	private static void defineDefaultJaegerServiceName() {
		// The system property wins, because the environment variable is only the default passed to
		// getProperty.
		String serviceName = System.getProperty("JAEGER_SERVICE_NAME", System.getenv("JAEGER_SERVICE_NAME")); //$NON-NLS-1$ //$NON-NLS-2$
		if (serviceName == null) {
			// Only set a default when no service name was provided
			System.setProperty("JAEGER_SERVICE_NAME", Messages.getString("JaegerLogger")); //$NON-NLS-1$ //$NON-NLS-2$
		}		
	}
	
	private static Configuration createConfiguration() {
		// The other Jaeger settings come from the environment, but the sampler is forced to const
		// with param 1, overriding any sampler settings found there.
		return Configuration.fromEnv().withSampler(
			Configuration.SamplerConfiguration.fromEnv()      
				.withType("const").withParam(1)); //$NON-NLS-1$
	}
	
	private static Tracer.SpanBuilder createRootSpan(Tracer tracer, String name) {
		// Look for trace context in system properties
		Map<String, String> context = new HashMap<>();	
		// Entries whose key or value is not a String are skipped.
		System.getProperties().forEach((key, value) -> {
			if (key instanceof String 
				&& value instanceof String) {
				String k = ((String) key);
				if (k.startsWith(OPENTRACING_CTX_PREFIX)) {
					context.put(k.substring(OPENTRACING_CTX_PREFIX.length()), (String) value);
				}
			}
		});
		
		// Create builder and link to external trace context if present
		Tracer.SpanBuilder builder = tracer.buildSpan(name).ignoreActiveSpan();
		// The builder ignores any active span, so the root never nests under a span active on the
		// calling thread.
		if (!context.isEmpty()) {
			try {
				SpanContext spanContext = tracer.extract(Format.Builtin.TEXT_MAP, new TextMapAdapter(context));
				builder.asChildOf(spanContext);	
			}
			catch (IllegalArgumentException e) {
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXW5500E_INVALID_OPENTRACING_CONTEXT", 49); //$NON-NLS-1$
			}
		}
		return builder;
	}
	
	public JaegerLogger() {
		defineDefaultJaegerServiceName();
		
		this.parentLogger = null;
		Configuration conf = createConfiguration();
		this.tracer = conf.getTracer();
	}
	
	/**
	 * The root is copied once, so if the parent has no root yet, the child's first event creates a
	 * separate root of its own.
	 */
	public JaegerLogger(JaegerLogger parent) {
		this.parentLogger = parent;
		this.tracer = parent.tracer;
		this.root = parent.getRootSpan();
	}
	
	public Span getRootSpan() {
		return this.root;
	}
	
	/* Called by children loggers to check cached spans
	 * */
	private Span getSpan(String id) {
		// An event without a parent id is attached to the root.
		if (id == null)
			return this.root;
		Span ret = spans.get(id);
		if (ret != null)
			return ret;
		// Parent loggers are searched only after this logger's own open spans.
		if (parentLogger != null) {
			ret = parentLogger.getSpan(id);
			if (ret != null)
				return ret;
		}
		return null;
	}
	
	private SpanContext getSpanContext(String id) {
		SpanContext ret = eventIdsToSpans.get(id);
		if (ret != null)
			return ret;
		if (parentLogger != null) {
			ret = parentLogger.getSpanContext(id);
			if (ret != null)
				return ret;
		}
		return null;
	}

	
	/**
	 * Exceptions from tracing are caught and logged here, so a failure never reaches the caller.
	 */
	public void writeEvent(ExecutionEvent e) {
		try {
			if (this.root == null) {
				// The first event becomes the root whatever its kind, and it is registered under
				// its id so later events can name it as parent; it stays open until a stop event
				// or close.
				root = startSpan(e, createRootSpan(tracer, name(e)));
				spans.put(e.getId(), root);
			}
			else {			
				String parentId = e.getParentId();
				Span parent = this.getSpan(parentId);
				if (parent != null)
					writeEvent(e, parent);
				else {
					// An event whose parent is not open here or in any parent logger may name an
					// instant event that has already finished, so the cached contexts are tried
					// before falling back to the root.
					SpanContext parentContext = this.getSpanContext(parentId);
					if (parentContext != null) {
						writeEvent(e, parentContext);
					}
					else {
						writeEvent(e, this.root);
					}
				}
			}
		}
		catch(Throwable t) {
			if (pdLog.wouldLog(subComp, 69)) {
				pdLog.log(subComp, "RPXE5502E_JAEGER_LOG_EXCEPTION", 69, t); //$NON-NLS-1$
			}
		}
	}

	/**
	 * TypedEvent is tested first, so an event that is also one of the other kinds is handled by
	 * its type.
	 */
	private void writeEvent(ExecutionEvent e, Span parent) {
		if (e instanceof TypedEvent)
			writeTypedEvent((TypedEvent) e, parent);
		else if (e instanceof ContainerCompleteEvent)
			writeStop(e, parent);
		else if (e instanceof InvocationEvent)
			writeStart(e, parent);
		else
			writeRegularEvent(e, parent);
	}
	
	/**
	 * A stop event is ignored here because a context-only parent has no open span to finish.
	 */
	private void writeEvent(ExecutionEvent e, SpanContext parent) {
		if (e instanceof TypedEvent)
			writeTypedEvent((TypedEvent) e, parent);
		else if (e instanceof ContainerCompleteEvent) {
			// No open span to finish for a context-only parent
		}
		else if (e instanceof InvocationEvent)
			writeStart(e, parent);
		else
			writeRegularEvent(e, parent);
	}
	
	/**
	 * The event's own name is screened for encrypted text; otherwise a fixed default for its type
	 * is used, then Message or Event. For example, an unnamed event of type
	 * com.ibm.rational.test.lt.delay is named Delay.
	 */
	private String name(ExecutionEvent event) {
		String n = event.getName();
		if (n != null)
			return screenValue(n);
		if (event.getEventType() != null)
			n = getDefaultName(event.getEventType());
		if (n != null)
			return n;
		if (event instanceof MessageEvent)
			return "Message"; //$NON-NLS-1$
		return "Event"; //$NON-NLS-1$
	}
	
	/**
	 * Unlisted types return null, which makes name fall back to Message or Event.
	 */
	private static String getDefaultName(String type) {
		switch (type) {
		case "com.ibm.rational.test.lt.testStart": return "Test"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.userStart": return "User"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.usrGroupStart": return "User Group"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.outStart": return "System Out"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.errStart": return "System Err"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.HTTPPageStart": return "HTTP Page"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.HTTPMultiStart": return "Secondary Request Generation"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.HTTPPageVerdict": return "HTTP Page Verdict"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.HTTPRequest": return "HTTP Request"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.ContentVP": return "Content VP"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.responseCodeVP": return "Response Code VP"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.responseSizeVP": return "Response Size VP"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.responseTitleVP": return "Response Title VP"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.testVerdict": return "Test Verdict"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.scheduleStart": return "Schedule"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.loopIterationStart": return "Loop Iteration"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.ifStart": return "Condition"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.transactionStart": return "Transaction"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.compoundTestStart": return "Compound Test"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.wBlockStart": return "Weighted Block"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.randomSelectorStart": return "Random Selector"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.VariableAssign": return "Variable Assignment"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.VariableInit": return "Variable Initialization"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.VariableSet": return "Test Variables"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.finallyStart": return "Finally"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.delay": return "Delay"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.think": return "Think"; //$NON-NLS-1$ //$NON-NLS-2$
		case "com.ibm.rational.test.lt.CustomCode": return "Custom Code"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}
	
	/**
	 * Hides the parts of the text that are tagged as encrypted.
	 **/
	private String screenValue(String value) {
		// The filter is created on first use and reused for every later value.
		if (evFilter == null) {
			evFilter = new EncryptedValueFilter();
		}
		return evFilter.hideEncryptedValues(value);
	}
	
	private Span startSpan(ExecutionEvent e, Span parent) {
		return startSpan(e, tracer.buildSpan(name(e)).asChildOf(parent));
	}
	
	private Span startSpan(ExecutionEvent e, SpanContext parent) {
		return startSpan(e, tracer.buildSpan(name(e)).asChildOf(parent));
	}
	
	/**
	 * Values longer than 1024 characters are cut to their first 900 characters plus a note giving
	 * the omitted count.
	 */
	private final static int MAX_VALUE_SIZE = 1024;
	private final static int TRUNCATED_VALUE_SIZE = 900;
	
	/**
	 * The text, when non-empty, and each property value are screened and may be truncated; the
	 * type and verdict tags are added as they are.
	 */
	private Span startSpan(ExecutionEvent e, Tracer.SpanBuilder sb) {
		if (e.getEventType() != null)
			sb.withTag("type", e.getEventType()); //$NON-NLS-1$
		if (e.getText() != null && !e.getText().isEmpty())
			setTagIfPossible(sb, "text", screenValue(e.getText())); //$NON-NLS-1$
		if (e instanceof VerdictEvent) {
			String v = translateVerdict((VerdictEvent) e);
			if (v != null)
				sb.withTag("verdict", v); //$NON-NLS-1$
		}
		for (Object o : e.getProperties()) {
			EventProperty p = (EventProperty) o;
			setTagIfPossible(sb, "property." + p.getName(), screenValue(p.getValue())); //$NON-NLS-1$
		}
		
		return sb.start();
	}
	
	private void setTagIfPossible(Tracer.SpanBuilder sb, String name, String value) {
		// A null value counts as length 0 and is passed through to withTag unchanged.
		final int l = (value == null) ? 0 : value.length();
		if (l > MAX_VALUE_SIZE) {
			// For example, a 1500-character value keeps its first 900 characters followed by "
			// [600 characters omitted]"; a value of exactly 1024 is kept whole.
			final String postfix = " [" + (l - TRUNCATED_VALUE_SIZE) + " characters omitted]";  //$NON-NLS-1$//$NON-NLS-2$
			value = (value.substring(0, TRUNCATED_VALUE_SIZE) + postfix);
		}
			
		sb.withTag(name, value);
	}
	
	private static String translateVerdict(VerdictEvent e) {
		// Verdict codes outside 0 to 3 give null, and then no verdict tag is added.
		switch (e.getVerdict()) {
		case 0:
			return "INCONCLUSIVE"; //$NON-NLS-1$
		case 1:
			return "PASS"; //$NON-NLS-1$
		case 2:
			return "FAIL"; //$NON-NLS-1$
		case 3:
			return "ERROR"; //$NON-NLS-1$
		default:
			return null;
		}
	}
	
	/**
	 * The span finishes at once, but its context is cached under the parent so that later events
	 * naming this one as parent can still attach to it.
	 */
	private void writeRegularEvent(ExecutionEvent e, Span parent) {
		Span microspan = startSpan(e, parent);
		cacheSpan(e, microspan.context(), parent);
		microspan.finish();
	}
	
	/**
	 * Nothing is cached, because there is no parent Span to hang the cleanup on; children of this
	 * event fall back to the root.
	 */
	private void writeRegularEvent(ExecutionEvent e, SpanContext parent) {
		Span microspan = startSpan(e, parent);
		microspan.finish();
	}
	
	private void writeTypedEvent(TypedEvent e, Span parent) {		
		// Type 1 and the pseudo-start kinds are recorded as finished spans; any other type opens a
		// span that waits for a stop event.
		if (e.getType() == 1 || isPseudoStart(e))
			writeRegularEvent(e, parent);
		else
			writeStart(e, parent);
	}
	
	private void writeTypedEvent(TypedEvent e, SpanContext parent) {		
		if (e.getType() == 1 || isPseudoStart(e))
			writeRegularEvent(e, parent);
		else
			writeStart(e, parent);
	}
	
	/**
	 * These event types are recorded as finished spans even when they would otherwise open one.
	 */
	private static boolean isPseudoStart(TypedEvent event) {
		String type = event.getEventType();
		if (type == null)
			return false;
		
		switch(type) {
		case "com.ibm.rational.test.lt.VariableInit": //$NON-NLS-1$
		case "com.ibm.rational.test.DatapoolExtract": //$NON-NLS-1$
			return true;
		}
		
		return false;
	}
	
	/**
	 * The span stays open, keyed by the event id, until a stop event names it as parent or close
	 * runs.
	 */
	private void writeStart(ExecutionEvent e, Span parent) {
		Span span = startSpan(e, parent);
		spans.put(e.getId(), span);
	}
	
	private void writeStart(ExecutionEvent e, SpanContext parent) {
		Span span = startSpan(e, parent);
		spans.put(e.getId(), span);
	}	
	
	/**
	 * The stop event's parent is the container being closed: first its cached children are
	 * forgotten, then its span is finished, and then it is removed from this logger's open spans.
	 */
	private void writeStop(ExecutionEvent e, Span parent) {
		uncacheChildrenOf(parent);
		parent.finish();
		spans.remove(e.getParentId());
	}
	
	/**
	 * Every span still open in this logger is finished, including the root when this logger
	 * created it, because the root is stored in spans too.
	 */
	public void close() {
		for (Span span : this.spans.values())
			span.finish();
		// Only the root logger owns the tracer; child loggers share it.
		if (parentLogger == null && tracer instanceof Closeable) {
			try {
				((Closeable) tracer).close();
			}
			catch (IOException t) {
				if (pdLog.wouldLog(subComp, 69)) {
					pdLog.log(subComp, "RPXE5502E_JAEGER_LOG_EXCEPTION", 69, t); //$NON-NLS-1$
				}
			}
		}
	}
	
	private void cacheSpan(ExecutionEvent event, SpanContext span, Span parentSpan) {
		this.eventIdsToSpans.put(event.getId(), span);
		// Each finished child adds its id to the list kept for its parent, and the list is created
		// on first use.
		this.parentToCacheIds.computeIfAbsent(parentSpan, ps -> new ArrayList<>()).add(event.getId());
	}
	
	private void uncacheChildrenOf(Span parentSpan) {
		// Removing the list first means a second stop for the same parent finds nothing to drop.
		List<String> cachedIds = this.parentToCacheIds.remove(parentSpan);
		if (cachedIds != null)
			cachedIds.forEach(this.eventIdsToSpans::remove);
	}
}
