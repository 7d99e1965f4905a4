/*
 * Shows an object as a scrollable form, built as a tree of BlockArea objects by a BlockAreaFactory
 * from the content provider, whose controls are created into one bordered board composite. The
 * normal order is setContentProvider, then createControl, then setInput. setInput then goes
 * through inputChanged and setRootBlock, which size and place the tree and raise the dirty flags.
 * layoutContent then updates the scrollbars and creates the block controls for the scroll offset
 * and client area. Resize, scroll, provider events and setFocus all funnel into layoutContent,
 * which does work only while layoutNeeded is set. The scroll listeners, size flags and root block
 * are shared across these methods.
 */
package com.ibm.rational.ttt.common.ui.formview;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.formview.internal.BlockArea;
import com.ibm.rational.ttt.common.ui.formview.internal.BlockAreaFactory;
import com.ibm.rational.ttt.common.ui.formview.internal.DefaultControlFactory;
import com.ibm.rational.ttt.common.ui.formview.internal.FocusManager;
import com.ibm.rational.ttt.common.ui.formview.internal.FoldableArea;
import com.ibm.rational.ttt.common.ui.formview.internal.IEditableTextArea;
import com.ibm.rational.ttt.common.ui.formview.internal.ITitleOwner;
import com.ibm.rational.ttt.common.ui.formview.internal.ProblemRibbon;
import com.ibm.rational.ttt.common.ui.formview.internal.TitleControl;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class LazyWidgetFormViewer implements 
IFormViewer, 
	ControlListener, 
	SelectionListener,
	DisposeListener,
	IFormContentProviderListener, 
	IFormActionProviderListener 
{


    /**
     * Sample text for the throwaway widgets in the init*Metrics methods, so every measured width
     * is that of these fifteen characters.
     */
    private static final String DUMMY_STRING = "MMMMMMMMMMMMMMM";

	/**
	 * Height used by the board's computeSize when no height hint is given, before the trim is
	 * added.
	 */
	private static final int DEFAULT_HEIGHT = 100;

	/**
	 * Width used by the board's computeSize when no width hint is given, before the trim is added.
	 */
	private static final int DEFAULT_WIDTH = 300;

	// The margins dimensions
	private static final int HORIZONTAL_MARGIN = 10;
	
	/**
	 * The root is placed this far from the top, and the vertical scroll range adds it twice, once
	 * above and once below the root.
	 */
	private static final int VERTICAL_MARGIN = 10;

	// The providers
	private IFormContentProvider cProvider;
	private IFormActionProvider aProvider;
	
	// The control factory
	private IFormControlFactory cFactory = new DefaultControlFactory(this);

	// The input
	private Object input;
	
	// The scrolled composite hosting the treenode tree
	private Composite board;
	
	// The Vbar
	private ScrollBar vBar;
	// The Hbar
	private ScrollBar hBar;
	
	/**
	 * Root of the block tree for the current input; null when there is no input or after a
	 * provider was replaced.
	 */
	private BlockArea rootBlock;
	
	/**
	 * Created in init and disposed in widgetDisposed.
	 */
	public Color lightGreyColor;	
	
	// The problem Ribon
	private ProblemRibbon problemRibbon;

	// The block area factory
	private BlockAreaFactory blockFactory;

	// The current scroll position
	private Point currentScrollPos = new Point(-1,-1);
	
	// The focus control
	private FocusManager focusManager;

	// Are the layots should be done ?
	private boolean rootSizeChanged = false;
	/**
	 * Set by resize and by a new root; consumed and cleared by layoutRootBlock, which then
	 * refreshes the page increments and the ribbon height.
	 */
	private boolean clientAreaChanged = false;
	/**
	 * Gate for layoutContent, cleared only when a layout pass finishes.
	 */
	private boolean layoutNeeded = false;

	private boolean isReadOnly;
	
	public LazyWidgetFormViewer() {}

    /**
     * Stays -1 until initLabelMetrics has run, which needs the board.
     */
    private int labelHeight = -1;

    private int labelWidth = -1;

	/** 
     * Initialize the variable labelHeight with the actual value
     * The labelHeight is the default height of a label widget used by the viewer 
     */
	public int initLabelMetrics() {
		
    	// A temporary label on the board is measured at its natural size and disposed at once, so
    	// only the numbers are kept.
    	Label l = new Label(this.board, SWT.NONE);
        l.setText(DUMMY_STRING);
    	Point lSize = l.computeSize(SWT.DEFAULT,SWT.DEFAULT);
    	labelHeight = lSize.y;
    	this.labelWidth = lSize.x;
    	l.dispose();
		return labelHeight;
	}

	private int textHeight = -1;
	
	private int textWidth = -1;

	/**
	 * Same measuring scheme, for a single-line, bordered, read-only text.
	 */
	public int initTextMetrics() {
    	Text t = new Text(this.board, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
    	t.setText(DUMMY_STRING);
    	Point tSize = t.computeSize(SWT.DEFAULT,SWT.DEFAULT);
    	textHeight = tSize.y;
    	textWidth = tSize.x;
    	t.dispose();
		return textHeight;
	}

	private int toolBarHeight = -1;
	
	private int toolItemWidth = -1;

	private int toolBarWidth = -1;
	
	/**
	 * The toolbar is measured with one item, then with two items. The difference is the width of
	 * each further item, e.g. 24 with one item and 47 with two gives toolItemWidth 23.
	 */
	public int initToolBarMetrics() {
		ToolBar tb = new ToolBar(this.board, SWT.FLAT);

		ToolItem ti = new ToolItem(tb, SWT.PUSH);
		ti.setImage(CIMG.Get(POOL.ELCL16, "add.gif"));
    	Point tbSize = tb.computeSize(SWT.DEFAULT,SWT.DEFAULT);

    	toolBarWidth = tbSize.x;
    	toolBarHeight = tbSize.y;
		ti = new ToolItem(tb, SWT.PUSH);
		ti.setImage(CIMG.Get(POOL.ELCL16, "add.gif"));
    	toolItemWidth = tb.computeSize(SWT.DEFAULT,SWT.DEFAULT).x - tbSize.x;
		tb.dispose();

		return toolBarHeight;
	}
	
    private int comboHeight = -1;
	
	private int comboWidth = -1;

    public int initComboMetrics() {
    	// The dummy string is added as an item, so the combo's width is sized to it.
    	Combo c = new Combo(this.board, SWT.BORDER|SWT.READ_ONLY);
    	c.add(DUMMY_STRING);
    	Point cSize = c.computeSize(SWT.DEFAULT,SWT.DEFAULT);
    	comboHeight = cSize.y;
    	comboWidth = cSize.x;
    	c.dispose();
		return comboHeight;
	}

    private int checkHeight = -1;

	private int checkWidth = -1;
    
	public int initCheckMetrics() {
    	// The check button has no text, so its width covers only the box.
    	Button c = new Button(this.board, SWT.CHECK);
    	Point cSize = c.computeSize(SWT.DEFAULT,SWT.DEFAULT);
    	checkHeight = cSize.y;
    	checkWidth = cSize.x;
    	c.dispose();
		return checkHeight;
	}

	private int linkHeight = -1;

	private int linkWidth = -1;
	
	public int initLinkMetrics() {
    	Link l = new Link(this.board, SWT.NONE);
    	// Measured with the dummy text followed by an anchor, so the link's height and width
    	// include a hyperlink segment.
    	l.setText(DUMMY_STRING+" <A>LINK</A>");
    	Point cSize = l.computeSize(SWT.DEFAULT,SWT.DEFAULT);
    	linkHeight = cSize.y;
    	linkWidth = cSize.x;
    	l.dispose();
		return linkHeight;
	}
	
	
    /**
     * @return the labelHeight
     */
    public int getLabelHeight() {
        return labelHeight;
    }

	/**
     * @return the textHeight
     */
    public int getTextHeight() {
        return textHeight;
    }

	/**
     * @return the toolBarHeight
     */
    public int getToolBarHeight() {
        return toolBarHeight;
    }

	/**
     * @return the comboHeight
     */
    public int getComboHeight() {
        return comboHeight;
    }

	/**
     * @return the checkHeight
     */
    public int getCheckHeight() {
        return checkHeight;
    }

	/**
     * @return the linkHeight
     */
    public int getLinkHeight() {
        return linkHeight;
    }

	public int getToolBarWidth(int nbActions) {
		// For example, three actions give toolBarWidth + 2 * toolItemWidth.
		return toolBarWidth + (nbActions-1)*toolItemWidth;
	}

    public int getLabelWidth() {
        return labelWidth;
    }

	public int getTextWidth() {
        return textWidth;
    }

	public int getComboWidth() {
        return comboWidth;
    }

	/**
     * @return the checkWidth
     */
    public int getCheckWidth() {
        return checkWidth;
    }

	/**
     * @return the linkWidth
     */
    public int getLinkWidth() {
        return linkWidth;
    }   
    
	public Object getInput() {
		return input;
	}

	/**
	 * A non-null input needs a content provider, and a null input does not. inputChanged runs even
	 * when the same input is set again.
	 */
	public void setInput(Object input) {
		if (input != null) {
			if (this.cProvider == null) {
				throw new IllegalStateException("Cannot set input with a null provider");
			}
		}
		Object oldInput = this.input;
		this.input = input;
		
		inputChanged(oldInput, input);
	}

	/**
	 * Unlike inputChanged, this rebuilds the tree even for the same input. setRootBlock(…, false)
	 * saves pending edits first and raises layoutNeeded, so layoutContent really runs.
	 */
	public void refresh() {
		if (input == null) {
			return;
		}
		
		BlockArea root = blockFactory.createArea(null, input);
		setRootBlock(root, false);
		
		layoutContent();
	}

    public Control createControl(Composite parent, IWidgetFactory widgetFactory) {
		init();
		
        // The board's preferred size ignores its content: it is the hints, or 300 x 100 when they
        // are missing, plus the border and scrollbar trim from computeTrim.
        board = new Composite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL) {
            @Override
            public Point computeSize(int wHint, int hHint, boolean changed) {
                int height = hHint;
                int width = wHint;
                if(hHint == SWT.DEFAULT) {
                    height = DEFAULT_HEIGHT;
                }
                if(wHint == SWT.DEFAULT) {
                    width = DEFAULT_WIDTH;
                }
                Rectangle trim = computeTrim(0, 0, width, height);
                return new Point(trim.width, trim.height);
            }};
        
        // The metrics
        initMetrics();
        
    	// initMetrics above needs the board to exist, so it must follow the board's creation.
    	board.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    	   	
		// The ribon is created here
		problemRibbon = new ProblemRibbon(board, this);

		focusManager = new FocusManager(this);
		
		hBar = board.getHorizontalBar();
		vBar  = board.getVerticalBar();

		// Scrolling goes to widgetSelected, resizing to controlResized and disposal to
		// widgetDisposed.
		hBar.addSelectionListener(this);
		vBar.addSelectionListener(this);
		
		board.addControlListener(this);
		board.addDisposeListener(this);
		
		return board;
	}

	/**
	 * The control factory is initialised only here, with the board, so a factory set after
	 * createControl is not given init by this class.
	 */
	private void initMetrics() {
		
		this.initLabelMetrics();
		this.initTextMetrics();
		this.initToolBarMetrics();
		this.initComboMetrics();
        this.initCheckMetrics();
        this.initLinkMetrics();
        cFactory.init(this.board);
	}


	private void init() {
		// Display.getCurrent only gives a display on the UI thread, so createControl must run
		// there.
		lightGreyColor = new Color(Display.getCurrent(),139,150,171);
	}

	/**
	 * Does nothing before createControl. An unchanged input with an existing tree is ignored, and
	 * a null input tears the tree down.
	 */
	protected void inputChanged(Object oldInput, Object newInput) {
		if (board == null) {
			return;
		}
		
		if (newInput != null) {
			if (rootBlock != null && oldInput==newInput) {
				return;
			}
			
			BlockArea root = blockFactory.createArea(null, newInput);
			setRootBlock(root, false);
			
			layoutContent();
		}
		else if (rootBlock != null) {
			this.setRootBlock(null, false);
		}
	}
	
	/**
	 * The old tree's focused edits are saved unless dataDiscarded, then its controls are disposed
	 * and focus tracking is reset. A new root gets its height, minimum width and child positions
	 * computed and is placed at x 22, y VERTICAL_MARGIN. This method does not lay out; callers
	 * call layoutContent afterwards.
	 */
	public void setRootBlock(BlockArea block, boolean dataDiscarded) {
		if (this.rootBlock != null) {
			if (!dataDiscarded) {
				savePendingChanges();
			}
			rootBlock.disposeControl(true);
			focusManager.reset();
		}
		rootBlock = block;
		if (rootBlock != null) {
	        rootBlock.computeDeepHeight();
	        rootBlock.computeDeepMinimumWidth();
	        rootBlock.computeChildrenVerticalLocation();	     
	        rootBlock.setLocation(22, VERTICAL_MARGIN);
	
	        // RootSize & controlArea => to be taken into account
	        rootSizeChanged = true;
	        clientAreaChanged = true;
	        layoutNeeded = true;
		}
        initScrollbars();
	}
	
	/**
	 * A focused block can be both an editable text and a title owner, in which case both saves
	 * run.
	 */
	public void savePendingChanges() {
		BlockArea block = focusManager.getFocusBlock();
		if (block instanceof IEditableTextArea) {
			((IEditableTextArea)block).saveIfDirty();
		}
		if (block instanceof ITitleOwner) {
			TitleControl title = ((ITitleOwner)block).getTitle();
			if (title != null) {
				title.saveTextValue();
			}
		}
	}

	/**
	 * The range and selection are reset only when the tree is gone. The arrow-step increments of
	 * 50 px horizontally and 30 px vertically are set every time.
	 */
	private void initScrollbars() {
		if (rootBlock == null) {
			hBar.setMaximum(0);
			vBar.setMaximum(0);
		
			hBar.setSelection(0);
			vBar.setSelection(0);
		}
		hBar.setIncrement(50);
		vBar.setIncrement(30);		
	}

	public void layoutContent() {
		if (!layoutNeeded) {
			return;
		}
		
		// Update of the gui structures
		layoutRootBlock();

		// Add the new blocks to display
		board.setRedraw(false);
		Point va = getVisibleArea();

		// The scroll position is recorded so that widgetSelected can tell a real move from a
		// repeated event.
		currentScrollPos.x = hBar.getSelection();
		currentScrollPos.y = vBar.getSelection();
		
		try
		{
			problemRibbon.clear();
			if (rootBlock != null)
			{
				// The root is created at its origin shifted by the negative scroll offset,
				// together with the client area size.
				rootBlock.createControl(board, rootBlock.translate(new Point(-currentScrollPos.x,-currentScrollPos.y)), va);
				problemRibbon.createControl(currentScrollPos.y);
			}
		}
		finally
		{
			// Redraw is turned back on even if creating the controls throws. In that case
			// layoutNeeded stays set, so the next call tries again.
			board.setRedraw(true);
			board.redraw();
			board.update();
		}
		layoutNeeded = false;
	}

	private Point getVisibleArea() {
		Rectangle ca = board.getClientArea();	
		return new Point(ca.width, ca.height);
	}

	public void controlMoved(ControlEvent e) {
	}

	/**
	 * Ignored while there is no tree. Errors are logged instead of being thrown into the SWT event
	 * loop.
	 */
	public void controlResized(ControlEvent e) {
		if (rootBlock == null) {
			return;
		}

		clientAreaChanged = true;
		layoutNeeded = true;
		
		try
		{
			layoutContent();
		}
		catch (Throwable t)
		{
			LoggingUtil.INSTANCE.error(this.getClass(), t);
		}
	}

	/**
	 * For example, a client width of 500 with the root at x 22 gives workArea 468. A minimum width
	 * of 600 makes the root 600 wide and shows the horizontal bar with maximum 600 and thumb 468.
	 * A minimum of 300 makes the root 468 wide, hides the bar and scrolls back to 0.
	 */
	private void layoutRootBlock() {
		
		if (!clientAreaChanged && !rootSizeChanged) {
			return;
		}
		
		Point va = getVisibleArea();

		int workArea = va.x - HORIZONTAL_MARGIN - this.rootBlock.getLocation().x;

		rootBlock.setWidth(Math.max(rootBlock.getMinimumWidth(), workArea));

		// Hbar
		
		if (workArea >= rootBlock.getSize().x) {
			hBar.setSelection(0);
			hBar.setVisible(false);
		} else {
			hBar.setVisible(true);
			hBar.setMaximum(rootBlock.getSize().x);
			hBar.setThumb(workArea);
		}
		
		// The client area is read again because showing or hiding the horizontal bar changes the
		// visible height.
		va = getVisibleArea();
		// VBar
		if (clientAreaChanged) {
			hBar.setPageIncrement(va.x);
			vBar .setPageIncrement(va.y);
			problemRibbon.setSize(va.y);
		}
		// For example, a root 800 high gives a maximum of 820, with the thumb equal to the visible
		// height.
		vBar.setMaximum(rootBlock.getSize().y + VERTICAL_MARGIN*2);
		vBar.setThumb(va.y);
		
		clientAreaChanged = false;
		rootSizeChanged = false;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Lays out again only when a scrollbar has moved from the position recorded by the last
	 * layout.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (vBar.getSelection() != currentScrollPos.y 
				|| hBar.getSelection() != currentScrollPos.x) {
			layoutNeeded =true;
			layoutContent();
		}
	}

	public IFormActionProvider getActionProvider() {
		return aProvider;
	}

	public IFormContentProvider getContentProvider() {
		return cProvider;
	}

    public IFormControlFactory getControlFactory() {
		return this.cFactory;
	}

    /**
     * Replacing a provider disposes the tree's controls and drops the root without saving edits or
     * resetting the scrollbars.
     */
    public void setActionProvider(IFormActionProvider actionProvider) {
		if (aProvider != null) {
			if (rootBlock != null) {
				rootBlock.disposeControl(false);
				rootBlock = null;
			}
			aProvider.removeListener(this);
		}
		aProvider = actionProvider;
		actionProvider.addListener(this);
	}

    /**
     * As with the action provider, but a new BlockAreaFactory is also bound to the new provider,
     * which later trees are built through.
     */
    public void setContentProvider(IFormContentProvider contentProvider) {
		if (cProvider != null) {
			if (rootBlock != null) {
				rootBlock.disposeControl(false);
				rootBlock = null;
			}
			cProvider.removeListener(this);
		}
		cProvider = contentProvider;
		contentProvider.addListener(this);
		
		blockFactory = new BlockAreaFactory(contentProvider, this);
	}

	/**
	 * A null argument goes back to a default factory.
	 */
	public void setControlFactory(IFormControlFactory controlFactory) {
		if (controlFactory != null) {
			cFactory = controlFactory;
		} else {
			cFactory = new DefaultControlFactory(this);
		}
	}

    /**
     * Detaches from both providers so that their later events don't reach a disposed board, and
     * releases the color and the ribbon.
     */
    public void widgetDisposed(DisposeEvent e) {
    	lightGreyColor.dispose();	
		problemRibbon.dispose();
		if (aProvider != null) {
			aProvider.removeListener(this);
			aProvider = null;
		}
		if (cProvider != null) {
			cProvider.removeListener(this);
			cProvider = null;
		}
	}

	/**
	 * Each changed object is found in the tree through getBlock, and objects not in the tree are
	 * logged. The single layoutContent at the end does work only if the updates have set
	 * layoutNeeded.
	 */
	public void contentProviderChanged(FormObjectChange[] changes) {
		for (int i = 0; i < changes.length; i++) {
			FormObjectChange change = changes[i];
			Object changedObject = change.getObject();
			BlockArea changedBlock = getBlock(changedObject);
			
			if (changedBlock != null) {
				blockFactory.updateBlock(changedBlock, change.getDetails());
			} else {
				LoggingUtil.INSTANCE.error("Change received about an unknown object "+changedObject.toString(), this.getClass(), null);
			}
		}
		layoutContent();
	}

	/**
	 * Only the blocks' actions are refreshed; no layout follows.
	 */
	public void actionProviderChanged(Object[] objects) {
		
		for (Object object : objects) {
			BlockArea changedBlock = getBlock(object);
			
			if (changedBlock != null) {
				changedBlock.updateActions();
			} else {				
				LoggingUtil.INSTANCE.error("Action Change received about an unknown object "+object.toString(), this.getClass(), null);
			}
		}
		
	}
	
	/**
	 * Climbs provider parents until the root's data matches by equals, then descends with
	 * getChild. For example, C under B under root data A: getBlock(C) calls getBlock(B), which
	 * calls getBlock(A) and returns the root; the root's getChild(B) then gives B's block, whose
	 * getChild(C) is returned. A null parent before the root is reached gives null.
	 */
	private BlockArea getBlock(Object object) {
		if (rootBlock == null) {
			return null;
		}
		
		if (rootBlock.getData().equals(object)) {
			return rootBlock;
		}
		Object parentObject = cProvider.getParent(object);
		if (parentObject == null) {
			return null;
		}
		BlockArea block = getBlock(parentObject);
		return block != null ? block.getChild(object) : null;
	}
	
	/**
	 * Enabled images come from the ELCL16 pool, disabled ones from DLCL16.
	 */
	public static Image getEnabledRemoveImage() {
		return CIMG.Get(POOL.ELCL16, "remove.gif");
	}

	public static Image getEnabledAddImage() {
		return CIMG.Get(POOL.ELCL16, "add.gif");
	}

	public static Image getEnabledDownImage() {
		return CIMG.Get(POOL.ELCL16, "down.gif");
	}

	public static Image getEnabledUpImage() {
		return CIMG.Get(POOL.ELCL16, "up.gif");
	}

	public static Image getDisabledRemoveImage() {
		return CIMG.Get(POOL.DLCL16, "remove.gif");
	}


	public static Image getDisabledAddImage() {
		return CIMG.Get(POOL.DLCL16, "add.gif");
	}

	public static Image getDisabledDownImage() {
		return CIMG.Get(POOL.DLCL16, "down.gif");
	}

	public static Image getDisabledUpImage() {
		return CIMG.Get(POOL.DLCL16, "up.gif");
	}

	public static Image getRoundMinusImage() {
		return CIMG.Get(POOL.ELCL16, "expanded_block.gif");
	}

	public static Image getRoundPlusImage() {
		return CIMG.Get(POOL.ELCL16, "collapsed_block.gif");
	}

	/**
	 * Only the vertical coordinate of the origin reaches the ribbon.
	 */
	public void addProblemMarker(BlockArea block, Point origin) {
		problemRibbon.addProblemMarker(block, origin.y);
	}
	
	/**
	 * Half the width of the expanded-block image.
	 */
	public static int getHorizontalIndent() {
		return getRoundMinusImage().getBounds().width/2;
	}

	/**
	 * Reveals the whole block, opens its folding ancestors, then reveals its main focus control.
	 * Layout and focus happen only while the board is visible. Without a main focus block, only a
	 * layout runs.
	 */
	public void setFocus(Object object) {
		if (object == null) {
			return;
		}
		BlockArea block = getBlock(object);
		
		if (block != null) {
			block.reveal( 0, block.getBounds().height );
			BlockArea mainFocusBlock = block.getMainFocusBlock();
			
			if (mainFocusBlock != null)
			{
				ensureVisible(block);
				Rectangle controlBounds = mainFocusBlock.getMainFocusControlBounds(); 

				if (controlBounds != null)
				{
					mainFocusBlock.reveal(controlBounds.y, controlBounds.height);
					// Layout and focus only when the board is visible
					if(this.board.isVisible())
					{
						layoutContent();
						mainFocusBlock.setFocus();
					}
				}
			}			
			else
			{
				layoutContent();
			}
		}
		else
		{
			LoggingUtil.INSTANCE.error("Block not found",this.getClass(),null); //$NON-NLS-1$
		}
	}


	/**
	 * Scrolls vertically only, keeping 7 px of slack. For example, with selection 100 and thumb
	 * 300, a rectangle at y 380 with height 40 ends at 420 > 400, so the selection becomes 380 +
	 * 40 + 7 - 300 = 127. A rectangle at y 50 gives 43. Only layoutNeeded is set, so callers must
	 * lay out afterwards.
	 */
	public void reveal( Rectangle controlBounds) {
		int y = controlBounds.y;
		int sel = vBar.getSelection();
		int h = controlBounds.height;
		if(y < sel) {
			vBar.setSelection(y-7);
			layoutNeeded = true;
		} else if (y + h > sel + vBar.getThumb()) {
			if(h > vBar.getThumb()) {
				vBar.setSelection(y-7);
			} else {
				vBar.setSelection(y+h+7-vBar.getThumb());
			}
			layoutNeeded = true;
		}
	}

	/**
	 * Only marks the state; the next layoutContent recomputes the scrollbars.
	 */
	public void rootBlockSizeChanged() {
		rootSizeChanged = true;
		layoutNeeded = true;
	}

	/**
	 * Needs a root; it is not checked for null.
	 */
	public Point getClientSize() {
		return rootBlock.getSize();
	}

	/**
	 * Returns the focused block's data only if getBlock still finds that data in the current tree,
	 * so a focus left over from a rebuilt tree gives null.
	 */
	public Object getFocus() {
		Control focusControl = focusManager.getFocusControl();
		if (focusControl != null) {
			Object data = focusManager.getFocusBlock().getData();
			if (getBlock(data) == null) {
				// gets the field out-of-date
				return null;
			}
			return data;
		}
		return null;
	}

	// in case of the element is not visible
	private void ensureVisible(BlockArea b)
	{
		// Every FoldableArea ancestor gets changeState with the child on the path, walking up to
		// the root.
		BlockArea parent = b.getParent();
		if (parent != null)
		{
			// on est sur un foldable block ?
			if (parent instanceof FoldableArea)
			{
				FoldableArea foldable = (FoldableArea)parent;
				foldable.changeState(b);
			}
			ensureVisible(parent);
		}
	}

	/**
	 * Depth-first, with a parent before its children; gives the data of every non-expanded
	 * foldable area. With no tree, the array is empty. The list can be passed back to
	 * setCollapsedElements.
	 */
	public Object[] getCollapsedElements() {
		if (rootBlock == null) {
			return new Object[0];
		}
		
		// on va faire une recuree
		List<Object> ce = new ArrayList<Object>();
		getCollapsedElement(ce, rootBlock);
		return ce.toArray(new Object[ce.size()]);
	}
	
	void getCollapsedElement(List<Object> ce, BlockArea b)
	{
		if (b instanceof FoldableArea)
		{
			FoldableArea fa = (FoldableArea)b;
			if (!fa.isExpanded())
			{
				ce.add(fa.getData());
			}
		}
		for (BlockArea child: b.getChildren())
		{
			getCollapsedElement(ce, child);
		}
	}
	
	/**
	 * Objects that are not found, or not foldable, are skipped. The final layoutContent runs only
	 * if collapsing set layoutNeeded.
	 */
	public void setCollapsedElements(Object[] elements) {
		for (Object object : elements) {
			BlockArea b = getBlock(object);
			if (b instanceof FoldableArea)
			{
				FoldableArea fa = (FoldableArea)b;
				fa.setExpanded(false);
			}
		}
		layoutContent();
	}

	/**
	 * @return the focusManager
	 */
	public FocusManager getFocusManager()
	{
		return this.focusManager;
	}
	
	/** set the tab list widget.
	 *  If the widget passed is not a direct child of the form viewer board, 
	 *  its ancestor that is a direct child of the board is used instead
	 *  @param focus The widget to add to the tab list
	 * **/
	public void setTabList(Control focus) {
		// The board's tab list becomes exactly one control: the widget itself, or its nearest
		// ancestor that is a direct child of the board. If no such ancestor exists, the tab list
		// is left as it was.
		if(!this.isBoardChild(focus)) {
			
			
			Control parent = focus.getParent();
			
			while(!this.isBoardChild(parent)) {
				
				
				parent = parent.getParent(); 
				
				if(parent == null){
					break;
				}
				
			}
			
			if(parent != null) {
				
				this.board.setTabList(new Control[]{parent}); 
			
			} //else laissons le focus dans n'importe quel
			return;
		}
		this.board.setTabList(new Control[]{focus});
	}

	/**
	 * Compares by identity against the board's current direct children.
	 */
	private boolean isBoardChild(Control c) {
		for(Control child : this.board.getChildren()) {
			if(c==child) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Forces the next layoutContent to run. The scrollbars are recomputed only if a size flag is
	 * also set.
	 */
	public void setLayoutNeeded() {
		this.layoutNeeded = true;
	}

    /**
     * No-op when unchanged, and passed on only to the current root.
     */
    public void setReadOnly(boolean isReadOnly) {
        if (this.isReadOnly==isReadOnly)
            return;
        
        this.isReadOnly = isReadOnly;
        if (this.rootBlock!=null)
            this.rootBlock.setReadOnly(this.isReadOnly);
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }
	
}
