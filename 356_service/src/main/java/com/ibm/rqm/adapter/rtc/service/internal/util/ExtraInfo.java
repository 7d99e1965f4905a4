/*
 * Wraps a JSON object that holds optional details (an unconfirmed flag, id, summary and uri) and
 * converts it to and from text. Instances come from newUnconfirmed or create. They are filled
 * through chained setters that skip null, read through JSON.select, and serialised with toString.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util;

import com.ibm.team.repository.common.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;

public class ExtraInfo
{
    private static final String UNCONFIRMED = "unconfirmed"; //$NON-NLS-1$
    private static final String ID = "id"; //$NON-NLS-1$
    private static final String SUMMARY = "summary"; //$NON-NLS-1$
    private static final String URI = "uri"; //$NON-NLS-1$

    private JSONObject fJson;

    public static ExtraInfo newUnconfirmed()
    {
        JSONObject json = new JSONObject();
        json.put(UNCONFIRMED, true);
        return new ExtraInfo(json);
    }

    /**
     * Null input, or text that fails to parse with an IOException, gives an empty object, so the
     * getters return null and isUnconfirmed returns false.
     */
    public static ExtraInfo create(String extraInfo)
    {
        if (extraInfo == null)
        {
            return new ExtraInfo(new JSONObject());
        }

        JSONObject json;

        try
        {
            json = JSONObject.parse(new StringReader(extraInfo));
        }
        catch (IOException e)
        {
            json = new JSONObject();
        }

        return new ExtraInfo(json);
    }

    private ExtraInfo(JSONObject json)
    {
        fJson = json;
    }

    /**
     * A missing flag counts as false. A value under the key that is not a Boolean makes
     * JSON.select throw IllegalArgumentException.
     */
    public boolean isUnconfirmed()
    {
        final Boolean unconfirmed = JSON.select(fJson, UNCONFIRMED, Boolean.class);

        if (unconfirmed != null && unconfirmed)
        {
            return true;
        }

        return false;
    }

    public String getSummary()
    {
        return JSON.select(fJson, SUMMARY, String.class);
    }

    public String getId()
    {
        return JSON.select(fJson, ID, String.class);
    }

    public String getUri()
    {
        return JSON.select(fJson, URI, String.class);
    }

    public ExtraInfo summary(String value)
    {
        return put(SUMMARY, value);
    }

    public ExtraInfo id(String value)
    {
        return put(ID, value);
    }

    public ExtraInfo uri(String value)
    {
        return put(URI, value);
    }

    /**
     * Null values are ignored, so a setter never overwrites a stored value with null. Returns this
     * for chaining.
     */
    private ExtraInfo put(String key, Object value)
    {
        if (value != null)
        {
            fJson.put(key, value);
        }

        return this;
    }

    @Override
    public String toString()
    {
        return fJson.toString(false);
    }
}
