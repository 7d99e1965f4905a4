/*
 * Edits a data item's text in a multi-line editor that switches between a short and an expanded
 * height, with a fold icon on its left. createControl builds the composite, the factory-made
 * editor and the icon while the area is visible, and disposes them otherwise. Height always comes
 * from the factory's editor height for the current expand state. Text reaches the model through
 * saveValue, which runs the action provider's edit action only when the text differs from the
 * content provider's text; this happens on focus loss and when a focused editor is disposed.
 * Toggling by left click on the icon, Enter, or Alt+Up/Down recomputes sizes and notifies the
 * parent or the viewer.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.IFormControlFactory;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;
import com.ibm.rational.ttt.common.ui.formview.Messages;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The multi-line editor with expand facility (diminish the number of viewable lines)
 *
 */
public class ExpandableTextArea extends BlockArea implements IStructuralBlockArea,
													 FocusListener, MouseListener,
													 KeyListener, IEditableTextArea, ModifyListener {

	/**
	 * control, text and fold are created and cleared together.
	 */
	private Composite control;
	/**
	 * Selects the editor height, icon image and tooltip; starts from the constructor argument,
	 * false by default.
	 */
	private boolean isExpanded;
	private Control text;
	private Label fold;
	
	/**
	 * collapsed by default
	 * @param parent
	 * @param viewer
	 * @param object
	 */
	public ExpandableTextArea(BlockArea parent, LazyWidgetFormViewer viewer, Object object) {
		this(parent, viewer, object, false);
	}
	
	public ExpandableTextArea(BlockArea parent, LazyWidgetFormViewer viewer, Object object, boolean expanded) {
		super(parent, viewer, object);
		isExpanded = expanded;
	}

	
	@Override
	public void createControl(Composite parent, Point origin, Point limit) {
		if ( isVisible(origin, limit) ) {
			if ( control == null ) {
				createText(parent);
			}
			
			// The composite is shifted right by the viewer's horizontal indent and narrowed by the
			// same amount, so its right edge matches the area's.
			control.setLocation(origin.x + LazyWidgetFormViewer.getHorizontalIndent(), origin.y);
			control.setSize(getSize().x - LazyWidgetFormViewer.getHorizontalIndent(), getSize().y);
			setExpandIconLocation();
			// The viewer gets a marker only when getFoldableArea returns null.
			addProblemMarker(origin);
		} else {
			disposeControl(false);
		}
	}


	private void createText(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		control.setBackground(parent.getBackground());

		IFormControlFactory cFactory  = viewer.getControlFactory();
		text = cFactory.createEditor(getData(), control, true);
		text.addFocusListener(this);
		// Tags the editor with this area under the key "BLOCK".
		text.setData("BLOCK", this); //$NON-NLS-1$
		// The focus manager listens for both focus changes and traversal keys on the editor.
		text.addFocusListener(getFocusManager());
		text.addTraverseListener(getFocusManager());
		text.addKeyListener(this);
		cFactory.addModifyListener(text, this);
		
		fold = new Label(control, SWT.NONE);
		// The image is set before computeSize so the label is sized to it.
		updateExpandIcon();
		fold.setSize(fold.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		fold.addMouseListener(this);
		fold.setBackground(parent.getBackground());
		fold.setCursor(fold.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	}

	private void updateExpandIcon() {
		if ( isExpanded ) {
			// The tooltip names the action a click performs, so it is the opposite of the current
			// state.
			fold.setImage(CIMG.Get(POOL.ELCL16, "expand.gif")); //$NON-NLS-1$
			fold.setToolTipText(Messages.ExpandableTextArea_MULTI_TEXT_COLLAPSE_TOOLTIP);
		} else {
			fold.setImage(CIMG.Get(POOL.ELCL16, "collapse.gif")); //$NON-NLS-1$
			fold.setToolTipText(Messages.ExpandableTextArea_MULTI_TEXT_EXPAND_TOOLTIP);
		}
	}
	
	private void setExpandIconLocation() {
		// The editor sits right of the icon; width is composite minus icon minus 1, e.g. 300 and
		// 16 give 283.
		text.setLocation(fold.getSize().x, 0);
		text.setSize(control.getSize().x - fold.getSize().x - 1,
				viewer.getControlFactory().getEditorHeight(isExpanded, false));
	}


	@Override
	public void disposeControl(boolean dataDiscarded) {
		if ( control != null ) {
			String value = null;

			// Text must be read before dispose; an unfocused editor has already gone through
			// focusLost, which saves.
			if ( !dataDiscarded ) {
				if ( text.isFocusControl() ) {
					value = viewer.getControlFactory().getText(text);
				}
			}
			
			control.dispose();
			control = null;
			fold = null;
			text = null;

			// A null value, meaning nothing was captured, makes saveValue return at once.
			saveValue(value);
		}
	}


	@Override
	public int computeDeepHeight() {
		return computeHeight();
	}
	@Override
	public int computeHeight() {
		// Height depends only on the expand state, not on the text.
		int h = viewer.getControlFactory().getEditorHeight(isExpanded, false);
		setHeight(h);
		
		return h;
	}


	@Override
	public int computeDeepMinimumWidth() {
		return computeMinimumWidth();
	}

	@Override
	public int computeMinimumWidth() {
		int wFold;
		if ( isExpanded )
			wFold = CIMG.Get(POOL.ELCL16, "expand.gif").getBounds().width; //$NON-NLS-1$
		else
			wFold = CIMG.Get(POOL.ELCL16, "collapse.gif").getBounds().width; //$NON-NLS-1$

		// Minimum width is the viewer's text width plus the icon width for the current state.
		int w = viewer.getTextWidth() + wFold;
		setMinimumWidth(w);
		return w;
	}



	@Override
	public void computeChildrenVerticalLocation() {
		// no children
	}


	@Override
	public void childSizeChanged(BlockArea child) {
		// don't care of child
	}





	// - - - - - - - INavigableBlock implementation - - - - - - -


	@Override
	public BlockArea[] getChildren() {
		return new BlockArea[0];
	}





	// - - - - - - - IDiagnosticsProvider implementation - - - - - - -


	public String[] getDiagnostics() {
		return viewer.getContentProvider().getProblems(getData());
	}

	private void addProblemMarker(Point origin) {
		FoldableArea foldableArea = getFoldableArea();
		if ( foldableArea == null ) {
			viewer.addProblemMarker(this, origin);
		}
	}

	// - - - - - - - IEditableTextArea implementation - - - - - - -


	public void refreshContent() {
		if ( control != null ) {
			String t = viewer.getContentProvider().getText(getData());
			viewer.getControlFactory().setText(text, t);
		}
	}




	// - - - - - - - FocusListener implementation - - - - - - -


	public void focusGained(FocusEvent event) {
		// Only a plain SWT Text gets select-all on focus; other editor types keep their selection.
		if ( text instanceof Text ) {
			((Text) text).selectAll();
		}
	}


	public void focusLost(FocusEvent event) {
		saveIfDirty();
	}



	// = = = = = to be called by focus owner or dispose = = = = =


	private void saveValue(String value) {
		if ( value == null )
			return;	// don't make noise

		String oldValue = viewer.getContentProvider().getText(getData());

		// The model changes only for a differing value and an enabled action from the provider;
		// otherwise the edit is not applied.
		if ( !value.equals(oldValue) ) {
			IAction action = viewer.getActionProvider().getEditAction(getData(), value);
			if ( action != null && action.isEnabled() ) {
				action.run();
			}
		}
	}



	// - - - - - - - INavigableArea - - - - - - -


	public BlockArea getMainFocusBlock() {
		return this;
	}

	public Rectangle getMainFocusControlBounds() {
		Rectangle r = getBounds();
		return new Rectangle(0, 0, r.width, r.height);
	}

	public void setFocus() {
		if ( text != null ) {
			text.setFocus();
		}
	}
	
	public boolean setNextFocus(Object o) {
		// A Control that is not the editor is logged and yields false; the editor itself hands
		// focus to the parent.
		if ( o instanceof Control ) {
			if ( o == text ) {
				return setNextFocusInParent(this);
			} else {
				LoggingUtil.INSTANCE.warning("No such control in that area", this.getClass()); //$NON-NLS-1$
			}
		} else if ( o == null ) {
			// Entering from an adjacent area reveals the whole area and relays out, then the
			// result is the editor's setFocus result.
			reveal(0, getSize().y);
			viewer.layoutContent();

			return text.setFocus();
		}

		return false;
	}

	public boolean setPreviousFocus(Object o) {
		if ( o instanceof Control ) {
			if ( o == text ) {
				return setPreviousFocusInParent(this);
			} else {
				LoggingUtil.INSTANCE.warning("No such control in that area", this.getClass()); //$NON-NLS-1$
			}
		} else if ( o == null ) {
			// Unlike setNextFocus, this returns true whatever text.setFocus reports.
			reveal(0, getSize().y);
			viewer.layoutContent();

			text.setFocus();
			return true;
		}

		return false;
	}


	// - - - - - - - MouseListener - - - - - - -


	public void mouseDoubleClick(MouseEvent event) {
		
	}


	public void mouseDown(MouseEvent event) {
		// nothing to do
	}


	public void mouseUp(MouseEvent event) {
		if ( event.button == 1 ) { // left button
			changeState();
		}
	}

	private void changeState() {
		// Flip the state, refresh icon and editor size, and recompute height and minimum width
		// before notifying the parent, so the parent reads the new sizes.
		isExpanded = !isExpanded;
		updateExpandIcon();
		setExpandIconLocation();
		computeHeight();
		computeMinimumWidth();

		BlockArea parent = getParent();
		if ( parent != null ) {
			parent.childSizeChanged(this);
		} else {
			// Without a parent this is the root block, so the viewer is told instead.
			viewer.rootBlockSizeChanged();
		}

		reveal(0, getSize().y);
		viewer.layoutContent();
	}




	// - - - - - - - KeyListener - - - - - - -


	public void keyReleased(KeyEvent event) {
		// nothing to do
	}

	/**
	 * Manages expand state
	 */
	public void keyPressed(KeyEvent event) {
		// Enter expands a collapsed editor, Alt+Up collapses an expanded one and Alt+Down expands
		// a collapsed one; Enter in an expanded editor is left to the editor.
		boolean shouldSwap = !isExpanded && event.character == '\r';
		shouldSwap |= isExpanded && event.keyCode == SWT.ARROW_UP &&	(event.stateMask & SWT.ALT) != 0;
		shouldSwap |= !isExpanded && event.keyCode == SWT.ARROW_DOWN &&	(event.stateMask & SWT.ALT) != 0;
		if ( shouldSwap )
			changeState();
	}



	// - - - - - - - BlockArea implementation - - - - - - -


	@Override
	protected void collectDiagnostics(Collection<String> diags) {
		// Diagnostics are the content provider's problems for this area's data.
		diags.addAll(Arrays.asList(getDiagnostics()));
	}


	@Override
	public void setReadOnly(boolean readOnly) {
		if ( text != null ) {
			IFormControlFactory cFactory = viewer.getControlFactory();
			cFactory.setControlReadOnly(text, readOnly);
		}
	}
	
	// - - - - - - - IEditableTextArea implementation - - - - - - -


	public void saveIfDirty() {
		// The current editor text is passed on; saveValue compares it with the model text.
		String newValue = viewer.getControlFactory().getText(text);
		saveValue(newValue);
	}


	public void modifyText(ModifyEvent event) {
		// Each modification forwards the whole current text to the action provider, separately
		// from saving.
		viewer.getActionProvider().textChanged(viewer.getControlFactory().getText(text));
	}
	
}
