/*
 * Shows a small on-top popup that lists markers. Each marker gets its message, a link that
 * navigates to it, and one row per quick fix with a link that runs the fix. Every control in the
 * popup reports mouse-track and key events to this object and focus events to a single focus
 * sustainer, whose run callback closes the popup. Leaving the shell's bounds reports lost focus to
 * the sustainer, and entering reports gained focus. Selecting a link closes the popup and then
 * navigates or applies the fix; Escape also closes it.
 */
package com.ibm.rational.testrt.ui.quickfix;

import com.ibm.rational.testrt.test.ui.utils.AbstractFocusSustainer;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public
class QuickFixToolTip
implements SelectionListener, MouseTrackListener, KeyListener
{
	/**
	 * Null after close, and both close and closeAfterFocusDelay test it, so calling them again
	 * does nothing.
	 */
	private Shell shell;
	private FocusSustainer focus_sustainer;
	/**
	 * Kept for isSame, so a caller can tell whether this popup already shows a given marker list.
	 */
	private List<IMarker> markers;
	private IEditorBlock context;

	/**
	 * Its run callback, invoked by the abstract sustainer, disposes the popup.
	 */
	private
	class FocusSustainer
	extends AbstractFocusSustainer
	{
		@Override
		public void run()
		{
			QuickFixToolTip.this.close();
		}
	}

	public
	QuickFixToolTip(Shell parent, List<IMarker> _markers, IEditorBlock _context)
	{
		markers = _markers;
		context = _context;

		Display display = parent.getDisplay();
		shell = new Shell(parent, SWT.TOOL | SWT.ON_TOP);

		Color bg = display.getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		Color fg = display.getSystemColor(SWT.COLOR_INFO_FOREGROUND);
		shell.setBackground(bg);
		shell.setForeground(fg);
		shell.setLayout(new GridLayout(1, false));

		int size = markers.size();
		// If there are at most 15 markers, all of them are shown; above that, only the first 10
		// are. For example, 15 markers shows 15, while 16 shows 10 followed by the "more" label.
		int limit = (size <= 15 ? size : 10);
		// Counts the markers rendered so far. It is checked after each marker, so the loop stops
		// once limit markers are shown.
		int i = 1;

		if (size > 1) {
			Label info = new Label(shell, SWT.NONE);
			info.setText(UMSG.ACM_MultipleMarker);
			info.setBackground(bg);
			info.setForeground(fg);
			info.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		}

		ScrolledComposite sc = new ScrolledComposite(shell, SWT.V_SCROLL | SWT.H_SCROLL);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		sc.getVerticalBar().setIncrement(10);
		sc.getHorizontalBar().setIncrement(10);
		sc.setBackground(bg);
		sc.setForeground(fg);
		sc.setAlwaysShowScrollBars(false);

		// Three-column grid. A marker row holds the severity icon and a text link spanning the
		// other two columns; a fix row holds a bulb, the fix image and the fix link.
		Composite cc = new Composite(sc, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.verticalSpacing = 0;
		cc.setLayout(gl);
		cc.setBackground(bg);
		cc.setForeground(fg);
		// The first marker link. It causes a spacer to be inserted before every later marker and
		// takes keyboard focus at the end.
		Link first = null;
		for (IMarker m : markers) {
			if (first != null) {
				Label vspace = new Label(cc, SWT.NONE);
				GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, gl.numColumns, 1);
				gd.heightHint = 5;
				vspace.setLayoutData(gd);
				vspace.setBackground(bg);
			}

			Label img = new Label(cc, SWT.NONE);
			img.setBackground(bg);
			// A marker with no severity attribute defaults to 0, which is the info level and, like
			// any level other than warning or error, gets no icon.
			int sev = m.getAttribute(IMarker.SEVERITY, 0);
			switch (sev) {
			case IMarker.SEVERITY_WARNING: img.setImage(IMG.GetSharedImage("IMG_OBJS_WARN_TSK")); break;
			case IMarker.SEVERITY_ERROR: img.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK")); break;
			default: {
					GridData gd = new GridData();
					gd.widthHint = 0; // collapse the empty image cell
					img.setLayoutData(gd);
				} break;
			}

			StringBuilder sb = new StringBuilder();
			int line = m.getAttribute(IMarker.LINE_NUMBER, -1);
			int col = m.getAttribute("TestRTColumnNumber", -1);
			if (line > 0 && col > 0) {
				sb.append(line);
				sb.append(':');
				sb.append(col);
				sb.append(": ");
			}
			sb.append(m.getAttribute(IMarker.MESSAGE, ""));
			// The anchor tags make only the goto label clickable. The marker is stored as the
			// link's data so that widgetSelected can tell which kind of link was clicked.
			sb.append(" <a>");
			sb.append(MSG.QFT_GotoMarkerLabel);
			sb.append("</a>");
			Link lm = new Link(cc, SWT.NONE);
			lm.setText(sb.toString());
			lm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, gl.numColumns - 1, 1));
			lm.addSelectionListener(this);
			lm.setBackground(bg);
			lm.setForeground(fg);
			lm.setData(m);
			if (first == null) first = lm;

			// Fixes are queried per marker from the service, which returns null when no provider
			// contributes a list.
			List<IQuickFix> qfs = QuickFixService.getQuickFixForMarker(m, context);
			if (qfs != null) {
				for (IQuickFix qf : qfs) {
					if (qf == null) continue;
					Label lb = new Label(cc, SWT.NONE);
					// The bulb sits in the first column, under the severity icon of the marker
					// rows.
					lb.setImage(IMG.Get("obj16/bulb.gif"));
					lb.setLayoutData(new GridData(GridData.END, SWT.BEGINNING, false, false));

					Label lqi = new Label(cc, SWT.NONE);
					Image qii = qf.getImage();
					if (qii == null) {
						GridData gd = new GridData();
						gd.widthHint = 0; // collapse the empty image cell
						lqi.setLayoutData(gd);
					} else {
						lqi.setImage(qii);
					}
					lqi.setBackground(bg);

					Link lnk = new Link(cc, SWT.NONE);
					lnk.setText(new StringBuilder().append("<a>").append(qf.getText()).append("</a>").toString());
					lnk.addSelectionListener(this);
					lnk.setBackground(bg);
					lnk.setForeground(fg);
					lnk.setData(qf);
				}
			}

			if (i++ >= limit) break;
		}

		// The content is sized to its preferred extent before it is set, because a scrolled
		// composite without expand flags does not size its content.
		Point p = cc.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		cc.setSize(p);
		sc.setContent(cc);

		// Shown only when markers were left out, which means there were more than 15.
		if (limit < size) {
			Label info = new Label(shell, SWT.NONE);
			info.setText(UMSG.ACM_MoreMarkers);
			info.setBackground(bg);
			info.setForeground(fg);
			info.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, gl.numColumns, 1));
		}

		// Listeners are registered after all the children exist, because the recursive walk
		// reaches only controls that are present at that moment.
		shell.addMouseTrackListener(this);
		registerMouseTrackListener(shell);
		focus_sustainer = new FocusSustainer();
		registerFocusListener(shell, focus_sustainer);
		registerKeyListener(shell);

		// Limit the height to 500
		Point ssize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Only the height is capped, at 500 pixels; the scrolled composite provides scroll bars
		// for the rest.
		if (ssize.y > 500) {
			ssize.y = 500;
		}
		shell.setSize(ssize);

		// Gives keyboard focus to a control inside the popup so that Escape reaches the key
		// listener.
		if (first != null) first.setFocus();
	}

	public
	Shell getShell()
	{
		return shell;
	}

	public
	void open()
	{
		// Shifted 5 pixels up and left so that the pointer starts inside the popup.
		Point loc = Display.getDefault().getCursorLocation();
		loc.x -= 5;
		loc.y -= 5;
		shell.setLocation(loc);
		shell.open();
	}
	public
	void open(Point location)
	{
		shell.setLocation(location);
		shell.open();
	}
	public
	void open(int x, int y)
	{
		shell.setLocation(x, y);
		shell.open();
	}
	public
	void close()
	{
		if (shell != null) {
			shell.dispose();
			shell = null;
		}
	}
	/**
	 * Hands closing over to the focus sustainer instead of closing immediately.
	 */
	public
	void closeAfterFocusDelay()
	{
		if (shell != null) {
			focus_sustainer.start();
		}
	}
	/**
	 * Two null lists count as the same. Otherwise the check uses List.equals, meaning equal
	 * markers in the same order.
	 */
	public
	boolean isSame(List<IMarker> m)
	{
		if (markers == null && m == null) return true;
		if (markers != null && markers.equals(m)) return true;
		return false;
	}

	/**
	 * Recurses into nested composites such as the scrolled composite and its content, so every
	 * descendant reports to this object.
	 */
	private
	void registerMouseTrackListener(Composite c)
	{
		c.addMouseTrackListener(this);
		for (Control control : c.getChildren()) {
			if (control instanceof Composite) {
				registerMouseTrackListener((Composite)control);
			} else {
				control.addMouseTrackListener(this);
			}
		}
	}
	private
	void registerKeyListener(Composite c)
	{
		c.addKeyListener(this);
		for (Control control : c.getChildren()) {
			if (control instanceof Composite) {
				registerKeyListener((Composite)control);
			} else {
				control.addKeyListener(this);
			}
		}
	}
	private
	void registerFocusListener(Composite c, FocusListener lis)
	{
		c.addFocusListener(lis);
		for (Control control : c.getChildren()) {
			if (control instanceof Composite) {
				registerFocusListener((Composite)control, lis);
			} else {
				control.addFocusListener(lis);
			}
		}
	}

	public
	void gotoMarker(IMarker m)
	{
		if (context != null) {
			// Navigation is delegated to the editor block with 0 as the first argument; nothing
			// happens without a context.
			context.processMarker(0, m);
		}
	}

// ==========================================================================
// SelectionListener
// ==========================================================================

	@Override
	public
	void widgetDefaultSelected(SelectionEvent e)
	{
	}
	@Override
	public
	void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		if (src instanceof Link) {
			Link lnk = (Link)src;
			Object data = lnk.getData();
			// The data is read before close, because close disposes the shell and the link with
			// it.
			close();
			if (data instanceof IMarker) {
				gotoMarker((IMarker)data);
			} else {
				IQuickFix qf = (IQuickFix)data;
				qf.processQuickFix();
			}
		} else {
			// Only links register this listener, so any other source is treated as a programming
			// error.
			throw new Error(new StringBuilder().append("unhandled source: ").append(src).toString());
		}
	}

// ==========================================================================
// MouseTrackListener
// ==========================================================================

	@Override
	public
	void mouseEnter(MouseEvent e)
	{
		// The pointer entering any part of the popup counts as regained focus for the sustainer.
		focus_sustainer.focusGained(null);
	}

	@Override
	public
	void mouseExit(MouseEvent e)
	{
		// Mouse exit also fires when the pointer moves between child controls, so its display
		// position is compared with the shell bounds. Only a position on or past the outer pixel
		// edge counts as lost focus.
		Rectangle rs = shell.getBounds();
		Control src = (Control)e.getSource();
		Point ms = src.toDisplay(e.x, e.y);

		boolean outside = 
			ms.x <= rs.x ||
			ms.y <= rs.y ||
			ms.x >= rs.x + rs.width - 1 ||
			ms.y >= rs.y + rs.height - 1;
		
		if (outside) {
			focus_sustainer.focusLost(null);
		}
	}

	@Override
	public
	void mouseHover(MouseEvent e)
	{
	}

// ==========================================================================
// KeyListener
// ==========================================================================

	@Override
	public
	void keyPressed(KeyEvent e)
	{
		if (e.keyCode == SWT.ESC) {
			close();
			// Setting doit to false consumes the Escape key so it goes no further.
			e.doit = false;
		}
	}
	@Override
	public
	void keyReleased(KeyEvent e)
	{
	}
}
