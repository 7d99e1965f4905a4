/*
 * Walks a dialog through a list of test elements one at a time and applies chosen content
 * verification strings, an expected pass/fail result and a condition to each. The constructor
 * picks an extender from the extension registry by element type. The extender supplies the
 * existing and new content VPs and decides which elements are included. OK applies the checked
 * strings to the current element, Skip passes over it, and the select-all button applies
 * repeatedly. Each path ends in gotoNext, which advances m_currentIndex, counts excluded elements
 * and refreshes the tree view, the counter and the buttons. m_selectedStrings carries the user's
 * checked strings forward so they can be re-checked on later elements.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.CvpLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.CvpLayoutProvider2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SelectContentStringsDialog extends TitleAreaDialog {
	CBActionElement[] m_objects;
	/**
	 * Chooses the Enable or Disable button labels and is passed to the extender's init.
	 */
	boolean m_enable; 
	/**
	 * Number of elements changed by doOne; returned by getModifiedCount and added to m_skipped to
	 * give progress.
	 */
	protected int m_count;
	/**
	 * Counts elements passed by Skip and elements the extender excluded in incIndex.
	 */
	protected int m_skipped;
	ExtLayoutProvider m_provider;
	protected ContentVpUI m_ui;

	// this counts how many objects we looked at. Some objects in the array
	// should not be taken into account
	int m_currentIndex;
	/**
	 * Element at m_currentIndex, or null once the index is past the end; setCurrentObject keeps it
	 * in step with the index.
	 */
	private CBActionElement m_currentObject;
	/**
	 * Created only when there is more than one element, so code that uses it checks for null.
	 */
	private ProgressBar m_pbar;

	/**
	 * Looks up the resource string once at construction and shows it as an information message on
	 * every selection.
	 */
	class MessageUpdater extends SelectionAdapter {
		String m_msg;
		
		MessageUpdater (String key) {
			m_msg = LoadTestEditorPlugin.getResourceString(key);
		}
		
		public void widgetSelected(SelectionEvent event) {
			setMessage(m_msg, IMessageProvider.INFORMATION);
		}
	}
	
	class NewEditDuplUpdater extends MessageUpdater {
		NewEditDuplUpdater (String key) {
			super(key);
		}
		
		@Override
		public void widgetSelected(SelectionEvent e) {
            Button b = (Button) e.widget;
            boolean enable = false;
            // Only the Edit button carrying "cat" data leaves OK, select-all and Skip enabled;
            // New, Dupl, or Edit without that data disables all three while the content viewer is
            // being edited.
            if (b == m_ui.getBtnEdit()) {
            	if (b.getData("cat") != null)
            		enable = true;
            }
            enableButtons(enable, enable, enable);
            super.widgetSelected(e);
		}
	}
	
	class OkCancelEditUpdater extends MessageUpdater {
		
		OkCancelEditUpdater (String key) {
			super(key);
		}
		
		@Override
		public void widgetSelected(SelectionEvent event) {
			// After the content viewer's OK, Skip is enabled again, but OK and select-all only if
			// at least one string is checked.
			boolean hasSelectedStrings = m_ui.getSelectedStrings().length > 0;
			enableButtons(hasSelectedStrings, hasSelectedStrings, true);
			super.widgetSelected(event);
		}
	}

	
	
	/**
	 * Set by doAll so that displaySelected does not select each element in the editor tree during
	 * the bulk run.
	 */
	private boolean m_modeAll = false;
	private Label m_lblCounter;
	/**
	 * Strings the user checked; displaySelected re-checks them on an element that shows none.
	 */
	Set<VPString> m_selectedStrings;
	protected ISelectContentStringsDlgExtender m_extender;
	private Combo m_cmbPassOrFail;
	private Combo m_cmbCondition;
	private Image m_titleImage;

	public SelectContentStringsDialog(Shell parentShell, List<?> list, boolean enable, TestEditor editor)
	{
		super(parentShell);
		// Every list entry must be a CBActionElement, otherwise toArray throws
		// ArrayStoreException.
		m_objects = list.toArray(new CBActionElement[list.size()]);
		m_enable = enable;
		m_currentIndex = 0;
		m_skipped = 0;
		m_count = 0;
		// The XOR flips the SWT.CLOSE bit, removing it from the default style, which includes it.
		setShellStyle(getShellStyle()^ SWT.CLOSE);
		setShellStyle(getShellStyle ()|	SWT.RESIZE);

		m_provider = new CvpLayoutProvider();
		m_provider.setTestEditor(editor);
		
		m_selectedStrings = new HashSet<VPString>();		
		
		// The dialog owns this image and disposes it in close.
		m_titleImage = AbstractUIPlugin.imageDescriptorFromPlugin(
					"com.ibm.rational.test.lt.testeditor", "icons/wizban/select_cvps_wiz.gif").createImage(); //$NON-NLS-1$ //$NON-NLS-2$
		setTitleImage(m_titleImage);
		
		loadExtenders(editor);
	}
	
	private void loadExtenders(TestEditor editor)
	{
		IExtensionRegistry er = Platform.getExtensionRegistry();
		IConfigurationElement[] elements = er.getConfigurationElementsFor(
				LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(),
				"selectContentVpStringExtender"); //$NON-NLS-1$

		Set<String> modelHosts = new HashSet<String>();
		// Gathers the distinct element types; the type chosen below selects the extender.
		for (int i = 0; i < m_objects.length; i++)
		{
			CBActionElement element = m_objects[i];
			String type = element.getType();
			modelHosts.add(type);
		}
		
		// ASSUME we have only one type of data shared by this extender !!!
		String modelHost = (String) modelHosts.toArray()[0];
		
		for (int i = 0; i < elements.length; i++)
		{
			IConfigurationElement element = elements[i];
			String id = element.getAttribute("contentVpHostType"); //$NON-NLS-1$
			// Only a non-blank contentVpHostType equal to the type matches; a later match that is
			// created successfully replaces an earlier one.
			if ((id != null) && (id.trim().length() != 0)
					&& (id.equals(modelHost)))
			{
				try
				{
					// A creation failure is ignored, leaving the earlier extender or null.
					m_extender = (ISelectContentStringsDlgExtender) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (Exception e)
				{
					// nothing
				}
			}
		}
		
		// Falls back to the default extender when no registered one matched or could be created.
		if (m_extender == null)
			m_extender = new DefaultSelectContentVpStringExtender(); 
	}


	public int getModifiedCount() {
		return m_count;
	}

	protected void createAbscenseControl(Composite c)
	{
		Composite p = new Composite(c, SWT.NONE);
		p.setLayout(new GridLayout(4, false));
		p.setLayoutData(GridDataUtil.createHorizontalFill());
		// setFlat and setComboType return the previous settings, which are restored at the end so
		// the shared widget factory state is not left changed.
		boolean flat = EditorUiUtil.setFlat(false); // we don't want flat editors here
		Class<?> cmbClz = EditorUiUtil.setComboType(Combo.class); // we want combos here
		Label label = new Label(p, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.Part1"));
		String[] values = CvpLayoutProvider2.getExpectedValuesLables();
		// createOptions returns several controls; index 1 is the combo, hence the cast through
		// Object.
		m_cmbPassOrFail = (Combo) (Object) EditorUiUtil.createOptions(p, null, values, SWT.NONE, false, null)[1];
		// One more visible item than there are labels, so every choice shows without scrolling.
		m_cmbPassOrFail.setVisibleItemCount(values.length+1);
		
		label = new Label(p, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.Part2"));

		values = CvpLayoutProvider2.getConditionsLabels();
		m_cmbCondition = (Combo) (Object) EditorUiUtil.createOptions(p, null, values, 1, false, null)[1];
		m_cmbCondition.setVisibleItemCount(values.length+1);
		
		m_cmbCondition.setLayoutData(GridDataUtil.createHorizontalFill());
		
		EditorUiUtil.setFlat(flat);
		EditorUiUtil.setComboType(cmbClz);
	}

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite composite = new Composite(parent, SWT.RESIZE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = IDialogConstants.VERTICAL_MARGIN;
		layout.marginWidth = IDialogConstants.HORIZONTAL_MARGIN;
		layout.verticalSpacing = 4;
		layout.horizontalSpacing = 4;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		// Builds the absence row, the strings tree and the progress bar from top to bottom.
		// setCurrentObject runs before the extender's init so the first element is already current
		// when the extender receives this dialog.
		createAbscenseControl(composite);
		
		createStringsContents(composite);
		createProgressBar(composite);
		setTitle(LoadTestEditorPlugin.getResourceString("EnableContentVP.Dlg.Msg"));
		getShell().setText(LoadTestEditorPlugin.getResourceString("EnableContentVP.Dlg.Title"));
		getShell().setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("content_vp.gif"));
		setCurrentObject();

		// compatibility code
		if (m_extender == null) {
			composite.setEnabled(false);
		} else {
			m_extender.init(this, composite, m_enable);
			LT_HelpListener.addHelpListener(parent, m_extender.getHelpId(), true);
		}
		
		return composite;
	}

	@Override
	protected Control createContents(Composite parent) {
		// super.createContents builds the button bar after the dialog area, so displaySelected and
		// enableButtons can only reach the buttons from this point.
		Control ctrl = super.createContents(parent);
		displaySelected(true);
		// FIXME probably should not figure this (because it is redundant with some code from incIndex)
		boolean hasSelectedStrings = m_ui.getSelectedStrings().length > 0;
		enableButtons(hasSelectedStrings, hasSelectedStrings, true);
		return ctrl;
	}

	private void createProgressBar(Composite composite) {
		// With a single element there is no progress to show.
		if (m_objects.length > 1) {
			Composite parent = new Composite(composite, SWT.NONE);
			parent.setLayout(new GridLayout(2, false));
			parent.setLayoutData(GridDataUtil.createHorizontalFill());
			m_pbar = new ProgressBar(parent, SWT.HORIZONTAL);
			m_pbar.setLayoutData(GridDataUtil.createHorizontalFill());
			// The maximum is the element count; updateProgressBar sets the selection to m_count +
			// m_skipped.
			m_pbar.setMaximum(m_objects.length);
			m_lblCounter = new Label(parent, SWT.CENTER);
			m_lblCounter.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		}
	}

	protected void createStringsContents(Composite composite) {
		// The tree is given a height of about 15 text lines.
		m_ui = ContentVpUI.create(composite, m_provider, false);
		GridData gdata = (GridData) m_ui.getTree().getLayoutData();
		gdata.heightHint = convertHeightInCharsToPixels(15);

		// recompute the dialog message when one of the buttons in the content
		// viewer is pressed
		m_ui.getBtnEdit().addSelectionListener(new NewEditDuplUpdater("Edit.VPS.Msg"));
		m_ui.getBtnNew().addSelectionListener(new NewEditDuplUpdater("New.VPS.Msg"));
		m_ui.getBtnDupl().addSelectionListener(new NewEditDuplUpdater("Edit.VPS.Msg"));
		m_ui.getBtnOk().addSelectionListener(new OkCancelEditUpdater("Edit.VSP.Done"));
		// == cancel : nothing to recompute
		
		m_ui.setContentVp(null);
		
		// to be able to disable the Ok button when no strings are selected, track strings checks
		m_ui.getTree().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Reacts only to checkbox toggles, not to plain row selection.
				if ((event.detail & SWT.CHECK) == SWT.CHECK)
					onStringChecked(event);
			}
		});	
	}

	/**
	 * enable drives OK, all drives select-all and skip drives Skip. OK is not null-checked, so
	 * this must only run after the button bar exists.
	 */
	protected void enableButtons(boolean enable, boolean all, boolean skip) {
		getButton(IDialogConstants.OK_ID).setEnabled(enable);
		
		Button b = getButton(IDialogConstants.SELECT_ALL_ID);
		if (b != null)
			b.setEnabled(all);
		
		b = getButton(IDialogConstants.SKIP_ID);
		if (b != null)
			b.setEnabled(skip);
	}

	
	/**
	 * Add the button, keeping OK disabled at first.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and select-all start enabled only when strings are already checked and an extender is
		// present.
		boolean hasStrings = m_ui.getSelectedStrings().length > 0;
		
		Button b = createButton(parent, IDialogConstants.SKIP_ID, IDialogConstants.SKIP_LABEL, false);
		b.setEnabled(m_extender == null ? false : true);

		String label = LoadTestEditorPlugin.getResourceString(m_enable ? "Label.EnableAll" : "Label.DisableAll");
		b = createButton(parent, IDialogConstants.SELECT_ALL_ID, label, false);
		b.setEnabled(hasStrings && m_extender != null);
	
		// all is fine, apply standard behavior + rename button text
		super.createButtonsForButtonBar(parent);
		b = getButton(IDialogConstants.OK_ID);
		label = LoadTestEditorPlugin.getResourceString(m_enable ? "Label.Enable" : "Label.Disable");
		b.setText(label);
		b.setEnabled(hasStrings && m_extender != null);
		
		b = getButton(IDialogConstants.CANCEL_ID);
		b.setText(IDialogConstants.CLOSE_LABEL);
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		// Skip and select-all are handled here; OK and Cancel go to the superclass, which calls
		// okPressed or cancelPressed.
		switch (buttonId) {
		case IDialogConstants.SKIP_ID:
			skipOne();
			break;
		case IDialogConstants.SELECT_ALL_ID:
			doAll();
			break;
		default:
			super.buttonPressed(buttonId);
		}
	}

	protected void skipOne()
	{
		// Counts the element as skipped and collapses its node in the editor tree before moving
		// on.
		m_skipped++;
		// collapse the current object in the editor tree
		 m_provider.getTestEditor().getForm()
		 	.getMainSection().getTreeView().setExpandedState(getCurrentObject(), false);
		updateProgressBar();
		gotoNext();
	}
	
	/**
	 * Handle the Ok button. If there's nothing left to process, we pass it along to
	 * superclass implementation so that it terminates the dialog with an OK status. 
	 * If there's more to process, the current object is processed and the dialog
	 * moves on to the next one.
	 */
	@Override
	protected void okPressed() {
		// Once every element is done, OK closes the dialog; otherwise it applies the selection to
		// the current element and advances.
		if (!hasMore ())
			super.okPressed();
		else if (hasMore ())
			doOne();
	}

	protected void doOne()
	{
		
		m_count++;

		// remove old strings
		// create new VP (from the base content VP or from scratch)
		// append to the object

		VPContent vp = getNewContentVP();
		// Copies the strings to an array first so they can be removed without iterating the list
		// being changed.
		Object[] oldStrings = vp.getStrings().toArray();
		for (int i = 0; i < oldStrings.length; i++)
		{
			VPString string = (VPString) oldStrings[i];
			vp.getStrings().remove(string);
		}
		
		VPString[] strings = m_ui.getSelectedStrings();
		for (int i = 0; i < strings.length; i ++) {
			// toModel converts each checked UI string into the model string added to the VP.
			vp.getStrings().add(m_ui.toModel(strings[i]));
		}
		// Index 0 of the pass/fail combo means the expected result is true; the condition combo
		// index maps directly through VPContentConditions.get.
		vp.setExpectedResult(m_cmbPassOrFail.getSelectionIndex() == 0);
		vp.setCondition(VPContentConditions.get(m_cmbCondition.getSelectionIndex()));

		// Refreshes the current element's node so the editor tree shows the new strings.
		m_provider.getTestEditor().getForm().getMainSection().getTreeView().refresh(getCurrentObject());

		updateProgressBar();
		gotoNext();
	}

	protected void gotoNext()
	{
		// With nothing left, all three buttons are disabled.
		if (!hasMore())
			// no more
			enableButtons(false, false, false);
		else {
			incIndex();
			displaySelected(!m_modeAll);
		}
	}

	protected void setCurrentObject() {
		// Null when the index has run past the end of the array.
		m_currentObject = hasMore() ? m_objects[m_currentIndex] : null;
	}
	private void incIndexInternal() {
		m_currentIndex++;
		setCurrentObject();
	}

	protected void incIndex()
	{
		// Advances past every element the extender excludes, counting each as skipped and updating
		// the counter label. For example, with A current and B excluded, B is skipped and the loop
		// stops on C. Passing the last element leaves the current object null, which also stops
		// the loop.
		while (hasMore()) {
			incIndexInternal();
			CBActionElement response = getCurrentObject();
			if ((response == null) || m_extender.shouldInclude(response))
				break;
			
			// not shouldInclude here !
			m_skipped++;
			updateProgressBar();
			displaySelected(false);
		}
		
		boolean more = hasMore();
		boolean hasStrings = m_ui.getSelectedStrings ().length > 0;
		
		// OK and select-all need both a remaining element and checked strings; Skip needs only a
		// remaining element.
		boolean enabled = more && hasStrings;
		enableButtons(enabled, enabled, more);
	}

	protected void updateProgressBar() {
		if (m_pbar != null) { 
			int done = m_count + m_skipped;
			m_pbar.setSelection(done);
		}
	}

	protected void displaySelected(boolean doSelect)
	{
		// Null means the index has passed the last element.
		if (m_currentObject == null)
			// to prevent lock when pressing ok on last object
			return;
		
		// if there is an existing content VP, select it
		VPContent vpc  = getExistingContentVP();
		// The mask depends on whether the element already has a content VP. It is filled with the
		// 1-based position and the total, so index 2 of five elements shows 3 and 5.
		String text = LoadTestEditorPlugin.getResourceString(vpc == null ? "Counter.Mask.New" : "Counter.Mask.Enable");
		text = MessageFormat.format(text, new Object[] { Integer.valueOf(m_currentIndex+1), Integer.valueOf(m_objects.length) });
		
		if (doSelect) {
			// if there is, select it
			Object object = vpc == null ? getCurrentObject() : vpc;
			if (object != null) {
				m_provider.setSelection(object);
				StructuredSelection ssel = new StructuredSelection(object);

				m_provider.getTestEditor().getForm().getMainSection().getTreeView().setSelection(ssel);
				
				m_ui.setContentVp(vpc);
				m_ui.getTree().setEnabled(true);
			}
			
			// The position suffix goes in the title only when there are several elements.
			if (m_objects.length > 1) {
				getShell().setText(LoadTestEditorPlugin.getResourceString("EnableContentVP.Dlg.Title") + " - " + text);
			}
		}
		
		// When the current element shows no checked strings, the remembered strings are looked up
		// again by category and string id. The set then holds the registry instances, and strings
		// no longer found are dropped from it. The found strings are checked in the tree.
		if (m_ui.getSelectedStrings().length == 0) {
			if (m_selectedStrings.size() != 0) { // we know there were selected strings
				// FIXME use m_extender ...
				List<VPString> stringsList = new ArrayList<VPString>();

				Object[] strings = m_selectedStrings.toArray();
				for (int i = 0; i < strings.length; i++) {
					VPString string = (VPString) strings[i];
					string = VPContentExtPointHandler.getInstance().getString(string.getCategoryId(), string.getStringId());
					if (string != null)
						stringsList.add(string);
		
					m_selectedStrings.remove(strings[i]);
					if (string != null)
						m_selectedStrings.add(string);
				}
					
				m_ui.setCheckedElements (stringsList.toArray());
			} else
				enableButtons (false, false, true);
		}
		
		if (m_lblCounter != null) {
			m_lblCounter.setText(text);
		}
	}
	
	protected VPContent getExistingContentVP() {
		return m_extender.getExistingContentVP();
	}	
		
	protected VPContent getNewContentVP() {
		return m_extender.getNewContentVP();
	}
	

	protected boolean hasMore() {
		// True while the index is still inside the array, including the current element that has
		// not yet been applied.
		return (m_currentIndex < m_objects.length) ? true : false;
	}

	private void doAll() {
		m_modeAll = true;
		// Keeps applying while OK stays enabled. It stops early at an element left with no checked
		// strings, then closes the dialog with OK status either way.
		while (hasMore() && getButton(IDialogConstants.OK_ID).isEnabled())
			doOne();
		
		super.okPressed();
	}
	
	public CBActionElement getCurrentObject() {
		return m_currentObject;
	}

	@Override
	protected void cancelPressed() {
		// Lets the content viewer cancel before the dialog closes; handleShellCloseEvent does the
		// same.
		m_ui.doCancel(null);
		// close the dialog
		super.cancelPressed();
	}

	@Override
	protected boolean canHandleShellCloseEvent() {
		return super.canHandleShellCloseEvent();
	}

	@Override
	protected void handleShellCloseEvent() {
		m_ui.doCancel(null);
		super.handleShellCloseEvent();
	}
	
	public TestEditor getTestEditor() {
		return m_provider.getTestEditor();
	}

	@Override
	public boolean close() {
		boolean closed = super.close();
		// The title image is disposed only if the dialog really closed.
		if (closed && m_titleImage != null) {
			m_titleImage.dispose();
			m_titleImage = null;
		}
		return closed;
	}
	
	private void onStringChecked(SelectionEvent event) {
		TreeItem ti = (TreeItem) event.item;
		Object o = ti.getData();
		// if a category is checked (or unchecked), it automatically implies its string
		if (!(o instanceof VPString)) {
			// Checking a category applies to each of its child items, whose data must be VPString,
			// using each child's own check state.
			TreeItem[] items = ti.getItems();
			for (int i = 0; i < items.length; i++) {
				ti = items[i];
				process(ti, (VPString) ti.getData());
			}
		} else {
			process(ti, (VPString) ti.getData());
		}
		
		boolean hasSelectedStrings = m_ui.getSelectedStrings ().length > 0;
		
		// FIXME probably should not figure this (because it is redundant with some code from incIndex)
		// this is needed in case no strings were selected at startup time but some get selected
		enableButtons(hasSelectedStrings, hasSelectedStrings, true);
	}
	
	private boolean process(TreeItem ti, VPString string) {
		// Adds or removes the string according to the item's check state and reports the change as
		// an information message; always returns true.
		boolean checked = ti.getChecked();
		String msg;
		if (checked) {
			msg = "OneStringAdded";
			m_selectedStrings.add(string);
		} else { 
			msg = "OneStringRemoved";
			m_selectedStrings.remove(string);
		}

		setMessage(LoadTestEditorPlugin.getResourceString(msg), IMessageProvider.INFORMATION);
		return true;
	}
}
