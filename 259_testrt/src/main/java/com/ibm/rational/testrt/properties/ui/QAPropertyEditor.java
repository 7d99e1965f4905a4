/*
 * Shows a property group as an optional tree of its sub-groups beside a QAPropertyTable of the
 * selected group, both inside a horizontal sash. _treeItems links each SWT TreeItem to a
 * QAPropertyTreeItem wrapper, so tree events and searches can reach the group behind an item.
 * setPropertyGroup clears everything and rebuilds the tree, keeping only groups that match the
 * mask. Selecting a tree node commits the table and loads that group. Selecting a node or a table
 * row writes the translated whatThis help text into the label below the table.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyGroup;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class QAPropertyEditor extends Composite {
	private QAPropertyGroup							_propertyGroup;
	private QAPropertyTable							_table;
	private SashForm								_splitter;
	private Tree									_tree;
	/**
	 * Masks that groups must match to be shown. The array starts as {-1}; setMask overwrites entry
	 * 0 and addMask appends an entry.
	 */
	private int[]									_mask;
	private Label									_label;
	/**
	 * Filled by the QAPropertyTreeItem constructors and emptied by clear. Each lookup here turns
	 * an SWT item from an event back into its group.
	 */
	private HashMap<Object, QAPropertyTreeItem>		_treeItems	= new HashMap<Object,QAPropertyTreeItem>();
	/**
	 * These copy the class defaults when an instance is built, so they can be null if an icon was
	 * not found. The setters affect only images assigned afterwards.
	 */
	private Image									_openedPix	= _defaultOpenedPix;
	private Image									_closedPix	= _defaultClosedPix;
	private Image									_leafPix	= _defaultLeafPix;
	/**
	 * These are declared before the static block, so their null initializers run first and the
	 * images loaded by the block are kept.
	 */
	private static Image							_defaultOpenedPix = null;
	private static Image							_defaultClosedPix = null;
    private static Image							_defaultLeafPix = null;
	
	
	private ITranslator								_translator;

	static {
		// Loads the default icons from the named plug-in. A missing icon leaves its default null.
		ImageDescriptor imgDesc;
		if ((imgDesc = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.testrt.ui.common", //$NON-NLS-1$
			"icons/obj16/ofolder_obj.gif")) != null) { //$NON-NLS-1$
			_defaultOpenedPix = imgDesc.createImage();
		}
		if ((imgDesc = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.testrt.ui.common", //$NON-NLS-1$
				"icons/obj16/cfolder_obj.gif")) != null) { //$NON-NLS-1$
				_defaultClosedPix = imgDesc.createImage();
			}
		if ((imgDesc = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.testrt.ui.common", //$NON-NLS-1$
			"icons/obj16/lfolder_obj.gif")) != null) { //$NON-NLS-1$
				_defaultLeafPix = imgDesc.createImage();
		}

}
	
	public Image openedPix() {
		return _openedPix;
	}

	public void setOpenedPix(Image pix) {
		_openedPix = pix;
	}

	public Image closedPix() {
		return _closedPix;
	}

	public void setClosedPix(Image pix) {
		_closedPix = pix;
	}

	public Image leafPix() {
		return _leafPix;
	}

	public void setLeafPix(Image pix) {
		_leafPix = pix;
	}

	public QAPropertyEditor(boolean showTree, Composite parent, int style, ITranslator translator) {
		super(parent, style);
		_translator = translator;
		_mask = new int[] { -1 };
		setLayout(new FillLayout());
		_splitter = new SashForm(this, SWT.HORIZONTAL);
		_splitter.setLayout(new GridLayout(2, false));
		// Without a tree, _tree stays null and only the table is shown.
		if (showTree) {
			_tree = new Tree(_splitter, SWT.BORDER);
			_tree.setHeaderVisible(false);
			_tree.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Events carry the SWT item; the map turns it into the wrapper.
					QAPropertyTreeItem item = _treeItems.get(e.item);
					if (item != null) {
						activeGroup(item);
						showLabel(item.propertyGroup());
					}
				}
			});
			_tree.addTreeListener(new TreeListener() {
				public void treeCollapsed(TreeEvent e) {
					QAPropertyTreeItem item = _treeItems.get(e.item);
					if (item != null) {
						item.setOpen(false);
					}
				}

				public void treeExpanded(TreeEvent e) {
					QAPropertyTreeItem item = _treeItems.get(e.item);
					if (item != null) {
						item.setOpen(true);
					}
				}
			});
		}
		Composite cv = new Composite(_splitter, SWT.NONE);
		cv.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout();
		cv.setLayout(gl);
		_table = new QAPropertyTable(cv,SWT.FULL_SELECTION | SWT.BORDER, translator);
		_table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_table.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A row selection changes only the help label, not the group.
				showLabel(_table.getProperty((TableItem) e.item));
			}
		});
		_label = new Label(cv, SWT.FLAT);
		_label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void setPropertyGroup(QAPropertyGroup g) {
		// clear runs first, then the group is recorded. A null group, or one failing the mask,
		// therefore leaves an empty editor, and in the failing case propertyGroup() still returns
		// the group.
		clear();
		_propertyGroup = g;
		if (g == null)
			return;
		if (!g.matchMask(_mask))
			return;
		if (_tree != null) {
			QAPropertyTreeItem p = createTreeItem(g,_tree, SWT.NONE);
			initListView(g, p);
			// The root and its direct child groups are expanded, while deeper levels stay
			// collapsed. Every child found here has a wrapper, because initListView created all of
			// them.
			p.setOpen(true);
			TreeItem[] c = p.getItem().getItems();
			for (int i = 0; i < c.length; i++) {
				_treeItems.get(c[i]).setOpen(true);
			}
			_tree.setSelection(new TreeItem[] { p.getItem() });
			_table.setPropertyGroup(g);
		} else {
			_table.setPropertyGroup(g);
		}
		showLabel(null);
	}

	/**
	 * Subclasses may override this to supply their own root item. Child items are always built as
	 * plain QAPropertyTreeItem by initListView.
	 */
	protected QAPropertyTreeItem createTreeItem(QAPropertyGroup group, Tree tree, int style) {
		 return new QAPropertyTreeItem(group, this,tree, style);
	}
	
	
	public QAPropertyGroup propertyGroup() {
		return _propertyGroup;
	}

	/**
	 * Depth-first search that compares groups by identity. An item with no wrapper is skipped
	 * along with its whole subtree.
	 */
	private TreeItem findPropertyGroup(TreeItem[] items, QAPropertyGroup group) {
		for (int i = 0; i < items.length; i++) {
			QAPropertyTreeItem item = _treeItems.get(items[i]);
			if (item != null) {
				if (item.propertyGroup() == group)
					return items[i];
				else {
					TreeItem found = findPropertyGroup(items[i].getItems(), group);
					if (found != null)
						return found;
				}
			}
		}
		return null;
	}

	/**
	 * Selects the matching item and loads its group into the table, then walks up through the
	 * parents, expanding each one so that the item is visible. Nothing happens if the group is not
	 * in the tree.
	 */
	public void setEditingPropertyGroup(QAPropertyGroup group) {
		TreeItem found = findPropertyGroup(_tree.getItems(), group);
		if (found != null) {
			QAPropertyTreeItem item = _treeItems.get(found);
			item.setOpen(true);
			_tree.setSelection(new TreeItem[] { found });
			activeGroup(item);
			while (found.getParentItem() != null) {
				found = found.getParentItem();
				item = _treeItems.get(found);
				item.setOpen(true);
			}
		}
	}

	/**
	 * Returns the group shown in the table, which can differ from propertyGroup() after a tree
	 * selection.
	 */
	public QAPropertyGroup editingPropertyGroup() {
		if (_table.getPropertyGroup() != null)
			return _table.getPropertyGroup();
		return null;
	}

	/**
	 * Overwrites only entry 0, so masks added by addMask stay. The tree applies the mask on the
	 * next setPropertyGroup.
	 */
	public void setMask(int mask) {
		_mask[0] = mask;
		_table.setMask(mask);
	}

	/**
	 * Grows the array by one. For example, {-1} followed by addMask(4) gives {-1, 4}.
	 */
	public void addMask(int mask) {
		int[] _maskNew = new int[_mask.length + 1];
		System.arraycopy(_mask, 0, _maskNew, 0, _mask.length);
		_maskNew[_mask.length] = mask;
		_mask = _maskNew;
		_table.addMask(mask);
	}

	public void clear() {
		_table.clear();
		if (_tree != null)
			_tree.removeAll();
		_treeItems.clear();
		_propertyGroup = null;
	}

	Tree tree(){
		return _tree;
		
	}
	public QAPropertyTable table() {
		return _table;
	}
	
	SashForm splitter() {
		return _splitter;
	}

	/**
	 * Recurses through child groups that match the mask. A group that fails the mask hides its
	 * whole subtree. Properties that are not groups are left to the table.
	 */
	private void initListView(QAPropertyGroup g, QAPropertyTreeItem p) {
		Iterator<QAProperty> it = g.children().iterator();
		while (it.hasNext()) {
			QAProperty prop = it.next();
			if (prop.isGroup() && prop.matchMask(_mask)) {
				QAPropertyTreeItem item = new QAPropertyTreeItem((QAPropertyGroup) prop, this, p,SWT.NONE);
				initListView((QAPropertyGroup) prop, item);
			}
		}

	}

	protected void activeGroup(QAPropertyTreeItem item) {
		if ((item == null) || (item.propertyGroup() == null))
			return;
		// The table's current edits are committed before it switches to the new group.
		_table.commit();
		_table.setPropertyGroup(item.propertyGroup());
		showLabel(null);
	}

	protected void showLabel(QAProperty p) {
		if (p != null) {
			// A property with no help text clears the label.
			_label.setText(p.whatThis()!= null? _translator.bind(p.whatThis()): "");
		} else {
			_label.setText("");
		}
	}
	
	/**
	 * Pairs a group with its TreeItem and registers the pair in the editor's map when it is
	 * constructed. A group with sub-groups gets the closed-folder icon, and any other group gets
	 * the leaf icon.
	 */
	public static class QAPropertyTreeItem {
		private QAPropertyGroup	_group;
		private TreeItem		_treeItem;
		private QAPropertyEditor _editor;

		public QAPropertyTreeItem(QAPropertyGroup g, QAPropertyEditor editor, QAPropertyTreeItem parent, int style) {
			_group = g;
			_editor = editor;
			_treeItem = new TreeItem(parent.getItem(), style);
			editor._treeItems.put(_treeItem, this);
			if (g != null) {
				// A group with a null name gets empty text.
				_treeItem.setText(g.name() != null ? editor._translator.bind(g.name()) : ""); //$NON-NLS-1$

				if (g.nbGroup() > 0)
					_treeItem.setImage(editor.closedPix());
				else
					_treeItem.setImage(editor.leafPix());
			}
		}

		public QAPropertyTreeItem(QAPropertyGroup g, QAPropertyEditor editor, Tree parent, int style) {
			_group = g;
			_treeItem = new TreeItem(parent, style);
			_editor = editor;
			editor._treeItems.put(_treeItem, this);
			if (g != null) {
				_treeItem.setText(editor._translator.bind(g.name()));
				if (g.nbGroup() > 0)
					_treeItem.setImage(editor.closedPix());
				else
					_treeItem.setImage(editor.leafPix());
			}
		}

		/**
		 * Expands or collapses the item. A group with sub-groups then swaps between the opened and
		 * closed icons; any other group keeps the leaf icon.
		 */
		public void setOpen(boolean open) {

			_treeItem.setExpanded(open);
			if (_group == null)
				return;
			if (_group.nbGroup() > 0)
				_treeItem.setImage(open ? _editor.openedPix() : _editor.closedPix());
			else
				_treeItem.setImage(_editor.leafPix());
		}

		public TreeItem getItem() {
			return _treeItem;

		}

		public QAPropertyGroup propertyGroup() {
			return _group;
		}
	}

}
