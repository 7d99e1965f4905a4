/*
 * Decides whether a recorded socket packet carries a named attribute whose value passes a
 * configured comparison. initialize must run before evaluate. It reads the attribute name, type
 * and operator from the tester configuration. It reads the expected value as an Integer (default
 * 0) when the type is integer, and as a String otherwise. evaluatePacketType lets only the socket
 * packet type through, and evaluate then compares the packet's attribute map entry with the stored
 * settings.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.testers;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;

/**
 * Test to check if a packet contains an attribute which name, type, operator and value matches
 * specified settings.
 */
public class SocketPacketAttributeTester extends BasePacketTester {

    /**
     * Identifier of this tester type; the selector uses it as the configuration type it builds,
     * and the UI contributor matches configurations against it.
     */
    public static final String ID = "com.ibm.rational.test.lt.recorder.socket.socketPacketAttributeTester"; //$NON-NLS-1$

    /**
     * Type values stored under ATTRIBUTE_TYPE_PROPERTY; they decide whether the expected value is
     * read and compared as a number or as text.
     */
    public static final String T_STRING = "string"; //$NON-NLS-1$
    public static final String T_INTEGER = "integer"; //$NON-NLS-1$

    /**
     * Operator values stored under ATTRIBUTE_OPERATOR_PROPERTY; each pair is a test and its
     * negation.
     */
    public static final String OP_EQ = "equals"; //$NON-NLS-1$
    public static final String OP_NEQ = "notEquals"; //$NON-NLS-1$
    public static final String OP_CONTAINS = "contains"; //$NON-NLS-1$
    public static final String OP_NOT_CONTAINS = "notContains"; //$NON-NLS-1$
    
    /**
     * Configuration keys written by the selector's getConfiguration and read back by initialize,
     * so both sides must use these same names.
     */
    public static final String ATTRIBUTE_NAME_PROPERTY = "SckAttributeName"; //$NON-NLS-1$
    public static final String ATTRIBUTE_TYPE_PROPERTY = "SckAttributeType"; //$NON-NLS-1$
    public static final String ATTRIBUTE_VALUE_PROPERTY = "SckAttributeValue"; //$NON-NLS-1$
    public static final String ATTRIBUTE_OPERATOR_PROPERTY = "SckAttributeOperator"; //$NON-NLS-1$


    /**
     * String attributes get all four operators and integer attributes only the equality pair; any
     * other type, including null, throws an Error instead of returning an empty list.
     */
    public static String[] getOperatorsForType(String type) {
        if(T_STRING.equals(type)) {
            return new String[] { OP_EQ, OP_NEQ, OP_CONTAINS, OP_NOT_CONTAINS };
        } else if(T_INTEGER.equals(type)) {
            return new String[] { OP_EQ, OP_NEQ };
        } else {
            throw new Error("unhandled opeator: " + type); //$NON-NLS-1$
        }
    }

    /**
     * Settings filled by initialize; attribute_value holds an Integer when attribute_type is
     * integer and a String in every other case.
     */
    private String attribute_name;
    private String attribute_type;
    private String attribute_operator;
    private Object attribute_value;

    @Override
    public void initialize(IPacketTesterContext context) throws CoreException {
        super.initialize(context);    
        attribute_name = context.getConfiguration().getString(ATTRIBUTE_NAME_PROPERTY);
        attribute_type = context.getConfiguration().getString(ATTRIBUTE_TYPE_PROPERTY);
        attribute_operator = context.getConfiguration().getString(ATTRIBUTE_OPERATOR_PROPERTY);
        if( T_INTEGER.equals(attribute_type) ) {
            attribute_value = context.getConfiguration().getInteger(ATTRIBUTE_VALUE_PROPERTY, 0);
        } else {
            attribute_value = context.getConfiguration().getString(ATTRIBUTE_VALUE_PROPERTY);
        }
    }
    
    public GenericEvaluationResult evaluatePacketType(String packetType) {
        // Only the socket packet type can ever match, so packets of any other type are rejected
        // before evaluate is called, which reads the attribute.
        return "com.ibm.rational.test.lt.recorder.socket.socketPacket".equals(packetType) //$NON-NLS-1$
                ? GenericEvaluationResult.VARY
                : GenericEvaluationResult.ALWAYS_FALSE;
    }
    
    /**
     * Returns false for packets that are not RecorderFragment, for a missing attribute and for a
     * value of the wrong Java type; an unknown operator throws an Error. Example: attribute pid
     * holds Integer 1234 and the settings are integer, equals, 1234, which gives true; with
     * notEquals the same packet gives false.
     */
    public boolean evaluate(IRecorderPacket packet) {
        if(packet instanceof RecorderFragment) {
            RecorderFragment f = (RecorderFragment)packet;
            Map<String, Object> attr = f.getAttributes();
            // An absent attribute falls through to false, so even notEquals and notContains reject
            // a packet that lacks the attribute.
            if(attr.containsKey(attribute_name)) {
                Object v = attr.get(attribute_name);
                if(OP_EQ.equals(attribute_operator) || OP_NEQ.equals(attribute_operator)) {
                    boolean negate = OP_NEQ.equals(attribute_operator);
                    // Both sides are compared through longValue, so numeric values of different
                    // boxed types still match, e.g. a Long 80 equals a configured Integer 80.
                    if(T_INTEGER.equals(attribute_type)) {
                        if(v instanceof Number && attribute_value instanceof Number) {
                            long lv = ((Number)v).longValue();
                            long av = ((Number)attribute_value).longValue();
                            boolean eq = lv == av;
                            return negate ? ! eq : eq;
                        } else {
                            // A type mismatch yields false whether or not the operator is negated.
                            return false;
                        }
                    } else /* String */ {
                        // Any type other than integer is compared as text with exact,
                        // case-sensitive equals.
                        if(v instanceof String && attribute_value instanceof String) {
                            String sv = (String)v;
                            String av = (String)attribute_value;
                            boolean eq = sv.equals(av);
                            return negate ? ! eq : eq;
                        } else {
                            return false;
                        }
                    }
                } else if(OP_CONTAINS.equals(attribute_operator) || OP_NOT_CONTAINS.equals(attribute_operator)) {
                    boolean negate = OP_NOT_CONTAINS.equals(attribute_operator);
                    if(v instanceof String && attribute_value instanceof String) {
                        String sv = (String)v;
                        String av = (String)attribute_value;
                        boolean contains = sv.contains(av);
                        return negate ? ! contains : contains;
                    } else {
                        return false;
                    }
                } else {
                    // A null or unrecognised operator stops evaluation with an Error instead of
                    // quietly rejecting the packet.
                    throw new Error("unhandled operator: " + attribute_operator); //$NON-NLS-1$
                }
            }
        }
        // Reached for non-fragment packets and for fragments without the configured attribute.
        return false;
    }

}
