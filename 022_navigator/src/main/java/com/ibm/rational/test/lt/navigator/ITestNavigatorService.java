/*
 * Gives access to the message and default-folder services, and runs supplied Runnable tasks.
 */
package com.ibm.rational.test.lt.navigator;

import com.ibm.rational.ttt.common.protocols.ui.message.service.IMessageService;

public interface ITestNavigatorService {
    IMessageService getMessageService();
    IDefaultFolderService getDefaultFolderService();
    public void run(Runnable runnable);
}
