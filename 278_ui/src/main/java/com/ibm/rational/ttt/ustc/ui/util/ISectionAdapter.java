package com.ibm.rational.ttt.ustc.ui.util;

import org.eclipse.ui.forms.widgets.Section;

/**
 * Callback for sections that are expanded by code rather than by the user.
 */
public interface ISectionAdapter {

	
	/**
	 * the designated section has been programmatically expanded
	 */
	void sectionExpandedProgrammaticaly(Section s);

}
