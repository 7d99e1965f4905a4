/*
 * Translates an XSD simpleType in both directions between a DOM node and a Rhapsody class. It
 * holds the type's facets, properties and restrictions, and at most one list and one union. These
 * are filled either from the node's children or from the class's stereotyped attributes, relations
 * and generalizations. Import creates a stereotyped class and imports facets and properties.
 * Export builds a simpleType element with facets, properties, restrictions, union and list
 * appended in that order. Resolution runs in three stages (resolve, resolveInRhapsody,
 * resolveInTargetModel). Each stage works on the restrictions if there are any, otherwise on the
 * union, otherwise on the list.
 */
package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPGeneralization;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Translation of the xsd:simpleType element.
 */
public class XSDSimpleType extends XSDBasicType
{

	/**
	 * Copied into xsdTagType only by the constructor that starts from a Rhapsody class; the node
	 * constructor does not set it here.
	 */
	protected final String SIMPLE_TYPE_XSD_TAG_TYPE = "simpleType";

	private Node node = null;

	protected IRPClass rhpTypeClass = null;

	/**
	 * Created by both constructors; getFacets, addFacets and the other list helpers assume it is
	 * not null.
	 */
	protected LinkedList<XSDFacet> facets = null;

	/**
	 * At most one list is kept: a later xsd:list child or XSDList relation replaces the earlier
	 * one.
	 */
	protected com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDList itsXSDList = null;

	/**
	 * Set from the first xsd:union child (a later one replaces it) or built once from all XSDUnion
	 * generalizations of the class.
	 */
	protected com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDUnion itsXSDUnion = null;

	// hfp:hasProperty entries
	protected LinkedList<XSDProperty> properties = null;

	// xsd:restriction entries
	protected LinkedList<XSDRestriction> restrictions = new LinkedList<XSDRestriction>();

	/**
	 * Starts from a parsed xsd:simpleType node; the property and facet lists are created only
	 * after the base constructor returns.
	 */
	public XSDSimpleType(Node simpleTypeNode, XSDSchema owner)
	{
		super(simpleTypeNode, owner, true);

		properties = new LinkedList<XSDProperty>();
		facets = new LinkedList<XSDFacet>();
	}

	/**
	 * Starts from an existing Rhapsody class, for export; facets, properties, list, union and
	 * restrictions come later from initFromRhpElement.
	 */
	public XSDSimpleType(IRPClass rhpTypeClass, XSDSchema owner)
	{
		super(rhpTypeClass, owner, true);

		properties = new LinkedList<XSDProperty>();
		facets = new LinkedList<XSDFacet>();

		xsdTagType = SIMPLE_TYPE_XSD_TAG_TYPE;
	}

	@Override
	public Node exportFromRhapsody(Node ownerElement)
	{
		Node res = null;

		boolean isAnonymousType = isAnonymous();

		try
		{
			// The new element is stored in xsdNode before any child is exported, so the whole
			// export below works on the same element.
			Element newXSDSimpleType = genXSDElement();
			this.xsdNode = newXSDSimpleType;

			exportAnnotation();

			// Anonymous types get no name attribute; only named types are written with their name.
			if (isAnonymousType == false)
				newXSDSimpleType.setAttribute("name", name);

			// export facets
			ListIterator<XSDFacet> facetIter = getFacets();
			while (facetIter.hasNext())
			{
				XSDFacet xsdFacet = facetIter.next();
				xsdFacet.exportFromRhapsody(newXSDSimpleType);
			}

			// export properties
			ListIterator<XSDProperty> prpIter = getProperties();
			while (prpIter.hasNext())
			{
				XSDProperty xsdPrp = prpIter.next();
				xsdPrp.exportFromRhapsody(newXSDSimpleType);
			}

			// export restrictions
			ListIterator<XSDRestriction> restIter = getRestrictions();
			while (restIter.hasNext())
			{
				XSDRestriction xsdRes = restIter.next();
				xsdRes.exportFromRhapsody(newXSDSimpleType);
			}

			if (this.itsXSDUnion != null)
				this.itsXSDUnion.exportFromRhapsody(newXSDSimpleType);

			if (this.itsXSDList != null)
				this.itsXSDList.exportFromRhapsody(newXSDSimpleType);

			// With a null owner the element is built but never appended, blobs are not exported
			// and null is returned.
			if (ownerElement != null)
			{
				ownerElement.appendChild(newXSDSimpleType);
				exportBlobsFromRhapsody(newXSDSimpleType);
				res = newXSDSimpleType;
			}
		}
		catch (DOMException e)
		{
			String errorMessage = e.getMessage();
			RhapsodyUtils.writeToOutputWindow("Log", "Failed to create xsd:simletype element due to the following error: " + errorMessage + "\n");
		}

		return res;
	}

	@Override
	public IRPModelElement importToRhapsody(IRPModelElement owner)
	{
		IRPModelElement res = null;

		// Only a package owner is accepted; any other owner, or null, yields null and creates
		// nothing.
		if (owner != null && (owner instanceof IRPPackage))
		{
			IRPPackage typesPackage = (IRPPackage) owner;

			boolean isAnonymousType = isAnonymous();

			String importedClassName = null;
			// A named profile type gets XSDPrefix before its name, while other named types keep
			// their own name; anonymous types use a generated name instead.
			if (isAnonymousType == false)
			{
				importedClassName = this.name;
				if (isXSDProfileType())
					importedClassName = XSDPrefix + this.name;
			}
			else
				importedClassName = getAnonymousTypeName();

			// If no class can be created, nothing else is imported and null is returned.
			IRPClass cls = createTypeClass(typesPackage, importedClassName);
			if (cls != null)
			{
				res = cls;
				// rhpElement is set as soon as the class exists, because resolveInRhapsody later
				// passes it to restrictions, union and list. Those parts are not created here.
				this.rhpElement = cls;

				importAnnotation();

				importBlobsToRhapsody(cls);
				cls.addStereotype("XSDSimpleType", "Class");

				// The anonymous tag marks the generated class name so the class can be recognized
				// as anonymous.
				if (isAnonymousType == true)
				{
					RhapsodyUtils.updateTag(cls, "anonymous", "true");
				}

				// import all the facets
				if (this.facets != null)
				{
					ListIterator<XSDFacet> iter = this.facets.listIterator();
					while (iter.hasNext())
					{
						XSDFacet theFacet = iter.next();
						theFacet.importToRhapsody(cls);
					}

				}

				// import all the properties
				if (this.properties != null)
				{
					ListIterator<XSDProperty> iter = this.properties.listIterator();
					while (iter.hasNext())
					{
						XSDProperty theProperty = iter.next();
						theProperty.importToRhapsody(cls);
					}

				}
			}
		}

		return res;
	}

	@Override
	public void initChildNode(Node childNode)
	{
		// Matching uses the literal qualified name. A child whose prefix differs from these exact
		// strings falls through to initXsdBlob.
		String childName = childNode.getNodeName();

		if (childName.equals("xs:annotation"))
		{
			initXSDAnnotation(childNode);
		}
		else if (childName.equals("xsd:list"))
		{
			this.itsXSDList = new XSDList(childNode, this);
			this.itsXSDList.init();
		}
		else if (childName.equals("xsd:restriction"))
		{
			XSDRestriction rest = new XSDRestriction(childNode, this);
			rest.init();
			this.addRestrictions(rest);
		}
		else if (childName.equals("xsd:union"))
		{
			this.itsXSDUnion = new XSDUnion(childNode, this);
			this.itsXSDUnion.init();
		}
		else
			initXsdBlob(childNode);
	}

	/**
	 * Rebuilds the type from its Rhapsody class in three passes: attributes, relations, then
	 * generalizations. For example, generalizations to A and B stereotyped XSDUnion and to C
	 * stereotyped XSDRestriction give one restriction and one union with two members.
	 */
	@Override
	protected void initFromRhpElement()
	{
		super.initFromRhpElement();

		IRPClass rhpTypeClass = (IRPClass) rhpElement;

		// first - iterate over attributes and search for Facets and properties
		IRPCollection attributesColl = rhpTypeClass.getAttributes();

		@SuppressWarnings("unchecked")
		List<IRPAttribute> attributes = attributesColl.toList();

		@SuppressWarnings("unchecked")
		Iterator attributeIter = attributes.iterator();
		while (attributeIter.hasNext())
		{
			Object obj = attributeIter.next();
			// Items that are not attributes are skipped rather than cast.
			if (obj instanceof IRPAttribute)
			{
				IRPAttribute rhpAttribute = (IRPAttribute) obj;

				if (RhapsodyUtils.hasStereotype(rhpAttribute, "XSDFacet"))
				{
					XSDFacet xsdFacet = new XSDFacet(rhpAttribute, this);
					xsdFacet.init();
					this.addFacets(xsdFacet);
				}

				// An attribute carrying both stereotypes becomes both a facet and a property; the
				// property value is the attribute's default value.
				if (RhapsodyUtils.hasStereotype(rhpAttribute, "XSDProperty"))
				{
					XSDProperty xsdPrp = new XSDProperty(rhpAttribute, this, rhpAttribute.getDefaultValue());
					xsdPrp.init();
					this.addProperties(xsdPrp);
				}
			}
		} // end of while over attributes

		// iterate over relations, search for <<XSDList>>
		IRPCollection relColl = rhpTypeClass.getRelations();

		@SuppressWarnings("unchecked")
		List<IRPRelation> relations = relColl.toList();

		Iterator<IRPRelation> relationIter = relations.iterator();
		while (relationIter.hasNext())
		{
			Object obj = relationIter.next();
			if (obj instanceof IRPRelation)
			{
				IRPRelation rhpRelation = (IRPRelation) obj;

				// If several relations carry XSDList, the last one seen replaces the others.
				if (RhapsodyUtils.hasStereotype(rhpRelation, "XSDList"))
				{
					this.itsXSDList = new XSDList(rhpRelation, this);
					this.itsXSDList.init();
				}

			}
		}

		// iterate over generalization, add restriction relations to list
		IRPCollection genColl = rhpTypeClass.getGeneralizations();
		@SuppressWarnings("unchecked")
		List<IRPGeneralization> genList = genColl.toList();

		ListIterator<IRPGeneralization> iter = genList.listIterator();
		List<IRPGeneralization> unionMembers = null;
		while (iter.hasNext())
		{
			IRPGeneralization gen = iter.next();
			if (RhapsodyUtils.hasStereotype(gen, "XSDRestriction"))
			{
				XSDRestriction rest = new XSDRestriction(gen, this);
				rest.init();
				this.addRestrictions(rest);
			}

			// Union members are only collected here, so that all of them end up in one XSDUnion
			// after the loop.
			if (RhapsodyUtils.hasStereotype(gen, "XSDUnion"))
			{
				if (unionMembers == null)
				{
					unionMembers = new LinkedList<IRPGeneralization>();
				}
				unionMembers.add(gen);

			}

		}

		// Without any XSDUnion generalization, itsXSDUnion is left as it was.
		if (unionMembers != null)
		{
			this.itsXSDUnion = new XSDUnion(rhpTypeClass, this, unionMembers);
			this.itsXSDUnion.init();
		}

	}

	@Override
	protected void initFromXsdNode()
	{
		super.initFromXsdNode();
	}

	/**
	 * Called if childNode is xs:annotation. <br/>
	 * Iterates over the xs:appinfo children and creates a facet for each named hfp:hasFacet and a property for each
	 * hfp:hasProperty that has both a name and a value.
	 * 
	 * @param node
	 */
	private void initXSDAnnotation(Node node) {
		NodeList grandChildrenNodeList = node.getChildNodes();
		int numOfGC = grandChildrenNodeList.getLength();

		int gci = 0;
		// Only direct xs:appinfo children of the annotation are scanned; every other child of the
		// annotation is skipped.
		while (gci < numOfGC)
		{
			Node gcNode = grandChildrenNodeList.item(gci);
			String gcNName = gcNode.getNodeName();

			if ("xs:appinfo".equals(gcNName))
			{
				NodeList gcChildNodeList = gcNode.getChildNodes();
				int numOfGcChildren = gcChildNodeList.getLength();
				int p = 0;
				while (p < numOfGcChildren)
				{
					// search for xs:appinfo/hasFacet
					Node prpNode = gcChildNodeList.item(p);
					String prpNodeName = prpNode.getNodeName();

					if ((facets != null) && ("hfp:hasFacet".equals(prpNodeName))) // "hfp:hasFacet"
					{
						NamedNodeMap attrMap = prpNode.getAttributes(); // "name" of the facet
						final Node nameNode = attrMap.getNamedItem("name");
						if (nameNode != null) // if there is a name
						{
							XSDFacet xsdFacet = new XSDFacet(prpNode, this);
							xsdFacet.init();
							this.addFacets(xsdFacet);
						}
					}
					// search for xs:appinfo/hasProperty
					else if ((properties != null) && ("hfp:hasProperty".equals(prpNodeName))) // "hfp:hasProperty"
					{
						NamedNodeMap attrMap = prpNode.getAttributes(); // "name" and "value" of the property
						final Node nameNode = attrMap.getNamedItem("name");
						final Node valueNode = attrMap.getNamedItem("value");
						if (nameNode != null && valueNode != null) // if there are both name and value
						{
							// The value attribute is read here and passed separately, next to the
							// node itself.
							XSDProperty xsdPrp = new XSDProperty(prpNode, this, valueNode.getNodeValue());
							xsdPrp.init();
							this.addProperties(xsdPrp);
						}
					}
					++p;
				}
			}
			++gci;
		}
	}

	public boolean isResolved()
	{
		// Starts true, so a type with no restrictions, list or union counts as resolved.
		boolean res = true;
		// first we should check all the restrictions
		if (this.restrictions != null)
		{
			ListIterator<XSDRestriction> iter = this.restrictions.listIterator();
			// Stops at the first unresolved restriction. For example, with restrictions R1
			// resolved and R2 not, the result is false and the list and union are never asked.
			while (iter.hasNext() && res)
			{
				XSDRestriction rest = iter.next();
				res = rest.getResolved();
			}
		}

		if (res && this.itsXSDList != null)
			res = this.itsXSDList.getResolved();

		if (res && this.itsXSDUnion != null)
			res = this.itsXSDUnion.getResolved();

		return res;
	}

	/**
	 * Override to store the Simple type also in 'otherToTransElementMap'.
	 */
	@Override
	public void putInOtherToTransElementMap(Node simpleTypeNode)
	{
		if (isXSDProfileType())
			otherToTransElementMap.put(getName(), this);
		else if (simpleTypeNode != null)
		{
			final NamedNodeMap attributes = this.xsdNode.getAttributes();
			final Node nameNode = attributes.getNamedItem("name");
			if (nameNode != null)
			{
				final String name = nameNode.getNodeValue();
				otherToTransElementMap.put(name, this);
			}
		}
	}

	/**
	 * Iterate over restrictions and actively resolve them. <br>
	 * If there are none, then try resolving the union. <br>
	 * If there are none, then try resolving the list.
	 */
	public void resolve()
	{
		// Restrictions take precedence: when any exist, a union or list also present is not
		// resolved here. Every restriction is tried even after one fails, and isResolved reports
		// the combined result.
		if (this.restrictions != null && !this.restrictions.isEmpty())
		{
			ListIterator<XSDRestriction> iter = this.restrictions.listIterator();
			while (iter.hasNext())
			{
				XSDRestriction rest = iter.next();
				rest.resolve();
			}
		}
		else if (this.itsXSDUnion != null)
			this.itsXSDUnion.resolve();
		else if (this.itsXSDList != null)
			this.itsXSDList.resolve();
	}

	/**
	 * The class built during import (rhpElement) is handed on instead of rootElement. The returned
	 * value is never assigned and stays null.
	 */
	public IRPModelElement resolveInRhapsody(final IRPModelElement rootElement)
	{
		IRPModelElement res = null;
		if (this.restrictions != null && !this.restrictions.isEmpty())
		{
			ListIterator<XSDRestriction> iter = this.restrictions.listIterator();
			while (iter.hasNext())
			{
				XSDRestriction rest = iter.next();
				rest.resolveInRhapsody(this.rhpElement);
			}
		}
		else if (this.itsXSDUnion != null)
			this.itsXSDUnion.resolveInRhapsody(this.rhpElement);
		else if (this.itsXSDList != null)
			this.itsXSDList.resolveInRhapsody(this.rhpElement);

		return res;
	}

	/**
	 * Same precedence as resolve. For a union this is where its memberTypes attribute gets
	 * written.
	 */
	public void resolveInTargetModel()
	{
		if (this.restrictions != null && !this.restrictions.isEmpty())
		{
			ListIterator<XSDRestriction> iter = this.restrictions.listIterator();
			while (iter.hasNext())
			{
				XSDRestriction rest = iter.next();
				rest.resolveInTargetModel();
			}
		}
		else if (this.itsXSDUnion != null)
			this.itsXSDUnion.resolveInTargetModel();
		else if (this.itsXSDList != null)
			this.itsXSDList.resolveInTargetModel();
	}

	public final String getSIMPLE_TYPE_XSD_TAG_TYPE()
	{
		return SIMPLE_TYPE_XSD_TAG_TYPE;
	}

	public void setNode(Node p_node)
	{
		node = p_node;
	}

	public IRPClass getRhpTypeClass()
	{
		return rhpTypeClass;
	}

	public void setRhpTypeClass(IRPClass p_rhpTypeClass)
	{
		rhpTypeClass = p_rhpTypeClass;
	}

	/**
	 * Returns a live iterator, so removing through it changes this type's facets.
	 */
	public ListIterator<XSDFacet> getFacets()
	{
		return facets.listIterator();
	}

	public void addFacets(XSDFacet p_XSDFacet)
	{
		facets.add(p_XSDFacet);
	}

	public void removeFacets(XSDFacet p_XSDFacet)
	{
		facets.remove(p_XSDFacet);
	}

	public void clearFacets()
	{
		facets.clear();
	}

	public XSDList getItsXSDList()
	{
		return itsXSDList;
	}

	public void setItsXSDList(XSDList p_XSDList)
	{
		itsXSDList = p_XSDList;
	}

	public XSDUnion getItsXSDUnion()
	{
		return itsXSDUnion;
	}

	public void setItsXSDUnion(XSDUnion p_XSDUnion)
	{
		itsXSDUnion = p_XSDUnion;
	}

	public ListIterator<XSDProperty> getProperties()
	{
		return properties.listIterator();
	}

	public void addProperties(XSDProperty p_XSDProperty)
	{
		properties.add(p_XSDProperty);
	}

	public void removeProperties(XSDProperty p_XSDProperty)
	{
		properties.remove(p_XSDProperty);
	}

	public void clearProperties()
	{
		properties.clear();
	}

	/**
	 * Restrictions are created at declaration, unlike facets and properties, which the
	 * constructors create.
	 */
	public ListIterator<XSDRestriction> getRestrictions()
	{
		return restrictions.listIterator();
	}

	public void addRestrictions(XSDRestriction p_XSDRestriction)
	{
		restrictions.add(p_XSDRestriction);
	}

	public void removeRestrictions(XSDRestriction p_XSDRestriction)
	{
		restrictions.remove(p_XSDRestriction);
	}

	public void clearRestrictions()
	{
		restrictions.clear();
	}

}
