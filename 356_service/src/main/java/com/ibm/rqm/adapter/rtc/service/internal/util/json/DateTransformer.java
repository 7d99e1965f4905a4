/*
 * Converts an RFC 3339 date string into a Timestamp. Text that fails to parse becomes an
 * IllegalArgumentException wrapping the ParseException.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util.json;

import com.ibm.team.repository.common.utils.DateUtils;

import java.sql.Timestamp;
import java.text.ParseException;

public class DateTransformer implements IValueTransformer<String, Timestamp>
{

    public Timestamp transform(String value)
    {
        try
        {
            return DateUtils.parseTimeRFC3339(value);
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

}
