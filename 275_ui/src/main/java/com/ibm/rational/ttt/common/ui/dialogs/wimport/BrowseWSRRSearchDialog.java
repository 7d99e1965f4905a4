/*
 * Shows a modal search form for a WSRR browse tree and then runs the chosen search over that tree.
 * The constructor seeds the criteria fields, the form's widgets copy every edit straight back into
 * them, and the getters expose them after the dialog closes. doSearch reads the same fields, so it
 * reflects whatever the user last set. It walks the viewer's content from its input through parse
 * and returns the elements whose label text matches.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.ttt.common.ui.utils.WSRRUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Search in WSRR Browse Page.
 * 
 *
 */
public class BrowseWSRRSearchDialog extends Dialog{

	// search criteria:
	protected String 	searchString	= new String();
	/**
	 * The criteria fields are shared by three parties: the widget listeners write them, the
	 * getters read them, and parse filters on them.
	 */
	private boolean 	exactNameMatch 	= false;
	private boolean		caseSensitiveMatch = false;
	protected boolean	searchService 	= true;
	protected boolean 	searchWSDL = true;
	
	/**
	 * Read only inside createDialogArea, so it must be set before the dialog is opened; when
	 * false, the service and WSDL fields keep their constructor values.
	 */
	public boolean showBottomPanel = true;
	
	/**
	 * Constructor 
	 * @param shell
	 * @param searchString
	 * @param exactNameMatch
	 * @param caseSensitiveMatch
	 * @param searchService
	 * @param searchWSDL
	 */
	public BrowseWSRRSearchDialog(Shell shell, String searchString, boolean exactNameMatch, boolean caseSensitiveMatch, boolean searchService, boolean searchWSDL) {
		super(shell);
		
		// These assignments replace the field initialisers, so the constructor arguments are the
		// only starting state.
		this.searchString = searchString;
		this.exactNameMatch = exactNameMatch;
		this.caseSensitiveMatch = caseSensitiveMatch;
		this.searchService = searchService;
		this.searchWSDL = searchWSDL;
		
	}
	
	
	/*
	 * Builds the search criteria controls.
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		getShell().setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_TITLE);
		
		Composite c = (Composite) super.createDialogArea(parent);
		
	    // Two columns, so the criteria group fills one cell and the optional bottom group spans
	    // both.
	    Composite base = new Composite(c,SWT.NONE);
	    GridData gd = new GridData(GridData.FILL_BOTH);
	    gd.minimumWidth = 400;
	    base.setLayoutData(gd);
	    base.setLayout(new GridLayout(2,false));
	    
		Group g1 = new Group(base, SWT.NONE);
		g1.setLayout(new GridLayout());
		g1.setLayoutData(new GridData(GridData.FILL_BOTH));
		g1.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_LABEL); 
		
		final Text filterTxt = new Text(g1, SWT.BORDER);
		filterTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filterTxt.setText(searchString);
		// Each edit updates searchString at once, so cancelling the dialog still leaves the typed
		// text in the field.
		filterTxt.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent event) {
				searchString = filterTxt.getText();
			}
		});
		
		final Button caseBtn	= new Button(g1,SWT.CHECK);
		caseBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_CASE_LBL);
		caseBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		caseBtn.setSelection(caseSensitiveMatch);
		caseBtn.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event) {
				caseSensitiveMatch = caseBtn.getSelection();
			}
		});

		final Button exactBtn	= new Button(g1,SWT.CHECK);
		exactBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_EXACT_LBL);
		exactBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		exactBtn.setSelection(exactNameMatch);
		exactBtn.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event) {
				exactNameMatch = exactBtn.getSelection();
			}
		});
		
		// The service and WSDL checkboxes exist only in this branch.
		if (showBottomPanel) {
			Group group = new Group(base, SWT.NONE);
			group.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP);
			GridData groupGD = new GridData(GridData.FILL_HORIZONTAL);
			groupGD.horizontalSpan = 2;
			group.setLayoutData(groupGD);
			group.setLayout(new GridLayout());
			
			final Button sServiceBtn = new Button(group, SWT.CHECK);
			sServiceBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_S);
			sServiceBtn.setSelection(searchService);
			sServiceBtn.addSelectionListener(new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent event) {
					searchService = sServiceBtn.getSelection();
				}
			});
			
			final Button sAccessPointBtn = new Button(group, SWT.CHECK);
			sAccessPointBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_W);
			sAccessPointBtn.setSelection(searchWSDL);
			sAccessPointBtn.addSelectionListener(new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent event) {
					searchWSDL = sAccessPointBtn.getSelection();
				}
			});
			
		}
		// The parent-provided area is returned, not base, as Dialog expects for its own layout.
		return c;
	}

	// accessors
	
	public boolean isCaseSensitiveMatch() {
		return caseSensitiveMatch;
	}
	
	public boolean isExactNameMatch() {
		return exactNameMatch;
	}
	
	public boolean isSearchWSDL() {
		return searchWSDL;
	}
	
	public boolean isSearchService() {
		return searchService;
	}
	
	/**
	 * These values are live rather than snapshots, and any later doSearch call uses them.
	 */
	public String getSearchString() {
		return searchString;
	}
	
	
	/* 
	 * Search logic in Browse dialog
	 */
	public Object[] doSearch(TreeViewer source) {
		List<Object> selection = new ArrayList<Object>();
		// The casts require the viewer to use a LabelProvider and an ITreeContentProvider; other
		// provider types throw ClassCastException here.
		LabelProvider label = (LabelProvider) source.getLabelProvider();
		ITreeContentProvider content = (ITreeContentProvider) source.getContentProvider();
		
		parse(source.getInput(), selection, content, label);
		
		// Returns an empty array when nothing matches.
		Object [] selected = new Object[selection.size()];
		selected = selection.toArray(selected);
		return selected;
	}
	/**
	 * Recursion fetches children with getElements on each element, not getChildren, so the content
	 * provider must answer getElements for nested elements as well as for the root.
	 */
	private void parse( Object obj, List<Object> selection, ITreeContentProvider cp, LabelProvider lp){
		Object [] items = cp.getElements(obj);
		for (int i = 0; i < items.length; ++i ){
			// A disabled category is only excluded from matching; its elements are still descended
			// into, so matching children below them can be found.
			if ( !searchService && items[i] instanceof WSRRUtils.ServiceElementDesc)
				parse( items[i], selection, cp, lp);
			else if ( !searchWSDL && items[i] instanceof WSRRUtils.WSDLElementDesc)
				parse( items[i], selection, cp, lp);
			else {
				String current	= lp.getText(items[i]);
				String query	= searchString;
				
				// Both sides are upper-cased, so a label "Foo" against the query "fo" compares
				// "FOO" with "FO".
				if (!caseSensitiveMatch) {
					current = current.toUpperCase();
					query	= query.toUpperCase();
				}
				// A substring test: the "FOO"/"FO" case matches, while exact mode would reject it.
				// An empty query with exact mode off matches every visited element, because
				// contains("") is true.
				if ((exactNameMatch && current.equals(query)) ||
					(!exactNameMatch && current.contains(query))){
						
					// Inserting at index 0 reverses the visit order, so the most recently visited
					// match comes first.
					selection.add( 0, items[i] );
				}
				// Every element is searched below, whether or not it matched itself.
				parse( items[i], selection, cp, lp);
			}
		}
	}
	
}
