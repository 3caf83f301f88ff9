/*
 * Defines the service-options policy element, a leaf that holds only answer-valued attributes:
 * IOPriorityManagement at namespace level 003 or above and, from level 008,
 * DynamicAliasManagement. The constructor rejects namespaces below 003, builds the attributes,
 * presets them to "No" in mode 4 and then computes the element state. determineFunctionLevel
 * reports the lowest namespace level the current values need. transformElementTo adds or removes
 * DynamicAliasManagement when the namespace changes, and validateNewValue checks a proposed answer
 * index against the IO setting before it is applied.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

public class ServiceOptions extends PolicyElement {

    static String copyright() { return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

    // attributes
    public static final String IO_PRIO_MNGM         = "IOPriorityManagement";
    public static final String DYNAMIC_ALIAS_MNGM   = "DynamicAliasManagement";

    /**
     * Constructor for ServiceOptions.
     * @throws WSEMessage
     */
    public ServiceOptions() throws WSEMessage {
        // With no arguments it uses mode 1 and that mode's default namespace; mode 1 takes the
        // default switch branch, so no attribute is preset.
        this(PolicyNamespace.getDefaultNamespace(1),
                                                 1);
    }

    /**
     * Constructor for ServiceOptions.
     * @param mode
     * @throws WSEMessage
     */
    public ServiceOptions(int mode) throws WSEMessage {
        // Delegates with the namespace that PolicyNamespace chooses as default for the given mode.
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
     * Constructor for ServiceOptions.
     * @param ns
     * @throws WSEMessage
     */
    public ServiceOptions(PolicyNamespace ns) throws WSEMessage {
        // Mode 1 falls into the default switch branch, so the attributes keep their initial
        // values.
        this(ns, 1);
    }

    /**
     * Constructor for ServiceOptions.
     * @param ns
     * @param mode
     * @throws WSEMessage
     */
    public ServiceOptions(PolicyNamespace ns, int mode) throws WSEMessage {
        super(ns);
        oneAttributeXMLOptimizationAllowed = false;

        // check requested namespace
        if (PolicyNamespace.WLM_LEVEL_003.compareTo(getNamespace()) > 0) {
            // A namespace below level 003 fails here with fatal error 9917 before any attribute
            // exists, so this element can only be built at 003 or higher.
            throw new WSEFatalError("9917", PolicyConstant.getUIType(ServiceOptions.class), getNamespace().toString());
        }

        // definitions of attributes and relations
        try {
            // IOPriorityManagement (only for namespace level >= 003)
            addLast(new EnumerationAttribute(IO_PRIO_MNGM, 2, PolicyConstant.ANSWERS, 0));

            // DynamicAliasManagement (only for namespace level >= 008)
            if (PolicyNamespace.WLM_LEVEL_008.compareTo(getNamespace()) <= 0) {
                addLast(new EnumerationAttribute(DYNAMIC_ALIAS_MNGM, 2, PolicyConstant.ANSWERS, 0));
            }

            // Only mode 4 presets values, and each set has its own try, so a rejected value
            // neither stops the other set nor skips determineState.
            switch (mode) {
            case 4 :
                try {
                    setAttributeValue(IO_PRIO_MNGM,         "No");
                }
                catch (WSEMessage ex) { ; }
                // The level test is repeated because DynamicAliasManagement exists only if it was
                // added above; setting it at a lower level would fail.
                if (PolicyNamespace.WLM_LEVEL_008.compareTo(getNamespace()) <= 0) {
                    try {
                        setAttributeValue(DYNAMIC_ALIAS_MNGM, "No");
                    }
                    catch (WSEMessage ex) { ; }
                }
                break;
            default :
                break;
            }

            // Initialization finished, now calculate state
            determineState(new PolicyEvent(this, 0));
        }
        catch (WSEMessage ex) {
            // Only WSEError and its subtypes abort construction with a ComponentException; any
            // other WSEMessage is dropped and the element is kept.
            if (ex instanceof WSEError) {
        		ex.printStackTrace();
                throw new ComponentException("Initialization of " + getType() + " element failed!");
            }
        }
    }
    
    /**
     * @see com.ibm.wlm.sld.PolicyElement#validFirstChild(PolicyElement)
     */
    protected boolean validFirstChild(PolicyElement pe) {
        // illegal parameter or no such child
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#validLastChild(PolicyElement)
     */
    protected boolean validLastChild(PolicyElement pe) {
        // illegal parameter or no such child
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#minChildCount()
     */
    protected int minChildCount() {
        // No child elements are allowed: both counts are zero, and validFirstChild and
        // validLastChild refuse every element.
        return 0;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#maxChildCount()
     */
    protected int maxChildCount() {
        return 0;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#validPredecessor(PolicyElement)
     */
    protected boolean validPredecessor(PolicyElement pe) {
        // Only ServiceCoefficients may come directly before this element, and validSuccessor
        // allows nothing after it, so it sits last, right after the coefficients.
        if (pe instanceof ServiceCoefficients)
        { return true; }

        // illegal parameter 
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#validSuccessor(PolicyElement)
     */
    protected boolean validSuccessor(PolicyElement pe) {
        // illegal parameter or no such successor
        return false;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#determineFunctionLevel()
     */
    protected PolicyNamespace determineFunctionLevel() {

        try {
            // DynamicAliasManagement is tested first, so level 008 takes priority over 003. If
            // that lookup throws, as it does below 008, the IO check still runs.
            if (PolicyConstant.ANSWERS[0].equals(getAttributeValue(DYNAMIC_ALIAS_MNGM))) {
                return PolicyNamespace.WLM_LEVEL_008;
            }
        }
        catch (WSEMessage ex) { ; }
        // Example: alias at another answer and IO at ANSWERS[0] returns level 003; if neither is
        // at ANSWERS[0], the method falls through to level 001.
        try {
            if (PolicyConstant.ANSWERS[0].equals(getAttributeValue(IO_PRIO_MNGM))) {
                return PolicyNamespace.WLM_LEVEL_003;
            }
        }
        catch (WSEMessage ex) { ; }
        // default
        return PolicyNamespace.WLM_LEVEL_001;
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#determineMyErrors(PolicyErrorList)
     */
    protected void determineMyErrors(PolicyErrorList pel) {
        // No element-specific checks are added, so all errors come from the superclass.
        super.determineMyErrors(pel);
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#initChecking(PolicyEvent ev)
     */
    protected void initChecking(PolicyEvent ev) {
        // troublesome fields for InitChecking()
        try {
            // Both refreshes share one try, so if DynamicAliasManagement is absent, its lookup
            // throws after IO has already been updated, and the exception is ignored.
            getAttribute(IO_PRIO_MNGM).updateState();
            getAttribute(DYNAMIC_ALIAS_MNGM).updateState();
        }
        catch (WSEMessage ex) { ; }
    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#transformElementTo()
     */
    protected void transformElementTo(PolicyNamespace oldNS, PolicyNamespace newNS)
                throws WSEMessage {

        // alias management (version checking)
        if (PolicyNamespace.WLM_LEVEL_008.compareTo(newNS) <= 0) {
            // At level 008 or above the attribute is looked up, and a thrown WSEMessage means it
            // does not exist yet, so the catch creates it.
            try {
                getAttribute(DYNAMIC_ALIAS_MNGM);
            }
            catch (WSEMessage ex) {
                PolicyAttribute a = new EnumerationAttribute(DYNAMIC_ALIAS_MNGM, 2, PolicyConstant.ANSWERS, 0);
                addLast(a);
                // Event distribution is switched off while the default "No" is set and is restored
                // right afterwards.
                a.eventDistribution(false);
                a.setValue("No");
                a.eventDistribution(true);
            }
        }
        else {
            // Below level 008 the attribute is removed; if it was never there, the thrown
            // WSEMessage is ignored.
            try {
                removeAttribute(DYNAMIC_ALIAS_MNGM);
            }
            catch (WSEMessage ex) { ; }
        }

        // recursion
        super.transformElementTo(oldNS, newNS);

    }

    /**
     * @see com.ibm.wlm.sld.PolicyElement#validateNewValue(PolicyAttribute pa, Integer i)
     */
    void validateNewValue(PolicyAttribute pa, Integer value) throws WSEMessage {
        // IOPriorityManagement
        if (pa.getName().equals(IO_PRIO_MNGM)) {
            // value is the proposed answer index; for IO, index 1 raises information 8001, while
            // other indexes and null pass.
            if (value != null && value.intValue() == 1) {
                throw new WSEInformation("8001");
            }
        }
        // DynamicAliasManagement
        else if (pa.getName().equals(DYNAMIC_ALIAS_MNGM)) {
            // The alias check depends on the current IO index. With IO at 0, alias index 1 raises
            // information 8001. With IO at any other index or unset, alias index 0 raises warning
            // 8003. Example: IO 1 with alias 0 gives the warning; IO 0 with alias 0 passes.
            Integer io = getAttributeIntegerValue(IO_PRIO_MNGM);
            if ((io != null) && (io.intValue() == 0)) {
                if (value != null && value.intValue() == 1) {
                    throw new WSEInformation("8001");
                }
            }
            else {
                if (value != null && value.intValue() == 0) {
                    throw new WSEWarning("8003");
                }
            }
        }
    }

}
