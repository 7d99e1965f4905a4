/*
 * Stacks child blocks vertically with a 7-pixel gap, each child taking the list's full width. The
 * height is the sum of the child heights plus 7 between neighbours, and the minimum width is the
 * widest child's. Adding, removing, replacing and moving a child each update the list, recompute
 * the sizes, re-stack vertical positions from the changed index down, and notify the parent
 * (moveChild only flags the viewer for layout). Focus walks the children in order and hands off to
 * the parent at either end. children is assigned only by setChildren, which must run before any
 * method that reads the list.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class ListArea
	extends BlockArea
	implements IStructuralBlockArea
{
	
	/**
	 * Top-to-bottom order; null until setChildren is called.
	 */
	private ArrayList<BlockArea> children;
    /**
     * Passed in at construction; isEditable tests bit value 4 and isMovable tests bit value 2.
     */
    private int flags;
    /**
     * Set by disposeControl and cleared by a visible createControl, so repeated disposals do not
     * reach the children again.
     */
    private boolean isDisposed;

    private static int computeChildrenHeight(Collection<BlockArea> children) {
    	if (children.size() == 0) return 0;
    	// Each child adds its height plus 7, and starting at -7 cancels the gap after the last
    	// child. For example, heights 20, 30 and 10 give -7 + 27 + 37 + 17 = 74. An empty list
    	// gives 0.
    	int height = -7;
    	for (BlockArea b: children) {
    		height += b.computeDeepHeight() + 7;
    	}
    	return height;
    }	
    
    private static int getChildrenHeight(Collection<BlockArea> children) {
    	if (children.size()==0) return 0;
		int height = -7; 
    	for (BlockArea b : children) {
    		// Same sum as above, using each child's stored size instead of recomputing it.
    		height += b.getSize().y + 7;
    	}
    	return height;
    }
    private static int computeChildrenMinimumWidth(Collection<BlockArea> children) {
    	int w = 0;
    	for (BlockArea b: children) {
    		// Recomputes each child's subtree and keeps the widest; an empty list gives 0.
    		int wChild = b.computeDeepMinimumWidth();
    		if (w < wChild) {
    			w = wChild;
    		}
    	}
    	return w;
    }
    
    private static int getChildrenMinimumWidth(Collection<BlockArea> children) {
    	int w = 0;
    	for (BlockArea b: children) {
    		int wChild = b.getMinimumWidth();
    		if (w < wChild) {
    			w = wChild;
    		}
    	}
    	return w;
    }
 
	public ListArea(BlockArea parent, LazyWidgetFormViewer viewer, Object object, int flags) {
		super(parent, viewer, object);
        this.flags = flags;
	}
	
	public void addChild(BlockArea child,int index) {
		// index must be within 0..size; the new child's layout is computed first so its height is
		// known when updateChildren re-stacks.
		children.add(index,child);
		child.computeDeepHeight();
		child.computeDeepMinimumWidth();
		child.computeChildrenVerticalLocation();
		updateChildren(index);
		
		
	}	
	
	public BlockArea removeChild( int index) {
		// Returns the removed block after disposing its widgets with data discarded; an
		// out-of-range index throws IndexOutOfBoundsException.
		BlockArea removed = children.remove(index);
		removed.disposeControl(true);
		updateChildren(index);
		return removed;				
	}
	
	public void replaceChild(BlockArea child , int index) {
		BlockArea removed = children.remove(index);
		if (removed != null) {
			removed.disposeControl(true);
		}
		children.add(index,child);
		child.computeDeepHeight();
		child.computeDeepMinimumWidth();
		child.computeChildrenVerticalLocation();
		updateChildren(index);
	}
	
	public void replaceChild(BlockArea oldChild , BlockArea newChild) {
		// An oldChild not in the list makes indexOf return -1, and the remove inside replaceChild
		// then throws IndexOutOfBoundsException.
		int index = children.indexOf(oldChild);
		replaceChild(newChild,index);
	}
	
	public void moveChild(int oldIndex , int newIndex) {
		BlockArea remove = children.remove(oldIndex);
		children.add(newIndex,remove);
		// Only positions from the lower of the two indices change. For example, moving 4 to 1
		// re-stacks from 1. The total height is unchanged, so only a layout is requested.
		int index = newIndex < oldIndex ? newIndex :oldIndex  ;
		if (index == 0) {
			children.get(index).setVerticalLocation(0);
			index = 1;
		}
		for (int i = index; i < children.size() ; i++) {
			children.get(i).setVerticalLocation(children.get(i-1).getLocation().y
												+ children.get(i-1).getSize().y + 7);
		}
		viewer.setLayoutNeeded();
	}
	
	/**
	 * Recomputes this list's sizes, then positions each child at the previous child's y plus its
	 * height plus 7. For example, child 0 at 0 with height 20 puts child 1 at 27.
	 */
	private void  updateChildren(int index) {
		this.computeHeight();
    	this.computeMinimumWidth();
    	// The empty check avoids get(0) on an empty list.
    	if (index ==0 && !children.isEmpty()) {
    		children.get(0).setVerticalLocation(0);
    		index = 1;
    	}
		for (int i= index; i < children.size() ; i++) {
			children.get(i).setVerticalLocation(children.get(i-1).getLocation().y 
					+ children.get(i-1).getSize().y + 7);
		}
		// The parent is told through BlockArea's implementation, bypassing this class's override.
		super.childSizeChanged(null);
	}
	
	public void setChildren(BlockArea [] children) {
		// The array is copied into a new list, so later edits do not write through to the caller's
		// array.
		this.children = new ArrayList<BlockArea>(Arrays.asList(children)) ;
	}
	
	public void createControl(Composite parentComposite, Point origin, Point limit) {
		if(this.isVisible(origin, limit)) {
			for(int i = 0; i < this.children.size(); i++) {
				// Each child's x and width are set before its controls are created, so it lays out
				// to the list's width.
				this.setChildrenHorizontalDimension (i); 
				this.children.get(i).createControl(parentComposite, this.children.get(i).translate(origin), limit);
			}
			this.addProblemMarker(origin);
			this.isDisposed = false;
		} else {
			disposeControl(false);
		}
	}
	
	private void addProblemMarker(Point origin) {
    	FoldableArea foldableArea = this.getFoldableArea();
    	if(foldableArea == null) {
    		this.viewer.addProblemMarker(this, origin);
    	}		
	}
	private void setChildrenHorizontalDimension (int index){
	    this.children.get(index).setHorizontalLocation(0);
		this.children.get(index).setWidth(this.getSize().x);
	}
	
	public void disposeControl(boolean dataDiscarded) {
		if (!this.isDisposed){
			for (BlockArea b: this.children) {
				b.disposeControl(dataDiscarded);
			}
			this.isDisposed = true;
		}
	}
	
	public int computeDeepHeight() { 
    	int h = computeChildrenHeight(children);
    	this.setHeight(h);
    	return h;
    };
    
    public int computeHeight() {    	
    	int h = getChildrenHeight(children);
    	this.setHeight(h);
    	return h;   
    }
    
    public int computeDeepMinimumWidth() {  
    	int w = computeChildrenMinimumWidth(children);
    	this.setMinimumWidth(w);
    	return w;
    };	
   
    public int computeMinimumWidth() {
    	int w = getChildrenMinimumWidth(children);
        this.setMinimumWidth(w);
        return w;
    }
	

    public void computeChildrenVerticalLocation() {
    	
    	// Each position depends on the previous child's size, so the sizes must already be
    	// computed; each child then lays out its own subtree.
    	if (this.children.size() == 0) return;
    	this.children.get(0).setVerticalLocation(0);
    	this.children.get(0).computeChildrenVerticalLocation();
    	for (int i = 1; i < children.size(); i++) {
    		this.children.get(i).setVerticalLocation(this.children.get(i-1).getLocation().y
    												+ this.children.get(i-1).getSize().y + 7);
    		this.children.get(i).computeChildrenVerticalLocation();
    	}
    }
    
    public  void childSizeChanged(BlockArea child) {
    	int index = children.indexOf(child);
    	// A null or unknown child restarts the re-stacking from the top.
    	if (index == -1 || child == null){
    		index = 0;
    	}
    	updateChildren(index);
    }	
    
    
    public int getFlags() {
    	return flags;
    }
    public boolean isEditable() {
    	if( ( flags & 4) != 0) {
    		return true;
    	} else {
    		return false;
    	}
    }
    public boolean isMovable() {
    	if( ( flags & 2) != 0) {
    		return true;
    	} else {
    		return false;
    	}    	
    }
    
    public BlockArea[] getChildren() {
    	return this.children.toArray(new BlockArea[this.children.size()]);
    }
    
    public String[] getDiagnostics() {
    	return this.viewer.getContentProvider().getProblems(this.getData());
    }
    
    public void updateActions() {   	
		IFormContentProvider cp = viewer.getContentProvider();
		// When bit value 4 is set for this list's data and the parent holds different data of kind
		// ITEM, the parent refreshes its own actions; every child then refreshes its own.
		if ((cp.getFlags(getData()) & 4) != 0) {
			Object parentData = this.getParent().getData();			
			if( !parentData.equals(getData())
				&&	cp.getKind(parentData) == IFormContentProvider.Kind.ITEM) {

				this.getParent().updateSelfActions();
			}
		}
		
		for(BlockArea child : children) {
			child.updateSelfActions();
		}
    }
    
    public BlockArea getMainFocusBlock() {
        for(BlockArea child : this.children) {
            BlockArea mfb = child.getMainFocusBlock();
            if(mfb != null) {
                return mfb;
            }
        }
        return null;
    }

    /**
     * Uses the first child that has a main focus block and non-null bounds, translated into list
     * coordinates.
     */
    public Rectangle getMainFocusControlBounds() {
    	// A list with no child holding the main focus block gives a zero rectangle rather than null.
    	for (BlockArea child : this.children) {
    		if (child.getMainFocusBlock() != null) {
    			Rectangle bounds = child.getMainFocusControlBounds();
    			if (bounds != null) {
    				return child.translate(bounds);
    			}
    		}
    	}
    	return new Rectangle(0,0,0,0);
    }

    
    /**
     * The list itself holds no focusable control; focus goes to the children through setNextFocus
     * and setPreviousFocus.
     */
    public void setFocus() {}
    
    public boolean setNextFocus(Object o) {
        if(o instanceof BlockArea) {
            BlockArea b = (BlockArea) o;
            if(children.contains(b)) {
                int index = this.children.indexOf(b);
                // Leaving the last child hands focus past this list to the parent.
                if(index == this.children.size() - 1) {
                    return this.setNextFocusInParent(this);
                } else {
                    return this.children.get(index + 1).setNextFocus(null);
                }
            } else {
                LoggingUtil.INSTANCE.warning("No such child block in that area", this.getClass());
                return false;
            }
        } else if(o == null) {
            // Entering forward goes to the first child; an empty list passes focus straight
            // through.
            if(children.size() > 0) {
                return this.children.get(0).setNextFocus(null);
            } else {
                return this.setNextFocusInParent(this);
            }
        } else {
            return false;
        }
    }
    
    public boolean setPreviousFocus(Object o) {
        if(o instanceof BlockArea) {
            BlockArea b = (BlockArea) o;
            if(this.children.contains(b)) {
                int index = this.children.indexOf(b);
                if(index == 0) {
                    return this.setPreviousFocusInParent(this);
                } else {
                    return this.children.get(index - 1).setPreviousFocus(null);
                }
            } else {
                LoggingUtil.INSTANCE.warning("No such child block in that area", this.getClass());
                return false;
            }
        } else if(o == null) {
            if(this.children.size() > 0) {
                // Entering backward goes to the last child.
                return this.children.get(children.size() - 1).setPreviousFocus(null);
            } else {
                return this.setPreviousFocusInParent(this);
            }
        } else {
            return false;
        }
    }
    
    protected void collectDiagnostics(Collection<String> diags) {
        diags.addAll(Arrays.asList(this.getDiagnostics()));
        for(BlockArea child : this.children) child.collectDiagnostics(diags);
    }
    
    public void setReadOnly(boolean readOnly) {
    	for(BlockArea child : this.children) {
    		child.setReadOnly(readOnly);
    	}
    }
}
