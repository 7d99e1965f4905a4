/*
 * Lets the user connect to a UDDI registry by inquiry URL, browse its businesses, services and
 * binding templates in a tree, and choose binding templates whose WSDL URLs are collected.
 * createControl loads saved settings and builds the URL row and a tabbed tree with filter and
 * search tool buttons, then connects without showing errors. connect runs find_business inside the
 * wizard container's progress runnable and gives the resulting BusinessList to the tree. The
 * content provider fetches service details lazily through the same proxy. Each selection change
 * runs validateSelection, which resolves the selected bindings to WSDL URLs and sets page
 * completion; getWsdlURLs returns the last result.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.UDDIUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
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
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.util.FindQualifiers;

public class BrowseUDDIWizardPage extends WizardPage {

	// Dialog Settings
	private static final String DS_KEY_INQUIRYURL = "DS_KEY_INQUIRYURL"; //$NON-NLS-1$
	private static final String DS_KEY_CASE_SENSITIVE = "DS_KEY_CASE_SENSITIVE"; //$NON-NLS-1$
	private static final String DS_KEY_EXACT_NAME = "DS_KEY_EXACT_NAME"; //$NON-NLS-1$
	private static final String DS_KEY_FILTER = "DS_KEY_FILTER"; //$NON-NLS-1$
	private static final String DS_KEY_FILTER_ROWS1 = "DS_KEY_FILTER_ROWS1"; //$NON-NLS-1$
	private static final String DS_KEY_FILTER_ROWS2 = "DS_KEY_FILTER_ROWS2"; //$NON-NLS-1$
	
	private static final String DS_KEY_SEARCH = "DS_KEY_SEARCH"; //$NON-NLS-1$
	private static final String DS_KEY_SEARCH_BUSINESS = "DS_KEY_SEARCH_BUSINESS"; //$NON-NLS-1$
	private static final String DS_KEY_SEARCH_SERVICE = "DS_KEY_SEARCH_SERVICE"; //$NON-NLS-1$
	private static final String DS_KEY_SEARCH_POINT = "DS_KEY_SEARCH_POINT"; //$NON-NLS-1$

	// Dialog state
	private String inquiryURL = new String();
	/**
	 * exactNameMatch and caseSensitiveMatch are shared by the filter and search dialogs, so a
	 * change made in one dialog is carried into the other.
	 */
	protected String filterString = new String();
	protected boolean exactNameMatch = false;
	protected boolean caseSensitiveMatch = false;
	protected boolean rowsLimited = false;
	/**
	 * Only used when rowsLimited is true; otherwise connect passes 0 rows to find_business.
	 */
	protected int rowsLimit = 10;
	protected String searchString = new String();
	protected boolean searchBusiness = false;
	protected boolean searchService = false;
	protected boolean searchAccessPoint = true;
	
	protected TreeViewer viewer;
	/**
	 * Replaced on every connect and reused by the content provider for its get_serviceDetail calls
	 * when a business is expanded.
	 */
	protected UDDIProxy proxy;
	/**
	 * Rebuilt on each validateSelection call and null before the first one, which getWsdlURLs
	 * allows for.
	 */
	private List<String> urls;

	public BrowseUDDIWizardPage() {
		super(BrowseUDDIWizardPage.class.getName(),
			WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_TITLE,
			CIMG.GetImageDescriptor(POOL.WIZBAN, "selectwsdl_wiz.gif")); //$NON-NLS-1$
		setDescription(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_DESC);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// initialize from dialog settings
		initDialogSettings();
		// main composite
		Composite base = new Composite(parent, SWT.NULL);
		base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		base.setLayout(new GridLayout(1, false));
		setControl(base);

		createUpperPart(base);
		createBottomPart(base);
		// The first connect uses the saved URL with verbose off, so a failure only disables the
		// tree and shows no error message.
		connect(false);
		
	    // context help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
			base, "com.ibm.rational.ttt.common.ui.wuui0060"); //$NON-NLS-1$

		// The page stays incomplete until a selection passes validateSelection.
		setPageComplete(false);
	}
	
	// settings
	private void initDialogSettings() {
		// Each key is checked with get first so that a field keeps its default when that key has
		// never been stored.
		IDialogSettings ds = getDialogSettings();
		String key;
		key = ds.get(DS_KEY_INQUIRYURL);
		if( key != null )
			inquiryURL = key;
		if( ds.get(DS_KEY_CASE_SENSITIVE) != null )
			caseSensitiveMatch = ds.getBoolean(DS_KEY_CASE_SENSITIVE);
		if( ds.get(DS_KEY_EXACT_NAME) != null )
			exactNameMatch = ds.getBoolean(DS_KEY_EXACT_NAME);
		key = ds.get(DS_KEY_FILTER);
		if( key != null )
			filterString = key;
		if( ds.get(DS_KEY_FILTER_ROWS1) != null )
			rowsLimited = ds.getBoolean(DS_KEY_FILTER_ROWS1);
		if( ds.get(DS_KEY_FILTER_ROWS2) != null )
			rowsLimit = ds.getInt(DS_KEY_FILTER_ROWS2);
		key = ds.get(DS_KEY_SEARCH);
		if( key != null )
			searchString = key;
		if( ds.get(DS_KEY_SEARCH_BUSINESS) != null )
			searchBusiness = ds.getBoolean(DS_KEY_SEARCH_BUSINESS);
		if( ds.get(DS_KEY_SEARCH_SERVICE) != null )
			searchService = ds.getBoolean(DS_KEY_SEARCH_SERVICE);
		if( ds.get(DS_KEY_SEARCH_POINT) != null )
			searchAccessPoint = ds.getBoolean(DS_KEY_SEARCH_POINT);
	}
	/**
	 * Writes every state field, including the inquiry URL; nothing is persisted unless a caller
	 * invokes this.
	 */
	public void saveDialogSettings() {
		IDialogSettings ds = getDialogSettings();
		ds.put(DS_KEY_INQUIRYURL, inquiryURL);
		ds.put(DS_KEY_CASE_SENSITIVE, caseSensitiveMatch);
		ds.put(DS_KEY_EXACT_NAME, exactNameMatch);
		ds.put(DS_KEY_FILTER, filterString);
		ds.put(DS_KEY_FILTER_ROWS1, rowsLimited);
		ds.put(DS_KEY_FILTER_ROWS2, rowsLimit);
		ds.put(DS_KEY_SEARCH, searchString);
		ds.put(DS_KEY_SEARCH_BUSINESS, searchBusiness);
		ds.put(DS_KEY_SEARCH_SERVICE, searchService);
		ds.put(DS_KEY_SEARCH_POINT, searchAccessPoint);
	}

	// upper part
	protected void createUpperPart(Composite base) {
		Composite up = new Composite(base, SWT.NULL);
		up.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Three columns: label, URL text and Connect button.
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		up.setLayout(gl);
		
		Label lab = new Label(up, SWT.NULL);
		lab.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_INQUIRYURL_LBL);
		final Text inquiryTxt = new Text(up, SWT.BORDER);
		inquiryTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		inquiryTxt.setText(inquiryURL);
		inquiryTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// The field follows every edit, so a later connect always uses the current text.
				inquiryURL = inquiryTxt.getText();
			}
		});
		inquiryTxt.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent event) {
			}
			public void keyPressed(KeyEvent event) {
				// Enter reconnects with errors shown; unlike the Connect button, it does not reset
				// page completion itself.
				if (event.keyCode==SWT.CR)
					connect(true);
			}
		});
		
		Button connectBtn = new Button(up, SWT.PUSH);
		connectBtn.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		connectBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_CONNECT_BTN);
		
		connectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				connect(true);
				setPageComplete(false);
			}
		});
	}
	
	/**
	 * True when the row limit is on or the filter string has non-blank text; for example, a filter
	 * of spaces with no row limit gives false.
	 */
	private boolean isFiltered() {
		boolean ret = false;
		if( rowsLimited )
			return true;
		if( filterString != null && filterString.trim().length()>0 )
			return true;
		if( rowsLimited )
			return true;
		return ret;
	}

	// bottom part
	protected void setTabTitle(CTabItem item) {
		// The tab title tells the user whether the tree shows filtered or complete contents.
		if( isFiltered() ) {
			item.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FCONTENTS_LBL);			
		}
		else {
			item.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_CONTENTS_LBL);			
		}
	}
	protected void createBottomPart(Composite base) {
		CTabFolder folder = new CTabFolder(base, SWT.BORDER);
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setSingle(false);
		folder.setSimple(false);
		folder.setSelectionBackground(base.getBackground());
		
		final CTabItem item = new CTabItem(folder, SWT.NULL);
		setTabTitle(item);
		folder.setSelection(item);
		
		// tool bar for the tab 
		ToolBar toolbar = new ToolBar(folder, SWT.RIGHT);
		toolbar.setLayoutData(new GridData(SWT.TOP));

		ToolItem filterBtn = new ToolItem(toolbar, SWT.PUSH);
		filterBtn.setImage(CIMG.Get(POOL.ELCL16, "filter_menu.gif")); //$NON-NLS-1$
		filterBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The dialog is prefilled with the current values; on OK all five values replace
				// the page state, the tab title is refreshed and the registry is queried again
				// with errors shown.
				BrowseUDDIFilterDialog dlg = new BrowseUDDIFilterDialog(
					getShell(),
					filterString,
					exactNameMatch,
					caseSensitiveMatch,
					rowsLimited,
					rowsLimit);
				if( dlg.open() == IDialogConstants.OK_ID ) {
					filterString = dlg.getFilterString();
					exactNameMatch = dlg.isExactNameMatch();
					caseSensitiveMatch = dlg.isCaseSensitiveMatch();
					rowsLimit = dlg.getRowsLimit();
					rowsLimited = dlg.isRowsLimited();
					setTabTitle(item);
					connect(true);
					setPageComplete(false);
				}
			}
		});
		
		ToolItem searchBtn = new ToolItem(toolbar, SWT.PUSH);
		searchBtn.setImage(CIMG.Get(POOL.ELCL16, "search_menu.gif")); //$NON-NLS-1$
		searchBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// On OK the search settings are stored, dlg.doSearch is given the viewer, and the
				// elements it returns are revealed and selected.
				BrowseUDDISearchDialog dlg = new BrowseUDDISearchDialog(
					getShell(),
					searchString,
					exactNameMatch,
					caseSensitiveMatch,
					searchBusiness,
					searchService,
					searchAccessPoint);
				if( dlg.open() == IDialogConstants.OK_ID ) {
					searchString = dlg.getSearchString();
					exactNameMatch = dlg.isExactNameMatch();
					caseSensitiveMatch = dlg.isCaseSensitiveMatch();
					searchBusiness = dlg.isSearchBusiness();
					searchService = dlg.isSearchService();
					searchAccessPoint = dlg.isSearchAccessPoint();
					Object[] res = dlg.doSearch(viewer);
					if (res.length == 0) {
						MessageBox mb = new MessageBox(Display
								.getCurrent().getActiveShell(),
								SWT.ICON_INFORMATION | SWT.OK);
						mb
								.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_RES_TITLE);
						mb
								.setMessage(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_RES_MSG);
						mb.open();
					}
					for (int i = 0; i < res.length; i++) {
						viewer.reveal(res[i]);
					}
					// Setting the selection fires the selection listener, so validateSelection
					// runs for the found elements.
					viewer.setSelection(new StructuredSelection(res));
				}
			}
		});
		
		folder.setTopRight(toolbar);
		// The tab height becomes the larger of the toolbar's preferred height and the current tab
		// height, so the tool icons fit.
		folder.setTabHeight(Math.max(toolbar.computeSize(SWT.DEFAULT,SWT.DEFAULT).y, folder.getTabHeight()));
		
		// content for the tab
		Composite c = new Composite(folder, SWT.NULL);
		// layout
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setBackground(folder.getSelectionBackground());
		
		viewer = new TreeViewer(c);
		viewer.setContentProvider(new MyContentProvider());
		viewer.setLabelProvider(new MyLabelProvider());
		viewer.setComparator(new MyViewerComparator());
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		int height = viewer.getTree().getItemHeight();
		// The tree is sized to ten rows; for example, an item height of 18 pixels gives 180
		// pixels.
		gd.minimumHeight = 10*height;
		gd.heightHint = 10*height;
		// With hash lookup the viewer finds items by the elements' equals and hashCode, and the
		// content provider's parents map also keys on these elements.
		viewer.setUseHashlookup(true);
		viewer.getTree().setLayoutData(gd);
		
		// description
		final Label descriptionTxt = new Label(c, SWT.NULL);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalIndent = 5;
		descriptionTxt.setLayoutData(gd2);
		
		// listener
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Only the first selected element supplies the description; any type without a
				// branch here leaves the label blank.
				StructuredSelection ssel = (StructuredSelection)viewer.getSelection();
				Object obj = ssel.getFirstElement();
				String desc = null;
				if( obj instanceof BusinessInfo ) {
					desc = ((BusinessInfo)obj).getDefaultDescriptionString();
				}
				else if( obj instanceof BusinessService ) {
					desc = ((BusinessService)obj).getDefaultDescriptionString();
				}
				else if( obj instanceof BindingTemplate ) {
					desc = ((BindingTemplate)obj).getDefaultDescriptionString();
				}
				if( desc == null )
					desc = new String();
				descriptionTxt.setText(desc);
				// Completion is recomputed on every selection change, which can run a progress
				// operation for each selected binding.
				setPageComplete(validateSelection());
			}
		});
		
		// params
		item.setControl(c);
	} 
	
	// Tree Viewer access
	protected BusinessList businessList = null;
	/**
	 * Clears the previous error and business list, then runs the query forked and cancelable; the
	 * runnable swallows every error, so any failure leaves businessList null when it is checked
	 * afterwards.
	 */
	protected void connect(boolean verbose) {
		try {
			setErrorMessage(null);
			businessList = null;
			IRunnableWithProgress runnable = new IRunnableWithProgress() {
				public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
					try {
						// Three work units: one before the proxy is created, one after the query
						// arguments are built and one after find_business returns.
						pm.beginTask(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_CONNECT_TASK, 3);
						pm.worked(1);
						proxy = UDDIUtils.createProxy();
						proxy.setInquiryURL(inquiryURL);
						Vector<Name> names = UDDIUtils.createFilters(filterString);
						FindQualifiers fq = UDDIUtils.createFindQualifiers(caseSensitiveMatch, exactNameMatch);
						// rowsNb stays 0 unless limiting is on; for example, a limit of 25 with
						// rowsLimited true passes 25.
						int rowsNb = 0;
						if( rowsLimited )
							rowsNb = rowsLimit;
						pm.worked(1);
						// Only the name filters, find qualifiers and row count are passed; the
						// other search criteria are null.
						businessList = proxy.find_business(names, null, null, null, null, fq, rowsNb);
						pm.worked(1);
					}
					catch (Throwable e) {
					}
				}
			};
			getContainer().run(true, true, runnable);
		}
		catch (Throwable e) {
		}
		// With no result the tree is emptied and disabled; verbose only decides whether the error
		// message is shown.
		if( businessList == null ) {
			if( verbose )
				setErrorMessage(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_ERROR_MSG2);
			viewer.getTree().setEnabled(false);
			viewer.setInput(null);
		}
		else {
			viewer.getTree().setEnabled(true);
			viewer.setInput(businessList);
		}
	}
	
	// Selection Validation
	protected String wsdlUrl = null;
	/**
	 * Returns true only when the selection is non-empty and every element is a BindingTemplate
	 * whose WSDL URL resolves. For example, selecting two bindings where one resolves gives false,
	 * with an error naming the failing access point. Selecting a business gives false with no
	 * message, because notValid stays null.
	 */
	protected boolean validateSelection() {
		setErrorMessage(null); 
		urls = new ArrayList<String>();
		String notValid = null;
		StructuredSelection ssel = (StructuredSelection)viewer.getSelection();
		boolean res = !ssel.isEmpty();
		Iterator<?> iter = ssel.iterator();
		while( iter.hasNext() ) {
			Object obj = iter.next();
			if( obj instanceof BindingTemplate ) {
				// The runnable writes its result to this field, so it is reset before each
				// binding; an error swallowed inside the runnable leaves it null.
				wsdlUrl = null;
				// The access point text is read before resolving so the error message can name it.
				String urlRoot = ((BindingTemplate)obj).getAccessPoint().getText();
				final BindingTemplate bt = (BindingTemplate)obj;
				IRunnableWithProgress runnable = new IRunnableWithProgress() {
					public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
						try {
							pm.beginTask(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SELECT_TASK, 2);
							pm.worked(1);
							wsdlUrl = UDDIUtils.getValidWsdlURL(bt);
							pm.worked(1);
						}
						catch (Throwable e) {
						}
					}
				};
				try {
					getContainer().run(true, true, runnable);
				}
				catch (Throwable e) {
					wsdlUrl = null;
				}
				if( wsdlUrl == null ) {
					// notValid keeps the last failing access point, and continue keeps that
					// binding out of urls.
					notValid = urlRoot;
					res = false;
					continue;
				}
				// Two bindings that resolve to the same URL add it only once.
				if( !urls.contains(wsdlUrl) ) { 
					urls.add(wsdlUrl);
				}
			}
			else {
				res = false;
			}
		}
		// The error message is only set when at least one binding failed to resolve.
		if( !res && notValid != null ) {
			String msg = NLS.bind(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_ERROR_MSG, notValid);
			setErrorMessage(msg);
		}
		return res;
	}

	/**
	 * Returns the URLs gathered by the last validation, or an empty array before any validation;
	 * URLs from bindings that resolved are kept even when validation returned false.
	 */
	public String[] getWsdlURLs() {
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		return urls.toArray(new String[urls.size()]);
	}
	
	// the comparator
	private class MyViewerComparator extends ViewerComparator {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			String c1 = UDDIUtils.getDefaultName(e1);
			String c2 = UDDIUtils.getDefaultName(e2);
			return c1.compareTo(c2);
		}
	}

	// the label provider
	private class MyLabelProvider extends LabelProvider {
		public Image getImage(Object element) {
			if (element instanceof BusinessInfo) {
				return CIMG.Get(POOL.OBJ16, "business_obj.gif"); //$NON-NLS-1$
			}
			// ServiceInfo and BusinessService share the service icon.
			if (element instanceof ServiceInfo) {
				return CIMG.Get(POOL.OBJ16, "service_obj.gif"); //$NON-NLS-1$
			}
			if (element instanceof BusinessService) {
				return CIMG.Get(POOL.OBJ16, "service_obj.gif"); //$NON-NLS-1$
			}
			if (element instanceof BindingTemplate) {
				return CIMG.Get(POOL.OBJ16, "binding_obj.gif"); //$NON-NLS-1$
			}
			return super.getImage(element);
		}
		public String getText(Object element) {
			String ret = getLabel(element);
			// Falls back to the LabelProvider default text when the element has no default name.
			return ret == null ? super.getText(element) : ret;
		}
		protected String getLabel(Object element) {
			return UDDIUtils.getDefaultName(element);
		}
	}
	
	// a tree content provider
	private class MyContentProvider implements ITreeContentProvider {
		/**
		 * parents maps each child to the parent it was last returned under, so getParent can
		 * answer for reveal; details caches ServiceDetail by service key so each service is
		 * fetched only once per input.
		 */
		private HashMap<Object,Object> parents;
		private HashMap<String,ServiceDetail> details;
		
		public void dispose() {
			parents = null;
			details = null;
		}
		
		/**
		 * Both maps are replaced on every input change, so a reconnect drops the cached service
		 * details.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			parents = new HashMap<Object,Object>();
			details = new HashMap<String,ServiceDetail>();
		}
		
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public Object[] getChildren(Object parent) {
			Object[] res = new Object[0];
			if( parent instanceof BusinessList ) {
				Vector vector = ((BusinessList)parent).getBusinessInfos().getBusinessInfoVector();
				res = vector.toArray();
			}
			else if( parent instanceof BusinessInfo ) {
				// A business's children are the BusinessService objects from the service detail
				// lookups, not its ServiceInfo entries; a failed lookup is skipped silently and
				// not cached, so it is retried on the next call.
				Vector serviceInfoVector = ((BusinessInfo)parent).getServiceInfos().getServiceInfoVector();
				Vector vector = new Vector();
				Iterator iter = serviceInfoVector.iterator();
				while(iter.hasNext()) {
					ServiceInfo si = (ServiceInfo)iter.next();
					String key = si.getServiceKey();
					ServiceDetail serviceDetail = details.get(key);
					if( serviceDetail == null ) {
						try {
							serviceDetail = proxy.get_serviceDetail(si.getServiceKey());
							details.put(key, serviceDetail);
						}
						catch (Exception e) {
						}
					}
					if( serviceDetail != null ) {
						vector.addAll(serviceDetail.getBusinessServiceVector());
					}
				}
				res = vector.toArray();
			}
			else if( parent instanceof BusinessService ) {
				// A service's children are its binding templates, which are the tree's leaves.
				Vector vector = ((BusinessService)parent).getBindingTemplates().getBindingTemplateVector();
				res = vector.toArray();
			}
			// Each returned child is recorded against its parent on every call.
			for(int i=0; i<res.length; i++)
				parents.put(res[i], parent);
			return res;
		}

		public Object getParent(Object child) {
			Object parent = parents.get(child);
			return parent;
		}

		/**
		 * Every element except a BindingTemplate reports children, so businesses and services get
		 * an expand arrow even if they turn out to be empty.
		 */
		public boolean hasChildren(Object parent) {
			if( parent instanceof BindingTemplate ) {
				return false;
			}
			return true;
		}

		/**
		 * The top-level elements are the children of the BusinessList input.
		 */
		public Object[] getElements(Object parent) {
			return getChildren(parent);
		}
	}
}
