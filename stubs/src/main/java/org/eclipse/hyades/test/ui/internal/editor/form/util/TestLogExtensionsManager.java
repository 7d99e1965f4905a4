// Stand-in for the Hyades test log viewer's extensions: the defect repository providers contributed
// to the point org.eclipse.hyades.test.ui.testLogDefectProvider (element provider: type, class), and
// those that a test type turns off (element disabledProviders: testType, types separated by commas).
package org.eclipse.hyades.test.ui.internal.editor.form.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.hyades.test.ui.forms.extensions.provisional.IRecordRepositoryProvider;

public class TestLogExtensionsManager {
	private static final String POINT = UiPlugin.PLUGIN_ID + ".testLogDefectProvider"; //$NON-NLS-1$

	private static final TestLogExtensionsManager INSTANCE = new TestLogExtensionsManager();

	public static TestLogExtensionsManager getInstance() {
		return INSTANCE;
	}

	public static class DefectProviderExtension {
		private final IConfigurationElement element;

		private IRecordRepositoryProvider provider;

		DefectProviderExtension(IConfigurationElement element) {
			this.element = element;
		}

		public String getType() {
			return element.getAttribute("type"); //$NON-NLS-1$
		}

		/** @return the provider, a new one when asked, else the one made before */
		public IRecordRepositoryProvider getProvider(boolean create) {
			if (provider == null || create) {
				try {
					provider = (IRecordRepositoryProvider) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					UiPlugin.logError(e);
				}
			}
			return provider;
		}
	}

	public DefectProviderExtension[] getDefectProviderExtensions() {
		List<DefectProviderExtension> list = new ArrayList<DefectProviderExtension>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(POINT))
			if ("provider".equals(e.getName())) //$NON-NLS-1$
				list.add(new DefectProviderExtension(e));
		return list.toArray(new DefectProviderExtension[list.size()]);
	}

	public String[] getDisabledProviders(String testType) {
		List<String> types = new ArrayList<String>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(POINT))
			if ("disabledProviders".equals(e.getName()) && testType.equals(e.getAttribute("testType")) && e.getAttribute("types") != null) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (String t : e.getAttribute("types").split(",")) //$NON-NLS-1$ //$NON-NLS-2$
					types.add(t.trim());
		return types.toArray(new String[types.size()]);
	}
}
