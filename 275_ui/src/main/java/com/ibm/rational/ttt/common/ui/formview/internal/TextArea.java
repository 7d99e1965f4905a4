/*
 * Keeps one editor control, made by the viewer's control factory only while the area is in view
 * and disposed when it scrolls out. Its height is the factory's folded editor height, and its
 * minimum width is the indent plus the viewer's text width. Each modification is reported to the
 * action provider through textChanged. The value reaches the content through saveValue, which runs
 * the edit action only when the text differs from the content's. For focus the area is a single
 * stop: from its editor, the focus passes on to the parent.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.IFormActionProvider;
import com.ibm.rational.ttt.common.ui.formview.IFormControlFactory;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A single-line editor of a text of the content; its value is applied through the edit action
 * when the editor loses the focus, or is disposed while it has it.
 */
public class TextArea extends BlockArea implements IStructuralBlockArea, IEditableTextArea, FocusListener, ModifyListener
{
	/**
	 * Null while the area is out of view.
	 */
	private Control text;

	public TextArea(BlockArea parent, LazyWidgetFormViewer viewer, Object object)
	{
		super(parent, viewer, object);
	}

	@Override
	public void createControl(Composite parent, Point origin, Point limit)
	{
		if (isVisible(origin, limit)) {
			if (text == null) {
				IFormControlFactory cFactory = viewer.getControlFactory();
				text = cFactory.createEditor(getData(), parent, false);
				// Tagging the editor with its area lets the focus manager map its events back to
				// this block.
				text.setData(FocusManager.BLOCK, this);
				text.addFocusListener(this);
				text.addFocusListener(getFocusManager());
				text.addTraverseListener(getFocusManager());
				cFactory.addModifyListener(text, this);
				// The editor starts with the viewer's current read-only state; setReadOnly changes
				// it later.
				cFactory.setControlReadOnly(text, viewer.isReadOnly());
				new ToolTipManager(this, text);
			}
			// The editor starts after the indent and fills the rest of the area.
			text.setBounds(origin.x + LazyWidgetFormViewer.getHorizontalIndent(), origin.y,
				getSize().x - LazyWidgetFormViewer.getHorizontalIndent(), getSize().y);
			// The problem marker is added here only when no foldable area decorates the same
			// object.
			if (getFoldableArea() == null) viewer.addProblemMarker(this, origin);
		} else {
			disposeControl(false);
		}
	}

	@Override
	public void disposeControl(boolean dataDiscarded)
	{
		if (text != null) {
			// The text is read before dispose, and only when the editor holds the focus. Without
			// focus, focusLost has already saved it. With dataDiscarded set, no edit action is run
			// against an object that is gone.
			String value = !dataDiscarded && text.isFocusControl() ? viewer.getControlFactory().getText(text) : null;
			text.dispose();
			// The field is cleared before saveValue, so calls made while the edit action runs see
			// no editor.
			text = null;
			saveValue(value);
		}
	}

	@Override
	public int computeDeepHeight() { return computeHeight(); }

	@Override
	public int computeHeight()
	{
		// Always the folded height (expanded false); this area never grows.
		int h = viewer.getControlFactory().getEditorHeight(false, viewer.isReadOnly());
		setHeight(h);
		return h;
	}

	@Override
	public int computeDeepMinimumWidth() { return computeMinimumWidth(); }

	@Override
	public int computeMinimumWidth()
	{
		int w = LazyWidgetFormViewer.getHorizontalIndent() + viewer.getTextWidth();
		setMinimumWidth(w);
		return w;
	}

	/** Shows the text of the object again. */
	public void refreshContent()
	{
		if (text != null) viewer.getControlFactory().setText(text, viewer.getContentProvider().getText(getData()));
	}

	private void saveValue(String value)
	{
		// Null means there is nothing to apply, and a read-only viewer applies nothing.
		if (value == null || viewer.isReadOnly()) return;
		// Only a changed value runs the action: with content "a" and editor "a", nothing happens.
		if (!value.equals(viewer.getContentProvider().getText(getData()))) {
			IFormActionProvider ap = viewer.getActionProvider();
			IAction action = ap == null ? null : ap.getEditAction(getData(), value);
			if (action != null && action.isEnabled()) action.run();
		}
	}

	public void saveIfDirty()
	{
		// An area out of view has no editor and nothing to save.
		if (text != null) saveValue(viewer.getControlFactory().getText(text));
	}

	public void focusGained(FocusEvent e)
	{
		// Selecting all on entry lets typing replace the whole value.
		if (text instanceof Text) ((Text) text).selectAll();
	}

	public void focusLost(FocusEvent e)
	{
		saveIfDirty();
	}

	public void modifyText(ModifyEvent e)
	{
		IFormActionProvider ap = viewer.getActionProvider();
		// The provider hears each unsaved change; the content is only changed later, by saveValue.
		if (ap != null) ap.textChanged(viewer.getControlFactory().getText(text));
	}

	@Override
	public BlockArea getMainFocusBlock() { return this; }

	@Override
	public Rectangle getMainFocusControlBounds() { return new Rectangle(0, 0, getSize().x, getSize().y); }

	@Override
	public void setFocus()
	{
		if (text != null) text.setFocus();
	}

	@Override
	public boolean setNextFocus(Object o)
	{
		if (o == null) {
			// Revealing and laying out first creates the editor if the area was out of view.
			reveal(0, getSize().y);
			viewer.layoutContent();
			return text != null && text.setFocus();
		}
		// Only the editor itself moves the focus on to the parent; any other object answers false.
		return o == text && setNextFocusInParent(this);
	}

	@Override
	public boolean setPreviousFocus(Object o)
	{
		if (o == null) {
			reveal(0, getSize().y);
			viewer.layoutContent();
			return text != null && text.setFocus();
		}
		return o == text && setPreviousFocusInParent(this);
	}

	@Override
	public void setReadOnly(boolean readOnly)
	{
		// Only an existing editor is updated; a new one takes the state when createControl makes
		// it.
		if (text != null) viewer.getControlFactory().setControlReadOnly(text, readOnly);
	}
}
