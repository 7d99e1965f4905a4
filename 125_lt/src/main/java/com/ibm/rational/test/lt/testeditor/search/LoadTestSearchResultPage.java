/*
 * Adapts the framework search result page so load test matches can be shown, substituted and
 * unlinked from the results view. Custom tree and table label providers replace a substitutable
 * match's default icon and text with those of the substituter already linked to it, and colour
 * matches that overlap data correlation regions. Three selection-driven actions open the Data
 * Source view for substitution, remove overlapping substituters, or delete header text. Each
 * action rebuilds its cached match set in updateSelection on every post-selection change, through
 * collectAllMatchesEx for the table or collectAllMatchesBelowEx for the tree, and its run method
 * works only on that cached set. The actions are registered on whichever viewer is configured and
 * are added to the context menu, the toolbar and the view menu.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextDeleter;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResultPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchViewTableContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchViewTableLabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchViewTreeContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchViewTreeLabelProvider;
import com.ibm.rational.common.test.editor.framework.search.SearchMatchReplacers;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

public class LoadTestSearchResultPage extends SearchResultPage {
	/**
	 * Static, so the choice is shared by every page: once the user clears the dialog's toggle and
	 * presses OK, prompt() returns true at once on any later removal.
	 */
	static boolean ms_prompt = true;
	/**
	 * Each action is created once per page and reused by both viewers; the configure methods
	 * remove it before adding it, so reconfiguring never registers one twice.
	 */
	RemoveSubstitutionAction m_actRemoveSubst = new RemoveSubstitutionAction();
	DeleteHeaderAction m_delHeader;
	SubstituteSearchMatchAction m_actMultiSubst = new SubstituteSearchMatchAction();
	
	/**
	 * Per-column provider that forwards each call to the viewer's page-wide label provider with
	 * its own column index. It casts that provider to TableLabelProvider, so it works only on a
	 * viewer set up through createSearchViewTableLabelProvider. The font ignores the column.
	 */
	class SearchResultColumnLabelProvider extends ColumnLabelProvider{
		private int m_colIndex;
		
		SearchResultColumnLabelProvider(int colIndex){
			m_colIndex = colIndex;
		}
		
		public Color getBackground(Object element){
			TableLabelProvider provider =
				(TableLabelProvider)getViewer().getLabelProvider();
			return provider.getBackground(element, m_colIndex);
		}
		
		public Color getForeground(Object element) {
			TableLabelProvider provider =
				(TableLabelProvider)getViewer().getLabelProvider();
			return provider.getForeground (element, m_colIndex);
		}
		
		public Font getFont(Object element) {
			TableLabelProvider provider =
				(TableLabelProvider)getViewer().getLabelProvider();
			return provider.getFont (element);
		}
		
		public Image getImage(Object element){
			TableLabelProvider provider =
				(TableLabelProvider)getViewer().getLabelProvider();
			Image img =provider.getColumnImage(element, m_colIndex);
			// Only first-column images go through the workbench label decorator, so any decoration
			// appears once per row rather than in every column.
			if (img != null && m_colIndex==0){
				img = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator().decorateImage(img, element);
			}
			return img;
		}

		public String getText(Object element){
			TableLabelProvider provider =
				(TableLabelProvider)getViewer().getLabelProvider();
			return provider.getColumnText(element, m_colIndex);
		}
	}
	
	/**
	 * For a field match whose match is substitutable and linked to a substituter that still has a
	 * parent, shows the editor's image and label for that substituter. Every other element,
	 * including one whose substituter has no parent, falls back to the default tree rendering.
	 */
	class TreeLabelProvider extends SearchViewTreeLabelProvider {

		public TreeLabelProvider(LT_LabelProvider ltLabelProvider,
				SearchViewTreeContentProvider treeContentProvider) {
			super(ltLabelProvider, treeContentProvider);
		}

		public Image getImage(Object element) {
			if(element instanceof FieldMatch) {
				FieldMatch fm = (FieldMatch) element;
				if(fm.getMatch() instanceof SubstitutableSearchMatch) {
					SubstitutableSearchMatch sm = (SubstitutableSearchMatch) fm.getMatch();
					if(sm.getExistingSubstituter() != null && sm.getExistingSubstituter().getParent() != null) {
						return ((LoadTestEditor)getTestEditor()).getImageFor(sm.getExistingSubstituter());						
					}
				}
			}
			return super.getImage(element);
		}

		public String getText(Object element) {
			if(element instanceof FieldMatch) {
				FieldMatch fm = (FieldMatch) element;
				if(fm.getMatch() instanceof SubstitutableSearchMatch) {
					SubstitutableSearchMatch sm = (SubstitutableSearchMatch) fm.getMatch();
					if(sm.getExistingSubstituter() != null && sm.getExistingSubstituter().getParent() != null) {
						return ((LoadTestEditor)getTestEditor()).getLabelFor(sm.getExistingSubstituter());
					}
				}								
			}
			return super.getText(element);
		}
	}

	/**
	 * Applies the same substituter icon and label as the tree, but only in column 0 and without
	 * the parent check, and also supplies row colours through ITableColorProvider.
	 */
	class TableLabelProvider extends SearchViewTableLabelProvider implements ITableColorProvider {
		public TableLabelProvider(LT_LabelProvider ltLabelProvider) {
			super(ltLabelProvider);
		}

		public Image getColumnImage(Object element, int columnIndex) {
			if(columnIndex == 0 && element instanceof FieldMatch) {
				FieldMatch fm = (FieldMatch) element;
				if(fm.getMatch() instanceof SubstitutableSearchMatch) {
					SubstitutableSearchMatch sm = (SubstitutableSearchMatch) fm.getMatch();
					if(sm.getExistingSubstituter() != null) {
						return ((LoadTestEditor)getTestEditor()).getImageFor(sm.getExistingSubstituter());						
					}
				}
			}
			Image img = super.getColumnImage(element, columnIndex);
			 return img;
		}

		public String getColumnText(Object element, int columnIndex) {
			if(columnIndex == 0 && element instanceof FieldMatch) {
				FieldMatch fm = (FieldMatch) element;
				if(fm.getMatch() instanceof SubstitutableSearchMatch) {
					SubstitutableSearchMatch sm = (SubstitutableSearchMatch) fm.getMatch();
					if(sm.getExistingSubstituter() != null) {
						return ((LoadTestEditor)getTestEditor()).getLabelFor(sm.getExistingSubstituter());
					}
				}								
			}
			return super.getColumnText(element, columnIndex);
		}

		/**
		 * For a substitutable match the result is either the info background colour, used when the
		 * match overlaps at least one region and the info.color.used preference is on, or null for
		 * the default background; super is never consulted here. For example, a match overlapping
		 * two regions with the preference off gets null.
		 */
		public Color getBackground(Object element) {
			if(element instanceof FieldMatch) {
				FieldMatch fm = (FieldMatch) element;
				if(fm.getMatch() instanceof SubstitutableSearchMatch) {
					Color clr = null;
					if(clr == null){
						SubstitutableSearchMatch sm = (SubstitutableSearchMatch) fm.getMatch();
						if(sm.getOverlappingDcRegions().size() > 0 && LoadTestEditorPlugin.getBooleanProp("info.color.used")){
							clr = LoadTestEditorPlugin.getColor("info.color.bg");
						}
					}
					return clr;
				}
			}			
			return super.getBackground(element);
		}

		/**
		 * The foreground of substitutable matches is chosen by DataCorrelationLabelProvider; other
		 * elements use the inherited colour.
		 */
		public Color getForeground(Object element) {
			if(element instanceof FieldMatch) {
				FieldMatch fm = (FieldMatch) element;
				if(fm.getMatch() instanceof SubstitutableSearchMatch) {
					Color clr = DataCorrelationLabelProvider
																	.getForeground((SubstitutableSearchMatch) fm.getMatch());
					return clr;
				}
			}			
			return super.getForeground(element);
		}

		/**
		 * Column colours apply only to column 0; any other column gets null and keeps the viewer's
		 * default. SearchResultColumnLabelProvider reaches the colour logic through these
		 * overloads.
		 */
		@Override
		public Color getBackground(Object element, int colIndex) {
			if(colIndex == 0)
				   return getBackground(element);
			return null;
		}

		@Override
		public Color getForeground(Object element, int colIndex) {
			if(colIndex == 0)
				   return getForeground(element);
			return null;
		}

	}

	/**
	 * Sends the selected substitutable matches to the Data Source view as one multi-substitution
	 * target.
	 */
	class SubstituteSearchMatchAction extends SelectionListenerAction {
		/**
		 * The target currently registered as a search result listener; each run replaces it.
		 */
		private SearchResultMultiSubstTarget m_target;
		/**
		 * Set by updateSelection and cleared by clearCache. Insertion order is kept, and a match
		 * reached both directly and through a parent node is held once.
		 */
		private LinkedHashSet<Match> m_matches;

		protected SubstituteSearchMatchAction() {
			super(LoadTestEditorPlugin.getResourceString("Action.Subst.InDsw")); //$NON-NLS-1$
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("dsview.gif")); //$NON-NLS-1$
			setToolTipText(LoadTestEditorPlugin.getResourceString("Action.Subst.InDsw.Tip"));
		}

		protected void clearCache() {
			m_matches = null;
			super.clearCache();
		}

		/**
		 * Enabled only when an editor is open and the selection yields at least one substitutable
		 * match. For example, selecting a tree node with three matches below it, one of them
		 * substitutable, caches one match and enables the action.
		 */
		protected boolean updateSelection(IStructuredSelection selection) {
			if(getTestEditor() == null)
				return false;			
			if (selection == null || selection.isEmpty())
				return false;
					
			StructuredViewer viewer = getViewer();
			LinkedHashSet<Match> set = new LinkedHashSet<Match>();
			SearchResult result = (SearchResult) getInput();
			if (viewer instanceof TreeViewer) {
				ITreeContentProvider cp = (ITreeContentProvider) ((TreeViewer)viewer).getContentProvider();
				collectAllMatchesBelowEx(result, set, cp, selection.toArray());	
			}
			else {
				collectAllMatchesEx(set, selection.toArray());
			}

			// The set is copied to an array first because removing from a LinkedHashSet while
			// iterating it would throw ConcurrentModificationException.
			Match[] matches = new Match[set.size()];
			set.toArray(matches);

			for (int i = 0; i < matches.length; i++) {
				Match m = matches[i];
				if (! (m instanceof SubstitutableSearchMatch))
					set.remove(m);
			}
			
			if(set.isEmpty())
				return false;
			m_matches = set;
			return true;
		}

		public void run() {
			if (!isEnabled())
				return;
			if(getTestEditor() == null || m_matches == null || m_matches.isEmpty())
				return;
			
			ArrayList<Match> list = new ArrayList<Match>(m_matches);
			// The earlier target is unregistered before being replaced, so it stops receiving
			// search result events.
			if(m_target != null){
				removeSearchResultListener(m_target);
			}
			m_target = new SearchResultMultiSubstTarget(list, LoadTestSearchResultPage.this, (LoadTestEditor) getTestEditor());
			// An empty target disables the action instead of opening the view. The new target is
			// only registered as a listener when the Data Source view page could be shown.
			if(m_target.getSize() > 0){
				DataSourceViewPage page = DataSourceView.showView((LoadTestEditor) getTestEditor(), null, true);
				if(page != null){
					page.setSubstitutionTarget(m_target);
					addSearchResultListener(m_target);
				}
			}
			else{
				setEnabled(false);
			}
		}
	}
	
	/**
	 * Removes from their hosts the substituters that overlap the selected matches.
	 */
	class RemoveSubstitutionAction extends SelectionListenerAction {

		private LinkedHashSet<Match> m_matches;
		
		protected RemoveSubstitutionAction() {
			   super(LoadTestEditorPlugin.getResourceString("Mnu.Unlink")); //$NON-NLS-1$
				setImageDescriptor(LoadTestEditorPlugin.getInstance()
						.getImageManager().getImageDescriptor("e", "remove_subst.gif")); //$NON-NLS-1$ //$NON-NLS-2$
				setToolTipText(LoadTestEditorPlugin.getResourceString("Mnu.Remove.Subst.Tooltip"));
		}
		
		/**
		 * Only the matches cached by updateSelection are processed. Counts are per match, not per
		 * host: two matches in the same host, each overlapping one removed substituter, give
		 * removedCount 2 and modifiedCount 2.
		 */
		public void run() {
			if(!prompt())
				return;
			int removedCount = 0;
			int modifiedCount = 0;
			SubstitutableSearchMatch[] matches = new SubstitutableSearchMatch[m_matches.size()];
			m_matches.toArray(matches);
			LoadTestEditor editor = (LoadTestEditor) getTestEditor();
			ISelection sel = editor.getForm().getMainSection().getTreeView().getSelection();
			// The editor tree's selection is read before the loop so that only the element
			// currently shown in the editor has its controls refreshed.
			CBActionElement selectedElement = (sel != null && !sel.isEmpty()) ? (CBActionElement)((IStructuredSelection)sel).getFirstElement() : null;
			
			for(int i = 0; i < matches.length; i++){
				boolean objectModified = false;
				  SubstitutableSearchMatch match = matches[i];
				  CBActionElement parent = (CBActionElement)((FieldMatch)match.getElement()).getParent();
				  if(parent instanceof SubstituterHost){
					  // The overlaps are copied to an array because the loop removes entries from
					  // the same collection.
					  Object[] overlaps = match.getOverlappingDcRegions().toArray();
					  for(int j = 0; j < overlaps.length; j++){
						  CBActionElement element = (CBActionElement) overlaps[j];
						  if(element instanceof Substituter){
							  Substituter su = (Substituter) element;
							  // A region is dropped from the match and counted only when the
							  // host's list actually contained and removed it.
							  if(((SubstituterHost)parent).getSubstituters().remove(su)){
								  match.getOverlappingDcRegions().remove(su);
								  removedCount++;
								  objectModified = true;
							  }
						  }
					  }
					  Substituter su = match.getExistingSubstituter();
					  // The link is cleared whenever the existing substituter is not among the
					  // remaining overlaps, which covers both one just removed and one that was
					  // never listed there.
					  if(!match.getOverlappingDcRegions().contains(su)){
						  match.setExistingSubstituter(null);
					  }
					  if(objectModified){
						  modifiedCount++;
						  // The parent is given a new model state, and its controls are refreshed
						  // only when it is the element selected in the editor.
						  ModelStateManager.setStatusNew(parent, editor);
						  if(selectedElement != null && parent.equals(selectedElement)) {
							  editor.getProviders(parent).getLayoutProvider().refreshControls(parent);
						  }
					  }
				  }			
			}
			// When nothing was removed, nothing happens: no viewer update, no dirty mark and no
			// message.
			if(removedCount > 0){
				Object[] elements = new Object[matches.length];
				for(int k = 0; k < matches.length; k++){
					elements[k] = matches[k].getElement();
				}
				getViewer().update(elements, null);
				String msg = LoadTestEditorPlugin.getPluginHelper().getString("Delete.Multi.Subst", 
																				new String[]{String.valueOf(removedCount), String.valueOf(modifiedCount)});
				editor.markDirty();
				MessageDialogWithToggle.openInformation(Display.getCurrent().getActiveShell(), getTestEditor().getEditorName(), msg);			
			}
		}
			
		/**
		 * Shows an OK/Cancel confirmation whose toggle starts checked. Cancel returns false and
		 * leaves ms_prompt unchanged; OK stores the toggle's state, so an unchecked toggle
		 * suppresses later prompts.
		 */
		private boolean prompt() {
			if(!ms_prompt)
				return true;
			String prompt = LoadTestEditorPlugin.getResourceString("Delete.Multi.Subst.Prompt"); //$NON-NLS-1$
			// The resource text is passed as the argument of the Dupl.Name.Prompt message, and
			// that formatted string becomes the dialog text.
			prompt = LoadTestEditorPlugin.getPluginHelper().getString(
							"Dupl.Name.Prompt", //$NON-NLS-1$
							prompt);
			MessageDialogWithToggle dlg = MessageDialogWithToggle.openOkCancelConfirm(Display.getCurrent().getActiveShell(), 
												getTestEditor().getEditorName(), prompt, LoadTestEditorPlugin.getResourceString("Steps.Label"), true, null, null); 
			if(dlg.getReturnCode() != IDialogConstants.OK_ID){
				return false;
			}
			ms_prompt = dlg.getToggleState();
			return true;
		}

		/**
		 * Keeps the substitutable matches that have a linked substituter or at least one
		 * overlapping region, and drops every other match. The icon switches to the plural variant
		 * when more than one match remains.
		 */
		protected boolean updateSelection(IStructuredSelection selection) {
			if(getInput() == null)
				return false;
			if(selection.isEmpty())
				return false;
				
			StructuredViewer viewer = getViewer();
			LinkedHashSet<Match> set = new LinkedHashSet<Match>();
			SearchResult result = (SearchResult) getInput();
			if (viewer instanceof TreeViewer) {
				ITreeContentProvider cp = (ITreeContentProvider) ((TreeViewer)viewer).getContentProvider();
				collectAllMatchesBelowEx(result, set, cp, selection.toArray());	
			}
			else {
				collectAllMatchesEx(set, selection.toArray());
			}

			Match[] matches = new Match[set.size()];
			set.toArray(matches);

			for (int i = 0; i < matches.length; i++) {
				Match m = matches[i];
				if (m instanceof SubstitutableSearchMatch) {
					SubstitutableSearchMatch sm = (SubstitutableSearchMatch) m;
					if(sm.getExistingSubstituter() == null && sm.getOverlappingDcRegions().isEmpty())
						set.remove(m);
				}
				else 
					set.remove(m);
			}
			if(set.isEmpty())
				return false;
			m_matches = set;
			String iconId = set.size() == 1 ? "remove_subst.gif" : "remove_subst2.gif";
			setImageDescriptor(LoadTestEditorPlugin.getInstance()
						.getImageManager().getImageDescriptor("e", iconId)); //$NON-NLS-1$			 
			return true;
		}

		protected void clearCache() {
			m_matches = null;
			super.clearCache();			
		}				
	}
	

	/**
	 * Deletes the matched text of matches found in HTTP request or response headers.
	 */
	class DeleteHeaderAction extends SelectionListenerAction {

		private LinkedHashSet<Match> m_matches;
		
		protected DeleteHeaderAction() {
			   super(LoadTestEditorPlugin.getResourceString("Mnu.DeleteHeader")); //$NON-NLS-1$
				setImageDescriptor(LoadTestEditorPlugin.getInstance()
						.getImageManager().getImageDescriptor("e", "remove_subst.gif")); //$NON-NLS-1$ //$NON-NLS-2$
				setToolTipText(LoadTestEditorPlugin.getResourceString("Mnu.DeleteHeader.Tooltip"));
		}
		
		public void run() {

			// The deleter is looked up once, from the first cached match's field, and then used
			// for every match. This relies on updateSelection leaving a non-empty set, since
			// next() on an empty iterator throws.
			ISearchMatchTextDeleter del = (ISearchMatchTextDeleter) SearchMatchReplacers.getReplacerFor((FieldMatch)((SubstitutableSearchMatch) m_matches.iterator().next()).getElement());
			for (Match match : m_matches) {
				SubstitutableSearchMatch s = (SubstitutableSearchMatch)match;
				del.doDelete((FieldMatch)s.getElement(), null, null);
			}
			
			// After the text is deleted, the selected entries are removed from the result page and
			// the editor is marked dirty.
			LoadTestSearchResultPage.this.internalRemoveSelected();
			getTestEditor().markDirty();
		}

		protected boolean updateSelection(IStructuredSelection selection) {
			if(getInput() == null)
				return false;
			if(selection.isEmpty())
				return false;
				
			StructuredViewer viewer = getViewer();
			LinkedHashSet<Match> set = new LinkedHashSet<Match>();
			SearchResult result = (SearchResult) getInput();
			if (viewer instanceof TreeViewer) {
				ITreeContentProvider cp = (ITreeContentProvider) ((TreeViewer)viewer).getContentProvider();
				collectAllMatchesBelowEx(result, set, cp, selection.toArray());	
			}
			else {
				collectAllMatchesEx(set, selection.toArray());
			}

			Match[] matches = new Match[set.size()];
			set.toArray(matches);

			// A match is kept only when its element is a FieldMatch whose parent's class name
			// equals, ignoring case, one of the two header implementation names below. Every other
			// match is dropped, so the action stays disabled for other selections.
			for (int i = 0; i < matches.length; i++) {
				Match m = matches[i];
				Object o = m.getElement();
				if(o instanceof FieldMatch) {
					FieldMatch fm = (FieldMatch) o;
					String className = fm.getParent().getClass().getName();
					if((!className.equalsIgnoreCase("com.ibm.rational.test.lt.models.behavior.http.impl.httprequestheaderimpl")) &&           
							(!className.equalsIgnoreCase("com.ibm.rational.test.lt.models.behavior.http.impl.httpresponseheaderimpl")))
							set.remove(m);
				}
				else 
					set.remove(m);
			}
			if(set.isEmpty())
				return false;
			m_matches = set;
			String iconId = set.size() == 1 ? "remove_subst.gif" : "remove_subst2.gif";
			setImageDescriptor(LoadTestEditorPlugin.getInstance()
						.getImageManager().getImageDescriptor("e", iconId)); //$NON-NLS-1$			 
			return true;
		}

		protected void clearCache() {
			m_matches = null;
			super.clearCache();			
		}				
	}	
	
	/**
	 * The delete-header action is created here; the other two actions are created in their field
	 * initialisers.
	 */
	public LoadTestSearchResultPage() {
		m_delHeader = new DeleteHeaderAction();
	}
	
	/**
	 * Table rows have no children, so only the matches displayed for each selected row are
	 * gathered; the set drops duplicates.
	 */
	protected void collectAllMatchesEx(LinkedHashSet<Match> set, Object[] elements) {
		for (int j = 0; j < elements.length; j++) {
			Match[] matches= getDisplayedMatches(elements[j]);
			for (int i= 0; i < matches.length; i++) {
				set.add(matches[i]);
			}
		}
	}
	
	/**
	 * Depth first: gathers each element's displayed matches, then recurses into the children from
	 * the content provider. Recursion stops at elements whose getChildren returns an empty array.
	 */
	protected void collectAllMatchesBelowEx(AbstractTextSearchResult result, Set<Match> set, ITreeContentProvider cp, Object[] elements) {
		for (int j = 0; j < elements.length; j++) {
			Match[] matches= getDisplayedMatches(elements[j]);
			for (int i= 0; i < matches.length; i++) {
				set.add(matches[i]);
			}
			Object[] children = cp.getChildren(elements[j]);
			collectAllMatchesBelowEx(result, set, cp, children);
		}
	}
	
	/**
	 * SWT.MULTI allows several rows to be selected for the multi-match actions.
	 */
	protected TableViewer createTableViewer(Composite parent) {
		return new TableViewer(parent, SWT.MULTI
				| SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
	}
	
	/**
	 * After the base setup, each existing column is wrapped with a SearchResultColumnLabelProvider
	 * holding its index, so the column 0 colour and decoration rules take effect.
	 */
	protected void configureTableViewer(TableViewer viewer) {
		super.configureTableViewer(viewer);
		viewer.removePostSelectionChangedListener(m_actRemoveSubst);
		viewer.addPostSelectionChangedListener(m_actRemoveSubst);
		viewer.removePostSelectionChangedListener(m_actMultiSubst);
		viewer.addPostSelectionChangedListener(m_actMultiSubst);
		viewer.removePostSelectionChangedListener(m_delHeader);
		viewer.addPostSelectionChangedListener(m_delHeader);
		TableColumn[] cols = viewer.getTable().getColumns();
		for (int i=0; i < cols.length; i++) {
			TableColumn tableColumn = cols[i];
			TableViewerColumn vc = new TableViewerColumn(viewer, tableColumn);
			vc.setLabelProvider(new SearchResultColumnLabelProvider(i));
		}
	}
	
	/**
	 * Same listener registration as the table, with no column setup because tree rows use
	 * TreeLabelProvider directly.
	 */
	protected void configureTreeViewer(TreeViewer viewer) {
		super.configureTreeViewer(viewer);
		viewer.removePostSelectionChangedListener(m_actRemoveSubst);
		viewer.addPostSelectionChangedListener(m_actRemoveSubst);
		viewer.removePostSelectionChangedListener(m_actMultiSubst);
		viewer.addPostSelectionChangedListener(m_actMultiSubst);
		viewer.removePostSelectionChangedListener(m_delHeader);
		viewer.addPostSelectionChangedListener(m_delHeader);
	}
	
	protected SearchViewTableLabelProvider createSearchViewTableLabelProvider(LT_LabelProvider ltLabelProvider, SearchViewTableContentProvider tableContentProvider) {
		return new TableLabelProvider(ltLabelProvider);
	}

	protected SearchViewTreeLabelProvider createSearchViewTreeLabelProvider(LT_LabelProvider ltLabelProvider, SearchViewTreeContentProvider viewTreeContentProvider) {
		return new TreeLabelProvider(ltLabelProvider, viewTreeContentProvider);
	}

	/**
	 * Each prependToGroup puts its item at the front of the group, so the final order is delete
	 * header, substitute, remove substitution, then the separator, ahead of the group's existing
	 * items.
	 */
	protected void fillContextMenu(IMenuManager menuManager) {
		super.fillContextMenu(menuManager);
		menuManager.prependToGroup("group.removeMatches", new Separator());
		menuManager.prependToGroup("group.removeMatches", m_actRemoveSubst);
		menuManager.prependToGroup("group.removeMatches", m_actMultiSubst);
		menuManager.prependToGroup("group.removeMatches", m_delHeader);
	}
	
	/**
	 * Appending keeps call order: substitute, remove substitution, then delete header at the end
	 * of the group.
	 */
	protected void fillToolbar(IToolBarManager toolBarManager) {
		super.fillToolbar(toolBarManager);
		toolBarManager.appendToGroup("group.reorganize", m_actMultiSubst);
		toolBarManager.appendToGroup("group.reorganize", m_actRemoveSubst);
		toolBarManager.appendToGroup("group.reorganize", m_delHeader);
	}
	
	/**
	 * Each insertAfter places its item directly after the group.reorganize item, ahead of earlier
	 * inserts, so the menu reads delete header, substitute, remove substitution.
	 */
	public void makeContributions(IMenuManager menu, IToolBarManager toolBarManager,
			IStatusLineManager statusLineManager) {
		super.makeContributions(menu, toolBarManager, statusLineManager);
		menu.insertAfter("group.reorganize", m_actRemoveSubst);
		menu.insertAfter("group.reorganize", m_actMultiSubst);
		menu.insertAfter("group.reorganize", m_delHeader);
	}

}
