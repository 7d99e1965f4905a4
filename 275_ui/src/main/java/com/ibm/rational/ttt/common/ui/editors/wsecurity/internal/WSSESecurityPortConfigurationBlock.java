/*
 * Builds and runs an SWT form editor for the chain of security algorithms in a
 * SecurityPortConfiguration, where each algorithm points to the next through getNextprocess. A
 * column of push buttons sits beside a scrolled form. The form's inner composite holds one
 * DropGroup per chained algorithm, in chain order. Each group hosts an editor block for its
 * algorithm type and stores the algorithm under the D_ALGO data key; an uneditable Text replaces
 * the groups when the chain is empty. setInput saves the old configuration's open, selected and
 * scroll state into sa_datas before swapping cfg, and refreshControl then either rebinds the
 * existing groups or rebuilds them. Add, insert, remove, move and paste each relink the model
 * chain, realign the DropGroup children to match, and call fireModelChanged.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.SecurityAlgorithmTransfer;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl.Runner;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.widgets.DropGroup;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Acts as its own SelectionListener for the buttons, menu items and drop groups, choosing the
 * action from the event source in widgetSelected. It is also the context-menu listener of every
 * DropGroup it creates. Focus events from buttons, groups and their child controls come back here,
 * and focusGained asks the host to re-evaluate cut, copy and paste.
 */
public class WSSESecurityPortConfigurationBlock extends WSFormBlock implements SelectionListener, DropGroup.IContextMenuListener{
	/**
	 * Data key under which createControl registers this block on its parent composite.
	 */
	public final static String D_SOC_EDITOR = "WSSecurityOperationConfigurationEditor";//$NON-NLS-1$
	/**
	 * Configuration being edited; its getIChainedAlgorithm is the head of the singly linked chain
	 * that the DropGroups in algos mirror. When it is null, refreshControl disables every button.
	 */
	private SecurityPortConfiguration cfg;
	/**
	 * Must be a FormFactory, because createControl casts it to reach the forms toolkit that
	 * creates the scrolled form.
	 */
	private IWidgetFactory toolkit;
	/**
	 * Passed to each editor block's createControl; doRemove also uses it to drop the DC of a
	 * removed algorithm.
	 */
	private IAdapterFactory adapters;
	private Button btnAdd;
	private Button btnInsert;
	private Button btnRemove;
	private Button btnUp;
	private Button btnDown;
	/**
	 * Opens the tools menu built by doTool.
	 */
	private Button btnTool;
	/**
	 * Scrolled form on the right; its content is algos, and updateScrolledSize keeps its minimum
	 * size equal to what algos needs.
	 */
	private ScrolledForm scrolled;
	/**
	 * Its children are either one DropGroup per chained algorithm, in chain order, or the single
	 * read-only placeholder Text. Several helpers cast every child to DropGroup, so they are only
	 * valid while the placeholder is absent.
	 */
	private Composite algos;
	private boolean readOnly = false;
	private boolean enabled = true;
	/**
	 * Per-object view state kept across setInput calls: an SAInfo keyed by algorithm (open and
	 * selected flags) and a CfgInfo keyed by configuration (scroll origin). saveSAInfo creates it
	 * lazily; doRemove and configurationRemoved delete entries.
	 */
	private HashMap<Object,Info> sa_datas;
	/**
	 * Validation settings handed to Runner.run when the selected algorithm is validated.
	 */
	private ValidationConfiguration conf;
	/**
	 * Bold header font shared by all groups; getHeaderFont creates it on first use and it is
	 * disposed with algos.
	 */
	private Font headerFont;
	/**
	 * On DropGroups this key holds the algorithm instance; on add-menu items it holds the
	 * algorithm Class, which is how widgetSelected tells add items from action items.
	 */
	private static final String D_ALGO = "wsSecuAlgo";//$NON-NLS-1$
	/**
	 * Boolean on add-menu items: TRUE appends after the selection (Add), FALSE inserts before it
	 * (Insert).
	 */
	private static final String D_ADD = "wsSecuAdd";//$NON-NLS-1$
	/**
	 * Action id string on tools and context menu items, dispatched by doAction.
	 */
	private static final String D_ACTION = "wsSecuAction";//$NON-NLS-1$
	private static final String D_SA_EDITOR = "wsSecuAlgoEditor";//$NON-NLS-1$
	
	/**
	 * Action ids matched by doAction; any other string reaching it raises an Error.
	 */
	private static final String A_OPEN_ALL = "OpenAll";//$NON-NLS-1$
	private static final String A_OPEN_SEL_ONLY = "OpenSelOnly";//$NON-NLS-1$
	private static final String A_CLOSE_ALL = "CloseAll";//$NON-NLS-1$
	private static final String A_SHOW_SEL = "ShowSel";//$NON-NLS-1$
	private static final String A_VALIDATE_SEL = "ValidateSel";//$NON-NLS-1$
	private static final String A_CUT_ALGORITHM = "CutAlgorithm";//$NON-NLS-1$
	private static final String A_COPY_ALGORITHM = "CopyAlgorithm";//$NON-NLS-1$
	private static final String A_PASTE_ALGORITHM = "PasteAlgorithm";//$NON-NLS-1$
	private static final String A_REMOVE = "RemoveAlgorithm";//$NON-NLS-1$
	private static final String A_VALIDATION = "Validation";//$NON-NLS-1$
	
	public WSSESecurityPortConfigurationBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	/**
	 * The selection is read before the state changes so that index_of_selected holds the selected
	 * group's child index. getSelectedDropGroup only updates that field when a selection exists,
	 * which is why Insert and Remove test sel rather than the index. Up needs index > 0. Down
	 * needs index below the last child: with 3 groups and the selection at index 2, 2 < 2 is
	 * false.
	 */
	public void setReadOnly(boolean read_only) {
		DropGroup sel = getSelectedDropGroup();
		int index = index_of_selected;
		readOnly = read_only;
		
		btnAdd.setEnabled(!readOnly && enabled);
		btnInsert.setEnabled(!readOnly && enabled && sel != null);
		btnRemove.setEnabled(!readOnly && enabled && sel != null);
		btnUp.setEnabled(!readOnly && enabled && index > 0);
		btnDown.setEnabled(!readOnly && enabled && index < algos.getChildren().length - 1);
		btnTool.setEnabled(enabled && isToolButtonCanBeEnabled());
		
		// Each editor block receives the read-only flag itself, so its own fields follow the mode.
		for (Control c : algos.getChildren()) {
			if (c instanceof DropGroup) {
				DropGroup dg = (DropGroup)c;
				WSSAAbstractBlock editor = (WSSAAbstractBlock)dg.getEditor();
				editor.setReadOnly(read_only);				
			}
		}
		// When the block is editable but disabled, the whole algos tree is disabled again after
		// the editors' setReadOnly calls.
		if (!read_only && !enabled) {
			WF.SetEnabled(algos, enabled);
		}
	}
	
	/**
	 * Unlike setReadOnly, this ignores readOnly for Add, Insert, Remove, Up and Down. It also
	 * disables or enables the scrolled form and every control under algos.
	 */
	public void setEnabled(boolean enabled) {
		DropGroup sel = getSelectedDropGroup();
		int index = index_of_selected;
		this.enabled = enabled;
		
		btnAdd.setEnabled(enabled);
		btnInsert.setEnabled(enabled && sel != null);
		btnRemove.setEnabled(enabled && sel != null);
		btnUp.setEnabled(enabled && index > 0);
		btnDown.setEnabled(enabled && index < algos.getChildren().length - 1);
		btnTool.setEnabled(enabled && isToolButtonCanBeEnabled());
		scrolled.setEnabled(enabled);
		WF.SetEnabled(algos, enabled);
	}
	
	/**
	 * Lays out two columns: a narrow button column and the scrolled form, which fills the rest. It
	 * returns the button composite, not the form. Every button starts disabled (see createButton)
	 * until refreshControl or a selection change enables it. The adapter factory comes from args
	 * and is later handed to every editor block.
	 */
	@Override
	public Control createControl(Composite parent, IWidgetFactory a_toolkit,Object ...args) {
		toolkit = a_toolkit;
		adapters = GetAdapterFactory(args);
		
		parent.setLayout(new GridLayout(2,false));
		
		Composite cb = toolkit.createComposite(parent,SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cb.setLayout(gl);
		
		cb.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		parent.setData(D_SOC_EDITOR,this);
		toolkit.paintBordersFor(parent);
		
		btnAdd = createButton(cb,WSSEMSG.BTN_ADD);
		btnInsert = createButton(cb,WSSEMSG.BTN_INSERT);
		btnRemove = createButton(cb,WSSEMSG.BTN_REMOVE);
		// Empty 5-pixel-high label used as a spacer between button groups; the same is done before
		// the tools button.
		toolkit.createLabel(cb,"",SWT.NONE).setLayoutData(WF.GridDataHeightHint(GridData.FILL_HORIZONTAL,5));//$NON-NLS-1$
		btnUp = createButton(cb,WSSEMSG.BTN_UP);
		btnDown = createButton(cb,WSSEMSG.BTN_DOWN);
		toolkit.createLabel(cb,"",SWT.NONE).setLayoutData(WF.GridDataHeightHint(GridData.FILL_HORIZONTAL,5));//$NON-NLS-1$
		btnTool = createButton(cb,WSSEMSG.BTN_TOOLS);
	
		FormFactory ff = (FormFactory)toolkit;
		FormToolkit ftk = ff.getFormToolkit();
			
		scrolled = ftk.createScrolledForm(parent);
		// Marks the scrolled form for the text-style border that the forms toolkit paints around
		// children of a composite passed to paintBordersFor, as parent was above.
		scrolled.setData("FormWidgetFactory.drawBorder", "textBorder");//$NON-NLS-1$ //$NON-NLS-2$
		scrolled.setLayoutData(new GridData(GridData.FILL_BOTH));
		scrolled.getBody().setLayout(new GridLayout());
		
		// Recomputes the content size on every resize so the algorithm groups track the visible
		// width.
		scrolled.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}
			public void controlResized(ControlEvent e) {
				updateScrolledSize();
			}
		});
		
		algos = toolkit.createComposite(scrolled.getBody(),SWT.NONE);
		gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		algos.setLayout(gl);

		scrolled.setContent(algos);
		// Starts with the placeholder; the real groups appear once setInput and refreshControl
		// supply a configuration.
		createNoAlgorithm();
		updateScrolledSize();
		
		return cb;
	}

	/**
	 * Sets the form's minimum size to the preferred size of algos, so scrollbars appear when the
	 * content is larger. It then widens algos to at least the body's client width, minus the body
	 * layout's side margins. Example: preferred 300x900, client width 500, GridLayout default
	 * margin 5: minimum size becomes 300x900 and algos is set to 490x900.
	 */
	public void updateScrolledSize() {
		Point size = algos.computeSize(-1, -1);
		scrolled.setMinSize(size);
		scrolled.reflow(true);
		
		Rectangle r = scrolled.getBody().getClientArea();
		if (size.x < r.width) {
			size.x = r.width;
		}
		GridLayout gl = (GridLayout)scrolled.getBody().getLayout();
		size.x -= 2 * gl.marginWidth;
		algos.setSize(size);
	}
	
	/**
	 * Placeholder shown for an empty chain. It is not editable but still sends focus to this
	 * block, so cut, copy and paste state is refreshed. Its context menu is suppressed by
	 * cancelling the menu-detect event. sameAlgos recognises it as a Text in the first child slot.
	 */
	private void createNoAlgorithm() {
		Text text = toolkit.createText(algos,WSSEMSG.SOCE_NO_ALGORITHM_MESSAGE,SWT.NONE);
		text.setEditable(false);
		text.addFocusListener(this);
		text.addMenuDetectListener(new MenuDetectListener() {
			public void menuDetected(MenuDetectEvent e) {
				e.doit = false;
			}
		});
	}

	/**
	 * Each button reports selection and focus to this block and starts disabled.
	 */
	private Button createButton(Composite parent, String text) {
		Button btn = toolkit.createButton(parent,text,SWT.PUSH);
		btn.addSelectionListener(this);
		btn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		btn.setEnabled(false);
		btn.addFocusListener(this);
		return btn;
	}
	
	/**
	 * Common base so one map can hold both per-algorithm and per-configuration state.
	 */
	private static class Info {
		
	}
	
	/**
	 * Saved DropGroup flags for one algorithm, restored by refreshControl when it rebuilds groups.
	 */
	private static class SAInfo extends Info {
		public boolean opened;
		public boolean selected;
		public SAInfo(boolean op,boolean sel) {
			opened = op;
			selected = sel;
		}
	}
	
	/**
	 * Saved scroll origin of the form for one configuration, restored at the end of
	 * refreshControl.
	 */
	private static class CfgInfo extends Info {
		public int posx;
		public int posy;
		public CfgInfo(int px,int py) {
			posx = px;
			posy = py;
		}
	}

	/**
	 * Records each DropGroup's open and selection flags, keyed by the algorithm stored under
	 * D_ALGO, and the current scroll origin keyed by cfg. Existing entries are overwritten and
	 * none are removed here, so state for algorithms no longer shown stays until doRemove or
	 * configurationRemoved deletes it.
	 */
	private void saveSAInfo() {
		if (sa_datas == null) {
			sa_datas = new HashMap<Object,Info>();
		}
		if (algos != null) {
			Control[] c = algos.getChildren();
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof DropGroup) {
					DropGroup dg = (DropGroup)c[i];
					IChainedAlgorithm sa = (IChainedAlgorithm) dg.getData(D_ALGO);
					SAInfo info = new SAInfo(dg.isOpen(),dg.getSelection());
					sa_datas.put(sa,info);
				}
			}
			if (cfg != null) {
				Point p = scrolled.getOrigin();
				CfgInfo info = new CfgInfo(p.x,p.y);
				sa_datas.put(cfg,info);
			}
		}
	}

	public void setInput(ValidationConfiguration conf,SecurityPortConfiguration input) {
		// The save runs while cfg still names the configuration on screen, so coming back to it
		// later restores its open groups, selection and scroll position. A null input skips the
		// save and just clears the fields.
		if (input != null) {
			saveSAInfo();
		}
		cfg = input;	
		this.conf = conf;
	}

	public SecurityPortConfiguration getInput() {
		return cfg;
	}

	/**
	 * Disposes every child of algos, including the placeholder, leaving it empty for a rebuild.
	 */
	private void removeAlgoControl() {
		Control[] c = algos.getChildren();
		for (int i = 0; i < c.length; i++) {
			c[i].dispose();
		}
	}

	/**
	 * Decides whether the current children can be reused for the chain starting at chained. It
	 * returns true when the placeholder is shown and the chain is empty, or when every child is a
	 * DropGroup whose editor class matches the algorithm at the same position and the chain ends
	 * with the last child. Example: groups for TimeStamps and XmlSignature against
	 * TimeStamps→XmlSignature→UserNameToken returns false, because sa is still non-null after the
	 * loop. It reads c[0], so algos must have at least one child.
	 */
	private boolean sameAlgos(IChainedAlgorithm chained) {
		Control[] c = algos.getChildren();
		if (c[0] instanceof Text && chained == null) {
			return true;
		}
		IChainedAlgorithm sa = chained;
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof DropGroup) {
				DropGroup dg = (DropGroup)c[i];
				WSSAAbstractBlock editor = (WSSAAbstractBlock)dg.getEditor();
				// More groups than algorithms in the chain, so the widgets can't be reused.
				if (sa == null) {
					return false;
				}
				if (sa instanceof SAMLAssertion) {
					if (!(editor instanceof WSSASamlAssertionBlock)) {
						return false;
					}
				}
				else if (sa instanceof TimeStamps) {
					if (!(editor instanceof WSSATimeStampsBlock)) {
						return false;
					}
				}
				else if (sa instanceof UserNameToken) {
					if (!(editor instanceof WSSAUserNameTokenBlock)) {
						return false;
					}
				}
				else if (sa instanceof XMLEncryption) {
					if (!(editor instanceof WSSAXmlEncryptionBlock)) {
						return false;
					}
				}
				else if (sa instanceof SAMLSignature) {
					if (!(editor instanceof WSSASamlSignatureBlock)) {
						return false;
					}
				}
				else if (sa instanceof XmlSignature) {
					if (!(editor instanceof WSSAXmlSignatureBlock)) {
						return false;
					}
				}
				else if (sa instanceof AdressingAlgorithm) {
					if (!(editor instanceof WSSAWSAddressingBlock)) {
						return false;
					}
				}
				else if (sa instanceof CustomSecurityAlgorithm) {
					if (!(editor instanceof WSSACustomSecurityAlgorithmBlock)) {
						return false;
					}
				}
				else if (sa instanceof EncryptedKeyAlgorithm) {
					if (!(editor instanceof WSEncryptedKeyBlock)) {
						return false;
					}
				}
				else if (sa instanceof PolicyAlgorithm) {
					if (!(editor instanceof WSPolicyBlock)) {
						return false;
					}
				}
				else{
					// An algorithm type with no editor block is a programming error, not a
					// mismatch.
					throw new Error("Unhandled algorithm class="+sa);//$NON-NLS-1$
				}
			}
			else {
				// The placeholder is shown while the chain is non-empty, so a rebuild is needed.
				return false;
			}
			sa = sa.getNextprocess();
		}
		if (sa == null) {
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Returns the child position of dg in algos, or -1 if it is not a child.
	 */
	private int getIndexOf(DropGroup dg) {
		Control[] c =  algos.getChildren();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == dg) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Brings the widgets in line with cfg. If the children match the chain type for type, each
	 * editor just receives its algorithm again; otherwise every child is disposed and rebuilt,
	 * with open and selected flags restored from sa_datas. Buttons are then enabled from the
	 * selection and readOnly, the content is resized, and the saved scroll origin is restored.
	 */
	public void refreshControl() {
		if (cfg == null) {
			btnAdd.setEnabled(false);
			btnInsert.setEnabled(false);
			btnRemove.setEnabled(false);
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			btnTool.setEnabled(false);
		}
		else {
			IChainedAlgorithm sa = cfg.getIChainedAlgorithm();
			DropGroup selected = null;
			
			if (sameAlgos(sa)) {
				if (sa != null) {
					IChainedAlgorithm a = sa;
					// sameAlgos returned true for a non-null chain, so every child here is a
					// DropGroup, in chain order.
					Control[] c = algos.getChildren();
					for (int i = 0; i < c.length; i++) {
						DropGroup dg = (DropGroup)c[i];
						WSSAAbstractBlock editor = (WSSAAbstractBlock)dg.getEditor();
						editor.setInput(a);
						dg.setData(D_ALGO,a);
						// Only the saved selected flag is read on this path, to pick the group
						// that drives the buttons; open state is left as the widgets have it.
						if (sa_datas != null) {
							SAInfo info = (SAInfo) sa_datas.get(a);
							boolean selc = info == null ? false : info.selected;
							if (selc) {
								selected = dg;
							}
						}
						a = a.getNextprocess();
					}
				}
			} 
			else {
				removeAlgoControl();
				DropGroup first = null;
				if (sa != null) {
					int i = 0;
					while (sa != null) {
						DropGroup dg = createDropGroup(sa);
						if (first == null) {
							first = dg;
						}
						// Restores state saved by saveSAInfo; algorithms with no entry, such as
						// new ones, start closed and unselected.
						if (sa_datas != null) {
							SAInfo info = (SAInfo) sa_datas.get(sa);
							boolean open = info == null ? false : info.opened;
							boolean selc = info == null ? false : info.selected;
							if (selc) {
								selected = dg;
							}
							dg.setOpen(open);
							dg.setSelection(selc);
						}
						dg.addFocusListener(this);
						sa = sa.getNextprocess();
						i++;
					}
				}
				else {
					createNoAlgorithm();
					btnInsert.setEnabled(false);
					btnRemove.setEnabled(false);
					btnUp.setEnabled(false);
					btnDown.setEnabled(false);
					btnTool.setEnabled(isToolButtonCanBeEnabled());
				}
				// When no saved selection matched on the rebuild path, the first group becomes
				// selected so the buttons have a target.
				if (selected == null) {
					selected = first;
					if (selected != null) {
						selected.setSelection(true);
					}
				}
			}
			btnAdd.setEnabled(!readOnly);
			// Buttons that act on a selection are enabled only in editable mode and when a group
			// is selected.
			if (!readOnly && selected != null) {
				btnInsert.setEnabled(true);
				btnRemove.setEnabled(true);
				int index_of_sel = getIndexOf(selected);
				btnUp.setEnabled(index_of_sel > 0);
				
				IChainedAlgorithm sa_sel = (IChainedAlgorithm)selected.getData(D_ALGO);
				// Down is derived from the model's next link of the selected algorithm rather than
				// from the child count.
				btnDown.setEnabled(sa_sel.getNextprocess() != null );
				btnTool.setEnabled(true);
			}
			else {
				btnInsert.setEnabled(false);
				btnRemove.setEnabled(false);
				btnUp.setEnabled(false);
				btnDown.setEnabled(false);
				btnTool.setEnabled(isToolButtonCanBeEnabled());
			}
			updateScrolledSize();
			// Applied after updateScrolledSize so the restored origin is set against the final
			// content size.
			if (sa_datas != null) {
				CfgInfo info = (CfgInfo)sa_datas.get(cfg);
				if (info != null) {
					scrolled.setOrigin(info.posx,info.posy);
				}
			}
		}
	}

	/**
	 * Maps the algorithm type to its editor block and a header icon from the OBJ32 pool; unknown
	 * types throw an Error. The group becomes the last child of algos, so callers that need
	 * another position reorder it afterwards (see doAddAlgorithm). The editor's widgets are built
	 * inside the group body. The algorithm and editor are then stored under D_ALGO and
	 * D_SA_EDITOR, and focus listeners are attached down the body tree.
	 */
	private DropGroup createDropGroup(IChainedAlgorithm sa) {
		WSSAAbstractBlock editor = null;
		String icon_name = null;
		
		if (sa instanceof SAMLAssertion) {
			editor = new WSSASamlAssertionBlock(this);
			icon_name = "sa_saml_assertion_32_obj.gif";
		}
		else if (sa instanceof TimeStamps) {
			editor = new WSSATimeStampsBlock(this);
			icon_name = "sa_timestamps_32_obj.gif";
		}
		else if (sa instanceof AdressingAlgorithm) {
			editor = new WSSAWSAddressingBlock(this);
			icon_name = "sa_wsaddressing_32_obj.gif";//$NON-NLS-1$
		}
		else if (sa instanceof UserNameToken) {
			editor = new WSSAUserNameTokenBlock(this);
			icon_name = "sa_usernametoken_32_obj.gif";
		}
		else if (sa instanceof XMLEncryption) {
			editor = new WSSAXmlEncryptionBlock(this);
			icon_name = "sa_xml_encryption_32_obj.gif";
		}
		else if (sa instanceof SAMLSignature) {
			editor = new WSSASamlSignatureBlock(this);
			icon_name = "sa_saml_signature_32_obj.gif";
		}
		else if (sa instanceof XmlSignature) {
			editor = new WSSAXmlSignatureBlock(this);
			icon_name = "sa_xml_signature_32_obj.gif";
		}
		else if (sa instanceof CustomSecurityAlgorithm) {
			editor = new WSSACustomSecurityAlgorithmBlock(this);
			icon_name = "sa_custom_security_32_obj.gif";
		}
		else if (sa instanceof EncryptedKeyAlgorithm) {
			editor = new WSEncryptedKeyBlock(this);
			icon_name = "sa_encrypted_key_32_obj.gif";
		}
		else if (sa instanceof PolicyAlgorithm) {
			editor = new WSPolicyBlock(this);
			icon_name = "sa_xml_signature_32_obj.gif";
		}
		else{
			throw new Error("Unhandled algorithm class="+sa);//$NON-NLS-1$
		}
		Image iopen = CIMG.Get(POOL.OBJ16,"open_obj.gif");//$NON-NLS-1$
		Image iclose = CIMG.Get(POOL.OBJ16,"close_obj.gif");//$NON-NLS-1$
		
		DropGroup gd = new DropGroup(algos,SWT.BORDER);
		gd.setEditor(editor);
		gd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		gd.setText(WF.NotNull(getPublicName(sa)));
		gd.setBackground(algos.getBackground());
	
		// The open and close images form the group's expand toggle; the second setImage sets the
		// algorithm's category icon.
		gd.setImage(iopen,iclose);
		if (icon_name != null) {
			gd.setImage(CIMG.Get(POOL.OBJ32,icon_name));
		}
		// The editor's controls must exist before setInput fills them, and before
		// addFocusListenerFor walks the body so the new fields are reached.
		editor.createControl(gd.getBody(),toolkit,adapters);
		editor.setInput(sa);
		gd.addSelectionListener(this);
		gd.addContextMenuListener(this);
		gd.setData(D_ALGO,sa);
		gd.setData(D_SA_EDITOR,editor);
		gd.setFont(getHeaderFont());
		gd.addFocusListener(this);
		addFocusListenerFor(gd.getBody());
		return gd;
	}
	
	/**
	 * Registers this block only on leaf controls; composites are recursed into but not registered
	 * themselves, so a focus change in any editable field of an algorithm editor refreshes cut,
	 * copy and paste.
	 */
	private void addFocusListenerFor(Composite parent) {
		Control[] c = parent.getChildren();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof Composite) {
				addFocusListenerFor((Composite)c[i]);
			}
			else {
				c[i].addFocusListener(this);
			}
		}
	}

	/**
	 * Derives the font from the first FontData of algos' font, adding bold and 2 to its height: a
	 * 9-point normal font gives an 11-point bold one. It is created once and shared by every
	 * group. A dispose listener on algos frees it and resets the field, so a later call would
	 * create a new one.
	 */
	private Font getHeaderFont() {
		if (headerFont == null) {
			Font def  = algos.getFont();
			FontData fd = def.getFontData()[0];
			fd.setStyle(fd.getStyle() | SWT.BOLD);
			fd.height+=2;
			headerFont = new Font(algos.getDisplay(),fd);
			algos.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					if (headerFont != null) {
						headerFont.dispose();
					}
					headerFont = null;
				}
			});
		}
		return headerFont;
	}

	/**
	 * Display label for the algorithm type, used for group titles, the remove confirmation and the
	 * clipboard's text flavour. An unhandled type logs a warning with a stack trace and falls back
	 * to the class name instead of failing.
	 */
	private String getPublicName(IChainedAlgorithm sa) {
		if (sa instanceof TimeStamps) {
			return WSSEMSG.SOCE_SA_TIME_STAMP;
		}
		else if (sa instanceof UserNameToken) {
			return WSSEMSG.SOCE_SA_USER_NAME_TOKEN;
		}
		else if (sa instanceof XMLEncryption) {
			return WSSEMSG.SOCE_SA_XML_ENCRYPTION;
		}
		else if (sa instanceof SAMLAssertion) {
			return WSSEMSG.SOCE_SA_SAML_ASSERTION;
		}
		else if (sa instanceof SAMLSignature) {
			return WSSEMSG.SOCE_SA_SAML_SIGNATURE;
		}
		else if (sa instanceof XmlSignature) {
			return WSSEMSG.SOCE_SA_XML_SIGNATURE;
		}
		else if (sa instanceof CustomSecurityAlgorithm) {
			return WSSEMSG.SOCE_CUSTOM_SECURITY;
		}
		else if (sa instanceof AdressingAlgorithm) {
			return WSSEMSG.SOCE_SA_WS_ADDRESSING;
		}
		else if (sa instanceof EncryptedKeyAlgorithm) {
			return WSSEMSG.WSEK_ALGORITHM_NAME;
		}
		else if (sa instanceof PolicyAlgorithm) {
			return WSSEMSG.WSPOLICY_ALGORITHM_NAME;
		}
		else {
			Exception e = new Exception();
			Log.log(CUIActivator.getDefault(), "RPWH0007W_UNHANDLED_SECURITY_ALGORITHM", sa.getClass().getName(), e); //$NON-NLS-1$
			return sa.getClass().getName();
		}
	}

	/**
	 * These four hooks all return false here, so this block offers the full algorithm list. An
	 * override returning true narrows both isValidAlgorithm and the add menu built by doAdd.
	 */
	protected boolean isForSecurityAlgorithmOnXmlCall() {
		return false;
	}
	protected boolean isForSecurityAlgorithmOnWsdlCall() {
		return false;
	}
	protected boolean isForSecurityAlgorithmOnWsdlReturn() {
		return false;
	}
	protected boolean isForSecurityAlgorithmOnXmlReturn() {
		return false;
	}
	/**
	 * Applies the same restriction as doAdd. For an XML call or return only
	 * CustomSecurityAlgorithm passes; for a WSDL return, XMLEncryption or CustomSecurityAlgorithm;
	 * otherwise TimeStamps, UserNameToken, XMLEncryption, XmlSignature, EncryptedKeyAlgorithm or
	 * CustomSecurityAlgorithm.
	 */
	public boolean isValidAlgorithm(IChainedAlgorithm algo) {
		if (isForSecurityAlgorithmOnXmlCall() || isForSecurityAlgorithmOnXmlReturn()) {
			if (algo instanceof CustomSecurityAlgorithm) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (isForSecurityAlgorithmOnWsdlReturn()) {
			if ((algo instanceof XMLEncryption) || (algo instanceof CustomSecurityAlgorithm)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			if ((algo instanceof TimeStamps) ||
					(algo instanceof UserNameToken) ||
					(algo instanceof XMLEncryption) ||
					(algo instanceof XmlSignature) ||
					(algo instanceof EncryptedKeyAlgorithm) ||
					(algo instanceof CustomSecurityAlgorithm)) {
					return true;
			}
			else {
					return false;
			}

		}
	}

	/**
	 * Pops up a menu of algorithm types that fits the call or return context. add_action becomes
	 * the D_ADD flag on every item, so the later selection in widgetSelected knows whether Add or
	 * Insert opened the menu and passes it to doAddAlgorithm.
	 */
	private void doAdd(boolean add_action) {
		Menu menu = new Menu(algos);
		Boolean add = add_action ? Boolean.TRUE : Boolean.FALSE;
		if (isForSecurityAlgorithmOnXmlCall() || isForSecurityAlgorithmOnXmlReturn()) {
			createAddItem(menu,add,WSSEMSG.SOCE_CUSTOM_SECURITY,"sa_custom_security_obj.gif",CustomSecurityAlgorithm.class);
		}
		else if (isForSecurityAlgorithmOnWsdlReturn()) {
			createAddItem(menu,add,WSSEMSG.SOCE_SA_XML_ENCRYPTION,"sa_xml_encryption_obj.gif",XMLEncryption.class);
			createAddItem(menu,add,WSSEMSG.SOCE_CUSTOM_SECURITY,"sa_custom_security_obj.gif",CustomSecurityAlgorithm.class);
		}
		else {
			createAddItem(menu,add,WSSEMSG.SOCE_SA_TIME_STAMP,"sa_timestamp_obj.gif",TimeStamps.class);
			createAddItem(menu,add,WSSEMSG.SOCE_SA_USER_NAME_TOKEN,"sa_usernametoken_obj.gif",UserNameToken.class);
			createAddItem(menu,add,WSSEMSG.SOCE_SA_XML_ENCRYPTION,"sa_xml_encryption_obj.gif",XMLEncryption.class);
			createAddItem(menu,add,WSSEMSG.SOCE_SA_WS_ADDRESSING,"sa_wsaddressing_obj.gif",AdressingAlgorithm.class);
			createAddItem(menu,add,WSSEMSG.SOCE_SA_XML_SIGNATURE,"sa_xml_signature_obj.gif",XmlSignature.class);
			createAddItem(menu,add,WSSEMSG.SOCE_CUSTOM_SECURITY,"sa_custom_security_obj.gif",CustomSecurityAlgorithm.class);
			createAddItem(menu,add,WSSEMSG.WSEK_ALGORITHM_NAME,"sa_encrypted_key_obj.gif",EncryptedKeyAlgorithm.class);//$NON-NLS-1$
			createAddItem(menu,add,WSSEMSG.WSPOLICY_ALGORITHM_NAME,"sa_xml_encryption_obj.gif",PolicyAlgorithm.class);//$NON-NLS-1$
		}
		menu.setVisible(true);
	}
	/**
	 * Stores the algorithm Class under D_ALGO; that key is what widgetSelected checks to route the
	 * item to doAddAlgorithm instead of doAction.
	 */
	private void createAddItem(Menu menu,Boolean add,String text,String icon,Class<?> algo) {
		MenuItem mi = new MenuItem(menu,SWT.NONE);
		mi.setText(WF.NotNull(text));
		mi.setData(D_ALGO,algo);
		mi.setData(D_ADD,add);
		mi.addSelectionListener(this);
		if (icon != null) {
			mi.setImage(CIMG.Get(POOL.OBJ16,icon));
		}
	}

	
	/**
	 * Creates a default model object for the class and builds its DropGroup, which is appended as
	 * the last child. It then links the object into the chain: with no selected group it becomes
	 * the head; with add true it goes right after the selection; otherwise right before it.
	 * Children are then reordered to match, the new group is selected, opened and scrolled into
	 * view, and the model change is fired. An unknown class throws an Error.
	 */
	public void doAddAlgorithm(Class<?> algo,boolean add) {
		Object o;
		IChainedAlgorithm sa = null;
		if (algo == TimeStamps.class) {
			o = XmlsecCreationUtil.createTimeStamps(300);
		}
		else if (algo == UserNameToken.class) {
			o = XmlsecCreationUtil.createUserNameToken("","");
		}
		else if (algo == XMLEncryption.class) {
			o = XmlsecCreationUtil.createXmlEncryption();
		}
		else if (algo == XmlSignature.class) {
			o = XmlsecCreationUtil.createXmlSignature();
		}
		else if (algo == SAMLSignature.class) {
			o = XmlsecCreationUtil.createSAMLSignature();
		}
		else if (algo == SAMLAssertion.class) {
			o = XmlsecCreationUtil.createSAMLAssertion("");
		}
		else if (algo == CustomSecurityAlgorithm.class) {
			o = XmlsecCreationUtil.createCustomSecurityAlgorithm(WSSEMSG.SOCE_CUSTOM_SECURITY);
		}
		else if (algo == AdressingAlgorithm.class) {
			o= XmlsecCreationUtil.createAdressingAlgorithm();
		}
		else if (algo == EncryptedKeyAlgorithm.class) {
			// The new key gets a name unused by the configuration's other EncryptedKey algorithms,
			// so references by name stay unambiguous.
			o= XmlsecCreationUtil.createEncryptedKeyAlgorimthm();
			((EncryptedKeyAlgorithm)o).getName().setValue(getNewEncryptedKeyName());
		}
		else if (algo == PolicyAlgorithm.class) {
			o= XmlsecCreationUtil.createPolicyAlgorithm();
		}
		else {
			throw new Error("Unhandled algorithm class="+algo);
		}
		// On an empty chain the placeholder Text is disposed before the first real group is added.
		if (cfg != null && cfg.getIChainedAlgorithm() == null) {
			removeAlgoControl();
		}
		// The selection is read before the new group exists, so ioldsel is the selected child's
		// position in the old layout.
		DropGroup old_dg_sel = getSelectedDropGroup();
		int ioldsel = index_of_selected;
		IChainedAlgorithm old_sa_sel = null;
		if (old_dg_sel != null) {
			old_sa_sel = (IChainedAlgorithm)old_dg_sel.getData(D_ALGO);
		}
		DropGroup gd = createDropGroup((IChainedAlgorithm)o);
		gd.setSelection(true);
		// Opening the new group is wrapped so a failure while its editor lays out is logged and
		// the model still gets the algorithm.
		try{
			gd.setOpen(true);
		}
		catch (Throwable e) {
			LoggingUtil.INSTANCE.error(this.getClass(),e);
		}
		boolean do_editor_swap = false;
		if (old_sa_sel == null) {
			cfg.setIChainedAlgorithm((IChainedAlgorithm)o);
		}
		else {
			// After the selection: children need reordering only if the selected algorithm was not
			// already last.
			if (add) {
				do_editor_swap = old_sa_sel.getNextprocess() != null;
				((IChainedAlgorithm)o).setNextprocess(old_sa_sel.getNextprocess());
				old_sa_sel.setNextprocess((IChainedAlgorithm)o);
			}
			else {
				// Before the selection: the new group, created last, must always be moved up.
				do_editor_swap = true;
				IChainedAlgorithm prev = getPrev(old_sa_sel);
				((IChainedAlgorithm)o).setNextprocess(old_sa_sel);
				if (prev == null) {
					cfg.setIChainedAlgorithm((IChainedAlgorithm)o);
				}
				else {
					prev.setNextprocess((IChainedAlgorithm)o);
				}
			}
		}
		// The new group sits last, so every child from swap_index up to, but not including, the
		// new group is reparented to a hidden dummy and then back; reparenting appends, which puts
		// them after the new group. Example: [A,B,C,New] with Add and B (index 1) selected gives
		// swap_index 2; C moves out and back, giving [A,B,New,C]. Insert with B selected gives
		// swap_index 1 and [A,New,B,C].
		if (do_editor_swap) {
			Control[] c = algos.getChildren();
			Composite dummy = new Composite(algos,SWT.NONE);
			dummy.setVisible(false);
			int swap_index = add ? ioldsel + 1 : ioldsel;
			for (int i = swap_index;i < c.length - 1;i++) {
				c[i].setParent(dummy);
			}
			for (int i = swap_index;i < c.length - 1;i++) {
				c[i].setParent(algos);
			}
			dummy.dispose();
		}
		// Deselects every other group and sets the buttons from the new group's position.
		updateDropGroupSelection(gd);
		updateScrolledSize();
		ensureVisible(gd);
		
		//EncryptedKey creation on an XmlSecurityAlgorithmWithNodeSelector requires to trigger the update of it
		//editor in order to enable the view of this "new" key.
		if(o instanceof EncryptedKeyAlgorithm) {
			updateReferencesTo(gd);
		}
		
		fireModelChanged(cfg);
	}

	/**
	 * To avoid "duplicate" names to enter the referential of existing encrypted key, a unique
	 * key is generated by incrementing his name if needed.
	 * @return a non already used key name.
	 */
	private String getNewEncryptedKeyName() {
		// Collects the names of every EncryptedKey algorithm in the chain; null names are skipped.
		ArrayList<String> existingNames = new ArrayList<String>();
		IChainedAlgorithm sa = cfg.getIChainedAlgorithm();
		while(sa!=null) {
			if(sa instanceof EncryptedKeyAlgorithm) {
				EncryptedKeyAlgorithm eka = (EncryptedKeyAlgorithm) sa;
				if(eka.getName()!=null) {
					existingNames.add(eka.getName().getValue());
				}
			}
			sa=sa.getNextprocess();
		}
		String newName = WSSEMSG.NEW_ENCRYPTED_KEY_DEFAULT_NAME;
		
		//check the default upon already existing key name.
		if(existingNames.contains(newName)) {
			newName+="_1";//$NON-NLS-1$
		}
		// Once the default is taken it gets suffix _1, and the loop then swaps the text after the
		// last underscore for a growing counter. Example: existing names "default" and
		// "default_1": first "default_1", then "default_2", which is returned.
		int i=1;
		while(existingNames.contains(newName)) {
			newName = newName.substring(0,newName.lastIndexOf('_')+1)+(++i);
		}
		return newName;
	}

	/**
	 * Compares the group's bounds inside algos with the form's client area, using a 10-pixel
	 * margin on each edge. If either axis falls outside, the origin is set to x 0 and 20 pixels
	 * above the group's top. Example: b.y 600 and client height 400: 600 > 390, so the origin
	 * becomes (0,580).
	 */
	private void ensureVisible(DropGroup dg) {
		Rectangle b = dg.getBounds();
		Rectangle r = scrolled.getClientArea();
		boolean move = false;
		if (b.y < 10 || b.y > r.height - 10) {
			move = true;
		}
		if (b.x < 10 || b.x > r.width - 10) {
			move = true;
		}
		if (move) {
			scrolled.setOrigin(0,b.y - 20);
		}
	}
	/**
	 * Clears the selection on every child except the given group and records the group's child
	 * index. Down depends on that index: with 3 groups and index 2, 2 < 2 is false. The tools
	 * button stays enabled whenever the group was found.
	 */
	private void updateDropGroupSelection(DropGroup selected) {
		Control[] c = algos.getChildren();
		int index = -1;
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof Text) {
				int a = 0;
				a++;
			}
			// Every child other than the selected one is cast to DropGroup, so this must not run
			// while the placeholder is shown.
			if (c[i] != selected) {
				((DropGroup)c[i]).setSelection(false);
			}
			else {
				index = i;
			}
		}
		btnInsert.setEnabled(true);
		btnRemove.setEnabled(true);
		btnUp.setEnabled(index > 0);
		btnDown.setEnabled(index < c.length - 1);
		btnTool.setEnabled(index >= 0 || isToolButtonCanBeEnabled());
	}
	
	/**
	 * Paste of whole algorithms is offered only in editable mode and only when the clipboard holds
	 * SecurityAlgorithmTransfer data.
	 */
	private boolean isPasteCanBeEnabled() {
		if (!readOnly) {
			if (doIsPasteEnabled(getClipboard(),SecurityAlgorithmTransfer.getInstance()) == Boolean.TRUE) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * In read-only mode the tools menu is worth opening only when the chain has algorithms. In
	 * editable mode it is also enabled by a selected group or by pasteable clipboard content,
	 * since the menu then offers Paste.
	 */
	private boolean isToolButtonCanBeEnabled() {
		if (readOnly) {
			if (cfg == null || cfg.getIChainedAlgorithm() == null) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			if (cfg != null && cfg.getIChainedAlgorithm() != null) {
				return true;
			}
			else if (getSelectedDropGroup() != null) {
				return true;
			}
			else if (isPasteCanBeEnabled()) {
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	
	/**
	 * Builds the tools menu, enabling each item from the current state. Open all and close all
	 * need a non-empty chain. Open selected only, show selected and copy need a selection.
	 * Validate needs rules for the selected algorithm; paste needs clipboard data.
	 */
	private void doTool() {
		Menu menu = new Menu(algos);
		boolean have_dropgroup = cfg.getIChainedAlgorithm() != null;
		DropGroup selected = getSelectedDropGroup();
		MenuItem mi = createActionItem(menu,WSSEMSG.SOCE_OPEN_ALL_MENU,A_OPEN_ALL,"open_obj.gif");//$NON-NLS-1$
		mi.setEnabled(have_dropgroup);
		mi = createActionItem(menu,WSSEMSG.SOCE_OPEN_SEL_ONLY_MENU,A_OPEN_SEL_ONLY,null);
		mi.setEnabled(selected != null);
		new MenuItem(menu,SWT.SEPARATOR);
		mi = createActionItem(menu,WSSEMSG.SOCE_CLOSE_ALL_MENU,A_CLOSE_ALL,"close_obj.gif");//$NON-NLS-1$
		mi.setEnabled(have_dropgroup);
		new MenuItem(menu,SWT.SEPARATOR);
		mi = createActionItem(menu,WSSEMSG.SOCE_SHOW_SELECTED_MENU,A_SHOW_SEL,null);
		mi.setEnabled(selected != null);
		new MenuItem(menu,SWT.SEPARATOR);
		mi = createActionItem(menu,WSSEMSG.SOCE_VALIDATE_SELECTED_MENU,A_VALIDATE_SEL,null);
		mi.setEnabled(hasRulesToBeUsedForAlgorithm());
		mi.setImage(CIMG.GetSharedImage(ISharedImages.IMG_OBJS_INFO_TSK));
		new MenuItem(menu,SWT.SEPARATOR);
		MenuItem item = createActionItem(menu, WSSEMSG.COPY_MENU, A_COPY_ALGORITHM, null);
		item.setEnabled(selected != null);
		item.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_COPY));
		item = createActionItem(menu, WSSEMSG.PASTE_MENU, A_PASTE_ALGORITHM, null);
		item.setEnabled(isPasteCanBeEnabled());
		item.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE));
		menu.setVisible(true);
	}

	/**
	 * Stores the action id under D_ACTION and no D_ALGO, which makes widgetSelected send the item
	 * to doAction.
	 */
	private MenuItem createActionItem(Menu menu, String text,String action,String icon) {
		MenuItem mi = new MenuItem(menu,SWT.NONE);
		mi.setText(WF.NotNull(text));
		mi.setData(D_ACTION,action);
		mi.addSelectionListener(this);
		if (icon != null) {
			mi.setImage(CIMG.Get(POOL.OBJ16,icon));
		}
		return mi;
	}

	private void doAction(String action) {
		if (A_OPEN_ALL.equals(action)) {
			// Group heights change when they open or close, so the content is resized and the
			// selected group scrolled back into view; the same happens in the next two branches.
			Control[] c = algos.getChildren();
			DropGroup sel = null;
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof DropGroup) {
					DropGroup dg = (DropGroup)c[i];
					dg.setOpen(true);
					if (dg.getSelection()) {
						sel = dg;
					}
				}
			}
			if (sel != null) {
				updateScrolledSize();
				ensureVisible(sel);
			}
		}
		else
		if (A_OPEN_SEL_ONLY.equals(action)) {
			// Opens the selected group and closes all the others, leaving only the group being
			// worked on expanded.
			Control[] c = algos.getChildren();
			DropGroup sel = null;
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof DropGroup) {
					DropGroup dg = (DropGroup)c[i];
					if (dg.getSelection()) {
						dg.setOpen(true);
						sel = dg;
					}
					else {
						dg.setOpen(false);
					}
				}
			}
			if (sel != null) {
				updateScrolledSize();
				ensureVisible(sel);
			}
		}
		else if (A_CLOSE_ALL.equals(action)) {
			Control[] c = algos.getChildren();
			DropGroup sel = null;
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof DropGroup) {
					DropGroup dg = (DropGroup)c[i];
					dg.setOpen(false);
					if (dg.getSelection()) {
						sel = dg;
					}
				}
			}
			if (sel != null) {
				updateScrolledSize();
				ensureVisible(sel);
			}
		}
		else if (A_SHOW_SEL.equals(action)) {
			ensureVisible(getSelectedDropGroup());
		}
		else if (A_VALIDATE_SEL.equals(action)) {
			doValidation(true);
		}
		else if (A_CUT_ALGORITHM.equals(action)) {
			// Cut is a copy of the cloned algorithm followed by a removal without confirmation.
			DropGroup dg = getSelectedDropGroup();
			if (dg != null) {
				IChainedAlgorithm sa = (IChainedAlgorithm) dg.getData(D_ALGO);
				if (sa != null) {
					doCopy(sa, getClipboard());
					doRemove(false);
				}
			}
		}
		else if (A_COPY_ALGORITHM.equals(action)) {
			DropGroup dg = getSelectedDropGroup();
			if (dg != null) {
				IChainedAlgorithm sa = (IChainedAlgorithm) dg.getData(D_ALGO);
				if (sa != null) {
					doCopy(sa, getClipboard());
				}
			}
		}
		else if (A_PASTE_ALGORITHM.equals(action)) {
			doPaste(getClipboard());
		}
		else if (A_REMOVE.equals(action)) {
			doRemove(true);
		}
		else if (A_VALIDATION.equals(action)) {
			doValidation(true);
		}
		else {
			throw new Error("Unhandled action="+action);//$NON-NLS-1$
		}
	}

	/**
	 * Validates the selected algorithm with Runner, using the key store manager and conf. A result
	 * code of 1 shows the comments in an information dialog; any other code shows them in an error
	 * dialog. Nothing happens when no group is selected or the group holds no algorithm.
	 */
	private void doValidation(boolean b) {
		DropGroup dg = getSelectedDropGroup();
		if (dg != null) {
			IChainedAlgorithm sa = (IChainedAlgorithm) dg.getData(D_ALGO);
			if (sa != null) {
				KeystoreManager manager = getSecurityKeyStoreManager();
				IValidationResult result = Runner.run(sa,manager,conf);
				if (result.getResult() == 1) {
					MessageDialog.openInformation(btnRemove.getShell(),WSSEMSG.VALIDATION_DIALOG,result.comments());
				}
				else {
					MessageDialog.openError(btnRemove.getShell(),WSSEMSG.VALIDATION_DIALOG,result.comments());
				}
			}
		}
	}

	/**
	 * Child index of the group last returned by getSelectedDropGroup. It is valid only right after
	 * that call found a selection, so callers copy it into a local at once.
	 */
	private int index_of_selected;//must be set by the called of this method
	
	/**
	 * Returns the first selected DropGroup in child order, or null; setting index_of_selected is a
	 * side effect callers rely on.
	 */
	private DropGroup getSelectedDropGroup() {
		Control[] c = algos.getChildren();
		for (int i = 0;i < c.length;i++) {
			if (c[i] instanceof DropGroup) {
				DropGroup dg = (DropGroup)c[i];
				if (dg.getSelection() ) {
					index_of_selected = i;//NOT NICE
					return dg;
				}
			}
		}
		return null;
	}
	/**
	 * Requires a selected group. It unlinks that algorithm from the chain, disposes its group,
	 * drops its DC through adapters and its saved view state. The group now at the same index is
	 * then selected, or the one before it if the last was removed; an empty chain gets the
	 * placeholder back. Example: [A,B,C] with C (index 2) removed leaves 2 children, so index
	 * becomes 1 and B is selected. Returns false only when the user cancels.
	 */
	protected boolean doRemove(boolean with_confirmation) {
		DropGroup dg = getSelectedDropGroup();
		int index = index_of_selected; //NOT NICE because getSelectedDropGroup
									//used intensively
		IChainedAlgorithm sa = (IChainedAlgorithm) dg.getData(D_ALGO);
		
		// A potential EncryptedKey algorithm is being affected to remove, we need to udpate the associated
		//linked key consumers, by forcing update here.
		boolean needToUpdate = sa instanceof EncryptedKeyAlgorithm;
		// A cancelled confirmation leaves both the model and the widgets untouched.
		if(with_confirmation) {
			String name = getPublicName(sa);
			if (!MessageDialog.openConfirm(btnRemove.getShell(), WSSEMSG.BTN_REMOVE, NLS.bind(WSSEMSG.SOCE_REMOVE_MESSAGE, name))) {
				return false;
			} 
		}
		// A non-head algorithm is unlinked by pointing its predecessor past it; the head case
		// moves the configuration's head forward instead.
		if (cfg.getIChainedAlgorithm() != sa) {
			for (IChainedAlgorithm s = cfg.getIChainedAlgorithm(); s != null; s = s.getNextprocess()) {
				if (s.getNextprocess() == sa) {
					s.setNextprocess(sa.getNextprocess());
					break;
				}
			}
		}
		else {
			cfg.setIChainedAlgorithm(sa.getNextprocess());
		}
		dg.dispose();
		adapters.removeDC(sa);
		Control[] c = algos.getChildren();
		if (index >= c.length) {
			index--;
		}
		if (index < 0) {
			btnRemove.setEnabled(false);
			btnInsert.setEnabled(false);
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			btnTool.setEnabled(isToolButtonCanBeEnabled());
			createNoAlgorithm();
		}
		else {
			DropGroup n = (DropGroup)c[index];
			btnUp.setEnabled(index > 0);
			btnDown.setEnabled(index < c.length - 1);
			n.setSelection(true);
			n.setFocus();
		}
		updateScrolledSize();
		if (sa_datas != null) {
			sa_datas.remove(sa);
		}
		
		//removing the current algorithm, must affect the accessing EncryptedKey algorithm.
		if(needToUpdate) {
			// Starts from the group now selected, so node-selector algorithms from that position
			// to the end of the chain get their key lists rebuilt without the removed key.
			updateReferencesTo(getSelectedDropGroup());
		}
		
		fireModelChanged(cfg);
		return true;
	}
	
	/**
	 * Update references for all algorithm with a NodeSelector fallowing given dropgroup
	 */
	private void updateReferencesTo(DropGroup group) {
		if(group==null) {
			return;
		}
		IChainedAlgorithm ca = (IChainedAlgorithm) group.getData(D_ALGO);
		// Walks from the group's own algorithm to the end of the chain, so the starting algorithm
		// is refreshed too when it has a node selector.
		while(ca!=null) {
			if(ca instanceof XmlSecurityAlgorithmWithNodeSelector) {
				updateEditorBlock(ca);
			}
			ca=ca.getNextprocess();
		}
	}

	/**
	 * Deletes saved view state for every algorithm in a_cfg's chain and for a_cfg itself, so
	 * sa_datas does not keep entries for a configuration that is gone.
	 */
	public void configurationRemoved(SecurityPortConfiguration a_cfg) {
		if (sa_datas != null) {
			for (IChainedAlgorithm sa = a_cfg.getIChainedAlgorithm(); sa != null; sa = sa.getNextprocess()) {
				sa_datas.remove(sa);
			}
			sa_datas.remove(a_cfg);
		}
	}

	/**
	 * Linear scan for the algorithm whose next link is sa. It returns null when sa is the head or
	 * is not in the chain. Passing null returns the tail, because the tail's next is null.
	 */
	private IChainedAlgorithm getPrev(IChainedAlgorithm sa) {
		for (IChainedAlgorithm s = cfg.getIChainedAlgorithm();s!=null;s=s.getNextprocess()) {
			if (s.getNextprocess() == sa) {
				return s;
			}
		}
		return null;
	}
	
	/**
	 * Casts every child to DropGroup, so it is only valid while the placeholder is absent; returns
	 * null when no group holds sa.
	 */
	private DropGroup getDropGroup(IChainedAlgorithm sa) {
		Control[] c =algos.getChildren();
		for (int i = 0;i < c.length;i++) {
			DropGroup dg = (DropGroup)c[i];
			if (dg.getData(D_ALGO) == sa) {
				return dg;
			}
		}
		return null;
	}
	
	/**
	 * Swaps the selected algorithm with its successor: prev→sa→next→next2 becomes
	 * prev→next→sa→next2, and the head moves when prev is null. The groups are not reordered;
	 * swapDropGroup exchanges their contents, so the selection follows the editor. Example:
	 * selection at index 1 of 4 groups moves to 2, and Down stays enabled because 2 < 3.
	 */
	private void doDown() {
		DropGroup dgsa = getSelectedDropGroup();
		int index = index_of_selected;//NOT NICE because getSelectedDropGroup
									//used intensively
		IChainedAlgorithm sa = (IChainedAlgorithm)dgsa.getData(D_ALGO);
		IChainedAlgorithm prev = getPrev(sa);
		
		IChainedAlgorithm next = sa.getNextprocess();
		// Computed before relinking; it depends only on which two algorithms trade places.
		IChainedAlgorithm update = getUpdateNeededAlgorithm(sa, next);
		IChainedAlgorithm next2 = next != null ? next.getNextprocess() : null;
		
		sa.setNextprocess(next2);
		if (next != null) {
			next.setNextprocess(sa);
		}
		if (prev == null) {
			cfg.setIChainedAlgorithm(next);
		}
		else {
			prev.setNextprocess(next);
		}
		if(update!=null) {
			updateEditorBlock(update);
		}
		swapDropGroup(dgsa,getDropGroup(next));
		fireModelChanged(cfg);
		btnUp.setEnabled(true);
		btnDown.setEnabled(index+1 < algos.getChildren().length - 1);
	}

	/**
	 * Swaps the selected algorithm with its predecessor: prev2→prev→sa→next becomes
	 * prev2→sa→prev→next, and the head moves when prev2 is null. Example: selection at index 1
	 * moves to 0, so Up is disabled because 1 > 1 is false.
	 */
	private void doUp() {
		DropGroup dgsa = getSelectedDropGroup();
		int index = index_of_selected;//NOT NICE because getSelectedDropGroup
									//used intensively
		IChainedAlgorithm sa = (IChainedAlgorithm)dgsa.getData(D_ALGO);
		IChainedAlgorithm prev = getPrev(sa);
		
		// This verification is used to verify if algorithm selected is needing to be updated after swap with an possible
		//encrypted key algorithm swapped.
		IChainedAlgorithm update = getUpdateNeededAlgorithm(sa, prev);
		
		IChainedAlgorithm next = sa.getNextprocess();
		IChainedAlgorithm prev2 = getPrev(prev);
		prev.setNextprocess(next);
		sa.setNextprocess(prev);
		if (prev2 == null) {
			cfg.setIChainedAlgorithm(sa);
		}
		else {
			prev2.setNextprocess(sa);
		}
		if(update!=null) {
			updateEditorBlock(update);
		}
		swapDropGroup(dgsa,getDropGroup(prev));
		fireModelChanged(cfg);
		btnDown.setEnabled(true);
		btnUp.setEnabled(index > 1);
	}

	/**
	 * Returns an algorithm to update upon algorithm position change if
	 * current algorithm is affected by a reference-key-usage algorithm,
	 * else null is returned
	 * 
	 * @param movingAlgo
	 * @param otherAlgo
	 * @return
	 */
	private IChainedAlgorithm getUpdateNeededAlgorithm(IChainedAlgorithm movingAlgo, IChainedAlgorithm otherAlgo) {
		// Moving an encrypted key algorithm above, then updating the parameter selector for this next algorithm.
		if (movingAlgo instanceof EncryptedKeyAlgorithm) {
			if (otherAlgo instanceof XmlSecurityAlgorithmWithNodeSelector ){
				return otherAlgo;
			}
		} // Moving an "info-node-selector" algorithm, will require a change of current referenced key.
		else if ((movingAlgo instanceof XmlSecurityAlgorithmWithNodeSelector)) {
			if(otherAlgo instanceof EncryptedKeyAlgorithm) {
				return movingAlgo;
			}
		}
		// Swapping any other adjacent pair does not change which encrypted keys come before a
		// node-selector algorithm, so no editor needs refreshing.
		return null;
	}
	
	/**
	 *  This method forces the update of the referenced keys shown by the node selector editor of given algorithm.
	 */
	private void updateEditorBlock(IChainedAlgorithm algoToUpdate) {
		SecurityAlgorithm algo = ((SecurityAlgorithm)algoToUpdate);
		DropGroup group = getDropGroup(algo);
		IEditorBlock editor = group.getEditor();
		((WSSAXmlWithNodeSelectorBlock)editor).updateReferences(getReferencableKeys(algo));
	}

	/**
	 * Exchanges what two groups show instead of moving the widgets. Body children are reparented
	 * across, then open state, selection, title, image, editor and D_ALGO data are traded. Each
	 * group keeps its place in algos but now shows the other's algorithm, which is how doUp and
	 * doDown mirror a model swap.
	 */
	private void swapDropGroup(DropGroup dgcurr,DropGroup dgother) {
		Control[] curr_editors = dgcurr.getBody().getChildren();
		Control[] other_editors = dgother.getBody().getChildren();
		for (int i = 0 ; i < curr_editors.length;i++) {
			curr_editors[i].setParent(dgother.getBody());
		}
		for (int i = 0 ; i < other_editors.length;i++) {
			other_editors[i].setParent(dgcurr.getBody());
		}
		// The other group's values are captured before dgother is overwritten with dgcurr's.
		boolean open = dgother.isOpen();
		String text = dgother.getText();
		Image icon = dgother.getImage();
		boolean selc = dgother.getSelection();
		IEditorBlock editor = dgother.getEditor();
		
		dgother.setOpen(dgcurr.isOpen());
		dgother.setSelection(dgcurr.getSelection());
		dgother.setText(WF.NotNull(dgcurr.getText()));
		dgother.setImage(dgcurr.getImage());
		dgother.setEditor(dgcurr.getEditor());
		
		dgcurr.setOpen(open);
		dgcurr.setSelection(selc);
		dgcurr.setText(WF.NotNull(text));
		dgcurr.setImage(icon);
		dgcurr.setEditor(editor);
		algos.redraw();
		Object algo = dgcurr.getData(D_ALGO);
		dgcurr.setData(D_ALGO,dgother.getData(D_ALGO));
		dgother.setData(D_ALGO,algo);	
	}
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source == btnAdd) {
			doAdd(true);
		}
		else if (source == btnInsert) {
			doAdd(false);
		}
		else if (source == btnRemove) {
			doRemove(true);
		}
		else if (source == btnDown) {
			doDown();
		}
		else if (source == btnUp) {
			doUp();
		}
		else if (source == btnTool) {
			doTool();
		}
		else if (source instanceof MenuItem) {
			MenuItem mi = (MenuItem)source;
			Class<?> data = (Class<?>)mi.getData(D_ALGO);
			if (data != null) {
				Boolean add = (Boolean)mi.getData(D_ADD);
				doAddAlgorithm(data,add);
			}
			else {
				String action = (String)mi.getData(D_ACTION);
				doAction(action);
			}
		}
		else if (source instanceof DropGroup) {
			// Clicking a group header makes it the only selected group and updates the buttons.
			updateDropGroupSelection((DropGroup)source);
		}
		else {
			throw new Error("Unhandled source="+source);//$NON-NLS-1$
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source instanceof DropGroup) {
			updateScrolledSize();
		}
		else {
			throw new Error("Unhandled source="+source);//$NON-NLS-1$
		}
	}
	

	/**
	 * Returns TRUE as soon as any clipboard type is supported by the given transfer; an empty
	 * clipboard gives FALSE.
	 */
	public Boolean doIsPasteEnabled(Clipboard cb, Transfer for_transfert) {
		TransferData[] td = cb.getAvailableTypes();
		for (int i = 0;i < td.length;i++) {
			if (for_transfert.isSupportedType(td[i])) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Depth-first search below parent for the focused control, starting with the direct children;
	 * parent itself is not tested. A focused DropGroup directly under algos is therefore returned
	 * as itself.
	 */
	private Control GetFocusControl(Composite parent) {
		Control[] c = parent.getChildren();
		Control focus = null;
		for (int i = 0; i < c.length; i++) {
			if (c[i].isFocusControl()) {
				focus = c[i];
				break;
			}
			if (c[i] instanceof Composite) {
				focus = GetFocusControl((Composite)c[i]);
				if (focus != null) {
					return focus;
				}
			}
		}
		return focus;
	}
	
	/**
	 * Answers the host's cut, copy and paste commands from where the focus is. A focused group
	 * works on whole algorithms through SecurityAlgorithmTransfer. A focused Text found by the
	 * first search uses plain text. Focus on a side button gives null. Otherwise the focused Text
	 * inside a group body handles the command. Commands are compared with ==, so callers must pass
	 * these same string literals.
	 */
	@Override
	public Object doCommand(String command, Object data) {
		Control[] c = algos.getChildren();
		Control focus = GetFocusControl(algos);
		if (focus instanceof DropGroup) {
			DropGroup dg = getSelectedDropGroup();
			IChainedAlgorithm sa = (IChainedAlgorithm) dg.getData(D_ALGO);
			if (command == "cut.isEnabled") {//$NON-NLS-1$
				return sa == null ? Boolean.FALSE : Boolean.TRUE;				
			}
			if (command == "copy.isEnabled") {//$NON-NLS-1$
				return sa == null ? Boolean.FALSE : Boolean.TRUE;				
			}
			if (command == "paste.isEnabled") {//$NON-NLS-1$
				return doIsPasteEnabled((Clipboard)data,SecurityAlgorithmTransfer.getInstance());
			}
			if (command == "cut.do") {//$NON-NLS-1$
				doCopy(sa, (Clipboard)data); 
				doRemove(false);
				
			}
			else if (command == "copy.do") {//$NON-NLS-1$
				doCopy(sa,(Clipboard)data);
			}
			else if (command == "paste.do") {//$NON-NLS-1$
				doPaste((Clipboard)data);
			}
			else{
				// A focused group accepts only the six cut, copy and paste commands.
				throw new Error("Unsupported command "+command);//$NON-NLS-1$
			}
		}
		else if (focus instanceof Text) {
			if (command == "cut.isEnabled" || command == "copy.isEnabled") {//$NON-NLS-1$ //$NON-NLS-2$
				return Boolean.TRUE;
			}
			if (command == "paste.isEnabled") {//$NON-NLS-1$
				return doIsPasteEnabled((Clipboard)data,TextTransfer.getInstance());
			}
			else if (command == "paste.do") {//$NON-NLS-1$
				((Text)focus).paste();
			}
			else if (command == "copy.do") {//$NON-NLS-1$
				((Text)focus).copy();
			}			
			else if (command == "cut.do") {//$NON-NLS-1$
				((Text)focus).cut();
			}
		}
		else
		if (btnAdd.isFocusControl() ||
				btnRemove.isFocusControl() ||
				btnInsert.isFocusControl() ||
				btnUp.isFocusControl() ||
				btnDown.isFocusControl() ||
				btnTool.isFocusControl()){
			// Null tells the caller this block does not handle the command while a button has
			// focus.
			return null;
		}
		else
			for (int i = 0; i < c.length;i++) {
				if (c[i] instanceof DropGroup) {
					DropGroup dg = (DropGroup)c[i];
					// Uses getFocusControl, which also tests the body itself, to find focus nested
					// in the editor block.
					Control fc = getFocusControl(dg.getBody());
					if (fc != null) {
						if (fc instanceof Text) {
							Text text = (Text)fc;
							if (command == "cut.isEnabled" || command == "copy.isEnabled") {//$NON-NLS-1$ //$NON-NLS-2$
								// Cut and copy in an editor field are enabled only when some text
								// is selected.
								return text.getSelectionCount() > 0 ? Boolean.TRUE : Boolean.FALSE;
							}
							if (command == "paste.isEnabled") {//$NON-NLS-1$
								if (!text.getEditable()) {
									return Boolean.FALSE;
								}
								Clipboard cb = (Clipboard)data;
								TransferData[] td = cb.getAvailableTypes();
								TextTransfer tf = TextTransfer.getInstance();
								for (int t = 0; t < td.length; t++)
								{
									if (tf.isSupportedType(td[t])) 
									{
										return Boolean.TRUE;
									}
								}
								// A read-only field gives FALSE, and a clipboard without text
								// gives null rather than FALSE.
								return null;
							}
							else if (command == "paste.do") {//$NON-NLS-1$
								text.paste();
								// Asks the host to re-evaluate cut and copy, which depend on the
								// field's new selection count.
								wsRequestCommand("cut.isEnabled");//$NON-NLS-1$
								wsRequestCommand("copy.isEnabled");//$NON-NLS-1$
							}
							else if (command == "copy.do") {//$NON-NLS-1$
								text.copy();
								// After a copy the clipboard holds text, so paste enablement is
								// re-evaluated.
								wsRequestCommand("paste.isEnabled");//$NON-NLS-1$
							}			
							else if (command == "cut.do") {//$NON-NLS-1$
								text.cut();
								wsRequestCommand("cut.isEnabled");//$NON-NLS-1$
								wsRequestCommand("copy.isEnabled");//$NON-NLS-1$
								wsRequestCommand("paste.isEnabled");//$NON-NLS-1$
							}
						}
						else if (fc instanceof CCombo) {
							
						}
						return null;
					}
				}
			}
		return null;
	}
	
	/**
	 * this method find the focused control from a parent.
	 * @param c
	 * @return the focused control, or null if none
	 */
	public Control getFocusControl(Composite c) {
		if( c.isFocusControl()) {
			return c;
		}
		Control[] ctrl = c.getChildren();
		for(int i=0;i<ctrl.length;i++) {
			if(ctrl[i].isFocusControl()) {
				return ctrl[i];
			}
			if(ctrl[i] instanceof Composite) {
				Control f = getFocusControl((Composite)ctrl[i]);
				if(f!=null) {
					return f;
				}
			}
		}
		return null;
	}
	
	/**
	 * clone an algorithm and return clone without any DC object linked.
	 */
	public static IChainedAlgorithm CloneAlgorithmRemovingDC(IChainedAlgorithm algo) {
		if (algo == null) {
			return null;
		}
		IChainedAlgorithm cloned = null;
		Object o;		
		if (algo instanceof TimeStamps) {
			TimeStamps ats = (TimeStamps)algo;
			TimeStamps cts = XmlsecCreationUtil.createTimeStamps(ats.getTimeInSecondes());
			cts.setUnit(ats.getUnit());
			o = cts;
		}
		else if (algo instanceof AdressingAlgorithm) {
			AdressingAlgorithm ats = (AdressingAlgorithm)algo;
			AdressingAlgorithm adr = XmlsecCreationUtil.createAdressingAlgorithm();
			adr.setVersion(new ReferencedStringImpl(ats.getVersion().getValue()));
			adr.setIfWSAddressingDone(new ReferencedStringImpl(ats.getIfWSAddressingDone().getValue()));
			adr.setOverLoadReplyTo(ats.isOverLoadReplyTo());
			adr.setReplyToURI(new ReferencedStringImpl(ats.getReplyToURI().getValue()));
			adr.setSuppressWSAdressingResponse(ats.isSuppressWSAdressingResponse());
			o = adr;
		}
		else if (algo instanceof UserNameToken) {
			UserNameToken aunt = (UserNameToken) algo;
			UserNameToken cunt = XmlsecCreationUtil.createUserNameToken(aunt.getName().getValue(),aunt.getPassWord().getValue());
			cunt.setUseID(aunt.isUseID());
			cunt.setId(aunt.getId().getValue());
			cunt.setPasswordType(aunt.getPasswordType());
			o = cunt;
		}
		else if (algo instanceof CustomSecurityAlgorithm) {
			CustomSecurityAlgorithm acsa = (CustomSecurityAlgorithm)algo;
			CustomSecurityAlgorithm ccsa = XmlsecCreationUtil.createCustomSecurityAlgorithm(acsa.getAlgorithmName().getValue(),acsa.getClassName().getValue());
			for (Iterator<SimpleProperty> I = acsa.getSimpleProperty().iterator(); I.hasNext(); ) {
				SimpleProperty asp = I.next();
				SimpleProperty csp = UtilsCreationUtil.createSimpleProperty(asp.getName(),asp.getValue());
				ccsa.getSimpleProperty().add(csp);
			}
			o = ccsa;
		}
		else if (algo instanceof XmlSecurityAlgorithmWithNodeSelector) {
			XmlSecurityAlgorithmWithNodeSelector axml = (XmlSecurityAlgorithmWithNodeSelector)algo;
			XmlSecurityAlgorithmWithNodeSelector cxml = null;
			if (algo instanceof XmlSignature) {
				XmlSignature asgn = (XmlSignature)algo;
				Object o1;
				XmlSignature csgn = XmlsecCreationUtil.createXmlSignature();
				csgn.setSignatureAlgorithmName(asgn.getSignatureAlgorithmName().getValue());
				csgn.setSignatureCanonicalization(asgn.getSignatureCanonicalization().getValue());
				o1 = csgn;
				cxml = (XmlSecurityAlgorithmWithNodeSelector)o1;
			}
			else if (algo instanceof XMLEncryption) {
				XMLEncryption aenc = (XMLEncryption)algo;
				XMLEncryption cenc = XmlsecCreationUtil.createXmlEncryption();
				cenc.setEncryptMode(aenc.isEncryptMode());
				cenc.setSymetricEncodingAlgorithmName(aenc.getSymetricEncodingAlgorithmName().getValue());
				cenc.setTransportKeyIdentifier(aenc.getTransportKeyIdentifier().getValue());
				cxml = cenc;
			}
			else {
				throw new Error("Unsupported security algorithm class="+algo.getClass());	//$NON-NLS-1$
			}
			cxml.setKeyIdentifierType(axml.getKeyIdentifierType().getValue());
			KeyInformation aki = axml.getKeyInformation();
			Object o2 = null;
			// Each key information type is rebuilt from its values; a null key information leaves
			// the clone's key information null.
			if (aki instanceof UserNameToken) {
				UserNameToken aunt = (UserNameToken)aki;
				UserNameToken cunt = XmlsecCreationUtil.createUserNameToken(aunt.getName().getValue(),aunt.getPassWord().getValue());
				cunt.setUseID(aunt.isUseID());
				cunt.setId(aunt.getId().getValue());
				cunt.setPasswordType(aunt.getPasswordType());
				cunt.setActorName(aunt.getActorName().getValue());
				cunt.setMustUnderstand(aunt.isMustUnderstand());
				cunt.setUseActor(aunt.isUseActor());
				o2 = cunt;
			}
			else if (aki instanceof X509Key) {
				X509Key axk = (X509Key)aki;
				X509Key cxk = (X509Key) XmlsecCreationUtil.createX509Key(axk.getName().getValue(),axk.getPassWord().getValue(),axk.getKeyStoreAliasName());
				o2 = cxk;
			}
			else if (aki instanceof RawKey) {
				RawKey ark = (RawKey)aki;
				RawKey crk = (RawKey)XmlsecCreationUtil.createRawKey(ark.getName().getValue(),ark.getRawKeyAsBytes());
				o2 = crk;
			}
			else if (aki instanceof ReferenceKey) {
				ReferenceKey rk = (ReferenceKey)aki;
				ReferenceKey crk = XmlsecCreationUtil.createReferencedKey();
				ReferencedString name = rk.getName();
				// A reference key with no name gets an empty one.
				crk.setName(name != null ? name.getValue() : "");
				o2 = crk;
			}
			else if (aki != null) {
				throw new Error("Unsupported key information class="+aki.getClass());	//$NON-NLS-1$
			}
			cxml.setKeyInformation((KeyInformation)o2);
			cxml.setUseXpathPartSelection(axml.isUseXpathPartSelection());
			cxml.setXpathPartSelection(axml.getXpathPartSelection().getValue());
			o = cxml;
		}
		else if (algo instanceof EncryptedKeyAlgorithm) {
			EncryptedKeyAlgorithm eka = (EncryptedKeyAlgorithm)algo;
			EncryptedKeyAlgorithm ceka = XmlsecCreationUtil.createEncryptedKeyAlgorimthm();
			ceka.setActorName(eka.getActorName().getValue());
			ceka.setMustUnderstand(eka.isMustUnderstand());
			ceka.setName(new ReferencedStringImpl(eka.getName().getValue()));
			ceka.setKeyIdentifierType(eka.getKeyIdentifierType().getValue());
			ceka.setKeySize(eka.getKeySize());
			ceka.setTransportKeyIdentifier(eka.getTransportKeyIdentifier().getValue());
			X509Key axk = eka.getX509Key();
			ceka.setX509Key((X509Key) XmlsecCreationUtil.createX509Key(axk.getName().getValue(),axk.getPassWord().getValue(),axk.getKeyStoreAliasName()));
			o = ceka;
		}else if (algo instanceof PolicyAlgorithm) {
			PolicyAlgorithm p = (PolicyAlgorithm)algo;
			PolicyAlgorithm clone = XmlsecFactory.eINSTANCE.createPolicyAlgorithm();
			try{
			// The policy is deep-copied by serializing the EMF object to a string and parsing it
			// back; any failure in that round trip becomes an Error.
			PolicyMdl policy= p.getPolicy();
			String string= EmfUtils.serializeEObject(policy);
			clone.setPolicy((PolicyMdl) EmfUtils.deserializeEObject(string));
			p.setPolicy(policy);
			o=clone;
			}catch(Exception e){
				throw new Error("Unable to duplicate policy algorithm during copy");//$NON-NLS-1$
			}
		}else{
			throw new Error("Unsupported security algorithm during copy class="+algo.getClass());	//$NON-NLS-1$
		}
		// Actor settings are applied after every type branch, so they replace whatever the create
		// calls set.
		if (algo instanceof SecurityAlgorithm) {
			SecurityAlgorithm asa = (SecurityAlgorithm)algo;
			SecurityAlgorithm csa = (SecurityAlgorithm)o;
			csa.setActorName(asa.getActorName().getValue());
			csa.setMustUnderstand(asa.isMustUnderstand());
			csa.setUseActor(asa.isUseActor());
		}
		return (IChainedAlgorithm)o;
	}

	
	/**
	 * Copy given algorithm in clipboard
	 * @param sa
	 * @param clipboard
	 */
	public void doCopy(IChainedAlgorithm sa, Clipboard clipboard) {
		SecurityAlgorithmTransfer stf = SecurityAlgorithmTransfer.getInstance();
		Object sdt = null;
		try
		{
			// The algorithm is cloned before serializing so the clipboard data holds no DC
			// objects. A failure is logged, and the display name is still computed from sa.
			sa = CloneAlgorithmRemovingDC(sa);
			sdt = SecurityAlgorithmTransfer.serialize(sa);
		}
		catch (Exception e)
		{
			LoggingUtil.INSTANCE.error(this.getClass(),e);
		}
		TextTransfer ttf = TextTransfer.getInstance();
		Object tdt = getPublicName(sa);
		// Puts two flavours on the clipboard: serialized algorithm data for this editor and the
		// display name as plain text for other applications.
		Object[] dt = { sdt, tdt };
		Transfer[] tf = { stf, ttf };
		clipboard.setContents(dt, tf, DND.CLIPBOARD);
		// refresh the paste state so the paste actions get enabled.
		wsRequestCommand("paste.isEnabled");//$NON-NLS-1$
	}
	/**
	 * Paste an available process algothim to the right position from the selection.
	 * 
	 * @param clipboard
	 */
	private void doPaste(Clipboard clipboard) {
		TransferData[] td = clipboard.getAvailableTypes();
		boolean done = false;
		SecurityAlgorithmTransfer kf = SecurityAlgorithmTransfer.getInstance();
		IChainedAlgorithm snew = null;
		// Uses the first clipboard type this transfer supports. A deserialization failure is
		// logged and leaves snew null, so nothing is pasted.
		for (int i = 0; i < td.length && !done; i++)
		{
			if (kf.isSupportedType(td[i]))
			{
				byte buf[] = (byte[]) clipboard.getContents(kf);
				try
				{			
					snew = SecurityAlgorithmTransfer.deserialize(buf);
				}
				catch (Exception e)
				{
					LoggingUtil.INSTANCE.error(this.getClass(),e);
				}
				break;
			}
		}
		if (snew != null) {
			// prepare the selected drop group	
			DropGroup dg = getSelectedDropGroup();
			IChainedAlgorithm sel = dg == null ? null : (IChainedAlgorithm)dg.getData(D_ALGO);
			//selection is the first algorithm (or configuration is empty): insert in front
			if (cfg.getIChainedAlgorithm() == sel) {
				IChainedAlgorithm lastAlgo = XmlsecCreationUtil.getLastAlgorithm(snew);
				lastAlgo.setNextprocess(cfg.getIChainedAlgorithm());
				cfg.setIChainedAlgorithm(snew);
			}
			else {
				// With no selection but a non-empty chain, the pasted algorithms are attached
				// after getLastAlgorithm of the current chain.
				if (sel == null) {
					IChainedAlgorithm sa = cfg.getIChainedAlgorithm();
					IChainedAlgorithm lastAlgo = XmlsecCreationUtil.getLastAlgorithm(sa);
					lastAlgo.setNextprocess(snew);
				}
				else {
					// Finds the selected algorithm's predecessor; a null result means the
					// selection is the head.
					IChainedAlgorithm sa = cfg.getIChainedAlgorithm();
					while (sa != null) {
						if (sa.getNextprocess() == sel) {
							break;
						}
						sa = sa.getNextprocess();
					}
					IChainedAlgorithm lastAlgo = XmlsecCreationUtil.getLastAlgorithm(snew);
					lastAlgo.setNextprocess(sel);
					if (sa == null) {
						// Selected algorithm was the first one
						cfg.setIChainedAlgorithm(snew);
					}
					else {
						sa.setNextprocess(snew);
					}
				}
			}
			fireModelChanged(cfg);
			if(dg!=null) {
				dg.setSelection(false);
			}
			// The old group is deselected before saveSAInfo, so only the pasted head is recorded
			// as selected and open. The chain is now longer than the group list, so sameAlgos
			// fails and refreshControl rebuilds, applying these flags.
			saveSAInfo();
			SAInfo info = new SAInfo(true,true);
			sa_datas.put(snew,info);
			refreshControl();
		}
	}
	
	/**
	 * Focus moving to any registered control may change what cut, copy and paste apply to, so the
	 * host is asked to re-evaluate all three.
	 */
	@Override
	public void focusGained(FocusEvent event) {
		wsRequestCommand("cut.isEnabled");//$NON-NLS-1$
		wsRequestCommand("copy.isEnabled");//$NON-NLS-1$
		wsRequestCommand("paste.isEnabled");//$NON-NLS-1$
	}
	
	/**
	 * Returns the security algorithm defining the parent/containing node for given element
	 * 
	 * @param root
	 * @param ref
	 * @return
	 */
	public static IChainedAlgorithm GetAlgorithmFor(IChainedAlgorithm root,IElementReferencable ref) {
		if (root == null ) {
			return null;
		}
		IChainedAlgorithm algo= root;
		while (algo != null) {
			if (algo.contains(ref)) {
				return algo;
			}
			algo = algo.getNextprocess();
		}
		return null;
	}
	
	/**
	 * Goes to the algorithm targeted by the link descriptor.
	 */
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = desc.getHRef();
		int index = CLink.GetIndex(href); 
		Control[] c = algos.getChildren();
		if (index >= 0 ) {
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof DropGroup && i == index) {
					return gotoLinkDropGroup((DropGroup)c[i],desc); 
				}
			}
		}
		else //look if target is an Element
			if (desc.getPrimaryTarget() instanceof IElementReferencable && cfg != null) {
				IChainedAlgorithm algo = GetAlgorithmFor(cfg.getIChainedAlgorithm(),(IElementReferencable)desc.getPrimaryTarget());
				if (algo != null) {
					DropGroup dg = getDropGroup(algo);
					if (dg != null) {
						return gotoLinkDropGroup(dg,desc);
					}
				}
		}
		return false;
	}
	
	/**
	 * Selects and opens the group, then lets its editor follow the rest of the link; returns true
	 * even when the group has no editor.
	 */
	private boolean gotoLinkDropGroup(DropGroup dg,IWSLinkDescriptor desc) {
		selectAndOpenDropGroup(dg);
		if (dg.getEditor() != null){
			dg.getEditor().gotoLink(desc);
		}
		return true;
	}

	/**
	 * Focuses the group, moves the selection to it, opens it, then resizes the content and scrolls
	 * the group into view.
	 */
	private void selectAndOpenDropGroup(DropGroup dg) {
		dg.setFocus();
		DropGroup s = getSelectedDropGroup();
		if (s != null) {
			if (s != dg) {
				s.setSelection(false);
			}
		}
		dg.setSelection(true);
		dg.setOpen(true);
		updateScrolledSize();
		ensureVisible(dg); 
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.ui.widgets.DropGroup.IContextMenuListener#contextMenuRequested(com.ibm.rational.ttt.common.ui.widgets.DropGroup, int, int)
	 */
	@Override
	public void contextMenuRequested(DropGroup dg, int mousex, int mousey) {
		DropGroup seldg = getSelectedDropGroup();
		if (seldg == null) {
			return;
		}
		if (dg != seldg) {
			seldg.setSelection(false);
			dg.setSelection(true);
			dg.setFocus();
			saveSAInfo();
		}
		Menu menu = new Menu(scrolled);
		MenuItem item = createActionItem(menu,WSSEMSG.CUT_MENU, A_CUT_ALGORITHM, null);
		item.setEnabled(seldg != null);
		item.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_CUT));
		item = createActionItem(menu, WSSEMSG.COPY_MENU, A_COPY_ALGORITHM, null);
		item.setEnabled(seldg != null);
		item.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_COPY));
		item = createActionItem(menu, WSSEMSG.PASTE_MENU, A_PASTE_ALGORITHM, null);
		item.setEnabled(isPasteCanBeEnabled());
		item.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE));
		item = createActionItem(menu,WSSEMSG.VALIDATE_MENU,A_VALIDATION,null);
		item.setEnabled(hasRulesToBeUsedForAlgorithm());
		item.setImage(CIMG.GetSharedImage(ISharedImages.IMG_OBJS_INFO_TSK));
		new MenuItem(menu,SWT.SEPARATOR);
		item = createActionItem(menu,WSSEMSG.BTN_REMOVE,A_REMOVE,null);
		item.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
		Point p = dg.toDisplay(mousex,mousey);
		menu.setLocation(p);
		menu.setVisible(true);
	}
	/**
	 * Asks Runner whether any validation rule applies to the selected algorithm; null is passed
	 * when nothing is selected.
	 */
	private boolean hasRulesToBeUsedForAlgorithm() {
		DropGroup dg = getSelectedDropGroup();
		IChainedAlgorithm sel = dg == null ? null : (IChainedAlgorithm)dg.getData(D_ALGO);
		return Runner.hasRulesThatApplyes(sel);
	}

	/**
	 * Builds a new ReferenceKey, named after each EncryptedKey algorithm that comes before algo in
	 * the chain; later keys are not offered. Example: EK1→Sig→EK2 gives only EK1 for Sig. If algo
	 * is not in the chain, every EncryptedKey is listed.
	 */
	public List<KeyInformation> getReferencableKeys(SecurityAlgorithm algo) {
		ArrayList<KeyInformation> l = new ArrayList<KeyInformation>();
		for (IChainedAlgorithm s = cfg.getIChainedAlgorithm();s!= null;s = s.getNextprocess()) {
			if (s == algo){
				break;
			}
			if (s instanceof EncryptedKeyAlgorithm) {
				ReferenceKey key = XmlsecCreationUtil.createReferencedKey();
				ReferencedString name = UtilsCreationUtil.createReferencedString(((EncryptedKeyAlgorithm)s).getName().getValue());
				key.setName(name);
				l.add(key);
			}
		}
		return l;
	}

	/**
	 * Selects and opens the group of every EncryptedKey algorithm with this name; with duplicates,
	 * the last match ends up selected. A null name does nothing.
	 */
	public void selectEncryptedKeyAlgorithm(String keyName) {
		if (keyName == null) {
			return;
		}
		IChainedAlgorithm s = cfg.getIChainedAlgorithm();
		while (s != null) {
			if (s instanceof EncryptedKeyAlgorithm) {
				if (keyName.equals(((EncryptedKeyAlgorithm)s).getName().getValue())) {
					DropGroup group = getDropGroup(s);
					if (group != null) {
						selectAndOpenDropGroup(group);
					}
				}
			}
			s = s.getNextprocess();
		}
	}
	
	/**
	 * Forces the update of all WSSAXmlWithNodeSelectorBlock concerned by
	 * the EncryptedKeyAlgorithm
	 * 
	 * @param algo
	 * @param oldValue
	 * @param newValue
	 */
	public void updateReference(EncryptedKeyAlgorithm algo,String oldValue,String newValue) {
		// Only algorithms after algo are visited, since getReferencableKeys offers a key only to
		// algorithms that follow it. Each node-selector algorithm found must have a DropGroup with
		// a WSSAXmlWithNodeSelectorBlock editor.
		IChainedAlgorithm s = algo.getNextprocess();
		while(s!=null) {
			if(s instanceof XmlSecurityAlgorithmWithNodeSelector) {
				XmlSecurityAlgorithmWithNodeSelector a = (XmlSecurityAlgorithmWithNodeSelector)s;
				DropGroup group = getDropGroup(a);
				IEditorBlock editor= group.getEditor();
				((WSSAXmlWithNodeSelectorBlock)editor).updateReference(oldValue, newValue);
			}
			s=s.getNextprocess();
		}
	}
	
}
