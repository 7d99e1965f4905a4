/*
 * Lets the user enter a registry inquiry URL, connect to it and pick documents from a tree, for
 * building the list of document URLs the wizard imports. In WSDL mode the tree has services under
 * the URL and WSDL documents under each service; otherwise it is a flat list of XSD documents.
 * createControl first loads saved options into fields, then builds the URL row and the tabbed
 * tree, then fills the tree from the stored URL. Each selection change runs validateSelection,
 * which rebuilds the urls list and sets page completion; getWsdlURLs hands that list out. Search
 * and URL options are written back only when saveDialogSettings is called.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.WSRRUtils;
import com.ibm.rational.ttt.common.ui.utils.WSRRUtils.ServiceElementDesc;
import com.ibm.rational.ttt.common.ui.utils.WSRRUtils.WSDLElementDesc;
import com.ibm.rational.ttt.common.ui.utils.WSRRUtils.WSRRElementDesc;
import com.ibm.rational.ttt.common.ui.utils.WSRRUtils.XSDElementDesc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("restriction")
public class BrowseWSRRWizardPage extends WizardPage {
	
	/**
	 * Sorts by element name when both items are WSRRElementDesc with non-null names; any other
	 * pair falls back to the default ViewerComparator ordering.
	 */
	private class MyViewerComparator extends ViewerComparator {
		@Override
		public int compare(Viewer viewer, Object o1, Object o2) {
			if (o1 instanceof WSRRElementDesc &&
					o2 instanceof WSRRElementDesc) {
				String name1 = ((WSRRElementDesc)o1).getName();
				String name2 = ((WSRRElementDesc)o2).getName();
				if (name1 != null && name2 != null) {
					// String.compareTo is case-sensitive, so a name "Zeta" sorts before "alpha".
					return name1.compareTo(name2);
				}
			}
			return super.compare(viewer, o1, o2);
		}
	}


	/**
	 * Picks an icon by element kind and shows the element's name as its label.
	 */
	private class MyLabelProvider extends LabelProvider
	{

		@Override
		public Image getImage(Object element)
		{
			if (element instanceof WSDLElementDesc) {
				return CIMG.Get(POOL.OBJ16,"wsdl_obj.gif");
			}
			if (element instanceof XSDElementDesc) {
				return CIMG.Get(POOL.OBJ16,"xsd_obj.gif");
			}
			if (element instanceof ServiceElementDesc) {
				return CIMG.Get(POOL.OBJ16,"service_obj.gif");
			}
			return super.getImage(element);
		}

		@Override
		public String getText(Object element)
		{
			String ret = null;
			if (element instanceof WSRRElementDesc)
			{
				ret = ((WSRRElementDesc) element).getName();
			}
			// When the element has no name, the default LabelProvider text is used, which is the
			// element's toString.
			return (ret == null) ? super.getText(element) : ret;
		}
	}

	/**
	 * Flat provider for XSD mode: the viewer input is the URL string and its children are the XSD
	 * documents returned by WSRRUtils, fetched again on every getChildren call without a cache.
	 */
	private class MyXSDContentProvider implements ITreeContentProvider {

		private String url = null;
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}

		public void dispose() {}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof String) {
				// The URL is kept so getParent can name it as the parent of every document.
				url = (String) parentElement;
				return WSRRUtils.instance().getXSDDocuments(url);
			}
			return new Object[0];
		}

		public Object[] getElements(Object parentElement) {
			return getChildren(parentElement);
		}

		public Object getParent(Object child) {
			return (child instanceof String) ? null : url;
		}

		public boolean hasChildren(Object parent) {
			// Only the root URL has children, so XSD documents appear as leaves without any
			// further query.
			return (parent instanceof String);
		}
	}
	
	/**
	 * Two-level provider for WSDL mode, caching the service list, each service's WSDL list and
	 * each WSDL's parent service so that expanding and revealing do not query again.
	 */
	private class MyWSDLContentProvider implements ITreeContentProvider {

		private String url = null;
		private HashMap<WSDLElementDesc, ServiceElementDesc> parents;
		private List<WSRRElementDesc> services;
		private HashMap<ServiceElementDesc, List<WSDLElementDesc>> wsdls;
		
		/**
		 * setInput calls this, so connecting to another URL starts with empty caches and refetches
		 * everything.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
			parents = new HashMap<WSDLElementDesc, ServiceElementDesc>();
			services = new ArrayList<WSRRElementDesc>();
			wsdls = new HashMap<ServiceElementDesc, List<WSDLElementDesc>>();
		}

		public void dispose() {
			parents = null;
			services = null;
			wsdls = null;
		}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof String) {
				url = (String) parentElement;
				// The service list is fetched only while it is empty; a registry that returns no
				// services is therefore asked again on every call.
				if (services.size() == 0) {
					services = WSRRUtils.instance().getWSDLServices((String) parentElement);
				}
				return services.toArray();
			}
			if (parentElement instanceof ServiceElementDesc) {
				ServiceElementDesc service = (ServiceElementDesc) parentElement; 
				List<WSDLElementDesc> list = wsdls.get(service);
				if (list == null) {
					list = WSRRUtils.instance().getWSDLForService(url, service);
					// Recording each WSDL's service is what lets getParent answer for WSDL
					// elements, which reveal needs to expand the right service.
					wsdls.put(service, list);
					for (Iterator<WSDLElementDesc> iter = list.iterator(); iter.hasNext(); ) {
						WSDLElementDesc wsdlElement = iter.next();
						parents.put(wsdlElement, service);
					}
				}
				return list.toArray();
			}
			return new Object[0];
		}

		public Object[] getElements(Object parentElement) {
			return getChildren(parentElement);
		}

		public Object getParent(Object element) {
			Object ret = null;
			if (element instanceof ServiceElementDesc) {
				ret = url;
			} else if (element instanceof WSDLElementDesc) {
				ret = parents.get(element);
			}
			return ret;
		}

		/**
		 * Deciding whether to show an expand arrow goes through getElements, so for a service this
		 * loads and caches its WSDL list up front.
		 */
		public boolean hasChildren(Object element) {
			boolean ret = false;
			if (getElements(element).length > 0) { 
				ret = true;
			}
			return ret;
		}
	}

	/**
	 * Keys for the options stored in the wizard's dialog settings.
	 */
	private final static String DS_KEY_INQUIRYURL = "DS_KEY_INQUIRYURL";  //$NON-NLS-1$
	private final static String DS_KEY_CASE_SENSITIVE = "DS_KEY_CASE_SENSITIVE"; //$NON-NLS-1$
	private final static String DS_KEY_EXACT_NAME = "DS_KEY_EXACT_NAME";  //$NON-NLS-1$
	private final static String DS_KEY_SEARCH = "DS_KEY_SEARCH"; //$NON-NLS-1$
	private final static String DS_KEY_SEARCH_SERVICE = "DS_KEY_SEARCH_SERVICE"; //$NON-NLS-1$
	private final static String DS_KEY_SEARCH_WSDL = "DS_KEY_SEARCH_WSDL"; //$NON-NLS-1$

	/**
	 * An empty URL means no connection: connect clears the tree input instead of querying.
	 */
	private String inquiryURL = new String();
	protected boolean exactNameMatch = false;
	protected boolean caseSensitiveMatch = false;
	protected String searchString = new String();
	protected boolean searchService = false;
	protected boolean searchWSDL = true;
	protected TreeViewer viewer;
	protected boolean wsdl = true;
	/**
	 * Rebuilt from scratch on each validateSelection; null until the first validation.
	 */
	private List<String> urls;
	

	/**
	 * The wsdl flag selects WSDL or XSD mode, which changes the content provider, the help context
	 * and whether the search dialog shows its bottom panel.
	 */
	public BrowseWSRRWizardPage(boolean wsdl) {
		super(BrowseWSRRWizardPage.class.getName(), WIMPORTMSG.W_IMPORT_WSRR_BROWSE_PAGE_TITLE,
				CIMG.GetImageDescriptor(POOL.WIZBAN,"selectwsdl_wiz.gif")); //$NON-NLS-1$
		setDescription(WIMPORTMSG.W_IMPORT_WSRR_BROWSE_PAGE_DESC);
		this.wsdl = wsdl;
	}

	/**
	 * Settings are read before the controls are built because the URL field is seeded from
	 * inquiryURL, and connect runs after the bottom part because it needs the viewer.
	 */
	public void createControl(Composite parent)
	{
		initDialogSettings();
		
		Composite base = new Composite(parent,SWT.NONE);
		base.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
		base.setLayout(new GridLayout(1,false));
		
		setControl(base);

		createUpperPart(base);

		createBottomPart(base);
		
		// Non-verbose, so opening the page with a stored URL that yields nothing shows no error.
		connect(false);

		if (wsdl) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.ttt.common.ui.wuui0050"); //$NON-NLS-1$
		} else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.ttt.common.ui.wuui0070"); //$NON-NLS-1$
		}

		// The page starts incomplete until the user selects at least one document.
		setPageComplete(false);
	}

	/**
	 * Each key is read only when present, so on first use the field defaults stay in place.
	 */
	private void initDialogSettings() {
		IDialogSettings settings = getDialogSettings();
		String key;
		
		key = settings.get(DS_KEY_INQUIRYURL);
		if (key != null) {
			inquiryURL = key;
		}

		if (settings.get(DS_KEY_CASE_SENSITIVE) != null) {
			caseSensitiveMatch = settings.getBoolean(DS_KEY_CASE_SENSITIVE);
		}

		if (settings.get(DS_KEY_EXACT_NAME) != null) {
			exactNameMatch = settings.getBoolean(DS_KEY_EXACT_NAME);
		}

		key = settings.get(DS_KEY_SEARCH);
		if (key != null) {
			searchString = key;
		}

		if (settings.get(DS_KEY_SEARCH_SERVICE) != null) {
			searchService = settings.getBoolean(DS_KEY_SEARCH_SERVICE);
		}

		if (settings.get(DS_KEY_SEARCH_WSDL) != null) {
			searchWSDL = settings.getBoolean(DS_KEY_SEARCH_WSDL);
		}
	}

	public void saveDialogSettings() {
		IDialogSettings settings = getDialogSettings();
		
		settings.put(DS_KEY_INQUIRYURL, inquiryURL);
		settings.put(DS_KEY_CASE_SENSITIVE, caseSensitiveMatch);
		settings.put(DS_KEY_EXACT_NAME, exactNameMatch);
		settings.put(DS_KEY_SEARCH, searchString);
		settings.put(DS_KEY_SEARCH_SERVICE, searchService);
		settings.put(DS_KEY_SEARCH_WSDL, searchWSDL);
	}
	
	protected void createUpperPart(Composite base) {
		Composite upper = new Composite(base, SWT.NONE);
		upper.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout(3,false);
		layout.marginWidth = 0;
		upper.setLayout(layout);
		
		Label inquiryLbl = new Label(upper, SWT.NONE);
		inquiryLbl.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_INQUIRYURL_LBL);
		
		final Text inquiryTxt = new Text(upper, SWT.BORDER);
		inquiryTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		inquiryTxt.setText(inquiryURL);
		// Keeps inquiryURL in step with the text so connect and saveDialogSettings see what the
		// user typed.
		inquiryTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				inquiryURL = inquiryTxt.getText();
			}
		});
		inquiryTxt.addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent event) {}
			
			public void keyPressed(KeyEvent event) {
				// Pressing Enter in the URL field connects with error reporting, just like the
				// Connect button.
				if (event.keyCode == SWT.CR) {
					connect(true);
				}
			}
		});
		
		Button connectBtn = new Button(upper,SWT.PUSH);
		connectBtn.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		connectBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_CONNECT_BTN);
		
		connectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				connect(true);
				// The tree input is replaced, so the page is marked incomplete until a new
				// selection is validated.
				setPageComplete(false);
			}
		});
	}
	
	protected void createBottomPart(Composite base) {
		CTabFolder folder = new CTabFolder(base, SWT.BORDER);
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setSingle(false);
		folder.setSimple(false);
		folder.setSelectionBackground(base.getBackground());

		CTabItem item = new CTabItem(folder, SWT.NONE);
		item.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_CONTENTS_LBL);
		folder.setSelection(item);

		ToolBar toolbar = new ToolBar(folder, SWT.RIGHT);
		toolbar.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		ToolItem searchBtn = new ToolItem(toolbar, SWT.PUSH);
		searchBtn.setImage(CIMG.Get(POOL.ELCL16,"search_menu.gif")); //$NON-NLS-1$
		searchBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The dialog is seeded with the current search options so the user sees the last
				// search.
				BrowseWSRRSearchDialog dlg = new BrowseWSRRSearchDialog(
						getShell(), searchString, exactNameMatch, caseSensitiveMatch, searchService, searchWSDL);
				dlg.showBottomPanel = wsdl;
				int ret = dlg.open();
				if (ret != Dialog.OK) {
					return;
				}
				// Options are copied back only on OK; cancelling keeps the previous ones and runs
				// no search.
				searchString = dlg.getSearchString();
				exactNameMatch = dlg.isExactNameMatch();
				caseSensitiveMatch = dlg.isCaseSensitiveMatch();
				searchService = dlg.isSearchService();
				searchWSDL = dlg.isSearchWSDL();
				
				Object[] found = dlg.doSearch(viewer);

				if (found.length == 0) {
					MessageBox messageBox = new MessageBox(
							Display.getCurrent().getActiveShell(), SWT.ICON_INFORMATION | SWT.OK
						);
	
					messageBox.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_RES_TITLE);
					messageBox.setMessage(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_RES_MSG);
					
					messageBox.open();
				}

				// Revealing each hit expands its ancestors first; in WSDL mode this depends on the
				// parent map built while loading services.
				for (int i = 0; i < found.length; i++) {
					viewer.reveal(found[i]);
				}
				// Setting the selection fires the selection listener, which revalidates the page;
				// with no hits the selection becomes empty.
				viewer.setSelection(new StructuredSelection(found));
			}
		});
		
		folder.setTopRight(toolbar);
		// The tab row is made at least as tall as the toolbar so the search button is not clipped.
		folder.setTabHeight(Math.max(toolbar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, folder.getTabHeight()));
		
		Composite content = new Composite(folder, SWT.NONE);
		content.setLayout(new GridLayout());
		content.setLayoutData(new GridData(GridData.FILL_BOTH));
		content.setBackground(folder.getSelectionBackground());
		
		viewer = new TreeViewer(content,SWT.MULTI|SWT.FULL_SELECTION|SWT.BORDER);
		if (wsdl) {
			viewer.setContentProvider(new MyWSDLContentProvider());
		} else {
			viewer.setContentProvider(new MyXSDContentProvider());
		}
		viewer.setLabelProvider(new MyLabelProvider());
		viewer.setComparator(new MyViewerComparator());

		GridData treeData = new GridData(GridData.FILL_BOTH);
		int height = viewer.getTree().getItemHeight();
		// Ten rows of the tree's item height as both the minimum and the preferred height.
		treeData.minimumHeight = 10*height;
		treeData.heightHint = 10*height;
		treeData.widthHint = 400;
		// Hash lookup maps elements to tree items via equals and hashCode, so the descriptor
		// classes must keep those consistent.
		viewer.setUseHashlookup(true);
		viewer.getTree().setLayoutData(treeData);
		
		final Label descriptionTxt = new Label(content,SWT.NONE);
		GridData descriptionData = new GridData(GridData.FILL_HORIZONTAL);
		descriptionData.horizontalIndent = 5;
		descriptionTxt.setLayoutData(descriptionData);
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection structuredSel = (StructuredSelection) viewer.getSelection();
				Object obj = structuredSel.getFirstElement();
				String desc = null;
				if (obj instanceof WSRRElementDesc)
				{
					desc = ((WSRRElementDesc) obj).getDescription();
				}
				// An empty string replaces a missing description so the label is cleared instead
				// of showing stale text.
				descriptionTxt.setText((desc == null) ? new String() : desc );
				
				validateSelection(true);

			}
		});
		
		// The first check is silent so no error message appears before the user has done anything.
		validateSelection(false);

		item.setControl(content);
	}

	protected void validateSelection(boolean verbose) {
		setErrorMessage(null);

		urls = new ArrayList<String>();

		StructuredSelection structuredSel = (StructuredSelection) viewer.getSelection();

		for (Iterator<WSRRElementDesc> iter = structuredSel.iterator(); iter.hasNext(); ) {
			WSRRElementDesc obj = iter.next();
			if (obj instanceof WSDLElementDesc) {
				QName qname = new QName(viewer.getInput() + "/" + obj.getName(), obj.getBsrURI()); //$NON-NLS-1$
				urls.add(qname.toString());
			} else if (obj instanceof XSDElementDesc) {
				QName qname = new QName(viewer.getInput() + "/" + obj.getName(), obj.getBsrURI()); //$NON-NLS-1$
				urls.add(qname.toString());
			}
		}
		
		// urls was just assigned, so this reduces to whether at least one document was selected.
		boolean valid = (urls == null) ? false : (!urls.isEmpty());
		
		setPageComplete(valid);

		// The error is shown only for user-driven changes, not for the initial silent check.
		if (verbose && !valid) {
			setErrorMessage(WIMPORTMSG.W_IMPORT_WSRR_BROWSE_PAGE_ERROR_MSG);
		}
	}

	protected void connect(boolean verbose) {
		setErrorMessage(null);
		if (new String().equals(inquiryURL)) {
			viewer.setInput(null);
		} else {
			viewer.setInput(inquiryURL);
		}

		// An empty tree after connecting means the registry gave nothing for this URL, which is
		// reported only when the user asked to connect.
		if (verbose && viewer.getTree().getItemCount() < 1) {
			setErrorMessage(WIMPORTMSG.W_IMPORT_WSRR_BROWSE_PAGE_ERROR_MSG2);
		}
	}

	/**
	 * Returns the strings from the most recent validation, or an empty array if validation never
	 * ran.
	 */
	public String[] getWsdlURLs() {
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		return urls.toArray(new String[urls.size()]);
	}

}
