/*
 * Builds a pool of KernelNIO I/O threads, sized by the rptNIOCount system property, and routes
 * each enqueued channel to one thread of the pool. The array is set once in the constructor, or
 * cut short there if a thread fails to start, and enqueue, status and shutdown then all walk that
 * same array. status() joins each thread's status into one reused buffer. shutdown() stops every
 * thread and first warns about any that appears stuck in select.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.IKThread;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.impl.KSubsystem;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.IOException;
import java.util.Arrays;

public class KernelNIOSubsystem extends KSubsystem {

    private KernelNIO[] kernelNIO;

    private StringBuffer status;

    private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;

    private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

    public KernelNIOSubsystem(String inName) {
        super(inName);
        status = new StringBuffer();
        // Default used when the property is not set
        int nioCount = 1;
        if (System.getProperty("rptNIOCount") != null) {
            // The value is parsed as a decimal integer, so a non-numeric property makes this throw
            // NumberFormatException out of the constructor.
            nioCount = (new Integer(System.getProperty("rptNIOCount"))).intValue();
        }
        kernelNIO = new KernelNIO[nioCount];
        int i = 0;
        // An IOException stops the loop at the failing slot. Threads started before it keep
        // running, and the pool shrinks to just those threads.
        try {
            for (; i < kernelNIO.length; i++) {
                kernelNIO[i] = new KernelNIO("Kernel NIO " + i);
                // Daemon threads do not keep the JVM running once the other threads have ended.
                kernelNIO[i].setDaemon(true);
                kernelNIO[i].setPriority(Thread.MAX_PRIORITY);
                kernelNIO[i].start();
            }
        } catch (IOException e) {
            if (Engine.getInstance().wouldLog(69))
                pdLog.log(subComp, "RPXE0036W_THREADEXCEPTION", 69, e);
            // For example, with rptNIOCount=4 and a failure while building slot 2, the array is
            // cut to length 2 and holds only threads 0 and 1.
            kernelNIO = Arrays.copyOf(kernelNIO, i);
        }
    }

    /** The pool's I/O threads. */
    public KernelNIO[] getKernelNIO() {
        return kernelNIO;
    }

    public String status() {
        // The shared buffer is cleared first so that repeated calls do not pile up old output.
        // Lines are numbered from 1.
        status.setLength(0);
        for (int i = 0; i < kernelNIO.length; i++) {
            status.append((i + 1) + ": ");
            status.append(kernelNIO[i].status());
            status.append("\n");
        }
        return status.toString();
    }

    public void enqueue(IKAction job) {
        // Every job passed here must be a KChannel; any other action throws ClassCastException.
        KChannel kc = (KChannel) job;
        // A channel whose state is 1 is counted as a newly opened connection, but only when the
        // engine and its stats exist.
        if ((kc.state == 1) && (Engine.getInstance() != null) && (Engine.getInstance().getEngineStats() != null))
            Engine.getInstance().getEngineStats().updateConnectionsOpened();
        // For example, with 3 threads virtual user 7 maps to 7 % 3 = 1, the second thread, so one
        // user's channels always land on the same thread.
        kernelNIO[kc.getVirtualUser().getVirtualUserNumber() % kernelNIO.length].addniolist(kc);
    }

    public void shutdown() {
        for (int i = 0; i < kernelNIO.length; i++) {
            if ((kernelNIO[i].getHealth().compareTo(IKThread.status[4]) == 0) && (kernelNIO[i].getCurrentJob().toString().indexOf("select") != -1)) {
                if (Engine.getInstance() != null) {
                    if (Engine.getInstance().wouldLog(69))
                        pdLog.log(subComp, "RPXE0001W_INFOSTR", 69, new String[] { "Kernel NIO " + i
                                + " wigged out in select().  Contact support or increase default value of 3 using -DrptNIOCount" });
                    Engine.getInstance().reportMessage(
                            pdLog.prepareMessage(subComp, "RPXE0001W_INFOSTR", 69, new String[] { "Kernel NIO " + i
                                    + " wigged out in select().  Contact support or increase default value of 3 using -DrptNIOCount" }),
                                    1);
                }
            }
            // The stop runs for every thread, whether or not the warning above was issued.
            kernelNIO[i].stopKernelNIO();
        }
    }
}
