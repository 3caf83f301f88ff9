package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 * Collection of ResourceGroupOverride elements, limited to one per resource group found in the
 * service definition. It may follow only ServiceClassOverrides and nothing may follow it.
 */
public class ResourceGroupOverrides extends CollectionElement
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
    // local constants
    //----------------------------------------------------------------------

    private static String   RELATIVE_PATH_TO_RESOURCE_GROUPS = "ServiceDefinition/ResourceGroups/ResourceGroup";
    
    //----------------------------------------------------------------------
    // constructors
    //----------------------------------------------------------------------

    /**
     * Creates a policy with default WLM Namespace and normal initialization.
     */
    public ResourceGroupOverrides()
        {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
        }

    /**
     * Creates a policy with default WLM Namespace and the specified initialization mode.
     */
    public ResourceGroupOverrides(int mode)
        {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
        }

    /**
     * Creates a policy for the specified WLM Namespace and normal initialization.
     */
    public ResourceGroupOverrides(PolicyNamespace ns)
        {
        this(ns, 1);
        }

    /**
     * Creates a policy for the specified WLM Namespace and initialization mode.
     */
    public ResourceGroupOverrides(PolicyNamespace ns, int mode)
        {
        super(ns);
        switch(mode)
            {
            default:
                // The switch has only a default branch, so every mode value computes the initial
                // state.
                determineState(new PolicyEvent(this, 0));
            }
        }


    public ResourceGroupOverride getResourceGroupOverrideAt(int index)
        {
        return (ResourceGroupOverride) getChildAt(index);
        }

    //----------------------------------------------------------------------
    // This method determines if the given element may be added as the first
    // child of this element.
    protected boolean validFirstChild(PolicyElement pe)
        {
        if(pe instanceof ResourceGroupOverride) return true;

        return false;
        }
    
    //----------------------------------------------------------------------
    // This method determines if the given element may be added as the last
    // child of this element.
    protected boolean validLastChild(PolicyElement pe)
        {
        if(pe instanceof ResourceGroupOverride) return true;

        return false;
        }
    
    //----------------------------------------------------------------------
    // This collection does not require any child.
    protected int minChildCount()
        {
        return 0; 
        }

    //----------------------------------------------------------------------
    // There may be at most one override per defined resource group.
    public int maxChildCount()
        {
        // The limit equals the number of resource groups found. For example, 3 groups allow 3
        // overrides. If the search returns null the limit is 0.
        Vector  groups = findElements(RELATIVE_PATH_TO_RESOURCE_GROUPS);
        if(groups != null)
        	return groups.size();
        else 
        	return 0; 
        }

    //----------------------------------------------------------------------
    // This method determines if the specified element may act as a predecessor
    // of this element.
    protected boolean validPredecessor(PolicyElement pe)
        {
        if(pe instanceof ServiceClassOverrides) return true;
        
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method determines if the specified element may act as a successor
    // of this element.
    protected boolean validSuccessor(PolicyElement pe)
        {
        // Nothing may follow this collection.
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method checks that there are not more overrides than resource
    // groups. The "adapt" flag is not used.
    protected void checkElementIntegrity(boolean adapt) throws WSEMessage
        {
        // For example, 2 groups and 3 overrides raise 9813 with "3". A null search result skips
        // the check here.
        Vector  groups = findElements(RELATIVE_PATH_TO_RESOURCE_GROUPS);
        if(groups != null 
        		&& groups.size() < childCount())
        	throw new WSEFatalError("9813", Integer.toString(childCount()));
        	
        }

    //----------------------------------------------------------------------
    // This method examines the state of the next lower level elements.
    protected void initChecking(PolicyEvent ev)
        {
        // Recomputes the children's state keyed by their resource group name.
        updateStateNextLevel(ResourceGroupOverride.RESOURCE_GROUP_NAME);
        }

    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // as a sub branch of this object. It does not apply to leaves. 
    //---------------------------------------------------------------------------------------
    public String[] getPossibleChildTypes() 
        {
        // Offered only while overrides are fewer than groups. For example, 2 groups and 2
        // overrides return null.
        Vector  groups = findElements(RELATIVE_PATH_TO_RESOURCE_GROUPS);
        if(groups != null 
        		&& groups.size() > childCount())
	        return new String[] 
	            { 
	            "ResourceGroupOverride"
	            }; 
        else
	        return null;
        }
    
    //----------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // before this object within the list.
    public String[] getPossibleTypesBefore() 
        {
        // No siblings may be added before or after this collection.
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
