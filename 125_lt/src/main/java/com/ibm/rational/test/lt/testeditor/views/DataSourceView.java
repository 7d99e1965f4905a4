/*
 * A page-book view that keeps one DataSourceViewPage per LoadTestEditor and shows the page of the
 * active editor, or a message page when no test editor applies. The latest constructed instance is
 * held statically until dispose, so the static entry points can reach the open view. showView
 * opens the view when needed, and the other static methods do nothing while it is closed. Each
 * page listens to its editor's selection from creation until destruction. updateCategory and
 * setSelection create a missing page by simulating activation of the editor.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

public class DataSourceView extends PageBookView {

	public static final String ID = "com.ibm.rational.test.lt.testeditor.dataView";//$NON-NLS-1$

	/**
	 * Set by the constructor and cleared in dispose; while it is null, the static notifications
	 * return at once.
	 */
	private static DataSourceView ms_instance = null;

	/**
	 * Constructor for DataSourceView.
	 */
	public DataSourceView() {
		super();
		ms_instance = this;
		// Starts with the generic tooltip until a test editor is activated.
		updateTooltip(null);
	}

	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(book);
		page.setMessage(LoadTestEditorPlugin
				.getResourceString("Dsv.EmptyPage"));
		return page;
	}

	protected PageBookView.PageRec doCreatePage(IWorkbenchPart part) {
		LoadTestEditor editor = getEditor(part);
		// PageBookView asks for pages only for parts that isImportant accepts, so the editor here
		// is a LoadTestEditor and not null.
		return doCreateDataSourceViewPage( part, editor );
		}
		
	protected PageBookView.PageRec doCreatePage( LoadTestEditor editor ){
			IWorkbenchPart part = editor;
			return doCreateDataSourceViewPage( part, editor );
		}
		
	private PageBookView.PageRec doCreateDataSourceViewPage(IWorkbenchPart part, LoadTestEditor editor){
		// The busy indicator stays on while the page is built and wired.
		showBusy(true);
		DataSourceViewPage page = new DataSourceViewPage(part, editor);
		if (page instanceof IPageBookViewPage) {
			initPage((IPageBookViewPage) page);
		}
		page.createControl(getPageBook());
		ISelectionProvider provider = part.getSite().getSelectionProvider();
		// The page follows its editor's selections through this listener, which doDestroyPage
		// removes again.
		provider.addSelectionChangedListener(page);
		PageBookView.PageRec rc = new PageBookView.PageRec(part, page);
		showBusy(false);
		return rc;
	}

	protected void doDestroyPage(IWorkbenchPart part,
			PageBookView.PageRec pageRecord) {
		// The page is disposed and detached from the editor's selection provider before the page
		// record itself is disposed.
		DataSourceViewPage page = (DataSourceViewPage) pageRecord.page;
		page.dispose();
		part.getSite().getSelectionProvider()
				.removeSelectionChangedListener(page);
		pageRecord.dispose();
	}

	protected IWorkbenchPart getBootstrapPart() {
		try {
			// Any failure to find the active editor means no bootstrap part, so no page is shown
			// until a test editor is activated.
			return TestEditorPlugin.getInstance().getActiveEditor();
		} catch (Exception e) {
			return null;
		}
	}

	protected boolean isImportant(IWorkbenchPart part) {
		if (getEditor(part) != null) {
			return true;
		}
		return false;
	}

	/**
	 * @see org.eclipse.ui.IPartListener#partDeactivated(IWorkbenchPart)
	 */
	public void partDeactivated(IWorkbenchPart part) {
		// Leaving a part restores the generic tooltip.
		updateTooltip(null);
		super.partDeactivated(part);
	}

	public void partActivated(IWorkbenchPart part) {
		super.partActivated(part);
		try {
			// getEditor returns null for parts other than a LoadTestEditor, which gives the
			// generic tooltip.
			TestEditor editor = getEditor(part);
			updateTooltip(editor);
		} catch (Exception e) {
			updateTooltip(null);
		}
	}

    private void updateTooltip(TestEditor editor){
    	try{
	        if (editor != null) {
	            // For example, a test named Login in file /proj/Login.testsuite yields the
	            // Dsv.Tooltip.2 text filled with "Login" and "/proj/Login.testsuite".
	            setTitleToolTip(LoadTestEditorPlugin.getPluginHelper().getString(
	                    "Dsv.Tooltip.2", //$NON-NLS-1$
	                    new String[] {
	                            editor.getTest().getName(),
	                            editor.getEditorInput().getFile().getFullPath()
	                                    .toString() }));
	        } else {
	            setTitleToolTip(LoadTestEditorPlugin
	                    .getResourceString("Dsv.Tooltip")); //$NON-NLS-1$
	        }
    	}catch( Exception e ){
    		// A failure only prints an empty line and leaves the previous tooltip in place.
    		System.err.println();
    	}
    }
	
	private LoadTestEditor getEditor(IWorkbenchPart part) {
		if (part instanceof LoadTestEditor)
			return (LoadTestEditor)part;
		return null;
	}

	public static DataSourceView getInstance() {
		return ms_instance;
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose() {
		super.dispose();
		ms_instance = null;
	}

	/**
	 * a selection event has occured. try to set the current selection in the
	 * data source view
	 * 
	 */
	public void setSelection(LoadTestEditor editor, SelectionChangedEvent event) {
		IWorkbenchPart pa = editor;
		// With no page for the editor, simulated activation lets PageBookView create one; if there
		// is still none, the event is dropped.
		PageBookView.PageRec rc = getPageRec(pa);
		if (rc == null) {
			partActivated(pa);
			rc = getPageRec(pa);
			if (rc == null) {
				return;
			}
		}
		DataSourceViewPage p = (DataSourceViewPage) rc.page;
		p.selectionChanged(event);
	}

	/**
	 * update the current data category, i.e. set a new set of data sources
	 * 
	 * 
	 */
	public DataSourceViewPage updateCategory(String cat_id,
			LoadTestEditor editor, boolean activate) {
		IWorkbenchPart pa = editor;
		PageBookView.PageRec rc = getPageRec(pa);
		if (rc == null) {
			partActivated(pa);
			rc = getPageRec(pa);
			if (rc == null) {
				return null;
			}
		}
		DataSourceViewPage p = (DataSourceViewPage) rc.page;
		// A null cat_id selects the active category. The category receives the first element of
		// the editor's current selection and is brought forward only when activate is true.
		IDataSourceCategory cat = (cat_id != null ) ? p.getCategory(cat_id) : p.getActiveCategory();
		if (cat != null) {
			cat.setInput(editor.getCurrentSelection().getFirstElement());
			if (activate) {
				p.showCategory(cat);
			}
		}
		return p;
	}

	/**
	 * opens the data source view
	 * 
	 * @param loadTestEditor
	 * @param catId
	 * @param setFocus
	 */
	public static DataSourceViewPage showView(LoadTestEditor loadTestEditor,
			String catId, boolean setFocus) {

		DataSourceView view = getInstance();
		try {
			IWorkbenchPage page = loadTestEditor.getEditorSite().getPage();

			// When the view is closed, it is opened as activated or only visible, depending on
			// setFocus. The instance is then read again, because the new view's constructor sets
			// it. The view is then made to activate the editor and replay the editor tree's
			// selection.
			if (view == null) {
				int flags = ((setFocus) ? IWorkbenchPage.VIEW_ACTIVATE
						: IWorkbenchPage.VIEW_VISIBLE);
				IViewPart viewPart = page.showView(ID, null, flags);
				if (setFocus) {
					viewPart.setFocus();
				}
				view = getInstance();
				view.partActivated(loadTestEditor);
				// simulate selection to make sure that curent selection is
				// shown
				TreeViewer tv = loadTestEditor.getForm().getTreeSection()
						.getTreeView();
				view.setSelection(loadTestEditor, new SelectionChangedEvent(tv,
						tv.getSelection()));
			}
			// An existing view is likewise activated when focus is wanted, and otherwise only
			// brought to the top.
			if (setFocus) {
				page.activate(view);
			} else {
				page.bringToTop(view);
			}
		} catch (PartInitException e) {
			// If the view cannot be opened, no category is updated and null is returned.
			return null;
		}
		return view.updateCategory(catId, loadTestEditor, true);
	}

	/**
	 * the data source has been removed by the user
	 * 
	 * 
	 */
	public static void dataSourceRemoved(LoadTestEditor loadTestEditor,
			String catId) {
		if (getInstance() == null)
			return;
		DataSourceView view = getInstance();
		// The category is refreshed without being brought to the front.
		view.updateCategory(catId, loadTestEditor, false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.PageBookView#partClosed(org.eclipse.ui.IWorkbenchPart)
	 */
	public void partClosed(IWorkbenchPart part) {
		super.partClosed(part);
	}
	
	public IPage getCurrentPage(){
		// The default message page is hidden from callers: only a DataSourceViewPage is returned,
		// otherwise null.
		IPage page = super.getCurrentPage();
		if( page instanceof DataSourceViewPage ){
			return page;
		}
		return null;
	}
	
	/**
	 * the substituter has been removed by the user
	 * 
	 * 
	 */
	public static void substituterRemoved(LoadTestEditor editor,
			DataSource ds, Substituter su) {
		if (getInstance() == null)
			return;
		DataSourceView view = getInstance();
		// Only the page currently shown is refreshed; pages of other editors are left unchanged.
		if( view.getCurrentPage() != null && view.getCurrentPage() instanceof DataSourceViewPage ){
			DataSourceViewPage page = (DataSourceViewPage) view.getCurrentPage();
			page.refreshContents( ds, su );
		}
	}

	/**
	 * a substituter has been added
	 * 
	 * 
	 */
	public static void substituterAdded( TestEditor editor, DataSource ds, Substituter su) {
		if (getInstance() == null)
			return;
		DataSourceView view = getInstance();
		// Handled the same way as removal: the shown page refreshes for this source and
		// substituter.
		if( view.getCurrentPage() != null && view.getCurrentPage() instanceof DataSourceViewPage ){
			DataSourceViewPage page = (DataSourceViewPage) view.getCurrentPage();
			page.refreshContents( ds, su );
		}
	}
}
