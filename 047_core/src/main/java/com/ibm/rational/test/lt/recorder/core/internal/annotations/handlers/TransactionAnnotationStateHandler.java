/*
 * Tracks nested recording transactions on a stack whose bottom entry is a root named by the
 * default prefix. Start and end annotations push and pop entries and notify listeners, and every
 * annotation is then passed to the base handler. startTransaction and endTransaction build
 * annotations and route them through annotate, so they follow the same path as received ones. Each
 * entry counts the children started under it, and those counts drive default names.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations.handlers;

import com.ibm.rational.test.lt.recorder.core.annotations.ITransactionAnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.ITransactionStateEvent;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.extensibility.AnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;

import java.util.ArrayDeque;
import java.util.Deque;

public class TransactionAnnotationStateHandler extends AnnotationStateHandler implements ITransactionAnnotationStateHandler {

    /**
     * The root entry is never popped, so a size above 1 means a user transaction is open.
     */
    private final Deque<TransactionId> stack = new ArrayDeque<TransactionId>();

    public TransactionAnnotationStateHandler() {
        stack.push(new TransactionId(RecorderMessages.TRANSACTION_DEFAULT_PREFIX));
    }

    /** {@inheritDoc} */
    @Override
    public boolean canEndTransaction() {
        if (stack.size() > 1) {
            return true;
        }
        return false;
    };

    /** {@inheritDoc} */
    @Override
    public void endTransaction(long interactionTime) {
        RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.endTransaction"); //$NON-NLS-1$
        annotate(annotation, interactionTime);
    };

    /** {@inheritDoc} */
    @Override
    public void startTransaction(String name, long interactionTime) {
        RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.startTransaction"); //$NON-NLS-1$
        annotation.setString("name", name); //$NON-NLS-1$
        annotate(annotation, interactionTime);
    };

    /** {@inheritDoc} */
    @Override
    public String getCurrentTransactionName() {
        // The root's name is never reported. The result is null when no transaction is open.
        if (stack.size() > 1) {
            return stack.peek().getName();
        }
        return null;
    };

    /**
     * {@inheritDoc}<br>
     * Handles end and start transaction annotations by updating the transaction stack and notifying listeners.
     */
    @Override
    public void annotate(RecorderAnnotation annotation, long interactionTime) {
        if ("com.ibm.rational.test.lt.recorder.core.endTransaction".equals(annotation.getType())) { //$NON-NLS-1$
            if (!canEndTransaction()) {
                // An end with nothing open is dropped completely: no pop, no listener event, and
                // no base annotate.
                return;
            }
            stack.pop();
            notifyListeners(new ITransactionStateEvent.TransactionEndEvent());

        } else if ("com.ibm.rational.test.lt.recorder.core.startTransaction".equals(annotation.getType())) { //$NON-NLS-1$
            String name = annotation.getString("name"); //$NON-NLS-1$
            // The parent count is bumped before the push. For example, the root starts at 1, so
            // the first default name ends in 1, and after one start the next sibling's default
            // ends in 2.
            stack.peek().incNumber();
            stack.push(new TransactionId(name));
            notifyListeners(new ITransactionStateEvent.TransactionStartEvent(name));
        }
        // Annotation types other than these two reach the base handler unchanged.
        super.annotate(annotation, interactionTime);
    };

    /**
     * | Generate a default transaction name : parentTransactionName.childTranscationNumber
     * 
     * @return a default transaction name
     */
    @Override
    public String computeDefaultTransactionName() {
        TransactionId id = stack.peek();
        String name = id.getName();
        int number = id.getNumber();
        String sep = ""; //$NON-NLS-1$
        // A separator is added only after a trailing digit. For example, "Step2" with count 3
        // gives "Step2.3", and "Login" with count 1 gives "Login1". An empty name gives just the
        // number.
        if (!name.isEmpty() && Character.isDigit(name.charAt(name.length() - 1))) {
            sep = "."; //$NON-NLS-1$
        }
        return new StringBuilder(name).append(sep).append(number).toString();
    }

    /**
     * Transaction name holding a counter to negociate the not user defined transaction naming
     *
     */
    private class TransactionId {

        private String name;
        /**
         * Starts at 1, so the first default child name uses 1.
         */
        private int number = 1;

        public TransactionId(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void incNumber() {
            ++number;
        }

        public int getNumber() {
            return number;
        }

    }

}
