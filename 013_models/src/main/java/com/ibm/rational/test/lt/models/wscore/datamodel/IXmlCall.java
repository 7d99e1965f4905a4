/*
 * An XML container with attachments that also carries a one-way flag, time-out, think time and
 * protocol list.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import org.eclipse.emf.common.util.EList;

public interface IXmlCall extends IXmlContainer, IAttachmentContainer
{
    boolean isOneWay();

    void setOneWay(boolean value);

    int getTimeOut();

    void setTimeOut(int value);

    int getThinkTime();

    void setThinkTime(int value);

    EList getProtocol();

}
