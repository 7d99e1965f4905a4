// Stand-in for the test-management server's adapter library (host code): an adapter that logs in
// to the test-management server and, once started, polls it for the tasks of its script type at
// its polling interval, handing each to its processor (runs and imports) until stopped.
package com.ibm.rqm.adapter.library.data;

import java.util.List;

import org.apache.abdera.model.Element;

public abstract class RQMAdapter {
	private final NewRequester requester;
	private final AdapterInformation adapter;
	private AbstractProcessor processor;
	private volatile boolean running;
	private Thread thread;

	public RQMAdapter(ServerInformation server, AdapterInformation adapter) {
		this.adapter = adapter;
		this.requester = new NewRequester(server, adapter);
	}

	public NewRequester getRequester() {
		return requester;
	}

	public AbstractProcessor getProcessor() {
		return processor;
	}

	protected abstract AbstractProcessor createProcessor(NewRequester requester);

	/** Starts the polling thread and answers it. */
	public synchronized Thread start() {
		processor = createProcessor(requester);
		running = true;
		thread = new Thread(this::poll);
		thread.start();
		return thread;
	}

	public synchronized void stop() {
		running = false;
		if (thread != null)
			thread.interrupt();
	}

	private void poll() {
		while (running) {
			if (!processor.isBusy()) {
				try {
					List<Element> tasks = requester.getTasks();
					for (Element task : tasks) {
						if (!running)
							break;
						String url = requester.getLinkHref("qmtask:updateURL", task); //$NON-NLS-1$
						if ("IMPORT".equals(requester.getValue("qmtask:type", task))) //$NON-NLS-1$ //$NON-NLS-2$
							processor.processImport(url, task);
						else
							processor.processExecution(url, task);
					}
					for (Element instruction : requester.getAdapterInstructions().getElements())
						if (!"CANCEL".equals(instruction.getAttributeValue("type"))) //$NON-NLS-1$ //$NON-NLS-2$
							processor.processInstruction(instruction);
				} catch (AdapterException e) {
					// told to the connection listeners; polled again at the next interval
				}
			}
			try {
				Thread.sleep(Math.max(1, adapter.getPollingInterval()) * 1000L);
			} catch (InterruptedException e) {
				// stopped
			}
		}
	}
}
