/*
 * Preference page for filtering recorded traffic by destination. A check box turns filtering on,
 * and a list holds the destinations, which are added or edited through AddURLEntryDialog. The list
 * is loaded from one preference string split on ';' and written back in performOk with ';' after
 * each item; the check box is stored as a boolean. Toggling the check box enables or disables the
 * whole list area, then refreshButtonState disables Edit and Remove again unless an item is
 * selected. Widget fields are assigned while createContents runs, so helpers check them for null.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ProxyUiPreferencesPage extends PreferencePage implements
    IProxyUiPreferences, IWorkbenchPreferencePage
{

  public final static String PAGE_ID = "com.ibm.rational.test.lt.recorder.proxy.ui.proxyUiPreferencePage"; //$NON-NLS-1$

  private Button filterOutDestinationsButton;

  private Control blackListControl;

  private List list;

  private Button addBtn;
  private Button editBtn;
  private Button remBtn;

  /**
   * Binds the page to the plugin's store before createContents reads FILTER_DESTINATIONS and
   * BLACKLISTED_DESTINATIONS from it.
   */
  public void init( IWorkbench workbench )
  {
    setPreferenceStore( ProxyUiPlugin.getDefault().getPreferenceStore() );
  }

  @Override
  protected Control createContents( final Composite parent )
  {
    Composite ret = new Composite( parent, SWT.NONE );
    ret.setLayout( new GridLayout() );
    ret.setLayoutData( new GridData( SWT.FILL,
        SWT.BEGINNING, true, false ) );

    /** Destination Filters */
    Control destinationFilterZone = createDestinationFilterZone( ret );
    destinationFilterZone.setLayoutData( new GridData(
        SWT.FILL, SWT.BEGINNING, true, false ) );

    // Attaches this help context id to the page's parent control.
    PlatformUI.getWorkbench().getHelpSystem().setHelp( parent,
        "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0090" ); //$NON-NLS-1$
    return ret;
  }


  /**
   * The check box is created first because createListArea reads its selection.
   */
  private Control createDestinationFilterZone( Composite parent )
  {
    Group group = new Group( parent, SWT.NONE );
    group.setText( ProxyUiPreferencesMessages.DESTINATION_FILTER_TITLE );
    group.setLayout( new GridLayout() );
    filterOutDestinationsButton = new Button( group, SWT.CHECK );
    filterOutDestinationsButton
        .setText( ProxyUiPreferencesMessages.ENABLE_DESTINATION_FILTER );
    filterOutDestinationsButton.setLayoutData( new GridData( GridData.BEGINNING,
        GridData.BEGINNING, false, false ) );
    filterOutDestinationsButton.setSelection( getPreferenceStore().getBoolean(
        FILTER_DESTINATIONS ) );

    filterOutDestinationsButton.addSelectionListener( new SelectionListener()
    {
      public void widgetDefaultSelected( SelectionEvent event )
      {
        widgetSelected( event );
      }

      public void widgetSelected( SelectionEvent event )
      {
        boolean value = filterOutDestinationsButton.getSelection();
        // Only the widgets change here; the preference itself is written in performOk.
        setEnabled( value );
      }
    } );

    // blackListControl is still null while createDestinationFilterList runs, which the null check
    // in setEnabled(Control, boolean) tolerates.
    blackListControl = createDestinationFilterList( group );
    blackListControl.setLayoutData( new GridData(
        SWT.FILL, SWT.BEGINNING, true, false ) );
    // Repeated now that blackListControl is assigned, so that composite also gets the enabled
    // state.
    setEnabled( filterOutDestinationsButton.getSelection() );
    return group;
  }


  private Control createDestinationFilterList( Composite parent )
  {
    Composite ret = new Composite( parent, SWT.NONE );
    ret.setLayout( new GridLayout( 1, false ) );
     
    Control listArea = createListArea( ret );
    GridData gd2 = new GridData(
        SWT.FILL, SWT.FILL, true, true );
    // Indents the list area under the check box.
    gd2.horizontalIndent = 15;
    listArea.setLayoutData( gd2 );
    return ret;
  }

  private Control createListArea( Composite parent )
  {
    Composite c = new Composite( parent, SWT.NONE );
    GridLayout gl = new GridLayout( 2, false );
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    c.setLayout( gl );

    list = new List( c, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL );
    GridData gridData = new GridData( SWT.FILL, SWT.FILL,
        true, true );
    gridData.heightHint = 130;
    gridData.widthHint = 400;
    list.setLayoutData( gridData );

    // get value from preferences, construct items
    String value = getPreferenceStore().getString( BLACKLISTED_DESTINATIONS );
    // An empty string means no entries; split would otherwise give one empty item. Trailing
    // separators vanish in split, so 'a;b;' yields 'a' and 'b'.
    if( value.length() > 0 ) {

      String[] items = value.split( ";" );
      list.setItems( items );
    }

    // The buttons do not exist yet, so only the list is affected here; refreshButtonState skips
    // the null buttons.
    setEnabled( filterOutDestinationsButton.getSelection() );

    list.addSelectionListener( new SelectionListener()
    {
      
      public void widgetDefaultSelected( SelectionEvent event ) {
        refreshButtonState();
      }

      public void widgetSelected( SelectionEvent event ) {
        refreshButtonState();
      }
     
    } );
    // Gives the list an accessible name for screen readers, reusing the dialog message text.
    list.getAccessible().addAccessibleListener( new AccessibleAdapter()
    {
      public void getName( AccessibleEvent e )
      {
        e.result = ProxyUiPreferencesMessages.URL_DIALOG_MESSAGE;
      }
    } );
    
    Composite compositeButton = createTwoButtonsComposite( c );
    compositeButton.setLayoutData( new GridData( SWT.FILL,
        SWT.BEGINNING, false, false ) );
    return c;
  }
  
  /**
   * Nothing done by these buttons is stored until performOk; they change only the list widget.
   */
  private Composite createTwoButtonsComposite( final Composite parent )
  {
    Composite c = new Composite( parent, SWT.NONE );
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    c.setLayout( gridLayout );

    addBtn = new Button( c, SWT.PUSH );
    addBtn.setLayoutData( new GridData( SWT.FILL,
        SWT.BEGINNING, true, false ) );
    addBtn.setText( ProxyUiPreferencesMessages.ADD_BUTTON_LABEL );
    addBtn.addSelectionListener( new SelectionListener()
    {
      public void widgetDefaultSelected( SelectionEvent event )
      {
      }

      public void widgetSelected( SelectionEvent event )
      {
        // Current items are passed so the dialog can reject a duplicate; a cancelled dialog leaves
        // the list unchanged.
        AddURLEntryDialog dialog = new AddURLEntryDialog( parent.getShell(),
            list.getItems() );
        if( dialog.open() == AddURLEntryDialog.OK ) {
          
          String value = dialog.getEntryValue();
          list.add( value );
        }
        refreshButtonState();
      }
    } );
    
    editBtn = new Button( c, SWT.PUSH );
    editBtn.setLayoutData( new GridData( SWT.FILL,
        SWT.BEGINNING, true, false ) );
    editBtn.setText( ProxyUiPreferencesMessages.EDIT_BUTTON_LABEL );
    editBtn.addSelectionListener( new SelectionListener()
    {
      public void widgetDefaultSelected( SelectionEvent event )
      {
      }

      public void widgetSelected( SelectionEvent event )
      {
        // refreshButtonState enables Edit only when an item is selected. The selected text
        // prefills the dialog, and the result replaces it at the same index.
        int x = list.getSelectionIndex();
        AddURLEntryDialog dialog = new AddURLEntryDialog( parent.getShell(), list.getItems()[ x ], list.getItems() );
        if( dialog.open() == AddURLEntryDialog.OK ) {

          String value = dialog.getEntryValue();
        list.setItem( x, value );
        }

        refreshButtonState();
      }
    } );

    remBtn = new Button( c, SWT.PUSH );
    remBtn.setLayoutData( new GridData( SWT.FILL,
        SWT.BEGINNING, true, false ) );
    remBtn.setText( ProxyUiPreferencesMessages.REM_BUTTON_LABEL );
    remBtn.addSelectionListener( new SelectionListener()
    {
      public void widgetDefaultSelected( SelectionEvent event )
      {
      }

      public void widgetSelected( SelectionEvent event )
      {
        // With SWT.SINGLE at most one item is selected; its index is kept so the item that slides
        // into that slot is selected next. With a, b, c and b selected, b is removed and c becomes
        // selected.
        int index = 0;
        for( String s : list.getSelection() ) {
          index = list.getSelectionIndex();
          list.remove( s );
        }
        list.setSelection( index );
        refreshButtonState();
      }
    } );
    refreshButtonState();
    return c;
  }

  /**
   * Edit and Remove need both an enabled list and a selection; the null and disposal checks let
   * this run while the page is half built.
   */
  private void refreshButtonState()
  {
    if (remBtn != null && !remBtn.isDisposed()){
      if (list != null && list.getEnabled()) {
          remBtn.setEnabled(list.getSelection().length != 0);
      }
      else {
        remBtn.setEnabled(false);       
      }
    }

    if (editBtn != null && !editBtn.isDisposed()){
      if (list != null && list.getEnabled()) {
          editBtn.setEnabled(list.getSelection().length != 0);
      }
      else {
        editBtn.setEnabled(false);       
      }
    }
  }

  @Override
  public boolean performOk()
  {
    // 'a' and 'b' are saved as 'a;b;', and an empty list as an empty string.
    getPreferenceStore().setValue( FILTER_DESTINATIONS,
        filterOutDestinationsButton.getSelection() );
    String value = "";
    if( list.getItemCount() > 0 ) {
      for( String s : list.getItems() ) {
        value += s + ";";
      }
    }
    getPreferenceStore().setValue( BLACKLISTED_DESTINATIONS, value );
    return true;
  }

  @Override
  protected void performDefaults()
  {
    // Resets only the widgets from the store's defaults; the stored values change only if
    // performOk runs afterwards.
    filterOutDestinationsButton.setSelection( getPreferenceStore().getDefaultBoolean(
        FILTER_DESTINATIONS ) );

    String value = getPreferenceStore().getDefaultString( BLACKLISTED_DESTINATIONS );
    if( value.length() > 0 ) {
      String[] items = value.split( ";" );
      list.setItems( items );
    } else {
      // Unlike the initial load, an empty default must clear the items already shown.
      list.setItems( new String[] {} );
    }
    
    setEnabled( filterOutDestinationsButton.getSelection() );
    
  }

  /**
   * Enables or disables the list area, then recomputes Edit and Remove so enabling does not turn
   * them on without a selection.
   */
  private void setEnabled( boolean enabled )
  {
    setEnabled( blackListControl, enabled );
    setEnabled( list, enabled );
    setEnabled( addBtn, enabled );
    setEnabled( editBtn, enabled );
    setEnabled( remBtn, enabled );
    refreshButtonState();
  }

  private void setEnabled( Control c, boolean enabled )
  {
    // Skips controls not yet created or already disposed.
    if( c != null && !c.isDisposed() ) {
      c.setEnabled( enabled );
    }
  }
}
