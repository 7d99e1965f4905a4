/*
 * Modal dialog that builds one bypassed-destination entry from a protocol choice, a host and a
 * port. It can be prefilled by parsing an existing entry. Each widget listener copies its value
 * into the protocol, host or port field and re-runs validatePage, which sets the error message and
 * decides whether OK is enabled. After OK, the caller reads getEntryValue, which joins the three
 * fields into the string stored by the preferences page.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.proxy.util.ByPassedEntry;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddURLEntryDialog extends TitleAreaDialog
{
  /**
   * Protocol value for the third combo choice; getEntryValue writes no scheme prefix for it.
   */
  private static final String ANY_PROT = "pboth";

  /**
   * Port value meaning no port: no ':' suffix is written and the port text field stays disabled.
   */
  private static final String ANY_PORT = "AnyPort";

  /**
   * Entries already in the preferences list; validatePage refuses any built entry equal to one of
   * them.
   */
  private List<String> items;

  /**
   * Current choice, 'http', 'https' or ANY_PROT; it picks both the combo index and the prefix in
   * getEntryValue.
   */
  private String protocol;

  private String host;

  /**
   * Port as typed, or ANY_PORT; it may hold non-numeric text while the dialog is open, since only
   * validatePage checks it.
   */
  private String port;

  /**
   * Starts an empty entry: https, blank host and any port, so OK starts disabled because the host
   * is empty.
   */
  public AddURLEntryDialog( Shell shell, String[] items )
  {
    super( shell );
    this.items = Arrays.asList( items );
    this.protocol = "https";
    this.host = "";
    this.port = "AnyPort";
  }

  public AddURLEntryDialog( Shell shell, String string, String[] items )
  {
    super( shell );
    this.items = Arrays.asList( items );
    ByPassedEntry e = new ByPassedEntry( string );
    // A missing or unrecognized scheme falls back to any protocol, a null host to empty text, and
    // port -1 to ANY_PORT; port 8080 becomes the text '8080'.
    if( e.getProtocol() == null ) {
      this.protocol = "pboth";
    } else if( e.getProtocol().equals( "http://" ) ) {
      this.protocol = "http";
    } else if( e.getProtocol().equals( "https://" ) ) {
      this.protocol = "https";
    } else {
      // not understood, accept any protocol
      this.protocol = "pboth";
    }

    this.host = e.getHostname();
    if( host == null ) {
      host = "";
    }

    int p = e.getPort();
    if( p == -1 ) {
      port = ANY_PORT;
    } else {
      port = "" + p;
    }

  }

  @Override
  protected Control createDialogArea( Composite parent )
  {
    // Builds a two-column grid of label and input rows under the title area.
    Composite ret = (Composite) super.createDialogArea( parent );
    Composite c = new Composite( ret, SWT.NONE );
    c.setLayoutData( new GridData( SWT.FILL,
        SWT.FILL, true, true ) );
    GridLayout gl = new GridLayout( 2, false );
    gl.marginWidth = 10;
    gl.marginHeight = 10;
    c.setLayout( gl );

    Label protocolLabel = new Label( c, SWT.WRAP );
    protocolLabel.setText( ProxyUiPreferencesMessages.URL_DIALOG_PROT_LABEL );
    protocolLabel.setLayoutData( new GridData( SWT.BEGINNING,
        SWT.CENTER, false, false ) );

    final Combo protocolCombo = new Combo( c, SWT.DROP_DOWN | SWT.READ_ONLY );
    protocolCombo.setLayoutData( new GridData( SWT.FILL,
        SWT.CENTER, true, false ) );
    protocolCombo.add( "http" );
    protocolCombo.add( "https" );
    protocolCombo.add( ProxyUiPreferencesMessages.URL_DIALOG_ANY_PROTOCOL );
    protocolCombo.addSelectionListener( new SelectionAdapter()
    {
      @Override
      public void widgetSelected( SelectionEvent e )
      {
        if( protocolCombo.getSelectionIndex() == 0 ) {
          protocol = "http";
        } else if( protocolCombo.getSelectionIndex() == 1 ) {
          protocol = "https";
        } else {
          protocol = ANY_PROT;
        }
        getButton( IDialogConstants.OK_ID ).setEnabled( validatePage( true ) );
      };
    } );

    // The initial selection mirrors the constructor's protocol; selecting from code does not fire
    // the listener, which matters because the OK button does not exist yet.
    if( protocol.equals( "http" ) ) {
      protocolCombo.select( 0 );
    } else if( protocol.equals( "https" ) ) {
      protocolCombo.select( 1 );
    } else {
      protocolCombo.select( 2 );
    }

    Label hostLabel = new Label( c, SWT.WRAP );
    hostLabel.setText( ProxyUiPreferencesMessages.URL_DIALOG_HOST_LABEL );
    hostLabel.setLayoutData( new GridData( SWT.BEGINNING,
        SWT.CENTER, false, false ) );
    final Text textHost = new Text( c, SWT.BORDER );
    textHost.setLayoutData( new GridData( SWT.FILL,
        SWT.CENTER, true, false ) );
    // Text is set before the modify listener is attached, so no event calls getButton before the
    // button bar exists; the port text below follows the same order.
    textHost.setText( host );
    textHost.addModifyListener( new ModifyListener()
    {
      @Override
      public void modifyText( ModifyEvent e )
      {
        // Trimmed, so whitespace-only input counts as empty and fails validation.
        host = textHost.getText().trim();
        getButton( IDialogConstants.OK_ID ).setEnabled( validatePage( true ) );
      }
    } );

    Label portLabel = new Label( c, SWT.WRAP );
    portLabel.setText( ProxyUiPreferencesMessages.URL_DIALOG_PORT_LABEL );
    portLabel.setLayoutData( new GridData( SWT.BEGINNING,
        SWT.CENTER, false, false ) );
    Composite portArea = createPortArea( c );
    portArea.setLayoutData( new GridData( SWT.FILL,
        SWT.CENTER, true, false ) );

    setTitle( ProxyUiPreferencesMessages.URL_DIALOG_TITLE );
    getShell().setText( ProxyUiPreferencesMessages.URL_DIALOG_WINDOW_TITLE );
    setMessage( ProxyUiPreferencesMessages.URL_DIALOG_MESSAGE );
    return c;
  }

  private Composite createPortArea( Composite parent )
  {
    Composite c = new Composite( parent, SWT.NONE );
    GridLayout gridLayout = new GridLayout( 2, false );
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;

    c.setLayout( gridLayout );

    final Button allPortButton = new Button( c, SWT.CHECK );
    final Text portText = new Text( c, SWT.BORDER );

    allPortButton.setLayoutData( new GridData( SWT.FILL,
        SWT.CENTER, false, false ) );

    allPortButton.setText( ProxyUiPreferencesMessages.URL_DIALOG_ALL_PORT_BTN_LABEL );
    allPortButton.addSelectionListener( new SelectionAdapter()
    {
      @Override
      public void widgetSelected( SelectionEvent e )
      {
        boolean value = allPortButton.getSelection();
        portText.setEnabled( !value );
        if( value ) {
          port = ANY_PORT;
        } else {
          // Unchecking restores the text field's content, which may be empty and then fails the
          // integer check.
          port = portText.getText();
        }
        getButton( IDialogConstants.OK_ID ).setEnabled( validatePage( true ) );
      }

    } );

    portText.setLayoutData( new GridData( SWT.FILL,
        SWT.CENTER, true, false ) );

    if( this.port.equals( ANY_PORT ) ) {
      allPortButton.setSelection( true );
      portText.setEnabled( false );
    } else {
      allPortButton.setSelection( false );
      portText.setEnabled( true );
      portText.setText( port );
    }

    portText.addModifyListener( new ModifyListener()
    {

      @Override
      public void modifyText( ModifyEvent event )
      {
        port = portText.getText();
        getButton( IDialogConstants.OK_ID ).setEnabled( validatePage( true ) );
      }
    } );

    return c;
  }

  /**
   * Checks in order: non-empty host, integer port unless ANY_PORT, then no duplicate. The first
   * failure returns false and, when updateMessage is true, shows its message. Clearing first lets
   * a now-valid state erase a stale error.
   */
  private boolean validatePage( boolean updateMessage )
  {
    this.setErrorMessage( null );
    // first, valid host and port
    if( host == null || host.length() == 0 ) {
      if( updateMessage ) {
        this.setErrorMessage( ProxyUiPreferencesMessages.URL_DIALOG_BAD_HOST );
      }
      return false;
    }
    // is port a number ?
    if( !port.equalsIgnoreCase( ANY_PORT ) ) {
      try {
        // Only the parse outcome matters: '80a', ' 80' with a space, or '99999999999' beyond int
        // range all throw and are rejected.
        @SuppressWarnings("unused")
        Integer i = Integer.valueOf( port );
      } catch( NumberFormatException e ) {
        // not a number, return with error
        if( updateMessage ) {
          this.setErrorMessage( ProxyUiPreferencesMessages.URL_DIALOG_BAD_PORT );
        }
        return false;
      }
    }
    // Duplicates are compared on the final string, so 'h' and 'h:80' count as different entries.
    String trial = getEntryValue();
    if( items.contains( trial ) ) {
      if( updateMessage ) {
        this.setErrorMessage( ProxyUiPreferencesMessages.URL_DIALOG_ALREADY_IN );
      }
      return false;
    }
    return true;
  }

  @Override
  protected Control createButtonBar( Composite parent )
  {
    // The OK button exists only after the button bar is built, so the first check runs here; false
    // keeps the dialog from opening with an error already shown.
    Control c = super.createButtonBar( parent );
    getButton( IDialogConstants.OK_ID ).setEnabled( validatePage( false ) );
    return c;
  }

  public String getEntryValue()
  {
    String ret = "";
    if( protocol.equals( "http" ) ) {
      ret += "http://";
    } else if( protocol.equals( "https" ) ) {
      ret += "https://";
    }
    if( host != null && host.length() > 0 ) {
      ret += host;
    }
    if( !port.equalsIgnoreCase( ANY_PORT ) ) {
      ret += ":" + port;
    }
    return ret;
  }
}
