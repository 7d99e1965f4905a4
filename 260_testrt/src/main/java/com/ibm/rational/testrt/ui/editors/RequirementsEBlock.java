/*
 * Edits the requirement list of a test suite or test case in an SWT table. The table has a name
 * column, one column per attribute definition decoded from preferences, and a comment column.
 * createControl builds the toolbar, the filter row and the table, then wires the label provider,
 * cell modifier, filter, sorter, actions and a preference listener. setModel must come next to
 * bind the list. Edits reach the list through GEF Commands run on the CommandStack obtained from
 * getAdapter, so they can be undone. Most commands refresh the table, restore a selection and
 * rerun doValidate, which rebuilds warning markers for unnamed and duplicate names and reports the
 * severity to the parent tab.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.model.datatypes.ReqAttributeType;
import com.ibm.rational.testrt.model.testresource.ReqAttribute;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestresourceFactory;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.test.ui.preferences.ReqAttributePrefItem;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.AbstractContextMenu;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TableViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.actions.AbstractDeleteAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractAddElementAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractDuplicateElementAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TableViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testsuite.TSMSG;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteDataEBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Requirements management block based on a TableViewer.
 */
public class RequirementsEBlock
	extends AbstractEditorBlock
	implements SelectionListener, ISelectionChangedListener, IEclipsePreferences.IPreferenceChangeListener, ModifyListener, FocusListener, DisposeListener
{
	/**
	 * Column property keys handed to the viewer. An attribute column's property is P_ATTR followed
	 * by the attribute name, so CellModifier strips this prefix to recover the name.
	 */
	private static final String P_NAME="pName";
	private static final String P_COMMENT="pComment";
	private static final String P_ATTR="pAttr";
	private Control control;
	private Text txt_filter;
	/**
	 * Starts with null text; Filter.select passes every row while the filter is empty. modifyText
	 * replaces it on each keystroke.
	 */
	private TextFilter filter = new TextFilter(null);
	/**
	 * Selection index 0 means name or comment, 1 name only and 2 comment only, matching the order
	 * the entries are added in createControl.
	 */
	private Combo cmb_filter;
	private TableViewer tv_reqs;
	private ToolItem ti_add;
	private ToolItem ti_dup;
	private ToolItem ti_delete;
	/**
	 * Marker column shown beside the table; it is redrawn after validation, filtering and marker
	 * events.
	 */
	private TableViewerColumnMarker col_markers;
	private Action a_delete;
	private Action a_add;
	private Action a_duplicate;
	/**
	 * Column-editing actions built for indexes 1 and 2, exposed only as global handlers while the
	 * table has focus.
	 */
	private Action a_edit_col_1;
	private Action a_edit_col_2;
	private Action a_quickfix;

	/**
	 * Set by doValidate: WARNING when any requirement is unnamed or has a duplicate name,
	 * otherwise INFO.
	 */
	private int max_severity;
	/**
	 * List taken from the model in setModel and used as the viewer input. The commands add to it
	 * and remove from it directly. It stays null until setModel binds a TestSuite or TestCase.
	 */
	private List<Requirement> requirements;

	
	public RequirementsEBlock(IEditorBlock _parent) {
		super(_parent);
	}
	
	/**
	 * Maps column properties to requirement fields. getValue feeds the cell editors, and modify
	 * turns accepted edits into undoable commands.
	 */
	private class CellModifier implements ICellModifier {
		/**
		 * Finds the attribute definition whose name follows the prefix, decoding the preferences
		 * again on each call. Returns null if no definition has that name.
		 */
		private ReqAttributePrefItem getReqAttrDef(String property) {
			String attr_name=property.replaceFirst(P_ATTR, "");
			for (ReqAttributePrefItem attr: GetAttributesDefinitions()) {
				if (attr.getName().equals(attr_name)) return attr;
			}
			return null;
		}

		/**
		 * Finds the requirement's own attribute by name. Returns null when the requirement lacks
		 * it, for example if the definition was added after the requirement was created.
		 */
		private ReqAttribute getReqAttr(Requirement req, String property) {
			String attr_name=property.replaceFirst(P_ATTR, "");
			for (ReqAttribute attr: req.getAttributes()) {
				if (attr.getName().equals(attr_name)) return attr;
			}
			return null;
		}
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
		 */
		public boolean canModify(Object element, String property) {
			// Every column is editable: name, comment and each attribute column.
			if (P_NAME.equals(property)) return true;
			if (P_COMMENT.equals(property)) return true;
			else if (property.startsWith(P_ATTR)) return true;
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
		 */
		public Object getValue(Object element, String property) {
			Requirement req=(Requirement)element;
			if (P_NAME.equals(property)) return Toolkit.NotNull(req.getName());
			if (P_COMMENT.equals(property)) return Toolkit.NotNull(req.getComment());
			else if (property.startsWith(P_ATTR)) {
				ReqAttribute attr=getReqAttr(req, property);
				// A requirement without the attribute shows an empty string in the editor.
				if (attr==null) return "";
				// Attribute values are stored as text, but CheckboxCellEditor works with a
				// Boolean. Boolean.parseBoolean yields true only for "true", ignoring case, so ""
				// or "yes" becomes false.
				if (attr.getType()==ReqAttributeType.BOOLEAN) {
					return Boolean.parseBoolean(attr.getValue());
				}
				return attr.getValue();
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
		 */
		public void modify(Object element, String property, Object value) {
			// JFace passes the table item here rather than the element, so the requirement comes
			// from the item's data.
			TableItem item=(TableItem)element;
			final Requirement req=(Requirement)item.getData();
			if (P_NAME.equals(property)) {
				final String nv=(String)value;
				// An unchanged value creates no command, so the undo history gets no empty steps.
				if (!nv.equals(req.getName())) {
					Command cmd=new ChangeNameCommand(req, nv);
					CommandStack cs=(CommandStack)getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
			} 
			else if (P_COMMENT.equals(property)) {
				final String nv=(String)value;
				if (!nv.equals(req.getComment())) {
					// The old comment is captured before the command exists so undo can restore
					// it. Comment commands skip doValidate because validation inspects only names.
					final String old_cmt=req.getComment();
					Command cmd=new Command(TSMSG.REQ_CMD_CHANGE_COMMENT) {
						/*
						 * (non-Javadoc)
						 * @see org.eclipse.gef.commands.Command#execute()
						 */
						public void execute() {
							req.setComment(nv);
							tv_reqs.refresh(req, true);
							tv_reqs.setSelection(new StructuredSelection(req), true);
						}
						/*
						 * (non-Javadoc)
						 * @see org.eclipse.gef.commands.Command#undo()
						 */
						public void undo() {
							req.setComment(old_cmt);
							tv_reqs.refresh(req, true);
							tv_reqs.setSelection(new StructuredSelection(req), true);
						}
					};
					CommandStack cs=(CommandStack)getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
			} 
			else if (property.startsWith(P_ATTR)) {
				ReqAttributePrefItem def=getReqAttrDef(property);
				ReqAttribute attr=getReqAttr(req, property);
				// When the requirement lacks this attribute, one is built from the definition and
				// appended to the requirement right away, before the command runs.
				if (attr==null) {
					attr=TestresourceFactory.eINSTANCE.createReqAttribute();
					attr.setName(def.getName());
					attr.setType(def.getType());
					req.getAttributes().add(attr);
				}
				// The branch follows the definition's type. A checkbox value arrives as a Boolean
				// and is stored as "true" or "false"; every other type arrives as the editor's
				// String.
				if (def.getType()==ReqAttributeType.BOOLEAN) {
					final String nv=((Boolean)value).toString();
					if (!nv.equals(attr.getValue())) {
						Command cmd=new ChangeAttrCommand(req, attr, def, nv);
						CommandStack cs=(CommandStack)getAdapter(CommandStack.class);
						cs.execute(cmd);
					}
				} else {
					final String nv=(String)value;
					if (!nv.equals(attr.getValue())) {
						Command cmd=new ChangeAttrCommand(req, attr, def, nv);
						CommandStack cs=(CommandStack)getAdapter(CommandStack.class);
						cs.execute(cmd);
					}
				}
			}
		}
	}

	/**
	 * Supplies cell text and colours using the column order built by createColumns: name, then the
	 * attributes in definition order, then the comment.
	 */
	private class LabelProvider implements ITableLabelProvider, ITableColorProvider {
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			switch (columnIndex) {
			// Only the name column carries an icon.
			case 0: return IMG.Get("obj16/requirement.gif");
			default:
				return null;
			}
		}
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		public String getColumnText(Object element, int columnIndex) {
			Requirement req=(Requirement)element;
			// The definitions are decoded again for each cell, so attribute and comment column
			// indexes follow the current preference value.
			int nb_attrs=GetAttributesDefinitions().size();
			if (columnIndex==0) return req.getName(); // Requirement name
			else if (columnIndex>0 && columnIndex<=nb_attrs) {
				// Attribute columns read the requirement's attributes by name: column k shows the
				// attribute named by definition k-1, and a requirement without it shows an empty cell.
				String attr_name=GetAttributesDefinitions().get(columnIndex-1).getName();
				for (ReqAttribute attr: req.getAttributes()) {
					if (attr.getName().equals(attr_name)) return attr.getValue();
				}
				return null;
			} else if (columnIndex>nb_attrs) return req.getComment(); // Requirement comment
			return null;
		}

		public void addListener(ILabelProviderListener listener) {}

		public void dispose() {}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) { return false; }

		public void removeListener(ILabelProviderListener listener) {}
		
		/**
		 * No custom background for any cell.
		 */
		public Color getBackground(Object element, int column) { return null; }

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground(java.lang.Object, int)
		 */
		public Color getForeground(Object element, int column) {
			// The comment column comes after the name and attribute columns
			if (column==GetAttributesDefinitions().size()+1) {
				// Reads the preference colour on each call, so the refresh in preferenceChange is
				// enough to apply a new colour.
				return UIPrefs.getColor("commentForegroundColor", control.getDisplay());
			} else {
				return null;
			}
		}
	}

	/**
	 * Accepts null, non-String and empty values. Otherwise it returns a message when
	 * Integer.parseInt fails, so "12" passes and "1.5" is rejected. A null return means valid.
	 */
	private class IntegerCellEditorValidator implements ICellEditorValidator {
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellEditorValidator#isValid(java.lang.Object)
		 */
		public String isValid(Object value) {
			if (value!=null && value instanceof String && !((String)value).isEmpty()) {
				try {
					Integer.parseInt((String)value);
				}
				catch (java.lang.NumberFormatException e) {
					return "Is not an integer";
				}
			}
			return null;
		}
	}
	
	/**
	 * Same contract as the integer validator, but it uses Double.parseDouble, so "1.5" and "1e3"
	 * pass and "abc" is rejected.
	 */
	private class RealCellEditorValidator implements ICellEditorValidator {
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellEditorValidator#isValid(java.lang.Object)
		 */
		public String isValid(Object value) {
			if (value!=null && value instanceof String && !((String)value).isEmpty()) {
				try {
					Double.parseDouble((String)value);
				}
				catch (java.lang.NumberFormatException e) {
					return "Is not an integer";
				}
			}
			return null;
		}
	}
	
	private class Filter extends ViewerFilter {
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// With an empty filter every row is shown and the combo is ignored.
			if (filter.isEmpty()) return true;
			Requirement req=(Requirement)element;
			// With index 1 only the name decides and with index 2 only the comment. With index 0
			// the row is kept if either matches. A null name or comment never matches.
			int in=cmb_filter.getSelectionIndex();
			boolean select_name=false;
			if (in==0 || in==1) {
				select_name=(req.getName()!=null) && filter.select(req.getName());
				if (in==1) return select_name;
			}
			boolean select_comment=false;
			if (in==0 || in==2) {
				select_comment=(req.getComment()!=null) && filter.select(req.getComment());
				if (in==2) return select_comment;
			}
			if (!select_name && !select_comment) return false;
			return true;
		}
	}

	/**
	 * Compares names with String.compareTo, so ordering is case-sensitive: "Zeta" sorts before
	 * "alpha". Only the displayed order changes, not the list.
	 */
	private static class Sorter extends ViewerSorter {
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			Requirement r1=(Requirement)e1;
			Requirement r2=(Requirement)e2;
			// Rows are sorted by name; a requirement without a name sorts after the other.
			if (r1.getName()==null) return 1;
			if (r2.getName()==null) return -1;
			return r1.getName().compareTo(r2.getName());
		}
	}

	/**
	 * Decodes the attribute definitions from the "attributes@Requirements" preference on every
	 * call. Callers therefore see the preference as it is at that moment.
	 */
	public static List<ReqAttributePrefItem> GetAttributesDefinitions() {
		return ReqAttributePrefItem.decode(UIPrefs.GetString("attributes@Requirements"));
	}
	
	/**
	 * Builds the column order that LabelProvider, getForeground and createCellEditors rely on.
	 * With two definitions, column 0 is the name, columns 1 and 2 are the attributes and column 3
	 * is the comment.
	 */
	private void createColumns() {
		Toolkit.addColumn(tv_reqs, 2, TSMSG.REQ_COLUMN_NAME_LABEL);
		List<ReqAttributePrefItem> attributes_def=GetAttributesDefinitions();
		for (ReqAttributePrefItem attr_def: attributes_def) {
			Toolkit.addColumn(tv_reqs, 2, attr_def.getName());
		}
		Toolkit.addColumn(tv_reqs, 2, TSMSG.REQ_COLUMN_COMMENT_LABEL);
	}

	private void createCellEditors() {
		List<ReqAttributePrefItem> attributes_def=GetAttributesDefinitions();
		// Two extra slots hold the name and comment editors around the attribute editors.
		CellEditor[] editors=new CellEditor[attributes_def.size()+2];
		String[] columnProperties=new String[attributes_def.size()+2];
		int idx=0;
		editors[idx]=new TextCellEditor(tv_reqs.getTable());
		columnProperties[idx]=P_NAME;
		idx++;
		for (ReqAttributePrefItem attr_def: attributes_def) {
			// An attribute named, say, Priority gets the property "pAttrPriority", which
			// CellModifier later strips back to "Priority".
			columnProperties[idx]=new StringBuilder(P_ATTR).append(attr_def.getName()).toString();
			// BOOLEAN definitions get a checkbox. INTEGER and REAL get a text editor with a
			// validator, and any other type gets a plain text editor.
			if (attr_def.getType()==ReqAttributeType.BOOLEAN) {
				editors[idx]=new CheckboxCellEditor(tv_reqs.getTable());
			} else {
				editors[idx]=new TextCellEditor(tv_reqs.getTable());
				ICellEditorValidator validator=null;
				if (attr_def.getType()==ReqAttributeType.INTEGER) validator=new IntegerCellEditorValidator();
				else if (attr_def.getType()==ReqAttributeType.REAL) validator=new RealCellEditorValidator();
				if (validator!=null) editors[idx].setValidator(validator);
			}
			idx++;
		}
		editors[idx]=new TextCellEditor(tv_reqs.getTable());
		columnProperties[idx]=P_COMMENT;
		// Sets the columns and editors to the viewer
		tv_reqs.setColumnProperties(columnProperties);
		tv_reqs.setCellEditors(editors);
	}
	
	/**
	 * Lays out a two-column grid: a description label and toolbar on top, then the filter row and
	 * the table area, each spanning both columns. The steps are ordered: the columns exist before
	 * the editors, the viewer before the marker column is bound, and the actions before
	 * updateToolBar enables them.
	 */
	public Control createControl(Composite parent, Object... args) {
		Control c;
		Composite cc;
		cc=new Composite(parent, SWT.NONE);
		// Stored at once because LabelProvider.getForeground and the dialogs use control for its
		// display and shell.
		control=cc;
		cc.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		cc.setBackground(parent.getBackground());
		cc.setLayout(new GridLayout(2, false));
		c=new Label(cc, SWT.NONE);
		((Label)c).setText(TSMSG.REQ_PAGE_DESCRIPTION);
		ToolBar tb=new ToolBar(cc, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
		ti_add=new ToolItem(tb, SWT.NONE);
		ti_add.setImage(CIMG.Get("obj16/requirement_new.gif"));
		ti_add.setToolTipText(TSMSG.REQ_ADD_TOOLTIP);
		ti_add.addSelectionListener(this);
		ti_dup=new ToolItem(tb, SWT.NONE);
		ti_dup.setImage(IMG.Get("obj16/requirement_duplicate.gif"));
		ti_dup.setToolTipText(TSMSG.REQ_DUP_TOOLTIP);
		ti_dup.addSelectionListener(this);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_delete=new ToolItem(tb, SWT.NONE);
		ti_delete.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
		ti_delete.setToolTipText(TSMSG.REQ_DEL_TOOLTIP);
		ti_delete.addSelectionListener(this);
		// Filter composite
		Composite cf=new Composite(cc, SWT.NONE);
		cf.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));
		cf.setBackground(parent.getBackground());
		GridLayout gl=new GridLayout(3, false);
		gl.marginWidth=0;
		gl.marginHeight=0;
		cf.setLayout(gl);
		c=new Label(cf, SWT.NONE);
		((Label)c).setText(TSMSG.REQ_FILTER_LABEL);
		txt_filter=new Text(cf, SWT.SINGLE | SWT.BORDER);
		txt_filter.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		txt_filter.addModifyListener(this);
		txt_filter.setToolTipText(UMSG.TEXT_FILTER_TOOLTIP);
		cmb_filter=new Combo(cf, SWT.BORDER | SWT.READ_ONLY);
		cmb_filter.add(TSMSG.REQ_FTR_NAME_OR_COMMENT_LABEL);
		cmb_filter.add(TSMSG.REQ_FTR_NAME_ONLY_LABEL);
		cmb_filter.add(TSMSG.REQ_FTR_COMMENT_ONLY_LABEL);
		// Defaults to matching either the name or the comment.
		cmb_filter.select(0);
		cmb_filter.addSelectionListener(this);
		// Table composite
		Composite ct=new Composite(cc, SWT.NONE);
		ct.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
		ct.setBackground(parent.getBackground());
		gl=new GridLayout(2, false);
		gl.marginWidth=0;
		gl.marginHeight=0;
		ct.setLayout(gl);		
		// The table and its markers
		col_markers=new TableViewerColumnMarker(this, ct);
		tv_reqs=new TableViewer(ct, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		tv_reqs.getTable().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		tv_reqs.getTable().setHeaderVisible(true);
		tv_reqs.getTable().setLinesVisible(true);
		createColumns();
		tv_reqs.setContentProvider(new ListContentProvider());
		tv_reqs.setLabelProvider(new LabelProvider());
		tv_reqs.setCellModifier(new CellModifier());
		tv_reqs.addFilter(new Filter());
		tv_reqs.setSorter(new Sorter());
		tv_reqs.addSelectionChangedListener(this);
		tv_reqs.getControl().addFocusListener(this);
		// Called after createColumns because the editor and property arrays must match the columns
		// already created.
		createCellEditors();
		col_markers.setViewer(tv_reqs, (IMarkerRegistry)getAdapter(IMarkerRegistry.class));
		// Must precede updateToolBar, which sets the enabled state of a_delete and a_duplicate.
		createActions();
		new ContextMenu(this, tv_reqs.getControl());
		updateToolBar();
		// Listens for preference changes such as the comment colour; widgetDisposed removes the
		// listener from the same node.
		IEclipsePreferences prefs=InstanceScope.INSTANCE.getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(this);
		control.addDisposeListener(this);
		return control;
	}
	
	/**
	 * Unregisters the preference listener added in createControl so the disposed table is no
	 * longer refreshed.
	 */
	public void widgetDisposed(DisposeEvent e){
		IEclipsePreferences prefs=InstanceScope.INSTANCE.getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(this);
	}
	

	
	/**
	 * Toolbar buttons, context menu and global handlers all reach doDelete, doAdd or doDuplicate
	 * through these small action wrappers.
	 */
	private class DeleteAction extends AbstractDeleteAction {
		/*
		 * (non-Javadoc)
		 * @see com.ibm.rational.testrt.ui.actions.AbstractDeleteAction#run()
		 */
		public void run() {
			doDelete();
		}
	}
	
	private class AddAction extends AbstractAddElementAction {
		public AddAction() {
			setImageDescriptor(CIMG.GetImageDescriptor("obj16/requirement_new.gif"));
		}
		/*
		 * (non-Javadoc)
		 * @see com.ibm.rational.testrt.ui.editors.actions.AbstractAddElementAction#run()
		 */
		public void run() {
			doAdd();
		}
	}

	private class DuplicateAction extends AbstractDuplicateElementAction {
		public DuplicateAction() {
			setImageDescriptor(IMG.GetImageDescriptor("obj16/requirement_duplicate.gif"));
		}
		/*
		 * (non-Javadoc)
		 * @see com.ibm.rational.testrt.ui.editors.actions.AbstractDuplicateElementAction#run()
		 */
		public void run() {
			doDuplicate();
		}
	}

	
	private class ContextMenu extends AbstractContextMenu {
		public ContextMenu(IEditorBlock parent, Control ctrl) {
			super(parent, ctrl);
		}
		/*
		 * (non-Javadoc)
		 * @see com.ibm.rational.testrt.test.ui.utils.AbstractContextMenu#menuDetected(org.eclipse.swt.events.MenuDetectEvent)
		 */
		public void menuDetected(MenuDetectEvent e) {
			// The menu is rebuilt on every right-click from the current actions, after the
			// previous one is disposed. It is shown only if createItem produced a menu.
			if (menu!=null) menu.dispose();
			menu=null;
			need_separator=false;
			createItem(a_add);
			createItem(a_duplicate);
			createSeparator();
			createItem(a_delete);
			if (menu!=null) {
				menu.setLocation(e.x, e.y);
				menu.setVisible(true);
			}
		}
	}
	
	/**
	 * The quick-fix action ties the viewer to the marker column. All six actions are installed as
	 * global handlers by focusGained.
	 */
	private void createActions() {
		a_delete=new DeleteAction();
		a_add=new AddAction();
		a_duplicate=new DuplicateAction();
		a_edit_col_1=new EditColumnAction(1, tv_reqs);
		a_edit_col_2=new EditColumnAction(2, tv_reqs);
		a_quickfix=new TableViewerQuickFixAction(tv_reqs, col_markers, this);
	}
	
	public Control getControl() {
		return control;
	}
	
	public List<Requirement> getModel() {
		return requirements;
	}

	/**
	 * Only TestSuite and TestCase are accepted; any other object leaves the current list in place.
	 * After binding, the toolbar state and markers are recomputed for the new list.
	 */
	public void setModel(Object _model) {
		if (getModel()==_model) return;
		if (_model instanceof TestSuite) {
			requirements=((TestSuite)_model).getRequirements();
		} else if (_model instanceof TestCase) {
			requirements=((TestCase)_model).getRequirements();
		} else return;
		tv_reqs.setInput(requirements);
		updateToolBar();
		doValidate();
	}

	/**
	 * A cancelled dialog or empty name adds nothing. The new requirement gets one attribute per
	 * current definition, set to "true" for BOOLEAN and "" otherwise. The single instance is
	 * reused by redo, so undo and redo move the same object in and out of the list.
	 */
	private void doAdd() {
		InputDialog dlg=new InputDialog(control.getShell(), TSMSG.REQ_ADD_DLG_TITLE, TSMSG.REQ_ADD_INPUT_LABEL, null, null);
		if (dlg.open()==Window.OK) {
			String name=dlg.getValue();
			if (name!=null && name.length()>0) { // Creates a requirement
				final Requirement r=TestsuiteFactory.eINSTANCE.createRequirement();
				r.setName(name);
				// Assigns attributes to it.
				for (ReqAttributePrefItem attr_def: GetAttributesDefinitions()) {
					ReqAttribute r_attr=TestresourceFactory.eINSTANCE.createReqAttribute();
					r_attr.setName(attr_def.getName());
					r_attr.setType(attr_def.getType());
					if (attr_def.getType()==ReqAttributeType.BOOLEAN) {
						r_attr.setValue("true"); //$NON-NLS-1$
					} else {
						r_attr.setValue(""); //$NON-NLS-1$
					}
					r.getAttributes().add(r_attr);
				}
				// Captured before the add so undo can restore the user's previous selection.
				final ISelection sel=tv_reqs.getSelection();
				Command cmd=new Command(TSMSG.REQ_ADD_TOOLTIP) {
					/*
					 * (non-Javadoc)
					 * @see org.eclipse.gef.commands.Command#execute()
					 */
					public void execute() {
						requirements.add(r);
						tv_reqs.refresh();
						tv_reqs.setSelection(new StructuredSelection(r));
						doValidate();
					}
					/*
					 * (non-Javadoc)
					 * @see org.eclipse.gef.commands.Command#redo()
					 */
					public void redo() {
						revealEditor();
						execute();
					}
					/*
					 * (non-Javadoc)
					 * @see org.eclipse.gef.commands.Command#undo()
					 */
					public void undo() {
						revealEditor();
						requirements.remove(r);
						// Undo removes the row from the viewer directly instead of refreshing the
						// whole table.
						tv_reqs.remove(r);
						tv_reqs.setSelection(sel);
						doValidate();
					}
				};
				CommandStack cs=(CommandStack)getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		}
	}
	
	/**
	 * Deep-copies the selected requirements with EcoreUtil.copyAll and appends the copies to the
	 * end of the list. The sorter then places them by name. Undo removes the copies and reselects
	 * the originals.
	 */
	private void doDuplicate() {
		StructuredSelection ss=(StructuredSelection)tv_reqs.getSelection();
		final ArrayList<Requirement> selected=new ArrayList<Requirement>();
		ArrayList<Integer> indexes=new ArrayList<Integer>();
		int max_index=0;
		for (Iterator<?> I=ss.iterator(); I.hasNext(); ) {
			Object obj=I.next();
			if (obj instanceof Requirement) {
				Requirement req=(Requirement)obj;
				selected.add(req);
				int index=requirements.indexOf(req);
				indexes.add(index);
				max_index=Math.max(max_index, index);
			}
		}
		Collection<Requirement> dups=EcoreUtil.copyAll(selected);
		// Clears the id on each copy so copies do not carry the originals' ids; processMarker
		// matches markers by id.
		for (Requirement r: dups) r.setId(null);
		final Collection<Requirement> dups_f=dups;
		Command cmd=new Command(TSMSG.REQ_DUP_TOOLTIP) {
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.gef.commands.Command#execute()
			 */
			public void execute() {
				requirements.addAll(dups_f);
				tv_reqs.refresh();
				tv_reqs.setSelection(new StructuredSelection(dups_f.toArray()), true);
				doValidate();
			}
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.gef.commands.Command#redo()
			 */
			public void redo() {
				revealEditor();
				execute();
			}
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.gef.commands.Command#undo()
			 */
			public void undo() {
				revealEditor();
				requirements.removeAll(dups_f);
				tv_reqs.refresh();
				tv_reqs.setSelection(new StructuredSelection(selected), true);
				doValidate();
			}
		};
		CommandStack cs=(CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	
	/**
	 * Removes a set of requirements and then selects a neighbouring one. Undo appends the removed
	 * items to the end of the list rather than their old positions; the sorter decides where they
	 * appear.
	 */
	public class DeleteCommand extends Command {
		private List<Requirement> removed;
		
		public DeleteCommand(List<Requirement> _removed) {
			super(TSMSG.REQ_CMD_DELETE);
			removed=_removed;
		}
		
		public void execute() {
			// Takes the highest list position among the removed items. For example, with 5 items
			// and positions 1 and 3 removed, the maximum is 3. The list shrinks to 3, so the index
			// is clamped to 2. If the list becomes empty, the index is -1 and nothing is selected.
			int max_sel_index=-1;
			for (int i=0; i<removed.size(); i++) {
				int index=requirements.indexOf(removed.get(i));
				max_sel_index=Math.max(max_sel_index, index);
			}
			requirements.removeAll(removed);
			tv_reqs.refresh();
			int index=max_sel_index;
			if (index>=requirements.size()) index=requirements.size()-1;
			if (index>=0 && index<requirements.size()) {
				tv_reqs.setSelection(new StructuredSelection(requirements.get(index)), true);
			}
			doValidate();
		}
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.gef.commands.Command#redo()
		 */
		public void redo() { 
			revealEditor();
			execute();
		}

		public void undo() {
			revealEditor();
			for (int i=0; i<removed.size(); i++) {
				Requirement req=removed.get(i);
				requirements.add(req);
			}
			tv_reqs.refresh();
			tv_reqs.setSelection(new StructuredSelection(removed), true);
			doValidate();
		}
	}
	
	/**
	 * Asks for confirmation before running a DeleteCommand on the selected requirements. With an
	 * empty selection it only disables the delete button.
	 */
	private void doDelete() {
		StructuredSelection ss=(StructuredSelection)tv_reqs.getSelection();
		ArrayList<Requirement> remove=new ArrayList<Requirement>();
		ArrayList<Integer> indexes=new ArrayList<Integer>();
		for (Iterator<?> I=ss.iterator(); I.hasNext(); ) {
			Object obj=I.next();
			if (obj instanceof Requirement) {
				Requirement req=(Requirement)obj;
				remove.add(req);
				int index=requirements.indexOf(req);
				indexes.add(index);
			}
		}
		String msg=NLS.bind(TSMSG.REQ_DELETE_MSG, new Integer(remove.size()));
		// Fewer than 15 names are listed in full. From 15 up, only the first 10 are listed, plus a
		// count of the rest: 20 selected gives 10 names and "10 more".
		int last=(remove.size() < 15) ? remove.size() : 10;
		for (int i=0; i<last; i++) {
			Requirement req=remove.get(i);
			msg+="\n\t"+req.getName(); //$NON-NLS-1$
		}
		if (last<remove.size()) {
			int missed_in_msg=remove.size()-10;
			msg+="\n\t... "; //$NON-NLS-1$
			msg+=NLS.bind(TSMSG.REQ_DELETE_MSG_MORE, new Integer(missed_in_msg));
		}
		if (remove.size()>0) {
			if (MessageDialog.openQuestion(control.getShell(), TSMSG.REQ_CMD_DELETE, msg)) {
				Command cmd=new DeleteCommand(remove);
				CommandStack cs=(CommandStack)getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		} else ti_delete.setEnabled(false);
	}

	/**
	 * Every warning carries the field id "requirements.testSuite.testrt", which doValidate uses to
	 * clear them all before rebuilding.
	 */
	private void createWarning(Requirement p, String message, String problem_id) {
		IMarkerRegistry reg=(IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		MarkerUtil.createMarker(reg, p, IMarker.SEVERITY_WARNING, message, TSMSG.REQ_MARKER_LOCATION, "requirements.testSuite.testrt", problem_id, "com.ibm.rational.testrt.test.ui.uiproblemmarker");
	}
	
	/**
	 * Clears this block's markers and rebuilds them by comparing each named requirement with every
	 * later one. Unnamed requirements get one warning and are skipped in the duplicate check. It
	 * needs requirements to be set, so it runs only after setModel.
	 */
	private void doValidate() {
		IMarkerRegistry reg=(IMarkerRegistry)getAdapter(IMarkerRegistry.class);
		MarkerUtil.removeFieldMarkers("requirements.testSuite.testrt", reg);
		boolean have_error=false;
		List<Requirement> reqs=requirements;
		// Stops a requirement from getting several duplicate warnings. With names A, B, A, A, the
		// pass at index 0 flags positions 0, 2 and 3, and the pass at index 2 adds nothing.
		boolean[] error_created=new boolean[reqs.size()];
		for (int i=0; i<reqs.size(); i++) {
			Requirement r1=reqs.get(i);
			if (r1.getName()==null || r1.getName().length()==0) {
				createWarning(r1, TSMSG.REQ_EMPTY_REQUIREMENT, "unnamedRequirement@PID/ts.testrt.ui"); //$NON-NLS-1$
				have_error=true;
				continue;
			}
			for (int j=i+1; j<reqs.size(); j++) {
				Requirement r2=reqs.get(j);
				if (r1!=r2 && r1.getName().equals(r2.getName())) {
					if (!error_created[i]) {
						createWarning(r1, TSMSG.REQ_DUPLICATE_REQUIREMENT, "dupRequirement@PID/ts.testrt.ui"); //$NON-NLS-1$
						have_error=true;
						error_created[i]=true;
					}
					if (!error_created[j]) {
						createWarning(r2, TSMSG.REQ_DUPLICATE_REQUIREMENT, "dupRequirement@PID/ts.testrt.ui"); //$NON-NLS-1$
						error_created[j]=true;
						have_error=true;
					}
				}
			}
		}
		// The marker column is redrawn and the parent tab's icon updated from the new severity.
		col_markers.redraw();
		if (have_error) {
			max_severity=IMarker.SEVERITY_WARNING;
		} else {
			max_severity=IMarker.SEVERITY_INFO;
		}
		((AbstractEditorBlock)getParentEditorBlock()).setTabItemSeverity(this, max_severity);
	}
	
	public int getMaxSeverity() {
		return max_severity;
	}
	
	/**
	 * Delete and duplicate are enabled exactly when the selection is non-empty, and the actions
	 * mirror the buttons. Add stays enabled.
	 */
	private void updateToolBar() {
		StructuredSelection ss=(StructuredSelection)tv_reqs.getSelection();
		int num=ss.size();
		ti_delete.setEnabled(num>0);
		ti_dup.setEnabled(num>0);
		a_delete.setEnabled(ti_delete.getEnabled());
		a_duplicate.setEnabled(ti_dup.getEnabled());
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Toolbar buttons listener
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src=e.getSource();
		if (src==ti_add) {
			doAdd();
			return;
		} 
		if (src==ti_dup) {
			doDuplicate();
			return;
		} 
		if (src==ti_delete) {
			doDelete();
			return;
		} 
		if (src==cmb_filter) {
			// Changing the combo refreshes at once, with no delay.
			doFilter(true);
			return;
		}
		throw new java.lang.Error("Unhandled source: "+src); //$NON-NLS-1$
	}

	public void selectionChanged(SelectionChangedEvent e) {
		updateToolBar();
	}
	
	/**
	 * Holds the pending delayed refresh; null when none is scheduled.
	 */
	private Timer filter_timer;
	/**
	 * Typing schedules a refresh 300 ms later, and each new keystroke cancels the pending one, so
	 * keys at 0, 100 and 250 ms refresh once near 550 ms. The timer thread hands the refresh to
	 * the SWT UI thread with asyncExec. It checks disposal both before that hand-off and inside
	 * it, since the widget may be disposed in between.
	 */
	private void doFilter(boolean apply_now) {
		if (filter_timer!=null) {
			filter_timer.cancel();
			filter_timer=null;
		}
		if (apply_now) {
			tv_reqs.refresh();
			col_markers.redraw();
		} else {
			final Timer timer=new Timer();
			TimerTask ttask=new TimerTask() {
				public void run() {
					// Cancelling the one-shot timer from its own task ends its background thread.
					timer.cancel();
					if (txt_filter.isDisposed()) return;
					Display d=txt_filter.getDisplay();
					d.asyncExec(new Runnable() {
						public void run() {
							if (txt_filter.isDisposed()) return;
							tv_reqs.refresh();
							col_markers.redraw();
							filter_timer=null;
						}
					});
				}
			};
			filter_timer=timer;
			filter_timer.schedule(ttask, 300); // 0.3s
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		Object src=e.getSource();
		if (src==txt_filter) {
			// Filter reads this field when the viewer refreshes, so replacing it takes effect at
			// the next refresh.
			filter=new TextFilter(txt_filter.getText());
			doFilter(false);
			return;
		}
		throw new java.lang.Error("Unhandled source: "+src); //$NON-NLS-1$
	}

	/**
	 * Returns true if one of the model elements of this editor block is
	 * responsible for the specified marker.
	 * @see AbstractEditorBlock#processMarker(int, IMarker) 
	 */
	public boolean processMarker(int event_id, IMarker marker) {
		if (getModel()==null) return false;
		String mid=marker.getAttribute("TestRTModelId", null); //$NON-NLS-1$
		if (mid!=null) {
			for (Requirement r: requirements) {
				if (mid.equals(r.getExistingId())) {
					switch (event_id) {
					case 0: // show the marker in the editor
						tv_reqs.setSelection(new StructuredSelection(r), true);
						tv_reqs.getTable().setFocus();
						break;
					case 1: // redraw
						col_markers.redraw();
						break;
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		IActionBars bars=(IActionBars)getAdapter(IActionBars.class);
        bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
        bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", a_add);
        bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.duplicateElement", a_duplicate);
        bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1", a_edit_col_1);
        bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", a_edit_col_2);
        bars.setGlobalActionHandler(AbstractQuickFixAction.ID, a_quickfix);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		// Clears the same handlers so these commands stop reaching this table once it loses focus.
		IActionBars bars=(IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.duplicateElement", null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1", null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", null);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, null);
	}

	/**
	 * Clears the diagram block's selection and asks the parent tab container to show this tab.
	 * Undo and redo call it so that changes become visible. It requires the parent to be a
	 * TestSuiteDataEBlock.
	 */
	private void revealEditor() {
		AbstractDiagramEBlock b=(AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
		b.setSelection(null);
		TestSuiteDataEBlock parent=(TestSuiteDataEBlock)getParentEditorBlock();
		parent.revealTab(this);
	}
	
	/**
	 * The old name is captured at construction, before execute runs, so undo restores the name the
	 * cell showed when it was edited.
	 */
	public class ChangeNameCommand extends Command {
		private Requirement req;
		private String new_name; 
		private String old_name;
		
		public ChangeNameCommand(Requirement r, String _new_name) {
			req=r;
			new_name=_new_name;
			old_name=req.getName();
		}
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.gef.commands.Command#execute()
		 */
		public void execute() {
			req.setName(new_name);
			// Execute refreshes only this row, while undo refreshes the whole table. Both
			// revalidate because names drive the duplicate warnings.
			tv_reqs.refresh(req);
			tv_reqs.setSelection(new StructuredSelection(req), true);
			doValidate();
		}
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.gef.commands.Command#redo()
		 */
		public void redo() {
			revealEditor();
			execute();
		}
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.gef.commands.Command#undo()
		 */
		public void undo() {
			revealEditor();
			req.setName(old_name);
			tv_reqs.refresh();
			tv_reqs.setSelection(new StructuredSelection(req), true);
			doValidate();
		}
	}
	
	/**
	 * Stores an attribute value change. old_value is captured at construction, or set to the empty
	 * string when no attribute is passed.
	 */
	class ChangeAttrCommand extends Command {
		private Requirement req;
		private String new_value;
		private ReqAttribute attr;
		private ReqAttributePrefItem attr_def;
		private String old_value;
		ChangeAttrCommand(Requirement r, ReqAttribute _attr, ReqAttributePrefItem _attr_def, String _new_value) {
			req=r;
			attr=_attr;
			attr_def=_attr_def;
			new_value=_new_value;
			old_value=(attr!=null)?attr.getValue():""; //$NON-NLS-1$
		}
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.gef.commands.Command#execute()
		 */
		public void execute() {
			if (attr==null) {
				attr=TestresourceFactory.eINSTANCE.createReqAttribute();
				attr.setType(attr_def.getType());
				attr.setName(attr_def.getName());
			}
			attr.setValue(new_value);
			tv_reqs.refresh(req);
			tv_reqs.setSelection(new StructuredSelection(req), true);
			doValidate();
		}
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.gef.commands.Command#redo()
		 */
		public void redo() {
			revealEditor();
			execute();
		}
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.gef.commands.Command#undo()
		 */
		public void undo() {
			revealEditor();
			attr.setValue(old_value);
			tv_reqs.refresh();
			tv_reqs.setSelection(new StructuredSelection(req), true);
			doValidate();
		}
	}

	/**
	 * Only the comment colour key is handled; the refresh makes getForeground fetch the new
	 * colour.
	 */
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event){
		if("commentForegroundColor".equals(event.getKey())){
			tv_reqs.refresh();
		}
	}

	public ISelection getSelection() {
		return tv_reqs.getSelection();
	}
	
	/**
	 * The argument is cast to ISelection, so callers must pass one.
	 */
	public void setSelection(Object selection) {
		tv_reqs.setSelection((ISelection) selection);
	}
}
