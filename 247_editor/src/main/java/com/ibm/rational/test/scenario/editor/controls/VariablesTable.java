/*
 * Shows a scope's variables in a three-column tree (name, initial value, runtime error behaviour),
 * optionally under a filter field that matches variable names. The constructor builds the viewer,
 * then adds the columns and the local-variable filter, then sets the content provider;
 * setSyntheticView depends on the viewer already existing. setSyntheticView chooses between
 * TestVariablesListProvider and TestVariablesTreeProvider, and setInput supplies the scope.
 * Variables whose storage location is not USER are hidden by default, and setIncludeLocalVariables
 * toggles that filter. The listener, filter and refresh methods all forward to the single
 * TreeViewer.
 */
package com.ibm.rational.test.scenario.editor.controls;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarContainer;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.scenario.editor.internal.dialogs.TestVariablesListProvider;
import com.ibm.rational.test.scenario.editor.internal.dialogs.TestVariablesTreeProvider;
import com.ibm.rational.ttt.common.protocols.ui.utils.AccessibleUtils;

import java.util.Iterator;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class VariablesTable extends Composite {

	/** Style bit that requests a filter field above the variables tree. */
	public static final int FILTER = 0x40000000;
	
	/**
	 * Supplies both text and image for the name column, for variables and scope rows alike.
	 */
	private final ILabelProvider scopeLabelProvider;
	/**
	 * Starts true so that the call setIncludeLocalVariables(false) during setup sees a change and
	 * installs the hide filter; starting false would make that call a no-op and local variables
	 * would show.
	 */
	private boolean includeLocalVariables = true;
	private boolean syntheticView;
	
	

	/**
	 * Shared by all three columns; it is the layout of this composite when unfiltered, or of an
	 * inner container inside the FilteredTree.
	 */
	private TreeColumnLayout	treeColumnLayout;
	private TreeViewer			variablesViewer;

	/**
	 * Styling for test rows that need an upgrade; the system colour and the registry font are
	 * shared resources obtained here, not created by this class.
	 */
	private Color missingColor;
	private Font italic;
	
	public VariablesTable(Composite parent, int style, boolean syntheticView, ILabelProvider scopeLabelProvider)
	{
		// The border is removed from the outer composite so that it is drawn on the tree only,
		// either through the FilteredTree's SWT.BORDER or the caller's style passed to the
		// TreeViewer.
		super(parent, style & ~SWT.BORDER);
		this.scopeLabelProvider = scopeLabelProvider;
		missingColor = parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
		italic = JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);

		// Must exist before createViewer, since both of its branches install this layout.
		treeColumnLayout = new TreeColumnLayout();
		
		createViewer(style);
		
		setupVariablesTable();
		
		// Runs last because setSyntheticView writes to variablesViewer, which createViewer has
		// just assigned.
		setSyntheticView(syntheticView);
	}

	public void setInput(ILightweightScope scope)
	{
		// The content provider is already in place from the constructor, so the scope can be set
		// at any time after construction.
		variablesViewer.setInput(scope);
	}
	
	public boolean isSyntheticView() {
		return syntheticView;
	}

	public void setSyntheticView(boolean syntheticView) {
		this.syntheticView = syntheticView;
		// A new provider instance is created on each call, including when the value does not
		// change.
		variablesViewer.setContentProvider(syntheticView ? new TestVariablesListProvider() : new TestVariablesTreeProvider());
	}

	private void createViewer(int style) {
		// With the FILTER bit set, the caller's other style bits are not passed to the tree, which
		// is created with SWT.BORDER | SWT.FULL_SELECTION instead.
		if ((style & FILTER) != 0) {
			FilteredTree treeContainer = new FilteredTree(this, SWT.BORDER | SWT.FULL_SELECTION, createPatternFilter(), true) {

				@Override
				protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
					// TreeColumnLayout sizes the columns of the tree in the composite it lays out,
					// so the tree is placed alone inside a container that uses that layout, rather
					// than directly inside the FilteredTree.
					Composite container = new Composite(parent, SWT.NONE);
					container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
					container.setLayout(treeColumnLayout);
					return super.doCreateTreeViewer(container, style);
				}

			};
			
			// FillLayout lets the FilteredTree (filter text plus tree) take up the whole of this
			// composite.
			setLayout(new FillLayout());
			variablesViewer = treeContainer.getViewer();
		} else {	
			// Unfiltered, this composite is the tree's direct parent, so it carries the column
			// layout itself.
			setLayout(treeColumnLayout);
			
			variablesViewer = new TreeViewer(this, style);
		}
	}
	
	private void setupVariablesTable() {
		
		this.variablesViewer.getTree().setHeaderVisible(true);
		this.variablesViewer.getTree().setLinesVisible(true);

		// Installs hideLocalVariablesFilter (see includeLocalVariables) before any input is set.
		setIncludeLocalVariables(false);
		
		// Column order here is display order; weights 3, 2 and 1 split the width, e.g. a 600-pixel
		// tree gives about 300, 200 and 100 pixels.
		createVariableNameColumn(this.variablesViewer, treeColumnLayout);
		createInitialValueColumn(this.variablesViewer, treeColumnLayout);
		createRunTimeErrorColumn(this.variablesViewer, treeColumnLayout);
		
		AccessibleUtils.setAccessibleText(this.variablesViewer.getTree(), Messages.VAR_INIT_VAR_TABLE_TOOLTIP);
		
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		variablesViewer.addSelectionChangedListener(listener);
		
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		variablesViewer.removeSelectionChangedListener(listener);
	}

	public void addDoubleClickListener(IDoubleClickListener listener) {
		variablesViewer.addDoubleClickListener(listener);
	}

	public void removeDoubleClickListener(IDoubleClickListener listener) {
		variablesViewer.removeDoubleClickListener(listener);
	}
	
	public void addFilter(ViewerFilter filter) {
		variablesViewer.addFilter(filter);
	}
	
	public void removeFilter(ViewerFilter filter) {
		variablesViewer.removeFilter(filter);
	}
	
	private PatternFilter createPatternFilter() {
		// Only IVar rows can be selected or matched by name; scope and container rows remain
		// visible only when PatternFilter finds a matching descendant.
		return new PatternFilter() {

			@Override
			public boolean isElementSelectable(Object element) {
				return (element instanceof IVar);
			}

			@Override
			protected boolean isLeafMatch(Viewer viewer, Object element) {
				if (element instanceof IVar) {
					// The typed pattern is checked against the variable name alone; initial value
					// and error text are not searched.
					return wordMatches(((IVar)element).getName());
				}
				return false;
			}

		};
	}
	
	public void setIncludeLocalVariables(boolean include) {
		// Adding or removing only on change keeps the filter from being added twice.
		if (include != includeLocalVariables) {
			if (include) {
				variablesViewer.removeFilter(hideLocalVariablesFilter);
			} else {
				variablesViewer.addFilter(hideLocalVariablesFilter);
			}
			includeLocalVariables = include;
		}
	}

	/**
	 * Field initializers run before the constructor body, so this filter exists by the time
	 * setupVariablesTable adds it.
	 */
	private final ViewerFilter hideLocalVariablesFilter = new ViewerFilter() {


		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IVar) {
				IVar var = ((IVar) element);

				// Only USER storage is kept; any other location is treated as a local variable and
				// hidden.
				if (!var.getStorageLocation().equals(CBStorageLocation.USER)) {
					return false;
				}
				return true;
			} else if (element instanceof IVarContainer) {
				// A container is kept if any child passes, checked recursively through nested
				// containers; a container holding only local variables, or nothing, is hidden.
				Iterator iterator = ((IVarContainer) element).getContent().iterator();
				while (iterator.hasNext()) {
					IVarObject o = (IVarObject) iterator.next();
					if (select(viewer, element, o)) {
						return true;
					}
				}
				return false;
			}
			// Elements that are neither variables nor containers, such as scopes, always stay
			// visible.
			return true;
		}

	};	
	
	private void createVariableNameColumn(TreeViewer viewer, TreeColumnLayout treeColumnLayout)
	{
		final TreeViewerColumn variableNameColumn = new TreeViewerColumn(viewer, org.eclipse.swt.SWT.LEFT);
		variableNameColumn.setLabelProvider(new ColumnLabelProvider(){
			
			/**
			 * @see org.eclipse.jface.viewers.ColumnLabelProvider#getText(java.lang.Object)
			 */
			@Override
			public String getText(Object element) {
				
				return scopeLabelProvider.getText(element);
				
			}

			/**
			 * @see org.eclipse.jface.viewers.ColumnLabelProvider#getImage(java.lang.Object)
			 */
			@Override
			public Image getImage(Object element) {			
				
				return scopeLabelProvider.getImage(element);
			}
			
			@Override
			public Font getFont(Object element) {
				// Tests needing an upgrade are drawn italic and dark grey; returning null keeps
				// the tree's default font and colour.
				if (element instanceof ILightweightTestScope) {
					ILightweightTestScope test = (ILightweightTestScope) element;
					if (test.isUpgradeRequired()) {
						return italic;
					}
				}	
				return null;
			}
			
			public org.eclipse.swt.graphics.Color getForeground(Object element) {
				if (element instanceof ILightweightTestScope) {
					ILightweightTestScope test = (ILightweightTestScope) element;
					if (test.isUpgradeRequired()) {
						return missingColor;
					}
				}
				return null;
			}
		});
		variableNameColumn.getColumn().setText(Messages.VAR_SEL_DLG_NAME);
		treeColumnLayout.setColumnData(variableNameColumn.getColumn(),  new ColumnWeightData(3));
	}
	
	private void createInitialValueColumn(TreeViewer viewer, TreeColumnLayout treeColumnLayout)
	{
		final TreeViewerColumn variableNameColumn = new TreeViewerColumn(viewer, org.eclipse.swt.SWT.LEFT);
		variableNameColumn.setLabelProvider(new ColumnLabelProvider(){
			@Override
			public String getText(Object element) {
				
				if (element instanceof IVar) {
					IVar var = ((IVar)element);
					// Only variable rows have an initial value; every other row shows an empty
					// cell.
					return var.getInitialValue(); 
				}
				return "";
			}
		});
		variableNameColumn.getColumn().setText(Messages.VAR_SEL_DLG_IF_NOT_INITIALIZED);
		treeColumnLayout.setColumnData(variableNameColumn.getColumn(),  new ColumnWeightData(2));
	}
	
	private void createRunTimeErrorColumn(TreeViewer viewer, TreeColumnLayout treeColumnLayout)
	{
		final TreeViewerColumn variableNameColumn = new TreeViewerColumn(viewer, org.eclipse.swt.SWT.LEFT);
		variableNameColumn.setLabelProvider(new ColumnLabelProvider(){
			@Override
			public String getText(Object element) {
				
				if (element instanceof IVar) {
					IVar var = ((IVar)element);
					// The literal of the error behaviour is used as a key into TestEditorPlugin's
					// strings to get the displayed label.
					return TestEditorPlugin.getString(var.getErrorBehavior().getLiteral());
				}
				return "";
			}
		});
		variableNameColumn.getColumn().setText(Messages.VAR_SEL_DLG_RUNTIME_ERROR);
		treeColumnLayout.setColumnData(variableNameColumn.getColumn(),  new ColumnWeightData(1));
	}	
	
	/**
	 * Re-reads content from the provider and reapplies all filters, e.g. after variables in the
	 * scope change.
	 */
	public void refresh() {
		variablesViewer.refresh();
	}

}
