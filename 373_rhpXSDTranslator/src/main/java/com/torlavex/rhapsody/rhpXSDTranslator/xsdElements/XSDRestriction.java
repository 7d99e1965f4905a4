/*
 * Models an xsd:restriction as the generalization from a generated class to its base simple type,
 * plus the facet constraints under it. Built from an XSD node, initFromXsdNode reads the base
 * attribute's local name and initChildNode turns each element child into an XSDEnumeration or
 * XSDConstraint. Built from a Rhapsody generalization, initFromRhpElement reads the base class
 * name and constraints instead. resolve then finds the base XSDSimpleType. On export,
 * resolveInTargetModel writes it back into the base attribute; on import, resolveInRhapsody uses
 * it to add the superclass and attach the constraints, so resolve must run before either.
 */
package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPConstraint;
import com.torlavex.rhapsody.core.IRPGeneralization;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XSDRestriction extends XSDBasicElement {
	
	protected final String RESTRICTION_XSD_TAG_TYPE = "restriction";
	
	/**
	 * Local name of the base type, with any prefix stripped when read from XSD; resolve looks the
	 * type up by this name.
	 */
	protected String baseTypeName = "";
	/**
	 * Set once resolve finds a simple type, so later calls skip the lookup.
	 */
	protected boolean resolved = false;
	/**
	 * Enumeration literals that are gathered into one combined constraint body by
	 * createEnumerationConstraint.
	 */
	protected List<String> xsdEnumLiterals;
	protected XSDSimpleType baseType;
	
	protected LinkedList<XSDConstraint> constraints = new LinkedList<XSDConstraint>();
			
	/**
	 * Constructor from XSD Node (Part of a simpleType).
	 */
	public XSDRestriction(Node restrictionNode, XSDBasicElement owner) {
		super(restrictionNode, owner, false);
		xsdEnumLiterals = new LinkedList<String>();
	}

	/**
	 * Constructor from RHP generalization (no RHP element is created for a restriction).
	 */
	public XSDRestriction(IRPGeneralization rhpGeneralization, XSDBasicElement owner) {
		super(rhpGeneralization, owner, false);
		xsdTagType = RESTRICTION_XSD_TAG_TYPE;
	}

	// Creates an enumeration constraint from the collected literals, if there are any
	private void createEnumerationConstraint(IRPGeneralization genOwner) {
		String rhpConstraintBody = XSDEnumeration.getRhpConstraintBody(xsdEnumLiterals);

		// An empty body means the literals produced no text, so no constraint is added.
		if (rhpConstraintBody.length() > 0) {
			// The constraint is created as an aggregate of the generalization and named with the
			// enumeration tag type. initFromRhpElement matches on that name to rebuild an
			// XSDEnumeration.
			IRPConstraint rhpConstraint = (IRPConstraint) genOwner.addNewAggr("Constraint", XSDEnumeration.ENUM_XSD_TAG_TYPE);
			
			if (rhpConstraint != null) {
				rhpConstraint.setBody(rhpConstraintBody);
			}
		}
	}
	
	public Node exportFromRhapsody(Node ownerElement) {
		Node res = null;
		
		if (ownerElement != null) {
			try {
				Element restElement = genXSDElement();
				// xsdNode must point at this element, because resolveInTargetModel later casts
				// xsdNode and sets its base attribute.
				xsdNode = restElement;

				exportAnnotation();
				ownerElement.appendChild(restElement);
				exportBlobsFromRhapsody(restElement);

				// Constraints are exported in insertion order, each appending its own facet under
				// restElement after the blobs.
				ListIterator<XSDConstraint> iter = getConstraints();
				
				while (iter.hasNext()) {
					XSDConstraint xsdConstraint = iter.next();
					xsdConstraint.exportFromRhapsody(restElement);
				}
				
				res = restElement;
			}
			catch (DOMException e) {
				String errorMessage = e.getMessage();
				RhapsodyUtils.writeToOutputWindow("Log", "Failed to create xsd:restriction element due to the following error: " + errorMessage + "\n");
			}
		}
		
		return res;
	}

	public IRPModelElement importToRhapsody(IRPModelElement owner) {
		// doesn't create a rhp elemet in this method 
		return null;
	}
	
	public void initChildNode(Node childNode) {
		// In DOM only element nodes have an attribute map, so element children become constraints
		// and text or comment nodes are kept as blobs.
		if (childNode.getAttributes() != null) {
			XSDConstraint xsdC = null;
			
			if (isEnumeration(childNode)) {
				xsdC = new XSDEnumeration(childNode, this);
			}
			else {
				xsdC = new XSDConstraint(childNode, this);
			}
			
			xsdC.init();
			addConstraints(xsdC);
		}
		else {
			initXsdBlob(childNode);
		}
	}

	protected void initFromRhpElement() {
		IRPGeneralization rhpGeneralization = (IRPGeneralization) rhpElement;
		
		// Init the base type name 
		IRPClassifier baseClassifier = rhpGeneralization.getBaseClass();
		baseTypeName = baseClassifier.getName();
		
		// Init the constraints (enumeration or others)
		IRPCollection constraintsColl = rhpGeneralization.getConstraints();
		List constraints = constraintsColl.toList();
		Iterator iter = constraints.iterator();
		
		while (iter.hasNext()) {
			IRPConstraint rhpConstraint = (IRPConstraint) iter.next();
			XSDConstraint xsdC = null;
			
			// A constraint named with the enumeration tag type, as created by
			// createEnumerationConstraint, maps back to an XSDEnumeration; any other name gives a
			// plain XSDConstraint.
			if (rhpConstraint.getName().equals(XSDEnumeration.ENUM_XSD_TAG_TYPE)) {
				xsdC = new XSDEnumeration(rhpConstraint, this);
			}
			else {
				xsdC = new XSDConstraint(rhpConstraint, this);
			}
			
			xsdC.init();
			addConstraints(xsdC);
		}
	}
	
	protected void initFromXsdNode() {
		super.initFromXsdNode();
		
		NamedNodeMap attrMap = xsdNode.getAttributes();
		Node baseNode = attrMap.getNamedItem("base");
		
		if (baseNode != null) {
			baseTypeName = baseNode.getNodeValue();
			
			// Only the last colon-separated token is kept: "xsd:string" becomes "string", and a
			// value without a colon stays as it is.
			StringTokenizer st = new StringTokenizer(baseTypeName, ":");
			
			while (st.hasMoreTokens()) {
				baseTypeName = st.nextToken();
			}	
		}
	}
	
	// Test if an XSdNode is an enumeration.
	// Enumeration could have XSD type at beginning
	// "xsd:enumeration"
	private boolean isEnumeration(Node node) {
		boolean res = false;
		String name = node.getNodeName();		
		StringTokenizer st = new StringTokenizer(name, ":");
		
		while (st.hasMoreTokens()) {
			name = st.nextToken();
		}	
		
		// Only the local part is compared, so "enumeration" and "xs:enumeration" both match.
		if (name.equals(XSDEnumeration.ENUM_XSD_TAG_TYPE)) {
			res = true;
		}
		
		return res;
	}
	
	public void putInOtherToTransElementMap(Node simpleTypeNode) {
		// doesn't put in the map in this class
	}

	public void resolve() {
		Object obj = null;
	
		if (resolved == false) {
			// Built from Rhapsody, the base class is mapped back to its translator element. Built
			// from XSD, the base name is looked up among translated elements first and then among
			// the XSD profile's types.
			if (rhpElement != null) {
				IRPGeneralization rhpGeneralization = (IRPGeneralization) rhpElement;
				IRPClassifier baseClass = rhpGeneralization.getBaseClass();
				
				if (baseClass != null) {
					obj = this.findTransElementFromRhpElement(baseClass);
				}
			}
			else {
				obj = this.findTransElementFromOtherElement(baseTypeName);
				
				if (obj == null) {
					// try the profile
					XSDProfile xsdProfile = XSDProfile.instance();
					
					if (xsdProfile != null) {
						obj = xsdProfile.findType(baseTypeName);
					}
				}
			}
			
			// Only a simple type counts. Any other match, or none, leaves resolved false, so a
			// later call tries again.
			if ((obj != null) && (obj instanceof XSDSimpleType)) {
				baseType = (XSDSimpleType) obj;
				resolved = true;
			}
		}
	}	

	public void resolveInTargetModel() {
		// Precondition: exportFromRhapsody has already created xsdNode as an Element; the base
		// becomes the prefixed name given by XSDSchema.
		if (baseType != null) {
			// Update the xsd:restriction base attribute with its correct value
			String typeName = XSDSchema.getRhapsodyTypeNameWithPrefix(baseType, this);
			Element element = (Element) xsdNode;
		
			element.setAttribute("base", typeName);
		}
	}
			
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
		IRPModelElement res = null;
		
		if ((baseType != null) && (rootElement != null)) {
			IRPModelElement rhpBaseElement = baseType.getRhpElement();
			
			if (rhpBaseElement != null) {
				// rootElement must be an IRPClass, and the base type's Rhapsody element must be
				// one too.
				IRPClass cls = (IRPClass) rootElement;		// this is Rhapsody generated class.
				IRPClass superCls = (IRPClass) rhpBaseElement;
				cls.addSuperclass(superCls);
				
				// The new generalization is found by scanning the class's generalizations for the
				// one whose base class has the superclass's name; setting res ends the scan at the
				// first match.
				IRPCollection genColl = cls.getGeneralizations();
				List genList = genColl.toList();
				ListIterator iter = genList.listIterator();
				
				while (iter.hasNext() && (res == null)) {
					IRPGeneralization gen = (IRPGeneralization) iter.next();
					IRPClass baseClass = (IRPClass) gen.getBaseClass();
					String baseClassName = baseClass.getName();
					String superClassName = superCls.getName();
				
					if (baseClassName.equals(superClassName)) {
						// We found the correct generalization
						gen.addStereotype("XSDRestriction", "Generalization");
						// rhpElement is switched to the generalization before importAnnotation and
						// importBlobsToRhapsody run, so both act on it.
						this.rhpElement = gen;
						importAnnotation();
						importBlobsToRhapsody(gen);
						
						// now import the constraints
						if (constraints != null) {
							ListIterator<XSDConstraint> cIter = constraints.listIterator();
	
							while (cIter.hasNext()) {
								XSDConstraint xsdConstraint = cIter.next();
								xsdConstraint.importToRhapsody(gen);
							}
							
							// After each constraint imports itself, any collected enumeration
							// literals are merged into a single extra constraint.
							if (xsdEnumLiterals.size() > 0) {
								createEnumerationConstraint(gen);
							}
						}
						
						res = gen;
					}
				}
			}
		}
		
		return res;
	}

	// Getters and Setters
	public final String getRESTRICTION_XSD_TAG_TYPE() {
		return RESTRICTION_XSD_TAG_TYPE;
	}

	public String getBaseTypeName() {
		return baseTypeName;
	}

	public void setBaseTypeName(String typeName) {
		this.baseTypeName = typeName;
	}

	public boolean getResolved() {
		return resolved;
	}

	public XSDSimpleType getBaseType() {
		return baseType;
	}

	public void setBaseType(XSDSimpleType type) {
		this.baseType = type;
	}

	public ListIterator<XSDConstraint> getConstraints()
	{
		// Returns a live iterator over the list, so removing through it changes the constraints.
		return constraints.listIterator();
	}
	public void addConstraints(XSDConstraint constraint)
	{
		constraints.add(constraint);
	}
	public void removeConstraints(XSDConstraint constraint)
	{
		constraints.remove(constraint);
	}
	public void clearConstraints()
	{
		constraints.clear();
	}
}
