/*
 * Escapes text for embedding in HTML: transformHtmlTags turns markup characters, curly double
 * quotes and apostrophes into entities and doubles backslashes, then hands the result to
 * escapeSplChars, which writes characters 128 to 254 as percent-hex codes. The entity steps use
 * the literal, non-regex replaceAll helper below.
 */
package com.ibm.rational.test.mt.documentmanager.context;

public class DocumentUtil {


    public static String transformHtmlTags(String htmlContent) {
        // A null input is returned as null.
        if (htmlContent != null) {
            // "&" goes first so entities added by later steps are not escaped again. For example,
            // "<" becomes "&lt;", not "&amp;lt;".
            htmlContent = replaceAll("&", "&amp;", htmlContent);
            htmlContent = replaceAll("<", "&lt;", htmlContent);
            htmlContent = replaceAll("\"", "&quot;", htmlContent);
            htmlContent = replaceAll("\u201C", "&quot;", htmlContent);
            htmlContent = replaceAll("\u201D", "&quot;", htmlContent);
            htmlContent = replaceAll(">", "&gt;", htmlContent);
            htmlContent = replaceAll("\\", "\\\\", htmlContent);
            htmlContent = replaceAll("'", "&apos;", htmlContent);
            htmlContent = escapeSplChars(htmlContent);            
        }
        return htmlContent;
    }

    
    
    public static String escapeSplChars(String strReplace) {
        
        // The string grows while escaping, so its current length is checked each pass.
        for(int i=0;i<strReplace.length();i++){
            char cReplace=strReplace.charAt(i);
            // Each such character, e.g. 'é' (0xE9), becomes "%e9"; all its occurrences are
            // replaced at once, so later positions no longer hold it.
            if(cReplace>127& cReplace<255){
                String strReplaced="%"+Integer.toString(cReplace,16);
                String tempStr=String.valueOf(cReplace);
                strReplace=strReplace.replaceAll(tempStr, strReplaced); 
            }
        }
        return strReplace;
        
    }
    
    public static String replaceAll(String sFind,
            String sReplacement,
            String sToReplace) {

        String sReplaced = sToReplace;
        int i = sReplaced.indexOf(sFind, 0);
        int iLen = sFind.length();

        while (i > -1) {
            sReplaced = sReplaced.substring(0, i)
                    + sReplacement
                    + sReplaced.substring(i + iLen);
            // Searching resumes past the inserted text, so a replacement that contains sFind is
            // not rescanned: in "a&b", "&" becomes "&amp;" and the next search starts at index 6.
            i = sReplaced.indexOf(sFind, i + sReplacement.length());
        }

        return sReplaced;
    }

}
