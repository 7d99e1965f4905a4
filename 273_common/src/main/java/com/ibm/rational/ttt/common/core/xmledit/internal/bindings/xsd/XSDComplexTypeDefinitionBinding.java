package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.TextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.ResolutionDiagnostic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDComplexTypeDefinition;

/**
 * The binding for a complex type definition.
 */

public class XSDComplexTypeDefinitionBinding extends XSDTypeDefinitionBinding implements
		IXSDComplexTypeDefinitionBinding
{
	/**
	 * elementBindings stays null until content is set as a particle or all children are marked
	 * unknown. From then on it is the child list used by getAllChildBindings and
	 * getSingleChildBinding.
	 */
	private IXSDComplexTypeContentBinding contentBinding;
	private List<IXmlChildBinding> elementBindings;
	private ResolutionDiagnostic resolutionDiagnostic;

	public XSDComplexTypeDefinitionBinding(XSDComplexTypeDefinition typeDefinition, XmlElement element)
	{
		super(typeDefinition, element);
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// package scope

	public void _markAllChildrenUnknown(boolean reportError)
	{
		// Set all the children unknown. A single text child is kept as a
		// plain text node binding.
		elementBindings = new ArrayList<IXmlChildBinding>();
		// A lone text child is bound as a plain TextNodeBinding, whatever reportError says. Any
		// other shape of children is bound entirely as unknown or unexpected bindings.
		if (element.getChilds().size() == 1 && element.getChilds().get(0) instanceof TextNodeElement)
		{
			// TODO Promote the text to be the value node
			TextNodeBinding binding = new TextNodeBinding((TextNodeElement) element.getChilds().get(0));
			elementBindings.add(binding);
			binding.setParentBinding(this);
		}
		else
			addUnknownChildren(0, element.getChilds().size(), -1, reportError);
	}

	/**
	 * Sets the resolution diagnostic. <code>diagnostic</code> is <code>null</code> if the element type are resolved,
	 * non <code>null</code> otherwise.
	 * 
	 */
	public void _setResolutionDiagnostic(ResolutionDiagnostic diagnostic)
	{
		this.resolutionDiagnostic = diagnostic;
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// IXSDComplexTypeDefinitionBinding

	@Override
	public XSDComplexTypeDefinition getComplexTypeDefinition()
	{
		return (XSDComplexTypeDefinition) typeDefinition;
	}

	// //////////////////////////////
	//
	// IXmlElementBinding

	/**
	 * Returns an ordered list containing all the child bindings.
	 * <p> When all the children are marked unknown, this list is initialized by
	 * {@link #_markAllChildrenUnknown(boolean)} to the unknown children: {@link XSDUnknownChildElementBinding}s and
	 * {@link TextNodeBinding}s. If the content binding is a particle binding, the list is initialized by
	 * {@link #_setContentBinding(IXSDComplexTypeContentBinding)} to the unknown children and the content binding.
	 * Otherwise the list contains only the content binding, if any.
	 * 
	 * @return an ordered list containing all the child bindings
	 * @see #_markAllChildrenUnknown(boolean)
	 * @see #_setContentBinding(IXSDComplexTypeContentBinding)
	 * @see #getSingleChildBinding(TreeElement)
	 */
	@Override
	public List<IXmlBinding> getAllChildBindings()
	{
		if (elementBindings == null)
		{
			if (contentBinding == null)
				return Collections.emptyList();
			else
				return Collections.<IXmlBinding> singletonList(contentBinding);
		}
		else
			return Collections.<IXmlBinding> unmodifiableList(elementBindings);
	}

	/**
	 * Returns the sole content binding for this complex type.
	 * 
	 * @return the sole content binding
	 */
	@Override
	public final IXSDComplexTypeContentBinding getContentBinding()
	{
		return contentBinding;
	}

	/**
	 * Sets the provided binding as the sole content binding for this complex type.
	 * 
	 * @param contentBinding
	 *            the sole content binding for this complex type
	 */
	public final void _setContentBinding(IXSDComplexTypeContentBinding contentBinding)
	{
		this.contentBinding = contentBinding;
		// The list is rebuilt with the particle first. Children before bounds.start are
		// inserted from index 0, so they come before the particle in document order. Children after
		// bounds.end, which is inclusive, are appended. For example, with five children and bounds
		// 2..3 the list becomes [c0, c1, particle, c4].
		if (contentBinding instanceof XSDParticleBinding)
		{
			XSDParticleBinding particleBinding = ((XSDParticleBinding) contentBinding);
			// update element bindings to include the content binding
			particleBinding.setParentBinding(this);
			elementBindings = new ArrayList<IXmlChildBinding>();
			elementBindings.add((XSDParticleBinding) contentBinding);
			XmlChildBinding.Boundaries bounds = particleBinding.getBounds();
			// With no bounds the particle covers no children, so every child is appended after it
			// as unexpected.
			if (bounds == null)
				addUnknownChildren(0, this.element.getChilds().size(), -1, true);
			else
			{
				addUnknownChildren(0, bounds.start, 0, true);
				addUnknownChildren(bounds.end + 1, this.element.getChilds().size(), -1, true);
			}
		}
		else if (contentBinding instanceof XSDSimpleTypeDefinitionBinding)
		{
			((XSDSimpleTypeDefinitionBinding) contentBinding).setParentBinding(this);
		}
		else
			_markAllChildrenUnknown(true);
	}

	/**
	 * Adds bindings for the children from <code>start</code> to <code>end</code> (exclusive), setting their parent
	 * binding. The bindings are inserted in order starting at <code>insertIndex</code>, or appended
	 * to the child list if <code>insertIndex</code> is equal to -1.
	 * <p>
	 * A significant {@link TextNodeElement} child gets a {@link TextNodeBinding}, an {@link XmlElement} child gets an
	 * {@link XSDUnexpectedChildElementBinding} or an {@link XSDUnknownChildElementBinding} depending on
	 * <code>reportError</code>.
	 * 
	 * @param start
	 * @param end
	 * @param insertIndex
	 *            the insertion index or -1
	 * @param reportError
	 *            whether an error should be reported
	 */
	protected void addUnknownChildren(int start, int end, int insertIndex, boolean reportError)
	{
		// Callers must have created elementBindings first. With no type definition, text is
		// allowed only when no error is being reported; otherwise text is allowed only in a mixed
		// type.
		boolean textAllowed = (getComplexTypeDefinition() == null)
				? (!reportError)
				: getComplexTypeDefinition().isMixed();
		for (int i = start; i < end; i++)
		{
			// Children that are neither text nor XmlElement get no binding.
			TreeElement elem = (TreeElement) element.getChilds().get(i);
			if (elem instanceof TextNodeElement)
			{
				TextNodeBinding binding = new TextNodeBinding((TextNodeElement) elem);
				// Text that is not significant gets no binding and no parent.
				if (binding.isSignificant())
				{
					binding.setExpected(textAllowed);
					binding.setParentBinding(this);
					// With an insertIndex, each later child lands after the earlier ones.
					if (insertIndex == -1)
						elementBindings.add(binding);
					else
						elementBindings.add(insertIndex++, binding);
				}
			}
			else if (elem instanceof XmlElement)
			{
				XSDUnknownChildElementBinding binding = (reportError)
						? new XSDUnexpectedChildElementBinding((XmlElement) elem)
						: new XSDUnknownChildElementBinding((XmlElement) elem);
				binding.setParentBinding(this);
				if (insertIndex == -1)
					elementBindings.add(binding);
				else
					elementBindings.add(insertIndex++, binding);
			}
		}
	}

	// //////////////////////////////
	//
	// IXmlBinding

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics()
	{
		// Only the type resolution problem is reported here. Child diagnostics are not gathered.
		if (resolutionDiagnostic != null)
		{
			String elementName = element.getName();

			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					resolutionDiagnostic.getUserDiagnostic(elementName, ResolutionDiagnostic.ReferentKind.TYPE), this);
		}
		else
			return Collections.emptyList();
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity()
	{
		// If there are bindings diagnostics, than there is an error that occurred during the binding resolution
		if (resolutionDiagnostic != null)
			return resolutionDiagnostic.getSeverity();

		return XmlBindingDiagnosticSeverity.OK;
	}

	// //////////////////////////////
	//
	// IXSDTypedBinding

	@Override
	public String getXSDLabel()
	{
		return XSDUtils.toString(getComplexTypeDefinition());
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// internal

	@Override
	public IXmlSingleChildBinding getSingleChildBinding(TreeElement childElement)
	{
		IXmlSingleChildBinding ret;
		// Before a child list exists, the lookup goes straight to the content binding. Afterwards
		// the list is searched in order and the first match wins.
		if (elementBindings == null)
		{
			if (contentBinding instanceof XSDParticleBinding)
				return ((XSDParticleBinding) contentBinding).findSingleChildBinding(childElement);
			else if (contentBinding instanceof XSDSimpleTypeDefinitionBinding)
				return ((XSDSimpleTypeDefinitionBinding) contentBinding).getSingleChildBinding(childElement);
			return null;
		}

		for (IXmlChildBinding child : elementBindings)
			if ((ret = child.findSingleChildBinding(childElement)) != null)
				return ret;

		return null;
	}
}
