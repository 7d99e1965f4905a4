/*
 * Collects test-generation log messages and shows them as rows of an SWT table with severity
 * icons, plus a context menu to select all, copy, or send the messages to the plugin log.
 * logMessage stores each accepted message in a list and, once createControl has set the display,
 * posts a matching table row through asyncExec; messages logged before the control exists are
 * replayed when it is created. The highest severity seen drives getOverallStatus and
 * getConclusionMessage. complete must follow createControl, because it enables menu items and adds
 * listeners to widgets created there.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.dialogs;

import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A page showing the log in a table form.
 */
public class TestGenerationLogControl implements ITestGeneratorLog {

	/**
	 * When false, DEBUG messages are dropped before they are stored or counted toward the highest
	 * severity.
	 */
	private final boolean showDebugMessages;
	/**
	 * Starts at DEBUG and only ever rises; the comparison in logMessage uses the enum's
	 * declaration order.
	 */
	private LogMessageSeverity highestSeverityMessage = LogMessageSeverity.DEBUG;
	/**
	 * Every accepted message in arrival order; table row i shows entry i, which
	 * copySelectionToClipboard relies on. The list also serves as the lock that guards setting the
	 * display and replaying entries.
	 */
	private List<Message> messages = new ArrayList<Message>();
	/**
	 * Null until createControl runs; once it is set, each new message is posted to the table as
	 * well as stored.
	 */
	private Display display;
	private Table table;
	private MenuItem selectAllMenuItem;
	private MenuItem copyMenuItem;
	private MenuItem sendToEclipseLogMenuItem;

	/**
	 * @param showDebugMessages whether debug messages are logged
	 */
	public TestGenerationLogControl(boolean showDebugMessages) {
		this.showDebugMessages = showDebugMessages;
	}

	/**
	 * @return the highest logged severity
	 */
	public LogMessageSeverity getHighestSeverityMessage() {
		return highestSeverityMessage;
	}

	public boolean hasAnyMessages() {
		return !messages.isEmpty();
	}

	/**
	 * Create the contents of the log page using the provided composite as the parent.
	 */
	public Control createControl(Composite parent) {
		Composite superContainer = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.marginBottom = 5;
		superContainer.setLayout(gl);
		
		Composite container = createTable(superContainer);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Gives the table a starting height of 140 pixels while it still grows to fill the space.
		gd.heightHint = 140;
		container.setLayoutData(gd);
		
		// set display - and report any existing messages
		// The display is assigned under the lock, so later logMessage calls post their own rows.
		// Replaying under the lock keeps a concurrent add from being stored part-way through the replay.
		synchronized (messages) {
			display = superContainer.getDisplay();
			for (Message m : messages) {
				// Rows are added directly rather than through asyncExec, because creating widgets
				// in createControl already requires the display's thread.
				addMessage(m.getSeverity(), m.getMessage(), m.getComponent());
			}
		}

		return superContainer;
	}

	private Composite createTable(Composite superContainer) {
		Composite container = new Composite(superContainer, SWT.NONE);
		TableColumnLayout tableLayout = new TableColumnLayout();
		container.setLayout(tableLayout);
		// MULTI lets several rows be selected for copying; FULL_SELECTION highlights whole rows.
		table = new Table(container, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.getVerticalBar().setVisible(true);
		
		TableColumn componentColumn = new TableColumn(table, SWT.LEFT);
		componentColumn.setText(Messages.TG_LOG_COMPONENT);
		// Weights 1 and 5 give the component column one sixth of the width and the message column
		// five sixths.
		tableLayout.setColumnData(componentColumn, new ColumnWeightData(1, true));
		
		TableColumn messageColumn = new TableColumn(table, SWT.LEFT);
		messageColumn.setText(Messages.TG_LOG_MESSAGE);
		tableLayout.setColumnData(messageColumn, new ColumnWeightData(5, true));

		// table's context menu
		final Menu contextMenu = createTableContextMenu();
		table.addMenuDetectListener(new MenuDetectListener() {
			public void menuDetected(MenuDetectEvent e) {
				contextMenu.setVisible(true);
			}
		});
		
		// table's accessibility
		table.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				// CHILDID_SELF names the table itself; any other childID is treated as a row
				// index, and that row's component and message texts fill the two placeholders of
				// TG_LOG_TABLE_LINE.
				if (e.childID == ACC.CHILDID_SELF) {
					e.result = Messages.TG_LOG_TABLE_TITLE;
				} else {
					TableItem item = table.getItem(e.childID);
					e.result = NLS.bind(
							Messages.TG_LOG_TABLE_LINE,
							new String[] { item.getText(0), item.getText(1) });
				}
			}
		});
		
		return container;
	}

	/**
	 * @return new menu
	 */
	private Menu createTableContextMenu() {
		Menu ret = new Menu(table);
		
		selectAllMenuItem = new MenuItem(ret, SWT.PUSH);
		selectAllMenuItem.setText(Messages.TG_LOG_SELALL + "\tCtrl+A"); //$NON-NLS-1$
		// All three items start disabled; complete enables select-all and export, and the first
		// row selection enables copy.
		selectAllMenuItem.setEnabled(false);
		selectAllMenuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				table.selectAll();
			}
		});
		
		copyMenuItem = new MenuItem(ret, SWT.PUSH);
		copyMenuItem.setText(Messages.TG_LOG_CPY + "\tCtrl+C"); //$NON-NLS-1$
		copyMenuItem.setEnabled(false);
		copyMenuItem.addSelectionListener(new SelectionAdapter() {
				@Override
			public void widgetSelected(SelectionEvent e) {
				// Same copy path as the Ctrl+C key listener.
				copySelectionToClipboard(e.display);
			}
		});
		
		new MenuItem(ret, SWT.SEPARATOR);
		
		sendToEclipseLogMenuItem = new MenuItem(ret, SWT.PUSH);
		sendToEclipseLogMenuItem.setText(Messages.TG_LOG_SEND_ECLPSLOG);
		sendToEclipseLogMenuItem.setEnabled(false);
		sendToEclipseLogMenuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				exportToEclipseLog();
				// Disabled after one export, so a second click cannot write the same entries to
				// the log again.
				sendToEclipseLogMenuItem.setEnabled(false);
			}
		});

		return ret;
	}

	/**
	 * @return true if a control has been created
	 */
	public boolean isControlCreated() {
		// display is assigned only in createControl, so a non-null value means the control exists.
		if (display != null) {
			return true;
		}
		return false;
	}

	public void complete() {
		// With no messages, nothing is enabled and no selection listener is added.
		if (!messages.isEmpty()) {
			selectAllMenuItem.setEnabled(true);
			sendToEclipseLogMenuItem.setEnabled(true);
			table.addSelectionListener(new SelectionAdapter() {
				// Per-listener flag, so repeated selections add only one CopyKeyListener to the
				// table.
				private boolean copyKeyListenerAdded;

				@Override
				public void widgetSelected(SelectionEvent e) {
					copyMenuItem.setEnabled(true);
					// Ctrl+C support, installed once a line has been selected
					if (!copyKeyListenerAdded) {
						table.addKeyListener(new CopyKeyListener(TestGenerationLogControl.this));
						copyKeyListenerAdded = true;
					}
				}
			});
		}
	}

	/**
	 * Only a FATAL highest severity counts as failure, reported as canceled when canceled is true;
	 * ERROR and everything below yield the completed text.
	 */
	public String getOverallStatus(boolean canceled) {
		switch (getHighestSeverityMessage()) {
		case FATAL:
			return canceled ? Messages.TG_LOG_CANCELED : Messages.TG_LOG_FAILED;
		default:
			return Messages.TG_LOG_COMPLETED;
		}
	}

	public String getConclusionMessage() {
		switch (getHighestSeverityMessage()) {
		case INFORMATION:
			return Messages.TG_LOG_MESSAGES;
		case WARNING:
			return Messages.TG_LOG_WARNINGS;
		case ERROR:
			return Messages.TG_LOG_PROBLEMS;
		case FATAL:
			return Messages.TG_LOG_PROBLEMS_INVITE;
		default:
			// Reached for DEBUG, which is also the value when nothing has been logged.
			return ""; //$NON-NLS-1$
		}
	}

	/*
	 * @see com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog#logMessage(com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity, java.lang.String, java.lang.String)
	 */
	public void logMessage(LogMessageSeverity severity, final String message, final String component) {
		// Filtering happens before the severity update, so hidden debug messages never affect the
		// status or conclusion.
		if (!showDebugMessages) {
			if (severity == LogMessageSeverity.DEBUG) {
				return;
			}
		}
		// record the highest message severity
		if (severity.compareTo(highestSeverityMessage) > 0) {
			highestSeverityMessage = severity;
		}
		// store the message (should the control be disposed & reset
		// to be created a second time)
		synchronized (messages) {
			messages.add(new Message(severity, message, component));
		// when the control is created, display the message in the log
		if (display != null) {
			// Copied to a final local so the anonymous Runnable can capture it.
			final LogMessageSeverity severity2 = severity;
			// logMessage may run off the UI thread, so the row is added later on the display's
			// thread, in posting order.
			display.asyncExec(new Runnable() {
				public void run() {
					addMessage(severity2, message, component);
				}
			});
		}
		}
		// WARNING, ERROR and FATAL call the hook, which subclasses override to react.
		if (severity.compareTo(LogMessageSeverity.WARNING) >= 0)
			importantMessageIssued();
	}
	
	protected void importantMessageIssued() {
		// nothing by default
	}

	/*
	 * @see com.ibm.rational.test.lt.testgen.core.ITestGenerationListener#testGenerated(org.eclipse.core.resources.IFile)
	 */
	public void testGenerated(IFile testFile) {
		// ignore
	}
	
	/**
	 * Adds the logged message in the table
	 * 
	 * @param severity
	 * @param message
	 * @param component
	 */
	protected void addMessage(LogMessageSeverity severity, String message, String component) {
		// Must run on the UI thread; appending at the end keeps each row's index equal to its
		// message's position in the list.
		TableItem item = new TableItem(table, SWT.NONE);
		item.setImage(toImage(severity));
		item.setText(new String[] { component, message });
	}

	/**
	 * @param severity
	 * @return eclipse's corresponding image
	 */
	private static Image toImage(LogMessageSeverity severity) {
		// DEBUG and INFORMATION share the info icon, while ERROR and FATAL share the error icon.
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
		switch (severity) {
		case DEBUG:
		case INFORMATION:
			return sharedImages.getImage(ISharedImages.IMG_OBJS_INFO_TSK);
		case WARNING:
			return sharedImages.getImage(ISharedImages.IMG_OBJS_WARN_TSK);
		case ERROR:
		case FATAL:
			return sharedImages.getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
		}
		// Reached only by a severity that none of the cases lists.
		throw new IllegalStateException();
	}

	/**
	 * @param severity
	 * @return eclipse's corresponding severity (or -1 if no match is found)
	 */
	private static int toEclipseLogSeverity(LogMessageSeverity severity) {
		// DEBUG is not mapped and falls through to -1, which makes exportToEclipseLog skip debug
		// messages.
		switch (severity) {
		case INFORMATION:
			return IStatus.INFO;
		case WARNING:
			return IStatus.WARNING;
		case ERROR:
		case FATAL:
			return IStatus.ERROR;
		}
		return -1;
	}

	/**
	 * @param m
	 * @return message for eclipse log
	 */
	private static String toEclipseLogMessage(Message m) {
		// For example, component "parser" and message "bad header" give "[parser] bad header".
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append(m.getComponent());
		sb.append("] "); //$NON-NLS-1$
		sb.append(m.getMessage());
		return sb.toString();
	}

	/**
	 * Exports all logged messages to eclipse log
	 */
	protected void exportToEclipseLog() {
		for (Message m : messages) {
			int severity = toEclipseLogSeverity(m.getSeverity());
			if (severity == -1) {
				continue;
			}
			// The plugin id string is the status's source in the log.
			IStatus status = new Status(
					severity,
					"com.ibm.rational.test.lt.testgen.ui", //$NON-NLS-1$
					toEclipseLogMessage(m));
			TestGenUIPlugin.getInstance().getLog().log(status);
		}
	}

	/**
	 * Copies all selected lines to clipboard, as text
	 * 
	 * @param display 
	 */
	protected void copySelectionToClipboard(Display display) {
		StringBuilder sb = new StringBuilder();
		// The selection indices are used as list indices, which holds because rows are added in
		// the same order as messages.
		for (int selected : table.getSelectionIndices()) {
			Message m = messages.get(selected);
			appendMessage(m, sb);
		}
		sendToClipboard(display, sb);
	}

	/**
	 * append message to a string building
	 * 
	 * @param m
	 * @param sb
	 */
	private static void appendMessage(Message m, StringBuilder sb) {
		// Produces "[severity]component: message" with a trailing newline, so several selected
		// rows become one line each.
		sb.append('[');
		sb.append(m.getSeverity().toString());
		sb.append(']');
		sb.append(m.getComponent());
		sb.append(": "); //$NON-NLS-1$
		sb.append(m.getMessage());
		sb.append('\n');
	}
	
	/**
	 * copies content to clipboard
	 * 
	 * @param display
	 * @param sb
	 */
	private static void sendToClipboard(Display display, StringBuilder sb) {
        // A new Clipboard is made per copy and disposed in finally, which releases it even if
        // setContents throws.
        Clipboard clipboard = new Clipboard(display);
        try {
        TextTransfer textTransfer = TextTransfer.getInstance();
        clipboard.setContents(
        		new Object[] { sb.toString() },
        		new Transfer[] { textTransfer });
        } finally {
        clipboard.dispose();
        }
	}

	/**
	 * Holds a logged message
	 */
	private static class Message {
		
		/**
		 * Immutable record of one accepted message; it keeps the data needed to rebuild a row,
		 * copy it or export it.
		 */
		private final LogMessageSeverity severity;
		private final String message, component;
		
		Message(LogMessageSeverity severity, String message, String component) {
			this.severity = severity;
			this.message = message;
			this.component = component;
		}
		
		public LogMessageSeverity getSeverity() {
			return severity;
		}
		
		public String getMessage() {
			return this.message;
		}
		
		public String getComponent() {
			return this.component;
		}
	}

}
