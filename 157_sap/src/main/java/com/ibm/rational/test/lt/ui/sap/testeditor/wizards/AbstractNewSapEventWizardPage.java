package com.ibm.rational.test.lt.ui.sap.testeditor.wizards;

import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;

import java.lang.reflect.Method;

import org.eclipse.jface.wizard.WizardPage;

/** Standard setter, getter, commands labels */
public abstract class AbstractNewSapEventWizardPage extends WizardPage {

	/**
	 * These labels are also the event type values: the type combo holds them, updateProperty
	 * compares its text to them, and getEventType returns one of them.
	 */
	public static final String SET_PROPERTY_LBL = TestEditorWizardMessages.SelectCommandWizardPage_SET_PROPERTY;
	public static final String GET_PROPERTY_LBL = TestEditorWizardMessages.SelectCommandWizardPage_GET_PROPERTY;
	public static final String CALL_METHOD_LBL = TestEditorWizardMessages.SelectCommandWizardPage_CALL_METHOD;
	public static final String COMPOUND_EVENT_LBL = TestEditorWizardMessages.SelectCommandWizardPage_COMPOUND_EVENT;
	/** Default bridge package name */
	public static final String BRIDGE_PREFIX = "com.ibm.rational.test.lt.runtime.sap.proxy."; //$NON-NLS-1$

	/**
	 * The page name passed here is the key the wizard uses to find this page.
	 */
	public AbstractNewSapEventWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * Returns the <code>SapTraverseElement</code> selected.
	 * @return a SapTraverseElement.
	 */
	public abstract SapTraverseElement getTraverseElement();
	
	/**
	 * Returns the selected event type
	 * @return the event type.
	 */
	public abstract String getEventType();

	/**
	 * Returns the <code>Method</code>.
	 * @return a Method
	 */
	public abstract Method getMethod();

	/**
	 * Returns the <code>SapEvent</code> value.
	 * @return the value
	 */
	public abstract String getValue();
	
	/**
	 * Returns the <code>SapEvent</code> return value.
	 * @return the return value
	 */
	public abstract String getReturnValue();
}
