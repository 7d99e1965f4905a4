/*
 * Declares one callback, sectionExpandedProgrammaticaly, which receives an Eclipse forms Section.
 */
package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.ui.forms.widgets.Section;

public interface ISectionAdapter {
	public void sectionExpandedProgrammaticaly(Section section);
}
