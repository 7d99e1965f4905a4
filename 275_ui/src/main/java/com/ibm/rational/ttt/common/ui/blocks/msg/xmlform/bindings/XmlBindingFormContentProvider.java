package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.bindings.ITextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSLeafBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSPartParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAttributeUseBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDChoiceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDModelGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSequenceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAllGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSElementBinding;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.AbstractFormContentProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.FormObjectAdapter;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Kind;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Severity;
import com.ibm.rational.ttt.common.ui.formview.controller.AdapterRedirectException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.xsd.XSDParticle;

/**
 * The form of an XML content bound to its message's schemas: each object is a binding of the
 * content manager's tree advisor, shown by its adapter. An element is an item titled with its
 * name, whose value is its type: the text of a simple type, else the list of its attributes and
 * of its content's particles, one binding alone standing for the list. A particle stands for its
 * one required child, is an item checked when its child is there, or a list whose terms are
 * added, moved and removed as the schema allows; a choice is an item whose value is the chosen
 * particle's. A WSDL message's envelope, header and body are items whose values list their parts.
 * Each edit is an action of the advisor's binding action factory, performed by the content manager.
 */
public class XmlBindingFormContentProvider extends AbstractFormContentProvider
{
	public XmlBindingFormContentProvider(XmlContentManager xmlContentManager, IUndoContext undoContext)
	{
		super(xmlContentManager, undoContext);
	}

	@Override
	protected FormObjectAdapter getRawAdapter(Object object)
	{
		XmlContentManager m = xmlContentManager;
		if (object instanceof XmlAttributeBindingValueAdapter)
			return (XmlAttributeBindingValueAdapter) object;
		if (object instanceof IXSDChoiceGroupBinding) {
			XSDChoiceGroupBindingAdapter adapter = new XSDChoiceGroupBindingAdapter(m);
			adapter.setObject((IXSDChoiceGroupBinding) object);
			return adapter;
		}
		if (object instanceof IXSDModelGroupBinding)
			return new ModelGroupAdapter((IXSDModelGroupBinding) object, m);
		if (object instanceof IXSDSimpleTermBinding)
			return new SimpleTermAdapter((IXSDSimpleTermBinding) object, m);
		if (object instanceof IXSDParticleBinding)
			return new XSDParticleBindingAdapter((IXSDParticleBinding) object, m);
		if (object instanceof IWSPartParticleBinding) {
			WSPartParticleBindingAdapter adapter = new WSPartParticleBindingAdapter(m);
			adapter.setObject((IWSPartParticleBinding) object);
			return adapter;
		}
		if (object instanceof IWSParticleBinding) {
			WSParticleBindingAdapter adapter = new WSParticleBindingAdapter(m);
			adapter.setObject((IWSParticleBinding) object);
			return adapter;
		}
		if (object instanceof IXSDElementDeclarationBinding || object instanceof WSElementBinding)
			return new ElementAdapter((IXmlElementBinding) object, m);
		if (object instanceof IXSDTypeDefinitionBinding || object instanceof IWSElementContentBinding)
			return new ContentAdapter((IXmlBinding) object, m);
		if (object instanceof ITextNodeBinding)
			return new TextNodeBindingAdapter((ITextNodeBinding) object, m);
		if (object instanceof IXmlAttributeBinding)
			return new AttributeAdapter((IXmlAttributeBinding) object, m);
		if (object instanceof XSDParticle)
			return new ChoiceAdapter((XSDParticle) object);
		if (object instanceof IXmlBinding)
			return new OtherBindingAdapter((IXmlBinding) object, m);
		return super.getRawAdapter(object);
	}

	/** The partition of a particle or sequence that a binding names as its parent is that particle's or sequence's. */
	@Override
	protected Object getHierarchyObject(Object object)
	{
		return object instanceof XmlChildBinding ? ((XmlChildBinding) object).getInstanceAsChild() : object;
	}

	/** The form object that shows an element, a text or an attribute of the content. */
	@Override
	public Object toProviderObject(Object xmlObject)
	{
		ITreeAdvisor advisor = xmlContentManager.getTreeAdvisor();
		IXmlBinding binding = null;
		if (xmlObject instanceof TreeElement)
			binding = advisor.getBinding((TreeElement) xmlObject);
		else if (xmlObject instanceof SimpleProperty)
			binding = advisor.getBinding((SimpleProperty) xmlObject);
		return binding == null ? null : getExposedObject(binding);
	}

	@Override
	public String getToolTipText(Object object)
	{
		try {
			return super.getToolTipText(object);
		} catch (AdapterRedirectException e) {
			return getToolTipText(e.getTarget());
		}
	}

	@Override
	public Object toXmlObject(Object object)
	{
		try {
			return super.toXmlObject(object);
		} catch (AdapterRedirectException e) {
			return toXmlObject(e.getTarget());
		}
	}

	/** An element: an item titled with its name, whose value is its type, or its SOAP content. */
	private static class ElementAdapter extends XmlBindingFormObjectAdapter
	{
		private final IXmlElementBinding binding;

		ElementAdapter(IXmlElementBinding binding, XmlContentManager manager)
		{
			super(manager);
			this.binding = binding;
		}

		@Override
		public Kind getKind()
		{
			return Kind.ITEM;
		}

		@Override
		public String getText()
		{
			return binding.getElement().getName();
		}

		@Override
		public String getTooltipText()
		{
			return binding instanceof IXSDElementDeclarationBinding ? ((IXSDElementDeclarationBinding) binding).getXSDLabel() : null;
		}

		@Override
		public Object getValue()
		{
			if (binding instanceof IXSDElementDeclarationBinding)
				return ((IXSDElementDeclarationBinding) binding).getTypeDefinitionBinding();
			return ((WSElementBinding) binding).getContentBinding();
		}

		@Override
		public String[] getProblems()
		{
			return getProblems(binding);
		}

		@Override
		public Severity getProblemSeverity()
		{
			return getSeverity(binding);
		}

		@Override
		public Object getParent()
		{
			return binding.getParentBinding();
		}

		@Override
		public Object toXmlObject()
		{
			return binding.getElement();
		}
	}

	/**
	 * The content of an element: the list of its type's attributes and children (the value of a
	 * simple type), or of the children of a SOAP envelope, header or body; one alone stands for it.
	 */
	private static class ContentAdapter extends XmlBindingFormObjectAdapter
	{
		private final IXmlBinding binding;

		ContentAdapter(IXmlBinding binding, XmlContentManager manager)
		{
			super(manager);
			this.binding = binding;
		}

		@Override
		public Kind getKind()
		{
			return Kind.LIST;
		}

		@Override
		public Object[] getElements()
		{
			if (binding instanceof IWSElementContentBinding)
				return ((IWSElementContentBinding) binding).getAllChildBindings().toArray();
			List<IXmlBinding> ret = new ArrayList<IXmlBinding>(((IXSDTypeDefinitionBinding) binding).getAttributeBindings());
			if (binding instanceof IXSDComplexTypeDefinitionBinding)
				ret.addAll(((IXSDComplexTypeDefinitionBinding) binding).getAllChildBindings());
			if (binding instanceof IXSDSimpleTypeDefinitionBinding) {
				IXSDSimpleTypeDefinitionBinding simple = (IXSDSimpleTypeDefinitionBinding) binding;
				if (simple.getValueBinding() != null)
					ret.add(simple.getValueBinding());
				if (simple.getOtherChildBindings() != null)
					ret.addAll(simple.getOtherChildBindings());
			}
			return ret.toArray();
		}

		@Override
		public Object simplify()
		{
			Object[] elements = getElements();
			return elements.length == 1 ? elements[0] : null;
		}

		@Override
		public String[] getProblems()
		{
			return getProblems(binding);
		}

		@Override
		public Severity getProblemSeverity()
		{
			return getSeverity(binding);
		}

		@Override
		public Object getParent()
		{
			return binding.getParentBinding();
		}

		@Override
		public Object toXmlObject()
		{
			return binding instanceof IXmlElementBinding ? ((IXmlElementBinding) binding).getElement() : null;
		}
	}

	/** A particle of a type's content, whose terms are inserted and removed. */
	private static class XSDParticleBindingAdapter extends AbstractParticleBindingAdapter<IXSDTermBinding>
	{
		private final IXSDParticleBinding binding;

		XSDParticleBindingAdapter(IXSDParticleBinding binding, XmlContentManager manager)
		{
			super(manager);
			this.binding = binding;
			XSDParticle particle = binding.getParticle();
			setContext(binding.getAllChildBindings(), particle.getMinOccurs(), particle.getMaxOccurs());
		}

		@Override
		public Object[] getListElements()
		{
			return binding.getAllChildBindings().toArray();
		}

		@Override
		protected String getChildListText()
		{
			return XSDUtils.toString(binding.getParticle().getTerm());
		}

		@Override
		protected String getNoChildText()
		{
			return XSDUtils.toString(binding.getParticle().getTerm());
		}

		@Override
		protected String getChildListTooltipText()
		{
			return null;
		}

		@Override
		protected String getNoChildTooltipText()
		{
			return null;
		}

		@Override
		public String[] getProblems()
		{
			return getProblems(binding);
		}

		@Override
		public Severity getProblemSeverity()
		{
			return getSeverity(binding);
		}

		@Override
		public Object simplify()
		{
			return situation == Situation.SIMPLIFY ? uniqueChild : null;
		}

		@Override
		public Object getParent()
		{
			return binding.getParentBinding();
		}

		@Override
		protected int getActionFlags()
		{
			return situation == Situation.LIST || situation == Situation.LIST_ERROR ? INSERT : 0;
		}

		@Override
		protected IXmlAction internalGetInsertAction(ITreeAdvisor advisor, int index)
		{
			return advisor.getXmlBindingActionFactory().getInsertTermAction(binding, index);
		}

		/** Checking adds the first term, unchecking removes the one there. */
		@Override
		protected IXmlAction internalGetOptionalChangeAction(ITreeAdvisor advisor, boolean selected)
		{
			if (selected && uniqueChild == null)
				return advisor.getXmlBindingActionFactory().getInsertTermAction(binding, 0);
			if (!selected && uniqueChild != null)
				return advisor.getXmlBindingActionFactory().getRemoveTermAction(uniqueChild);
			return null;
		}
	}

	/** A sequence or all group: the fixed list of its particles. */
	private static class ModelGroupAdapter extends XSDTermBindingAdapter
	{
		private final IXSDModelGroupBinding binding;

		ModelGroupAdapter(IXSDModelGroupBinding binding, XmlContentManager manager)
		{
			super(manager);
			this.binding = binding;
		}

		@Override
		public Kind getKind()
		{
			return Kind.LIST;
		}

		@Override
		public Object[] getElements()
		{
			if (binding instanceof IXSDSequenceGroupBinding)
				return ((IXSDSequenceGroupBinding) binding).getAllChildBindings().toArray();
			return ((IXSDAllGroupBinding) binding).getAllChildBindings().toArray();
		}

		@Override
		public String[] getProblems()
		{
			return getProblems(binding);
		}

		@Override
		public Severity getProblemSeverity()
		{
			return getSeverity(binding);
		}

		@Override
		protected IXSDTermBinding getTermBinding()
		{
			return binding;
		}
	}

	/** An element (or wildcard) term: it stands for the element's binding, and is moved and removed in its particle. */
	private static class SimpleTermAdapter extends XSDTermBindingAdapter
	{
		private final IXSDSimpleTermBinding binding;

		SimpleTermAdapter(IXSDSimpleTermBinding binding, XmlContentManager manager)
		{
			super(manager);
			this.binding = binding;
		}

		@Override
		public Kind getKind()
		{
			return Kind.ITEM;
		}

		@Override
		public String getText()
		{
			return binding.getXSDLabel();
		}

		@Override
		public Object simplify()
		{
			return manager.getTreeAdvisor().getBinding(binding.getElement());
		}

		@Override
		public String[] getProblems()
		{
			return getProblems(binding);
		}

		@Override
		public Severity getProblemSeverity()
		{
			return getSeverity(binding);
		}

		@Override
		public Object toXmlObject()
		{
			return binding.getElement();
		}

		@Override
		protected IXSDTermBinding getTermBinding()
		{
			return binding;
		}
	}

	/** An attribute: an item titled with its name, checked when an attribute that may be left out is there. */
	private static class AttributeAdapter extends XmlBindingFormObjectAdapter
	{
		private static final int OPTIONAL_ITEM = 4;

		private final IXmlAttributeBinding binding;

		AttributeAdapter(IXmlAttributeBinding binding, XmlContentManager manager)
		{
			super(manager);
			this.binding = binding;
		}

		@Override
		public Kind getKind()
		{
			return Kind.ITEM;
		}

		@Override
		public int getFlags()
		{
			return binding instanceof IXSDAttributeUseBinding && !((IXSDAttributeUseBinding) binding).getAttributeUse().isRequired() ? OPTIONAL_ITEM : 0;
		}

		@Override
		public String getText()
		{
			if (binding.getAttribute() != null)
				return binding.getAttribute().getName();
			return ((IXSDAttributeUseBinding) binding).getAttributeUse().getAttributeDeclaration().getName();
		}

		@Override
		public Object getValue()
		{
			return binding.getAttribute() == null ? null : new XmlAttributeBindingValueAdapter(binding, manager);
		}

		@Override
		public int getSelection()
		{
			return binding.getAttribute() == null ? 0 : 1;
		}

		@Override
		public String[] getProblems()
		{
			return getProblems(binding);
		}

		@Override
		public Severity getProblemSeverity()
		{
			return getSeverity(binding);
		}

		@Override
		public Object getParent()
		{
			return binding.getParentBinding();
		}

		@Override
		public Object toXmlObject()
		{
			return binding.getAttribute();
		}

		@Override
		protected IXmlAction internalGetOptionalChangeAction(ITreeAdvisor advisor, boolean selected)
		{
			if (binding instanceof IXSDAttributeUseBinding)
				return advisor.getXmlBindingActionFactory().getInstantiateAttributeUseAction((IXSDAttributeUseBinding) binding, selected);
			return null;
		}
	}

	/** A particle among those of a choice. */
	private static class ChoiceAdapter extends FormObjectAdapter
	{
		private final XSDParticle particle;

		ChoiceAdapter(XSDParticle particle)
		{
			this.particle = particle;
		}

		@Override
		protected Kind internalGetKind()
		{
			return Kind.TEXT;
		}

		@Override
		public String getText()
		{
			return XSDUtils.toString(particle.getTerm());
		}

		@Override
		public Object getParent()
		{
			return null;
		}
	}

	/**
	 * Another binding: a SOAP part stands for its element's binding; an element or a text that the
	 * schema doesn't expect is shown with its problems.
	 */
	private static class OtherBindingAdapter extends XmlBindingFormObjectAdapter
	{
		private final IXmlBinding binding;

		OtherBindingAdapter(IXmlBinding binding, XmlContentManager manager)
		{
			super(manager);
			this.binding = binding;
		}

		@Override
		public Kind getKind()
		{
			return Kind.TEXT;
		}

		@Override
		public String getText()
		{
			return binding instanceof IXmlElementBinding ? ((IXmlElementBinding) binding).getElement().getName() : null;
		}

		@Override
		public Object simplify()
		{
			return binding instanceof IWSLeafBinding ? ((IWSLeafBinding) binding).getElementDeclarationBinding() : null;
		}

		@Override
		public String[] getProblems()
		{
			return getProblems(binding);
		}

		@Override
		public Severity getProblemSeverity()
		{
			return getSeverity(binding);
		}

		@Override
		public Object getParent()
		{
			return binding.getParentBinding();
		}

		@Override
		public Object toXmlObject()
		{
			return binding instanceof IXmlElementBinding ? ((IXmlElementBinding) binding).getElement() : null;
		}
	}
}
