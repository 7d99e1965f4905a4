/*
 * Offers a whole XSD model group as one insertable entry whose create action adds the group's
 * content in a single step. It accepts no clipboard content, and its paste action is the shared
 * null action. Its display name is a localized pattern that combines the compositor label with a
 * preview of at most three member terms.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlModelGroupAddAction;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDWildcard;

/**
 * Element XSDModelGroup.
 * The entry allows to add all the elements of the model group.
 */
public class XmlInsertableModelGroup
		extends AbstractConcreteInsertable
		implements IXmlInsertableElement {
	private XSDModelGroup modelGroup;

	public XmlInsertableModelGroup(XSDModelGroup modelGroup, int position, int span) {
		super(position, span);
		this.modelGroup = modelGroup;
	}

	public String getName() {
		return getGroupDescriptor(modelGroup);
	}
	
	/**
	 * Static and public, so it can label any model group without creating an entry.
	 */
	public static String getGroupDescriptor(XSDModelGroup group) {
		return NLS.bind(WSXMLEMSG.INSERTABLE_MODEL_GROUP_NAME, 
				getGroupName(group), 
				getSampleElementsText(group));
	}

	private static String getSampleElementsText(XSDModelGroup group) {
		StringBuffer buf = new StringBuffer();
		EList<?> particles = group.getParticles();
		Iterator<?> it = particles.iterator();
		// cnt counts down from 3, so at most three particles are shown, with a separator before
		// each one except the first. For example, particles a, b, c, d give "a<sep>b<sep>c", then
		// the more-elements marker because d remains.
		for (int cnt = 3; cnt > 0 && it.hasNext(); --cnt) {
			if (cnt < 3)
				buf.append(WSXMLEMSG.INSERTABLE_STR_SEPARATOR);
			XSDParticle particle = (XSDParticle) it.next();
			buf.append(getSampleElementText(particle.getTerm()));
		}
		if (it.hasNext())
			buf.append(WSXMLEMSG.INSERTABLE_MORE_ELEMENTS);
		return buf.toString();
	}

	/**
	 * Wildcards get a fixed label, nested groups get their compositor label, and element
	 * declarations get their name; any other term yields null.
	 */
	private static String getSampleElementText(XSDTerm term) {
		if (term instanceof XSDWildcard)
			return WSXMLEMSG.INSERTABLE_XSD_WILDCARD;
		else if (term instanceof XSDModelGroup)
			return getGroupName((XSDModelGroup) term);
		else if (term instanceof XSDElementDeclaration)
			return ((XSDElementDeclaration) term).getName();
		return null;
	}

	private static String getGroupName(XSDModelGroup group) {
		// Maps the compositor value to its localized label; a value matching no case falls through
		// to null.
		switch(group.getCompositor().getValue()) {
		case XSDCompositor.ALL:
			return WSXMLEMSG.INSERTABLE_XSD_ALL;
		case XSDCompositor.CHOICE:
			return WSXMLEMSG.INSERTABLE_XSD_CHOICE;
		case XSDCompositor.SEQUENCE:
			return WSXMLEMSG.INSERTABLE_XSD_SEQUENCE;
		}
		return null;
	}

	public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
		return new XmlModelGroupAddAction(message, xmlElement, modelGroup, getPosition(), getSpan());
	}
	
	public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
		// Pasting is not supported: the shared IXmlAction.NULL is returned, consistent with
		// isCompatible always returning false.
		return IXmlAction.NULL;
	}

	public boolean isCompatible(TreeElementClipboard clipboard) {
		return false;
	}
}
