/*
 * Holds a message together with its operation and sequence diagram, and at construction looks up
 * the classifier behind the message's target role, keeping its name in clsName.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPClassifierRole;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;

/**
 * 
 *
 * OO datatype to hold a Message, and the
 * Operation/Method/Sequence Diagram the Message is in.
 * 
 * 
 *
 **/
public class Message {

	public IRPMessage msg;
	public IRPOperation op;
	public IRPSequenceDiagram sd;
	public IRPClassifier cls;
	/**
	 * Stays "NONE" when the target role has no formal classifier.
	 */
	public String clsName = "NONE";
	
	//Constructor
	public Message(IRPMessage msg, IRPOperation op, IRPSequenceDiagram sd) {
		this.msg = msg;
		this.op = op;
		this.sd = sd;
		setOwnerDetails();
	}

	/**
	 * Requires a non-null message; it follows the message to its target role and then to that
	 * role's formal classifier.
	 */
	private void setOwnerDetails() {
		IRPClassifierRole cr = this.msg.getTarget();
		this.cls = cr.getFormalClassifier();
		if (cls != null) {
			clsName = cls.getName();
		}
	}

	/**
	 * Returns the message itself, which the list panel highlights on selection.
	 */
	public IRPModelElement getProblemElement() {
		return msg;
	}
	
	
}// end of class
