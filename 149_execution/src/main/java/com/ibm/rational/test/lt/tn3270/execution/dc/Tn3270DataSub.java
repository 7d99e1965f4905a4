/*
 * Applies substitution rules to the fields a user action has updated, in the order the rules were
 * added. Each rule that fails is logged and reported to the action as a data correlation event.
 * The same event text also goes to the action's TN3270 activity, and a substitution event is
 * registered on the action when it defines a behavior for one.
 */
package com.ibm.rational.test.lt.tn3270.execution.dc;

import com.ibm.rational.test.lt.datacorrelation.execution.Messages;
import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDCCoreVar;
import com.ibm.rational.test.lt.datacorrelation.execution.util.StringUtils;
import com.ibm.rational.test.lt.execution.socket.action.SckAbstractAction;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionLog;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.services.RPTEvent;
import com.ibm.rational.test.lt.kernel.services.RPTEventStructure;
import com.ibm.rational.test.lt.kernel.services.RPTSubstitutionEvent;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270AbstractUserActionAction;
import com.ibm.rational.test.lt.tn3270.execution.log.Tn3270ExecutionMessages;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270UpdatedField;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.hyades.test.common.event.MessageEvent;

public class Tn3270DataSub {
	
	private List<Tn3270SubRule> rules = new LinkedList<Tn3270SubRule>();

	public void addSubInstruction(String _propertyName,
			IDCCoreVar _var,
			int _address,
			int _length,
			String name) {
		rules.add(new Tn3270SubRule(_propertyName, _var, _address, _length, name));
	}
	
	public void substituteData(TN3270DataStream dataStream, List<TN3270UpdatedField> updatedFields,
			final Tn3270AbstractUserActionAction action) throws IOException {
		for (Tn3270SubRule rule : rules) {
			// A rule fails when its field is not among the updated fields or its variable has no
			// value; the rules after it still run.
			if (!rule.substitute(dataStream, updatedFields)) {
				action.log("RP3D0012E_SUBSTITUTION_FAILED");
				ExecutionLog.log(Tn3270ExecutionMessages.INSTANCE,
						"RP3D0012E_SUBSTITUTION_FAILED");
				IDCCoreVar var = rule.getVar();
				String name = rule.getName();
				// A null name shows as an empty string in the message.
				String displayedName = name == null ? "" : name;
				// Tokens in message order: id and name twice, then the original content. It is
				// null if this rule never matched an updated field, or still holds the content
				// from an earlier match. The last token is "0".
				String[] tokens = new String[] {var.getId(), displayedName, var.getId(), displayedName, rule.getOriginalString(), "0"};
				final MessageEvent dcEvent = 
						StringUtils.createDCEvent(Messages.getString("RPXD0019E_NO_SUB_VALUE_2", tokens));
				action.reportEvent(dcEvent);
				// The same text as the reported event is passed to the TN3270 activity as a
				// substitution failure.
				action.eventTN3270(activity -> activity.substitutionFailure(dcEvent.getText()));
				// register a substitution event on the action when a behavior is defined for it
				RPTEvent behavior = ((KAction)action).findEventBehavior(SckAbstractAction.substitutionEventTypeInstance);
				// With no behavior defined, nothing is registered, but the failure has already
				// been logged and reported.
				if (behavior != null)
					((KAction)action).registerEvent(new RPTEventStructure(new RPTSubstitutionEvent(),behavior,0));
			}
		}
	}
}
