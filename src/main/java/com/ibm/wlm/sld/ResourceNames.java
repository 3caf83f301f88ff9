package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

/**
 * Collection of up to 999 ResourceName elements. No sibling may precede or follow it.
 */
public class ResourceNames extends CollectionElement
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
    public ResourceNames()
        {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
        }

    /**
     * Creates a policy with default WLM Namespace and the specified initialization mode.
     */
    public ResourceNames(int mode)
        {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
        }

    /**
     * Creates a policy for the specified WLM Namespace and normal initialization.
     */
    public ResourceNames(PolicyNamespace ns)
        {
        this(ns, 1);
        }

    /**
     * Creates a policy for the specified WLM Namespace and initialization mode.
     */
    public ResourceNames(PolicyNamespace ns, int mode)
        {
        super(ns);

        try
            {
            // Any mode other than 4 creates an empty collection.
            switch(mode)
                {
                case 4:              // mode 4 starts with one resource name
                    // The child receives the same mode 4, so its required state is preset to
                    // "Off".
                    addChild(new ResourceName(ns, mode));
                    break;
                }
            // State is computed after the optional child is added, so the child is included.
            determineState(new PolicyEvent(this, 0));
            }
        catch(WSEMessage e)
            {
            // Only a WSEError aborts construction. Other messages leave the collection as built so
            // far.
            if(e instanceof WSEError)
                {
                e.printStackTrace();
                throw new ComponentException("Initialization of "+this.getType()+" element failed!");
                }
            }
        }

    
    public ResourceName getResourceNameAt(int index)
        {
        return (ResourceName) getChildAt(index);
        }

    //---------------------------------------------------------------------------------------
    // This method determines if the given element may be added as the first
    // child of this element.
    protected boolean validFirstChild(PolicyElement pe)
        {
        if(pe instanceof ResourceName) return true;
        
        return false;
        }
    
    //---------------------------------------------------------------------------------------
    // This method determines if the given element may be added as the last
    // child of this element.
    protected boolean validLastChild(PolicyElement pe)
        {
        if(pe instanceof ResourceName) return true;
        
        return false;
        }
    
    //---------------------------------------------------------------------------------------
    // This collection does not require any child.
    protected int minChildCount()
        {
        return 0;
        }

    //---------------------------------------------------------------------------------------
    // Maximum number of children.
    protected int maxChildCount()
        {
        // Hard limit of 999 names. getPossibleChildTypes stops offering names at this count.
        return 999;
        }
    
    //---------------------------------------------------------------------------------------
    // This method determines if the specified element may act as a predecessor
    // of this element.
    protected boolean validPredecessor(PolicyElement pe)
        {
        
        // No sibling may be placed before or after this collection.
        return false;
        }
    
    //---------------------------------------------------------------------------------------
    // This method determines if the specified element may act as a successor
    // of this element.
    protected boolean validSuccessor(PolicyElement pe)
        {
        
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method examines the state of the next lower level elements.
    protected void initChecking(PolicyEvent ev)
        {
        // allow the elements below to calculate their state first
        updateStateNextLevel(ResourceName.NAME);
        
        }

    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // as a sub branch of this object. It does not apply to leaves. 
    public String[] getPossibleChildTypes() 
        {
        // For example, 998 names still offer another one, while 999 return null.
        if(maxChildCount() > childCount())
	        return new String[] 
	            { 
	            "ResourceName"
	            }; 
	     else
	     	return null;
        }
    
    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // before this object within the list.
    public String[] getPossibleTypesBefore() 
        {
        return null;
        }
    
    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // after this object within the list.
    public String[] getPossibleTypesAfter() 
        {
        return null;
        }

    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which may replace this object.
    public String[] getPossibleReplacements() 
        {
        return null;
        }

    }
