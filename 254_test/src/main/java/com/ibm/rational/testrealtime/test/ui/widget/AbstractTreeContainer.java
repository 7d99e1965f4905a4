/*
 * Builds a list editor in a form: a JFace TreeViewer on the left and a column of buttons on the
 * right, inside one two-column composite. The flag bits decide whether Up, Down and Edit buttons
 * exist; Add and Remove are always created. Each button hands the viewer's current selection to an
 * abstract handler and, except Edit, refreshes the viewer afterwards. Selection changes reach
 * handleSelection and then updateButtonState.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractTreeContainer
{
 
  private Button      b_add;
  private Button      b_remove;
  /**
   * Up, Down and Edit stay null unless the matching flag was given, so callers of getUp, getDown
   * and getEdit must allow for null.
   */
  private Button      b_up;
  private Button      b_down;
  private Button      b_edit;
  private TreeViewer  w_list;
  
  // Flag Definition:
  public static final int ORDERED_LIST    = 1<<0;
  /**
   * Flags are bits combined with |: for example ORDERED_LIST | EDITABLE_ENTRY is 1 | 2 = 3, which
   * adds the Up, Down and Edit buttons.
   */
  public static final int EDITABLE_ENTRY  = 1<<1;
  public static final int CONFIRM_DELETE  = 1<<2;

  
  /**
   * Create the widget
   * @param toolKit
   * @param parent
   * @param flag
   */
  public AbstractTreeContainer(FormToolkit toolKit, Composite parent, int flag)
    {
        
    final Composite composite = toolKit.createComposite(parent);
    GridLayout gridLayout = new GridLayout(2, false);
    composite.setLayout(gridLayout);
    
    GridData data = new GridData(GridData.FILL_BOTH);
    composite.setLayoutData(data);

    //----------------------------------------------------- LEFT    
    w_list = new TreeViewer(composite, SWT.BORDER);
    data = new GridData(GridData.FILL_BOTH);
    w_list.getTree().setLayoutData(data);
    w_list.addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent e)
      {
        // Only structured selections are forwarded, and the handler sees the selection before the
        // buttons are updated.
        if (e.getSelection() instanceof IStructuredSelection)
        {
          IStructuredSelection select = (IStructuredSelection)e.getSelection();
          handleSelection(select.toArray(), composite.getShell());
          updateButtonState(select.toArray());
        }
      }
    });
    
    //----------------------------------------------------- RIGHT
    Composite b_group = toolKit.createComposite(composite);
    b_group.setLayout(new GridLayout(1, true));
    data = new GridData(GridData.FILL_VERTICAL);
    b_group.setLayoutData(data);
    
    b_add = toolKit.createButton(b_group, WSNTSMSG.ADD_BUTTON, SWT.NONE);
    b_add.setLayoutData(new GridData(GridData.FILL_BOTH));
    b_add.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        handleAdd(getSelection(), composite.getShell());
        // refresh makes the viewer query its content provider again so the handler's change shows;
        // button state stays as it was until the next selection change.
        w_list.refresh();
      }
    });

    b_remove = toolKit.createButton(b_group, WSNTSMSG.REMOVE_BUTTON, SWT.NONE);
    b_remove.setLayoutData(new GridData(GridData.FILL_BOTH));
    b_remove.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        handleRemove(getSelection(), composite.getShell());
        w_list.refresh();
      }
    });
    
    // A flag is tested by masking: with flag 3, 3 & 1 equals 1, so the ordering buttons are built.
    if ( (flag & ORDERED_LIST) == ORDERED_LIST)
    {
      b_up = toolKit.createButton(b_group, WSNTSMSG.UP_BUTTON, SWT.NONE);
      b_up.setLayoutData(new GridData(GridData.FILL_BOTH));
      b_up.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            handleUp(getSelection(), composite.getShell());
            w_list.refresh();
          }
        });
      
      b_down = toolKit.createButton(b_group, WSNTSMSG.DOWN_BUTTON, SWT.NONE);
      b_down.setLayoutData(new GridData(GridData.FILL_BOTH));
      b_down.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            handleDown(getSelection(), composite.getShell());
            w_list.refresh();
          }
        });
    }
    
    if ( (flag & EDITABLE_ENTRY  ) == EDITABLE_ENTRY)
    {
      b_edit = toolKit.createButton(b_group, WSNTSMSG.EDIT_BUTTON, SWT.NONE);
      b_edit.setLayoutData(new GridData(GridData.FILL_BOTH));
      b_edit.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            handleEdit( getSelection(), composite.getShell());
          }
        });
    }
    
    // Runs after the optional buttons exist, so the null checks in updateButtonState see them;
    // with an empty selection only Add is enabled.
    updateButtonState(new Object[0]);
    
  }
    
  public void setContentProvider(IContentProvider contentProvider)
  {
    w_list.setContentProvider(contentProvider);
  }


  public abstract void handleAdd(Object [] selection, Shell shell);

  public abstract void handleRemove(Object [] selection, Shell shell);

  public abstract void handleUp(Object [] selection, Shell shell);

  public abstract void handleDown(Object [] selection, Shell shell);

  public abstract void handleEdit(Object [] selection, Shell shell);

  public abstract void handleSelection(Object [] selection, Shell shell);
  
  private Object [] getSelection()
  {
    // A TreeViewer reports a structured selection, so the cast holds; the result is an empty array
    // when nothing is selected.
    IStructuredSelection select = (IStructuredSelection)w_list.getSelection();
    return select.toArray();
  }
  
  /**
   * Enables the buttons according to the selection; optional buttons
   * that were not created by the flags are skipped.
   */
  protected void updateButtonState(Object [] selection)
  {
    b_add.setEnabled(true);
    // Remove and the optional buttons need at least one selected element and a tree that has
    // items; the selection array must not be null.
    b_remove.setEnabled(selection.length > 0 && (!isEmpty()));
    if (b_up != null)
      b_up.setEnabled(selection.length > 0 && (!isEmpty()));
    if (b_down != null)
      b_down.setEnabled(selection.length > 0 && (!isEmpty()));
    if (b_edit != null)
      b_edit.setEnabled(selection.length > 0 && (!isEmpty()));
  }
  
  public void setInput(Object object)
  {
    // JFace requires the content provider to be set before the input, so setContentProvider must
    // be called first.
    w_list.setInput(object);
  }

  public Button getAdd()
  {
    return b_add;
  }

  public Button getRemove()
  {
    return b_remove;
  }
  
  public Button getUp()
  {
    return b_up;
  }
  
  public Button getDown()
  {
    return b_down;
  }

  public Button getEdit()
  {
    return b_edit;
  }

  public TreeViewer getTree()
  {
      return w_list;
  }
  
  public boolean isEmpty()
  {
      // Counts only the top-level items of the tree widget; nested items are not considered.
      if (w_list.getTree().getItemCount() == 0)
          return true;
      return false;
  }

  public void setLabelProvider(ILabelProvider labelProvider)
  {
    w_list.setLabelProvider(labelProvider);
  }
  
  public IContentProvider getContentProvider()
  {
    return w_list.getContentProvider();
  }
}
