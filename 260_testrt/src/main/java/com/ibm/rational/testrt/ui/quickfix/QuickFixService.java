/*
 * Collects quick fixes for a marker from a static, process-wide list of providers, which is filled
 * lazily from the extension registry on the first query. Providers can also be added or removed
 * directly. Both lookup and the availability check load extensions first, then ask each provider
 * in registration order. It also finds the key stroke bound to the quick-fix action: it activates
 * two contexts only if they are not already active, reads the binding, and then deactivates just
 * the ones it activated.
 */
package com.ibm.rational.testrt.ui.quickfix;

import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.bindings.Trigger;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.keys.IBindingService;

public
class QuickFixService
{
	/**
	 * Null whenever no provider is registered. Add and remove both keep that rule, so every reader
	 * checks for null.
	 */
	private static ArrayList<IQuickFixProvider> providers;
	/**
	 * Adding a provider that is already present removes it and appends it again, so it moves to
	 * the end instead of being listed twice.
	 */
	public static void addProvider(IQuickFixProvider provider) {
		if (providers == null) providers = new ArrayList<IQuickFixProvider>();
		else providers.remove(provider);
		providers.add(provider);
	}
	public static void removeProvider(IQuickFixProvider provider) {
		if (providers != null) {
			providers.remove(provider);
			// Dropping the list when it becomes empty returns to the null state that the lookups
			// test.
			if (providers.size() == 0) providers = null;
		}
	}

	/**
	 * Returns null, not an empty list, when no provider returns a list. A provider that returns
	 * null adds nothing. A provider that returns an empty list makes the result non-null but
	 * empty.
	 */
	public static List<IQuickFix> getQuickFixForMarker(IMarker marker, IEditorBlock context) {
		List<IQuickFix> all = null;
		loadExtensions();
		if (providers != null) {
			for (IQuickFixProvider p : providers) {
				List<IQuickFix> qfs = p.getQuickFixesForMarker(marker,context);
				if (qfs != null) {
					if (all == null) all = new ArrayList<IQuickFix>();
					all.addAll(qfs);
				}
			}
		}
		return all;
	}
	/**
	 * True as soon as one provider reports a fix; the providers after it are not asked.
	 */
	public static boolean isQuickFixAvailable (IMarker marker, IEditorBlock context) 
	{
		loadExtensions();
		
		if (providers != null) {
			for(IQuickFixProvider p : providers) {
				if(p.isQuickFixAvailable(marker, context)) return true;
			}
		}
		return false;
	}


	/**
	 * Set only after the whole registry scan finishes, so an early return or an outer exception
	 * leaves later calls to retry.
	 */
	private static boolean extensions_loaded = false;
	/**
	 * Loads only once. A missing plugin or an exception outside the per-contribution loading leaves
	 * the flag false, so the next call retries. A contribution that fails to instantiate is logged
	 * and skipped.
	 */
	private static void loadExtensions() 
	{
		if (extensions_loaded)  return ;
		TestRTUiPlugin plugin = TestRTUiPlugin.getDefault();
		if (plugin == null) return ;

		try {
			IExtensionRegistry reg = Platform.getExtensionRegistry();
			IConfigurationElement config[] =
				reg.getConfigurationElementsFor("com.ibm.rational.testrt.test.ui.quickFixProvider");
			for (IConfigurationElement e : config) {
				Object obj;
				try {
					// Each contribution's class attribute is instantiated. An object that does not
					// implement the provider interface is logged and ignored.
					obj = e.createExecutableExtension("class");
				} catch (Exception ex) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, ex);
					continue;
				}
				if (obj instanceof IQuickFixProvider) {
					IQuickFixProvider provider = (IQuickFixProvider)obj;
					addProvider(provider);
				} else {
					Log.log(Log.TSUI0030E_CLASS_DOES_NOT_IMPLEMENTS_IQUICKFIXPROVIDER, e.getAttribute("class"));
				}
			}
		
			extensions_loaded = true;
		} catch (Exception x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,x);
		}
	}

	/**
	 * Returns the first trigger of the best active binding for the quick-fix action if it is a key
	 * stroke, otherwise null.
	 */
	public static KeyStroke getQuickFixActionKeyStroke(IEditorBlock eblock) 
	{
		IContextService cs  = PlatformUI.getWorkbench().getService(IContextService.class); 

		String ID = "com.ibm.rational.testrt.ui.editorContext";
		String ID2 = "org.eclipse.ui.contexts.dialogAndWindow";
		boolean activated_testrt_ui_editorContext = false;
		boolean activated_dialogAndWindow = false;
		// Records which of the two contexts are already active, so that only the contexts
		// activated below are deactivated afterwards.
		for (Object o : cs.getActiveContextIds()) {
			if (ID.equals(o)) activated_testrt_ui_editorContext = true;
			else if (ID2.equals(o)) activated_dialogAndWindow = true;
		}
		IContextActivation activation_testrt_ui_editorContext = null; // set if activated here
		IContextActivation activation_dialogAndWindow = null; // set if activated here
		if (! activated_testrt_ui_editorContext) {
			activation_testrt_ui_editorContext = cs.activateContext(ID);
		}
		if (! activated_dialogAndWindow) {
			activation_dialogAndWindow = cs.activateContext(ID2);
		}

		String defid = AbstractQuickFixAction.ID;
		IBindingService bs = (IBindingService)eblock.getAdapter(IBindingService.class);
		// The editor block must adapt to a binding service; if it does not, an Error is thrown.
		if (bs == null) throw new Error("IBindingService must not be null, please fix editor");
		TriggerSequence ts = bs.getBestActiveBindingFor(defid);
		// The contexts are deactivated before the result is inspected, which restores the active
		// set the caller had.
		if (activation_testrt_ui_editorContext != null) cs.deactivateContext(activation_testrt_ui_editorContext);
		if (activation_dialogAndWindow != null) cs.deactivateContext(activation_dialogAndWindow);

		if (ts != null) {
			Trigger tr = ts.getTriggers()[0];
			if (tr instanceof KeyStroke) {
				KeyStroke ks = (KeyStroke)tr;
				return ks;
			}
		}
		return null;
	}

}
