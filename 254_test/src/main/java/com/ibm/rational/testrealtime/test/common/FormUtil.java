/*
 * Helpers for building Eclipse Forms sections. createSection makes a collapsible titled section
 * that fills its grid cell in both directions. setSectionProperty then attaches the section's
 * client control, title, separator and painted borders, and leaves the section expanded.
 */
package com.ibm.rational.testrealtime.test.common;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class FormUtil {

	/**
	 * The false-then-true toggle ends with the section expanded, showing the client just attached.
	 */
	public static void setSectionProperty(FormToolkit toolkit, Section section, Control sectionClient, String header) {
		section.setClient(sectionClient);
		section.setText(header);
		toolkit.createCompositeSeparator(section);
		toolkit.paintBordersFor(section);
		section.setExpanded(false);
		section.setExpanded(true);
	}
	
	public static Section createSection(FormToolkit toolkit, Composite parent, ScrolledForm form) {
		Section section = toolkit.createSection(parent, Section.TITLE_BAR | Section.TWISTIE);
		GridData td = new GridData(GridData.FILL, GridData.FILL, true, true);
		section.setLayoutData(td);
		return section;
	}

}
