/*
 * A JFace dialog that gathers the options for a text search over a UDDI browse tree and then runs
 * that search against a TreeViewer's labels. The options are a query string, case and exact-match
 * flags, and three flags that pick which node kinds are tested. The constructor seeds the fields,
 * and createDialogArea builds widgets whose listeners write every edit straight back into those
 * fields. The getters expose the fields after the dialog closes. doSearch then walks the viewer's
 * tree through the recursive parse method, using the same fields. Because listeners update the
 * fields as the user types or clicks, the getters return the edited values whichever button closed
 * the dialog.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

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
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.response.BusinessInfo;

public class BrowseUDDISearchDialog extends Dialog {

	 	/**
	 	 * The empty default is always overwritten by the constructor argument, so the value is
	 	 * whatever the caller passed in.
	 	 */
	 	protected String searchString=new String();
	 	
	 	private boolean exactNameMatch=false;
	 	private boolean caseSensitiveMatch=false;
	 	
	 	/**
	 	 * These three flags decide which node kinds parse compares against the query; a kind
	 	 * switched off is skipped for matching but still descended into.
	 	 */
	 	protected boolean searchBusiness=true;
	 	protected boolean searchService=true;
	 	protected boolean searchAccessPoint=true;
	 	
		public BrowseUDDISearchDialog(Shell shell,String searchString,boolean exactNameMatch,boolean caseSensitiveMatch,boolean searchBusiness,boolean searchService,boolean searchAccessPoint) {
			super(shell);
			this.searchString=searchString;
			this.exactNameMatch=exactNameMatch;
			this.caseSensitiveMatch=caseSensitiveMatch;
			this.searchBusiness=searchBusiness;
			this.searchService=searchService;
			this.searchAccessPoint=searchAccessPoint;
		}

		/**
		 * Each widget is initialised from its field, and its listener copies changes back
		 * immediately, so no okPressed override is needed to store the choices.
		 */
		protected Control createDialogArea(Composite parent) {
			getShell().setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_TITLE);
		
			Composite c=(Composite)super.createDialogArea(parent);
			
			Composite base=new Composite(c,SWT.NONE);
			GridData gd= new GridData(GridData.FILL_BOTH);
			gd.minimumWidth=400;
			base.setLayoutData(gd);
			// The grid has two columns, but the options group below spans both, so it sits under
			// the filter group rather than beside it.
			base.setLayout(new GridLayout(2,false));
			
			Group g1=new Group(base,SWT.NONE);
			g1.setLayout(new GridLayout());
			g1.setLayoutData(new GridData(GridData.FILL_BOTH));
			g1.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_LABEL);
			
			final Text filterTxt=new Text(g1, SWT.BORDER);
			filterTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			filterTxt.setText(searchString);
			filterTxt.addModifyListener(new ModifyListener(){
				public void modifyText(ModifyEvent e) {
					searchString = filterTxt.getText();
				}
			});
			
			final Button caseBtn =new Button(g1,SWT.CHECK);
			caseBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_CASE_LBL);
			caseBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			caseBtn.setSelection(caseSensitiveMatch);
			caseBtn.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					caseSensitiveMatch=caseBtn.getSelection();
				}
			});
			
			final Button exactBtn =new Button(g1,SWT.CHECK);
			exactBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_EXACT_LBL);
			exactBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			exactBtn.setSelection(exactNameMatch);
			exactBtn.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					exactNameMatch=exactBtn.getSelection();
				}
			});
			
			Group group=new Group(base,SWT.NONE);
			group.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP);
			GridData groupGD=new GridData(GridData.FILL_HORIZONTAL);
			groupGD.horizontalSpan=2;
			group.setLayoutData(groupGD);
			
			group.setLayout(new GridLayout());
			
			final Button sBusinessBtn=new Button(group,SWT.CHECK);
			sBusinessBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_B);
			sBusinessBtn.setSelection(searchBusiness);
			sBusinessBtn.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					searchBusiness=sBusinessBtn.getSelection();
				}
			});
			
			final Button sServiceBtn=new Button(group,SWT.CHECK);
			sServiceBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_S);
			sServiceBtn.setSelection(searchService);
			sServiceBtn.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					searchService=sServiceBtn.getSelection();
				}
			});
			
			final Button sAccessPointBtn=new Button(group,SWT.CHECK);
			sAccessPointBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_A);
			sAccessPointBtn.setSelection(searchAccessPoint);
			sAccessPointBtn.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					searchAccessPoint=sAccessPointBtn.getSelection();
				}
			});
			
			
			return c;
		}

		public boolean isCaseSensitiveMatch() {
			return caseSensitiveMatch;
		}

		public boolean isExactNameMatch() {
			return exactNameMatch;
		}

		public boolean isSearchAccessPoint() {
			return searchAccessPoint;
		}

		public boolean isSearchBusiness() {
			return searchBusiness;
		}

		public boolean isSearchService() {
			return searchService;
		}

		public String getSearchString() {
			return searchString;
		}
		
		/**
		 * The casts require the viewer to use a LabelProvider and an ITreeContentProvider;
		 * otherwise they throw ClassCastException. The walk starts from the viewer's input, so the
		 * root input itself is never matched.
		 */
		public Object[] doSearch(TreeViewer source){
			List<Object> selection= new ArrayList<Object>();
			LabelProvider label=(LabelProvider)source.getLabelProvider();
			ITreeContentProvider content= (ITreeContentProvider)source.getContentProvider();
			// parse inserts each match at index 0, so the array comes back in reverse visiting
			// order. For a matching node A with a matching child B, A is added first, giving [A],
			// then B goes in front, giving [B, A].
			parse(source.getInput(),selection,content,label); 
			Object[] selected=new Object[selection.size()];
			selected=selection.toArray(selected);
			return selected;
		}

		// Items of a kind excluded from the search are not matched, but their children still are.
		private void  parse(Object obj, List<Object> selection, ITreeContentProvider cp ,LabelProvider lp){
			// getElements, not getChildren, is called at every depth, so the content provider must
			// return a node's children from getElements.
			Object[] items= cp.getElements(obj);
			for(int i=0;i<items.length;i++){
				 if (!searchBusiness && items[i] instanceof BusinessInfo){
					parse(items[i],selection,cp,lp);
				}else if(!searchService && items[i] instanceof BusinessService){
					parse(items[i],selection,cp,lp);
				}else if(!searchAccessPoint && items[i] instanceof BindingTemplate){
					parse(items[i],selection,cp,lp);
				}else{
					// The label text must be non-null, because it is upper-cased and compared
					// without a null check.
					String current=lp.getText(items[i]);
					String query=searchString;
					// Case is ignored by upper-casing both sides. For example, the label "Shop"
					// and the query "sho" become "SHOP" and "SHO", which is a substring match.
					if(!caseSensitiveMatch){
						current=current.toUpperCase();
						query=query.toUpperCase();
					}
					// Exact mode needs full string equality, while the default mode is a substring
					// test. An empty query therefore matches every tested item unless exact mode
					// is on.
					if((exactNameMatch && current.equals(query)) || !exactNameMatch && current.contains(query)){
						selection.add(0,items[i]);
					}
					// Children are searched whether or not this item matched, so nested matches
					// are collected too.
					parse(items[i],selection,cp,lp);
				}
			}
		}
}
