package com.ibm.rational.test.lt.datacorrelation.rules.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A rules file: the inputs that the user gives when the rules are applied, and the rules. A rule
 * makes a reference of the first match of its reference pattern (group 1) in the given attribute of
 * each element that holds data sources (resp_content of a response, say), and substitutes the
 * value of the latest reference where its substitution pattern matches that value in the given
 * attribute of a later element (req_uri of a request, say). ${input} in a pattern stands for the
 * value of the input.
 */
public class RuleSet {

	public static class Input {
		public final String name;
		public final String label;

		public Input(String name, String label) {
			this.name = name;
			this.label = label;
		}
	}

	public static class Rule {
		public final String name;
		public final String referenceAttribute;
		public final String referenceRegex;
		public final String substitutionAttribute;
		public final String substitutionRegex;

		public Rule(String name, String referenceAttribute, String referenceRegex, String substitutionAttribute, String substitutionRegex) {
			this.name = name;
			this.referenceAttribute = referenceAttribute;
			this.referenceRegex = referenceRegex;
			this.substitutionAttribute = substitutionAttribute;
			this.substitutionRegex = substitutionRegex;
		}
	}

	private final String location;
	private final List<Input> inputs = new ArrayList<Input>();
	private final List<Rule> rules = new ArrayList<Rule>();

	public RuleSet(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public List<Input> getInputs() {
		return inputs;
	}

	public List<Rule> getRules() {
		return rules;
	}
}
