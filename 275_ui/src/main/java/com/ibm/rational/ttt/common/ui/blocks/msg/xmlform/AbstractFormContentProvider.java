/*
 * Turns model objects into form-view content and actions by wrapping each in a FormObjectAdapter
 * built by getRawAdapter. An adapter may simplify its object into another, forming a chain:
 * getAdapter follows it down to the last adapter, and unsimplify climbs parents back up to the
 * outermost object. An item whose adapter skips items in its value is shown through that value,
 * and getExposedObject, getParent and unskipValue map between the two. Adapter edit operations
 * become JFace actions that run through the XmlContentManager under the undo context, and
 * read-only mode replaces most of them with disabled actions.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform;

import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.formview.FormObjectChange;
import com.ibm.rational.ttt.common.ui.formview.IFormActionProvider;
import com.ibm.rational.ttt.common.ui.formview.IFormActionProviderListener;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProviderListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public abstract class AbstractFormContentProvider
	implements IFormContentProvider, IFormActionProvider
{
	protected final XmlContentManager xmlContentManager;
	protected final IUndoContext undoContext;
	private ArrayList<IFormContentProviderListener> cpListeners =
		new ArrayList<IFormContentProviderListener>();
	private ArrayList<IFormActionProviderListener> apListeners =
		new ArrayList<IFormActionProviderListener>();
	/**
	 * When true, the edit, choice, optional, link, insert, move and remove getters return disabled
	 * actions; getActions is not gated by it.
	 */
	private boolean readOnly;

	public AbstractFormContentProvider(XmlContentManager xmlContentManager,
		IUndoContext undoContext)
	{
		this.xmlContentManager = xmlContentManager;
		this.undoContext = undoContext;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	/**
	 * Returns the adapter for the specified object.
	 *
	 * @param object the object to adapt, can be the object returned from
	 * {@link #getAdapter(Object)} with a previous call, an element of the
	 * input, an attribute of the input, or an object obtained from a previous
	 * call to {@link #getValue(Object)}.
	 * @return a FormObjectAdapter, not null.
	 */
	protected FormObjectAdapter getRawAdapter(Object object)
	{
		// Only strings are adapted here; anything else, null included, gets an ErrorAdapter, so
		// subclasses that override this must handle their own model types.
		if (object instanceof String)
			return new StringAdapter((String)object);

		return new ErrorAdapter(object);
	}

	/**
	 * Maps an object to the one used when navigating parents; identity here.
	 */
	protected Object getHierarchyObject(Object object)
	{
		return object;
	}

	/**
	 * Returns the original object, which was originally returned in
	 * {@link #getValue(Object)} or {@link #getElements(Object)}, by adapting
	 * the specified object.
	 * @param object the object to adapt.
	 * @return the original object or null if there is no such object.
	 */
	public Object getExposedObject(Object object)
	{
		// An item whose parent's adapter skips items in its value is replaced by that skipped
		// value, so callers get the object they were shown rather than the hidden item.
		object = getHierarchyObject(object);
		Kind kind = getAdapter(object).getKind();
		Object unsimplifiedObject = unsimplify(object);
		if (kind == Kind.ITEM)
		{
			FormObjectAdapter rawAdapter =
				getRawAdapter(unsimplifiedObject);
			FormObjectAdapter parentAdapter =
				getRawAdapter(getHierarchyObject(rawAdapter.getParent()));
			if (parentAdapter.isSkipItemInValue())
			{
				return unsimplify(skipItem(object));
			}
		}
		return unsimplifiedObject;
	}

	/**
	 * Replaces an item by its value, repeating while each adapter asks to skip. Example: item A
	 * (skips) holds item B (does not skip) holding V; A gives B, recursion on B gives V, so the
	 * result is V.
	 */
	protected final Object skipItem(Object value)
	{
		if (value == null)
			return null;

		FormObjectAdapter adapter = getAdapter(value);
		if (adapter.getKind() == Kind.ITEM)
		{
			value = adapter.getValue();
			if (adapter.isSkipItemInValue())
				value = skipItem(value);
		}
		return value;
	}

	/**
	 * Returns the adapter at the end of the simplify chain; the chain must reach a null simplify
	 * or this never returns.
	 */
	protected final FormObjectAdapter getAdapter(Object object)
	{
		for (;;)
		{
			FormObjectAdapter adapter = getRawAdapter(object);
			Object simplified = adapter.simplify();
			if (simplified == null)
				return adapter;
			object = simplified;
		}
	}

	public Kind getKind(Object object)
	{
		return getAdapter(object).getKind();
	}

	public int getFlags(Object object)
	{
		int flags = getAdapter(object).getFlags();
		return flags;
	}

	public String getText(Object object)
	{
		return getAdapter(object).getText();
	}

	public String getToolTipText(Object object)
	{
		String str = getAdapter(object).getTooltipText();
		// Both null and empty tooltips come back as null, so callers test for one case only.
		if (str == null)
			return null;
		if (str.length() == 0)
			return null;
		return str;
	}

	public Object getValue(Object object)
	{
		FormObjectAdapter adapter = getAdapter(object);
		Object value = adapter.getValue();
		if (isFiltered(value))
			return null;
		// A skipping adapter's value is replaced by what skipItem reaches through nested items.
		if (adapter.isSkipItemInValue())
			value = skipItem(value);
		return value;
	}

	public Object[] getElements(Object object)
	{
		Object[] elements = getAdapter(object).getElements();
		return filter(elements).toArray();
	}

	private List<Object> filter(Object[] elements)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		for (int i = 0; i < elements.length; i++)
		{
			if (isFiltered(elements[i]))
				continue;
			ret.add(elements[i]);
		}

		return ret;
	}

	public int getSelection(Object object)
	{
		return getAdapter(object).getSelection();
	}

	/**
	 * Problems come from every adapter along the simplify chain, not just the last, and then from
	 * each item reached through skipped values, stopping at the first value that is not an item.
	 */
	public String[] getProblems(Object object)
	{
		ArrayList<String> ret = new ArrayList<String>();
		FormObjectAdapter adapter = null;
		while (object != null)
		{
			adapter = getRawAdapter(object);
			ret.addAll(Arrays.asList(adapter.getProblems()));
			object = adapter.simplify();
		}
		if (adapter != null)
		{
			while (adapter.isSkipItemInValue())
			{
				Object value = adapter.getValue();
				adapter = getRawAdapter(value);
				if (adapter.getKind() != Kind.ITEM)
					break;
				ret.addAll(Arrays.asList(adapter.getProblems()));
			}
		}
		return ret.toArray(new String[ret.size()]);
	}

	public Severity getProblemSeverity(Object object)
	{
		// Walks the same adapters as getProblems and keeps the highest severity by enum order,
		// starting from OK.
		Severity highest = Severity.OK;
		FormObjectAdapter adapter = null;
		while (object != null)
		{
			adapter = getRawAdapter(object);
			Severity s = adapter.getProblemSeverity();
			if (s.compareTo(highest) > 0)
				highest = s;
			object = adapter.simplify();
		}
		if (adapter != null)
		{
			while (adapter.isSkipItemInValue())
			{
				Object value = adapter.getValue();
				adapter = getRawAdapter(value);
				if (adapter.getKind() != Kind.ITEM)
					break;
				Severity s = adapter.getProblemSeverity();
				if (s.compareTo(highest) > 0)
					highest = s;
			}
		}
		return highest;
	}

	public Object getParent(Object object)
	{
		// The raw adapter is used so the parent is taken from the object as given. An item parent
		// is then replaced by the item that exposes it, if it sits inside skipped values.
		FormObjectAdapter adapter = getRawAdapter(object);
		Object parentObject = getHierarchyObject(adapter.getParent());
		if (parentObject != null)
		{
			Kind kind = getKind(parentObject);
			parentObject = unsimplify(parentObject);
			if (kind == Kind.ITEM)
				return unskipValue(parentObject);
		}
		return parentObject;
	}

	/**
	 * "Unskips" the value, and returns the parent item. Returns the same object if the
	 * value is already unskipped.
	 * @param unsimplifiedItemObject the value
	 * @return the parent item, or the given object
	 */
	private Object unskipValue(Object unsimplifiedItemObject)
	{
		FormObjectAdapter adapter = getRawAdapter(unsimplifiedItemObject);
		Object parent = getHierarchyObject(adapter.getParent());
		for (;;)
		{
			if (parent == null)
				return unsimplifiedItemObject;
			FormObjectAdapter parentAdapter = getRawAdapter(parent);
			if (!parentAdapter.isSkipItemInValue())
			{
				return unsimplifiedItemObject;
			}
			// A skipping parent that is not itself an item ends the climb, and that parent is
			// returned unsimplified instead of the item.
			if (parentAdapter.getKind() != Kind.ITEM)
				break;
			unsimplifiedItemObject = unsimplify(parent);
			adapter = getRawAdapter(unsimplifiedItemObject);
			parent = getHierarchyObject(adapter.getParent());
		}

		return unsimplify(parent);
	}

	/**
	 * Climbs while each parent's raw adapter simplifies to something, returning the highest such
	 * ancestor; the first parent that does not simplify stops the climb and the current object is
	 * returned.
	 */
	protected final Object unsimplify(Object object)
	{
		FormObjectAdapter adapter = getAdapter(object);
		Object parentObject = getHierarchyObject(adapter.getParent());
		while (parentObject != null)
		{
			FormObjectAdapter parentAdapter = getRawAdapter(parentObject);
			if (parentAdapter.simplify() == null)
			{
				return object;
			}
			object = parentObject;
			parentObject = getHierarchyObject(parentAdapter.getParent());
		}
		return object;
	}

	private boolean isFiltered(Object object)
	{
		return false;
	}

	/**
	 * Public form of the chain walk: returns the last object before simplify yields null.
	 */
	public final Object simplify(Object source)
	{
		for (;;)
		{
			Object dest = getRawAdapter(source).simplify();
			if (dest == null)
				return source;
			source = dest;
		}
	}

	/**
	 * Stops at the first object in the chain of the requested type, or returns null if the chain
	 * ends without one.
	 */
	protected final <T> T simplify(Object source, Class<T> clazz)
	{
		for (;;)
		{
			if (clazz.isInstance(source))
				return clazz.cast(source);
			Object dest = getRawAdapter(source).simplify();
			if (dest == null)
				return null;
			source = dest;
		}
	}

	/**
	 * Stands in for unsupported or null objects: plain text with a single ERROR problem naming the
	 * class, and no parent, so upward walks end here.
	 */
	protected final static class ErrorAdapter extends FormObjectAdapter
	{
		private Object object;

		public ErrorAdapter(Object object)
		{
			this.object = object;
		}

		@Override
		protected String check()
		{
			if (object == null)
				return "Error: Null object";
			return new StringBuilder("Error: Unsupported object type ").append(
				object.getClass().getName()).toString();
		}

		@Override
		protected Kind internalGetKind()
		{
			return Kind.TEXT;
		}

		@Override
		protected String[] internalGetProblems()
		{
			return new String[] { check() };
		}

		@Override
		protected Severity internalGetProblemSeverity()
		{
			return Severity.ERROR;
		}

		@Override
		public Object getParent()
		{
			return null;
		}
	}

	public IAction getEditAction(Object object, String newValue)
	{
		if (readOnly)
			return createDisabledAction();
		// The simplified adapter supplies the edit; a null IXmlAction from it becomes a disabled
		// action in toAction.
		return toAction(getAdapter(object).getEditAction(
			xmlContentManager.getTreeAdvisor(), newValue));
	}

	public IAction getChoiceChangeAction(Object object, Object selected)
	{
		if (readOnly)
			return createDisabledAction();
		return toAction(getAdapter(object).getChoiceChangeAction(
			xmlContentManager.getTreeAdvisor(), selected));
	}

	public IAction getOptionalChangeAction(Object object, boolean selected)
	{
		if (readOnly)
			return createDisabledAction();
		return toAction(getAdapter(object).getOptionalChangeAction(
			xmlContentManager.getTreeAdvisor(), selected));
	}

	/**
	 * Gathers actions from every adapter along the simplify chain; read-only mode does not disable
	 * them.
	 */
	public IAction[] getActions(Object object)
	{
		ArrayList<IAction> ret = new ArrayList<IAction>();
		FormObjectAdapter adapter = null;
		while (object != null)
		{
			adapter = getRawAdapter(object);
			ret.addAll(Arrays.asList(adapter.getActions(
				xmlContentManager.getTreeAdvisor(), this)));
			object = adapter.simplify();
		}
		return ret.toArray(new IAction[ret.size()]);
	}

	public IAction[] getContextActions(Object key)
	{
		return new IAction[0];
	}

	public IAction getLinkSelectedAction(Object object, String href)
	{
		if (readOnly)
			return createDisabledAction();
		return toAction(getAdapter(object).getLinkSelectedAction(
			xmlContentManager.getTreeAdvisor(), href));
	}

	public IAction getInsertAction(Object object, int index)
	{
		IAction action;
		if (readOnly)
			action = createDisabledAction();
		else
			action = toAction(getAdapter(object).getInsertAction(
				xmlContentManager.getTreeAdvisor(), index));
		// The definition id holds an icon file name and is set on disabled actions too, so the
		// button keeps its image.
		action.setActionDefinitionId("add.gif");
		return action;
	}

	public IAction getMoveAction(Object object, boolean up)
	{
		IAction action;
		if (readOnly)
			action = createDisabledAction();
		else
			action = toAction(getRawAdapter(object).getMoveAction(
				xmlContentManager.getTreeAdvisor(), up));
		action.setActionDefinitionId(up ? "up.gif" : "down.gif");
		return action;
	}

	public IAction getRemoveAction(Object object)
	{
		IAction action;
		if (readOnly)
			action = createDisabledAction();
		else
			action = toAction(getRawAdapter(object).getRemoveAction(
				xmlContentManager.getTreeAdvisor()));
		action.setActionDefinitionId("remove.gif");
		return action;
	}

	public IAction[] getFixActions(Object object)
	{
		return new IAction[0];
	}

	public IAction toAction(IXmlAction action, String actionDefinitionId)
	{
		IAction ret = toAction(action);
		ret.setActionDefinitionId(actionDefinitionId);
		return ret;
	}

	/**
	 * A null IXmlAction gives a disabled action whose run throws if called anyway; otherwise run
	 * performs it through the content manager under the undo context, and its label becomes the
	 * tooltip.
	 */
	private IAction toAction(final IXmlAction action)
	{
		Action ret = new Action()
		{
			public void run()
			{
				if (action == null)
					throw new IllegalStateException("Action is not enabled");
				xmlContentManager.perform(action, undoContext);
			}
		};
		ret.setEnabled(action != null);
		if (action != null)
			ret.setToolTipText(action.getLabel());
		return ret;
	}

	private static IAction createDisabledAction()
	{
		Action action = new Action()
		{
			// disabled
		};
		action.setEnabled(false);
		return action;
	}

	/**
	 * Returns the first non-null XML object along the simplify chain, or null if no adapter
	 * supplies one.
	 */
	public Object toXmlObject(Object object)
	{
		FormObjectAdapter adapter = null;
		while (object != null)
		{
			adapter = getRawAdapter(object);
			Object ret = adapter.toXmlObject();
			if (ret != null)
				return ret;
			object = adapter.simplify();
		}
		return null;
	}

	public abstract Object toProviderObject(Object xmlObject);

	public void addListener(IFormContentProviderListener listener)
	{
		cpListeners.add(listener);
	}

	public void removeListener(IFormContentProviderListener listener)
	{
		cpListeners.remove(listener);
	}

	public void addListener(IFormActionProviderListener listener)
	{
		apListeners.add(listener);
	}

	public void removeListener(IFormActionProviderListener listener)
	{
		apListeners.remove(listener);
	}

	public void textChanged(String newText)
	{
	}

	/**
	 * Empty change sets are not sent. The listener list is iterated directly, so a listener that
	 * adds or removes listeners during notification causes a ConcurrentModificationException.
	 */
	protected final void notifyContentListeners(FormObjectChange[] changes)
	{
		if (changes.length == 0)
			return;
		for (IFormContentProviderListener l : cpListeners)
			l.contentProviderChanged(changes);
	}

	protected final void notifyActionListeners(Object[] objects)
	{
		if (objects.length == 0)
			return;
		for (IFormActionProviderListener l : apListeners)
			l.actionProviderChanged(objects);
	}

	public XmlContentManager getXmlContentManager()
	{
		return xmlContentManager;
	}
}
