/*
 * Walks a tree of XSD schema bindings depth first, starting from an element declaration or from
 * any node. Each accept method first calls its matching visit hook: false prunes that subtree, and
 * true either dispatches on the runtime subtype or loops over the child bindings. Every hook here
 * returns true, so a subclass overrides only the hooks it needs. Children that are not of the
 * expected binding type go to the visitOther hooks, whose return values are ignored. The visitor
 * keeps no state, and siblings are visited in the order of their child lists.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.bindings.ITextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAllGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAttributeUseBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAttributeWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDChoiceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDModelGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSequenceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.List;

public class XSDBindingVisitor
{
	/**
	 * The walk goes into the type definition only when visit returns true and the declaration has
	 * a type binding. A null type ends the walk there.
	 */
	public void accept(IXSDElementDeclarationBinding binding)
	{
		if (visit(binding))
		{
			IXSDTypeDefinitionBinding tdBinding = binding.getTypeDefinitionBinding();
			if (tdBinding != null)
				accept(tdBinding);
		}
	}

	public boolean visit(IXSDElementDeclarationBinding binding)
	{
		return true;
	}

	/**
	 * Both the general visit(IXSDTypeDefinitionBinding) and the specific visit hook run, the
	 * general one first. Any type that is not a simple type is cast to a complex type, so it must
	 * be one.
	 */
	public void accept(IXSDTypeDefinitionBinding binding)
	{
		if (visit(binding))
		{
			if (binding instanceof IXSDSimpleTypeDefinitionBinding)
				accept((IXSDSimpleTypeDefinitionBinding) binding);
			else
				accept((IXSDComplexTypeDefinitionBinding) binding);
		}
	}

	public boolean visit(IXSDTypeDefinitionBinding binding)
	{
		return true;
	}

	/**
	 * The value text node is visited before the other children. A null value or a null list is
	 * skipped, not treated as an error.
	 */
	public void accept(IXSDSimpleTypeDefinitionBinding binding)
	{
		if (visit(binding))
		{
			ITextNodeBinding value = binding.getValueBinding();
			if (value != null)
				visitSimpleTypeValue(value);

			List<IXmlBinding> otherChildren = binding.getOtherChildBindings();
			if (otherChildren != null)
			{
				for (IXmlBinding b : otherChildren)
					visitOtherSimpleTypeChild(b);
			}
		}
	}

	public boolean visit(IXSDSimpleTypeDefinitionBinding binding)
	{
		return true;
	}

	/**
	 * Visits the value node.
	 * 
	 * @see #visitOtherSimpleTypeChild(IXmlBinding)
	 */
	public boolean visitSimpleTypeValue(ITextNodeBinding binding)
	{
		return true;
	}

	/**
	 * Visits the binding if different from the value node binding.
	 * 
	 * @see #visitSimpleTypeValue(ITextNodeBinding)
	 */
	public boolean visitOtherSimpleTypeChild(IXmlBinding binding)
	{
		return true;
	}

	/**
	 * Attributes are visited before any content. Unlike the simple-type lists, the attribute list
	 * and the child list are used without a null check, so both must be non-null.
	 */
	public void accept(IXSDComplexTypeDefinitionBinding binding)
	{
		if (visit(binding))
		{
			List<IXmlAttributeBinding> attributeBindings = binding.getAttributeBindings();
			for (IXmlAttributeBinding attrBinding : attributeBindings)
				accept(attrBinding);

			IXSDComplexTypeContentBinding content = binding.getContentBinding();
			List<IXmlBinding> children = binding.getAllChildBindings();
			for (IXmlBinding child : children)
			{
				// The content binding is matched by reference, so it is visited at its own
				// position among the other children in document order.
				if (child == content)
					accept(content);
				else
					visitOtherComplexTypeChild(child);
			}
		}
	}

	public boolean visit(IXSDComplexTypeDefinitionBinding binding)
	{
		return true;
	}

	/**
	 * Visits the binding if different from the content binding.
	 * 
	 * @see #accept(IXSDComplexTypeContentBinding)
	 */
	public boolean visitOtherComplexTypeChild(IXmlBinding child)
	{
		return true;
	}

	/**
	 * Use and wildcard attributes reach only their leaf visit hooks, and those results are ignored
	 * because nothing lies below them.
	 */
	public void accept(IXmlAttributeBinding binding)
	{
		if (visit(binding))
		{
			if (binding instanceof IXSDAttributeUseBinding)
				visit((IXSDAttributeUseBinding) binding);
			else if (binding instanceof IXSDAttributeWildcardBinding)
				visit((IXSDAttributeWildcardBinding) binding);
			else
				visitOtherAttribute(binding);
		}
	}

	public boolean visit(IXmlAttributeBinding binding)
	{
		return true;
	}

	public boolean visit(IXSDAttributeUseBinding binding)
	{
		return true;
	}

	public boolean visit(IXSDAttributeWildcardBinding binding)
	{
		return true;
	}

	/**
	 * Visits the binding if not IXSDAttributeUseBinding or IXSDAttributeWildcardBinding.
	 * 
	 * @see #visit(IXSDAttributeUseBinding)
	 * @see #visit(IXSDAttributeWildcardBinding)
	 */
	public boolean visitOtherAttribute(IXmlAttributeBinding binding)
	{
		return true;
	}

	/**
	 * Content that is not a particle is cast to a simple type. Going straight to
	 * accept(IXSDSimpleTypeDefinitionBinding) here skips visit(IXSDTypeDefinitionBinding).
	 */
	public void accept(IXSDComplexTypeContentBinding binding)
	{
		if (visit(binding))
		{
			if (binding instanceof IXSDParticleBinding)
				accept((IXSDParticleBinding) binding);
			else
				accept((IXSDSimpleTypeDefinitionBinding) binding);
		}
	}

	public boolean visit(IXSDComplexTypeContentBinding binding)
	{
		return true;
	}

	/**
	 * Terms lead back into model groups, whose particles return here. This mutual recursion is how
	 * nested sequences and choices are reached.
	 */
	public void accept(IXSDParticleBinding binding)
	{
		if (visit(binding))
		{
			List<IXmlBinding> children = binding.getAllChildBindings();
			for (IXmlBinding child : children)
			{
				if (child instanceof IXSDTermBinding)
					accept((IXSDTermBinding) child);
				else
					visitOtherParticleChild(child);
			}
		}
	}

	public boolean visit(IXSDParticleBinding binding)
	{
		return true;
	}

	/**
	 * Visits the binding if not IXSDTermBinding
	 */
	public boolean visitOtherParticleChild(IXmlBinding child)
	{
		return true;
	}

	/**
	 * A term must be either a simple term or a model group. Anything else fails the model-group
	 * cast.
	 */
	public void accept(IXSDTermBinding binding)
	{
		if (visit(binding))
		{
			if (binding instanceof IXSDSimpleTermBinding)
				accept((IXSDSimpleTermBinding) binding);
			else
				accept((IXSDModelGroupBinding) binding);
		}
	}

	public boolean visit(IXSDTermBinding binding)
	{
		return true;
	}

	/**
	 * A simple term that is not an element term is cast to an element wildcard.
	 */
	public void accept(IXSDSimpleTermBinding binding)
	{
		if (visit(binding))
		{
			if (binding instanceof IXSDElementTermBinding)
				accept((IXSDElementTermBinding) binding);
			else
				accept((IXSDElementWildcardBinding) binding);
		}
	}

	public boolean visit(IXSDSimpleTermBinding binding)
	{
		return true;
	}

	/**
	 * This is a leaf. The visit result is ignored, and the walk does not follow the term to any
	 * element declaration.
	 */
	public void accept(IXSDElementTermBinding binding)
	{
		visit(binding);
	}

	public boolean visit(IXSDElementTermBinding binding)
	{
		return true;
	}

	public void accept(IXSDElementWildcardBinding binding)
	{
		visit(binding);
	}

	public boolean visit(IXSDElementWildcardBinding binding)
	{
		return true;
	}

	/**
	 * A group that is neither a sequence nor a choice is cast to an all group.
	 */
	public void accept(IXSDModelGroupBinding binding)
	{
		if (visit(binding))
		{
			if (binding instanceof IXSDSequenceGroupBinding)
				accept((IXSDSequenceGroupBinding) binding);
			else if (binding instanceof IXSDChoiceGroupBinding)
				accept((IXSDChoiceGroupBinding) binding);
			else
				accept((IXSDAllGroupBinding) binding);
		}
	}

	public boolean visit(IXSDModelGroupBinding binding)
	{
		return true;
	}

	/**
	 * Particle children recurse. Any other child, such as an unknown element, is passed to
	 * visitOtherSequenceGroupChild.
	 */
	public void accept(IXSDSequenceGroupBinding binding)
	{
		if (visit(binding))
		{
			List<IXmlBinding> children = binding.getAllChildBindings();
			for (IXmlBinding child : children)
			{
				if (child instanceof IXSDParticleBinding)
					accept((IXSDParticleBinding) child);
				else
					visitOtherSequenceGroupChild(child);
			}
		}
	}

	public boolean visit(IXSDSequenceGroupBinding binding)
	{
		return true;
	}

	/**
	 * Visits the binding if not IXSDParticleBinding
	 */
	public boolean visitOtherSequenceGroupChild(IXmlBinding child)
	{
		return true;
	}


	/**
	 * Only the selected particle returned by getContent is walked, not the other alternatives.
	 * When no alternative matched, it is null and nothing below the choice is visited.
	 */
	public void accept(IXSDChoiceGroupBinding binding)
	{
		if (visit(binding))
		{
			IXSDParticleBinding content = binding.getContent();
			if (content != null)
				accept(content);
		}
	}

	public boolean visit(IXSDChoiceGroupBinding binding)
	{
		return true;
	}

	/**
	 * This is handled like a sequence: particles recurse and other children go to their own hook.
	 */
	public void accept(IXSDAllGroupBinding binding)
	{
		if (visit(binding))
		{
			List<IXmlBinding> children = binding.getAllChildBindings();
			for (IXmlBinding child : children)
			{
				if (child instanceof IXSDParticleBinding)
					accept((IXSDParticleBinding) child);
				else
					visitOtherAllGroupChild(child);
			}
		}
	}

	public boolean visit(IXSDAllGroupBinding binding)
	{
		return true;
	}

	/**
	 * Visits the binding if not IXSDParticleBinding
	 */
	public boolean visitOtherAllGroupChild(IXmlBinding child)
	{
		return true;
	}
}
