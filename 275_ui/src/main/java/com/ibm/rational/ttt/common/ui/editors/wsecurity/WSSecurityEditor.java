package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.FormAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEAlgorithmByPortBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WsdlPortConfBindings;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.ICheckLauncher;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IConcurentModificationOccured;
import com.ibm.rational.ttt.common.ustc.resources.resolver.EclipseResourceResolverImpl;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.ScrolledPageBook;
import org.eclipse.ui.ide.IGotoMarker;

/**
 * This class provides an editor for the modification of security stores. It
 * consists mainly in a tab control which displays two tabs: - A tab with the
 * security stores, - A tab with the association between ports and security
 * stores. The editor listens for changes of the resource it is opened on:
 * the resource might be renamed, or a SCM event can occur on this resource
 * that triggers a <code>concurentModificationHasOccured</code>.
 */
public class WSSecurityEditor implements IEditorPart, IGotoMarker, IConcurentModificationOccured {

  final public static String ID= "com.ibm.rational.ttt.common.ui.editors.wsecurity.SecurityEditor";

  
  /** the editor input
   * 
   */
  WSSEditorInput input;

  /** the editor site.
   * 
   */
  IEditorSite site;
  
  /** the editor listener.
   * the editor calls the <code>propertyChange</code> method of these listeners to signal
   * save/dirty, renamed, etc.
   */
  ArrayList< IPropertyListener> listeners;

  /** the top-level control that makes up the editor. */
  Control control;

  /** the folder that contains the tab items. */
  CTabFolder folder;

  /** the container of the tab folder pages. The tab folder manages the
   * header, while the book manages the body. */
  ScrolledPageBook book;

  /** The block for the editor of the security store. */
  WSSESecurityPortStoreBlock secuAlgorithmsEditor;
  
  /** The block for the editor of the algorithm by wsdl port */
  WSSEAlgorithmByPortBlock assocEditor;

  /** the tab item for the security security algorithms, used to switch
   * to the corresponding page in the book */
  CTabItem tabItemSOE;

  /** the tab item for the association security store per wsdl port, used to switch
   * to the corresponding page in the book
   */
  CTabItem tabItemWOP;

  // actions 
  Action cutAction, copyAction, pasteAction;
  
  /** the SWT clipboard used when transferring data between components.
   * Allocated in createPartControl
   */
  Clipboard clipboard;
  
  /*
   * The form toolkit and the form created in createPartControl
   */
  FormToolkit toolkit;
  ScrolledForm form;

  WSFormBlock blockAdapter;

  /** the part listener installed in init when running as RCP. */
  IPartListener partListener;
  
  /*
   * The model is loaded when the editor is created
   */
  WSDLInformationContainer wsdlInfo;
  
  /*
   * The launcher to update cache
   */
  private static ICheckLauncher launcher;


  /** return the editor input
   * 
   * @see org.eclipse.ui.IEditorPart#getEditorInput()
   */
  public IEditorInput getEditorInput() {
    return input;
  }

  public IEditorSite getEditorSite() {
    return site;
  }

  public void init(IEditorSite editor_site, IEditorInput an_input) throws PartInitException {
    if (! (an_input instanceof WSSEditorInput) ) {
      throw new PartInitException(NLS.bind(WSSEMSG.WSSE_INIT_FAILED, WSSEditorInput.class));
    }
    input= (WSSEditorInput) an_input;
    site= editor_site;

    // The save prompt on deactivation is installed only when running as RCP.
    if ( Configurer.isRCP) {
      site.getWorkbenchWindow().getActivePage().addPartListener(partListener= new IPartListener() {

        public void partActivated(IWorkbenchPart p) { /* nothing */ }

        public void partBroughtToTop(IWorkbenchPart p) { /* nothing */ }

        public void partClosed(IWorkbenchPart p) { /* nothing */ }

        public void partDeactivated(IWorkbenchPart p) {
          if (p == WSSecurityEditor.this && isDirty()) {
            // The user is asked whether to save when this editor loses activation while dirty; a
            // yes saves without a progress monitor.
            if ( MessageDialog.openQuestion(null, WSSEMSG.WSSE_SAVE_RESOURCE, NLS.bind(WSSEMSG.WSSE_SAVE_MESSAGE, getTitle()))) {
              doSave(null);
            }
          }
        }

        public void partOpened(IWorkbenchPart p) { /* nothing */ }
      });
    }
  }

  public void addPropertyListener(IPropertyListener listener) {
    // The list is created lazily on the first registration; firePropertyChanged treats a null list
    // as having no listeners.
    if (listeners == null) {
      listeners= new ArrayList< IPropertyListener>(1);
    }
    listeners.add(listener);
    
  }

  /*
   * An adapter for the application model. It forwards the
   * commands to the block of the selected tab.
   */
  private class BlockAdapter extends WSFormBlock {
    
    public BlockAdapter() {
      // A null parent makes this adapter the root of the block hierarchy.
      super(null);
    }
    
    @Override
    public void fireModelChanged(Object model_part) {
      // The input is marked dirty before PROP_DIRTY is fired, so listeners that call isDirty()
      // during the event already see true.
      WSSecurityEditor.this.input.setDirty(true);
      WSSecurityEditor.this.firePropertyChanged(IEditorPart.PROP_DIRTY);
    }

    @Override
    public void linkSelected(IWSLinkDescriptor link) {
      final String href= link.getHRef();
      if ("openSecuKeyStoresEditor".equals(href)
          || "openSecuAlgoByWsdlPortEditor".equals(href)
          || "openSecuAlgorithmsEditor".equals(href)) {
        /* internal link */
        WSSecurityEditor.this.gotoLink(link);
      }
    }

    @Override
    public WSDLInformationContainer getSecurityModel() {
      return wsdlInfo;
    }

    @Override
    public Object doCommand(final String name, final Object data) {
      // Commands go to the block of the selected tab. Anything other than the two tabs created in
      // createPartControl ends in an Error.
      final CTabItem item= folder.getSelection();
      if ( item == tabItemSOE ) {
        return secuAlgorithmsEditor.doCommand(name, data);
      }
      else if ( item == tabItemWOP ) {
        return assocEditor.doCommand(name, data);
      }
      else {
        // not possible error
        throw new Error("unhandled item=" + item);
      }
    }

    @Override
    public void wsRequestCommand(final String command) {
      // Commands are compared by identity, so callers must pass these exact string literals; an
      // equal string built at run time does not match and reaches the Error below.
      if ( command == "cut.isEnabled" ) {
        // Only the Boolean.TRUE instance enables the action; null or any other result from the
        // selected block disables it.
        cutAction.setEnabled( doCommand("cut.isEnabled", clipboard) == Boolean.TRUE );
      } else
      if ( command == "copy.isEnabled" ) {
        copyAction.setEnabled( doCommand("copy.isEnabled", clipboard) == Boolean.TRUE );
      } else
      if ( command == "paste.isEnabled" ) {
        pasteAction.setEnabled( doCommand("paste.isEnabled", clipboard) == Boolean.TRUE );
      } else {
        throw new Error("Unhandled request command " + command);
      }
    }

    @Override
    public Clipboard getClipboard() {
      return clipboard;
    }

    @Override
    public Control createControl(Composite parent, IWidgetFactory wf, Object... optional) {
      // uninteresting
      return null;
    }

    @Override
    public Object getAdapter(Class<?> adapter) {
      // The port configuration bindings come from the association block; every other adapter type
      // is delegated to the superclass.
      if (WsdlPortConfBindings.class == adapter) {
        return assocEditor.getWsdlPortConfBindings();
      }
      return super.getAdapter(adapter);
    }
  }

  public void createPartControl(Composite parent) {
    this.clipboard= new Clipboard(parent.getDisplay());
    // The block adapter must exist before the adapter factory below, whose wsModelChanged forwards
    // to it.
    this.blockAdapter= new BlockAdapter();

    final Display disp= parent.getDisplay();

    /*
     * Create two adapters for the interface between
     * the top-level widget.
     */
    this.toolkit= new FormToolkit(disp);
    final IWidgetFactory factory= new FormFactory(this.toolkit);
    final IAdapterFactory adapters= new FormAdapterFactory(this.toolkit) {
      @Override
      public void wsModelChanged(Object model_part) {
        WSSecurityEditor.this.blockAdapter.fireModelChanged(model_part);
      }
    };

    // form
    {
      form= this.toolkit.createScrolledForm(parent);
      this.control= form;
      form.setText(WSSEMSG.WSSE_EDITOR_TITLE);
      GridLayout gl= new GridLayout(1, false);
      gl.marginWidth= 10;
      form.getBody().setLayout(gl);
    }


    // tab items
    {
      folder= new CTabFolder(form.getBody(), SWT.NONE);
      folder.setSimple(false);
      toolkit.adapt(folder, true, true);
      {
        final GridData gd= new GridData(GridData.FILL_HORIZONTAL);
        // A zero height hint keeps the folder down to its tab headers; the page bodies live in the
        // book below, which takes the remaining space.
        gd.heightHint= 0; // compressed height
        folder.setLayoutData(gd);
      }
      
      final Color selectedColor= toolkit.getColors().getColor(IFormColors.TB_BG);
      // Two colours with one percentage of 100 make the selected tab a gradient from the title-bar
      // background to the form background over the full tab height.
      folder.setSelectionBackground(new Color[] { selectedColor, toolkit.getColors().getBackground() }, new int[] { 100 });

      tabItemSOE= createTab(this.toolkit, folder, WSSEMSG.WSSE_ALGORITHMS_DEFINITION_TAB_LABEL,
          "security_stack_obj.gif");

      tabItemWOP= createTab(this.toolkit, folder,
          WSSEMSG.WSSE_ALGORITHM_BY_PORT_ASSIGNMENT_TAB_LABEL, "operation_obj.gif");
    }

    // book
    {
      book= toolkit.createPageBook(form.getBody(), SWT.H_SCROLL | SWT.V_SCROLL);
      book.setLayoutData(new GridData(GridData.FILL_BOTH));

      // security algorithms page
      {
        final Composite soePage= book.createPage(tabItemSOE);
        {
          GridLayout gl= new GridLayout();
          gl.marginWidth= 0;
          gl.marginHeight= 0;
          soePage.setLayout(gl);
        }
        // This is a protected factory method, so a subclass can supply its own security store
        // block.
        secuAlgorithmsEditor= createSecurityStackPage(blockAdapter);
        secuAlgorithmsEditor.createControl(soePage, factory, adapters);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(soePage, "com.ibm.rational.ttt.common.ui.wuse0020");
      }

      // algorithm by WSDL port page
      {
        final Composite wopPage= book.createPage(tabItemWOP);
        {
          GridLayout gl= new GridLayout();
          gl.marginWidth= 0;
          gl.marginHeight= 0;
          wopPage.setLayout(gl);
        }
        assocEditor= new WSSEAlgorithmByPortBlock(blockAdapter);
        assocEditor.createControl(wopPage, factory);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(wopPage, "com.ibm.rational.ttt.common.ui.wuse0030");
      }

      // switch the book page when the tab selection changes
      folder.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          book.showPage(folder.getSelection());
          if(folder.getSelection() == tabItemWOP){
            // Each time the port tab is selected, the association block is given the edited WSDL
            // again, so it reflects the current model.
            assocEditor.setInput(wsdlInfo.getWsdl());
          }
        }
      });
    }

    // Setting the selection in code does not send a selection event in SWT, so the matching book
    // page has to be shown explicitly. The same holds in gotoLink.
    this.folder.setSelection(tabItemSOE);
    this.book.showPage(folder.getSelection());

    this.createActions();

    // The model is loaded only after both blocks exist, because initWithWsdlInfo sets the input on
    // each of them.
    final IFile wsdl= this.input.getWsdlFile();
    
    final WSDLInformationContainer data= 
      WSDLInformationContainerManager.getInstance().getWSDLInformationContainerForEdition(wsdl, null);
    
    initWithWsdlInfo(data, null);

  }

  protected WSSESecurityPortStoreBlock createSecurityStackPage(WSFormBlock parent) {
    return new WSSESecurityPortStoreBlock(parent);
  }
  
  /**
   * previousData is non-null only when reloading after a concurrent modification. If data is null,
   * wsdlInfo becomes null and the blocks keep their previous input.
   */
  private void initWithWsdlInfo(WSDLInformationContainer data, WSDLInformationContainer previousData){
    wsdlInfo = data;
    
    //For reloading...
    if(previousData != null){
      updatePartiallyNewFromOld(data,previousData);
    }
    
    if (wsdlInfo != null ) {
      assocEditor.setInput(wsdlInfo.getWsdl());
      secuAlgorithmsEditor.setInput(wsdlInfo.getWsdl(), wsdlInfo.getSecurityOperationConfiguration());
    }
  }

  /**
   * Carries the key store and the security configuration of the old container into the new one.
   * The serialize and deserialize round trip gives the new container its own EObjects rather than
   * sharing the old instances.
   */
  private void updatePartiallyNewFromOld(WSDLInformationContainer newData,
      WSDLInformationContainer oldData) {
    try {
      EObject serializeKeyStore = oldData.getKeyStore();
      EObject securityConfiguration = oldData.getSecurityOperationConfiguration();
      
      String strKey = EmfUtils.serializeEObject(serializeKeyStore);
      String strSec = EmfUtils.serializeEObject(securityConfiguration);
      
      oldData.setKeyStore((KeystoreManager) serializeKeyStore);
      oldData.setSecurityOperationConfiguration((SecurityPortStore) securityConfiguration);
        
      newData.setKeyStore((KeystoreManager) EmfUtils.deserializeEObject(strKey));
      newData.setSecurityOperationConfiguration((SecurityPortStore) EmfUtils.deserializeEObject(strSec));
    } catch (Exception e) {
      LoggingUtil.INSTANCE.error(this.getClass(),e);
    }
  }

  private CTabItem createTab(final FormToolkit the_toolkit, final CTabFolder a_folder, final String title,
      final String image_key) {
    CTabItem item= new CTabItem(a_folder, SWT.NULL);
    item.setText(title);
    if (image_key != null) {
      item.setImage(CIMG.Get(POOL.OBJ16, image_key));
    }
    return item;
  }
  
  private void createActions() {
    this.cutAction= new Action() { 
      @Override
      public void run() {
        blockAdapter.doCommand("cut.do", clipboard);
      }
    };
    this.cutAction.setImageDescriptor(CIMG.GetImageDescriptor("IMG_TOOL_CUT"));
    this.cutAction.setDisabledImageDescriptor(CIMG.GetImageDescriptor("IMG_TOOL_CUT_DISABLED"));

    this.copyAction= new Action() { public void run() {
      blockAdapter.doCommand("copy.do", clipboard);
    } };
    this.copyAction.setImageDescriptor(CIMG.GetImageDescriptor("IMG_TOOL_COPY"));
    this.copyAction.setDisabledImageDescriptor(CIMG.GetImageDescriptor("IMG_TOOL_COPY_DISABLED"));

    this.pasteAction= new Action() { public void run() {
      blockAdapter.doCommand("paste.do", clipboard);
    } };
    this.pasteAction.setImageDescriptor(CIMG.GetImageDescriptor("IMG_TOOL_PASTE"));
    this.pasteAction.setDisabledImageDescriptor(CIMG.GetImageDescriptor("IMG_TOOL_PASTE_DISABLED"));

    this.setGlobalActions();
  }

  private void setGlobalActions() {
    final IActionBars actions= this.getEditorSite().getActionBars();
    actions.setGlobalActionHandler(ActionFactory.CUT.getId(), this.cutAction);
    actions.setGlobalActionHandler(ActionFactory.COPY.getId(), this.copyAction);
    actions.setGlobalActionHandler(ActionFactory.PASTE.getId(), this.pasteAction);
    actions.updateActionBars();
  }

  private void removeListnersOnMOdel() {
    
  }

  /** cleanup
   * 
   * @see org.eclipse.ui.IWorkbenchPart#dispose()
   */
  public void dispose() {
    this.removeListnersOnMOdel();
    if (this.partListener != null) {
      this.site.getPage().removePartListener(this.partListener);
      this.partListener= null;
    }
    if (this.control != null) {
      this.control.dispose();
      this.control= null;
    }
    if (this.toolkit != null) {
      // The toolkit and the form are both created in createPartControl, so the form is disposed
      // only when the toolkit exists.
      this.toolkit.dispose();
      this.form.dispose();
    }
    if (this.clipboard != null) {
      this.clipboard.dispose();
      this.clipboard= null;
    }
  }

  public IWorkbenchPartSite getSite() {
    return site;
  }

  public String getTitle() {
    // With no input the title is empty.
    return input == null ? "" : input.getName();
  }

  public Image getTitleImage() {
    return CIMG.Get(POOL.OBJ16, "security_obj.gif");
  }

  /** return the title to be used for the file in the tool tip.
   * 
   * @see org.eclipse.ui.IWorkbenchPart#getTitleToolTip()
   */
  public String getTitleToolTip() {
    return NLS.bind(WSSEMSG.WSSE_EDITOR_TITLE_TOOLTIP, input.getToolTipText());
  }

  public void removePropertyListener(IPropertyListener listener) {
    if ( listeners != null) {
      listeners.remove(listener);
    }
  }

  /**
   * Fires a property change event corresponding to the given internal property
   * id. Has no effect if there are no listeners.
   * 
   * @param propertyId
   *          one of <code>PROP_TITLE, PROP_INPUT, PROP_DIRTY</code>,
   */
  void firePropertyChanged(final int propertyId) {
    // do nothing if nothing lists
    if (this.listeners == null) {
      return;
    }
    // Listeners must not add or remove property listeners from inside propertyChanged, because the
    // list is iterated directly.
    for (IPropertyListener l : listeners) {
      l.propertyChanged(this, propertyId);
    }
  }

  public void setFocus() {
    // The global cut, copy and paste handlers are reinstalled on every focus, then each action's
    // enablement is recomputed for the selected tab.
    this.setGlobalActions();
    if ( this.control != null) {
      this.control.setFocus();
    }
    blockAdapter.wsRequestCommand("cut.isEnabled");
    blockAdapter.wsRequestCommand("copy.isEnabled");
    blockAdapter.wsRequestCommand("paste.isEnabled");
  }

  
  public Object getAdapter(  Class adapter ) {
    return null;
  }

  public static void setCheckLauncher(ICheckLauncher checkLauncher) {
    launcher = checkLauncher;
  }

  // Save the editor in the corresponding wsdl.
  /** @see org.eclipse.ui.ISaveablePart#doSave(org.eclipse.core.runtime.IProgressMonitor) */
  public void doSave(final IProgressMonitor monitor) {
    
    // The dirty flag is cleared once the container is written; the branch for a null portable path
    // only logs the error.
    
    final ResourceProxy proxy = this.wsdlInfo.getWsdl().getResourceProxy();
    if ( proxy.getPortablePath() != null ) {
      WSDLInformationContainerManager.getInstance().reIntegrateWSDLInformationContainerFromEdition(this.wsdlInfo);
    
      // Find the corresponding WSDL in the Workspace and store the metadata in the same folder.
      
      File containerFile = ModelStoresLoadSaveManager.getFileFor(this.wsdlInfo);
      IPath resourceFromMetadata = Path.fromOSString(containerFile.getPath());
      // The resolver must be an EclipseResourceResolverImpl, otherwise this cast throws.
      EclipseResourceResolverImpl eclipseResolver = (EclipseResourceResolverImpl) ResourceProxyResolverAccess.getResourceResolver();
      IResource foundWSDL = eclipseResolver.getResource(wsdlInfo.getWsdl().getResourceProxy());
      
      EMFWSUtil.createOrUpdateResourceEmfWS(foundWSDL,resourceFromMetadata);
      // The launcher is static and shared by all instances; until setCheckLauncher is called, the
      // metadata cache update is skipped.
      if(launcher!= null){
        launcher.updateMetaDataCacheForIds(EMFWSUtil.collectPortIds(wsdlInfo.getWsdl()));
      }
      this.input.setDirty(false);
      this.firePropertyChanged(IEditorPart.PROP_DIRTY);
    } else {
      LoggingUtil.INSTANCE.error(this.getClass(),new Exception(WSSEMSG.WSSE_DELETED_WSDL_LABEL));
    }   
  }
  
  /*
   * Checks whether the given proxy has the same portable path as the
   * proxy of the edited WSDL.
   */
  private boolean sameProxyPath(IResourceProxy proxy){
    boolean sameProxyPath = false;
    
    // If either side or either portable path is null, the result is false, so such events are
    // ignored.
    if(proxy != null && wsdlInfo != null && wsdlInfo.getWsdl() != null){
      String p1 = proxy.getPortablePath();
      String p2 = wsdlInfo.getWsdl().getResourceProxy().getPortablePath();
      if(p1 != null && p2 != null){
        sameProxyPath = p1.equals(p2);
      }
    }
    return sameProxyPath;
  }
  
  /**
   * The received event is related to the proxy received as parameter
   * We verify that this event was fired for the current resource by 
   * getting the local path and matching it with the one of the received proxy.
   */
  @Override
  public void concurentModificationHasOccured(IResourceProxy proxy) {

    if(sameProxyPath(proxy)){
      removeListnersOnMOdel();
      WSDLInformationContainer newData = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerForEdition(
          ((IEclipseResourceResolver) ResourceProxyResolverAccess.getResourceResolver()).getResource(proxy), null);
      
      // The current container is passed as the previous one, so the key store and security
      // configuration held in memory replace those of the reloaded container.
      initWithWsdlInfo(newData,wsdlInfo);
      // This runs only for a matching event, and rebuilds the input from the edited WSDL's
      // proxy.
      if (wsdlInfo != null) {
        refreshTheControlForResource(wsdlInfo.getWsdl().getResourceProxy());
      }
    }
  }
  
  /**
   * We try to find the new corresponding resource and update our input with it.
   * @param proxy
   */
  public void refreshTheControlForResource(ResourceProxy proxy) {    
    try{
      IEclipseResourceResolver resolver = (IEclipseResourceResolver) ResourceProxyResolverAccess.getResourceResolver();
      IFile file = (IFile)resolver.getResource(proxy);
      // A new input replaces the old one, keeping its dirty state, and PROP_TITLE makes listeners
      // read the title and tooltip again from it. If the proxy does not resolve to an IFile, the
      // exception is logged and the old input stays.
      boolean dirty = isDirty();
      this.input = new WSSEditorInput(file);
      this.input.setDirty(dirty);
      this.firePropertyChanged(IEditorPart.PROP_TITLE);
    } catch(Exception exc){
      LoggingUtil.INSTANCE.error(this.getClass(),exc);
    }
  }

  public void doSaveAs() {
    // this action is not available.
  }

  public boolean isDirty() {
    return this.input ==null ? false : this.input.isDirty();
  }

  public boolean isSaveAsAllowed() {
    // Save As is never offered, so doSaveAs is not reached through the workbench.
    return false;
  }

  public boolean isSaveOnCloseNeeded() {
    // Returning true lets the workbench prompt to save a dirty editor when it is closed.
    return true;
  }

  public void gotoMarker(IMarker marker) {
    // nothing to do
  }

  
  /**
   * 
   * @param link
   * @return true if some action is done.
   */
  public boolean gotoLink(IWSLinkDescriptor link) {
    final String href= link.getHRef();
    if ("openSecuAlgoByWsdlPortEditor".equals(href)) {
      this.folder.setSelection(this.tabItemWOP);
      this.book.showPage(folder.getSelection());
      this.assocEditor.gotoLink(link);
      return true;
    }
    if ("openSecuAlgorithmsEditor".equals(href)) {
      this.folder.setSelection(this.tabItemSOE);
      this.book.showPage(folder.getSelection());
      this.secuAlgorithmsEditor.gotoLink(link);
      return true;
    }
    return false;
  }

  
  /**
   * Open the WSSecurityEditor on an IFile reference to a WSDL.
   * @param wsdl_file the wsdl reference
   * @return the opened editor or null if the opening failed.
   */
  static public WSSecurityEditor OpenEditor( final IFile wsdl_file) {
    // The model is loaded once as a check. A null result or an exception shows an error dialog and
    // opens nothing. Display.getCurrent() is non-null only on the UI thread, so this must run
    // there.
    try{
      WSDLInformationContainer res = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerForEdition(wsdl_file,null);
      
      if(res == null){
        MessageDialog.openError(Display.getCurrent().getActiveShell(), WSSEMSG.IWSDL_ERROR_DLG_TITLE,WSSEMSG.IWSDL_ERROR_DLG_MESSAGE);
        return null;
      }
    } catch(Exception exc){
      MessageDialog.openError(Display.getCurrent().getActiveShell(), WSSEMSG.IWSDL_ERROR_DLG_TITLE,WSSEMSG.IWSDL_ERROR_DLG_MESSAGE);
      return null;
    }


    final IEditorInput input= new WSSEditorInput(wsdl_file);
    try {
      final IEditorPart part= CUIActivator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, 
          Configurer.wsdlSecurityEditorID);
      // If the editor opened under Configurer.wsdlSecurityEditorID is not this class, the cast
      // throws, and the exception is logged with null returned.
      return (WSSecurityEditor) part;
    } catch (Exception e) {
      final String path= wsdl_file == null ? "null" : wsdl_file.getFullPath().toOSString();
      Log.log(CUIActivator.getDefault(), "RPWH0012E_UNABLE_TO_OPEN_EDITOR", path, e);
    }
    return null;
  }

  public WSDLInformationContainer getSecurityModel() {
    return this.wsdlInfo;
  }

  public IResourceProxy getProxy() {
    return this.wsdlInfo.getWsdl().getResourceProxy();
  }

  @Override
  public void resourceRenamed(IResourceProxy proxy) {
    if(sameProxyPath(proxy)){
      refreshTheControlForResource((ResourceProxy)proxy);
    }
  }

}
