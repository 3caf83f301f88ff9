/*
 * Models one qualifier name entry as a policy element keyed by its pattern-valued Name attribute,
 * which is checked against the other QualifierName entries it finds so that a value already held
 * elsewhere is rejected. Construction sets up the attributes for the namespace level, and
 * transformElementTo later adds or drops the optional Description when the level changes.
 * determineFunctionLevel reports the lowest level the current content needs, and only
 * QualifierName siblings are allowed around the element.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

public class QualifierName
    extends DescriptionElement
{

    static String copyright() {
      return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }

    static final String NAME = "Name";

    private static String PATH_TO_RELATIVES = "QualifierNames/QualifierName";


    public QualifierName()
    {
        this(PolicyNamespace.getDefaultNamespace(1));
    }

    public QualifierName(int mode)
    {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }

    public QualifierName(PolicyNamespace ns)
    {
        this(ns, 1);
    }


    public QualifierName(PolicyNamespace ns, int mode) 
    {
        super(ns);

        // A namespace below level 006 carries no Description, so the attribute is removed here; if
        // it is absent, the removal fails and construction aborts with a ComponentException.
        if (PolicyNamespace.WLM_LEVEL_006.compareTo(getNamespace()) > 0)
        {
            try
            { 
                removeAttribute("Description");
            }
            catch (WSEMessage e)
            {
                throw new ComponentException("ClassificationGroup()", "Missing attribute");
            }
        };

        try
        {
            // Name goes first among the attributes; its relatives path lets the attribute look up
            // the other QualifierName elements and reject a value one of them already holds.
            addFirst(new QualifierValueAttribute(NAME, PATH_TO_RELATIVES));

            // Only mode 1 assigns a generated default name; every other mode leaves Name unset.
            switch (mode)
            {
                case 1:
                    setName(generateDefaultName());
                    break;

                default:
                    break;
            }


            determineState(new PolicyEvent(this, 0));
        }
        catch(WSEMessage e)
        {	    
            // Only a WSEError aborts construction; other WSEMessage kinds are swallowed and
            // construction completes.
            if( e instanceof WSEError )
            {
                e.printStackTrace();
                throw new ComponentException( "Initialization of " + getType() + " element failed!" );
            }
        }

    }

       
    public boolean isCloneable()
    {
        return true;
    }

    /**
     * Get the value of <code>Name</code>.
     */
    public String getName()
    {
        try
        {
            // A missing Name attribute becomes an unchecked ComponentException, so callers need
            // not handle WSEMessage.
            return getAttributeValue(NAME);
        }
        catch (WSEMessage e)
        {
            throw new ComponentException("QualifierName.getName()", "Missing attribute");
        }
    }
    
    public void setName(String value) throws WSEMessage
    {
        setAttributeValue(NAME, value);
    }
    
   
    protected boolean validPredecessor(PolicyElement pe) 
    {
        if (pe instanceof QualifierName)
        {
            return true;
        }
        return false;
    }

    protected boolean validSuccessor(PolicyElement pe) 
    {
        if (pe instanceof QualifierName)
        {
            return true;
        }
        return false;
    }


    protected String getLocalElementName()
    {
        PolicyElement parent = getParent();
        // Without a parent only the UI type is returned; otherwise the 1-based position follows
        // with a trailing space, e.g. the third child (index 2) gives the UI type plus " #3 ".
        if (parent == null)
        {
            return getUIType();
        }

        return getUIType()
                   + " #" 
                   + (1+parent.getIndexOfChild(this))
                   + " ";
    }


   protected PolicyNamespace determineFunctionLevel(){
        try {
            // Starts at level 001 and raises it to 006 only for a non-empty Description; a missing
            // Description, reported as WSEMessage, also yields 001.
            PolicyNamespace fl = PolicyNamespace.WLM_LEVEL_001;
            String des = getAttributeValue("Description");
            if (des != null && des.length() > 0){
                fl = PolicyNamespace.WLM_LEVEL_006;
            }
            return fl;
        }
        catch (WSEMessage e){
            return PolicyNamespace.WLM_LEVEL_001;
        }

    }

    // add or remove the Description attribute depending on the target level
    protected void transformElementTo(PolicyNamespace oldNS, PolicyNamespace newNS) throws WSEMessage
    {
        // For a target of level 006 or later, the lookup throws only when Description is missing,
        // and only then is a new one created and placed after Name; for lower levels a missing
        // Description is ignored.
        if (PolicyNamespace.WLM_LEVEL_006.compareTo(newNS) <= 0)
        {
            try {
                getAttribute("Description");}
            catch (WSEMessage e){
                TextAttribute descAttribute =
                    new TextAttribute("Description", 3, 32);
                descAttribute.setDisposition(0);
                addAfter(descAttribute,NAME);}
        }
        else {
            try {
                removeAttribute("Description");}
            catch (WSEMessage e){}
        }
        super.transformElementTo(oldNS, newNS);
    }

   public String[] getPossibleChildTypes()
    {
        return null;
    }
    
    public String[] getPossibleTypesBefore()
    {
        // Sibling types are offered only when siblingPossible allows another entry, and the only
        // candidate is QualifierName.
        if (!siblingPossible())
        {
            return null;
        }
        return new String[] { "QualifierName" };
    }

    public String[] getPossibleTypesAfter()
    {
        if (!siblingPossible())
        {
            return null;
        }
        return new String[] { "QualifierName" };
    }
    
    public String[] getPossibleReplacements()
    {
        return null;
    }

    protected String getKeyAttributeName()
    {
        return NAME;
    }
}
