/*
 * Decides whether the split-test action applies to a selection, and collects extra enablers
 * registered for a test's features. The default check needs the first selected element to sit
 * directly under the test, not to be test support, and to be part of a contiguous selection. A
 * static map from feature ID to enabler instances is built lazily on the first getEnablersForTest
 * call and then reused.
 */
package com.ibm.rational.test.lt.testeditor.extensions;

import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Class that represents a module to enable/disable the split test function
 * for the LoadTestEditor.  Client can provide an extension by implementing the
 * ISplitTestActionEnabler and register it using the following extension point:
 * - com.ibm.rational.test.lt.testeditor.splitTestActionEnabler
 *
 */
public class DefaultSplitTestActionEnabler implements ISplitTestActionEnabler {

	/**
	 * Maps a feature ID to the enablers registered for it; stays null until getEnablersForTest
	 * triggers loadExtensions.
	 */
	private static HashMap<String, ArrayList<ISplitTestActionEnabler>> ms_featuresAndHandlers = null;
	/**
	 * @see com.ibm.rational.test.lt.testeditor.extensions.ISplitTestActionEnabler#isActionEnabled(com.ibm.rational.test.lt.testeditor.main.LoadTestEditor, com.ibm.rational.test.lt.models.behavior.lttest.LTTest, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public boolean isActionEnabled(LoadTestEditor editor, LTTest test, IStructuredSelection ssel) {
		// Only the first selected element is checked for its parent and type, and the cast assumes
		// it is a CBActionElement.
		boolean isEnabled = ((CBActionElement)ssel.getFirstElement()).getParent() instanceof LTTest && 
								!((CBActionElement)ssel.getFirstElement()instanceof CBTestSupport);
	    // make sure the action elements are contiguous.
		if (isEnabled)
			isEnabled = ActionHandlerUtil.isContiniousSelection(editor, (StructuredSelection)ssel);
		return isEnabled;
	}
	
	/** 
	 * check that the selection does not start at the first child of the parent,
	 * skipping a leading var container
	 */
	protected boolean checkForFirstElement(LoadTestEditor editor, CBActionElement parent, IStructuredSelection ssel) {
	    List children = editor.getProviders(parent).getContentProvider().
	                          getChildrenAsList(parent);
	    int count = 0;
	    // A leading var container is not counted as the first child. For children [vars, A, B],
	    // index 1 (A) is compared, so a selection starting at A returns false and one starting at
	    // B returns true.
	    if (children.get(0) instanceof CBVarContainer)
	        count = 1;
	    return !(children.get(count).equals(ssel.getFirstElement()));
	}
		

	private static void loadExtensions() {
		ms_featuresAndHandlers = new HashMap<String, ArrayList<ISplitTestActionEnabler>>();
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] cElements;
		cElements = reg.getConfigurationElementsFor("com.ibm.rational.test.lt.testeditor.splitTestActionEnabler");//$NON-NLS-1$
		for(int i=0; i<cElements.length; i++) {
			IConfigurationElement e = cElements[i];
			String text = e.getAttribute("class");//$NON-NLS-1$
			if (text != null) {
				// Entries need both a class and a feature attribute; several entries with the same
				// feature add to one shared list.
				text = e.getAttribute("feature");//$NON-NLS-1$
				if (text != null) {
					ArrayList<ISplitTestActionEnabler> list = ms_featuresAndHandlers.get(text);
					if (list == null) {
						list = new ArrayList<ISplitTestActionEnabler>();
						ms_featuresAndHandlers.put(text, list);
					}
					// A class that fails to instantiate is printed and skipped, and the rest still
					// load; its feature may keep an empty list.
					try {
						list.add((ISplitTestActionEnabler)e.createExecutableExtension("class"));//$NON-NLS-1$
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	public static List<ISplitTestActionEnabler> getEnablersForTest(LTTest test){
		// Extensions are read only on the first call; later calls use the cached map.
		if (ms_featuresAndHandlers == null)
			loadExtensions();
		ArrayList<ISplitTestActionEnabler> handlers = new ArrayList<ISplitTestActionEnabler>();
		List features = test.getResources().getFeatures();
		Iterator iterator = features.iterator();
		while(iterator.hasNext()) {
			LTFeature f = (LTFeature)iterator.next();
			// Enablers are added in the order of the test's features; features with no
			// registrations add nothing, so the result may be empty.
			ArrayList<ISplitTestActionEnabler> list = ms_featuresAndHandlers.get(f.getValue());
			if (list != null)
				handlers.addAll(list);
		}
		return handlers;
	}
}
