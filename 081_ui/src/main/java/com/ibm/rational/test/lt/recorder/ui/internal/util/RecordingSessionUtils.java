package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.eclipse.osgi.util.NLS;

public class RecordingSessionUtils {
	
	
	/**
	 * One type per client in the order the session returns them; duplicates are kept and an empty
	 * session gives an empty list.
	 */
	public static List<String> getClientTypes(IRecordingSession session) {
		List<IClient> recorders = session.getClients();		
		ArrayList<String> ret = new ArrayList<String>(recorders.size());
		for(IClient client : recorders) {
			ret.add(client.getType());
		}
		return ret;
	}
	
	public static List<String> getRecorderTypes(IRecordingSession session) {
		List<IRecorder> recorders = session.getRecorders();		
		ArrayList<String> ret = new ArrayList<String>(recorders.size());
		for(IRecorder recorder : recorders) {
			ret.add(recorder.getType());
		}
		return ret;
	}
	
	/**
	 * Returns the first recorder whose type equals the given one, or null if none matches; type
	 * must not be null.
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
	 * Returns the first client whose type equals the given one, or null if none matches; type must
	 * not be null.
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
			
		// A session with no time reference has not started, so there is no initial time to format.
		if(timeReference==null) {
			return Messages.RECSESSION_UTILS_NOT_STARTED;
		}
		Date d = new Date(timeReference.getInitialTime());
		// Date and time are formatted separately in the default locale, long date and medium time,
		// and then bound into one message.
		String date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(d);
		String time = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault()).format(d);
		return NLS.bind(Messages.RECSESSION_UTILS_STARTED_AT, date, time);
	}
	
	public static String userFriendlyStatsSummary(IRecordingSession session) {
		Object[] args;
		IRecordingSessionStatistics statistics = session.getStatistics();
		// With no statistics, all four placeholders show a plain 0, and the sizes skip
		// userFriendlySize.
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
}
