/*
 * Builds the SWT options panel for the SAP text search, with one group for get-property state
 * filters and one for set-property elements. Every checkbox starts from the matching comparator
 * parameter and writes its new value back as soon as it is clicked. The Enabled and Disabled boxes
 * also call enableButtons, which keeps the in-VP box usable only while at least one state box is
 * ticked. The comparator reads these parameters at search time.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SapTextInputSearchHandler extends BasicSapSearchHandler implements ISearchOptionsProvider {

	// GUI fields
	protected Button m_btnVpEnabled, m_btnVpDisabled, m_btnInVP;
	/**
	 * Checkbox for TEXT_SP_WANTED, which in the comparator gates both set-property and call-method
	 * elements.
	 */
	protected Button m_btnSpEnabled;

	public SapTextInputSearchHandler() {
		// The comparator created here holds the parameters that every checkbox reads and writes.
		super(new SapTextInputComparator());
	}

	@Override
	public void drawOptions(Composite parent,
			IConfigurationElement configurationElement,
			SearchPageLayout layout) {
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(SapUiPlugin.getResourceString("srch.label.help.testelements"));	//$NON-NLS-1$
		
		// State box for VP
		Group grpbx1 = new Group(parent, SWT.SHADOW_ETCHED_IN);
		GridData gd = GridDataUtil.createHorizontalFill();
		gd.horizontalIndent = 0;
		grpbx1.setLayoutData(gd);
		// The group uses three columns: the state label and both state checkboxes share one row,
		// and the in-VP box below spans all three.
		grpbx1.setLayout(new GridLayout(3, false));
		grpbx1.setText(SapUiPlugin.getResourceString("srch.label.elementtitle.vp"));	//$NON-NLS-1$
		lbl = new Label(grpbx1, SWT.NONE);
		lbl.setText(TestEditorPlugin.getString("srch.label.State"));	//$NON-NLS-1$
		m_btnVpEnabled = new Button(grpbx1, SWT.CHECK);
		m_btnVpEnabled.setText(TestEditorPlugin.getString("srch.label.Boolean.option.enabled"));	//$NON-NLS-1$
		// The box starts from the stored parameter, so the panel reflects earlier choices instead
		// of fixed defaults.
		m_btnVpEnabled.setSelection(getComparator().getParameters().getBoolean(SearchCst.TEXT_VP_ENABLED));
		m_btnVpEnabled.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			@Override
			public void widgetSelected(SelectionEvent e) {
				getComparator().getParameters().setBoolean(SearchCst.TEXT_VP_ENABLED, m_btnVpEnabled.getSelection());
				// Changing a state box can change whether in-VP is allowed, so enableButtons
				// recalculates that box.
				enableButtons();
			}});

		m_btnVpDisabled = new Button(grpbx1, SWT.CHECK);
		m_btnVpDisabled.setText(TestEditorPlugin.getString("srch.label.Boolean.option.disabled"));	//$NON-NLS-1$
		m_btnVpDisabled.setSelection(getComparator().getParameters().getBoolean(SearchCst.TEXT_VP_DISABLED));
		m_btnVpDisabled.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				getComparator().getParameters().setBoolean(SearchCst.TEXT_VP_DISABLED, m_btnVpDisabled.getSelection());
				enableButtons();
			}});

		// In VP
		m_btnInVP = new Button(grpbx1, SWT.CHECK);
		m_btnInVP.setText(SapUiPlugin.getResourceString("srch.label.inVP"));	//$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 3;
		m_btnInVP.setLayoutData(gd);

		m_btnInVP.setSelection(getComparator().getParameters().getBoolean(SearchCst.TEXT_SRCH_IN_VP));
		// The initial enabled state follows the same rule as enableButtons, but the stored
		// selection is left unchanged here.
		m_btnInVP.setEnabled(m_btnVpEnabled.getSelection() || m_btnVpDisabled.getSelection());
		m_btnInVP.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			@Override
			public void widgetSelected(SelectionEvent e) {
				// This only records the flag. The in-VP box has no effect on the other boxes, so
				// enableButtons is not needed.
				getComparator().getParameters().setBoolean(SearchCst.TEXT_SRCH_IN_VP, m_btnInVP.getSelection());
			}
		});				

		/// 2ND BOX FOR SP ELEMS
		Group grpbx2 = new Group(parent, SWT.SHADOW_ETCHED_IN);
		gd = GridDataUtil.createHorizontalFill();
		gd.horizontalIndent = 0;
		grpbx2.setLayoutData(gd);
		grpbx2.setLayout(new GridLayout(3, false));
		grpbx2.setText(SapUiPlugin.getResourceString("srch.label.elementtitle.sp"));	//$NON-NLS-1$
		m_btnSpEnabled = new Button(grpbx2, SWT.CHECK);
		m_btnSpEnabled.setText(SapUiPlugin.getResourceString("srch.label.elementdesc.sp"));	//$NON-NLS-1$
		m_btnSpEnabled.setSelection(getComparator().getParameters().getBoolean(SearchCst.TEXT_SP_WANTED));
		m_btnSpEnabled.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				getComparator().getParameters().setBoolean(SearchCst.TEXT_SP_WANTED, m_btnSpEnabled.getSelection());
			}});

	}
	
	protected void enableButtons(){
		// The in-VP box depends on either state box being ticked.
		boolean enabled = m_btnVpDisabled.getSelection() || m_btnVpEnabled.getSelection();
		if (!enabled){
			// When neither state box is ticked, in-VP is cleared and greyed out, matching the
			// comparator, which then skips get-property elements entirely.
			m_btnInVP.setSelection(false);
			m_btnInVP.setEnabled(false);
		} else {
			// The box is forced on only when it goes from disabled to enabled. For example,
			// ticking Enabled after both boxes were off re-enables in-VP and ticks it, while
			// toggling again with one box still ticked keeps the user's choice.
			if ( !m_btnInVP.isEnabled()) {
				m_btnInVP.setSelection(true);
				m_btnInVP.setEnabled(true);
			}
		}
		// The parameter is written directly because SWT's setSelection does not fire selection
		// events, so the in-VP listener would never record this change.
		getComparator().getParameters().setBoolean(SearchCst.TEXT_SRCH_IN_VP, m_btnInVP.getSelection());
				
		enableSearchButton();
	}


	/** The options show the comparator's parameters from the start: nothing to update. */
	public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout) {
	}
}
