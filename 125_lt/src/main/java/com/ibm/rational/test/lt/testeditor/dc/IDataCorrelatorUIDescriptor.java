package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.wizard.DataCorrelationOptionsPage;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * An Interface for a data correlator user interface descriptor,
 * created as an executable extension.
 */
public interface IDataCorrelatorUIDescriptor extends IExecutableExtension {

	/**
	 * @return the display label of the data correlator (legacy). See instead {@link #getLabel(BuiltInDataSource)}.
	 */
	public abstract String getLabel();

	/**
	 * @return a (16x16) image of the data correlator.
	 */
	public abstract Image getImage();

	public abstract ImageDescriptor getImageDescriptor();

	/**
	 * @return the description of the data correlator.
	 */
	public abstract String getDescription();

	/**
	 * @return <code>true</code> if the data correlator can display options user interface.
	 * ({@link DataCorrelationOptionsPage}).
	 */
	public abstract boolean hasOptions();

	public abstract String getOptionsPrompt();

	/**
	 * Creates this descriptor's widgets inside the specified parent object. Once 
	 * configured, the widget instances can be used to collect user options that 
	 * represent this abstracted descriptor. 
	 * 
	 * @param parent the parent object that will contain the option controls. 
	 * @param page the wizard page for control inspection and layout. 
	 * 
	 * @see DataCorrelationOptionsPage
	 */
	public abstract void displayOptions(Composite parent, DataCorrelationOptionsPage page);

	/**
	 * Determines whether can or cannot proceed further with the user-selected modification 
	 * actions, based on the supplied <code>settings</code> object.
	 * 
	 * @param settings dialog settings to check for potential error messages
	 * 
	 * @return <code>true</code> if this descriptor contains all of the required user-specified fields. 
	 * @return <code>false</code> otherwise.
	 */
	public abstract boolean canPerformFinish(IDialogSettings settings);

	/**
	 * Sets the dialog settings used by this descriptor to keep track of user option selections. 
	 * 
	 * @param settings settings object or <code>null</code>
	 */
	public abstract void setDialogSettings(IDialogSettings settings);

	/**
	 * Applies changes to legacy underlying domain model objects based on the values in 
	 * this descriptor's widgets. If requested to, this descriptor may also perform 
	 * modifications to the selected model. 
	 * 
	 * @param ds data source corresponding to this descriptor
	 * @param target selected modifiable model object
	 * 
	 * @return <code>true</code> if changes succeeded; <code>false</code> otherwise.
	 */
	public abstract boolean performFinish(BuiltInDataSource ds, Substituter target);

	/**
	 * @return the GUID associated with the data correlator.
	 */
	public abstract String getGuid();

	/**
	 * @return the category ID of the data correlator.
	 */
	public abstract String getCatID();

	/**
	 * @param bid
	 * @return the display label of the data correlator.
	 */
	public abstract String getLabel(BuiltInDataSource bid);

}
