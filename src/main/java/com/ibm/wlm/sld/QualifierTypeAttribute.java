/*
 * Holds an element's qualifier type as an enumeration whose offered values are narrowed by
 * context. getPossibleValues keeps only the types that the SubsystemType of the single
 * Classification element found from the parent supports according to
 * PolicyConstant.QT_SUPPORTEDBY_STT. It then drops each type whose individual or group form
 * already appears on an enclosing element of the parent's type. checkIntegrity and
 * checkVicinityIntegrity reject a stored value outside that narrowed list, while widthUI sizes the
 * field from the unnarrowed list.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 * QualifierType Attribute of Qualifier element
 */
public class QualifierTypeAttribute
    extends EnumerationAttribute
{

    static String copyright() {
      return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }
    // --- C O N S T R U C T O R   ---

    /**
     * Constructor
     *
     * @param name
     *          name of the attribute
     */
    QualifierTypeAttribute(String name, int kind)
    {
        super(name, kind, PolicyConstant.QUALIFIER_TYPES, 0, null);
    }


    // --- M E T H O D S   ---


    /**
     * Check if this value is "appropriate" in the context of the 
     * current participating values or including elements.
     *
     * @param adaptId
     *              this flag is ignored
     */
    void checkIntegrity(boolean adaptId)
         throws WSEMessage
    {
        // Delegates to the vicinity check with the currently stored value.
        checkVicinityIntegrity(value);
    }

    /**
     * Check if this value is "consistent" in the context of the current
     * participating values if including elements.
     *
     * @param  v
     *              parameter value to be tested
     */
    protected void checkVicinityIntegrity(Integer v) 
         throws WSEMessage
    {
        String vS = null;
        // A null value skips this class's check, but the superclass check below still runs.
        if (v != null)
        {
            // The Integer value is an index into the superclass's full list, while the search
            // below uses this class's narrowed list; e.g. the type at index 5 of the full list
            // passes only if its name is still among the values the current subsystem type allows.
            vS = super.getPossibleValues()[v.intValue()];

            boolean found = false;
            String [] possibleValues = getPossibleValues();

            // A null narrowed list leaves found false, so any non-null value is rejected with a
            // WSEError.
            if (possibleValues != null)
            {
                for (int i=0; i<possibleValues.length; i++)
                {
                    if (vS.equals(possibleValues[i]))
                    {
                        found = true;
                        break;
                    }
                }
            }

            if (!found)
            {
                throw new WSEError("9850", vS, getUIName());
            }
        }
        // let the superclass check as well
        super.checkVicinityIntegrity(v);
    }


   /**
    * Get the possible values of the current stage. This is defined as
    * the intersection of SubsystemType and QualifierType as supported 
    * by the WLM specification.
    */
    public String[] getPossibleValues()
    {
        // Narrowing needs exactly one Classification element found from the parent. With none or
        // several, with no SubsystemType, with a subsystem type not in SUBSYSTEM_TYPES, or with a
        // WSEMessage while reading, the full superclass list is returned.
        Vector stt = getParent().findElements("Classification");
        if (stt != null && stt.size() == 1)
        {
            PolicyElement pe = (PolicyElement)stt.elementAt(0);
            try
            {
                String sttt = pe.getAttributeValue("SubsystemType");
                if (sttt != null)
                {
                    // The position i of the subsystem type selects a column of QT_SUPPORTEDBY_STT;
                    // each row j holding 1 in that column contributes QUALIFIER_TYPES[j], e.g. a 1
                    // at [3][i] admits the fourth qualifier type.
                    for (int i=0; i<PolicyConstant.SUBSYSTEM_TYPES.length; i++)
                    {
                        if (sttt.equals(PolicyConstant.SUBSYSTEM_TYPES[i]))
                        {
                            Vector vv = new Vector();
                            for (int j=0; j<PolicyConstant.QUALIFIER_TYPES.length; j++)
                            {
                                if (PolicyConstant.QT_SUPPORTEDBY_STT[j][i] == 1)
                                {
                                    vv.add(PolicyConstant.QUALIFIER_TYPES[j]);
                                }
                            }
                            // check consistency (no combinations of different alternatives allowed)
                            for (int p=vv.size()-1; p>=0; p--)
                            {
                                String qt = (String)vv.elementAt(p);
                                if (!checkNesting(qt))
                                {
                                    vv.remove(p);
                                }
                            }

                            // When every candidate has been filtered out, null is returned rather
                            // than the full list, so no value is offered.
                            if (vv.size() > 0)
                            {
                                String ss[] = new String[vv.size()];
                                for (int k=0; k<vv.size(); k++)
                                {
                                    ss[k] = (String)vv.elementAt(k);
                                }
                                return ss;
                            }
                            else
                            {
                                return null;
                            }

                        }
                    }
                }
            }
            catch (WSEMessage e)
            {
            }
        }
        return super.getPossibleValues();
    }


    /**
     * Returns false when qt or its paired form (the same name with or without the Group suffix) is
     * already set on an enclosing element. A type therefore cannot repeat along the chain or mix
     * with its group variant. EWLMServiceClass and EWLMTransactionClass exclude each other, but
     * each may repeat itself, and types outside these pairs always pass.
     */
    private boolean checkNesting(String qt)
    {
        // protect against mixing of groups and individual qualifiers
        if (qt.equals("ConnectionType") ||
            qt.equals("ConnectionTypeGroup"))
        {
            if ( findQualifierType("ConnectionType") ||
                     findQualifierType("ConnectionTypeGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("LUName") ||
                 qt.equals("LUNameGroup"))
       {
            if ( findQualifierType("LUName") ||
                         findQualifierType("LUNameGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("NetID") ||
                 qt.equals("NetIDGroup"))
        {
            if ( findQualifierType("NetID") ||
                     findQualifierType("NetIDGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("PackageName") ||
                 qt.equals("PackageNameGroup"))
        {
            if ( findQualifierType("PackageName") ||
                     findQualifierType("PackageNameGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("Perform") ||
                 qt.equals("PerformGroup"))
        {
            if (findQualifierType("Perform") ||
                    findQualifierType("PerformGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("PlanName") ||
                 qt.equals("PlanNameGroup"))
        {
            if ( findQualifierType("PlanName") ||
                     findQualifierType("PlanNameGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("SubsystemInstance") ||
                 qt.equals("SubsystemInstanceGroup"))
        {
            if ( findQualifierType("SubsystemInstance") ||
                     findQualifierType("SubsystemInstanceGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("SystemName") ||
                 qt.equals("SystemNameGroup"))
        {
            if ( findQualifierType("SystemName") ||
                     findQualifierType("SystemNameGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("TransactionClass") ||
                 qt.equals("TransactionClassGroup"))
        {
            if ( findQualifierType("TransactionClass") ||
                     findQualifierType("TransactionClassGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("TransactionName") ||
                 qt.equals("TransactionNameGroup"))
        {
            if ( findQualifierType("TransactionName") ||
                     findQualifierType("TransactionNameGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("Userid") ||
                 qt.equals("UseridGroup"))
        {
            if ( findQualifierType("Userid") ||
                     findQualifierType("UseridGroup") )
            {
                return false;
            }
        }
        else if (qt.equals("EWLMServiceClass"))
        {
            if ( findQualifierType("EWLMTransactionClass") )
            {
                return false;
            }
        }
        else if (qt.equals("EWLMTransactionClass"))
        {
            if ( findQualifierType("EWLMServiceClass") )
            {
                return false;
            }
        }

        return true;
    }

    private boolean findQualifierType(String s)
    {
        // The search starts at the parent's parent and climbs only while each ancestor has the
        // same type as the parent, stopping at the first other type or at the top; it relies on
        // this attribute being attached to a parent.
        PolicyElement pe = getParent().getParent();
        while (pe != null && pe.getType().equals(getParent().getType()))
        {
            try
            {
                // An ancestor whose QualifierType cannot be read is skipped, and the climb goes
                // on.
                String sp = pe.getAttributeValue("QualifierType");
                if (sp != null && sp.equals(s))
                {
                    return true;
                }
            }
            catch (WSEMessage e)
            {
            }
            pe = pe.getParent();
        }
        return false;
    }



    /**
     * minimum width if "non-editable" (i.e., listed)
     */
    public int widthUI()
    {
        // The width comes from the full superclass list, not the narrowed one, so it stays fixed
        // as the context changes. It is the longest entry's length but at least 8, e.g. a longest
        // entry of 22 characters gives 22.
        String ss[] = super.getPossibleValues();

        int maxWidth = 8;

        for (int i=0; i<ss.length; i++)
        {
            maxWidth = Math.max(maxWidth, ss[i].length());
        }
        
        return maxWidth;
    }
}
