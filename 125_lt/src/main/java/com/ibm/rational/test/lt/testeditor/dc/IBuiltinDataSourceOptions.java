package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.wizard.DataCorrelationOptionsPage;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

/**
 * Options user interface for built-in data sources.
 */
public interface IBuiltinDataSourceOptions {

	/**
	 * Creates this descriptor's widgets inside the specified parent object. 
	 * Once configured, the widget instances can be used to collect user 
	 * options that represent the abstracted IBuiltInDataSourceUIDescriptor. 
	 * @param parent the parent object that will contain the option controls. 
	 * @param page the wizard page for control inspection and layout. 
	 */
	public abstract void displayOptions(Composite parent, DataCorrelationOptionsPage page);

	/**
	 * Determines whether can or cannot proceed further with the user-selected 
	 * modification actions. 
	 * @return <code>true</code> if this descriptor contains all of the required user-specified fields. 
	 * @return <code>false</code> otherwise. 
	 */
	public abstract boolean canPerformFinish();

	/**
	 * Applies changes to abstracted IBuiltInDataSourceUIDescriptor based on 
	 * the values in this descriptor's widgets. 
	 * If requested to, this descriptor may also perform modifications to the 
	 * selected model. 
	 * 
	 * @param bid IBuiltInDataSourceUIDescriptor
	 * @param object selected modifiable model object
	 * @return <code>true</code> if changes succeeded; <code>false</code> otherwise. 
	 */
	public boolean performFinish(BuiltInDataSource bid, Substituter object);

	/**
	 * Gets the text describing the specified abstracted IBuiltInDataSourceUIDescriptor. 
	 * 
	 * @param bid IBuiltInDataSourceUIDescriptor
	 * @return string text
	 */
	public abstract String getText(BuiltInDataSource bid);
	
	/**
	 * Sets the dialog settings used by this descriptor to keep track of user 
	 * option selections.
	 * 
	 * @param settings settings object or <code>null</code>
	 */
	public abstract void setDialogSettings(IDialogSettings settings);

}
