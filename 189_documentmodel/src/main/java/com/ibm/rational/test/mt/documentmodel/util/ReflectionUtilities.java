/*
 * Translates between JVM-style method descriptors and arrays of Class objects, and compares
 * descriptors for equivalence. processSignature hands a descriptor to a SignatureParser and calls
 * parseNextClass repeatedly until the characters run out, with each call appending one resolved
 * type; getSignature and getClassSignature go the other way. Reference types are resolved through
 * a name-to-type converter that is looked up once from ServiceBroker when the class is
 * initialised, so that service has to be registered before this class is first loaded. matchSig
 * uses the same converter to normalise class names before it compares parameter lists.
 */
package com.ibm.rational.test.mt.documentmodel.util;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.InvalidSignatureException;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.converters.IMapCanonicalNameToType;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Converts between method signatures and the classes they describe.
 * 
 * 1. The signature converter locates the proper type for a canonical name.
 * 2. The signature parser tokenizes a signature and returns every type.
 * 
 */
public class ReflectionUtilities {
    /**
     * Read once during static initialisation, so a service registered later is not seen, and a
     * missing one leaves this null for the life of the class.
     */
    private static IMapCanonicalNameToType signatureConverter = (IMapCanonicalNameToType) ServiceBroker.getServiceBroker().findService(
                                                                                                                                         IMapCanonicalNameToType.class.getName());

    /**
     * Single-use cursor over one descriptor: next indexes into sig and only moves forward, and
     * clss collects resolved types in the order they appear, with the return type last when
     * present.
     */
    private static class SignatureParser {
        private String signature;
        private char[] sig;
        int next = 0;
        private Vector clss = new Vector();

        SignatureParser(String signature) {
            // Slashes become dots so names match the dotted form used by the converter and
            // Class.forName; for example, Ljava/lang/String; becomes Ljava.lang.String;.
            this.signature = signature.replace('/', '.');
            this.sig = this.signature.toCharArray();
        }

        boolean hasNext() {
            if (next < sig.length) {
                return true;
            }
            return false;
        }

        /**
         * Returns null when nothing was parsed, for example for an empty descriptor. Otherwise the
         * last entry is taken as the return type and is dropped when includeReturn is false:
         * (ILjava/lang/String;)V parses to int, String, void and yields [int, String].
         */
        Class[] getClasses(boolean includeReturn) {
            int size = clss.size();
            if (size == 0) {
                return null;
            }
            if (!includeReturn) {
                size--;
            }
            Class[] result = new Class[size];
            for (int i = 0; i < size; i++) {
                result[i] = (Class) clss.elementAt(i);
            }
            return result;
        }

        /**
         * Consumes one type, plus any leading parenthesis, starting at next and appends it to
         * clss, leaving next on the first unread character.
         */
        void parseNextClass(boolean includeReturn) {
            // skip the opening parenthesis and handle the end of the parameter list
            if (sig[next] == '(') {
                next++;
            }
            if (sig[next] == ')') {
                next++;
                // A descriptor that ends right after ')' has no return type. Callers who ask for
                // it get an exception; otherwise void is appended as a placeholder return, which
                // getClasses then drops, so (I) yields [int].
                if (next >= sig.length) {
                    if (includeReturn) {
                        throw new InvalidSignatureException(Message.fmt("reflection.noreturn")); //$NON-NLS-1$
                    } 
                    clss.addElement(void.class);
                    // Leaves next past the end so hasNext returns false.
                    next++;
                    return;
                }
            }

            // search for brackets (arrays)
            int afterBraces = next;
            // Counts leading '[' characters; afterBraces - next is the array dimension.
            while (afterBraces < sig.length && sig[afterBraces] == '[') {
                afterBraces++;
            }

            // A run of brackets with no element type after it, such as a trailing [[, cannot be
            // resolved.
            if (afterBraces >= sig.length) {
                throw new InvalidSignatureException(Message.fmt("reflection.brackets.noclass")); //$NON-NLS-1$
            }

            // look for a complex class
            if (sig[afterBraces] == 'L') {
                int semi = afterBraces;
                // The class name runs from just after L up to the next ';', which must exist.
                while (semi < sig.length && sig[semi] != ';') {
                    semi++;
                }
                if (semi >= sig.length) {
                    throw new InvalidSignatureException(Message.fmt("reflection.lclass.nosemi"));
                }

                String className = new String(sig, afterBraces + 1,
                        semi - afterBraces - 1);

                try {
                	Class type = null;
                    
                    if (signatureConverter == null) {        
                    	type = Class.forName(className);
                        throw new Error("IMapCanonicalNameToType Not found in ReflectionUtilities");
                    } else { 
						// The converter, not Class.forName, resolves the element type, so
						// canonical names it knows map to their types; an unknown name gives null
						// and is rejected.
						type = signatureConverter.getTypeForCanonicalName(className);
                    
						if (type == null) {
                            throw new InvalidSignatureException("class not found: "+className);
						}

                        if (afterBraces != next) {
                            // add in the possible [] from the front
                            String arrayClassName = (new String(sig, next, afterBraces - next)) + 'L' + type.getName() + ';';
                            type = Class.forName(arrayClassName);
                        }
                    }

                    clss.addElement(type);
                    // Skips past the ';' so the next call starts on the following type.
                    next = semi + 1;
                    return;
                } catch (ClassNotFoundException e) {
                    throw new InvalidSignatureException(Message.fmt("reflection.classnotfound", className)); //$NON-NLS-1$
                }
            } else if (afterBraces == next) {
                // we might have some primitives
                switch (sig[next]) {
                case 'B':
                    clss.addElement(byte.class);
                    break;
                case 'C':
                    clss.addElement(char.class);
                    break;
                case 'D':
                    clss.addElement(double.class);
                    break;
                case 'F':
                    clss.addElement(float.class);
                    break;
                case 'I':
                    clss.addElement(int.class);
                    break;
                case 'J':
                    clss.addElement(long.class);
                    break;
				case 'V':
					clss.addElement(void.class);
					break;
                case 'S':
                    clss.addElement(short.class);
                    break;
                case 'Z':
                    clss.addElement(boolean.class);
                    break;
                // An unrecognised letter adds no entry but is still consumed by the increment
                // below.
                default:
                    break;
                }
                next++;
                return;
            } else {
                // found an array of primitives
                String className = new String(sig, next, afterBraces + 1 - next);
                next = afterBraces + 1;
                try {
                    clss.addElement(Class.forName(className));
                    return;
                } catch (ClassNotFoundException e) {
                    
                    throw new InvalidSignatureException(Message.fmt("reflection.classnotfound", className)); //$NON-NLS-1$
                }
            }
        }
    }

	/**
	 * Returns null for a null descriptor and for one that yields no types; parse failures surface
	 * as InvalidSignatureException.
	 */
	public static Class[] processSignature(String signature, boolean includeReturn) {
        if (signature == null) {
            return null;
        }
        SignatureParser parser = new SignatureParser(signature);
        while (parser.hasNext()) {
            parser.parseNextClass(includeReturn);
        }
        return parser.getClasses(includeReturn);
    }

    /**
     * Builds a descriptor with slash-separated names; null parameters give () and a null return
     * type gives V. For example, {int, String} with no return type becomes (ILjava/lang/String;)V.
     */
    public static String getSignature(Class[] ps, Class rt) {
        String result = "("; //$NON-NLS-1$
        if (ps != null) {
            for (int i = 0; i < ps.length; i++) {
                result += getClassSignature(ps[i]);
            }
        }
        if (rt != null) {
            result += ")" + getClassSignature(rt); //$NON-NLS-1$
        } else {
            result += ")V"; //$NON-NLS-1$
        }
        return result;
    }

    private static String getClassSignature(Class c) {
        // Class.getName for arrays is already in descriptor form, such as [Ljava.lang.String; or
        // [I, so only the separators change.
        if (c.isArray()) {
            return c.getName().replace('.', '/');
        } else if (c == int.class) {
            return "I"; //$NON-NLS-1$
        } else if (c == long.class) {
            return "J"; //$NON-NLS-1$
        } else if (c == boolean.class) {
            return "Z"; //$NON-NLS-1$
        } else if (c == byte.class) {
            return "B"; //$NON-NLS-1$
        } else if (c == char.class) {
            return "C"; //$NON-NLS-1$
        } else if (c == short.class) {
            return "S"; //$NON-NLS-1$
        } else if (c == float.class) {
            return "F"; //$NON-NLS-1$
        } else if (c == double.class) {
            return "D"; //$NON-NLS-1$
        } else if (c == void.class) {
            return "V"; //$NON-NLS-1$
        }
        return "L" + c.getName().replace('.', '/') + ";"; //$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * Compares only the parameter lists. Everything after the last ')' is cut off, so return types
     * are ignored, and each class name is first rewritten through the converter, so that different
     * spellings of one type can compare equal. A null side counts as ().
     */
    public static boolean matchSig(String sig1, String sig2) {
        if (sig1 == null) {
            sig1 = "()"; //$NON-NLS-1$
        }
        if (sig2 == null) {
            sig2 = "()"; //$NON-NLS-1$
        }

        // For (Ljava/lang/String;I)V this keeps (Ljava/lang/String;I); a string with no ')'
        // becomes empty.
        sig1 = sig1.substring(0, sig1.lastIndexOf(")") + 1); //$NON-NLS-1$        
        sig2 = sig2.substring(0, sig2.lastIndexOf(")") + 1); //$NON-NLS-1$

        StringTokenizer tokenizer1 = new StringTokenizer(sig1, "L"); //$NON-NLS-1$
        StringTokenizer tokenizer2 = new StringTokenizer(sig2, "L"); //$NON-NLS-1$

        // If the counts of 'L'-separated pieces differ, normalisation is skipped and the trimmed
        // strings are compared as they are.
        if (tokenizer1.countTokens() == tokenizer2.countTokens()) {
            try {
                // nextToken never returns null, so the loop ends when either tokenizer runs out
                // and throws NoSuchElementException, which is caught below. Each pass first reads
                // up to the next 'L', then switches the delimiter to ';' to take the L-prefixed
                // class name.
                while ((tokenizer1.nextToken("L")) != null && (tokenizer2.nextToken("L")) != null) { //$NON-NLS-1$ //$NON-NLS-2$
                    String class1 = tokenizer1.nextToken(";"); //$NON-NLS-1$
                    String class2 = tokenizer2.nextToken(";"); //$NON-NLS-1$
                    // Drops the leading L that the delimiter switch leaves in place, leaving for
                    // example java/lang/String.
                    class1 = class1.substring(1, class1.length());
                    class2 = class2.substring(1, class2.length());

                    // The tokenizers keep reading the original strings, so rewriting sig1 and sig2
                    // here does not disturb the iteration.
                    sig1 = replaceCanonicalClassName(class1, sig1);
                    sig2 = replaceCanonicalClassName(class2, sig2);
                }
            } catch (NoSuchElementException e) {
            }
        }
        return sig1.equals(sig2);
    }

    /**
     * Returns sig unchanged when there is no converter or when it knows no type name for clazz;
     * otherwise replaces the first occurrence of clazz in sig with the converter's name in slash
     * form.
     */
    private static String replaceCanonicalClassName(String clazz, String sig) {
        if (clazz != null && signatureConverter != null) {
            // Any leading '[' run is removed so only the element class name is looked up.
            clazz = clazz.substring(clazz.lastIndexOf("[") + 1, clazz.length()); //$NON-NLS-1$                
            String newClass = clazz;
            newClass = signatureConverter.getTypeNameForCanonicalName(clazz);
            if (newClass != null) {
                newClass = newClass.replace('.', '/');
				// This is a reference comparison: the splice runs whenever the converter produced
				// a distinct String object, and it leaves sig as it was when the text is equal.
				if (newClass != clazz) {
					int start = sig.indexOf(clazz);
					int end = start + clazz.length();
					String begining = sig.substring(0, start);
					String ending = sig.substring(end, sig.length());
					sig = begining + newClass + ending;
				}
			}
		}
		return sig;
	}
}
