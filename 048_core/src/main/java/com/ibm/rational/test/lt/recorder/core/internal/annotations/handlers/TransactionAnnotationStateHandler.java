package com.ibm.rational.test.lt.recorder.core.internal.annotations.handlers;

import com.ibm.rational.test.lt.recorder.core.annotations.ITransactionAnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.ITransactionStateEvent;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.extensibility.AnnotationStateHandler;

import java.util.ArrayDeque;
import java.util.Deque;

/** <p>Dedicated {@link AnnotationStateHandler} for transaction states.
 */
public class TransactionAnnotationStateHandler extends AnnotationStateHandler implements ITransactionAnnotationStateHandler {


	/** <p>Transaction names stack. */
	private final Deque<String> stack;


	/** <p>Constructor. */
	public TransactionAnnotationStateHandler() {
		this.stack = new ArrayDeque<String>();
	}
	

//***************************************************************************
// Collaborations
//***************************************************************************

	/** <p>Returns <code>true</code> if the transaction stack is
	 * not empty. */
	@Override
	public boolean canEndTransaction() {
		return !this.stack.isEmpty();
	}

	/** <p>Creates and process a END_TRANSACTION annotation.
	 * @param interactionTime the transaction end */
	@Override
	public void endTransaction(final long interactionTime) {
		final RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.endTransaction");
		annotate(annotation, interactionTime);
	}

	/** <p>Creates and process a START_TRANSACTION annotation.
	 * @param name the transaction name
	 * @param interactionTime the transaction start */
	@Override
	public void startTransaction(final String name, final long interactionTime) {
		final RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.startTransaction");
		annotation.setString("name", name);
		annotate(annotation, interactionTime);
	}

	/** <p>Returns the last current transaction name or <code>null</code>
	 * if none is started. */
	@Override
	public String getCurrentTransactionName() {
		return this.stack.peek();
	}
	
	/** <p>Processes annotation of type "com.ibm.rational.test.lt.recorder.core.endTransaction"
	 * and "com.ibm.rational.test.lt.recorder.core.startTransaction"
	 * ("name" is set for it).<br> 
	 * @param annotation the annotation
	 * @param interactionTime the interaction time */
	@Override
	public void annotate(final RecorderAnnotation annotation, final long interactionTime) {
		if ("com.ibm.rational.test.lt.recorder.core.endTransaction".equals(annotation.getType())) {
			if (!canEndTransaction()) {
				return;
			}
			this.stack.pop();
			notifyListeners(new ITransactionStateEvent.TransactionEndEvent());
		} else if ("com.ibm.rational.test.lt.recorder.core.startTransaction".equals(annotation.getType())) {
			final String name = annotation.getString("name");
			this.stack.push(name);
			notifyListeners(new ITransactionStateEvent.TransactionStartEvent(name));
		}
		super.annotate(annotation, interactionTime);
	}

	
}
