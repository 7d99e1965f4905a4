/*
 * A single reusable find dialog that searches the objects of a trace viewer's TDF list for text on
 * a background thread. setViewer binds a viewer and picks the start object: the first selected
 * object, else the first object in the list. Until a viewer, a start object and some text exist,
 * Find stays disabled. Pressing Find copies the widget states into a Context and starts a
 * SearchThread, which walks the list forward or backward and sends progress and its result back to
 * the UI thread through the Display. commitSearchResult then selects and reveals the hit, and
 * while a search runs the Find button acts as Cancel.
 */
package com.ibm.rational.testrt.viewers.ui.trace.dialogs;

import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopStart;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.core.tdf.TDFSynchronisation;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessage;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class FindDialog extends StatusDialog implements ModifyListener, SelectionListener, DisposeListener {
	/**
	 * Shared instance handed out by getInstance; widgetDisposed resets it to null when the combo
	 * is disposed.
	 */
	private static FindDialog instance;
	/**
	 * Static search history shared by every dialog instance, most recent entry first, with 10
	 * fixed slots; entries are packed at the front and the unused tail is null.
	 */
	static private String searched_texts[] = new String[10];
	
	public static FindDialog getInstance(Shell shell) {
		// A new dialog is built only when none exists or the current one's combo has been
		// disposed; with a null shell the current instance is returned as is, which may be null.
		if (shell != null && (instance == null || instance.cmb_find != null && instance.cmb_find.isDisposed()))
			instance = new FindDialog(shell);
		return instance;
	}
	
	/**
	 * Copy of the options taken on the UI thread when Find is pressed, so the search thread never
	 * reads SWT widgets, which may only be touched from the UI thread.
	 */
	private static class Context {
		String text;
		boolean forward;
		boolean regex;
		boolean case_sensitive;
		boolean whole_word;
		boolean msg, ins, nte, act, syn, lpe;
	}
	
	private FindDialog(Shell parent) {
		super(parent);
	}

	private TRCViewer viewer;
	
	/**
	 * find_from is the start object chosen by setViewer; curr_found is the last hit, and a
	 * repeated Find continues from it.
	 */
	private TDFObject find_from, curr_found;
	
	public TRCViewer getViewer() { return viewer; }

	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.RESIZE;
	}
	
	protected Control createContents(Composite parent) {
		Control c= super.createContents(parent);
		getShell().setText(MSG.FIND_DialogTitle);
		// Called after super.createContents so the dialog area and button bar already exist.
		updateFields();
		return c;
	}

	private String getButtonFindText() {
		return MSG.FIND_FindButton;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, Dialog.OK, getButtonFindText(), true);
		createButton(parent, Dialog.CANCEL, IDialogConstants.CLOSE_LABEL, false);
		// Disables Find right away when no viewer, start object or text is present yet.
		updateFindButton();
	}
		
	private Combo cmb_find;
	private Button chk_case_sensitive;
	private Button chk_whole_word;
	private Button chk_regexp;

	private Button rb_forward, rb_backward;

	private Button chk_msg, chk_ins, chk_nte, chk_act, chk_syn, chk_lpe;
	private CLabel label;
	private ProgressBar progress;

	protected Control createDialogArea(Composite parent) {
		Composite c0= (Composite)super.createDialogArea(parent);
		c0.setSize(500, 500);

		Composite cc= new Composite(c0, SWT.NONE);
		cc.setLayout(new GridLayout(2, false));
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		new Label(cc, SWT.NONE).setText(MSG.FIND_FindLabel);
		cmb_find= new Combo(cc, SWT.DROP_DOWN | SWT.BORDER);
		cmb_find.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cmb_find.addModifyListener(this);
		updateComboFromHistory();
		cmb_find.addSelectionListener(this);
		// Disposal of the combo is how the dialog learns it has been closed (see widgetDisposed).
		cmb_find.addDisposeListener(this);

		Group g= new Group(c0, SWT.NONE);
		g.setText(MSG.FIND_Direction);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		g.setLayout(new GridLayout());
		rb_backward= new Button(g, SWT.RADIO);
		rb_backward.setText(MSG.FIND_Backward);
		rb_forward= new Button(g, SWT.RADIO);
		rb_forward.setText(MSG.FIND_Forward);
		rb_forward.setSelection(true);

		g= new Group(c0, SWT.NONE);
		g.setText(MSG.FIND_Options);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		g.setLayout(new GridLayout(2, false));
		chk_case_sensitive= new Button(g, SWT.CHECK);
		chk_case_sensitive.setText(MSG.FIND_CaseSensitive);
		chk_case_sensitive.addSelectionListener(this);
		chk_whole_word= new Button(g, SWT.CHECK);
		chk_whole_word.setText(MSG.FIND_WholeWord);
		chk_whole_word.addSelectionListener(this);
		chk_regexp= new Button(g, SWT.CHECK);
		chk_regexp.setText(MSG.FIND_RegEx);
		chk_regexp.addSelectionListener(this);

		g= new Group(c0, SWT.NONE);
		g.setText(MSG.FIND_SearchIn);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		g.setLayout(new GridLayout(2, false));
		chk_msg= new Button(g, SWT.CHECK);
		chk_msg.setText(MSG.FIND_SearchIn_Messages);
		chk_msg.setSelection(true);
		chk_msg.addSelectionListener(this);
		chk_act= new Button(g, SWT.CHECK);
		chk_act.setText(MSG.FIND_SearchIn_Actions);
		chk_act.setSelection(true);
		chk_act.addSelectionListener(this);
		chk_ins= new Button(g, SWT.CHECK);
		chk_ins.setText(MSG.FIND_SearchIn_Instances);
		chk_ins.setSelection(true);
		chk_ins.addSelectionListener(this);
		chk_syn= new Button(g, SWT.CHECK);
		chk_syn.setText(MSG.FIND_SearchIn_Synchronisations);
		chk_syn.setSelection(true);
		chk_syn.addSelectionListener(this);
		chk_nte= new Button(g, SWT.CHECK);
		chk_nte.setText(MSG.FIND_SearchIn_Notes);
		chk_nte.setSelection(true);
		chk_nte.addSelectionListener(this);
		chk_lpe= new Button(g, SWT.CHECK);
		chk_lpe.setText(MSG.FIND_SearchIn_Loops);
		chk_lpe.setSelection(true);
		chk_lpe.addSelectionListener(this);

		label= new CLabel(c0, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Placed in the label's parent and kept hidden until okPressed starts a search.
		progress= new ProgressBar(label.getParent(), SWT.NONE);
		progress.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		progress.setVisible(false);

		return c0;
	}

	private void updateComboFromHistory() {
		// The modify listener is removed while the items are rebuilt, so removeAll and setText do
		// not run updateFindButton; the typed text is saved and put back.
		cmb_find.removeModifyListener(this);
		String text= cmb_find.getText();
		cmb_find.removeAll();
		for (int i= 0; i < searched_texts.length; i++)
			if (searched_texts[i] != null)
				cmb_find.add(searched_texts[i]);
		cmb_find.setText(text);
		cmb_find.addModifyListener(this);
	}

	private void putInHistory(String text) {
		if (text == null || text.length() == 0)
			return;
		// already known: swap it with the most recent entry
		for (int i= 0; i < searched_texts.length; i++)
			if (text.equals(searched_texts[i])) {
				if (i > 0) {
					String s= searched_texts[0];
					searched_texts[0]= text;
					searched_texts[i]= s;
					updateComboFromHistory();
				}
				return;
			} else if (searched_texts[i] == null)
				break;
		// A new text shifts every entry down one slot, so the entry in the last slot is dropped.
		for (int i= searched_texts.length-1; i > 0; i--)
			searched_texts[i]= searched_texts[i-1];
		searched_texts[0]= text;
		updateComboFromHistory();
	}

	private void updateFields() {
		// rb_forward is still null when setViewer runs before the dialog area has been built.
		if (rb_forward == null)
			return;
		updateFindButton();
	}

	private SearchThread search_thread;

	private class SearchThread extends Thread {
		
		public void setCanceled() { canceled= true; }
		private boolean canceled; 

		private Context c;
		private Pattern pattern;
		private String text;
		private Display display;

		SearchThread(Context _c) {
			super("TraceViewerFindThread");
			c= _c;
			// The constructor runs on the UI thread, so the Display is taken here for later
			// cross-thread calls.
			display= getShell().getDisplay();
			if (c.regex) {
				// Case-insensitive matching is done with a pattern flag for regexes, or by
				// lower-casing the search text once here and each candidate in stringMatch.
				int f= c.case_sensitive ? 0 : Pattern.CASE_INSENSITIVE;
				pattern= Pattern.compile(c.text, f);
			}
			text= c.text;
			if (!c.case_sensitive)
				text= text.toLowerCase();
		}

		public void run() {
			if (canceled) {
				finish(null);
				return;
			}
			int size= viewer.tdf().objects().size();
			int prg= 0, iprg= 0;
			// With 250 objects, progress is posted every 25 objects, so about 10 times in all;
			// with fewer than 10 objects this is 0, and progress is posted after every object.
			final int display_prg_at= size / 10;
			NodeList.ListIterator I= viewer.tdf().objects().firstListIterator();
			// Starting one step past the last hit keeps a repeated Find from returning the same
			// object; the first search includes find_from itself.
			if (curr_found != null) {
				I.setFirst(curr_found);
				if (c.forward)
					I.next();
				else
					I.prev();
			} else
				I.setFirst(find_from);
			TDFObject found= null;
			TDFObject obj;
			while (!I.end()) {
				obj= (TDFObject)I.current();
				if (objectMatch(obj)) {
					found= obj;
					break;
				}

				if (++iprg >= display_prg_at) {
					prg+= iprg;
					final int total= prg;
					// syncExec blocks this thread until the UI thread has applied the value; the
					// dispose check covers a dialog closed meanwhile.
					display.syncExec(new Runnable() {
						public void run() {
							if (!progress.isDisposed())
								progress.setSelection(total);
						}
					});
					iprg= 0;
				}

				// Cancellation is checked once per object, after its match test, so a match on the
				// current object still wins.
				if (canceled)
					break;

				if (c.forward)
					I.next();
				else
					I.prev();
			}

			finish(found);
		}

		private void finish(final TDFObject fnd) {
			display.asyncExec(new Runnable() {
				public void run() {
					commitSearchResult(fnd);
				}
			});
			// Clearing the field only when it still points at this thread lets cancelThread(true)
			// see that the search has ended.
			if (search_thread == this)
				search_thread= null;
		}

		/**
		 * Each object kind is tested only when its option is on; message text comes from the
		 * GTDFMessage graphic object; kinds not listed here never match.
		 */
		private boolean objectMatch(TDFObject obj) {
			if (obj instanceof TDFAction) {
				if (c.act)
					return stringMatch(obj.toAction().name());
			} else if (obj instanceof TDFNote) {
				if (c.nte)
					return stringMatch(obj.toNote().name());
			} else if (obj instanceof TDFSynchronisation) {
				if (c.syn)
					return stringMatch(obj.toSynchronisation().name());
			} else if (obj instanceof TDFLoopStart) {
				if (c.lpe)
					return stringMatch(obj.toLoopStart().name());
			} else if (obj instanceof TDFMessage) {
				if (c.msg)
					return stringMatch(((GTDFMessage)obj.g()).text());
			} else if (obj instanceof TDFInstance)
				if (c.ins)
					return stringMatch(obj.toInstance().name());
			return false;
		}
		
		/**
		 * In regex mode, whole_word makes the whole string match, and otherwise lookingAt only
		 * needs a match at the string's start, so "ab" fails on "xab". In plain mode, whole_word
		 * means equality after lower-casing, and otherwise a substring. A null string never
		 * matches.
		 */
		private boolean stringMatch(String str) {
			if (c.regex) {
				if (str == null)
					return false;
				Matcher m= pattern.matcher(str);
				if (c.whole_word)
					return m.matches();
				return m.lookingAt();
			}
			String s= str;
			if (!c.case_sensitive) {
				if (s != null)
					s= str.toLowerCase();
			}
			if (c.whole_word) {
				if (s != null && s.equals(text))
					return true;
			} else {
				if (s != null && s.indexOf(text) >= 0)
					return true;
			}
			return false;
		}
	}

	/**
	 * Runs on the UI thread through asyncExec. A miss stores null in curr_found, so the next
	 * search starts again at find_from.
	 */
	private void commitSearchResult(TDFObject found) {
		if (cmb_find.isDisposed())
			return;
		progress.setVisible(false);
		curr_found= found;
		if (found != null) {
			viewer.unSelectAll(false);
			viewer.addObjectToSelection(found, false);
			viewer.getControl().ensureVisible(found);
		}
		viewer.getControl().redraw();
		if (found == null) {
			label.setText(MSG.FIND_ObjectNotFound);
		} else {
			label.setText(MSG.FIND_FindMatchingObject);
		}
		getButton(OK).setText(getButtonFindText());
	}

	private void cancelThread(boolean wait_canceled) {
		if (search_thread == null)
			return;
		search_thread.setCanceled();
		if (wait_canceled) {
			// Pumping the event loop lets the thread's queued syncExec progress updates and its
			// finish run, so the wait does not deadlock; the loop ends when finish clears
			// search_thread or the dialog closes.
			while (!cmb_find.isDisposed() && search_thread != null) {
				Display display= cmb_find.getDisplay();
				display.readAndDispatch();
			}
		} else
			search_thread= null;
	}

	/**
	 * Overrides OK so the dialog stays open; while a search runs, the same button cancels it and
	 * waits for the thread to end.
	 */
	protected void okPressed() {
		if (search_thread != null) {
			this.cancelThread(true);
			if (cmb_find != null && !cmb_find.isDisposed())
				getButton(OK).setText(getButtonFindText());
			return;
		}
		label.setText(MSG.FIND_SearchingLabel);
		Context c= new Context();
		c.text= cmb_find.getText();
		c.forward= rb_forward.getSelection();
		c.regex= chk_regexp.getSelection();
		c.case_sensitive= chk_case_sensitive.getSelection();
		c.whole_word= chk_whole_word.getSelection();
		c.msg= chk_msg.getSelection();
		c.ins= chk_ins.getSelection();
		c.nte= chk_nte.getSelection();
		c.act= chk_act.getSelection();
		c.syn= chk_syn.getSelection();
		c.lpe= chk_lpe.getSelection();
		search_thread= new SearchThread(c);
		// The button reads Cancel until commitSearchResult or a cancel restores the Find label.
		getButton(OK).setText(IDialogConstants.CANCEL_LABEL);
		progress.setMinimum(0);
		// The maximum equals the object count, so the thread's running total fills the bar.
		progress.setMaximum(viewer.tdf().objects().size());
		progress.setSelection(0);
		progress.setVisible(true);
		search_thread.start();
		putInHistory(cmb_find.getText());
	}
	
	private void ensureCurrentOccurrenceVisible() {
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src= e.getSource();
		if (src == cmb_find)
			updateFindButton();
		else if (src == chk_regexp) {
			// In regex mode whole-word matching is handled by matches() in stringMatch, so the
			// checkbox is disabled here.
			chk_whole_word.setEnabled(!chk_regexp.getSelection());
			updateFindButton();
		}
	}

	public void modifyText(ModifyEvent e) {
		Object src= e.getSource();
		if (src == cmb_find) {
			updateFindButton();
			return;
		}
		// The combo is the only widget registered for modify events, so any other source is an
		// error.
		throw new Error("unhandled src: " + src);
	}

	private void updateFindButton() {
		if (cmb_find == null)
			return;
		Button bok= getButton(OK);
		// In regex mode the text is test-compiled without flags; a syntax error shows an error
		// label and icon and keeps Find disabled.
		if (viewer == null || find_from == null || cmb_find.getText().length() == 0) {
			bok.setEnabled(false);
		} else if (chk_regexp.getSelection()) {
			try {
				Pattern.compile(cmb_find.getText());
				bok.setEnabled(true);
				label.setText(""); //$NON-NLS-1$
				label.setImage(null);
			} catch (PatternSyntaxException e) {
				label.setText(MSG.FIND_InvalidRegEx);
				label.setImage(VIMG.GetSharedImage("IMG_OBJS_ERROR_TSK"));
				bok.setEnabled(false);
			}
		} else
			bok.setEnabled(true);
		if (bok.isEnabled())
			getShell().setDefaultButton(bok);
	}

	public void setViewer(TRCViewer _viewer) {
		// Moves the dispose listener from the old viewer's control to the new one, and resets
		// curr_found so the next search starts again.
		if (viewer != null)
			viewer.getControl().removeDisposeListener(this);
		viewer= _viewer;
		curr_found= null;
		find_from= null;
		if (viewer != null) {
			viewer.getControl().addDisposeListener(this);
			if (viewer.selection() != null && viewer.selection().size() > 0)
				find_from= viewer.selection().firstElement();
			// With an empty object list, find_from stays null and Find stays disabled.
			if (find_from == null && viewer.tdf().objects().size() > 0)
				find_from= viewer.tdf().objects().firstElement();
		}
		updateFields();
		updateFindButton();
	}

	public void widgetDisposed(DisposeEvent e) {
		// Disposal of the combo means the dialog closed: the search thread is detached without
		// waiting and the shared instance is dropped. Any other source is the viewer's control,
		// which unbinds the viewer.
		if (e.getSource() == cmb_find) {
			cancelThread(false);
			if (viewer != null)
				viewer.getControl().removeDisposeListener(this);
			instance= null;
			return;
		}
		setViewer(null);
	}
}
