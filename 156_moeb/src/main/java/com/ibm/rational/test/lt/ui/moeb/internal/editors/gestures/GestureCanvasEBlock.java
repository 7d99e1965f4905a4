/*
 * Shows a mobile device screen on an SWT canvas, together with a gesture's view rectangle and its
 * lines drawn as colored polylines, and lets the user select, draw, move, delete and retime those
 * lines. Mouse events drive a small mode machine: normal selection, capturing a new line by
 * dragging, dragging a selected line, and picking a view when the gesture has none. Mobile
 * coordinates and canvas pixels are converted through pox, poy and factor, which updateScrollBars
 * computes, so it must run before painting or hit-testing. Every edit that is kept goes through
 * CommandStack commands, and the time selector filters which points are drawn. Gaining and losing
 * focus installs and removes the delete and add-line global action handlers.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLine;
import com.ibm.rational.test.lt.core.moeb.gestures.GesturePoint;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureView;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractDeleteAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractContextMenu;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Command;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.CommandStack;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IActionProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * GestureCanvasEBlock : shows Gestures and their GestureLines of a specified Screen of the mobile device.
 * A Gesture (model) can be shown only in its own Screen.
 */

public class GestureCanvasEBlock 
		extends AbstractEditorBlock
		implements PaintListener, SelectionListener, ControlListener, 
		MouseListener, TimeSelector.Listener, MouseMoveListener, 
		IActionProvider, FocusListener, DisposeListener {

	/**
	 * Used as the AddAction's id, as the key getAction answers to, and as the global action
	 * handler key in installActions.
	 */
	public static final String ADD_LINE_ID = "com.ibm.rational.test.lt.ui.moeb.internal.actions.AddLineAction";

	/**
	 * widgetSelected tells these items apart by comparing the event source with each one.
	 */
	private ToolItem ti_remove_line,
	                 ti_fit_to_canvas,
	                 ti_add_line,
	                 ti_redraw_during_capture;

	/**
	 * These mirror the toolbar items for the context menu and the global handlers; a_remove_line
	 * is kept enabled exactly when ti_remove_line is.
	 */
	private Action a_add_line, a_remove_line;

	/**
	 * Null until setModel runs; paintControl then draws only the empty screen.
	 */
	protected Gesture model;
	protected GestureView model_view; // view related to the model (may be null if
                                    // no view has been chosen for the gesture yet)
	protected GestureLibrary model_lib;
	protected Composite control;
	protected Canvas canvas;
	/**
	 * The selector works in absolute times, meaning a line time plus the gesture start time.
	 */
	protected TimeSelector time_selector;
	/**
	 * True scales the screen to fill the canvas by factor; false draws it at 1:1 with scroll bars
	 * when it does not fit.
	 */
	protected boolean fit_to_canvas;
	protected Selection selection;

	/**
	 * One of the M_ constants; mouseDown, mouseMove and mouseUp each branch on it.
	 */
	private int mode;
	private static final int M_NORMAL =0;
	private static final int M_CAPTURE_LINE = 1;
	private static final int M_BEING_MOVE_LINE = 2;
	private static final int M_MOVING_LINE = 3;
	private static final int M_SELECT_VIEW = 4; // select a view when the gesture has none
	
	/**
	 * SWT event time of the press that started the capture; later points store their time relative
	 * to it.
	 */
	private long capturing_start_time;
	/**
	 * Non-null only while a line is being captured; paintControl draws it as one extra line after
	 * the model's lines.
	 */
	private ArrayList<GesturePoint> capturing_points;
	
	/**
	 * pox and poy are the canvas position of the mobile origin, and factor is canvas pixels per
	 * mobile unit; all are written only in updateScrollBars.
	 */
	private float pox,poy, factor;

	/**
	 * A line plus one of its points; getLineFor fills both fields and may overwrite them in place,
	 * and setSelection compares selections through Toolkit.Equals.
	 */
	protected static class Selection {
		public GestureLine line;
		public GesturePoint point;
		public Selection(GestureLine _l, GesturePoint _p) {
			this.line = _l;
			this.point = _p;
		}
	}

	
	/**
	 * Starts in fit mode and normal mode; no widgets exist until createControl runs, and it must
	 * run before setModel, which touches the toolbar items and actions.
	 */
	public GestureCanvasEBlock(IEditorBlock parent) {
	 super(parent);
	 fit_to_canvas = true;
   mode = M_NORMAL;
	}
	
	/**
	 * Builds a one-column composite holding the toolbar row above the canvas, which takes the rest
	 * of the space.
	 */
	public Control createControl(Composite parent, Object... specs) {
		Composite c = new Composite(parent, SWT.NONE);
		control = c;
		
		GridLayout gl = new GridLayout(1, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);	
		c.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
				
		createToolBar(c);
		
		canvas = new Canvas(c, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.DOUBLE_BUFFERED);
		canvas.setBackground(c.getBackground());
		
		// Bars start hidden because fit mode is on; their selection events reach widgetSelected,
		// which redraws.
		canvas.getVerticalBar().setVisible(false);
		canvas.getHorizontalBar().setVisible(false);
		canvas.getVerticalBar().addSelectionListener(this);
		canvas.getHorizontalBar().addSelectionListener(this);
		
		canvas.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
		
		canvas.addPaintListener(this);
		canvas.addMouseListener(this);
		canvas.addMouseMoveListener(this);
		canvas.addControlListener(this);
		canvas.addFocusListener(this);
		
		createActions();
		createContextMenu();
		
		return c;
	}
	
	/**
	 * The row has two columns: the time selector stretches and the toolbar sits at the right end.
	 * Disposing the row triggers widgetDisposed, which removes the global handlers.
	 */
	private void createToolBar(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,false));
		c.addDisposeListener(this);
		
		time_selector = new TimeSelector(c);
		time_selector.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,false));
		time_selector.addListener(this);
		// Focus listeners on the selector and the toolbar as well as the canvas mean focus
		// anywhere in the block installs the handlers.
		time_selector.getCanvas().addFocusListener(this);
		
		ToolBar tb = new ToolBar(c, SWT.FLAT | SWT.WRAP | SWT.RIGHT);
		tb.setBackground(parent.getBackground());
		tb.setLayoutData(new GridData(GridData.END,GridData.FILL,false,false));
		Toolkit.addToolbarAccessible(tb);
		tb.addFocusListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);
		
		// A check item: checking it starts a capture and unchecking it cancels one; updateActions
		// enables it only when the gesture has a view.
		ti_add_line = Toolkit.createTool(tb, IMG.Get("obj16/add_gesture_line_16.png"), "add line...", SWT.CHECK, this);
		ti_add_line.setEnabled(false);
		
		// Only the icon changes here; mouseMove reads the selection state to decide whether to
		// repaint after each captured point.
		ti_redraw_during_capture =  Toolkit.createTool( tb, IMG.Get( "obj16/smooth_gesture_16.png" ), 
    "Display line during capturing (create more angular lines)...", SWT.CHECK, this);
		ti_redraw_during_capture.setSelection(false);
		
		ti_remove_line = Toolkit.createTool(tb, IMG.GetSharedImage(ISharedImages.IMG_ETOOL_DELETE) ,
		  "remove selected line", SWT.PUSH, this );
		ti_remove_line.setEnabled(false);

		new ToolItem(tb, SWT.SEPARATOR);
		
		ti_fit_to_canvas = Toolkit.createTool(tb, IMG.Get("elcl16/fit_canvas.gif"), "fit mobile screen to canvas", SWT.CHECK, this);
		ti_fit_to_canvas.setSelection(fit_to_canvas);
		ti_fit_to_canvas.addSelectionListener( this );
		
	}
	

	/**
	 * The menu is disposed and rebuilt on every request, so its items reflect the actions' current
	 * enabled state.
	 */
	private void createContextMenu() {
		new AbstractContextMenu( this, canvas ) {

			@Override
			public void menuDetected( MenuDetectEvent e ) {
				if( menu != null ) {
					menu.dispose();
				}
				menu = null;
				need_separator = false;
				createMenu();
				if( menu != null ) {
					menu.setLocation( e.x, e.y );
					menu.setVisible( true );
				}
			}

			protected void createMenu() {
				createItem(a_add_line);
				createSeparator();
				createItem(a_remove_line);
			}
			
		};
	}

	
	/**
	 * Remove stays disabled until a line is selected.
	 */
	private void createActions() {
		a_add_line = new AddAction();
		a_remove_line = new DeleteAction();
		a_remove_line.setEnabled( false );
	}
	
	/**
	 * Delete and add-line ids resolve to this block's actions; any other id goes to an
	 * IActionProvider adapter, or yields null if there is none.
	 */
	public IAction getAction( String action_id ) {
		if( ActionFactory.DELETE.getId().equals( action_id ) ) {
			return a_remove_line;
		} 
	  if( ADD_LINE_ID.equals( action_id ) ) {
			return a_add_line;
		}
		IActionProvider p = (IActionProvider)super.getAdapter( IActionProvider.class );
		if( p != null ) {
		  return p.getAction( action_id );
		}
		return null;
	}

	public Control getControl() {
		return canvas.getParent();
	}
	
	/**
	 * Resets the selection and mode and looks up the gesture's view by UID; with no view the block
	 * enters M_SELECT_VIEW, where hovering highlights views and a click picks one. When the same
	 * gesture is set again, as mouseUp does after a view is picked, the bounds are refreshed but
	 * the user's chosen time range is kept.
	 */
	public void setModel(Object _model) {
		boolean same = model == _model; // keep time selector range
		model = (Gesture)_model;
		model_lib = (GestureLibrary)getAdapter(GestureLibrary.class);
		selection = null;
		mode = M_NORMAL;
		model_view = model_lib.getView( model.getViewUID() );
		if( model_view == null ) {
			mode = M_SELECT_VIEW;
		}
		
		// Runs after model_view is known, because a rotated view swaps the screen's width and
		// height.
		updateScrollBars();
		updateActions();

		// set the time bounds
		long st = model.getStartTimeMs();
		long ed = model.getEndTimeMs();
		time_selector.setTimeBounds(st, ed);
		
		if( ! same ) {
			time_selector.setTimeRange(st, ed);
		}

		// set the new time slices, one for each gesture line
		ArrayList<TimeSelector.TimeSlice> slices = new ArrayList<TimeSelector.TimeSlice>();
		for( GestureLine l : model.getLines() ) {
			slices.add( new LineSlice( l ) );
		}
		time_selector.setTimeSlices(slices);

		// With no view chosen yet the selector is both disabled and hidden.
		time_selector.setEnabled( model_view != null );
		time_selector.setVisible( model_view != null );
		canvas.redraw();
	}
	
	/**
	 * Adapts a GestureLine to the time selector: line times are relative to the gesture start and
	 * slice times are absolute. With a gesture start of 1000, a line starting at 200 gives a slice
	 * start of 1200, and setStartTime(1500) stores 500.
	 */
	protected class LineSlice implements TimeSelector.TimeSlice {
		private GestureLine line;
		public LineSlice(GestureLine _line) {
			line = _line;
		}
		
		public long getStartTime() {
			return line.getStartTimeMs() + model.getStartTimeMs(); // abs. time
		}
		
		public long getEndTime() {
			return line.getEndTimeMs() + model.getStartTimeMs(); // abs. time;
		}
		
		public void setStartTime( long t ) {
			line.setStartTimeMs( t - model.getStartTimeMs() );
		}

		/**
		 * Uses the same list index as paintControl, so the slice and the line share a color.
		 */
		public Color getColor() {
			int index = model.getLines().indexOf(line);
			return getLineColor(index);
		}
	}

	public Object getModel() {
		return model;
	}
	
	// SelectionListener

	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	/**
	 * Dispatches on the event source; any source not listed throws an Error. Unchecking add-line
	 * drops the capture without creating a line.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		
		if( src == ti_fit_to_canvas ) {
			doFitToCanvas( ti_fit_to_canvas.getSelection() );
		
		} else if( src == ti_remove_line ) {
			doRemoveSelectedLine();
			
		} else if( src == ti_add_line ) { 
			if( ti_add_line.getSelection() ) {
				doAddLine();
			} else {
				mode = M_NORMAL;
				capturing_points = null;
				
			}

		} else if( src == ti_redraw_during_capture ) {
			if( ti_redraw_during_capture.getSelection() ) {
				ti_redraw_during_capture.setImage( IMG.Get( "obj16/raw_gesture_16.png" ) );
			} else {
				ti_redraw_during_capture.setImage( IMG.Get( "obj16/smooth_gesture_16.png" ) );
			}
			
		} else if( src == canvas.getVerticalBar() || src == canvas.getHorizontalBar()  ) {
			canvas.redraw();
			
		} else {
			throw new Error( "unhandled src: " + src );
		}
	}
	
	/**
	 * Only arms the capture with an empty point list; the next press and drag record the line, and
	 * mouseUp ends it.
	 */
	private void doAddLine() {
		System.out.println(">> ask for new line start time...");
		setSelection(null);
		mode = M_CAPTURE_LINE;
		capturing_points = new ArrayList<GesturePoint>();
	}
	
	/**
	 * Needs a selection; the remove tool and action are enabled only while one exists. Going
	 * through the command stack is what makes the removal undoable.
	 */
	private void doRemoveSelectedLine() {
		Command cmd = new RemoveGestureLineCommand( model, selection.line, this );
		CommandStack cs = (CommandStack)getAdapter( CommandStack.class );
		cs.run( cmd );
	}
	
	/**
	 * Does nothing when unchanged; otherwise recomputes scale and offsets before repainting.
	 */
	private void doFitToCanvas( boolean fit ) {
		if( fit == fit_to_canvas ) return;
		fit_to_canvas = fit;
		updateScrollBars();
		canvas.redraw();
	}
	
	// PaintListener
	
	public void paintControl(PaintEvent e) {

		// The screen is drawn even without a model. With no view chosen, every library view is
		// outlined and the hovered one is red; otherwise only the gesture's own view is drawn.
		drawMobileScreen(e.gc);
		
		if( model == null ) {
			return;
		}
		
		if( model_view == null ) {
			for(GestureView v : this.model_lib.getViews()) {
				drawView(e.gc, v, v == this.ms_highlight_view);
			}
		
		} else {
			drawView(e.gc, model_view, false);
		}
		// The selected line gets point markers except while capturing; the capture is drawn with
		// the next index and therefore the next color.
		int i=0;
		for( GestureLine l : model.getLines()) {
		  drawGestureLine( i++, l.getPoints(), e.gc, l.getStartTimeMs(),
				  (selection==null || capturing_points!=null) ? false : selection.line==l );
		}
		
		if( capturing_points != null ) {
			// This start time is relative to the gesture start, like the lines' own start times;
			// drawGestureLine adds the gesture start itself when filtering.
			drawGestureLine( i, capturing_points, e.gc, time_selector.getRangeStartTime() - model.getStartTimeMs(), true );
		}
	}

	/**
	 * Converts both corners of the view to canvas pixels and strokes a 2-pixel outline, red when
	 * sel is true. While choosing a view, a rotated view has its width and height swapped.
	 */
	private void drawView(GC gc, GestureView view, boolean sel) {
		int x, y;

		x = getViewX(view.getX());
		y = getViewY(view.getY());
		int sw = view.getWidth(), sh = view.getHeight();
		if(model_view == null) {
			if(view.isScreenRotated()){
				int v = sw;
				sw = sh;
				sh = v;
			}
		}
		int r,b;
		r = getViewX(view.getX()+sw);
		b = getViewY(view.getY()+sh);
		int w = r-x;
	  int h = b-y;
		gc.setForeground(canvas.getDisplay().getSystemColor(sel ? SWT.COLOR_RED : SWT.COLOR_BLUE));
		gc.setLineWidth(2);
		gc.drawRectangle(x, y, w, h);
		gc.setLineWidth(0);
	}
	
	/**
	 * Fills a gray frame that reaches 16 pixels past each screen edge, with quarter-circle corners
	 * of radius 16, then paints the screen area over it. A rotated gesture view swaps the screen's
	 * width and height. The Path holds a native resource, so it is disposed after use.
	 */
	private void drawMobileScreen( GC gc ) {
		int left,right,top,btm, w,h;
		
		if( model_lib == null ) {
			return;
		}
		
		left = getViewX( 0 );
		top = getViewY( 0 );
		right = getViewX( model_lib.getScreenWidth() );
		btm = getViewY( model_lib.getScreenHeight() );
		if( model_view != null && model_view.isScreenRotated() ) {
			right = getViewX( model_lib.getScreenHeight() ); 
			btm = getViewY( model_lib.getScreenWidth() ); 
		}
		w = right-left;
		h = btm-top;

		Path p = new Path(canvas.getDisplay());
		p.addArc( left-16,top-16,32,32,180,-90 );
		p.lineTo( right,top-16 );
		p.addArc( right-16,top-16,32,32,90,-90 );
		p.lineTo( right+16,btm );
		p.addArc( right-16,btm-16,32,32,0,-90 );
		p.lineTo( left,btm+16 );
		p.addArc( left-16,btm-16,32,32,270,-90 );
		p.close();
		gc.setBackground( canvas.getDisplay().getSystemColor( SWT.COLOR_GRAY ) );
		gc.fillPath( p );
		gc.setAntialias( SWT.ON );
		gc.setForeground( canvas.getDisplay().getSystemColor( SWT.COLOR_WIDGET_BORDER ) );
		gc.drawPath( p );
		p.dispose();

		gc.setBackground( canvas.getDisplay().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND ) );
		gc.fillRectangle( left, top, w, h );
		gc.setForeground( canvas.getDisplay().getSystemColor( SWT.COLOR_WIDGET_BORDER ) );
		gc.drawRectangle( left, top, w-1, h-1 );
	}
	
	/**
	 * Cycles through five colors: index 0 and index 5 are blue, index 6 is dark green. An index of
	 * -1, which indexOf returns for a line not in the list, also gives blue.
	 */
	private Color getLineColor( int index ) {
		switch( index % 5 ) {
		case -1:
		case 0: return canvas.getDisplay().getSystemColor( SWT.COLOR_BLUE );
		case 1: return canvas.getDisplay().getSystemColor( SWT.COLOR_DARK_GREEN );
		case 2: return canvas.getDisplay().getSystemColor( SWT.COLOR_DARK_RED );
		case 3: return canvas.getDisplay().getSystemColor( SWT.COLOR_DARK_MAGENTA );
		case 4: return canvas.getDisplay().getSystemColor( SWT.COLOR_DARK_CYAN );
		}
		return null;
	}
	
	/**
	 * Points are relative to the view's origin. Unless the selector has no range or this line is
	 * being dragged, a point is kept only if its absolute time is in range: with a gesture start
	 * of 1000, a line start of 200 and a point at 50, time 1250 is tested. A single kept point
	 * becomes a dot; a selected line gets a 6-pixel dot at each point and a 10-pixel dot at the
	 * selected one.
	 */
	private void drawGestureLine( int index, List<GesturePoint> points, GC gc, 
		  long line_start_time_ms /*abs*/, boolean selected ) {
		if( points == null || points.size() == 0 ) return;
		
		Color c = getLineColor( index );
		gc.setForeground( c );
		gc.setLineWidth( 3 );
		gc.setAntialias( SWT.ON );

		ArrayList<GesturePoint> pts = new ArrayList<GesturePoint>();
		// gather points to be drawn (depend on the time range)
		
		if( (mode==M_MOVING_LINE && selection!=null && model.getLines().get( index ) == selection.line)
			  || ! time_selector.hasTimeRange() ) {
			pts.addAll( points );
			
		} else {
			for( GesturePoint p : points ) {
				if( time_selector.isInTimeRange( line_start_time_ms + p.getTimeMs() + model.getStartTimeMs() ) ) {
					pts.add( p );
				}
			}
		}
		
		// convert points in view coordinates
		int[] pa = new int[pts.size()*2];
		// iptsel records the x slot of the selected point in pa, which is why the marker loop
		// advances i a second time to read y.
		int w=0, iptsel=-1;
		for( GesturePoint p : pts ) {
			if( selection != null && p == selection.point ) {
				iptsel = w;
			}
			pa[w++] = getViewX( model_view.getX() + p.getX() );
			pa[w++] = getViewY( model_view.getY() + p.getY() );
		}
		
		if( pa.length == 2 ) {
			// only a point is drawn with color c
			gc.setBackground( c );
			gc.fillOval( pa[0]-3, pa[1]-3, 6, 6 );
			
		} else {
			// draw line
			gc.drawPolyline( pa );
		}
		
		if( selected ) {
		  gc.setBackground( canvas.getDisplay().getSystemColor( SWT.COLOR_DARK_RED ) );
		  
		  for( int i=0; i<pa.length; i++ ) {
		  	if( i == iptsel ) { // paint the selected point
		    gc.fillOval( pa[i]-5, pa[++i]-5, 10, 10 );
		    
		    } else {
			    gc.fillOval( pa[i]-3, pa[++i]-3, 6, 6 );
		    }
			}
		}
	}

	
	// mobile to view space
	private int getViewX( int mobile_x ) {
		if( canvas.getHorizontalBar().isVisible() ) {
			return Math.round( pox + mobile_x - canvas.getHorizontalBar().getSelection() );
		} else {
			float nx = pox + factor*mobile_x;
			return Math.round( nx );
		}
	}
	
	private int getViewY( int mobile_y ) {
		if( canvas.getVerticalBar().isVisible() ) {
			return Math.round( poy + mobile_y - canvas.getVerticalBar().getSelection() );
		} else {
			float ny = poy + factor*mobile_y;
			return Math.round( ny );
		}
	}

	// view to mobile space
	private int getMobileX( int view_x ) {
		float mobile_x;
		if( canvas.getHorizontalBar().isVisible() ) {
			mobile_x = view_x - pox + canvas.getHorizontalBar().getSelection();
		} else {
			mobile_x = (view_x-pox)/factor;
		}
		return Math.round(mobile_x);
	}
	
	private int getMobileY( int view_y ) {
		float mobile_y;
		if( canvas.getVerticalBar().isVisible() ) {
			mobile_y = view_y - poy + canvas.getVerticalBar().getSelection(); 
		} else {
			mobile_y = (view_y - poy) / factor;
		}
		return Math.round(mobile_y);
	}

	
	// ControlListener
	
	public void controlMoved(ControlEvent e) {
	}

	public void controlResized(ControlEvent e) {
		updateScrollBars();
	}
	
	/**
	 * Keeps a 20-pixel margin on every side, 40 in total. In fit mode the smaller of the two
	 * ratios wins and the other axis is centered: a 440x640 client with a 400x800 screen gives rw
	 * 1.0 and rh 0.75, so factor is 0.75, poy is 20 and pox is (440-20-300)/2 = 60.
	 */
	protected void updateScrollBars() {

		Rectangle r = canvas.getClientArea();
		ScrollBar hb = canvas.getHorizontalBar();
		ScrollBar vb = canvas.getVerticalBar();

		if( model_lib == null ) {
			hb.setVisible( false );
			vb.setVisible( false );
			return;
		}
		
		int mw = model_lib.getScreenWidth(), mh = model_lib.getScreenHeight();
		if(model_view != null ){
			if(model_view.isScreenRotated()) {
				int s=mw;
				mw=mh;
				mh=s;
			}
		}
		
		if( fit_to_canvas ) {
			hb.setVisible( false );
			vb.setVisible( false );
			
			r = canvas.getClientArea();
			float rw = (r.width - 40)/(float)mw;
	    float rh = (r.height - 40)/(float)mh;
	    if( rw < rh ) {
	    	factor = rw;
	    	pox = 20;
	    	poy = ( r.height - 20 - factor*mh )/2;
	    } else {
	    	factor = rh;
	    	pox = ( r.width - 20 - factor*mw )/2;
	    	poy = 20;
	    }
	    
	    System.out.println( ">> ratio w=" + rw + " h=" + rh + "  r= " + factor 
	    		+ " po=" + pox + "," + poy );
	    
		} else {
			// Visibility is decided twice because showing one bar shrinks the client area, which
			// can make the other bar necessary.
			boolean v_hb = mw > r.width-40;
			boolean v_vb = mh > r.height-40;
			hb.setVisible( v_hb );
			vb.setVisible( v_vb );
			
			r = canvas.getClientArea();
			v_hb = mw > r.width-40;
			v_vb = mh > r.height-40;

			hb.setVisible( v_hb );
			vb.setVisible( v_vb );

			r = canvas.getClientArea();
			
			// The scroll range is the screen plus the margins, the thumb is the visible size, and
			// a step is a tenth of the view and a page a quarter; an axis that fits is centered
			// instead.
			factor=1;
			if( v_hb ) {
				hb.setValues( hb.getSelection(), 0, mw+40, r.width, r.width/10, r.width/4 );
				pox = 20;
			} else {
				pox = (r.width - 20 - mw)/2;
			}
			
			if( v_vb ) {
				vb.setValues( vb.getSelection(), 0, mh+40, r.height, r.height/10, r.height/4 );
				poy = 20;
			} else {
				poy = (r.height - 20 - mh)/2;
			}
		}
	}

	// MouseListener

	public void mouseDoubleClick(MouseEvent e) {
	}

	/**
	 * Takes focus first so the global handlers get installed. In normal mode it finds the nearest
	 * point and drops it if that point is outside the time range. The left button selects and arms
	 * a drag by saving the line's mobile bounds and the grab offset in canvas pixels from the
	 * bounds' corner; the right button changes the selection only when it hits something.
	 */
	public void mouseDown(MouseEvent e) {
		
		if( ! canvas.isFocusControl() ) {
			canvas.setFocus(); 
		}
		
		if( mode == M_NORMAL ) {
			int mx = getMobileX(e.x);
			int my = getMobileY(e.y);
			Selection sel = getLineFor(mx,my);
			
			// remove the selection if time slices are necessary and
			// the gesture line is not visible with the current time range
			if( sel != null && sel.point != null 
					&& ! time_selector.isInTimeRange( sel.line.getStartTimeMs() + 
					              sel.point.getTimeMs() + model.getStartTimeMs() ) ) {
				sel = null;
			}
			
			System.out.println( ">>Mouse down(" + e.x+","+e.y + ") => mobile " +mx+","+my +
					              "  selLine=" + sel );
			
			if( sel != null && sel.line != null ) {
			  System.out.println( "   selection.line.points.size=" + sel.line.getPoints().size() );
			}
			
			
			if( e.button == 1 ) {
				setSelection(sel);
	  	  if( sel != null && sel.line != null ) {
	  	    mode = M_BEING_MOVE_LINE;
	  	    ms_moving_line_bounds = getGestureLineBounds( sel.line );
	  	  
	  	    ms_old_line_start_x = ms_moving_line_bounds.x;
	  	    ms_old_line_start_y = ms_moving_line_bounds.y;
	  	    
	  	    ms_dx = e.x - getViewX( ms_moving_line_bounds.x );
	  	    ms_dy = e.y - getViewY( ms_moving_line_bounds.y );
	  	  }
	  		
			} else if( e.button == 3 ) {
				if( sel != null ) {
					setSelection(sel);
				}
			}
		} else if( mode == M_CAPTURE_LINE ) {
			// The first captured point must lie inside the view, edges included; otherwise the
			// capture ends with nothing added and a message is shown. Points are stored relative
			// to the view, and the first one has time 0.
			int mx = getMobileX(e.x);
			int my = getMobileY(e.y);
			if(mx < model_view.getX() || mx > model_view.getX()+model_view.getWidth()
					|| my < model_view.getY() || my > model_view.getY()+model_view.getHeight()){
					finishCapturingLine();
					MessageDialog.openInformation( canvas.getShell(),
				      ti_add_line.getToolTipText(), "At least first point of gesture line must be inside gesture's view.\nPlease retry." );
			
	  	}else{
		    capturing_start_time = e.time;
		    GesturePoint p = new GesturePoint(
				    mx - model_view.getX(), my - model_view.getY(), 0, 0);
		    capturing_points.add(p);
			}
	  	
		}
	}
	
	 
	/**
	 * Ends a capture by adding the line, or commits a drag as one command holding the total shift
	 * in mobile units from the press position. A press with no drag leaves M_BEING_MOVE_LINE, so
	 * no command runs. In view-selection mode the hovered view is assigned and the model is
	 * reloaded.
	 */
	public void mouseUp(MouseEvent e) {
		boolean redraw_canvas = false;
		if( mode == M_CAPTURE_LINE ) {
			finishCapturingLine();
			
		} else if( mode == M_MOVING_LINE ) {
			int dx = ms_moving_line_bounds.x - ms_old_line_start_x;
			int dy = ms_moving_line_bounds.y - ms_old_line_start_y;
			redraw_canvas = true;
			// dx and dy are in model coordinates
			Command cmd = new MoveGestureLineCommand( model, selection.line, dx, dy, this );
			CommandStack cs = (CommandStack)getAdapter( CommandStack.class );
			cs.run( cmd );
			
		} else if( mode == M_SELECT_VIEW ) {
			System.out.println( " @msUp: mode=" + mode );
			if( ms_highlight_view != null ) {
				model.setViewUID( ms_highlight_view.getUID() );
				mode = M_NORMAL;
				setModel( model);
				redraw_canvas = true;
				System.out.println( "Choose viewUID=" + ms_highlight_view.getUID()
						+ " for gesture: " + model.getUID());
			}
		}
		
		// Selection mode is kept when no view was hovered, so the user can click again.
		if( mode != M_SELECT_VIEW ) mode=M_NORMAL;
		ms_moving_line_bounds = null;
		if( redraw_canvas ) canvas.redraw();
	}
	
	// MouseMoveListener
	
	public void mouseMove(MouseEvent e) {
		// Reacts only when button 1 alone is held. Captured points are relative to the view and
		// timed in milliseconds since the press; the capture ends once the pointer leaves the
		// screen, not the view.
		if( (e.stateMask & SWT.BUTTON_MASK) == SWT.BUTTON1 ) { // mouse drag
			if( mode == M_CAPTURE_LINE ) {
				int mx = getMobileX(e.x) - model_view.getX();
				int my = getMobileY(e.y) - model_view.getY();
				long time = e.time - capturing_start_time;
				int sw = model_lib.getScreenWidth(), sh = model_lib.getScreenHeight();
				if(model_view != null){
					if(model_view.isScreenRotated()){
						int s=sw;
						sw=sh;
						sh=s;
					}
				}
				if(mx + model_view.getX() < 0 || mx + model_view.getX() > sw
						|| my + model_view.getY() < 0 || my + model_view.getY() > sh){
						finishCapturingLine();
				}else{	
					GesturePoint p = new GesturePoint( mx, my, 0, time );
					capturing_points.add( p );
					// update() paints at once, so each new point shows while the drag is still
					// going.
					if( ti_redraw_during_capture.getSelection() ) {
						canvas.redraw();
						canvas.update();
					}
				}
					
			} else if( mode == M_BEING_MOVE_LINE || mode == M_MOVING_LINE ) {
				// The bounds' new top-left is the pointer position minus the grab offset, clamped
				// so the bounds stay on the screen: with screen width 480 and bounds width 100,
				// nbx 400 becomes 380.
				int nbx = getMobileX(e.x - ms_dx);
				int nby = getMobileY(e.y - ms_dy);
				int sw = model_lib.getScreenWidth(), sh = model_lib.getScreenHeight();
				if( model_view.isScreenRotated()){
			  	int s=sw;
			    sw=sh;
			    sh=s; 
				}
					if( nbx < 0 ) {
						nbx=0;
					} else if( nbx + ms_moving_line_bounds.width >= sw )  {
						nbx = sw - ms_moving_line_bounds.width;
					}
					if( nby < 0 ) {
						nby=0;
					} else if( nby + ms_moving_line_bounds.height >= sh )  {
						nby = sh - ms_moving_line_bounds.height;
					}
					if( nbx != ms_moving_line_bounds.x || nby != ms_moving_line_bounds.y ) {
						// moving the gesture line for real
						int dx = nbx - ms_moving_line_bounds.x;
						int dy = nby - ms_moving_line_bounds.y;
						
						// The first point is pulled back inside the view by shrinking dx or dy;
						// since the later points use the already adjusted delta, the whole line
						// moves by one shared offset.
						for(int i=0; i<selection.line.getPoints().size();i++){
							GesturePoint p = selection.line.getPoints().get(i);
							int nx = p.getX()+dx;
							int ny = p.getY()+dy;
							if(i==0){
								if(nx < 0){
									dx=-p.getX();
								}
								else if(nx > model_view.getWidth()){
									dx = model_view.getWidth()-p.getX();
								}
								if(ny < 0){
									dy=-p.getY();
								}
								else if(ny > model_view.getHeight()){
									dy = model_view.getHeight()-p.getY();
								}
								p.setX(p.getX()+dx);
								p.setY(p.getY()+dy);
							}else{
								p.setX(nx);
								p.setY(ny);
							}	
						}
						ms_moving_line_bounds.x += dx;
						ms_moving_line_bounds.y += dy;
						canvas.redraw();
					}
					// Set even when nothing moved, so a drag that reaches this point always
					// switches to the moving state.
					mode = M_MOVING_LINE;
			}	
				
		} else if( (e.stateMask & SWT.BUTTON_MASK) == 0 ) {
			// if necessary here highlight the view over which we are if
			// no view is associated with the gesture
			int mx = getMobileX( e.x );
			int my = getMobileY( e.y );
			GestureView nv = getViewFor( mx, my );
			if( nv != ms_highlight_view ) {
				ms_highlight_view = nv;
				canvas.redraw();
			}		
		}
	}
	
	/**
	 * Among views containing the point, edges included, picks the one whose top-left corner is
	 * nearest by squared distance. For the point (50,50), a view at (0,0) scores 5000 and one at
	 * (40,40) scores 200, so the second wins. Returns null when no view contains the point.
	 */
	private GestureView getViewFor(int mx, int my) {
		if( model_lib == null ) {
			return null;
		}
		GestureView best = null;
		float best_d = 0;
		
		for( GestureView v : model_lib.getViews() ) {
			if( v.getX() <= mx && mx <= v.getX() + v.getWidth()
					&& v.getY() <= my && my <= v.getY() + v.getHeight() ) {// mx,my is inside v
				float dx = mx - v.getX();
				float dy = my - v.getY();
				float d = dx*dx+dy*dy;   // distance from 0,0 of v ^ 2
				if( best == null || d < best_d ) {
					best = v;
					best_d = d;
				}
			}
		}
		return best;
	}

	/**
	 * Drag state: the grab offset in canvas pixels, the bounds' position in mobile units at the
	 * press, and the bounds as they move, which are null outside a drag.
	 */
	private int ms_dx, ms_dy;
	private int ms_old_line_start_x,ms_old_line_start_y;
	private Rectangle ms_moving_line_bounds;

	/**
	 * Painted red while choosing a view, and applied by mouseUp.
	 */
	private GestureView ms_highlight_view;
	
	/**
	 * Takes the minimum and maximum of the points' coordinates, then shifts them by the view
	 * origin into screen-wide mobile units; a line with no points gives an empty rectangle at the
	 * view origin.
	 */
	private Rectangle getGestureLineBounds(GestureLine l) {
		int xx = 0, xn=0, yx=0, yn=0;
		
		boolean inited = false;
		for( GesturePoint p : l.getPoints() ) {
			if( inited ) {
				if( p.getX() < xn ) {
					xn = p.getX();
        } else if( p.getX() > xx ) {
        	xx = p.getX();
        }
	      if( p.getY() < yn ) {
	      	yn = p.getY();
	      } else if( p.getY() > yx ) {
	      	yx = p.getY();
	      }
				
			} else {
				xn = xx = p.getX();
				yn = yx = p.getY();
				inited = true;
			}
		}
		
		xn += model_view.getX();
		xx += model_view.getX();
		yn += model_view.getY();
		yx += model_view.getY();
		return new Rectangle( xn, yn, xx-xn, yx-yn ); 
	}
	
	/**
	 * Remove is enabled only with a selected line; add is enabled only when a gesture with a view
	 * is loaded.
	 */
	protected void updateActions() {
		ti_remove_line.setEnabled( selection!=null && selection.line != null );
		ti_add_line.setEnabled( model!=null && model_view != null );
		a_remove_line.setEnabled( ti_remove_line.getEnabled() );
	}
	
	/**
	 * Does nothing for an equal selection; otherwise repaints and ties remove's enabled state to
	 * whether anything is selected.
	 */
	protected void setSelection( Selection sel ) {
		if( Toolkit.Equals( selection, sel ) ) {
			return;
		}
		selection = sel;
		canvas.redraw();
		ti_remove_line.setEnabled( selection!=null );
    a_remove_line.setEnabled( ti_remove_line.getEnabled() );
	}
	
	/**
	 * Works in view-relative units. An exact hit returns at once; otherwise the nearest point
	 * closer than 20 wins, and on ties the earlier one stays. A click at (105,100) picks a point
	 * at (100,100), distance 5, but not one at (130,100), distance 25.
	 */
	private Selection getLineFor( int mobile_x, int mobile_y ) {
		if( model == null ) {
			return null;
		}
		
		mobile_x -= model_view.getX();
		mobile_y -= model_view.getY();
		Selection best = null;
		
		double dist = 10000000000L;
		for( GestureLine l : model.getLines() ) {
		  for( GesturePoint p : l.getPoints() ) {
			float dx = p.getX() - mobile_x;
			float dy = p.getY() - mobile_y;
			double d = Math.sqrt( dx*dx + dy*dy );
			if( d == 0 ) {
				return new Selection(l, p); // this is the selection
			}
			
			if( d < dist && d < 20 ) {
				dist = d;
				if( best == null ) {
					best = new Selection( l, p );
				} else {
					best.line = l;
					best.point = p;
				}
			}
			}
		}
			
		return best;
	}
	
	/**
	 * A non-empty capture becomes a line whose id is the current line count and whose start is the
	 * selector's range start relative to the gesture: a range start of 1300 with a gesture start
	 * of 1000 gives 300. It is added through the command stack; the tool is unchecked and the mode
	 * reset either way.
	 */
	private void finishCapturingLine() {
		ti_add_line.setSelection( false );
		mode = M_NORMAL;
		
		if( capturing_points.size() > 0 ) {
			GestureLine l = new GestureLine();
			l.setId(model.getLines().size());
			l.getPoints().addAll( capturing_points );
			l.setStartTimeMs( time_selector.getRangeStartTime() - model.getStartTimeMs() );
			Command cmd = new AddGestureLineCommand( model, l, this );
			CommandStack cs = (CommandStack)getAdapter( CommandStack.class );
			cs.run( cmd );
		}
		capturing_points = null;
	}

	/**
	 * The range decides which points are drawn, so any change repaints.
	 */
	public void timeRangeChanged(TimeSelector t) {
		canvas.redraw();
	}

	// start time of the slice's line before it was moved, -1 when no move is in progress
	private long old_slice_start_time=-1;  
	/**
	 * While a slice is dragged, its line's start is written directly for live feedback and the
	 * original start is saved on the first event. On release one command records both the new and
	 * the original start, so undo restores the value from before the drag; the saved value is then
	 * reset to -1.
	 */
	public void sliceTimeRangeChanged(TimeSelector t, TimeSelector.TimeSlice s, long n_start_time,
			long n_end_time, boolean moving) {
	  LineSlice sl = (LineSlice)s;
		if( moving ) {
			if( old_slice_start_time <0 )
				old_slice_start_time = sl.line.getStartTimeMs(); 
			sl.setStartTime(n_start_time);
			canvas.redraw();
		} else {
			long new_start_time = n_start_time - model.getStartTimeMs();
			Command cmd = new ChangeGestureLineStartTimeCommand( model, sl.line, new_start_time, 
			                                                 old_slice_start_time, this );
			CommandStack cs = (CommandStack)getAdapter( CommandStack.class );
			cs.run( cmd );
			old_slice_start_time = -1;
		}
	}

	/**
	 * Shifts the visible range by the amount the gesture start moved: with the selector start at
	 * 1000, a new gesture start of 1200 and a range of 1100 to 1500, the range becomes 1300 to
	 * 1700.
	 */
	void gestureStartTimeChanged() {
		long dt = model.getStartTimeMs() - time_selector.getStartTime();
		long nrs = time_selector.getRangeStartTime() + dt;
	  long nre = time_selector.getRangeEndTime() + dt;
		time_selector.setTimes( model.getStartTimeMs(), model.getEndTimeMs(), nrs, nre );
	}
	
	/**
	 * Removes the global handlers when the toolbar row is disposed.
	 */
	public void widgetDisposed(DisposeEvent e) {
		installActions(true);
	}
	
	private IContextActivation context_activation;

	/**
	 * Activates the gesture editor key-binding context once per block, keeping the activation,
	 * then installs the handlers.
	 */
	public void focusGained(FocusEvent e) {
		System.out.println( "<<GeCanvas focusGained" );
		GestureEditor editor = (GestureEditor)getAdapter( GestureEditor.class );
		IContextService cs = editor.getSite().getService( IContextService.class );
		if( context_activation == null ) {
			context_activation = cs.activateContext( "com.ibm.rational.test.lt.ui.moeb.gestureEditorContext" );
		}
		installActions( false );
	}
	
	/**
	 * Passing true clears both global handlers and false installs this block's actions.
	 */
	private void installActions( boolean remove ) { 
		IActionBars bars = (IActionBars)getAdapter( IActionBars.class );
		bars.setGlobalActionHandler( ActionFactory.DELETE.getId(), remove ? null : a_remove_line );
		System.out.println( ">>GesCanvas installActions(" + !remove + ") DELETE,..." );
		bars.setGlobalActionHandler( ADD_LINE_ID, remove ? null : a_add_line );
	}
	
	public void focusLost(FocusEvent e) {
		System.out.println( "<<GeCanvas focusLost" );
		installActions( true );
	}

	/**
	 * Its enabled state is set by the block through setSelection and updateActions.
	 */
	private class DeleteAction extends AbstractDeleteAction
	{
		public DeleteAction()
		{
			super();
		}

		public void run()
		{
			GestureCanvasEBlock.this.doRemoveSelectedLine();
		}
	}

	/**
	 * Shares ADD_LINE_ID, so the handler installed by installActions is also what getAction
	 * returns; running it arms a capture.
	 */
	private class AddAction extends Action
	{
		public AddAction()
		{
			super();
			setId(ADD_LINE_ID);
			setImageDescriptor(
					IMG.GetImageDescriptor("obj16/add_gesture_line_16.png"));
			setText("add gesture line");
		}
		
		public void run()
		{
			GestureCanvasEBlock.this.doAddLine();
		}
	}
}
