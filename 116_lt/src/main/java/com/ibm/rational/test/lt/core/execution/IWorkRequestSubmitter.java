package com.ibm.rational.test.lt.core.execution;

/**
 * Callback made by MajordomoInfo.getWorkRequest when a queued request is handed out.
 */
public interface IWorkRequestSubmitter {
   /**
    * A work request has been delivered to a requesting client.
    */
   void workRequestDelivered();
}
