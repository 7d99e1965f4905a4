/*
 * Builds and refreshes the details panel for a data source controller: two radio buttons choosing
 * between the increment and reset operations, a hyperlink naming the controller's data source, and
 * a push button that opens a dialog to pick another data source. layoutControls builds the widgets
 * and preselects the current operation. refreshControls reuses those widgets, building them first
 * if the link is still null, then re-syncs the link and radio buttons from the model. The radio
 * and dialog handlers write the chosen operation or data source into the model and report it
 * through objectChanged. Every handler and applyLinkValue read the widget fields, so a build must
 * have run first.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceController;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceOperation;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * LayoutProvider for DataSourceController model objects
 */
public class DataSourceControllerLayoutProvider extends LtLayoutProvider implements EditorUiUtil.IOptionDescription {
	
	/**
	 * One-shot guard for the extra refresh run when the data source becomes null; set by the
	 * refresh path and cleared after a new data source is chosen in the dialog.
	 */
	private boolean deleted = false; 

	/**
	 * Delegates to the owning test editor so model changes that are not otherwise detected still
	 * mark it dirty.
	 */
	public void markDirty() {
		getTestEditor().markDirty();
	}

	private ImageHyperlink m_lnkDs = null;

	private Button m_btnIncrement;

	private Button m_btnReset;

	private Control[] controls;

	/**
	 * Written by selectionListener: 0 when the increment button is selected, 1 otherwise.
	 */
	private int m_selectedIndex = 0;

	private Button m_btnMore;

	public DataSourceControllerLayoutProvider() {
		super();
	}

	public DataSourceController getDataSourceController() {
		return (DataSourceController) getSelection();
	}

	@Override
	public boolean layoutControls(CBActionElement element) {
		// Exceptions from the superclass layout are swallowed so the controller-specific controls
		// are still built.
		try {
			super.layoutControls(element);
		} 
		catch (Exception e) {}

		if (element instanceof DataSourceController) {
			return displayDataSourceController(true);
		}
		return false;
	}

	@Override
	public boolean refreshControls(final CBActionElement element) {
		super.refreshControls(element);

		if (element instanceof DataSourceController) {
			return displayDataSourceController(false);
		}
		return false;
	}

	/**
	 * With true, builds all widgets and preselects the model's operation; with false, takes the
	 * refresh path, which builds the widgets only if none exist and then re-syncs link and
	 * buttons. Both paths return true.
	 */
	protected boolean displayDataSourceController(boolean _bFillWithControls) {

		final DataSourceController dsc = getDataSourceController();
		DataSource ds = dsc.getDataSource();
		// Read once up front; only the build branch uses it, to preselect a radio button.
		DataSourceOperation op = getDataSourceController().getOperation();

		if (_bFillWithControls) {

			// Description
			LoadTestWidgetFactory widgets = getFactory();
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			String prompt = helper.getString("DSC.Display");//$NON-NLS-1$
			
			Label label = widgets.createHeadingLabel(getDetails(), helper.getString("DSC.Display"), SWT.LEFT | SWT.WRAP );	 //$NON-NLS-1$
			// Both labels use the same "DSC.Display" text; only this second label is stretched
			// across two columns.
			label = widgets.createLabel(getDetails(), prompt, SWT.LEFT | SWT.WRAP); //$NON-NLS-1$
			GridData data = GridDataUtil.createHorizontalFill();		
			data.horizontalSpan = 2;	
			label.setLayoutData(data);

			// Composite
			Composite conditionParent = widgets.createComposite(getDetails());
			conditionParent.setLayoutData(GridDataUtil.createHorizontalFill());
			GridLayout layout = new GridLayout(4, false);
			conditionParent.setLayout(layout);
			
			// Background composite
			Composite buttonsParent = new Composite(conditionParent, SWT.BORDER);
			buttonsParent.setBackground(conditionParent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			buttonsParent.setLayout(new GridLayout(2,false));
			buttonsParent.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
			
			String[] options = new String[] {helper.getString("DSC.inc"),//$NON-NLS-1$
					helper.getString("DSC.reset")}; //$NON-NLS-1$
	
			// Radio buttons are created with no initial selection and with selectionListener
			// attached; controls[0] is then used as the increment button and controls[1] as reset,
			// in the order of options.
			controls = EditorUiUtil.createOptionsAsRadioButtons(buttonsParent, null, options, -1, selectionListener, this);
			m_btnIncrement = (Button) controls[0];
			m_btnIncrement.addSelectionListener(new SelectionAdapter() {
	
				@Override
				public void widgetSelected(SelectionEvent e) {
					// A radio button also fires when it is deselected, so this check makes only
					// the newly selected button write its operation.
					if (!m_btnIncrement.getSelection())
						return;
					getDataSourceController().setOperation(
							DataSourceOperation.INCREMENT);
					objectChanged(getDataSourceController());
	
				}
	
			});
			
		

			m_btnReset = (Button) controls[1];
			m_btnReset.addSelectionListener(new SelectionAdapter() {
	
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (!m_btnReset.getSelection())
						return;
					getDataSourceController().setOperation(
							DataSourceOperation.RESET);
					objectChanged(getDataSourceController());
				}
	
			});

			// Select the current operation
			if( op == DataSourceOperation.INCREMENT ){
				m_btnIncrement.setSelection( true );
			}else{
				// Any operation other than INCREMENT, including null, preselects the reset button.
				m_btnReset.setSelection( true );
			}
			
			// Created with empty text; applyLinkValue fills it in once the button below exists.
			m_lnkDs = getFactory().createOptionalHyperlink( conditionParent, "", null, null, this, SWT.LEFT ); //$NON-NLS-1$
			m_lnkDs.setLayoutData(GridDataUtil.createHorizontalFill());
			
			String btnLabel = LoadTestEditorPlugin.getResourceString("Btn.Select.Ds");
			m_btnMore = getFactory().createButton(conditionParent, btnLabel, SWT.PUSH | SWT.FLAT);
			
			m_btnMore.addSelectionListener( new SelectionAdapter(){
				
				public void widgetSelected(SelectionEvent e) {
					onMoreDatasourcesSelected();
					// Runs whether or not the dialog changed anything, so the link always shows
					// the model's current data source afterwards.
					applyLinkValue(getDataSourceController().getDataSource());
				}
				
			});
			applyLinkValue(ds);
		} else {

			// No link yet means refresh ran before any layout, so the same widgets are built here;
			// unlike the layout branch, the operation is selected further below.
			if( m_lnkDs == null ){
				
				// Description
				LoadTestWidgetFactory widgets = getFactory();
				PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
				String prompt = helper.getString("DSC.Display");//$NON-NLS-1$
				
				Label label = widgets.createHeadingLabel(getDetails(), helper.getString("DSC.Display"), SWT.LEFT | SWT.WRAP );	 //$NON-NLS-1$
				label = widgets.createLabel(getDetails(), prompt, SWT.LEFT | SWT.WRAP); //$NON-NLS-1$
				GridData data = GridDataUtil.createHorizontalFill();		
				data.horizontalSpan = 2;	
				label.setLayoutData(data);

				// Composite
				Composite conditionParent = widgets.createComposite(getDetails());
				conditionParent.setLayoutData(GridDataUtil.createHorizontalFill());
				GridLayout layout = new GridLayout(4, false);
				conditionParent.setLayout(layout);
				
				// Background composite
				Composite buttonsParent = new Composite(conditionParent, SWT.BORDER);
				buttonsParent.setBackground(conditionParent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				buttonsParent.setLayout(new GridLayout(2,false));
				buttonsParent.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
				
				String[] options = new String[] {helper.getString("DSC.inc"),//$NON-NLS-1$
						helper.getString("DSC.reset")}; //$NON-NLS-1$
		
				controls = EditorUiUtil.createOptionsAsRadioButtons(buttonsParent, null, options, -1, selectionListener, this);
				m_btnIncrement = (Button) controls[0];
				m_btnIncrement.addSelectionListener(new SelectionAdapter() {
		
					@Override
					public void widgetSelected(SelectionEvent e) {
						if (!m_btnIncrement.getSelection())
							return;
						getDataSourceController().setOperation(
								DataSourceOperation.INCREMENT);
						objectChanged(getDataSourceController());
		
					}
		
				});
				
			

				m_btnReset = (Button) controls[1];
				m_btnReset.addSelectionListener(new SelectionAdapter() {
		
					@Override
					public void widgetSelected(SelectionEvent e) {
						if (!m_btnReset.getSelection())
							return;
						getDataSourceController().setOperation(
								DataSourceOperation.RESET);
						objectChanged(getDataSourceController());
					}
		
				});

				
				m_lnkDs = getFactory().createOptionalHyperlink( conditionParent, "", null, null, this, SWT.LEFT ); //$NON-NLS-1$
				m_lnkDs.setLayoutData(GridDataUtil.createHorizontalFill());
				String btnLabel = LoadTestEditorPlugin.getResourceString("Btn.Select.Ds");
				m_btnMore = getFactory().createButton(conditionParent, btnLabel, SWT.PUSH | SWT.FLAT);
				
				m_btnMore.addSelectionListener( new SelectionAdapter(){
					
					public void widgetSelected(SelectionEvent e) {
						onMoreDatasourcesSelected();
						applyLinkValue(getDataSourceController().getDataSource());
					}
					
				});
				
			}else if( ds == null && !deleted  ){
				// Refreshes once more when the data source is missing. Trace: ds null and deleted
				// false, so deleted becomes true and the nested call runs; there ds is still null
				// but deleted is true, so it skips this branch and clears the link, and recursion
				// stops.
				deleted = true;
				refreshControls(dsc);
			}
			DataSourceController control = getDataSourceController();
			// Re-read from the model rather than reusing the local value taken at the start.
			ds = getDataSourceController().getDataSource();
			applyLinkValue(ds);
			if (control.getOperation() == DataSourceOperation.INCREMENT) {
				m_btnIncrement.setSelection( true );
				m_btnReset.setSelection( false );
			}else if(control.getOperation() == DataSourceOperation.RESET){
				m_btnReset.setSelection( true );
				m_btnIncrement.setSelection( false );
			}

		}
		
		return true;
	}

	protected void onMoreDatasourcesSelected() {
		
		// Display.getCurrent() returns null off the UI thread, so this must run on it.
		DatasourceSelectionDialog d = new DatasourceSelectionDialog(Display.getCurrent().getActiveShell(), (CBActionElement)getSelection(), getTestEditor() );
		d.setDataSourceDimensions(6);
	
		// Limits the dialog to these three data source categories.
		d.setSupportedDataSourcesTypes(new String[] { "Datapool.Category.ID", "TestVars.Category.ID", "BuiltinDS.Category.ID" });

		d.setTitle(LoadTestEditorPlugin.getResourceString("Select.Ds"));
		d.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message.1"));
		d.setBlockOnOpen(true);
		d.setSingleSelect( true );

		// Cancelling the dialog leaves the model untouched.
		if (d.open() == Window.OK) {
			
			Object []selectedDSs = d.getResult();

			// Applies the first selected DataSource that differs from the current one, then stops.
			// Entries that are not DataSource objects are skipped, and picking the current source
			// again changes nothing.
			for (int i = 0; i < selectedDSs.length; i++) {
				if( selectedDSs[i] instanceof DataSource ){
					DataSource ds = (DataSource)selectedDSs[i];
					boolean same = false;
					DataSourceController val = getDataSourceController();
					if( val != null && val.getDataSource() != null && val.getDataSource().equals(ds))
						same = true;
					if( !same ){
						onDataSourceChanged( ds );
						refreshControls((CBActionElement) getSelection());
						// Cleared after the refresh so a later removal of this new source runs the
						// one-shot refresh again.
						deleted = false;
						objectChanged(null);
						break;
					}
					
				}
				
			}
			
			
		}
	}

	/**
	 * Casts to DataSource, so a value of any other type throws ClassCastException; the dialog path
	 * only passes DataSource objects.
	 */
	protected void onDataSourceChanged(Object dataSource) {

		final DataSourceController value = getDataSourceController();
		value.setDataSource((DataSource) dataSource);

	}
	
	/**
	 * Shared listener handed to the radio factory; it uses the increment button's state to pick
	 * the operation and explicitly clears the other button.
	 */
	protected final SelectionListener selectionListener = new SelectionAdapter() {

		public void widgetSelected(SelectionEvent event) {

			// Example: increment selected gives 0 and INCREMENT; otherwise 1 and RESET, including
			// an event from the increment button being deselected.
			m_selectedIndex = m_btnIncrement.getSelection() ? 0 : 1;

			if (m_selectedIndex == 0) {
				getDataSourceController().setOperation(
						DataSourceOperation.INCREMENT);
				m_btnReset.setSelection(false);
				objectChanged(getDataSourceController());
			}
			else {
				getDataSourceController().setOperation(
						DataSourceOperation.RESET);
				m_btnIncrement.setSelection(false);
				objectChanged(getDataSourceController());
			}
		}
	};
	
	/**
	 *  Updates the value of the Link and Image on the widget
	 * @param theDs
	 */
	public void applyLinkValue(DataSource theDs) {
		
		// A null source clears image, text and tooltip but leaves the link's enabled and visible
		// state unchanged.
		if (theDs == null) {
			m_lnkDs.setImage(null);
			m_lnkDs.setText(null);
			m_lnkDs.setToolTipText(null);
			return;
		}
		
		String text = getTestEditor().getLabelFor(theDs);
		m_lnkDs.setImage(getTestEditor().getImageFor(theDs));
		// Text is shortened to fit the link's width, while the tooltip gets its own shortened form
		// of the same label.
		m_lnkDs.setText(Dialog.shortenText(text, m_lnkDs));
		m_lnkDs.setToolTipText(EditorUiUtil.shortenText(text, true));
		ITargetDescriptor target = TargetDescriptorFactory.create(theDs, (LoadTestEditor)getTestEditor());
		// The link can be followed only when a navigation target can be built for this data
		// source.
		m_lnkDs.setEnabled(target != null);
		m_lnkDs.setVisible(true);
	}

	public void linkActivated( HyperlinkEvent event ){
		// Reacts only to this provider's own link; navigation uses the model's current data
		// source, not the text shown.
		if( event.widget.equals( m_lnkDs )  ){
			DataSource selection = getDataSourceController().getDataSource();
			ITargetDescriptor descriptor = TargetDescriptorFactory.create(selection , (LoadTestEditor)getTestEditor());
			getTestEditor().displayObject(descriptor);
		}
	}

	/**
	 * Empty callback required by IOptionDescription; the radio buttons need no custom drawing.
	 */
	public void draw(int index, Composite parent, Button button) {
	}
}
