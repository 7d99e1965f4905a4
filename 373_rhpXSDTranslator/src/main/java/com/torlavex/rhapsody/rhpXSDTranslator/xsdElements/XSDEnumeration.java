package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPConstraint;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents an enumeration object. It is used to represent both
 * XSD tag (xsd:enumeration) and a Rhapsody enumeration metaclass (IRPConstraint).
 * 
 */
public class XSDEnumeration extends XSDConstraint {
	
	/** Enumeration separator within the Rhapsody constraint */
	protected static char COMMA_SEPARATOR 	= ',';
	/** String representation of the enumration constraint type */
	protected static String ENUM_XSD_TAG_TYPE	= "enumeration";
	/** Equals separator between "value" and the enumeration literals */
	protected static char EQUALS_SEPARATOR = '=';
	/** Regular expression used to extract enumeration literals list from the Rhapsody
	 * enumeration constraint. */
	protected final static String RHP_ENUM_REG_EXP = "([a-zA-Z0-9_]++,)*+[a-zA-Z0-9_]++"; 
	/** String representation of "value" */
	protected static String VALUE 	= "value";
	

	/**
	 * XSDEnumeration constructor. This constructor simply
	 * calls the XSDConstraint constructor with the XML node
	 * entity as a parameter.
	 * @param xsdNode the node entity.
	 * @param theXSDOwner the owner of this XSD entity.
	 */
	public XSDEnumeration(Node xsdNode, XSDBasicElement theXSDOwner) {
		super(xsdNode, theXSDOwner);
	}
	
	/**
	 * XSD enumeration constructor. This constructor simply
	 * calls the XSDConstraint constructor with a
	 * Rhapsody enumeration constraint.
	 * @param rhpConstraint the Rhapsody entity.
	 * @param theXSDOwner the owner of this XSD entity.
	 */
	public XSDEnumeration(IRPConstraint rhpConstraint, XSDBasicElement theXSDOwner) {
		super(rhpConstraint, theXSDOwner);
		xsdTagType = ENUM_XSD_TAG_TYPE;
	}

	/**
	 * Exports XSD enumeration XSD element from Rhapsody.
	 * It creates one xsd:enumeration tag for every literal of the Rhapsody
	 * enumeration constraint and appends it to the owner node. The first
	 * created tag is the returned value of this operation.
	 * @param xsdTypeNode the owner of the entity
	 * @return the Node element that represents the enumeration
	 * 
	 */
	public Node exportFromRhapsody(Node xsdTypeNode) {
		Node enumerationNode = null;
	
		// Make sure the owner parameter is valid
		if (xsdTypeNode == null || ! (xsdTypeNode instanceof Element)) {
			RhapsodyUtils.writeToOutputWindow("Log", "XSD meta-model error: " +
					"XSD owner of enumeration meta model element is null or not a java Element instance." +
					" owner value: " + xsdTypeNode + "\n");
			return enumerationNode;
		}
		
		// A constraint element in enumeration case is also an enumeration element
		// Get the constraint element from Rhapsody
		Element xsdTypeElement = (Element)xsdTypeNode;
		IRPConstraint rhpConst = (IRPConstraint)rhpElement;
		
		// Get the constraint body which represents the enumeration literals
		String rhpConstBody = rhpConst.getBody();
		
		// A body that fails the pattern check yields null, so no tag is appended and null is
		// returned. For the body "value=red,green" two tags are appended in that order, and the
		// tag for "red" is returned.
		String[] enumLiterals =  getEnumLiterals(rhpConstBody);
		if (enumLiterals != null) {
			// For each enum literal create the corresponding XSD enumeration tag
			for (int i = 0; i < enumLiterals.length; i++) {
				String enumLiteral = enumLiterals[i];
				Element enumXSDElement = genXSDElement();
				
				// The first XSD enumeration tag is used as the result of this operation
				if (enumerationNode == null) {
					// Only the first tag is kept as the result. All tags, including that one, are
					// still appended to the owner below.
					enumerationNode = enumXSDElement;
				}
				// Set the value attribute of the enumeration tag according to the literal
				enumXSDElement.setAttribute("value", enumLiteral);
				
				// Append the enumeration node to the owner DOM node
				xsdTypeNode.appendChild(enumXSDElement);
			}
		}
		
		return enumerationNode;
	}
    
	/**
	 * Get all enumeration literals represented as a Rhapsody constraint body.
	 * @param rhpEnumConstBody the enumeration constraint body.
	 * @return a list of enumeration literals.
	 */
	public static String[] getEnumLiterals(String rhpEnumConstBody) {
		String[] result = null;
		// Check that the regular expression pattern of the enumeration body
		// is as expected
		if (!isCorrectRhpConstraintPattern(rhpEnumConstBody)) {
			RhapsodyUtils.writeToOutputWindow("Log", "Rhapsody XSD model error: " +
					"The enumeration constraint body " + rhpEnumConstBody + " is not" +
					" according to the following pattern:" +
					VALUE + EQUALS_SEPARATOR + RHP_ENUM_REG_EXP + "\n");
			return result;
		}
		
		// get the part after =
		String enumLiterals = rhpEnumConstBody.substring((VALUE + EQUALS_SEPARATOR).length());
		
		// The pattern check has already guaranteed the "value=" prefix. For "value=a_1,b2" the
		// remainder is "a_1,b2", and splitting it gives {"a_1", "b2"}. The pattern allows no empty
		// literal, so no empty entry can appear.
		String delimiter = COMMA_SEPARATOR + "";
		// Extract the enumeration literals into the result string array
		result = enumLiterals.split(delimiter);

		return result;
	}
	
	/**
	 * This method get enumeration literals and returns
	 * the corresponding Rhapsody enumeration constraint body
	 * @param enumLiterals a list of enumeration literals
	 * @return the corresponding Rhapsody enumeration constraint body
	 */
	public static String getRhpConstraintBody(List<String> enumLiterals) {
		// This is the inverse of getEnumLiterals: ["a", "b"] gives "value=a,b". An empty list
		// gives just "value=", which getEnumLiterals rejects because the pattern needs at least
		// one literal.
		String rhpConstBody = VALUE + EQUALS_SEPARATOR;
		ListIterator<String> iter = enumLiterals.listIterator();
		while (iter.hasNext()) {
			String literal = iter.next();
			rhpConstBody += literal;
			// The separator goes only between literals, never after the last one, because the
			// pattern does not accept a trailing comma.
			if (iter.hasNext()) {
				rhpConstBody += COMMA_SEPARATOR;
			}
		}
		return rhpConstBody;
	}
	
	/**
	 * Imports an enumeration from the XSD node.
	 * In this case this is required do fill in parts of the pattern of
	 * restriction, which in Rhapsody is represented by a single constraint,
	 * but in XSD few enumerations may constitute a single restriction.
	 * Adds the enumeration literal to the enumeration literals list of the
	 * owner, which is the XSD restriction.
	 * @param rhpOwner the owner of this enumeration, that is, the Rhapsody entity 
	 * that represents the pattern
	 */
	public IRPModelElement importToRhapsody(IRPModelElement rhpOwner) {
		// Get pattern XSD owner
		Object xsdTypeOwner = getOwner();
		if (xsdTypeOwner == null || ! (xsdTypeOwner instanceof XSDRestriction)) {
			RhapsodyUtils.writeToOutputWindow("Log", "XSD meta-model error: " +
					"Meta-model owner of enumeration node " + xsdNode + " is not" +
					" meta-model restriction or null\n");
			return null;
		}
		XSDRestriction xsdRestriction = (XSDRestriction)xsdTypeOwner;
		
		// Get the string representing the enumeration literal
		Node xsdNode = getXsdNode();
		if (xsdNode == null) {
			RhapsodyUtils.writeToOutputWindow("Log", "XSD meta-model error: " +
					"Enumeration meta model element has no attached XSD node\n");
			return null;
		}
		NamedNodeMap attributes = xsdNode.getAttributes();
		if (attributes == null) {
			RhapsodyUtils.writeToOutputWindow("Log", "XSD error: " +
					"Enumeration node " + xsdNode + " has no attributes\n");
			return null;
		}
		Node value = attributes.getNamedItem("value");
		if (value == null) {
			RhapsodyUtils.writeToOutputWindow("Log", "XSD error: " +
					"Enumeration node " + xsdNode + " has no value attribute\n");
			return null;
		}
		String enumStr = value.getNodeValue();
		// Each xsd:enumeration node adds one literal to its owning restriction, in the order the
		// nodes are imported. The restriction carries the whole list, so nothing is created here
		// and null is always returned.
		xsdRestriction.xsdEnumLiterals.add(enumStr);
		
		return null;
	}

	
	/**
	 * matches() must cover the whole body, so spaces anywhere, or any character outside letters,
	 * digits, '_' and ',', make the check fail. VALUE and the separator are put into the
	 * expression unquoted. The body must not be null.
	 */
	private static boolean isCorrectRhpConstraintPattern(String rhpConstBody) {
		boolean result = false;
        
        // Compile the RegExp
        // This expression may fail if the constraint name contains white spaces
        Pattern pattern = Pattern.compile(getVALUE() + getEQUALS_SEPARATOR() +
        		getRHP_ENUM_REG_EXP());
        
        // Check pattern
        Matcher matcher = pattern.matcher(rhpConstBody);
        
        result = matcher.matches();
		return result;
	}


	/**
	 * Nothing to initialize from the Rhapsody element.
	 */
	protected void initFromRhpElement() {}

	/**
	 * Nothing to initialize from the xsd node.
	 */
	protected void initFromXsdNode() {}

	public static char getCOMMA_SEPARATOR() {
		return COMMA_SEPARATOR;
	}

	/**
	 * The separators and VALUE are static, so a setter changes parsing and building for every
	 * instance. RHP_ENUM_REG_EXP keeps its literal comma whatever separator is set.
	 */
	public static void setCOMMA_SEPARATOR(char commaSeparator) {
		COMMA_SEPARATOR = commaSeparator;
	}

	public static String getENUM_XSD_TAG_TYPE() {
		return ENUM_XSD_TAG_TYPE;
	}

	public static void setENUM_XSD_TAG_TYPE(String enumXsdTagType) {
		ENUM_XSD_TAG_TYPE = enumXsdTagType;
	}

	public static char getEQUALS_SEPARATOR() {
		return EQUALS_SEPARATOR;
	}

	public static void setEQUALS_SEPARATOR(char equalsSeparator) {
		EQUALS_SEPARATOR = equalsSeparator;
	}

	public static final String getRHP_ENUM_REG_EXP() {
		return RHP_ENUM_REG_EXP;
	}

	public static String getVALUE() {
		return VALUE;
	}

	public static void setVALUE(String value) {
		VALUE = value;
	}
}
