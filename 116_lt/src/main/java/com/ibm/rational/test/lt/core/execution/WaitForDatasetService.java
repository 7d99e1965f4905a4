package com.ibm.rational.test.lt.core.execution;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Waits for the dataset service: it is ready once the dataset proxy of the workbench's server
 * (NextgenLiaison's dataset proxy configuration, /dsproxy/) answers.
 */
public class WaitForDatasetService implements IRunnableWithProgress {

	private final Duration timeout;
	private final Duration interval;
	private final Duration requestTimeout;
	private final boolean cancelable;
	private volatile boolean ready;

	/**
	 * @param timeout how long run waits at most
	 * @param interval the time between two checks
	 * @param requestTimeout how long one check waits for the answer
	 * @param cancelable whether run stops when its monitor is cancelled
	 */
	public WaitForDatasetService(Duration timeout, Duration interval, Duration requestTimeout, boolean cancelable) {
		this.timeout = timeout;
		this.interval = interval;
		this.requestTimeout = requestTimeout;
		this.cancelable = cancelable;
	}

	/** Asks the dataset proxy once whether the service answers. */
	public void checkNow() {
		DatasetProxyConfig config = NextgenLiaison.INSTANCE.getDatasetProxyConfig();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(config.getProxyProtocol(), config.getCsvHostname(),
					config.getProxyPort(), "/dsproxy/").openConnection(); //$NON-NLS-1$
			connection.setConnectTimeout((int) requestTimeout.toMillis());
			connection.setReadTimeout((int) requestTimeout.toMillis());
			try {
				ready = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			ready = false;
		}
	}

	public boolean isReady() {
		return ready;
	}

	/** Checks every interval until the service is ready, the time is out or the monitor is cancelled. */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		long end = System.currentTimeMillis() + timeout.toMillis();
		monitor.beginTask("", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		try {
			for (checkNow(); !ready && System.currentTimeMillis() < end && !(cancelable && monitor.isCanceled()); checkNow()) {
				Thread.sleep(interval.toMillis());
			}
		} finally {
			monitor.done();
		}
	}
}
