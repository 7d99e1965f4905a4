/*
 * Turns data-correlation rule logging callbacks into messages on a test generator log. Each
 * callback fills a message template through NLS.bind and forwards the result as an
 * information-level message tagged with the same data-correlation rule component id. Element
 * arguments pass through toDescr, which replaces any failure in toString with a fixed placeholder.
 * No state is kept beyond the wrapped log, so the callbacks can come in any order.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.RulesMessages;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;

import org.eclipse.osgi.util.NLS;

public class DetailedRuleDataCorrelationLog implements IRuleDataCorrelatorLog
{
	/**
	 * Receives every formatted message; set by the constructor.
	 */
	ITestGeneratorLog log;
	
	public DetailedRuleDataCorrelationLog(ITestGeneratorLog log)
	{
		this.log = log;
	}
	
	public void actionPerformed(Object element, String message, String rule)
	{
		// Array order fixes the placeholders: the rule is {0}, the message {1} and the element
		// description {2}.
		log.logMessage(LogMessageSeverity.INFORMATION, NLS.bind(RulesMessages.ACTION_PERFORMED, new Object[] {
						rule,message,toDescr(element)}),
						Messages.TG_COORD_DCRULE_COMPONENT);
	}

	public void complete()
	{
		// Nothing to do here
	}

	public void logConditionDetail(Object element, String message, String condition)
	{
		log.logMessage(LogMessageSeverity.INFORMATION, NLS.bind(RulesMessages.CONDITION_DETAIL, new Object[] {
				condition,message,toDescr(element)}),
				Messages.TG_COORD_DCRULE_COMPONENT);
		
	}

	public void logConditionEvaluation(Object element, boolean evaluation, String condition)
	{
		// The boolean is autoboxed and rendered as true or false in the condition evaluation text.
		log.logMessage(LogMessageSeverity.INFORMATION, NLS.bind(RulesMessages.CONDITION_EVALUATION, new Object[] {
				condition,evaluation,toDescr(element)}),
				Messages.TG_COORD_DCRULE_COMPONENT);
	}

	public void logConditionSummary(String message, String condition)
	{
		log.logMessage(LogMessageSeverity.INFORMATION, NLS.bind(RulesMessages.CONDITION_SUMMARY, new Object[] {
				condition,message}),
				Messages.TG_COORD_DCRULE_COMPONENT);
	}

	public void logRuleDetail(Object element, String message, String rule)
	{
		log.logMessage(LogMessageSeverity.INFORMATION, NLS.bind(RulesMessages.RULE_DETAIL, new Object[] {
				rule,message,toDescr(element)}),
				Messages.TG_COORD_DCRULE_COMPONENT);
		
	}

	public void logRuleSummary(String message, String rule)
	{
		log.logMessage(LogMessageSeverity.INFORMATION, NLS.bind(RulesMessages.RULE_SUMMARY, new Object[] {
				rule,message}),
				Messages.TG_COORD_DCRULE_COMPONENT);
		
	}

	private String toDescr(Object element)
	{
		String elementDescr;
		try
		{
			// A null element also lands in the catch, because calling toString on null throws
			// NullPointerException.
			elementDescr = element.toString();
		}
		catch (Throwable t)
		{ 
			elementDescr = "<Unevaluable element>"; //$NON-NLS-1$
		}
		return elementDescr;
	}

}
