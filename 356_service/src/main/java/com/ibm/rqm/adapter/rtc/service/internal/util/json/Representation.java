/*
 * Names the format of the source data: JSON or XHTML.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util.json;

public enum Representation
{
    JSON, XHTML
}
