package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;

/**
 * Common base of the recorder and client delegates: it keeps the context, ignores messages and
 * holds no property.
 */
abstract class BaseRecordingComponentDelegate<C extends IRecordingComponentContext> implements IRecordingComponentDelegate {

	private C context;

	protected void setContext(C context) {
		this.context = context;
	}

	public C getContext() {
		return context;
	}

	public void messageReceived(Message message) {
	}

	public Object getProperty(String name) throws UnsupportedPropertyException {
		throw new UnsupportedPropertyException(name);
	}

	public void setProperty(String name, Object value) throws UnsupportedPropertyException {
		throw new UnsupportedPropertyException(name);
	}

	/** Shows the given text to the user. */
	public void sendUserMessage(String text) {
		context.dispatchMessage(new UserMessage(text));
	}

}
