package com.ibm.rational.win32.logonuser;

import java.text.MessageFormat;

import org.bridj.BridJ;
import org.bridj.CRuntime;
import org.bridj.Pointer;
import org.bridj.ann.Library;

public class LogonUser {

	/**
	 * Provider codes are passed to the native call unchanged, and the five-argument overload
	 * rejects any value not declared here.
	 */
	public final static int LOGON32_PROVIDER_DEFAULT = 0;
	public final static int LOGON32_PROVIDER_WINNT40 = 2;
	public final static int LOGON32_PROVIDER_WINNT50 = 3;

	/**
	 * Logon type codes; any value not listed, for example 1 or 6, fails validation with an
	 * IllegalArgumentException.
	 */
	public final static int LOGON32_LOGON_INTERACTIVE = 2;
	public final static int LOGON32_LOGON_NETWORK = 3;
	public final static int LOGON32_LOGON_BATCH = 4;
	public final static int LOGON32_LOGON_SERVICE = 5;
	public final static int LOGON32_LOGON_UNLOCK = 7;
	public final static int LOGON32_LOGON_NETWORK_CLEARTEXT = 8;
	public final static int LOGON32_LOGON_NEW_CREDENTIALS = 9;
	
	
    static {
        // Necessary to indicate which libraries should be bound :
        BridJ.register(Kernel32.class);
        // Registration binds the native methods of both nested classes, and the static initializer
        // runs it before any logonUser call can reach them.
        BridJ.register(AdvApi32.class);
    }

    public static boolean logonUser(String lpszUsername, String lpszPassword, int dwLogonType) {
    	return logonUser(lpszUsername, lpszPassword, dwLogonType, LOGON32_PROVIDER_DEFAULT);
    }

    public static boolean logonUser(String lpszUsername, String lpszPassword, int dwLogonType, int dwLogonProvider) {
    	if (lpszUsername == null)
    		throw new IllegalArgumentException("lpszUsername can not be null");

    	// The limit of 2 splits only at the first backslash: "CORP\jdoe" gives domain "CORP" and
    	// user "jdoe", while "a\b\c" gives domain "a" and user "b\c".
    	String[] tokens = lpszUsername.split("\\\\", 2);
    	if (tokens.length == 2) {
    		lpszUsername = tokens[1];
    		String lpszDomain = tokens[0];
    		return logonUser(lpszUsername, lpszDomain, lpszPassword, dwLogonType, dwLogonProvider);
    	}
    	// A name without a backslash is passed on with a null domain.
    	return logonUser(lpszUsername, null, lpszPassword, dwLogonType, dwLogonProvider);
    }

    public static boolean logonUser(String lpszUsername, String lpszDomain, String lpszPassword, int dwLogonType) {
    	return logonUser(lpszUsername, lpszDomain, lpszPassword, dwLogonType, LOGON32_PROVIDER_DEFAULT);
    }

    /**
     * Both switches throw IllegalArgumentException for unknown codes before any memory is
     * allocated or native code is called.
     */
    public static boolean logonUser(String lpszUsername, String lpszDomain, String lpszPassword, int dwLogonType, int dwLogonProvider) {
    	if (lpszUsername == null)
    		throw new IllegalArgumentException("lpszUsername can not be null");

    	switch (dwLogonType) {
	    	case LOGON32_LOGON_INTERACTIVE :
	    	case LOGON32_LOGON_NETWORK :
	    	case LOGON32_LOGON_BATCH :
	    	case LOGON32_LOGON_SERVICE :
	    	case LOGON32_LOGON_UNLOCK :
	    	case LOGON32_LOGON_NETWORK_CLEARTEXT :
	    	case LOGON32_LOGON_NEW_CREDENTIALS :
	    		break;
	    	default :
        		throw new IllegalArgumentException(MessageFormat.format("dwLogonType unknown {0}", Integer.toString(dwLogonType)));
	    }
    	
    	switch (dwLogonProvider) {
    		case LOGON32_PROVIDER_DEFAULT :
    		case LOGON32_PROVIDER_WINNT40 :
    		case LOGON32_PROVIDER_WINNT50 :
    			break;
    		default :
        		throw new IllegalArgumentException(MessageFormat.format("dwLogonProvider unknown {0}", Integer.toString(dwLogonProvider)));
    	}
    	
        // A fresh slot is allocated on each call to receive the token handle that the native
        // function writes.
        Pointer<Pointer<?>> phToken = Pointer.allocatePointer();
        boolean result = AdvApi32.LogonUser(lpszUsername, lpszDomain, lpszPassword, dwLogonType, dwLogonProvider, phToken);
        // Close the handle once opened
        if (result)
        	Kernel32.CloseHandle(phToken.get());
        // When the logon fails, nothing is read from phToken and no handle is closed.
        return result;
    }
    
    /**
     * Bridged C library.
     */
    @Library("AdvApi32")
    @org.bridj.ann.Runtime(CRuntime.class)
	private static class AdvApi32 {

        /**
         * Declares the native method.
         * Returns TRUE if the function succeedes, FALSE otherwise.
         */
        private native static boolean LogonUserW(
                Pointer<Character> lpszUsername,
                Pointer<Character> lpszDomain,
                Pointer<Character> lpszPassword,
                int dwLogonType,
                int dwLogonProvider,
                Pointer<Pointer<?>> phToken);

        /**
         * Wrapper method hiding the "LogonUserW" method name; the strings are passed as wide C strings.
         */
        public static boolean LogonUser(
        		String lpszUsername, 
        		String lpszDomain, 
        		String lpszPassword,
                int dwLogonType,
                int dwLogonProvider,
                Pointer<Pointer<?>> phToken) {
        	// Each Java string is copied into a wide-character C string, which matches the W entry
        	// point the native declaration names.
        	return LogonUserW(Pointer.pointerToWideCString(lpszUsername), Pointer.pointerToWideCString(lpszDomain), Pointer.pointerToWideCString(lpszPassword), dwLogonType, dwLogonProvider, phToken);
        }
        
    }

    /**
     * Bridged C library.
     */
	@Library("Kernel32")
	@org.bridj.ann.Runtime(CRuntime.class)
	private static class Kernel32 {

        /**
         * Declares the native method
         * Returns true if the function succeedes, false otherwise.
         */
		public native static boolean CloseHandle(
				Pointer<?> hObject);
		
	}

}
