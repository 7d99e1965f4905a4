package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutSecureUpgrade;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class manages the communication between the radio buttons of the given
 * composite and the secure upgrade protocol of the model.
 * When a new button is selected, the protocol index is stored in the model and
 * SckLayoutSecureUpgrade.onProtocolChanged is notified.
 */
public class EncryptionProtocolSelectionField extends OptionsRadioField
{
	
	/**
	 * Collects only direct children that are radio-styled Buttons, in getChildren order. That
	 * order defines the index-to-protocol mapping. Radios nested deeper are not collected.
	 */
	public EncryptionProtocolSelectionField(AbstractSckLayoutProvider provider,
			Composite radios)
	{
		super(provider);
		List controls = getButtons();
		Control[] children = radios.getChildren();
		for (Control control : children)
		{
			if (control instanceof Button && (control.getStyle() & SWT.RADIO) != 0)
			{
				controls.add((Button)control);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField#getDefaultValue()
	 */
	@Override
	public Object getDefaultValue()
	{
		// Index 0 is the first radio collected.
		return new Integer(0);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField#getFieldName()
	 */
	@Override
	public String getFieldName()
	{
		// No field name is reported for this field.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField#getModelSelectedIndex()
	 */
	@Override
	protected int getModelSelectedIndex()
	{
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) (((AbstractSckLayoutProvider) getLayoutProvider()).getSelection());
		// Reading the model also refreshes currentIndex, so getCurrentIndex reflects the last
		// value read.
		currentIndex = ModelPresentationUtils.getSecureUpgradeProtocolIndex(secureUpgrade);							
		return currentIndex;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField#valueSelected(int)
	 * Stores the selected protocol index in the model and notifies the layout.
	 */
	@Override
	protected Object valueSelected(int i)
	{
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) (((AbstractSckLayoutProvider) getLayoutProvider()).getSelection());
		ModelPresentationUtils.setSecureUpgradeProtocolIndex(secureUpgrade, i);
		// The layout provider must be an SckLayoutSecureUpgrade.
		SckLayoutSecureUpgrade layoutSecureUpgrade = (SckLayoutSecureUpgrade) getLayoutProvider();
		// Set before onProtocolChanged, so the layout sees the new index through getCurrentIndex.
		currentIndex = i;
		layoutSecureUpgrade.onProtocolChanged(i);
		return new Integer(i);
	}
	
	// Index of the last selected or read protocol
	public int getCurrentIndex()
	{
		return currentIndex;
	}
	/**
	 * Stays 0 until the model is read or a radio is selected.
	 */
	private int currentIndex;
}
