package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEInformation;

import java.util.Vector;

 /**
 * This class represents the set of subsystem classifications in the WLM service definition.
 */
public class Classifications extends CollectionElement {
    static String copyright() {
         return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
     }

    /**
     * This constructor creates a Classifications element with mapping-mode 1 and the default
     * ServicePolicy namespace for that mode.
     */
    public Classifications() {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }
    
    /**
     * This constructor creates a Classifications element with the given mapping-mode and the default
     * ServicePolicy namespace.
     */
    public Classifications(int mode) {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
     * This constructor creates a Classifications element with mapping-mode 1 and the given
     * ServicePolicy namespace.
     */
    public Classifications(PolicyNamespace ns) {
        this(ns, 1);
    }

    /**
     * This constructor creates a Classifications element with the given mapping-mode and the given ServicePolicy
     * namespace.
     */
    public Classifications(PolicyNamespace ns, int mode) {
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
    public Classification getClassificationAt(int index) {
        return (Classification) getChildAt(index);
    }

    protected boolean validFirstChild(PolicyElement pe) {
        if (pe instanceof Classification) {
            return true;
        }
        return false;
    }

    protected boolean validLastChild(PolicyElement pe) {
        if (pe instanceof Classification) {
            return true;
        }
        return false;
    }

    protected int minChildCount() {
        return 0;
    }

    protected int maxChildCount() {
        // At most 999 classifications can be added; getPossibleChildTypes returns null after that.
        return 999;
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
        // Allowing ClassificationGroups here matches ClassificationGroups listing Classifications
        // as a valid successor.
        if(pe instanceof ClassificationGroups){
            return true;
        }
        return false;
    }

    protected boolean validSuccessor(PolicyElement pe) {
        if (pe instanceof ServiceParameter) {
           return true;
        }
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) <= 0) {
            if (pe instanceof ApplicationEnvironments) {
               return true;
            }
        }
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

    protected void initChecking(PolicyEvent ev) {
        // Every event re-evaluates the SubsystemType attributes one level down, whatever its
        // source.
        updateStateNextLevel("SubsystemType");
    }

    /**
     * An information message is added for each known subsystem type that has no classification.
     * CICS and IMS each get their own message code.
     */
    protected void determineMyErrors(PolicyErrorList pel) {
        super.determineMyErrors(pel);

        //build List of all possible subsystem types
        Vector v = new Vector();
        // Every type in this list that has no classification produces one information message.
        v.add("ASCH");
        v.add("CB");
        v.add("CICS");
        v.add("DB2");
        v.add("DDF");
        v.add("IMS");
        v.add("IWEB");
        v.add("JES");
        v.add("LSFM");
        v.add("MQ");
        v.add("OMVS");
        v.add("STC");
        v.add("TSO");
        v.add("SYSH");

        //remove subsystem types set in child elements
        for (int i = 0; i < childCount(); i++) {
            Classification cl = (Classification) getChildAt(i);
            String stt = cl.getSubsystemType();
            if (stt != null) {
                // Types not in the list and repeated types remove nothing further. For example,
                // children of type CICS and DB2 leave 12 types to report.
                v.remove(stt);
            }
        }

        //report every subsystem type that has no classification
        for (int i = 0; i < v.size(); i++) {
            String stt = (String) v.elementAt(i);
            if ("CICS".equals(stt)) {
                pel.add(new PolicyError(this, new WSEInformation("8016", stt)));
            } else if ("IMS".equals(stt)) {
                pel.add(new PolicyError(this, new WSEInformation("8017", stt)));
            } else {
                pel.add(new PolicyError(this, new WSEInformation("8015", stt)));
            }
        }

    }

    public String[] getPossibleChildTypes() {
        if (maxChildCount() > childCount()) {
            return new String[] { "Classification" };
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
