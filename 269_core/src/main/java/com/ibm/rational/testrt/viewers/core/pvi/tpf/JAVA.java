/*
 * Converts JVM-style type descriptors into readable signatures. Single letters name the primitive
 * types, 'L' opens a class name that runs to ';', '[' marks an array of the type that follows, and
 * 'V' is void. demangleJava splits a signature into name, parameters and return type. It sends the
 * parameter and return parts through the private replacetypeJava and rebuilds them as "return
 * name(params)" with '/' turned into '.'. The two predicates classify a single descriptor
 * character without translating anything.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

public class JAVA {
    /**
     * Descriptor letters as used in JVM type signatures; note that 'J' is long and 'Z' is boolean.
     */
    public static final char __byte      = 'B';
    public static final char __char      = 'C';
    public static final char __double    = 'D';
    public static final char __foat      = 'F';
    public static final char __integer   = 'I';
    public static final char __long      = 'J';
    public static final char __classname = 'L';
    public static final char __short     = 'S';
    public static final char __boolean   = 'Z';
    public static final char __Array     = '[';
    public static final char __Void      = 'V';
    public static final int  _length_str_max = 10;
    public static final String _rep_byte = "byte";
    public static final String _rep_char = "char";
    public static final String _rep_double = "double";
    public static final String _rep_float = "float";
    public static final String _rep_integer = "integer";
    public static final String _rep_long = "long";   
    public static final String _rep_classname = "";
    public static final String _rep_short = "short";
    public static final String _rep_boolean = "boolean";
    public static final String _rep_Array = "[]";
    public static final String _rep_Void = "void";
    
    /**
     * True for every primitive letter plus '[' and 'V'; false for 'L' and any other character, so
     * a class reference has to be detected with is_a_classJava.
     */
    public static boolean is_native_typeJava(char type)
    {
	switch(type) {
	case __byte     :
	case __char     :
	case __double   :
	case __foat     :
	case __integer  :
	case __long     :
	case __short    :
	case __boolean  :
	case __Array    :
	case __Void     :
	    return true;
	default:
	    return false;
	}
    }
    public static boolean is_a_classJava(char val)
    {
	if (val == __classname) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Walks the descriptor once, appending one readable name per type and a comma between types.
     * '[' markers are only counted, and their "[]" suffixes are written after the element type.
     * Example: "I[Ljava/lang/String;" gives "integer,java/lang/String[]". An empty model returns
     * an empty string.
     */
    private static String replacetypeJava(String model)
    {
	int         index_str = 0;
	int amount_array = 0;
	boolean     put_a_return = false;
	boolean     sequence_array = false;
	String replaced = "";

	/* type translation */
	int         length = model.length();
	
	for (index_str = 0; index_str < length; index_str++) {
	    char current = model.charAt(index_str);
	    // Pending dimensions are flushed only once the element type has reset sequence_array, so
	    // for "[[I" both markers are counted before "integer[][]" is produced.
	    if  (!sequence_array) {
		/* if previous sequence was a Array, it need to put its counter */
		for (int i = 0; i < amount_array; i++) {
		    replaced = replaced + _rep_Array;
		}
		amount_array = 0;
	    }
	    // The comma is written lazily, before the next item, so no comma trails the last type.
	    if (put_a_return) {
		replaced = replaced + ",";
		put_a_return = false;
	    }
	    if (current == __byte) {
		replaced = replaced + _rep_byte;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __char) {
		replaced = replaced + _rep_char;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __double) {
		replaced = replaced + _rep_double;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __foat) {
		replaced = replaced + _rep_float;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __integer) {
		replaced = replaced + _rep_integer;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __long) {
		replaced = replaced + _rep_long;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __short) {
		replaced = replaced + _rep_short;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __boolean) {
		replaced = replaced + _rep_boolean;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __Array) {
		sequence_array = true;
		amount_array++;
	    } else if (current == __Void) {
		replaced = replaced + _rep_Void;
		put_a_return = true;
		sequence_array = false;
	    } else if (current == __classname) {
		// Skip the 'L' and copy the name up to ';'. index_str is left on the ';' so the loop
		// increment steps past it; with no ';' the scan stops early.
		index_str++;
		int position_end_name_class = model.indexOf(';', index_str);
		if (position_end_name_class == -1) {
		    break;
		} else {
		    String start_name_class = model.substring(index_str, position_end_name_class);
		    replaced = replaced + start_name_class;
		    index_str = position_end_name_class;
		    put_a_return = true;
		    sequence_array = false;
		}
	    }
	}
	// Dimensions of the last type are written here, because no later character triggers the flush
	// inside the loop.
	if (!sequence_array) {
	    /* if previous sequence was a Array, it need to put its counter */
	    for (int i = 0; i < amount_array; i++) {
		replaced = replaced + _rep_Array;
	    }
	    amount_array = 0;
	    return replaced;
	}  else {
	    return replaced;
	}

    }
    
    /**
     * Example: "p/C.m (ILjava/lang/String;)V" gives "void p.C.m(integer,java.lang.String)". Input
     * lacking '(' or ')' is returned unchanged.
     */
    public static String demangleJava(String model)
    {
	String name_class = null;
	String parameters = null;
	String return_type = null;
	boolean parameters_found = true;
	
	int position_parameters =  model.indexOf("(");
	if (position_parameters != -1) {
	    // The character just before '(' is dropped from the name, so the model is expected to
	    // carry one separator there.
	    name_class = model.substring(0, position_parameters - 1);
	    int position_end_parameters = model.indexOf(")");
	    if (position_end_parameters != -1) {
		// Adjacent parentheses mean no parameters: translation is skipped and an empty list is
		// printed.
		if (position_end_parameters - position_parameters == 1) {
		    parameters_found = false;
		} else {
		    parameters = model.substring(position_parameters + 1, position_end_parameters);
		}
		return_type = model.substring(position_end_parameters + 1);
	    } else {
		return model;
	    }
	} else {
	    return model;
	}

	if (parameters_found) {
	    parameters = replacetypeJava(parameters);
	}
	return_type = replacetypeJava(return_type);
	if (!parameters_found) {
	    parameters = "";
	}
	String return_demangle = return_type + " " + name_class + "(" + parameters +")";
	return_demangle = return_demangle.replace('/', '.');
	return return_demangle;
    }
}
