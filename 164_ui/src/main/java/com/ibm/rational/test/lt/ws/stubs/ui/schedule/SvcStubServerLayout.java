/*
 * Shows a stub server model element in the schedule editor as a deprecated, read-only page: a
 * notice label, a location group and two SSL groups, with every control created disabled.
 * doLayoutOrRefresh builds the widgets only when do_layout is true, and on every call copies the
 * element's location and SSL settings into them. The widget fields exist only after a layout call,
 * so a layout call must come before any refresh-only call. Selection, key-editor and hyperlink
 * callbacks all write back into the same current element. The radio pair sets the SOA keystore
 * flag, the key editor supplies the keystore name and password, the browse button picks a remote
 * host, and the link opens that host's workspace file.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditor;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.HTTPKeyEditorChangeListener;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.RECMSG;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpKeyEditor;
import com.ibm.rational.test.lt.ui.ws.layout.AbstractWSLayoutProvider;
import com.ibm.rational.test.lt.ui.ws.util.WSWidgetFactory;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.dialogs.StubServerLocationSelectionDialog;
import com.ibm.rational.test.lt.ws.stubs.ui.views.Messages;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerPage;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.ide.IDE;

/**
 * Deprecated layout for a stub server element; its controls are shown disabled.
 *
 */
public class SvcStubServerLayout extends AbstractWSLayoutProvider
  implements HTTPKeyEditorChangeListener, IHyperlinkListener {


  /**
   * Element passed to the latest doLayoutOrRefresh call; every listener below reads and writes
   * this one object.
   */
  private SvcStubServer current;

  private Hyperlink serverLocation;
  
  /**
   * serverTgl and useSoaTgl form a radio pair in one group; the model keeps a single flag, so
   * serverTgl always shows its negation.
   */
  private Button serverTgl;
  private WSHttpKeyEditor serverKeyEdt;
  private Button useSoaTgl;
  private Button doubleAuthTgl;
  private Button browseButton;
  
  protected void doLayoutOrRefresh(Object obj, boolean do_layout) {
    // Get element
    current = (SvcStubServer)obj;

    Composite parent = getDetails();
    LoadTestWidgetFactory factory = getFactory();

    if (do_layout) {

      // Bordered notice box with the system info background, placed above the attribute groups.
      Composite message = factory.createComposite(parent, SWT.BORDER);
      message.setLayout(new GridLayout());
      message.setLayoutData(newGridDataGFH());
      message.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND)); // SWT 29
      Label label = factory.createLabel(message, Messages.StubServerPage_Deprecated_Description);
      label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND)); // SWT 29

      Composite attrs = factory.createComposite(parent);
      attrs.setLayout(new GridLayout());
      attrs.setLayoutData(newGridDataGFH());
      WSWidgetFactory wf = new WSWidgetFactory(getFactory());
      
      // Create the stub server localization part
      createStubServerSection(wf, attrs);
      
      // Create simple SSL authentication section
      createSSLSimpleAuthentication(wf, attrs);

      // Create double (client/server) SSL authentication section
      createSSLDoubleAuthentication(wf, attrs);
      
      paintBordersFor(attrs);
    }
    
    RemoteHost remoteHost = current.getLocation();
    // A null location shows an empty link rather than the previous host name.
    serverLocation.setText(remoteHost == null ? "" : remoteHost.getName());
    // Lays out the parent again so the hyperlink resizes to fit the new text.
    serverLocation.getParent().layout();
    
    updateSSLSection();
  }
  
  
  /**
   * Copies the SSL settings of current into the widgets; the keystore editor is enabled only when
   * the SOA keystore is not used.
   */
  private void updateSSLSection () {
    
    // Update use selection
    boolean useSOA = current.isSslUseSOAKeystore();
    serverTgl.setSelection(!useSOA);
    useSoaTgl.setSelection(useSOA);

    // Update enabled
    serverKeyEdt.setEnabled((Composite) serverKeyEdt.getControl(), !useSOA);
    
    // Update server SSL key store file and password
    serverKeyEdt.removeModifyListener(this);
    // This listener is removed just before these setters and re-added just after, so that loading
    // model values into the editor does not come back through keyStoreFileNameModified or
    // passwordModified and call objectChanged.
    serverKeyEdt.setPortableFilePathValue(current.getSslKeystoreName(), false);
    serverKeyEdt.setTxtPwd(current.getSslKeystorePassword());
    serverKeyEdt.addModifyListener(this);
    
    // Update double authentication
    doubleAuthTgl.setSelection(current.isSslUseDoubleAuthentication());
  }
  
  private void createStubServerSection(WSWidgetFactory factory, Composite parent) {
    Group serverGroup = factory.createGroup(parent, SWT.NONE);
    serverGroup.setEnabled(false);
    serverGroup.setText(Messages.StartStubServerLayout_StubServerGroup);
    serverGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Three columns, one per widget in this group: host label, location hyperlink and browse
    // button.
    GridLayout gl = new GridLayout(3, false);
    serverGroup.setLayout(gl);

    Label label = factory.createLabel(serverGroup,
    		Messages.StubServerPage_HostNameText,
    		SWT.NONE);
    label.setEnabled(false);
    // A toolkit made only for this hyperlink; the dispose listener below frees it when the
    // hyperlink is disposed.
    final FormToolkit tk = new FormToolkit(Display.getCurrent());
    serverLocation = tk.createHyperlink(serverGroup, new String(), SWT.NONE);
    serverLocation.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        tk.dispose();
      }
    });
    serverLocation.addHyperlinkListener(this);
    serverLocation.setEnabled(false);
    
    browseButton = factory.createButton(serverGroup,
    		Messages.StubServerPage_BrowseLocation,
    		SWT.PUSH);
    browseButton.addSelectionListener(this);
    browseButton.setEnabled(false);

  }
  
  private void createSSLSimpleAuthentication (WSWidgetFactory factory, Composite parent) {
    
    // Container section
    Group simpleGrp = factory.createGroup(parent, SWT.NONE);
    simpleGrp.setEnabled(false);
    GridData gd = new GridData(GridData.FILL_BOTH);
    simpleGrp.setLayoutData(gd);
    simpleGrp.setLayout(new GridLayout(1, false));
    simpleGrp.setText(Messages.StartStubServerLayout_SimpleAuthentication);
    
    // Radio button - use stub server key store
    serverTgl = factory.createButton(simpleGrp, SWT.RADIO);
    serverTgl.addSelectionListener(this);
    serverTgl.setSelection(false);
    serverTgl.setText(RECMSG.BTN_USE_SVR);
    serverTgl.setEnabled(false);
    
    // The key editor sits between the two radio buttons, and registering this layout as its modify
    // listener routes edits to keyStoreFileNameModified and passwordModified.
    serverKeyEdt = new WSHttpKeyEditor();
    serverKeyEdt.createControl(simpleGrp,
          factory,
          "");
    serverKeyEdt.addModifyListener(this);
    serverKeyEdt.setEnabled((Composite) serverKeyEdt.getControl(), false);
    
    
    // Radio button - use SOA key store
    useSoaTgl = factory.createButton(simpleGrp, SWT.RADIO);
    useSoaTgl.addSelectionListener(this);
    useSoaTgl.setSelection(false);
    useSoaTgl.setText(RECMSG.BTN_USE_SOA_FOR_STUBS);
    useSoaTgl.setEnabled(false);
  }
  
  private void createSSLDoubleAuthentication (WSWidgetFactory factory, Composite parent) {
    
    // Container section
    Group doubleGrp = factory.createGroup(parent, SWT.NONE);
    doubleGrp.setLayoutData(new GridData(GridData.FILL_BOTH));
    doubleGrp.setEnabled(false);
    doubleGrp.setLayout(new GridLayout(1, false));
    doubleGrp.setText(Messages.StartStubServerLayout_DoubleAuthentication);
    
    // Check box - double authentication
    doubleAuthTgl = factory.createButton(doubleGrp, SWT.CHECK);
    doubleAuthTgl.setText(RECMSG.BTN_USE_CLT);
    doubleAuthTgl.addSelectionListener(this);
    doubleAuthTgl.setSelection(false);
    doubleAuthTgl.setEnabled(false);

  }
  
  /**
   * Returns null, so this page contributes no host element.
   */
  public CBActionElement getWSHostElement() {
    // Do not add anything here on deprecated page
    return null;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    super.widgetSelected(e);
    Widget source  = e.widget;
    
    // Both radio buttons fire selection events, but only useSoaTgl's state decides the flag; for
    // example, clicking serverTgl leaves useSoaTgl unselected, so the SOA keystore is turned off
    // and the key editor is enabled.
    if (source == serverTgl || source == useSoaTgl) {
      boolean useSOA = useSoaTgl.getSelection();
      current.setSslUseSOAKeystore(useSOA);
      serverKeyEdt.setEnabled((Composite) serverKeyEdt.getControl(), !useSOA);
    } else if (source == doubleAuthTgl) {
      current.setSslUseDoubleAuthentication(doubleAuthTgl.getSelection());
    } else if (source == browseButton) {
        chooseLocation();
    }
  }
  
  private void chooseLocation() {
    // The cast requires the hosting editor to be a ScheduleEditor; the dialog is rooted at the
    // folder that holds the schedule file.
    ScheduleEditor editor = (ScheduleEditor) getTestEditor();
    IContainer c = editor.getEditorInput().getFile().getParent();
    StubServerLocationSelectionDialog lc = new StubServerLocationSelectionDialog(Display.getCurrent().getActiveShell(), c);

    // Cancelling, or closing with no host chosen, leaves both the link and the model unchanged.
    if (lc.open() == StubServerLocationSelectionDialog.OK) {
      RemoteHost remote = lc.getRemoteHost();
      if (remote != null) {
        serverLocation.setText(remote.getName());
        serverLocation.getParent().layout();
        // The host is added to the schedule as a test component before it becomes this server's
        // location.
        ScheduleFactory.eINSTANCE.addTestComponentToSchedule(remote, editor.getSchedule());
        current.setLocation(remote);
      }
    }
  }

  @Override
  public void keyStoreFileNameModified (String newKeyStore) {
    // A null or unchanged name does nothing; otherwise objectChanged runs first, and the model
    // receives the editor's portable path value rather than the raw argument.
    if (newKeyStore != null && !newKeyStore.equals(current.getSslKeystoreFileName())) {
	  objectChanged(current);
      current.setSslKeystoreName(serverKeyEdt.getPortableFilePathValue());
    }
  }
  
  @Override
  public void passwordModified (String newPassword) {
    // Same guard as for the keystore name: a null or unchanged password does nothing, and
    // objectChanged runs before the setter.
    if (newPassword != null && !newPassword.equals(current.getSslKeystorePassword())) {
      objectChanged(current);
      current.setSslKeystorePassword(newPassword);
    }
  }

  /**
   * Hover events need no handling; only activation does anything.
   */
  public void linkEntered(HyperlinkEvent e) {
  }
  
  public void linkExited(HyperlinkEvent e) {
  }
  
  public void linkActivated(HyperlinkEvent event) {

    // Resolves the location's machine URI to a workspace file, which is opened in its default
    // editor when it exists and is accessible.
    IFile file = EMFUtil.getWorkspaceFile(URI.createURI(current.getLocation().getMachineURI()));
    if (file != null && file.isAccessible()) {
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
      try {
        IDE.openEditor(page, file);
      } catch (PartInitException e) {
        // A failure to open the editor is only logged.
        LoggingUtil.INSTANCE.error(NLS.bind(Messages.StubServerPage_OpenStubEditorError, file.getFullPath().toPortableString()), StubServerPage.class, e);
      }
    } else {
      // The file may not exist in the workspace at all
      String path = file == null ? current.getLocation().getMachineURI() : file.getFullPath().toPortableString();
      // The warning names the raw URI when no workspace file matched, and otherwise the
      // inaccessible file's path.
      LoggingUtil.INSTANCE.warning(NLS.bind(Messages.StubServerPage_OpenStubEditorFileDoesNotExist, path), StubServerPage.class);
    }
    
 }
  
}
