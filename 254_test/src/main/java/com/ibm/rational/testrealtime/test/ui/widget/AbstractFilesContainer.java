/*
 * Manages one group of file entries inside a shared TreeFiles tree: a top-level item stands for
 * the group, and its children show FileReference objects. setInput asks the content provider for
 * elements and fills four columns of each child from the label provider, and refresh repeats this
 * from the stored input. createButtons adds Add, Remove and Edit buttons whose listeners pass the
 * current selection to the subclass handlers; after Add and Remove, the children are rebuilt and
 * the button state is recomputed. The label provider must be set before setInput yields any file,
 * and createButtons must run before anything calls updateButtonState.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import com.ibm.rational.testrealtime.test.models.FileReference;

import java.util.LinkedList;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractFilesContainer 
{
    
  /* #Fields: */
    
  /** @uml.property  name="b_add" */
  private Button           b_add;

  /** @uml.property  name="b_remove" */
  private Button           b_remove;
    
  /** @uml.property  name="b_edit" */
  private Button           b_edit;
    
  /** @uml.property  name="tree" */
  private TreeFiles        tree;
    
  /** @uml.property  name="containerItem" */
  private TreeItem         containerItem;

  /** @uml.property  name="contentProvider" */
  private IContentProvider contentProvider;

  /** @uml.property  name="labelProvider" */
  private ITableLabelProvider labelProvider;
    
  /** @uml.property  name="icon" */
  private Image            icon;
    
  /** @uml.property  name="input" */
  private Object           input;
  
  

  /* #Methods: */
    
  protected void handleContainerSelected()
  {
    // default implementation does nothing
  }
  
  /**
   * Constructor
   * @param title
   * @param icon
   * @param tree
   */
  public AbstractFilesContainer(String title, Image icon, TreeFiles tree)
  {
    this.tree = tree;
    this.icon = icon;
    
    // The group item is added at the top level of the underlying tree with this container as its
    // data, while its children carry FileReference data.
    containerItem = new TreeItem(this.tree.getTree(), SWT.NONE);
    containerItem.setText(0, title);
    containerItem.setImage(icon);
    containerItem.setData(this);
    containerItem.setExpanded(true);
        
    // The container owns the icon: when the tree widget is disposed, dispose() frees it, so the
    // image must not be shared with widgets that outlive the tree.
    this.tree.getTree().addDisposeListener(new DisposeListener()
    {
      public void widgetDisposed(DisposeEvent e)
      {
        AbstractFilesContainer.this.dispose();
      }
    });
  }


  /**
   * dispose resources
   */
  public void dispose()
  {
    icon.dispose();
  }
    
  /**
   * Sets one column of an item; a null text or image from the label provider leaves that column's
   * current value in place.
   */
  private void updateTreeItem(Object obj, TreeItem item, int colIndex)
  {
    String text = labelProvider.getColumnText( obj, colIndex );
    if (text != null)
      item.setText( colIndex, text);

    Image img = labelProvider.getColumnImage( obj, colIndex );
    if (img != null)
      item.setImage( colIndex, img);
  }
  
  /**
   * Set the filelist for the left tree hierachie.
   * @param input
   */
  public void setInput(Object input)
  {
    this.input = input;
    // All children are removed first, so each call rebuilds the group from scratch and the
    // previous items, along with their selection, are gone.
    containerItem.removeAll();
        
    // Add new branch
    Object[] objs = null;
    // Only a structured content provider yields elements; with no provider set, or a provider of
    // another kind, the group ends up empty.
    if (contentProvider instanceof IStructuredContentProvider)
      objs = ((IStructuredContentProvider)contentProvider).getElements(input);
        
    if (objs != null)
    {
      for (int i=0; i<objs.length; i++)
      {
        // Elements that are not FileReference objects are skipped, so getSelection and getTreeItem
        // only ever see file references.
        if (objs[i] instanceof FileReference)
        {
          TreeItem item = new TreeItem(containerItem, SWT.NONE);

          // Columns 0 to 3 are filled one at a time, so the label provider must be non-null here.
          updateTreeItem(objs[i], item, 0);
          updateTreeItem(objs[i], item, 1);
          updateTreeItem(objs[i], item, 2);
          updateTreeItem(objs[i], item, 3);
                    
          // The reference itself is stored, and getTreeItem later finds the item by comparing this
          // object with ==.
          item.setData((FileReference)objs[i]);
        }
      }
    }
    containerItem.setExpanded(true);
  }
    
  /**
   * Create the buttons and associate the listeners.
   * @param toolKit
   * @param parent
   * @param flag
   */
  public Composite createButtons(final FormToolkit toolKit, final Composite parent, int flag)
  {
    final Composite b_group = toolKit.createComposite(parent);
    b_group.setLayout(new GridLayout(1, true));
    
    GridData data = new GridData(GridData.FILL_VERTICAL);
    b_group.setLayoutData(data);

    b_add = toolKit.createButton(b_group, WSNTSMSG.ADD_BUTTON, SWT.NONE);
    b_add.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    b_add.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // The handler runs first, then the group is rebuilt from the stored input, then the button
        // state is set from the selection read afterwards.
        handleAdd(getSelection(), b_group.getShell());
        refresh();
        updateButtonState(getSelection());
      }
    });

    b_remove = toolKit.createButton(b_group, WSNTSMSG.REMOVE_BUTTON, SWT.NONE);
    b_remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    b_remove.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        handleRemove(getSelection(), b_group.getShell());
        refresh();
        updateButtonState(getSelection());
      }
    });

    b_edit = toolKit.createButton(b_group, WSNTSMSG.EDIT_BUTTON, SWT.NONE);
    b_edit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    b_edit.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // No refresh follows an edit, so a handler that changes the references must call refresh
        // itself for the tree to show the change.
        handleEdit( getSelection(), b_group.getShell());
      }
    });

    // The subclass must return an array, possibly empty; each extra button is stretched to the
    // column width like the built-in ones.
    Button []buttons = addCustomerButton(toolKit, b_group);
    for (int i=0; i<buttons.length; i++)
    {
      buttons[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
    // Sets the initial state: Add is enabled, while Remove and Edit are enabled only if a file in
    // this group is already selected.
    updateButtonState(getSelection());

    return b_group;
  }
    
  /**
   * Create the properties and the status bar.
   * @param toolKit
   * @param parent
   * @param flag
   * @return the composite holding the bottom widgets.
   */
  public Composite createProperties(FormToolkit toolKit, Composite parent, int flag)
  {
    Composite composite = toolKit.createComposite(parent);
    composite.setLayout(new GridLayout(1, false));

    GridData data = new GridData(GridData.FILL_BOTH);
    composite.setLayoutData(data);

    // Subclass composites are stacked in a one-column grid, each filling the width; the returned
    // array must not be null.
    Composite [] widgets = addCustomerBottomComposite(toolKit, composite);
    for (int i=0; i<widgets.length; i++)
    {
      widgets[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
    
    return composite;
  }
  
    
  protected abstract Button [] addCustomerButton(FormToolkit toolKit, Composite parent);
  
  protected abstract Composite [] addCustomerBottomComposite(FormToolkit toolKit, Composite parent);
  
  public abstract void handleAdd(FileReference[] selection, Shell shell);

  public abstract void handleRemove(FileReference[] selection, Shell shell);

  public abstract void handleEdit(FileReference[] selection, Shell shell);

  public abstract void handleSelection(FileReference[] selection, Shell shell);

  public abstract void handleClick(FileReference[] selection, int colIndex, Shell shell);

  protected abstract String[] getColumnsText();

  protected abstract int getColumnWidth(int colIndex, String input);

  protected abstract CellEditor[] createCellEditors(final Table table);

  protected abstract ICellModifier createCellModifier();


  /**
   * Keeps only selected items whose parent is this group's item and whose data is a FileReference.
   * For example, selecting the group item, two of its files and one file of another group yields
   * an array of two.
   */
  public FileReference[] getSelection()
  {
    TreeItem [] items  = tree.getTree().getSelection();

    LinkedList<FileReference> select = new LinkedList<FileReference>();
    for (int i=0; i<items.length; i++)
    {
      if (items[i].getParentItem() == containerItem)
      {
        if (items[i].getData() instanceof FileReference )
          select.add((FileReference)items[i].getData());
      }
    }
    return select.toArray(new FileReference[select.size()]);
  }
  
  protected void updateButtonState(Object [] selection)
  {
    b_add.setEnabled(true);
    // Remove and Edit need a non-null, non-empty selection and at least one child in the group;
    // Add is always enabled.
    b_remove.setEnabled(selection != null && selection.length > 0 && (!isEmpty()));
    b_edit.setEnabled(selection != null && selection.length > 0 && (!isEmpty()));
  }
  
  /**
   * @return
   * @uml.property  name="b_add"
   */
  public Button getAdd()
  {
    return b_add;
  } 
  
  /**
   * @return
   * @uml.property  name="b_remove"
   */
  public Button getRemove()
  {
    return b_remove;
  } 
  
  /**
   * @return
   * @uml.property  name="b_edit"
   */
  public Button getEdit()
  {
    return b_edit;
  } 

  public boolean isEmpty()
  {
    if (containerItem.getItemCount() == 0)
      return true;
    return false;
  }

  /**
   * @return
   * @uml.property  name="contentProvider"
   */
  public IContentProvider getContentProvider()
  {
    return contentProvider;
  }

  /**
   * @param contentProvider
   * @uml.property  name="contentProvider"
   */
  public void setContentProvider(IContentProvider contentProvider)
  {
    this.contentProvider = contentProvider;
  }

  /**
   * @return
   * @uml.property  name="labelProvider"
   */
  public ITableLabelProvider getLabelProvider()
  {
    return labelProvider;
  }

  /**
   * @param labelProvider
   * @uml.property  name="labelProvider"
   */
  public void setLabelProvider(ITableLabelProvider labelProvider)
  {
    this.labelProvider = labelProvider;
  }

  /**
   * Before any setInput call the stored input is null, and that null is what the content provider
   * receives.
   */
  public void refresh()
  {
    setInput(input);
  }
  
  public TreeItem getTreeItem(FileReference ref)
  {
    TreeItem [] child = containerItem.getItems();
    for (int i=0; i<child.length; i++)
    {
      if (child[i].getData() == ref)
        return child[i];
    }
    return null;
  }
  /**
   * Updates a single column of the items for the given references without rebuilding the group.
   * References with no item here are skipped, and a null array throws NullPointerException.
   */
  public void refresh(FileReference [] files, int colIndex)
  {
    for (int i=0; i<files.length; i++)
    {
      TreeItem titem = getTreeItem(files[i]);
      if (titem != null)
      {
        updateTreeItem(files[i], titem, colIndex);
      }
    }
  }

  public TreeFiles getTree()
  {
    return tree;
  }
  

}
