package com.ibm.rational.test.lt.execution.stats.store.convert;

import java.util.ArrayList;
import java.util.List;

/**
 * The serialized form of a raw store's writes: one record a line, fields separated by '|' ('|', '\'
 * and line breaks in a field escaped with '\'; '-' for no parent). The records are
 *
 * <pre>
 * F|id|parent|name          a folder          G|id|parent|term           a folder for a term
 * C|id|parent|type|name     a counter         K|id|parent|type|term      a counter for a term
 * D|id|parent|name          a dictionary      T|id|dictionary|parent|name a term
 * O|counter|time|value      an observation (value as Value.toString)
 * X|path|type|unit|tooltip|header   a counter declared at run time
 * CLOCK|ms                  the writer's clock when the stream began
 * </pre>
 */
public final class StatsRecords {
	public static final String NONE = "-"; //$NON-NLS-1$

	private StatsRecords() {
	}

	public static String record(Object... fields) {
		StringBuilder sb = new StringBuilder();
		for (Object f : fields) {
			if (sb.length() > 0)
				sb.append('|');
			String s = f == null ? "" : f.toString(); //$NON-NLS-1$
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '|' || c == '\\')
					sb.append('\\').append(c);
				else if (c == '\n')
					sb.append("\\n"); //$NON-NLS-1$
				else if (c == '\r')
					sb.append("\\r"); //$NON-NLS-1$
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String[] fields(String line) {
		List<String> l = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '\\' && i + 1 < line.length()) {
				char n = line.charAt(++i);
				cur.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else if (c == '|') {
				l.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		l.add(cur.toString());
		return l.toArray(new String[l.size()]);
	}
}
