package com.ibm.rational.test.lt.datacorrelation.rules.ui.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSetFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.IManualDataCorrelationAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateSubstituterAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveReferenceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveSubstituterAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRenameReferenceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualSetDataSourceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualSubstituteActionTransaction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ResetDataCorrelationAction;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.SaveAsDialog;

/**
 * Accumulates, as the user correlates data by hand in the test editor, the rules (rules file
 * format, see RuleSet) that repeat the correlations: each substituter fed by a reference (a
 * correlation harvester) gives a rule of the reference's attribute and regular expression and of
 * the substituter's attribute and the expression that finds its value. The generation counts the
 * changes; a transaction (one command) counts once.
 */
public class RuleSetGenerationUIHelper {

	/** The accumulated rules at one time (getState, setState). */
	public static class State {
		private final Map<Substituter, CorrelationHarvester> sources;
		private final int generation;

		State(Map<Substituter, CorrelationHarvester> sources, int generation) {
			this.sources = new LinkedHashMap<Substituter, CorrelationHarvester>(sources);
			this.generation = generation;
		}
	}

	private final LTTest test;
	private boolean accumulationAllowed = true;
	/** The substituters that give a rule, with their reference as it was when the rule was accumulated. */
	private Map<Substituter, CorrelationHarvester> sources = new LinkedHashMap<Substituter, CorrelationHarvester>();
	private int generation;
	private int transactions;
	private boolean changedInTransaction;

	public RuleSetGenerationUIHelper(LTTest test) {
		this.test = test;
	}

	public boolean isAccumulationAllowed() {
		return accumulationAllowed;
	}

	public void setAccumulationAllowed(boolean allowed) {
		accumulationAllowed = allowed;
	}

	/**
	 * Takes a correlation made by hand into the rules (when accumulation is allowed; a reset
	 * always drops them).
	 */
	public void manualDataCorrelation(IManualDataCorrelationAction action) {
		if (action instanceof ResetDataCorrelationAction) {
			sources.clear();
			changed();
			return;
		}
		if (!accumulationAllowed) {
			return;
		}
		if (action instanceof ManualCreateSubstituterAction) {
			add(((ManualCreateSubstituterAction) action).getSubstituter());
		} else if (action instanceof ManualSetDataSourceAction) {
			Substituter sub = ((ManualSetDataSourceAction) action).getSubstituter();
			sources.remove(sub);
			add(sub);
			changed();
		} else if (action instanceof ManualRemoveSubstituterAction) {
			if (sources.remove(((ManualRemoveSubstituterAction) action).getSubstituter()) != null) {
				changed();
			}
		} else if (action instanceof ManualRemoveReferenceAction) {
			if (sources.values().removeIf(h -> h == ((ManualRemoveReferenceAction) action).getHarvester())) {
				changed();
			}
		} else if (action instanceof ManualRenameReferenceAction) {
			if (sources.containsValue(((ManualRenameReferenceAction) action).getHarvester())) {
				changed();
			}
		}
	}

	private void add(Substituter sub) {
		if (sub.getDataSource() instanceof CorrelationHarvester) {
			sources.put(sub, (CorrelationHarvester) sub.getDataSource());
			changed();
		}
	}

	private void changed() {
		if (transactions > 0) {
			changedInTransaction = true;
		} else {
			generation++;
		}
	}

	public void openTransaction(ManualSubstituteActionTransaction transaction) {
		transactions++;
	}

	public void closeTransaction() {
		if (transactions > 0 && --transactions == 0 && changedInTransaction) {
			changedInTransaction = false;
			generation++;
		}
	}

	public boolean hasRulesToGenerate() {
		return !getRuleSet(null).getRules().isEmpty();
	}

	public int getGeneration() {
		return generation;
	}

	public State getState() {
		return new State(sources, generation);
	}

	public void setState(State state) {
		sources = new LinkedHashMap<Substituter, CorrelationHarvester>(state.sources);
		generation = state.generation;
	}

	/**
	 * Adds the rules of substituters of the test (those fed by references).
	 * @param references take the substituters fed by references (the only ones that a rule repeats)
	 * @param datapools take those fed by datapools (a rules file holds no datapool rule: none is added)
	 * @param others take those fed by other data sources (none is added either)
	 */
	public void addRulesFromExistingSubstituters(List<Substituter> subs, boolean references, boolean datapools, boolean others) {
		if (!references) {
			return;
		}
		for (Substituter sub : subs) {
			add(sub);
		}
	}

	/**
	 * Adds the rules of all the substituters of the test that references feed.
	 * @param corePrimary take the test's own substituters (those of its elements)
	 */
	public void addRulesFromExistingDC(boolean corePrimary) {
		if (!corePrimary) {
			return;
		}
		List<Substituter> subs = new ArrayList<Substituter>();
		for (TreeIterator<EObject> it = test.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof Substituter) {
				subs.add((Substituter) o);
			}
		}
		addRulesFromExistingSubstituters(subs, true, false, false);
	}

	/**
	 * @return the accumulated rules (one per reference and substituted attribute), of the
	 * substituters still in the test and still fed by their reference.
	 */
	public RuleSet getRuleSet(String location) {
		RuleSet ruleSet = new RuleSet(location);
		List<String> keys = new ArrayList<String>();
		for (Iterator<Map.Entry<Substituter, CorrelationHarvester>> it = sources.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Substituter, CorrelationHarvester> e = it.next();
			Substituter sub = e.getKey();
			CorrelationHarvester ref = e.getValue();
			if (sub.getParent() == null || sub.getDataSource() != ref || ref.getParent() == null || ref.getRegEx() == null) {
				continue;
			}
			String regex = getSubstitutionRegex(sub);
			String key = ref.getHarvestedAttribute() + '\n' + ref.getRegEx() + '\n' + sub.getSubstitutedAttribute() + '\n' + regex;
			if (regex == null || keys.contains(key)) {
				continue;
			}
			keys.add(key);
			String name = ref.getName() != null && ref.getName().length() > 0 ? ref.getName() : sub.getName();
			ruleSet.getRules().add(new RuleSet.Rule(name, ref.getHarvestedAttribute(), ref.getRegEx(), sub.getSubstitutedAttribute(), regex));
		}
		return ruleSet;
	}

	/** @return the substituter's regular expression, else one that finds its value in its text */
	private static String getSubstitutionRegex(Substituter sub) {
		if (sub.getRegEx() != null && sub.getRegEx().length() > 0) {
			return sub.getRegEx();
		}
		final String text = ((SubstituterHost) sub.getParent()).getAttributeValue(sub.getSubstitutedAttribute());
		DCStringLocator loc = new DCStringLocator() {
			@Override
			public String getPropString() {
				return text;
			}
		};
		loc.setBeginOffset(sub.getOffset());
		loc.setLength(sub.getLength());
		loc.findRegex();
		return loc.getRegex();
	}

	public boolean displayAccumulatedRules(IWorkbenchWindow window, boolean allowSkip) {
		return displayAccumulatedRules(window, allowSkip, new boolean[0]);
	}

	/**
	 * Shows the accumulated rules and offers to save them in a rules file of the workspace.
	 * @param allowSkip offer to go on without saving
	 * @param dontPromptAgain when it has one element, a "don't ask again" choice is offered and
	 * its answer stored there
	 * @return false when the user cancelled (or the rules could not be saved)
	 */
	public boolean displayAccumulatedRules(IWorkbenchWindow window, boolean allowSkip, boolean[] dontPromptAgain) {
		RuleSet ruleSet = getRuleSet(null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			RuleSetFactory.INSTANCE.save(ruleSet, out);
		} catch (IOException e) {
			return false;
		}
		String message = ruleSet.getRules().isEmpty() ? Messages.NO_RULES : NLS.bind(Messages.RULES, out.toString());
		String[] buttons = allowSkip ? new String[] {Messages.SAVE, Messages.SKIP, IDialogConstants.CANCEL_LABEL}
				: new String[] {Messages.SAVE, IDialogConstants.CANCEL_LABEL};
		int answer;
		if (dontPromptAgain.length == 1) {
			MessageDialogWithToggle dlg = new MessageDialogWithToggle(window.getShell(), Messages.TITLE, null, message,
					MessageDialog.INFORMATION, buttons, 0, Messages.DONT_PROMPT, false);
			answer = dlg.open();
			dontPromptAgain[0] = dlg.getToggleState();
		} else {
			answer = new MessageDialog(window.getShell(), Messages.TITLE, null, message, MessageDialog.INFORMATION, buttons, 0).open();
		}
		if (answer == buttons.length - 1 || answer == SWT.DEFAULT) {
			return false;
		}
		if (allowSkip && answer == 1 || ruleSet.getRules().isEmpty()) {
			return true;
		}
		SaveAsDialog save = new SaveAsDialog(window.getShell());
		save.setOriginalName(test.getName() + ".dcrules"); //$NON-NLS-1$
		if (save.open() != Window.OK || save.getResult() == null) {
			return false;
		}
		return saveRules(ruleSet, save.getResult(), window);
	}

	private static boolean saveRules(RuleSet ruleSet, IPath path, IWorkbenchWindow window) {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			RuleSetFactory.INSTANCE.save(ruleSet, out);
			ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
			if (file.exists()) {
				file.setContents(in, true, true, null);
			} else {
				file.create(in, true, null);
			}
			return true;
		} catch (IOException | CoreException e) {
			MessageDialog.openError(window.getShell(), Messages.TITLE, e.getLocalizedMessage());
			return false;
		}
	}
}
