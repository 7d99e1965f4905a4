package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Points the Mac OS X system proxy of each network service at the recorder (with the system's
 * networksetup tool), for HTTP and HTTPS or for SOCKS, and turns it off again later.
 */
public class MacOsXProxifier implements IProxifier {

	private static final String NETWORKSETUP = "networksetup"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.http.common.ui"; //$NON-NLS-1$

	private final Proxy.Type type;
	private final List<String> proxifiedServices = new ArrayList<String>();

	public MacOsXProxifier(Proxy.Type type) {
		this.type = type;
	}

	/** The proxy options of networksetup that this proxifier sets. */
	private String[] options() {
		return type == Proxy.Type.SOCKS ? new String[] { "socksfirewallproxy" } //$NON-NLS-1$
				: new String[] { "webproxy", "securewebproxy" }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public IStatus proxify(int port) {
		try {
			// The first line of the list is a notice; a disabled service starts with '*'.
			List<String> services = run(NETWORKSETUP, "-listallnetworkservices"); //$NON-NLS-1$
			for (String service : services.subList(Math.min(1, services.size()), services.size())) {
				if (service.startsWith("*")) //$NON-NLS-1$
					continue;
				for (String option : options())
					run(NETWORKSETUP, "-set" + option, service, "localhost", Integer.toString(port)); //$NON-NLS-1$ //$NON-NLS-2$
				proxifiedServices.add(service);
			}
			return Status.OK_STATUS;
		} catch (IOException | InterruptedException e) {
			return new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e);
		}
	}

	@Override
	public IStatus unproxify() {
		try {
			for (String service : proxifiedServices)
				for (String option : options())
					run(NETWORKSETUP, "-set" + option + "state", service, "off"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			proxifiedServices.clear();
			return Status.OK_STATUS;
		} catch (IOException | InterruptedException e) {
			return new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e);
		}
	}

	private static List<String> run(String... command) throws IOException, InterruptedException {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		List<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				lines.add(line);
		}
		process.waitFor();
		return lines;
	}
}
