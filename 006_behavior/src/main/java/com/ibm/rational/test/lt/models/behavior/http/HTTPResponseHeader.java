package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;

/**
 * Adds data sources to a header. The value keeps index 0 and data sources take index 1.
 */
public interface HTTPResponseHeader extends HTTPHeader, DataSourceHost {
} // HTTPResponseHeader
