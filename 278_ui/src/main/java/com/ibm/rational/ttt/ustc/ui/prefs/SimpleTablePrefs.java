package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.core.preferences.IStringArrayPreferences;
import com.ibm.rational.ttt.common.core.preferences.StringArrayPreferences;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ustc.core.Activator;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Editable one-column list of strings for an IStringArrayPreferences. The class is its own content
 * provider, label provider, cell modifier and listener. Edits go to inputStringArray and reach
 * preferencesData only in performOk.
 */
public class SimpleTablePrefs
implements KeyListener, ICellModifier, SelectionListener, ITableLabelProvider, IStructuredContentProvider
{
  /**
   * Text of a row created by Add; that row is opened for editing right away.
   */
  private static final String DEFAULT_VALUE = "???"; //$NON-NLS-1$
  
  /**
   * Current table contents. Only inputChanged assigns it, so every change builds or updates an
   * array and passes it to setInput.
   */
  private String[] inputStringArray;
  
  private TableViewer tableViewer;
  private Button addButton;
  private Button editButton;
  private Button removeButton;
  
  private final IStringArrayPreferences preferencesData;
  
  private ScopedPreferenceStore prefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, Activator.getDefault().getBundle().getSymbolicName());
  
  public SimpleTablePrefs(Composite parent, IStringArrayPreferences preferences, String labelText)
  {
    // save the preferences data
    preferencesData = preferences;
    
    // create the base composite
    Composite tableComposite = new Composite(parent, SWT.NONE);
    GridLayout gridLayoutTwoColumns = new GridLayout(2, false);
    tableComposite.setLayout(gridLayoutTwoColumns);
    GridData compositeGridData = new GridData(GridData.FILL_BOTH);
    tableComposite.setLayoutData(compositeGridData);
    
    // create the label
    Label tableLabel = new Label(tableComposite, SWT.NONE);
    // define layout data for the label
    GridData labelTableGridData = new GridData();
    labelTableGridData.horizontalSpan = 2; // label spans both columns in the grid
    // apply the layout data to the label
    tableLabel.setLayoutData(labelTableGridData);
    tableLabel.setText(labelText);
    
    // crate the table viewer
    tableViewer = new TableViewer(tableComposite, SWT.BORDER);
    
    // create the column layout. This is used for the width of the columns...
    TableLayout tableLayout = new TableLayout();
    tableViewer.getTable().setLayout(tableLayout);
    
    // define layout data for the tableViewer
    GridData tableGridData = new GridData(GridData.FILL_BOTH);
    // apply the layout data to the tableViewer
    tableViewer.getTable().setLayoutData(tableGridData);
    
    // create the column
    TableColumn tableColumn = new TableColumn(tableViewer.getTable(), SWT.BORDER);
    // The header is hidden, so the column needs no title.
    tableColumn.setText(new String());
    // set the proportion of the width of the column
    tableLayout.addColumnData(new ColumnWeightData(1));
    
    // set the column properties, necessary for editing !
    tableViewer.setColumnProperties(new String[]{String.valueOf(0)});
    
    // set the content provider, label provider and cell modifier
    tableViewer.setContentProvider(this);
    tableViewer.setLabelProvider(this);
    tableViewer.setCellModifier(this);
    
    // Rows are told apart by instance, so equal strings in several rows stay separate elements.
    tableViewer.setComparer(new IElementComparer()
    {
      public boolean equals(Object a, Object b)
      {
        return a == b;
      }
      
      public int hashCode(Object element)
      {
        return System.identityHashCode(element);
      }
    });
    
    tableViewer.getTable().setHeaderVisible(false);
    tableViewer.getTable().setLinesVisible(true);
    
    tableViewer.getTable().addKeyListener(this);
    
    // create the cell editor
    tableViewer.setCellEditors(new CellEditor[]{new TextCellEditor(tableViewer.getTable())});
    
    // Setting the input runs inputChanged, which fills inputStringArray before any button or key
    // can act on it.
    tableViewer.setInput(preferencesData.getCurrentValues());
    
    // create the composite for the buttons
    Composite buttonsArea = new Composite(tableComposite, SWT.NONE);
    GridLayout gridLayoutOneColumn = new GridLayout(1, false);
    gridLayoutOneColumn.marginWidth = 0;
    gridLayoutOneColumn.marginHeight = 0;
    buttonsArea.setLayout(gridLayoutOneColumn);
    GridData gridDataButtonsArea = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING);
    buttonsArea.setLayoutData(gridDataButtonsArea);
    
    // create the add button
    addButton = new Button(buttonsArea, SWT.PUSH);
    GridData gridDataButton = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    addButton.setLayoutData(gridDataButton);
    addButton.setText(CBLMSG.BTN_ADD);
    addButton.addSelectionListener(this);
    
    // The Edit button exists only outside RCP. In RCP editButton stays null, and Space or Alt+E is
    // the way to edit.
    if(!Configurer.isRCP)
    { 
      // create the edit button
      editButton = new Button(buttonsArea, SWT.PUSH);
      editButton.setLayoutData(gridDataButton);
      editButton.setText(CBLMSG.BTN_EDIT);
      editButton.addSelectionListener(this);
    }
    
    // create the remove button
    removeButton = new Button(buttonsArea, SWT.PUSH);
    removeButton.setLayoutData(gridDataButton);
    removeButton.setText(CBLMSG.BTN_REMOVE);
    removeButton.addSelectionListener(this);
    
  }
  
  /**
   * Reloads the default string for this key from the preference store. It sets the parsed values
   * on preferencesData and in the table, and writes nothing to the store.
   */
  public void performDefaults()
  {
    ScopedPreferenceStore prefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, Activator.getDefault().getBundle().getSymbolicName());
    
    String value = prefStore.getDefaultString(preferencesData.getKeyForPref());
    
    String[] allThem = StringArrayPreferences.getValuesFromPref(value);
    preferencesData.setCurrentValues(allThem);
    tableViewer.setInput(preferencesData.getCurrentValues());
  }
  
  public void performOk()
  {
    // Only here do the table edits reach preferencesData; until then they stay local to the page.
    preferencesData.setCurrentValues(inputStringArray);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
   */
  public void dispose()
  {
    // nothing to do here
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
   */
  public boolean isLabelProperty(Object element, String property)
  {
    return true;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  public void addListener(ILabelProviderListener listener)
  {
    // nothing to do here
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  public void removeListener(ILabelProviderListener listener)
  {
    // nothing to do here
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    // An input that is not a String[] leaves the previous array in place.
    if(newInput instanceof String[])
    {
      inputStringArray = (String[]) newInput;
    }
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
   */
  public Object[] getElements(Object inputElement)
  {
    return inputStringArray;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
   */
  public Image getColumnImage(Object element, int columnIndex)
  {
    return null;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
   */
  public String getColumnText(Object element, int columnIndex)
  {
    return (String) element;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
   */
  public void widgetDefaultSelected(SelectionEvent event)
  {
    // the event is not handled
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
   */
  public void widgetSelected(SelectionEvent event)
  {
    // Finds the button by comparing the event source with the button fields.
    Object source = event.getSource();
    // did we click on the add button ?
    if(source == addButton)
    {
      // create a new String array, with one more element
      String[] newInput = new String[inputStringArray.length + 1];
      // copy the existing strings in the new array
      for(int i = 0; i < inputStringArray.length; i++)
      {
        newInput[i] = inputStringArray[i];
      }
      // add the DEFAULT_VALUE in the last cell
      newInput[inputStringArray.length] = new String(DEFAULT_VALUE);
      // set it as input
      tableViewer.setInput(newInput);
      // select the last item...
      tableViewer.setSelection(new StructuredSelection(newInput[newInput.length - 1]));
      // Example: with 3 entries the new array has 4 slots, and DEFAULT_VALUE is at index 3.
      // The new row is its own String instance, so the editor opens on that row.
      tableViewer.editElement(newInput[newInput.length - 1], 0);
      return;
    }
    else if(source == removeButton)
    {
      // get the selection, normally just one item or none...
      ISelection selection = tableViewer.getSelection();
      // the structuredSelection interface is implemented at class StructuredSelection
      if(selection instanceof StructuredSelection)
      {
        // get the object
        Object target = ((StructuredSelection)selection).getFirstElement();
        // the target is a string...
        if(target instanceof String)
        {
          // get the index
          int position = -1;
          // Takes the first entry equal to the selection; when there are duplicates, only that one
          // is removed.
          for(int i = 0; (i < inputStringArray.length) && (position == -1); i++)
          {
            if(target.equals(inputStringArray[i]))
            {
              position = i;
            }
          }
          
          // With no selection or no matching entry, the table is left unchanged.
          if(position != -1)
          {
            // Example: 4 entries with position 1 give a 3-element array of the old indexes 0, 2
            // and 3.
            String[] newInput = new String[inputStringArray.length - 1];
            for(int i = 0, j = 0; i < inputStringArray.length; i++)
            { // ignore the selected entry...
              if(i != position)
              {
                newInput[j] = inputStringArray[i];
                j++;
              }
            }
            tableViewer.setInput(newInput);
            return;
          }
        }
      }
    }
    else if(source == editButton)
    {
      editSelection();
    }
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
   */
  public boolean canModify(Object element, String property)
  {
    // Every cell is editable. With a single column, the property name is not checked.
    return true;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
   */
  public Object getValue(Object element, String property)
  {
    return (String) element;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
   */
  public void modify(Object element, String property, Object value)
  {
    // The 'element' is of type TableItem
    if((element instanceof TableItem) && (value instanceof String))
    {
      // which string did we change ?
      int currentIndex = tableViewer.getTable().indexOf((TableItem) element);
      // index is valid ?
      if((currentIndex >= 0) && (currentIndex < inputStringArray.length))
      {
        // The value is trimmed. An entry that trims to empty removes its row instead of storing a
        // blank string.
        String string = ((String) value).trim();
        if(string.isEmpty())
        { // remove the currentIndex element
          String[] newInput = new String[inputStringArray.length - 1];
          for(int i = 0, j = 0; i < inputStringArray.length; i++)
          { // ignore the selected entry...
            if(i != currentIndex)
            {
              newInput[j] = inputStringArray[i];
              j++;
            }
          }
          tableViewer.setInput(newInput);
          return;
        }
        // just update the new values...
        inputStringArray[currentIndex] = string;
        // The table row index equals the array index, so the entry is replaced in place and the
        // same array is set again to refresh the viewer.
        tableViewer.setInput(inputStringArray);
      }
    }
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
   */
  public void keyPressed(KeyEvent keyEvent)
  {
    // the event is not handled
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
   */
  public void keyReleased(KeyEvent keyEvent)
  {
    // Space, or Alt+E with no other modifier held, opens the selected row for editing.
    if((keyEvent.character == ' ') || ((keyEvent.character == 'e') && (keyEvent.stateMask == SWT.ALT)))
    {
      editSelection();
    }
  }
  
  /**
   * Opens the cell editor on the first row whose text equals the selected string. Row i matches
   * inputStringArray[i] because getElements returns that array in order.
   */
  private void editSelection()
  {
    ISelection selection = tableViewer.getSelection();
    // the structuredSelection interface is implemented at class StructuredSelection
    if(selection instanceof StructuredSelection)
    { // get the object
      Object target = ((StructuredSelection)selection).getFirstElement();
      // the target is a string...
      if(target instanceof String)
      { // get the index
        for(int i = 0; i < inputStringArray.length; i++)
        {
          if(target.equals(inputStringArray[i]))
          {
            // The item's data is the element the viewer holds for that row, which is what
            // editElement takes.
            tableViewer.editElement(tableViewer.getTable().getItem(i).getData(), 0);
            return;
          }
        }
      }
    }
  }
}
