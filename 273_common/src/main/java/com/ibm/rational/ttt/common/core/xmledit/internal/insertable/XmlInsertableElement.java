/*
 * Represents one fully resolved insertable element: an element declaration paired either with its
 * declared type, when concreteType is null, or with one specific concrete type. The display name
 * and id are built from the declaration and, when present, the concrete type. Create and paste
 * produce actions carrying the inherited position and span. Clipboard compatibility is checked
 * against the declaration by a validator built from the stored options.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlPinnableInsertable;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementPasteAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.XSDValidUtil;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Insertable element that cannot be further resolved, ie there is exactly one possibility.
 * The possibility taken is either the element declaration with its declared type, either with a concrete type.
 */
public class XmlInsertableElement
		extends AbstractConcreteInsertable
		implements IXmlInsertableTypedElement, IXmlPinnableInsertable {
	/**
	 * Required: the constructor rejects null, so every method can dereference it without a check.
	 */
	private XSDElementDeclaration elementDeclaration;
	private XSDTypeDefinition concreteType; // null: declared type of the element, non null: concrete type
	/**
	 * The constructor does not check this for null. It is handed to the validator in isCompatible
	 * and returned by getOptions.
	 */
	private TreeAdvisorOptions options;

	public XmlInsertableElement(XSDElementDeclaration elementDeclaration, XSDTypeDefinition concreteType, int position, int span, TreeAdvisorOptions options) {
		super(position, span);
		if (elementDeclaration == null)
			throw new IllegalArgumentException("elementDeclaration is null"); //$NON-NLS-1$
		this.elementDeclaration = elementDeclaration;
		this.concreteType = concreteType;
		this.options = options;
	}

	public String getName() {
		// With no concrete type the plain declaration name is shown. Otherwise the declaration
		// name and the concrete type name are bound as the two arguments of the localized
		// model-group name pattern.
		return concreteType == null
				? elementDeclaration.getName()
				: NLS.bind(WSXMLEMSG.INSERTABLE_MODEL_GROUP_NAME, 
						new String[] { elementDeclaration.getName(), concreteType.getName() });
	}

	public XSDElementDeclaration getElementDeclaration() {
		return elementDeclaration;
	}

	public XSDTypeDefinition getType() {
		return concreteType;
	}

	public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
		// Passes concreteType as is, null included, so the add action receives the same
		// declared-or-concrete choice this entry stands for.
		return new XmlElementAddAction(message, xmlElement, elementDeclaration, concreteType, getPosition(), getSpan());
	}

	public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
		return new TreeElementPasteAction(message, xmlElement, clipboard, getPosition(), getSpan());
	}

	public boolean isCompatible(TreeElementClipboard clipboard) {
		// Only the element declaration is checked, not concreteType, so entries that differ only
		// by type give the same answer for the same clipboard.
		XSDValidUtil util = new XSDValidUtil(options);
		return util.isConformTo(clipboard, elementDeclaration);
	}

	public String getId() {
		// The id is the declaration's alias URI, with ':' and the type's alias URI appended when a
		// concrete type is set. For example, declaration alias A and type alias T give "A:T", so
		// the same declaration with different types gets distinct ids.
		String ret = elementDeclaration.getAliasURI();
		if (concreteType != null)
			ret += ":" + concreteType.getAliasURI(); //$NON-NLS-1$
		return ret;
	}

	public String getCategory() {
		return "element"; //$NON-NLS-1$
	}
	
	public TreeAdvisorOptions getOptions() {
		return options;
	}
}
