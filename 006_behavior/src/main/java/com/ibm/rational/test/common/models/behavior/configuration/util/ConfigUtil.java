package com.ibm.rational.test.common.models.behavior.configuration.util;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementContainer;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;

/**
 * The connection configurations of a test, kept in its test support: one per distinct set of
 * settings (host, port, SSL, proxy, authentication), each with the connections made with it.
 */
public class ConfigUtil {

	/**
	 * @return the configuration of the test that has the same settings as the one given; when there
	 *         is none, the one given, added to the test's configurations if add is true
	 */
	public static ConfigConnection matchConfig(CBTestSupport support, ConfigConnection config, boolean add) {
		CBElementContainer configs = configurations(support);
		for (CBActionElement e : configs.getElements()) {
			if (e != config && e instanceof ConfigConnection && sameSettings((ConfigConnection) e, config))
				return (ConfigConnection) e;
		}
		if (add && !configs.getElements().contains(config))
			configs.getElements().add(config);
		return config;
	}

	/** @return a name for a new connection of the test, unlike the names of its connections */
	public static String getConnID(CBTestSupport support) {
		Set<String> names = new HashSet<String>();
		for (CBActionElement e : configurations(support).getElements()) {
			if (e instanceof ConfigConnection)
				for (ConnectionRecord r : ((ConfigConnection) e).getConnections())
					names.add(r.getName());
		}
		int n = names.size() + 1;
		while (names.contains("conn_" + n)) //$NON-NLS-1$
			n++;
		return "conn_" + n; //$NON-NLS-1$
	}

	private static CBElementContainer configurations(CBTestSupport support) {
		if (support.getConfigConnections() == null)
			support.setConfigConnections(BehaviorFactory.eINSTANCE.createCBElementContainer());
		return support.getConfigConnections();
	}

	/** The settings: host, port and the contents of the SSL, proxy and authentication settings. */
	private static boolean sameSettings(ConfigConnection a, ConfigConnection b) {
		ConfigurationPackage p = ConfigurationPackage.eINSTANCE;
		if (!equal(a.getHost(), b.getHost()) || a.getPort() != b.getPort())
			return false;
		for (EStructuralFeature f : new EStructuralFeature[] { p.getConfigConnection_Ssl(), p.getConfigConnection_Proxy(),
				p.getConfigConnection_Authentication() }) {
			EObject x = (EObject) a.eGet(f), y = (EObject) b.eGet(f);
			if (x == null ? y != null : !new EcoreUtil.EqualityHelper().equals(x, y))
				return false;
		}
		return true;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
