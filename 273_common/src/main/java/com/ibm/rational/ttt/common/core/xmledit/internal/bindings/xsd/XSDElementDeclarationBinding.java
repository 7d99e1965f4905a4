/*
 * Binds one XML element to the XSD element declaration it was resolved against and to the type
 * definition binding chosen for its content. Resolution code fills in the type binding, the nil
 * flag, the parent element binding and any resolution diagnostic through the setters. The getters
 * then work out diagnostics and severity from that state. Child and attribute lookups are
 * delegated to the type definition binding, so they yield null until one is set. Insertion
 * matching compares the declaration by object identity and compares types by name and target
 * namespace.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.ResolutionDiagnostic;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public class XSDElementDeclarationBinding extends XmlElementBinding<XmlElement> implements
		IXSDInternalElementDeclarationBinding {

	// === Members

	private final XSDElementDeclaration elementDeclaration;
	/**
	 * Content type binding; setTypeDefinitionBinding keeps its parent link pointing back at this
	 * binding.
	 */
	private XSDTypeDefinitionBinding typeDefinitionBinding;
	/**
	 * When true, getDiagnostics and getSeverity skip the type checks and look only at whether the
	 * declaration allows nil.
	 */
	private boolean nil;
	private IXmlInternalElementBinding parentElementBinding;
	/**
	 * When not null, this takes precedence over every other check in getDiagnostics and
	 * getSeverity.
	 */
	private ResolutionDiagnostic resolutionDiagnostic;
	/**
	 * Holds the result of the compatibility check made in setTypeDefinitionBinding and is
	 * recomputed only when that setter runs. It defaults to false, so a non-nil element whose
	 * setter never ran gets ERROR from getSeverity.
	 */
	private boolean isTypeCompatible;

	// === Constructors

	public XSDElementDeclarationBinding(XSDElementDeclaration elementDeclaration, XmlElement element) {
		super(element);

		this.elementDeclaration = elementDeclaration;
	}

	// === XSD annotation

	@Override
	public final XSDElementDeclaration getElementDeclaration() {
		return elementDeclaration;
	}

	@Override
	public final XSDTypeDefinitionBinding getTypeDefinitionBinding() {
		return typeDefinitionBinding;
	}

	/**
	 * Detaches the previous type binding before attaching the new one, so a replaced binding no
	 * longer names this as its parent.
	 */
	public final void setTypeDefinitionBinding(XSDTypeDefinitionBinding typeDefinitionBinding) {
		if (this.typeDefinitionBinding != null) {
			this.typeDefinitionBinding.setParentBinding(null);
		}

		this.typeDefinitionBinding= typeDefinitionBinding;
		// Compatibility starts as true and is narrowed only when both the declaration and its
		// declared type are known. For example, a null declaration leaves any type binding
		// compatible, and so does passing null.
		isTypeCompatible= true;
		if (typeDefinitionBinding != null) {
			typeDefinitionBinding.setParentBinding(this);
			if (elementDeclaration != null) {
				XSDTypeDefinition baseType= elementDeclaration.getTypeDefinition();
				if (baseType != null) {
					isTypeCompatible= typeDefinitionBinding.isCompatibleWithType(baseType);
				}
			}
		}
	}

	/**
	 * Set by resolution code; a non-null value makes getDiagnostics return a warning list built
	 * from the element's name instead of any nil or type error.
	 */
	public void _setResolutionDiagnostic(ResolutionDiagnostic resolutionDiagnostic) {
		this.resolutionDiagnostic= resolutionDiagnostic;
	}

	// === Diagnostics

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		if (this.resolutionDiagnostic != null) {
			return XmlBindingDiagnostic
					.createUniqueWarningDiagnosticList(
							this.resolutionDiagnostic.getUserDiagnostic(this.element.getName(),
									ResolutionDiagnostic.ReferentKind.ELEMENT), this);
		}

		// For a nil element only nillability is checked, and an unknown declaration lets nil pass.
		if (this.nil) {
			if (this.elementDeclaration != null && !this.elementDeclaration.isNillable()) {
				return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
						NLS.bind(XMLBINDMSG.XSD_ERROR_NIL_NOT_ALLOWED, this.element.getName()), this);
			}
		} else {
			// For a non-nil element, an unresolved type is reported before any incompatibility, so
			// at most one of the two errors appears.
			if (typeDefinitionBinding == null) {
				return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
						NLS.bind(XMLBINDMSG.XSD_ERROR_UNRESOLVED_TYPE, this.element.getName()), this);
			} else if (!this.isTypeCompatible) {
				// The declaration's type is passed to the type binding so that the message can
				// name the expected type.
				return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(this.typeDefinitionBinding
						.getTypeIncompatibilityDiagnostic(this.elementDeclaration.getType()), this);
			}
		}

		return Collections.emptyList();
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		// Checks run in the same order as in getDiagnostics, so severity agrees with the reported
		// message.
		if (this.resolutionDiagnostic != null) {
			return this.resolutionDiagnostic.getSeverity();
		}

		if (!this.nil && !this.isTypeCompatible) {
			return XmlBindingDiagnosticSeverity.ERROR;
		}

		// Each remaining branch passes error the same condition that getDiagnostics treats as
		// acceptable for that case.
		if (this.nil) {
			return error(this.elementDeclaration == null || this.elementDeclaration.isNillable());
		} else {
			return error(typeDefinitionBinding != null);
		}
	}

	// === XSD labeling

	@Override
	public XSDConcreteComponent getXSDComponent() {
		return this.elementDeclaration;
	}

	@Override
	public String getXSDLabel() {
		return XSDUtils.toString(getElementDeclaration());
	}

	// === IXmlElementDeclarationBinding

	@Override
	public boolean isNil() {
		return nil;
	}

	public void _setNil(boolean nil) {
		this.nil= nil;
	}

	/**
	 * Returns the binding that the parent holds for this element as a child, not the parent
	 * element binding itself.
	 */
	@Override
	public IXmlBinding getParentBinding() {
		if (parentElementBinding == null) {
			return null;
		}
		return parentElementBinding.getSingleChildBinding(getElement());
	}

	public void setParentElementBinding(IXmlInternalElementBinding parentElementBinding) {
		this.parentElementBinding= parentElementBinding;
	}

	// === XmlBinding

	@Override
	public IXmlInternalElementBinding getParentElementBinding() {
		return parentElementBinding;
	}

	@Override
	public IXmlSingleChildBinding getSingleChildBinding(TreeElement childElement) {
		// No child can be resolved until a type binding is set, and the same holds for attributes
		// below.
		if (typeDefinitionBinding == null) {
			return null;
		}
		return typeDefinitionBinding.getSingleChildBinding(childElement);
	}

	@Override
	public IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute) {
		if (typeDefinitionBinding == null) {
			return null;
		}
		return typeDefinitionBinding.getAttributeBinding(attribute);
	}

	// === IXmlInsertable

	@Override
	public boolean matches(IXmlInsertableTypedElement insertable) {
		// An insertable can match only when it refers to the identical declaration object, not
		// merely an equal one.
		if (this.elementDeclaration == null) {
			return false;
		}
		if (insertable.getElementDeclaration() != this.elementDeclaration) {
			return false;
		}
		// Without a type binding, or when the binding has no type definition, only untyped
		// insertables match.
		if (this.typeDefinitionBinding == null) {
			if (insertable.getType() == null) {
				return true;
			} else {
				return false;
			}
		}
		XSDTypeDefinition typeDefinition= this.typeDefinitionBinding.getTypeDefinition();
		if (typeDefinition == null) {
			if (insertable.getType() == null) {
				return true;
			} else {
				return false;
			}
		}
		// An untyped insertable still matches when the bound type has the same name and namespace
		// as the declared type, for example the declared type itself. A typed insertable is
		// compared with the bound type instead.
		if (insertable.getType() == null) {
			/**
			 * Insertable is element without type. Check whether the declared type has the same name. If it does,
			 * then insertable is a semantically untyped element of this type.
			 */
			if (this.elementDeclaration.getTypeDefinition() != null
					&& typeDefinition.hasSameNameAndTargetNamespace(this.elementDeclaration.getTypeDefinition())) {
				return true;
			}
		} else {
			/**
			 * Check whether the types have the same name. If they do, then insertable matches this element.
			 */
			if (typeDefinition.hasSameNameAndTargetNamespace(insertable.getType())) {
				return true;
			}
		}

		// Every other combination, such as an untyped insertable whose bound type differs from the
		// declared type, falls through to false.
		return false;
	}
}
