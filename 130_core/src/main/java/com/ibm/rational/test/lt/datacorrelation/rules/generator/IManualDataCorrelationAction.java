package com.ibm.rational.test.lt.datacorrelation.rules.generator;

/**
 * A data correlation that the user made or undid by hand in the test editor, handed to the rules
 * generator (RuleSetGenerationUIHelper.manualDataCorrelation), which accumulates the rules that
 * repeat it. toString tells what was done.
 */
public interface IManualDataCorrelationAction {
}
