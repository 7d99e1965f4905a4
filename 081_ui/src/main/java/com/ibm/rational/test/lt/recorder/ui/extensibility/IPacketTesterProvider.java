package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Packet Tester Provider interface.
 * <p>
 * Provides the subject, verb and complement of a packet tester
 *  configuration, along with the cell editors used to edit them.
 */
public interface IPacketTesterProvider {
	
	/**
	 * Set the {@link PacketTesterConfiguration} for this {@link IPacketTesterProvider}.
	 * @param ptc the configuration to set
	 */
	void setConfiguration(PacketTesterConfiguration ptc);
	
	/**
	 * Get all the possible children configuration from the supplied parent configuration.
	 * @param parent the parent configuration
	 * @return a non null list of {@link PacketTesterConfiguration}.
	 */
	List<PacketTesterConfiguration> getChildConfigurations(PacketTesterConfiguration parent);
	
	/**
	 * Get the configuration that this {@link IPacketTesterProvider}
	 *  manages.
	 * @return the configuration this provider is associated with
	 */
	PacketTesterConfiguration getConfiguration();
	
	/**
	 * Get the subject of the provider.
	 * @return the subject
	 */
	String getSubject();
	
	/**
	 * Get the verb of the provider.
	 * @return the verb
	 */
	String getVerb();
	
	/**
	 * Get the complement of the provider.
	 * @return the complement
	 */
	String getComplement();
	
	/**
	 * Return if subject can be edited. If not, you don't have
	 *  to implement {@link #getSubjectCellEditor(Composite)} and 
	 *  the associated setter and getter.
	 * @return <code>true</code> if subject value can be edited.
	 */
	boolean canEditSubject();
	
	/**
	 * Return if verb can be edited. If not, you don't have
	 *  to implement {@link #getVerbCellEditor(Composite)} and 
	 *  the associated setter and getter.
	 * @return <code>true</code> if verb value can be edited.
	 */
	boolean canEditVerb();
	
	/**
	 * Return if complement can be edited. If not, you don't have
	 *  to implement {@link #getComplementCellEditor(Composite)} and 
	 *  the associated setter and getter.
	 * @return <code>true</code> if complement value can be edited.
	 */
	boolean canEditComplement();
	
	/**
	 * Returns the cell editor to be used for subject value.
	 * @param parent a parent control from which you can retrieve
	 *   the display, the shell, ...
	 * @return the cell editor to be used for subject value
	 * @see #setSubjectValue(Object)
	 * @see #getSubjectValue()
	 */
	CellEditor getSubjectCellEditor(Composite parent);
	
	/**
	 * Returns the cell editor to be used for verb value.
	 * @param parent a parent control from which you can retrieve
	 *   the display, the shell, ...
	 * @return the cell editor to be used for verb value
	 * @see #setVerbValue(Object)
	 * @see #getVerbValue()
	 */
	CellEditor getVerbCellEditor(Composite parent);
	
	/**
	 * Returns the cell editor to be used for complement value.
	 * @param parent a parent control from which you can retrieve
	 *   the display, the shell, ...
	 * @return the cell editor to be used for complement value
	 * @see #setComplementValue(Object)
	 * @see #getComplementValue()
	 */
	CellEditor getComplementCellEditor(Composite parent);
	
	/**
	 * Get the value for the subject cell editor.
	 * @return the subject value used in the cell editor.
	 * @see #getSubjectCellEditor(Composite)
	 * @see #setSubjectValue(Object)
	 */
	Object getSubjectValue();

	/**
	 * Get the value for the verb cell editor.
	 * @return the verb value used in the cell editor.
	 * @see #getVerbCellEditor(Composite)
	 * @see #setVerbValue(Object)
	 */
	Object getVerbValue();

	/**
	 * Get the value for the complement cell editor.
	 * @return the value used in the cell editor.
	 * @see #getComplementCellEditor(Composite)
	 * @see #setComplementValue(Object)
	 */
	Object getComplementValue();

	/**
	 * Set the value for the subject cell editor.
	 * @param value the value to use for the subject cell editor
	 * @see #getSubjectCellEditor(Composite)
	 * @see #getSubjectValue()
	 */
	void setSubjectValue(Object value);

	/**
	 * Set the value for the verb cell editor.
	 * @param value the value to use for the verb cell editor
	 * @see #getVerbCellEditor(Composite)
	 * @see #getVerbValue()
	 */
	void setVerbValue(Object value);

	/**
	 * Set the value for the complement cell editor.
	 * @param value the value to use for the complement cell editor
	 * @see #getComplementCellEditor(Composite)
	 * @see #getComplementValue()
	 */
	void setComplementValue(Object value);
	
	/**
	 * Load dialog settings saved from a previous session.
	 * @param settings the {@link IDialogSettings} container of settings
	 * @see #saveDialogSettings(IDialogSettings)
	 */
	void loadDialogSettings(IDialogSettings settings);
	
	/**
	 * Save current dialog settings for a future session.
	 * @param settings the {@link IDialogSettings} container of settings
	 * @see #loadDialogSettings(IDialogSettings)
	 */
	void saveDialogSettings(IDialogSettings settings);
	
	/**
	 * Check for data validity.
	 * @param deep <code>true</code> if a deep validation is to be made.
	 * @return <code>true</code> if the data is valid.
	 */
	boolean validate(boolean deep);
	
}
