/*
 * Builds a workspace file picker: a tree over the workspace root, fed a list of file extensions
 * that depends on the import type, with buttons beside it that import more resources. The
 * constructor's init picks that extension list and the window, page and description texts from the
 * import type; createWidget must then build the tree and buttons before any import or selection
 * can happen. Each import button opens its own dialog or wizard, and on OK addUris imports the
 * returned URIs, refreshes the tree and selects the new files. Tree selection changes update the
 * stored selection and the isOK flag, then call the registered Notifier, which reads isValidated
 * and getResult.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.FileExtensionContentProvider;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.navigator.ResourceComparator;

public class AddResourceWidget implements SelectionListener,
										  ISelectionChangedListener,
										  IDoubleClickListener {
	/**
	 * Extension lists, one of which init stores in wImportFilters for the
	 * FileExtensionContentProvider.
	 */
	public static final String[] WSDL = new String[] { "wsdl", "wsdl2" }; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String[] XSD = new String[] { "xsd" }; //$NON-NLS-1$
	public static final String[] WADL = new String[] { "wadl" }; //$NON-NLS-1$
	public static final String[] BPEL = new String[] { "bpel" }; //$NON-NLS-1$
	public static final String[] SECURITY = new String[] { "jks", "jceks", "ks", "pkcs12", "p12", "pfx", "pem" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	public static final String[] KERBEROS = new String[] { "ini" }; //$NON-NLS-1$
	public static final String[] APPCONFIG = new String[] { "config" }; //$NON-NLS-1$
	public static final String[] POLICY = new String[] { "xml", "*" }; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * ALL is null; it is the starting filter and the one the attachment type keeps.
	 */
	public static final String[] ALL = null;

	private Shell parentShell = null;
 	private TreeViewer tv;
 	
 	private Button filebt;
 	private Button urlbt;
 	private Button uddibt;
 	private Button wsrrbt;	
 	private Button mexbt;
 	
 	/**
 	 * Default texts, kept when the import type is null or matches none of the branches in init.
 	 */
 	private String ARD_SHELL_TITLE = WIMPORTMSG.ARD_DEFAULT_SHELL_TITLE;
	private String ARD_DIALOG_TITLE = WIMPORTMSG.ARD_DEFAULT_DIALOG_TITLE;
	private String ARD_DIALOG_MSG = WIMPORTMSG.ARD_DEFAULT_DIALOG_MSG;
	
	private String wImportType;
	/**
	 * Chooses whether createTreeViewer builds the tree with SWT.MULTI.
	 */
	private boolean wMulti = false;
	private String[] wImportFilters = ALL;
	/**
	 * Last selection read from the tree, returned by getResult.
	 */
	private ISelection selection;	
	/**
	 * Set in selectionChanged and returned by isValidated.
	 */
	private boolean isOK = false;
	/**
	 * Only passed on to the URL dialog; false unless the four-argument constructor is used.
	 */
	private boolean isFullPolicy;
	
	public static interface Notifier {
 		public void notifyValidation();
 		public void notifyDoubleClick();
 	}
 	
 	private Notifier notifier;
  	/**
  	 * Holds a single listener, so a later call replaces the earlier one.
  	 */
  	public void register(Notifier n) {
 		notifier = n;
 	}
 	
 	public AddResourceWidget(final Shell parentShell,
 							 final String filetype,
 							 final boolean multi) {
 		init(parentShell, filetype, multi);
 	}
 	
 	/**
 	 * Shared by both constructors; the four-argument one sets isFullPolicy before calling it.
 	 */
 	private void init(final Shell parentShell, final String filetype, final boolean multi) {
 		this.parentShell = parentShell;
 		this.wImportType = filetype;
 		this.wMulti = multi;
 		
 		// The first matching type sets the filter and all three texts; a type with no branch keeps
 		// filter ALL and the default texts.
 		if(wImportType != null) {			
 			if(wImportType.equals(WImportUtil.WSDL_FILES)) {
				wImportFilters = WSDL;
				ARD_SHELL_TITLE = WIMPORTMSG.ARD_WSDL_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.ARD_WSDL_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.ARD_WSDL_DIALOG_MSG;
			}
			else if(wImportType.equals(WImportUtil.XSD_FILES)) {
				wImportFilters = XSD;
				ARD_SHELL_TITLE = WIMPORTMSG.ARD_XSD_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.ARD_XSD_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.ARD_XSD_DIALOG_MSG;
			}
			else if(wImportType.equals(WImportUtil.WADL_FILES)) {
				wImportFilters = WADL;
				ARD_SHELL_TITLE = WIMPORTMSG.ARD_WADL_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.ARD_WADL_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.ARD_WADL_DIALOG_MSG;
			}
 			else if(wImportType.equals(WImportUtil.BPEL_FILES)) {
				wImportFilters = BPEL;
				ARD_SHELL_TITLE = WIMPORTMSG.ARD_BPEL_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.ARD_BPEL_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.ARD_BPEL_DIALOG_MSG;
			}
 			else if(wImportType.equals(WImportUtil.SECURITY_FILES)) {
				wImportFilters = SECURITY;
				ARD_SHELL_TITLE = WIMPORTMSG.ARD_SECURITY_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.ARD_SECURITY_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.ARD_SECURITY_DIALOG_MSG;
			}
 			else if(wImportType.equals(WImportUtil.ATTACHMENT_FILES)) {
				wImportFilters = ALL;
				ARD_SHELL_TITLE = WIMPORTMSG.ARD_ATTACHMENT_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.ARD_ATTACHMENT_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.ARD_ATTACHMENT_DIALOG_MSG;
			}
 			else if(wImportType.equals(WImportUtil.KERBEROS_FILES)) {
				wImportFilters = KERBEROS;
				ARD_SHELL_TITLE = WIMPORTMSG.ARD_KERBEROS_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.ARD_KERBEROS_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.ARD_KERBEROS_DIALOG_MSG;
			}
 			else if(wImportType.equals(WImportUtil.APPCONFIG_FILES)) {
				wImportFilters = APPCONFIG;
				ARD_SHELL_TITLE = WIMPORTMSG.WIFD_APPCONFIG_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.WIFD_APPCONFIG_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.WIFD_APPCONFIG_DIALOG_MSG;
			}
 			else if(wImportType.equals(WImportUtil.POLICY_FILES)) {
 				wImportFilters = POLICY;
				ARD_SHELL_TITLE = WIMPORTMSG.ARD_POLICY_SHELL_TITLE;
				ARD_DIALOG_TITLE = WIMPORTMSG.ARD_POLICY_DIALOG_TITLE;
				ARD_DIALOG_MSG = WIMPORTMSG.ARD_POLICY_DIALOG_MSG;
 			}
 		}
 	}
 	
 	public AddResourceWidget(final Shell parentShell,
 							 final String filetype,
 							 final boolean multi,
 							 final boolean isFullPolicy) {
 		this.isFullPolicy = isFullPolicy;
 		init(parentShell, filetype, multi);
 	}
 	
 	/**
 	 * The label sits above the two-column area built by createBottomComposite.
 	 */
 	public Composite createWidget(Composite parent) {
 		final Composite base = new Composite(parent, SWT.NONE);
 		base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
 		base.setLayout(new GridLayout(1, false));
 		
 		Label lbl = new Label(base, SWT.NONE);
 		lbl.setText(WIMPORTMSG.ARD_WORKSPACE_FILES);
 		lbl.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
 		
 		createBottomComposite(base);
 		
 		// A help context is attached only for types that getHelpId maps, so WADL, attachment,
 		// Kerberos and app config files get none.
 		if(getHelpId() != null) {
	   		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, getHelpId());
	   	}
 		
 		return base;
 	}
 	
 	protected String getHelpId() {
 		if(wImportType != null) {			
 			if(wImportType.equals(WImportUtil.WSDL_FILES)) {
				return "com.ibm.rational.ttt.common.ui.wusd0010"; //$NON-NLS-1$
			}
			else if(wImportType.equals(WImportUtil.XSD_FILES)) {
				return "com.ibm.rational.ttt.common.ui.wusd0030"; //$NON-NLS-1$
			}
 			else if(wImportType.equals(WImportUtil.BPEL_FILES)) {
				return "com.ibm.rational.ttt.common.ui.wusd0020"; //$NON-NLS-1$
			}
 			else if(wImportType.equals(WImportUtil.SECURITY_FILES)) {
				return "com.ibm.rational.ttt.common.ui.wusd0040"; //$NON-NLS-1$
			}
 			else if(!wImportType.equals(WImportUtil.SECURITY_FILES) && wImportType.equals(WImportUtil.POLICY_FILES)) {
				return "com.ibm.rational.ttt.common.ui.wusd0050"; //$NON-NLS-1$
			}
 		}
 		
 		return null;
 	}
 		
 	/**
 	 * The tree is created before the buttons so it takes the left column and the buttons the
 	 * right; the content provider and input can only be set once the tree exists.
 	 */
 	private void createBottomComposite(Composite base) {
 		final Composite down = new Composite(base, SWT.NONE);
 		down.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
 		down.setLayout(new GridLayout(2, false));

 		createTreeViewer(down);
		createImportButtons(down);
		
		// The provider receives the extension list chosen in init, and the whole workspace root
		// becomes the tree input.
		FileExtensionContentProvider prov = new FileExtensionContentProvider(wImportFilters);
 		tv.setContentProvider(prov);
 		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
 		tv.setInput(root);
 	}

 	private void createTreeViewer(Composite down) {
 		if(wMulti)
 			tv = new TreeViewer(down, SWT.MULTI | SWT.BORDER);
 		else
 			tv = new TreeViewer(down, SWT.BORDER);
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The size hints of 350 by 250 set the preferred size of the tree.
		gd.heightHint = 350;
		gd.widthHint = 250;
 		tv.getControl().setLayoutData(gd);
 		
 		// Sorts the tree entries by resource name.
 		tv.setComparator(new ResourceComparator(ResourceComparator.NAME));
 		tv.setLabelProvider(new GSCProjectDecorator());
 		
 		// The widget itself handles the tree's selection and double-click events.
 		tv.addSelectionChangedListener(this);
 		tv.addDoubleClickListener(this);
 	}
 	
 	private void createImportButtons(Composite down) {
		final Composite btcomp = new Composite(down, SWT.NONE);
 		btcomp.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
 		GridLayout gl = new GridLayout(1, false);
 		gl.marginHeight = 0;
 		btcomp.setLayout(gl);

 		filebt = new Button(btcomp, SWT.NONE);
 		filebt.setText(WIMPORTMSG.ARD_BT_FILE_LBL);
 		filebt.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
 		filebt.addSelectionListener(this);
 		
 		urlbt = new Button(btcomp, SWT.NONE);
 		urlbt.setText(WIMPORTMSG.ARD_BT_URL_LBL);
 		urlbt.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
 		urlbt.addSelectionListener(this);
 		
 		// WSRR is offered for WSDL and XSD, UDDI for WSDL only and MEX for policy files; fields
 		// for buttons not created stay null, so widgetSelected never matches them.
 		if(wImportType.equals(WImportUtil.WSDL_FILES) ||
 				wImportType.equals(WImportUtil.XSD_FILES)) {
	 		wsrrbt = new Button(btcomp, SWT.NONE);
	 		wsrrbt.setText(WIMPORTMSG.ARD_BT_WSRR_LBL);
	 		wsrrbt.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
	 		wsrrbt.addSelectionListener(this);
 		}
 		
 		if(wImportType.equals(WImportUtil.WSDL_FILES)) {
	 		uddibt = new Button(btcomp, SWT.NONE);
	 		uddibt.setText(WIMPORTMSG.ARD_BT_UDDI_LBL);
	 		uddibt.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
	 		uddibt.addSelectionListener(this);
 		}
 		
 		if(wImportType.equals(WImportUtil.POLICY_FILES)) {
	 		mexbt = new Button(btcomp, SWT.NONE);
	 		mexbt.setText(WIMPORTMSG.ARD_BT_MEX_LBL);
	 		mexbt.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
	 		mexbt.addSelectionListener(this);
 		}
 	}
 	
 	/**
 	 * Imports each URI into the container using the import type, collecting the first destination
 	 * root file of every import that succeeds. Example: three URIs where the second fails give two
 	 * files to select.
 	 */
 	private void addUris(final String[] uris, final IContainer container) {
 		WImportUtil tstwsdl = new WImportUtil(new UIImportInteraction());
 		ArrayList<IFile> select = new ArrayList<IFile>();
 		for(int i=0; i<uris.length; i++) {
 			if (tstwsdl.importSomething(uris[i], container, wImportType)) {
 				select.add(tstwsdl.getFirstDestinationRootFile());
 			}
 		}
 		// The refresh makes newly created files appear in the tree before they are selected; when
 		// every import fails, the tree and selection stay as they were.
 		if(select.size() > 0) {
 			tv.refresh();
 			tv.setSelection(new StructuredSelection(select));
 		}
 	}
 	
 	/**
 	 * Same loop, but passes a WSDL synchronization value in place of the import type.
 	 */
 	private void addUris(final String[] uris, long synchro, final IContainer container) {
 		WImportUtil tstwsdl = new WImportUtil(new UIImportInteraction());
 		ArrayList<IFile> select = new ArrayList<IFile>();
 		for(int i=0; i<uris.length; i++) {
 			if (tstwsdl.importSomething(uris[i], synchro, container)) {
 				select.add(tstwsdl.getFirstDestinationRootFile());
 			}
 		}
 		if(select.size() > 0) {
 			tv.refresh();
 			tv.setSelection(new StructuredSelection(select));
 		}
 	}
 	
 	/**
 	 * The active shell found on the first call is cached in parentShell and reused afterwards.
 	 */
 	protected Shell getShell() {
		// Fall back to the active shell when no parent shell is known
		if(parentShell == null) {
			parentShell = Display.getCurrent().getActiveShell();
		}
		return parentShell;		
	}
 	
 	// SelectionListener
 	
 	public void widgetDefaultSelected(SelectionEvent e) {
		// Nothing here
	}
 	
 	/**
 	 * Finds the pressed button by identity; each branch opens a dialog or wizard and imports only
 	 * when it returns OK, so cancelling changes nothing. A source that matches no button throws an
 	 * Error.
 	 */
 	public void widgetSelected(SelectionEvent e) {
 		final Object source = e.getSource();

		if (source == filebt) {
			final WImportFileDialog dlg = new WImportFileDialog(getShell(), wImportType);
			if (dlg.open() == Window.OK) {
 				final String[] uris = dlg.getImportedFile();
				final IContainer container = dlg.getDestinationTarget();
				addUris(uris, container);
 			}
		} else if (source == urlbt) {
			final WImportURLDialog dlg = new WImportURLDialog(getShell(), wImportType, isFullPolicy);
			if (dlg.open() == Window.OK) {
 				final String[] uris = dlg.getImportedFile();
 				final IContainer container = dlg.getDestinationTarget();
				// Only the WSDL type passes the dialog's synchronization policy to the import.
				if(wImportType.equals(WImportUtil.WSDL_FILES)) {
					addUris(uris, dlg.getWSDLSynchronizationPolicy(), container);
				}
				else {
					addUris(uris, container);
				}
 			}
		} else if (source == uddibt) {
			WImportUDDIWizard wizard = new WImportUDDIWizard(true);
			WizardDialog dlg = new WizardDialog(getShell(), wizard);
			if (dlg.open() == Window.OK) {
				final String[] uris = wizard.getUris();
 				final IContainer container = wizard.getDestinationTarget();
				addUris(uris, container);
 			}
		} else if (source == wsrrbt) {
			WImportWSRRWizard wizard = new WImportWSRRWizard(true);
			// The WSRR button exists only for WSDL and XSD, so this flag is false exactly for XSD.
			wizard.wsdl = wImportType.equals(WImportUtil.WSDL_FILES);
			WizardDialog dlg = new WizardDialog(getShell(), wizard);
			if (dlg.open() == Window.OK) {
				final String[] uris = wizard.getUris();
 				final IContainer container = wizard.getDestinationTarget();
				addUris(uris, container);
 			}
		} else if (source == mexbt) {
			WImportMEXDialog dlg = new WImportMEXDialog(getShell(), wImportType);
			if (dlg.open() == Window.OK) {
				final String[] uris = dlg.getImportedFile();
 				final IContainer container = dlg.getDestinationTarget();
				addUris(uris, container);
 			}
		} else {
			throw new Error("Unhandled source=" + source); //$NON-NLS-1$
		}
	}
 	
 	/**
 	 * Forwarded without checking the selection; the notifier decides what a double-click means.
 	 */
 	public void doubleClick(DoubleClickEvent e) {
 		if(notifier != null)
 			notifier.notifyDoubleClick();
 	}
 	
 	// ISelectionChangedListener
 	
 	public void selectionChanged(SelectionChangedEvent event) {
		// The selection is read from the viewer, not the event. Only the first element is tested,
		// so in a multi-selection a folder listed first makes isOK false even if files follow.
		selection = tv.getSelection();
		isOK = selection != null && 
			   !selection.isEmpty() &&
			   ((TreeSelection) selection).getFirstElement() instanceof IFile;
		
		if(notifier != null)
			notifier.notifyValidation();
	}
 	
 	public boolean isValidated() {
 		return isOK;
 	}
 	
 	/**
 	 * May contain containers as well as files; before any selection it returns an empty array.
 	 */
 	public Object[] getResult() {
 		if(selection != null)
			return ((TreeSelection) selection).toArray();
		return new Object[] {};
 	}
 		
 	public String getWindowTitle() {
 		return ARD_SHELL_TITLE;
 	}
 	
 	public String getPageTitle() {
 		return ARD_DIALOG_TITLE;
 	}
 	
 	public String getPageDescription() {
 		return ARD_DIALOG_MSG;
 	}
 	
 	/**
 	 * Attachments get their own banner image; every other type uses the WSDL one.
 	 */
 	public Image getImage() {
 		if(wImportType.equals(WImportUtil.ATTACHMENT_FILES)) {
 			return CIMG.Get(POOL.WIZBAN, "selattachment_wiz.gif"); //$NON-NLS-1$
 		}
		return CIMG.Get(POOL.WIZBAN, "selectwsdl_wiz.gif"); //$NON-NLS-1$
	}
 }
