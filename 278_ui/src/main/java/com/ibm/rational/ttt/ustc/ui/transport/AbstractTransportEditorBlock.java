package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A page of the transport editor (right of the transport navigator): a header, its title with its
 * image and a message below, above the page's own editor area, which scrolls.
 */
public abstract class AbstractTransportEditorBlock extends AbstractEditorBlock {

	private CLabel title;
	private Label message;

	public AbstractTransportEditorBlock(IEditorBlock parent) {
		super(parent);
	}

	/** Builds the page's own controls, below the header. */
	public abstract Control createEditorArea(Composite parent, IWidgetFactory wf);

	/**
	 * args, when given, are the header's title, image and message, in that order.
	 */
	public Control createControl(Composite parent, IWidgetFactory wf, Object... args) {
		Composite c = wf.createComposite(parent, SWT.NONE);
		c.setLayout(new GridLayout());
		title = wf.createCLabel(c, SWT.NONE);
		title.setFont(JFaceResources.getBannerFont());
		title.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		message = wf.createLabel(c, SWT.WRAP);
		message.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		wf.createLabel(c, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		if (args != null && args.length == 3) {
			setTitle((String) args[0]);
			setImage((Image) args[1]);
			setMessage((String) args[2]);
		}

		final ScrolledComposite sc = wf.createScrolledComposite(c, SWT.H_SCROLL | SWT.V_SCROLL);
		sc.setLayoutData(new GridData(GridData.FILL_BOTH));
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		final Control area = createEditorArea(sc, wf);
		sc.setContent(area);
		sc.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				sc.setMinSize(area.computeSize(sc.getClientArea().width, SWT.DEFAULT));
			}
		});
		return c;
	}

	public void setTitle(String text) {
		title.setText(text == null ? "" : text); //$NON-NLS-1$
	}

	public void setImage(Image image) {
		title.setImage(image);
	}

	public void setMessage(String text) {
		message.setText(text == null ? "" : text); //$NON-NLS-1$
	}
}
