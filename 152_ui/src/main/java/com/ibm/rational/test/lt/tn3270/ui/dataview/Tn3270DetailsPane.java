/*
 * Shows the 3270 screen text, or the data sent by a user action, that is recorded in a selected
 * log event, inside one tab of a socket protocol data view. createTabItem builds the widgets: a
 * status label above a read-only styled text, inside a scrolled composite. It must run before
 * selectionChanged, fontChanged or setColors, which all use those widgets. selectionChanged
 * accepts selections from the log viewer only. It turns a screen-start event into its first
 * annotated child screen, decodes the annotation bytes as UTF-8 and highlights the cursor cell;
 * otherwise the label explains why no text is shown. init subscribes to the plug-in preference
 * store so that changes to the invert-colors preference reach propertyChange, and dispose removes
 * that subscription.
 */
package com.ibm.rational.test.lt.tn3270.ui.dataview;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.ITextFontUser;
import com.ibm.rational.test.lt.tn3270.ui.Tn3270ElementImage;
import com.ibm.rational.test.lt.tn3270.ui.prefs.TerminalScreenFontManager;
import com.ibm.rational.test.lt.tn3270.ui.prefs.Tn3270EditorPrefs;
import com.ibm.rational.test.lt.ui.socket.dataview.ISocketDetailsPane;
import com.ibm.rational.test.lt.ui.socket.dataview.SckProtocolDataView;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class Tn3270DetailsPane implements ISocketDetailsPane,
		AccessibleListener, ITextFontUser {
	private TabItem tabItem;
	/**
	 * Kept so that getName can report the tab title as the accessible name of the screen text.
	 */
	private String tabTitle;
	private ScrolledComposite scrolledComposite;
	/**
	 * Shows the event's image and name, or a message explaining why no screen text is shown.
	 */
	private CLabel screenLabel;
	private StyledText screenStyledText;

	public Tn3270DetailsPane() {
	}

	/**
	 * Pair each call with dispose, or the preference store keeps a reference to this pane.
	 */
	public void init() {
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}
	
	public void dispose() {
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}
	/**
	 * Builds the tab's widgets and stores them in the fields that every later method uses.
	 */
	public TabItem createTabItem(TabFolder tabFolder, String _tabTitle) {
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabTitle = _tabTitle;
		tabItem.setText(tabTitle);

		scrolledComposite = new ScrolledComposite(tabFolder, SWT.V_SCROLL
				| SWT.H_SCROLL);
		scrolledComposite.setAlwaysShowScrollBars(false);
		scrolledComposite.setBackground(scrolledComposite.getDisplay()
				.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		// INHERIT_DEFAULT lets the label and the composite paint with the list background set just
		// above.
		scrolledComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
		tabItem.setControl(scrolledComposite);

		final Composite composite = new Composite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(composite);
		composite.setLayout(new GridLayout(1, false));

		screenLabel = new CLabel(composite, SWT.NONE);
		screenLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		screenLabel.setImage(PlatformUI.getWorkbench().getSharedImages()
				.getImage("IMG_OBJS_INFO_TSK")); //$NON-NLS-1$
		screenLabel.setText(Messages.NO_SELECTED_DATA);

		screenStyledText = new StyledText(composite, SWT.BORDER
				| SWT.READ_ONLY);
		TerminalScreenFontManager.getInstance().installTextFont(this, screenStyledText);

		// Applies the current preference once; later changes arrive through propertyChange.
		setColors(Tn3270EditorPrefs.getEditorPrefs().isInvertForegroundBackground());
		
		// getName uses this listener to give the text widget the tab title as its accessible name.
		screenStyledText.getAccessible().addAccessibleListener(this);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
				"com.ibm.rational.test.lt.tn3270.ui.kusd0020"); //$NON-NLS-1$
		
        // Hides and empties the text and sizes the content, so the scrolled composite has a layout
        // before the first selection.
        displayScreen(null); // set initial layout size

		return tabItem;
	}

	/**
	 * Matches only this exact start event type; selectionChanged replaces such an event with its
	 * child screen.
	 */
	private boolean isScreenStart(final TPFExecutionEvent executionEvent) {
		String eventType = executionEvent.getEventType();
		if (eventType != null
				&& (eventType.equals("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen.start"))) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
	 * Returns the first child that is a screen event (plain or failure) and carries a
	 * "3270-screen" annotation. It returns null if none does, and selectionChanged then shows the
	 * no-data message.
	 */
	private TPFExecutionEvent getScreenFromStartEvent(
			final TPFExecutionEvent executionEvent) {
		Iterator iterator = executionEvent.getChildren().iterator();
		while (iterator.hasNext()) {
			TPFExecutionEvent childExecutionEvent = (TPFExecutionEvent) iterator
					.next();
			if (isScreen(childExecutionEvent)
					&& getScreenAnnotation(childExecutionEvent) != null) {
				return childExecutionEvent;
			}
		}
		return null;
	}

	/**
	 * Accepts the plain type name and its ".failure" variant, so failed screens are displayed too.
	 */
	private boolean isScreen(final TPFExecutionEvent executionEvent) {
		String eventType = executionEvent.getEventType();
		if (eventType != null
				&& (eventType.equals(Tn3270Screen.class.getName()) || eventType
						.equals(Tn3270Screen.class.getName() + ".failure"))) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	private boolean isUserAction(final TPFExecutionEvent executionEvent) {
		String eventType = executionEvent.getEventType();
		if (eventType != null
				&& (eventType.equals(Tn3270UserAction.class.getName()) || eventType
						.equals(Tn3270UserAction.class.getName() + ".failure"))) { //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	/**
	 * Only the plain type names count, so any ".failure" event is treated as unsuccessful.
	 */
	private boolean isSuccess(final TPFExecutionEvent executionEvent) {
		String eventType = executionEvent.getEventType();
		if (eventType != null
				&& (eventType.equals(Tn3270Screen.class.getName()) || eventType
						.equals(Tn3270UserAction.class.getName()))) {
			return true;
		}
		return false;
	}

	private boolean isScreen(final CMNAnnotation annotation) {
		return "3270-screen".equals(annotation.getType()); //$NON-NLS-1$
	}

	private boolean isUserAction(final CMNAnnotation annotation) {
		return "3270-user-action".equals(annotation.getType()); //$NON-NLS-1$
	}

	/**
	 * Returns -1 when the "3270-rows" property is missing or has a null value; a non-numeric value
	 * throws NumberFormatException.
	 */
	public static int getRows(final TPFExecutionEvent executionEvent) {
		EList extendedProperties = executionEvent.getProperties();
		for (Iterator iterator = extendedProperties.iterator(); iterator
				.hasNext();) {
			CMNExtendedProperty extendedProperty = (CMNExtendedProperty) iterator
					.next();
			if ("3270-rows".equals(extendedProperty.getName())) { //$NON-NLS-1$
				String value = extendedProperty.getValue();
				return (value != null) ? Integer.parseInt(value) : -1;
			}
		}
		return -1;
	}

	public static int getColumns(final TPFExecutionEvent executionEvent) {
		EList extendedProperties = executionEvent.getProperties();
		for (Iterator iterator = extendedProperties.iterator(); iterator
				.hasNext();) {
			CMNExtendedProperty extendedProperty = (CMNExtendedProperty) iterator
					.next();
			if ("3270-columns".equals(extendedProperty.getName())) { //$NON-NLS-1$
				String value = extendedProperty.getValue();
				return (value != null) ? Integer.parseInt(value) : -1;
			}
		}
		return -1;
	}
	
	/**
	 * Unlike getRows and getColumns, a missing property yields 0, which puts the cursor on the
	 * first cell; a property with a null value yields -1, which selectionChanged treats as no
	 * cursor.
	 */
	public static int getCursorAddress(final TPFExecutionEvent executionEvent)
	{
		EList extendedProperties = executionEvent.getProperties();
		for (Iterator iterator = extendedProperties.iterator(); iterator
				.hasNext();) {
			CMNExtendedProperty extendedProperty = (CMNExtendedProperty) iterator
					.next();
			if ("3270-cursor-address".equals(extendedProperty.getName())) { //$NON-NLS-1$
				String value = extendedProperty.getValue();
				return (value != null) ? Integer.parseInt(value) : -1;
			}
		}
		return 0;
	}
	
	/**
	 * Screen events look for a "3270-screen" annotation and user actions for a "3270-user-action"
	 * one; the first match wins. Any other event type returns null.
	 */
	private CMNAnnotation getScreenAnnotation(
			final TPFExecutionEvent executionEvent) {
		boolean receive = isScreen(executionEvent);
		boolean send = !receive ? isUserAction(executionEvent) : false;
		if (receive || send) {
			for (Iterator iterator = executionEvent.getAnnotations().iterator(); iterator
					.hasNext();) {
				CMNAnnotation annotation = (CMNAnnotation) iterator.next();
				if ((receive && isScreen(annotation))
						|| (send && isUserAction(annotation))) {
					return annotation;
				}
			}
		}
		return null;
	}

	/**
	 * Passes an empty string for null because StyledText rejects a null text, and hides the widget
	 * when there is nothing to show.
	 */
	private void displayScreen(final String unicode) {
		if (unicode != null)
			screenStyledText.setText(unicode);
		else
			screenStyledText.setText(new String());
		screenStyledText.setVisible(unicode != null ? true : false);
		
		// Relayouts so that a hidden or resized text changes the space it takes in the column.
		screenStyledText.getParent().layout(true);
		screenStyledText.getParent().redraw();
		
		// Resizes the content to its preferred size so the scroll bars match the new text.
		scrolledComposite.getContent().setSize(
				scrolledComposite.getContent().computeSize(SWT.DEFAULT,
						SWT.DEFAULT));
	}

	/**
	 * Reads only the first element of a structured selection. A null part is processed, but a part
	 * other than the log viewer is ignored.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		Object selectionOfInterest = null;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			selectionOfInterest = structuredSelection.getFirstElement();
		} else {
			selectionOfInterest = selection;
		}

		if (part != null) {
			String id = part.getSite().getId();
			if (!id.equals("com.ibm.rational.test.lt.LogViewer")) { //$NON-NLS-1$
				return;
			}
		}

		if (selectionOfInterest instanceof TPFExecutionEvent
				&& isScreenStart((TPFExecutionEvent) selectionOfInterest)) {
			TPFExecutionEvent executionEvent = (TPFExecutionEvent) selectionOfInterest;
			selectionOfInterest = getScreenFromStartEvent(executionEvent);
		}

		if (selectionOfInterest instanceof TPFExecutionEvent) {
			if (isScreen((TPFExecutionEvent) selectionOfInterest)
					|| isUserAction((TPFExecutionEvent) selectionOfInterest)) {
				TPFExecutionEvent executionEvent = (TPFExecutionEvent) selectionOfInterest;
				// A null annotation means the event has no text form; the else branch explains
				// why.
				CMNAnnotation annotation = getScreenAnnotation(executionEvent);
				if (annotation != null) {
					try {
						byte[] bytes = SckProtocolDataView.getBytesFromAnnotation(annotation);
						screenLabel.setImage(getImage(executionEvent));
						screenLabel.setText(getText(executionEvent));
						// UTF-8 is a charset every Java runtime must support, so the catch below
						// is not expected to run.
						String unicode = new String(bytes, "UTF-8"); //$NON-NLS-1$
						displayScreen(unicode);
						
						int cols = getColumns(executionEvent);
						int cursor = getCursorAddress(executionEvent);
						// Example: with 80 columns and cursor address 165, cursorLine is 2 and the
						// offset is 167, skipping two newline characters. The highlight is skipped
						// when the column count is unknown (-1) or the cursor value is -1. It is
						// applied after displayScreen has set the text, so the offset refers to
						// the new content.
						if (cols > 0 && cursor >= 0)
						{
							// Each line of content ends with a 'new line' character,
							// so every preceding line adds one character to the offset.
							int cursorLine = cursor / cols;
							int cursorOffset = cursor + cursorLine;
							
							// Show the cursor cell with the text's background color as
							// character color on a dark gray background
							StyleRange range = new StyleRange(cursorOffset, 1, screenStyledText.getBackground(),
									screenStyledText.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
							screenStyledText.setStyleRange(range);
						}
					} catch (UnsupportedEncodingException e) {
					}
				} else {
					// A raw send or receive annotation means data exists but has no text form. A
					// successful event without it simply has no content, and a failed one shows
					// its name and failure reason.
					if (getBinaryAnnotation(executionEvent) != null) {
						screenLabel.setImage(PlatformUI.getWorkbench()
								.getSharedImages().getImage(
										"IMG_OBJS_INFO_TSK")); //$NON-NLS-1$
						screenLabel
								.setText(isScreen((TPFExecutionEvent) selectionOfInterest) ? Messages.NO_SCREEN_CONTENT_BUT_BINARY
										: Messages.NO_UPDATED_SCREEN_CONTENT_BUT_BINARY);
					}
					else if(isSuccess(executionEvent))
					{
						screenLabel.setImage(PlatformUI.getWorkbench()
								.getSharedImages().getImage(
										"IMG_OBJS_INFO_TSK")); //$NON-NLS-1$
						screenLabel
								.setText(isScreen((TPFExecutionEvent) selectionOfInterest) ? Messages.SCREEN_CONTENT_NOT_AVAILABLE
										: Messages.UPDATED_SCREEN_CONTENT_NOT_AVAILABLE);
					}
					else
					{
						screenLabel.setImage(getImage(executionEvent));
						screenLabel.setText(getText(executionEvent));
					}
					displayScreen(null);
				}
			} else {
				screenLabel.setImage(PlatformUI.getWorkbench()
						.getSharedImages().getImage("IMG_OBJS_INFO_TSK")); //$NON-NLS-1$
				screenLabel.setText(Messages.NO_SELECTED_DATA);
				displayScreen(null);
			}
		} else {
			screenLabel.setImage(PlatformUI.getWorkbench().getSharedImages()
					.getImage("IMG_OBJS_INFO_TSK")); //$NON-NLS-1$
			screenLabel.setText(Messages.NO_SELECTED_DATA);
			displayScreen(null);
		}
	}

	/**
	 * Pairs screen events with receive annotations and user actions with send annotations, as
	 * SckProtocolDataView classifies them; returns the first match or null.
	 */
	public CMNAnnotation getBinaryAnnotation(
			final TPFExecutionEvent executionEvent) {
		boolean receive = isScreen(executionEvent);
		boolean send = !receive ? isUserAction(executionEvent) : false;
		if (receive || send) {
			for (Iterator iterator = executionEvent.getAnnotations().iterator(); iterator
					.hasNext();) {
				CMNAnnotation annotation = (CMNAnnotation) iterator.next();
				if ((receive && SckProtocolDataView.isReceive(annotation))
						|| (send && SckProtocolDataView.isSend(annotation))) {
					return annotation;
				}
			}
		}
		return null;
	}

	public Image getImage(TPFExecutionEvent executionEvent) {
		return Tn3270ElementImage.getImageForElement(executionEvent.getEventType());
	}

	/**
	 * A user action is formatted through USER_ACTION_TO with the event name and connection name,
	 * and any other event shows its name. A non-null reason is appended, for example "Login
	 * [timeout]".
	 */
	public String getText(TPFExecutionEvent executionEvent) {
		StringBuilder sb = new StringBuilder();
		if (isUserAction(executionEvent)) {
			sb.append(Messages.bind(Messages.USER_ACTION_TO,
					new Object[] { executionEvent.getName(),
							SckProtocolDataView
									.getConnectionName(executionEvent) }));
		} else {
			sb.append(executionEvent.getName());
		}
		String reason = SckProtocolDataView.getReason(executionEvent);
		if (reason != null) {
			sb.append(" [").append(reason).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.toString();
	}

	/**
	 * Takes the new font from the terminal font manager and redraws the whole tab, not just the
	 * text.
	 */
	public void fontChanged(Font newFont) {
		screenStyledText.setFont(newFont);
		tabItem.getControl().redraw();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Ignores every preference except the invert setting; the new value is unboxed from a
		// Boolean.
		if (event.getProperty().equals(Tn3270EditorPrefs.INVERT_FOREGROUND_BACKGROUND))
		{
			setColors((Boolean)event.getNewValue());
		}
	}
	
	/**
	 * Swaps the list foreground and background colors; the cursor highlight takes its character
	 * color from the background chosen here.
	 */
	private void setColors(boolean invertForegroundBackground)
	{
		if (invertForegroundBackground)
		{
			screenStyledText.setForeground(screenStyledText.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			screenStyledText.setBackground(screenStyledText.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		}
		else
		{
			screenStyledText.setForeground(screenStyledText.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
			screenStyledText.setBackground(screenStyledText.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		}
	}

	/**
	 * Left empty, so the platform's default description is kept.
	 */
	@Override
	public void getDescription(AccessibleEvent e) {
	}

	@Override
	public void getHelp(AccessibleEvent e) {
	}

	@Override
	public void getKeyboardShortcut(AccessibleEvent e) {
	}

	/**
	 * Names only the screen text widget; other sources keep the default result.
	 */
	@Override
	public void getName(AccessibleEvent e) {
		Accessible accessible = (Accessible) e.getSource();
		Control control = accessible.getControl();
		if (control == screenStyledText) {
			e.result = tabTitle;
		}
	}
}
