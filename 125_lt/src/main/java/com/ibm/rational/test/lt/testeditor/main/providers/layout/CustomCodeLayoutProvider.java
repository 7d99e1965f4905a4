/*
 * Builds the details panel for a custom code element: a class name field, a description, an
 * arguments table and, only when the element generates errors, an error-producer section.
 * Requirements and exceptions sections come from overridden factory methods. The error producer
 * and the exceptions table reach each other through fields, so a change made in one refreshes the
 * other. refreshControls reloads the arguments and the producer. beforeHide forces a full error
 * check, caches the element if it is a data source, and updates the class name field's package.
 * navigateTo adds handling for targets in the arguments table.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionProducerUI;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionsUI;
import com.ibm.rational.common.test.editor.framework.extensions.IExceptionCreator;
import com.ibm.rational.common.test.editor.framework.extensions.RequirementsUI;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.exceptions.CustomCodeExceptionCreator;
import com.ibm.rational.test.lt.testeditor.main.exceptions.TestExceptionProducerUI;
import com.ibm.rational.test.lt.testeditor.main.exceptions.TestExceptionsUI;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.CustomCodeErrorChecker;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The layout provider for the CUSTOM_CODE action element.
 */
public class CustomCodeLayoutProvider extends LtLayoutProvider implements ISearchFieldNames{

	private DescriptionField m_fldDsc;
	private CustomCodeNameField m_fldClassName;
	private ArbitraryListOfArguments m_argList;

	/**
	 * Stays null unless the element is an error generator, so every use checks for null.
	 */
	private ExceptionProducerUI m_exceptionUi;
	/**
	 * Set by createExceptionsUi so that the producer UI can refresh the table.
	 */
	private CustomCodeExceptionsUI m_exceptionsTable;

	/**
	 * Defines the extension of the table object to perform custom operations.
	 * 
	 */
	class CustomCodeExceptionsUI extends TestExceptionsUI
	{
		public CustomCodeExceptionsUI() {
			super(CustomCodeLayoutProvider.this);
		}

		@Override
		protected boolean onEditClicked(boolean fromDoubleClick) {
			// After an edit in the table, the producer's list is reloaded, because the selected
			// exceptions may have changed.
			boolean ret = super.onEditClicked(fromDoubleClick);
			// reload the exception list, because the selected exceptions may have changed.
			if (m_exceptionUi != null)
				m_exceptionUi.refresh(getArbitrary());
			return ret;
		}
		
		@Override
		protected void createTable(Composite tableParent, LoadTestWidgetFactory factory)
		{
			
			// An explanatory wrapping label is placed in the table's parent before the base class
			// creates the table.
			Label label = CustomCodeLayoutProvider.this.getFactory().createLabel(tableParent, LoadTestEditorPlugin.getResourceString("CustomCode.Errors.Msg"), 64);
			GridData bd = new GridData();
			label.setLayoutData(bd);
			super.createTable(tableParent, factory);
		}
	}
	
	class DescriptionField extends TextAttributeField
	{
		public DescriptionField()
		{
			super(CustomCodeLayoutProvider.this);
		}

		public String getTextValue() {
			return ((Arbitrary) getLayoutProvider().getSelection()).getDescription();
		}

		public void setTextValue(String value) {
			((Arbitrary) getLayoutProvider().getSelection()).setDescription(value);
		}

		public String getFieldName() {
			return TestEditorPlugin.getString( "srch.field.Descr" );
		}

		/**
		 * Adds a label and a text control to the details grid, one column each.
		 */
		void create()
		{
			createLabel(CustomCodeLayoutProvider.this.getDetails(), TestEditorPlugin.getString("Description"), 1);
			createControl(CustomCodeLayoutProvider.this.getDetails(), 8388612, 1);
		}
	}


	class CustomCodeExceptionProducerUI extends TestExceptionProducerUI
	{
		public CustomCodeExceptionProducerUI(TestEditor testEditor, IExceptionCreator creator)
		{
			super(testEditor, creator);
		}
		@Override
		protected void onChangeButtonClicked() {
			super.onChangeButtonClicked();
			// Keeps the exceptions table in step with the producer's change.
			m_exceptionsTable.refresh();
		}
		@Override
		protected void onClearButtonClicked() 
		{
			super.onClearButtonClicked();
			// Keeps the exceptions table in step after the producer is cleared.
			m_exceptionsTable.refresh();
		}
	}

	public boolean layoutControls(CBActionElement selectedElement)
	{
		m_fldClassName = new CustomCodeNameField(this);
		m_fldDsc = new DescriptionField();
		// A two-column grid holds the label and control pairs created below, in order: class name,
		// description, arguments, then the optional producer.
		setLayout(getDetails(),2);
		m_fldClassName.create(null);
		m_fldDsc.create();
		createArgumentsList(getArbitrary());
		// The error-producer section exists only for elements that generate errors.
		if(getArbitrary().isErrorGenerator())
		{
			m_exceptionUi = new CustomCodeExceptionProducerUI(getTestEditor(), new CustomCodeExceptionCreator());
			m_exceptionUi.createErrorProducerContents(getDetails(), getArbitrary(), getFactory());
		}
		return super.layoutControls(selectedElement);
	}
	
	private Arbitrary getArbitrary()
	{
		return (Arbitrary) getSelection();
	}

	public boolean refreshControls(CBActionElement selectedElement)
	{
		Arbitrary arbitrary = getArbitrary();
		// m_argList is created in layoutControls, so this expects layout to have run first.
		m_argList.refresh(getDetails(), arbitrary);
		if (m_exceptionUi != null)
		{
			m_exceptionUi.refresh(getArbitrary());
		}
		return super.refreshControls(selectedElement);
	}

	private void createArgumentsList(Arbitrary arbitrary)
	{
		m_argList = new ArbitraryListOfArguments(this);
		m_argList.create(getDetails(), arbitrary);
	}
	
	/**
	 * Clears the element's recorded errors, switches the checker to check everything and reruns
	 * it; the boolean result is ignored and only the errors it records matter. Returns early when
	 * the element has no error checker.
	 */
	void checkFileName()
	{
		Arbitrary arb = getArbitrary();
		CustomCodeErrorChecker ccec = (CustomCodeErrorChecker)getTestEditor().getProviders(arb).getErrorChecker();
		if(ccec == null)
		{
			return;
		}
		ccec.clearErrors(arb);
		ccec.setCheckAll(true);
		ccec.hasErrors(arb);
	}

	public void beforeHide(boolean newType) {

		CustomCodeErrorChecker ccec = (CustomCodeErrorChecker)getTestEditor().getProviders(getArbitrary()).getErrorChecker();
		// Enables the full check before the base hide logic runs.
		ccec.setCheckAll(true);
		super.beforeHide(newType);
		Object o = getSelection();
		// Only data source selections are cached in the editor.
		if(o != null && o instanceof DataSource)
		{
			((LoadTestEditor)getTestEditor()).cacheDataSource((DataSource)o);
		}
		m_fldClassName.updatePackage();
	}


	/**
	 * Navigate the extension point specific details.
	 */
	public boolean navigateTo(ITargetDescriptor targetDescriptor)
	{
		// The base class gets the first chance; only when it declines is the arguments field
		// target handled here.
		if (super.navigateTo(targetDescriptor))
			return true;
		else
		{
			if(targetDescriptor instanceof FieldTargetDescriptor)
			{
				FieldTargetDescriptor fieldTarget = (FieldTargetDescriptor)targetDescriptor;
				// For the arguments field, the table gains focus and the secondary target is
				// selected and revealed; every other field returns false.
				if(fieldTarget.getFieldName().equals("_FIELD_LT_CUSTOM_CODE_ARGS") )
				{
					m_argList.m_TableViewer.getControl().setFocus();
					m_argList.m_TableViewer.setSelection(new StructuredSelection(fieldTarget.getSecondaryTarget()), true);
					return true;
				}
			}

			//All other Field.
			return false;
		}
	}

	protected RequirementsUI createRequirementsUi()
	{
		return new CustomCodeRequirementsUI(getTestEditor())
		{
			@Override
			public void elementModified(CBActionElement block) 
			{
				// Requirement edits are reported as a change to this element.
				CustomCodeLayoutProvider.this.objectChanged(null);
			}

			protected void heightChanged() 
			{
				// A change in the requirements section's height triggers a reflow of the details
				// panel.
				CustomCodeLayoutProvider.this.reflow(true);
			}
		};
	}

	public void setFocusToClassNameField() {
		m_fldClassName.setFocus();
		
	}

	protected ExceptionsUI createExceptionsUi()
	{
		// The instance is kept as well as returned so that the producer UI can refresh it after a
		// change or clear.
		m_exceptionsTable = new CustomCodeExceptionsUI();
		return m_exceptionsTable;
	}
}
