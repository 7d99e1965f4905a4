package com.ibm.rational.test.lt.datacorrelation.rules.ui.util;

import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSetFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * The rule sets of a list of rules files of the workspace. A file that is missing or can't be read
 * gives no rule set: the test generation reports it when it applies the rules.
 */
public class FileListRuleSetProvider {

	private final List<RuleSet> ruleSets = new ArrayList<RuleSet>();

	public FileListRuleSetProvider(List<IFile> files) {
		for (IFile file : files) {
			try {
				ruleSets.add(RuleSetFactory.INSTANCE.load(file.getContents(), file.getFullPath().toPortableString()));
			} catch (Exception e) {
				// left out, see above
			}
		}
	}

	/** @return the inputs of the rule sets, one an input name */
	public List<RuleSet.Input> getInputs() {
		Map<String, RuleSet.Input> inputs = new LinkedHashMap<String, RuleSet.Input>();
		for (RuleSet ruleSet : ruleSets) {
			for (RuleSet.Input input : ruleSet.getInputs()) {
				inputs.putIfAbsent(input.name, input);
			}
		}
		return new ArrayList<RuleSet.Input>(inputs.values());
	}
}
