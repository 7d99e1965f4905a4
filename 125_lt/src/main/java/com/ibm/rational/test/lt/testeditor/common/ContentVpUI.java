/*
 * Shows content verification strings in a checkable tree and lets the user define, edit and pick
 * them for one VPContent. Categories from VPContentExtPointHandler are the top-level nodes and
 * their strings are the children. A check mark means the string belongs to the verification point.
 * setContentVp binds the point, loads user strings and copies check marks from the test's
 * resources through refreshCheckedStrings. New, Duplicate and Edit open the lower edit group
 * through enableEditSection; doOk writes the fields back and doCancel discards them. Check clicks
 * run through updateCheckState, setCheckIndicators and updateVerificationPoint. Shared state lives
 * in the VPString temp attributes "new", "dpl" and "chk", the "cat" and "vps" data on the Edit
 * button, m_editMode and m_detailsState.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.TableHelper;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.CvpLayoutProvider2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.ControlEnableState;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * UI for the Content Verification Point string definitions.
 * Displays strings categorized according to resources.
 * For message responses the lower Panel allows editing the definitions. 
 *
 */
public class ContentVpUI {
	/**
	 * Verification point whose string list is edited; it stays null until setContentVp, and
	 * refreshCheckedStrings and updateVerificationPoint do nothing while it is null.
	 */
	VPContent m_vp = null;
	private ExtLayoutProvider m_layoutProvider;
    private StyledText m_txtString;
    private Button m_btnCase;
    private Button m_btnRegex;
    private StyledText m_txtEndByte;
    private Group m_grpEditDetails;
    /**
     * Saved enable state of the edit group, non-null only while the group is disabled;
     * enableEditSection(true) calls restore on it, so every enable must follow a disable, starting
     * with the one at the end of createEditPart.
     */
    ControlEnableState m_detailsState = null;
    private Button m_btnNew;
    private Button m_btnEdit;
    private Button m_btnDupl;
    private Button m_btnOk;
    private Button m_btnCancel;
    private Button m_btnAdvanced;
    /**
     * True while the edit group is open; the text listeners enable Ok only in this mode and
     * doCancel returns at once outside it.
     */
    private boolean m_editMode = false;
    /**
     * String handed to enableEditSection; enableEditButtons falls back to it when the tree
     * selection is empty.
     */
    private VPString m_editString = null;
	private ContentVpFilter m_filter;
	private FeatureFilter m_featureFilter;
    private Button m_btnRemove;
    

	/**
	 * Puts the tree composite in a vertical SashForm; createEditPart sees the SashForm and adds
	 * the edit group as a second pane. The weights 60/40 apply only when no pane is maximized, and
	 * maximizing the tree pane keeps the edit group hidden until enableEditSection swaps the
	 * maximized control.
	 */
	public static ContentVpUI create(Composite parent, ExtLayoutProvider provider,boolean inline) {
    	SashForm form = new SashForm(parent,SWT.VERTICAL);
		form.setLayoutData(GridDataUtil.createFill());
        Composite tableParent = new Composite(form, SWT.NONE);        
		tableParent.setLayout(new GridLayout());        
		tableParent.setLayoutData(GridDataUtil.createFill());
		ContentVpUI ui = new ContentVpUI(tableParent,provider,inline);
		form.setWeights(new int[]{60,40});
    	form.setMaximizedControl(tableParent);
    	return ui;
	}

	
	private final TreeViewer viewer;
	/**
	 * Constructor
	 * @param parent
	 * @param provider
	 * @param inline 
	 */
	public ContentVpUI(Composite parent, ExtLayoutProvider provider,boolean inline) {
		// The border is added only when not inline; the tree allows one selected row, selects
		// whole rows and carries a check box per item.
		viewer = new TreeViewer(parent,
				(inline?0:SWT.BORDER)
				|SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.CHECK | 0x800000);
		// Hash lookup speeds up testFindItem, which many methods here use to map a category or
		// string to its TreeItem.
		viewer.setUseHashlookup(true);
		// Must be set before createEditPart, which reads the widget factory and the editor's menu
		// manager through this provider.
		m_layoutProvider = provider;
		
		createButtonBar(parent);
		
		// createEditPart ends with enableEditSection(false), which casts the group's grandparent
		// to SashForm, so this constructor needs the SashForm layout that create builds.
		createEditPart(parent);
		
		// configureControl installs the content provider, so setInput can only come after it.
		configureControl(viewer.getTree());
		// Level 2 expands each category as the input is set, so string items exist for
		// testFindItem.
		viewer.setAutoExpandLevel(2);
		viewer.setInput(VPContentExtPointHandler.getInstance().getCategoryMap());
		
		// Assumes at least one category survives both filters, since the first top-level item is
		// read without a length check.
		updateButtonsSection(viewer.getTree().getItems()[0]);
		
	}

	/** create the button-bar
	 * 
	 * @param parent
	 */
    protected void createButtonBar(Composite parent) {
        // Right-aligned row of four equal-width push buttons; only New starts enabled, and
        // updateButtonsSection sets the others from the selection.
        Composite buttonParent = createComposite(parent);
        GridData gdata = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        buttonParent.setLayoutData(gdata);
        buttonParent.setLayout(new GridLayout(4, true));
        m_btnNew = createButton(buttonParent, LoadTestEditorPlugin.getResourceString("ContentVp.NewString.Label"), SWT.PUSH); //$NON-NLS-1$
        gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        m_btnNew.setLayoutData(gdata);
        m_btnNew.setEnabled(true);                   
        m_btnNew.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		// doNew selects the fresh string before doEdit opens the edit group for it.
        		VPString vps = doNew();
        		if (vps!=null) doEdit(vps);
        	}
        });
        
        m_btnDupl = createButton(buttonParent, LoadTestEditorPlugin.getResourceString("ContentVp.DuplicateString.Label"), SWT.PUSH);
        gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        m_btnDupl.setLayoutData(gdata);
        m_btnDupl.setEnabled(false);
        m_btnDupl.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		// The copy is selected first, so doEdit and the later doOk act on the copy rather
        		// than the original.
        		VPString vps = doDuplicate();
        		if (vps!=null) doEdit(vps);
        	}
        });

        m_btnEdit = createButton(buttonParent, LoadTestEditorPlugin.getResourceString("ContentVp.EditString.Label"), SWT.PUSH); //$NON-NLS-1$
        gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        m_btnEdit.setLayoutData(gdata);
        m_btnEdit.setEnabled(false);
        m_btnEdit.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		// With null, enableEditSection disables Remove during editing, because
        		// canRemove(null) is false.
        		doEdit(null);
        	}
        });
        
        m_btnRemove = createButton(buttonParent, LoadTestEditorPlugin.getResourceString("ContentVp.Remove.Label"), SWT.PUSH); //$NON-NLS-1$
        gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        m_btnRemove.setLayoutData(gdata);
        m_btnRemove.setEnabled(false);
        m_btnRemove.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		doRemove(null);
        	}
        });
	}

	/**
	 * Remove a string
	 * @param vps the string to remove, or null for the current selection
	 */
	protected void doRemove(VPString vps) {
		// Falls back to the first selected element, which must be a VPString; Remove is enabled
		// only for editable, unchecked strings.
		if (vps==null)
			vps = (VPString)((IStructuredSelection)viewer.getSelection()).getFirstElement();
		// A checked string is part of the verification point and is never removed here.
		if (isChecked(vps)) return;
		VPContentExtPointHandler.Category cat = getVpContentProvider()
			.getUserDefinedCategory();
		// The string is dropped from the provider's user list and from the handler's user-defined
		// category, so both views of user strings stay in step.
		getVpContentProvider().removeUserDefinedString(vps);
		VPContentExtPointHandler.getInstance().removeStringFromCat(cat, vps);
		viewer.refresh(cat,true);
		// Clearing the selection fires the post-selection listener, which empties the edit fields
		// and disables the string buttons.
		viewer.setSelection(new StructuredSelection(),true);
		
	}

	private static Composite createComposite(Composite parent) {
		return new Composite(parent, SWT.NONE);
	}
	private static Button createButton(Composite buttonParent, String label,
			int style) {
		Button button = new Button(buttonParent, style);
		button.setText(label);
		return button;
	}

	/**
     * Duplicate a String
	 * @return newly created string
	 */
	protected VPString doDuplicate() {		
		// Needs a selected VPString; Duplicate is enabled only when a string row is selected.
		VPString vpsOld = (VPString)((StructuredSelection)viewer.getSelection()).getFirstElement();
		// doNew has already given the copy an id computed while its text was empty; doOk
		// regenerates it for unchecked strings after editing.
		VPString vpsNew = doNew();
		vpsNew.setString(vpsOld.getString());
		vpsNew.setCasesensitive(vpsOld.isCasesensitive());
		vpsNew.setRegex(vpsOld.isRegex());
		vpsNew.setStartByte(vpsOld.getStartByte());
		vpsNew.setEndByte(vpsOld.getEndByte());
		vpsNew.setEditable(true);
		// Cleared "cat" data makes doEdit open the inline editor, not the properties dialog.
		m_btnEdit.setData("cat",null);
        // Swapping "new" for "dpl" lets doCancel delete the copy and reselect the original
        // whatever its text; the label provider shows either marker in italics.
        vpsNew.unsetTempAttribute("new");
        vpsNew.setTempAttribute("dpl",vpsOld);
        
        viewer.refresh(getVpContentProvider().getUserDefinedCategory(),true);
        viewer.setSelection(new StructuredSelection(vpsNew),true);
        
        return vpsNew;
	}

	/**
	 * Create a new string instance and add it to the user defined category
	 * @return newly created string
	 */
	protected VPString doNew() {
        // Every new string goes into the user-defined category, whatever is selected.
        VPContentExtPointHandler.Category cat = getVpContentProvider().getUserDefinedCategory();
        VPString vps = VpsFactory.eINSTANCE.createVPString();
        // The category id ties the string to the user-defined category, which toHandler and
        // hasChildren test by the same literal.
        vps.setCategoryId("user.defined.strings.1965");
        vps.setStringId(UserStringsHandler.generateStringId(vps));
        vps.setString("");
        vps.setCasesensitive(true);
        vps.setRegex(false);
        vps.setStartByte(0);
        // An end byte of -1 is shown as an empty field and an empty column, and doOk stores -1
        // again when the field is left empty.
        vps.setEndByte(-1);
        vps.setEditable(true);
        // Marks the string as new so that doCancel removes it if editing is abandoned while its
        // text is still empty.
        vps.setTempAttribute("new", new Object());
        m_btnEdit.setData("cat",null);
        // The category is expanded before the string is added, so the refresh creates an item that
        // the following setSelection can reveal.
        viewer.setExpandedState(cat, true);
        getVpContentProvider().addUserDefinedString(vps);
		VPContentExtPointHandler.getInstance().addStringToCat(cat, vps);
        viewer.refresh(cat,true);
        viewer.setSelection(new StructuredSelection(vps),true);
        
        return vps;
	}
	    
	/**
	 * Edit string
	 * @param vps 
	 */
	protected void doEdit(VPString vps) {
		// The "cat" data is set by updateButtonsSection only for non-editable checked strings in a
		// category with properties; such strings are edited in the properties dialog instead of
		// inline.
		if (m_btnEdit.getData("cat")!=null) {
			doAdvanced();
		} else  {
			enableEditSection(true,vps);
			m_txtString.setFocus();
		}
	}
	/**
	 * Enable/Disable edit controls. Upon enable, show the edit controls. Upon disable,
	 * show only the table.
	 * @param enable
	 * @param vps 
	 */
	protected void enableEditSection(boolean enable, VPString vps) {
		// Remove is enabled while editing only if canRemove allows it, and New, Duplicate and Edit
		// are disabled until editing ends.
		m_editMode = enable;
		m_editString = vps;
		
		m_btnNew.setEnabled(!enable);
		m_btnDupl.setEnabled(!enable);
		m_btnEdit.setEnabled(!enable);
		m_btnRemove.setEnabled(enable?canRemove(vps):false);
		
		if (enable) {
			// Restores each control in the group to the enablement it had before disable, then
			// drops the saved state so the next disable can record a new one.
			m_detailsState.restore();
			m_detailsState = null;
			enableEditButtons(true);
		} else {
			enableEditButtons(false);
			// ControlEnableState.disable records the current enablement before disabling the whole
			// group, which the next enable restores.
			m_detailsState = ControlEnableState.disable(m_grpEditDetails);			
		}
		
		// Set the max-table of the Sashform
		SashForm sform = (SashForm)(m_grpEditDetails.getParent().getParent());
		// Maximizing the edit pane hides the tree while editing, and maximizing the tree pane
		// hides the edit group afterwards.
		sform.setMaximizedControl(enable?m_grpEditDetails.getParent():viewer.getTree().getParent());
		
	}
	
	/**
	 * True if removing
	 * @param vps
	 * @return true
	 */
	private boolean canRemove(VPString vps) {
		// A string can be removed only if it is editable and not checked into the verification
		// point.
		if (vps==null||!vps.isEditable()) {
			return false;
		}
		if (isChecked(vps))
			return false;
		
		return true;
	}

	/**
	 * @param vps
	 * @return true if this vps is on checked
	 */
	private boolean isChecked(VPString vps) {
		// Reads the check box of the tree item, which may differ from the provider's "chk"
		// attribute until setCheckIndicators runs.
		TreeItem item = (TreeItem)viewer.testFindItem(vps);
		if (item!=null && !item.isDisposed())
		return item.getChecked();
		return false;
	}


	/* disable the Ok and cancel button 
	 * iff the edit section is enabled
	 */
	private void enableEditButtons(boolean enable) {
		// When enabling, Ok stays disabled until a modify or selection listener finds valid input,
		// and Advanced is shown only when the string's category declares properties.
		if (enable) {
			m_btnOk.setEnabled(false);
			m_btnCancel.setEnabled(true);
			// Either the selection or m_editString must give a VPString, because its category id
			// is read next.
			VPString vps = (VPString)((StructuredSelection)viewer.getSelection()).getFirstElement();
            if (vps==null) vps = m_editString;
			VPContentExtPointHandler.Category cat = getVpContentProvider().getCategoryById(vps.getCategoryId());
			HashMap<?, ?> props = cat.getProperties();
			boolean hasProps = props!=null && props.size()>0;
			m_btnAdvanced.setVisible(hasProps);
			m_btnAdvanced.setEnabled(hasProps);
		} else {
			m_btnAdvanced.setVisible(false);
			m_btnOk.setEnabled(false);
			m_btnCancel.setEnabled(false);
			m_btnAdvanced.setEnabled(false);
		}
	}

	/**
	 * 
	 * @param parent
	 */
	protected void createEditPart(Composite parent) {
        // Widget factory from the layout provider, used below to make the end-byte field accept
        // integers only.
        LoadTestWidgetFactory f = m_layoutProvider.getFactory();
        // Inside a SashForm the edit group gets its own sibling composite, which becomes the lower
        // sash pane that enableEditSection maximizes.
        if (parent.getParent() instanceof SashForm) {
        	parent = new Composite(parent.getParent(), SWT.NONE);
        	parent.setLayout(new GridLayout());
        	parent.setLayoutData(GridDataUtil.createHorizontalFill());        	
        }
        m_grpEditDetails = new Group(parent, SWT.SHADOW_ETCHED_IN);
        m_grpEditDetails.setLayoutData(GridDataUtil.createHorizontalFill());
        // Two columns: labels or check boxes on the left, inputs on the right; the regex box and
        // the button row span both columns.
        m_grpEditDetails.setLayout(new GridLayout(2, false));

        GridData gdata = null;
        Label label = createLabel(m_grpEditDetails, LoadTestEditorPlugin.getResourceString("ContentVp.Text.Label"));
        gdata = new GridData();
        gdata.verticalAlignment = SWT.BEGINNING;
        label.setLayoutData(gdata);
        m_txtString = createStyledText(m_grpEditDetails, SWT.MULTI | SWT.WRAP
                | SWT.V_SCROLL | 0x800000);
        gdata = GridDataUtil.createHorizontalFill();
        gdata.widthHint = 64;
        // Shows two lines of text; the field wraps and scrolls vertically for longer strings.
        gdata.heightHint = m_txtString.getLineHeight() * 2;
        m_txtString.setLayoutData(gdata);
        m_txtString.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	boolean hasText = m_txtString.getText().length()>0;
                // Ok needs non-empty text, a pattern that compiles when Regex is checked, and an
                // open edit session.
                m_btnOk.setEnabled(hasText && verifyRegex() && m_editMode);
            };
        });
        // Gives the text field the editor's standard edit context menu.
        getTestEditor().getMenuManager().adapt(m_txtString, null);
        
        m_btnCase = createButton(m_grpEditDetails, LoadTestEditorPlugin.getResourceString("ContentVp.Btn.Case"), SWT.CHECK);
        gdata = new GridData();
        m_btnCase.setLayoutData(gdata);
        m_btnCase.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		// Ok depends only on text presence here; doOk checks the pattern again before
        		// saving.
        		m_btnOk.setEnabled(m_txtString.getText().length()>0&&m_editMode);
        	}
        });
        
        Composite editParent2 = createComposite(m_grpEditDetails);        
        gdata = GridDataUtil.createHorizontalFill();
        gdata.horizontalSpan = 1;
        editParent2.setLayoutData(gdata);
        editParent2.setLayout(new GridLayout(3, false));
        label = createLabel(editParent2, LoadTestEditorPlugin.getResourceString("ContentVp.endByte.Label.1")); //$NON-NLS-1$
        m_txtEndByte = createStyledText(editParent2, SWT.SINGLE | 0x800000);
        gdata = new GridData();
        m_txtEndByte.setLayoutData(gdata);
        // Restricts input to digits, so doOk can parse the field with Long.parseLong or treat it
        // as empty.
        f.setIntegerOnly(m_txtEndByte, true);
        LoadTestWidgetFactory.setCtrlWidth(m_txtEndByte, 10, -1);
        m_txtEndByte.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                m_btnOk.setEnabled(m_txtString.getText().length()>0&&m_editMode);
            }
        });
        label = createLabel(editParent2, LoadTestEditorPlugin.getResourceString("ContentVp.endByte.Label.2")); //$NON-NLS-1$
        
        m_btnRegex = createButton(m_grpEditDetails, LoadTestEditorPlugin.getResourceString("ContentVp.Btn.Regex"), SWT.CHECK);
        gdata = new GridData();
        gdata.horizontalSpan = 2;
        m_btnRegex.setLayoutData(gdata);
        m_btnRegex.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		// Toggling Regex re-checks the pattern; for example, "a(b" fails to compile and
        		// keeps Ok disabled.
        		m_btnOk.setEnabled(m_txtString.getText().length()>0&&verifyRegex());
        	}
        });
        
        
        Composite buttonParent = createComposite(m_grpEditDetails);
        gdata = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        gdata.horizontalSpan = 2;
        buttonParent.setLayoutData(gdata);
        buttonParent.setLayout(new GridLayout(3, true));
        m_btnAdvanced = createButton(buttonParent, LoadTestEditorPlugin.getResourceString("Btn.Advanced"), SWT.PUSH); //$NON-NLS-1$
        gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        m_btnAdvanced.setLayoutData(gdata);
        m_btnAdvanced.setVisible(false);
        m_btnAdvanced.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e1) {
            	doAdvanced();
            }
        });
        
        
        m_btnOk = createButton(buttonParent, IDialogConstants.OK_LABEL, SWT.PUSH);
        gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        m_btnOk.setLayoutData(gdata);
        m_btnOk.setEnabled(false);
        m_btnOk.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e1) {
            	doOk();
            }
        });        
        
        m_btnCancel = createButton(buttonParent, IDialogConstants.CANCEL_LABEL, SWT.PUSH);
        gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        m_btnCancel.setLayoutData(gdata);
        m_btnCancel.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e1) {
            	doCancel(e1);
            }
        });
        
        // Starts with the group disabled and the tree maximized; this also creates the
        // m_detailsState that the first enable restores.
        enableEditSection(false,null);
        
    }


	private static StyledText createStyledText(Composite parent, int style) {
		StyledText stext = new StyledText(parent, style | SWT.BORDER );
		return stext;
	}

	private static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	protected void doAdvanced() {
		// Opens the property dialog on the model copy of the selected string, together with the
		// category that defines the properties.
		VPString vps = (VPString)((StructuredSelection)viewer.getSelection()).getFirstElement();
		VPContentExtPointHandler.Category cat = (VPContentExtPointHandler.Category)getVpContentProvider().getParent(vps);
		ContentVPStringPropDialog dlg = new ContentVPStringPropDialog(viewer.getTree().getShell(),toModel(vps),cat);
		dlg.open();
		// Only an accepted dialog notifies the layout provider that the object changed.
		if (dlg.getReturnCode()==Window.OK && m_layoutProvider!=null)
			m_layoutProvider.objectChanged(null);
	}

	/**
	 * Uses the layout provider's editor when it has one, else the workbench's active test editor.
	 */
	private TestEditor getTestEditor() {
		TestEditor editor = m_layoutProvider.getTestEditor();
		if (editor==null)
			editor = TestEditorPlugin.getDefault().getActiveEditor();
		return editor;
	}


	protected void doOk() {
		StructuredSelection ssel = (StructuredSelection)viewer.getSelection();
		// Nothing is written unless the pattern compiles, which is checked again because the case
		// box can change the flags.
		if (!verifyRegex()) return;
		
		final VPString vps = (VPString)ssel.getFirstElement();
        TreeItem item = (TreeItem)viewer.testFindItem(vps);
        // Only unchecked strings get a new id; a checked string keeps its id because toModel finds
        // the verification point's model copy by category id and string id.
        if (item!= null && !item.getChecked() && !item.isDisposed()) {
        	vps.setStringId(UserStringsHandler.generateStringId(vps));
        }
        vps.setCasesensitive(m_btnCase.getSelection());
        vps.setRegex(m_btnRegex.getSelection());
        vps.setString(m_txtString.getText());

        // An empty field means no end limit: "" gives -1, and "512" gives 512. The start byte is
        // not edited here.
        long lv = m_txtEndByte.getText().length()==0?-1:Long.parseLong(m_txtEndByte.getText());
        vps.setEndByte(lv);
        
        // Closing the edit section before the refresh re-enables the button bar and brings the
        // tree back.
        enableEditSection(false,null);
        
        // Once confirmed, a new or duplicated string is a normal string: no italics, and doCancel
        // no longer removes it.
        vps.unsetTempAttribute("new");
        vps.unsetTempAttribute("dpl");
        
        viewer.refresh(vps,true);
        viewer.refresh(true);
        
        // Persists the user-defined strings through the content provider.
        saveState();
        
        if (m_vp!=null && m_vp.isEnabled()) {
	        
	        // Runs at once when already on the display thread; if the string is checked, its model
	        // copy in the test receives the same text, case, regex and end byte.
	        viewer.getTree().getDisplay().syncExec(new Runnable(){
				public void run() {
		        	if (viewer.getTree().isDisposed()) return;
					TreeItem item = (TreeItem)viewer.testFindItem(vps);
			        if (item!= null && item.getChecked() && !item.isDisposed()) {
			        	VPString mvps = toModel(vps);
			        	mvps.setCasesensitive(m_btnCase.getSelection());
			        	mvps.setRegex(m_btnRegex.getSelection());
			        	mvps.setString(m_txtString.getText());
				        mvps.setEndByte(vps.getEndByte());
			        	if (m_layoutProvider!=null)
			        		m_layoutProvider.objectChanged(null);
			        }						
				}});
	        
        }
        
		// Re-applies the verification point's check marks after the refresh, then restores the
		// selection taken at entry.
		refreshCheckedStrings();
        viewer.setSelection(ssel,true);
	}

	private boolean verifyRegex() {
		// Validation only happens when Regex is checked; otherwise any text is accepted.
		if (m_btnRegex!=null&&!m_btnRegex.isDisposed() && m_btnRegex.getSelection()) {
			TestEditor te=null;
			// A missing editor only suppresses the status-line message; the pattern is still
			// checked.
			try { te = getTestEditor(); } catch (NullPointerException npe) {}
			
			String text = m_txtString.getText();
			boolean cas = ((m_btnCase.getSelection()));  
			// An unchecked Case box compiles with case-insensitive and Unicode case matching, and
			// a checked one with no flags.
			int flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
			if (cas) flags = 0;
			try {
				Pattern.compile(text, flags);
			} catch (PatternSyntaxException e) {
				if (te!=null)
					te.setStatusLineMessage(e.getDescription(), true);
				return false;
			} catch (Exception e) {
				if (te!=null)				
				te.setStatusLineMessage(e.getLocalizedMessage(), true);
				return false;
			}
		}
		return true;
	}


	/**
	 * Called by the Cancel button and with null when the tree gains focus; outside edit mode it
	 * does nothing.
	 */
	public void doCancel(SelectionEvent e1) {		
		if (!m_editMode)
			return;
		
		StructuredSelection ssel = (StructuredSelection)viewer.getSelection();
		VPString vps = (VPString)ssel.getFirstElement();

		try {
			// get original vps and delete the user string that was added first.
			VPString vpsOld = (VPString)vps.getTempAttribute("dpl");
			
			// A new string whose text was never confirmed, or any duplicate, is removed. The
			// selection moves to the original for a duplicate or to the category for a new string.
			if ( (vps.getString().length()==0 && vps.getTempAttribute("new")!=null) || vpsOld!=null) {
				ContentVpContentProvider prov = getVpContentProvider();
				Object cat = prov.getParent(vps);
				prov.removeUserDefinedString(vps);
				viewer.refresh(cat);
				viewer.setSelection(new StructuredSelection(vpsOld==null?cat:vpsOld));
			} else {
				// An existing string is kept unchanged, since the edit fields were never written
				// to it.
				vps.unsetTempAttribute("dpl");
				viewer.refresh(vps);
				viewer.setSelection(ssel);
			}
		} finally {		
			// The finally block closes the edit section and recomputes the buttons for the
			// remaining selection, even if removal fails.
			enableEditSection(false,null);
			TreeItem[] items = viewer.getTree().getSelection();
			if (items.length > 0)
				updateButtonsSection(items[0]);
		}
	}

	/**
	 * The viewer's content provider is always the ContentVpContentProvider installed in
	 * configureControl.
	 */
	ContentVpContentProvider getVpContentProvider() {
		return (ContentVpContentProvider)viewer.getContentProvider();
	}
	
	private void configureControl(Tree tree) {
		GridData gdata = GridDataUtil.createFill();
		gdata.widthHint = 100;
		gdata.heightHint = 200;
		tree.setLayoutData(gdata);

		// Registers the tree under a fixed control name with the layout provider.
		m_layoutProvider.setControlName(tree, "_FIELD_LT_CONTENT_VP_STRING");
		
		int width = viewer.getTree().getParent().getParent().getParent().getSize().x; 
		if (width==0) width = 200;

		 TableLayout tlayout = new TableLayout();
		 TreeColumn[] columns = new TreeColumn[4];
		 TreeColumn column;
		 column = new TreeColumn(tree, SWT.LEFT);
		 setColumnText(column,"ContentVp.Label.Text");
		 columns[0] = column;  
		 column = new TreeColumn(tree, SWT.CENTER);
		 setColumnText(column,"ContentVp.Label.Case");
		 columns[1] = column;
		 column = new TreeColumn(tree, SWT.CENTER);
		 setColumnText(column,"ContentVp.Label.RegEx");
		 columns[2] = column;
		 column = new TreeColumn(tree, SWT.RIGHT);
		 setColumnText(column,"ContentVp.Label.EndByte");
		 columns[3] = column;
		 // Weights 70/10/10/10 give most space to the text column, with minimum widths of 90 and
		 // 20 pixels; TableHelper keeps the same ratio on resize.
		 tlayout.addColumnData(new ColumnWeightData(70, 90, true));
		 tlayout.addColumnData(new ColumnWeightData(10, 20, true));
		 tlayout.addColumnData(new ColumnWeightData(10, 20, true));
		 tlayout.addColumnData(new ColumnWeightData(10, 20, true));
		 tree.setLayout(tlayout);
		 tree.setLinesVisible(true);
		 tree.setHeaderVisible(true);
		 // Column properties are the column indexes as strings, matching the index switch in
		 // getColumnText.
		 viewer.setColumnProperties(new String[]{"0","1","2","3"});
		 TableHelper.setTableColumnAutoResizeWeights(tree, new int[]{70,10,10,10});
		 
		 tree.getAccessible().addAccessibleListener(new AccessibleAdapter(){
		 	@Override
			public void getName(AccessibleEvent e) {
		 		// Only the tree itself gets the content VP label as its accessible name, with
		 		// mnemonic markers removed; child items keep the default names.
		 		if (e.childID==ACC.CHILDID_SELF) {
		 			e.result = Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Content.Vp.Label"));
		 		} else super.getName(e);	 		
		 	}
		 });
		 
		 viewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
             public void selectionChanged(SelectionChangedEvent event) {
                 // Post-selection events fill the edit fields from the selected row and recompute
                 // the buttons, passing null when nothing is selected.
                 updateEditSection(event.getSelection());
                 StructuredSelection ssel = (StructuredSelection)event.getSelection();
                 updateButtonsSection((TreeItem)(ssel.isEmpty()?null:viewer.testFindItem(ssel.getFirstElement())));
                 
             }
         });
		 
 		 tree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				final TreeItem titem = (TreeItem)e.item;
				// A click on a check box is told apart from a plain row selection by SWT.CHECK in
				// the event detail.
				if ((e.detail & SWT.CHECK) == SWT.CHECK) {
					// An invalid string, such as a zero-length one, cannot be checked. If the box
					// already flipped on, it is cleared after SWT finishes handling the click.
					if (!VPContentExtPointHandler.isValidVPString(e.item.getData())) {
						e.doit = false;
						if (titem.getChecked()) {
							titem.getDisplay().asyncExec(new Runnable(){							
								public void run() {
									titem.setChecked(false);
									updateButtonsSection(titem);
								}});
						} else return;
					} else {
						// A category check cascades to all its strings, and a string check updates
						// its parent. The "chk" markers are then refreshed and the verification
						// point is updated.
						List<TreeItem> affectedItems = updateCheckState(titem);
						setCheckIndicators(affectedItems.toArray());
						updateVerificationPoint(affectedItems);
					}
				} else {
					// A plain selection persists the user strings and recomputes the buttons.
					saveState();
					updateButtonsSection(titem);
				}
			}});
			 // One provider object serves as both the content provider and the label, font and
			 // color provider.
			 ContentVpContentProvider prov = new ContentVpContentProvider();
		 viewer.setContentProvider(prov);
		 viewer.setLabelProvider(prov);
		 viewer.getTree().addFocusListener(new FocusAdapter(){
			@Override
			public void focusGained(FocusEvent e) {
				// Returning focus to the tree ends any pending edit just as Cancel would.
				doCancel(null);
			} 
		 });
		 
		 // A category is shown only when both the feature filter and the user display filter
		 // accept it.
		 m_featureFilter = new FeatureFilter();
		 viewer.addFilter(m_featureFilter);
		 
		 m_filter = new ContentVpFilter();
		 viewer.addFilter(m_filter);
				 
		 createPopupMenu();
		 
		 viewer.getTree().setFocus();
	}

	private static void setColumnText(TreeColumn column, String text) {
		text = LoadTestEditorPlugin.getResourceString(text);
		column.setText(text);
		column.setToolTipText(text);
	}

	protected void createPopupMenu() {
		 // Remove-all-when-shown makes the menu rebuild from fillPopupMenu each time it opens, so
		 // the category check marks are current.
		 final MenuManager mm = new MenuManager("#ContentVp.Popup"); //$NON-NLS-1$
		 mm.setRemoveAllWhenShown(true);
		 mm.addMenuListener(new IMenuListener(){
		 	public void menuAboutToShow(IMenuManager manager) {
				fillPopupMenu(manager);		 		
		 	}});
		 Menu m = mm.createContextMenu(viewer.getTree());
		 viewer.getTree().setMenu(m);
		 // The menu manager is disposed together with the tree.
		 viewer.getTree().addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				mm.dispose();
		 	}});
	}

	protected void fillPopupMenu(IMenuManager manager) {
		// Entries are Show All, Show Default and then one check entry per category, in label order
		// from the filter's map. Categories the feature filter hides are left out.
		HashMap<VPContentExtPointHandler.Category,Boolean> map=m_filter.m_dspMap;
		manager.add(new ShowCategoryAction());
		manager.add(new ShowCategoryAction(true));
		manager.add(new Separator());
		Iterator<VPContentExtPointHandler.Category> iter = map.keySet().iterator();
		while(iter.hasNext()) {
			VPContentExtPointHandler.Category cat = iter.next();
			if (m_featureFilter.select(viewer, null, cat))
				manager.add(new ShowCategoryAction(cat));
		}
		
	}

	/**
	 * Popup action with three modes: with a category it toggles that category's visibility;
	 * without one it either restores the defaults or shows all categories.
	 */
	public class ShowCategoryAction extends Action {
		VPContentExtPointHandler.Category m_cat=null;
		boolean m_onlyDefault = false;
		public ShowCategoryAction(){
			this(false);
		}
		public ShowCategoryAction(boolean onlyDefault) {
			if (onlyDefault) {
				setText(LoadTestEditorPlugin.getResourceString("Mnu.Show.Default"));
			} else {
				setText(LoadTestEditorPlugin.getResourceString("Mnu.Show.All"));
			}
			m_onlyDefault = onlyDefault;
		}
		
		public ShowCategoryAction(VPContentExtPointHandler.Category cat) {
			setText(cat.getLabel());
			// The check state reflects whether the category is currently visible through both
			// filters.
			setChecked(isVisible(cat));
			m_cat = cat;
		}
		@Override
		public void run() {
			if (m_cat!=null)
				m_filter.toggleVisible(m_cat);
			else {
				if (m_onlyDefault)
					m_filter.showDefault();
				else
					m_filter.showAll();
			}
			// After the filter refresh, check marks are re-applied to the visible items and the
			// filter's choices are saved with the dialog settings.
			refreshCheckedStrings();
			LoadTestEditorPlugin.getInstance().saveDialogSettings();
		}
	}
	
	/**
	 * The "chk" attribute holds the item while it is checked and null otherwise; the label
	 * provider reads it to draw checked strings in bold.
	 */
	protected void setCheckIndicators(Object[] affectedItems) {
		for (int i = 0; i < affectedItems.length; i++) {
			TreeItem item = (TreeItem) affectedItems[i];
			VPString vps = (VPString) item.getData();
			vps.setTempAttribute("chk", item.getChecked() ? item : null);
		}
	}
	
	/**
	 * A string selection copies its fields into the edit group and an end byte of -1 shows as
	 * empty. A category selection clears the fields, and its label or the string text goes to the
	 * status line.
	 */
	protected void updateEditSection(ISelection selection) {
        StructuredSelection ssel = (StructuredSelection)selection;
        String stext=null;
        if (ssel.getFirstElement() instanceof VPString) {
            VPString vps = (VPString)ssel.getFirstElement();
            m_btnRegex.setSelection(vps.isRegex());
            m_btnCase.setSelection(vps.isCasesensitive());
            m_txtString.setText(vps.getString());
            long endByte = vps.getEndByte();
            if (endByte == -1)
            	m_txtEndByte.setText(""); //$NON-NLS-1$
            else
            	m_txtEndByte.setText(String.valueOf(endByte)); //$NON-NLS-1$
            
            stext = vps.getString();
        } else {
            m_btnRegex.setSelection(false);
            m_btnCase.setSelection(false);
            m_txtString.setText("");
            m_txtEndByte.setText("");
            if (!ssel.isEmpty())
            	stext = ((VPContentExtPointHandler.Category)ssel.getFirstElement()).getLabel();
        }
        
        if (stext!=null)
        	getTestEditor().setStatusLineMessage(stext,false);

    }
	
	protected void saveState() {
		getVpContentProvider().saveUserStrings();
	}
	
	/**
	 * Categories or an empty selection allow only New. Strings allow New and Duplicate, plus Edit
	 * and Remove as decided below.
	 */
	protected void updateButtonsSection(TreeItem item) {
		Object data = null;
		if (item!=null) data = item.getData();
		
		// Both data keys are reset first, so a stale "cat" cannot send doEdit to the properties
		// dialog.
		m_btnEdit.setData("cat",null);  //$NON-NLS-1$
		m_btnEdit.setData("vps",null);  //$NON-NLS-1$
		if (item == null||data==null ||data instanceof VPContentExtPointHandler.Category) {
			m_btnDupl.setEnabled(false);			
			m_btnEdit.setEnabled(false);
			m_btnNew.setEnabled(true);
			m_btnRemove.setEnabled(false);
        } else {
        	m_btnDupl.setEnabled(true);
        	m_btnNew.setEnabled(true);
        	m_btnEdit.setEnabled(false);
        	
        	VPString vpstring = ((VPString)data);
        	
            VPContentExtPointHandler.Category cat = (VPContentExtPointHandler.Category)getVpContentProvider().getParent(vpstring);
            HashMap<?,?> props = cat.getProperties();
            
            // Editable strings are edited inline and removable while unchecked. A built-in string
            // in a category with properties can be edited in the dialog only while checked;
            // unchecked, Edit stays disabled.
            if (vpstring.isEditable()) {
            	m_btnEdit.setEnabled(true);
                m_btnEdit.setData("cat",null);	//$NON-NLS-1$
                m_btnEdit.setData("vps",vpstring);	//$NON-NLS-1$
                m_btnRemove.setEnabled(!isChecked(vpstring));
            } else if (props!=null && props.size()>0 && item.getChecked()) {
            	m_btnEdit.setEnabled(true);
                m_btnEdit.setData("cat",cat);
                m_btnEdit.setData("vps",vpstring);
                m_btnRemove.setEnabled(false);
            }
        }        
    }

	/**
	 * Applies check changes of the given items to the verification point and its test resources,
	 * and returns true if the point's string list changed. Does nothing unless a point is bound
	 * and enabled.
	 */
	protected boolean updateVerificationPoint(List<TreeItem> affectedItems) {
		boolean changed = false;
		if (m_vp!=null && m_vp.isEnabled()) {
			for (int i = 0; i < affectedItems.size(); i++) {
				TreeItem affectedItem = affectedItems.get(i);
				boolean wantThis = affectedItem.getChecked();
				VPString uiVps = ((VPString)affectedItem.getData());
				if (wantThis) {
					// A checked string that fails validation is unchecked again, its parent state
					// is recomputed and an error dialog is shown.
					if (!VPContentExtPointHandler.isValidVPString(uiVps)) {
						// cancel the choice
						setCheckedState(affectedItem, false);
						updateCheckState(affectedItem);
						MessageDialog.openError(viewer.getTree().getShell(), 
																getTestEditor().getEditorName(), 
																"Cannot add zero-length string to verification point. Please edit the string.");
					}
					else {
						VPString modelVps = toModel(uiVps);
						if (modelVps==null) {
							// The model copy may be missing, for example after an uncheck removed
							// it from the test resources, so it is created from the handler string.
							modelVps = (VPString)uiVps.clone();
							((LoadTestEditor)getTestEditor())
								.getLtTest()
								.getResources().getContentStrings().add(modelVps);
						}
						// Adding only when absent keeps each model string at most once in the
						// point's list.
						if (!m_vp.getStrings().contains(modelVps)) {
							changed = m_vp.getStrings().add(modelVps) || changed;
						}
					}
				} else {
					// Unchecking removes the model string from the point, and also from the test
					// resources once no VPStringProxy in the test refers to it.
					VPString modelVps = toModel(uiVps);
					if (m_vp.getStrings().contains(modelVps)) {
						changed = m_vp.getStrings().remove(modelVps) || changed;
					}
					List<VPStringProxy> usage = getUsage(modelVps);
					if (usage.isEmpty())
						((LoadTestEditor)getTestEditor())
							.getLtTest()
							.getResources().getContentStrings().remove(modelVps);
				}
			}
			// The layout provider is notified once for the whole batch, and only if the list
			// changed.
			if (changed&&m_layoutProvider!=null) {
				m_layoutProvider.objectChanged(null);
			}
		}
		return changed;
	}

	
	/**
	 * convert handler vp string to model vp string
	 * @param uiVps
	 * @return model vps
	 */
	public VPString toModel(VPString uiVps) {
        // Looks up the test's own copy by category id and string id; the result is null when the
        // resources hold no such string.
        LTTest test = (LTTest)getTestEditor().getTest();
        return test.getResources().getContentString(uiVps.getCategoryId(), uiVps.getStringId());
    }
	
	/**
	 * A change has occured on a given item. It may a category or a string,
	 * so check what to change and return the affected items
	 * @param item
	 * @return list of affected items
	 */
	protected List<TreeItem> updateCheckState(TreeItem item) {
		List<TreeItem> affectedItems = new ArrayList<TreeItem>();
				
		TreeItem pitem = item.getParentItem();
		boolean checked = item.getChecked();
		
		// Items without a parent item are categories. Their new check state is copied to every
		// child, and all children are returned as affected.
		if (pitem==null) { // category
			TreeItem [] strings = item.getItems();
			// data is vps objects
			for (int i = 0; i < strings.length; i++) {
				TreeItem theItem = strings[i];	
				affectedItems.add(theItem);
				setCheckedState(theItem, checked);
			}
			item.setGrayed(false);
			return affectedItems;
		} 

		// vps
		refreshParent(pitem);
		
		final TreeItem item2 = item;
		
		// The label refresh is deferred to after the click has been handled, so the font matches
		// the final check state.
		viewer.getTree().getDisplay().asyncExec(new Runnable(){

			public void run() {
				viewer.update(item2.getData(), null);
			}});

		affectedItems.add(item);
		setCheckIndicators(new Object[]{item});
		return affectedItems;
	}
	
	
	/**
	 * Sets the check box, records the "chk" marker and refreshes the label so the bold font
	 * follows.
	 */
	private void setCheckedState(TreeItem item, boolean checked) {
		item.setChecked(checked);
		setCheckIndicators(new Object[]{item});
		viewer.update(item.getData(), null);
	}
	
	
	/**
	 * Sets a category's check from its children: with 3 children and 1 checked it is checked and
	 * grayed, with 3 checked it is checked and not grayed, and with 0 checked it is unchecked.
	 */
	private static void refreshParent(TreeItem pitem) {
		int checkedCount = 0;
		TreeItem[] children = pitem.getItems();
		for (int i = 0; i < children.length; i++) {
			TreeItem item2 = children[i];
			if (item2.getChecked()) checkedCount++;
		}
		// checked if any child is checked, grayed if only some are
		pitem.setChecked(checkedCount!=0?true:false);
		pitem.setGrayed(checkedCount!=children.length&&checkedCount!=0?true:false);
	}
		
	/**
	 * Load user strings, build tree and set check state
	 * @param vp
	 */
	public void setContentVp(VPContent vp) {
		// The point is stored first because refreshCheckedStrings returns early while it is null.
		m_vp = vp;
		// User strings are loaded before the input is reset, so the user-defined category has its
		// children when the tree is rebuilt.
		getVpContentProvider().loadUserDefinedStrings();
		viewer.setInput(VPContentExtPointHandler.getInstance().getCategoryMap());
		refreshCheckedStrings();
		updateButtonsSection(null);
	}

	/**
	 * Rebuilds all check marks from the bound verification point, in three steps: clear the
	 * visible categories, check each resource string the point contains, and select its first
	 * string.
	 */
	protected void refreshCheckedStrings() {
		if (m_vp==null) return;
		ContentVpContentProvider prov = getVpContentProvider();
		// uncheck all items
		Object[] cats = prov.getElements(null);
		
		for (int i = 0; i < cats.length; i++) {
			// Hidden categories have no tree items, so they are skipped.
			if (!isVisible(cats[i])) continue;
			TreeItem citem = (TreeItem)viewer.testFindItem(cats[i]);
			citem.setChecked(false);
			Object[] strings = prov.getChildren(cats[i]);
			for (int j = 0; j < strings.length; j++) {
				Object object = strings[j];
				TreeItem item = (TreeItem)viewer.testFindItem(object);
				if (item!=null && item.getChecked()) {
					setCheckedState(item,false);
				}
			}
		}
		// check the ones from the VP
		LTTest test = (LTTest)BehaviorUtil.getTest(m_vp);
		if (test==null)
			test = (LTTest)getTestEditor().getTest();
		
		List<VPString> vpStringsList = m_vp.getStrings();
		
		List<?> allStrings;

		// Orphaned user strings referenced by the point cause the user-defined category to be
		// refreshed; the returned list is then cleared.
		allStrings = prov.findOrphanedUserDefinedStrings( vpStringsList );
		if( allStrings != null && !allStrings.isEmpty() )
		{
		//  orphaned user defined strings found
			viewer.refresh(prov.getUserDefinedCategory(), false  );
			allStrings.clear();
		}
		allStrings = test.getResources().getContentStrings();
		
		for (int i = 0; i < allStrings.size(); i++) {
			VPString resourceVPs = (VPString) allStrings.get(i);
			VPString handlerVPS = toHandler((VPString) allStrings.get(i));
			// Every content string in the test's resources gets a check state, set to true exactly
			// when the point's list contains it.
			boolean cont = vpStringsList.contains(resourceVPs);
			TreeItem item = (TreeItem) viewer.testFindItem(handlerVPS);
			if( item == null ) {
				// reveal creates the item when the tree has not yet built it, so the second lookup
				// can find it.
				viewer.reveal( handlerVPS );
				item = (TreeItem) viewer.testFindItem(handlerVPS);
			}
			if (item != null) {
				setCheckedState(item, cont);
				refreshParent(item.getParentItem());
			}
		}
		
		// set one item as selected
		if (vpStringsList.size()>0) {
			VPString vps = vpStringsList.get(0);
			VPString vps2 = toHandler(vps);
			viewer.setSelection(new StructuredSelection(vps2),true);
			updateButtonsSection((TreeItem)viewer.testFindItem(vps2));
		}
    }

	/**
	 * @param object a tree element
	 * @return true if both filters show the element
	 */
	private boolean isVisible(Object object) {
		// True only when both filters accept the element; strings always pass and only categories
		// can be rejected.
		if (m_filter.select(viewer, null, object)&&
			m_featureFilter.select(viewer,null,object))
			return true;
		return false;	
	}

	/**
	 * Maps a model string to the handler's string with the same category id and string id. A
	 * user-defined string the handler lacks is cloned into the provider's user list and the
	 * settings are saved. Strings of other categories that are not found give null.
	 */
	public VPString toHandler(VPString uiVPS) {
		VPString hVps = VPContentExtPointHandler.getInstance().getString(uiVPS.getCategoryId(), uiVPS.getStringId());
		if (hVps==null&&uiVPS.getCategoryId().equals("user.defined.strings.1965")) {
			// we need to iniialize this from a model string
			hVps = (VPString)uiVPS.clone();
			getVpContentProvider().addUserDefinedString(hVps);
			LoadTestEditorPlugin.getInstance().saveDialogSettings();
			
		}
		return hVps;
	}

	/**
	 * Get checked strings of the visible categories
	 * @return an array of vps
	 */
	public VPString[] getSelectedStrings() {
		
		// Collects the checked strings of visible categories in provider order; collapsed
		// categories are expanded first so their items exist for testFindItem, which leaves them
		// expanded.
		List<VPString> list = new ArrayList<VPString>();
		ContentVpContentProvider prov = getVpContentProvider();
		Object[] cats = prov.getElements(null);

		for (int i = 0; i < cats.length; i++) {
			if (!isVisible(cats[i])) continue;
			TreeItem item = (TreeItem)viewer.testFindItem(cats[i]);
			if (item!=null) {	
				if (!item.getExpanded()) {
					item.setExpanded(true);
				}
				Object[] strings = prov.getChildren(cats[i]);
				for (int j = 0; j < strings.length; j++) {			
					item = (TreeItem)viewer.testFindItem(strings[j]);
					if (item!=null && item.getChecked())
						list.add((VPString)item.getData());
				}
			}
			
		}
		return list.toArray(new VPString[list.size()]);
	}

	/**
	 * @return the btnAdvanced
	 */
	public Button getBtnAdvanced() {
		return m_btnAdvanced;
	}

	/**
	 * @return the btnCancel
	 */
	public Button getBtnCancel() {
		return m_btnCancel;
	}

	/**
	 * @return the btnDupl
	 */
	public Button getBtnDupl() {
		return m_btnDupl;
	}

	/**
	 * @return the btnEdit
	 */
	public Button getBtnEdit() {
		return m_btnEdit;
	}

	/**
	 * @return the btnNew
	 */
	public Button getBtnNew() {
		return m_btnNew;
	}

	/**
	 * @return the btnOk
	 */
	public Button getBtnOk() {
		return m_btnOk;
	}
	
	
	
	// ---- ContentProviders ----------------------------------------------------------------------------
	
	class ContentVpContentProvider extends UserStringsHandler implements ITreeContentProvider, ITableLabelProvider, IFontProvider, IColorProvider {
		Map<String, VPContentExtPointHandler.Category> m_input = null;

		public ContentVpContentProvider() {
		}
		
		public Object[] getChildren(Object parentElement) {
			// Categories return their contents as children and strings return null, so strings are
			// leaves.
			if (parentElement instanceof VPContentExtPointHandler.Category) {
				VPContentExtPointHandler.Category cat = (VPContentExtPointHandler.Category)parentElement;
				Collection<?> c = cat.getContents().values();
				return c.toArray();
			}
			return null;
		}

		/**
		 * The parent of a string is found through its category id, which getCategoryById resolves.
		 */
		public Object getParent(Object element) {
			if (element instanceof VPString) {
				VPString vps = (VPString)element;
				String catID = vps.getCategoryId();
				VPContentExtPointHandler.Category cat = getCategoryById(catID);
				return cat;
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			if (element instanceof VPContentExtPointHandler.Category) {
				VPContentExtPointHandler.Category cat = (VPContentExtPointHandler.Category) element;
				String catId = cat.getId();
				// The user-defined category reports children from the handler's user string list
				// and not from its contents map; other categories use their contents.
				if (catId.equals("user.defined.strings.1965")) {
					if (m_userDefinedStrings.size()>0)
						return true;
					else
						return false;
				} else
				if (cat.getContents().size()>0)
					return true;
				else
					return false;

			}
			return false;
		}

		/**
		 * Ignores its argument and returns the categories of the current input, which
		 * refreshCheckedStrings relies on when passing null.
		 */
		public Object[] getElements(Object inputElement) {
			return m_input.values().toArray();
		}		

		/**
		 * Empties and releases the user string list when the viewer disposes the provider.
		 */
		public void dispose() {
			if( m_userDefinedStrings != null ) {
				m_userDefinedStrings.clear();
				m_userDefinedStrings = null;
			}
		}

		@SuppressWarnings("unchecked")
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// The viewer input is always the category map from VPContentExtPointHandler.
			m_input = (Map<String, VPContentExtPointHandler.Category>)newInput;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {			
			// Categories show their label in the text column only; the other columns stay empty.
			if (element instanceof VPContentExtPointHandler.Category && columnIndex == 0) {
				VPContentExtPointHandler.Category cat = (VPContentExtPointHandler.Category)element;
				return cat.getLabel();
			}
			if (element instanceof VPString) {
				VPString vpstring = (VPString)element;
				switch (columnIndex) {
				case 0:
					return vpstring.getString();
				case 1:
					// Case and RegEx columns show "+" when the flag is set and are empty
					// otherwise.
					return vpstring.isCasesensitive()?"+":"";
				case 2:
					return vpstring.isRegex()?"+":"";
				case 3:
					// The end byte is formatted with the locale's number format, so 12345 shows as
					// "12,345" in an English locale, and -1 falls through to an empty cell.
					if (vpstring.getEndByte()!=-1)
						return NumberFormat.getNumberInstance().format(vpstring.getEndByte());
					else
						break;
				}
			}
			return "";		
			}

		public void addListener(ILabelProviderListener listener) {		
		}

		public boolean isLabelProperty(Object element, String property) {		
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {		
		}

		/**
		 * Bold for categories and checked strings, italic for new or duplicated strings.
		 */
		public Font getFont(Object element) {
			if (element instanceof VPContentExtPointHandler.Category) {
				return JFaceResources.getFontRegistry().getBold( JFaceResources.DEFAULT_FONT );
			}
			else if (element instanceof VPString) {
				// Italics for new or duplicated strings win over bold for checked strings.
				if (isNewOrDuplicate(element))
					return JFaceResources.getFontRegistry().getItalic( JFaceResources.DEFAULT_FONT );
				if (isChecked(element))
					return JFaceResources.getFontRegistry().getBold( JFaceResources.DEFAULT_FONT );
			}

			return null;
		}

		/**
		 * Reads the "chk" marker that setCheckIndicators keeps, not the tree item itself.
		 */
		private boolean isChecked(Object element) {
			if (element instanceof VPString) {
				VPString vps = (VPString) element;
				if (vps.getTempAttribute("chk")!=null)
					return true;
			}
			return false;
		}

        public Color getForeground(Object element) {
			// A disabled verification point grays every row. Otherwise empty strings use the error
			// text color and non-editable strings are gray.
			if (m_vp!=null&&!m_vp.isEnabled())
				return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
            if (element instanceof VPString) {
                VPString vpstring = (VPString)element;
                if (vpstring.getString() == null ||
                    vpstring.getString().length() == 0) {
                    return JFaceColors.getErrorText(Display.getCurrent());
                }
        		if (!vpstring.isEditable())
        			return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
            }
            return null;
        }

        public Color getBackground(Object element) {
            if (element instanceof VPString) {
                VPString vpstring = (VPString)element;
                // Empty strings also get the error background, which marks rows that cannot be
                // checked.
                if (vpstring.getString() == null ||
                    vpstring.getString().length() == 0) {
                    return JFaceColors.getErrorBackground(Display.getCurrent());
                }
            }
            return null;
        }


	}
	


	/**
	 * Decides category visibility from a map filled at construction, with the user's choices
	 * persisted in a dialog settings section keyed by category id.
	 */
	class ContentVpFilter extends ViewerFilter {
		Locale m_myLoacle = null;
		IDialogSettings m_store = null;
		/**
		 * Ordered by category label, so the popup menu lists categories alphabetically.
		 */
		LinkedHashMap<VPContentExtPointHandler.Category,Boolean> m_dspMap = new LinkedHashMap<VPContentExtPointHandler.Category,Boolean>();
		public ContentVpFilter() {
			m_myLoacle = Locale.getDefault();
			m_store = LoadTestEditorPlugin.getInstance().getDialogSettingsSection("content.vp.cats",null);
			Map<String, VPContentExtPointHandler.Category> cats = VPContentExtPointHandler.getInstance().getCategoryMap();
			String localeName = m_myLoacle.toString();
			
			Vector<VPContentExtPointHandler.Category> sorted = new Vector<VPContentExtPointHandler.Category>(cats.values());
			// Sorting uses plain String.compareTo on labels, so the order is by character codes
			// and not locale-aware.
			Collections.sort(sorted,new Comparator<VPContentExtPointHandler.Category>(){
				public int compare(VPContentExtPointHandler.Category cat1, VPContentExtPointHandler.Category cat2) {
					return cat1.getLabel().compareTo(cat2.getLabel());
				}}
			);
			
			Iterator<VPContentExtPointHandler.Category> iter = sorted.iterator();
			
			while(iter.hasNext()) {
				VPContentExtPointHandler.Category cat = iter.next();				
				m_dspMap.put(cat, shownByDefault(cat,localeName));
			}
		}
		
		// do not re-show categories that the user wanted no not see.
		boolean wasShownBefore(VPContentExtPointHandler.Category cat) {
			// An id with no stored entry reads as false, so only an explicit show makes a category
			// count as shown before.
			return m_store.getBoolean(cat.getId());
		}
		
		// return true if, shown before, or default shown by preferences or locale
		boolean shownByDefault(VPContentExtPointHandler.Category cat, String localeName) {
			// A stored show always wins. Otherwise the category must be shown by default, and a
			// language category such as "fr_FR" needs an id equal to the default locale's name.
			// With locale "de_DE", "de_DE" is shown and "fr_FR" is hidden, while a non-language
			// category shown by default is shown.
			String catId = cat.getId();
			boolean wasShown = wasShownBefore(cat);
			if (wasShown) {
				return true;
			} else {
				boolean isDefShown = cat.isShownByDefault();
				if (!isDefShown)
					return false;
				else{
					boolean isDefLocale = catId.equals(localeName);
					boolean isLanguage = isLanguageSpecific(catId);
					if ((!isDefLocale) && isLanguage)
						return false;
					return true;
				}
			}
		}
		
		public void showDefault() {
			String localeName = m_myLoacle.toString();
			Iterator<VPContentExtPointHandler.Category> iter = m_dspMap.keySet().iterator();
			while(iter.hasNext()) {
				VPContentExtPointHandler.Category cat = iter.next();
				// Stored flags are reset to false before recomputing, so afterwards only the
				// default categories remain visible.
				m_store.put(cat.getId(), false);
				m_dspMap.put(cat, shownByDefault(cat,localeName));
			}
			viewer.refresh();
		}
		
		public void showAll() {
			Iterator<VPContentExtPointHandler.Category> iter = m_dspMap.keySet().iterator();
			while(iter.hasNext()) {
				VPContentExtPointHandler.Category cat = iter.next();
				m_dspMap.put(cat, true);
				m_store.put(cat.getId(),true);
			}
			viewer.refresh();
		}
		
		public void toggleVisible(VPContentExtPointHandler.Category cat) {
			// Flips the category's visibility, stores the new value under its id and refreshes the
			// tree.
			Boolean  b = !(m_dspMap.get(cat));
			m_dspMap.put(cat,b);
			m_store.put(cat.getId(),b);
			viewer.refresh();
		}
		
		private boolean isLanguageSpecific(String catId) {
			// Ids of the form xx_YY, five characters with an underscore at index 2, count as
			// language specific.
			if (catId.length()==5&&catId.charAt(2)=='_')
				return true;
			return false;
		}



		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			
			// Strings always pass; a category passes when its map entry is true.
			if (element instanceof VPContentExtPointHandler.Category) {
				VPContentExtPointHandler.Category cat = (VPContentExtPointHandler.Category)element;
				return m_dspMap.get(cat).booleanValue();
			}
			return true;
		}
		
	}
	
	/**
	 * Hides categories tied to a test feature unless the current test declares a feature with that
	 * value.
	 */
	class FeatureFilter extends ViewerFilter {

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof VPContentExtPointHandler.Category) {
				VPContentExtPointHandler.Category cat = (VPContentExtPointHandler.Category)element;
				String feature = cat.getFeatureId();
				// Categories without a feature id always pass.
				if (feature==null||feature.length()==0) {
					// none defined - always come in
					return true;
				} else {
					// check whether the feature is turned on
					LTTest theTest=null;
					try {
						theTest = (LTTest) getTestEditor().getTest();
					}
					catch(Exception e)
					{
						// If the current test cannot be read, the category is shown rather than
						// hidden.
						return true;
					}
					List<LTFeature> features = theTest.getResources().getFeatures();
					Iterator<LTFeature> iter = features.iterator();
					while(iter.hasNext()) {
						LTFeature theFeature = iter.next();
						if (theFeature.getValue().equals(feature))
							return true;
					}
					return false;
				}
			} else {
				return true;
			}
		}
		
	}

	/**
	 * True for strings that carry either the "new" or the "dpl" marker, which get the italic font.
	 */
	private static boolean isNewOrDuplicate(Object element) {
		if (element instanceof VPString) {
            VPString vps = (VPString)element;
            return vps.getTempAttribute("dpl")!=null||vps.getTempAttribute("new")!=null;
		}
		return false;
	}

	/**
	 * Expands the given elements, then sets check boxes so that exactly these elements are
	 * checked. "chk" markers and the verification point are left unchanged.
	 */
	public void setCheckedElements(Object[] elements) {
		viewer.setExpandedElements(elements);
        Set<Object> checkedElements = new HashSet<Object>(elements.length*2+1);
        for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			checkedElements.add(element);
		}
        Control tree = viewer.getControl();
        // Redraw is suspended during the recursive pass to avoid repainting each changed item.
        tree.setRedraw(false);
        internalSetChecked(checkedElements, tree);
        tree.setRedraw(true);
	}
	
    /**
     * Walks every item below the widget depth-first and changes only check boxes whose state
     * differs from the set.
     */
    private void internalSetChecked(Set<Object> checkedElements, Widget widget) {
        Item[] items = viewer.getChildren(widget, null);
        for (int i = 0; i < items.length; i++) {
            TreeItem item = (TreeItem) items[i];
            Object data = item.getData();
            if (data != null) {
                boolean checked = checkedElements.contains(data);
                if (checked != item.getChecked()) {
                    item.setChecked(checked);
                }
            }
            internalSetChecked(checkedElements, item);
        }
    }
    
    /**
     * DO NOT USE IF YOU ARE NOT SURE
     * Clear all strings - same as user doing so in Preferences
     */
    public static void clearUserDefinedStrings() {
    	// Empties the user-defined category in the handler and writes an empty list through the
    	// loader, then saves the dialog settings.
    	VPContentExtPointHandler h = VPContentExtPointHandler.getInstance();
    	h.refreshCategoryContents(
    			"user.defined.strings.1965", new ArrayList<>());
    	new UserDefinedStringsLoader().write(new ArrayList<>(), true);
    	LoadTestEditorPlugin.getInstance().saveDialogSettings();
    	TestEditor ce = TestEditorPlugin.getDefault().getActiveEditor();
    	// If the active editor is a load test editor, its content VP layout provider refreshes its
    	// table once initialized; any failure is printed to standard error.
    	if (ce instanceof LoadTestEditor) {
    		LoadTestEditor editor = (LoadTestEditor)ce;
    		try {
    			final  CvpLayoutProvider2 lp = (CvpLayoutProvider2)editor.getProviders(VPContent.class.getName()).getLayoutProvider();
    			if (lp.isInitialized())
    				lp.refreshTable();    			
    		} catch (Exception e) {
				System.err.println(e);
			}
    	}
    }
    
    /**
     * Returns every VPStringProxy in the current test whose converted string equals the given one;
     * updateVerificationPoint removes a resource string only when this list is empty.
     */
    List<VPStringProxy> getUsage(VPString vps)
    {
     List<VPStringProxy> list = new ArrayList<VPStringProxy>();
     LTTest test = ((LTTest) getTestEditor().getTest());

     List<?> allProxies =BehaviorUtil
                .getElementsOfType(
                        test,
                        new String[] { VPStringProxy.class.getName() }, null);

            for (Iterator<?> iter = allProxies.iterator(); iter.hasNext();) {
                    VPStringProxy proxy = (VPStringProxy) iter.next();
                    VPString vpstr = CvpContentProvider.convertToVPString(proxy,
                                    test);
                    if (vpstr.equals(vps))
                            list.add(proxy);
            }

     return list;
    }


	/**
	 * Gives callers the tree widget of the viewer.
	 */
	public Tree getTree() {
		return viewer.getTree();
	}

	/**
	 * Delegates to the viewer, which fires the post-selection listener and so updates the edit
	 * fields and buttons.
	 */
	public void setSelection(ISelection selection,boolean reveal) {
		viewer.setSelection(selection,reveal);
	}

}
