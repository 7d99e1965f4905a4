/*
 * Builds a flat tool bar for a set of content objects: one Add button for each list whose flags
 * include 4, and Up, Down and Remove buttons for every other object. Each button keeps its kind
 * and object in its data, so getAction can ask the viewer's current action provider for the
 * matching action whenever it is needed. Both a press and updateActions go through getAction. The
 * bar joins the viewer's focus manager under its owning area, and the owner places it and disposes
 * it.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.IFormActionProvider;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The tool bar of an area's actions: for an editable list, Add (a new element at its end); for
 * an element of a list, Up, Down and Remove. Each button asks the action provider for its action
 * when pressed, and is enabled while that action is.
 */
public class ActionsControl
{
	private enum Kind { ADD, UP, DOWN, REMOVE }

	private final BlockArea owner;
	private final ToolBar bar;
	/**
	 * The buttons in creation order; updateActions walks them all.
	 */
	private final List<ToolItem> items = new ArrayList<ToolItem>();

	public ActionsControl(Composite parent, BlockArea owner, Collection<Object> actions)
	{
		this.owner = owner;
		bar = new ToolBar(parent, SWT.FLAT);
		bar.setBackground(parent.getBackground());
		for (Object object : actions) {
			for (Kind k : getKinds(owner.getViewer(), object)) {
				ToolItem item = new ToolItem(bar, SWT.PUSH);
				// The pair is read back by position in getAction: index 0 is the kind and index 1
				// is the object.
				item.setData(new Object[] { k, object });
				item.setImage(getImage(k, true));
				item.setDisabledImage(getImage(k, false));
				item.addListener(SWT.Selection, e -> run((ToolItem) e.widget));
				items.add(item);
			}
		}
		// Tagging the bar with its owning area lets the focus manager tell which block the bar's
		// focus and traversal events belong to.
		bar.setData(FocusManager.BLOCK, owner);
		bar.addFocusListener(owner.getFocusManager());
		bar.addTraverseListener(owner.getFocusManager());
		// The bar is set to its preferred size at once, because owners read getSize and call
		// setLocation and no layout ever sizes it.
		bar.setSize(bar.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		updateActions();
	}

	private static List<Kind> getKinds(LazyWidgetFormViewer viewer, Object object)
	{
		List<Kind> l = new ArrayList<Kind>();
		IFormContentProvider cp = viewer.getContentProvider();
		// Flag 4 on a list means its elements are added and removed. Any other object, including a
		// list without flag 4, is treated as an element and gets Up, Down and Remove.
		if (cp.getKind(object) == IFormContentProvider.Kind.LIST && (cp.getFlags(object) & 4) != 0) {
			l.add(Kind.ADD);
		} else {
			l.add(Kind.UP);
			l.add(Kind.DOWN);
			l.add(Kind.REMOVE);
		}
		return l;
	}

	public static int getMinimumWidth(LazyWidgetFormViewer viewer, Collection<Object> actions)
	{
		int n = 0;
		// For example, an addable list plus one other object gives 1 + 3 = 4 buttons. When there
		// are no buttons the width is 0, so no space is reserved.
		for (Object o : actions) n += getKinds(viewer, o).size();
		return n == 0 ? 0 : viewer.getToolBarWidth(n);
	}

	private static Image getImage(Kind k, boolean enabled)
	{
		switch (k) {
		case ADD: return enabled ? LazyWidgetFormViewer.getEnabledAddImage() : LazyWidgetFormViewer.getDisabledAddImage();
		case UP: return enabled ? LazyWidgetFormViewer.getEnabledUpImage() : LazyWidgetFormViewer.getDisabledUpImage();
		case DOWN: return enabled ? LazyWidgetFormViewer.getEnabledDownImage() : LazyWidgetFormViewer.getDisabledDownImage();
		default: return enabled ? LazyWidgetFormViewer.getEnabledRemoveImage() : LazyWidgetFormViewer.getDisabledRemoveImage();
		}
	}

	private IAction getAction(ToolItem item)
	{
		IFormActionProvider ap = owner.getViewer().getActionProvider();
		// With no provider the action is null, so the button is disabled and has no tool tip.
		if (ap == null) return null;
		Object[] d = (Object[]) item.getData();
		Object object = d[1];
		switch ((Kind) d[0]) {
		// The index is the list's element count, so the new element goes at the end: with 3
		// elements it is inserted at index 3.
		case ADD: return ap.getInsertAction(object, owner.getViewer().getContentProvider().getElements(object).length);
		case UP: return ap.getMoveAction(object, true);
		case DOWN: return ap.getMoveAction(object, false);
		default: return ap.getRemoveAction(object);
		}
	}

	private void run(ToolItem item)
	{
		IAction action = getAction(item);
		// The action is fetched again and re-checked at press time, since its state may have
		// changed after the last updateActions.
		if (action != null && action.isEnabled()) {
			owner.getViewer().savePendingChanges();
			action.run();
		}
	}

	/** Enables each button as its action is, and tells the action in its tool tip. */
	public void updateActions()
	{
		boolean ro = owner.getViewer().isReadOnly();
		for (ToolItem item : items) {
			IAction action = getAction(item);
			// A read-only viewer disables every button whatever its action says.
			item.setEnabled(!ro && action != null && action.isEnabled());
			// A null tool tip clears the text when there is no action.
			item.setToolTipText(action == null ? null : action.getText());
		}
	}

	public Point getSize() { return bar.getSize(); }

	public void setLocation(int x, int y) { bar.setLocation(x, y); }

	public boolean setFocus() { return bar.setFocus(); }

	public void dispose()
	{
		// The bar may already be gone, for example when the composite holding it has been
		// disposed.
		if (!bar.isDisposed()) bar.dispose();
	}
}
