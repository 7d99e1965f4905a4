/*
 * Builds a tree of ModelChange nodes for a test, proposing for each String parameter the
 * localization keys whose text equals its value. create walks the model twice with
 * MoebTestLookupUtils: the first pass counts steps to size the progress monitor, the second adds
 * nodes for contexts having localizations, for steps outside the web grammar and for String
 * parameters. Context and step nodes left without children are pruned. The root is then validated
 * so statuses and check states roll up. updateOnLocaleChanged recomputes keys for one context
 * after its device locale changes.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringMap;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterEnum;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterWidgetId;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

public class ChangeEngine {
	
	protected CBNamedElement model;
	/**
	 * Both fields are overwritten by each create call.
	 */
	protected ModelChange root;
	
	public ModelChange create(LTTest _model, final IProgressMonitor pm) {
		model = _model;
		root = new ModelChange(model);
		
		// One-element arrays let the anonymous tester write the count.
		final int[] step_count = new int[1];
		MoebTestLookupUtils.lookup(model, new MoebTestLookupUtils.ILookupTester() {
			public boolean test(EObject element) {
				// true is returned only on cancellation; create checks pm again after the walk and
				// returns null.
				if (pm.isCanceled())
					return true;
				
				if (element instanceof ApplicationContext)
					step_count[0] += ((ApplicationContext) element).getSteps().size();
				return false;
			}
			public boolean isOfInterest(EObject element) {
				return element instanceof ApplicationContext;
			}
		}, null);
		
		if (pm.isCanceled())
			return null;
		
		final ModelChange curr_ac[] = new ModelChange[1];
		final LocalizedStringMap[] curr_map = new LocalizedStringMap[1];
		final ModelChange[] curr_st = new ModelChange[1];
		
		// One unit per step plus one for the final validation; steps whose context has no
		// localizations return before pm.worked, so their units are never reported.
		pm.beginTask(MSG.CE_create_taskName, step_count[0] + 1);
		MoebTestLookupUtils.lookup(model, new MoebTestLookupUtils.ILookupTester() {
			public boolean test(EObject element) {
				if (pm.isCanceled())
					return true;
				
				if (element instanceof ApplicationContext) {
					// A new context ends the previous one: its last step node, then the context
					// node itself, are dropped if they collected nothing.
					if (curr_st[0] != null)
						if (!curr_st[0].hasChildren())
							curr_ac[0].remove(curr_st[0]);
					curr_st[0] = null;
					
					if (curr_ac[0] != null)
						if (!curr_ac[0].hasChildren())
							root.remove(curr_ac[0]);
					curr_ac[0] = null;
					
					ApplicationContext ac = (ApplicationContext) element;
					// A null map leaves curr_ac null, so this context's steps and parameters are
					// all skipped.
					curr_map[0] = ApplicationManager.getApplicationLocalizations(ac.getAppUID(), ac.getDeviceLocale());
					
					// add parent application context
					if (curr_map[0] != null) {
						curr_ac[0] = new ApplicationContextModelChange(ac);
						root.add(curr_ac[0]);
					}
				}
				else if (element instanceof TestStep) {
					if (curr_ac[0] == null)
						return false;
					
					if (curr_st[0] != null)
						if (!curr_st[0].hasChildren())
							curr_ac[0].remove(curr_st[0]);
					curr_st[0] = null;
					
					TestStep step = (TestStep) element;
					// Web grammar steps get no node but still count toward progress.
					if (!GrammarWebConstants.ID.equals(step.getGrammarID())) {
						if (curr_map[0] != null) {
							curr_st[0] = new ModelChange((TestStep) element);
							curr_ac[0].add(curr_st[0]);
						}
					}
					pm.worked(1);
				}
				else if (element instanceof TestParameter) {
					if (curr_st[0] == null)
						return false;
					
					TestParameter param = (TestParameter) element;
					// Only String parameters with a non-null value get a node; others fall through
					// to return false.
					if ("String".equals(param.getParamType()) && curr_map[0] != null) { //$NON-NLS-1$
						String str = (String) param.getVal();
						if (str != null) {
							ArrayList<String> keys = new ArrayList<String>();
							// Reverse lookup over every entry, collecting all keys whose localized
							// text equals the value.
							for (Map.Entry<String, String> e : curr_map[0].entrySet()) {
								if (str.equals(e.getValue()))
									keys.add(e.getKey());
							}
							// key is set only on a unique match and keys only with two or more: 0
							// matches give null and null, 1 gives the key and null, 3 give null
							// and a list of 3; the node is added even with no match.
							String key = keys.size() == 1 ? keys.get(0) : null;
							if (keys.size() < 2)
								keys = null;
							
							curr_st[0].add(new TestParameterModelChange(param, key, keys));
							return false;
						}
					}
					
					// else ignore non String parameters
				}
				
				return false;
			}
	
			public boolean isOfInterest(EObject element) {
				// WidgetId and Enum parameters are excluded although they are TestParameters.
				if ( element instanceof ApplicationContext
						|| element instanceof TestStep
						|| (element instanceof TestParameter
								&& !(element instanceof TestParameterWidgetId // skip derived WidgetId
										|| element instanceof TestParameterEnum) // skip enum
								)
					) {
					return true;
				}
				else
					return false;
			}
		}, null);
		
		if (pm.isCanceled())
			return null;
		
		// clean up the last visited nodes
		if (curr_st[0] != null)
			if (!curr_st[0].hasChildren())
				curr_ac[0].remove(curr_st[0]);
		// No later context triggers pruning for the last visited step and context, so the same
		// pruning runs here; an empty root becomes null.
		if (curr_ac[0] != null)
			if (!curr_ac[0].hasChildren())
				root.remove(curr_ac[0]);
		if (!root.hasChildren())
			root = null;
		
		// if the model is an ApplicationContext, skip it and keep only its child
		if (root != null && model instanceof ApplicationContext) {
			root = root.getChildren().get(0);
		}
		
		// second pass: validation
		pm.setTaskName(MSG.CE_validate_taskName);
		// validate recomputes check states and statuses bottom-up; the following pm.worked(1) is
		// the extra unit reserved in beginTask.
		if (root != null)
			root.validate();
		pm.worked(1);
		pm.done();

		if (pm.isCanceled())
			return null;

		return root;
	}
	
	public void updateOnLocaleChanged(ApplicationContextModelChange mc) {
		ApplicationContext ac = mc.getModel();
		// Loaded for the locale held by mc, which can differ from the model's own locale.
		LocalizedStringMap map = ApplicationManager.getApplicationLocalizations(ac.getAppUID(), mc.getDeviceLocale());
		for(ModelChange c : mc.getChildren()) {
			for (ModelChange cc : c.getChildren()) {
				// create only adds TestParameterModelChange nodes under step nodes, so the cast
				// holds for trees it built.
				TestParameterModelChange pmc = (TestParameterModelChange) cc;
				TestParameter pm = pmc.getModel();
				String str = (String) pm.getVal();
				if (str != null) {
					ArrayList<String> keys = new ArrayList<String>();
					for (Map.Entry<String, String> e : map.entrySet()) {
						if (str.equals(e.getValue()))
							keys.add(e.getKey());
					}
					String key = keys.size() == 1 ? keys.get(0) : null;
					if (keys.size() < 2)
						keys = null;
					pmc.setKey(key);
					pmc.setKeySet(keys);
					// Only a unique match is checked; missing or ambiguous keys are left
					// unchecked.
					pmc.setCheckState(key != null ?
										ModelChange.CheckState.Checked :
										ModelChange.CheckState.Unchecked);
				}
			}
		}
		
		// Revalidates so the context's status and check state reflect the new keys.
		mc.validate();
	}
}
