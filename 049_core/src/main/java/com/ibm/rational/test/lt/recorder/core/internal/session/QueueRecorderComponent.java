/*
 * Gives a recorder component a ProcessingQueue thread that runs the work passed to exec while the
 * component is live. startProcessingQueue must be called while still INITIALIZED, and
 * terminateProcessingQueue switches the component to TERMINATING. The first exec after that waits
 * for the queue thread to end, moves to TERMINATED and runs the task on the caller's thread, as
 * all later calls do. checkThread holds callers to the queue thread only before termination
 * begins.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

public abstract class QueueRecorderComponent<S extends IRecorderComponentState, L extends IRecorderComponentListener<S>>
    extends AbstractQueueRecorderComponent<S,L>
{
    private ProcessingQueue queue;

    /**
     * Volatile because exec and checkThread read it on threads other than the one that changed it.
     */
    private volatile State state;

    protected QueueRecorderComponent( String queueName ) {
        this.state = State.INITIALIZED;
        this.queue = new ProcessingQueue(queueName);
    }

    protected final void startProcessingQueue() {
        if( state!=State.INITIALIZED )
        {
            throw new IllegalStateException();
        }
        this.queue.start();
    }

    protected final void terminateProcessingQueue()
    {
        this.state = State.TERMINATING;
        this.queue.terminate();
    }

    protected final void exec( Runnable runnable )
    {
        switch( state )
        {
        case INITIALIZED:
            queue.exec(runnable);
            break;

        // Example: after terminateProcessingQueue, the first exec joins the queue, sets TERMINATED
        // and falls through to run its task inline, and the next exec goes straight to TERMINATED.
        // An interrupt during the join still leads to TERMINATED.
        case TERMINATING:
            try
            {
                queue.join();
            }
            catch( InterruptedException o_O )
            {
                // not much we can do here
            }
            state = State.TERMINATED;
            // FALL THRU

        case TERMINATED:
            runnable.run();
            break;
        }
    }

    @Override
    protected final void checkThread()
    {
        // Once termination starts, tasks run on whatever thread calls exec, so the thread check is
        // dropped.
        if( state==State.INITIALIZED )
        {
            if( Thread.currentThread()!=queue )
            {
                throw new IllegalThreadStateException();
            }
        }
    }

    private static enum State
    {
        INITIALIZED,
        TERMINATING,
        TERMINATED,
    }
}
