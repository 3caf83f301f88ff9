package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
 * Collection of up to 999 Resource elements. It exists only from namespace level 4 on, which is
 * why every constructor declares WSEMessage.
 */
public class Resources extends CollectionElement
    {
    static String copyright()
        {
        return ""
        + "\n\nLicensed Materials - Property of Example Corp"
        + "\nPackage: com.ibm.wlm"
        + "\n(C) Copyright Example Corp. 2006. All Rights Reserved."
        + "\nUS Government Users Restricted Rights - Use, duplication or"
        + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."
        + "\n\n"
        ;
        }

    //----------------------------------------------------------------------
    // constructors
    //----------------------------------------------------------------------

    /**
     * Creates a policy with default WLM Namespace and normal initialization.
     */
    public Resources() throws WSEMessage
        {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
        }

    /**
     * Creates a policy with default WLM Namespace and the specified initialization mode.
     */
    public Resources(int mode) throws WSEMessage
        {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
        }

    /**
     * Creates a policy for the specified WLM Namespace and normal initialization.
     */
    public Resources(PolicyNamespace ns) throws WSEMessage
        {
        this(ns, 1);
        }

    /**
     * Creates a policy for the specified WLM Namespace and initialization mode.
     */
    public Resources(PolicyNamespace ns, int mode) throws WSEMessage
        {
        super(ns);

        // resources are available from level 4 on
        if(PolicyNamespace.WLM_LEVEL_004.compareTo(this.getNamespace()) > 0)
            { 
            // For example, a level 3 namespace compares below level 4 and raises 9917 with the UI
            // type and the namespace. No state is computed in that case.
            throw new WSEFatalError(
                                    "9917", 
                                    PolicyConstant.getUIType(Resources.class), 
                                    this.getNamespace().toString()
                                    );
            }

        // Reached only for level 4 or higher.
        determineState(new PolicyEvent(this, 0));
        }


    public Resource getResourceAt(int index)
        {
        return (Resource) getChildAt(index);
        }

    //----------------------------------------------------------------------
    // This method determines if the given element may be added as the first
    // child of this element.
    protected boolean validFirstChild(PolicyElement pe)
        {
        if(pe instanceof Resource) return true;
        
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method determines if the given element may be added as the last
    // child of this element.
    protected boolean validLastChild(PolicyElement pe)
        {
        if(pe instanceof Resource) return true;
        
        return false;
        }
    
    //----------------------------------------------------------------------
    // This collection does not require any child.
    protected int minChildCount()
        {
        return 0;
        }

    //----------------------------------------------------------------------
    // Maximum number of children.
    protected int maxChildCount()
        {
        return 999;
        }
    
    //----------------------------------------------------------------------
    // This method determines if the specified element may act as a predecessor
    // of this element.
    protected boolean validPredecessor(PolicyElement pe)
        {
        // Any of these may come directly before Resources. ResourceGroups accepts Resources as its
        // successor only from level 4 on, matching the check in the constructor.
        if(pe instanceof Notes) return true;
        if(pe instanceof ResourceGroups) return true;
        if(pe instanceof Workloads) return true;
        if(pe instanceof ServicePolicies) return true;
        if(pe instanceof ReportClasses) return true;
        if(pe instanceof ClassificationGroups) return true;
        if(pe instanceof Classifications) return true;
        if(pe instanceof ServiceParameter) return true;
        if(pe instanceof ApplicationEnvironments) return true;
        
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method determines if the specified element may act as a successor
    // of this element.
    protected boolean validSuccessor(PolicyElement pe)
        {
        // Only SchedulingEnvironments may follow.
        if(pe instanceof SchedulingEnvironments) return true;
        
        return false;
        }

    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // as a sub branch of this object. It does not apply to leaves. 
    //---------------------------------------------------------------------------------------
    public String[] getPossibleChildTypes() 
        {
        // For example, 998 resources still offer another Resource, while 999 return null.
        if(maxChildCount() > childCount())
	        return new String[] 
	            { 
	            "Resource"
	            }; 
	     else
	     	return null;
        }
    
    //----------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // before this object within the list.
    public String[] getPossibleTypesBefore() 
        {
        return null;
        }
    
    //----------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // after this object within the list.
    public String[] getPossibleTypesAfter() 
        {
        return null;
        }

    //----------------------------------------------------------------------
    // This method returns the list of the types which may replace this object.
    public String[] getPossibleReplacements() 
        {
        return null;
        }

    }
