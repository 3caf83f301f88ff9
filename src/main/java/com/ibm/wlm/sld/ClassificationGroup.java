package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

 /**
 * This class represents a Classification Group element in the WLM service definition.
 */
public class ClassificationGroup extends NamedElement {
    
    /**
     * The same attribute name is also read from ClassificationRule elements in postChecking, so
     * renaming it changes both lookups.
     */
    static final String QUALIFIER_TYPE = "QualifierType";
    static final String PATH_TO_RELATIVES = "ClassificationGroups/ClassificationGroup";
    
    static String copyright() {
         return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
     }

    /**
     * This constructor creates a ClassificationGroup element with mapping-mode 1 and the default
     * ServicePolicy namespace for that mode.
     */
    public ClassificationGroup() {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
    }
    
    /**
     * This constructor creates a ClassificationGroup element with the given mapping-mode and the default
     * ServicePolicy namespace.
     */
    public ClassificationGroup(int mode) {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    /**
     * This constructor creates a ClassificationGroup element with mapping-mode 1 and the given
     * ServicePolicy namespace.
     */
    public ClassificationGroup(PolicyNamespace ns) {
        this(ns, 1);
    }

    /**
     * This constructor creates a ClassificationGroup element with the given mapping-mode and the given ServicePolicy
     * namespace.
     */
    public ClassificationGroup(PolicyNamespace ns, int mode) {
        super(ns);
        try {
            // Add attribute
            this.addLast(
                new EnumerationAttribute(
                    QUALIFIER_TYPE,
                    2,
                    PolicyConstant.GROUP_QUALIFIER_TYPES,
                    0));
            
            // Add children
            switch (mode) {
                // This mode adds no QualifierNames child, although minChildCount is 1.
                // determineMyErrors reports the missing child until addMyMissingMandatoryElements
                // inserts one.
                case 1:
                    // No QualifierNames child is created in this mode;
                    // only a default name is set
                    setName(generateDefaultName());
                    break;

                // Modes 2 and 4 both add a QualifierNames child built with the same mode. Any
                // other mode adds no child and sets no name.
                case 2:
                    addChild(new QualifierNames(ns, mode));
                    break;

                case 4 :
                    addChild(new QualifierNames(ns, mode));
                    break;
            }
            // State is determined only after the attribute and any child are in place, so the
            // first check sees the complete element.
            determineState(new PolicyEvent(this, 0));
        } catch (WSEMessage e){
            // Only a WSEError aborts construction. Other WSEMessage kinds are swallowed, and the
            // element is kept as built so far.
            if (e instanceof WSEError) {
                e.printStackTrace();
                throw new ComponentException("Initialization of ClassificationGroup element failed!");
            }
        }
    }

    /**
     * This method verifies that all mandatory child elements are present.<br><br>
     *
     * If a mandatory child element is missing, it will be added as an empty element if possible.
     * If this is not possible because the maximum number of the child elements is reached, an
     * exception will be thrown.
     */
    protected void addMyMissingMandatoryElements(){
        try {
            // The QualifierNames child element is mandatory
            if (getChildOfClass(QualifierNames.class) == null) {
                // The inserted child is always built with mode 2, whatever mode this group was
                // created with.
                insertChild(new QualifierNames(getNamespace(), 2));
            }
        } catch(WSEMessage e){
            e.printStackTrace();
            throw new ComponentException("ClassificationGroup.AddMyMissingMandatoryElements() failed!");
        }
    }

    /**
     * This method returns the value of the mandatory enumeration attribute QualifierType.
     */
    public String getQualifierType() {
        try {
            return this.getAttributeValue(QUALIFIER_TYPE);
        } catch (WSEMessage e){
            throw new ComponentException("ClassificationGroup.getType()", "Missing attribute");
        }
    }
    
    /**
     * This method sets the value of the mandatory enumeration attribute QualifierType.<br><br>
     *
     * @exception WSEMessage
     * if the attribute value is invalid or the attribute is read-only or write-once within
     *            this namespace.
     */
    public void setQualifierType(String value) throws WSEMessage {
        this.setAttributeValue(QUALIFIER_TYPE, value);
    }

    /**
     * This method returns the QualifierNames child or null if it is not present.<br><br>
     *
     * If more QualifierNames children exist, the first one will be returned.
     */
    public QualifierNames getQualifierNames(){
        return (QualifierNames) getChildOfClass(QualifierNames.class);
    }

    /**
     * This method removes the QualifierNames child, if it exists.
     * <br>
     * If more QualifierNames children exist, only the first one will be removed.
     */
    public void removeQualifierNames() throws WSEMessage {
        removeChildOfClass(QualifierNames.class);
    }

    /**
     * Indicates whether it is valid to insert the given PolicyElement as the first child element.
     *
     * @see PolicyElement#isValidChild(PolicyElement, int)
     */
    protected boolean validFirstChild(PolicyElement pe) {
        // QualifierNames is the only type allowed as both first and last child. Together with a
        // minimum and maximum of 1, the group holds exactly that one child.
        if (pe instanceof QualifierNames) {
            return true;
        }
        return false;
   }

    /**
     * Indicates whether it is valid to insert the given PolicyElement as the last child element.
     *
     * @see PolicyElement#isValidChild(PolicyElement, int)
     */
    protected boolean validLastChild(PolicyElement pe) {
        // QualifierNames
        if (pe instanceof QualifierNames) {
            return true;
        }
        return false;
    }

    /**
     * With minimum and maximum both 1, getPossibleChildTypes offers QualifierNames only while the
     * slot is empty.
     */
    protected int minChildCount() {
        return 1;
    }

    protected int maxChildCount() {
        return 1;
    }

    /**
     * Groups may only be placed next to other groups.
     */
    protected boolean validPredecessor(PolicyElement pe) {
        if (pe instanceof ClassificationGroup) {
           return true;
        }
        return false;
    }

    protected boolean validSuccessor(PolicyElement pe) {
        if (pe instanceof ClassificationGroup) {
           return true;
        }
        return false;
    }

    protected String getPathToRelatives() {
        return PATH_TO_RELATIVES;
    }

    protected char[] reservedCharacters() {
        return PolicyConstant.RESCHR_CG;
    }

    /**
     * Only a change to the QualifierType attribute triggers work here: the Name attribute is
     * re-evaluated in every child subtree. Other attribute events and element events are ignored.
     */
    protected void initChecking(PolicyEvent ev) {
        if (ev.getSource() instanceof PolicyAttribute) {
            PolicyAttribute pa = (PolicyAttribute) ev.getSource();
            String n = pa.getName();

            if (QUALIFIER_TYPE.equals(n)) {
                for (int i = 0; i < childCount(); i++) {
                    getChildAt(i).updateStateOfAttributeInSubtree("Name");
                }
            }
        }
    }

    protected void determineMyErrors(PolicyErrorList pel) {
        super.determineMyErrors(pel);
        
        // A group without QualifierNames is reported as a fatal error, not a warning.
        if (getQualifierNames() == null) {
            pel.add(
                new PolicyError(
                    this,
                    new WSEFatalError(
                        "9847",
                        PolicyConstant.getUIType(QualifierNames.class))));
        }

        //update the QualifierValue attributes of referencing elements, if any
        IdAttribute idA = null;
        try {
            // If the lookup fails, idA stays null and the referencing elements are not refreshed.
            idA = (IdAttribute) getAttribute("Name");
        } catch (WSEMessage e) {
            //Name attribute is always found
        }
        if (idA != null) {
            // Elements that refer to this group by name get their QualifierValue re-evaluated. A
            // null array means there are no references.
            PolicyElement [] pe = idA.getReferencingElements();
            if (pe != null) {
                for (int i = 0; i < pe.length; i++) {
                    try {
                        pe[i].getAttribute("QualifierValue").determineState();
                    } catch (WSEMessage e) {
                        //QualifierValue attribute is always found
                    }
                }
            }
        }
    }

    protected void postChecking(PolicyEvent ev) {
        super.postChecking(ev);

        try {
            // With warnings switched off, unresolved rule references are not refreshed after a
            // rename.
            if (!showWarnings()) {
                return;
            }
            if (ev.getSource() instanceof PolicyAttribute) {
                PolicyAttribute pa = (PolicyAttribute) ev.getSource();
                String n = pa.getName();
                if ("Name".equals(n)) {
                    String v = pa.getValue();
                    if (v != null) {
                        //loop through all ClassificationRule elements of group qualifier type
                        //and update unresolved QualifierValue attributes that hold this name
                        Vector pv = findElements("ServiceDefinition/Classifications/*/ClassificationRule");
                        if (pv != null) {
                            for (int i = 0; i < pv.size(); i++) {
                                PolicyElement p = (PolicyElement)pv.elementAt(i);
                                String qt = p.getAttributeValue(QUALIFIER_TYPE);
                                // Only rules whose QualifierType ends with "Group" can refer to a
                                // group by name.
                                if (qt != null && qt.endsWith("Group")) {
                                    IdRefAttribute drcA =
                                        (IdRefAttribute) p.getAttribute("QualifierValue");
                                    // Only unresolved references whose text equals the new name
                                    // are updated. For example, renaming a group to "G1" resolves
                                    // a rule whose QualifierValue is "G1" but had no target, and
                                    // bound references are left alone.
                                    if (drcA != null
                                        && drcA.getPolicyElementValue() == null
                                        && v.equals(drcA.getValue())) {
                                            drcA.updateState();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (WSEMessage e) {
            //should never happen!
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than an empty array once the single child slot is taken.
     */
    public String[] getPossibleChildTypes() {
        if (maxChildCount() > childCount()) {
            return new String[] { "QualifierNames" };
        }
        return null;
    }

    /**
     * Siblings are offered only when siblingPossible allows them, and then only other groups.
     */
    public String[] getPossibleTypesBefore() {
        if (this.siblingPossible()) {
            return new String[] { "ClassificationGroup" };
        } else {
            return null;
        }
    }

    public String[] getPossibleTypesAfter() {
        if (this.siblingPossible()) {
            return new String[] { "ClassificationGroup" };
        } else {
            return null;
        }
    }

    public String[] getPossibleReplacements() {
        return null;
    }
}
