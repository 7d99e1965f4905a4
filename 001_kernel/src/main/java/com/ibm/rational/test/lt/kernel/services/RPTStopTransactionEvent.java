/*
 * Carries a request to leave a transaction. Each constructor ends by running init, which sets
 * severity 0, turns off the stack trace and builds localized log text. A transaction name and a
 * target KTransaction can be attached for whoever catches the event.
 */
package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.action.impl.KTransaction;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

public class RPTStopTransactionEvent extends RPTEvent {
	private static final long serialVersionUID = 1L;

    public RPTStopTransactionEvent() {
		super();
		init();
	}

	public RPTStopTransactionEvent(String msg, Throwable t) {
		super(msg, t);
		init();
	}

	public RPTStopTransactionEvent(String msg) {
		super(msg);
		init();
	}

	public RPTStopTransactionEvent(Throwable t) {
		super(t);
		init();
	}

    /**
     * Chains to the message constructor so init still runs, then stores the name that getTransName
     * returns.
     */
    public RPTStopTransactionEvent(String msg, String transactionName) {
        this(msg);
        this.transactionName=transactionName;
    }

	
	String transactionName;

	/**
	 * Resolved once when the class initializes and shared by every instance.
	 */
	static final String myCondition = KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPT_EVT_EXIT_TRANSACTION"); //$NON-NLS-1$
	/**
	 * The log text is this condition text, one space, then the localized action-taken text.
	 */
	private void init() {
		setSeverity(0);
		setShowStackTrace(false);	// don't bother to include a stack trace.
		setLogText(myCondition + " "  //$NON-NLS-1$
				+ KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPT_EVT_ACTION_TAKEN")); //$NON-NLS-1$
	}

    /**
     * Null unless it is assigned, for example through setTarget.
     */
    KTransaction target;

    public void setTarget(KTransaction target) {
        this.target=target;
    }
    
    public KTransaction getTarget() {
        return target;
    }

    public String getTransName() {
        return transactionName;
    }

}
