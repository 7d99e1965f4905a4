/*
 * Implements the configuration contract on top of six storage hooks that a subclass supplies: key
 * lookup, two put variants, an emptiness test, a key test and key enumeration. Most public calls
 * pass straight to these hooks. The typed getters read a raw value, cast it to String and parse
 * it. A missing key gives null, or FALSE for booleans, and text that cannot be parsed raises
 * ConversionException. Writes through setProperty store a String or null, while addProperty stores
 * a List.
 */
package com.ibm.rational.user.service.configuration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public abstract class AbstractReportServerConfigurationImpl implements IReportServerConfiguration {

    /**
     * getBoolean compares against this case-insensitively, so "TRUE", "True" and "true" all map to
     * Boolean.TRUE.
     */
    private static final String BOOLEAN_TRUE_STRING = Boolean.TRUE.toString();
    private static final String BOOLEAN_FALSE_STRING = Boolean.FALSE.toString();

    @Override
    public void init() {
    }

    @Override
    public IReportServerConfiguration subset(String prefix) {
        throw new IllegalArgumentException("Subset not yet implemented.");
    }

    /**
     * Returns the raw stored value, or null when the key is absent; every getter below reads
     * through this hook.
     */
    protected abstract Object primGetValue(String key);

    protected abstract Object primPutValue(String key, Object value);

    protected abstract Object primPutValue(String key, Object value, Object defaultValue);

    protected abstract boolean primIsEmpty();

    protected abstract boolean primContainsKey(String key);

    protected abstract Iterator primGetKeys();

    @Override
    public boolean isEmpty() {
        return primIsEmpty();
    }

    @Override
    public boolean containsKey(String key) {

        return primContainsKey(key);
    }

    @Override
    public void addProperty(String key, Object value) {
        // An absent key starts a new list, a stored List is extended in place, and a single stored
        // value becomes the first element. For example, a key holding "a" holds the list ["a",
        // "b"] after addProperty(key, "b").
        Object o = primGetValue(key);
        List list;

        if (o == null) {
            list = new ArrayList();
        } else if (o instanceof List) {
            list = (List) o;
        } else {
            list = new ArrayList();
            list.add(o);
        }
        list.add(value);
        // Writing back is needed in the new-list cases, where the list is not yet in the store.
        primPutValue(key, list);
    }

    @Override
    public void setProperty(String key, Object value) {
        // The value is stored in its toString() form, so setProperty(key, 5) followed by
        // getInteger(key) reads "5" and parses it back to 5; a null value is passed on as null.
        String stringValue = value != null ? value.toString() : null;
        primPutValue(key, stringValue);

    }

    @Override
    public Object getProperty(String key) {

        return primGetValue(key);
    }

    @Override
    public Iterator getKeys(String prefix) {
        throw new IllegalArgumentException("Not yet implemented.");
    }

    @Override
    public Iterator getKeys() {

        return primGetKeys();
    }

    @Override
    public Properties getProperties(String prefix) {
        throw new IllegalArgumentException("Not yet implemented.");
    }

    @Override
    public Boolean getBoolean(String key) {
        // The cast assumes a String; a stored List, such as one built by addProperty, raises
        // ClassCastException here and in the other typed getters.
        String s = (String) primGetValue(key);
        if (s != null) {
            if (s.equalsIgnoreCase(BOOLEAN_TRUE_STRING)) {
                return Boolean.TRUE;
            }
            if (s.equalsIgnoreCase(BOOLEAN_FALSE_STRING)) {
                return Boolean.FALSE;
            }
            // Any other text, such as "yes" or "1", throws here, so a bad value never reaches the
            // return below.
            conversionException(key, s);
        }
        // Reached only when the key is absent, so a missing boolean reads as false rather than
        // null.
        return Boolean.FALSE;
    }

    /**
     * Always throws and never returns; the message names both key and value, for example "Illegal
     * server configuration value: port = abc".
     */
    private void conversionException(String key, String s) {
        throw new ConversionException(String.format("Illegal server configuration value: %s = %s", key, s));
    }

    @Override
    public Double getDouble(String key) {
        String s = (String) primGetValue(key);
        Double result = null;

        try {
            // NumberFormatException extends IllegalArgumentException, so text such as "1.5x" lands
            // in the first catch and becomes a ConversionException; an absent key leaves result
            // null.
            result = s != null ? Double.valueOf(s) : null;
        } catch (IllegalArgumentException e) {
            conversionException(key, s);
        } catch (NullPointerException e) {
            conversionException(key, s);
        }

        return result;
    }

    @Override
    public Float getFloat(String key) {
        String s = (String) primGetValue(key);
        Float result = null;

        try {
            result = s != null ? Float.valueOf(s) : null;
        } catch (IllegalArgumentException e) {
            conversionException(key, s);
        } catch (NullPointerException e) {
            conversionException(key, s);
        }
        return result;
    }

    @Override
    public Integer getInteger(String key) {
        String s = (String) primGetValue(key);
        Integer result = null;

        try {
            // Integer.valueOf accepts only decimal digits with an optional sign, so "2.0" or a
            // value above 2147483647 fails and is reported through conversionException.
            result = s != null ? Integer.valueOf(s) : null;
        } catch (IllegalArgumentException e) {
            conversionException(key, s);
        } catch (NullPointerException e) {
            conversionException(key, s);
        }
        return result;
    }

    @Override
    public Long getLong(String key) {
        String s = (String) primGetValue(key);
        Long result = null;

        try {
            result = s != null ? Long.valueOf(s) : null;
        } catch (IllegalArgumentException e) {
            conversionException(key, s);
        } catch (NullPointerException e) {
            conversionException(key, s);
        }

        return result;
    }

    @Override
    public Short getShort(String key) {
        String s = (String) primGetValue(key);
        Short result = null;

        try {
            // "40000" exceeds the short maximum of 32767, so Short.valueOf throws
            // NumberFormatException and the caller gets ConversionException.
            result = s != null ? Short.valueOf(s) : null;
        } catch (IllegalArgumentException e) {
            conversionException(key, s);
        } catch (NullPointerException e) {
            conversionException(key, s);
        }
        return result;
    }

    @Override
    public BigDecimal getBigDecimal(String key) {
        String s = (String) primGetValue(key);
        BigDecimal result = null;

        try {
            // BigDecimal keeps the exact decimal text, so "0.10" reads back with scale 2 rather
            // than as a rounded binary value.
            result = s != null ? new BigDecimal(s) : null;
        } catch (IllegalArgumentException e) {
            conversionException(key, s);
        } catch (NullPointerException e) {
            conversionException(key, s);
        }
        return result;
    }

    @Override
    public String getString(String key) {

        // No conversion happens here beyond what primGetValue does; an absent key returns null.
        return (String) primGetValue(key);
    }

    @Override
    public String[] getStringArray(String key) {
        throw new IllegalArgumentException("StringArray not yet implemented.");
    }

    @Override
    public List getList(String key) {
        throw new IllegalArgumentException("List not yet implemented.");
    }

}
