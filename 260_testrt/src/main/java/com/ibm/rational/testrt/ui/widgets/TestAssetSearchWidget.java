/*
 * A composite for finding C/C++ declarations in a project by name prefix. Each text change starts
 * a background thread that queries ASTUtils for the element types registered through addFilter,
 * maps the hits to C model elements and posts them into a sorted, filtered table. The inner
 * ProgressMonitor forwards progress to the display thread and carries cancellation, so a newer
 * search supersedes the previous one. The declarations field holds the user's selection, survives
 * table reloads and is used to reselect matching rows after each search or filter toggle.
 * setProject must be called before typing, since the search reads project.
 */
package com.ibm.rational.testrt.ui.widgets;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.model.MSG;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.browser.ITypeReference;
import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.index.IndexerSetupParticipant;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class TestAssetSearchWidget extends Composite implements ISelectionChangedListener,ModifyListener,SelectionListener {

	private Text txt_filter;
	private Button btn_reset;
	private Composite but_bar;
	private TableViewer tv_assets;
	private CLabel lbl_source;
	private ICProject project;
	/**
	 * Current selection; setDeclaration and setDeclarations also seed it before a search so the
	 * matching rows are reselected when results arrive.
	 */
	private List<IDeclaration> declarations;
	/**
	 * Last started search thread and its monitor, both replaced by each new search.
	 */
	private Thread current_job;
	private ProgressMonitor current_monitor;
	private ProgressIndicator	progress;

	/**
	 * Ties the type codes sent to the search to the check box that shows them and an optional
	 * extra viewer filter.
	 */
	private static class ElementFilterConfig {
		public int[] type;
		public Button button;
		public ViewerFilter viewerFilter;
	}

	/**
	 * Called from the search thread, so every widget update is posted to the display thread.
	 * isCanceled() returns true once setCanceled(true) has been called.
	 */
	private class ProgressMonitor implements IProgressMonitor {
		private volatile boolean canceled;
		public void beginTask(String name, int totalWork) {
			Display.getDefault().asyncExec(new Runnable() { public void run() { progress.beginAnimatedTask(); } });
		}
		public void done() {
			Display.getDefault().asyncExec(new Runnable() { public void run() { progress.done(); } });
		}
		public void internalWorked(double work) {}
		public boolean isCanceled() { return canceled; }
		public void setCanceled(boolean value) {
			canceled = value;
			// Cancelling also schedules done() on the display thread, which stops the progress
			// indicator.
			if ( value==true )
				Display.getDefault().asyncExec(new Runnable() { public void run() { done(); } });
		}
		public void setTaskName(String name) {}
		public void subTask(String name) {}
		public void worked(final int work) { 
			Display.getDefault().asyncExec(new Runnable() { public void run() { progress.worked(work); } });
		}

	}
	
	private Collection<ElementFilterConfig> filters;
	
	/**
	 * Walks filters in insertion order and lets the first checked box decide: its viewer filter if
	 * it has one, otherwise the element is shown. With no box checked every element is shown; with
	 * boxes A and B and only B checked, B's filter alone decides.
	 */
	private class Filter extends ViewerFilter {

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if ( filters==null) return true;

			boolean filter_activated = false;
			for (ElementFilterConfig cf: filters) {
				if ( cf.button.getSelection()==true ) {
					filter_activated = true;
					if ( cf.viewerFilter!=null ) {
						return cf.viewerFilter.select(viewer, parentElement, element);
					}
					return true;
				}
			}

			return !filter_activated;
		}

	}

	/**
	 * Orders rows by element name with String.compareTo, which is case sensitive.
	 */
	private static class Sorter extends ViewerSorter {
		@Override
		public int compare(Viewer viewer,Object e1,Object e2) {
			IDeclaration f1 = (IDeclaration)e1;
			IDeclaration f2 = (IDeclaration)e2;
			return f1.getElementName().compareTo(f2.getElementName());
		}
	}

	/**
	 * Returns the live field, which each table selection change replaces with a new list.
	 */
	public List<IDeclaration> getSelection() {
		return declarations;
	}

	/**
	 * Add a filter to the component.
	 * The buttons allowing the user to select the type to be depicted are hidden as long as only one filter is present.
	 * @param icelementType
	 * @param filterName
	 * @param filter
	 */
	public void addFilter(int[] icelementType,String filterName,ViewerFilter filter) {
		assert (filter!=null) : (filterName!=null);
		if ( filters==null ) filters = new ArrayList<ElementFilterConfig>();
		
		ElementFilterConfig cf = new ElementFilterConfig();
		cf.type = icelementType;
		cf.viewerFilter = filter;
		filters.add(cf);

		cf.button = new Button(but_bar,SWT.CHECK);
		cf.button.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		cf.button.setText(filterName);
		cf.button.addSelectionListener(this);
		// Each new button starts hidden; once a second filter exists all buttons become visible.
		// With one filter its box stays hidden and unchecked, so Filter shows every row.
		cf.button.setVisible(false);
		if ( filters!=null && filters.size()>1 ) {
			for (ElementFilterConfig cf2: filters) cf2.button.setVisible(true);			
		}
	}
	
	public TestAssetSearchWidget(Composite parent, boolean multiSelection, int style) {
		super(parent,style);
		this.setLayout(new GridLayout(5,false));

		Label l = new Label(this,SWT.NONE);
		l.setText(WIZARDMSG.TESTCASE_FILTER_LABEL);
		l.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,5,1));		
		
		txt_filter = new Text(this,SWT.SINGLE | SWT.BORDER);
		txt_filter.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,4,1));		
		txt_filter.addModifyListener(this);
		txt_filter.setToolTipText(MSG.TEXT_COMPONENT_NAME_TOOLTIP);

		btn_reset = new Button(this, SWT.PUSH);
		btn_reset.setImage(CIMG.Get("obj16/clear.gif"));
		btn_reset.addSelectionListener(this);

		
		// Declaration type selection
		but_bar = new Composite(this,SWT.NONE);
		but_bar.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false,5,1));
		but_bar.setLayout(new GridLayout(3,true));

		// The multiSelection flag only sets the table style, which isAllowMultipleSelection reads
		// back.
		tv_assets = new TableViewer(this, (multiSelection?SWT.MULTI:SWT.SINGLE) | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true,5,1);
		gd.heightHint = 300;
		tv_assets.getTable().setLayoutData(gd);
		tv_assets.setContentProvider(new ListContentProvider());
		tv_assets.setLabelProvider(new WorkbenchLabelProvider());
		tv_assets.setSorter(new Sorter());
		tv_assets.addSelectionChangedListener(this);
		// Filter and Sorter run on each refresh, so toggling a check box needs a refresh but no
		// new search.
		tv_assets.setFilters(new ViewerFilter[]{ new Filter() });
		
		lbl_source = new CLabel(this,SWT.BORDER);
		lbl_source.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,5,1));
		
		progress = new ProgressIndicator(this);
		progress.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,5,1));
	
	}

	public TableViewer getViewer() {
		return tv_assets;
	}

	public Text getTextFilter() {
		return txt_filter;
	}

	@SuppressWarnings("deprecation")
	private Collection<ICElement> retrieveCModelDeclation(Collection<ITypeReference> decls,IProgressMonitor monitor) {
		Collection<ICElement> ret = new ArrayList<ICElement>();
		for (ITypeReference d: decls) {
			ITranslationUnit unit = d.getTranslationUnit();
			if ( unit!=null ) {
				try {
					ICElement[] elems = unit.getElementsAtOffset(d.getOffset());
					for (ICElement elem: elems) {
						// Keep only the C model element types handled by the search
						if ( elem.getElementType()==73	|| 
							 elem.getElementType()==74 ||
							 elem.getElementType()==76 ||
							 elem.getElementType()==77 ||
							 elem.getElementType()==70 ||
							 elem.getElementType()==71 ) {
							ret.add(elem);
						}
					}
				} catch (CModelException e) {
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION,e);
				}
			}
			
			monitor.worked(1);
		}
		return ret;
	}

	/**
	 * Find the element for each type declaration satisfying filter, sort the collection and display it in the table
	 * @param text
	 */
	private void findAndShowResult(final String text,final IProgressMonitor monitor) {
		if ( filters==null ) return;
		
		// Merges the codes of all filters into one array, e.g. filters with codes a,b and c give
		// a,b,c, so one index query serves every check box and Filter narrows the view afterwards.
		ArrayList<Integer> types = new ArrayList<Integer>();
		for (ElementFilterConfig cf:filters) 
			for (int t: cf.type)
				types.add(t);
		int[] types_int = new int[types.size()];
		for (int i=0;i<types.size();i++) types_int[i] = types.get(i);
		
		Collection<ITypeReference> refs = ASTUtils.findDeclarationByPrefix(text,project,types_int,monitor);
		// Cancellation is checked after each long step, so a superseded search stops before
		// touching the table.
		if ( monitor.isCanceled() ) return;
		final Collection<ICElement> results = retrieveCModelDeclation(refs,monitor);
		if ( monitor.isCanceled() ) return;
		// syncExec blocks the worker until the table is updated on the display thread; the cancel
		// check is repeated there because a newer search may have started in between.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if ( monitor.isCanceled() ) return;
				lbl_source.setText("");
				tv_assets.setInput(results);
				// Fresh results are different objects from the remembered ones, so they are
				// matched by runtime class and element name.
				if ( TestAssetSearchWidget.this.declarations!=null ) {
					List<ICElement> els = new ArrayList<ICElement>();
					for (ICElement el: results) {
						for (IDeclaration dc: TestAssetSearchWidget.this.declarations) {
							if ( dc.getClass().equals(el.getClass()) && dc.getElementName().equals(el.getElementName())) {
								els.add(el);
							}
						}
					}
					tv_assets.setSelection(new StructuredSelection(els));
				}
			};
		});
	}

	private void searchForDeclaration(final String text) {
		
		// setInput(null) can fire selectionChanged, which replaces declarations with an empty
		// list, so the field is saved and restored around it.
		List<IDeclaration> kept = declarations;
		tv_assets.setInput(null);
		declarations = kept;
		// The old search notices the cancellation through isCanceled at its next check.
		if ( current_job!=null )
			current_job.interrupt();
		if ( current_monitor!=null )
			current_monitor.setCanceled(true);
		final ProgressMonitor p = new ProgressMonitor();
		current_monitor = p;
		current_job = new Thread() {
			public void run() {
				p.beginTask(MSG.findFunctionAndVariable, -1);
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						lbl_source.setImage(null);
						lbl_source.setText(MSG.findFunctionAndVariable);
					}});
				// While the indexer is busy, the search is handed to an index setup participant
				// that runs it for this widget's project and then unregisters itself. The thread
				// goes on to done() without waiting for that result.
				if ( !CCorePlugin.getIndexManager().isIndexerIdle() ) {
					CCorePlugin.getIndexManager().addIndexerSetupParticipant(new IndexerSetupParticipant() {
						public void onIndexerSetup(ICProject prj) {
							if ( project.getProject().equals(prj.getProject()) ) {
								findAndShowResult(text,p);
								CCorePlugin.getIndexManager().removeIndexerSetupParticipant(this);
							}
						}
					});
					if ( p.isCanceled() ) { p.done(); return; }
				} else {
					findAndShowResult(text,p);
					if ( p.isCanceled() ) { p.done(); return; }
				}
				p.done();
			}
		};
		current_job.start();
	}

	/**
	 * Rebuilds declarations from the table selection, keeping only IDeclaration objects; an empty
	 * selection leaves the list empty.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		lbl_source.setImage(null);
		lbl_source.setText(null);
		
		declarations = new ArrayList<IDeclaration>();
		
		StructuredSelection sel = (StructuredSelection)tv_assets.getSelection();
		if ( sel==null || sel.getFirstElement()==null ) return;
		
		for (Iterator<?> I=sel.iterator(); I.hasNext(); ) {
			Object obj = I.next();
			if ( !(obj instanceof IDeclaration) ) continue;
			declarations.add((IDeclaration)obj);
		}
		
		// A single selection shows path, name and line:position in the label, e.g. "src/a.c -
		// [foo] 12:340", where the number after the colon comes from getStartPos.
		if ( declarations.size()==1 ) {
			IDeclaration declaration = declarations.get(0);
			lbl_source.setToolTipText(null);
			ITranslationUnit fu = declaration.getTranslationUnit();
			if ( fu!=null ) {
				String txt = fu.getPath().toPortableString();
				txt += " - ["+declaration.getElementName()+"]";
				int line = 0;
				int col = 0;
				try {
					ISourceRange range = declaration.getSourceRange();
					// Looks up the element at the identifier's start, so line, position and
					// tooltip source come from that element; on CModelException the label keeps
					// only path and name.
					IDeclaration el = (IDeclaration)declaration.getTranslationUnit().getElementAtOffset(range.getIdStartPos());
					line = el.getSourceRange().getStartLine();
					txt += " "+line;
					col = el.getSourceRange().getStartPos();
					txt += ":"+col;
					lbl_source.setToolTipText(el.getSource());
				} catch (CModelException e) { /* Ignored */ } 
				lbl_source.setText(txt);
	
				Image img = ((WorkbenchLabelProvider) tv_assets.getLabelProvider()).getImage(declaration);
				lbl_source.setImage(img);
			}
		} else {
			lbl_source.setText("");
			lbl_source.setImage(null);			
		}

	}

	/**
	 * Every keystroke starts a new search and cancels the one in flight.
	 */
	public void modifyText(ModifyEvent e) {
		searchForDeclaration(txt_filter.getText());
	}

	public void widgetDefaultSelected(SelectionEvent e) {}
	
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		// Clearing the text fires modifyText, which starts a new search with an empty prefix.
		if ( source==btn_reset ) {
			txt_filter.setText("");			
		} else if (filters!=null) {
			for (ElementFilterConfig cf: filters) {
				if ( source==cf.button ) {
					tv_assets.refresh();
					// refresh reapplies Filter, then the remembered declarations are reselected
					// among the rows still shown.
					if ( declarations!=null )
					tv_assets.setSelection(new StructuredSelection(declarations));
				}
			}
		} else throw new Error("Unhandled source:"+source);
	}

	public void setProject(ICProject project) {
		this.project = project;  
	}

	public ICProject getProject() {
		return project;
	}

	/**
	 * Remembers the declaration for reselection and writes its name into the text field, which
	 * starts a search. For a method declaration only the last segment of the qualified name is
	 * used, e.g. "A::f" searches "f".
	 */
	public void setDeclaration(IDeclaration selection) {
		declarations = new ArrayList<IDeclaration>();
		declarations.add(selection);
		
		String fct_name = selection.getElementName();
		if ( selection instanceof IMethodDeclaration ) {
			IMethodDeclaration m = (IMethodDeclaration)selection;
			QualifiedTypeName fqname = new QualifiedTypeName(m.getElementName());
			fct_name = fqname.getName();
		}
		txt_filter.setText(fct_name);
	}

	/**
	 * Remembers the list for reselection and clears the text field, which starts a search with an
	 * empty prefix.
	 */
	public void setDeclarations(List<IDeclaration> selection) {
		declarations = selection;
		txt_filter.setText("");
	}

	/**
	 * Reads back the SWT.MULTI style chosen in the constructor.
	 */
	public boolean isAllowMultipleSelection() {
		if ((tv_assets.getControl().getStyle() & SWT.MULTI)!=0) return true;
		return false;
	}
	
}
