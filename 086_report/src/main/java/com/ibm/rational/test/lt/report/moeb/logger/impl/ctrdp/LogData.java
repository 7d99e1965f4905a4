/*
 * Holds one event waiting in CtrdpLogger's queue, with its optional image stream and its iteration
 * id. The id is fixed at construction and is the key the flush loop matches on; the event and the
 * stream can be replaced.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.ctrdp;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;

import java.io.InputStream;

public class LogData {
	private SimpleEvent event;
	/**
	 * May be null for an event without an image. A non-null stream is closed by CtrdpLogger when
	 * the entry is flushed or discarded.
	 */
	private InputStream inputStream;
	private final String iterationId;

	public LogData(SimpleEvent event, InputStream inputStream, String iterationId) {
		super();
		this.event = event;
		this.inputStream = inputStream;
		this.iterationId = iterationId;
	}

	public String getIterationId() {
		return iterationId;
	}

	public SimpleEvent getEvent() {
		return event;
	}

	public void setEvent(SimpleEvent event) {
		this.event = event;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
