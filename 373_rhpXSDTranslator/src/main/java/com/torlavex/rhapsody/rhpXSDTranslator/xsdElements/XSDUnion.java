/*
 * Translates an xsd:union element. Member type names and namespaces are kept in two parallel
 * lists. They come either from the space-separated memberTypes attribute or from the
 * XSDUnion-stereotyped generalizations handed over by the owning simple type. resolve maps each
 * member to an XSDSimpleType in unionTypes and sets resolved only when every member is found.
 * resolveInRhapsody then turns each resolved member into a stereotyped superclass link. Export
 * only creates an empty element, and resolveInTargetModel fills in its memberTypes attribute.
 */
package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPGeneralization;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.StringUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.XMLName;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Translation of the xsd:union element. <br>
 * <xsd:union memberTypes="typename typename * ">
 */
public class XSDUnion extends XSDBasicElement
{

	/**
	 * Copied into xsdTagType only by the constructor that starts from a Rhapsody class.
	 */
	protected final String UNION_XSD_TAG_TYPE = "union";

	/**
	 * Both lists are filled in step, so index i of each describes the same member; a missing
	 * namespace is stored as an empty string only on the Rhapsody path.
	 */
	protected List<String>	memberTypesNames 		= null;
	protected List<String>	memberTypesNamespaces	= null;

	protected Node node = null;

	/**
	 * Once true, resolve does nothing on later calls.
	 */
	protected boolean resolved = false;

	/**
	 * Set only by the Rhapsody-class constructor; resolve uses its presence to choose between
	 * generalizations and member names.
	 */
	protected List<IRPGeneralization> rhpGeneralizations = null;

	/**
	 * Rebuilt by each unresolved call to resolve, in member order.
	 */
	protected LinkedList<XSDSimpleType> unionTypes = new LinkedList<XSDSimpleType>();

	public XSDUnion(Node node, XSDBasicElement owner)
	{
		super(node, owner, false);

		memberTypesNames = new LinkedList<String>();
		memberTypesNamespaces = new LinkedList<String>();
	}

	public XSDUnion(IRPClass rhpClass, XSDBasicElement owner, List<IRPGeneralization> rhpGeneralizations)
	{
		super(rhpClass, owner, false);

		this.rhpGeneralizations = rhpGeneralizations;

		memberTypesNames = new LinkedList<String>();
		memberTypesNamespaces = new LinkedList<String>();
		xsdTagType = UNION_XSD_TAG_TYPE;
	}

	@Override
	public Node exportFromRhapsody(Node ownerElement)
	{
		Node res = null;
		// A null owner yields null with no element created.
		if (ownerElement != null)
		{
			try
			{
				// The element is created with no attributes; xsdNode is kept because
				// resolveInTargetModel later casts it to Element to set memberTypes.
				Element newUnion = genXSDElement();
				this.xsdNode = newUnion;
				ownerElement.appendChild(newUnion);

				res = newUnion;
			}
			catch (DOMException e)
			{
				String errorMessage = e.getMessage();
				RhapsodyUtils.writeToOutputWindow("Log", "Failed to create xsd:union element due to the following error: " + errorMessage + "\n");

			}
		}
		return res;
	}

	@Override
	public IRPModelElement importToRhapsody(IRPModelElement owner)
	{
		// No model element is created; members become generalizations of the owning class in
		// resolveInRhapsody.
		return null;
	}

	@Override
	public void initChildNode(Node childNode)
	{

	}

	@Override
	protected void initFromRhpElement()
	{

		// Expects the generalization list given to the Rhapsody-class constructor; the node
		// constructor leaves it null.
		Iterator<IRPGeneralization> iter = this.rhpGeneralizations.iterator();
		String baseClassName = "";
		while (iter.hasNext())
		{
			IRPGeneralization gen = iter.next();

			if (RhapsodyUtils.hasStereotype(gen, "XSDUnion"))
			{
				IRPClassifier baseClass = gen.getBaseClass();
				baseClassName = baseClass.getName();
				// XSDPrefix is stripped, so a base class named XSDPrefix followed by a local name
				// is recorded under just that local name.
				String memberTypeName = StringUtils.dropPrefix(baseClassName, XSDSimpleType.XSDPrefix);

				IRPTag rhpTag = gen.getTag("namespace");
				String memberTypeNamespace = null;
				if (rhpTag != null)

					memberTypeNamespace = rhpTag.getValue();

				else
					memberTypeNamespace = "";

				this.memberTypesNames.add(memberTypeName);
				this.memberTypesNamespaces.add(memberTypeNamespace);
			}

		}
	}

	@Override
	protected void initFromXsdNode()
	{
		// "memberTypes" - space delimited list of member type names.

		NamedNodeMap attrMap = this.xsdNode.getAttributes();
		final Node membersNode = attrMap.getNamedItem("memberTypes");

		if (membersNode != null)
		{
			String val = membersNode.getNodeValue();
			// Only the space character separates tokens, so runs of spaces yield no empty names,
			// but tabs or line breaks would stay inside a token. For example, "a b" yields two
			// members, in that order.
			StringTokenizer st = new StringTokenizer(val, " ");
			while (st.hasMoreTokens())
			{
				String name = st.nextToken();
				XMLName xmlName = new XMLName(name);
				String memberTypeName = xmlName.getLocalPart();
				String memberTypeNamespace = xmlName.getNamespace();

				this.memberTypesNames.add(memberTypeName);
				this.memberTypesNamespaces.add(memberTypeNamespace);
			}
		}
	}

	/**
	 * Do nothing.
	 */
	@Override
	public void putInOtherToTransElementMap(Node attributeNode)
	{

	}

	public void resolve()
	{
		Object obj = null;
		int numberOfResolved = 0;
		// Each attempt clears unionTypes and starts over. For example, with three members of which
		// two are found, unionTypes holds two, resolved stays false, and the next call retries all
		// three.
		if (this.resolved == false)
		{
			this.unionTypes.clear();

			if (this.rhpGeneralizations != null)
			{
				Iterator<IRPGeneralization> genIter = this.rhpGeneralizations.iterator();
				while (genIter.hasNext())
				{
					IRPGeneralization gen = genIter.next();
					IRPClassifier baseClass = gen.getBaseClass();
					if (baseClass != null)
					{
						// Members whose base class maps to anything other than an XSDSimpleType,
						// or to nothing, are not counted.
						obj = findTransElementFromRhpElement(baseClass);
						if (obj != null && obj instanceof XSDSimpleType)
						{
							XSDSimpleType xsdSimpleType = (XSDSimpleType) obj;
							this.unionTypes.add(xsdSimpleType);
							++numberOfResolved;
						}
					}
				}

				if (numberOfResolved == this.rhpGeneralizations.size())
					resolved = true;
			}
			else
			{

				Iterator<String> namesIter = this.memberTypesNames.iterator();
				while (namesIter.hasNext())
				{
					String memberName = namesIter.next();
					// A member is looked up by name among translated elements first, then in the
					// profile's types.
					obj = findTransElementFromOtherElement(memberName);
					if (obj == null)
					{
						XSDProfile xsdProfile = XSDProfile.instance();
						if (xsdProfile != null)
						{
							obj = xsdProfile.findType(memberName);
						}
					}

					if (obj != null && obj instanceof XSDSimpleType)
					{
						XSDSimpleType xsdSimpleType = (XSDSimpleType) obj;
						this.unionTypes.add(xsdSimpleType);
						++numberOfResolved;
					}
				}

				if (numberOfResolved == this.memberTypesNames.size())
					resolved = true;

			}

		}
	}

	public IRPModelElement resolveInRhapsody(final IRPModelElement rootElement)
	{
		IRPModelElement res = rootElement;
		
		// Anything other than a class is returned unchanged with no links made.
		if ((rootElement == null) || (rootElement instanceof IRPClass == false))
			return res;
		
		
		IRPClass currentClass = (IRPClass) rootElement;
		
		Iterator<XSDSimpleType> typeIter = this.unionTypes.iterator();
		Iterator<String> namespaceIter = this.memberTypesNamespaces.iterator();

		while (typeIter.hasNext())
		{
			XSDSimpleType unionType = typeIter.next();
			IRPClass unionClass = (IRPClass) unionType.getRhpElement();

			// The superclass is added first, and its new generalization is then located by
			// matching the base class name, because the stereotype and tag go on that
			// generalization.
			currentClass.addSuperclass(unionClass);
			
			IRPCollection genColl = currentClass.getGeneralizations();
			@SuppressWarnings("unchecked")
			List<IRPGeneralization> genList = genColl.toList();
			ListIterator<IRPGeneralization> genIter = genList.listIterator();
			
			String unionClassName = unionClass.getName();
			
			// mark the generalization just added for this member type
			boolean found = false;
			while(genIter.hasNext() && !found)
			{
				IRPGeneralization gen = genIter.next();
				IRPClass baseClass = (IRPClass) gen.getBaseClass();
				if ((baseClass != null) && unionClassName.equals(baseClass.getName()))
				{
					gen.addStereotype("XSDUnion", "Generalization");
					// Namespaces are consumed in order, one per matched member; an empty namespace
					// adds no tag.
					String namespace = namespaceIter.hasNext() ? namespaceIter.next() : "";
					if (namespace.length() > 0)					
						RhapsodyUtils.updateTag(gen, "namespace", namespace );					
					found = true;
				}
			}
		}
		
		return res;
	}

	public void resolveInTargetModel()
	{
		String memberTypes = "";
		Iterator<XSDSimpleType> iter = this.unionTypes.iterator();
		String currentMemberType = "";
		while (iter.hasNext())
		{
			XSDSimpleType xsdSimpleType = iter.next();
			currentMemberType = XSDSchema.getRhapsodyTypeNameWithPrefix(xsdSimpleType, this);
			// Each member contributes its prefixed name and a space, and trim drops the final
			// space. For example, two members give "a b", and no members give an empty attribute.
			memberTypes += currentMemberType + " ";
		}
		memberTypes = memberTypes.trim();

		Element element = (Element) this.xsdNode;
		element.setAttribute("memberTypes", memberTypes);

	}

	public final String getUNION_XSD_TAG_TYPE()
	{
		return UNION_XSD_TAG_TYPE;
	}

	public void setNode(Node p_node)
	{
		node = p_node;
	}

	public boolean getResolved()
	{
		return this.resolved;
	}

	/**
	 * Returns a live iterator over the resolved member types.
	 */
	public ListIterator<XSDSimpleType> getUnionTypes()
	{
		return unionTypes.listIterator();
	}

	public void addUnionTypes(XSDSimpleType p_XSDSimpleType)
	{
		unionTypes.add(p_XSDSimpleType);
	}

	public void removeUnionTypes(XSDSimpleType p_XSDSimpleType)
	{
		unionTypes.remove(p_XSDSimpleType);
	}

	public void clearUnionTypes()
	{
		unionTypes.clear();
	}

}
