/*
 * Holds two blocks for one data object, the expanded child and the collapsed placeHolder, shows
 * only the one selected by isExpanded, and keeps both sized. changeState flips the state,
 * recomputes this block's size from cached child sizes and notifies the parent, or the viewer at
 * the top level. While expanded, problems come from this block's own data. While collapsed, they
 * are gathered from the whole child subtree, so hidden problems still show. Focus, size and
 * read-only handling go to the visible block.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Severity;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A block that can be foldable
 */
public class FoldableArea extends BlockArea implements IDecorationArea {

	private BlockArea child;
	private BlockArea placeHolder;
	/**
	 * Blocks start expanded.
	 */
	private boolean isExpanded = true;

	public FoldableArea(BlockArea parent, LazyWidgetFormViewer viewer, Object object) {
		super(parent, viewer, object);
	}

	@Override
	public void computeChildrenVerticalLocation() {
		// Both blocks occupy the same space at the top; only one is shown at a time.
		child.setVerticalLocation(0);
		child.computeChildrenVerticalLocation();
		placeHolder.setVerticalLocation(0);
		placeHolder.computeChildrenVerticalLocation();
	}

	@Override
	public int computeDeepHeight() {
		int h;
		if (isExpanded) {
			// Both subtrees are sized so that changeState's computeHeight, which only reads cached
			// sizes, is correct after a switch.
			h = child.computeDeepHeight();
			placeHolder.computeDeepHeight();
		} else {
			child.computeDeepHeight();
			h = placeHolder.computeDeepHeight();
		}
		setHeight(h);
		return h;
	}
	
	@Override
	public int computeHeight() {
		int h;
		if (isExpanded) {
			h = child.getSize().y;
		} else {
			h = placeHolder.getSize().y;
		}
		setHeight(h);
		return h;
	}

	@Override
	public int computeDeepMinimumWidth() {
		int w;
		if (isExpanded) {
			w = child.computeDeepMinimumWidth();
			placeHolder.computeDeepMinimumWidth();
		} else {
			child.computeDeepMinimumWidth();
			w = placeHolder.computeDeepMinimumWidth();
		}
		setMinimumWidth(w);
		return w;
	}

	@Override
	public int computeMinimumWidth() {
		int w;
		if (isExpanded) {
			w = child.getMinimumWidth();
		} else {
			w = placeHolder.getMinimumWidth();
		}
		setMinimumWidth(w);
		return w;
	}
	
	@Override
	public void childSizeChanged(BlockArea child) {
		computeHeight();
		computeMinimumWidth();
		super.childSizeChanged(child);
	}

	@Override
	public void createControl(Composite parentComposite, Point origin, Point limit) {
		if (isExpanded) {
			// The hidden block's widgets are disposed before the visible one is created.
			placeHolder.disposeControl(false);
			child.setHorizontalLocation(0);
			child.setWidth(getSize().x);
			child.createControl(parentComposite, child.translate(origin), limit);
		} else {
			child.disposeControl(false);
			placeHolder.setHorizontalLocation(0);
			placeHolder.setWidth(getSize().x);
			placeHolder.createControl(parentComposite, placeHolder.translate(origin), limit);
		}
		// The problem marker for this block is placed at its origin on every pass.
		viewer.addProblemMarker(this, origin);
	}

	@Override
	public void disposeControl(boolean dataDiscarded) {
		// In any case, we must dispose both previous and current controls
		if (placeHolder != null) {
			placeHolder.disposeControl(dataDiscarded);
		}
		if (child != null) {
			child.disposeControl(dataDiscarded);
		}
	}

	public void setChild(BlockArea b) {
		this.child = b;
	}
	
	public void setCollapsedBlock(BlockArea b) {
		this.placeHolder = b;
	}

	public void changeState() {
		// Own height and minimum width are recomputed before the parent is told, so it reads the
		// new values.
		isExpanded = !isExpanded;

		// Update the height (and min width) because, unlike with the other areas,
		// it decides what will be its height (and min width) on isExpanded
		computeHeight();
		computeMinimumWidth();

		BlockArea parent = getParent();
		if (parent != null) {
			parent.childSizeChanged(this);
		} else {
			// Top level block
			viewer.rootBlockSizeChanged();
		}
	}
	
	public void changeState(BlockArea c) {
		// Toggles only when c is the hidden block; c being the visible block, or any other block,
		// does nothing.
		if ((!isExpanded && c == child) || (isExpanded && c == placeHolder)) {
			changeState();
		}
	}

	@Override
	public String[] getDiagnostics() {
		if (isExpanded) {
			// An expanded ITEM whose value is a LIST reports the problems of both the item and the
			// list. Other data reports only its own.
			if (viewer.getContentProvider().getKind(getData()) == IFormContentProvider.Kind.ITEM) {
				Object value = viewer.getContentProvider().getValue(getData());
				if (value != null && viewer.getContentProvider().getKind(value) == IFormContentProvider.Kind.LIST) {
					Collection<String> problems = new ArrayList<String>();
					problems.addAll(Arrays.asList(viewer.getContentProvider().getProblems(getData())));
					problems.addAll(Arrays.asList(viewer.getContentProvider().getProblems(value)));
					return problems.toArray(new String[problems.size()]);
				}
			}
			return viewer.getContentProvider().getProblems(getData());			
		} else {
			// Collapsed: the child's subtree diagnostics are gathered so hidden problems remain
			// visible on the placeholder.
			Collection<String> diags = new ArrayList<String>();
			collectDiagnostics(diags);
			return diags.toArray(new String[diags.size()]);
		}
	}
	
	@Override
	protected void collectDiagnostics(Collection<String> diags) {
		child.collectDiagnostics(diags);
	}
	
	@Override
	public Severity getProblemSeverity() {
		if (isExpanded) {
			if (viewer.getContentProvider().getKind(getData()) == IFormContentProvider.Kind.ITEM) {
				Object value = viewer.getContentProvider().getValue(getData());
				if (value != null && viewer.getContentProvider().getKind(value) == IFormContentProvider.Kind.LIST) {
					return getHigherSeverity(viewer.getContentProvider().getProblemSeverity(getData()), viewer.getContentProvider().getProblemSeverity(value));
				}
			}
			return viewer.getContentProvider().getProblemSeverity(getData());
		} else {
			return getHighestSeverity(child);			
		}
	}

	private Severity getHighestSeverity(BlockArea block) {
		// Depth-first walk that returns as soon as ERROR appears. Example: child WARNING and a
		// grandchild ERROR gives ERROR, and the remaining children are skipped.
		Severity severity = block.getProblemSeverity();
		if (severity == Severity.ERROR) {
			return Severity.ERROR;
		}
		BlockArea[] children = block.getChildren();
		for (int i = 0; i < children.length; i++) {
			severity = getHigherSeverity(severity, getHighestSeverity(children[i]));
			if (severity == Severity.ERROR) {
				return Severity.ERROR;
			}
		}
		return severity;
	}
	
	private Severity getHigherSeverity(Severity a, Severity b) {
		// Ranks by enum declaration order; the later constant wins, and on a tie b is returned.
		return a.compareTo(b) > 0 ? a : b; 
	}

	@Override
	public IAction[] getFixActions() {
		return new IAction[]{}; // No fix actions
	}

	@Override
	public BlockArea[] getChildren() {
		// Both blocks are returned, so walks through getChildren visit the hidden one too.
		return new BlockArea[] { child, placeHolder };
	}

	@Override
	public BlockArea getChild(Object object) {
		// Return the child for the object
		return child.getChild(object);
	}

	@Override
	public BlockArea getDecoratedArea() {
		return isExpanded ? child : placeHolder;
	}

	@Override
	public void updateActions() {
		child.updateActions();
		placeHolder.updateActions();
	}

	@Override
	public void updateSelfActions() {
		child.updateSelfActions();
		placeHolder.updateSelfActions();
	}

	@Override
	public BlockArea getMainFocusBlock() {
		return getDecoratedArea().getMainFocusBlock();
	}
	
	@Override
	public Rectangle getMainFocusControlBounds() {
		BlockArea delegate = getDecoratedArea();
		return delegate.translate(delegate.getMainFocusControlBounds());
	}

	@Override
	public void setFocus() {
		// Nothing specific to do here, the setFocus is delegated when requesting
		// the mainFocusBlock
	}
	
	public boolean isExpanded() {
		return isExpanded;
	}
	
	public void setExpanded(boolean b) {
		// Toggles only on a real change, so the parent is notified only when the state changes.
		if (isExpanded != b) {
			changeState();
		}
	}

	@Override
	public boolean setNextFocus(Object o) {
		if (o instanceof BlockArea) {
			BlockArea block = (BlockArea) o;
			// Focus leaving the visible block continues in the parent. For null, traversal enters
			// the visible block.
			if (block == getDecoratedArea()) {
				return setNextFocusInParent(this);
			} else {
				LoggingUtil.INSTANCE.warning("No such child block in that area", getClass());
				return false;
			}
		} else if (o == null) {
			return getDecoratedArea().setNextFocus(null);
		}
		return false;
	}

	@Override
	public boolean setPreviousFocus(Object o) {
		if (o instanceof BlockArea) {
			BlockArea block = (BlockArea) o;
			if (block == getDecoratedArea()) {
				return setPreviousFocusInParent(this);
			} else {
				LoggingUtil.INSTANCE.warning("No such child block in that area", getClass());
				return false;
			}
		} else if (o == null) {
			return getDecoratedArea().setPreviousFocus(null);
		}
		return false;
	}
	
	@Override
	public void setReadOnly(boolean readOnly) {
		// Applied to the visible block only.
		if (isExpanded) {
			child.setReadOnly(readOnly);
		} else {
			placeHolder.setReadOnly(readOnly);
		}
	}

}
