package com.ibm.rational.test.lt.testgen.socket.legacy.recorder.utils;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

/**
 * Windows Registry utilities
 */
@Deprecated
public class SckWindowsRegistryUtil
{
   /*
    * Constants used to read/write the registrey.
    */
   // Common
   public static final String HIVE_FOR_CONTROL_SESSION_MANAGER = "HKEY_LOCAL_MACHINE";
   /**
    * Always reads ControlSet001, not whichever control set is current.
    */
   public static final String PATH_FOR_CONTROL_SESSION_MANAGER = "SYSTEM\\ControlSet001\\Control\\Session Manager";
   public static final String EXCLUDE_FROM_KNOWN_DLLS = "ExcludeFromKnownDlls";

   public static final String HIVE_FOR_CONTROL_VISTA_UAC = "HKLM";
   public static final String PATH_FOR_CONTROL_VISTA_UAC = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Policies\\System";
   public static final String ENABLE_LUA = "EnableLUA";
   /**
    * Compared as strings, so only a registry value equal to the text "0x1" counts as on.
    */
   public static final String LUA_ON = "0x1";
   public static final String LUA_OFF = "0x0";

   // Looking to match this ...
   public static final String TARGETTED_DLL = "ws2_32.dll";
   // When multiple Strings are stored, their separator character looks like this...
   private static final String STRING_DELIMITER = "\\0";
   /**
    * Matched as a suffix, ignoring case.
    */
   private static final String IEXPLORER_EXE_NAME = "iexplore.exe";
   // Share the result of the initial check of what is in the registry. saves lots of processing time.
   private static String EXCLUDE_FROM_KNOWN_DLLS_VALUE = null;

   /**
    * Checks if the registry contains an entry of {@value #TARGETTED_DLL} under the path
    * ControlSetXXX\Control\Session Manager REG_MULTI_SZ value of ExcludeFromKnownDlls
    * 
    * REG_MULTI_SZ: A sequence of null-terminated strings, terminated by an empty string (\0).
    * For example:String1\0String2\0String3\0LastString\0\0
    * 
    * @return boolean True if the ExcludeFromKnownDlls entry does contain {@value #TARGETTED_DLL}.
    &          false in all other occasions.
    */
   public static boolean checkVistaRegistrySetting()
   {
      // multi-Strings are stored differently to strings.
      // This MATCHES the definition, e.g. stops us picking up other substrings when "my_ws2_32.dllX
      // like this ...
      // String1\0String2\0ws2_32.dll\0\0
      // String1\0String2\0xws2_32.dll\0\0
      // String1\0String2\0ws2_32.dll\0\0xy\0
      String registryValue = null;
      // Only a String result is cached. A missing or non-String value is read again on every call.
      // Once cached, later registry changes are not seen.
      if (EXCLUDE_FROM_KNOWN_DLLS_VALUE == null)
      {
         Object val = WindowsRegistry.getValue(2, PATH_FOR_CONTROL_SESSION_MANAGER,
                   EXCLUDE_FROM_KNOWN_DLLS);
         if (val instanceof String)
         {
            EXCLUDE_FROM_KNOWN_DLLS_VALUE = (String) val;
         }
      }
      registryValue = EXCLUDE_FROM_KNOWN_DLLS_VALUE;
      // need to lowercase
      if (registryValue == null)
      {
         return false;
      }
      else
      {
         // TARGETTED_DLL is already lower case, so this makes the match ignore case.
         registryValue = registryValue.toLowerCase();
         int index = registryValue.indexOf(TARGETTED_DLL);
         while (index != -1)
         { // needed at:start, end or sandwiched with a NUL character + { \0 } + tacked correctly.
            // STRING_DELIMITER is the two characters backslash and zero, hence the 2-character
            // windows before and after. For example, in "a.dll\0ws2_32.dll" the index is 7, the
            // text at 5..6 is "\0", and end = 17 = length, so it matches.
            int end = (index + TARGETTED_DLL.length());
            // the split char should precede the string
            if ((index == 0)
                      || ((index >= 2) && (registryValue.substring((index - 2), index).equals(STRING_DELIMITER))))
            {
               // as should be at the end.
               if ((end == registryValue.length())
                         || (registryValue.startsWith(STRING_DELIMITER, end)))
               {
                  return true;
               }
            }
            index = registryValue.indexOf(TARGETTED_DLL, index + 1);
         }
         return false;
      }
   }

   /**
    * Simply checks if the string exeName ends in {@value #IEXPLORER_EXE_NAME}, ignoring case.
    * 
    * @param exeName
    *           to check
    * @return true if exeName ends in "iexplore.exe"
    */
   public static boolean isInternetExplorer(String exeName)
   {
      if (exeName == null)
      {
         return false;
      }
      int l1 = exeName.length();
      int l2 = IEXPLORER_EXE_NAME.length();
      if (l1 < l2)
      {
         return false;
      }
      // Only the suffix is compared, so "C:\x\IEXPLORE.EXE" and "myiexplore.exe" both match.
      if (exeName.substring(l1 - l2).compareToIgnoreCase(IEXPLORER_EXE_NAME) == 0)
      {
         return true;
      }

      return false;
   }
   
   /**
    * Checks if the LUA (UAC) is on or off.
    * 
    * @return boolean false if LUA entry is set to {@value #LUA_ON} true in all other occasions.
    */
   public static boolean checkVistaRegistryLUA()
   {
      // No value at all is treated the same as UAC off.
      Object val = WindowsRegistry.getValue(2, PATH_FOR_CONTROL_VISTA_UAC, ENABLE_LUA);
      if (val == null)
      {
         return true;
      }
      else
      {
         // Any value other than LUA_ON, including a non-String one, gives true.
         return !(val.equals(LUA_ON));
      }
   }   
}
