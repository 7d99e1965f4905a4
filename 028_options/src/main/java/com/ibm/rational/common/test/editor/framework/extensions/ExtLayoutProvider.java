package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.kernel.InteractiveLayoutProvider;
import com.ibm.rational.common.test.editor.framework.TestEditorForm;
import com.ibm.rational.test.common.models.behavior.CBBlock;

import com.ibm.rational.test.common.schedule.editor.ScheduleWidgetUtil;

/**
 * Lays out the details of the element selected in an editor, in the details area that the editor
 * gives it, and writes the user's edits back to the element. The editor's section is told of every
 * change, so that it marks the editor dirty and refreshes its tree. The editor of a test gives the
 * layout provider of an element type the editor itself (setTestEditor) and the element to show
 * (setSelection); the provider lays out its controls once and refreshes them for each element.
 */
public abstract class ExtLayoutProvider extends InteractiveLayoutProvider implements ModifyListener, SelectionListener, IHyperlinkListener {

	/** The section of an editor that shows a layout. */
	public interface Section extends ModifyListener, SelectionListener {
		/** Refreshes the tree of the editor (the names of its elements). */
		void refreshTree();

		/** @return the form of the editor that shows the section; none for a section outside an editor */
		default TestEditorForm getForm() {
			return null;
		}

		/** Marks the editor of the section dirty (or not); nothing for a section outside an editor. */
		default void setDirty(boolean dirty) {
		}
	}

	/** The details area that the controls are laid out in. */
	protected Composite m_details;

	private Section section;

	private Object selection;

	private boolean newSelection;

	private boolean forceUpdate;

	/** Gives the layout its details area and the section that shows it. */
	public void setDetails(Composite details, Section section) {
		m_details = details;
		this.section = section;
	}

	/** Gives the layout the details area where the test editor shows it. */
	public void setDetails(Composite details) {
		m_details = details;
	}

	public TestEditorForm getForm() {
		return getTestEditor() == null ? null : getTestEditor().getForm();
	}

	/** Sets the element that the layout shows. */
	public void setSelection(Object selection) {
		newSelection = selection != this.selection;
		this.selection = selection;
	}

	public Object getSelection() {
		return selection;
	}

	/** @return whether the element shown changed with the last selection */
	public boolean isNewSelection() {
		return newSelection;
	}

	/** Asks the next refresh to rewrite the controls even when the element did not change. */
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	/** @return whether the controls were laid out and not disposed */
	public boolean isControlCreated() {
		return m_details != null && !m_details.isDisposed() && m_details.getChildren().length > 0;
	}

	/** @return whether the controls were laid out, so that they only need a refresh */
	public boolean isInitialized() {
		return isControlCreated();
	}

	public FormToolkit getToolkit() {
		return getFactory();
	}

	public Composite getDetails() {
		return m_details;
	}

	public Section getSection() {
		return section;
	}

	private CTabFolder tabFolder;

	/** The tabs below the element's details where extensions add theirs, made when first asked. */
	protected CTabFolder getTabFolder() {
		if (tabFolder == null || tabFolder.isDisposed()) {
			tabFolder = new CTabFolder(getDetails(), SWT.BORDER);
			tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		return tabFolder;
	}

	/** The help of the element's details; none here. */
	protected String getGeneralTabHelpId() {
		return null;
	}

	/** A scrolled composite in the parent, with the help of that id; the composite it scrolls is returned. */
	protected Composite createScrolledComposite(Composite parent, String helpId) {
		SharedScrolledComposite scrolled = new SharedScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL) {
		};
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		Composite content = new Composite(scrolled, SWT.NONE);
		content.setLayout(new GridLayout());
		scrolled.setContent(content);
		if (helpId != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(content, helpId);
		return content;
	}

	/** @return whether the layout shows the selection; none here */
	public boolean canHandle(Object selection) {
		return false;
	}

	/** Lays out the controls of the selection; @return whether the details changed */
	public boolean layoutControls(org.eclipse.jface.viewers.StructuredSelection selection) {
		Object first = selection == null ? null : selection.getFirstElement();
		setSelection(first);
		if (!(first instanceof com.ibm.rational.test.common.models.behavior.CBActionElement))
			return false;
		boolean changed = layoutControls((com.ibm.rational.test.common.models.behavior.CBActionElement) first);
		refreshFields();
		return changed;
	}

	/** Brings the controls up to date with the selection; @return whether the details changed */
	public boolean refreshControls(org.eclipse.jface.viewers.StructuredSelection selection) {
		Object first = selection == null ? null : selection.getFirstElement();
		setSelection(first);
		if (!(first instanceof com.ibm.rational.test.common.models.behavior.CBActionElement))
			return false;
		boolean changed = refreshControls((com.ibm.rational.test.common.models.behavior.CBActionElement) first);
		refreshFields();
		return changed;
	}

	/**
	 * Lays out the controls of the element, then its requirements; @return whether the layout
	 * succeeded (the layouts that extend this one lay out their own controls only then)
	 */
	public boolean layoutControls(com.ibm.rational.test.common.models.behavior.CBActionElement selectedElement) {
		if (selectedElement instanceof CBBlock && (m_requirementsUi = createRequirementsUi()) != null) {
			m_requirementsUi.createContents(m_details, getFactory());
			m_requirementsUi.setBlockElement((CBBlock) selectedElement);
		}
		return true;
	}

	/** Brings the controls up to date with the element, and its requirements; @return whether the details changed */
	public boolean refreshControls(com.ibm.rational.test.common.models.behavior.CBActionElement selectedElement) {
		if (m_requirementsUi != null && selectedElement instanceof CBBlock)
			m_requirementsUi.setBlockElement((CBBlock) selectedElement);
		return false;
	}

	private Composite m_advanced;

	/** @return the composite of the element's advanced details: a section at the bottom of the details, made on first use */
	public Composite getAdvancedTabbed() {
		if (m_advanced == null || m_advanced.isDisposed() || m_advanced.getParent().getParent() != m_details) {
			org.eclipse.ui.forms.widgets.Section advanced = getFactory().createSection(m_details,
					org.eclipse.ui.forms.widgets.ExpandableComposite.TITLE_BAR | org.eclipse.ui.forms.widgets.ExpandableComposite.TWISTIE
							| org.eclipse.ui.forms.widgets.ExpandableComposite.EXPANDED);
			advanced.setText(MSG.ADVANCED_TAB);
			advanced.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			m_advanced = getFactory().createComposite(advanced);
			m_advanced.setLayout(new GridLayout());
			advanced.setClient(m_advanced);
		}
		return m_advanced;
	}

	/** Fills the Advanced tab of the element's details; nothing here. */
	protected void createAdvancedControls(Composite tabbedAdvanced) {
	}

	/** Refreshes the controls with the element shown. */
	public void update() {
		if (selection instanceof com.ibm.rational.test.common.models.behavior.CBActionElement && isControlCreated())
			refreshControls((com.ibm.rational.test.common.models.behavior.CBActionElement) selection);
	}

	/** Shows the target (an element, a field of it) in the details; @return whether the layout shows it */
	public boolean navigateTo(com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor targetDescriptor) {
		return false;
	}

	/** Forgets what the layout keeps of the element shown, before another is shown. */
	public void flushCachedData() {
	}

	public void dispose() {
	}

	/** Tells the section that the element shown was changed by the user, so that the editor is dirty, and refreshes its label in the tree. */
	public void objectChanged(Object change) {
		if (getTestEditor() != null && selection != null)
			ModelStateManager.setStatusModified(selection, change, getTestEditor());
		if (section != null && change instanceof ModifyEvent)
			section.modifyText((ModifyEvent) change);
		else if (section != null && change instanceof SelectionEvent)
			section.widgetSelected((SelectionEvent) change);
		refreshTree(selection);
	}

	/** Lays the details out again, and the form that scrolls them. */
	public void reflow(boolean flushCache) {
		for (Composite c = m_details; c != null; c = c.getParent()) {
			c.layout(flushCache, true);
			if (c instanceof ScrolledForm) {
				((ScrolledForm) c).reflow(flushCache);
				break;
			}
		}
	}

	/** Enables or disables the composite and all its controls. */
	public void enableComposite(Composite composite, boolean enabled) {
		for (Control c : composite.getChildren()) {
			if (c instanceof Composite)
				enableComposite((Composite) c, enabled);
			c.setEnabled(enabled);
		}
		composite.setEnabled(enabled);
	}

	public Control getControl(Composite parent, String name) {
		return ScheduleWidgetUtil.getControl(parent, name);
	}

	/** Names the control for this provider and for the schedule widget utilities alike. */
	@Override
	public void setControlName(Control control, String name) {
		super.setControlName(control, name);
		ScheduleWidgetUtil.setControlName(control, name);
	}

	/** Sets the text of the named control of the parent without telling this layout of it. */
	public void setCtrlText(Composite parent, String name, String text) {
		ScheduleWidgetUtil.setControlText(parent, name, text, this);
	}

	/** Gives the button the width that dialog buttons have. */
	public void setButtonLayoutData(Button button) {
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = Math.max(75, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		button.setLayoutData(data);
	}

	/** @return a sash form that fills the details */
	public SashForm createSashForm() {
		SashForm form = new SashForm(m_details, SWT.VERTICAL);
		getFactory().adapt(form);
		form.setLayoutData(new GridData(GridData.FILL_BOTH));
		return form;
	}

	/** @return a block of the sash form, of the weight */
	public Composite createSashFormBlock(SashForm form, int weight) {
		Composite block = getFactory().createComposite(form);
		block.setLayout(new GridLayout());
		int[] weights = form.getWeights();
		if (weights.length > 0) {
			weights[weights.length - 1] = weight;
			form.setWeights(weights);
		}
		return block;
	}

	/**
	 * Creates in the parent a check box named name, or, with no parent, finds the one laid out
	 * before; either way it gets the value. @return the check box
	 */
	public Button displayBooleanValue(Composite parent, String name, String label, boolean value) {
		Button button = parent == null ? (Button) getControl(name) : getFactory().createButton(parent, label, SWT.CHECK);
		if (button == null)
			return null;
		if (parent != null) {
			setName(button, name);
			button.addSelectionListener(this);
		}
		button.setSelection(value);
		return button;
	}

	/** Creates in the parent, of the style, in a grid cell, or finds with no parent, the text field named name, with the value. */
	public StyledText displayTextValue(Composite parent, String name, String value, int style) {
		StyledText text = parent == null ? (StyledText) getControl(name) : new StyledText(parent, style);
		if (text == null)
			return null;
		if (parent == null)
			text.removeModifyListener(this);
		text.setText(value == null ? "" : value); //$NON-NLS-1$
		if (parent != null) {
			getFactory().adapt(text, true, true);
			text.setLayoutData(new GridData());
			setName(text, name);
		}
		text.addModifyListener(this);
		return text;
	}

	/**
	 * Gives the focus to the text field named name, its text from offset, length long selected.
	 * @return the field, or null where there is none
	 */
	public Control setFocusTo(String name, int offset, int length) {
		Control control = getControl(name);
		if (control instanceof StyledText) {
			((StyledText) control).setSelectionRange(offset, length);
			((StyledText) control).showSelection();
		}
		if (control != null)
			control.setFocus();
		return control;
	}

	/** Creates in the parent, or finds with no parent, the numeric field named name, with the value. */
	public StyledText displayNumericValue(Composite parent, String name, long value) {
		return displayTextValue(parent, name, String.valueOf(value), SWT.SINGLE | SWT.BORDER);
	}

	/** Creates in the parent, or finds with no parent, the combo box named name, with the selected option. */
	public CCombo displayOptionsAsCombo(Composite parent, String name, String label, String[] options, int selected) {
		CCombo combo = parent == null ? (CCombo) getControl(name) : new CCombo(parent, SWT.READ_ONLY | SWT.FLAT | SWT.BORDER);
		if (combo == null)
			return null;
		if (parent != null) {
			if (label != null)
				getFactory().createLabel(parent, label);
			getFactory().adapt(combo, true, true);
			setName(combo, name);
			combo.setItems(options);
			combo.addSelectionListener(this);
		}
		combo.select(selected);
		return combo;
	}

	/** The composite gets a grid of that many columns. */
	protected GridLayout setLayout(Composite composite, int columns) {
		GridLayout layout = new GridLayout(columns, false);
		composite.setLayout(layout);
		return layout;
	}

	/** Names the control, so that it is found again by its name. */
	protected void setName(Control control, String name) {
		setControlName(control, name);
	}

	/** A hyperlink of the details was activated: its control is handed on. */
	public void linkActivated(HyperlinkEvent e) {
		if (e.widget instanceof Control)
			linkActivated((Control) e.widget);
	}

	/** The hyperlink control of the details was activated (clicked, or its key pressed); nothing by default. */
	public void linkActivated(Control link) {
	}

	public void linkEntered(HyperlinkEvent e) {
	}

	public void linkExited(HyperlinkEvent e) {
	}

	/** The details are about to show another element; newType when another provider shows it. */
	public void beforeHide(boolean newType) {
	}

	/** The provider's details are no longer shown. */
	public void hidden() {
	}

	protected void refreshTree() {
		if (section != null)
			section.refreshTree();
	}

	/** Refreshes the element's label in the editor's tree. */
	public void refreshTree(Object element) {
		if (getTestEditor() != null)
			getTestEditor().refresh(element);
	}

	public void modifyText(ModifyEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/** The requirements of the element shown, laid out under its controls; null when the provider has none. */
	private RequirementsUI m_requirementsUi;

	/** @return the UI of the requirements of the elements that the provider shows; none by default */
	protected RequirementsUI createRequirementsUi() {
		return null;
	}

	/** Shows the requirements of the element again (its requirement target changed). */
	public void refreshRequirements() {
		if (m_requirementsUi != null)
			m_requirementsUi.refresh();
	}
}
