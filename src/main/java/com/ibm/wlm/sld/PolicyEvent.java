package com.ibm.wlm.sld;

import javax.swing.event.ChangeEvent;

/**
 *
 * The PolicyEvent class represents the change made to the policy object tree.
 *
 */
public class PolicyEvent
        extends ChangeEvent {

    //
    // Fields
    //

    private int changeCode;
    private Object notifier;

    //
    // public Constants
    //

    /**
     * constant used to identify an object that has been created.
     *
     */

    public static final int INITIALIZATION = 0;

    /**
     * constant used to identify an attributal change, i.e. one of the
     * object's current properties has been changed (modified).
     */

    public static final int ATTRIBUTAL_CHANGE = 1;

    /**
     * constant used to identify a structural change, i.e. the object's position in the hierarchy
     * has been changed.
     *
     */

    public static final int STRUCTURAL_CHANGE = 2;

    /**
     * constant used to identify an attributal change, variant of ATTRIBUTAL_CHANGE.
     */

    public static final int ATTRIBUTAL_CHANGE_EXCEPT = 3;

    /**
     * constant used to identify a structural change, variant of STRUCTURAL_CHANGE.
     */

    public static final int STRUCTURAL_CHANGE_EXCEPT = 4;

    //
    // Public Methods
    //
    /**
     * Returns the copyright notice of this package.
     * 
     * @return the copyright string
     */
    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * an internal entry constructor
     */
    PolicyEvent(Object source, int cc) {
        // The source goes to ChangeEvent and is returned by getSource(); the superclass rejects a
        // null source with IllegalArgumentException.
        super(source);
        changeCode = cc;
        // A null notifier is what getNotifier reports as "not used".
        notifier = null;
    }

    /**
     * an internal entry constructor
     */
    PolicyEvent(Object source, int cc, Object notifierObject) {
        super(source);
        changeCode = cc;
        // The notifier is stored as given and may be null.
        notifier = notifierObject;
    }

    /**
     * Returns the changeCode for this event.
     *
     * <P>
     * @return one of the change constants of this class
     */
    public int getChange() {
        // The constructors do not check the code, so it may be a value other than the five
        // constants.
        return changeCode;
    }
    

    /**
     * Returns the notfier for this event.
     *
     * <P>
     * @return null if not used, otherwise the notifier object.
     */
    public Object getNotifier() {
        return notifier;
    }
}
