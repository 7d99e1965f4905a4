/*
 * Marker sub-interface of IXmlActionListener that adds no members.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionListener;

public interface IXmlInternalActionListener extends IXmlActionListener
{}
