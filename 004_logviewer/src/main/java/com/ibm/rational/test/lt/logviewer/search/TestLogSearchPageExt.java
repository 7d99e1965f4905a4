/*
 * Provides a search dialog page that searches the test log open in the active editor.
 * createControl captures the log, its editor input, resource set and current selection; when no
 * log viewer is active it only shows a message. Search providers come from an extension point.
 * Each provider that loads gets a check-box row and its own options page. The checked rows, kept
 * in checkedElements, decide whether Search is enabled. performAction builds one query per checked
 * provider from the text, case and restriction settings that the listeners copy into fields, and
 * runs them together in the background.
 */
package com.ibm.rational.test.lt.logviewer.search;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.errorlog.PDLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.hierarchy.extensions.SimpleSearchQuery;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.hyades.test.ui.forms.editor.TestLogViewer;
import org.eclipse.hyades.test.ui.forms.extensions.provisional.ITestLogSearchProvider;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.hyades.ui.internal.util.UIUtil;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ScrolledPageBook;

public class TestLogSearchPageExt extends DialogPage implements ISearchPage,
		ModifyListener, SelectionListener {

	/**
	 * Key in the options map given to each provider; its value is a Boolean.
	 */
	public static final String SEARCH_OPTION_CASE_SENSITIVE = "caseSensitive"; //$NON-NLS-1$

	public static final String SEARCH_OPTION_DEPTH = "depth"; //$NON-NLS-1$

	/**
	 * Wraps the typed text so it matches anywhere, and is used alone to match everything.
	 */
	public static final String WILD_CARD = "*";

	/**
	 * Appended to the UiPlugin ID to form the full extension point ID.
	 */
	public static final String PROVIDER_EXT_POINT_ID = ".testLogSearchProvider"; //$NON-NLS-1$

	public static final String PROVIDER_EXT_ELEM_PROVIDER = "provider"; //$NON-NLS-1$

	public static final String PROVIDER_EXT_ATTR_LABEL = "label"; //$NON-NLS-1$

	public static final String PROVIDER_EXT_ATTR_ICON = "icon"; //$NON-NLS-1$

	/**
	 * Stays null when the active editor is not a log viewer; then no search controls are built.
	 */
	private TPFExecutionResult testLog;

	/**
	 * The first selected element, kept only if it is an execution event or result; it becomes the
	 * search root when the search is restricted to descendants.
	 */
	private EObject eventSelection;

	/**
	 * Starts as the whole log; createSearchQuery replaces it with eventSelection when the
	 * restriction is on.
	 */
	private EObject rootElement;

	private IEditorInput editorInput;

	private ResourceSet resourceSet;

	private ISearchPageContainer pageContainer;

	private Table elementsTable;

	/**
	 * Wraps one provider declaration and resolves its label, icon and provider object on first
	 * use, then caches them.
	 */
	private class SearchExtension {
		private IConfigurationElement configElement;
		private String label;
		private Image icon;
		private ITestLogSearchProvider provider;

		public SearchExtension(IConfigurationElement ce) {
			configElement = ce;
		}

		public String getLabel() {
			// If the attribute is absent the label stays null and is read again on each call.
			if (label == null) {
				label = configElement.getAttribute(PROVIDER_EXT_ATTR_LABEL);
			}
			return label;
		}

		public Image getIcon() {
			// The image comes from the declaring bundle's resources. It is created once, its
			// descriptor is also put in the UiPlugin image registry under the same key, and
			// dispose() releases the image.
			if (icon == null) {
				String imageKey = configElement
						.getAttribute(PROVIDER_EXT_ATTR_ICON);
				if (imageKey != null) {
					ImageDescriptor imageDescriptor = UIUtil
							.getImageDescriptorFromPlugin
							(
								Platform.getBundle
								(
									configElement
											.getDeclaringExtension()
											.getNamespaceIdentifier()),
									imageKey
							);
					if (imageDescriptor != null) {
						icon = imageDescriptor.createImage();
						UiPlugin.getInstance().getImageRegistry().put(imageKey,
								imageDescriptor);
					}
				}
			}
			return icon;
		}

		public ITestLogSearchProvider getSearchProvider() {
			// If creation fails the error is logged and null is returned; the next call tries
			// again. createElementSearchControls skips providers that return null.
			if (provider == null) {
				try {
					provider = (ITestLogSearchProvider) configElement
							.createExecutableExtension(PROVIDER_EXT_ELEM_PROVIDER);
				} catch (Exception e) {
					PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(),
							"RPTX10002E_EXCEPTION_CREATING_SEARCH_PROVIDER",
							49, e);
				}
			}
			return provider;
		}
	}

	/**
	 * Table items whose boxes are checked, in the order they were checked; queries are built in
	 * this order.
	 */
	private List<Widget> checkedElements = new ArrayList<Widget>();
	private CLabel elementTitle;
	private ScrolledPageBook detailsPageBook;
	private SearchExtension[] elementSearchProviders;
	private String searchText;
	private Text searchTextField;
	private boolean caseSensitive;
	private Button caseSensitiveCheck;
	private boolean inChildrenOnly;
	private Button inChildrenOnlyCheck;
	private boolean recursive;
	private Button recursiveCheck;

	public TestLogSearchPageExt() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.search.ui.ISearchPage#performAction()
	 */
	public boolean performAction() {
		// Returns true even when no query was built because nothing was checked.
		ISearchQuery query = createSearchQuery();
		if (query != null) {
			NewSearchUI.runQueryInBackground(query);
		}
		return true;
	}

	public void setContainer(ISearchPageContainer container) {
		this.pageContainer = container;
	}

	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		control.setFont(parent.getFont());
		control.setLayout(new GridLayout());
		control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Only the active editor is looked at; if it is not a TestLogViewer, testLog stays null
		// and the page shows a message instead of controls.
		IEditorPart editorPart = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (editorPart instanceof TestLogViewer) {
			testLog = (TPFExecutionResult) ((TestLogViewer) editorPart)
					.getEditorObject();
			rootElement = testLog;
			editorInput = editorPart.getEditorInput();
			resourceSet = ((TestLogViewer) editorPart).getResourceSet();
			// The cast assumes the log viewer's selection is structured.
			IStructuredSelection sel = (IStructuredSelection) ((TestLogViewer) editorPart)
					.getSelection();
			// An empty selection leaves eventSelection null, and a selected element of another
			// type sets it to null; either way the restrict check box is disabled later.
			if (sel != null && !sel.isEmpty()) {
				Object first = sel.getFirstElement();
				if (first instanceof TPFExecutionEvent
						|| first instanceof TPFExecutionResult) {
					eventSelection = (EObject) first;
				} else {
					eventSelection = null;
				}
			}
		}

		if (testLog == null) {
			Label label = new Label(control, SWT.WRAP);
			label.setText(UiPluginResourceBundle.TestLogSearch_NoOpenLogMessage);
			label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		} else {
			createTextSearchControls(control);
			createElementSearchControls(control);
		}
		setControl(control);
		Dialog.applyDialogFont(control);
		// Disable the search button until a search provider is selected.
		pageContainer.setPerformActionEnabled(false);
	}

	protected void createTextSearchControls(Composite parent) {
		Composite searchTextParent = new Composite(parent, SWT.NONE);
		searchTextParent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING));
		// Three columns: label, text field and case check box on the first row, then the restrict
		// check box spanning two cells.
		searchTextParent.setLayout(new GridLayout(3, false));

		Label searchText = new Label(searchTextParent, SWT.NONE);
		searchText
				.setText(UiPluginResourceBundle.TestLogSearch_SearchForText);

		searchTextField = new Text(searchTextParent, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		searchTextField.setLayoutData(gd);
		// Each edit updates searchText through modifyText, so the field is read when the query is
		// built.
		searchTextField.addModifyListener(this);

		caseSensitiveCheck = new Button(searchTextParent, SWT.CHECK);
		caseSensitiveCheck
				.setText(UiPluginResourceBundle.TestLogSearch_CaseSensitive);
		caseSensitiveCheck.addSelectionListener(this);

		inChildrenOnlyCheck = new Button(searchTextParent, SWT.CHECK);
		inChildrenOnlyCheck
				.setText(UiPluginResourceBundle.TestLogSearch_RestrictToDescendants);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		inChildrenOnlyCheck.setLayoutData(gd);
		inChildrenOnlyCheck.addSelectionListener(this);

		// Restricting to descendants needs a selected event or result to act as the root.
		if (eventSelection == null) {
			inChildrenOnlyCheck.setEnabled(false);
		}

	}

	protected void createElementSearchControls(Composite parent) {
		SashForm sashForm = new SashForm(parent, SWT.HORIZONTAL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		sashForm.setLayoutData(gd);
		sashForm.setLayout(new FillLayout());

		Composite searchElement = new Composite(sashForm, SWT.NONE);
		searchElement.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		searchElement.setLayout(new GridLayout());

		Label searchElementLabel = new Label(searchElement, SWT.NONE);
		searchElementLabel.setText(UiPluginResourceBundle.TestLogSearch_ElementToSearch);

		// SWT.CHECK gives each row a check box; toggling it sends a selection event whose detail
		// is SWT.CHECK.
		elementsTable = new Table(searchElement,  SWT.CHECK | SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		elementsTable.setLayoutData(gd);

		elementsTable.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (e.item instanceof TableItem) {
					// Only check-box toggles change checkedElements; a plain click on a row just
					// selects it and shows its options.
					if (e.detail == SWT.CHECK) {
						if (((TableItem) e.item).getChecked()) {
							checkedElements.add(e.item);
						} else {
							checkedElements.remove(e.item);
						}
					}
					updateSearchButton();

					// Select item
					TableItem[] selection = elementsTable.getSelection();
					// Toggling a box does not select its row, so the row is selected explicitly to
					// keep the selection, title and options page in step.
					if (selection.length == 0 || selection[0] != e.item) {
						elementsTable.setSelection((TableItem) e.item);
					}

					// handle the action of the item
					elementTitle.setImage(((TableItem) e.item).getImage());
					// The title mirrors the clicked row, for example its provider label and icon.
					elementTitle.setText(((TableItem) e.item).getText());
					// show the provider's options page
					detailsPageBook.showPage(e.item);

				}
			}
		});
		// The page starts with nothing checked, so updateSearchButton keeps Search disabled.
		checkedElements.clear();

		Composite elementDetails = new Composite(sashForm, SWT.NONE);
		elementDetails.setLayout(new GridLayout());
		elementDetails.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL));

		elementTitle = new CLabel(elementDetails, SWT.BORDER | SWT.SHADOW_OUT | SWT.FLAT | SWT.LEFT);
		elementTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		elementTitle.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		elementTitle.setText(UiPluginResourceBundle.TestLogSearch_MoreOptions);

		detailsPageBook = new ScrolledPageBook(elementDetails, SWT.NONE);
		detailsPageBook.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Each provider that loads gets a row whose data is the provider and an options page keyed
		// by that row; the table listener shows the page using the same row as key.
		SearchExtension[] providers = getElementSearchProviders();

		for(int i=0; i<providers.length; i++){
			// Providers that fail to load get no row, so they can never be checked.
			if (providers[i].getSearchProvider() == null) {
				continue;
			}
			TableItem item = new TableItem(elementsTable, SWT.NONE);
			item.setText(providers[i].getLabel());
			item.setImage(providers[i].getIcon());
			item.setData(providers[i].getSearchProvider());
			// add provider specific page
			Composite page = detailsPageBook.createPage(item);
			providers[i].getSearchProvider().createContents(page);
			// Each provider gets the dialog's page container as well as its own options page.
			providers[i].getSearchProvider().setContainer(pageContainer);
		}
		// Splits the sash 40 to 60 between the provider list and the options area.
		sashForm.setWeights(new int[]{40, 60});
	}


	protected void updateSearchButton() {
		// For example, checking two rows and unchecking one leaves Search enabled; unchecking both
		// disables it.
		this.pageContainer.setPerformActionEnabled(checkedElements.size() > 0);
	}

	@Override
	public void setVisible(boolean visible) {
		// createControl disables Search, so the state is worked out again from the checked rows
		// whenever the page is shown.
		updateSearchButton();
		super.setVisible(visible);
	}

	@Override
	public void dispose() {
		// Releases the images made by getIcon; the array is null when providers were never listed.
		if (elementSearchProviders != null) {
			for (int i = 0; i < elementSearchProviders.length; i++) {
				if (elementSearchProviders[i].icon != null) {
					elementSearchProviders[i].icon.dispose();
					elementSearchProviders[i].icon = null;
				}
			}
		}
		super.dispose();
	}

	public ISearchPageContainer getContainer() {
		return pageContainer;
	}

	protected ISearchQuery createSearchQuery() {
		// With no provider checked no query is built, and performAction runs nothing.
		if (checkedElements.size() == 0)
			return (null);

		Map<String, Object> options = new Hashtable<String, Object>();
		// Both values go in as Booleans under the option keys.
		options.put(SEARCH_OPTION_CASE_SENSITIVE, caseSensitive);
		options.put(SEARCH_OPTION_DEPTH, recursive);

		SimpleSearchQuery[] queries;
		// The restriction applies only when an event or result was selected; otherwise the whole
		// log stays the root.
		if (inChildrenOnly && eventSelection != null) {
			rootElement = eventSelection;
		}
		// Blank text searches with "*" alone; text such as "error" becomes "*error*".
		if (searchText==null || searchText.trim().length()==0) {
			searchText = WILD_CARD;
		}else{
			searchText = WILD_CARD + searchText + WILD_CARD;
		}

		if (checkedElements.size() == 0)
			return null;

		queries = new SimpleSearchQuery[checkedElements.size()];
		// One query per checked row, built by the provider stored in that row's data.
		for (int i = 0; i < checkedElements.size(); i++) {
			ITestLogSearchProvider provider = (ITestLogSearchProvider) ((TableItem) checkedElements.get(i)).getData();
			queries[i] = provider.createSearchQuery(rootElement, searchText, options);
		}

		// All provider queries are run together as one search.
		return new TestLogSearchQueryExt(queries, resourceSet, editorInput);
	}

	public SearchExtension[] getElementSearchProviders() {
		if (elementSearchProviders == null) {
			// The ID is the UiPlugin ID plus the suffix. The array is built once and holds every
			// declaration, including ones whose provider later fails to load.
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(UiPlugin.getID()+PROVIDER_EXT_POINT_ID);
			IConfigurationElement[] ce = ep.getConfigurationElements();
			elementSearchProviders = new SearchExtension[ce.length];
			for (int i = 0; i < ce.length; i++) {
				elementSearchProviders[i] = new SearchExtension(ce[i]);
			}
		}
		return elementSearchProviders;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		// Only the search text field is tracked.
		if (e.widget == searchTextField) {
			searchText = searchTextField.getText();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Copies each check box's state into the field createSearchQuery reads.
		if (e.widget == caseSensitiveCheck) {
			caseSensitive = caseSensitiveCheck.getSelection();
		} else if (e.widget == inChildrenOnlyCheck) {
			inChildrenOnly = inChildrenOnlyCheck.getSelection();
		} else if (e.widget == recursiveCheck) {
			recursive = recursiveCheck.getSelection();
		}
	}

}
