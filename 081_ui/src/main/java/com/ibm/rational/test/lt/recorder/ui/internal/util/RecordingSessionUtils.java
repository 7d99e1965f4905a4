/*
 * Static helpers that turn a recording session's data into text for the recorder UI and find the
 * recording session editors open on a file. Most read the session's clients, recorders, time
 * reference or statistics and format them with the default locale or the localized message
 * strings. The editor search runs on the UI thread and blocks its caller until it is done. No
 * method keeps state, so they can be called in any order.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditor;
import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class RecordingSessionUtils {
	
	
	/**
	 * Collects each client's type in session order into a list pre-sized to the client count;
	 * duplicate types are kept.
	 */
	public static List<String> getClientTypes(IRecordingSession session) {
		List<IClient> recorders = session.getClients();		
		ArrayList<String> ret = new ArrayList<String>(recorders.size());
		for(IClient client : recorders) {
			ret.add(client.getType());
		}
		return ret;
	}
	
	/**
	 * Same as getClientTypes, but for the session's recorders.
	 */
	public static List<String> getRecorderTypes(IRecordingSession session) {
		List<IRecorder> recorders = session.getRecorders();		
		ArrayList<String> ret = new ArrayList<String>(recorders.size());
		for(IRecorder recorder : recorders) {
			ret.add(recorder.getType());
		}
		return ret;
	}
	
	/**
	 * Linear scan that returns the first recorder whose type equals the argument, or null when
	 * none matches; a null type throws NullPointerException because the argument is the receiver
	 * of equals.
	 */
	public static IRecorder getRecorder(IRecordingSession session, String type) {
		for(IRecorder recorder : session.getRecorders()) {
			if(type.equals(recorder.getType())) {
				return recorder;
			}
		}
		return null;
	}
	
	/**
	 * Same look-up as getRecorder over the clients: first match wins, null when none matches.
	 */
	public static IClient getClient(IRecordingSession session, String type) {
		for(IClient client : session.getClients()) {
			if(type.equals(client.getType())) {
				return client;
			}
		}
		return null;
	}
	
	public static String userFriendlyStartDate(IRecordingSession session) {
		ITimeReference timeReference = session.getTimeReference();
			
		// A session without a time reference has not started, so a fixed message replaces the
		// date.
		if(timeReference==null) {
			return Messages.RECSESSION_UTILS_NOT_STARTED;
		}
		Date d = new Date(timeReference.getInitialTime());
		// Date and time are formatted separately in the default locale (long date, medium time)
		// and then bound into the two placeholders of the localized message.
		String date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(d);
		String time = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault()).format(d);
		return NLS.bind(Messages.RECSESSION_UTILS_STARTED_AT, date, time);
	}
	
	public static String userFriendlyStatsSummary(IRecordingSession session) {
		Object[] args;
		IRecordingSessionStatistics statistics = session.getStatistics();
		// Without statistics the four placeholders get plain zeros, so the two size slots show 0
		// rather than a size formatted by LabelUtils.
		if(statistics == null) {
			args = new Object[] {0,0,0,0};
		} else {
			args = new Object[] {
					statistics.packetCount(),
					LabelUtils.userFriendlySize(statistics.packetSize()),
					statistics.attachmentCount(),
					LabelUtils.userFriendlySize(statistics.attachmentSize())
			};
		}
		return NLS.bind(Messages.RECSESSION_UTILS_SHORT_STATS, args);
	}

	/**
	 * The time of a packet timestamp since the start of its session, to the millisecond, e.g.
	 * "01:05.250"; the raw timestamp when the session has no time reference yet.
	 */
	public static String userFriendlyPacketTime(long timestamp, ITimeReference timeReference) {
		if (timeReference == null) {
			return Long.toString(timestamp);
		}
		long millis = timeReference.toRelativeMilliseconds(timestamp);
		// The remainder by 1000 is the millisecond part, zero padded to three digits: 65250 ms
		// gives 250, and 5 ms gives 005.
		return String.format("%s.%03d", LabelUtils.userFriendlyDuration(millis), millis % 1000); //$NON-NLS-1$
	}

	public static String userEncryptionLevel(EncryptionLevel level) {
		switch (level) {
		case NONE:
			return Messages.ENCRYPTION_LEVEL_NONE;
		case OBFUSCATION:
			return Messages.ENCRYPTION_LEVEL_OBFUSCATION;
		default:
			return Messages.ENCRYPTION_LEVEL_PASSPHRASE;
		}
	}

	/**
	 * The recording session editors open on the file, in every workbench window. Runs the look-up
	 * in the UI thread.
	 */
	public static List<IEditorReference> getOpenedEditorsFor(final IFile file) {
		// Final so the Runnable can fill it; syncExec waits until the runnable has finished on the
		// UI thread, so the list is complete when returned.
		final List<IEditorReference> ret = new ArrayList<IEditorReference>();
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					for (IWorkbenchPage page : window.getPages()) {
						for (IEditorReference ref : page.getEditorReferences()) {
							// Editors with any other ID are skipped before their input is asked
							// for.
							if (!RecordingSessionEditor.ID.equals(ref.getId())) {
								continue;
							}
							try {
								// Only file-based inputs qualify, and they match by equality of
								// their file with the argument.
								if (ref.getEditorInput() instanceof IFileEditorInput
										&& file.equals(((IFileEditorInput) ref.getEditorInput()).getFile())) {
									ret.add(ref);
								}
							} catch (PartInitException e) {
								// an editor whose input can't be restored shows no file
							}
						}
					}
				}
			}
		});
		return ret;
	}
}
