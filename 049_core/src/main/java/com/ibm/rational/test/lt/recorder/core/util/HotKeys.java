package com.ibm.rational.test.lt.recorder.core.util;

/**
 * This class wraps the Win32Utils API regarding Hot Keys
 *
 */
public class HotKeys {

	/**
	 * Initializes the Hot Keys system in RPT : creates the dedicated window, and a non-rentrant thread.
	 * @param flags the handle passed to the native hot keys initialization
	 * @param applicationName the listener object passed to the native hot keys initialization
	 * @return an integer representing the thread Id for initializing. This thread Id has to be kept for future operations
	 */
	public static int initializeHotKeys(int flags, Object applicationName ){
		// Returns -1 without creating anything if the native library failed to load. Keep the
		// returned thread id, because every other call here needs it.
		return Win32Utils.initializeHotKeys(flags, applicationName);
	}
	
	/**
	 * Registers a new hotkey by hooking to a unique key and modifier. Whenever a new key is hooked, a new unique id is given to
	 * manipulate this newly rentrant hotkey, an unique id is assigned to. When the hotkey is pressed, the new message will
	 * be sent to the application in a non-rentrant way but only for the initializing thread.
	 * @param initializeThreadId the initializing thread id computed in {@link HotKeys#initializeHotKeys(int, Object)}
	 * @param modifiers the modifiers pressed with the key to hook (@see MSDN documentation)
	 * @param virtualKey the virtual code of the key to hook (@see MSDN documentation)
	 * @return the unique hotkey Id.
	 */
	public static int registerHotKeys(int initializeThreadId, int modifiers, int virtualKey){
		// The thread id must come from initializeHotKeys. When the native library is not loaded,
		// this returns -1 and nothing is hooked.
		return Win32Utils.registerHotKeys(initializeThreadId, modifiers, virtualKey);
	}
	
	/**
	 * Unregisters a previously hooked hotkey. When the function is called with the appropriate id, the hotkey will not
	 * fire anymore from this point, but can be fired again after being hooked again.
	 * @param initializeThreadId the initializing thread id computed in {@link HotKeys#initializeHotKeys(int, Object)}
	 * @param id the id of the hotkey.
	 * @return the native result code, or -1 if the native library is not loaded
	 */
	public static int unregisterHotKeys(int initializeThreadId, int id){
		// Pass the id returned by registerHotKeys together with the same thread id that was used
		// to register it.
		return Win32Utils.unregisterHotKeys(initializeThreadId, id);
	}
	
	/**
	 * Uninitializes the Hot Keys thread for the given initializing thread id. This will destroy all hooked hotkeys, and then
	 * destroy the owner thread so none will receive any more messages.
	 * @param initializeThreadId the initializing thread id computed in {@link HotKeys#initializeHotKeys(int, Object)}
	 * @return the native result code, or -1 if the native library is not loaded
	 */
	public static int uninitializeHotKeys(int initializeThreadId){
		// After this call, the thread id and all of its hotkey ids are no longer usable.
		return Win32Utils.uninitializeHotKeys(initializeThreadId);
	}
	

}
