/*
 * Edits the chain of security algorithms held by a SecurityPortConfiguration. The chain is a
 * singly linked list: the head comes from getIChainedAlgorithm and each link from getNextprocess.
 * Each algorithm is shown as one DropGroup inside the scrolled composite algos, in chain order.
 * Buttons, pop-up menus and clipboard commands all relink the model chain first, then adjust the
 * matching widgets, then call fireModelChanged and notify the registered listeners. createControl
 * must run before any method that touches widgets, and setInput must run before refreshControl;
 * sa_datas carries open, selection and scroll state across changes of input.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AddressingAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.CustomSecurityAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.EncryptedKeyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.IAlgorithmBlockListener;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.UserNameTokenAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.WSPolicyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLEncryptionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSamlAssertionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSignatureAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WsdlPortConfBindings;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.widgets.DropGroup;
import com.ibm.rational.ttt.common.ui.wizards.security.SecurityPastedWizard;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Serves as the selection listener for its own buttons, every menu item it creates and every
 * DropGroup, and as the context-menu listener of each group. It is also registered as a focus
 * listener on buttons, groups and editor leaf controls, so that focusGained can refresh the cut,
 * copy and paste states.
 */
public class WSSESecurityPortConfigurationBlock
		extends WSFormBlock
		implements SelectionListener,
		           DropGroup.IContextMenuListener
{
	/**
	 * Data key under which the block registers itself on its parent
	 */
	public static final String D_SOC_EDITOR = "WSSecurityOperationConfigurationEditor";
	
	/**
	 * Configuration being edited. It stays null until setInput is called; refreshControl disables
	 * every button and returns while it is null.
	 */
	private SecurityPortConfiguration cfg;
	
	private IWidgetFactory toolkit;
	/**
	 * Taken from the createControl arguments and passed to every algorithm editor; doRemove calls
	 * removeDC on it for each removed algorithm.
	 */
	private IAdapterFactory adapters;
	
	private Button btnAdd;
	private Button btnRemove;
	private Button btnUp;
	private Button btnDown;
	private Button btnTool;
	/**
	 * Scrolled form whose content is algos. The scroll origin is saved per configuration in
	 * sa_datas and restored at the end of refreshControl.
	 */
	private ScrolledForm scrolled;
	/**
	 * Its children are either the single read-only placeholder text or one DropGroup per chain
	 * element, in the same order as the chain. refreshControl, index_of_selected, doAddAlgorithm
	 * and gotoLink all rely on a child's position matching the chain position.
	 */
	private Composite algos;
	/**
	 * Only one pop-up menu is kept alive at a time; newPopupMenu disposes the previous one before
	 * creating the next.
	 */
	private Menu popupMenu;
	private boolean readOnly = false;
	/**
	 * Combined with readOnly: a button can be enabled only while enabled is true, and editing
	 * buttons also need readOnly to be false.
	 */
	private boolean enabled = true;
	
	/**
	 * Filled once during construction from the overridable getAlgorithmSpecs. The list order
	 * decides which spec getSpecFor returns first and the order of items in the Add menu.
	 */
	private List<ISecurityAlgorithmSpec> specs = getAlgorithmSpecs();
	/**
	 * Kept free of duplicates by addAlgorithmblockListener, so each listener is called once per
	 * create, remove or move.
	 */
	private List<IAlgorithmBlockListener> listeners = new ArrayList<IAlgorithmBlockListener>();
	
	private Wsdl wsdl = null;
	
	/**
	 * Keys are of two kinds: chain algorithms, mapped to SAInfo (open and selected flags), and
	 * configurations, mapped to CfgInfo (scroll origin). The map is created lazily by saveSAInfo
	 * and stays null until then.
	 */
	private HashMap<Object, Info> sa_datas;
	/**
	 * Supplies wsdlPortId to getWsdlPortId and getAdapter; pasteWizardForAlgos passes it back into
	 * setInput.
	 */
	private ValidationConfiguration conf;
	private boolean wsdl2HttpBinding;
    /**
     * Created lazily by getHeaderFont and disposed together with algos.
     */
    private Font headerFont; 
	
	/**
	 * Key of the model algorithm on each DropGroup, and of the spec on each Add menu item;
	 * widgetSelected tells Add items from action items by whether this key holds a value.
	 */
	private static final String D_ALGO = "wsSecuAlgo";
	/**
	 * Key of the Boolean that tells doAddAlgorithm to insert after the selection (true) or before
	 * it (false).
	 */
	private static final String D_ADD = "wsSecuAdd";
	/**
	 * Key of the action name that doAction dispatches on.
	 */
	private static final String D_ACTION = "wsSecuAction";
	/**
	 * Key of the editor block, stored on each DropGroup by createDropGroup.
	 */
	private static final String D_SA_EDITOR = "wsSecuAlgoEditor";
	
	public WSSESecurityPortConfigurationBlock (WSFormBlock parent)
	{
		super (parent);
	}
	
	/**
	 * can be overridden redefine algorithms
	 */
	protected List<ISecurityAlgorithmSpec> getAlgorithmSpecs()
	{
		// Returns nine specs in a fixed order. getSpecFor returns the first spec in this order
		// that accepts an algorithm, so a spec placed earlier takes precedence over a later one
		// that also matches.
		List<ISecurityAlgorithmSpec> allowedAlgos = new ArrayList<ISecurityAlgorithmSpec>();
		allowedAlgos.add (new CustomSecurityAlgoSpec());
		allowedAlgos.add (new EncryptedKeyAlgoSpec());
		allowedAlgos.add (new TimeStampAlgoSpec());
		allowedAlgos.add (new UserNameTokenAlgoSpec());
		allowedAlgos.add (new AddressingAlgoSpec());
		allowedAlgos.add (new WSPolicyAlgoSpec());
		allowedAlgos.add (new XMLEncryptionAlgoSpec());
		allowedAlgos.add (new XMLSignatureAlgoSpec());
		allowedAlgos.add (new XMLSamlAssertionAlgoSpec());
		return allowedAlgos;
	}


	public void addAlgorithmblockListener (IAlgorithmBlockListener listener)
	{
		// Adding a listener that is already registered does nothing.
		if (! this.listeners.contains (listener))
		{
			this.listeners.add (listener);
		}
	}


	public void removeAlgorithmblockListener (IAlgorithmBlockListener listener)
	{
		this.listeners.remove (listener);
	}


	public void setReadOnly (boolean read_only)
	{
		// getSelectedDropGroup also updates index_of_selected as a side effect, so it must be
		// called before that field is read on the next line.
		DropGroup sel = getSelectedDropGroup();
		int index = this.index_of_selected;
		this.readOnly = read_only;
		
		this.btnAdd.setEnabled (! this.readOnly && this.enabled);
		this.btnRemove.setEnabled (! this.readOnly && this.enabled && sel != null);
        // Up is possible only below the first position and Down only above the last; for example,
        // with three groups and index 2 selected, Down is disabled.
        this.btnUp.setEnabled (! this.readOnly && this.enabled && index > 0);
        this.btnDown.setEnabled (! this.readOnly && this.enabled && index < this.algos.getChildren().length - 1);
		{
			// btnTool is created only when Configurer.isRCP is false, so every access to it is
			// guarded by the same test.
			if (! Configurer.isRCP)
			{
				this.btnTool.setEnabled (this.enabled && isToolButtonCanBeEnabled());
			}
		}
		
		// Pushes the read-only flag into every algorithm editor; the placeholder text is skipped
		// by the instanceof test.
		for (Control c : this.algos.getChildren())
		{
			if (c instanceof DropGroup)
			{
				DropGroup dg = (DropGroup) c;
				WSSAAbstractBlock editor =(WSSAAbstractBlock) dg.getEditor();
				editor.setReadOnly (read_only);
			}
		}
		// When editing is turned back on while the block is disabled, the disabled state is
		// applied again to the whole algos tree so the block stays disabled.
		if (! read_only && ! this.enabled)
		{
			WF.SetEnabled (this.algos, this.enabled);
		}
	}


	public void setEnabled (boolean enabled)
	{
		// Reads the selection before the flag changes, because the Remove, Up and Down states
		// depend on it and on index_of_selected.
		DropGroup sel = getSelectedDropGroup();
		int index = this.index_of_selected;
		this.enabled = enabled;
		this.btnAdd.setEnabled (this.enabled);
		this.btnRemove.setEnabled (this.enabled && sel != null);
        this.btnUp.setEnabled (this.enabled && index > 0);
        this.btnDown.setEnabled (this.enabled && index < this.algos.getChildren().length - 1);
		{
			if (! Configurer.isRCP)
			{
				this.btnTool.setEnabled (this.enabled && isToolButtonCanBeEnabled());
			}
		}
		this.scrolled.setEnabled (this.enabled);
		// Unlike setReadOnly, this applies the enabled state recursively to every control under
		// algos, editors included.
		WF.SetEnabled (this.algos, this.enabled);
	}
	
	
	public Control createControl (Composite parent, IWidgetFactory a_toolkit, Object... args)
	{
		// Stores the toolkit and adapters first, because createButton, createNoAlgorithm and
		// createDropGroup use them later.
		toolkit = a_toolkit;
        adapters = GetAdapterFactory (args); 
        
		// Two columns: the button column on the left and the scrolled algorithm list on the right,
		// which takes the remaining space.
		parent.setLayout (new GridLayout (2, false));
		
		Composite cb = toolkit.createComposite (parent, SWT.NONE);
		GridLayout gl = new GridLayout ();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cb.setLayout (gl);
		cb.setLayoutData (new GridData (GridData.VERTICAL_ALIGN_BEGINNING));
		// Lets other code find this block from the parent composite through D_SOC_EDITOR.
		parent.setData (D_SOC_EDITOR, this);
		toolkit.paintBordersFor (parent);
		btnAdd = createButton (cb, WSSEMSG.BTN_ADD);
		btnRemove = createButton (cb, WSSEMSG.BTN_REMOVE);
		// The empty 5-pixel label separates Add and Remove from Up and Down.
		toolkit.createLabel (cb, "", SWT.NONE).setLayoutData (WF.GridDataHeightHint (GridData.FILL_HORIZONTAL, 5));
		btnUp = createButton (cb, WSSEMSG.BTN_UP);
		btnDown = createButton (cb, WSSEMSG.BTN_DOWN);
		if (! Configurer.isRCP)
		{
			toolkit.createLabel (cb, "", SWT.NONE).setLayoutData (WF.GridDataHeightHint (GridData.FILL_HORIZONTAL, 5));
			btnTool = createButton (cb, WSSEMSG.BTN_TOOLS);
		}
		// The cast requires the toolkit to be a FormFactory, because the scrolled form comes from
		// its Eclipse Forms toolkit.
		FormFactory tk = (FormFactory) toolkit;
		scrolled = tk.getFormToolkit().createScrolledForm (parent);
		// Eclipse Forms key that makes paintBordersFor draw a text-style border around the
		// scrolled form.
		scrolled.setData ("FormWidgetFactory.drawBorder", "textBorder");
		scrolled.setLayoutData (new GridData (GridData.FILL_BOTH));
		scrolled.getBody().setLayout (new GridLayout());
		algos = toolkit.createComposite (scrolled.getBody(), SWT.NONE);
		gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		algos.setLayout (gl);
		scrolled.setContent (algos);
		algos.setLayoutData  (new GridData (GridData.FILL_BOTH));
		
		// A new block shows the placeholder text until refreshControl finds a chain.
		createNoAlgorithm();
		
		updateScrolledSize();
		
		// Returns the button column, not the parent or the scrolled form.
		return cb;
	}
	
	
	public void updateScrolledSize()
	{
		// Recomputes the scroll extents; call it after any change to the number, order or open
		// state of the groups.
		scrolled.reflow (true);
	}
	
	
	private void createNoAlgorithm()
	{
		// Read-only placeholder shown when the chain is empty; sameAlgos and doAddAlgorithm check
		// for it as a Text child.
		Text text = this.toolkit.createText (this.algos, WSSEMSG.SOCE_NO_ALGORITHM_MESSAGE, SWT.NONE);
		text.setEditable (false);
		text.addFocusListener (this);
		// Cancelling the menu-detect event suppresses the native context menu on the placeholder.
		text.addMenuDetectListener (
				new MenuDetectListener()
				{
					public void menuDetected (MenuDetectEvent e)
					{
						e.doit = false;
					}
				}
			);
	}
	
	
	private Button createButton (Composite parent, String text)
	{
		// Every button starts disabled; refreshControl and the selection handlers enable them once
		// input and a selection exist.
		Button btn = toolkit.createButton (parent, text, SWT.PUSH);
		btn.addSelectionListener (this);
		btn.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));
		btn.setEnabled (false);
		btn.addFocusListener (this);
		return btn;
	}
	
	
	
	/**
	 * Common supertype so that sa_datas can hold both per-algorithm and per-configuration entries;
	 * readers cast according to the key kind.
	 */
	private static class Info
	{
	}

	
	/**
	 * Open and selected flags of one algorithm's group, read back when refreshControl rebuilds or
	 * reuses the groups.
	 */
	private static class SAInfo
		extends Info
	{
		public SAInfo (boolean op, boolean sel)
		{
			this.opened = op;
			this.selected = sel;
		}
		public boolean opened;
		public boolean selected;
	}
	
	
	/**
	 * Scroll origin of the list for one configuration.
	 */
	private static class CfgInfo
		extends Info
	{
		public CfgInfo (int px, int py)
		{
			this.posx = px;
			this.posy = py;
		}
		public int posx;
		public int posy;
	}
	
	
	private void saveSAInfo()
	{
		// The map is created on first use and never cleared as a whole; entries are dropped by
		// doRemove and configurationRemoved.
		if (this.sa_datas == null)
		{
			this.sa_datas = new HashMap<Object, Info>();
		}
		if (this.algos != null)
		{
			// Stores one SAInfo per group, keyed by the algorithm in D_ALGO, so the same model
			// object gets its state back after a rebuild.
			Control[] c = this.algos.getChildren();
			for (int i = 0; i < c.length; i++)
			{
				if (c[i] instanceof DropGroup)
				{
					DropGroup dg = (DropGroup) c[i];
					IChainedAlgorithm sa = (IChainedAlgorithm) dg.getData (D_ALGO);
					SAInfo info = new SAInfo (dg.isOpen(), dg.getSelection());
					this.sa_datas.put (sa, info);
				}
			}
			// The origin is saved under the current cfg; setInput calls this before replacing cfg,
			// so the outgoing configuration keeps its own scroll position.
			if (this.cfg != null)
			{
				Point p = this.scrolled.getOrigin();
				CfgInfo info = new CfgInfo (p.x, p.y);
				this.sa_datas.put (this.cfg, info);
			}
		}
	}
	
	
	public void setInput (ValidationConfiguration conf, SecurityPortConfiguration input, boolean wsdl2HttpBinding)
	{
		// Saves the state of the groups still on screen before the new configuration replaces cfg.
		// A null input skips the save.
		if (input != null)
		{
			saveSAInfo();
		}
		// Only stores the new values; the widgets are rebuilt when the caller next calls
		// refreshControl.
		this.cfg = input;
		this.conf = conf;
		this.wsdl2HttpBinding = wsdl2HttpBinding;
	}
	
	
	public SecurityPortConfiguration getInput()
	{
		return this.cfg;
	}
	
	
	private void removeAlgoControl()
	{
		// Disposes every child, placeholder text included, leaving algos empty for a rebuild.
		for (Control c : this.algos.getChildren())
		{
			c.dispose();
		}
	}
	
	
	private ISecurityAlgorithmSpec getSpecFor (IChainedAlgorithm sa)
	{
		// Returns the first spec, in specs order, whose isAlgorithmModel accepts the algorithm, or
		// null for a null algorithm or one that no spec accepts.
		if (sa == null)
		{
			return null;
		}
		for (ISecurityAlgorithmSpec spec : this.specs)
		{
			if (spec.isAlgorithmModel (sa))
			{
				return spec;
			}
		}
		return null;
	}
	
	
	private boolean sameAlgos (IChainedAlgorithm chained)
	{
		// Tells whether the current groups can be kept for this chain: each position must hold a
		// DropGroup whose editor suits the chain element at the same position, and both must end
		// together.
		Control[] c = this.algos.getChildren();
		// A placeholder first child with an empty chain needs no rebuild.
		if (c[0] instanceof Text && chained == null)
		{	// empty controls
			return true;
		}
		IChainedAlgorithm sa = chained;
		for (int i = 0; i < c.length; i++)
		{
			if (! (c[i] instanceof DropGroup))
			{	// something else, like the "no algorithm" text
				return false;
			}
			DropGroup dg = (DropGroup) c[i];
			final WSSAAbstractBlock editor =(WSSAAbstractBlock) dg.getEditor();
			if (sa == null)
			{	// no algorithm left to check
				return false;
			}
			// An algorithm that no spec handles cannot be shown at all, so it raises an Error
			// rather than returning false.
			final ISecurityAlgorithmSpec spec = getSpecFor (sa);
			if (spec == null)
			{
				throw new Error ("Unhandled algorithm class="+sa);
			}
			if (! spec.isCorrectEditor (editor))
			{
				return false;
			}
			sa = sa.getNextprocess();
		}
		// Counts must match as well. For example, with chain A→B→C and only two groups, the loop
		// ends with sa still at C and the method returns false.
		if (sa == null)
		{	// all checked
			return true;
		}
		return false;
	}
	
	
	public void refreshControl()
	{
		// Without input every button is disabled and the list is left untouched.
		if (this.cfg == null)
		{
			this.btnAdd.setEnabled (false);
			this.btnRemove.setEnabled (false);
			this.btnUp.setEnabled (false);
			this.btnDown.setEnabled (false);
			if (! Configurer.isRCP)
			{
				this.btnTool.setEnabled (false);
			}
			return;
		}
		IChainedAlgorithm sa = getModelsStack();
		DropGroup selected = null;
		
		// When the groups match the chain, the widgets are kept and only receive the new model
		// objects, so their open state and editors survive; sa_datas is used only to find which
		// group counts as selected.
		if (sameAlgos (sa))
		{
			if (sa != null)
			{
				IChainedAlgorithm a = sa;
				Control[] c = this.algos.getChildren();
				for (int i = 0; i < c.length; i++)
				{
					// sameAlgos returning true for a non-null chain means every child is a
					// DropGroup, one per chain element, so the cast and the walk stay in step.
					DropGroup dg = (DropGroup) c[i];
					WSSAAbstractBlock editor =(WSSAAbstractBlock) dg.getEditor();
					editor.setInput (a);
					dg.setData (D_ALGO, a);
					if (this.sa_datas != null)
					{
						SAInfo info = (SAInfo) this.sa_datas.get (a);
						boolean selc = info == null ? false : info.selected;
						if (selc)
						{
							selected = dg;
						}
					}
					a = a.getNextprocess();
				}
			}
		}
		else
		{
			// Otherwise every child is disposed and one group per chain element is created in
			// chain order, restoring each group's open and selected flags from sa_datas;
			// algorithms without an entry start closed and unselected.
			removeAlgoControl();
			
			DropGroup first = null;
			if (sa != null)
			{
				while (sa != null)
				{
					final DropGroup dg = createDropGroup (sa);
					if (first == null)
					{
						first = dg;
					}
					if (this.sa_datas != null)
					{
						SAInfo info = (SAInfo) this.sa_datas.get (sa);
						boolean open = info == null ? false : info.opened;
						boolean selc = info == null ? false : info.selected;
						if (selc)
						{
							selected = dg;
						}
						dg.setOpen (open);
						dg.setSelection (selc);
					}
					dg.addFocusListener (this);
					sa = sa.getNextprocess();
				}
			}
			else
			{
				// An empty chain shows the placeholder, and only Tools may stay enabled.
				createNoAlgorithm();
				this.btnRemove.setEnabled (false);
				this.btnUp.setEnabled (false);
				this.btnDown.setEnabled (false);
				if (! Configurer.isRCP)
				{
					this.btnTool.setEnabled (isToolButtonCanBeEnabled());
				}
			}
			// After a rebuild, if no saved selection applies, the first group becomes selected so
			// the buttons have something to act on.
			if (selected == null)
			{
				selected = first;
				if (selected != null)
				{
					selected.setSelection (true);
				}
			}
		}
		// Add depends only on readOnly; Remove, Up, Down and Tools also need a selected group.
		this.btnAdd.setEnabled (! this.readOnly);
		if (! this.readOnly && selected != null)
		{
			this.btnRemove.setEnabled (true);
			IChainedAlgorithm sa_sel = selected != null
										?(IChainedAlgorithm) selected.getData (WSSESecurityPortConfigurationBlock.D_ALGO)
										: null;
            // Up and Down are decided by the specs of the selected algorithm and its neighbours in
            // the model, not by position alone.
            updateUpDownButtons (sa_sel);
			if (! Configurer.isRCP)
			{
				this.btnTool.setEnabled (true);
			}
		}
		else
		{
			this.btnRemove.setEnabled (false);
			this.btnUp.setEnabled (false);
			this.btnDown.setEnabled (false);
			if (! Configurer.isRCP)
			{
				this.btnTool.setEnabled (isToolButtonCanBeEnabled());
			}
		}
		updateScrolledSize();
		// Restores the saved scroll origin of this configuration; this runs after the reflow so
		// the origin applies to the recomputed content size.
		if (this.sa_datas != null)
		{
			CfgInfo info = (CfgInfo) this.sa_datas.get (this.cfg);
			if (info != null)
			{
				this.scrolled.setOrigin (info.posx, info.posy);
			}
		}
	}
	
	
	public IChainedAlgorithm getModelsStack()
	{
		// Head of the chain, or null when it is empty; requires cfg to be non-null.
		return this.cfg.getIChainedAlgorithm();
	}


	public void updateUpDownButtons (IChainedAlgorithm sel)
	{
        // Both states are recomputed from the live chain each time, so this must be called after
        // any relinking.
        btnUp.setEnabled (canMoveUp (sel, getModelsStack()));
        btnDown.setEnabled (canMoveDown (sel, getModelsStack()));
	}
	
	
	private boolean canMoveUp (IChainedAlgorithm sel, IChainedAlgorithm root)
	{
		// A move swaps two neighbours, so both must agree: the selected algorithm's spec must
		// allow moving up and the predecessor's spec must allow moving down. For example, in chain
		// T→S→E with S selected, both spec(S).canMoveUp and spec(T).canMoveDown must be true.
		if (sel == null)
		{
			return false;
		}
		if (root == null)
		{
			return false;
		}
		// The head has no predecessor to swap with.
		if (root.equals (sel))
		{
			return false;
		}
		ISecurityAlgorithmSpec spec = getSpecFor (sel);
		if (spec == null)
		{
			return false;
		}
		final boolean canMoveUp = spec.canMoveUp (sel, root) ;
		final IChainedAlgorithm prev = getPreviousAlgorithm (sel);
		final ISecurityAlgorithmSpec prevSpec = getSpecFor (prev);
		final boolean canPrevMoveDown = prevSpec != null ? prevSpec.canMoveDown (prev, root) : false;
		if (canMoveUp && canPrevMoveDown)
		{
			return true;
		}
		return false;
	}


	private boolean canMoveDown (IChainedAlgorithm sel, IChainedAlgorithm root)
	{
		// Mirror of canMoveUp: the selected algorithm's spec must allow moving down and the
		// successor's spec must allow moving up.
		if (sel == null)
		{
			return false;
		}
		if (root == null)
		{
			return false;
		}
		IChainedAlgorithm next = sel.getNextprocess();
		// The tail has no successor to swap with.
		if (next == null)
		{
			return false;
		}
		ISecurityAlgorithmSpec spec = getSpecFor (sel);
		if (spec == null)
		{
			return false;
		}
		final boolean canMoveDown = spec.canMoveDown (sel, root) ;
		final ISecurityAlgorithmSpec nextSpec = getSpecFor (next);
		final boolean canNextMoveUp = nextSpec != null ? nextSpec.canMoveUp (next, root) : false;
		if (canMoveDown && canNextMoveUp)
		{
			return true;
		}
		return false;
	}
	
	
	private DropGroup createDropGroup (IChainedAlgorithm sa)
	{
		// Builds the group for one algorithm and appends it as the last child of algos;
		// doAddAlgorithm reparents the following groups to place it elsewhere. It raises an Error
		// when no spec handles the algorithm.
		final ISecurityAlgorithmSpec spec = getSpecFor (sa);
		if (spec == null)
		{
			throw new Error ("Unhandled algorithm class="+sa);
		}
		final WSSAAbstractBlock editor = spec.getEditor (this);
		final String helpID = spec.getHelpID();
		
		Image iopen = CIMG.Get (POOL.OBJ16, "open_obj.gif");
		Image iclose = CIMG.Get (POOL.OBJ16, "close_obj.gif");
		Image ihelp = CIMG.Get (POOL.OBJ16, "help_obj.gif");
		DropGroup gd = new DropGroup (this.algos, SWT.BORDER);
		gd.setEditor (editor);
		gd.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));
		gd.setText (WF.NotNull (spec.getPublicName())); //$NON-NLS-1$
		gd.setBackground (this.algos.getBackground());
		gd.setImage (iopen, iclose, ihelp);
		gd.setHelpID (helpID);
		// Context help is attached to the group body only when the spec supplies an id.
		if (helpID != null)
		{
			final IWorkbench wb = PlatformUI.getWorkbench();
			final IWorkbenchHelpSystem wbhs = wb.getHelpSystem();
			wbhs.setHelp (gd.getBody(), helpID);
		}
		
		// A spec icon, when present, is set after the open, close and help images.
		Image icon = spec.getBlockIcon();
		if (icon != null)
		{
			gd.setImage (icon);
		}
	
		// The editor's controls live in the group body; swapDropGroup later moves these children
		// between groups.
		editor.createControl (gd.getBody(), toolkit, this.adapters);
		editor.setInput (sa);
	
		gd.addSelectionListener (this);
		gd.addContextMenuListener (this);
		// D_ALGO links the widget back to its model element; getDropGroup, saveSAInfo and the move
		// and remove code all depend on it.
		gd.setData (D_ALGO, sa);
		gd.setData (D_SA_EDITOR, editor);
		gd.setFont (getHeaderFont());
		gd.addFocusListener (this);
		// Editor leaf controls report focus too, so cut, copy and paste states are refreshed when
		// the user clicks into an editor.
		addFocusListenerFor (gd.getBody());
		
		return gd;
	}
	
	
	private void addFocusListenerFor (Composite parent) 
	{
		// Recurses into composites and attaches the listener only to leaf controls.
		for (Control c : parent.getChildren())
		{
			if (c instanceof Composite)
			{
				addFocusListenerFor ((Composite) c);
			}
			else
			{
				c.addFocusListener (this);
			}
		}
	}
	
	
	private Font getHeaderFont()
	{
		// Built from the first FontData of the algos font, made bold and two points larger: for
		// example a 9-point base becomes 11-point bold.
		if (this.headerFont == null)
		{
			Font def = this.algos.getFont();
			FontData fd = def.getFontData()[0];
			fd.setStyle (fd.getStyle() | SWT.BOLD); 
			fd.height += 2;
			this.headerFont = new Font (this.algos.getDisplay(), fd);
			
			// The font is owned here, so it is disposed with algos and the field is reset so a
			// later call would create it again.
			algos.addDisposeListener (
				new DisposeListener()
				{
					public void widgetDisposed (DisposeEvent e)
					{
						if (headerFont != null)
						{
							headerFont.dispose();
						}
						headerFont = null;
					}
				}
			);
		}
		return this.headerFont;
	}
	
	
	/**
	 * can be overridden to change the enabling of controls
	 */
	protected boolean isForSecurityAlgorithmOnXmlCall()
	{
		// With all five context hooks returning false, doAdd and isValidAlgorithm fall through to
		// the SECURITY_EDITOR context.
		return false;
	}
	
	
	/**
	 * can be overridden to change the enabling of controls
	 */
	protected boolean isAnHttpBinding()
	{
		return false;
	}
	
	
	/**
	 * can be overridden to change the enabling of controls
	 */
	protected boolean isForSecurityAlgorithmOnWsdlCall()
	{
		return false;
	}
	
	
	/**
	 * can be overridden to change the enabling of controls
	 */
	protected boolean isForSecurityAlgorithmOnWsdlReturn()
	{
		return false;
	}


	/**
	 * can be overridden to disable some options
	 */
	protected boolean isForSecurityAlgorithmOnXmlReturn()
	{
		return false;
	}
	
	
	public boolean isValidAlgorithm (IChainedAlgorithm algo)
	{
		// Decides with the same context order as doAdd: XML call or return first, then WSDL
		// response, then WSDL call (which also accepts the editor context), and the editor context
		// otherwise. The two methods must stay in step.
		final ISecurityAlgorithmSpec spec = getSpecFor (algo);
        final IChainedAlgorithm root = getModelsStack();
		if (isForSecurityAlgorithmOnXmlCall() || isForSecurityAlgorithmOnXmlReturn())
		{
			if (spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.XML_CALL, root, isAnHttpBinding())
					|| spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.XML_RESP, root, isAnHttpBinding()))
			{
				return true;
			}
			return false;
		}
		if (isForSecurityAlgorithmOnWsdlReturn())
		{
			return spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.WSDL_RESP, root, isAnHttpBinding());
		}
		if (isForSecurityAlgorithmOnWsdlCall())
		{
			if (spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.WSDL_CALL, root, isAnHttpBinding())
					|| spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.SECURITY_EDITOR, root, isAnHttpBinding()))
			{
				return true;
			}
			return false;
		}
		return spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.SECURITY_EDITOR, root, isAnHttpBinding());
	}
	
	
	/**
	 * Disposes the previous pop-up menu, so that no click leaves a native menu behind, and makes
	 * the next one on the given parent.
	 */
	private Menu newPopupMenu (Control parent)
	{
		// Disposes the previous menu only if it still exists.
		if (this.popupMenu != null && ! this.popupMenu.isDisposed())
		{
			this.popupMenu.dispose();
		}
		this.popupMenu = new Menu (parent);
		return this.popupMenu;
	}

	private void doAdd (boolean add_action)
	{
		// Lists only the specs that canBeAdded allows in the current context against the current
		// chain head, so the choice can depend on what is already configured.
		Menu menu = newPopupMenu (this.algos);
		
		// Stored on each item as a Boolean under D_ADD; widgetSelected reads it back and passes it
		// to doAddAlgorithm. The Add button always passes true, so new algorithms go after the
		// selection.
		final Boolean add = add_action ? Boolean.TRUE : Boolean.FALSE;
		
        IChainedAlgorithm	root = getModelsStack();
		for (final ISecurityAlgorithmSpec spec : this.specs)
		{
			if (isForSecurityAlgorithmOnXmlCall() || isForSecurityAlgorithmOnXmlReturn())
			{
				if (spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.XML_CALL, root, isAnHttpBinding())
						|| spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.XML_RESP, root, isAnHttpBinding()))
				{
					createAddItem (menu, add, spec);
				}
			}
			else if (isForSecurityAlgorithmOnWsdlReturn())
			{
				if (spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.WSDL_RESP, root, isAnHttpBinding()))
				{
					createAddItem (menu, add, spec);
				}
			}
			else if (isForSecurityAlgorithmOnWsdlCall())
			{
				if (spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.WSDL_CALL, root, isAnHttpBinding())
						|| spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.SECURITY_EDITOR, root, isAnHttpBinding()))
				{
					createAddItem (menu, add, spec);
				}
			}
			else
			{
				if (spec.canBeAdded (ISecurityAlgorithmSpec.SECURITY_CONTEXT.SECURITY_EDITOR, root, isAnHttpBinding()))
				{
					createAddItem (menu, add, spec);
				}
			}
		}
		// Showing the menu returns at once; the work happens later, when widgetSelected receives
		// the chosen item.
		menu.setVisible (true);
	}


	private void createAddItem (Menu menu, Boolean add, final ISecurityAlgorithmSpec spec)
	{
		MenuItem mi;
		mi = new MenuItem (menu, SWT.NONE);
		// D_ALGO on an item holds the spec rather than a model algorithm, which is how
		// widgetSelected recognises it as an Add item.
		mi.setText (WF.NotNull (spec.getMenuLabel()));
		mi.setData (D_ALGO, spec);
		mi.setData (D_ADD, add);
		mi.addSelectionListener (this);
		
		Image icon = spec.getMenuIcon();
		if (icon != null)
		{
			mi.setImage (icon);
		}
	}
	
	
	public void doAddAlgorithm (ISecurityAlgorithmSpec spec, boolean after)
	{
		// The model is changed first and the widget is placed to match it. first2Move is the child
		// index from which existing groups must follow the new one.
		IChainedAlgorithm sa = spec.createAlgorithmModel (this);
		
		// With an empty chain the placeholder text is removed, so the children again map
		// one-to-one onto chain elements.
		if (this.cfg != null && getModelsStack() == null)
		{
			removeAlgoControl();
		}
		
        int first2Move = 0;
        // A top-most spec always becomes the head of the chain, whatever is selected, and
        // first2Move stays 0.
        if (spec .isTopMost())
        {
            sa.setNextprocess (getModelsStack());
            this.cfg.setIChainedAlgorithm (sa);
        }
        else
        {
    		// This call also sets index_of_selected, which the two branches below read.
    		DropGroup selDG = getSelectedDropGroup();
    		IChainedAlgorithm selAlgo = null;
    		if (selDG != null)
    		{
    			selAlgo = (IChainedAlgorithm) selDG.getData (D_ALGO);
    		}
    		// With no selected group, the new algorithm is set as the configuration's chain.
    		if (selAlgo == null)
    		{	// no algorithm configured
    			this.cfg.setIChainedAlgorithm (sa);
    		}
    		else if (after)
    		{
    			sa.setNextprocess (selAlgo.getNextprocess());
    			selAlgo.setNextprocess (sa);
    			first2Move = this.index_of_selected + 1;
    		}
    		else
    		{
    			// Before: the predecessor of the selection, or cfg when the selection is the head,
    			// now points at the new algorithm; first2Move is the selected index.
    			IChainedAlgorithm prev = getPreviousAlgorithm (selAlgo);
    			sa.setNextprocess (selAlgo);
    			if (prev == null)
    			{
    				this.cfg.setIChainedAlgorithm (sa);
    			}
    			else
    			{
    				prev.setNextprocess (sa);
    			}
    			first2Move = this.index_of_selected;
    		}
        }

		// park the following controls so the new group is created at the right position
		Control[] c = this.algos.getChildren();
		// Groups from first2Move on are moved into a hidden composite, so the new group is
		// appended right after the groups that stay; moving them back appends them after it. With
		// A,B,C and first2Move 2, the children become A,B,dummy,N,C, and A,B,N,C once the dummy is
		// disposed.
		Composite dummy = new Composite (this.algos, SWT.NONE);
		dummy.setVisible (false);
		for (int i = first2Move; i < c.length; i++)
		{
			c[i].setParent (dummy);
		}
        
		DropGroup gd = createDropGroup (sa);

		for (int i = first2Move; i < c.length; i++)
		{
			c[i].setParent (this.algos);
		}	
		dummy.dispose();
        
		gd.setSelection (true);
		// A failure while opening the new group is logged and the add still completes.
		try
		{
			gd.setOpen (true);
		}
		catch (Throwable e)
		{
			LoggingUtil.INSTANCE.error (this.getClass(), e);
		}
		
		// Deselects every other group and updates the buttons for the new selection.
		updateDropGroupSelection (gd);
		updateScrolledSize();
		ensureVisible (gd);
		// The model event comes before the listener callbacks.
		fireModelChanged (this.cfg);
		
		notifyCreateAlgorithmListeners (sa);
	}


	private void notifyCreateAlgorithmListeners (IChainedAlgorithm sa)
	{
		for (IAlgorithmBlockListener l : this.listeners)
		{
			l.onCreate (sa, this);
		}
	}


	private void ensureVisible (DropGroup dg)
	{
		// Scrolls when the group's top or left edge lies within 10 pixels of the visible area's
		// edges or outside it, placing the group 20 pixels below the top: for example, with b.y
		// 500 and a client height of 300, the origin becomes (0, 480).
		Rectangle b = dg.getBounds();
		Rectangle r = this.scrolled.getClientArea();
		boolean move = false;
		if (b.y < 10 || b.y > r.height - 10)
		{
			move = true;
		}
		if (b.x < 10 || b.x > r.width - 10)
		{
			move = true;
		}
		if (move)
		{
			this.scrolled.setOrigin (0, b.y - 20);
		}
	}
	

	private void updateDropGroupSelection (DropGroup selected)
	{
		// Casts every child to DropGroup, so it must only be called while the list holds groups.
		Control[] c = this.algos.getChildren();
		int index = -1;
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] != selected)
			{
				((DropGroup) c[i]).setSelection (false);
			}
			else
			{
				index = i;
			}
		}
		this.btnRemove.setEnabled (true);
        IChainedAlgorithm sa_sel =(IChainedAlgorithm) selected.getData (D_ALGO);
        updateUpDownButtons (sa_sel);
		if (! Configurer.isRCP)
		{
			// Tools is enabled when the given group was found among the children, or when
			// isToolButtonCanBeEnabled allows it.
			this.btnTool.setEnabled (index >= 0 || isToolButtonCanBeEnabled());
		}
	}

	/**
	 * Action names stored under D_ACTION on menu items and dispatched by doAction, which raises an
	 * Error for any name it does not handle.
	 */
	private static final String A_OPEN_ALL = "OpenAll";
	private static final String A_OPEN_SEL_ONLY = "OpenSelOnly";
	private static final String A_CLOSE_ALL = "CloseAll";
	private static final String A_SHOW_SEL = "ShowSel";
	private static final String A_PASTE_FROM = "PasteFrom";
	private static final String A_VALIDATE_SEL = "ValidateSel";
    private static final String A_CUT_ALGORITHM = "CutAlgorithm";
    private static final String A_COPY_ALGORITHM = "CopyAlgorithm";
    private static final String A_PASTE_ALGORITHM = "PasteAlgorithm";
    private static final String A_REMOVE = "RemoveAlgorithm";
    private static final String A_VALIDATION = "Validation";
	
	
    private boolean isPasteCanBeEnabled()
    {
        // Paste needs an editable block and clipboard content in the security algorithm transfer
        // format.
        if (this.readOnly || ! doIsPasteEnabled (getClipboard(), SecurityAlgorithmTransfer.getInstance()))
        {
            return false;
        }
        return true;
    }
    
    
    private boolean isToolButtonCanBeEnabled()
    {
    	// In read-only mode, Tools is offered only for a non-empty chain, for its open, close,
    	// show and copy entries.
    	if (this.readOnly)
    	{
    		if (this.cfg == null || getModelsStack() == null)
    		{
    			return false;
    		}
    		return true;
    	}
       // When editable, any of these is enough: a non-empty chain, a selected group, pasteable
       // clipboard content, or the WSDL-call context, where the paste-from-SOAP entry applies.
       if (this.cfg != null && getModelsStack() != null)
        {
            return true;
        }
        if (getSelectedDropGroup() != null)
        {
            return true;
        }
        if (isPasteCanBeEnabled())
        {
            return true;
        }
        return isForSecurityAlgorithmOnWsdlCall();
    }

    
	private void doTool()
	{
		Menu menu = newPopupMenu (this.algos);
		MenuItem mi;
		// The open and close entries need at least one algorithm; the selection entries and Copy
		// need a selected group.
		boolean have_dropgroup = getModelsStack() != null;
        DropGroup selected = getSelectedDropGroup();
		
		mi = createActionItem (menu, WSSEMSG.SOCE_OPEN_ALL_MENU, A_OPEN_ALL, "open_obj.gif");
		mi.setEnabled (have_dropgroup);

		mi = createActionItem (menu, WSSEMSG.SOCE_OPEN_SEL_ONLY_MENU, A_OPEN_SEL_ONLY, null);
		mi.setEnabled (selected != null);

		new MenuItem (menu, SWT.SEPARATOR);
		mi = createActionItem (menu, WSSEMSG.SOCE_CLOSE_ALL_MENU, A_CLOSE_ALL, "close_obj.gif");
		mi.setEnabled (have_dropgroup);
		
		new MenuItem (menu, SWT.SEPARATOR);
		mi = createActionItem (menu, WSSEMSG.SOCE_SHOW_SELECTED_MENU, A_SHOW_SEL, null);
		mi.setEnabled (selected != null);

		new MenuItem (menu, SWT.SEPARATOR);
		mi = createActionItem (menu, WSSEMSG.SOCE_FILL_FROM_PASTED_SOAP, A_PASTE_FROM, "sa_custom_security_obj.gif");
		// Filling from pasted SOAP is offered only in the WSDL-call context.
		mi.setEnabled (isForSecurityAlgorithmOnWsdlCall());
		
        new MenuItem (menu, SWT.SEPARATOR);
        MenuItem item;
        item = createActionItem (menu, WSSEMSG.COPY_MENU, A_COPY_ALGORITHM, null);
        item.setEnabled (selected != null);
        item.setImage (CIMG.GetSharedImage (ISharedImages.IMG_TOOL_COPY));
        item = createActionItem (menu, WSSEMSG.PASTE_MENU, A_PASTE_ALGORITHM, null);
        item.setEnabled (isPasteCanBeEnabled());
        item.setImage (CIMG.GetSharedImage (ISharedImages.IMG_TOOL_PASTE));
		
		menu.setVisible (true);
	}
	
	
	/**
	 * @param icon relative path to OBJ16
	 */
	private MenuItem createActionItem (Menu menu, String text, String action, String icon)
	{
        // Action items carry D_ACTION but no D_ALGO, so widgetSelected routes them to doAction
        // instead of adding an algorithm.
        final MenuItem mi = new MenuItem (menu, SWT.NONE);
		mi.setText (WF.NotNull (text));
		mi.setData (D_ACTION, action);
		mi.addSelectionListener (this);
		if (icon != null)
		{
			mi.setImage (CIMG.Get (POOL.OBJ16, icon));
		}
		return mi;
	}
	
	
	private void doAction (final String action)
	{
		// Each open or close action reflows and scrolls only when some group is selected, keeping
		// that group in view after the layout changes.
		if (A_OPEN_ALL.equals (action))
		{
			DropGroup sel = null;
			for (final Control c : this.algos.getChildren())
			{
				if (c instanceof DropGroup)
				{
					DropGroup dg = (DropGroup) c;
					dg.setOpen (true);
					if (dg.getSelection())
					{
						sel = dg;
					}
				}
			}
			if (sel != null)
			{
				updateScrolledSize();
				ensureVisible (sel);
			}
		}
		else if (A_OPEN_SEL_ONLY.equals (action))
		{
			DropGroup sel = null;
			for (final Control c : this.algos.getChildren())
			{
				if (c instanceof DropGroup)
				{
					DropGroup dg = (DropGroup) c;
					if (dg.getSelection())
					{
						dg.setOpen (true);
						sel = dg;
					}
					else
					{
						dg.setOpen (false);
					}
				}
			}
			if (sel != null)
			{
				updateScrolledSize();
				ensureVisible (sel);
			}
		}
		else if (A_CLOSE_ALL.equals (action))
		{
			DropGroup sel = null;
			for (final Control c : this.algos.getChildren())
			{
				if (c instanceof DropGroup)
				{
					DropGroup dg = (DropGroup) c;
					dg.setOpen (false);
					if (dg.getSelection())
					{
						sel = dg;
					}
				}
			}
			if (sel != null)
			{
				updateScrolledSize();
				ensureVisible (sel);
			}
		}
		else if (A_SHOW_SEL.equals (action))
		{
			ensureVisible (getSelectedDropGroup());
		}
		else if (A_PASTE_FROM.equals (action))
		{
			// Every group is opened before the wizard runs.
			if (this.algos != null)
			{
				Control[] c = this.algos.getChildren();
				List<DropGroup> all = new ArrayList<DropGroup>();
				DropGroup sel = null;
				for (int i = 0; i < c.length; i++)
				{
					if (c[i] instanceof DropGroup)
					{
						DropGroup dg = (DropGroup) c[i];
						dg.setOpen (true);
						if (dg.getSelection())
						{
							sel = dg;
						}
						all.add (dg);
					}
				}
				pasteWizardForAlgos (all);
				if (sel != null)
				{
					updateScrolledSize();
					ensureVisible (sel);
				}
			}
			else
			{
				pasteWizardForAlgos (null);
			}
		}
        else if (A_CUT_ALGORITHM.equals (action))
        {
            // Cut copies a clone to the clipboard, then removes the selection without asking for
            // confirmation.
            DropGroup dg = getSelectedDropGroup();
            if (dg != null)
            {
                IChainedAlgorithm sa =(IChainedAlgorithm) dg.getData (D_ALGO);
                if (sa != null)
                {
                    doCopy (sa, getClipboard());
                    doRemove (false);
                }
            }
        }
        else if (A_COPY_ALGORITHM.equals (action))
        {
            DropGroup dg = getSelectedDropGroup();
            if (dg != null)
            {
                IChainedAlgorithm sa =(IChainedAlgorithm) dg.getData (D_ALGO);
                if (sa != null)
                {
                    doCopy (sa, getClipboard());
                }
            }
        }
        else if (A_PASTE_ALGORITHM.equals (action))
        {
            doPaste (getClipboard());
        }
        else if (A_REMOVE.equals (action))
        {
            doRemove (true);
        }
		else
		{
			throw new Error ("Unhandled action="+action);
		}
	}


	private void pasteWizardForAlgos (List<DropGroup> all)
	{
		// On OK the wizard writes into cfg. setInput with the unchanged values then saves the
		// current open, selection and scroll state, and refreshControl rebuilds the groups for the
		// new chain from that state.
		SecurityPastedWizard wizard = new SecurityPastedWizard ();
		WizardDialog dialog =
			new WizardDialog (Display.getDefault().getActiveShell(), wizard)
			{/*empty anonymous class*/};
		if (dialog.open() == Window.OK)
		{
			wizard.performActionOK (this.cfg);
			this.setInput (this.conf, this.cfg, this.wsdl2HttpBinding);
			this.fireModelChanged (this.cfg);
			this.updateScrolledSize();
			this.refreshControl();
		}
	}


	/**
	 * Child index of the selected group, written only by getSelectedDropGroup; readers must call
	 * that method first. It is 0 when nothing is selected, so callers also check for a null group.
	 */
	private int index_of_selected;
	

	private DropGroup getSelectedDropGroup()
	{
		// Returns the first selected DropGroup in child order, or null.
		Control[] c = this.algos.getChildren();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] instanceof DropGroup)
			{
				DropGroup dg = (DropGroup) c[i];
				if (dg.getSelection())
				{
					this.index_of_selected = i;
					return dg;
				}
			}
		}
		this.index_of_selected = 0;
		return null;
	}
	
	
	/**
	 * Removes the selected algorithm
	 * 
     * @param with_confirmation
	 * @return true if remove done
	 */
	protected boolean doRemove (boolean with_confirmation)
	{
		// The index is captured now because disposing the group shifts the children; it picks the
		// group to select afterwards.
		DropGroup dg = getSelectedDropGroup();
        int index = this.index_of_selected;
		IChainedAlgorithm sa =(IChainedAlgorithm) dg.getData (D_ALGO);
        if (with_confirmation)
        {
            // The confirmation shows the spec's public name, or the algorithm's class name when no
            // spec handles it.
            ISecurityAlgorithmSpec spec = getSpecFor (sa);
            String name = spec != null ?  spec.getPublicName() : sa.getClass().getName();
            if (! MessageDialog.openConfirm (
                    this.btnRemove.getShell(),
                    WSSEMSG.BTN_REMOVE,
                    NLS.bind (WSSEMSG.SOCE_REMOVE_MESSAGE, name)
                )
            )
            {
                return false;
            }
        }
		// remove model algorithm
		if (getModelsStack() != sa)
		{
			// For an element that is not the head, its predecessor is found by identity and
			// relinked past it; removing the head makes its successor the new head.
			for (IChainedAlgorithm s = getModelsStack(); s != null; s = s.getNextprocess())
			{
				if (s.getNextprocess() == sa)
				{
					s.setNextprocess (sa.getNextprocess());
					break;	
				}
			}
		}
		else
		{
			this.cfg.setIChainedAlgorithm (sa.getNextprocess());
		}
		
		dg.dispose();
		// Detaches the algorithm from the adapter factory given to the editors.
		this.adapters.removeDC (sa);
		Control[] c = this.algos.getChildren();
        // Clamps the index to the remaining children. For example, removing the last of three
        // groups (index 2) leaves two, so index 1 is selected; removing the only group gives -1
        // and shows the placeholder.
        if (index >= c.length)
        {
            index --;
        }
        if (index < 0)
        {
            this.btnRemove.setEnabled (false);
            this.btnUp.setEnabled (false);
            this.btnDown.setEnabled (false);
			if (! Configurer.isRCP)
			{
	            this.btnTool.setEnabled (isToolButtonCanBeEnabled());
			}
            createNoAlgorithm();
        }
        else
        {
            DropGroup n = (DropGroup) c[index];
            IChainedAlgorithm sa_sel =(IChainedAlgorithm) n.getData (D_ALGO);
            updateUpDownButtons (sa_sel);
            // new selection
            n.setSelection (true);
            n.setFocus();
        }
        updateScrolledSize();
		if (this.sa_datas != null)
		{
			//clean current state
			this.sa_datas.remove (sa);
		}
		// Listeners are told after the model event, as in doAddAlgorithm.
		fireModelChanged (this.cfg);
		
		notifyRemoveAlgorithmlisteners (sa);
        return true;
	}


	private void notifyRemoveAlgorithmlisteners (IChainedAlgorithm sa)
	{
		for (IAlgorithmBlockListener l : this.listeners)
		{
			l.onRemove (sa, this);
		}
	}
	
	
	public void configurationRemoved (SecurityPortConfiguration a_cfg)
	{
        // Drops the saved state of each algorithm in the removed configuration's chain, then its
        // scroll origin.
        if (this.sa_datas != null)
        {
	        for (IChainedAlgorithm sa = a_cfg.getIChainedAlgorithm(); sa != null; sa = sa.getNextprocess())
	        {
	            this.sa_datas.remove (sa);
	        }
	        this.sa_datas.remove (a_cfg);
		}
	}
	
	
	public IChainedAlgorithm getPreviousAlgorithm (IChainedAlgorithm sa)
	{
		// Linear search by identity. It returns null for the head or for an algorithm that is not
		// in the chain; a null argument returns the tail, whose successor is null.
		for (IChainedAlgorithm s = getModelsStack(); s != null; s = s.getNextprocess())
		{
			if (s.getNextprocess() == sa)
			{
				return s;	
			}
		}
		return null;
	}
	
	
	public DropGroup getDropGroup (IChainedAlgorithm sa)
	{
		// Matches on the identity of the D_ALGO value and casts every child to DropGroup.
		Control[] c = this.algos.getChildren();
		for (int i = 0; i < c.length; i++)
		{
			DropGroup dg = (DropGroup) c[i];
			if (dg.getData (D_ALGO) == sa)
			{
				return dg;
			}
		}
		return null;
	}


	private void doDown()
	{
		// For chain P→S→N→X with S selected, the result is P→N→S→X. Relies on the Down button
		// being enabled only when canMoveDown found a successor.
		DropGroup dgsa = getSelectedDropGroup();
		IChainedAlgorithm sa =(IChainedAlgorithm) dgsa.getData (D_ALGO);
		IChainedAlgorithm prev = getPreviousAlgorithm (sa);
		IChainedAlgorithm next = sa.getNextprocess();
		IChainedAlgorithm next2 = next != null ? next.getNextprocess() : null;
		sa.setNextprocess (next2);
		if (next != null)
		{
			next.setNextprocess (sa);
		}
		// When S was the head, N becomes the new head.
		if (prev == null)
		{
			this.cfg.setIChainedAlgorithm (next);
		}
		else
		{
			prev.setNextprocess (next);
		}
		// The two widgets swap their contents instead of moving, so the selection moves with the
		// algorithm and stays on S.
		swapDropGroup (dgsa, getDropGroup (next));
		updateUpDownButtons (sa);
		fireModelChanged (this.cfg);
		
		notifyMoveAlgorithmListeners (false, sa);
	}


	private void doUp()
	{
		// For chain P2→P→S→N with S selected, the result is P2→S→P→N. Relies on the Up button
		// being enabled only when canMoveUp found a predecessor.
		DropGroup dgsa = getSelectedDropGroup();
		IChainedAlgorithm sa =(IChainedAlgorithm) dgsa.getData (D_ALGO);
		IChainedAlgorithm prev = getPreviousAlgorithm (sa);
		IChainedAlgorithm next = sa.getNextprocess();
		IChainedAlgorithm prev2 = getPreviousAlgorithm (prev);
		prev.setNextprocess (next);
		sa.setNextprocess (prev);
		// When P was the head, S becomes the new head.
		if (prev2 == null)
		{
			this.cfg.setIChainedAlgorithm (sa);
		}
		else
		{
			prev2.setNextprocess (sa);
		}
		swapDropGroup (dgsa, getDropGroup (prev));
		updateUpDownButtons (sa);
		fireModelChanged (this.cfg);
		
		notifyMoveAlgorithmListeners (true, sa);
	}
	
	
	private void notifyMoveAlgorithmListeners (boolean isUp, IChainedAlgorithm sa)
	{
		for (IAlgorithmBlockListener l : this.listeners)
		{
			l.onMove (isUp, sa, this);
		}
	}
	
	
	private void swapDropGroup (DropGroup dgcurr, DropGroup dgother)
	{
		// Captures both bodies' children before any reparenting, so each editor moves exactly
		// once.
		Control[] curr_editors = dgcurr.getBody().getChildren();
		Control[] other_editors = dgother.getBody().getChildren();
		
		for (int i = 0; i < curr_editors.length; i++)
		{
			curr_editors[i].setParent (dgother.getBody());
		}
		for (int i = 0; i < other_editors.length; i++)
		{
			other_editors[i].setParent (dgcurr.getBody());
		}
		
		// The other group's header state is saved first, because it is overwritten next.
		boolean open = dgother.isOpen();
		String text = dgother.getText();
		Image icon = dgother.getImage();
		boolean selc = dgother.getSelection();
		IEditorBlock editor = dgother.getEditor();
		int messageSeverity = dgother.getMessageSeverity();
		
		dgother.setOpen (dgcurr.isOpen());
		dgother.setSelection (dgcurr.getSelection());
		dgother.setText (WF.NotNull (dgcurr.getText()));
		dgother.setImage (dgcurr.getImage());
		dgother.setEditor (dgcurr.getEditor());
		dgother.messageSeverityChanged (dgcurr.getMessageSeverity());
		
		dgcurr.setOpen (open);
		dgcurr.setSelection (selc);
		dgcurr.setText (WF.NotNull (text));
		dgcurr.setImage (icon);
		dgcurr.setEditor (editor);
		dgcurr.messageSeverityChanged (messageSeverity);
		
		this.algos.redraw();
		
		// The model links are swapped last, so each widget's D_ALGO matches the editor it now
		// contains.
		Object algo = dgcurr.getData (D_ALGO);
		dgcurr.setData (D_ALGO, dgother.getData (D_ALGO));
		dgother.setData (D_ALGO, algo);
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected (SelectionEvent e)
	{
		// Dispatches on the event source; menu items are split by whether they carry a spec (Add
		// item) or an action name. Any other source raises an Error.
		final Object source = e.getSource();
		
		if (source == this.btnAdd)
		{
			this.doAdd (true);
		}
		else if (source == this.btnRemove)
		{
			this.doRemove (true);
		}
		else if (source == this.btnDown)
		{
			this.doDown();
		}
		else if (source == this.btnUp)
		{
			this.doUp();
		}
        else if (source == this.btnTool)
        {
            this.doTool();
        }
		else if (source instanceof MenuItem)
		{
			MenuItem mi = (MenuItem) source;
			ISecurityAlgorithmSpec spec = (ISecurityAlgorithmSpec) mi.getData (D_ALGO);
			if (spec != null)
			{
				boolean add =((Boolean) mi.getData (D_ADD)).booleanValue();
				this.doAddAlgorithm (spec, add);
			}
			else
			{
				String action =(String) mi.getData (D_ACTION);
				this.doAction (action);
			}
		}
		else if (source instanceof DropGroup)
		{
			DropGroup dg = (DropGroup) source;
			updateDropGroupSelection (dg);
		}
		else
		{
			throw new Error ("Unhandled source="+source);
		}
	}


	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected (SelectionEvent e)
	{
		// The only default selection handled is on a group, which just reflows the list.
		final Object source = e.getSource();
		if (source instanceof DropGroup)
		{	
			updateScrolledSize();
		}
		else
		{
			throw new Error ("Unhandled source="+source);
		}
	}
    
    
    public Boolean doIsPasteEnabled (Clipboard cb, Transfer for_transfert)
    {
        // True when any clipboard type is supported by the given transfer; an empty clipboard
        // gives false.
        TransferData[] td = cb.getAvailableTypes();
        for (int i = 0; i < td.length; i++)
        {
            if (for_transfert.isSupportedType (td[i]))
            {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
    
    
    private Control GetFocusControl (Composite parent)
    {
        // Depth-first search among the descendants; unlike getFocusControl, it does not test the
        // parent itself.
        Control[] c = parent.getChildren();
        Control focus = null;
        for (int i = 0; i < c.length; i++)
        {
            if (c[i].isFocusControl())
            {
                focus = c[i];
                break;
            }
            if (c[i] instanceof Composite)
            {
                focus = GetFocusControl ((Composite) c[i]);
                if (focus != null)
                {
                    return focus;
                }
            }
        }
        return focus;
    }
    
    
	public Object doCommand (String command, Object data)
	{
        // Answers the shared cut, copy and paste commands. It returns a Boolean for the .isEnabled
        // queries and null after a .do command, depending on what holds focus.
        Control[] c = this.algos.getChildren();
        Control focus = GetFocusControl (this.algos);
        // With a group header focused, the commands act on the selected algorithm through the
        // security algorithm transfer.
        if (focus instanceof DropGroup)
        {
            DropGroup dg = getSelectedDropGroup();
            IChainedAlgorithm sa = (IChainedAlgorithm) dg.getData (D_ALGO);
            if (command == "cut.isEnabled")
            {
                return sa == null ? Boolean.FALSE : Boolean.TRUE;
            }
            if (command == "copy.isEnabled")
            {
                return sa == null ? Boolean.FALSE : Boolean.TRUE;
            }
            if (command == "paste.isEnabled")
            {
                return doIsPasteEnabled ((Clipboard) data, (Transfer) SecurityAlgorithmTransfer.getInstance());
            }
            if (command == "cut.do")
            {
                doCopy (sa, (Clipboard) data);
                doRemove (false);
            }
            else if (command == "copy.do")
            {
                doCopy (sa, (Clipboard) data);
            }
            else if (command == "paste.do")
            {
                doPaste ((Clipboard) data);
            }
            else
            {
                // Any other command while a group header has focus raises an Error.
                throw new Error ("Unsupported command "+command);
            }
        }
        else if (focus instanceof Text)
        {
            if (command == "cut.isEnabled")
            {
                return Boolean.TRUE;
            }
            if (command == "copy.isEnabled")
            {
                return Boolean.TRUE;
            }
            if (command == "paste.isEnabled")
            {
                return doIsPasteEnabled ((Clipboard) data, (Transfer) TextTransfer.getInstance());
            }
            if (command == "paste.do")
            {
                ((Text) focus).paste();
            }
            else if (command == "copy.do")
            {
                ((Text) focus).copy();
            }
            else if (command == "cut.do")
            {
                ((Text) focus).cut();
            }
        }
        else if (this.btnAdd.isFocusControl() ||
                this.btnRemove.isFocusControl() ||
                this.btnUp.isFocusControl() ||
                this.btnDown.isFocusControl()
                )
        {
        	// buttons have nothing to cut, copy or paste
        }
        else
        {
            // Otherwise the first group whose body holds the focus is found, and only a focused
            // Text inside it is handled; the loop stops at that group either way.
            for (int i = 0; i < c.length; i++)
            {
                if (c[i] instanceof DropGroup)
                {
                    DropGroup dg = (DropGroup) c[i];
                    Control fc = getFocusControl (dg.getBody());
                    if (fc != null)
                    {
                        if (fc instanceof Text)
                        {
                            Text text = (Text) fc;
                            if (command == "cut.isEnabled" || command == "copy.isEnabled")
                            {
                                // Cut and copy need selected characters.
                                return text.getSelectionCount() > 0 ? Boolean.TRUE : Boolean.FALSE;    
                            }
                            if (command == "paste.isEnabled")
                            {
                                // A non-editable field never accepts paste.
                                if (! text.getEditable())
                                {
                                    return Boolean.FALSE;
                                }
                                Clipboard cb = (Clipboard) data;
                                TransferData[] td = cb.getAvailableTypes();
                                TextTransfer tf = TextTransfer.getInstance();
                                for (int t = 0; t < td.length; t++)
                                {
                                    if (tf.isSupportedType (td[t]))
                                    {
                                        return Boolean.TRUE;
                                    }
                                }
                            }
                            else
                            {
                                // After each text operation, the enablement states that it may
                                // have changed are requested again.
                                if (command == "cut.do")
                                {
                                    text.cut();
                                    wsRequestCommand ("cut.isEnabled");
                                    wsRequestCommand ("copy.isEnabled");
                                    wsRequestCommand ("paste.isEnabled");
                                }
                                else if (command == "copy.do")
                                {
                                    text.copy();
                                    wsRequestCommand ("paste.isEnabled");
                                }
                                else if (command == "paste.do")
                                {
                                    text.paste();
                                    wsRequestCommand ("cut.isEnabled");
                                    wsRequestCommand ("copy.isEnabled");
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
		return null;
	}


    public Control getFocusControl (Composite c)
    {
        // Checks the composite itself first, then searches its children depth-first.
        if (c.isFocusControl())
        {
            return c;
        }
        Control[] ctrl = c.getChildren();
        for (int i = 0; i < ctrl.length; i++)
        {
            if (ctrl[i].isFocusControl())
            {
                return ctrl[i];
            }
            if (ctrl[i] instanceof Composite)
            {
                Control f = getFocusControl ((Composite) ctrl[i]);
                if (f != null)
                {
                    return f;
                }
            }
        }
        return null;
    }


    public IChainedAlgorithm cloneAlgorithmRemovingDC (final IChainedAlgorithm algo)
    {
        // Cloning is delegated to the algorithm's spec; a null algorithm gives null.
        if (algo == null)
        {
            return null;
        }
        final ISecurityAlgorithmSpec spec = getSpecFor (algo);
        return spec.clone (algo);
    }
    
    
    public void doCopy (IChainedAlgorithm sa, Clipboard clipboard)
    {
        // Puts two formats on the clipboard: the serialized clone for pasting into a chain, and a
        // plain-text name for other applications. A serialization failure is only logged, leaving
        // the algorithm entry null.
        final SecurityAlgorithmTransfer stf = SecurityAlgorithmTransfer.getInstance();
        Object sdt = null;
        try
        {
            // The clone, not the chain element, is serialized and then named, so the copy has no
            // link into the current chain.
            sa = cloneAlgorithmRemovingDC (sa);
            sdt = SecurityAlgorithmTransfer.serialize (sa); 
        }
        catch (Exception e)
        {
			LoggingUtil.INSTANCE.error (this.getClass(), e);
        }
        final ISecurityAlgorithmSpec spec = getSpecFor (sa);
        final TextTransfer ttf = TextTransfer.getInstance();
        Object tdt = spec != null ?  spec.getPublicName() : sa.getClass().getName();
        Object[] dt = {sdt, tdt};
        Transfer[] tf = {stf, ttf};
        clipboard.setContents (dt, tf, DND.CLIPBOARD);
        wsRequestCommand ("paste.isEnabled");
    }
    
    
    private void doPaste (Clipboard clipboard)
    {
        // Only the first supported type is read; a deserialization failure is logged and nothing
        // is pasted.
        TransferData[] td = clipboard.getAvailableTypes();
        SecurityAlgorithmTransfer kf = SecurityAlgorithmTransfer.getInstance();
        IChainedAlgorithm snew = null;
        for (int i = 0; i < td.length; i++)
        {
            if (kf.isSupportedType (td[i]))
            {
                byte[] buf = (byte[]) clipboard.getContents (kf);
                try
                {
                    snew = SecurityAlgorithmTransfer.deserialize (buf);
                }
	            catch (Exception e)
	            {
	    			LoggingUtil.INSTANCE.error (this.getClass(), e);
	            }
                break;
            }
        }
        if (snew != null)
        {
            final DropGroup dg = getSelectedDropGroup();
            final IChainedAlgorithm sel = dg == null ? null : (IChainedAlgorithm) dg.getData (D_ALGO);
            // Pastes before the selection. The pasted content may itself be a chain, so its last
            // element is linked to what follows. This branch also covers an empty chain with no
            // selection, where both values are null and the pasted chain becomes the whole chain.
            if (getModelsStack() == sel)
            {	//head of the stack
            	IChainedAlgorithm lastAlgo = XmlsecCreationUtil.getLastAlgorithm (snew);
                lastAlgo.setNextprocess (getModelsStack());
                this.cfg.setIChainedAlgorithm (snew);
            }
            else if (sel == null)
            {	//no current selection
                final IChainedAlgorithm sa = getModelsStack();
            	IChainedAlgorithm lastAlgo = XmlsecCreationUtil.getLastAlgorithm (sa);
                lastAlgo.setNextprocess (snew);
            }
            else
            {	//somewhere in the middle
                // For example, with chain A→B→C, B selected and X pasted, the predecessor A is
                // found and the chain becomes A→X→B→C.
                IChainedAlgorithm sa = getModelsStack();
                while (sa != null)
                {
                    if (sa.getNextprocess() == sel)
                    {
                        break;
                    }
                    sa = sa.getNextprocess();
                }
            	IChainedAlgorithm lastAlgo = XmlsecCreationUtil.getLastAlgorithm (snew);
                lastAlgo.setNextprocess (sel);
                // Without a predecessor the pasted chain becomes the head.
                if (sa == null)
                {
                    this.cfg.setIChainedAlgorithm (snew);
                }
                else
                {
                    sa.setNextprocess (snew);
                }
            }
            fireModelChanged (this.cfg);
            if (dg != null)
            {
                dg.setSelection (false);
            }
            // Saves the state of the existing groups, then marks the pasted head open and
            // selected, so the rebuild in refreshControl selects it.
            saveSAInfo();
            SAInfo info = new SAInfo (true, true);
            this.sa_datas.put (snew, info);
            refreshControl();
        }
    }


    /* (non-Javadoc)
     * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
     */
    public void focusGained (FocusEvent event)
    {
        // Any focus change may change what cut, copy and paste can do, so all three states are
        // requested again.
        wsRequestCommand ("cut.isEnabled");
        wsRequestCommand ("copy.isEnabled");
        wsRequestCommand ("paste.isEnabled");
    }
    
    
    public static IChainedAlgorithm GetAlgorithmFor (IChainedAlgorithm root, IElementReferencable ref)
    {
    	// Returns the first algorithm in the chain whose contains accepts the reference, or null.
    	if (root == null)
    	{
    		return null;
    	}
		for (IChainedAlgorithm algo = root; algo != null; algo = algo.getNextprocess())
		{
			if (algo.contains (ref))
			{
				return algo;	
			}
		}
		return null;
	}


	public boolean gotoLink (IWSLinkDescriptor desc)
	{
		String href = desc.getHRef();
		// A non-negative index from the link is used as the child position of the target group;
		// otherwise the link's primary target is resolved to the algorithm that contains it and
		// then to its group.
		int index = CLink.GetIndex (href);
		Control[] c = this.algos.getChildren();
		if (index >= 0)
		{
			for (int i = 0; i < c.length; i++)
			{
				if (c[i] instanceof DropGroup)
				{
					if (i == index)
					{
						return gotoLinkDropGroup ((DropGroup) c[i], desc);
					}
				}
			}
			return false;
		}
		if (desc.getPrimaryTarget() instanceof IElementReferencable && this.cfg != null)
		{
        	IChainedAlgorithm algo = GetAlgorithmFor (getModelsStack(), (IElementReferencable) desc.getPrimaryTarget());
        	if (algo != null)
        	{
        		DropGroup dg = getDropGroup (algo);
        		if (dg != null)
        		{
        			return gotoLinkDropGroup (dg, desc);
        		}
        	}
        	return false;
		}
		return false;
	}
	
	
	private boolean gotoLinkDropGroup (DropGroup dg, IWSLinkDescriptor desc)
	{
		// Makes the group selected, open and visible before the editor resolves the rest of the
		// link; it returns true even without an editor.
		selectAndOpenDropGroup (dg);
		if (dg.getEditor() != null)
		{
			dg.getEditor().gotoLink (desc);
		}
		return true;
	}


	public void selectAndOpenDropGroup (IChainedAlgorithm sa)
	{
		// Does nothing when no group shows the algorithm.
		DropGroup dg = getDropGroup (sa);
		if (dg != null)
		{
			selectAndOpenDropGroup (dg);
		}
	}
	
	
	private void selectAndOpenDropGroup (DropGroup dg)
	{
		// Focus first, then the single-selection rule: the previous selection is cleared before
		// this group is selected, opened and scrolled into view.
		dg.setFocus();
		final DropGroup s = getSelectedDropGroup();
		if (s != null && s != dg)
		{
			s.setSelection (false);
		}
		dg.setSelection (true);
		dg.setOpen (true);
		updateScrolledSize();
		ensureVisible (dg);
	}
	
	
	/**
	 * @see DropGroup.IContextMenuListener
	 */
	public void contextMenuRequested (DropGroup dg, int mousex, int mousey)
	{
		// The menu is shown only while some group is selected.
		final DropGroup seldg = getSelectedDropGroup();
		if (seldg == null)
		{
			return;
		}
		// A right-click on another group moves the selection there and saves the state; Cut, Copy
		// and Remove look up the selection again when chosen, so they act on the clicked group.
		if (dg != seldg)
		{
			seldg.setSelection (false);
			dg.setSelection (true);
			dg.setFocus();
			this.saveSAInfo();
		}
		
		Menu menu = newPopupMenu (this.scrolled);
		
		MenuItem item;
		item = createActionItem (menu, WSSEMSG.CUT_MENU, A_CUT_ALGORITHM, null);
		item.setEnabled (seldg != null);
		item.setImage (CIMG.GetSharedImage (ISharedImages.IMG_TOOL_CUT));
		item = createActionItem (menu, WSSEMSG.COPY_MENU, A_COPY_ALGORITHM, null);
		item.setEnabled (seldg != null);
		item.setImage (CIMG.GetSharedImage (ISharedImages.IMG_TOOL_COPY));
		item = createActionItem (menu, WSSEMSG.PASTE_MENU, A_PASTE_ALGORITHM, null);
		item.setEnabled (isPasteCanBeEnabled());
		item.setImage (CIMG.GetSharedImage (ISharedImages.IMG_TOOL_PASTE));
        new MenuItem (menu, SWT.SEPARATOR);
        item = createActionItem (menu, WSSEMSG.BTN_REMOVE, A_REMOVE, null);
        item.setImage (CIMG.GetSharedImage (ISharedImages.IMG_TOOL_DELETE));
        
		// The mouse position is relative to the group and is converted to display coordinates for
		// the menu.
		Point p = dg.toDisplay (mousex, mousey);
		menu.setLocation (p);
		menu.setVisible (true);
	}


	/**
	 * @return the wsdl_port_id
	 */
	public String getWsdlPortId()
	{
		// Requires setInput to have been called with a non-null validation configuration.
		return this.conf.wsdlPortId;
	}


	/**
	 * @return the wsdl
	 */
	public Wsdl getWsdl()
	{
		return this.wsdl;
	}


	/**
	 * @param wsdl the wsdl to set
	 */
	public void setWsdl (Wsdl wsdl)
	{
		this.wsdl = wsdl;
	}


	public Object getAdapter (Class<?> clazz)
	{
		// Resolves the port information for this block. Without a port id it goes through the
		// WsdlPortConfBindings adapter, using the configuration's alias name; with an id it looks
		// the port up in the WSDL store and returns its input side. An unknown id falls through to
		// the superclass.
		if (clazz == WsdlPortInformation.class)
		{
			final String portId = getWsdlPortId();
			if (portId == null)
			{	// no port id - find the port information from the alias
				WsdlPortConfBindings bindings = (WsdlPortConfBindings) getAdapter (WsdlPortConfBindings.class);
				return bindings.getWSDLPortInformation (this.cfg.getAliasName());
			}
			final WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
			final WsdlPort port = store.getWsdlPortById (portId);
			if (port != null)
			{
				return port.getIn();
			}
		}
		return super.getAdapter (clazz);
	}
}
