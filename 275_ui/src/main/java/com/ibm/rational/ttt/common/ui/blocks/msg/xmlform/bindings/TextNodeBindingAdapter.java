package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.bindings.ITextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTypeDefinitionBinding;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;

import java.util.List;

import org.eclipse.xsd.XSDSimpleTypeDefinition;

/** Adapter of the text of an element, edited in place; a string is a text of several lines. */
public class TextNodeBindingAdapter extends XmlBindingFormObjectAdapter
{
	private static final int MULTI_LINE = 4;

	protected final ITextNodeBinding binding;

	public TextNodeBindingAdapter(ITextNodeBinding binding, XmlContentManager manager)
	{
		super(manager);
		this.binding = binding;
	}

	/** The values as strings. */
	public static String[] toStringArray(List<?> values)
	{
		String[] ret = new String[values.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = String.valueOf(values.get(i));
		return ret;
	}

	/** The simple type of the element that holds the text, null when the schema gives none. */
	private XSDSimpleTypeDefinition getTypeDefinition()
	{
		if (binding.getParentBinding() instanceof IXSDSimpleTypeDefinitionBinding)
			return ((IXSDSimpleTypeDefinitionBinding) binding.getParentBinding()).getSimpleTypeDefinition();
		return null;
	}

	@Override
	public IFormContentProvider.Kind getKind()
	{
		return IFormContentProvider.Kind.TEXT;
	}

	@Override
	public int getFlags()
	{
		XSDSimpleTypeDefinition td = getTypeDefinition();
		return td != null && XSDUtils.isStringType(td) ? MULTI_LINE : 0;
	}

	@Override
	public String getText()
	{
		return binding.getTextNode().getText();
	}

	@Override
	public String[] getProblems()
	{
		return getProblems(binding);
	}

	@Override
	public IFormContentProvider.Severity getProblemSeverity()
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
		return binding.getTextNode();
	}

	@Override
	protected IXmlAction internalGetEditAction(ITreeAdvisor advisor, String newValue)
	{
		return advisor.getXmlBindingActionFactory().getEditAction(binding, newValue);
	}
}
