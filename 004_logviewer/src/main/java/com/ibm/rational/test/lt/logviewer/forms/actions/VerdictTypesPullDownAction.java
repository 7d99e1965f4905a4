/*
 * A drop-down toolbar action that holds the verdict type used by the navigation actions.
 * setCurrentVerdictType is the only method that changes currentVerdictType. It refreshes the
 * button's label, tooltip and image, then notifies the registered listeners. Pressing the button
 * steps through TYPES in order, while the drop-down menu is rebuilt on each opening with one radio
 * entry per type.
 */
package com.ibm.rational.test.lt.logviewer.forms.actions;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.verdicts.TestLogVerdictCollection;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.hyades.test.ui.forms.base.IVerdictTypeSelectionListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * The pull-down of the verdict navigation: chooses the type of verdicts that the navigation actions
 * go through (all verdicts, or those of one verdict), and tells them of the choice. Running it
 * moves to the next choice. Types of which the log has no verdict are shown disabled.
 */
public class VerdictTypesPullDownAction extends Action implements IMenuCreator {

	/** The verdict values in the order of the menu, all types first. */
	private static final int[] TYPES = { TestLogVerdictCollection.VERDICT_TYPE_ALL, TPFVerdict.ERROR_LITERAL.getValue(),
			TPFVerdict.FAIL_LITERAL.getValue(), TPFVerdict.INCONCLUSIVE_LITERAL.getValue(), TPFVerdict.PASS_LITERAL.getValue() };

	private final TestLogVerdictCollection verdictCollection;
	/**
	 * ListenerList iterates over a snapshot, so a listener may be added while
	 * setCurrentVerdictType is notifying the others.
	 */
	private final ListenerList<IVerdictTypeSelectionListener> listeners = new ListenerList<IVerdictTypeSelectionListener>();
	/**
	 * The all-verdicts value is the first entry of TYPES, so pressing the button from the start
	 * moves on to the second entry.
	 */
	private int currentVerdictType = TestLogVerdictCollection.VERDICT_TYPE_ALL;
	private Menu menu;

	public VerdictTypesPullDownAction(TestLogVerdictCollection verdictCollection, StructuredViewer viewer) {
		// The text starts as null because update() sets it from the current type two lines below.
		// AS_DROP_DOWN_MENU makes JFace ask the registered menu creator, this object, for the
		// menu.
		super(null, IAction.AS_DROP_DOWN_MENU);
		this.verdictCollection = verdictCollection;
		setMenuCreator(this);
		update();
	}

	public int getCurrentVerdictType() {
		return currentVerdictType;
	}

	public void addVerdictTypeSelectionListener(IVerdictTypeSelectionListener listener) {
		listeners.add(listener);
	}

	/** Chooses the type of verdicts and tells the listeners. */
	public void setCurrentVerdictType(int type) {
		currentVerdictType = type;
		update();
		// Listeners are notified after update(), so any of them reading this action sees the new
		// label. Nothing skips the notification when the type has not changed.
		for (IVerdictTypeSelectionListener l : listeners) {
			l.verdictTypeSelected(type);
		}
	}

	@Override
	public void run() {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == currentVerdictType) {
				// Worked example: TYPES has five entries, so from the entry at index 4 the next
				// index is (4 + 1) % 5 = 0 and the choice wraps back to the first. A current value
				// missing from TYPES matches nothing, and the choice stays as it is.
				setCurrentVerdictType(TYPES[(i + 1) % TYPES.length]);
				return;
			}
		}
	}

	private void update() {
		setText(getLabel(currentVerdictType));
		setToolTipText(RPTLogViewerPlugin.getResourceString("TestLogViewer_VerdictType") + ": " + getLabel(currentVerdictType)); //$NON-NLS-1$ //$NON-NLS-2$
		setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor(getImageName(currentVerdictType)));
	}

	private static String getLabel(int type) {
		// A value for which TPFVerdict.get finds no verdict literal gets the all-verdicts label.
		TPFVerdict verdict = TPFVerdict.get(type);
		return verdict == null ? RPTLogViewerPlugin.getResourceString("TestLogViewer_AllVerdicts") : verdict.getLabel(); //$NON-NLS-1$
	}

	private static String getImageName(int type) {
		if (type == TPFVerdict.ERROR_LITERAL.getValue()) return "eveverdicterror_obj.gif"; //$NON-NLS-1$
		if (type == TPFVerdict.FAIL_LITERAL.getValue()) return "eveverdictfail_obj.gif"; //$NON-NLS-1$
		if (type == TPFVerdict.INCONCLUSIVE_LITERAL.getValue()) return "eveverdictinc_obj.gif"; //$NON-NLS-1$
		if (type == TPFVerdict.PASS_LITERAL.getValue()) return "eveverdictpass_obj.gif"; //$NON-NLS-1$
		// Any value that matches none of the four verdict literals gets the generic verdict image.
		return "eveverdict_obj.gif"; //$NON-NLS-1$
	}

	public Menu getMenu(Control parent) {
		// The previous menu is disposed before a new one is built. Only one menu is ever held, and
		// each opening reflects the current type and the collection's current contents.
		if (menu != null) {
			menu.dispose();
		}
		menu = new Menu(parent);
		// Each radio action captures its own final loop value, so choosing an entry sets exactly
		// that type.
		for (final int type : TYPES) {
			Action choice = new Action(getLabel(type), IAction.AS_RADIO_BUTTON) {
				@Override
				public void run() {
					setCurrentVerdictType(type);
				}
			};
			choice.setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor(getImageName(type)));
			choice.setChecked(type == currentVerdictType);
			choice.setEnabled(verdictCollection.contains(type));
			// An index of -1 appends the item at the end of the menu, which keeps the order of
			// TYPES.
			new ActionContributionItem(choice).fill(menu, -1);
		}
		return menu;
	}

	public Menu getMenu(Menu parent) {
		// Returning null offers no submenu when the action sits inside another menu.
		return null;
	}

	public void dispose() {
		if (menu != null) {
			menu.dispose();
			// Clearing the field lets a later getMenu call, or a second dispose, skip disposing a
			// menu that is already gone.
			menu = null;
		}
	}
}
