// Stand-in for the MQ client's message texts (com.ibm.jms.JMSStringResources): the texts of the
// errors that its messages raise, by key.
package com.ibm.jms;

import java.util.HashMap;
import java.util.Map;

public class JMSStringResources {

	private final Map<String, String> texts = new HashMap<String, String>();

	public JMSStringResources() {
		texts.put("MSG_NOT_READABLE", "The message body is write-only");
		texts.put("MSG_NOT_WRITEABLE", "The message body is read-only");
		texts.put("END_OF_MESSAGE", "The end of the message body was reached");
	}

	public String getString(String key) {
		String text = texts.get(key);
		return text != null ? text : key;
	}
}
