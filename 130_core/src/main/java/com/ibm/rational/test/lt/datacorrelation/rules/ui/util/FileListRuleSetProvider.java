package com.ibm.rational.test.lt.datacorrelation.rules.ui.util;

import com.ibm.rational.test.common.editor.framework.rules.IRuleSetProvider;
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
public class FileListRuleSetProvider implements IRuleSetProvider {

	private final List<IFile> files;
	private final List<RuleSet> ruleSets = new ArrayList<RuleSet>();

	public FileListRuleSetProvider(List<IFile> files) {
		this.files = new ArrayList<IFile>(files);
		for (IFile file : files) {
			RuleSet ruleSet = null;
			try {
				ruleSet = RuleSetFactory.INSTANCE.load(file.getContents(), file.getFullPath().toPortableString());
			} catch (Exception e) {
				// left out, see above
			}
			ruleSets.add(ruleSet);
		}
	}

	public int getRuleSetCount() {
		return files.size();
	}

	public IFile getRuleSetFile(int index) {
		return files.get(index);
	}

	/** @return the rule set of the index-th file, null when it can't be read */
	public RuleSet getRuleSet(int index) {
		return ruleSets.get(index);
	}

	/** @return the inputs of the rule sets, one an input name */
	public List<RuleSet.Input> getInputs() {
		Map<String, RuleSet.Input> inputs = new LinkedHashMap<String, RuleSet.Input>();
		for (RuleSet ruleSet : ruleSets) {
			if (ruleSet == null) {
				continue;
			}
			for (RuleSet.Input input : ruleSet.getInputs()) {
				inputs.putIfAbsent(input.name, input);
			}
		}
		return new ArrayList<RuleSet.Input>(inputs.values());
	}
}
