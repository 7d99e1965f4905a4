/*
 * A context menu for a TVMultiEBlock viewer that offers two column entries, insert and remove.
 * menuDetected records the event's x and y before the base class builds the menu. doAction catches
 * both column action ids and returns at once without further work. Any other id is passed to the
 * base class.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.test.ui.utils.AbstractStructuredViewerContextMenu;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.widgets.MenuItem;

public class TVMultiEBlockContextMenu extends AbstractStructuredViewerContextMenu
{
  
  // Actions
  public static final String A_ATV_ADD_COLUMNS          = "atvAddColumns";

  public static final String A_ATV_DEL_COLUMNS          = "atvDeleteColumns";

  private int                x;

  private int                y;

  private int selected_column =  -1;
  
  private TVMultiEBlock multiBlock;
  public TVMultiEBlockContextMenu(TVMultiEBlock parent, StructuredViewer tv)
  {
    super(parent, tv);
    multiBlock= parent;
  }
	
	public void menuDetected(MenuDetectEvent e)
	{
		x = e.x;
		y = e.y;
		super.menuDetected(e);
	}
  
  protected void createMenu(Object[] selected)
  {
    createItem(MSG.TVMultiEditorDialog_CtxtMenu_InsertCol, A_ATV_ADD_COLUMNS, null, true);
    createItem(MSG.TVMultiEditorDialog_CtxtMenu_RemCol, A_ATV_DEL_COLUMNS, null, true);
  }

  protected void doAction(String actionId, MenuItem item, Object[] selection)
  {
    if (actionId.equals(A_ATV_ADD_COLUMNS)) { return; }
    if (actionId.equals(A_ATV_DEL_COLUMNS)) { return; }
    super.doAction(actionId, item, selection);
  }

}
