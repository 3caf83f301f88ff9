/*
 * Unchecked exception for internal failures; for example, ("CommentedElement.getComment()",
 * "Missing attribute") gives the message "Component failure in CommentedElement.getComment():
 * Missing attribute".
 */
package com.ibm.wlm.sld;

 /**
 * Runtime exception thrown by component on internal errors.
 */
public class ComponentException extends RuntimeException {
    static String copyright() {
         return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
     }
     
    private static final String messagePrefix = "Component failure in ";
    private static final String messageDelim = ": ";

    /**
     * Package-private constructors let only this package create it.
     */
    ComponentException() {
        super();
    }

    ComponentException(String s) {
        super(s);
    }
   
    ComponentException(String location, String s) {
        super(messagePrefix + location + messageDelim + s);
    }
}
