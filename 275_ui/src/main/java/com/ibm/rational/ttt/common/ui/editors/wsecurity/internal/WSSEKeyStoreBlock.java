/*
 * Provides an editor block that lists the key store configurations of a KeystoreManager in a table
 * on the left, and edits the selected one's alias name, imported key file and password on the
 * right. setInput must be called to attach the manager; createControl builds the widgets, and
 * setInput only fills the table once the viewer exists. Edits go straight into the model and are
 * reported through fireModelChanged. The inherited inputing counter is raised during programmatic
 * updates so the listeners skip them. Aliases sharing a name are recomputed into input_data and
 * shown with a warning overlay. Cut, copy and paste work either through the context menu with a
 * static element or through doCommand with the system clipboard.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.KeyStoreConfigurationTransfer;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class WSSEKeyStoreBlock extends WSFormBlock {

	/**
	 * Marker stored as the value for every configuration whose alias is shared; the label provider
	 * compares against it by reference, which works because no other value is ever put into the
	 * map.
	 */
	private static final String DUPLICATE_NAME = "!DuplicateName!";

	/**
	 * Holds only configurations with duplicate aliases; it is rebuilt by updateInputData and read
	 * by the label provider, and a missing key means the name is unique.
	 */
	private HashMap<KeyStoreConfiguration, String> input_data = new HashMap<KeyStoreConfiguration, String>();

	private static class KSContentProvider implements IStructuredContentProvider {

		/**
		 * Any input other than a KeystoreManager, including null, yields an empty table.
		 */
		@Override public Object [] getElements(Object inputElement) {
			if(inputElement instanceof KeystoreManager) {
				KeystoreManager mgr = (KeystoreManager) inputElement;
				return mgr.getKeyStoreConfiguration().toArray();
			}
			return new Object[]{}; 
		}

		@Override public void dispose() { }

		@Override public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
	}

	private class KSLabelProvider extends LabelProvider implements ITableLabelProvider {
		
		/**
		 * The table has a single column, so the index is ignored; when the alias is null, the
		 * object's toString is shown instead.
		 */
		@Override public String getColumnText(Object obj, int index) {
			String str = ((KeyStoreConfiguration) obj).getAlias();
			if(str == null) {
				str = obj.toString();
			}
			return str;
		}

		@Override public Image getColumnImage(Object obj, int index) {
			if(obj instanceof KeyStoreConfiguration) {
				// A get on input_data returns null for aliases that are not duplicated, which
				// falls through to the plain key icon.
				Object data = input_data.get(obj);
				if(data == DUPLICATE_NAME) {
					return CIMG.GetWithOverlay(POOL.OBJ16,"security_key_obj.gif","warning_ovr.gif");
				}
				return CIMG.Get(POOL.OBJ16,"security_key_obj.gif");
			}
			return null;
		}
	}

	private KeystoreManager mgr;
	private KeyStoreConfiguration curr;

	private TableViewer viewer;
	private Menu contextMenu;
	private Button bAdd;
	private Button bRemove;
	private Text txtAliasName;
	private Composite right;

	private Hyperlink lnkImportFile;
	private Label lblImportedFile;
	private Text txtPassword;

	/**
	 * Set on focus gain and cleared on focus loss; it decides whether copy, cut and paste act on a
	 * text field or on the table selection.
	 */
	private Control lastFocused; // for cut/copy/paste!
	/**
	 * Static, so an element cut or copied from the context menu is shared by every instance of
	 * this block and can be pasted into another manager.
	 */
	private static KeyStoreConfiguration clipboardElmt;

	public WSSEKeyStoreBlock(WSFormBlock parent) {
		super(parent);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object ... args) {
		SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		toolkit.adapt(sash, true, true);
		FormFactory tk = (FormFactory) toolkit;
		sash.setBackground(tk.getFormToolkit().getColors().getColor("org.eclipse.ui.forms.TB_BG"));
		sash.addTraverseListener(new TraverseListener() {
			// Forcing doit lets traversal keys such as Tab move focus out of the sash instead of
			// being consumed.
			@Override public void keyTraversed(TraverseEvent e) { e.doit = true; }
		});
		
		ScrolledForm c1 = tk.getFormToolkit().createScrolledForm(sash);
		c1.getBody().setLayout(new GridLayout(1, false));
		c1.setLayoutData(new GridData(GridData.FILL_BOTH));

		Section s = tk.getFormToolkit().createSection(c1.getBody(), Section.DESCRIPTION | Section.TITLE_BAR);
		s.setLayoutData(new GridData(GridData.FILL_BOTH));
		s.setText(WSSEMSG.KCE_ALIASES_LIST_SECTION_TITLE);
		s.setDescription(WSSEMSG.KCE_ALIASES_LIST_SECTION_DESCRIPTION);

		Composite c2 = toolkit.createComposite(s, SWT.NONE);
		s.setClient(c2);
		c2.setLayoutData(new GridData(GridData.FILL_BOTH));
		c2.setLayout(new GridLayout(2, false));
		toolkit.paintBordersFor(c2);

		// The two empty labels fill the first row of the two-column grid and act as a spacer above
		// the table and buttons.
		toolkit.createLabel(c2, "", SWT.NONE);
		toolkit.createLabel(c2, "", SWT.NONE);
		
		Table table = toolkit.createTable(c2, SWT.MULTI);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 100;
		gd.heightHint = 100;
		table.setLayoutData(gd);
		viewer = new TableViewer(table);
		viewer.setContentProvider(new KSContentProvider());
		viewer.setLabelProvider(new KSLabelProvider());
		// A single selected row is shown for editing; zero or several rows clear the details
		// panel. Remove stays enabled for any non-empty selection.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection sel = (StructuredSelection) viewer.getSelection();
				if(sel.size() == 1) {
					setCurrentAlias((KeyStoreConfiguration) sel.getFirstElement());
				} else {
					setCurrentAlias(null);
				}
				bRemove.setEnabled(sel.size() > 0);
			}
		});
		
		contextMenu = new Menu(parent);
		viewer.getTable().setMenu(contextMenu);
		contextMenu.addMenuListener(new MenuListener(){
			@Override public void menuHidden(MenuEvent event) { }
			@Override public void menuShown(MenuEvent e) {
				// The menu is emptied and rebuilt each time it opens, so the enablement of Remove,
				// Cut, Copy and Paste reflects the current selection and clipboardElmt at that
				// moment.
				Menu mn = (Menu)e.getSource();
				while(mn.getItemCount() > 0) mn.getItems()[0].dispose();
				
				MenuItem mi = new MenuItem(mn, SWT.NONE);
				mi.setText(WSSEMSG.BTN_ADD);
				mi.addSelectionListener(new SelectionAdapter() {
					@Override public void widgetSelected(SelectionEvent ev) {
						doAdd();
					}
				});

				mi = new MenuItem(mn, SWT.NONE);
				mi.setText(WSSEMSG.BTN_REMOVE);
				StructuredSelection sel = (StructuredSelection) viewer.getSelection();
				mi.setEnabled(sel.size() > 0);
				mi.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
				mi.addSelectionListener(new SelectionAdapter() {
					@Override public void widgetSelected(SelectionEvent ev) {
						doRemove(false);
					}
				});
				
				new MenuItem(mn, SWT.SEPARATOR);

				mi = new MenuItem(mn, SWT.NONE);
				mi.setText(WSSEMSG.CUT_MENU);
				mi.setAccelerator(SWT.CTRL | 'X');
				mi.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_CUT));
				mi.setEnabled(sel.size() == 1);
				mi.addSelectionListener(new SelectionAdapter() {
					@Override public void widgetSelected(SelectionEvent ev) {
						StructuredSelection selc = (StructuredSelection) viewer.getSelection();
						// Cut keeps a reference to the removed object in clipboardElmt and then
						// removes it without asking for confirmation; a later paste clones it.
						clipboardElmt = (KeyStoreConfiguration) selc.getFirstElement();
						
						doRemove(true);
					}
				});

				mi = new MenuItem(mn, SWT.NONE);
				mi.setText(WSSEMSG.COPY_MENU);
				mi.setAccelerator(SWT.CTRL | 'C');
				mi.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_COPY));
				mi.addSelectionListener(new SelectionAdapter() {
					@Override public void widgetSelected(SelectionEvent ev) {
						StructuredSelection selc = (StructuredSelection) viewer.getSelection();
						clipboardElmt = (KeyStoreConfiguration) selc.getFirstElement();
					}
				});
				mi.setEnabled(sel.size() == 1);
				
				mi = new MenuItem(mn, SWT.NONE);
				mi.setText(WSSEMSG.PASTE_MENU);
				mi.setAccelerator(SWT.CTRL | 'V');
				mi.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE));
				// Paste here reads only the static element, not the system clipboard, and calls
				// the no-argument doCopy, which inserts a renamed clone.
				mi.setEnabled(clipboardElmt != null);
				mi.addSelectionListener(new SelectionAdapter() {
					@Override public void widgetSelected(SelectionEvent ev) {
						doCopy();
					}
				});

			}
		});

		Composite cb = toolkit.createComposite(c2, SWT.NONE);
		cb.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0; gl.marginHeight = 0;
		cb.setLayout(gl);
		bAdd = createButton(toolkit, cb, WSSEMSG.BTN_ADD);
		bRemove = createButton(toolkit, cb, WSSEMSG.BTN_REMOVE);
		
		ScrolledForm cr = tk.getFormToolkit().createScrolledForm(sash);
		right = cr;
		cr.setLayoutData(new GridData(GridData.FILL_BOTH));
		cr.getBody().setLayout(new GridLayout(1, false));

		Section s2 = tk.getFormToolkit().createSection(cr.getBody(), Section.DESCRIPTION | Section.TITLE_BAR);
		s2.setText(WSSEMSG.KCE_ALIAS_DETAILS_SECTION_TITLE);
		s2.setDescription(WSSEMSG.KCE_ALIAS_DETAILS_SECTION_DESCRIPTION);
		s2.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite cr2 = toolkit.createComposite(s2, SWT.NONE);
		s2.setClient(cr2);
		cr2.setLayoutData(new GridData(GridData.FILL_BOTH));
		cr2.setLayout(new GridLayout(2, false));
		
		toolkit.createLabel(cr2, "", SWT.NONE);
		toolkit.createLabel(cr2, "", SWT.NONE);

		toolkit.createLabel(cr2, WSSEMSG.KCE_NAME_LABEL, SWT.NONE);
		txtAliasName = toolkit.createText(cr2, "", SWT.SINGLE); txtAliasName.setData("FormWidgetFactory.drawBorder", "textBorder");
		toolkit.paintBordersFor(cr2);
		txtAliasName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtAliasName.addModifyListener(this);

		Group grp = new Group(cr2, SWT.NONE); toolkit.paintBordersFor(grp);
		gd = new GridData(GridData.FILL_BOTH); gd.horizontalSpan = 2; grp.setLayoutData(gd);
		grp.setLayout(new GridLayout(2, false));

		lnkImportFile = tk.getFormToolkit().createHyperlink(grp, WSSEMSG.KCE_IMPORT_FILE_LINK_TEXT, SWT.WRAP); 
		lnkImportFile.addHyperlinkListener(this);
		lnkImportFile.setLayoutData(WF.GridDataHSpan(32, 2));

		toolkit.createLabel(grp, WSSEMSG.KCE_IMPORTED_FILE_LABEL, SWT.NONE);
		lblImportedFile = toolkit.createLabel(grp, "", SWT.NONE);
		lblImportedFile.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		toolkit.createLabel(grp, WSSEMSG.KCE_PASSWORD_LABEL, SWT.NONE);
		txtPassword = toolkit.createText(grp, "", SWT.SINGLE | SWT.PASSWORD); 
		txtPassword.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtPassword.setData("FormWidgetFactory.drawBorder", "textBorder");
		toolkit.paintBordersFor(grp);
		txtPassword.addModifyListener(this);

		// The details panel and Remove start disabled until a row is selected.
		setEnabled(false);

		// All three controls share this block as focus listener so that lastFocused tracks which
		// one edit commands target.
		viewer.getTable().addFocusListener(this);
		txtAliasName.addFocusListener(this);
		txtPassword.addFocusListener(this);

		return sash;
	}

	private Button createButton(IWidgetFactory toolkit, Composite parent, String text) {
		Button btn = toolkit.createButton(parent, text, SWT.PUSH);
		btn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btn.addSelectionListener(this);
		return btn;
	}

	// ===========================================================

	private void setCurrentAlias(KeyStoreConfiguration alias) {
		// The inputing counter is raised so that filling the text fields does not trigger
		// modifyText and write back into the model.
		inputing++;
		curr = alias;
		setEnabled(alias != null);
		if(alias != null) {
			txtAliasName.setText(WF.NotNull(alias.getAlias()));
		} else {
			txtAliasName.setText("");
		}
		refreshAliasControl();
		inputing--;
	}

	private void refreshAliasControl() {
		inputing++;
		// With no current alias or no key attached, the file label and password are blanked.
		KeyConfiguration key = curr == null ? null : curr.getKeyConfiguration();
		if(key == null) {
			lblImportedFile.setText("");
			txtPassword.setText("");
		} else {
			// getResourceProxy is assumed non-null whenever a key configuration exists.
			String name = key.getResourceProxy().getPortablePath();
			lblImportedFile.setText(WF.NotNull(name));
			lblImportedFile.setToolTipText(WF.NotNull(name));
			txtPassword.setText(WF.NotNull(key.getPassWord()));
		}
		inputing--;
	}

	private void setEnabled(boolean enabled) {
		bRemove.setEnabled(enabled);
		WF.SetEnabled(right, enabled);
		// Redrawing the parents repaints the form-drawn text borders so they match the new enabled
		// state.
		txtAliasName.getParent().redraw();//enforce color change
		txtPassword.getParent().redraw();//enforce color change
	}

	private void setSelection(KeyStoreConfiguration cfg) {
		viewer.setSelection(new StructuredSelection(cfg));
	}

	// ===========================================================

	public void setInput(KeystoreManager mgr) {
		// The manager is stored even before the controls exist; the viewer is filled here only
		// when createControl has already run, and the first configuration is then selected.
		inputing ++;
		this.mgr = mgr;
		if(viewer != null) {
			updateInputData();
			viewer.setInput(mgr);
			if(mgr.getKeyStoreConfiguration().size() > 0) {
				Object s = mgr.getKeyStoreConfiguration().get(0);
				if(s != null) {
					setSelection((KeyStoreConfiguration) s);
				}
			}
		}
		inputing --;
	}

	/*
	 * Intended to be overridden
	 */
	protected String getAliasBaseName() {
		return WSSEMSG.KCE_NEW_ALIAS_BASE_NAME;
	}

	/**
	 * Tries the base name, then base plus a counter, for at most 999 candidates. Each pass keeps
	 * the current candidate if no alias matches and otherwise moves to base + i. For example, with
	 * aliases B and B1 present, pass 1 rejects B and tries B1, pass 2 rejects B1 and tries B2, and
	 * B2 is kept for the remaining passes. Every pass rescans the whole list, even after a free
	 * name has been found.
	 */
	private String getNewAliasName() {
		String base = getAliasBaseName();
		String name = base;
		for(int i=1;i<1000;i++) {
			boolean unic = true;
			for(Iterator<?> iter = mgr.getKeyStoreConfiguration().iterator(); iter.hasNext(); ) {
				KeyStoreConfiguration alias = (KeyStoreConfiguration) iter.next();
				String alias_name = alias.getAlias();
				if(name.equals(alias_name)) {
					unic = false;
					break;
				} 
			}
			if(!unic) {
				name = base + i;
			}
		}
		return name;
	}
	
	/**
	 * Uses the same candidate search as getNewAliasName, with a base built from COPY_LABEL and the
	 * source alias name.
	 */
	protected String getCopiedAliasName(String aliasnametocopy) {
		String base = NLS.bind(WSSEMSG.COPY_LABEL,aliasnametocopy);
		String name = base;
		for(int i=1;i<1000;i++) {
			boolean unic = true;
			for(Iterator<?> iter = mgr.getKeyStoreConfiguration().iterator(); iter.hasNext(); ) {
				KeyStoreConfiguration alias = (KeyStoreConfiguration) iter.next();
				String alias_name = alias.getAlias();
				if(name.equals(alias_name)) {
					unic = false;
					break;
				} 
			}
			if(!unic) {
				name = base + i;
			}
		}
		return name;
	}

	private void doAdd() {
		// A null result means the import was cancelled, and nothing changes.
		KeyConfiguration[] keys = WImportUtil.ImportFile(bAdd.getShell(), true);
		if(keys == null) return;
		Object[] nsel = new Object[keys.length];
		// Each configuration is added before the next name is computed, so the imported keys
		// receive distinct names; with an empty list and base B they become B and then B1.
		for(int i=0;i<keys.length;i++) {
			String name = getNewAliasName();
			KeyStoreConfiguration ncfg = SecurityCreationUtil.createKeyStoreConfiguration(name, keys[i]);
			mgr.getKeyStoreConfiguration().add(ncfg);
			nsel[i] = ncfg;
		}
		viewer.refresh(false);
		viewer.setSelection(new StructuredSelection(nsel));
		fireModelChanged(mgr);
	}
	
	private void doCopy(){
		// Pastes the static clipboard element as a clone under a new name, then clears
		// clipboardElmt so that a context-menu paste works only once per cut or copy.
		String name = getCopiedAliasName(clipboardElmt.getAlias());
		KeyStoreConfiguration newAlias = doClone(name,clipboardElmt);
		if(newAlias != null){
			mgr.getKeyStoreConfiguration().add(newAlias);
			clipboardElmt = null;
			viewer.refresh(false);
			viewer.setSelection(new StructuredSelection(newAlias));
			fireModelChanged(mgr);
		}
	}
	
	
	/**
	 * clones a security configuration
	 * @param kscname name of the cloned config
	 * @param ksctocopy config to be cloned
	 * @return the clone, or null if ksctocopy is null
	 */
	private KeyStoreConfiguration doClone(String kscname, KeyStoreConfiguration ksctocopy){
		if(ksctocopy == null)  return null;
		KeyConfiguration kcinit = ksctocopy.getKeyConfiguration();
		KeyConfiguration kc 	= null;
		if(kcinit != null){
			ResourceProxy rp = null;
			if(kcinit.getResourceProxy() != null){
				// A fresh resource proxy is built from the portable path and timestamp, so the
				// clone does not share a proxy object with the source; a key without a proxy is
				// cloned with a null proxy.
				rp = ResourceProxyUtil.createResourceProxy(kcinit.getResourceProxy().getPortablePath(), kcinit.getResourceProxy().getTimeStamp());
			}
			kc = SecurityCreationUtil.createKeyStore(rp,kcinit.getPassWord());
		}
		// A source without a key configuration produces a clone whose key configuration is null.
		return SecurityCreationUtil.createKeyStoreConfiguration(kscname, kc);
	}

	@SuppressWarnings("unchecked")
	private void doRemove(boolean iscutaction) {
		String names = "";
		KeyStoreConfiguration[] cfgs;
		StructuredSelection sel = (StructuredSelection) viewer.getSelection();
		if(sel != null) {
			cfgs = new KeyStoreConfiguration[sel.size()];
			int i=0;
			for(Iterator<?> iter = sel.iterator(); iter.hasNext(); ) {
				KeyStoreConfiguration ksc = (KeyStoreConfiguration) iter.next();
				// Builds a list for the confirmation message with one tab-indented, quoted alias
				// per line.
				names += "\n\t\"" + ksc.getAlias() + "\""; 
				cfgs[i] = ksc;
				i++;
			}
		} else {
			cfgs = new KeyStoreConfiguration[] { curr };
			names = curr.getAlias();
		}
		if(names == null) names = "";
		// A plain remove asks for confirmation and stops if it is declined; cut skips the
		// question.
		if(!iscutaction && !MessageDialog.openQuestion(bRemove.getShell(), WSSEMSG.BTN_REMOVE, NLS.bind(WSSEMSG.KCE_REMOVE_MESSAGE, names))) return;
		EList list = mgr.getKeyStoreConfiguration();
		// The row to select afterwards is the one just before the first removed item, clamped at
		// zero. With A, B and C, removing B selects A, and removing A selects B, because index 0
		// then points at B after removal.
		int index = list.indexOf(cfgs[0]);
		if(--index < 0) {
			index = 0;
		} else if(index >= list.size()) {
			index = list.size() -1;
		}
		for(int i=0;i<cfgs.length;i++) {
			list.remove(cfgs[i]);
		}
		// When the list becomes empty there is nothing left to select, so the details panel and
		// Remove are disabled and curr is cleared.
		if(list.size() == 0) {
			setEnabled(false);
			curr = null;
			bRemove.setEnabled(false);
		} else {
			curr = (KeyStoreConfiguration) list.get(index);
			setSelection(curr);
		}
		viewer.refresh();
		fireModelChanged(mgr);
		// Removing one of two same-named aliases must also clear the warning on the survivor, so
		// the duplicate markers are recomputed.
		validateAliasNames();
	}

	/*
	 * Recomputes the duplicate alias name markers and refreshes the viewer.
	 */
	private void validateAliasNames() {
		updateInputData();
		if(viewer != null) {
			viewer.refresh();
		}
	}

	@SuppressWarnings("unchecked")
	private void updateInputData() {
		input_data.clear();
		for(Iterator<?> iter = mgr.getKeyStoreConfiguration().iterator(); iter.hasNext(); ) {
			KeyStoreConfiguration cfg1 = (KeyStoreConfiguration) iter.next();
			String name1 = cfg1.getAlias();
			for(Iterator<?> inner = mgr.getKeyStoreConfiguration().iterator(); inner.hasNext(); ) {
				KeyStoreConfiguration cfg2 = (KeyStoreConfiguration) inner.next();
				if(cfg1 == cfg2) {
					continue;
				} else {
					if(name1 != null && name1.equals(cfg2.getAlias())) {
						input_data.put(cfg1, DUPLICATE_NAME);
						input_data.put(cfg2, DUPLICATE_NAME);
					} else {
						continue;
					}
				}
			}
		}
	}

	// ===========================================================

	private boolean doImportFile() {
		KeyConfiguration[] key = WImportUtil.ImportFile(lnkImportFile.getShell(), false);
		if(key == null) {
			return false;
		}
		// The password of the key being replaced is kept and copied onto the newly imported key,
		// so re-importing a file does not lose it.
		String previousPAssword = curr != null ? curr.getKeyConfiguration() != null ? curr.getKeyConfiguration().getPassWord() : null : null;
		// Only the first imported key is used. curr is expected to be non-null here, since the
		// import link sits in the details panel, which is disabled when nothing is selected.
		curr.setKeyConfiguration(key[0]);
		if (previousPAssword != null){
			curr.getKeyConfiguration().setPassWord(previousPAssword);
		}
		refreshAliasControl();
		fireModelChanged(curr);
		return true;
	}

	// ===========================================================

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Button events raised during programmatic updates are ignored; sources other than Add and
		// Remove are passed to the superclass.
		if(inputing > 0) return;
		Object source = e.getSource();
		if(source == bAdd) {
			doAdd();
		} else if(source == bRemove) {
			doRemove(false);
		} else {
			super.widgetSelected(e);
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if(inputing > 0) return;
		Object source = e.getSource();
		if(source == txtAliasName) {
			// A rename refreshes only this row's label, then recomputes duplicate markers for all
			// rows, since the change can create or clear a clash elsewhere.
			curr.setAlias(txtAliasName.getText());
			viewer.refresh(curr, true);
			validateAliasNames();
			fireModelChanged(curr);
		} else if(source == txtPassword) {
			// A password typed while no key file has been imported is not stored anywhere.
			KeyConfiguration key = curr.getKeyConfiguration();
			if(key != null) {
				key.setPassWord(txtPassword.getText());
				fireModelChanged(key);
			}
		} else {
			super.modifyText(e);
		}
	}

	@Override
	public void linkActivated(HyperlinkEvent e) {
		if(inputing > 0) return;
		Object source = e.getSource();
		if(source == lnkImportFile) {
			doImportFile();
		} else {
			super.linkActivated(e);
		}
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// AliasName takes priority over AliasIndex, and an index outside the list selects nothing.
		// The link is reported as handled whenever the href matches, even if no alias was found.
		if("openSecuKeyStoresEditor".equals(desc.getHRef())) {
			KeyStoreConfiguration key = null;
			String aliasname = (String) desc.getData("AliasName");
			if(aliasname != null) {
				key = mgr.getKeyStoreConfiguration(aliasname);
			} else if(desc.getData("AliasIndex") != null) {
				int index = (Integer) desc.getData("AliasIndex");
				try {
					key = (KeyStoreConfiguration) mgr.getKeyStoreConfiguration().get(index);
				} catch(IndexOutOfBoundsException e) {
					key = null;
				}
			}
			if(key != null) {
				setSelection(key);
			}
			return true;
		}
		return false;
	}

	// ===========================================================

	private void doCopy(Clipboard cb) {
		// A text field that last had focus copies its own text; otherwise the selected
		// configurations are placed on the system clipboard.
		if(txtAliasName == lastFocused) {

			txtAliasName.copy();

		} else if(txtPassword == lastFocused) {

			txtPassword.copy();

		} else {

			StructuredSelection sel = (StructuredSelection) viewer.getSelection();
			if(sel.size() == 0) return;

			KeyStoreConfiguration[] ksel = new KeyStoreConfiguration[sel.size()];
			StringBuffer text = new StringBuffer();

			int i=0;
			for(Iterator<?> iter = sel.iterator(); iter.hasNext(); i++) {
				ksel[i] = (KeyStoreConfiguration) iter.next();
				if(i > 0) text.append('\n');
				text.append(ksel[i].getAlias());
			}

			// Two formats are offered together: the serialized configurations for pasting into a
			// key store list, and the aliases joined by newlines as plain text for other targets.
			KeyStoreConfigurationTransfer ktf = KeyStoreConfigurationTransfer.getInstance();
			Object kdt = KeyStoreConfigurationTransfer.serialize(ksel);
			TextTransfer ttf = TextTransfer.getInstance();
			Object tdt = text.toString();

			Object[] dt = new Object[] { kdt, tdt };
			Transfer[] tf = new Transfer[] {ktf, ttf };
			cb.setContents(dt, tf, DND.CLIPBOARD);
		}

		// After a copy, paste enablement is requested again so it reflects the new clipboard
		// content; an empty selection returns earlier and skips this.
		wsRequestCommand("paste.isEnabled");
	}

	private void doPaste(Clipboard cb) {
		if(txtAliasName == lastFocused) {

			txtAliasName.paste();
			// A paste into a text field still fires a model change, although the field's modify
			// listener has already written the value into the model.
			fireModelChanged(curr);

		} else if(txtPassword == lastFocused) {

			txtPassword.paste();
			fireModelChanged(curr);

		} else {

			TransferData[] td = cb.getAvailableTypes();
			KeyStoreConfigurationTransfer kf = KeyStoreConfigurationTransfer.getInstance();
			KeyStoreConfiguration[] knew = null;

			// Only the first supported transfer type is read; plain text alone leaves knew null,
			// so nothing is pasted into the list.
			for(int i=0;i<td.length;i++) {
				if(kf.isSupportedType(td[i])) {
					byte[] buf = (byte[]) cb.getContents(kf);
					knew = KeyStoreConfigurationTransfer.deserialize(buf);
					break;
				}
			}

			if(knew != null && knew.length > 0) {
				EList list = mgr.getKeyStoreConfiguration();
				for(int i=0;i<knew.length;i++) {
					// Pasted configurations are added under their original names, which can
					// duplicate existing aliases; validateAliasNames then marks those clashes.
					list.add(knew[i]);
				}
				viewer.refresh(false);
				viewer.setSelection(new StructuredSelection(knew));
				fireModelChanged(mgr);
				validateAliasNames();
			}
		}
	}

	@Override
	public Object doCommand(String command, Object data) {
		// Copy and cut are enabled whenever a text field last had focus, and otherwise only when
		// rows are selected; null is returned rather than FALSE when they are not.
		if(command == "copy.isEnabled" || command == "cut.isEnabled") {
			if(lastFocused == txtAliasName || lastFocused == txtPassword) {
				return Boolean.TRUE;
			} else {
				StructuredSelection sel = (StructuredSelection) viewer.getSelection();
				return sel.size() > 0 ? Boolean.TRUE : null;
			} 
		}

		else if(command == "paste.isEnabled") {
			// Without a manager there is no list to paste into. Otherwise paste is enabled by
			// serialized configurations, or by plain text while a text field has focus.
			if(mgr == null) return Boolean.FALSE;
			Clipboard cb = (Clipboard) data;
			TransferData[] td = cb.getAvailableTypes();
			TextTransfer tt = TextTransfer.getInstance();
			KeyStoreConfigurationTransfer tf = KeyStoreConfigurationTransfer.getInstance();

			for(int i=0;i<td.length;i++) {
				// The test for serialized configurations comes first, so paste is enabled for a
				// text field as well when such content is present.
				if     (tf.isSupportedType(td[i])) return Boolean.TRUE;
				else if(tt.isSupportedType(td[i]) && (lastFocused == txtAliasName ||
						lastFocused == txtPassword)) return Boolean.TRUE;
			}

			return null;
		}

		else if(command == "copy.do") {
			doCopy((Clipboard) data);
		}

		else if(command == "paste.do") {
			doPaste((Clipboard) data);
		}
		else if(command == "cut.do") {
			// For a text field, cut uses the widget's own cut. For the table, the selection is
			// copied to the clipboard and then removed without confirmation.
			if(lastFocused == txtAliasName || lastFocused == txtPassword) {
				((Text) lastFocused).cut();
			} else {
				doCopy((Clipboard) data);
				doRemove(true);
			}
		}

		return null;
	}

	// ===========================================================

	@Override
	public void focusGained(FocusEvent e) {
		// The event source is one of the three controls registered in createControl, and the edit
		// commands will target it.
		lastFocused = (Control) e.getSource();
		//Refresh the cut, copy and paste enablement whenever the focus changes
		wsRequestCommand("cut.isEnabled");
		wsRequestCommand("copy.isEnabled");
		wsRequestCommand("paste.isEnabled");
		// Context help is pushed only if the help view is already open in the active page, so
		// gaining focus never opens it by itself.
		IViewPart h = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage()
		.findView("org.eclipse.help.ui.HelpView");
		if(h!=null){
			PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.rational.ttt.common.ui.wuse0010");
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Clearing the field makes later commands treat the table selection as their target until
		// a control gains focus again.
		lastFocused = null;
	}
}
