package com.ibm.rational.test.lt.core.moeb.grammar.ext;

import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The grammars declared at the extension point
 * {@code com.ibm.rational.test.lt.models.behavior.moeb.uiGrammar} ("grammar" elements: id, name,
 * file, elementHierarchyProvider, preferredLocationOperators, useReachable, syncPolicies), by id.
 */
public class UIGrammarRegistry {

	private static final String EXTENSION_POINT = "com.ibm.rational.test.lt.models.behavior.moeb.uiGrammar"; //$NON-NLS-1$

	private static Map<String, IUIGrammarProvider> providers;

	private static synchronized Map<String, IUIGrammarProvider> providers() {
		if (providers == null) {
			providers = new LinkedHashMap<String, IUIGrammarProvider>();
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
				if ("grammar".equals(e.getName()) && !providers.containsKey(e.getAttribute("id"))) //$NON-NLS-1$ //$NON-NLS-2$
					providers.put(e.getAttribute("id"), new UIGrammarProvider(e)); //$NON-NLS-1$
			}
		}
		return providers;
	}

	/** The provider of the grammar of that id, or null. */
	public static IUIGrammarProvider getUIGrammarProvider(String grammarId) {
		return grammarId == null ? null : providers().get(grammarId);
	}

	/** The grammar of that id in the workbench's locale, or null when no grammar has that id. */
	public static UIGrammar getUIGrammar(String grammarId, UIGrammarInfo grammarInfo) {
		IUIGrammarProvider provider = getUIGrammarProvider(grammarId);
		return provider == null ? null : provider.getUIGrammar(getLocale(), grammarInfo);
	}

	/** The grammar of that id for the application (at the API levels that it targets). */
	public static UIGrammar getUIGrammar(String grammarId, Application application) {
		return getUIGrammar(grammarId, ApplicationManager.getGrammarInfo(application));
	}

	public static String getLocale() {
		return Locale.getDefault().toString();
	}

	public static String[] getAvailableUIGrammarIds() {
		return providers().keySet().toArray(new String[0]);
	}
}
