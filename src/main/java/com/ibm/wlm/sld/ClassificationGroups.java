package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

 /**
 * This class represents the set of classification groups in the WLM service definition.
 */
public class ClassificationGroups extends CollectionElement {
    static String copyright() {
         return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
     }
    
    /**
     * The wildcard matches QualifierName elements under every group, so counts span all groups
     * together.
     */
    private static String RELATIVE_PATH_TO_QUALIFIER_NAME = "ClassificationGroups/*/QualifierName";

    /**
     * This constructor creates a ClassificationGroups element with mapping-mode 1 and the default
     * ServicePolicy namespace for that mode.
     */
    public ClassificationGroups() {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }
    
    /**
     * This constructor creates a ClassificationGroups element with the given mapping-mode and the default
     * ServicePolicy namespace.
     */
    public ClassificationGroups (int mode) {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }
    
    /**
     * This constructor creates a ClassificationGroups element with mapping-mode 1 and the given
     * ServicePolicy namespace.
     */
    public ClassificationGroups(PolicyNamespace ns) {
        this(ns, 1);
    }

    /**
     * This constructor creates a ClassificationGroups element with the given mapping-mode and the given ServicePolicy
     * namespace.
     */
    public ClassificationGroups(PolicyNamespace ns, int mode) {
        super(ns);
        determineState(new PolicyEvent(this, 0));
    }

    /**
     * This method returns the child element at the given position or null if there is no such child element.<br><br>
     *
     * @param index
     * The position of the PolicyElement to return.
     *
     * @return
     * The child PolicyElement at the given position
     */
    public ClassificationGroup getClassificationGroupAt(int index) {
        return (ClassificationGroup) getChildAt(index);
    }

    protected boolean validFirstChild(PolicyElement pe) {
        if (pe instanceof ClassificationGroup) {
            return true;
        }
        return false;
    }

    protected boolean validLastChild(PolicyElement pe) {
        if (pe instanceof ClassificationGroup) {
            return true;
        }
        return false;
    }

    protected int minChildCount() {
        return 0;
    }

    /**
     * The limit shrinks as qualifier names are added. For example, 3 groups holding 65000 names
     * give 65535 - 65000 + 3 = 538, so 535 more groups may be added. If findElements returns null,
     * the limit stays at 65535.
     */
    protected int maxChildCount() {
        //The maximum number of ClassificationGroup elements depends on number of children
        //of the existing QualifierNames elements
        int mQN = 65535;
        Vector qnV = findElements(RELATIVE_PATH_TO_QUALIFIER_NAME);

        if (qnV != null) {
            mQN = mQN - qnV.size() + childCount();
        }
        return mQN;

    }

    protected boolean validPredecessor(PolicyElement pe) {
        if (pe instanceof Notes) {
           return true;
        }
        if(pe instanceof ResourceGroups){
            return true;
        }
        if(pe instanceof Workloads){
            return true;
        }
        if(pe instanceof ServicePolicies){
            return true;
        }
        if(pe instanceof ReportClasses){
            return true;
        }
        return false;
    }

    protected boolean validSuccessor(PolicyElement pe) {
        if (pe instanceof Classifications) {
           return true;
        }
        if (pe instanceof ServiceParameter) {
           return true;
        }
        // A compareTo result of 0 or less means the namespace is at or above WLM_LEVEL_003. Only
        // then may ApplicationEnvironments follow.
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0) {
            if (pe instanceof ApplicationEnvironments) {
               return true;
            }
        }
        // Resources and SchedulingEnvironments may follow only when the namespace is at or above
        // WLM_LEVEL_004.
        if (PolicyNamespace.WLM_LEVEL_004.compareTo(getNamespace()) <= 0) {
            if (pe instanceof Resources) {
               return true;
            }
            if (pe instanceof SchedulingEnvironments) {
               return true;
            }
        }
        return false;
    }

    protected void checkElementIntegrity(boolean adapt) throws WSEMessage {
        Vector qnV = findElements(RELATIVE_PATH_TO_QUALIFIER_NAME);
        // the total number of qualifier names over all groups is limited
        if (qnV != null && qnV.size() > 65535) {
            throw new WSEFatalError("9813", Integer.toString(65535));
        }
    }

    /**
     * Returns null rather than an empty array when maxChildCount leaves no room.
     */
    public String[] getPossibleChildTypes() {
        if (maxChildCount() > childCount()) {
            return new String[] { "ClassificationGroup" };
        }
        return null;
    }

    public String[] getPossibleTypesBefore() {
        return null;
    }

    public String[] getPossibleTypesAfter() {
        return null;
    }

    public String[] getPossibleReplacements() {
        return null;
    }
}
