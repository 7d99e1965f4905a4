package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.search.SearchMatchReplacers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The search view page of test search results: a table (element, field, text around the match) or
 * a tree (the test's elements down to the matches). Opening a match shows it in its test editor;
 * the context menu goes to a match and replaces the matched text of the selected matches.
 */
public class SearchResultPage extends AbstractTestSearchViewPage {

	private SearchViewTableContentProvider m_tableContentProvider;
	private SearchViewTreeContentProvider m_treeContentProvider;

	/**
	 * @return the editor of the test searched by the page's input (its query's), else the active one.
	 */
	public TestEditor getTestEditor() {
		TestEditor editor = getTestEditor(getInput());
		return editor != null ? editor : TestEditorPlugin.getDefault().getActiveEditor();
	}

	public TestEditor getTestEditor(ISearchResult result) {
		if (result instanceof SearchResult) {
			ISearchQuery query = ((SearchResult)result).getQuery();
			if (query instanceof SearchQuery)
				return ((SearchQuery)query).getTestEditor();
		}
		return null;
	}

	/**
	 * @return whether the table shows the field's text around each match.
	 */
	public boolean isPreviewSupported() {
		return true;
	}

	private LT_LabelProvider getLtLabelProvider() {
		TestEditor editor = getTestEditor();
		return editor == null ? null : editor.getLabelProvider();
	}

	protected SearchViewTableLabelProvider createSearchViewTableLabelProvider(LT_LabelProvider ltLabelProvider,
			SearchViewTableContentProvider tableContentProvider) {
		return new SearchViewTableLabelProvider(ltLabelProvider);
	}

	protected SearchViewTreeLabelProvider createSearchViewTreeLabelProvider(LT_LabelProvider ltLabelProvider,
			SearchViewTreeContentProvider treeContentProvider) {
		return new SearchViewTreeLabelProvider(ltLabelProvider, treeContentProvider);
	}

	protected void configureTableViewer(TableViewer viewer) {
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		String[] headers = {"srch.column.Element", "srch.column.Field", "srch.column.Text"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int count = isPreviewSupported() ? 3 : 2;
		for (int i = 0; i < count; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(TestEditorPlugin.getString(headers[i]));
			column.setWidth(i == 2 ? 400 : 200);
		}
		m_tableContentProvider = new SearchViewTableContentProvider(this);
		viewer.setContentProvider(m_tableContentProvider);
		viewer.setLabelProvider(createSearchViewTableLabelProvider(getLtLabelProvider(), m_tableContentProvider));
	}

	protected void configureTreeViewer(TreeViewer viewer) {
		m_treeContentProvider = new SearchViewTreeContentProvider(this);
		viewer.setContentProvider(m_treeContentProvider);
		viewer.setLabelProvider(createSearchViewTreeLabelProvider(getLtLabelProvider(), m_treeContentProvider));
	}

	protected void elementsChanged(Object[] objects) {
		if (getViewer() instanceof TableViewer && m_tableContentProvider != null)
			m_tableContentProvider.elementsChanged(objects);
		else if (m_treeContentProvider != null)
			m_treeContentProvider.elementsChanged(objects);
	}

	protected void clear() {
		if (getViewer() instanceof TableViewer && m_tableContentProvider != null)
			m_tableContentProvider.clear();
		else if (m_treeContentProvider != null)
			m_treeContentProvider.clear();
	}

	protected void showMatch(Match match, int currentOffset, int currentLength, boolean activate) {
		TestEditor editor = getTestEditor();
		if (editor == null)
			return;
		if (activate)
			editor.getSite().getPage().activate(editor.getSite().getPart());
		editor.displayMatch(match);
	}

	protected void fillContextMenu(IMenuManager mgr) {
		super.fillContextMenu(mgr);
		TestEditor editor = getTestEditor();
		if (editor != null)
			mgr.appendToGroup("group.goto", getGoToAction(editor)); //$NON-NLS-1$
		addReplaceActions(mgr);
	}

	/**
	 * @return the action that shows the selected match in the test editor.
	 */
	protected Action getGoToAction(final TestEditor testEditor) {
		Action action = new Action(TestEditorPlugin.getString("srch.action.GoTo")) { //$NON-NLS-1$
			public void run() {
				Match[] matches = getSelectedMatches();
				if (matches.length > 0) {
					testEditor.getSite().getPage().activate(testEditor.getSite().getPart());
					testEditor.displayMatch(matches[0]);
				}
			}
		};
		action.setEnabled(getSelectedMatches().length > 0);
		return action;
	}

	/**
	 * Adds the action that replaces the matched text of the selected matches.
	 */
	protected void addReplaceActions(IMenuManager mgr) {
		Action action = new Action(TestEditorPlugin.getString("srch.action.Replace")) { //$NON-NLS-1$
			public void run() {
				InputDialog dlg = new InputDialog(getSite().getShell(), getText(),
						TestEditorPlugin.getString("srch.label.ReplaceWith"), "", null); //$NON-NLS-1$ //$NON-NLS-2$
				if (dlg.open() == Window.OK)
					replaceSelected(dlg.getValue());
			}
		};
		action.setEnabled(getSelectedMatches().length > 0);
		mgr.appendToGroup("group.reorganize", action); //$NON-NLS-1$
	}

	private Match[] getSelectedMatches() {
		Set<Match> set = new LinkedHashSet<Match>();
		if (getViewer() != null && getInput() != null) {
			for (Object element : ((IStructuredSelection)getViewer().getSelection()).toArray()) {
				for (Match match : getDisplayedMatches(element))
					set.add(match);
			}
		}
		return set.toArray(new Match[set.size()]);
	}

	/**
	 * Replaces the matched text of the selected field matches by replText, through the replacer of
	 * each field: the matches replaced leave the result, those after them in the same field move by
	 * the change of length.
	 * @return the number of matches replaced.
	 */
	public int replaceSelected(String replText) {
		List<Match> replaced = new ArrayList<Match>();
		List<String> errors = new ArrayList<String>();
		for (Match match : getSelectedMatches()) {
			if (!(match.getElement() instanceof FieldMatch) || !(match instanceof SearchMatch))
				continue;
			FieldMatch fmatch = (FieldMatch)match.getElement();
			ISearchMatchTextReplacer replacer = SearchMatchReplacers.getReplacerFor(fmatch);
			String original = ((SearchMatch)match).getMatchedText();
			if (replacer == null || original == null)
				continue;
			if (!replacer.canReplace(fmatch, replText, original)) {
				if (replacer.getErrorMessage() != null)
					errors.add(replacer.getErrorMessage());
				continue;
			}
			if (replacer.doReplace(fmatch, replText, original)) {
				replaced.add(match);
				shiftFollowingMatches(fmatch, replacer.getDelta());
			}
		}
		if (!replaced.isEmpty()) {
			getInput().removeMatches(replaced.toArray(new Match[replaced.size()]));
			getTestEditor().markDirty();
		}
		if (!errors.isEmpty())
			MessageDialog.openError(getSite().getShell(), TestEditorPlugin.getString("srch.action.Replace"), //$NON-NLS-1$
					String.join("\n", errors)); //$NON-NLS-1$
		return replaced.size();
	}

	private void shiftFollowingMatches(FieldMatch fmatch, int delta) {
		if (delta == 0)
			return;
		int offset = fmatch.getMatch().getOffset();
		for (Object element : getInput().getElements()) {
			if (!(element instanceof FieldMatch) || element == fmatch)
				continue;
			FieldMatch other = (FieldMatch)element;
			if (other.getParent() == fmatch.getParent() && other.getFieldId() != null
					&& other.getFieldId().equals(fmatch.getFieldId()) && other.getMatch().getOffset() > offset)
				other.getMatch().setOffset(other.getMatch().getOffset() + delta);
		}
	}
}
