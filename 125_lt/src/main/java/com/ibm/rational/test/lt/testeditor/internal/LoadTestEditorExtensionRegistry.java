/*
 * Reads two extension points from the Eclipse extension registry once, in the constructor, and
 * keeps the results for later use. Entries of the new-test wizard contributor point are split into
 * feature IDs to hide and page provider elements; the page providers are turned into wizard pages
 * only when fillExtensionPages is called. Change decorator elements are grouped by their enabling
 * feature, and createDecorators makes fresh decorator instances for one feature on each call.
 * Failures to build a page or decorator are logged and that entry is skipped, so the rest still
 * load.
 */
package com.ibm.rational.test.lt.testeditor.internal;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.extensions.IExtTestEditorChangeDecorator;
import com.ibm.rational.test.lt.testeditor.internal.wizard.NewLoadTestWizard;
import com.ibm.rational.test.lt.testeditor.wizard.WizardPageProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class LoadTestEditorExtensionRegistry {
	
	private static final String EXT_WIZARD_NEW_TEST_CONTRIBUTOR = "com.ibm.rational.test.lt.testeditor.wizardPageContributor"; //$NON-NLS-1$
	private static final String EXT_CHANGE_DECORATOR = "changeDecorator"; //$NON-NLS-1$
	private static final String ELEM_DECORATOR = "decorator"; //$NON-NLS-1$
	private static final String ATTR_ENABLING_FEATURE = "enablingFeature"; //$NON-NLS-1$
	private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
	/**
	 * Feature IDs named by "hideFeature" elements; an element without a featureId attribute adds
	 * whatever getAttribute returns.
	 */
	private final List<String> newTestWizardHiddenFeatures;
	/**
	 * Every contributor element that is not "hideFeature"; each is expected to carry a class
	 * attribute naming a WizardPageProvider.
	 */
	private final List<IConfigurationElement> newTestWizardProviders;
	/**
	 * Decorator elements keyed by their enablingFeature value; each list keeps registry order.
	 */
	private final Map<String, List<IConfigurationElement>> changeDecorators;

	public LoadTestEditorExtensionRegistry() {
		newTestWizardHiddenFeatures = new ArrayList<String>();
		newTestWizardProviders = new ArrayList<IConfigurationElement>();
		changeDecorators = new HashMap<String, List<IConfigurationElement>>();
		
		// Both loads run here, so the lists and map are fully filled before any public method can
		// be called.
		loadNewTestWizardExtensionPages();
		loadChangeDecorators();
	}
	
	private void loadNewTestWizardExtensionPages() {
		IConfigurationElement[] cElements = Platform.getExtensionRegistry().getConfigurationElementsFor(EXT_WIZARD_NEW_TEST_CONTRIBUTOR);
		for (IConfigurationElement element: cElements) {
			if (element.getName().equals("hideFeature")) { //$NON-NLS-1$
				newTestWizardHiddenFeatures.add(element.getAttribute("featureId")); //$NON-NLS-1$
			}
			else {
				newTestWizardProviders.add(element);
			}
		}
	}
	
	/**
	 * Creates a new provider instance per element on every call; each page is linked to the wizard
	 * and its summary page before being added, so pages appear in registry order.
	 */
	public void fillExtensionPages(NewLoadTestWizard wizard){
		for (IConfigurationElement element : newTestWizardProviders) {
			try {
				WizardPageProvider wPage = (WizardPageProvider) element.createExecutableExtension(ATTR_CLASS);
				wPage.setWizard(wizard);
				wPage.setSummaryPage(wizard.getSummaryPage());
				wizard.addPage(wPage);
			} catch (CoreException e) {
				LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", e); //$NON-NLS-1$
			}
		}
	}
    
	/**
	 * Returns the field itself, not a copy.
	 */
	public List<String> getNewTestWizardHiddenFeatures() {
		return newTestWizardHiddenFeatures;
	}

	private void loadChangeDecorators() {

		IExtensionRegistry reg = Platform.getExtensionRegistry();

		IExtensionPoint ep = reg.getExtensionPoint("com.ibm.rational.test.lt.testeditor", EXT_CHANGE_DECORATOR); //$NON-NLS-1$
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				// Only "decorator" elements that have an enablingFeature attribute are kept;
				// others are ignored silently.
				if (ELEM_DECORATOR.equals(elem.getName())) {
					String feature = elem.getAttribute(ATTR_ENABLING_FEATURE);
					if (feature != null) {
						registerDecorator(feature, elem);
					}
				}
			}
		}
	}
	
	private void registerDecorator(String feature, IConfigurationElement elem) {
		List<IConfigurationElement> list = changeDecorators.get(feature);
		if (list == null) {
			list = new ArrayList<IConfigurationElement>();
			changeDecorators.put(feature, list);
		}
		list.add(elem);
	}

	/**
	 * Returns an empty immutable list for a feature with no registered decorators; otherwise one
	 * new instance per element, minus any that failed to instantiate.
	 */
	public List<IExtTestEditorChangeDecorator> createDecorators(String feature) {
		List<IConfigurationElement> elems = changeDecorators.get(feature);
		if (elems == null)
			return Collections.emptyList();
		ArrayList<IExtTestEditorChangeDecorator> ret = new ArrayList<IExtTestEditorChangeDecorator>(
				elems.size());
		for (IConfigurationElement elem : elems) {
			try {
				ret.add((IExtTestEditorChangeDecorator) elem.createExecutableExtension(ATTR_CLASS));
			} catch (CoreException e) {
				LoadTestEditorPlugin.getInstance().logError(e);
			}
		}
		return ret;
	}

}
