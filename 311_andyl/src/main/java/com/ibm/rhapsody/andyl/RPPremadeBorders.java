package com.ibm.rhapsody.andyl;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/** The borders that the toolkit's panels share. */
public class RPPremadeBorders {

	/** An etched border with the title at its top left. */
	public static Border getNiceTitledBorder(String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
	}
}
