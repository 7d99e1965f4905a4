package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform;

import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Kind;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Severity;

import org.eclipse.jface.action.IAction;

/**
 * What a form content provider (AbstractFormContentProvider) answers for one object of its
 * content: its kind, texts, value or elements, problems, and the XML actions that edit it. An
 * adapter that simplifies to another object hands its questions on to that object's adapter. The
 * defaults answer an object with nothing to show and no action (a null action is disabled).
 */
public abstract class FormObjectAdapter
{
	private static final Object[] NO_ELEMENTS = new Object[0];

	/** The problem of the object, null when it has none. */
	protected String check()
	{
		return null;
	}

	protected abstract Kind internalGetKind();

	protected String[] internalGetProblems()
	{
		String problem = check();
		return problem == null ? new String[0] : new String[] { problem };
	}

	protected Severity internalGetProblemSeverity()
	{
		return check() == null ? Severity.OK : Severity.ERROR;
	}

	public abstract Object getParent();

	public Kind getKind()
	{
		return internalGetKind();
	}

	public String[] getProblems()
	{
		return internalGetProblems();
	}

	public Severity getProblemSeverity()
	{
		return internalGetProblemSeverity();
	}

	/** The flags of IFormContentProvider.getFlags. */
	public int getFlags()
	{
		return 0;
	}

	public String getText()
	{
		return null;
	}

	public String getTooltipText()
	{
		return null;
	}

	/** The value of an item. */
	public Object getValue()
	{
		return null;
	}

	/** The elements of a list, or the choices of an item. */
	public Object[] getElements()
	{
		return NO_ELEMENTS;
	}

	public int getSelection()
	{
		return -1;
	}

	/** Whether the value of this item, when it is an item itself, is shown as that item's value. */
	public boolean isSkipItemInValue()
	{
		return false;
	}

	/** The object whose adapter answers for this one, null when this adapter answers. */
	public Object simplify()
	{
		return null;
	}

	/** The XML object (element, text, attribute) that this object shows, null when none. */
	public Object toXmlObject()
	{
		return null;
	}

	public IXmlAction getEditAction(ITreeAdvisor advisor, String newValue)
	{
		return internalGetEditAction(advisor, newValue);
	}

	public IXmlAction getChoiceChangeAction(ITreeAdvisor advisor, Object selected)
	{
		return internalGetChoiceChangeAction(advisor, selected);
	}

	public IXmlAction getOptionalChangeAction(ITreeAdvisor advisor, boolean selected)
	{
		return internalGetOptionalChangeAction(advisor, selected);
	}

	public IAction[] getActions(ITreeAdvisor advisor, AbstractFormContentProvider provider)
	{
		return new IAction[0];
	}

	public IXmlAction getLinkSelectedAction(ITreeAdvisor advisor, String href)
	{
		return null;
	}

	public IXmlAction getInsertAction(ITreeAdvisor advisor, int index)
	{
		return internalGetInsertAction(advisor, index);
	}

	public IXmlAction getMoveAction(ITreeAdvisor advisor, boolean up)
	{
		return internalGetMoveAction(advisor, up);
	}

	public IXmlAction getRemoveAction(ITreeAdvisor advisor)
	{
		return internalGetRemoveAction(advisor);
	}

	/** The action that gives the object that text (a text, an item's title). */
	protected IXmlAction internalGetEditAction(ITreeAdvisor advisor, String newValue)
	{
		return null;
	}

	protected IXmlAction internalGetChoiceChangeAction(ITreeAdvisor advisor, Object selected)
	{
		return null;
	}

	protected IXmlAction internalGetOptionalChangeAction(ITreeAdvisor advisor, boolean selected)
	{
		return null;
	}

	/** The action that adds an element to the list at that index. */
	protected IXmlAction internalGetInsertAction(ITreeAdvisor advisor, int index)
	{
		return null;
	}

	protected IXmlAction internalGetMoveAction(ITreeAdvisor advisor, boolean up)
	{
		return null;
	}

	protected IXmlAction internalGetRemoveAction(ITreeAdvisor advisor)
	{
		return null;
	}
}
