/*
 * A collapsible group made of a custom-painted header canvas above a body composite, which is
 * visible only while the group is open. DALayout sizes and places both parts from the shared open
 * flag and the margin constants. Header paints the toggle, optional image with severity overlay,
 * text and help icon, and turns clicks and Enter or Space into open, close and selection changes.
 * Those changes reach SelectionListeners: widgetSelected for selection and widgetDefaultSelected
 * for open or close. A right-click goes to context-menu listeners and a help-icon click to
 * workbench help, while the outer composite paints the selected fill and its own border around
 * both parts.
 */
package com.ibm.rational.ttt.common.ui.widgets;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageProviderBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageSeverityChangeListener;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class DropGroup extends Composite implements PaintListener, IMessageSeverityChangeListener {
	
	
	/**
	 * Severity last reported by the editor block; the header draws the matching overlay over the
	 * group image, and NONE draws none.
	 */
	private int messageSeverity = IMessageProvider.NONE;

	/**
	 * Places the header at the top and the body below it, reading the enclosing group's open flag,
	 * header, body and margin constants.
	 */
	private class DALayout extends Layout {

		/**
		 * Width is the wider of header and body plus MB on each side; height stacks margin,
		 * header, MHB gap, body and margin when open. For a 100x16 header and a 200x50 body, open
		 * gives 204x74, while closed gives 104x20 because only the header and two margins count.
		 */
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			Point sb = header.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			int wbt = sb.x;
			int h = MB + sb.y;
			int w;
			if(open) {
				Point sc = children.computeSize(wHint, SWT.DEFAULT);
				h += MHB + sc.y + MB;
				w = MB + Math.max(wbt, sc.x) + MB;
			} else {
				w = MB + wbt + MB;
				h += MB;
			}
			Point size = new Point(w, h);
			return size;
		}

		/**
		 * Works from the group's own bounds, not from the composite argument.
		 */
		protected void layout(Composite composite, boolean flushCache) {
			if(isDisposed()) return;
			Rectangle b = getBounds();
			
			Point sb = header.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			int hbt =sb.y;
			// The header starts at x=1 and, with MB and MBI both 2, ends up b.width-2 wide.
			header.setBounds(1, MB, b.width-MB-MB+MBI, sb.y);
			
			// The body's top sits below the top margin, the header and the MHB gap: 22 for a
			// 16-pixel header.
			int yc = MB+hbt+MHB;
			if(open) {
				// The body takes the remaining height, so a 74-pixel group with a 16-pixel header
				// gives it 74-2-4-16-2 = 50; when closed it is kept at zero height.
				int hc = b.height-MB-MHB-hbt-MB;
				children.setBounds(MB, yc, b.width-MB-MB, hc);
			} else {
				children.setBounds(MB, yc, b.width-MB-MB, 0);
			}
		}
		
	}
	
	/**
	 * A focusable, custom-drawn header strip whose painting and input handling read and change the
	 * enclosing group's open and selected state.
	 */
	private class Header extends Canvas implements PaintListener, MouseListener, FocusListener, MouseTrackListener, KeyListener {
		
		/**
		 * mouseUp acts only while hold equals DOUBLE, so a release counts as a click only when
		 * hold has been set to DOUBLE or 1.
		 */
		private static final int DOUBLE = 1;
		private static final int OUT = 2;

		private int hold; // 0 : -- 1 : double 2: double out
		private String text;
		/**
		 * Pixels by which the group image is taller than the toggle and text row, set by
		 * computeSize. Painting pushes the coloured band down by this much so the image overhangs
		 * above it, and the outer group offsets its fill and border by it.
		 */
		public int image_extra_height;
		/**
		 * Area of the help icon as last painted, which mouseUp uses to hit-test clicks; null when
		 * no help image is set.
		 */
		private Rectangle helpBounds;
		
		public Header(Composite parent, int style) {
			super(parent, style);
			addPaintListener(this);
			addMouseListener(this);
			addFocusListener(this);
			addMouseTrackListener(this);
			addKeyListener(this);
			addTraverseListener(new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
					// prend tout 
					e.doit = true;
				}
			});
			addListener(SWT.KeyDown, new Listener() {
				public void handleEvent(Event event) {
					// Avale tout !
				}
			});
		}
		
		/**
		 * Only repaints; the preferred width reflects the new text at the next layout.
		 */
		public void setText(String text) {
			this.text = text;
			this.redraw();
		}
		
		public String getText() {
			return text;
		}
		
		/**
		 * Paints in layers: background band, separator line, toggle image or triangle, group image
		 * with overlay, text, help icon and focus rectangle. Colours follow three states:
		 * selected, disabled or normal.
		 */
		public void paintControl(PaintEvent e) {
			Point size = getSize();		
			Color svg = e.gc.getBackground();
			Color sf = e.gc.getForeground();
			if(selected) {
				if(isEnabled()) {
					e.gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
				} else {
					e.gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
				}
				// The band starts one pixel above image_extra_height-MB, leaving the area above it
				// for the overhanging image, and runs to the bottom of the header.
				e.gc.fillRectangle(0, image_extra_height-MB-1, size.x, size.y-image_extra_height+MB+1);
			} else if(!isEnabled()){
				e.gc.setBackground(getBackground());
				e.gc.fillRectangle(0, image_extra_height-MB-1, size.x, size.y-image_extra_height+MB+1);
			} else {
				// Normal state: a vertical gradient from the selection colour at the top to the
				// header background at the bottom.
				e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
				e.gc.setBackground(getBackground());
				e.gc.fillGradientRectangle(0, image_extra_height-MB-1, size.x, size.y-image_extra_height+MB+1, true);
			}
			e.gc.setForeground(getBorderColor());
			// A line just above the band, in the same border colour the outer group uses.
			e.gc.drawLine(0, image_extra_height-MB-2, size.x, image_extra_height-MB-2);
				
			e.gc.setForeground(sf);
			// Vertical centre of the band rather than of the whole canvas: for a 32-pixel header
			// with 17 extra pixels, ym = 16 + 8 = 24.
			int ym = size.y/2 + image_extra_height/2;
			int xt = MBI;			
			
			Image img = open ? iopen : iclose; 
			Image the_image = getImage();
			Image help_image = ihelp;
			
			boolean dispose_img = false;
			// When disabled, greyed copies of the images are made and then disposed at the end of
			// this method; the originals are left untouched.
			if(!isEnabled()) {
				if(img != null) img = new Image(getDisplay(), img, SWT.IMAGE_DISABLE);
				if(the_image != null) the_image = new Image(getDisplay(), the_image, SWT.IMAGE_DISABLE);
				if(help_image != null) help_image = new Image(getDisplay(), help_image, SWT.IMAGE_DISABLE);
				dispose_img = true;
			}
			if(img != null) {
				Rectangle b = img.getBounds();
				e.gc.drawImage(img, xt, ym-b.height/2);
				xt += (b.width+5);
			} else {
				// Without toggle images, a DIS-sized triangle is drawn instead, pointing down when
				// open and pointing right, tip at MIT, when closed.
				int [] polygon;
				if(open) {
					polygon = new int [] {xt+0, 0, xt+DIS, 0, xt+DIS/2, DIS, xt+0, 0};
				} else {
					polygon = new int [] {xt+0, 0, xt+DIS, MIT, xt+0, DIS, xt+0, 0};
				}
				if(!selected) {
					e.gc.setBackground(getForeground());
				} else {
					e.gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
				}
				e.gc.fillPolygon(polygon);
				if(selected) e.gc.drawPolygon(polygon);
				
				// Each drawn element advances xt by its width plus 5 pixels of spacing.
				xt += (DIS+5);
			}
			
			e.gc.setBackground(svg);
			
			if(the_image != null) {
				Rectangle b = the_image.getBounds();
				
				// The group image is bottom-aligned, so a tall image rises into the
				// image_extra_height area above the band.
				e.gc.drawImage(the_image, xt, size.y-b.height);
				
				// The overlay is drawn at the group image's position, so it appears only when a
				// group image is set; NONE and any other value add nothing.
				switch (getMessageSeverity()) 
				{
					case IMessageProvider.INFORMATION :
					{
						e.gc.drawImage(CIMG.Get(POOL.OVR16,"information_ovr.gif"), xt, size.y-b.height);
						break;
					}
					case IMessageProvider.WARNING :
					{
						e.gc.drawImage(CIMG.Get(POOL.OVR16,"warning_ovr.gif"), xt, size.y-b.height);
						break;
					}
					case IMessageProvider.ERROR :
					{
						e.gc.drawImage(CIMG.Get(POOL.OVR16,"error_ovr.gif"), xt, size.y-b.height);
						break;
					}
						
				}			
				
				xt += (b.width+5);		
			}
		 					
			if(text != null) {
				svg = e.gc.getForeground();
				if(!isEnabled()) {
					e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND));
				} else if(selected) {
					e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
				} else {
					e.gc.setForeground(getParent().getForeground());
				}
				String txt = text == null ? "" : text;
				Point st = e.gc.textExtent(txt);
				// Drawn transparently so the band or gradient shows behind the text.
				e.gc.drawText(txt, xt, ym-st.y/2+ 0, true);
				e.gc.setForeground(svg);
			}
			
			// The help icon is right-aligned 5 pixels from the edge, and its rectangle is kept for
			// mouseUp.
			if(help_image == null) {
				helpBounds = null;
			} else {
				Rectangle b = help_image.getBounds();
				e.gc.drawImage(help_image, size.x-b.width-5, size.y-b.height);
				helpBounds = new Rectangle(size.x-b.width-5, size.y-b.height, b.width, b.height);
			}
			
			// The focus rectangle covers the header below the image overhang.
			if(isFocusControl()) {
				Point s = this.getSize();
				e.gc.drawFocus(0, image_extra_height, s.x, s.y-image_extra_height);
			}
			
			// dispose_img is set only when the greyed copies were created, so only those copies
			// are disposed here.
			if(dispose_img) {
				if(img != null) img.dispose();
				if(the_image != null) the_image.dispose();
				if(help_image != null) help_image.dispose();
			}
		}

		public void mouseDoubleClick(MouseEvent e) {
		}

		/**
		 * Marks a press inside the header; mouseExit and mouseEnter change this so mouseUp knows
		 * whether to act.
		 */
		public void mouseDown(MouseEvent e) {
			hold = DOUBLE;
		}

		public void mouseUp(MouseEvent e) {
			// MB Droit
			if((e.button&3) == 3) {
				// A button-3 release goes to the context-menu listeners with header coordinates
				// and does nothing else.
				fireContextMenuRequest(e.x, e.y);
				return;
			}
			
			// The bounds test is strict, so a click on the icon's outermost pixels falls through
			// to the toggle and selection logic.
			if(helpBounds != null && e.x > helpBounds.x && e.x < helpBounds.x+helpBounds.width && e.y > helpBounds.y && e.y < helpBounds.y+helpBounds.height) {
				fireHelp();
				return;
			}
			
			if(hold == DOUBLE) {
				// The toggle zone starts at MBI and is as wide as the wider toggle image, or DIS
				// when there is none: with no images, x from 2 to 11 toggles.
				Rectangle ro = iopen == null ? new Rectangle(0,0,DIS,DIS) : iopen.getBounds();
				Rectangle rc = iclose == null ? new Rectangle(0,0,DIS,DIS) : iclose.getBounds();
				int wi = Math.max(ro.width, rc.width);

				// A click in the toggle zone opens or closes the group; once the group is
				// selected, a click anywhere on the header does.
				if((e.x >= MBI && e.x < MBI+wi) || DropGroup.this.selected) {
					setOpen(!open);
					fireWidgetSelected(false);
				}
				// An unselected group becomes selected on any click. A selected group fires
				// widgetSelected again only for clicks right of the zone: with no images, x=50
				// toggles and fires, while x=5 only toggles.
				if(!selected || 
				   (e.x > MBI+wi)) {
					setSelection(true);
					fireWidgetSelected(true);
				}
				
			}
			hold = 0;
		}

		public void focusGained(FocusEvent e) {
			redraw();
		}

		public void focusLost(FocusEvent e) {
			redraw();
		}

		/**
		 * Once disposed, returns the hints unchanged. Width is the wider toggle image (DIS if
		 * none) + 5 + text width; height is the taller of toggle and text. Text of 60x15 with no
		 * images gives 75x15, and a 16x32 group image makes it 96x32 with image_extra_height 17.
		 */
		public Point computeSize(int wHint, int hHint, boolean changed) {
			if(isDisposed())
				return new Point(wHint, hHint);
			
			Rectangle bo = iopen == null ? new Rectangle(0,0,DIS,DIS) : iopen.getBounds();
			Rectangle bc = iclose == null ? new Rectangle(0,0,DIS,DIS) : iclose.getBounds();
			// A GC is created only to measure the text in the header's current font, then disposed
			// at once.
			GC gc = new GC(this);
			Point st = gc.textExtent(text == null ? "" : text);
			gc.dispose();
			
			Point size = new Point(Math.max(bo.width, bc.width)+5+st.x, Math.max(Math.max(bo.height, bc.height),st.y));
			
			if(getImage() != null) {
				Rectangle bi = getImage().getBounds();
				size.x += bi.width+5;
				image_extra_height = bi.height-size.y;
				if(image_extra_height < 0) image_extra_height = 0;
				size.y = Math.max(size.y, bi.height);
			}
			
			return size;
		}

		/**
		 * 1 equals DOUBLE, so re-entering after leaving restores the pressed state and a release
		 * inside the header still counts.
		 */
		public void mouseEnter(MouseEvent e) {
			if(hold == OUT)
				hold = 1;
		}

		/**
		 * Leaving sets OUT, so a release while outside leaves the group unchanged.
		 */
		public void mouseExit(MouseEvent e) {
			hold = OUT;
		}

		public void mouseHover(MouseEvent e) {
		}

		/**
		 * Enter toggles only an already selected group and otherwise just selects it; Space always
		 * toggles and also selects an unselected group. Each change fires its own notification.
		 */
		public void keyPressed(KeyEvent e) {
			switch (e.keyCode) {
				case SWT.CR: {
					if(selected) {
						setOpen(!open);
						fireWidgetSelected(false);
					} else {
						setSelection(true);
						fireWidgetSelected(true);
					}
					break;
				}
				case SWT.SPACE: {
					setOpen(!open);
					fireWidgetSelected(false);
					if(!selected) { 
						setSelection(true);
						fireWidgetSelected(true);
					}
					break;
				}
				default:
			}
		}

		public void keyReleased(KeyEvent e) {
		}

	}
	
	/**
	 * The coordinates passed are those of the mouse event on the header canvas, not on the group.
	 */
	public static interface IContextMenuListener {
		
		/**
		 * Called on a right-click on the header
		 * @param dropgroup
		 * @param mousex
		 * @param mousey
		 */
		public void contextMenuRequested(DropGroup dropgroup, int mousex, int mousey);
		
	}
	
	/**
	 * Margins
	 */
	private static final int MB = 2;// MARGIN_BORDER 
	private static final int MBI = 2;// MARGIN_BORDER 

	/**
	 * MIDDLE of Image (Triangle)
	 */
	private static final int MIT = 5;// MARGIN_TRIANGLE_MIDDLE

	/**
	 * MArgin HeaderBottom
	 */
	private static final int MHB = 4;// MARGIN_HEADER_BOTTOM 
	/**
	 * Display Image Size
	 */
	private static final int DIS = 10;// DISPLAY_IMAGE_SIZE 
	
	/**
	 * Header
	 */
	private Header header;
	/**
	 * Children
	 */
	private Composite children;
	/**
	 * Open Flag
	 */
	private boolean open;
	/**
	 * Image Open
	 */
	private Image iopen;
	/**
	 * Image close
	 */
	private Image iclose;
	
	/**
	 * Image help
	 */
	private Image ihelp;

	/**
	 * Image
	 */
	private Image image;
	
	/**
	 * Border
	 */
	private boolean border;
	
	/**
	 * Selection
	 */
	private boolean selected;
	
	/**
	 * Listeners
	 */
	private ArrayList<SelectionListener> listeners;
	
	/**
	 * CM Listeners
	 */
	private ArrayList<IContextMenuListener> listeners_cm;
	
	/**
	 * Context help ID
	 */
	private String csHelpId;
	
	/**
	 * Constructor
	 * @param parent
	 * @param style
	 */
	public DropGroup(Composite parent, int style) {
		// SWT.BORDER is removed from the style passed up and remembered in border, because
		// paintControl draws the border itself so it can start below the image overhang.
		super(parent, style&~SWT.BORDER);
		open = false;
		border = (style&SWT.BORDER) != 0;
		// The body starts hidden because open is false.
		this.setLayout(new DALayout());
		header = new Header(this, 8388616);
		children = new Composite(this, SWT.NONE);
		// FillLayout makes the body's children share all of its area.
		children.setLayout(new FillLayout());
		children.setVisible(open);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		children.setLayoutData(gd);
		this.addPaintListener(this);
	}
		
	/**
	 * Retrieve Body
	 * @return the body composite
	 */
	public Composite getBody() { return children; }
	
	/**
	 * Is this Drop Area opened
	 * @return true if opened
	 */
	public boolean isOpen() {
		return open;
	}
	
	/**
	 * Open or close the drop area
	 * @param open
	 */
	public void setOpen(boolean open) {
		// Returns early when the state is unchanged, which avoids relaying out the parent.
		if(this.open == open) return;
		this.open = open;
		children.setVisible(open);
		
		header.redraw();
		// The group's preferred size depends on open, so the parent and all its descendants are
		// laid out again.
		this.getParent().layout(true, true);
	}
	
	public boolean getSelection() {
		return selected;
	}
	
	public void setSelection(boolean sel) {
		// Repaints both the group, which fills its area when selected, and the header.
		if(sel == this.selected) return;
		this.selected = sel;
		this.redraw();
		this.header.redraw();
	}
	
	/**
	 * Set text
	 */
	public void setText(String text) {
		header.setText(text);
	}
	
	/**
	 * Get text
	 */
	public String getText() {
		return header.getText();
	}
	
	/**
	 * Also applies the font to the header.
	 */
	public void setFont(Font f) {
		super.setFont(f);
		header.setFont(f);
	}

	/**
	 * header and children are null until the constructor creates them; these checks guard calls
	 * made before that.
	 */
	public void setBackground(Color c) {
		super.setBackground(c);
		if(this.header != null)
			header.setBackground(c);
		if(this.children != null)
			children.setBackground(c);
	}
	
	/**
	 * Only the header takes the foreground; the body and its children keep their own.
	 */
	public void setForeground(Color c) {
		super.setForeground(c);
		if(this.header != null)
			header.setForeground(c);
	}
	
	public void setHelpID(String id) {
		this.csHelpId = id;
	}
	
	/**
	 * Set images
	 * @param open
	 * @param close
	 * @param help
	 */
	public void setImage(Image open, Image close, Image help) {
		iopen = open;
		iclose = close;
		ihelp = help;
		header.redraw();
	}
	
	public void setImage(Image image) {
		this.image = image;
		// A group image changes the header height and image_extra_height, so the parent is laid
		// out again.
		this.getParent().layout(true, true);
	}
	
	public Image getImage() {
		return this.image;
	}
	
	/**
	 * An enabled, selected group uses the parent's foreground; otherwise the selection colour is
	 * used. Both the header separator and the group border use this colour.
	 */
	private Color getBorderColor() {
		if(!isEnabled())
			return getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		if(selected) {
			return getParent().getForeground();
		} else {
			return getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		}
	}

	/**
	 * Paint Control
	 */
	public void paintControl(PaintEvent e) {
		Point s = this.getSize();
		// The fill and border start just under the image overhang: with image_extra_height 17, eh
		// is 15; with no image it is 0.
		int eh = header.image_extra_height-MB;
		if(eh < 0) eh = 0;
		if(selected) {
			Color svg = e.gc.getBackground();
			if(isEnabled()) {
				e.gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			} else {
				e.gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
			}
			// A selected group fills its whole area below eh, behind the header and the body.
			e.gc.fillRectangle(0, eh, s.x, s.y-eh+1);
			e.gc.setBackground(svg);
		}
		// Without SWT.BORDER in the constructor style, only the selection fill is drawn.
		if(!border) return;
		Color sf = e.gc.getForeground();
		e.gc.setForeground(getBorderColor());
		// Subtracting one from width and height keeps the right and bottom edges inside the
		// control.
		e.gc.drawRectangle(0, eh, s.x-1, s.y-eh-1);
		
		if(open) {
			// When the group is open, a separator runs two pixels above the body's top edge.
			int y = children.getLocation().y-1-1;
			e.gc.drawLine(0, y, s.x, y);
		}
		e.gc.setForeground(sf);
	}
	
	/**
	 * Add Selection Listener
	 * @param listener
	 */
	public void addSelectionListener(SelectionListener listener) {
		// The list is created lazily; the same listener can be added twice and is then notified
		// twice.
		if(listeners == null) listeners = new ArrayList<SelectionListener>(1);
		listeners.add(listener);
	}
	
	/**
	 * Remove Selection Listener
	 * @param listener
	 * @return true if listener was found
	 */
	public boolean removeSelectionListener(SelectionListener listener) {
		// Returns false when no listener was ever added.
		if(listeners == null)
			return false;
		return listeners.remove(listener);
	}
	
	private void fireHelp() {
		// With a help id set, displays that context; otherwise opens the workbench's dynamic help.
		if(csHelpId != null) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(csHelpId);
		} else {
			PlatformUI.getWorkbench().getHelpSystem().displayDynamicHelp();
		}
	}
	
	/** 
	 * Fire Widget Selected
	 * @param selection : true : header 
	 */
	private void fireWidgetSelected(boolean selection) {
		// Builds one SelectionEvent whose widget is the group and passes it to each listener in
		// order: true calls widgetSelected for selection, false calls widgetDefaultSelected for
		// open or close.
		if(listeners == null)
			return;
		Event event = new Event();
		event.widget = this;
		event.display = getDisplay();
		event.type = SWT.Selection;
		SelectionEvent e = new SelectionEvent(event);
		for(int i=0;i<listeners.size();i++) {
			SelectionListener lis = listeners.get(i);
			if(selection) {
				lis.widgetSelected(e);
			} else {
				lis.widgetDefaultSelected(e);
			}
		}
	}
	
	/**
	 * fireContextMenuRequest
	 * @param mousex
	 * @param mousey
	 */
	private void fireContextMenuRequest(int mousex, int mousey) {
		// Each context-menu listener receives this group and the header-relative coordinates.
		if(listeners_cm == null)
			return;
		for(int i=0;i<listeners_cm.size();i++) {
			IContextMenuListener lis = listeners_cm.get(i);
			lis.contextMenuRequested(this, mousex, mousey);
		}
	}
	
	/**
	 * addContextMenuListener
	 * @param l
	 */
	public void addContextMenuListener(IContextMenuListener l) {
		if(listeners_cm == null)
			listeners_cm = new ArrayList<IContextMenuListener>();
		listeners_cm.add(l);
	}
	
	/**
	 * removeContextMenuListener
	 * @param l
	 */
	public void removeContextMenuListener(IContextMenuListener l) {
		if(listeners_cm == null)
			return;
		listeners_cm.remove(l);
	}
	
	/**
	 * Test
	 * @param args unused
	 */
	public static void main(String[] args) {
		// Manual demo: three groups in a shell, one holding labels, one with a group image and
		// form fields, one with custom toggle and help images and a font. The shared adapter
		// deselects the other two whenever one fires widgetSelected, giving single selection
		// across them.
		Display disp = Display.getDefault();
		Shell shell = new Shell(disp, SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setText("Test DropArea");
		shell.setLayout(new GridLayout(1, false));
	
		final DropGroup da = new DropGroup(shell, SWT.NONE);
		da.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label lbl = new Label(da.getBody(), SWT.NONE);
		lbl.setText("A LABEL");
		lbl.setBackground(new Color(null, 200,255,200));
		
		final DropGroup da3 = new DropGroup(shell, SWT.BORDER);
		da3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		da3.setText("Autre drop area");
		Composite ct = new Composite(shell, SWT.BORDER); 
		ct.setLayout(new GridLayout(2, false));
		new Label(ct, 4).setText("First:");
		new Text(ct, SWT.BORDER | SWT.SINGLE);
		new Label(ct, 4).setText("Second:");
		new Text(ct, SWT.BORDER | SWT.SINGLE);
		
		final DropGroup da2 = new DropGroup(shell, SWT.BORDER);
		da2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		da2.setText("Drop Area #2");
		
		new Label(da.getBody(), SWT.NONE).setText("Autre DropArea");
		
		
		lbl = new Label(shell, SWT.NONE);
		lbl.setText("Dummy");
		lbl.setLayoutData(new GridData(GridData.FILL_BOTH));

		Image img1 = new Image(disp, "D:\\projects\\RPT_WebServices\\workspace\\com.ibm.rational.test.lt.ui.ws\\icons\\obj16\\close_obj.png");
		Image img2 = new Image(disp, "D:\\projects\\RPT_WebServices\\workspace\\com.ibm.rational.test.lt.ui.ws\\icons\\obj16\\open_obj.png");
		Image img3 = new Image(disp, "D:\\projects\\RPT_WebServices\\workspace\\com.ibm.rational.test.lt.ui.ws\\icons\\obj16\\open_obj.png");
		da2.setImage(img2,img1,img3);
		Font font = new Font(disp, "Courier new", 14, SWT.BOLD | SWT.ITALIC);
		da2.setFont(font);
		
		Image image = new Image(disp, "D:\\projects\\RPT_WebServices\\workspace\\com.ibm.rational.test.lt.ui.ws\\icons\\obj16\\editcolors_mode.gif");
		da3.setImage(image);

		Composite c = new Composite(da3.getBody(), SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		new Label(c, 4).setText("Premier:");
		new Text(c, SWT.BORDER | SWT.SINGLE);

		new Label(c, 4).setText("Troisieme:");
		new Text(c, SWT.BORDER | SWT.MULTI);
		
		new Label(c, 4).setText("Deuxieme:");
		new Text(c, SWT.BORDER | SWT.SINGLE);

		SelectionAdapter sel = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(e.getSource() == da2) {
					da.setSelection(false);
					da3.setSelection(false);
				} else if(e.getSource() == da) {
					da2.setSelection(false);
					da3.setSelection(false);
				} else if(e.getSource() == da3) {
					da.setSelection(false);
					da2.setSelection(false);
				}
			}
		};
		
		da.addSelectionListener(sel);
		da2.addSelectionListener(sel);
		da3.addSelectionListener(sel);
		
		shell.setSize(600,600);
		shell.open();
		while(!shell.isDisposed()) {
			if(!disp.readAndDispatch())
				disp.sleep();
		}

		img1.dispose();
		img2.dispose();
		font.dispose();
	}

	public boolean isFocusControl() {
		// Counts focus on the header canvas as focus on the group.
		return super.isFocusControl() || header.isFocusControl();
	}

	public void addFocusListener(FocusListener listener) {
		// Focus listeners are attached to the header, so they hear the header's focus changes
		// rather than the composite's own.
		header.addFocusListener(listener);
	}
	
	public void removeFocusListener(FocusListener listener) {
		header.removeFocusListener(listener);
	}
	
	/**
	 * Editor
	 */
	private IEditorBlock editor;
	
	public void setEditor(IEditorBlock editor) {
		this.editor = editor;
		
		// An editor that also provides messages gets this group as its severity listener, so the
		// header overlay follows the editor's current severity.
		if (editor instanceof IMessageProviderBlock) 
		{
			((IMessageProviderBlock)editor).setMessageChangeListener(this);
		}
		
	}
	
	public IEditorBlock getEditor() {
		return this.editor;
	}
	
	public void setEnabled(boolean enabled) {
		// Both the group's and the header's painting depend on isEnabled, so both repaint; the
		// header is a child, so it reports disabled when the group is disabled.
		super.setEnabled(enabled);
		redraw();
		header.redraw();
	}

	public void messageSeverityChanged(int newSeverity) 
	{
		// Stores the new severity and repaints only the header, where the overlay is drawn.
		messageSeverity = newSeverity;		
		header.redraw();
	}
	
	public int getMessageSeverity()
	{
		return messageSeverity;
	}
}
