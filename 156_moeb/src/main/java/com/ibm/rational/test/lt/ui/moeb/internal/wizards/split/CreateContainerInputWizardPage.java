/*
 * A refactoring wizard page for the split command, letting the user choose between a plain split
 * and a split that also wraps steps in a new container (transaction, loop, if or random selector),
 * and whether that container covers only the selected steps or every resulting part. The
 * constructor loads the three choices from UIPrefs and falls back to CBTransaction when no
 * container class is found. createControl builds radio buttons, an image combo and a before/after
 * sample tree pair, then registers the page as listener for each control. widgetSelected updates
 * the fields and redraws the right-hand preview, the getters expose the choices, and performFinish
 * writes them back to the preferences.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.split;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageCombo;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class CreateContainerInputWizardPage 
extends UserInputWizardPage
implements SelectionListener
{
	/**
	 * Preference keys; fromPrefs reads and performFinish writes each of them, so renaming a key
	 * loses the value saved by earlier runs of the wizard.
	 */
	static final String KEY_SPLIT_AND_CREATE_CONTAINER = "createContainer@splitMoebWizard";
	static final String KEY_CREATE_CONTAINER_FOR_ALL = "containerForAll@splitMoebWizard";
	static final String KEY_CONTAINER = "container@splitMoebWizard";
	
	private ISelection current_selection;
	private Button rb_split;
	private Button rb_split_and_create;
	private ImageCombo cb_container;
	private Button rb_selection_only;
	private Button rb_container_for_all;
	private Tree t_after;
	private Font f_bold;
	/**
	 * Model class of the container to create; after construction it is never null, because the
	 * constructor falls back to CBTransaction and widgetSelected only assigns one of the four
	 * known classes.
	 */
	private Class<?> container;
	private boolean split_and_create_container;
	/**
	 * Only meaningful while split_and_create_container is true: the preview ignores it otherwise
	 * and updateContainerScopeEnabled disables its radios.
	 */
	private boolean create_container_for_all;

	public CreateContainerInputWizardPage(ISelection sel) 
	{
		super("createcontainerInputWizardPage");  //$NON-NLS-1$
		this.current_selection = sel;
		
		// default values
		this.split_and_create_container = false;
		this.container = null;
		this.create_container_for_all = false;
		
		// values saved from a previous run of the wizard
		fromPrefs();
		
		// last fallback
		if ( this.container==null )
			this.container = CBTransaction.class;
	}

	/**
	 * Replaces all three choices with stored values; an empty, missing or unloadable class name
	 * leaves container null so the constructor's fallback applies.
	 */
	private void fromPrefs()
	{
		this.split_and_create_container = UIPrefs.GetBoolean(KEY_SPLIT_AND_CREATE_CONTAINER);
		this.create_container_for_all = UIPrefs.GetBoolean(KEY_CREATE_CONTAINER_FOR_ALL);
		
		String cn = UIPrefs.GetString(KEY_CONTAINER);
		this.container = null;
		if ( cn!=null && cn.length()>0 ) {
			try {
				// The stored value is the fully qualified name written by performFinish through
				// getName(); if it no longer resolves, the exception below leaves container null.
				this.container = Class.forName(cn);
			} catch (ClassNotFoundException e) {
				this.container = null;
			}
		}
	}
	
	public Class<?> getContainerClass() {
		return this.container;
	}
	
	public boolean isCreateContainerForAll() {
		return this.create_container_for_all;
	}
	
	public boolean isSplitAndCreateContainer() {
		return this.split_and_create_container;
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private int containerToIndex() {
		// Maps the container to its combo position; the order must match the four add calls in
		// createControl and the switch in widgetSelected, and any other class gives -1.
		if ( container==CBTransaction.class )
			return 0;
		else if ( container==CBLoop.class )
			return 1;
		else if ( container==CBIf.class )
			return 2;
		else if ( container==CBRandomSelector.class )
			return 3;
		return -1;
	}
	
	/**
	 * Package-visible label lookup; any class outside the four known ones gets the literal
	 * "<unknown>".
	 */
	static String getContainerLabel(Class<?> container) {
		if ( container==CBTransaction.class )
			return MSG.TSRC_transaction;
		else if ( container==CBLoop.class )
			return MSG.TSRC_loop;
		else if ( container==CBIf.class )
			return MSG.TSRC_if;
		else if ( container==CBRandomSelector.class )
			return MSG.TSRC_random_selector;
		return "<unknown>"; //$NON-NLS-1$
	}
	
	/**
	 * Same four-way choice as containerToIndex, giving the preview icon; the random selector icon
	 * comes from TestEditorPlugin's image manager, the others from LoadTestEditorPlugin, and an
	 * unknown class gives null.
	 */
	private Image getContainerImage() {
		if ( container==CBTransaction.class )
			return LoadTestEditorPlugin.getInstance().getImageManager().getImage("transaction.gif"); //$NON-NLS-1$
		else if ( container==CBLoop.class )
			return LoadTestEditorPlugin.getInstance().getImageManager().getImage("loop.gif"); //$NON-NLS-1$
		else if ( container==CBIf.class )
			return LoadTestEditorPlugin.getInstance().getImageManager().getImage("conditional.gif"); //$NON-NLS-1$
		else if ( container==CBRandomSelector.class )
			return TestEditorPlugin.getDefault().getImageManager().getImage("randomloop.gif"); //$NON-NLS-1$
		return null;
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void createControl(Composite parent) 
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// set help for wizard page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
			c, 
			"com.ibm.rational.test.lt.ui.moeb.mwwp0120"); //$NON-NLS-1$
			
		////////////////

		{ Group g1 = new Group(c, SWT.NONE);
			// Two columns so the second radio and the combo share one row, while the first radio
			// and the scope sub-group span both columns.
			g1.setLayout(new GridLayout(2, false));
			g1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

			GridData gd;
			
			// radio "do the classic split and do not introduce any container"
			this.rb_split = new Button(g1, SWT.RADIO);
			this.rb_split.setText(MSG.CCIWP_split_classic);
			// Radio states mirror the flags loaded by the constructor, so a second run of the
			// wizard opens with the last choices.
			this.rb_split.setSelection(!split_and_create_container);
			this.rb_split.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			
			// radio "do split and create an enclosing container"
			this.rb_split_and_create = new Button(g1, SWT.RADIO);
			this.rb_split_and_create.setText(MSG.CCIWP_split_and_create);
			this.rb_split_and_create.setSelection(split_and_create_container);
			
			// select which sort of container to create
			this.cb_container = new ImageCombo(g1, SWT.BORDER);
			// Items are added in index order 0 to 3, which containerToIndex and the switch in
			// widgetSelected depend on.
			this.cb_container.add(LoadTestEditorPlugin.getInstance().getImageManager().getImage("transaction.gif"), MSG.TSRC_transaction); //$NON-NLS-1$
			this.cb_container.add(LoadTestEditorPlugin.getInstance().getImageManager().getImage("loop.gif"), MSG.TSRC_loop); //$NON-NLS-1$
			this.cb_container.add(LoadTestEditorPlugin.getInstance().getImageManager().getImage("conditional.gif"), MSG.TSRC_if); //$NON-NLS-1$
			this.cb_container.add(TestEditorPlugin.getDefault().getImageManager().getImage("randomloop.gif"), MSG.TSRC_random_selector); //$NON-NLS-1$
			this.cb_container.setSelection(containerToIndex());
			this.cb_container.setEnabled(rb_split_and_create.getSelection());

			// sub-group for container scope
			Composite c2 = new Composite(g1, SWT.NONE);
			{ GridLayout gl = new GridLayout();
				// Zero spacing and margins keep the scope radios aligned with the radios above
				// them.
				gl.horizontalSpacing = gl.marginHeight = gl.marginWidth = 0;
				c2.setLayout(gl);
				gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
				c2.setLayoutData(gd);
			}
			
			// radio "create containers for new steps only"
			this.rb_selection_only = new Button(c2, SWT.RADIO);
			this.rb_selection_only.setText(MSG.CCIWP_create_for_selection_only);
			this.rb_selection_only.setSelection(!create_container_for_all);
			{ gd = new GridData();
				// The 20-pixel indent shows the scope radios as options of the "split and create"
				// choice.
				gd.horizontalIndent = 20;
				gd.horizontalSpan = 2;
				this.rb_selection_only.setLayoutData(gd);
			}
			
			// radio "create containers for all steps, new and existing ones"
			this.rb_container_for_all = new Button(c2, SWT.RADIO);
			this.rb_container_for_all.setText(MSG.CCIWP_create_for_all);
			this.rb_container_for_all.setSelection(create_container_for_all);
			{ gd = new GridData();
				gd.horizontalIndent = 20;
				gd.horizontalSpan = 2;
				this.rb_container_for_all.setLayoutData(gd);
			}
		}
		
		// add a sample (i.e. a preview) of the tree before/after split & create
		{ Group g2 = new Group(c, SWT.NONE);
			g2.setText(MSG.CCIWP_sample_group);
			// Three columns: the current tree, an arrow label and the preview tree; the three
			// labels below form the header row.
			g2.setLayout(new GridLayout(3, false));
			g2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			
			new Label(g2, SWT.NONE).setText(MSG.CCIWP_sample_current);
			// Empty label fills the middle header cell above the arrow.
			new Label(g2, SWT.NONE);
			new Label(g2, SWT.NONE).setText(MSG.CCIWP_sample_after);
			
			Tree t = new Tree(g2, SWT.BORDER);
			t.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// The left tree is built once and never changes; only t_after follows the user's
			// choices.
			createOriginalTree(t);

			t.setBackground(parent.getBackground());
			
			Label l = new Label(g2, SWT.NONE);
			l.setImage(IMG.Get("obj16/next_16.gif")); //$NON-NLS-1$
			l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
			
			this.t_after = new Tree(g2, SWT.BORDER);
			this.t_after.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// t_after must be assigned first, because updatePreviewTree fills it and derives the
			// bold font from it.
			updatePreviewTree();

			this.t_after.setBackground(parent.getBackground());
		}
		
		// Runs after every scope control exists, since it touches both scope radios and the combo
		// and overrides the enablement set earlier.
		updateContainerScopeEnabled();
		
		///////
		
		setControl(c);
		
		// Every control registered here must be handled in widgetSelected, which throws an Error
		// for any other source.
		rb_split.addSelectionListener(this);
		rb_split_and_create.addSelectionListener(this);
		cb_container.addSelectionListener(this);
		rb_selection_only.addSelectionListener(this);
		rb_container_for_all.addSelectionListener(this);
	}
	
	// a sample (= base tree) that will be used to illustrate the behaviour of the wizard page
	private void createOriginalTree(Tree t) 
	{
		// Fixed "before" sample: test, then launch application, then unselected, selected and
		// unselected steps, with the middle one highlighted.
		TreeItem root = new TreeItem(t, SWT.NONE);
		root.setImage(IMG.Get("obj16/test_suite_16.png")); //$NON-NLS-1$
		root.setText(MSG.CCIWP_sample_test);
		
		TreeItem app = new TreeItem(root, SWT.NONE);
		app.setText(MSG.CCIWP_sample_launchApplication);
		app.setImage(IMG.Get("obj16/app_16.gif")); //$NON-NLS-1$
		
		TreeItem sel0 = new TreeItem(app, SWT.NONE);
		sel0.setText(MSG.CCIWP_sample_unselectedSteps);
		sel0.setImage(IMG.Get("obj16/user_action_16.gif")); //$NON-NLS-1$
		
		TreeItem sel1 = new TreeItem(app, SWT.NONE);
		sel1.setText(MSG.CCIWP_sample_selectedSteps);
		sel1.setImage(IMG.Get("obj16/user_action_16.gif")); //$NON-NLS-1$

		TreeItem sel2 = new TreeItem(app, SWT.NONE);
		sel2.setText(MSG.CCIWP_sample_unselectedSteps);
		sel2.setImage(IMG.Get("obj16/user_action_16.gif")); //$NON-NLS-1$
		
		expandAll(t.getItems());
		t.setSelection(sel1);
	}

	/**
	 * Adds a bold item named and drawn after the current container, with a "new" overlay; f_bold
	 * must already exist, which updatePreviewTree ensures.
	 */
	private TreeItem createContainerItem(TreeItem parent)
	{
		TreeItem cnt = new TreeItem(parent, SWT.NONE);
		cnt.setImage(IMG.GetWithOverlay(
						this.getContainerImage(), 
						"ovr/new_overlay.gif", //$NON-NLS-1$
						ImageUtils.OVR.TOP_RIGHT));
		cnt.setText(getContainerLabel(this.container));
		cnt.setFont(this.f_bold);
		return cnt;
	}

	/**
	 * Adds a new bold weighted block item, used under a random selector container in the preview.
	 */
	private TreeItem createWeightedBlockItem(TreeItem parent)
	{
		TreeItem wb = new TreeItem(parent, SWT.NONE);
		wb.setImage(IMG.GetWithOverlay(
						TestEditorPlugin.getDefault().getImageManager().getImage("weightedblock.gif"),  //$NON-NLS-1$
						"ovr/new_overlay.gif", //$NON-NLS-1$
						ImageUtils.OVR.TOP_RIGHT));
		wb.setText(MSG.TSRC_weighted_block);
		wb.setFont(this.f_bold);
		return wb;
	}

	/**
	 * Rebuilds the preview from scratch on each call in three parts: steps before, the selected
	 * steps and steps after. Example with Loop and selection only: test holds launch application
	 * with unselected steps, then Loop holding a new application with the selected steps, then a
	 * new application with the remaining steps; with "for all" the first and last parts also get a
	 * Loop, and with a random selector each container also gets a weighted block.
	 */
	private void updatePreviewTree() 
	{
		this.t_after.removeAll();

		// The bold font is created on the first call only and reused for all later rebuilds.
		if ( f_bold==null )
			this.f_bold = Toolkit.createBoldFont(t_after.getFont(), t_after);
		
		// A random selector needs a weighted block between it and its children, as the three parts
		// below show.
		boolean is_randsel = (this.container==CBRandomSelector.class);
		
		TreeItem p;
		TreeItem root = new TreeItem(t_after, SWT.NONE);
		root.setImage(IMG.Get("obj16/test_suite_16.png")); //$NON-NLS-1$
		root.setText(MSG.CCIWP_sample_test);
		
		// will we split even the steps prior to the selected ones?
		
		p = root;
		// The part before the selection gets a container only when both flags are set.
		if ( split_and_create_container && create_container_for_all ) {
			p = createContainerItem(root);
			if ( is_randsel )
				p = createWeightedBlockItem(p);
		}
		TreeItem app = new TreeItem(p, SWT.NONE);
		app.setText(MSG.CCIWP_sample_launchApplication);
		app.setImage(IMG.Get("obj16/app_16.gif")); //$NON-NLS-1$
		
		TreeItem sel0 = new TreeItem(app, SWT.NONE);
		sel0.setText(MSG.CCIWP_sample_unselectedSteps);
		sel0.setImage(IMG.Get("obj16/user_action_16.gif")); //$NON-NLS-1$

		// create a container around the selected steps, if required
		
		p = root;
		// The selected part is wrapped whenever a container is requested, whatever the scope.
		if ( split_and_create_container ) {
			p = createContainerItem(root);
			if ( is_randsel )
				p = createWeightedBlockItem(p);
		}
		// Bold with a "new" overlay because the split creates a new application item for the
		// selected steps.
		app = new TreeItem(p, SWT.NONE);
		app.setText(MSG.CCIWP_sample_inApplication);
		app.setImage(IMG.GetWithOverlay(
						"obj16/app_16.gif",  //$NON-NLS-1$
						"ovr/new_overlay.gif", //$NON-NLS-1$
						ImageUtils.OVR.TOP_RIGHT));
		app.setFont(this.f_bold);

		TreeItem sel1 = new TreeItem(app, SWT.NONE);
		sel1.setText(MSG.CCIWP_sample_selectedSteps);
		sel1.setImage(IMG.Get("obj16/user_action_16.gif")); //$NON-NLS-1$

		// will we split even the steps after the selected ones?
		
		p = root;
		// Same rule as the first part: only wrapped when containers are made for all parts.
		if ( split_and_create_container && create_container_for_all ) {
			p = createContainerItem(root);
			if ( is_randsel )
				p = createWeightedBlockItem(p);
		}
		app = new TreeItem(p, SWT.NONE);
		app.setText(MSG.CCIWP_sample_inApplication);
		app.setImage(IMG.GetWithOverlay(
						"obj16/app_16.gif",  //$NON-NLS-1$
						"ovr/new_overlay.gif", //$NON-NLS-1$
						ImageUtils.OVR.TOP_RIGHT));
		app.setFont(this.f_bold);

		TreeItem sel2 = new TreeItem(app, SWT.NONE);
		sel2.setText(MSG.CCIWP_sample_unselectedSteps);
		sel2.setImage(IMG.Get("obj16/user_action_16.gif")); //$NON-NLS-1$

		///

		expandAll(t_after.getItems());
		// Highlighting the selected steps lets the user compare where they end up with their place
		// in the left tree.
		t_after.setSelection(sel1);
	}
	
	/**
	 * Recurses into children before expanding each item, so the whole subtree is open.
	 */
	private void expandAll(TreeItem[] items)
	{
		if ( items!=null ) {
			for (TreeItem item : items) {
				expandAll(item.getItems());
				item.setExpanded(true);
			}
		}
	}
	
	/**
	 * Scope radios and combo are enabled only for the "split and create" choice; the combo
	 * background switches between the list color and the parent's color to follow that state.
	 */
	private void updateContainerScopeEnabled()
	{
		this.rb_selection_only.setEnabled(split_and_create_container);
		this.rb_container_for_all.setEnabled(split_and_create_container);
		this.cb_container.setEnabled(split_and_create_container);
		
		if ( split_and_create_container )
			this.cb_container.setBackground(this.cb_container.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		else
			this.cb_container.setBackground(this.cb_container.getParent().getBackground());
	}
	
	////////////////////////////////////
	////////////////////////////////////

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) 
	{
		Object src = e.getSource();
		if ( src==rb_split ) {
			this.split_and_create_container = false;
			updateContainerScopeEnabled();
			updatePreviewTree();
		} else if ( src==rb_split_and_create ) {
			this.split_and_create_container = true;
			updateContainerScopeEnabled();
			updatePreviewTree();
		} else if ( src==cb_container ) {
			// Indexes follow the add order in createControl; any other value matches no case and
			// leaves container unchanged.
			int index = this.cb_container.getSelection();
			switch ( index ) {
			case 0: /*"Transaction"*/
				this.container = CBTransaction.class;
				break;
			case 1: /*"Loop"*/
				this.container = CBLoop.class;
				break;
			case 2: /*"If"*/
				this.container = CBIf.class;
				break;
			case 3: /*"Random"*/
				this.container = CBRandomSelector.class;
				break;
			}
			updatePreviewTree();
		} else if ( src==rb_selection_only ) {
			this.create_container_for_all = false;
			updatePreviewTree();
		} else if ( src==rb_container_for_all ) {
			this.create_container_for_all = true;
			updatePreviewTree();
		} else {
			// Any other source means a control was registered without a matching branch here.
			throw new Error("unhandled src:"+src); //$NON-NLS-1$
		}
	}

	/**
	 * Stores the container by fully qualified name, or an empty string when null, which fromPrefs
	 * treats as unset.
	 */
	@Override
	protected boolean performFinish() { 
		
		// save the options selected in this wizard page into the preferences
		
		UIPrefs.SetBoolean(KEY_SPLIT_AND_CREATE_CONTAINER, split_and_create_container);
		UIPrefs.SetBoolean(KEY_CREATE_CONTAINER_FOR_ALL, create_container_for_all);
		UIPrefs.SetString(KEY_CONTAINER, container==null ? "" : container.getName()); //$NON-NLS-1$
		
		return super.performFinish();
	}
}
