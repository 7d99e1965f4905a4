package com.ibm.rational.test.lt.testeditor.extensions;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.AddonReader;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.InteractiveLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLocation;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Drives the ARM tag check box, its parent and define hyperlinks and the pop-up menu item; one
 * instance listens for selection, hyperlink and resize events on all of them.
 */
public class ArmTagHandler extends SelectionAdapter implements IHyperlinkListener, ControlListener {
	/**
	 * Shared by every instance and created only by the first constructor call that receives an
	 * editor; isEnabled and every public method depend on it.
	 */
	private static AddonReader ms_addonReader = null;

	// some object and property IDs
	public static String ARM_TAG_KEY = "ARM TAG"; //$NON-NLS-1$

	public static String ARM_TAG_PARENT = "ARM_PARENT_LABEL"; //$NON-NLS-1$
	
	public static String ARM_TAG_DEFINE = "ARM_PARENT_DEFINE"; //$NON-NLS-1$

	public static String LAYOUT_PROVIDER = ARM_TAG_KEY + "LAYOUT_PROVIDER"; //$NON-NLS-1$

	public static String MODEL_OBJECT = ARM_TAG_KEY + "MODEL_OBJECT"; //$NON-NLS-1$
	
	public static String TEST_EDITOR = ARM_TAG_KEY + "TEST_EDITOR"; //$NON-NLS-1$;
	
	public static String SELECTED_OBJECTS = ARM_TAG_KEY + "SELECTED_OBJECTS"; //$NON-NLS-1$

	
	/**
	 * Static, so ticking the dialog's toggle stops the warning for every handler, not just this
	 * one.
	 */
	private static boolean ms_warnAgain = true;

	/* ----------------------------------------------------------------- */
	/* Constructors                                                      */
	/* ----------------------------------------------------------------- */
	public ArmTagHandler(TestEditor editor) {
		initAddonReader(editor);
	}

	public ArmTagHandler() {
	}

	/* ----------------------------------------------------------------- */
	/* Public methods. Client is expected to check return value of       */
	/* isEnabled() before calling any of the following methods.          */
	/* ----------------------------------------------------------------- */

	public boolean isEnabled(){
		return ms_addonReader.hasClients();
	}

	/**
	 * Returns true when any rtbEnabler extension names one of the test's features and its
	 * "enabled" attribute is missing or not "true" (case ignored); one such entry blocks even if
	 * another entry for that feature says true.
	 */
	private boolean isBlockedByFeature(LTTest test) {
		ArrayList<String> testFeatures = new ArrayList<String>();
		List<LTFeature> features = test.getResources().getFeatures();
		for (LTFeature f : features) {
			testFeatures.add(f.getValue());
		}
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] cElements;
		cElements = reg.getConfigurationElementsFor("com.ibm.rational.test.lt.testeditor.rtbEnabler");//$NON-NLS-1$
		for(int i=0; i<cElements.length; i++) {
			IConfigurationElement e = cElements[i];
			String text = e.getAttribute("featureID");//$NON-NLS-1$
			if (text != null && testFeatures.contains(text)) {
				text = e.getAttribute("enabled");//$NON-NLS-1$
				if (text == null || !text.equalsIgnoreCase("true")) { //$NON-NLS-1$
					return true;
				}
			}
		}
		return false;
	}
	
	private void initAddonReader(TestEditor editor) {
		if(ms_addonReader == null){
			ms_addonReader = new AddonReader(ARM_TAG_KEY, editor);
		}
	}
	
	/**
	 * Draws the check box.
	 * @param layoutProvider
	 * @param parent
	 * @param modelObject
	 * @return boolean indicating whether controls have been drawn or not
	 */
	public boolean layoutControls(InteractiveLayoutProvider layoutProvider, Composite parent, CBArmEnabled modelObject) {
		// Returns false without creating any control when no addon clients are registered.
		if(!isEnabled()) {
			return false;
		}
		
		LoadTestWidgetFactory factory = layoutProvider.getFactory();		
		Composite composite = factory.createComposite(parent);
		RowLayout l = new RowLayout(SWT.HORIZONTAL);
		l.pack = true;
		l.center = true;
		l.spacing = 8;
		l.wrap = true;
		l.marginWidth = 0;
		composite.setLayout(l);
		
		GridData data = GridDataUtil.createHorizontalFill();
		Layout layout = parent.getLayout();
		if (layout != null) {
			if (layout instanceof GridLayout) {
				// Spanning all columns of a GridLayout parent gives the row a full line of its
				// own.
				data.horizontalSpan = ((GridLayout) layout).numColumns;
			}
		}
		composite.setLayoutData(data);

		// updateButtonLabel reads the provider back from the composite to find the button and
		// links on resize.
		composite.setData(LAYOUT_PROVIDER, layoutProvider);
		composite.addControlListener(this);

		refreshControls(layoutProvider, parent, modelObject);
		// The composite is still created but hidden when a test feature blocks it; the cast
		// requires a LoadTestEditor.
		composite.setVisible(!isBlockedByFeature(((LoadTestEditor)layoutProvider.getTestEditor()).getLtTest()));
		return true;
	}


	/**
	 * Refreshes the check box to indicate whether ARM tag is set on the current modelObject.
	 * @param layoutProvider Layout provider that owns the controls.
	 * @param parent Immediate parent of the Composite.
	 * @param modelObject CBArmEnabled modelObject which represents a shell, an AI, and/ or a response.
	 * @return boolean indicating whether controls have been drawn or not
	 */
	public boolean refreshControls(InteractiveLayoutProvider layoutProvider, Composite parent, CBArmEnabled modelObject) {
		// Returns false on null arguments; if the three controls are not all registered, nothing
		// changes and it still returns true.
		if(!isEnabled() || modelObject==null || parent==null || layoutProvider==null) {
			return false;
		}

		Button b = (Button)layoutProvider.getControl(ARM_TAG_KEY);
		Hyperlink parentLink = (Hyperlink)layoutProvider.getControl(ARM_TAG_PARENT);
		Hyperlink defineLink = (Hyperlink)layoutProvider.getControl(ARM_TAG_DEFINE);

		if (b!=null && parentLink!=null && defineLink!=null) {
			// Removed here and added again at the end so repeated refreshes leave only one
			// registration.
			b.removeSelectionListener(this);

			b.setData(LAYOUT_PROVIDER, layoutProvider);
			b.setData(MODEL_OBJECT, modelObject);

			parentLink.setData(LAYOUT_PROVIDER, layoutProvider);
			// linkActivated reads the href back as the model object to find its armed ancestor.
			parentLink.setHref(modelObject);
			defineLink.setData(LAYOUT_PROVIDER,  layoutProvider);
			defineLink.setHref(layoutProvider);;
			
			// Refresh the check box
			boolean armed = modelObject.isArmEnabled();
			// The box is disabled while an ancestor is armed, since the ancestor decides.
			boolean enabled = canModify(modelObject);
			
			// Enable / Disable the parent link.
			CBArmEnabled ancestor = modelObject.getArmEnabledAncestor();
			// The parent link is usable only when an ARM-enabled ancestor exists.
			parentLink.setEnabled(ancestor != null);
			String text = layoutProvider.getTestEditor().getLabelProvider().getText(modelObject);
			
			parentLink.setToolTipText(text);
			b.setEnabled(enabled);
			b.setSelection(armed);

			b.addSelectionListener(this);
		}
		return true;
	}

	// return false if we can't modify the recording action
	protected boolean canModify(CBArmEnabled modelObject) {
		// True when there is no ARM-enabled ancestor or that ancestor is not armed.
		CBArmEnabled ancestor = modelObject.getArmEnabledAncestor();
		boolean enabled = (ancestor == null)? true : !ancestor.isArmEnabled();
		return enabled;
	}
	
	/**
	 * SelectionListener implementation
	 */
	public void widgetSelected(SelectionEvent e) {
		// The check box and the menu item both register this listener, so the source type picks
		// the handler.
		Object sourceControl = e.getSource();
		if (sourceControl instanceof Button) {
			checkBoxSelected((Button)sourceControl);
		} else if (sourceControl instanceof MenuItem) {
			menuItemSelected((MenuItem) sourceControl);
		}
	}


	/**
	 * Called when the pop-up menu item is selected.
	 * @param menuItem
	 */
	private void menuItemSelected(MenuItem menuItem) {
		TestEditor editor = (TestEditor) menuItem.getData(TEST_EDITOR);
		// Relies on prepareMenuItem having stored a non-empty list for this item.
		ArrayList selectedObjects = (ArrayList) menuItem.getData(SELECTED_OBJECTS);
		
		// calculate arm-state from first selected item
		int modifiedCount = 0;
		// All items move toward the inverse of the first item's state; for example, if the first
		// is armed, armed items are unarmed and items locked by an armed ancestor are skipped.
		boolean newValue = !((CBArmEnabled)selectedObjects.get(0)).isArmEnabled();
		for(int i=0; i<selectedObjects.size(); i++) {
			CBArmEnabled object = (CBArmEnabled)selectedObjects.get(i);
			if(object.isArmEnabled() != newValue && canModify(object)) {
				object.setArmEnabled(newValue);
				modifiedCount++;
			}
		}
		// Refresh and dirty marking happen only if at least one item changed.
		if(modifiedCount > 0) {
			editor.refresh();
			editor.getForm().markDirty();
		}
	}
	

	private void checkBoxSelected(Button button) {
		ExtLayoutProvider layoutProvider = (ExtLayoutProvider)button.getData(LAYOUT_PROVIDER);
		CBArmEnabled modelObject = (CBArmEnabled)button.getData(MODEL_OBJECT);

		// update the model state
		boolean selected = button.getSelection();
		modelObject.setArmEnabled(selected);
	
		// mark the test dirty and ensure it is re-validated
		LoadTestEditor editor = (LoadTestEditor) layoutProvider.getTestEditor();
		// An object that is not an action element is reported through the test itself.
		ModelStateManager.setStatusModified(
            modelObject instanceof CBActionElement ? (CBActionElement) modelObject : editor.getTest(),
            null, editor);
		editor.markDirty();
		
		// check for no locations and warn user
		if (selected && ms_warnAgain && !hasEnabledLocations(editor)) {
		    //If we're here, and there are no enabled locations, prompt user
		    MessageDialogWithToggle dlg;
		    dlg = MessageDialogWithToggle.openYesNoQuestion(
		            layoutProvider.getDetails().getShell(), 
		            editor.getEditorName(), 
		            TestEditorPlugin.getString("Define.Rtb.Locs.Msg"),   //$NON-NLS-1$
		            TestEditorPlugin.getString("Dlg.Prompt.Def.Dp"),  //$NON-NLS-1$
		            false, null, null);
		    // A ticked toggle means "don't ask again".
		    ms_warnAgain = !dlg.getToggleState();
		    if (dlg.getReturnCode()==IDialogConstants.YES_ID)
		        showRTBTable(editor, true);
		}
	}
	
	private void showRTBTable(LoadTestEditor editor, boolean showAddDialog) {
		ITargetDescriptor td = TargetDescriptorFactory.create(editor.getTest(), editor);
		if (td instanceof ObjectTargetDescriptor)
			((ObjectTargetDescriptor)td).setOnGeneralTab(false);
		editor.displayObject(td);
	}
	
	/**
	 * True at the first enabled location; an empty list gives false.
	 */
	private boolean hasEnabledLocations(LoadTestEditor editor) {
		List locs = editor.getTest().getRTBLocations();
		for (Iterator iter = locs.iterator(); iter.hasNext();) {
			CBLocation loc = (CBLocation) iter.next();
			if (loc.isEnabled())
				return true;
		}
		return false;
	}
	

	/**
	 * Checks for ARM-enabled objects from the array provided.
	 * @param selectedObjects
	 * @return null if ARM Agent is not enable; Otherwise, returns a list of
	 *         ARM-enabled objects.
	 */
	public ArrayList locateArmableObjects(Object[] selectedObjects) {
		// Null means the addon is inactive; an empty list means nothing in the selection can be
		// armed.
		if(!isEnabled()) {
			return null;
		}
		
		ArrayList armableObjects = new ArrayList();
		for( int i=0; i< selectedObjects.length; i++ ) {
			Object object = selectedObjects[i];
			if( object instanceof CBArmEnabled ) {
				armableObjects.add( object );
			}
		}
		return armableObjects;
	}
	
	
	public void prepareMenuItem(MenuItem menuItem, StructuredSelection ssel, TestEditor editor) {
		if(!isEnabled()) {
			return;
		}
		
		// Pass the selection to locateArmableObjects() to get a list of CBArmEnabled objects
		// The list is empty if the selection don't have any object of type CBArmEnabled blocks.
		ArrayList armableObjects = locateArmableObjects(ssel.toArray());
		// Not null here, because isEnabled was checked above.
		boolean hasObjects = armableObjects.size() > 0;
		
		// determine if all selected items are modifiable
		boolean isModifiable = true;
		for(int i=0; i<armableObjects.size() && isModifiable; i++) {
			CBArmEnabled object = (CBArmEnabled)armableObjects.get(i);
			isModifiable = canModify(object);
		}
		
		// Enable the menu item if there are objects of type CBArmEnable in the selection.
		menuItem.setEnabled(hasObjects && isModifiable);
		if( hasObjects ) {
			menuItem.addSelectionListener(this);
			boolean is1stElementEnabled = ((CBArmEnabled)armableObjects.get(0)).isArmEnabled();

			// Depending on the activation state of the first object selected to determine
			// whether menu item should be selected or not.  Also, pass on the array
			// of objects to menu item for menu item selection event to reference.			
			menuItem.setSelection( !isModifiable || is1stElementEnabled );
			menuItem.setData(TEST_EDITOR, editor);
			menuItem.setData(SELECTED_OBJECTS, armableObjects);
		} else {
            // Make sure it is unchecked
			menuItem.setSelection( false );  
			// Cleared so a later selection event cannot act on a stale selection.
			menuItem.setData(TEST_EDITOR, null);
			menuItem.setData(SELECTED_OBJECTS, null);
		}
	}
	
	/**
	 * Jump to the selected parent element.
	 */
	public void linkActivated(HyperlinkEvent event) {
		InteractiveLayoutProvider layoutProvider = (InteractiveLayoutProvider)event.widget.getData(LAYOUT_PROVIDER);
		// The define link opens the test's RTB table, passing true when the test has no locations;
		// any other link navigates to the ancestor.
		if (layoutProvider.getCtrlName((Control)event.widget).equals(ARM_TAG_DEFINE)) {
			LoadTestEditor editor = (LoadTestEditor) layoutProvider.getTestEditor();
			List list = editor.getTest().getRTBLocations();
			showRTBTable(editor, (list==null || list.isEmpty()));
		}
		else {
			CBArmEnabled modelObject = (CBArmEnabled)event.getHref();
			CBArmEnabled parent = modelObject.getArmEnabledAncestor();
			if (parent == null)
				return;
			// Navigation goes through the host editor of the form.
			TestEditor editor = layoutProvider.getTestEditor().getForm().getHostTestEditor();
			ITargetDescriptor target = new ObjectTargetDescriptor(parent);
	
			editor.displayObject(target);
		}
	}


	/**
	 * Before entering the selected parent element.
	 */
	public void linkEntered(HyperlinkEvent event) {
	}

	/**
	 * Before exiting the selected parent element.
	 */
	public void linkExited(HyperlinkEvent event) {
	}

	/**
	 * Sets ARM-Enabled tag on the specified object.  The object must support the "ARM Enabled"
	 * property by implementing CBArmEnable in order for the method to be able to tag it.
	 * @param element
	 * @return boolean flag set on the object in question.
	 */
	public boolean setArmTag(CBArmEnabled element) {
		// Copies the ancestor's state onto the element; with no ancestor the tag is cleared and
		// false is returned.
		CBArmEnabled anc = element.getArmEnabledAncestor();
		boolean enabled = (anc == null)? false : anc.isArmEnabled();
		element.setArmEnabled(enabled);
		return enabled;
	}


	/**
	 * ControlListener implementation
	 * When controls are moved.
	 */
	public void controlMoved(ControlEvent event) {
		// Moves and resizes both recompute the label.
		updateButtonLabel(event.widget);
	}

	/**
	 * ControlListener implementation
	 * When control is re-sized.
	 */
	public void controlResized(ControlEvent event) {
		updateButtonLabel(event.widget);
	}
	
	/**
	 * Update length of the label on the check button depending on the size available on the parent.
	 * @param widget
	 */
	private void updateButtonLabel(Widget widget) {
		InteractiveLayoutProvider layoutProvider = (InteractiveLayoutProvider)widget.getData(LAYOUT_PROVIDER);
		Button b = (Button)layoutProvider.getControl(ARM_TAG_KEY);
		Hyperlink parentLink = (Hyperlink)layoutProvider.getControl(ARM_TAG_PARENT);
		Hyperlink defineLink = (Hyperlink)layoutProvider.getControl(ARM_TAG_DEFINE);

		// The widget is the composite from layoutControls, which carries the provider.
		Composite p = (Composite)widget;
		
		String s = LoadTestEditorPlugin.getResourceString("Label.ArmTag.Enabled");//$NON-NLS-1$
		// Shorten when the button is wider than parent width minus parent link minus define link;
		// for example, with 300, 80 and 60 the limit is 160, so a 290-pixel button is shortened.
		if(b.getSize().x > p.getSize().x - parentLink.getSize().x - defineLink.getSize().x) { 
		    // rebuild label
			b.setText(Dialog.shortenText(s, p));
		} else {
		    // restore default label
		    b.setText(s);
		}
	}

}
