/*
 * Adds an ARM-state combo to the search options page. The combo's selection index is written into
 * the master handler's comparator parameters under the ARM-state key. Availability follows the ARM
 * tag handler of the active editor.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;
import com.ibm.rational.common.test.editor.framework.search.SearchOptionsContributor;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.extensions.ArmTagHandler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Search options contributor for the ARM-enabled state of elements
 */
public class ArmTagOptionContributor extends SearchOptionsContributor {

	/**
	 * Made on the first createControl and reused when the page is created again.
	 */
	ArmableComparator m_ArmableComparator = null;
	SelectionAdapter m_selectionListener = null;
	
	public ArmTagOptionContributor ()
	{
		super ();
		m_selectionListener = new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				Combo combo = (Combo) e.widget;
				// The combo order matches ArmableComparator's constants: index 0 is enabled, 1 is
				// disabled, 2 is any.
				getMasterHandler ().getComparator ().getParameters ().setInteger (ArmableComparator._ARM_STATE,combo.getSelectionIndex());
			}
			
		};
	}
	
	/**
	 * Callback on UI thread when options page is created
	 */
	public void createControl(Composite parent, SearchPageLayout spage, SearchForTypeHandler hostHandler) 
	{
		setMasterHandler (hostHandler);
		// The comparator is built from the host handler's parameters.
		if (m_ArmableComparator==null) m_ArmableComparator = new ArmableComparator (hostHandler.getComparator ().getParameters ());

		 setComparator (m_ArmableComparator);
		 
		 // Passing -1 makes the combo start from the ARM state already held in the parameters.
		 Armables.drawArmableControls(parent, getMasterHandler().getComparator(), m_selectionListener, -1);
	}
	


	/**
	 * Unused
	 */
	public void  updateOptions (SearchPageLayout layout) 
	{	
	}

	public ISearchComparator getComparator() 
	{
		return null;
	}

	public void updateOptions(Composite composite, IConfigurationElement ce,
			SearchPageLayout layout) {
		
		
	}
	
	
	public boolean isEnabledAtRuntime()
	{
		// Checked fresh on each call, with no caching.
		TestEditor testEditor = TestEditorPlugin.getDefault().getActiveEditor();
	
		ArmTagHandler handler = LoadTestEditorPlugin.getInstance().getArmTagHandler(testEditor);
		return handler.isEnabled();
	}
	
}
