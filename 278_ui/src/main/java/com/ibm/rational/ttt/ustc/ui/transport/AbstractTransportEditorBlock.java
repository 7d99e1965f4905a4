/*
 * Lays out one transport editor page. createControl builds a banner-font title, a wrapping message
 * label and a separator, then places the subclass's createEditorArea result in a scrolled
 * composite that recomputes its minimum size on every resize. Subclasses fill the header through
 * setTitle, setImage and setMessage, which work only after createControl has made the labels.
 * createWelcomeArea gives group pages a read-only styled text rendered from light HTML, whose
 * links call back an action listener.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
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

	/**
	 * Both labels are created in createControl and are null before it, so the header setters must
	 * not be called earlier.
	 */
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
		// The header is taken from args only when exactly three are given; with any other count it
		// stays empty until a setter fills it.
		if (args != null && args.length == 3) {
			setTitle((String) args[0]);
			setImage((Image) args[1]);
			setMessage((String) args[2]);
		}

		final ScrolledComposite sc = wf.createScrolledComposite(c, SWT.H_SCROLL | SWT.V_SCROLL);
		sc.setLayoutData(new GridData(GridData.FILL_BOTH));
		sc.setExpandHorizontal(true);
		// With both expansions on, the content fills the viewport, and scroll bars appear only
		// when the viewport is smaller than the minimum size set on resize.
		sc.setExpandVertical(true);
		// The subclass builds its area after the labels exist and after the args were applied, so
		// any header it sets here overwrites values passed in args.
		final Control area = createEditorArea(sc, wf);
		sc.setContent(area);
		sc.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				// The width follows the viewport and the height is computed for that width, so
				// wrapping content grows taller rather than wider. For example, a 400-pixel client
				// area makes the minimum 400 wide by the area's wrapped height, and a horizontal
				// bar appears only if the area cannot fit in 400.
				sc.setMinSize(area.computeSize(sc.getClientArea().width, SWT.DEFAULT));
			}
		});
		return c;
	}

	/** A welcome page of a group: the light HTML given, whose links the listener runs. */
	protected Control createWelcomeArea(Composite parent, IWidgetFactory wf, String html, IActionListener al) {
		Composite c = wf.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// The 50-pixel left and top margins set the welcome text in from the page's corner.
		gl.marginLeft = 50;
		gl.marginTop = 50;
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		StyledText st = new StyledText(c, SWT.READ_ONLY);
		st.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		try {
			// The renderer is kept only for its effect of filling st; images resolve through this
			// plug-in's activator and link actions go to al.
			new LightHTMLForStyledText(html, st, new PluginImageResolver(Activator.getDefault()), al, null);
		} catch (ParserException ex) {
			// A parse error is logged and the page is still returned, so a bad message does not
			// stop the transport page from being built.
			LoggingUtil.INSTANCE.error(getClass(), ex);
		}
		return c;
	}

	public void setTitle(String text) {
		title.setText(WF.NotNull(text));
	}

	public void setImage(Image image) {
		title.setImage(image);
	}

	public void setMessage(String text) {
		message.setText(WF.NotNull(text));
	}
}
