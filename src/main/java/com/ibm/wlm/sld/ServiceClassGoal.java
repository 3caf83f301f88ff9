package com.ibm.wlm.sld;

/**
 * ServiceClassGoal
 */
public class ServiceClassGoal extends PolicyElement {
   static String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    }

    protected ServiceClassGoal(
            PolicyNamespace ns //!< namespace for this goal
   )
    {
        super( ns);
    }

    /* overrides me to return true */
    public boolean isCloneable() {
        return true;
    }

    /* get local element name. To allow the user to differentiate 
     * between several goals of the same type within one service 
     * class we internationalize the local name and concatenate the
     * childs position within the parent.
     */
    protected String getLocalElementName() {
        PolicyElement parent = getParent();
        if ( parent == null)
            return getUIType();
       // Position is 1-based with a trailing space; e.g. the second child gives "<UI type> #2 ".
       // Without a parent, only the UI type is returned.
       return getUIType() + " #"+ (parent.getIndexOfChild( this)+1) + " ";
    }

}
