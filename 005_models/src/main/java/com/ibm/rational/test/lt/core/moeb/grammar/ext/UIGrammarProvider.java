/*
 * Answers every question from one configuration element of the uiGrammar extension point, reading
 * its attributes afresh on each call. The grammar file and the element hierarchy provider are the
 * only things built once and kept; both are guarded by the instance lock. Editor configurations
 * are rebuilt from the element's children on each call. The property information, type hierarchy
 * and label providers each wrap a new GrammarElementInformation that asks getUIGrammar for the
 * grammar only when it needs it.
 */
package com.ibm.rational.test.lt.core.moeb.grammar.ext;

import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.GrammarElementInformation;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IElementHierarchyProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IMoebElementLabelProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IPropertyInformationProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ITypeHierarchySolver;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The provider of a grammar declared at the uiGrammar extension point: its grammar file (in the
 * declaring plug-in), its element hierarchy provider, location operators and sync policies.
 */
class UIGrammarProvider implements IUIGrammarProvider {

	private final IConfigurationElement element;
	/**
	 * Filled on the first successful read and then returned to every caller, whatever locale or
	 * grammar info they pass.
	 */
	private UIGrammar grammar;
	/**
	 * Stays null when the element names no elementHierarchyProvider, so each later call checks the
	 * attribute again.
	 */
	private IElementHierarchyProvider elementProvider;

	UIGrammarProvider(IConfigurationElement element) {
		this.element = element;
	}

	public String getGrammarName() {
		return element.getAttribute("name"); //$NON-NLS-1$
	}

	public synchronized UIGrammar getUIGrammar(String locale, UIGrammarInfo grammarInfo) {
		if (grammar == null) {
			// The file attribute is a path inside the bundle of the plug-in that declared the
			// grammar element.
			URL url = Platform.getBundle(element.getContributor().getName()).getEntry(element.getAttribute("file")); //$NON-NLS-1$
			// Any failure to open or parse the file is rethrown as IllegalStateException with the
			// grammar id. The grammar field stays null, so the next call tries to read the file
			// again.
			try (InputStream in = url.openStream()) {
				grammar = UIGrammar.read(in);
			} catch (Exception e) {
				throw new IllegalStateException("grammar " + element.getAttribute("id") + " can't be read", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return grammar;
	}

	public synchronized IElementHierarchyProvider getElementHierarchyProvider(UIGrammarInfo grammarInfo) {
		// The extension object is created only once; if creation fails, the field stays null and
		// the error is rethrown unchecked.
		if (elementProvider == null && element.getAttribute("elementHierarchyProvider") != null) { //$NON-NLS-1$
			try {
				elementProvider = (IElementHierarchyProvider) element.createExecutableExtension("elementHierarchyProvider"); //$NON-NLS-1$
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}
		return elementProvider;
	}

	public List<String> getPreferredLocationOperators() {
		String operators = element.getAttribute("preferredLocationOperators"); //$NON-NLS-1$
		// Items are not trimmed: "a, b" gives "a" and " b". The list is fixed-size because it is
		// backed by the split array.
		return operators == null ? Collections.<String> emptyList() : Arrays.asList(operators.split(",")); //$NON-NLS-1$
	}

	public boolean useReachablePreferrablyToVisible() {
		// Gives false when the attribute is absent or holds any text other than "true" (in any
		// case).
		return Boolean.parseBoolean(element.getAttribute("useReachable")); //$NON-NLS-1$
	}

	public String[] getSyncPolicies() {
		String policies = element.getAttribute("syncPolicies"); //$NON-NLS-1$
		return policies == null ? null : policies.split(","); //$NON-NLS-1$
	}

	public String getDefaultSyncPolicy() {
		return element.getAttribute("defaultSyncPolicy"); //$NON-NLS-1$
	}

	/** The name of the grammar element's syncPolicy child of that id, else the id. */
	public String getSyncPolicyDisplayName(String policy) {
		for (IConfigurationElement e : element.getChildren("syncPolicy")) { //$NON-NLS-1$
			// A null policy throws here. A matching child without a name gives null, not the id.
			if (policy.equals(e.getAttribute("id"))) //$NON-NLS-1$
				return e.getAttribute("name"); //$NON-NLS-1$
		}
		return policy;
	}

	public boolean requiresTimeoutFieldInStartAppLayout() {
		return Boolean.parseBoolean(element.getAttribute("timeoutInStartApp")); //$NON-NLS-1$
	}

	/** The grammar element's editorConfiguration child of that id. */
	public UIEditorConfiguration getEditorConfiguration(String id) {
		// Each lookup rebuilds the whole array and returns the first configuration with that id.
		for (UIEditorConfiguration c : getEditorConfigurations()) {
			if (c.getId().equals(id))
				return c;
		}
		return null;
	}

	/**
	 * The grammar element's editorConfiguration children: their icon in the declaring plug-in, their
	 * editor, the class of their steps (testModelClass), requireInitialization and their add children.
	 */
	public UIEditorConfiguration[] getEditorConfigurations() {
		List<UIEditorConfiguration> configurations = new ArrayList<UIEditorConfiguration>();
		for (IConfigurationElement e : element.getChildren("editorConfiguration")) { //$NON-NLS-1$
			List<UIEditorConfiguration.Add> adds = new ArrayList<UIEditorConfiguration.Add>();
			for (IConfigurationElement a : e.getChildren("add")) //$NON-NLS-1$
				adds.add(new UIEditorConfiguration.Add(a.getAttribute("id"), a.getAttribute("label"), icon(a))); //$NON-NLS-1$ //$NON-NLS-2$
			Class<?> testModelClass = null;
			try {
				// If any configuration names a class that can't be loaded, the whole call fails,
				// not just that configuration.
				if (e.getAttribute("testModelClass") != null) //$NON-NLS-1$
					testModelClass = Class.forName(e.getAttribute("testModelClass")); //$NON-NLS-1$
			} catch (ClassNotFoundException ex) {
				throw new IllegalStateException(ex);
			}
			configurations.add(new UIEditorConfiguration(e.getAttribute("id"), icon(e), e.getAttribute("editor"), testModelClass, //$NON-NLS-1$ //$NON-NLS-2$
					Boolean.parseBoolean(e.getAttribute("requireInitialization")), adds.toArray(new UIEditorConfiguration.Add[adds.size()]))); //$NON-NLS-1$
		}
		return configurations.toArray(new UIEditorConfiguration[configurations.size()]);
	}

	private ImageDescriptor icon(IConfigurationElement e) {
		String icon = e.getAttribute("icon"); //$NON-NLS-1$
		// The icon is looked up in the plug-in that declared the grammar element, even for child
		// elements.
		return icon == null ? null : AbstractUIPlugin.imageDescriptorFromPlugin(element.getContributor().getName(), icon);
	}

	public String getUIGrammarId() {
		return element.getAttribute("id"); //$NON-NLS-1$
	}

	public String getDefaultActionId() {
		return element.getAttribute("defaultActionId"); //$NON-NLS-1$
	}

	private GrammarElementInformation information() {
		// Passing null for locale and info is harmless, because the kept grammar ignores both.
		// Building the wrapper does not read the grammar; the first call to the supplier does.
		return new GrammarElementInformation(() -> getUIGrammar(null, null));
	}

	public IPropertyInformationProvider getPropertyInformationProvider() {
		return information();
	}

	public ITypeHierarchySolver getTypeHierarchySolver() {
		return information();
	}

	public IMoebElementLabelProvider getElementLabelProvdider() {
		return information();
	}

	/** The captured hierarchies of the grammars declared here hold all their properties: none is derived. */
	public void synthesizeProperties(IMoebContainer container, UIGrammar grammar) {
	}
}
