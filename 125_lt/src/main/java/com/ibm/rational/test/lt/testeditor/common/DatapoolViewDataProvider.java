/*
 * Supplies both the tree structure and the cell icons, text and colours for a viewer listing a
 * test's datapools. getElements turns an LTTest input into its datapools, and getChildren expands
 * each datapool into its harvesters; in full view it also expands each harvester into its
 * consumers. hasChildren reuses getChildren. inputChanged records the new test and the viewer's
 * control, which getBackground needs to build error colours; those Color objects are cached by RGB
 * string and disposed on each input change and on dispose. The static getColumns methods build the
 * matching tree or table columns with a weighted layout.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.FieldAssistColors;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;

/**
 * View content and label provider for Data Source view.
 */
public class DatapoolViewDataProvider implements ITableLabelProvider,
		ITreeContentProvider, IColorProvider {

	static String ms_Col2;
	static String ms_Col3;
	static String ms_Col4;
	/**
	 * TYPE_INDEX and NAME_INDEX are both 0, so the first column carries both the icon from
	 * getColumnImage and the name text from getColumnText.
	 */
	final static int TYPE_INDEX = 0;
	final static int NAME_INDEX = 0;
	final static int USAGE_INDEX = 1;
	final static int LOC_INDEX = 2;
	
	static {
		// This block must come before the column-name arrays below, because static initializers
		// run in textual order; otherwise the arrays would capture null strings.
		ms_Col2 = LoadTestEditorPlugin.getResourceString("Dlg.Col.Name"); //$NON-NLS-1$
		ms_Col3 = LoadTestEditorPlugin.getResourceString("Dlg.Col.Usage"); //$NON-NLS-1$
		ms_Col4 = LoadTestEditorPlugin.getResourceString("Dlg.Col.Location"); //$NON-NLS-1$
	}

	/**
	 * The current input object.
	 */
	LTTest m_test = null;
	
	/**
	 * The editor supplies the icons, labels and label provider for any element that is not a
	 * datapool or a harvester.
	 */
	LoadTestEditor m_editor = null;
	/**
	 * When true, harvesters expand to their consumers; when false, the tree stops at harvesters,
	 * which then report no children.
	 */
	boolean m_fullView;
	
	/**
	 * Viewer control.
	 */
	private Control m_control;

	/**
	 * Map of custom colors. key: RGB string, value: Color.
	 */
	private Map m_customColors;
	
	/**
	 * Names of columns for the full view.
	 */
	public static String[] ms_colNamesFull = new String [] {
		ms_Col2, ms_Col3, ms_Col4
	}; 

	/**
	 * Names of columns for the short view.
	 */
	public static String[] ms_colNamesShort = new String [] {
		ms_Col2, ms_Col3
	}; 
	
	/**
	 * Weights of columns
	 */
	private static int[] weights = new int[] {300, 300, 400};
	
	/**
	 * The colour cache starts empty; a Color is only allocated once getBackground meets an element
	 * in error.
	 */
	public DatapoolViewDataProvider(LoadTestEditor test, boolean fullView) {
		m_editor = test;
		m_fullView=fullView;
		m_customColors = new HashMap();
	}

	/*
	 * Image for tree viewer
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Only the first column gets an icon; for the other columns null is returned, so only text
		// is drawn.
		if (columnIndex != TYPE_INDEX)
			return null;
		
		if (element instanceof Datapool) {
			// The datapool icon is passed through the workbench decorator manager so that
			// decorations appear on it; a missing image is returned as null without decoration.
			Image img = LoadTestEditorPlugin.getInstance().getImageManager().getImage("datapool_variable.gif");
   			if (img != null) {
				img = PlatformUI.getWorkbench().getDecoratorManager().decorateImage(img, element);
			}
   			return img;
		}
		if (element instanceof DatapoolHarvester) {
			return LoadTestEditorPlugin.getInstance().getImageManager().getImage("datapool_candidate.gif");
		}
		// Substituters and operands show the icon of the element that holds them, not an icon of
		// their own.
		if (element instanceof Substituter) {
			Substituter su = (Substituter) element;
			return m_editor.getImageFor(su.getParent());
		}
		if (element instanceof CBOperand) {
			CBOperand op = (CBOperand) element;
			return m_editor.getImageFor(op.getParent());
		}

		return m_editor.getImageFor(element);
	}

	/*
	 * Label for tree viewer.
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// An empty string is returned for any column that has no text for the element's type.
		String s = ""; //$NON-NLS-1$
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		if (element instanceof Datapool) {
			switch (columnIndex) {
				case NAME_INDEX :
					return ((Datapool)element).getName();
				case USAGE_INDEX :
				    DatapoolAccessMode am = ((Datapool)element).getAccess();
					// The access mode's name is appended to "Open.Mode." to form the resource key,
					// so each access mode maps to its own localized string.
					String mode = helper.getString("Open.Mode." + am.getName());
					return mode;
				case LOC_INDEX :
					return ((Datapool)element).getPath();
				default :
					return s;
			}
		}
		if (element instanceof DatapoolHarvester) {
			DatapoolHarvester dph = (DatapoolHarvester)element;
			switch (columnIndex) {
			  	// The harvester's column name is shown in the first column, wrapped in an
			  	// encrypted label when the harvester is encrypted.
			  	case TYPE_INDEX : return dph.isEncrypted() ? helper.getString("Label.Column.Encrypted", dph.getColumnName()) : helper.getString("Datapool.Column.1", dph.getColumnName());
				// With, for example, 3 consumers, the usage cell is "Column.Used" formatted with
				// "3"; with zero consumers the cell stays empty.
				case USAGE_INDEX : if(dph.getConsumers().size() > 0) s = helper.getString("Column.Used", String.valueOf(dph.getConsumers().size())); break;
			}
			return s;
		}
		if (element instanceof DataSourceConsumer) {
			switch (columnIndex) {
				case NAME_INDEX : return m_editor.getLabelFor(element);
				// The location column casts the consumer to CBActionElement and shows the label of
				// its parent element.
				case LOC_INDEX : {
				    CBActionElement ae = (CBActionElement)element;
					s = m_editor.getLabelFor(ae.getParent()); 
					break;
				}
		    }
			return s;
		}
		return s;
	}

	private String getSubstituterName(Substituter element) {
		return element.getName();
	}

	private String getUsedByObjectName(Object element) {
		ILabelProvider p = m_editor.getLabelProvider();
		return p.getText(element);
	}

	/**
	 * A null or whitespace-only name yields the path alone; otherwise the result is "name - path",
	 * e.g. "Users" with path "a/b" gives "Users - a/b".
	 */
	private String getDatapoolName(Datapool element) {
		String name = element.getName();
		if ((name == null) || (name.trim().length() == 0)) {
			name = element.getPath();
		}
		else {
			name = name + " - " + element.getPath(); //$NON-NLS-1$
		}
		return name;
	}
	
	/*
	 * Return datapools of the test.
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {

		// Only an LTTest input produces root elements; any other input yields null.
		if (inputElement instanceof LTTest) {
		    LTTest test = (LTTest)inputElement;
			EList datapools = test.getDatapools();
			return datapools.toArray();
		}

		return null;
	}

	/*
	 * Content provider method
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Datapool) {
			Datapool datapool = ((Datapool)parentElement);
			return datapool.getHarvesters().toArray();
		}
		
		if (parentElement instanceof DatapoolHarvester) {
			// In short view a harvester falls through to the empty array, so it shows as a leaf.
			if (m_fullView) {
				DatapoolHarvester dph = (DatapoolHarvester) parentElement;
				EList list = dph.getConsumers();
				return list.toArray();
			}
		}
		// An empty array, not null, lets hasChildren report false without a special case.
		return new Object[0];
	}

	/*
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {

		// Harvesters and substituters report their parents; everything else, datapools included,
		// reports null.
		if (element instanceof DatapoolHarvester) {
			return ((DatapoolHarvester)element).getParent();
		}
		if (element instanceof Substituter) {
			return ((Substituter)element).getParent();
		}

		return null;
	}

	/*
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		// The full child array is built just to test its length.
		Object[] children = getChildren(element);
		if ((children != null) && (children.length > 0))
			return true;
		return false;
	}

	/*
	 * @see org.eclipse.jface.viewers.ILabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	/*
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		m_test = null;
		dropColors();
	}

	/**
	 * Each cached Color holds an operating-system resource and must be disposed; clearing the map
	 * afterwards makes the next getBackground allocate a fresh one.
	 */
	private void dropColors() {
		Iterator iter = m_customColors.values().iterator();
		while (iter.hasNext()) {
			Color c = (Color) iter.next();
			c.dispose();
		}
		m_customColors.clear();
	}
	
	/*
	 * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	/*
	 * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
	}

	/*
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// newInput must be an LTTest or null, or the cast throws. Colours are dropped because they
		// were built for the previous control.
		m_test = (LTTest)newInput;
		m_control = viewer.getControl();
		dropColors();
	}

    /**
     * Columns take the proportional weights 300, 300 and 400 and get no minimum width, unlike the
     * table variant.
     */
    public static TreeColumn [] getColumns(Tree tree, boolean includeDatapools, IDialogSettings editorState) {
        String [] names;
        if (includeDatapools)
        	names = ms_colNamesFull;
        else
        	names = ms_colNamesShort;
        
	    TableLayout tlayout = new TableLayout();
	    
	    /*
	     * Setup tree columns. 
	     */
	    TreeColumn [] columns = new TreeColumn[names.length];
	    GC gc = new GC(tree);
	    // The same index selects the name and the weight, so names can have at most three entries,
	    // the length of weights.
	    for (int i = 0; i < columns.length; i++) {
	        columns[i] = new TreeColumn(tree, SWT.LEFT);
	        columns[i].setText(names[i]);
	        columns[i].setResizable(true);
		    ColumnWeightData cpd = new ColumnWeightData(weights[i], 
		    		true);
		    tlayout.addColumnData(cpd);
	    }
	    gc.dispose();
	    
	    tree.setLayout(tlayout);

	    // Headers and grid lines are hidden on both variants.
	    tree.setHeaderVisible(false);
	    tree.setLinesVisible(false);
	    
	    return columns;
	}

	/**
	 * Same as the tree variant, but each column also gets a minimum width that fits its header
	 * text.
	 */
	public static TableColumn[] getColumns(Table table, boolean includeDatapools, IDialogSettings editorState) {
        String [] names;
        if (includeDatapools)
        	names = ms_colNamesFull;
        else
        	names = ms_colNamesShort;
        
	    TableLayout tlayout = new TableLayout();
	    
	    /*
	     * Setup table columns. 
	     */
	    TableColumn [] columns = new TableColumn[names.length];
	    GC gc = new GC(table);
	    for (int i = 0; i < columns.length; i++) {
	        columns[i] = new TableColumn(table, SWT.LEFT);
	        columns[i].setText(names[i]);
	        columns[i].setResizable(true);
		    ColumnWeightData cpd = new ColumnWeightData(weights[i], 
		    		computeMinimumColumnWidth(gc, names[i]),
		    		true);
		    tlayout.addColumnData(cpd);
	    }
	    gc.dispose();
	    
	    table.setLayout(tlayout);
	    
	    table.setHeaderVisible(false);
	    table.setLinesVisible(false);
	    
	    return columns;
	}
	
	private static int computeMinimumColumnWidth(GC gc, String string) {
		// The header text's pixel width in the GC's current font, plus 10 pixels of margin.
		return gc.stringExtent(string).x + 10; // include some margins
	}

	public Color getBackground(Object element) {
		// The element must be a CBActionElement, or the cast throws. Elements in error get the
		// field-assist error background computed for the stored control. Elements without an error
		// return null, which keeps the default background.
		if (ModelStateManager.hasError((CBActionElement) element)) {
			RGB rgb = FieldAssistColors.computeErrorFieldBackgroundRGB(m_control);
			String key = rgb.toString();
			Color c = (Color) m_customColors.get(key);
			// The Color is cached under the RGB's string, so repeated rows in error share one
			// Color until dropColors disposes it.
			if (c == null) {
				c = new Color(m_control.getDisplay(), rgb);
				m_customColors.put(key, c);
			}
			return c;
		}
		return null;
	}

	public Color getForeground(Object element) {
		LT_LabelProvider lp = m_editor.getLabelProvider();
		// Foreground colours are taken from the editor's label provider as they are.
		return lp.getForeground(element);
	}

}
