/*
 * IE settings use only the inherited fields; SelIEDecorator sets just the port.
 */
package com.ibm.rational.test.rtw.webgui.client.impl;

import com.ibm.rational.test.rtw.webgui.client.IIESetting;

public class IESettingImpl extends HttpSettingImpl implements IIESetting {}
