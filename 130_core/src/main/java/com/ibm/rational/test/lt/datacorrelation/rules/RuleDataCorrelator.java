/*
 * Applies each rule of a rule set to a test in turn. Each rule's two patterns get their ${input}
 * names replaced by the quoted input values before they are compiled. The test's actions are then
 * walked in order: a reference match in a data source host becomes a harvester, and matching
 * values in later substituter hosts become substituters correlated with the latest harvester.
 */
package com.ibm.rational.test.lt.datacorrelation.rules;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;

/** Applies the rules of a rules file to a test; see {@link RuleSet}. */
public class RuleDataCorrelator {

	/**
	 * Matches an input name in a pattern, as ${user}, with the name (no closing brace) as group 1.
	 */
	private static final Pattern INPUT = Pattern.compile("\\$\\{([^}]*)\\}"); //$NON-NLS-1$

	/**
	 * @param inputs the values of the rule set's inputs, by name
	 * @throws IllegalArgumentException when a pattern names an input that has no value, or isn't a regular expression
	 */
	public static void process(LTTest test, RuleSet ruleSet, Map<String, String> inputs, IRuleDataCorrelatorLog log, IProgressMonitor monitor) {
		// One unit of work per rule; done sits in the finally, so the monitor ends even when a
		// pattern fails to compile.
		monitor.beginTask(ruleSet.getLocation(), ruleSet.getRules().size());
		try {
			for (RuleSet.Rule rule : ruleSet.getRules()) {
				apply(test, rule, compile(rule.referenceRegex, inputs), compile(rule.substitutionRegex, inputs), log);
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
	}

	private static void apply(LTTest test, RuleSet.Rule rule, Pattern reference, Pattern substitution, IRuleDataCorrelatorLog log) {
		// Substitutions need a harvester, so actions before the rule's first reference are only
		// checked as references.
		CorrelationHarvester latest = null;
		int references = 0, substitutions = 0;
		for (CBActionElement action : DataCorrelator.getActions(test)) {
			// The substitution check comes before the reference check, so an action holding both
			// substitutes the value of an earlier reference, not its own.
			if (latest != null && action instanceof SubstituterHost) {
				SubstituterHost host = (SubstituterHost) action;
				String text = host.getAttributeValue(rule.substitutionAttribute);
				// Every match in the text is tried, and a missing attribute reads as empty text.
				for (Matcher m = substitution.matcher(text == null ? "" : text); m.find();) { //$NON-NLS-1$
					if (!m.group(1).equals(latest.getHarvestedString())) {
						log.logRuleDetail(action, "not the value of the reference: " + m.group(1), rule.name); //$NON-NLS-1$
						continue;
					}
					Substituter sub = CbdataFactory.eINSTANCE.createSubstituter();
					sub.setName(rule.name);
					sub.setSubstitutedAttribute(rule.substitutionAttribute);
					// Offset and length locate group 1 within the attribute's value: sid=(\w+) on
					// the text sid=42 gives offset 4 and length 2.
					sub.setOffset(m.start(1));
					sub.setLength(m.group(1).length());
					sub.setSubstitutedString(m.group(1));
					sub.setCreatedBy(CreationType.RULE);
					host.getSubstituters().add(sub);
					DataCorrelator.getInstance().addCorrelation(sub, latest);
					substitutions++;
					log.actionPerformed(action, "substitution of " + m.group(1), rule.name); //$NON-NLS-1$
				}
			}
			if (action instanceof DataSourceHost) {
				DataSourceHost host = (DataSourceHost) action;
				String text = host.getAttributeValue(rule.referenceAttribute);
				Matcher m = reference.matcher(text == null ? "" : text); //$NON-NLS-1$
				if (m.find()) {
					// Only the first match of a data source host is taken (occurrence 1), and its
					// harvester becomes the latest for the actions after it.
					latest = CbdataFactory.eINSTANCE.createCorrelationHarvester();
					latest.setName(rule.name);
					latest.setHarvestedAttribute(rule.referenceAttribute);
					latest.setRegEx(reference.pattern());
					latest.setOccurrence(1);
					latest.setOffset(m.start(1));
					latest.setLength(m.group(1).length());
					latest.setHarvestedString(m.group(1));
					latest.setCreatedBy(CreationType.RULE);
					host.getDataSources().add(latest);
					references++;
					log.actionPerformed(action, "reference of " + m.group(1), rule.name); //$NON-NLS-1$
				}
			}
		}
		log.logRuleSummary(references + " references, " + substitutions + " substitutions", rule.name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Pattern compile(String regex, Map<String, String> inputs) {
		StringBuffer expanded = new StringBuffer();
		Matcher m = INPUT.matcher(regex);
		while (m.find()) {
			String value = inputs.get(m.group(1));
			if (value == null) {
				throw new IllegalArgumentException("No value for the input " + m.group(1)); //$NON-NLS-1$
			}
			// Pattern.quote makes the value match literally, and quoteReplacement keeps
			// appendReplacement from reading its $ and \ as group references; ${user}=(\w+) with
			// user a.b becomes \Qa.b\E=(\w+).
			m.appendReplacement(expanded, Matcher.quoteReplacement(Pattern.quote(value)));
		}
		m.appendTail(expanded);
		Pattern pattern = Pattern.compile(expanded.toString());
		// Both steps of apply read group 1, so a pattern without a capturing group is refused
		// here, before this rule changes the test.
		if (pattern.matcher("").groupCount() < 1) { //$NON-NLS-1$
			throw new IllegalArgumentException("No group in " + regex); //$NON-NLS-1$
		}
		return pattern;
	}
}
