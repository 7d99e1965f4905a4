package com.ibm.rational.wvcm.stp.cc;

/**
 * The CC workspace provider options specific to UCM activities.
 *
 */
public interface CcTaskProviderOptionsUcm extends CcTaskProviderOptions {

    /**
     * Returns the activity format.
     */
    String getActivityFormat();
}
