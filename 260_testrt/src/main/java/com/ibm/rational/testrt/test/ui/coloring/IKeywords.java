package com.ibm.rational.testrt.test.ui.coloring;

/**
 * Describe the keywords of a given language
 */
public interface IKeywords {

    /**
     * return true if the parameter is a keyword.
     * 
     * @param s - the word
     * @return true if the word is a keyword
     */
    public boolean isKeyword(String s);
}
