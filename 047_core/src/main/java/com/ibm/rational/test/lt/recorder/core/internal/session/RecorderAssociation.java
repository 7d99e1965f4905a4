/*
 * Ties one Recorder to one Client through a binding configuration, and serves as the context for
 * an optional client decorator. setClient must be called before init, decorate, undecorate or the
 * forwarding getters, because they all use the client. init walks up the client type hierarchy to
 * find a type that has a binding with the recorder's type, then asks the extension registry for a
 * decorator for that pair. decorate and undecorate always end with a completion call to the
 * client, either from a new thread carrying the decorator's status or directly with an OK status
 * when there is no decorator.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Represents and administrates the association between a recorder and a client.
 */
public class RecorderAssociation
		implements IClientDecoratorContext
{
	private final Recorder recorder;
	private final RecorderClientBindingConfiguration config;
	/**
	 * This is null until setClient is called, and every method that reads the client needs it to
	 * be set.
	 */
	private Client client;
	private IClientDecorator decorator;

	public RecorderAssociation(Recorder recorder, RecorderClientBindingConfiguration config) {
		this.recorder = recorder;
		this.config = config;
	}

	public final Recorder getRecorder() {
		return recorder;
	}

	public final Client getClient() {
		return client;
	}

	/*package*/ void setClient(Client client) {
		this.client = client;
	}

	public RecorderClientBindingConfiguration getConfiguration() {
		return config;
	}

	/**
	 * Starts from the client's own type and moves to parent types until the registry has a binding
	 * with the recorder's type. For example, a type with no binding whose parent has one resolves
	 * to the parent; reaching the top of the chain throws a CoreException naming both original
	 * types.
	 */
	private String findClientType() throws CoreException {
		IRecorderExtensionRegistry er = RecorderPlugin.getInstance().getExtensionRegistry();
		String clientType = client.getType();
		while (clientType != null) {
			if (er.hasClientRecorderBinding(clientType, recorder.getType())) {
				return clientType;
			}
			clientType = er.getParentClient(clientType);
		}

		IStatus status = new Status(
				IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core",
				NLS.bind("No extension defined for association between recorder {0} and client {1}",
					new String[] { recorder.getType(), client.getType() }
				));
		throw new CoreException(status);
	}

	public void init() throws CoreException {
		// The registry may return no decorator; then init is skipped and decorate and undecorate
		// report OK.
		this.decorator = RecorderPlugin.getInstance().getExtensionRegistry().createClientDecorator(findClientType(), recorder.getType());
		if (this.decorator!=null) {
			decorator.init(this);
		}
	}

	public void decorate() {
		if (this.decorator!=null) {
			// The decorator runs on a new thread, so decorate returns at once and its result
			// reaches the client only through decorationComplete.
			new Thread() {
				@Override public void run() {
					IStatus status;
					try {
						status = decorator.decorate();
					}
					catch (Throwable t) {
						status = new Status(
								IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core",
								"An error occurred in client decorator "+decorator.getClass().getName()+" in decoration phase",
								t);
					}
					client.decorationComplete(RecorderAssociation.this, status);
				}
			}.start();
		}
		else {
			// With no decorator, the completion call runs on the caller's thread before decorate
			// returns.
			client.decorationComplete(this,okStatus());
		}
	}

	public void undecorate() {
		if (this.decorator!=null) {
			new Thread() {
				@Override public void run() {
					IStatus status;
					try {
						status = decorator.undecorate();
					}
					catch (Throwable t) {
						status = new Status(
								IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core",
								"An error occurred in client decorator "+decorator.getClass().getName()+" in undecoration phase",
								t);
					}
					client.undecorationComplete(RecorderAssociation.this, status);
				}
			}.start();
		}
		else {
			client.undecorationComplete(this,okStatus());
		}
	}

	public ClientConfiguration getClientConfiguration() {
		return client.getClientConfiguration();
	}

	public RecorderConfiguration getRecorderConfiguration() {
		return recorder.getRecorderConfiguration();
	}

	public Object getClientProperty(String name) throws UnsupportedPropertyException {
		return client.getProperty(name);
	}

	public Object getRecorderProperty(String name) throws UnsupportedPropertyException {
		return recorder.getProperty(name);
	}

	public void setClientProperty(String name, Object value) throws UnsupportedPropertyException {
		client.setProperty(name,value);
	}

	/**
	 * Builds an OK status with no message and no exception, used when there is no decorator.
	 */
	private static Status okStatus() {
		return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.core", null, null);
	}

	public IRecorderLog getLog() {
		return recorder.getLog();
	}

}
