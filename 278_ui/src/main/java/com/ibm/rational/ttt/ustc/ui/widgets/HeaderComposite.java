/*
 * Paints a header panel: a large bold title, a description line, an optional information line with
 * an icon, and an optional image at the top right. All drawing happens in paintControl inside a
 * rounded-top clipping path, with a gradient and border unless the display is in high contrast.
 * paintControl shortens an over-long title with an ellipsis and records the shortened extent in
 * titleBounds. mouseHover uses that extent to show a tooltip shell with the full title. The widget
 * creates its own fonts and tooltip shell and disposes them when it is disposed.
 */
package com.ibm.rational.ttt.ustc.ui.widgets;

import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.FormColors;

public class HeaderComposite extends Canvas implements MouseTrackListener, PaintListener, DisposeListener {
	/**
	 * Shared by every instance and drawn in front of the information text.
	 */
	static private final Image wsdlInformationImage = IMG.Get(POOL.OBJ32, "wsdl_information_32_obj.gif");
	static private final String ELLIPSIS = "..."; // //$NON-NLS-1$
	
	/**
	 * Read once at construction; while it is true the white background, gradient and border are
	 * not drawn.
	 */
	private final boolean highContrast;
	private Image image;
	private String description;
	private String information = null;
	private String title;
	/**
	 * Both margins set the text offsets and the radius of the rounded top corners, which is 10
	 * pixels with these values.
	 */
	private int marginHeight = 10;
	private int marginWidth = 10;
	private Font titleFont;
	private Font informationFont;
	private Shell tip;
	/**
	 * Extent of the title as last drawn when it was shortened, or (0,0) when it fitted;
	 * needTooltip tests the mouse against it.
	 */
	private Point titleBounds;
	private AccessibleAdapter accessibleAdapter;

	public HeaderComposite(final Composite parent) {
		this(parent, "", "", null);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The delegating constructor leaves this field unset, so it is initialised here.
		titleBounds = new Point(0,0);
	}

	public HeaderComposite(final Composite parent, final String title, final String desc, final Image img) {
		super(parent, SWT.NONE);
		this.highContrast = getDisplay().getHighContrast();
		this.title = title;
		this.description = desc;
		this.image = img;
		this.titleFont = WF.GetBoldFont(getFont());
		final FontData[] fd = titleFont.getFontData();
		for (int i = 0; i < fd.length; i++) {
			final FontData data = fd[i];
			// Scales every font entry to 1.5 times its height, so a 10-point bold font becomes 15
			// points. The intermediate font is disposed after its FontData has been copied.
			data.height = (float) (data.height * 1.5);
		}
		titleFont.dispose();
		titleFont = new Font(getDisplay(), fd);

		// Rebuilt from its FontData, so this widget holds its own italic Font and disposes it in
		// widgetDisposed.
		informationFont = WF.GetFont(getFont(), SWT.ITALIC);
		final FontData[] fdc = informationFont.getFontData();
		informationFont.dispose();
		informationFont = new Font(getDisplay(), fdc);
		if (!highContrast)
			this.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));

		this.addPaintListener(this);
		this.addDisposeListener(this);
		this.addMouseTrackListener(this);
	}

	private Path createClippingArea(final int x, final int y, final int width, final int height) {
		final Path path = new Path(getDisplay());
		path.moveTo(x, y + height);
		path.lineTo(x, y + marginHeight);
		// Traces the panel from the bottom-left corner up the left side. It rounds the top-left
		// corner with a quarter arc from 180 to 90 degrees, crosses the top, rounds the top-right
		// corner the same way, runs down the right side and closes along the bottom edge.
		path.addArc(x, y, marginWidth * 2, marginHeight * 2, 180, -90);
		path.lineTo(x + width - marginWidth - 1, y);
		path.addArc(x + width - 1 - (2 * marginWidth), y, marginWidth * 2, marginHeight * 2, 90, -90);
		path.lineTo(x + width - 1, y + height);
		path.close();
		return path;
	}

	/**
	 * Checked once from os.name; only when it contains "win" is clipping reset before the border
	 * is drawn.
	 */
	private static final boolean canCallSetClippingWithNull = System.getProperty("os.name").toLowerCase().contains("win");//$NON-NLS-1$//$NON-NLS-2$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	public void paintControl(final PaintEvent e) {
		final GC gc = e.gc;
		final Rectangle bounds = getBounds();
		final Path path = createClippingArea(0, 0, bounds.width, bounds.height);
		try {
			// If clipping fails, painting continues without a clip.
			gc.setClipping(path);
		} catch (Exception ex) {
			//Do nothing
		}
		// Created on each paint and disposed at the end of this method.
		final FormColors fc = new FormColors(getDisplay());
		if (!highContrast) {
			fc.initializeSectionToolBarColors();
			fc.createColor(FormColors.TB_BG, 236, 236, 236);
			gc.setAntialias(SWT.ON);
			gc.setForeground(fc.getColor(FormColors.TB_BG));
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			// Vertical gradient from the light grey TB_BG colour at the top to white at the
			// bottom.
			gc.fillGradientRectangle(0, 0, bounds.width, bounds.height, true);
			gc.setForeground(getForeground());
		}
		gc.setFont(titleFont);
		// The extent of the full title, not the shortened one, sets the vertical position of the
		// lines below it.
		final Point point = gc.textExtent(title);
		gc.drawText(getTitleToDisplay(gc), marginWidth, marginHeight, true);
		gc.setFont(getFont());
		// With a title 20 pixels high, the description starts at y = 2*10 + 20 = 40.
		gc.drawText(description, marginWidth, (marginHeight * 2) + point.y, true);
		if(information != null && !information.isEmpty()){
			gc.setFont(informationFont);
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
			gc.drawImage(wsdlInformationImage, marginWidth, (marginHeight * 4) + point.y);
			// With the same title height, the icon sits at y 60 and the text at x 50, y 70, to the
			// right of the icon.
			gc.drawText(information, marginWidth +40, (marginHeight * 5) + point.y, true);
			gc.setFont(getFont());
		}
		
		// String.valueOf turns a null title into the text "null"; a missing information value adds
		// an empty string instead.
		final String accessibleText = new StringBuilder(String.valueOf(title)).append(' ').append(description).append(' ')
				.append(information != null ? information : new String()).toString();

		// Removing the previous adapter from the parent's Accessible before adding a new one keeps
		// one listener per header, even though one is created on every paint.
		if (accessibleAdapter != null)
			getParent().getAccessible().removeAccessibleListener(accessibleAdapter);
		accessibleAdapter = new AccessibleAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.accessibility.AccessibleAdapter#getName(org.eclipse.swt.accessibility.AccessibleEvent)
			 */
			@Override
			public void getName(final AccessibleEvent event) {
				event.result = accessibleText;
			}
		};
		getParent().getAccessible().addAccessibleListener(accessibleAdapter);

		if (image != null) {
			// Drawn flush against the top-right corner.
			gc.drawImage(image, bounds.width - image.getBounds().width, 0);
		}
		if (!highContrast) {
			gc.setForeground(fc.getColor(FormColors.BORDER));
			if (canCallSetClippingWithNull)
				try {
					gc.setClipping((Rectangle) null);
				} catch (Exception ex) {
					//Do nothing
				}
			// Outlines the rounded path, then draws one-pixel gradient strips on the left and
			// right edges from marginHeight downwards.
			gc.drawPath(path);
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			gc.fillGradientRectangle(0, marginHeight, 1, bounds.height - marginHeight, true);
			gc.fillGradientRectangle(bounds.width - 1, marginHeight, 1, bounds.height - marginHeight, true);
		}
		fc.dispose();
		path.dispose();
	}

	private String getTitleToDisplay(final GC gc) {
		String text = this.title;
		// The space for the title is the widget width minus the image width.
		final int maxWidth = this.getBounds().width - (image != null ? image.getBounds().width : 0);
		Point extent = gc.textExtent(title);
		int pos = text.length() / 2;
		// Keeps pos leading and pos trailing characters around "..." and reduces pos until the
		// text fits or pos reaches 0. For example, "ABCDEFGHIJ" starts at pos 5 and is first tried
		// as "ABCD...GHIJ". When pos reaches 0 the last attempt, the pos-1 form, is kept.
		while (extent.x > maxWidth && pos > 0) {
			pos--;
			if (pos > 0) {
				text = title.substring(0, pos) + ELLIPSIS + title.substring(title.length() - pos);
				extent = gc.textExtent(text);
			}
		}
		// Records titleBounds as a side effect, so hover detection follows the last paint.
		if(!text.equals(title)){
			titleBounds = gc.textExtent(text);
		}else{
			titleBounds = new Point(0,0);
		}

		return text;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Canvas#computeSize(int, int, boolean)
	 */
	public Point computeSize(final int wHint, final int hHint, final boolean changed) {
		// The size hints are ignored. Width = 2*margin + wider of title and description + image
		// width. Height = the larger of title height + description height + 6*margin and the image
		// height. For example, 20 + 15 + 60 = 95. The local titleBounds measures the full title
		// and does not touch the field.
		final GC gc = new GC(getDisplay());
		final Point p = new Point(0, 0);
		gc.setFont(titleFont);
		final Point titleBounds = gc.textExtent(title);
		gc.setFont(getFont());
		final Point descBounds = gc.textExtent(description);
		final int imageWidth = image != null ? image.getBounds().width : 0;
		final int imageHeight = image != null ? image.getBounds().height : 0;
		p.x = (marginWidth * 2) + Math.max(titleBounds.x, descBounds.x) + imageWidth;
		p.y = Math.max(titleBounds.y + descBounds.y + (marginHeight * 6), imageHeight);
		gc.dispose();
		return p;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public void widgetDisposed(final DisposeEvent e) {
		if (titleFont != null)
			titleFont.dispose();
		if (informationFont != null)
			informationFont.dispose();
		// Also closes any open tooltip shell.
		disposeTip();
	}

	/**
	 * Method setImage.
	 * @param newTitleImage
	 */
	public void setImage(final Image newTitleImage) {
		this.image = newTitleImage;
		if (isVisible())
			redraw();
	}

	/**
	 * Method setDescription.
	 * @param newMessage
	 */
	public void setDescription(final String newMessage) {
		this.description = newMessage;
		if (isVisible())
			redraw();
	}
	
	/**
	 * Method setInformation
	 * @param info
	 */
	public void setInformation(final String info) {
		// A null or empty value leaves the previous information in place.
		if( ! (info == null || info.isEmpty()) ){
			this.information =  info;
			if (isVisible())
				redraw();
		}
	}

	/**
	 * Method setTitle.
	 * @param title
	 */
	public void setTitle(final String title) {
		this.title = title;
		if (isVisible()){
			redraw();
		}
	}

	private void disposeTip() {
		if (tip != null && !tip.isDisposed()) {
			tip.dispose();
			tip = null;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(org.eclipse.swt.events.MouseEvent)
	 */
	@Override
	public void mouseHover(final MouseEvent event) {
		// A tooltip appears only over the area of a shortened title. Hovering anywhere else closes
		// any open tip.
		if(needTooltip(event.x,event.y)){
			final Control source = (Control) event.widget;
			// The shell is built once and stays until the mouse hovers outside the title, leaves
			// the widget, or the widget is disposed.
			if (tip == null) {
				tip = new Shell(source.getShell(), SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
				source.addDisposeListener(this);
				tip.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				final FillLayout layout = new FillLayout(SWT.VERTICAL);
				layout.marginWidth = 2;
				tip.setLayout(layout);
				final Label label = new Label(tip, SWT.NONE);
				label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
				label.setText(title);

				final Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				// The tip is placed 22 pixels below the cursor, in display coordinates.
				final Point pt = source.toDisplay(event.x, event.y + 22);
				tip.setBounds(pt.x, pt.y, size.x, size.y);
				tip.setVisible(true);
			}
		}else{
			disposeTip();
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(org.eclipse.swt.events.MouseEvent)
	 */
	@Override
	public void mouseEnter(final MouseEvent event) {
		//Do nothing
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(org.eclipse.swt.events.MouseEvent)
	 */
	@Override
	public void mouseExit(final MouseEvent event) {
		disposeTip();
	}
	
	private boolean needTooltip(final int x, final int y){
		Rectangle r;
		// When the title was not shortened the rectangle has zero size and contains no point, so
		// no tooltip is shown.
		r = new Rectangle(marginWidth, marginHeight, titleBounds.x, titleBounds.y);

		if(r.contains(x,y)){
			return true;
		}else{
			return false;
		}
	}

}
