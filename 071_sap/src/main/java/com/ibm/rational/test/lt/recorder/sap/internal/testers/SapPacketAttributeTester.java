/*
 * Matches recorded SAP packets on a single attribute, using an operator and an expected value.
 * initialize reads the attribute code, the operator name and the value from the tester
 * configuration into fields, so it must run before evaluate. evaluatePacketType admits only the
 * SAP packet type id. evaluate then turns the operator name into an IOperator and passes it to
 * evalAttribute, which picks the getter from the packet's class and the configured attribute. An
 * unknown attribute code falls back to ID, while an unknown operator name only fails when a packet
 * is evaluated.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.testers;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.ISapPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapConnectionPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraversePacket;

import org.eclipse.core.runtime.CoreException;

public class SapPacketAttributeTester extends BasePacketTester {
	
    public static final String ID = "com.ibm.rational.test.lt.recorder.sap.sapPacketAttributeTester";

    /**
     * Operator names that evaluate compares, case-sensitively, against the configured operator
     * string.
     */
    public static final String OP_EQ = "equals";
    public static final String OP_NEQ = "notEquals";
    public static final String OP_CONTAINS = "contains";
    public static final String OP_NOT_CONTAINS = "notContains";
    
    /**
     * Configuration keys read once in initialize.
     */
    public static final String ATTRIBUTE_ID_PROPERTY =          "SapAttributeName";
    public static final String ATTRIBUTE_VALUE_PROPERTY =       "SapAttributeValue";
    public static final String ATTRIBUTE_OPERATOR_PROPERTY =    "SapAttributeOperator";

	/**
	 * Each constant carries the code that getAttributeIdFor matches, case-sensitively, against the
	 * configured attribute name.
	 */
	public static enum Attribute
	{
		ID("id"),
		TYPE("type"),
		TRANSACTION("transaction"),
		PROGRAM("program"),
		NAME("name"),
		COMMAND_NAME("commandName"),
		COMMAND_TYPE("commandType"),
		TITLE("title");
		
		private String code;

		private Attribute(String code)
		{
			this.code = code;
		}
		
		public String getCode()
		{
			return code;
		}
	}
	
	/**
	 * Set by initialize and read on every evaluate; attribute_id is never null after initialize.
	 */
	private Attribute attribute_id;
	private String attribute_operator;
	private String attribute_value;

	public void initialize(IPacketTesterContext context) throws CoreException
	{
		super.initialize(context);
		String id = context.getConfiguration().getString(ATTRIBUTE_ID_PROPERTY);
		// A missing or unknown code yields null, so the test falls back to ID; for example "Title"
		// does not match "title" and is treated as ID.
		this.attribute_id = getAttributeIdFor(id);
		if( attribute_id == null )
			attribute_id = Attribute.ID;
		this.attribute_operator = context.getConfiguration().getString(ATTRIBUTE_OPERATOR_PROPERTY);
		this.attribute_value = context.getConfiguration().getString(ATTRIBUTE_VALUE_PROPERTY);
	}
	
	/**
	 * Linear scan over the constants using exact, case-sensitive equality; a null code matches
	 * nothing and returns null.
	 */
	public static Attribute getAttributeIdFor(String attributeCode)
	{
		for(Attribute a : Attribute.values())
			if( a.code.equals(attributeCode) )
				return a;
		return null;
	}

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType)
	{
		// Only packets of this type id are offered to evaluate, which reads their attribute; all
		// others are rejected up front.
		return "com.ibm.rational.test.lt.runtime.sap.sapPacket".equals(packetType)?
				GenericEvaluationResult.VARY :
				GenericEvaluationResult.ALWAYS_FALSE;
	}
	
	private interface IOperator
	{
		boolean eval(String s);
	}
	
	/**
	 * Both operands null (or the same reference) gives !negate; a null attribute with a non-null
	 * expected value gives false for both equals and notEquals, so a missing attribute never
	 * matches either way.
	 */
	private static class OperatorEquals implements IOperator
	{
		boolean negate;
		String right;
		
		OperatorEquals(boolean neg, String right)
		{
			this.negate = neg;
			this.right = right;
		}
		
		public boolean eval(String left)
		{
			if(left == right)
				return !negate;
			if(left == null)
				return false;
			boolean ret = left.equals(right);
			return negate ? !ret : ret;
		}
	}

	/**
	 * A null attribute yields false whether or not the operator is negated, so notContains does
	 * not match packets lacking the attribute.
	 */
	private static class OperatorContains implements IOperator
	{
		boolean negate;
		String right;
		
		OperatorContains(boolean neg, String right)
		{
			this.negate = neg;
			this.right = right;
		}
		
		public boolean eval(String left)
		{
			if(left == null)
				return false;
			boolean ret = left.contains(right);
			return negate ? !ret : ret;
		}	
	}
	
	/**
	 * Dispatches on the packet's concrete class, then on the attribute; any attribute that the
	 * class does not expose falls through to false. For example, TITLE on a change event or ID on
	 * a screen packet is false.
	 */
	private boolean evalAttribute(ISapPacket packet, IOperator op)
	{
		if( packet instanceof SapChangeEventPacket )
		{
			SapChangeEventPacket changeEvent = (SapChangeEventPacket)packet;
			switch( attribute_id )
			{
				case ID:
					return op.eval(changeEvent.getId());
				case TYPE:
					return op.eval(changeEvent.getType());
				case NAME:
					return op.eval(changeEvent.getName());
				// Matches when any command satisfies the operator, so a negated operator means
				// "some command differs": with commands "a" and "b", notEquals "a" is true because
				// of "b".
				case COMMAND_NAME:
					if( changeEvent.getCommands() != null )
						for( SapCommandNode c : changeEvent.getCommands() )
							if( op.eval(c.getName()) )
								return true;
					break;
				case COMMAND_TYPE:
					if( changeEvent.getCommands() != null )
						for( SapCommandNode c : changeEvent.getCommands() )
							if( op.eval(c.getType()) )
								return true;
					break;
			}
		}
		else if( packet instanceof SapConnectionPacket )
		{
			// Connection packets never match, whatever the attribute.
			return false;
		}
		else if( packet instanceof SapEndRequestPacket )
		{
			SapEndRequestPacket endRequest = (SapEndRequestPacket)packet;
			switch( attribute_id )
			{
				case TRANSACTION:
					return op.eval(endRequest.getTransaction());
				case PROGRAM:
					return op.eval(endRequest.getProgram());
			}
		}
		else if( packet instanceof SapStartRequestPacket )
		{
			SapStartRequestPacket startRequest = (SapStartRequestPacket)packet;
			switch( attribute_id )
			{
				case TRANSACTION:
					return op.eval(startRequest.getTransaction());
				case PROGRAM:
					return op.eval(startRequest.getProgram());
			}
		}
		else if( packet instanceof SapTraversePacket )
		{
			// Traverse packets never match, whatever the attribute.
			return false;
		}
		else if( packet instanceof SapScreenPacket )
		{
			SapScreenPacket screen = (SapScreenPacket)packet;
			switch( attribute_id )
			{
				case TITLE:
					return op.eval(screen.getScreenTitle());
			}
		}
		return false;
	}


	@Override
	public boolean evaluate(IRecorderPacket packet)
	{
		// A new operator object is built on each call from the configured fields; packets that are
		// not SAP packets simply do not match.
		if( packet instanceof ISapPacket )
		{
			IOperator op;
			if( OP_EQ.equals(attribute_operator) )
			{
					op = new OperatorEquals(false, attribute_value);
			}
			else if( OP_NEQ.equals(attribute_operator) )
			{
				op = new OperatorEquals(true, attribute_value);
			}
			else if( OP_CONTAINS.equals(attribute_operator) )
			{
				op = new OperatorContains(false, attribute_value);
			}
			else if( OP_NOT_CONTAINS.equals(attribute_operator) )
			{
				op = new OperatorContains(true, attribute_value);
			}
			else 
			{
				// Raised on the first evaluated SAP packet, not at initialize, when the configured
				// operator is none of the four names.
				throw new Error("unhandled operator: " + attribute_operator);
			}
			
			return evalAttribute((ISapPacket)packet, op);
		}
		return false;
	}
}
