package com.ibm.rational.test.lt.ui.ws.layout;

/**
 * The details of a Contains verification point (a stub's Contains case): the XML that the message
 * must contain, and what is compared, as the Equals verification point shows them.
 */
public class WSLayoutContainsVP extends WSLayoutEqualsVP
{
}
