package com.ibm.rational.ttt.common.ui.wizards;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page where the user pastes an XML message: the page is complete once the text reads as
 * an XML document, which getXMLElement answers.
 */
public class InputXMLMessageWizardPage extends WizardPage implements ModifyListener {

	/** The text of the message; the page listens to its changes. */
	protected StyledText text;

	public InputXMLMessageWizardPage(String pageName) {
		super(pageName);
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		createToolbar(composite);
		text = new StyledText(composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		text.addModifyListener(this);
		setControl(composite);
	}

	/** The tools of the text: paste the clipboard's message, clear the text. */
	protected void createToolbar(Composite parent) {
		ToolBar bar = new ToolBar(parent, SWT.FLAT);
		bar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		ToolItem paste = new ToolItem(bar, SWT.PUSH);
		paste.setImage(images.getImage(ISharedImages.IMG_TOOL_PASTE));
		paste.addListener(SWT.Selection, e -> {
			text.selectAll();
			text.paste();
		});
		ToolItem clear = new ToolItem(bar, SWT.PUSH);
		clear.setImage(images.getImage(ISharedImages.IMG_ETOOL_CLEAR));
		clear.addListener(SWT.Selection, e -> text.setText("")); //$NON-NLS-1$
	}

	public void modifyText(ModifyEvent e) {
		setPageComplete(getXMLElement() != null);
	}

	/** @return the message of the text, or null when the text isn't an XML document */
	public XmlElement getXMLElement() {
		if (text == null || text.getText().trim().length() == 0) return null;
		try {
			return SerializationUtil.deserialize(text.getText());
		} catch (Exception e) {
			return null;
		}
	}
}
