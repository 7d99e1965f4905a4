package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform;

import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Kind;

/** A plain string of a form's content: a text that shows itself, with no parent. */
public class StringAdapter extends FormObjectAdapter
{
	private final String string;

	public StringAdapter(String string)
	{
		this.string = string;
	}

	@Override
	protected Kind internalGetKind()
	{
		return Kind.TEXT;
	}

	@Override
	public String getText()
	{
		return string;
	}

	@Override
	public Object getParent()
	{
		return null;
	}
}
