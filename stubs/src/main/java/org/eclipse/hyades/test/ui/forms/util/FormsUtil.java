// Stand-in for the Hyades test UI's form utilities: a titled section of a managed form whose client
// is a composite that fills it.
package org.eclipse.hyades.test.ui.forms.util;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class FormsUtil {
	public static Section createSection(IManagedForm form, Composite parent, String title, String description) {
		FormToolkit toolkit = form.getToolkit();
		int style = Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED;
		if (description != null && description.length() > 0)
			style |= Section.DESCRIPTION;
		Section section = toolkit.createSection(parent, style);
		section.setText(title);
		if (description != null && description.length() > 0)
			section.setDescription(description);
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite client = toolkit.createComposite(section);
		client.setLayout(new GridLayout());
		section.setClient(client);
		return section;
	}
}
