package com.ibm.rational.test.lt.execution.citrix.core;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The Citrix side of a virtual user: the pool that hosts its client, and its current session.
 */
public class CXVirtualUserEnvironment {

	private static final Map<VirtualUser, CXVirtualUserEnvironment> ENVIRONMENTS = new HashMap<VirtualUser, CXVirtualUserEnvironment>();

	private final VirtualUser virtualUser;
	private final ICXPool pool;
	private CXExecutionSession currentSession;

	private CXVirtualUserEnvironment(VirtualUser virtualUser) {
		this.virtualUser = virtualUser;
		this.pool = CXVirtualMachineEnvironment.getInstance().assignPool(this);
	}

	/** @return the environment of the virtual user, or null when it has none */
	public static CXVirtualUserEnvironment getVirtualUserEnvironment(VirtualUser vu) {
		synchronized (ENVIRONMENTS) {
			return ENVIRONMENTS.get(vu);
		}
	}

	/** The environment of the virtual user, made at its first use in a pool of the VM's strategy. */
	public static CXVirtualUserEnvironment create(VirtualUser vu) {
		synchronized (ENVIRONMENTS) {
			CXVirtualUserEnvironment env = ENVIRONMENTS.get(vu);
			if (env == null) {
				env = new CXVirtualUserEnvironment(vu);
				ENVIRONMENTS.put(vu, env);
			}
			return env;
		}
	}

	public CXExecutionSession getCurrentSession() {
		return currentSession;
	}

	/**
	 * Opens a new session of the user: its client, made by the host that the pool gives it.
	 * @throws IllegalStateException when no pool hosts the user
	 */
	public CXExecutionSession openSession(final String name) {
		if (pool == null) {
			throw new IllegalStateException("No Citrix client host for the virtual user"); //$NON-NLS-1$
		}
		final CXClientHost host = pool.getClientHost(this);
		final ICitrixClient[] client = new ICitrixClient[1];
		host.run(new Runnable() {
			public void run() {
				client[0] = host.createClient(name);
			}
		});
		currentSession = new CXExecutionSession(host, client[0]);
		return currentSession;
	}

	/** The user is done: its pool lets it go. */
	public void dispose() {
		synchronized (ENVIRONMENTS) {
			ENVIRONMENTS.remove(virtualUser);
		}
		if (pool != null) {
			pool.unregisterVirtualUser(this);
		}
	}
}
