// Stand-in for the Hyades test UI's general information section: the name and description of the
// editor's object, which the user may change (the page becomes dirty; saving keeps the change).
package org.eclipse.hyades.test.ui.forms.base;

import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.test.ui.forms.util.FormsUtil;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class GeneralInfoSectionPart extends SectionPart {
	private final Text name;

	private final Text description;

	private CMNNamedElement input;

	private boolean setting;

	public GeneralInfoSectionPart(FormPage page, Composite parent) {
		super(FormsUtil.createSection(page.getManagedForm(), parent, UiPluginResourceBundle.W_GENERAL_INFO, "")); //$NON-NLS-1$
		Section section = getSection();
		FormToolkit toolkit = page.getManagedForm().getToolkit();
		Composite client = (Composite) section.getClient();
		client.setLayout(new GridLayout(2, false));
		toolkit.createLabel(client, UiPluginResourceBundle.Word_Name);
		name = toolkit.createText(client, "", SWT.SINGLE); //$NON-NLS-1$
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.createLabel(client, UiPluginResourceBundle.Word_Description);
		description = toolkit.createText(client, "", SWT.MULTI | SWT.WRAP); //$NON-NLS-1$
		description.setLayoutData(new GridData(GridData.FILL_BOTH));
		name.addModifyListener(e -> changed());
		description.addModifyListener(e -> changed());
		toolkit.paintBordersFor(client);
		page.getManagedForm().addPart(this);
	}

	private void changed() {
		if (!setting && input != null)
			markDirty();
	}

	@Override
	public boolean setFormInput(Object object) {
		input = object instanceof CMNNamedElement ? (CMNNamedElement) object : null;
		setting = true;
		name.setText(input == null || input.getName() == null ? "" : input.getName()); //$NON-NLS-1$
		description.setText(input == null || input.getDescription() == null ? "" : input.getDescription()); //$NON-NLS-1$
		setting = false;
		return input != null;
	}

	@Override
	public void commit(boolean onSave) {
		if (input != null && isDirty()) {
			input.setName(name.getText());
			input.setDescription(description.getText());
		}
		super.commit(onSave);
	}
}
