package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;

import java.util.List;

/**
 * The adapter of a particle: the children bound to a term that occurs between a minimum and a
 * maximum number of times. A required single child stands for the particle (SIMPLIFY); one that
 * may be left out, or is missing, is an item checked when it is there, whose value is the child's;
 * more are a list, in error when their number is out of the bounds.
 */
public abstract class AbstractParticleBindingAdapter<T extends IXmlBinding> extends XmlBindingFormObjectAdapter
{
	public enum Situation { SIMPLIFY, OPTIONAL, MISSING, LIST, LIST_ERROR }

	private static final int OPTIONAL_ITEM = 4, LIST_MOVES_ADDS_REMOVES = 6;

	protected Situation situation;

	/** The child, when there is exactly one. */
	protected T uniqueChild;

	public AbstractParticleBindingAdapter(XmlContentManager manager)
	{
		super(manager);
	}

	@SuppressWarnings("unchecked")
	protected void setContext(List<IXmlBinding> children, int minOccurs, int maxOccurs)
	{
		situation = computeSituation(children.size(), minOccurs, maxOccurs);
		uniqueChild = children.size() == 1 ? (T) children.get(0) : null;
	}

	/** The situation of that many children of a particle; a maximum of -1 is unbounded. */
	public static Situation computeSituation(int count, int minOccurs, int maxOccurs)
	{
		if (maxOccurs == 1 && count <= 1) {
			if (minOccurs == 0)
				return Situation.OPTIONAL;
			return count == 1 ? Situation.SIMPLIFY : Situation.MISSING;
		}
		if (count < minOccurs || maxOccurs >= 0 && count > maxOccurs)
			return Situation.LIST_ERROR;
		return Situation.LIST;
	}

	private boolean isList()
	{
		return situation == Situation.LIST || situation == Situation.LIST_ERROR;
	}

	public abstract Object[] getListElements();

	protected abstract String getChildListText();

	protected abstract String getNoChildText();

	protected abstract String getChildListTooltipText();

	protected abstract String getNoChildTooltipText();

	@Override
	public IFormContentProvider.Kind getKind()
	{
		return isList() ? IFormContentProvider.Kind.LIST : IFormContentProvider.Kind.ITEM;
	}

	@Override
	public int getFlags()
	{
		return isList() ? LIST_MOVES_ADDS_REMOVES : OPTIONAL_ITEM;
	}

	@Override
	public String getText()
	{
		return isList() ? getChildListText() : getNoChildText();
	}

	@Override
	public String getTooltipText()
	{
		return isList() ? getChildListTooltipText() : getNoChildTooltipText();
	}

	@Override
	public Object[] getElements()
	{
		return isList() ? getListElements() : super.getElements();
	}

	/** The item is checked when its child is there. */
	@Override
	public int getSelection()
	{
		return uniqueChild == null ? 0 : 1;
	}

	@Override
	public Object getValue()
	{
		return isList() ? null : uniqueChild;
	}

	/** The item shows the value of its child. */
	@Override
	public boolean isSkipItemInValue()
	{
		return !isList();
	}
}
