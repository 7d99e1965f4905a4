package com.ibm.rational.test.lt.recorder.core.annotations;

/**
 * Events marking the start or end of a top-level transaction.
 */
public interface ITransactionStateEvent extends IAnnotationStateEvent {

    /**
     * Carries the started transaction's name exactly as given, null included.
     */
    class TransactionStartEvent implements ITransactionStateEvent {
        
        private final String name;
        /**
         * Creates an event instance.
         * @param name The transaction name.
         */
        public TransactionStartEvent(String name) {
            this.name = name;
        }
        
        /**
         * Gets the transaction name.
         */
        public final String getName() {
            return name;
        }
        
    }

    /**
     * Carries no data.
     */
    class TransactionEndEvent implements ITransactionStateEvent {
        
        /**
         * Creates an event instance.
         */
        public TransactionEndEvent() {
        }

    }

}
