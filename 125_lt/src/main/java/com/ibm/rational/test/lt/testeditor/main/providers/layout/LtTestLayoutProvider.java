/*
 * Base layout provider for load test editor pages. createBlockTable builds a labelled
 * single-selection tree panel with a Go To context menu, and the provider forwards text edits and
 * widget selections to objectChanged. The panel spans every column of the details composite's grid
 * and takes the editor's label and content providers. The viewer is stored on the menu so the menu
 * listeners can find it.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;

class LtTestLayoutProvider extends LtLayoutProvider implements ISearchFieldNames {
	public LtTestLayoutProvider() {
		super();
	}
	
	/**
	 * Adds an accessibility listener built from the given key and the plugin helper.
	 */
	protected void addCtrlAccessListener(Control ctrl, String key){
		ctrl.getAccessible().addAccessibleListener(new AccessibleAdapter(key, LoadTestEditorPlugin.getPluginHelper()));			
	}
	
	protected TreeViewer createBlockTable(String labelName, String ctrlName) {
		TreeViewer treeView = null;		
		LoadTestWidgetFactory factory = getFactory();
		Composite parent = factory.createComposite(getDetails());
		GridData gdata = GridDataUtil.createFill();
		gdata.widthHint = 64;
		// When the details area uses a GridLayout, spanning all its columns gives the panel a row
		// of its own; with any other layout the span keeps its default.
		if (getDetails().getLayout() != null && getDetails().getLayout() instanceof GridLayout) {
			GridLayout glay = (GridLayout) getDetails().getLayout();
			gdata.horizontalSpan = glay.numColumns;
		}
		parent.setLayoutData(gdata);
		parent.setLayout(new GridLayout());
		Label label = factory.createLabel(parent, labelName);
		label.setLayoutData(GridDataUtil.createHorizontalFill());
		Tree tree = factory.createTree(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FLAT);
		gdata = GridDataUtil.createFill();
		gdata.widthHint = 64;
		// The height is four item rows, for example 4 × 18 = 72 pixels when an item is 18 pixels
		// high. The width hint of 64 keeps the preferred width small, so the fill data decides the
		// final width.
		gdata.heightHint = tree.getItemHeight() * 4;
		tree.setLayoutData(gdata);
		// The label is stored on the tree under the key label, so code holding only the tree can
		// reach it.
		tree.setData("label", label); //$NON-NLS-1$

		setControlName(tree, ctrlName);
		treeView = new TreeViewer(tree);
		treeView.setLabelProvider(getTestEditor().createLabelProvider());
		treeView.setContentProvider(getTestEditor().createContentProvider());
		Menu menu = new Menu(tree);
		// Storing the viewer on the menu lets both listeners below get it back from the event
		// source.
		menu.setData("view", treeView); //$NON-NLS-1$
		MenuItem mitem = new MenuItem(menu, SWT.CASCADE);

		// Go To shows the first selected object in the editor. The menu listener enables it only
		// when exactly one item is selected, so the first element is then the whole selection.
		mitem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				MenuItem mitem = (MenuItem) e.getSource();
				Menu menu = mitem.getParent();
				TreeViewer treeView = (TreeViewer) menu.getData("view"); //$NON-NLS-1$
				StructuredSelection ssel = (StructuredSelection) treeView.getSelection();
				Object object = ssel.getFirstElement();
				getTestEditor().displayObject(new ObjectTargetDescriptor(object));
			}
		});
		mitem.setText(LoadTestEditorPlugin.getResourceString("Menu.GoTo")); //$NON-NLS-1$
		menu.setDefaultItem(mitem);
		menu.addMenuListener(new MenuAdapter() {
			public void menuShown(MenuEvent e) {
				Menu menu = (Menu) e.getSource();
				TreeViewer treeView = (TreeViewer) menu.getData("view"); //$NON-NLS-1$
				StructuredSelection ssel = (StructuredSelection) treeView.getSelection();
				menu.getDefaultItem().setEnabled((ssel != null) && ssel.size() == 1);
			}
		});
		tree.setMenu(menu);
		factory.paintBordersFor(parent);
		return treeView;
	}

	protected void jumpTo(SelectionEvent e) {
	}

	/**
	 * Both text edits and widget selections pass the event itself to objectChanged.
	 */
	public void modifyText(ModifyEvent e) {
		objectChanged(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		objectChanged(e);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
