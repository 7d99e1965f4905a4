package com.ibm.rational.test.lt.core.sap.models;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreenShot;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Point;

/**
 * The recorded screen of SAP elements: its components (the traverse tree), its picture, and the
 * labels of the components that commands act on.
 */
public class SapCommandUtils {

	/** Names of commands are cut to this length in labels. */
	public static final int MAX_LABEL_LENGTH = 50;

	/** The top of the components recorded for the screen of the element (itself a component: its top), or null. */
	public static SapTraverseElement getTraverseElementRoot(CBActionElement element) {
		if (element instanceof SapTraverseElement) {
			SapTraverseElement top = (SapTraverseElement) element;
			while (top.eContainer() instanceof SapTraverseElement) {
				top = (SapTraverseElement) top.eContainer();
			}
			return top;
		}
		SapScreen screen = (SapScreen) SapModelElementUtils.getParentOfType(SapScreen.class, element);
		if (screen == null) {
			return null;
		}
		for (Object e : screen.getElements()) {
			if (e instanceof SapTraverseElement) {
				return (SapTraverseElement) e;
			}
		}
		return null;
	}

	private static boolean sameId(String recorded, String id) {
		if (recorded == null || id == null) {
			return false;
		}
		// ids are full (/app/con[0]/ses[0]/wnd[0]/...) or under the session (wnd[0]/...)
		int r = recorded.indexOf("wnd["); //$NON-NLS-1$
		int i = id.indexOf("wnd["); //$NON-NLS-1$
		return (r < 0 ? recorded : recorded.substring(r)).equals(i < 0 ? id : id.substring(i));
	}

	/** The component of this id under the root (the root included), or null. */
	public static SapTraverseElement findById(SapTraverseElement root, String id) {
		return getTraverseElementById(root, id, null);
	}

	/** The component of this id, and of this type unless null, under the root, or null. */
	public static SapTraverseElement getTraverseElementById(SapTraverseElement root, String id, String type) {
		if (root == null) {
			return null;
		}
		if (sameId(root.getSapId(), id) && (type == null || type.equals(root.getSapType()))) {
			return root;
		}
		for (Object e : root.getElements()) {
			if (e instanceof SapTraverseElement) {
				SapTraverseElement found = getTraverseElementById((SapTraverseElement) e, id, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int[] bounds(SapTraverseElement element) {
		String bounds = element.getSapBounds();
		if (bounds == null) {
			return null;
		}
		String[] parts = bounds.split(","); //$NON-NLS-1$
		return parts.length == 4 ? bounds(parts) : null;
	}

	private static int[] bounds(String[] parts) {
		try {
			int[] b = new int[4];
			for (int i = 0; i < 4; i++) {
				b[i] = Integer.parseInt(parts[i].trim());
			}
			return b;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The component of this type with these bounds (left, top, width, height) on the screen, or null. */
	public static SapTraverseElement getTraverseElementByBounds(SapScreen screen, String type, String[] bounds) {
		int[] wanted = bounds(bounds);
		SapTraverseElement root = getTraverseElementRoot(screen);
		return wanted == null || root == null ? null : byBounds(root, type, wanted);
	}

	private static SapTraverseElement byBounds(SapTraverseElement element, String type, int[] wanted) {
		if (type.equals(element.getSapType()) && java.util.Arrays.equals(wanted, bounds(element))) {
			return element;
		}
		for (Object e : element.getElements()) {
			if (e instanceof SapTraverseElement) {
				SapTraverseElement found = byBounds((SapTraverseElement) e, type, wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The component of the event, when of this type; else the component of this type on the same
	 * line, closest to its left (the label of a field).
	 */
	public static SapTraverseElement getTraverseElement(SapScreen screen, SapEvent event, String type) {
		SapTraverseElement root = getTraverseElementRoot(screen);
		SapTraverseElement component = findById(root, event.getSapId());
		if (component == null || type.equals(component.getSapType())) {
			return component;
		}
		int[] at = bounds(component);
		if (at == null) {
			return null;
		}
		SapTraverseElement[] best = { null };
		int[] bestDistance = { Integer.MAX_VALUE };
		closestLeft(root, type, at, best, bestDistance);
		return best[0];
	}

	private static void closestLeft(SapTraverseElement element, String type, int[] at, SapTraverseElement[] best, int[] bestDistance) {
		int[] b = bounds(element);
		if (type.equals(element.getSapType()) && b != null && b[1] == at[1] && b[0] < at[0] && at[0] - b[0] < bestDistance[0]) {
			best[0] = element;
			bestDistance[0] = at[0] - b[0];
		}
		for (Object e : element.getElements()) {
			if (e instanceof SapTraverseElement) {
				closestLeft((SapTraverseElement) e, type, at, best, bestDistance);
			}
		}
	}

	/** The picture of the screen of the element, or null. */
	public static SapScreenShot getScreenShot(CBActionElement element) {
		if (element instanceof SapScreenShot) {
			return (SapScreenShot) element;
		}
		SapScreen screen = (SapScreen) SapModelElementUtils.getParentOfType(SapScreen.class, element);
		if (screen == null) {
			return null;
		}
		for (Object e : screen.getElements()) {
			if (e instanceof SapScreenShot) {
				return (SapScreenShot) e;
			}
		}
		return null;
	}

	public static SapCommand getFirstSapCommand(SapEvent event) {
		for (Object e : event.getElements()) {
			if (e instanceof SapCommand) {
				return (SapCommand) e;
			}
		}
		return null;
	}

	/** The positions of the first and the last event of the screen (x and y), -1 when it has none. */
	public static Point getFirstAndLastCommandIndices(SapScreen screen) {
		Point indices = new Point(-1, -1);
		for (int i = 0; i < screen.getElements().size(); i++) {
			if (screen.getElements().get(i) instanceof SapEvent) {
				if (indices.x < 0) {
					indices.x = i;
				}
				indices.y = i;
			}
		}
		return indices;
	}

	/** The label on the screen of the component that the command acts on, else the component's name. */
	public static String getGuiLabel(SapCommand command) {
		SapEvent event = (SapEvent) SapModelElementUtils.getParentOfType(SapEvent.class, command);
		if (event == null) {
			return command.getSapName();
		}
		SapScreen screen = (SapScreen) SapModelElementUtils.getParentOfType(SapScreen.class, event);
		SapTraverseElement label = screen == null ? null : getTraverseElement(screen, event, "GuiLabel"); //$NON-NLS-1$
		return label != null && label.getSapText() != null && label.getSapText().trim().length() != 0
				? label.getSapText().trim() : event.getSapName();
	}

	/** The name of a command in the test: its property or method and its first value, cut when long. */
	public static String getLabelName(SapCommand command) {
		String label = command.getSapName();
		for (Object e : command.getElements()) {
			if (e instanceof SapCommandElement && ((SapCommandElement) e).getSapValue() != null) {
				label += " = " + ((SapCommandElement) e).getSapValue(); //$NON-NLS-1$
				break;
			}
		}
		if (label != null && label.length() > MAX_LABEL_LENGTH) {
			label = NLS.bind(ModelsMessages.SapCommandTruncatedName, label.substring(0, MAX_LABEL_LENGTH));
		}
		return label;
	}

	/** Whether the command stands in an event whose component has an id. */
	public static boolean isValid(SapCommand command) {
		SapEvent event = (SapEvent) SapModelElementUtils.getParentOfType(SapEvent.class, command);
		return event != null && event.getSapId() != null && event.getSapId().length() != 0;
	}
}
