/*
 * Navigator view contract; ID is the view ID used to find the view on a workbench page.
 */
package com.ibm.rational.test.lt.navigator;

import com.ibm.rational.ttt.common.protocols.ui.message.service.IMessageService;

public interface ITestNavigator {
    public static final String ID = "com.ibm.rational.test.lt.navigator";
    
    public IMessageService getMessageService();
}
