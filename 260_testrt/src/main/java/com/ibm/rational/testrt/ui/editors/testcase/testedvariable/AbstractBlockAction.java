/*
 * Base for viewer actions. It stores the viewer's selection as an array and enables itself when
 * canHandle accepts it. On run it passes that array to the subclass's run, together with whether
 * all elements share a class.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class
AbstractBlockAction extends Action implements ISelectionChangedListener
{

private IEditorBlock	editor;
private ColumnViewer	viewer;
protected Object[]		selection;

public
AbstractBlockAction( IEditorBlock _editor, ColumnViewer _viewer )
{
  editor = _editor;
  viewer = _viewer;
  // Starts disabled until a selection event arrives.
  viewer.addSelectionChangedListener( this );
  setEnabled( false );
}

public IEditorBlock
getEditorBlock()
{ return editor; }

public ColumnViewer
getViewer()
{ return viewer; }

public final void
run()
{ run( selection, ObjectUtil.sameClass(selection) ); }

protected boolean
run( Object[] _selection, boolean same_class )
{ throw new Error("unhandled run( " + _selection[0] + ", " + same_class + " )"); }

protected void
run( Command cmd )
{
  // Goes through the editor's command stack when it has one, so the command can be undone;
  // otherwise the command is executed directly.
  CommandStack cs = (CommandStack) getEditorBlock().getAdapter( CommandStack.class );

  if ( cs != null )
    cs.execute( cmd );
  else
    cmd.execute();
}

public void
selectionChanged( SelectionChangedEvent event )
{
  ISelection sel = event.getSelection();

  if ( sel instanceof StructuredSelection )
    selection = ((StructuredSelection)sel).toArray();
  else
    selection = null;

  boolean empty_selection = (selection == null || selection.length == 0);
  boolean need_sel = isActionNeedSelection();

  // Enabled when a selection is present or none is needed, and canHandle accepts it; since
  // canHandle defaults to false, only subclasses can enable.
  setEnabled((((need_sel && ! empty_selection) || ! need_sel)) && canHandle( selection, ObjectUtil.sameClass(selection) ));
}

/**
 * Override to return false for actions that may run without a selection; canHandle then gets null
 * or an empty array.
 */
protected boolean
isActionNeedSelection()
{ return true; }

protected boolean
canHandle( Object[] _selection, boolean same_class )
{ return false; }

protected void
runDone( Object[] _selection, boolean same_class )
{ }

}
