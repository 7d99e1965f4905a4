/*
 * Answers schema questions about the content of one XSD type: which local elements and attributes
 * it declares, and which declaration a name resolves to. Element listing and lookup walk the
 * type's content particle recursively through nested model groups. The walk stops at each element
 * declaration without entering that element's own type. Attribute listing and lookup scan the
 * complex type's attribute uses.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;

public class XSDLocalElementContext {
	private XSDTypeDefinition typeDefinition;
	
	public XSDLocalElementContext(XSDTypeDefinition typeDefinition) {
		this.typeDefinition = typeDefinition;
	}
	
	public XSDTypeDefinition getTypeDefinition() {
		return typeDefinition;
	}
	
	/**
	 * Gives an empty list, not null, when the type is null or has no particle content. Elements
	 * appear in schema order, and global element declarations are left out.
	 */
	public List<XSDElementDeclaration> getLocalElementDeclarations() {
		List<XSDElementDeclaration> ret = new ArrayList<XSDElementDeclaration>();
		if (typeDefinition != null) {
			collectLocalElementDeclarations(typeDefinition, ret);
		}
		return ret;
	}
	/**
	 * A simple type gives an empty list, and a complex type gives its non-reference attribute
	 * declarations. A null type or any other kind gives null.
	 */
	public List<XSDAttributeDeclaration> getLocalAttributeDeclarations() {
		if (typeDefinition instanceof XSDSimpleTypeDefinition) {
			return Collections.emptyList();
		}
		if (typeDefinition instanceof XSDComplexTypeDefinition) {
			ArrayList<XSDAttributeDeclaration> ret = new ArrayList<XSDAttributeDeclaration>();
			XSDComplexTypeDefinition complexType = (XSDComplexTypeDefinition) typeDefinition;
			for (Iterator it = complexType.getAttributeUses().iterator(); it.hasNext();) {
				XSDAttributeUse attrUse = (XSDAttributeUse) it.next();
				XSDAttributeDeclaration decl = attrUse.getAttributeDeclaration();
				if (!decl.isAttributeDeclarationReference()) {
					ret.add(decl);
				}
			}
			return ret;
		}
		return null;
	}
	
	private static void collectLocalElementDeclarations(XSDTypeDefinition typeDefinition, List<XSDElementDeclaration> result) {
		XSDParticle complexType = typeDefinition.getComplexType();
		if (complexType == null) {
			return;
		}
		collectLocalElementDeclarations(complexType, result);
	}
	
	/**
	 * Wildcards and other terms add nothing, and an element stops the descent, so elements inside
	 * its own type are not collected.
	 */
	private static void collectLocalElementDeclarations(XSDParticle particle, List<XSDElementDeclaration> result) {
		XSDTerm term = particle.getTerm();
		if (term instanceof XSDElementDeclaration) {
			XSDElementDeclaration decl = (XSDElementDeclaration) term;
			if (!decl.isGlobal()) {
				result.add(decl);
			}
			return;
		}
		if (term instanceof XSDModelGroup) {
			collectLocalElementDeclarations((XSDModelGroup) term, result);
		}
	}
	
	private static void collectLocalElementDeclarations(XSDModelGroup group, List<XSDElementDeclaration> result) {
		for (Iterator<?> it = group.getParticles().iterator(); it.hasNext();) {
			XSDParticle particle = (XSDParticle) it.next();
			collectLocalElementDeclarations(particle, result);
		}
	}
	
	/**
	 * An exact name and namespace match is preferred. With a null namespace, the first
	 * non-reference attribute of that name is also accepted. Example: nsURI null and name id
	 * matches a local attribute id even when it has a target namespace.
	 */
	public XSDAttributeDeclaration resolveAttribute(String nsURI, String name) {
		if (typeDefinition instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition complexType = (XSDComplexTypeDefinition) typeDefinition;
			for (Iterator<?> it = complexType.getAttributeUses().iterator(); it.hasNext();) {
				XSDAttributeUse attrUse = (XSDAttributeUse) it.next();
				XSDAttributeDeclaration decl = attrUse.getAttributeDeclaration();
				if (decl.hasNameAndTargetNamespace(name, nsURI)) {
					return decl;
				}
				if (nsURI == null && name.equals(decl.getName())) {
					if (!decl.isAttributeDeclarationReference()) {
						return decl;
					}
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Null when there is no type or the type has no particle content.
	 */
	public XSDElementDeclaration resolveElement(String nsURI, String name) {
		if (typeDefinition == null) {
			return null;
		}
		XSDParticle complexType = typeDefinition.getComplexType();
		if (complexType == null) {
			return null;
		}
		return resolve(complexType, nsURI, name);
	}
	
	/**
	 * Searches depth-first and the first match wins, using the same two tests as resolveAttribute;
	 * the null-namespace test skips element references.
	 */
	private XSDElementDeclaration resolve(XSDParticle particle, String nsURI, String name) {
		XSDTerm term = particle.getTerm();
		if (term instanceof XSDElementDeclaration) {
			XSDElementDeclaration decl = (XSDElementDeclaration) term;
			if (decl.hasNameAndTargetNamespace(name, nsURI)) {
				return decl;
			}
			if (nsURI == null && name.equals(decl.getName())) {
				if (!decl.isElementDeclarationReference()) {
					return decl;
				}
			}
			return null;
		}
		if (term instanceof XSDModelGroup) {
			return resolve((XSDModelGroup) term, nsURI, name);
		}
		return null;
	}
	
	private XSDElementDeclaration resolve(XSDModelGroup group, String nsURI, String name) {
		for (Iterator<?> it = group.getParticles().iterator(); it.hasNext();) {
			XSDParticle particle = (XSDParticle) it.next();
			XSDElementDeclaration decl = resolve(particle, nsURI, name);
			if (decl != null) {
				return decl;
			}
		}
		return null;
	}
}
