/*
 * Turns a SOAP header's child elements into particle bindings for one extension namespace. A
 * subclass supplies that namespace through getUri and, through getSpecs, a table of element names
 * and occurrence bounds for each message type. getBindings resolves each element against the
 * schema context and groups adjacent repeats of the same declaration under one particle binding
 * through createBinding. It then adds childless bindings for every table entry that had no
 * element, unless running in auto mode with nothing matched. The same table also answers
 * isContributingTo and getElementTargetNamespace.
 */
package com.ibm.rational.ttt.common.core.xmledit.extensions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSHeaderExtensionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderExtensionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderExtensionParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDElementDeclaration;

public abstract class AbstractHeaderExtensionContributor implements
		IWSHeaderExtensionContributor {

	/**
	 * Occurrence bounds for one header element, copied unchanged into each particle binding
	 * created for it.
	 */
	protected static class Spec {
		public final int minOccurs;
		public final int maxOccurs;
		
		public Spec(int min, int max) {
			minOccurs = min;
			maxOccurs = max;
		}
	}
	
	
	public List<String> getRequiredNamespaces() {
		return Collections.singletonList(getUri());
	}
	
	public List<String> getRequiredContributors() {
		return Collections.emptyList();
	}
	
	public List<IWSHeaderExtensionBinding> getBindings(List<IXMLElement> elements, IXSDSchemasContext ctx, MessageType messageType, boolean auto) {
		Set<String>							elementsFound = new HashSet<String>();
		WSHeaderExtensionParticleBinding	lastBinding = null;
		List<IWSHeaderExtensionBinding> 	ret = new ArrayList<IWSHeaderExtensionBinding>();
		Map<String, Spec>					specs = getSpecs(messageType);
		
		for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
			IXMLElement										elem = (IXMLElement) iterator.next();
			WSHeaderExtensionParticleBinding				b;
			XSDElementDeclaration							decl;
			
			// Elements whose namespace the context does not know are skipped here; resolved
			// elements from a namespace other than getUri, or whose name is missing from the
			// table, are skipped just below.
			try {
				decl = ctx.resolve(elem);
			} catch (IXSDSchemasContext.UnknownNamespaceException e) { // normal case for several extensions we don't care about
				continue; // ignore
			}
			
			if (getUri().equals(decl.getTargetNamespace())) {
				Spec spec = specs.get(decl.getName());
				if (spec != null) {
					elementsFound.add(decl.getName());
					// createBinding returns lastBinding itself when the element repeats the
					// previous declaration, so that binding is added only once; e.g. RelatesTo,
					// RelatesTo gives one binding with two children, while RelatesTo, Action,
					// RelatesTo gives three bindings.
					b = createBinding(decl, elem, spec, lastBinding);
					if (b != lastBinding) {
						ret.add(b);
						lastBinding = b;
					}
				}
			}			
		}		
		
		// In auto mode an extension with no matching element contributes nothing, not even
		// placeholders.
		if (auto && ret.isEmpty()) {
			return ret;
		}
		
		// add dummy nodes for all elements not found
		for (Map.Entry<String, Spec> entry : specs.entrySet()) {
			String name = entry.getKey();
			
			// Each table name absent from the message gets a particle binding with no children; a
			// name whose namespace cannot be resolved is left out.
			if (!elementsFound.contains(name)) {
				try {
					XSDElementDeclaration decl = ctx.resolveGlobalElement(getUri(), name);
					Spec spec = entry.getValue();
					ret.add(createBinding(decl, null, spec, null));
				} catch (IXSDSchemasContext.UnknownNamespaceException e) { // normal case for several extensions we don't care about	
					
				}
			}
		}		
		
		return ret;
	}
	
	private WSHeaderExtensionParticleBinding createBinding(XSDElementDeclaration decl, IXMLElement elem, Spec spec, WSHeaderExtensionParticleBinding lastBinding) {
		WSHeaderExtensionParticleBinding pb;
				
		// Reuse is by object identity of the declaration and only against the immediately
		// preceding binding.
		if (lastBinding != null && lastBinding.getElementDeclaration() == decl) {
			pb = lastBinding;
		} else {
			pb = new WSHeaderExtensionParticleBinding(decl, spec.minOccurs, spec.maxOccurs);
		}
		
		// A null element, as passed for placeholders, leaves the particle binding without
		// children.
		if (elem != null) {
			WSHeaderExtensionBinding b = new WSHeaderExtensionBinding(elem);
			pb.addChildBinding(b);
		}
		
		return pb;
	}
	
	public List<XSDAttributeUse> getAdditionalAttributeUses(IXSDSchemasContext ctx) {
		// Builds one attribute use per name, in order, each looked up in the getUri namespace.
		List<XSDAttributeUse> ret = new ArrayList<XSDAttributeUse>(getAdditionalAttributeNames().size());
				
		for (String name : getAdditionalAttributeNames()) {
			XSDAttributeUse use = XSDUtils.getAttributeUse(
					ctx, 
					getUri(), 
					name);
			ret.add(use);
		}
		
		return ret;
	}	

	/**
	 * Returns the list of attribute names that the standard defines,
	 * but on the top-level element (of the child of the soap:Header)
	 * 
	 * This should be overriden if the standard defines additional attributes
	 * that matter to us.
	 */
	protected List<String> getAdditionalAttributeNames() {
		return Collections.emptyList();
	}

	public boolean isContributingTo(MessageType messageType) {
		// An empty table for the message type means this contributor takes no part in that
		// message.
		return !getSpecs(messageType).isEmpty();
	}
	
	protected abstract Map<String, Spec> getSpecs(MessageType messageType);	
	protected abstract String getUri();

	public String getElementTargetNamespace(String elementName, MessageType messageType) {
		return getSpecs(messageType).containsKey(elementName) ? getUri() : null;
	}	
}
