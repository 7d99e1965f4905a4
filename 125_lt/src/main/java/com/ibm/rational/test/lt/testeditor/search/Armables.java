/*
 * Provides a search type for ARM-enabled elements, using its own ArmableComparator together with a
 * combo that chooses the enabled, disabled or any state. drawArmableControls is static so that
 * ArmTagOptionContributor can draw the same controls against a different comparator and listener.
 * Searching is always allowed, and availability depends on the active editor's ARM tag handler.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.extensions.ArmTagHandler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Armables extends LtSearchTypeHandler implements ISearchOptionsProvider {
	CheckboxTableViewer m_viewer;
	
	/**
	 * Writes the combo index straight into this handler's comparator as the required ARM state.
	 */
	SelectionAdapter m_selectionListener = new SelectionAdapter() {
		
		@Override
		public void widgetSelected(SelectionEvent e) {
			Combo combo = (Combo) e.widget;
			getComparator().getParameters().setInteger(ArmableComparator._ARM_STATE, combo.getSelectionIndex());
		}
		
	};

	public Armables() {
		// Passing false means shouldSearch actually tests each element's ARM state instead of
		// returning false.
		super(new ArmableComparator(false));
	}

	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		drawArmableControls(parent, getComparator(), m_selectionListener, -1);
	}
	
	public static void drawArmableControls(Composite parent, ISearchComparator comparator, SelectionAdapter listener, int defValue) {
		parent.setLayout(new GridLayout(2, false));
		Label label = new Label(parent, SWT.SEPARATOR|SWT.HORIZONTAL|SWT.SHADOW_ETCHED_IN);
		GridData gdata = GridDataUtil.createHorizontalFill();
		gdata.horizontalSpan = 2;
		label.setLayoutData(gdata);
		
		// A defValue of -1 means the combo starts from the parameter's current value; any other
		// value is used as the index directly.
		int defaultSelection = defValue == -1 ? comparator.getParameters ().getInteger(ArmableComparator._ARM_STATE) : defValue;

		// reordering to better emulate preferences style
		Class<?> co = EditorUiUtil.setComboType(Combo.class);
		// The combo type, label type and flat mode are global in EditorUiUtil; they are switched
		// to the plain widget style here and restored after createOptions.
		Class<?> lo = EditorUiUtil.setLabelType(Label.class);
		boolean fl = EditorUiUtil.setFlat(false);

		// The option order enabled, disabled, any matches indices 0, 1 and 2 of ArmableComparator,
		// so a choice of "disabled" stores 1.
		EditorUiUtil.createOptions(	parent, 
									LoadTestEditorPlugin.getResourceString("srch.label.Arm"),
									new String[] {	TestEditorPlugin.getString("srch.label.Boolean.option.enabled"), 
													TestEditorPlugin.getString("srch.label.Boolean.option.disabled"), 
													TestEditorPlugin.getString("srch.label.Boolean.option.any")}, 
									defaultSelection,
									false, 
									listener);
		
		// Restored in reverse of the order in which they were changed, so later widgets are built
		// with the earlier settings.
		EditorUiUtil.setComboType(co);
		EditorUiUtil.setLabelType(lo);
		EditorUiUtil.setFlat(fl);
	}

	public void updateOptions(Composite composite, IConfigurationElement ce,
			SearchPageLayout layout) {
	}
	
	public boolean isEnabledAtRuntime()
	{
		TestEditor testEditor = TestEditorPlugin.getDefault().getActiveEditor();

		ArmTagHandler handler = LoadTestEditorPlugin.getInstance().getArmTagHandler(testEditor);
		// Read from the active editor on each call.
		return handler.isEnabled();
	}
	
	public boolean canSearch(SearchPage page) { 
		// No per-field check is needed, since the combo always holds one of the three states.
		return true; 
		}
	
}
