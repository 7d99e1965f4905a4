/*
 * Holds typed editor options in a map, saves them as a semicolon-separated string and tells
 * registered listeners whenever an option is set. Each setOption creates the map if needed, stores
 * the value, then notifies listeners by option name. The typed getters fall back to the given
 * default when the map or key is absent. serialize writes the same format that the string
 * constructor reads.
 */
package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TreeAdvisorOptions {


	/**
	 * Stays null after the no-argument constructor until the first setOption; the getters check
	 * for null.
	 */
	private Map<String,Object> options;


    private List<ITreeAdvisorOptionsListener> listeners = new ArrayList<ITreeAdvisorOptionsListener>(1);

	public TreeAdvisorOptions () {
	}

	public TreeAdvisorOptions (String properties) {
		try {
			options = load(properties);
		}
		catch (Throwable t) {
			// Any parse failure, such as an entry without '=' or a bad integer, drops every option
			// and starts from an empty map.
			LoggingUtil.INSTANCE.error( "Error when loading options. Options have been reset", getClass(), t);
			options = new HashMap<String,Object>();
		}
	}

	private void allocateMap() {
		if (options == null)
			options = new HashMap<String,Object>();
	}



	public void setOption (String optionString, Object option) {
		allocateMap();
		options.put(optionString, option);

		notifyPropertyChanged(optionString);
	}


	public void setOption (String optionString, boolean option) {
		allocateMap();
		options.put(optionString, option);

		notifyPropertyChanged(optionString);
	}


	public void setOption (String optionString, String option) {
	    allocateMap();
	    options.put(optionString, option);

		notifyPropertyChanged(optionString);
	}


    public void setOption (String optionString, int option) {
        allocateMap();
        options.put(optionString, option);

        notifyPropertyChanged(optionString);
    }




	/**
	 * Returns the stored value when it already has the requested class. Otherwise it builds one: a
	 * missing value goes through the no-argument constructor, and a present one is cast to String
	 * and passed to a String constructor. A failed build is logged and yields null. The result
	 * replaces the stored value only when the map exists, and listeners are not notified.
	 */
	public <T> T getOption (String optionString, Class<T> clazz) {
		Object opt= options != null ? options.get(optionString) : null;
		if (clazz.isInstance(opt))
			return clazz.cast(opt);


		T ret=null;

		if (opt == null)
            try {
                ret= clazz.newInstance();
            }
            catch (Exception e) {
                LoggingUtil.INSTANCE.error(getClass(), e);
            }
        else
            try {
               Constructor<T> constructor= clazz.getConstructor(new Class[] { String.class });
               ret= constructor.newInstance(new Object[] { (String)opt });
            }
            catch (Exception e) {
                LoggingUtil.INSTANCE.error(getClass(), e);
            }

        if (options != null)
		    options.put(optionString, ret);

		return ret;
	}



	public boolean getOption(String optionString, boolean defValue) {
        if (options == null)
            return defValue;

		// A value stored under this key with another type makes the cast throw ClassCastException.
		Boolean val = (Boolean) options.get(optionString);
		return val == null ? defValue : val.booleanValue();
	}


	public String getOption (String option, String defValue) {
        if (options == null)
            return defValue;

		String ret = (String) options.get(option);
		return ret != null ? ret : defValue;
	}


    public int getOption(String option, int defValue) {
        if (options == null)
            return defValue;

        Integer val = (Integer) options.get(option);
        return val == null ? defValue : val.intValue();
    }




	/**
	 * Each entry becomes key, '=', a type letter, then the value, with entries joined by ';'. The
	 * letter is b for Boolean, i for Integer and s for anything else. For example, show=true and
	 * depth=3 give show=btrue;depth=i3, in map order.
	 */
	public String serialize() {
		StringBuffer buf = new StringBuffer();
		if (options == null)
			return buf.toString();
		for (Map.Entry<String, Object> e : options.entrySet()) {
			if (buf.length() != 0)
			 buf.append(';');

			buf.append(e.getKey());
			buf.append('=');
			if (e.getValue() instanceof Boolean)
				buf.append('b');
			else
			if (e.getValue() instanceof Integer)
			    buf.append('i');
	        else
	            buf.append('s');

			buf.append(e.getValue());
		}
		return buf.toString();
	}


	private static Map<String,Object> load(String serialized) {
		Map<String,Object> ret = new HashMap<String,Object>();

		// Keys and values must not contain ';' or '=', because entries are split on them. An entry
		// with an unknown type letter is skipped.
		String[] args = serialized.split(";");
		for (int i = 0; i < args.length; i++) {
			String[] arg = args[i].split("=");
			String key = arg[0];
			char type = arg[1].charAt(0);
			String val = arg[1].substring(1);


			switch (type) {
			case 'b':
				ret.put(key, Boolean.parseBoolean(val));
				break;
			case 's':
				ret.put(key, val);
				break;

			case 'i':
			    ret.put(key, Integer.parseInt(val));
			    break;
			}
		}
		return ret;
	}



    public void addListener(ITreeAdvisorOptionsListener l) {
        listeners.add(l);
    }


    public void removeListener(ITreeAdvisorOptionsListener l) {
        listeners.remove(l);
    }

    protected void notifyPropertyChanged(String optionName) {
        // A listener that throws is logged, and the remaining listeners are still notified.
        for (ITreeAdvisorOptionsListener l : listeners)
            try {
                l.optionChanged(optionName);
            } catch (Throwable e) {
                LoggingUtil.INSTANCE.error(l.getClass(), e);
            }
    }
}
