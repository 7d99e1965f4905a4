/*
 * Decides the editing actions offered inside a SOAP Header element, driven by its WSHeaderBinding
 * and the WSBindingActionFactory. Addable and insertable children come from the header content
 * binding's child bindings: WSDL header parts that resolve to an element declaration, and header
 * extension particles. Each is offered only when the factory yields an add action for it, and an
 * option can add any element creatable from the schema catalog. Removal goes through the factory's
 * remove action for the child's binding, while moving, renaming and namespace edits are refused.
 * The inner insertables hand the factory's actions back when the user picks an offer.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.SchemasCatalogUtils;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSPartParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.WSBindingActionFactory;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableHeaderGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlPinnableInsertable;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSInternalChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderExtensionParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSPartParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.WsdlOperationContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.AbstractConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlRemovableElement;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public class WsdlHeaderActionsAdvisor extends AbstractActionsAdvisor {

	protected final WSHeaderBinding binding;
	protected final WSBindingActionFactory factory;
	protected final WsdlOperationContext context;
	protected final TreeAdvisorOptions options;

	public WsdlHeaderActionsAdvisor(WSHeaderBinding binding, WSBindingActionFactory factory,
			WsdlOperationContext context, TreeAdvisorOptions options) {
		this.binding = binding;
		this.factory = factory;
		this.context = context;
		this.options = options;
	}

	@Override
	public IXmlMessage getMessage() {
		return factory.getMessage();
	}

	@Override
	public TreeElement getTreeElement() {
		return binding.getElement();
	}

	/**
	 * An index of -1 collects every offer; any other index keeps only the bindings whose inferred
	 * bounds start there. A part whose element cannot be resolved, including when its namespace is
	 * unknown, is skipped. The ws.header.any elements are added whatever the index.
	 */
	private IXmlInsertableElementGroup getAddableChildren(int index) {
		XmlInsertableElementGroup ret = new InsertableHeaderElementGroup();
		for (IWSInternalChildBinding child : binding.getContentBinding()._getChildBindings()) {
			if (child instanceof WSPartParticleBinding) {
				WSPartParticleBinding b = (WSPartParticleBinding)child;
				IXmlAction action = factory.getAddHeaderPartAction(b);
				if (action != null) {
					XSDElementDeclaration decl;
					try {
						decl = context.resolvePart(b.getPart());
					} catch (IXSDSchemasContext.UnknownNamespaceException e) {
						decl = null;
					}
					if (decl == null) {
						continue;
					}
					int i = b.getInferredBounds().start;
					if (index != -1 && index != i) {
						continue;
					}
					ret.addItem(new InsertableHeaderPart(b, decl, i, 0));
				}
			} else if (child instanceof WSHeaderExtensionParticleBinding) {
				WSHeaderExtensionParticleBinding b = (WSHeaderExtensionParticleBinding)child;
				// Passes the current count of child bindings as the index;
				// InsertableHeaderExtension repeats this same call when the offer is picked.
				IXmlAction action = factory.getAddParticleChildAction(b, b.getAllChildBindings().size());
				if (action != null) {
					int i = b.getInferredBounds().start;
					if (index != -1 && index != i) {
						continue;
					}
					ret.addItem(new InsertableHeaderExtension(b, i, 0));
				}
			}
		}
		if (options.getOption("ws.header.any", false)) { //$NON-NLS-1$
			ret.addItem(SchemasCatalogUtils.getCreatableElements(getMessage().getSchemasCatalog(), options));
		}
		return ret;
	}

	@Override
	public IXmlInsertableElementGroup getAddableChildren() {
		return getAddableChildren(-1);
	}

	@Override
	public IXmlInsertableElementGroup getInsertableChildren(TreeElement child) {
		// pos is the child's index in the header and filters the offers to bindings inferred to
		// start at that index.
		int pos = getTreeElement().getChilds().indexOf(child);
		if (pos == -1) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		return getAddableChildren(pos);
	}

	/**
	 * Header children cannot be reordered from this advisor; both move getters return null.
	 */
	@Override
	public IXmlAction getMoveDownAction(TreeElement child) {
		return null;
	}

	@Override
	public IXmlAction getMoveUpAction(TreeElement child) {
		return null;
	}

	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {
		// Only a child with a single binding that is an IWSChildBinding can be removed, and only
		// when the factory returns an action; the offer covers one element at the binding's start
		// index.
		IXmlSingleChildBinding childBinding = binding.getSingleChildBinding(child);
		if (childBinding == null || !(childBinding instanceof IWSChildBinding)) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		IXmlAction action = factory.getRemoveElementChildAction((IWSChildBinding)childBinding);
		if (action == null) {
			return IXmlInsertableElementGroup.EMPTY;
		}

		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		ret.addItem(new RemovableElement(action, childBinding.getBounds().start, 1));
		return ret;
	}

	@Override
	public boolean canModifyNamespaceValue(SimpleProperty namespace) {
		return false;
	}

	@Override
	public boolean canModifyAttributeName(SimpleProperty attr) {
		return false;
	}

	@Override
	public boolean canModifyName() {
		return false;
	}

	@Override
	public IXmlInsertableSimplePropertyGroup getAddableNamespaces() {
		return IXmlInsertableSimplePropertyGroup.EMPTY;
	}

	/**
	 * Non-static so it can reach the outer factory. The create action is fetched again from the
	 * factory when the offer is picked rather than reused from the check in getAddableChildren.
	 */
	private class InsertableHeaderPart extends AbstractConcreteInsertable implements IXmlInsertableTypedElement,
			IXmlPinnableInsertable {

		private final IWSPartParticleBinding particleBinding;
		private final XSDElementDeclaration elementDeclaration;

		protected InsertableHeaderPart(IWSPartParticleBinding particleBinding,
				XSDElementDeclaration elementDeclaration, int position, int span) {
			super(position, span);
			this.particleBinding = particleBinding;
			this.elementDeclaration = elementDeclaration;
		}

		@Override
		public XSDElementDeclaration getElementDeclaration() {
			return elementDeclaration;
		}

		@Override
		public XSDTypeDefinition getType() {
			return null;
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			return factory.getAddHeaderPartAction(particleBinding);
		}

		@Override
		public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement,
				TreeElementClipboard clipboard) {
			return null;
		}

		/**
		 * Parts can only be created from this offer, never pasted.
		 */
		@Override
		public boolean isCompatible(TreeElementClipboard clipboard) {
			return false;
		}

		@Override
		public String getName() {
			// Both the name and the id are the WSDL part name, under the category "part".
			return particleBinding.getPart().getPartName();
		}

		@Override
		public String getCategory() {
			return "part"; //$NON-NLS-1$
		}

		@Override
		public String getId() {
			return particleBinding.getPart().getPartName();
		}
	}

	private class InsertableHeaderExtension extends AbstractConcreteInsertable implements IXmlInsertableTypedElement,
			IXmlPinnableInsertable {

		/**
		 * Shadows the outer header binding: inside this class, binding is the extension particle.
		 */
		private final WSHeaderExtensionParticleBinding binding;

		protected InsertableHeaderExtension(WSHeaderExtensionParticleBinding binding, int position, int span) {
			super(position, span);
			this.binding = binding;
		}

		@Override
		public XSDElementDeclaration getElementDeclaration() {
			return binding.getElementDeclaration();
		}

		@Override
		public XSDTypeDefinition getType() {
			return null;
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			return factory.getAddParticleChildAction(binding, binding.getAllChildBindings().size());
		}

		@Override
		public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement,
				TreeElementClipboard clipboard) {
			return null;
		}

		@Override
		public boolean isCompatible(TreeElementClipboard clipboard) {
			return false;
		}

		@Override
		public String getName() {
			return getElementDeclaration().getName();
		}

		@Override
		public String getCategory() {
			return "element"; //$NON-NLS-1$
		}

		@Override
		public String getId() {
			// The id is the declaration's alias name, while getName shows its plain name.
			return getElementDeclaration().getAliasName();
		}
	}

	/**
	 * Wraps an action computed in getRemovableElements; getCreateAction returns it unchanged
	 * whatever its arguments.
	 */
	private class RemovableElement extends XmlRemovableElement {

		private final IXmlAction action;

		protected RemovableElement(IXmlAction action, int position, int span) {
			super(position, span);
			this.action = action;
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			return action;
		}
	}

	/**
	 * Adds no members; it only tags the group returned by getAddableChildren as an
	 * IXmlInsertableHeaderGroup.
	 */
	private static class InsertableHeaderElementGroup extends XmlInsertableElementGroup
			implements IXmlInsertableHeaderGroup {
	}
}
