package com.ibm.rational.test.lt.codegen.core;

import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.util.LogUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The code generation core plug-in: its messages, its log, and the extension preferences that the
 * protocol plug-ins register (extension point codegenExtension, elements extensionSet), which say
 * which tests, by their features, each of them generates.
 */
public class CodegenPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.codegen.core"; //$NON-NLS-1$
	public static final String EXTENSION_POINT = "codegenExtension"; //$NON-NLS-1$

	private static CodegenPlugin instance;
	private LogUtil codegenLog;

	public CodegenPlugin() {
		instance = this;
	}

	public static CodegenPlugin getInstance() {
		return instance;
	}

	public static CodegenPlugin getDefault() {
		return instance;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		codegenLog = LogUtil.getLogForComponent(PLUGIN_ID);
	}

	public LogUtil getCodegenLog() {
		if (codegenLog == null)
			codegenLog = LogUtil.getLogForComponent(PLUGIN_ID);
		return codegenLog;
	}

	/** The message of that key from this plug-in's translations, the key when there is none. */
	public String getI18NString(String key) {
		return getCodegenLog().prepareMessage(this, key, 19, null);
	}

	/** The extension sets that the plug-ins register, in registry order. */
	public static IConfigurationElement[] getExtensionSets() {
		List<IConfigurationElement> sets = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, EXTENSION_POINT))
			if ("extensionSet".equals(e.getName())) //$NON-NLS-1$
				sets.add(e);
		return sets.toArray(new IConfigurationElement[sets.size()]);
	}

	/**
	 * The preferences of the first registered extension set that generates a test of these
	 * features, null when none does.
	 */
	public IConfigurationExtensionPreferences getPreferencesFor(List features) throws CoreException {
		for (IConfigurationElement set : getExtensionSets()) {
			if (set.getAttribute("preferences") == null) //$NON-NLS-1$
				continue;
			IConfigurationExtensionPreferences prefs = (IConfigurationExtensionPreferences) set.createExecutableExtension("preferences"); //$NON-NLS-1$
			IConfigurationExtensionPreferences supported = prefs.supportsFeatures(features);
			if (supported != null)
				return supported;
		}
		return null;
	}

	/**
	 * Whether the features, by their ids, are generated together by one registered extension set
	 * that says it generates with others (collaborative="true").
	 */
	public boolean supportCollaborativeCodegen(Collection<String> featureIds) {
		List<LTFeature> features = new ArrayList<LTFeature>();
		for (String id : featureIds) {
			LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
			feature.setValue(id);
			features.add(feature);
		}
		for (IConfigurationElement set : getExtensionSets()) {
			if (!Boolean.parseBoolean(set.getAttribute("collaborative")) || set.getAttribute("preferences") == null) //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			try {
				IConfigurationExtensionPreferences prefs = (IConfigurationExtensionPreferences) set.createExecutableExtension("preferences"); //$NON-NLS-1$
				if (prefs.supportsFeatures(features) != null)
					return true;
			} catch (CoreException e) {
				getLog().log(e.getStatus());
			}
		}
		return false;
	}
}
