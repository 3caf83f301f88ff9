package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

/**
 * Refers to a defined resource by name and holds its required state. Siblings are only other
 * ResourceName elements, and NAME is the key attribute.
 */
public class ResourceName extends PolicyElement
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

    protected static final String   NAME            = "Name";
    protected static final String   REQUIRED_STATE  = "RequiredState";
    
    private static String   PATH_TO_RESOURCES = "ServiceDefinition/Resources/Resource";
    private static String   PATH_TO_SIBLINGS = "ResourceNames/ResourceName";
    
    //----------------------------------------------------------------------
    // constructors
    //----------------------------------------------------------------------

    /**
     * Creates a policy with default WLM Namespace and normal initialization.
     */
    public ResourceName()
        {
        this(PolicyNamespace.getDefaultNamespace(1), 1);
        }

    /**
     * Creates a policy with default WLM Namespace and the specified initialization mode.
     */
    public ResourceName(int mode)
        {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
        }

    /**
     * Creates a policy for the specified WLM Namespace and normal initialization.
     */
    public ResourceName(PolicyNamespace ns)
        {
        this(ns, 1);
        }

    /**
     * Creates a policy for the specified WLM Namespace and initialization mode.
     */
    public ResourceName(PolicyNamespace ns, int mode)
        {
        super(ns);

        try
            {
            // The name must match a resource under PATH_TO_RESOURCES and is checked against the
            // siblings under PATH_TO_SIBLINGS.
            addLast(new IdRefAttribute
                        (   NAME, 
                            1, 
                            PATH_TO_RESOURCES, 
                            null,
                            PATH_TO_SIBLINGS,
                            null,
                            false
                        )
                    );
            addLast(new EnumerationAttribute
                        (   REQUIRED_STATE, 
                            2, 
		                    PolicyConstant.RESOURCE_STATES,
                            0
                        )
                    );

            // Only mode 4 presets a value. Every other mode keeps the attribute's initial value.
            switch(mode)
                {
                case 4:              // mode 4 presets the required state to "Off"
                    // This passes through setAttributeValue. A WSEError raised here aborts
                    // construction with a ComponentException.
                    setRequiredState("Off");
                    break;
                }

            // State is computed after the preset, so it reflects the "Off" value in mode 4.
            determineState(new PolicyEvent(this, 0));
            }
        catch(WSEMessage e)
            {
            if(e instanceof WSEError)
                {
                e.printStackTrace();
                throw new ComponentException("Initialization of "+this.getType()+" element failed!");
                }
            }
        }

    //-----------------------------------------------------------------------
    // This method returns true when a copy of this node can be placed
    // in an array of cloned objects.

    public boolean isCloneable()
        {
        return true;
        }


    //----------------------------------------------------------------------
    // Accessor Method: getName
    //----------------------------------------------------------------------
    public String getName()
        {
        // A WSEMessage is turned into an unchecked ComponentException, so callers need not declare
        // it.
        try
            {
            return getAttributeValue(NAME);
            }
        catch(WSEMessage e)
            {
            throw new ComponentException("ResourceName.getName()", "Missing attribute");
            }
        }

    // Setter Method: setName
    //----------------------------------------------------------------------
    public void setName(String value) throws WSEMessage
        {
        setAttributeValue(NAME, value);
        }
    
    //----------------------------------------------------------------------
    // Accessor Method: getRequiredState
    //----------------------------------------------------------------------
    public String getRequiredState() 
        {
        // Same conversion as getName: a missing attribute surfaces as ComponentException.
        try
            {
            return getAttributeValue(REQUIRED_STATE);
            }
        catch(WSEMessage e)
            {
            throw new ComponentException("ResourceName.getRequiredState()", "Missing attribute");
            }
        }

    // Setter Method: setRequiredState
    //----------------------------------------------------------------------
    public void setRequiredState(String value) throws WSEMessage
        {
        setAttributeValue(REQUIRED_STATE, value);
        }

    //---------------------------------------------------------------------------------------
    // This method determines if the specified element may act as a predecessor
    // of this element.
    protected boolean validPredecessor(PolicyElement pe)
        {
        // Only resource names may be neighbours within the list.
        if(pe instanceof ResourceName) return true;
        return false;
        }
    
    //---------------------------------------------------------------------------------------
    // This method determines if the specified element may act as a successor
    // of this element.
    protected boolean validSuccessor(PolicyElement pe)
        {
        if(pe instanceof ResourceName) return true;
        return false;
        }

    //---------------------------------------------------------------------------------------
    // This method returns the identifying attribute string which identifies
    // this object within the tree of policy elements
    //---------------------------------------------------------------------------------------
    protected String getLocalElementName()
        {
        // Without a parent, only the UI type is returned, with no number or trailing space.
        PolicyElement pe = getParent();
        if(pe == null) return getUIType();
        // The position is 1-based. For example, the first child yields the UI type followed by "
        // #1 ".
        return getUIType() +" #"+(1+pe.getIndexOfChild(this))+" ";
        }

    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // as a sub branch of this object. It does not apply to leaves. 
    //---------------------------------------------------------------------------------------
    public String[] getPossibleChildTypes() 
        {
        return null;
        }
    
    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // before this object within the list.
    //---------------------------------------------------------------------------------------
    public String[] getPossibleTypesBefore() 
        {
        if(!siblingPossible()) return null;
        
        return new String[] 
            { 
            "ResourceName"
            }; 
        }
    
    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which are valid to be added
    // after this object within the list.
    //---------------------------------------------------------------------------------------
    public String[] getPossibleTypesAfter() 
        {
        if(!siblingPossible()) return null;
        
        return new String[] 
            { 
            "ResourceName"
            }; 
        }

    //---------------------------------------------------------------------------------------
    // This method returns the list of the types which may replace this object.
    //---------------------------------------------------------------------------------------
    public String[] getPossibleReplacements() 
        {
        return null;
        }

    /**
     * @return the name of the key attribute of the object.
     */
    protected String getKeyAttributeName()
        {
        // NAME identifies this element among its siblings.
        return NAME;
        }

    }
