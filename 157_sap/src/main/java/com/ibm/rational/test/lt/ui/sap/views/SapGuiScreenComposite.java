/*
 * Shows the screenshot image recorded for a SAP screen, event, command, request or GUI element,
 * inside a scrollable pane, with the chosen element outlined. The composite listens to the shared
 * SapSelectionProvider, and selectionChanged works out both the screenshot and a highlight
 * rectangle from the selected model object. show then passes both to the ScreenshotComposite. A
 * mouse press on the image goes the other way: it hit-tests the element tree under the screenshot,
 * keeps the smallest element there and publishes it to the same provider as the new selection.
 * Element bounds are strings of the form "x,y,width,height" in screen coordinates, and the code
 * turns them into image coordinates by subtracting the root window's origin.
 */
package com.ibm.rational.test.lt.ui.sap.views;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreenShot;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.testeditor.providers.SapSelectionProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * a composite to display the screenshot for a screen event or command
 */
public class SapGuiScreenComposite extends ScrolledComposite implements MouseListener, ISelectionChangedListener {

	/**
	 * Content of the scroller; it draws the image and highlight and is the control that receives
	 * mouse events.
	 */
	protected ScreenshotComposite viewPane = null;

	/**
	 * Set by selectionChanged and setScreenShot and read by show and by hit-testing; null means
	 * nothing is displayed.
	 */
	private SapScreenShot screenShot = null;

	/**
	 * Outline in image coordinates, relative to the root window's origin; null means no outline.
	 */
	private Rectangle highlight = null;

	public SapGuiScreenComposite(Composite parent) {
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		setLayout(new GridLayout(1, false));

		viewPane = new ScreenshotComposite(this);
		viewPane.setLayoutData(new GridData(SWT.CENTER));
		setContent(viewPane); // Needed by ScrolledComposite

		viewPane.addMouseListener(this);
		// Registration with the singleton provider must be undone in dispose.
		SapSelectionProvider.instance().addSelectionChangedListener(this);
		SapUiPlugin.getWorkbenchHelpSystem().setHelp(this, "com.ibm.rational.test.lt.ui.sap.supd0010");
	}
	
	@Override
	public void dispose() {
		if(viewPane != null && !viewPane.isDisposed()){
			viewPane.removeMouseListener(this);
			viewPane.dispose();
		}
		// Without this the singleton would keep a reference to this disposed widget and keep
		// sending it selection events.
		SapSelectionProvider.instance().removeSelectionChangedListener(this);
		super.dispose();
	}

	/**
	 * Looks up the event's element under the root, first by its current id and then by its
	 * recorded id; it returns null if neither matches.
	 */
	private SapTraverseElement findById(SapTraverseElement traverseRoot, SapEvent sapEvent) {
		SapTraverseElement traverseElement = SapCommandUtils.findById(traverseRoot,
				sapEvent.getSapId());
		if (traverseElement == null) { // if not found by "id"...
			// try to find it back by "recordedId" (maybe element Id has changed between recording time and replay time)
			traverseElement = SapCommandUtils.findById(traverseRoot,
					sapEvent.getSapRecId());
		}
		return traverseElement;
	}
	
	/**
	 * Every branch resets both screenshot and highlight before show, so nothing from an earlier
	 * selection is left on screen; an empty selection blanks the view.
	 */
	public void selectionChanged(SelectionChangedEvent event) {

		StructuredSelection sel = (StructuredSelection) event.getSelection();

		if (sel != null && sel.isEmpty() == false) {
			final Object type = sel.getFirstElement();
			if (type instanceof SapScreen) {
				screenShot = SapCommandUtils.getScreenShot((SapScreen) type);
				highlight = null;
			} else if (type instanceof SapCommand) {
				final SapCommand element = (SapCommand) type;
				// A command has no screenshot of its own, so the screenshot and the highlighted
				// target come from its enclosing event.
				SapEvent sapEvent = (SapEvent) SapModelElementUtils.getParentOfType(SapEvent.class, element);
				screenShot = SapCommandUtils.getScreenShot(sapEvent);
				SapTraverseElement traverseRoot = SapCommandUtils.getTraverseElementRoot(sapEvent);
				SapTraverseElement traverseElement = findById(traverseRoot, sapEvent);
				highlight = getHighlightCoordinates(traverseRoot, traverseElement);
			} else if (type instanceof SapEvent) {
				final SapEvent sapEvent = (SapEvent) type;
				screenShot = SapCommandUtils.getScreenShot(sapEvent);
				SapTraverseElement traverseRoot = SapCommandUtils.getTraverseElementRoot(sapEvent);
				SapTraverseElement traverseElement = findById(traverseRoot, sapEvent);
				highlight = getHighlightCoordinates(traverseRoot, traverseElement);
			} else if (type instanceof SapTraverseElement) {
				final SapTraverseElement sapTraverse = (SapTraverseElement) type;
				// Example: for a button under a panel under a window under a screen, root ends as
				// the window and cur as the screen, which supplies the screenshot.
				SapTraverseElement root = null;
				SapModelElement cur = sapTraverse;
				boolean flag = true;
				// walk up to the topmost traverse element; "cur" ends on its non-traverse parent
				while (flag) {
					root = (SapTraverseElement) cur;
					cur = (SapModelElement) root.getParent();
					if (!(cur instanceof SapTraverseElement)) {
						flag = false;
					}
				}
				screenShot = SapCommandUtils.getScreenShot(cur);
				highlight = getHighlightCoordinates(root, sapTraverse);
			} else if (type instanceof SapRequest) {
				screenShot = SapCommandUtils.getScreenShot((SapRequest) type);
				highlight = null;
			} else {
				screenShot = null;
				highlight = null;
			}
			show();
		} else {
			highlight = null;
			screenShot = null;
			show();
		}
	}

	/**
	 * Compares by identity, so passing the same object again does not redraw; a new screenshot
	 * drops any highlight.
	 */
	public void setScreenShot(SapScreenShot newScreenShot) {
		if (screenShot != newScreenShot) {
			screenShot = newScreenShot;
			highlight = null;
			show();
		}
	}

	/**
	 * Converts the click from image to screen coordinates by adding the root window's origin: root
	 * bounds "100,50,800,600" and a click at (10,20) give (110,70).
	 */
	private void updateSelection(MouseEvent e) {
		if (screenShot == null) {
			return;
		}
		SapTraverseElement traverseRoot = SapCommandUtils.getTraverseElementRoot(screenShot);
		if (traverseRoot == null)
			return;

		// find all matching elements
		List<SapTraverseElement> res = new ArrayList<SapTraverseElement>();
		int x = e.x;
		int y = e.y;

		Point coord = new Point(x, y);
		// add origin of MainWindow to 'coord'
		if (traverseRoot.getSapBounds() != null) {
			String[] tmp = traverseRoot.getSapBounds().split(",");
			if (tmp.length == 4) {
				coord.x += Integer.parseInt(tmp[0]);
				coord.y += Integer.parseInt(tmp[1]);
			}
		}
		findByCoordinates(res, traverseRoot, coord);

		// We want to return only one element
		// Normally, "res" contains the path from "traverseRoot" to the best element
		// But it may also contains some parallels (are drawn later and may hide the best element)
		// The best element is the one that is smallest in surface
		SapTraverseElement selectedElement = findSelectedElement(res);

		if (selectedElement != null) {
			// Clears the previous tooltip, then sets one only when the trimmed tooltip is
			// non-empty and differs from the element's trimmed text, so a label is not repeated on
			// hover.
			viewPane.setToolTipText(null);
			String tooltip = selectedElement.getSapToolTip();
			if (tooltip != null) {
				String trimed = tooltip.trim();
				String sapText = selectedElement.getSapText();
				if ((trimed.length() > 0) && !trimed.equals(sapText == null ? null : sapText.trim())) {
					viewPane.setToolTipText(trimed);
				}
			}
			// Goes to the shared provider, which this composite also listens to.
			SapSelectionProvider.instance().setSelection(new StructuredSelection(selectedElement));
		}
	}

	/**
	 * Area width times height, or 0 when the bounds are missing, not four parts, not numeric, or
	 * when width or height is not positive. Example: "0,0,20,10" gives 200.
	 */
	private int getSize(SapTraverseElement element) {
		try {
			String[] bounds = element.getSapBounds().split(",");
			if (bounds.length != 4) {
				return 0;
			} else {
				int w = Integer.parseInt(bounds[2]);
				int h = Integer.parseInt(bounds[3]);
				if ((w > 0) && (h > 0))
					return w * h;
				else
					return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	// Normally, "res" contains the path from traverseRoot to the best element
	// But it may also contains some parallels (are drawn later and may hide the best element)
	// The best element is the one that is smallest in surface
	private SapTraverseElement findSelectedElement(List<SapTraverseElement> selectionCandidates) {
		// Starts from the last candidate, so it is still returned when every area is 0. Only
		// positive areas compete, and because of "<=" a tie goes to the later one, which is drawn
		// on top. Example: areas 4800, 200, 200 select the third.
		if (selectionCandidates.isEmpty() == false) {
			SapTraverseElement selectedElement = selectionCandidates.get(selectionCandidates.size() - 1);
			int currentSize = 0;
			for (SapTraverseElement element : selectionCandidates) {
				int size = getSize(element);
				if ((size > 0) && ((currentSize == 0) || (size <= currentSize))) {
					selectedElement = element;
					currentSize = size;
				}
			}
			return selectedElement;
		} else {
			return null;
		}
	}

	/**
	 * Pre-order depth-first walk, so parents enter the list before their children; a GuiTab is
	 * never a match itself, but its children are still searched.
	 */
	private void findByCoordinates(List<SapTraverseElement> matches, SapTraverseElement parentElement, Point coord) {
		// does the parent element contain the coordinates ?
		if (matchesCoordinates(parentElement.getSapBounds(), coord) && !"GuiTab".equals(parentElement.getSapType())) {
			matches.add(parentElement);
		}
		findInChildren(matches, parentElement, coord);
	}

	private void findInChildren(List<SapTraverseElement> matches, SapTraverseElement parentElement, Point coord) {
		for (CBActionElement object : parentElement.getElements()) {
			// Every child is cast to SapTraverseElement, so the tree must hold only traverse
			// elements.
			SapTraverseElement current = (SapTraverseElement) object;
			if (current != null) {
				findByCoordinates(matches, current, coord);
			}
		}
	}

	/**
	 * Edges are inclusive: "10,20,30,40" contains (40,60), since 10<=40<=40 and 20<=60<=60. Any -1
	 * part, which marks a missing position, or any non-numeric part means no match.
	 */
	private boolean matchesCoordinates(String sapBounds, Point coord) {
		if ((sapBounds != null) && (coord != null)) {
			String[] boundsArray = sapBounds.split(",");
			int[] rect = new int[4];
			if (boundsArray.length == 4) {
				for (int i = 0; i < 4; i++) {
					try {
						int value = Integer.parseInt(boundsArray[i]);
						if (value != -1) {
							rect[i] = value;
						} else {
							return false;
						}
					} catch (NumberFormatException e) {
						SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
						return false;
					}
				}
			}
			if ( (rect[0] <= coord.x && coord.x <= rect[0] + rect[2]) && (rect[1] <= coord.y && coord.y <= rect[1] + rect[3])) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * The press before a double-click has already changed the selection, so this only switches the
	 * protocol data view to the model tab.
	 */
	public void mouseDoubleClick(MouseEvent e) {
		SapProtocolDataView.instance().goToTab(ViewsMessages.SapView_Tab_Model);
	}

	public void mouseUp(MouseEvent e) {
	}

	/**
	 * Selection happens on press, not on release.
	 */
	public void mouseDown(MouseEvent e) {
		updateSelection(e);
	}

	/**
	 * Shows the screenshot's annotation image with the current highlight, or clears both.
	 */
	private void show() {
		if (screenShot != null) {
			viewPane.setImageAndHighlight(screenShot.getAnnotation(), highlight);
		} else {
			viewPane.setImageAndHighlight(null, null);
		}
	}

	/**
	 * Reverses the offset used in updateSelection: root bounds "100,50,..." and element bounds
	 * "130,90,40,20" give Rectangle(30,40,40,20). Returns null for a null root or element, or for
	 * a -1 or non-numeric part.
	 */
	private Rectangle getHighlightCoordinates(SapTraverseElement sapTraverseRoot, SapTraverseElement sapTraverse) {
		if ((sapTraverseRoot != null) && (sapTraverse != null)) {
			String mwBounds = sapTraverseRoot.getSapBounds();
			Point orig = new Point(0, 0);
			if (mwBounds != null) {
				String[] tmp = mwBounds.split(",");
				if (tmp.length == 4) {
					orig.x = Integer.parseInt(tmp[0]);
					orig.y = Integer.parseInt(tmp[1]);
				}
			}
			String[] highlightBounds = sapTraverse.getSapBounds().split(",");
			int[] rect = new int[4];
			if (highlightBounds.length == 4) {
				for (int i = 0; i < 4; i++) {
					try {
						int value = Integer.parseInt(highlightBounds[i]);
						if (value != -1) {
							rect[i] = value;
						} else {
							return null;
						}
					} catch (NumberFormatException e) {
						SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
						return null;
					}
				}
			}
			return new Rectangle(rect[0] - orig.x, rect[1] - orig.y, rect[2], rect[3]);
		}
		return null;
	}

	@Override
	public boolean setFocus() {
		// Focus goes to the image pane, which is the control that takes the mouse and keyboard
		// input.
		return viewPane.forceFocus();
	}

	public ScreenshotComposite getScreenshotComposite(){
		return viewPane;
	}
}
