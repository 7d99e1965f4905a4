/*
 * Lets the user pick a C/C++ type from a list that setModel sorts into typedefs, other
 * user-defined natures and base types, each run led by a Separator row that handleEvent paints as
 * a centred heading. Checkbox and text filter state is captured in a Data snapshot by
 * getFilterData and applied to each row by filterSelect, which follows pointers, arrays and
 * typedefs through hasNature. The snapshot is also kept in a static field, so the next selector
 * created starts with the same filter. Selecting a single Type fills the preview and
 * source-location labels and enables tool items that create pointer or array user types or remove
 * a user type.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.UserType;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

/**
 * A chooser for a C/C++ type (Type).
 */
public class TypeSelector extends ListSelector<Object> implements IFontProvider, Listener, SelectionListener {

	// =========================================================================================
	// NEED PROGRESS MONITOR FOR TYPE ACCESS THAT SUPPORTS CTRL-C !!!
	
	private Label lbl_preview;

	/**
	 * Shows the source file and start line of the selected type, or a user-type note when there is
	 * no source element.
	 */
	private CLabel lbl_fileunit;

	/**
	 * Full name of the selected type, kept so the tooltip can show it whole when the label is
	 * truncated or the name spans lines.
	 */
	private String full_label_preview;

	/**
	 * The full name with each whitespace run collapsed to one space; null when no single type is
	 * selected, which makes truncate leave the label alone.
	 */
	private String line_label_preview;

	private String fileunit_text;

	/**
	 * The nature checkboxes, the system-include and user-type-only checkboxes and the three tool
	 * items are created only when basic_types_only is false, so they stay null otherwise and every
	 * access to them is guarded by that flag.
	 */
	private Button chk_simple;

	private Button chk_pointer;

	private Button chk_array;

	private Button chk_struct;

	private Button chk_clazz;

	private Button chk_enum;

	private Button chk_union;

	private Button chk_sysinclude;

	private Button chk_user_type_only;

	/**
	 * Created in both modes, unlike the nature checkboxes, so it is read without a mode check.
	 */
	private Button chk_case_sensitive;

	/**
	 * Clears all filters; its shell also parents the array-size and removal dialogs.
	 */
	private Button btn_erase;

	private ToolItem ti_create_ptr;

	private ToolItem ti_create_array;

	private ToolItem ti_remove_user_type;

	private ICProject project;

	/**
	 * When true the selector shows only the text filter and case checkbox and never offers type
	 * creation or removal.
	 */
	private boolean basic_types_only;

	// ------------------------------------------------------------------------------------

	private IProgressMonitor progressMonitor;

	/**
	 * Shared by all instances: overwritten on each getFilterData call and read by createFilter, so
	 * a new selector reopens with the last filter used by any selector.
	 */
	private static Data last_filter_data = null;

	// ------------------------------------------------------------------------------------

	/**
	 * @return Returns the progressMonitor.
	 */
	public IProgressMonitor getProgressMonitor() {
		// A missing monitor is replaced by a fresh NullProgressMonitor on each call, so callers
		// can pass the result to TypeAccess without a null check.
		if (progressMonitor == null) {
			return new NullProgressMonitor();
		}
		return progressMonitor;
	}

	/**
	 * @param progressMonitor The progressMonitor to set.
	 */
	public void setProgressMonitor(IProgressMonitor progressMonitor) {
		this.progressMonitor = progressMonitor;
	}

	// ------------------------------------------------------------------------------------

	public TypeSelector(Composite parent, ICProject prj) {
		// Defaults to the full selector with nature filters and type creation tools.
		this(parent, prj, false);
	}
	
	public TypeSelector(Composite parent, ICProject prj, boolean _basic_types_only) {
		// The mode flag is packed as a Boolean in the args array; createFilter reads it back from
		// args[0] rather than from the field.
		super(parent, false, new Object[]{ new Boolean(_basic_types_only) });

		this.basic_types_only = _basic_types_only;
		this.project = prj;

		// Every painted row reaches handleEvent, which draws only Separator rows.
		tv_list.getTable().addListener(SWT.PaintItem, this);

		lbl_preview = new Label(this, SWT.BORDER);
		lbl_preview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		lbl_preview.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent event) {
			}

			// Re-truncating on resize keeps the ellipsis matched to the current label width.
			public void controlResized(ControlEvent e) {
				truncatePreviewLabel();
			}
		});
		
		Composite c = new Composite(this, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		lbl_fileunit = new CLabel(c, SWT.BORDER);
		Image img = IMG.GetSharedImage(ISharedImages.IMG_OBJ_FILE);
		lbl_fileunit.setImage(img);
		lbl_fileunit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	// ------------------------------------------------------------------------------------

	protected String getSelectorId() {
		if (basic_types_only)
			return "com.ibm.rational.testrt.ui.TypeSelectorBasicType";
		else
			return "com.ibm.rational.testrt.ui.TypeSelectorAnyType";
	}

	protected void createFilter(Composite parent, Object... args) {
		this.basic_types_only = ((Boolean)args[0]).booleanValue();

		Composite c;
		GridLayout gl;

		c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		super.createFilter(c);
		btn_erase = new Button(c, SWT.PUSH);
		btn_erase.setImage(CIMG.Get("obj16/clear.gif"));
		btn_erase.addSelectionListener(this);
		
		c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		gl = new GridLayout(6, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		chk_case_sensitive = new Button(c, SWT.CHECK);
		chk_case_sensitive.setText(UMSG.CASE_SENSITIVE_LBL);
		chk_case_sensitive.addSelectionListener(this);

		if (!basic_types_only) {

			c = new Composite(parent, SWT.NONE);
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			gl = new GridLayout(6, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			c.setLayout(gl);

			chk_simple = new Button(c, SWT.CHECK);
			chk_simple.setText(UMSG.TS_SIMPLE_LABEL);
			chk_simple.addSelectionListener(this);
			chk_pointer = new Button(c, SWT.CHECK);
			chk_pointer.setText(UMSG.TS_POINTER_LABEL);
			chk_pointer.addSelectionListener(this);
			chk_array = new Button(c, SWT.CHECK);
			chk_array.setText(UMSG.TS_ARRAY_LABEL);
			chk_array.addSelectionListener(this);
			chk_struct = new Button(c, SWT.CHECK);
			chk_struct.setText(UMSG.TS_STRUCT_LABEL);
			chk_struct.addSelectionListener(this);
			chk_clazz = new Button(c, SWT.CHECK);
			chk_clazz.setText(UMSG.TS_CLASS_LABEL);
			chk_clazz.addSelectionListener(this);
			chk_enum = new Button(c, SWT.CHECK);
			chk_enum.setText(UMSG.TS_ENUM_LABEL);
			chk_enum.addSelectionListener(this);
			chk_union = new Button(c, SWT.CHECK);
			chk_union.setText(UMSG.TS_UNION_LABEL);
			chk_union.addSelectionListener(this);

			c = new Composite(parent, SWT.NONE);
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			gl = new GridLayout(3, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			c.setLayout(gl);

			chk_user_type_only = new Button(c, SWT.CHECK);
			chk_user_type_only.setText(UMSG.TS_FILTER_USER_TYPE_ONLY_LABEL);
			chk_user_type_only.addSelectionListener(this);
			chk_sysinclude = new Button(c, SWT.CHECK);
			chk_sysinclude.setText(UMSG.TS_FILTER_SYSINCLUDE_LABEL);
			// System-include types are hidden by default; resetFilter restores this same default.
			chk_sysinclude.setSelection(true);
			chk_sysinclude.addSelectionListener(this);

			ToolBar tb = new ToolBar(c, SWT.FLAT);
			tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
			ti_create_ptr = new ToolItem(tb, SWT.PUSH);
			ti_create_ptr.setToolTipText(UMSG.TS_CREATE_PTR_TOOLTIP);
			ti_create_ptr.setImage(IMG.Get("obj16/new_pointer_type.gif"));
			ti_create_ptr.addSelectionListener(this);
			// Each tool item starts disabled; selectionChanged enables them once a single Type is
			// selected.
			ti_create_ptr.setEnabled(false);
			ti_create_array = new ToolItem(tb, SWT.PUSH);
			ti_create_array.setToolTipText(UMSG.TS_CREATE_ARRAY_TOOLTIP);
			ti_create_array.setImage(IMG.Get("obj16/new_array_type.gif"));
			ti_create_array.addSelectionListener(this);
			ti_create_array.setEnabled(false);
			ti_remove_user_type = new ToolItem(tb, SWT.PUSH);
			ti_remove_user_type.setToolTipText(UMSG.TS_REMOVE_USER_TYPE_TOOLTIP);
			ti_remove_user_type.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
			ti_remove_user_type.addSelectionListener(this);
			ti_remove_user_type.setEnabled(false);
		}

		// Restores the state left by the last selector; nature fields are applied only in full
		// mode because those checkboxes exist only then. A snapshot taken in basic-only mode holds
		// false for every nature flag, sysinclude included.
		if (last_filter_data != null) {
			if (!basic_types_only) {
				chk_simple.setSelection(last_filter_data.simple);
				chk_pointer.setSelection(last_filter_data.pointer);
				chk_array.setSelection(last_filter_data.array);
				chk_struct.setSelection(last_filter_data.struct);
				chk_clazz.setSelection(last_filter_data.clazz);
				chk_enum.setSelection(last_filter_data._enum);
				chk_union.setSelection(last_filter_data.union);
				chk_sysinclude.setSelection(last_filter_data.sysinclude);
				chk_user_type_only.setSelection(last_filter_data.usertypeonly);
			}
			chk_case_sensitive.setSelection(last_filter_data.case_sensitive);
			setFilterText(last_filter_data.filter_text);
		}

	}

	public String getColumnText(Object element, int columnIndex) {
		// Separator rows have no cell text; handleEvent paints their heading instead.
		if (element instanceof Separator)
			return null;

		if (element instanceof Type) {
			Type type = (Type)element;
			return TypeAccess.getTypeName(type);
		}
		return null;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		if (element instanceof Separator)
			return null;

		if (element instanceof Type) {
			Type type = (Type)element;
			return TypeUtilUI.getTypeImage(type, project, getProgressMonitor());
		}
		// Rows that are neither separators nor types get whatever image the parent supplies.
		return super.getColumnImage(element, columnIndex);
	}

	// ------------------------------------------------------------------------------------

	private static class Data {
		/**
		 * Snapshot of the filter widgets; filter is the matcher for the name text and may be null
		 * when the parent supplies none.
		 */
		private TextFilter filter;
		private String filter_text;
		private boolean simple, pointer, array, struct, clazz, _enum, union, sysinclude, usertypeonly, case_sensitive;

		/**
		 * case_sensitive is not checked here, since on its own it never makes a filter apply. A
		 * non-null filter alone is enough to count as filtering.
		 */
		public boolean hasFilter() {
			if (filter == null && !simple && !pointer && !array && !struct && !clazz && !_enum && !union && !sysinclude && !usertypeonly)
				return false;
			return true;
		}
		
		/**
		 * Compares the flags and filter_text, with null treated as its own value; the TextFilter
		 * object is not compared, so two snapshots with equal text count as equal.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof Data) {
				Data d = (Data)obj;
				if (simple != d.simple)
					return false;
				if (pointer != d.pointer)
					return false;
				if (array != d.array)
					return false;
				if (struct != d.struct)
					return false;
				if (clazz != d.clazz)
					return false;
				if (_enum != d._enum)
					return false;
				if (union != d.union)
					return false;
				if (sysinclude != d.sysinclude)
					return false;
				if (usertypeonly != d.usertypeonly)
					return false;
				if (case_sensitive != d.case_sensitive)
					return false;
				if ((filter_text != null && !filter_text.equals(d.filter_text)) || (filter_text == null && d.filter_text != null))
					return false;
				return true;
			}
			return false;
		}
	};

	/**
	 * Records the widget state into a new Data and stores it in last_filter_data before deciding
	 * whether any filter applies, so even an empty state is remembered. Returns null when nothing
	 * filters.
	 */
	protected Object getFilterData() {
		Data data = new Data();
		data.filter_text = super.getFilterText();
		data.filter = (TextFilter)super.getFilterData();
		if (!basic_types_only) {
			data.simple = chk_simple.getSelection();
			data.pointer = chk_pointer.getSelection();
			data.array = chk_array.getSelection();
			data.struct = chk_struct.getSelection();
			data.clazz = chk_clazz.getSelection();
			data._enum = chk_enum.getSelection();
			data.union = chk_union.getSelection();
			data.sysinclude = chk_sysinclude.getSelection();
			data.usertypeonly = chk_user_type_only.getSelection();
		}
		data.case_sensitive = chk_case_sensitive.getSelection();

		// When matching ignores case the parent's TextFilter is replaced by one built with
		// case_sensitive false, so filter is never null here and hasFilter returns true; only a
		// case-sensitive state with no parent filter and no flags can yield null.
		if (!data.case_sensitive) {
			data.filter = new TextFilter(data.filter_text, data.case_sensitive);
		}

		last_filter_data = data;

		if (!data.hasFilter()) {
			return null;
		}

		return data;
	}

	/**
	 * Builds a short description: the filter text followed by one addendum per set flag.
	 * sysinclude is inverted because its checked state is the default; for example text "foo" with
	 * pointer set and sysinclude cleared gives "foo", the pointer addendum and the system-include
	 * addendum, each after a space.
	 */
	protected String getComboItemTextForData(Object data) {
		Data d = (Data)data;
		StringBuilder sb = new StringBuilder();
		if (d.filter_text != null)
			sb.append(d.filter_text);

		if (d.pointer)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_POINTER);
		if (d.array)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_ARRAY);
		if (d.simple)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_SIMPLE);
		if (d.struct)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_STRUCT);
		if (d.clazz)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_CLASS);
		if (d._enum)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_ENUM);
		if (d.union)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_UNION);
		if (!d.sysinclude)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_SYS_INCLUDE);
		if (d.usertypeonly)
			sb.append(" " + UMSG.TS_FILTER_NAME_ADDENDUM_USER_TYPE);

		return sb.toString();
	}

	// ------------------------------------------------------------------------------------

	/**
	 * Checks an alias type to see if representing type is of a certain
	 * nature.
	 * 
	 * @param t Type to check.
	 * @param nature Nature to look for.
	 * @return <code>true</code> if representing type is of a certain nature.
	 */
	private boolean hasNature(Type t, TypeAccess.TypeNature nature) {
		// Recursion ends at null, which is reached when a pointer, array or typedef cannot be
		// resolved.
		if (t == null)
			return false;

		if (TypeAccess.getDefinitionType(t.getName(), project) == nature)
			return true;
		
		// A pointer to member counts as a pointer.
		if (TypeAccess.getDefinitionType(t.getName(), project) == TypeAccess.TypeNature.PTR_TO_MEMBER && nature == TypeAccess.TypeNature.POINTER)
			return true;

		// A base type whose nature did not match above has nothing further to follow.
		if (TypeAccess.isBaseType(t, project))
			return false;

		// Otherwise the type is unwrapped one level and checked again. For example, with typedef
		// struct S *P, checking P for STRUCT goes from TYPEDEF to S*, from POINTER to S, and S
		// matches STRUCT.
		switch (TypeAccess.getDefinitionType(t.getName(), project)) {
			case POINTER: {
				Type rt = TypeAccess.getPointerOrReferenceType(t);
				return hasNature(rt, nature);
			}

			case ARRAY: {
				Type rt = TypeAccess.getArrayType(t, project);
				if (rt == null)
					return false;
				return hasNature(rt, nature);
			}

			case TYPEDEF:
				Type rt = TypeAccess.getRedefineType(t, getProgressMonitor());
				return hasNature(rt, nature);

			// These natures have no inner type to follow, so reaching here means the nature did
			// not match.
			case STRUCT:
			case UNION:
			case ENUM:
			case CLASS: 
			case ROUTINE:
			case PTR_TO_MEMBER:
				return false;

			// Any nature not listed, such as UNKNOWN, raises an Error rather than returning false.
			default:
				throw new Error("unhandled enum: ");
		}
	}

	/**
	 * Each set flag must hold, so flags combine with AND: with struct and pointer both set, a
	 * pointer to a struct passes because hasNature finds POINTER at the top and STRUCT by
	 * following the pointer, while a plain struct fails the pointer test.
	 */
	protected boolean filterSelect(Object odata, Object element) {
		// No filter data means nothing is filtered; non-Type rows such as separators always pass,
		// so headings stay visible.
		if (odata == null)
			return true;
		if (!(element instanceof Type))
			return true;
		Data data = (Data)odata;

		// beware here that we will also accept type that are names given to types like struct : we don't accept
		// only base types, we should also accept type definitions ...
		if (data.simple && !TypeAccess.isBaseType((Type)element, project))
			return false;
		if (data.array && !hasNature((Type)element, TypeAccess.TypeNature.ARRAY))
			return false;	
		if (data.pointer && !hasNature((Type)element, TypeAccess.TypeNature.POINTER))
			return false;
		if (data.struct && !hasNature((Type)element, TypeAccess.TypeNature.STRUCT))
			return false;
		if (data.clazz && !hasNature((Type)element, TypeAccess.TypeNature.CLASS))
			return false;
		if (data._enum && !hasNature((Type)element, TypeAccess.TypeNature.ENUM))
			return false;
		if (data.union && !hasNature((Type)element, TypeAccess.TypeNature.UNION))
			return false;
		// Unlike the other flags, a set sysinclude hides matching types rather than requiring
		// them.
		if (data.sysinclude && TypeAccess.isSysIncludeType((Type)element))
			return false;
		if (data.usertypeonly && !(element instanceof UserType))
			return false;

		// The name text test runs last, on the same name the list shows.
		if (data.filter == null)
			return true;

		if (element == null)
			return false;

		String type_name = TypeAccess.getTypeName((Type)element);
		return data.filter.select(type_name);
	}

	/**
	 * Returns null when nothing is selected or the selection is not a Type.
	 */
	public Type getSelection() {
		Object obj = super.getSelection();
		if (obj instanceof Type)
			return (Type)obj;
		return null;
	}

	/**
	 * Sorts a copy of the types, inserts Separator rows, and hands the result to the parent with
	 * _type as the initial selection.
	 */
	public void setModel(Collection<Type> _types, Type _type) {

		ArrayList<Object> sorted = new ArrayList<Object>(_types);

		Collections.sort(sorted, new Comparator<Object>() {

			// Non-base types sort before base types, then among non-base types typedefs come
			// before other natures, then names compare ignoring case; only the sign of 2 and -2
			// matters.
			public int compare(Object obj1, Object obj2) {
				if (obj1 instanceof Type && obj2 instanceof Type) {
					Type t1 = (Type)obj1;
					Type t2 = (Type)obj2;

					if (TypeAccess.isBaseType(t1, project)) {
						if (!TypeAccess.isBaseType(t2, project))
							return 2;
					} else {
						if (TypeAccess.isBaseType(t2, project))
							return -2;
					}

					if (TypeAccess.getDefinitionType(t1.getName(), project) == TypeAccess.TypeNature.TYPEDEF) {
						if (TypeAccess.getDefinitionType(t2.getName(), project) != TypeAccess.TypeNature.TYPEDEF)
							return -1;
					} else if (TypeAccess.getDefinitionType(t2.getName(), project) == TypeAccess.TypeNature.TYPEDEF) {
						return 1;
					}

					String n1 = TypeAccess.getTypeName(t1);
					String n2 = TypeAccess.getTypeName(t2);
					return n1.compareToIgnoreCase(n2);
				}
				return 0;
			}

		});

		// UNKNOWN means no non-base heading has been inserted yet.
		TypeAccess.TypeNature last_nature = TypeAccess.TypeNature.UNKNOWN;
		boolean last_btype = false;

		// Inserting at i shifts the current type to i+1, so the loop visits it again; last_btype
		// and last_nature are updated before insertion so the second visit adds nothing.
		for (int i = 0; i < sorted.size(); ++i) {
			Object obj = sorted.get(i);

			if (obj instanceof Type) {

				Type type = (Type)obj;

				if (TypeAccess.isBaseType(type, project)) {
					if (last_btype == false) {
						last_btype = true;
						sorted.add(i, new Separator(UMSG.TS_CAT_SIMPLE));
					}
				} else {

					// Example for the order typedef, typedef, struct, union: a typedef heading
					// before the first typedef, an others heading before the struct, and none
					// before the union.
					TypeAccess.TypeNature c_nature = TypeAccess.getDefinitionType(type.getName(), project);
					// A separator is added where the typedef run starts and where the run of
					// other natures starts. A typedef run gets the typedef heading and any other
					// nature gets the "others" heading.
					if (c_nature != last_nature && (c_nature == TypeAccess.TypeNature.TYPEDEF || last_nature == TypeAccess.TypeNature.TYPEDEF || last_nature == TypeAccess.TypeNature.UNKNOWN)) {
						last_nature = c_nature;
						if (c_nature == TypeAccess.TypeNature.TYPEDEF) {
							sorted.add(i, new Separator(UMSG.TS_CAT_TYPEDEF));
						} else {
							sorted.add(i, new Separator(UMSG.TS_CAT_OTHERS));
						}
					}
				}

			}
		}

		super.setModel(sorted, _type);
	}

	private static class Separator {
		String next_category;

		public Separator(String _next_category) {
			this.next_category = _next_category;
		}
	}

	// all other elements : we could implement fonts properly to prevent creating new ones here...
	public Font getFont(Object element) {
		// Typedef rows are drawn in bold; other rows use the table's default font.
		if (element instanceof Separator)
			return null;

		if (element instanceof Type) {
			Type type = (Type)element;

			if (TypeAccess.getDefinitionType(type.getName(), project) == TypeAccess.TypeNature.TYPEDEF) {
				return Toolkit.createBoldFont(getFont(), this);
			}
		}

		return null;
	}

	/**
	 * Paints Separator rows only; other rows are left to the default drawing. The line colour
	 * follows the display's high-contrast setting.
	 */
	public void handleEvent(Event e) {
		GC gc = e.gc;
		TableItem item = (TableItem)e.item;
		Object element = item.getData();
		if (element instanceof Separator) {

			if (getDisplay().getHighContrast())
				gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			else
				gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));

			// With one column the heading spans that column's width, otherwise the table's visible
			// client width.
			int nc = tv_list.getTable().getColumnCount();
			int cw;
			if (nc == 1)
				cw = tv_list.getTable().getColumn(0).getWidth();
			else
				cw = tv_list.getTable().getClientArea().width;

			int y = e.y + e.height / 2;
			String txt = ((Separator)element).next_category;
			Point size = gc.textExtent(txt);
			// The heading is centred with a line on each side and a 3-pixel gap. For example cw
			// 200 and text width 60 give xt = e.x + 70, with lines from e.x to e.x + 67 and from
			// e.x + 133 to e.x + 200. Text too wide for the row is replaced by one full-width
			// line.
			if (size.x < cw) {
				int xt = e.x + (cw - size.x) / 2;
				gc.drawText(txt, xt, e.y + (e.height - size.y) / 2, true);
				gc.drawLine(e.x, y, xt - 3, y);
				gc.drawLine(xt + size.x + 3, y, e.x + cw, y);
			} else {
				gc.drawLine(e.x, y, e.x + cw, y);
			}
		}
	}

	protected boolean isSelectable(Type obj) {
		if (!super.isSelectable(obj) || (obj instanceof Separator))
			return false;
		return true;
	}

	public void selectionChanged(SelectionChangedEvent e) {
		super.selectionChanged(e);
		Object obj = null;
		// The preview shows a single selected Type. Other selections clear the preview.
		if (selection != null && selection.size() == 1)
			obj = selection.get(0);
		Type current = obj instanceof Type ? (Type)obj : null;
		// Clearing both labels and disabling the tool items keeps the create and remove actions,
		// which read selection.get(0), from being clicked without a single Type selected.
		if (current == null) {
			line_label_preview = null;
			lbl_preview.setText("");
			lbl_preview.setToolTipText(null);
			lbl_fileunit.setText("");
			lbl_fileunit.setToolTipText(null);
			if (!basic_types_only) {
				ti_create_ptr.setEnabled(false);
				ti_create_array.setEnabled(false);
				ti_remove_user_type.setEnabled(false);
			}
		} else {

			full_label_preview = Toolkit.NotNull(current.getName());
			// A multi-line name gets the full text as tooltip, since the label shows it on one
			// line.
			boolean ttip = full_label_preview.indexOf('\n') >= 0;
			if (ttip)
				lbl_preview.setToolTipText(full_label_preview);
			else
				lbl_preview.setToolTipText(null);
			// For example "struct\n  S" becomes "struct S".
			line_label_preview = full_label_preview.replaceAll("[\\s]+", " ");
			lbl_preview.setText(line_label_preview);
			truncatePreviewLabel();

			fileunit_text = null;
			ITranslationUnit fu = null;
			// A source element gives the file path plus ':' and the start line; if the start line
			// cannot be read the path is shown alone.
			ICElement el = TypeAccess.getElement(current, getProgressMonitor());
			if (el instanceof ISourceReference) {
				ISourceReference sfr = (ISourceReference)el;
				fu = sfr.getTranslationUnit();
				fileunit_text = sfr.getTranslationUnit().getPath().toPortableString();
				try {
					fileunit_text += ":" + sfr.getSourceRange().getStartLine();
				} catch (CModelException e1) {
				}
			} else {

				// A user type with no source element shows a fixed note instead; any other type
				// leaves the label empty.
				if (current instanceof UserType) {
					fileunit_text = UMSG.TS_USER_TYPE_INFO;
				}
			}

			lbl_fileunit.setText(Toolkit.NotNull(fileunit_text));
			// The file icon appears only when a translation unit was found.
			Image img = fu == null ? null : IMG.GetSharedImage(ISharedImages.IMG_OBJ_FILE);
			lbl_fileunit.setImage(img);

			if (!basic_types_only) {
				ti_create_ptr.setEnabled(true);
				ti_create_array.setEnabled(true);
				// Only user types can be removed, so the remove item follows the selection's kind.
				ti_remove_user_type.setEnabled(current instanceof UserType);
			}
		}
	}

	private boolean truncatePreviewLabel() {
		return TypeSelector.truncate(full_label_preview, line_label_preview, lbl_preview);
	}

	/**
	 * Fits text into lbl by cutting it to the share of characters that fits after room for "...",
	 * and returns true only when it cut. Example: label width 100, text width 200, "..." width 12
	 * and 40 characters give pc = 88/212, about 0.415, and round(37 * 0.415) = 15 characters kept,
	 * then "...".
	 */
	private static boolean truncate(String tooltip_if_truncated, String text, Label lbl) {

		// Nothing is done for null text or a hidden label.
		if (text != null && lbl.isVisible()) {

			// The GC holds a native resource, so it is disposed in finally even if measuring
			// throws.
			GC gc = new GC(lbl);
			try {
				gc.setFont(lbl.getFont());
			
				Point size = gc.textExtent(text);
				Point sizeddd = gc.textExtent("...");
				// Texts of 5 characters or fewer are never cut.
				if (size.x > lbl.getBounds().width && text.length() > 5) {
					float pc = (float)(lbl.getBounds().width - sizeddd.x) / (float)(size.x + sizeddd.x);
					String tr = text.substring(0, Math.max(0, Math.round(((float)text.length() - 3f) * pc)));
					tr += "...";
					lbl.setText(tr);
					lbl.setToolTipText(tooltip_if_truncated);
					return true;
				} else {
					lbl.setText(text);
					// Uncut text still gets the full-name tooltip when that name spans lines.
					if (tooltip_if_truncated.indexOf('\n') >= 0)
						lbl.setToolTipText(tooltip_if_truncated);
					else
						lbl.setToolTipText(null);
				}
			} finally {
				gc.dispose();
			}

		}
		return false;
	}

	/**
	 * Reuses an existing pointer type whose pointee equals the selected type, else creates a
	 * UserType named with a trailing '*', registers it with the project and adds it to the list.
	 * Assumes a non-empty selection, which holds because the tool item is enabled only for a
	 * single Type.
	 */
	private void doCreatePointerType() {

		Type select_me = null;
		Iterator<?> it = list.iterator();
		while (it.hasNext()) {
			Object obj = (Object)it.next();
			if (obj instanceof Type) {
				Type t = (Type)obj;
				if (TypeAccess.getDefinitionType(t.getName(), project) == TypeAccess.TypeNature.POINTER) {
					Type tref = TypeAccess.getPointerOrReferenceType(t);
					Object current = selection.get(0);
					if (current instanceof Type && tref != null && TypeAccess.isEqual((Type)current, tref, false, project)) {
						select_me = t;
						break;
					}
				}
			}
		}

		if (select_me == null) {
	
			Object obj = selection.get(0);
			if (obj instanceof Type) {
				Type current = (Type)obj;
				String name = current.getName() + "*";
				// The new type is built on a duplicate of the selected type's symbol.
				Symbol r_symbol = TypeAccess.duplicateSymbolType(current);
				try {
					UserType ptr = TypeAccess.createUserType(name, r_symbol);
					TypeAccess.addUserType(project, ptr);
					list.add(ptr);
					tv_list.refresh();
					select_me = ptr;
				} catch (CModelException e) {
					// On failure nothing is added and select_me stays null, so the selection is
					// left unchanged.
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
				}
			}

		}

		if (select_me != null) {
			// If the current filter would hide the type, all filters are reset so it can be shown
			// and selected. This getFilterData call also overwrites last_filter_data.
			if (!filterSelect(getFilterData(), select_me)) {
				resetFilter();
			}
			tv_list.setSelection(new StructuredSelection(select_me), true);
		}
	}

	/**
	 * Asks for an element count, reuses an array type with that element type and size if the list
	 * has one, else creates a UserType named like int[4] for a count of 4.
	 */
	private void doCreateArrayType() {

		IInputValidator intval = new IInputValidator() {
			// Accepts only integers of at least 1; empty input shows a prompt and anything else an
			// error, so parseInt after OK cannot fail.
			public String isValid(String txt) {
				if (txt == null || txt.length() == 0)
					return UMSG.TS_ARRAY_MSG;
				try {
					int v = Integer.parseInt(txt);
					if (v >= 1)
						return null;
					return UMSG.TS_ARRAY_ERROR;
				} catch (NumberFormatException e) {
					return UMSG.TS_ARRAY_ERROR;
				}
			}
		};

		InputDialog dlg = new InputDialog(btn_erase.getShell(), UMSG.TS_CREATE_ARRAY_TITLE, UMSG.TS_CREATE_ARRAY_INPUT_LBL, "1", intval);
		if (dlg.open() == InputDialog.OK) {

			int size = Integer.parseInt(dlg.getValue());

			Type exists = null;
			Iterator<?> it = list.iterator();
			while (it.hasNext()) {
				Object obj = (Object)it.next();
				if (obj instanceof Type) {
					Type t = (Type)obj;
					if (TypeAccess.getDefinitionType(t.getName(), project) == TypeAccess.TypeNature.ARRAY) {
						// The element type is rebuilt from the array type's name before being
						// compared with the selection.
						Type tref = TypeAccess.createTypeFromTypeName(TypeAccess.getArrayType(t.getName()), project);
						Object current = selection.get(0);
						if (current instanceof Type && tref != null && TypeAccess.isEqual((Type)current, tref, false, project)) {
							if (TypeAccess.getArraySize(t) == size) {
								exists = t;
								break;
							}
						}
					}
				}
			}

			Type select_me = exists;

			if (select_me == null && selection.get(0) instanceof Type) {
				Type current = (Type)selection.get(0);
	
				String name = current.getName() + "[" + size + "]";
				Symbol r_symbol = TypeAccess.duplicateSymbolType(current);
				try {
					UserType ary = TypeAccess.createUserType(name, r_symbol);
					TypeAccess.addUserType(project, ary);
					list.add(ary);
					tv_list.refresh();
					select_me = ary;
				} catch (CModelException e) {
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
				}
			}
	
			if (select_me != null) {
				if (!filterSelect(getFilterData(), select_me)) {
					resetFilter();
				}
				tv_list.setSelection(new StructuredSelection(select_me), true);
			}
			
		}
	}

	/**
	 * The cast to UserType relies on the remove item being enabled only for user types. The
	 * redefined type is fetched before removal so the selection can move to it once the user type
	 * is gone from the project, the list and the viewer.
	 */
	private void doRemoveUserType() {
		Object current = selection.get(0);
		if ((current instanceof Type) && MessageDialog.openQuestion(btn_erase.getShell(), UMSG.TS_REMOVE_USER_TYPE_TITLE, NLS.bind(
				UMSG.TS_REMOVE_USER_TYPE_MSG, new Object[] { TypeAccess.getTypeName((Type)current) }))) {

			Type t = TypeAccess.getRedefineType((Type)current, getProgressMonitor());
			TypeAccess.removeUserType(project, (UserType)current);
			list.remove(current);
			tv_list.remove(current);
			if (t != null)
				tv_list.setSelection(new StructuredSelection(t), true);

		}
	}

	/**
	 * Redraw is off while several widgets change and back on at the end, so the table repaints
	 * once. Flags return to the same defaults as a new selector: all cleared except sysinclude.
	 */
	private void resetFilter() {
		tv_list.getControl().setRedraw(false);

		if (!basic_types_only) {
			chk_simple.setSelection(false);
			chk_pointer.setSelection(false);
			chk_array.setSelection(false);
			chk_struct.setSelection(false);
			chk_clazz.setSelection(false);
			chk_enum.setSelection(false);
			chk_union.setSelection(false);
			chk_user_type_only.setSelection(false);
			chk_sysinclude.setSelection(true);
		}

		chk_case_sensitive.setSelection(false);

		setFilterText(null);
		tv_list.getControl().setRedraw(true);
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();

		// Any checkbox change reruns filtering; in basic-only mode the unused checkbox fields are
		// null and never match a non-null source.
		if (src == chk_simple || src == chk_pointer || src == chk_array || src == chk_struct || src == chk_clazz || src == chk_enum || src == chk_sysinclude || src == chk_user_type_only || src == chk_union || src == chk_case_sensitive) {
			doFilter();
		} else if (src == btn_erase) {
			resetFilter();
		} else if (src == ti_create_ptr) {
			doCreatePointerType();
		} else if (src == ti_create_array) {
			doCreateArrayType();
		} else if (src == ti_remove_user_type) {
			doRemoveUserType();
		} else {
			// Other sources go to the parent's handler.
			super.widgetSelected(e);
		}
	}

	/**
	 * Writes a Data snapshot back into the widgets, mirroring getFilterData; the TextFilter itself
	 * is not restored, only its text through setFilterText.
	 */
	protected void restoreFilter(Object data) {
		Data d = (Data)data;

		if (!basic_types_only) {
			chk_simple.setSelection(d.simple);
			chk_pointer.setSelection(d.pointer);
			chk_array.setSelection(d.array);
			chk_struct.setSelection(d.struct);
			chk_clazz.setSelection(d.clazz);
			chk_enum.setSelection(d._enum);
			chk_union.setSelection(d.union);
			chk_sysinclude.setSelection(d.sysinclude);
			chk_user_type_only.setSelection(d.usertypeonly);
		}
		chk_case_sensitive.setSelection(d.case_sensitive);

		setFilterText(d.filter_text);

	}
}
