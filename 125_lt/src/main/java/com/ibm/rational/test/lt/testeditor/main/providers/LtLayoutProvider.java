/*
 * Builds and refreshes the detail controls for a selected test action element on top of the
 * inherited layout provider. After each layout or refresh it updates the ARM controls for
 * ARM-capable elements, and it may first turn on ARM when an ancestor has it on. The advanced tab
 * can gain a data-transform section and a pre/post processor section. Each section appears only
 * when the element supports it, and the fields for these sections stay null otherwise. Changes
 * made through either section are reported through objectChanged.
 */
package com.ibm.rational.test.lt.testeditor.main.providers;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.datatransform.testgen.elements.AdapterElementHandler;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.ApplyTransformAction;
import com.ibm.rational.test.lt.testeditor.extensions.ArmTagHandler;
import com.ibm.rational.test.lt.testeditor.internal.controls.CustomProcessorControl;
import com.ibm.rational.test.lt.testeditor.internal.controls.Messages;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;

/**
 *  This is the factory to create layout control for details of the custom 
 *  actions.
 */
public class LtLayoutProvider extends ExtLayoutProvider implements ISearchFieldNames
{
	/**
	 * Read-only field showing the applied transform's name; null when the element type has no
	 * applicable transforms.
	 */
	private Text m_txtTransform;
	/**
	 * Set only when the element is an ICustomProcessorParticipant; refreshControls checks it for
	 * null.
	 */
	private CustomProcessorControl prePostProcessorControl;

	/**
	 * Apply-transform action that also writes the chosen transform's name into m_txtTransform when
	 * it completes.
	 */
	class LtApplyTransformAction extends ApplyTransformAction
	{
		public LtApplyTransformAction()
		{ super((LoadTestEditor) LtLayoutProvider.this.getTestEditor()); }

		@Override
		protected void onComplete(IDataTransform transform)
		{
			super.onComplete(transform);

			m_txtTransform.setText(getTransformName(transform));
		}
	}

	@Override
	public boolean layoutControls(CBActionElement selectedElement)
	{
		// now perform layout for arm enabled
		boolean result = super.layoutControls(selectedElement);
		// true marks a first build, so the ARM handler lays out its controls instead of refreshing
		// them.
		updateArmTagUI(true);
		return result;
	}

	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		// now perform layout for arm enabled
		boolean result = super.refreshControls(selectedElement);
		updateArmTagUI(false);

		// also refresh the transform control, if we have it
		if (result && (m_txtTransform != null))
			m_txtTransform.setText(getTransformName(null));
		if(prePostProcessorControl != null){
			// The cast relies on the control having been created only for
			// ICustomProcessorParticipant elements.
			prePostProcessorControl.setInput((ICustomProcessorParticipant) selectedElement);
		}
		return result;
	}

	/**
	 * Enables ARM on the selection when an ancestor has it enabled, then lays out or refreshes the ARM controls.
	 */
	protected void updateArmTagUI(boolean isNew) {

		if (getSelection() instanceof CBArmEnabled) {
			ArmTagHandler handler = LoadTestEditorPlugin.getInstance().getArmTagHandler(getTestEditor());

			CBArmEnabled element = (CBArmEnabled) getSelection();			
			if (!element.isArmEnabled()) {
				CBArmEnabled enabledParent = element.getArmEnabledAncestor();
				// ARM is switched on only when the element has it off and its ARM-enabled ancestor
				// has it on, so a refresh never turns ARM off.
				if (enabledParent != null && enabledParent.isArmEnabled()) {

					element.setArmEnabled(true);
					// Reports the model change made just above to the editor.
					objectChanged(null);

				}
			}

			// isNew is true from layoutControls and false from refreshControls.
			if (isNew)
				handler.layoutControls(this, getDetails(), element);
			else
				handler.refreshControls(this, getDetails(), element); 		

		}
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider#createAdvancedControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createAdvancedControls(Composite tabbedAdvanced)
	{
		// Calls the superclass first, so the transform and processor sections are added after the
		// inherited advanced controls.
		super.createAdvancedControls(tabbedAdvanced);

		if (hasApplicableTransforms())
			createTransform(tabbedAdvanced);
		if(hasPrePostProcessor())
			createPrePostProcessors(tabbedAdvanced);
	}

	protected boolean hasApplicableTransforms()
	{
		// Decided by the element's type, so the same answer gates both createTransform and
		// decorateForTransform.
		return AdapterElementHandler.getInstance().isElementTransformable(getActionElement().getType());
	}

	protected void createTransform(Composite tabbedAdvanced)
	{
		CLabel cl = new CLabel(tabbedAdvanced, SWT.NONE);
		cl.setBackground(tabbedAdvanced.getBackground());
		cl.setForeground(tabbedAdvanced.getForeground());
		cl.setFont(JFaceResources.getBannerFont());
		cl.setText(LoadTestEditorPlugin.getResourceString("Transform")); //$NON-NLS-1$
		cl.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("e", "transform.gif")); //$NON-NLS-1$ //$NON-NLS-2$

		Composite parent = getToolkit().createComposite(tabbedAdvanced, SWT.NONE);
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		// Three columns hold the label, the read-only name field and the Change button on one row.
		parent.setLayout(new GridLayout(3, false)); 

		getToolkit().createLabel(parent, getDataTransformationLabel());
		m_txtTransform = getToolkit().createText(parent, getTransformName(null), SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		m_txtTransform.setLayoutData(GridDataUtil.createHorizontalFill());

		Button button = getToolkit().createButton(parent, LoadTestEditorPlugin.getResourceString("Lbl.Change"), SWT.PUSH);
		button.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{ onChangeTransform(); }
		});
	}

	/**
	 * Kept separate so subclasses can relabel the transform field.
	 */
	protected String getDataTransformationLabel()
	{ return LoadTestEditorPlugin.getResourceString("AppliedTransform"); } //$NON-NLS-1$

	/**
	 * Takes either an existing ControlDecoration, which is reused, or a control that gets a new
	 * top-right decoration. For example, pass a Text once and then pass back the returned
	 * decoration on later refreshes, so no second decoration is created. Returns null when the
	 * element type has no applicable transforms.
	 */
	public ControlDecoration decorateForTransform(Object ctrlOrDecoration)
	{
		if (!hasApplicableTransforms())
			return null;

		ControlDecoration decoration = null;
		if (ctrlOrDecoration instanceof ControlDecoration)
			decoration = (ControlDecoration) ctrlOrDecoration;

		else
		{
			Control control = (Control) ctrlOrDecoration;
			decoration = new ControlDecoration(control, SWT.TOP | SWT.RIGHT);

			decoration.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("transf_obj.gif")); //$NON-NLS-1$
			decoration.setShowHover(true);
			decoration.setShowOnlyOnFocus(false);
		} 

		decoration.setDescriptionText(getTransformDecorationText());
		// The decoration is hidden while no transform ID is stored on the element and shown once
		// one is.
		if (getTransformID() == null)
			decoration.hide();
		else
			decoration.show();

		return decoration;
	}

	private String getTransformDecorationText()
	{
		// Fills the shared name-and-descriptor mask with the transform header and the current
		// transform name.
		return MessageFormat.format(TestEditorPlugin.getString("Name.And.Descriptor.Mask"), //$NON-NLS-1$
				new Object [] { LoadTestEditorPlugin.getResourceString("AppliedTransform.Hdr"), getTransformName(null) }); //$NON-NLS-1$
	}

	protected boolean onChangeTransform()
	{
		// A new action each time. Its onComplete updates the name field, and the action's own
		// result is returned.
		LtApplyTransformAction action = new LtApplyTransformAction();
		return action.run(new StructuredSelection(getActionElement()));
	}

	protected String getTransformID()
	{ return ((CBActionElement) getSelection()).getTransformID(); }

	/**
	 * The label comes from both the given transform, which is null except when the action
	 * completes, and the element's stored transform ID.
	 */
	private String getTransformName(IDataTransform transform)
	{ return LoadTestEditorPlugin.getTransfromLabel(transform, getTransformID()); }

	private boolean hasPrePostProcessor()
	{
		return getActionElement() instanceof ICustomProcessorParticipant;
	}

	private void createPrePostProcessors(Composite parent)
	{
		// Anonymous hooks send processor edits to objectChanged for the current element. They also
		// give the control the editor's file as its selection and the editor's workbench page.
		prePostProcessorControl = new CustomProcessorControl((ICustomProcessorParticipant) getActionElement()){

			@Override
			protected void modelChanged() {
				objectChanged(getActionElement());
			}

			@Override
			protected IStructuredSelection getCurrentSelection() {
				return new StructuredSelection(getTestEditor().getEditorInput().getFile());
			}

			@Override
			protected IWorkbenchPage getCurrentPage() {
				return getTestEditor().getEditorSite().getPage();
			}
		};
		// The label is created before the control's widgets, so the heading sits above the
		// processor list in the parent.
		Label label = getToolkit().createLabel(parent, Messages.PROCESSORS_TITLE);
		label.setFont(JFaceResources.getBannerFont());
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		Control control = prePostProcessorControl.createControl(parent, getToolkit());
		control.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}

	/**
	 * Package-visible cast of the current selection, used by the transform and processor code.
	 */
	CBActionElement getActionElement()
	{ return (CBActionElement) getSelection(); }
}
