/*
 * Base for blocks that pair one title control with at most one child block. createControl builds
 * the title only while its row is inside the visible range and disposes it once the row leaves,
 * then lets the subclass place the title and child and recurses into the child. Height comes from
 * the child through the abstract getHeight, and childSizeChanged passes size changes upward.
 * Forward focus visits a focusable title, then the child, then the parent's next block; backward
 * focus tries the child first, then the title.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A block area which displays its child along with its title.
 * 
 * Subclasses decide where the title and the child are placed,
 * for example horizontally:
 *  0---------------------------------------------------------------------------++
 *  |				   [title] [children]											 |
 *  |				   [title] [children]											 |
 *  0---------------------------------------------------------------------------++
 */
public abstract class ItemArea  
    extends BlockArea
	implements IStructuralBlockArea, ITitleOwner
{
	
	/**
	 * May be null; most methods then fall back to the title or to the parent.
	 */
	protected BlockArea child;

	/**
	 * Created lazily in createControl and reset to null whenever disposed, so null also means that
	 * no title widget currently exists.
	 */
	protected TitleControl title;
	
	/** cached value of whether the title is focusable */
	private boolean isTitleFocusable;
	
	/** cached value of the title height */
	private int titleHeight;

	public ItemArea(BlockArea parent, LazyWidgetFormViewer viewer, Object data) {
		super(parent, viewer, data);
		// Focusability and title height are read once here and kept for focus handling and bounds.
		this.isTitleFocusable = TitleControl.isFocusable(viewer.getContentProvider(), data);
	    this.titleHeight = TitleControl.getTitleHeight(viewer, data);
	}
	
	public void setChild(BlockArea block) {
		this.child = block;
	}
	
	public void replaceChild(BlockArea block) {
		if(this.child != null) {
			// The old child's widgets are disposed with data discarded before the swap.
			this.child.disposeControl(true);
		}
		setChild(block);
		// The new subtree's height, width and vertical layout are computed before
		// childSizeChanged, so the ancestors see its final size.
		this.child.computeDeepHeight();
		this.child.computeDeepMinimumWidth();
		computeChildrenVerticalLocation();
		childSizeChanged(block);
	}
    
    public void createControl(Composite parentComposite, Point origin, Point limit) {
    	if(this.isVisible(origin, limit)) {
    		if (isTitleVisible(origin, limit)){
	    		if(this.title == null)
	    			this.title = new TitleControl(parentComposite, this.viewer, this);
	    		// The title is placed and sized before setChildrenHorizontalDimension because
	    		// subclasses derive the child's position from the title's size.
	    		Point titleLocation = getTitleLocation();
	    		// getTitleLocation is relative to this area; adding origin converts it to
	    		// composite coordinates.
	    		this.title.setLocation(titleLocation.x + origin.x, origin.y + titleLocation.y);
	    		this.setTitleSize();  			
    		} else if (this.title != null && !this.title.isDisposed()){
    			// The area is visible but the title row is not, so the title widget is released
    			// while the child may still be created.
    			this.title.dispose(false);
    			this.title = null;
    		}
    		this.setChildrenHorizontalDimension ();
    		this.addProblemMarker(origin);
    		if(this.child != null) {
    			// child.translate(origin) gives the child's origin in composite coordinates.
    			this.child.createControl(parentComposite, this.child.translate(origin), limit);
    		}
    	} else {
    		this.disposeControl(false);
    	}
    }
    
	private boolean isTitleVisible(Point origin, Point limit) {
		// The title counts as visible when any part of its row lies in [0, limit.y). For example,
		// origin.y = -10 with a title height of 18 gives a bottom of 8 > 0, so it is visible.
		if  (origin.y + TitleControl.getTitleHeight(viewer, getData()) > 0 
		  && origin.y < limit.y  ){
			return true;
		}
		return false;
	}
	
	public void disposeControl(boolean dataDiscarded) {
		if(this.title != null) {
			this.title.dispose(dataDiscarded);
			this.title = null;
		}
		if(this.child != null) {
			this.child.disposeControl(dataDiscarded);
		}
    }
    
    /**
     * @return the location of the title, relative to this area.
     */
    abstract protected Point getTitleLocation();
	
	abstract protected void setTitleSize();
    

	abstract protected void setChildrenHorizontalDimension();
    
    public int computeDeepHeight() {
    	// Recomputes the child's whole subtree first; with no child, getHeight receives 0.
    	int h = this.getHeight((this.child != null) ? this.child.computeDeepHeight() : 0);
    	this.setHeight(h);
    	return h;
    };	
    
    public int computeHeight() {
    	// Uses the child's current size without recursing, for when only the child has changed.
    	int h = this.getHeight (this.child.getSize().y);
    	this.setHeight(h);
    	return h;
    }
    
    abstract protected int getHeight(int childHeight);
    
    public  void childSizeChanged(BlockArea c) {
    	// Sizes are refreshed from the child, then the parent is told with this instead of c so it
    	// can find this area among its own children.
    	this.computeHeight();
    	this.computeMinimumWidth();
		super.childSizeChanged(this);
    }	
    
    public BlockArea[] getChildren() {
    	return (this.child != null) ? new BlockArea[] { this.child } : new BlockArea[0];
    }
    
    public String[] getDiagnostics() {
    	return this.viewer.getContentProvider().getProblems(this.getData());
    }
 	
    private void addProblemMarker(Point origin) {
    	FoldableArea foldableArea = this.getFoldableArea();
    	// A marker is registered with the viewer only when getFoldableArea returns null.
    	if(foldableArea == null) {
    		this.viewer.addProblemMarker(this, origin);
    	}
    }

    public TitleControl getTitle() {
    	return this.title;
    }
    
    public BlockArea getMainFocusBlock() {
        // A focusable title makes this area the main focus block; otherwise the child's main focus
        // block is used, or null without a child.
        if(this.isTitleFocusable) {
            return this;
        } else {
            return (this.child != null) ? this.child.getMainFocusBlock() : null;
        }
    }
    
    public Rectangle getMainFocusControlBounds() {
    	Rectangle r = this.getBounds();
        if(this.isTitleFocusable) {
            // The focus bounds cover the title row: the full area width by the cached title
            // height, at this area's top-left.
            return new Rectangle(0, 0, r.width, this.titleHeight);
        } else {
            // The child's bounds are translated into this area's coordinates.
            return (this.child != null) 
                ? this.child.translate(this.child.getMainFocusControlBounds()) 
                : null
            ;
        }
    }

    public void setFocus() {
        if(this.isTitleFocusable) {
            if(this.title != null)
                this.title.setNextFocus(null);
        } else {
            if(this.child != null)
                this.child.setFocus();
        }
    }
    
    /**
     * o is a Control inside the title, the child block that focus is leaving, or null when focus
     * enters this area from before.
     */
    public boolean setNextFocus(Object o) {
        if(o instanceof Control) {
            Control c = (Control) o;
            if(this.title != null) {
                // false means c was the title's last control, so focus moves into the child or
                // past this area.
                if(!this.title.setNextFocus(c)) {
                    // the provided title's control is the last
                    return (this.child != null) ? this.child.setNextFocus(null) : this.setNextFocusInParent(this);
                } else {
                    // we focused on the asked control
                    return true;
                }
            } else {
                LoggingUtil.INSTANCE.warning("No such control in that item area", this.getClass());
                return false;
            }
        } else if(o instanceof BlockArea) {
            if(this.child == o) {
                // the provided block is the child
                return this.setNextFocusInParent(this);
            } else {
                LoggingUtil.INSTANCE.warning("No such child block in that item area", this.getClass());
                return false;
            }
        } else if(o == null) {
            // Entering forward, the view scrolls to the title row and lays out before the title
            // takes focus, so the focus rectangle is visible.
            if(this.isTitleFocusable) {
                // scroll to see the title focus rectangle
                this.reveal(0, this.titleHeight);
                this.viewer.layoutContent();
                
                this.title.setNextFocus(null);
                return true;
            } else {
                return (this.child != null) ? this.child.setNextFocus(null) : this.setNextFocusInParent(this);
            }
        } else {
            return false;
        }
    }
    
    /**
     * Reverse traversal: leaving the child goes back to the title if it is focusable, otherwise to
     * the parent.
     */
    public boolean setPreviousFocus(Object o) {
        if(o instanceof Control) {
            Control c = (Control) o;
            if(this.title != null) {
                if(!this.title.setPreviousFocus(c)) {
                    return this.setPreviousFocusInParent(this);
                } else {
                    return true;
                }
            } else {
                LoggingUtil.INSTANCE.warning("No such control in that item area", this.getClass());
                return false;
            }
        } else if(o instanceof BlockArea) {
            if(this.child == o) {
                if(this.isTitleFocusable) {
                    // scroll to see the title focus rectangle
                    this.reveal(0, this.titleHeight);
                    this.viewer.layoutContent();
                    
                    this.title.setPreviousFocus(null);
                    return true;
                } else {
                    return this.setPreviousFocusInParent(this);
                }
            } else {
                LoggingUtil.INSTANCE.warning("No such child block in that item area", this.getClass());
                return false;
            }
        } else if(o == null) {
            // Entering backward tries the child's last stop first, then the title, then the
            // parent.
            if(this.child != null && this.child.setPreviousFocus(null)) {
                return true;
            } else if(this.isTitleFocusable) {
                // scroll to see the title focus rectangle
                this.reveal(0, this.titleHeight);
                this.viewer.layoutContent();
                
                this.title.setPreviousFocus(null);
                return true;
            } else {
                return this.setPreviousFocusInParent(this);
            }
        } else {
            return false;
        }
    }
    
    protected void collectDiagnostics(Collection<String> diags) {
        // Collects depth-first, with this area's diagnostics ahead of the child's.
        diags.addAll(Arrays.asList(this.getDiagnostics()));
        if(this.child != null) {
            this.child.collectDiagnostics(diags);
        }
    }
    
    public void setReadOnly(boolean readOnly) {
    	if(this.title != null)
    		this.title.setReadOnly(readOnly);
    	if(this.child != null)
    		this.child.setReadOnly(readOnly);
    }
}
