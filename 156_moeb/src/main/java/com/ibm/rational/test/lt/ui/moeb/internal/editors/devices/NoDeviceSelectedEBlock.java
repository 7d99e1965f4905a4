/*
 * Placeholder editor block shown when no device is selected or none exists: a bold message, a
 * separator, an icon, and an embedded device-server address page inside a scrolled area. setModel
 * only switches the message text between the no-devices and no-selection cases, and getModel
 * always returns null.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.DeviceServerAddressSelectionWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class NoDeviceSelectedEBlock extends AbstractEditorBlock {

	private Label label;
	private Control control;
	private Font bold;

	public NoDeviceSelectedEBlock(IEditorBlock parent) {
		super(parent);
	}

	@Override
	public void setFocus() {
		label.setFocus();
	}

	/**
	 * The content composite is sized to its preferred size and set as the scrolled area's minimum,
	 * so scroll bars appear only when the view is smaller.
	 */
	@Override
	public Control createControl(Composite parent, Object... args) {
		ScrolledComposite sc = new ScrolledComposite(parent,SWT.H_SCROLL | SWT.V_SCROLL);
		sc.setBackground(parent.getBackground());
		sc.setLayout(new FillLayout());
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		sc.setAlwaysShowScrollBars(false);
		control = sc;
		Composite p = new Composite(sc, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		p.setLayout(gl);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		sc.setContent(p);
		label = new Label(p, SWT.NONE);
		label.setText(MSG.NODEV_noDevices_message);
		bold = Toolkit.createBoldFont(label.getFont(), label);
		label.setFont(bold);
		Label l = new Label(p, SWT.HORIZONTAL | SWT.SEPARATOR);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		l = new Label(p, SWT.NONE);
		l.setImage(IMG.Get("obj16/add_device_16.png")); //$NON-NLS-1$
		// The wizard page is not placed in a wizard; its controls are built straight into this
		// composite.
		DeviceServerAddressSelectionWizardPage page = new DeviceServerAddressSelectionWizardPage("fakePage",false); //$NON-NLS-1$
		page.createControl(p);
		page.getControl().setBackground(p.getBackground());

		Point size = p.computeSize(-1, -1, true);
		p.setSize(size);
		sc.setMinSize(size);
		Toolkit.copyBackgroundColor(sc);
		page.setWarningBackground();
		return control;
	}

	@Override
	public Control getControl() {
		return control;
	}

	/**
	 * A null model means no devices exist; any non-null model means devices exist but none is
	 * selected.
	 */
	@Override
	public void setModel(Object model) {
		if( model ==  null )
			label.setText(MSG.NODEV_noDevices_message);
		else
			label.setText(MSG.NODEV_noSelectedDevices_message);
	}

	@Override
	public Object getModel() {
		return null;
	}
}
