/*
 * Holds a single keyword=value pair with both sides trimmed, built either by splitting a text at
 * its first "=" or from two given strings, and rendered back as keyword=value.
 * checkEscapeCharacters separately verifies that every separator in a text is preceded by a
 * backslash.
 */
package com.ibm.wlm.ftp;

public class PedKeywordValue
{
    private String ivKeyword;
    private String ivValue;

    static String copyright()
    {
        return
            "\n\n" +
            "Licensed Materials - Property of Acme\n" +
            "Package: com.ibm.wlm\n" +
            "(C) Copyright Acme Corp. 2006." +
            " All Rights Reserved.\n"
            +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp." +
            "\n\n";
    }

    public PedKeywordValue(String inputString) throws FTPException
    {
        int i;
        String value;
        if (inputString == null) {
            setKeyword("");
            setValue("");
            return;
        }
        
        /* trim the inputString */
        inputString = inputString.trim();
        
        /* Get keyword */
        i = inputString.indexOf("=");
        // A text with no "=" at all is rejected as SYNTAX_ERROR.
        if (i == -1) {
            String[] fillIns = {inputString, "SYNTAX_ERROR"};
            throw new FTPException("Error: PedKeywordValue " + java.util.Arrays.toString(fillIns));
        }
        // The split uses the first "=", so "a=b=c" gives keyword "a" and value "b=c".
        String keyword = inputString.substring(0, i);
        // The input is already trimmed, so only a leading "=" (as in "=x") gives an empty keyword;
        // any keyword found at i>0 starts with a non-space and stays non-empty after trimming.
        if (keyword.length() == 0) {
            String[] fillIns = {inputString, "EMPTY_KEYWORD"};
            throw new FTPException("Error: PedKeywordValue " + java.util.Arrays.toString(fillIns));
        }
        
        /* trim the keyword */
        keyword = keyword.trim();
        
        /* Get value */
        value = inputString.substring(i+1);
        
        /* trim value */
        value = value.trim();
        if (value.length() == 0) {
            value = "";
        }
        
        /* set the keyword & value */
        setKeyword(keyword);
        setValue(value);
    }

    /**
     * Null arguments become empty strings here because the setters call trim, which would throw
     * NullPointerException on null.
     */
    public PedKeywordValue(String keyword, String value) {
        if (keyword == null) 
            keyword = "";
        if (value == null) 
            value = "";
            
        setKeyword(keyword);
        setValue(value);
    }
    
    public String getKeyword() {
        return ivKeyword;
    }
    
    public String getValue() {
        return ivValue;
    }
    
    public void setKeyword(String keyword) {
        ivKeyword = keyword;
        ivKeyword = ivKeyword.trim();
    }
    
    public void setValue(String value) {
        ivValue = value;
       ivValue = ivValue.trim();
    }
    
    public String toString() {
        return ivKeyword + "=" + ivValue;
    }
    
    public void checkEscapeCharacters(String input, String separator) throws FTPException {
        int j;
        int end;
        String escapeString = "\\" + separator;
        
        String currentString = input;
        while(true) {
            j = currentString.indexOf(separator);
            // A separator at the start of the remaining text has no room for a backslash in front
            // of it.
            if (j == 0) {
                String[] fillIns = {input, "INVALID_SECOND_EQUALSIGN"};
                throw new FTPException("Error: PedKeywordValue " + java.util.Arrays.toString(fillIns));
            }
            if (j == -1)
                break;
                
                // The first separator must sit right after the first backslash-separator pair: for
                // "a\=b" with "=", j=2 and end=1, so it passes; for "a=b", j=1 and end=-1, so it
                // fails.
                end = currentString.indexOf(escapeString);
                if (j != end + 1) {
                    String[] fillIns = {input, "MISSING_ESCAPE_CHARACTER"};
                    throw new FTPException("Error: PedKeywordValue " + java.util.Arrays.toString(fillIns));
                }
                
            	// end + 2 steps past the backslash and a one-character separator, so the next pass
            	// sees only the text after that pair ("a\=b" leaves "b", which ends the loop).
            	input = input.substring(end + 2);
                currentString = input;
        } // while
    } // checkEscapeCharacters
} // end PedKeywordValue
