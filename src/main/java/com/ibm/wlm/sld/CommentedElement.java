/*
 * Base for policy elements that carry a Comment text attribute. The constructor installs that
 * attribute, and getComment and setComment read and write it by name through the inherited
 * attribute accessors.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

 /**
 * This class is a helper class for commented elements.<br><br>
 *
 */
public abstract class CommentedElement extends PolicyElement {
    static String copyright() {
         return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
     }
    protected static final String COMMENT = "Comment";

    /*
     * constructor
     */
    protected CommentedElement(PolicyNamespace ns) {
        super(ns);
        // Add the Comment attribute
        try {
            // addFirst puts Comment ahead of any attributes appended afterwards.
            this.addFirst(new TextAttribute(COMMENT, 4));
        } catch (WSEMessage e){
            // Only a WSEError aborts construction; other WSEMessage kinds are ignored and the
            // element is still built.
            if (e instanceof WSEError) {
                e.printStackTrace();
                throw new ComponentException("Initialization of "+this.getType()+" element failed!");
            }
        }
    }

    /*
     * public methods
     */

    public String getComment() {
        try {
            return this.getAttributeValue(COMMENT);
        }  catch  (WSEMessage e) {
            // A missing Comment attribute is an internal failure, so the checked WSEMessage
            // becomes an unchecked ComponentException.
            throw new ComponentException("CommentedElement.getComment()", "Missing attribute");
        }
    }

    /**
     * Rejections from the attribute setter reach the caller as WSEMessage.
     */
    public void setComment(String value) throws WSEMessage {
        this.setAttributeValue(COMMENT, value);
    }

}
