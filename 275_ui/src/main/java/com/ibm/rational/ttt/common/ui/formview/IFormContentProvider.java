package com.ibm.rational.ttt.common.ui.formview;

/**
 * The content of a form viewer. Each object is a text, an item (a title and one value) or a
 * list of elements. Flags tell more: for a text, 4 multi-line and 0x10 shown expanded; for an
 * item, 2 a choice among elements, 4 optional, 8 a title whose text is edited; for a list, 2 its
 * elements move and 4 they are added and removed.
 */
public interface IFormContentProvider
{
	public enum Kind { TEXT, ITEM, LIST }

	/** Problem severities, from the least to the most severe. */
	public enum Severity { OK, WARNING, ERROR }

	public Kind getKind(Object element);

	public int getFlags(Object element);

	/** The text of a text, or the title of an item or list. */
	public String getText(Object element);

	public String getToolTipText(Object element);

	/** The value of an item. */
	public Object getValue(Object element);

	/** The elements of a list, or the choices of an item. */
	public Object[] getElements(Object element);

	/** The index from 1 of the chosen element of a choice, 0 when none is; for an optional item, 1 when it is there. */
	public int getSelection(Object element);

	public String[] getProblems(Object element);

	public Severity getProblemSeverity(Object element);

	public Object getParent(Object element);

	public void addListener(IFormContentProviderListener listener);

	public void removeListener(IFormContentProviderListener listener);
}
