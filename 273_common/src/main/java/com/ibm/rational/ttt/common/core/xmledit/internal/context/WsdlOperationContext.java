/*
 * Resolves XSD element declarations for the elements of a SOAP message built from one WSDL
 * operation, and falls back to the inherited schema-catalog lookup when nothing matches. The
 * constructor fixes the direction by choosing the input or output information. resolve,
 * resolveHeaderContribution and isConformTo all read that choice. Body children are matched
 * against WSDL parts through resolvePart. Header children are matched against the header part and
 * then against header contributors. The static helpers recognise Envelope, Header and Body by
 * local name plus a SOAP envelope namespace.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.context;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.extensions.IWSHeaderExtensionContributor;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorManager;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorTable;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.XSDValidUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDParticleContent;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;

@SuppressWarnings("deprecation")
public class WsdlOperationContext extends AbstractXSDSchemasContext {
	private final WsdlOperation operation;
	/**
	 * Input information for a request, output information otherwise; resolve skips to the
	 * inherited lookup when it is null.
	 */
	private final WsdlOperationInformation info;
	/**
	 * Gives each contributor's use; resolveHeaderContribution skips any contributor whose use is
	 * NO.
	 */
	private final WSHeaderExtensionContributorTable headerContributorsTable;
	
	public WsdlOperationContext(IWsdlMessage message, WSHeaderExtensionContributorTable headerContributorsTable) {
		super(message.getSchemasCatalog());
		this.operation = message.getOperation();
		if (! message.isReturn()) {
			this.info = this.operation.getIn();
		} else {
			this.info = this.operation.getOut();
		}
		this.headerContributorsTable = headerContributorsTable;
	}
	public WsdlOperation getOperation() {
		return operation;
	}
	/**
	 * Compares by identity, so the answer depends only on which branch the constructor took.
	 */
	public boolean isIn() {
		if (info == operation.getIn()) {
			return true;
		}
		return false;
	}
	public WsdlOperationInformation getOperationInformation() {
		return info;
	}
	@Override
	public XSDElementDeclaration resolve(IXMLElement elem)
			throws IXSDSchemasContext.UnknownNamespaceException {
		XmlElement parent = (XmlElement) elem.getParent();
		if (parent != null && info != null) {
			XSDElementDeclaration ret = null;
			// The parent is passed, so with style generation 2 elem must be a grandchild of Body,
			// inside the invocation node; with any other style elem must be a direct child of
			// Body.
			if (isInvocation(operation, parent)) {
				boolean soapEncoding = (EnvelopeCreationUtil.getEncodingStyle(info)==1); // encoded
				List parts = info.getWsdlPart();
				for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
					WsdlPart part = (WsdlPart) iterator.next();
					// A direct match is either an element part with encoding style 1 whose local
					// part equals elem's name, or a type part whose part name equals it. A direct
					// match that resolves to null lets the loop go on to the next part.
					if ( (part.getElement() && soapEncoding && elem.getName().equals(part.getLocalPart())) ||
							(! part.getElement() && elem.getName().equals(part.getPartName()))) {
						ret = resolvePart(part);
						if (ret != null) {
							return ret;
						}
					} else {
						// Any other part is resolved, and elem is looked up by name alone among
						// the direct element children of its sequence. Example: an element part
						// Order typed as a sequence of id and qty, with encoding style not 1,
						// resolves a body child named qty to the qty declaration.
						ret = resolvePart(part);
						XSDTypeDefinition def = ret != null ? ret.getTypeDefinition() : null;
						if (def instanceof XSDComplexTypeDefinition) {
							XSDComplexTypeDefinition complexTDef = (XSDComplexTypeDefinition) def;
							XSDParticle complexType = complexTDef.getComplexType();
							if (complexType != null) {
								XSDParticleContent contentParticle = complexType.getContent();
								if (contentParticle instanceof XSDModelGroup) {
									XSDCompositor compositor = ((XSDModelGroup)contentParticle).getCompositor();
									if (compositor.getValue() == XSDCompositor.SEQUENCE) {
										List particles = ((XSDModelGroup)contentParticle).getParticles();
										Iterator iter = particles.iterator();
										while (iter.hasNext()) {
											XSDParticle prt = (XSDParticle) iter.next();
											XSDTerm term = prt.getTerm();
											if (term instanceof XSDElementDeclaration) {
												XSDElementDeclaration perhaps = (XSDElementDeclaration) term;
												if (perhaps.getName() != null) {
													if (perhaps.getName().equals(elem.getName())) {
														return perhaps;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else if (isHeader(parent)) {
				// The list holds zero or one header parts, and only a type part is matched, by its
				// part name.
				List<WsdlPart> parts = info.getHeaderPart() == null ? Collections.<WsdlPart>emptyList() : Collections.singletonList(info.getHeaderPart());
				for (WsdlPart part : parts) {
					if (!part.getElement() && elem.getName().equals(part.getPartName())) {
						ret = resolvePart(part);
						if (ret != null) {
							return ret;
						}
					}
				}
				boolean soapEncoding = (EnvelopeCreationUtil.getEncodingStyle(info) == 1); // encoded
				// should some resolution be done even if soap encoding = false ?
				if (soapEncoding) {
					ret = resolveHeaderContribution(elem);
					if (ret != null) {
						return ret;
					}
				}
			}
		}

		// Reached when the parent or info is null, when the parent is neither Body nor Header, or
		// when no part or contributor matched.
		return super.resolve(elem);
	}
	
	/**
	 * The first contributor in use that returns a non-null target namespace for elem's name
	 * decides the result, and resolveGlobalElement on that namespace may throw. Without such a
	 * namespace, catalog namespaces are tried in order, skipping any that throw. The first one
	 * that does not throw gives the result, even when that result is null. An empty catalog gives
	 * null.
	 */
	private XSDElementDeclaration resolveHeaderContribution (
			IXMLElement elem) throws UnknownNamespaceException {
		WSHeaderExtensionContributorManager manager = WSHeaderExtensionContributorManager.getInstance();
		IWSHeaderExtensionContributor.MessageType messageType = isIn()
				? IWSHeaderExtensionContributor.MessageType.REQUEST : IWSHeaderExtensionContributor.MessageType.RESPONSE;
		List<IWSHeaderExtensionContributor> contributors = manager.getContributors(messageType);
		for (IWSHeaderExtensionContributor contributor : contributors) {
			WSHeaderExtensionContributorTable.Use use = headerContributorsTable.getUse(contributor);
			if (use != WSHeaderExtensionContributorTable.Use.NO) {
				String tns = contributor.getElementTargetNamespace(elem.getName(), messageType);
				if (tns != null) {
					return resolveGlobalElement(tns, elem.getName());
				}
			}
		}
		List<String> uris = catalog.getAvailableNamespaceURIs();
		for (String current : uris) {
			try {
				return resolveGlobalElement(current, elem.getName());
			} catch (UnknownNamespaceException e) {
				// Ignore it and check next namespace
			}
		}
		return null;
	}
	
	/**
	 * An element part with encoding style 1 conforms on a name match alone. Otherwise the element
	 * is validated against the resolved part, and an unknown namespace counts as not conforming. A
	 * type part compares the part name only.
	 */
	public boolean isConformTo(TreeElement element, WsdlPart part, TreeAdvisorOptions options) {
		if (! (element instanceof XmlElement)) {
			return false;
		}

		if (part.getElement()) {
			if (element.getName().equals(part.getLocalPart()) && (EnvelopeCreationUtil.getEncodingStyle(info) == 1)) {
				return true;
			}
			try {
				XSDElementDeclaration decl = resolvePart(part);
				return (decl != null) && new XSDValidUtil(options).isConformTo((XmlElement) element, decl);
			} catch (UnknownNamespaceException e) {
				return false;
			}
		}
		return part.getPartName().equals(element.getName());
	}
	/**
	 * A type part names a global type, which is wrapped in a placeholder element named after the
	 * part, in the operation's target namespace. A missing type gives null, and an unknown
	 * namespace throws.
	 */
	public XSDElementDeclaration resolvePart(WsdlPart part)
			throws UnknownNamespaceException {
		if (part.getElement()) {
			return resolveGlobalElement(part.getNameSpaceURI(), part.getLocalPart());
		}
		/*
		 * Part type definition and declaration
		 * This is sub-optimal to create an element declaration for that part
		 * but there is to few constraint on part to be able data-bind them without
		 * having an element declaration upper the data type
		 */
		XSDTypeDefinition typedef = resolveGlobalType(part.getNameSpaceURI(), part.getLocalPart());
		if (typedef != null) {
			return createPlaceHolderElementDeclaration(getWsdlTargetNamespace(part), part.getPartName(), typedef);
		}
		return null;
	}

	/**
	 * Climbs the part's containers, from part to operation information to operation, so a part
	 * held anywhere else fails these casts.
	 */
	private String getWsdlTargetNamespace(WsdlPart part) {
		WsdlOperationInformation info = (WsdlOperationInformation) part.eContainer();
		WsdlOperation op = (WsdlOperation) info.eContainer();
		return EnvelopeCreationUtil.getTargetNameSpaceForOperation(op);
	}
	public boolean isInvocation(IXMLElement element) {
		return isInvocation(operation, element);
	}
	
	public boolean needsInvocationNode() {
		if (EnvelopeCreationUtil.getStyleGeneration(operation) == 2) { //DOCUMENT
			return true;
		}
		return false;
	}
	
	public static boolean isInvocation(WsdlOperation operation, IXMLElement element) {
		if (EnvelopeCreationUtil.getStyleGeneration(operation) == 2) { //DOCUMENT
			XmlElement parent = (XmlElement)element.getParent();
			if (parent == null) {
				return false;
			}
			return isBody(parent);
		}
		return isBody(element);
	}
	public static boolean isHeader(IXMLElement element) {
		// The prefix is resolved to a URI first, so any prefix bound to a namespace that
		// SOAPConstant accepts as a SOAP envelope matches.
		String nsUri =  element.getPrefixResolvedToURI(element.getNameSpace());
		if (SOAPConstant.isSoapEnvelopeUri(nsUri) && "Header".equals(element.getName())) {
			return true;
		}
		return false;
	}
	public static boolean isBody(IXMLElement element) {
		String nsUri =  element.getPrefixResolvedToURI(element.getNameSpace());
		if (SOAPConstant.isSoapEnvelopeUri(nsUri) && "Body".equals(element.getName())) {
			return true;
		}
		return false;
	}
	public static boolean isEnvelope(IXMLElement element) {
		if (getEnvelopeVersion(element) != null) {
			return true;
		}
		return false;
	}
	/**
	 * Null unless the local name is Envelope and SOAPConstant maps the resolved namespace to a
	 * version; isEnvelope relies on that null.
	 */
	public static SOAPConstant.SoapVersion getEnvelopeVersion(IXMLElement element) {
		if ("Envelope".equals(element.getName())) {
			String nsUri =  element.getPrefixResolvedToURI(element.getNameSpace());
			return  SOAPConstant.getSoapVersionUri(nsUri);
		}
		return null;
	}
}
