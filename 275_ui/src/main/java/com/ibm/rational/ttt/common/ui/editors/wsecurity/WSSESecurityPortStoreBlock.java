/*
 * Lists the security port configurations of a SecurityPortStore in a single-column table and edits
 * the selected one in a nested WSSESecurityPortConfigurationBlock. createControl must run before
 * setInput, since it creates the viewer and the detail block. setInput then fills the table, flags
 * entries whose display names collide, and selects the first one. Each selection change goes
 * through setCurrentStack, which passes a validation configuration and the selection to the detail
 * block. Add, remove, rename, cut, copy and paste change the store, keep alias names held by WSDL
 * port in/out settings in step, and fire model-changed notifications.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;

public class WSSESecurityPortStoreBlock extends WSFormBlock {
	/**
	 * Marker stored in input_data for configurations whose display name is shared with another
	 * one; getColumnImage compares it by reference, so only this exact constant marks a duplicate.
	 */
	private static final String DUPLICATE_NAME = "!DuplicateName!";//$NON-NLS-1$
	/**
	 * Per-configuration flags rebuilt by updateInputData, keyed by the store's configuration
	 * objects; a configuration with no entry has a unique display name.
	 */
	private HashMap<Object,String> input_data = new HashMap<Object, String>();
	private SecurityPortStore store;
	private TableViewer viewer;
	private Button bAdd, bRemove, bRename;
	private Menu contextMenu;
	private Composite details;
	private WSSESecurityPortConfigurationBlock stackBlock;
	/**
	 * Holds the widget that last gained focus, set in focusGained.
	 */
	private Object lastFocused;
	private Wsdl wsdl;

	/**
	 * Hands the table the store's configuration list as an array; any other input yields an empty
	 * table.
	 */
	private static class SOSContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof SecurityPortStore) {
				SecurityPortStore sos = (SecurityPortStore) inputElement;
				return sos.getSecurityPortConfiguration().toArray();
			}
			return new Object[0];
		}
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}

	private class SOSLabelProvider extends LabelProvider implements ITableLabelProvider {
		@Override
		public String getColumnText(Object obj, int index) {
			SecurityPortConfiguration soc = (SecurityPortConfiguration) obj;
			String str = getPublicName(soc);
			if (str == null)
				str = obj.toString();
			return str;
		}

		/**
		 * Adds a warning overlay to the icon when updateInputData has flagged the configuration as
		 * a duplicate name.
		 */
		public Image getColumnImage(Object obj, int index) {
			if (obj instanceof SecurityPortConfiguration) {
				Object data = input_data.get(obj);
				if (data == DUPLICATE_NAME)
					return CIMG.GetWithOverlay(POOL.OBJ16, "security_stack_obj.gif", "warning_ovr.gif"); //$NON-NLS-1$ //$NON-NLS-2$
				return CIMG.Get(POOL.OBJ16, "security_stack_obj.gif"); //$NON-NLS-1$
			}
			return null;
		}
	}

	/**
	 * The default configuration always shows the localized default label whatever its alias; any
	 * other configuration shows its alias name, which may be null.
	 */
	public static String getPublicName(SecurityPortConfiguration soc) {
		String str;
		if (soc.isDefaultConfiguration()) {
			str = WSSEMSG.CSOE_DEFAULT_ALGORITHM_NAME;
		} else {
			str = soc.getAliasName();
		}
		return str;
	}

	public WSSESecurityPortStoreBlock(WSFormBlock parent) {
		super(parent);
		if (lastFocused != null)
			lastFocused = null;
	}

	/**
	 * stackBlock is only assigned in createControl, so this must be called after it; inputing is
	 * raised around the update so widgetSelected ignores button events fired meanwhile.
	 */
	public void setInput(Wsdl wsdl, SecurityPortStore store) {
		this.wsdl = wsdl;
		this.store = store;
		inputing++;
		stackBlock.setWsdl(wsdl);
		if (viewer != null) {
			// Duplicate flags are computed before the viewer gets its input, so the label provider
			// sees them on the first paint.
			this.updateInputData();
			viewer.setInput(store);
			// Selecting the first configuration fires the selection listener, which loads it into
			// the detail block.
			if (store.getSecurityPortConfiguration().size() > 0) {
				Object s = store.getSecurityPortConfiguration().get(0);
				if (s != null) 
					setSelection((SecurityPortConfiguration)s);
			}
		}
		inputing--;
	}

	/**
	 * Compares every pair of configurations by display name and flags both members of each
	 * matching pair; with names A, B, A the first and third get DUPLICATE_NAME and B gets no
	 * entry. The work grows with the square of the list size.
	 */
	private void updateInputData() {
		input_data.clear();
		for (Iterator<?> I = store.getSecurityPortConfiguration().iterator(); I.hasNext();) {
			SecurityPortConfiguration cfg1 = (SecurityPortConfiguration) I.next();
			String name1 = getPublicName(cfg1);
			for (Iterator<?> J = store.getSecurityPortConfiguration().iterator(); J.hasNext();) {
				SecurityPortConfiguration cfg2 = (SecurityPortConfiguration) J.next();
				if (cfg1 == cfg2)
					continue;
				String name2 = getPublicName(cfg2);
				if (name1.equals(name2)) {
					input_data.put(cfg1, DUPLICATE_NAME);
					input_data.put(cfg2, DUPLICATE_NAME);
				}
			}
		}
	}

	/**
	 * Disables the whole details section when nothing is selected, then gives the detail block a
	 * fresh validation configuration with the selection and redraws it.
	 */
	private void setCurrentStack(SecurityPortConfiguration soc, boolean wsdl2HttpBinding)
	{
		WF.SetEnabled(details, soc != null);
		stackBlock.setInput(createValidationConfiguration(), soc, wsdl2HttpBinding);
		stackBlock.refreshControl();
	}

	/**
	 * Built from the current table selection, not from the argument given to setCurrentStack; with
	 * no selection the alias name is empty.
	 */
	private ValidationConfiguration  createValidationConfiguration()
	{
		if (getSelection() != null)
			return new ValidationConfiguration(getSelection().getAliasName(), wsdl);
		return new ValidationConfiguration("", wsdl); //$NON-NLS-1$
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		FormFactory tk = ((FormFactory) toolkit);

		/* SECTION ONE */
		Section s = tk.getFormToolkit().createSection(parent, Section.DESCRIPTION | Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
		s.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		s.setText(WSSEMSG.CSOE_ALIASES_LIST_SECTION_NAME);
		s.setDescription(WSSEMSG.CSOE_ALIASES_LIST_SECTION_DESCRIPTION);
		Composite c2 = toolkit.createComposite(s, SWT.NULL);
		s.setClient(c2);

		c2.setLayoutData(new GridData(GridData.FILL_BOTH));
		c2.setLayout(new GridLayout(2, false));
		toolkit.paintBordersFor(c2);
		Composite cb = toolkit.createComposite(c2, SWT.NULL);
		cb.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight= 0;
		cb.setLayout(gl);
		bAdd = createButton(toolkit, cb, WSSEMSG.BTN_ADD);
		bRemove = createButton(toolkit, cb, WSSEMSG.BTN_REMOVE);
		Label lbl = toolkit.createLabel(cb, "", SWT.NULL); //$NON-NLS-1$
		lbl.setLayoutData(WF.GridDataHeightHint(GridData.FILL_HORIZONTAL, 5));
		bRename = createButton(toolkit, cb, WSSEMSG.BTN_RENAME);
		Table table;
		// SWT.SINGLE allows at most one selected row, which getSelection relies on by reading only
		// the first element.
		table = toolkit.createTable(c2, SWT.SINGLE);
		table.setLayoutData(WF.GridDataHeightHint(GridData.FILL_BOTH, 100));
		viewer = new TableViewer(table);
		viewer.setContentProvider(new SOSContentProvider());
		viewer.setLabelProvider(new SOSLabelProvider());
		// Remove and Rename stay disabled for the default configuration, so the buttons can
		// neither delete nor rename it.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				SecurityPortConfiguration soc;
				soc = getSelection();
				if (soc == null)
					setCurrentStack(null, false);
				else
					setCurrentStack(soc, false);
				bRemove.setEnabled(soc != null && !soc.isDefaultConfiguration());
				bRename.setEnabled(soc != null && !soc.isDefaultConfiguration());
			}
		});
		viewer.getTable().addFocusListener(this);

		// The items are rebuilt each time the menu opens, so their enabled state matches the
		// current selection and clipboard contents.
		contextMenu = new Menu(parent);
		viewer.getTable().setMenu(contextMenu);
		contextMenu.addMenuListener(new MenuListener() {
			public void menuHidden(MenuEvent e) {}

			public void menuShown(MenuEvent e) {
				Menu mn = (Menu) e.getSource();
				// Disposing an item removes it from the menu, so index 0 always names the next
				// item until the menu is empty.
				while (mn.getItemCount() > 0) {
					mn.getItems()[0].dispose();
				}
				SecurityPortConfiguration soc;
				soc = getSelection();
				MenuItem mi = new MenuItem(mn, SWT.PUSH); 
				mi.setText(WSSEMSG.BTN_ADD);
				mi.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent ev) {
						doAdd();
					}
				});

				mi = new MenuItem(mn, SWT.PUSH);
				mi.setText(WSSEMSG.BTN_REMOVE);
				mi.setEnabled(soc != null && !soc.isDefaultConfiguration());
				mi.setImage(CIMG.GetSharedImage("IMG_TOOL_DELETE")); //$NON-NLS-1$
				mi.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent ev) {
						doRemove(false);
					}
				});

				mi = new MenuItem(mn, SWT.PUSH);
				mi.setText(WSSEMSG.BTN_RENAME);
				mi.setEnabled(soc != null && !soc.isDefaultConfiguration());
				mi.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent ev) {
						doRename();
					}
				});
				new MenuItem(mn, SWT.SEPARATOR);
				
				mi = new MenuItem(mn, SWT.PUSH);
				mi.setText(WSSEMSG.CUT_MENU);
				mi.setAccelerator(SWT.CTRL | 'X');
				mi.setEnabled(soc != null && !soc.isDefaultConfiguration());
				mi.setImage(CIMG.GetSharedImage("IMG_TOOL_CUT")); //$NON-NLS-1$
				mi.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent ev) {
						// Cut from the menu copies first, then removes with iscut set, which skips
						// the confirmation dialog.
						doCopy(getClipboard());
						doRemove(true);
					}
				});

				mi = new MenuItem(mn, SWT.PUSH);
				mi.setText(WSSEMSG.COPY_MENU);
				mi.setAccelerator(SWT.CTRL | 'C');
				mi.setImage(CIMG.GetSharedImage("IMG_TOOL_COPY")); //$NON-NLS-1$
				mi.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent ev) {
						doCopy(getClipboard());
					}
				});
				mi.setEnabled(soc != null);
				
				mi = new MenuItem(mn, SWT.PUSH);
				mi.setText(WSSEMSG.PASTE_MENU);
				mi.setAccelerator(SWT.CTRL | 'V');
				mi.setImage(CIMG.GetSharedImage("IMG_TOOL_PASTE")); //$NON-NLS-1$
				// Paste is offered only when a store is set and the clipboard holds a type the
				// configuration transfer accepts.
				mi.setEnabled(isPasteEnabled(getClipboard()));
				mi.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent ev) {
						doPaste(getClipboard());
					}
				});
			}
		});

		/* SECTION TWO */
		Section s2 = tk.getFormToolkit().createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION);
		s2.setLayoutData(new GridData(GridData.FILL_BOTH));
		s2.setText(WSSEMSG.CSOE_ALGO_EDITOR_SECTION_NAME);
		s2.setDescription(WSSEMSG.CSOE_ALGO_EDITOR_SECTION_DESCRIPTION);
		// Kept so that setCurrentStack can enable or disable the whole editor section at once.
		details = s2;
		Composite c3 = toolkit.createComposite(s2, SWT.NULL);
		s2.setClient(c3);
		c3.setLayoutData(new GridData(GridData.FILL_BOTH));
		c3.setLayout(new GridLayout());
		toolkit.paintBordersFor(c3);

		stackBlock = createSecurityPortConfigurationBlock(this);
		stackBlock.createControl(c3, toolkit, args);
		return s;
	}
	
	/**
	 * Overridable factory for the detail block, called once from createControl.
	 */
	protected WSSESecurityPortConfigurationBlock createSecurityPortConfigurationBlock(WSFormBlock parent) {
		return new WSSESecurityPortConfigurationBlock(parent);
	}

	private Button createButton(IWidgetFactory toolkit, Composite parent, String text) {
		Button btn = toolkit.createButton(parent, text, SWT.PUSH);
		btn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Every button reports clicks to this block, whose widgetSelected dispatches by source,
		// and reports focus to focusGained.
		btn.addSelectionListener(this);
		btn.addFocusListener(this);
		return btn;
	}

	/**
	 * Overridable base for the names that doAdd generates.
	 */
	protected String getAliasBaseName()
	{
		return WSSEMSG.CSOE_NEW_ALIAS_BASE_NAME;
	}
	
	/**
	 * Tries base, then base1, base2 and so on, each checked against every alias in the store. With
	 * base and base1 taken, iteration 1 moves to base1, iteration 2 moves to base2, and base2 is
	 * kept once found free. At most 999 candidates are tried.
	 */
	private String getNewAliasName() {
		String base = getAliasBaseName(); 
		String name = base;
		for (int i = 1; i < 1000; i++) {
			boolean unic = true;
			for (Iterator<?> I = store.getSecurityPortConfiguration().iterator(); I.hasNext();) {
				SecurityPortConfiguration alias = (SecurityPortConfiguration) I.next();
				String alias_name = alias.getAliasName();
				if (name.equals(alias_name)) {
					unic = false;
					break;
				}
			}
			if (!unic) {
				name = base + i;
			}
		}
		return name;
	}
	/**
	 * Same search as getNewAliasName, but the base is the COPY_LABEL message bound to the copied
	 * name; doPaste uses it.
	 */
	protected String getCopiedAliasName(String aliasnametocopy) {
		String base = NLS.bind(WSSEMSG.COPY_LABEL,aliasnametocopy); 
		String name = base;
		for (int i = 1; i < 1000; i++) {
			boolean unic = true;
			for (Iterator<?> I = store.getSecurityPortConfiguration().iterator(); I.hasNext();) {
				SecurityPortConfiguration alias = (SecurityPortConfiguration) I.next();
				String alias_name = alias.getAliasName();
				if (name.equals(alias_name)) {
					unic = false;
					break;
				}
			}
			if (!unic) {
				name = base + i;
			}
		}
		return name;
	}

	/**
	 * The new configuration goes to the end of the store; the table is refreshed and listeners are
	 * notified before it is selected, which loads it into the detail block.
	 */
	private void doAdd() {
		String name = getNewAliasName();
		SecurityPortConfiguration soc = XmlsecCreationUtil.createSecurityOperationConfiguration(null, name);
		store.getSecurityPortConfiguration().add(soc);
		viewer.refresh();
		fireModelChanged(store);
		setSelection(soc);
	}

	/**
	 * Returns null when nothing is selected; the cast assumes the table holds only configurations.
	 */
	private SecurityPortConfiguration getSelection() {
		StructuredSelection sel = (StructuredSelection) viewer.getSelection();
		SecurityPortConfiguration soc = (SecurityPortConfiguration) sel.getFirstElement();
		return soc;
	}
	
	private void setSelection(SecurityPortConfiguration soc) {
		StructuredSelection sel = new StructuredSelection(soc);
		viewer.setSelection(sel);
	}
		
	/**
	 * Reads the selection without a null check, so it must only be called while a row is selected.
	 */
	private void doRemove(boolean iscut) {
		SecurityPortConfiguration soc;
		soc = getSelection();
		int index;
		String name = soc.getAliasName();
		if (name == null)
			name = ""; //$NON-NLS-1$
		ArrayList<WsdlPort> using = new ArrayList<WsdlPort>();
		String used_by = ""; //$NON-NLS-1$
		// Walks every port of every operation of every binding to find in or out settings that
		// refer to this alias, and builds the usage text shown in the confirmation message.
		for (Iterator<?> B = getSecurityModel().getWsdl().getWsdlBinding().iterator(); B.hasNext();) {
			WsdlBinding binding = (WsdlBinding) B.next();
			for (Iterator<?> O = binding.getWsdlOperation().iterator(); O.hasNext();) {
				WsdlOperation op = (WsdlOperation) O.next();
				for (Iterator<?> P = op.getWsdlPort().iterator(); P.hasNext();) {
					WsdlPort port = (WsdlPort) P.next();
					boolean use_in = name.equals(port.getIn().getSecurityOperationAliasName());
					boolean use_out = name.equals(port.getOut().getSecurityOperationAliasName());
					if (use_in && use_out) {
						used_by += NLS.bind(WSSEMSG.CSOE_USEB_BY_IN_AND_OUT, op.getName());
					}
					else if (use_in) {
						used_by += NLS.bind(WSSEMSG.CSOE_USEB_BY_IN, op.getName());
					}
					else if (use_out) {
						used_by += NLS.bind(WSSEMSG.CSOE_USEB_BY_OUT, op.getName());
					}
					if (use_in || use_out)
						using.add(port);
				}
			}
		}
		
		String message;
		if (used_by.length() > 0) {
			message = NLS.bind(WSSEMSG.CSOE_REMOVE_MESSAGE_USED_BY, new String[]{name, used_by});
		} else {
			message = NLS.bind(WSSEMSG.CSOE_REMOVE_MESSAGE_UNUSED, name);
		}
		// A cut removes without asking; a plain remove goes ahead only if the user confirms.
		if (iscut || (!iscut && MessageDialog.openQuestion(bRemove.getShell(), WSSEMSG.BTN_REMOVE, message))) {
			EList<?> list = store.getSecurityPortConfiguration();
			index = list.indexOf(soc);
			// Selects the row before the removed one, clamped to the list. Removing index 2 of 4
			// selects index 1, removing index 0 selects the new first row, and emptying the list
			// clears the detail block.
			index--;
			list.remove(soc);
			if (index < 0) {
				index = 0;
			} else if (index >= list.size() ) {
				index = list.size() - 1;
			}
			if (list.size() == 0) {
				setCurrentStack(null, false);
				bRemove.setEnabled(false);
			} else {
				soc = (SecurityPortConfiguration) list.get(index);
				setSelection(soc);
			}
			
			// Ports that used the removed alias are pointed at DEFAULTCONFIGURATION, but only when
			// configurations remain in the store.
			if (using.size() > 0 && list.size() > 0) {
				// Select a default one
				for (Iterator<?> I = using.iterator(); I.hasNext();) {
					WsdlPort port = (WsdlPort) I.next();
					if (name.equals(port.getIn().getSecurityOperationAliasName()))
						port.getIn().setSecurityOperationAliasName("DEFAULTCONFIGURATION"); //$NON-NLS-1$
					if (name.equals(port.getOut().getSecurityOperationAliasName()))
						port.getOut().setSecurityOperationAliasName("DEFAULTCONFIGURATION"); //$NON-NLS-1$
				}
				using.clear();
			}
			
			// Duplicate flags are recomputed because the removal may leave a formerly shared name
			// unique.
			validateAliasNames();
			fireModelChanged(store);
		}
	}
	
	/**
	 * Reopens the dialog after each rejected name until the user cancels or enters a name that no
	 * other configuration displays. The check uses display names, so the default configuration's
	 * label is refused too.
	 */
	public void doRename() {
		SecurityPortConfiguration soc = getSelection();
		InputDialog dlg = new InputDialog(bRename.getShell(), WSSEMSG.BTN_RENAME, WSSEMSG.CSOE_NAME_LABEL, soc.getAliasName(), null);
		while (dlg.open() == Window.OK) {
			String new_name = dlg.getValue();
			boolean duplicate = false;
			for (Iterator<?> I = store.getSecurityPortConfiguration().iterator(); I.hasNext();) {
				SecurityPortConfiguration s = (SecurityPortConfiguration) I.next();
				if (s != soc && new_name.equals(getPublicName(s))) {
					duplicate = true;
					break;
				}
			}
			if (!duplicate) {
				// Every port in or out setting that holds the old alias is rewritten, so after
				// renaming X to Y the ports that used X stay bound to the same configuration.
				String old_name = soc.getAliasName();
				soc.setAliasName(new_name);
				for (Iterator<?> B = getSecurityModel().getWsdl().getWsdlBinding().iterator(); B.hasNext();) {
					WsdlBinding binding = (WsdlBinding) B.next();
					for (Iterator<?> O = binding.getWsdlOperation().iterator(); O.hasNext();) {
						WsdlOperation op = (WsdlOperation) O.next();
						for (Iterator<?> P = op.getWsdlPort().iterator(); P.hasNext();) {
							WsdlPort port = (WsdlPort) P.next();
							if (old_name.equals(port.getIn().getSecurityOperationAliasName())) 
							{
								port.getIn().setSecurityOperationAliasName(new_name);
							}
							if (old_name.equals(port.getOut().getSecurityOperationAliasName()))
							{
								port.getOut().setSecurityOperationAliasName(new_name);
							}
						}
					}
				}
				this.viewer.refresh(soc, true);
				this.fireModelChanged(soc);
				this.validateAliasNames();
				break;
			}
			MessageDialog.openError(bRename.getShell(), WSSEMSG.BTN_RENAME, WSSEMSG.CSOE_DUPLICATE_NAME_MESSAGE); 
		}
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (inputing > 0)
			return;
		Object source = e.getSource();
		if (source == bAdd) {
			doAdd();
		} else if (source == bRemove) {
			doRemove(false);
		} else if (source == bRename) {
			doRename();
		} else {
			super.widgetSelected(e);
		}
	}

	private boolean isPasteEnabled(Clipboard cb) {
		if (store == null) return false;
		return IsSupportedType(cb);
	}

	/**
	 * True if any type on the clipboard is accepted by the configuration transfer; plain text
	 * alone does not count.
	 */
	public static boolean IsSupportedType(Clipboard cb)
	{
		TransferData[] td = cb.getAvailableTypes();
		SecurityPortConfigurationTransfer tf = SecurityPortConfigurationTransfer.getInstance();
		for (int i = 0; i < td.length; i++) {
			if (tf.isSupportedType(td[i])) {
				return true;
			}
		}
		return false;	
	}

	@Override
	public Object doCommand(String command, Object data) {
		if (viewer.getTable().isFocusControl()) {
			SecurityPortConfiguration sel = getSelection();
			boolean is_default = (sel == null) ? true : sel.isDefaultConfiguration();
			if (command == "cut.isEnabled") {
				return (sel != null && !is_default) ? Boolean.TRUE : Boolean.FALSE;
			} else if (command == "copy.isEnabled") {
				return (sel == null) ? Boolean.FALSE : Boolean.TRUE;
			} else if (command == "paste.isEnabled") {
				return isPasteEnabled((Clipboard) data);
			} else if (command == "cut.do") {
				doCopy((Clipboard) data);
				doRemove(false);
			} else if (command == "copy.do") {
				doCopy((Clipboard) data);
			} else if (command == "paste.do") {
				doPaste((Clipboard) data);
			} else {
				throw new Error("Unsupported command " + command); //$NON-NLS-1$
			}
			return null; 
		}
		if (!(bAdd.isFocusControl() || bRemove.isFocusControl() || bRename.isFocusControl() || details.isFocusControl())) {
			return stackBlock.doCommand(command, data);
		}
		return null; 
	}

	@Override
	public void focusGained(FocusEvent event) {
       lastFocused = event.getSource();
       wsRequestCommand("cut.isEnabled"); //$NON-NLS-1$
       wsRequestCommand("copy.isEnabled"); //$NON-NLS-1$
       wsRequestCommand("paste.isEnabled"); //$NON-NLS-1$

		// Context help is shown only when the help view is already open in the active page.
		IViewPart h = PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow().getActivePage()
			.findView("org.eclipse.help.ui.HelpView"); //$NON-NLS-1$
		if (h != null) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.rational.ttt.common.ui.wuse0020"); //$NON-NLS-1$
		}
	}

	/**
	 * Puts two forms on the clipboard: the serialized configuration for pasting into a store, and
	 * its display name as plain text. Expects a selected row.
	 */
	private void doCopy(Clipboard clipboard) {
		SecurityPortConfiguration cfg = getSelection();

		SecurityPortConfigurationTransfer stf = SecurityPortConfigurationTransfer.getInstance();
		Object sdt = null;
		try {
			// If serializing fails, the error is logged and a null value goes on the clipboard
			// next to the text. A copy is serialized, since serializing takes the object out of
			// its store.
			sdt = SecurityPortConfigurationTransfer.serialize(EcoreUtil.copy(cfg));
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		}
		
		TextTransfer ttf = TextTransfer.getInstance();
		Object tdt = getPublicName(cfg);
		
		Object[] dt = new Object[] {sdt, tdt};
		Transfer[] tf = new Transfer[] {stf, ttf};
		
		clipboard.setContents(dt, tf, DND.CLIPBOARD);
		// The paste state is re-queried because the clipboard now holds a configuration.
		wsRequestCommand("paste.isEnabled"); //$NON-NLS-1$
	}

	/**
	 * Uses the first clipboard type the configuration transfer accepts; if deserializing fails,
	 * the error is logged and nothing is pasted.
	 */
	private void doPaste(Clipboard clipboard) {

		TransferData[] td = clipboard.getAvailableTypes();
		SecurityPortConfigurationTransfer kf = SecurityPortConfigurationTransfer.getInstance();
		SecurityPortConfiguration snew = null;
		for (int i = 0; i < td.length; i++) {
			if (kf.isSupportedType(td[i])) {
				byte[] buf = (byte[])clipboard.getContents(kf);
				try {
					snew = SecurityPortConfigurationTransfer.deserialize(buf);
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(this.getClass(), e);
				}
				break;
			}
		}
		if (snew != null) {
			EList list = store.getSecurityPortConfiguration();
			// The pasted configuration is renamed through getCopiedAliasName, so its name is built
			// from COPY_LABEL and checked against the aliases already in the store.
			snew.setAliasName(getCopiedAliasName(getPublicName(snew)));
			list.add(snew);
			this.viewer.refresh(false);
			this.viewer.setSelection(new StructuredSelection(snew));
			this.fireModelChanged(store);
			this.validateAliasNames();
		}
	}

	private void validateAliasNames() {
		this.updateInputData();
		if (viewer != null)
			viewer.refresh();
	}
	
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		if ("openSecuAlgorithmsEditor".equals(desc.getHRef())) { //$NON-NLS-1$
			//Open a SecurityPortConfiguration view
			SecurityPortConfiguration conf = null;
			String aliasname = (String)desc.getData("AliasName");  //$NON-NLS-1$
			if ( aliasname != null ) {
				// specified by the uri resource ref
				conf = this.store.getConfigurationById(aliasname);
			} else if ( desc.getData("AliasIndex") != null ) { //$NON-NLS-1$
				// specified by the selection index
				int index = (Integer) desc.getData("AliasIndex");  //$NON-NLS-1$
				try {
					conf = (SecurityPortConfiguration) this.store.getSecurityPortConfiguration().get(index);
				} catch ( IndexOutOfBoundsException e ) {
					conf = null;
				}
			}

			if ( conf != null ) {
				// The detail block is loaded directly here as well as through the selection
				// listener.
				this.viewer.setSelection(new StructuredSelection(conf));
				this.setCurrentStack(conf, false);
			}
			return true;
		}
		return false;
	}

}
