package com.ibm.wlm.sld;

/**
 * Collection of up to 32 ResourceGroup elements. Which sibling may follow depends on the namespace
 * level.
 */
public class ResourceGroups extends CollectionElement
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
    public ResourceGroups()
        {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
        }

    /**
     * Creates a policy with default WLM Namespace and the specified initialization mode.
     */
    public ResourceGroups(int mode)
        {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
        }

    /**
     * Creates a policy for the specified WLM Namespace and normal initialization.
     */
    public ResourceGroups(PolicyNamespace ns)
        {
        this(ns, 1);
        }

    /**
     * Creates a policy for the specified WLM Namespace and initialization mode.
     */
    public ResourceGroups(PolicyNamespace ns, int mode)
        {
        super(ns);
        // State is computed regardless of mode. This constructor has no mode switch.
        determineState(new PolicyEvent(this, 0));
        }


    public ResourceGroup getResourceGroupAt(int index)
        {
        return (ResourceGroup) getChildAt(index);
        }

    //----------------------------------------------------------------------
    // This method determines if the given element may be added as the first
    // child of this element.
    protected boolean validFirstChild(PolicyElement pe)
        {
        if(pe instanceof ResourceGroup) return true;
        
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method determines if the given element may be added as the last
    // child of this element.
    protected boolean validLastChild(PolicyElement pe)
        {
        if(pe instanceof ResourceGroup) return true;
        
        return false;
        }
    
    //----------------------------------------------------------------------
    // Minimum number of children.
    protected int MinChildCount()
        {
        return 0;
        }

    //----------------------------------------------------------------------
    // Maximum number of children.
    protected int maxChildCount()
        {
        // Hard limit of 32 groups. It also caps the number of resource group overrides elsewhere.
        return 32;
        }

    //----------------------------------------------------------------------
    // This method determines if the specified element may act as a predecessor
    // of this element.
    protected boolean validPredecessor(PolicyElement pe)
        {
        // Only Notes may come directly before the resource groups.
        if(pe instanceof Notes) return true;
        
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method determines if the specified element may act as a successor
    // of this element.
    protected boolean validSuccessor(PolicyElement pe)
        {
        if(pe instanceof Workloads) return true;
        if(pe instanceof ServicePolicies) return true;
        if(pe instanceof ReportClasses) return true;
        if(pe instanceof ClassificationGroups) return true;
        if(pe instanceof Classifications) return true;
        if(pe instanceof ServiceParameter) return true;
        // ApplicationEnvironments may follow only from level 3 on. Resources and
        // SchedulingEnvironments may follow only from level 4 on. At lower levels these are
        // rejected as successors.
        if(PolicyNamespace.WLM_LEVEL_003.compareTo(this.getNamespace())<=0 && pe instanceof ApplicationEnvironments) return true;
        if(PolicyNamespace.WLM_LEVEL_004.compareTo(this.getNamespace())<=0)
            {
            if(pe instanceof Resources) return true;
            if(pe instanceof SchedulingEnvironments) return true;
            }
        
        return false;
        }

    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // as a sub branch of this object. It does not apply to leaves. 
    //---------------------------------------------------------------------------------------
    public String[] getPossibleChildTypes() 
        {
        // For example, 31 groups still offer another ResourceGroup, while 32 return null.
        if(maxChildCount() > childCount())
	        return new String[] 
	            { 
	            "ResourceGroup"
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
