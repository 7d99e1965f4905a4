/*
 * Shows a two-column tree of a WSDL's bindings, operations, ports and each port's call and return
 * information, and lets the user pick one security port configuration from the security model's
 * store for each call or return. setInput stores the WSDL, rebuilds the error marks in the datas
 * map and passes the WSDL to the viewer. The label provider reads those marks to put an error
 * overlay on rows whose alias no longer resolves in the store. An edit starts on Enter or a click,
 * goes through CellModifier.canModify, which refills the combo, then APBPCellEditor, and comes
 * back into modify, which writes the chosen alias and fires a model change.
 * getWsdlPortConfBindings walks the same hierarchy to collect the aliases that still resolve, and
 * the focus, key and link handlers use the viewer and editor built by createControl.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Form block to configure the secured algorithm per port.
 */
@SuppressWarnings({
		"rawtypes"
})
public class WSSEAlgorithmByPortBlock extends WSFormBlock implements KeyListener {
	// Stored as a value in datas and compared by reference in getColumnImage, so only this
	// constant marks an element as holding an unresolved alias.
	private static final String E_UNDEFINED_ALIAS = "!UndefinedAlias!";

	// Column properties passed to setColumnProperties; CellModifier receives P_ALGO as the
	// property of the second, editable column.
	private static final String P_TREE = "TREE";
	private static final String P_ALGO = "ALGO";

	private Wsdl wsdl;
	private TreeViewer viewer;
	// Maps port information, operations and bindings to E_UNDEFINED_ALIAS when an alias at or
	// below them is missing from the store; cleared and refilled by updateInputData and read by
	// the label provider.
	private HashMap<Object, String> datas = new HashMap<Object, String>();
	// One combo editor shared by every row of the algorithm column; canModify resets its items
	// before each edit.
	private APBPCellEditor cellEditor;

	// Supplies the tree levels: bindings of a Wsdl, operations of a binding, ports of an
	// operation, and the in and out information of a port.
	private static class ABPBContentProvider implements ITreeContentProvider {

		public ABPBContentProvider() {
			super();
		}

		/**
		 * A port of a one-way operation yields only its in information, other ports yield in then
		 * out; a binding that is not a SOAP case yields no children.
		 */
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof WsdlPort) {
				WsdlPort port = (WsdlPort) parentElement;
				if (port.getWsdlOperation().isOneWayOperation()) {
					return new Object[] {
						port.getIn()
					};
				} else {
					return new Object[] {
							port.getIn(), port.getOut()
					};
				}
			} else if (parentElement instanceof WsdlOperation) {
				WsdlOperation op = (WsdlOperation) parentElement;
				return op.getWsdlPort().toArray();
			} else if (parentElement instanceof WsdlBinding) {
				WsdlBinding binding = (WsdlBinding) parentElement;
				if (SOAPUtil.isSOAPCase(binding))
					return binding.getWsdlOperation().toArray();
			} else if (parentElement instanceof Wsdl) {
				Wsdl wsdl = (Wsdl) parentElement;
				List lst = new ArrayList();
				for (int index = 0; index < wsdl.getWsdlBinding().size(); index++) {
					if (SOAPUtil.isSOAPCase((WsdlBinding) wsdl.getWsdlBinding().get(index)))
						lst.add(wsdl.getWsdlBinding().get(index));
				}
				return lst.toArray();
			}
			return new Object[0];
		}

		public Object getParent(Object element) {
			return null;
		}

		/**
		 * Decided from collection sizes alone, without the SOAP check used in getChildren; port
		 * information is always a leaf and every port always reports children.
		 */
		public boolean hasChildren(Object element) {
			if (element instanceof WsdlPortInformation) {
				return false;
			} else if (element instanceof WsdlPort) {
				return true;
			} else if (element instanceof WsdlOperation) {
				WsdlOperation op = (WsdlOperation) element;
				if (op.getWsdlPort().size() > 0)
					return true;
				return false;
			} else if (element instanceof WsdlBinding) {
				WsdlBinding binding = (WsdlBinding) element;
				if (binding.getWsdlOperation().size() > 0)
					return true;
				return false;
			} else if (element instanceof Wsdl) {
				Wsdl wsdl = (Wsdl) element;
				if (wsdl.getWsdlBinding().size() > 0)
					return true;
				return false;
			}
			return false;
		}

		/**
		 * Roots are all bindings of the input Wsdl, without the SOAP filter that getChildren
		 * applies, so a non-SOAP root shows no children.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Wsdl) {
				Wsdl wsdl = (Wsdl) inputElement;
				return wsdl.getWsdlBinding().toArray();
			}
			return new Object[0];
		}

		public void dispose() {
			;
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			;
		}

	}

	// Column 0 shows a name or a call/return label with an icon, and column 1 shows the chosen
	// algorithm for port information only.
	private class ABPBLabelProvider extends LabelProvider implements ITableLabelProvider {

		public String getColumnText(Object obj, int index) {
			switch (index) {
			case 0:
				if (obj instanceof WsdlPortInformation) {
					WsdlPortInformation info = (WsdlPortInformation) obj;
					// Port information with no in port is treated as the return side and labelled
					// as the return configuration; all other port information is labelled as the
					// call.
					if (info.getInport() == null)
						return WSSEMSG.ABOB_RETURN_CONFIGURATION;
					return WSSEMSG.ABOB_CALL_CONFIGURATION;
				} else if (obj instanceof WsdlPort)
				{
					WsdlPort port = (WsdlPort) obj;
					return WF.NotNull(port.getName());
				} else if (obj instanceof WsdlOperation)
				{
					WsdlOperation op = (WsdlOperation) obj;
					return WF.NotNull(op.getName());
				} else if (obj instanceof WsdlBinding)
				{
					WsdlBinding binding = (WsdlBinding) obj;
					return WF.NotNull(binding.getName());
				} else if (obj instanceof Wsdl)
				{
					Wsdl the_wsdl = (Wsdl) obj;
					return WF.NotNull(the_wsdl.getName());
				}
				break;

			case 1:
				if (obj instanceof WsdlPortInformation) {
					WsdlPortInformation info = (WsdlPortInformation) obj;
					String name = info.getSecurityOperationAliasName();
					// The stored alias is resolved through the store; an alias the store does not
					// know gives null here and so an empty cell.
					SecurityPortConfiguration op = getSecurityModel().getSecurityOperationConfiguration()
							.getConfigurationById(name);
					return getPublicAliasName(op);
				}
				break;
			}
			return "";
		}

		public Image getColumnImage(Object obj, int index) {
			// Icons appear only in column 0, and Wsdl objects and other types get none; an element
			// marked in datas gets the error overlay on its base icon.
			if (index != 0)
				return null;
			String image = null;
			if (obj instanceof WsdlPortInformation) {
				WsdlPortInformation info = (WsdlPortInformation) obj;
				image = info.getInport() == null ? "return_obj.gif" : "call_obj.gif";
			} else if (obj instanceof WsdlPort) {
				image = "port_obj.gif";
			} else if (obj instanceof WsdlOperation) {
				image = "operation_obj.gif";
			} else if (obj instanceof WsdlBinding) {
				image = "binding_obj.gif";
			}
			if (image != null) {
				Object data = datas.get(obj);
				if (data == E_UNDEFINED_ALIAS) {
					return CIMG.GetWithOverlay(POOL.OBJ16, image, "error_ovr.gif");
				} else
					return CIMG.Get(POOL.OBJ16, image);
			} else
				return null;
		}

	}

	// Display text for a configuration: empty for null, the localized default-algorithm name for
	// the default configuration, otherwise the alias name passed through WF.NotNull.
	private String getPublicAliasName(SecurityPortConfiguration op) {
		if (op == null)
			return "";
		if (op.isDefaultConfiguration())
			return WSSEMSG.CSOE_DEFAULT_ALGORITHM_NAME;
		return WF.NotNull(op.getAliasName());
	}

	private class CellModifier implements ICellModifier {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object,
		 * java.lang.String)
		 */
		public boolean canModify(Object element, String property) {
			// The combo is refilled on every edit attempt in the store's list order, so combo
			// index i names list element i, which getValue and modify both rely on.
			if (element instanceof WsdlPortInformation) {
				SecurityPortStore store = getSecurityModel().getSecurityOperationConfiguration();
				EList<?> ops = store.getSecurityPortConfiguration();
				String[] items = new String[ops.size()];
				for (int i = 0; i < items.length; i++) {
					SecurityPortConfiguration op = (SecurityPortConfiguration) ops.get(i);
					items[i] = getPublicAliasName(op);
				}
				cellEditor.setItems(items);
				// Only the algorithm column can be edited; the first column has no cell editor.
				if (property == P_ALGO)
					return true;
				return false;
			}
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object,
		 * java.lang.String)
		 */
		public Object getValue(Object element, String property) {
			// Turns the stored alias into the position of its configuration in the store list; an
			// alias the store cannot resolve gives a null configuration, indexOf then returns -1,
			// and that value goes to doSetValue.
			if (element instanceof WsdlPortInformation && P_ALGO == property) {
				WsdlPortInformation info = (WsdlPortInformation) element;
				String name = info.getSecurityOperationAliasName();
				SecurityPortStore store = getSecurityModel().getSecurityOperationConfiguration();
				SecurityPortConfiguration op = store.getConfigurationById(name);
				int index = store.getSecurityPortConfiguration().indexOf(op);
				return new Integer(index);
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object,
		 * java.lang.String, java.lang.Object)
		 */
		public void modify(Object element, String property, Object value) {
			// The viewer hands modify the TreeItem, not the model object, so the port information
			// is read from the item's data.
			WsdlPortInformation info = (WsdlPortInformation) ((TreeItem) element).getData();

			if (P_ALGO.equals(property)) {
				Integer val = (Integer) value;
				// A negative index means no combo entry is selected, and the model is left
				// unchanged.
				if (val.intValue() < 0)
					return;
				SecurityPortStore store = getSecurityModel().getSecurityOperationConfiguration();
				EList<?> list = store.getSecurityPortConfiguration();
				SecurityPortConfiguration op = (SecurityPortConfiguration) list.get(val);
				SecurityPortConfiguration cr = store.getConfigurationById(info.getSecurityOperationAliasName());
				// If the chosen entry is the configuration the alias already resolves to, nothing
				// is written and no event fires; any other entry stores its alias name, refreshes
				// that row and notifies listeners through fireModelChanged.
				if (op != cr) {
					info.setSecurityOperationAliasName(op.getAliasName());
					viewer.refresh(info, true);
					fireModelChanged(info);
				}
				return;
			}
		}
	}

	// Pairs a button that jumps to the algorithm definitions with a read-only combo of
	// configurations; its value is the combo's selection index as an Integer.
	private class APBPCellEditor extends CellEditor implements SelectionListener {

		private Combo combo;

		private Button button;

		protected APBPCellEditor(Composite parent) {
			super(parent);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.CellEditor#createControl(org.eclipse.swt.widgets
		 * .Composite)
		 */
		protected Control createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			{
				// Two columns with no spacing or margins so the button and combo fill the cell,
				// the button first and the combo taking the remaining width.
				GridLayout gl = new GridLayout(2, false);
				gl.horizontalSpacing = 0;
				gl.marginWidth = 0;
				gl.marginHeight = 0;
				composite.setLayout(gl);
				composite.setLayoutData(new GridData(GridData.FILL_BOTH));
			}
			button = new Button(composite, SWT.PUSH);
			button.setFont(parent.getFont());
			button.setText(WSSEMSG.ABOB_GOTO_ALGO_DEFINITION);
			button.setToolTipText(WSSEMSG.ABOB_GOTO_ALGO_TOOLTIP);
			button.addSelectionListener(this);
			{
				// A temporary GC measures the label so the button is the text width plus 10
				// pixels; the finally block disposes the GC even if measuring throws, since a GC
				// holds a native resource.
				GC gc = null;
				try {
					gc = new GC(button);
					Point p = gc.textExtent(button.getText());
					GridData gd = new GridData(GridData.FILL_VERTICAL);
					gd.widthHint = p.x + 10;
					button.setLayoutData(gd);
				} finally {
					if (gc != null) {
						gc.dispose();
						gc = null;
					}
				}
			}
			combo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
			combo.setFont(parent.getFont());
			combo.setLayoutData(new GridData(GridData.FILL_BOTH));
			combo.addSelectionListener(this);
			{
				// Both inner controls report focus changes to the enclosing block, whose focusLost
				// commits the edit only once neither they nor the tree hold focus.
				button.addFocusListener(WSSEAlgorithmByPortBlock.this);
				combo.addFocusListener(WSSEAlgorithmByPortBlock.this);
			}
			return composite;
		}

		/**
		 * The value is marked dirty and valid before fireApplyEditorValue so the listeners it
		 * notifies see a valid value, and the editor is deactivated only after they have applied
		 * it.
		 */
		void applyEditorValueAndDeactivate() {
			markDirty();
			setValueValid(true);
			fireApplyEditorValue();
			deactivate();
		}

		protected Object doGetValue() {
			Integer i = new Integer(combo.getSelectionIndex());
			return i;
		}

		protected void doSetFocus() {
			combo.setFocus();
		}

		protected void doSetValue(Object value) {
			Integer i = (Integer) value;
			combo.select(i.intValue());
		}

		protected void setItems(String[] items) {
			combo.setItems(items);
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			// Default selection in the combo commits the edit; widgetSelected ignores plain combo
			// selection, so the value is applied only on commit, a button press or focus loss.
			if (e.getSource() == combo) {
				applyEditorValueAndDeactivate();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) {
			// Commits the current choice first, then asks to open the algorithms editor, passing
			// the combo index as "AliasIndex"; any source other than the button or the combo
			// throws an Error.
			if (e.getSource() == button) {
				applyEditorValueAndDeactivate();
				WSLinkDescriptor link = new WSLinkDescriptor("openSecuAlgorithmsEditor");
				link.setData("AliasIndex", new Integer(combo.getSelectionIndex()));
				linkSelected(link);
			} else if (e.getSource() == combo) {

			} else {
				throw new Error("Unhandled source: " + e.getSource());
			}

		}

		/**
		 * Lets focusLost tell when focus only moved between the combo, the button and the tree.
		 */
		public boolean isFocusControl() {
			if (button.isFocusControl() || combo.isFocusControl()) {
				return true;
			}
			return false;
		}
	}

	public WSSEAlgorithmByPortBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	// Rebuilds the marks for every SOAP binding, operation and port: the in information, and the
	// out information of two-way operations, are marked when they carry a non-null alias the store
	// cannot resolve. Each such mark also marks the operation and binding, but never the port row
	// itself. For example, if only a second port's out alias is unknown, that out row, its
	// operation and its binding are marked.
	private void updateInputData() {
		datas.clear();

		SecurityPortStore store = getSecurityModel().getSecurityOperationConfiguration();

		Iterator<?> binding_it = wsdl.getWsdlBinding().iterator();
		while (binding_it.hasNext()) {
			WsdlBinding binding = (WsdlBinding) binding_it.next();
			if (!SOAPUtil.isSOAPCase(binding))
				continue;
			Iterator<?> operation_it = binding.getWsdlOperation().iterator();
			while (operation_it.hasNext()) {
				WsdlOperation op = (WsdlOperation) operation_it.next();
				Iterator<?> port_it = op.getWsdlPort().iterator();
				while (port_it.hasNext()) {
					WsdlPort port = (WsdlPort) port_it.next();

					WsdlPortInformation info = port.getIn();
					String alias = info.getSecurityOperationAliasName();
					boolean error = false;
					if (alias != null && store.getConfigurationById(alias) == null) {
						datas.put(info, E_UNDEFINED_ALIAS);
						error = true;
					}

					if (!op.isOneWayOperation()) {
						info = port.getOut();
						alias = info.getSecurityOperationAliasName();
						if (alias != null && store.getConfigurationById(alias) == null) {
							datas.put(info, E_UNDEFINED_ALIAS);
							error = true;
						}
					}

					if (error) {
						datas.put(op, E_UNDEFINED_ALIAS);
						datas.put(binding, E_UNDEFINED_ALIAS);
					}
				}
			}
		}

	}

	// The marks are rebuilt before the viewer gets the new input so the label provider reads
	// current data; if the viewer does not exist yet, only the fields are updated.
	public void setInput(Wsdl wsdl) {
		this.wsdl = wsdl;
		updateInputData();
		if (viewer != null) {
			viewer.setInput(wsdl);
			viewer.refresh(true);
			{
				// Forces the tree to paint at once after the refresh.
				viewer.getTree().update();
				viewer.getTree().redraw();
			}
		}
	}

	// Builds a titled section that holds a single-selection tree with two equal-weight columns,
	// then wires the providers, the column-1 editor, and this block as focus and key listener.
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		Tree tree;

		FormFactory tk = (FormFactory) toolkit;

		Section section = tk.getFormToolkit().createSection(parent, Section.DESCRIPTION | Section.TITLE_BAR);
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
		section.setText(WSSEMSG.ABOB_SECTION_NAME);
		section.setDescription(WSSEMSG.ABOB_SECTION_NAME);
		Composite client = toolkit.createComposite(section, SWT.NONE);
		section.setClient(client);
		client.setLayoutData(new GridData(GridData.FILL_BOTH));
		client.setLayout(new GridLayout());
		toolkit.paintBordersFor(client);
		{
			tree = toolkit.createTree(client, SWT.FULL_SELECTION | SWT.SINGLE);
			tree.setLayoutData(new GridData(GridData.FILL_BOTH));
			tree.setHeaderVisible(true);

			TableLayout layout = new TableLayout();
			tree.setLayout(layout);

			{
				TreeColumn tc = new TreeColumn(tree, SWT.NONE);
				tc.setText(WSSEMSG.ABOB_WSDL_CONTENTS_COLUMN);
				layout.addColumnData(new ColumnWeightData(1));
			}

			{
				TreeColumn tc = new TreeColumn(tree, SWT.NONE);
				tc.setText(WSSEMSG.ABOB_ALGORITHM_COLUMN);
				layout.addColumnData(new ColumnWeightData(1));
			}

			viewer = new TreeViewer(tree);
			viewer.setContentProvider(new ABPBContentProvider());
			viewer.setLabelProvider(new ABPBLabelProvider());
			viewer.setAutoExpandLevel(4);
			viewer.getTree().setLinesVisible(true);
			{
				viewer.setCellModifier(new CellModifier());
				// The editors array lines up with the column properties: P_TREE at index 0 has no
				// editor, and P_ALGO at index 1 uses the shared cellEditor, which the focus
				// handlers fetch back by index 1.
				cellEditor = new APBPCellEditor(viewer.getTree());
				CellEditor[] editors = new CellEditor[] {
						null, cellEditor
				};
				CellEditor[] cellEditorsArray = editors;
				viewer.setCellEditors(cellEditorsArray);
				String[] properties = new String[] {
						P_TREE, P_ALGO
				};
				viewer.setColumnProperties(properties);
				viewer.getTree().addFocusListener(this);
				viewer.getTree().addKeyListener(this);

			}

			// Enforce a minimum row height so the cell editor fits
			tree.addListener(SWT.MeasureItem, new Listener() {
				public void handleEvent(Event event) {
					if (event.height < 30) {
						event.height = 30;
					}
				}
			});
		}

		return section;
	}

	// Cut, copy and paste are reported as disabled for this block, and every other command gets
	// null.
	public Object doCommand(String command, Object data) {
		if (command == "cut.isEnabled") {
			return Boolean.FALSE;
		}

		if (command == "copy.isEnabled") {
			return Boolean.FALSE;
		}

		if (command == "paste.isEnabled") {
			return Boolean.FALSE;
		}

		return null;
	}

	// When the tree itself gains focus, it asks again for the cut, copy and paste states and
	// commits any open edit, since focus has come back from the editor. If the workbench help view
	// is open, it also shows this block's context help.
	public void focusGained(FocusEvent e) {
		if (e.widget == viewer.getTree()) {
			wsRequestCommand("cut.isEnabled");
			wsRequestCommand("copy.isEnabled");
			wsRequestCommand("paste.isEnabled");
			if (viewer.isCellEditorActive()) {
				((APBPCellEditor) viewer.getCellEditors()[1]).applyEditorValueAndDeactivate();
			}

			IViewPart helpView = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.findView("org.eclipse.help.ui.HelpView");
			if (helpView != null) {
				PlatformUI.getWorkbench().getHelpSystem()
						.displayHelp("com.ibm.rational.ttt.common.ui.wuse0030");
			}

		}
	}

	public void focusLost(FocusEvent e) {
		// An open edit is committed only when focus has gone outside both the editor and the tree;
		// moving between the combo, the button and the tree keeps the edit open.
		if (!cellEditor.isFocusControl() && !viewer.getTree().isFocusControl()) {
			if (viewer.isCellEditorActive()) {
				((APBPCellEditor) viewer.getCellEditors()[1]).applyEditorValueAndDeactivate();
			}
		}
	}

	// Handles only targets that are port information, ports, operations or bindings, and returns
	// false for anything else. It first selects the target directly; if the viewer then has no
	// selection, it uses the link's "AliasName" data instead. For example, "In@X" selects the in
	// information of the port whose unique ID is X, and "Out@X" selects its out information. A
	// value with neither prefix returns false, and a missing value or an unmatched ID still
	// returns true.
	public boolean gotoLink(IWSLinkDescriptor desc) {
		do {
			Object obj = desc.getPrimaryTarget();
			if (obj instanceof WsdlPortInformation || obj instanceof WsdlPort
					|| obj instanceof WsdlOperation || obj instanceof WsdlBinding) {
				viewer.setSelection(new StructuredSelection(desc.getPrimaryTarget()), true);
				Object sel = ((StructuredSelection) viewer.getSelection()).getFirstElement();
				if (sel == null) {
					String data;
					data = (String) desc.getData("AliasName");
					if (data != null) {
						boolean port_in = false;
						String port_unique_id = null;
						if (data.startsWith("In@")) {
							port_in = true;
							port_unique_id = data.substring(3);
						} else if (data.startsWith("Out@")) {
							port_in = false;
							port_unique_id = data.substring(4);
						}

						if (port_unique_id == null) {
							return false;
						}
						WsdlPort the_port = null;
						// Searches every binding, SOAP or not, and stops at the first port with
						// that ID; the break checks carry the stop out through all three loops.
						for (Object bindingObject : wsdl.getWsdlBinding()) {
							WsdlBinding binding = (WsdlBinding) bindingObject;
							for (Object operationObject : binding.getWsdlOperation()) {
								WsdlOperation operation = (WsdlOperation) operationObject;
								for (Object portObject : operation.getWsdlPort()) {
									WsdlPort port = (WsdlPort) portObject;
									if (port.getUniqueID().equals(port_unique_id)) {
										the_port = port;
										break;
									}
								}
								if (the_port != null) {
									break;
								}
							}
							if (the_port != null) {
								break;
							}
						}

						if (the_port != null) {
							viewer.setSelection(new StructuredSelection(
									(port_in ? the_port.getIn() : the_port.getOut())), true);
						}

						return true;
					}
				}
				return true;
			}
		} while (false);

		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events
	 * .KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// Enter on a selected call or return row opens the editor in column 1; other rows and
		// other keys are ignored.
		IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
		if (e.keyCode == SWT.CR) {
			if (sel != null && sel.getFirstElement() != null) {
				Object elm = sel.getFirstElement();
				if (elm instanceof WsdlPortInformation)
					viewer.editElement(elm, 1);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent
	 * )
	 */
	public void keyReleased(KeyEvent e) {

	}

	// Walks the same hierarchy as updateInputData with the opposite test, passing each in or out
	// information whose alias is non-null and resolves in the store, together with that alias, to
	// bindings.add. It reads wsdl without a null check, so setInput must have been called first.
	public WsdlPortConfBindings getWsdlPortConfBindings() {
		WsdlPortConfBindings bindings = new WsdlPortConfBindings();

		SecurityPortStore store = getSecurityModel().getSecurityOperationConfiguration();

		Iterator<?> binding_it = wsdl.getWsdlBinding().iterator();
		while (binding_it.hasNext()) {
			WsdlBinding binding = (WsdlBinding) binding_it.next();
			if (!SOAPUtil.isSOAPCase(binding))
				continue;
			Iterator<?> operation_it = binding.getWsdlOperation().iterator();
			while (operation_it.hasNext()) {
				WsdlOperation op = (WsdlOperation) operation_it.next();
				Iterator<?> port_it = op.getWsdlPort().iterator();
				while (port_it.hasNext()) {
					WsdlPort port = (WsdlPort) port_it.next();

					WsdlPortInformation info = port.getIn();
					String alias = info.getSecurityOperationAliasName();
					if (alias != null && store.getConfigurationById(alias) != null) {
						bindings.add(info, alias);
					}

					if (!op.isOneWayOperation()) {
						info = port.getOut();
						alias = info.getSecurityOperationAliasName();
						if (alias != null && store.getConfigurationById(alias) != null) {
							bindings.add(info, alias);
						}
					}
				}
			}
		}

		return bindings;
	}
}
