package com.ibm.rational.test.lt.execution.stats.core.internal.extensibility;

import com.ibm.rational.test.lt.execution.stats.core.extensibility.IWebApplicationPackage;
import com.ibm.rational.test.lt.execution.stats.core.internal.util.BundleTranslatedResource;
import com.ibm.rational.test.lt.execution.stats.core.util.ITranslatedResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The extensions of the statistics core: classes named in META-INF/analytics.extensions files of
 * the class path (a property a kind of extension), and the web application's translated resources
 * (bundles under com/ibm/rational/test/lt/execution/stats/core/web/nls).
 */
public final class StatsCoreExtensions {
	public static final String EXTENSIONS_FILE = "META-INF/analytics.extensions"; //$NON-NLS-1$
	private static final String NLS = "com.ibm.rational.test.lt.execution.stats.core.web.nls."; //$NON-NLS-1$

	private StatsCoreExtensions() {
	}

	/** A new instance of the class that the first extensions file naming that kind gives. */
	public static Object findInstance(ClassLoader loader, String kind) throws ReflectiveOperationException, IOException {
		Enumeration<URL> files = loader.getResources(EXTENSIONS_FILE);
		while (files.hasMoreElements()) {
			Properties p = new Properties();
			try (InputStream in = files.nextElement().openStream()) {
				p.load(in);
			}
			String name = p.getProperty(kind);
			if (name != null)
				return Class.forName(name.trim(), true, loader).getDeclaredConstructor().newInstance();
		}
		throw new ClassNotFoundException("No " + kind + " extension in " + EXTENSIONS_FILE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static IWebApplicationPackage getWebApplicationPackage() {
		final ClassLoader loader = StatsCoreExtensions.class.getClassLoader();
		return new IWebApplicationPackage() {
			private ITranslatedResource find(String name) {
				if (!name.matches("[A-Za-z0-9_]+")) //$NON-NLS-1$
					return null;
				BundleTranslatedResource r = new BundleTranslatedResource(NLS + name, loader);
				return r.exists() ? r : null;
			}

			public ITranslatedResource findResource(String name) {
				return find(name);
			}

			public ITranslatedResource findDefinitionsResource(String name) {
				return find("definitions_" + name); //$NON-NLS-1$
			}
		};
	}
}
