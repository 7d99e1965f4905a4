package com.ibm.rational.ttt.common.ui.formview;

import org.eclipse.jface.action.IAction;

/**
 * The actions of a form viewer on its content's objects: each answers the action that makes the
 * change asked, disabled when it can't be made. The action definition id of the insert, move and
 * remove actions names their image.
 */
public interface IFormActionProvider
{
	public IAction getEditAction(Object object, String newValue);

	public IAction getChoiceChangeAction(Object object, Object selected);

	public IAction getOptionalChangeAction(Object object, boolean selected);

	public IAction[] getActions(Object object);

	public IAction[] getContextActions(Object key);

	public IAction getLinkSelectedAction(Object object, String href);

	public IAction getInsertAction(Object object, int index);

	public IAction getMoveAction(Object object, boolean up);

	public IAction getRemoveAction(Object object);

	/** The actions that fix the problems of an object. */
	public IAction[] getFixActions(Object object);

	/** The text being edited in the form changed (not yet applied). */
	public void textChanged(String newText);

	public void addListener(IFormActionProviderListener listener);

	public void removeListener(IFormActionProviderListener listener);
}
