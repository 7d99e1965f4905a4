// Stand-in for the Hyades/TPTP java.util.logging formatter that writes each record as a Common Base
// Event XML element, one after another with no enclosing document element. A record that carries
// no Common Base Event is written as one made of its level, time and message.
package org.eclipse.hyades.logging.java;

import java.time.Instant;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.ComponentIdentification;

/**
 * Writes only the creation time, global instance id, message, severity, a stack trace, three
 * source component fields and the situation's category name, whereas the Hyades formatter writes
 * the whole Common Base Event; context data and the other component fields are dropped here.
 */
public class XmlFormatter extends Formatter {

	@Override
	public String format(LogRecord record) {
		CommonBaseEvent event = record instanceof CommonBaseEventLogRecord ? ((CommonBaseEventLogRecord) record).getCommonBaseEvent() : null;
		StringBuilder sb = new StringBuilder("<CommonBaseEvent");
		attribute(sb, "creationTime", Instant.ofEpochMilli(record.getMillis()).toString());
		if (event != null)
			attribute(sb, "globalInstanceId", event.getGlobalInstanceId());
		attribute(sb, "msg", event != null ? event.getMsg() : formatMessage(record));
		attribute(sb, "severity", event != null ? Short.toString(event.getSeverity()) : record.getLevel().getName());
		sb.append(" version=\"1.0.1\">").append(System.lineSeparator());
		if (record.getThrown() != null) {
			sb.append("  <extendedDataElements name=\"stackTrace\" type=\"stringArray\">");
			values(sb, record.getThrown().toString());
			for (StackTraceElement frame : record.getThrown().getStackTrace())
				values(sb, frame.toString());
			sb.append("</extendedDataElements>").append(System.lineSeparator());
		}
		if (event != null && event.getSourceComponentId() != null) {
			ComponentIdentification id = event.getSourceComponentId();
			sb.append("  <sourceComponentId");
			attribute(sb, "component", id.getComponent());
			attribute(sb, "subComponent", id.getSubComponent());
			attribute(sb, "location", id.getLocation());
			sb.append("/>").append(System.lineSeparator());
		}
		if (event != null && event.getSituation() != null) {
			sb.append("  <situation");
			attribute(sb, "categoryName", event.getSituation().getCategoryName());
			sb.append("/>").append(System.lineSeparator());
		}
		return sb.append("</CommonBaseEvent>").append(System.lineSeparator()).toString();
	}

	private static void attribute(StringBuilder sb, String name, String value) {
		if (value != null)
			sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}

	private static void values(StringBuilder sb, String value) {
		sb.append("<values>").append(escape(value)).append("</values>");
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\n': sb.append("&#10;"); break;
			case '\r': sb.append("&#13;"); break;
			case '\t': sb.append("&#9;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
