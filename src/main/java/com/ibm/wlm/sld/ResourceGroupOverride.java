package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

/**
 * A policy element that names a resource group and carries its own Type and capacity bounds for
 * it. Only other overrides may stand next to it, and it has no children.
 */
public class ResourceGroupOverride extends PolicyElement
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
    
    protected static final String   RESOURCE_GROUP_NAME = "ResourceGroupName";
    protected static final String   TYPE                = "Type";
    protected static final String   CAPACITY_MAXIMUM    = "CapacityMaximum";
    protected static final String   CAPACITY_MINIMUM    = "CapacityMinimum";
    
    private static String   PATH_TO_RESOURCE_GROUPS = "ServiceDefinition/ResourceGroups/ResourceGroup";
    private static String   PATH_TO_RELATIVES       = "ResourceGroupOverrides/ResourceGroupOverride";
    
    //----------------------------------------------------------------------
    // constructors
    //----------------------------------------------------------------------

    /**
     * Creates a policy with default WLM Namespace and normal initialization.
     */
    public ResourceGroupOverride()
        {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
        }

    /**
     * Creates a policy with default WLM Namespace and the specified initialization mode.
     */
    public ResourceGroupOverride(int mode)
        {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
        }

    /**
     * Creates a policy for the specified WLM Namespace and normal initialization.
     */
    public ResourceGroupOverride(PolicyNamespace ns)
        {
        this(ns, 1);
        }

    /**
     * Creates a policy for the specified WLM Namespace and initialization mode.
     */
    public ResourceGroupOverride(PolicyNamespace ns, int mode)
        {
        // Attributes end up in the order name, Type (level 19 and higher only), minimum, maximum.
        // transformElementTo relies on this order when it inserts Type before the minimum.
        super(ns);

        try
            {
            PolicyAttribute attr;
            
            // the Type attribute exists only from level 19 on
        	if(PolicyNamespace.WLM_LEVEL_019.compareTo(this.getNamespace()) <= 0) {
    	        attr = new EnumerationAttribute
	                    (   TYPE, 
	                        2, 
	                        PolicyConstant.RG_TYPES, 
	                        0 
	                    );
    	        addLast(attr);    	    
        	}
    	    
    	    
            // Both bounds accept 0..999999, and each names the other. When one changes,
            // initChecking rechecks its partner.
            attr = new IntegerAttribute
                        (   CAPACITY_MINIMUM, 
                            2, 
                            0, 999999, 0, null, CAPACITY_MAXIMUM
                        );
            attr.setDisposition(0);
            addLast(attr);
                        
            attr = new IntegerAttribute
                        (   CAPACITY_MAXIMUM, 
                            2, 
                            0, 999999, 3, null, CAPACITY_MINIMUM
                        );
            attr.setDisposition(0);
            addLast(attr);
                        
            attr = new IdRefAttribute
                        (   RESOURCE_GROUP_NAME, 
                            1, 
                            PATH_TO_RESOURCE_GROUPS, 
                            null,
                            PATH_TO_RELATIVES
                        );

            // The name is created last but placed first, so it comes before Type and both bounds.
            addFirst(attr);

            // The switch has only a default branch, so every mode value computes the initial
            // state.
            switch(mode)
                {
                default:
                    determineState(new PolicyEvent(this, 0));
                }

            }
        catch(WSEMessage e)
            {
            // Only a WSEError aborts construction. Any other WSEMessage is swallowed and the
            // element is kept with the attributes added up to that point.
            if(e instanceof WSEError)
                {
                e.printStackTrace();
                throw new ComponentException("Initialization of "+this.getType()+" element failed!");
                }
            }
        }

    /**
     * Copies Type and both capacity bounds from the referenced resource group. Does nothing if
     * there is no name attribute or the name resolves to no group. Any other exception is printed
     * and not passed on.
     */
    public void initFromResourceGroup() 
    	{
    	try {
            IdRefAttribute	rgAttr = (IdRefAttribute) getAttribute(RESOURCE_GROUP_NAME);
    	    if(rgAttr == null) return;
            ResourceGroup	rg = (ResourceGroup) rgAttr.getPolicyElementValue();
            if(rg == null) return;
            
            try
	    		{
	    		if(PolicyNamespace.WLM_LEVEL_019.compareTo(this.getNamespace()) <= 0) { 
	   			    // Type is copied before the bounds because validateNewValue checks each bound
	   			    // against the current Type. For example, a group of type 1 with a maximum of
	   			    // 50 passes only once Type 1 is in place.
	   			    setAttributeValue(TYPE, rg.getAttributeValue(TYPE));
	    		}
	    	    }
	    	catch(WSEMessage e) { }
    	    
            // Each copy has its own try block, so a rejected value does not stop the following
            // copies.
            try
	    		{
	   			setAttributeValue(CAPACITY_MINIMUM, rg.getAttributeValue(CAPACITY_MINIMUM));
	    	    }
	    	catch(WSEMessage e) { }
    	    
            try
	    		{
	   			setAttributeValue(CAPACITY_MAXIMUM, rg.getAttributeValue(CAPACITY_MAXIMUM));
	    	    }
	    	catch(WSEMessage e) { }
    	    
    		}
    	catch (Exception e)
    		{
			e.printStackTrace();
    		}
        
    	}

    //----------------------------------------------------------------------
    // This method determines if the specified element may act as a predecessor
    // of this element.
    protected boolean validPredecessor(PolicyElement pe)
        {
        // Only overrides may be neighbours within the list.
        if(pe instanceof ResourceGroupOverride) return true;
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method determines if the specified element may act as a successor
    // of this element.
    protected boolean validSuccessor(PolicyElement pe)
        {
        if(pe instanceof ResourceGroupOverride) return true;
        return false;
        }
    
    //----------------------------------------------------------------------
    // This method examines the state of the policy element.
    protected void initChecking(PolicyEvent ev)
        {
        // when one capacity bound changes, recheck the other one
        if(ev.getSource() instanceof PolicyAttribute)
            {
            // The source is an attribute of this element. A change to one bound can make the other
            // valid or invalid.
            PolicyAttribute pa = (PolicyAttribute) ev.getSource();
            String n = pa.getName();
            if(n != null)
                {
                if(CAPACITY_MINIMUM.equals(n))
                    updateStateOfAttribute(CAPACITY_MAXIMUM);
                else if(CAPACITY_MAXIMUM.equals(n))
                    updateStateOfAttribute(CAPACITY_MINIMUM);
                }
            }
        }

    // Capacity bounds above 99 are rejected when the type is 1.
    void validateNewValue(PolicyAttribute pa, Integer value) throws WSEMessage
        {
        // A null value or a value up to 99 always passes. For example, 100 with Type 1 raises 9854
        // naming the attribute and the limit 99, while 100 with any other type passes.
        if(pa.getName().equals(CAPACITY_MINIMUM))
            {
            if(value == null || value.intValue() <= 99) 
            	return;

            Integer t = null;
            // If Type cannot be read, the bound is accepted without the type check.
            try	{ t = getAttributeIntegerValue(TYPE); }
            catch(WSEMessage e) { return; }
            if(t == null || t.intValue() != 1) 
            	return;

            throw new WSEError
		            (   "9854",
		                PolicyConstant.xmlToUi
		                    (getType() + "." + CAPACITY_MINIMUM),
		                Integer.toString(99)
		            );
            }
        else if(pa.getName().equals(CAPACITY_MAXIMUM))
            {
            if(value == null || value.intValue() <= 99) 
            	return;

            // Same rule as for the minimum: the limit is 99 when Type is 1, and an unreadable Type
            // skips the check.
            Integer t = null;
            try	{ t = getAttributeIntegerValue(TYPE); }
            catch(WSEMessage e) { return; }
            if(t == null || t.intValue() != 1) 
            	return;

            throw new WSEError
		            (   "9854",
		                PolicyConstant.xmlToUi
		                    (getType() + "." + CAPACITY_MAXIMUM),
		                Integer.toString(99)
		            );
            }
    	
        }

    //----------------------------------------------------------------------
    // This method allows any element with special attribute values to
    // redefine its function level based on these values. 
    protected PolicyNamespace determineFunctionLevel()
        {
       	// The default type RG_TYPES[0] needs only level 1. Any other value, including null, needs
       	// level 19. An unreadable Type counts as level 1.
       	try
       		{
       		if(PolicyConstant.RG_TYPES[0].equals(getAttributeValue(TYPE)))
        		return PolicyNamespace.WLM_LEVEL_001;
        	else
        		return PolicyNamespace.WLM_LEVEL_019;
        		
       		}
       	catch(WSEMessage e)
       		{
	       	return PolicyNamespace.WLM_LEVEL_001;
       		}
        }

    //----------------------------------------------------------------------
    // This method adapts the element to a new namespace level.
    
    protected void transformElementTo(PolicyNamespace oldNS, PolicyNamespace newNS) throws WSEMessage
        {
        // the Type attribute exists from level 19 on; below it is removed
        if(PolicyNamespace.WLM_LEVEL_019.compareTo(newNS) <= 0)
			{
			// getAttribute serves only as an existence test here. A WSEMessage means Type is
			// absent and must be created.
			try
				{
				getAttribute(TYPE);
				}
			catch(WSEMessage e)
				{
			    PolicyAttribute attr;
			    attr = new EnumerationAttribute
		                    (   TYPE, 
	                        	2, 
	                        	PolicyConstant.RG_TYPES, 
	                        	0 
		                    );
			    // Inserting before the minimum restores the constructor's order: name, Type,
			    // minimum, maximum.
			    addBefore(attr, CAPACITY_MINIMUM);
			    // Events are switched off while the default is set, so that assignment is not
			    // distributed. The default RG_TYPES[0] keeps determineFunctionLevel at level 1.
			    attr.eventDistribution(false);
				attr.setValue(PolicyConstant.RG_TYPES[0]);
			    attr.eventDistribution(true);
				}				
        	}
        else
        	{
		    // Below level 19 Type is dropped. Removing an absent Type is ignored.
		    try
		    	{ removeAttribute(TYPE);}
		    catch(WSEMessage e) {}
        	}
        		
        // finally transform all subelements accordingly
        super.transformElementTo(oldNS, newNS);
        }

    // -----------------------------------------------------------------------
    // This method returns true when a copy of this node can be placed
    // in an appropriate collection.
    
    public boolean isCloneable()
        {
        return true;
        }
    
    //----------------------------------------------------------------------
    // This method returns the identifying attribute string which identifies
    // this object within the tree of policy elements
    protected String getLocalElementName()
        {
        // An unreadable or null name becomes an empty string. For example, the name RG1 gives the
        // UI type followed by ` "RG1" `, with a trailing space.
        String  scName = "";
        try
            {
            scName = getAttributeValue(RESOURCE_GROUP_NAME);
            }
        catch(WSEMessage e) {} 
        if(scName == null) scName = "";
        return getUIType() + " \"" + scName + "\" ";
        }

    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // as a sub branch of this object. It does not apply to leaves. 
    //---------------------------------------------------------------------------------------
    public String[] getPossibleChildTypes()
        {
        return null;
        }
    
    //----------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // before this object within the list.
    public String[] getPossibleTypesBefore() 
        {
        // Offers another override only when siblingPossible allows one.
        if(!siblingPossible()) return null;
        
        return new String[] 
            { 
            "ResourceGroupOverride"
            }; 
        }
    
    //----------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // after this object within the list.
    public String[] getPossibleTypesAfter() 
        {
        if(!siblingPossible()) return null;
        
        return new String[] 
            { 
            "ResourceGroupOverride"
            }; 
        }

    //----------------------------------------------------------------------
    // This method returns the list of the types which may replace this object.
    public String[] getPossibleReplacements() 
        {
        return null;
        }

    }
