/*
 * Lists the custom code elements (Arbitrary) of the editor's test in a two-column tree, showing
 * each element's label and the path of its generated source file. createContents must run before
 * setInput, because it stores the editor that both inner providers read when they are constructed.
 * setInput collects the Arbitrary elements for the given input and hands the list to the viewer.
 * It then selects the first element when nothing is selected. The category itself is registered as
 * the tree's double-click listener.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.CustomCodeErrorChecker;
import com.ibm.rational.test.lt.testeditor.main.providers.label.CustomCode;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class CustomCodeCategory extends AbstractDataViewCategory {

	LoadTestEditor m_editor;

	/**
	 * Column 0 shows an image and text, column 1 shows the generated file path, and any other
	 * column is blank.
	 */
	class _LabelProvider$ extends LabelProvider implements ITableLabelProvider {

		CustomCode m_labelProvider;

		_LabelProvider$() {
			// The provider registered for the Arbitrary type name is fetched once here, so
			// m_editor must already be set; createContents assigns it before building this
			// provider.
			m_labelProvider = (CustomCode) m_editor.getProviders(
					"com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary")//$NON-NLS-1$
					.getLabelProvider();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			Image img = null;
			switch (columnIndex) {
			case 0:
				// Arbitrary elements use the cached provider, while any other element is cast to
				// CBActionElement and uses the provider for its own type. Only column 0 gets an
				// image.
				img = (element instanceof Arbitrary) ? (m_labelProvider
						.getImage(element)) : m_editor
						.getProviders((CBActionElement) element)
						.getLabelProvider().getImage(element);
				break;
			default:
				break;
			}
			return img;
		}

		public String getColumnText(Object element, int columnIndex) {
			String text = ""; //$NON-NLS-1$
			switch (columnIndex) {
			case 0:
				// Non-Arbitrary elements must be CBActionElements, because of the cast.
				text = (element instanceof Arbitrary) ? (m_labelProvider
						.getText(element)) : m_editor
						.getProviders((CBActionElement) element)
						.getLabelProvider().getText(element);
				break;
			case 1:
				// Column 1 has text only for an Arbitrary element whose generated file exists;
				// otherwise it stays the empty string set above.
				if (element instanceof Arbitrary) {
					IFile file = CustomCodeErrorChecker
							.getGenerateFile((Arbitrary) element);
					if (file != null) {
						text = file.getFullPath().toString();
					}
				}
				break;
			default:
				break;
			}
			return text;
		}
	}

	class _ContentProvider$ extends ListBasedTestContentProvider {

		/**
		 * Built with the editor, so m_editor must be assigned before this provider is created,
		 * just as for the label provider.
		 */
		_ContentProvider$() {
			super(m_editor);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#createContents(org.eclipse.swt.custom.CTabItem, com.ibm.rational.test.lt.testeditor.main.LoadTestEditor)
	 */
	public Control createContents(CTabItem item, LoadTestEditor editor) {
		m_editor = editor;
		Tree tree = new Tree(item.getParent(), SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// create columns
		TreeColumn column = new TreeColumn(tree, SWT.LEFT);
		column.setMoveable(false);
		column.setResizable(true);
		column.setText(LoadTestEditorPlugin
				.getResourceString("Arbitrary"));

		// These starting widths are replaced by the TableLayout set below, which gives each column
		// half the width by equal weights of 50, with a minimum of 50 pixels.
		column.setWidth(30);

		column = new TreeColumn(tree, SWT.LEFT);
		column.setMoveable(false);
		column.setResizable(true);
		column.setText(LoadTestEditorPlugin
				.getResourceString("Source.Code"));

		column.setWidth(20);

		TableLayout layout = new TableLayout();
		layout.addColumnData(new ColumnWeightData(50, 50, true));
		layout.addColumnData(new ColumnWeightData(50, 50, true));
		tree.setLayout(layout);

		TreeViewer viewer = new TreeViewer(tree);
		// Every level is expanded, so the nested elements returned by the content provider are
		// visible at once.
		viewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		viewer.setLabelProvider(new _LabelProvider$());
		viewer.setContentProvider(new _ContentProvider$());
		// Double-clicks on the tree are delivered to this category.
		viewer.addDoubleClickListener(this);
		convertToDragSource(tree);
		setViewer(viewer);
		return tree;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#getId()
	 */
	public String getId() {
		return "CustomCode.Category.ID";//$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#setInput(java.lang.Object)
	 */
	public void setInput(Object input) {
		// When the input is the test itself, the boundary argument is null and all Arbitrary
		// elements are collected. Otherwise the input is passed along, so it must be a
		// CBActionElement or null because of the cast.
		CBActionElement before = (CBActionElement) (input instanceof CBTest ? null
				: input);
		List<Arbitrary> list = BehaviorUtil2.getElementsOfClassType(m_editor
				.getTest(), Arbitrary.class, before);
		getViewer().setInput(list);
		IStructuredSelection sel = (IStructuredSelection) getViewer()
				.getSelection();
		// An existing selection is kept; the first element is selected and revealed only when
		// nothing is selected and the list is not empty.
		if (sel.isEmpty() && !list.isEmpty()) {
			getViewer().setSelection(new StructuredSelection(list.get(0)), true);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#isValidType(com.ibm.rational.test.common.models.behavior.cbdata.DataSource)
	 */
	public boolean isValidType(DataSource ds) {
		return ds instanceof Arbitrary;
	}
}
