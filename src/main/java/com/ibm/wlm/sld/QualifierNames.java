package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

public class QualifierNames
    extends CollectionElement
{

    static String copyright() {
      return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }

    private static String RELATIVE_PATH_TO_QUALIFIER_NAME = 
                       "ClassificationGroups/*/QualifierName";

    public QualifierNames()
    {
        this(PolicyNamespace.getDefaultNamespace(1));
    }
    
    public QualifierNames(int mode)
    {
        this(PolicyNamespace.getDefaultNamespace(mode), mode);
    }
    
    public QualifierNames(PolicyNamespace   ns)
    {
        this(ns, 1);
    }

    public QualifierNames(PolicyNamespace ns, int mode)
    {
        super(ns);

        try
        {
            // Modes 2 and 4 start the collection with one QualifierName built in the same mode;
            // every other mode adds none.
            switch (mode)
            {
                case 2:
                    addChild(new QualifierName(ns,mode));
                    break;

                case 4:
                    addChild(new QualifierName(ns,mode));
                    break;

                default:
                    break;
            }

            this.determineState(new PolicyEvent(this, 0));     
        }
        catch(WSEMessage e)    
        {
            if( e instanceof WSEError )
            {
                e.printStackTrace();
                throw new ComponentException( "Initialization of " + getType() + " element failed!" );
            }
        }
    }
 
    public QualifierName getQualifierNameAt( int index )
    {
        return (QualifierName)getChildAt( index );
    }

    protected boolean validFirstChild(PolicyElement pe)
    {
        if (pe instanceof QualifierName)
        {
            return true;    
        }
        return false;    
    }
    
    protected boolean validLastChild(PolicyElement pe)
    {
        if (pe instanceof QualifierName)
        {
            return true;    
        }
        return false;    
    }

    protected int minChildCount()
    {
        return 1;
    }
    
    protected int maxChildCount()
    {
        // The maximum number of QualifierNames in a definition is 64K
        int mQN = 65535;

        // The cap is reduced by the found entries other than this collection's own children, e.g.
        // 65000 found with 10 children here gives 65535 - 65000 + 10 = 545. A null result keeps
        // the full 65535.
        Vector qnV = findElements(RELATIVE_PATH_TO_QUALIFIER_NAME);
        if (qnV != null)
        {
            mQN = mQN - qnV.size() + childCount();
        }
        return mQN;
    }



    
    /**
     * no siblings
     */
    protected boolean validPredecessor(PolicyElement pe)
    {
        // The collection stands alone: it accepts no predecessor or successor and offers no types
        // before it, after it or as a replacement.
        return false;    
    }

    protected boolean validSuccessor(PolicyElement pe)
    {
        return false;    
    }

    protected void checkElementIntegrity(boolean adaptId)
        throws WSEMessage
    {
        Vector qnV = findElements(RELATIVE_PATH_TO_QUALIFIER_NAME);

        if (qnV != null)
        {
            // Only a total strictly above 65535 fails, so exactly 65535 passes; a null result
            // skips the check.
            if (qnV.size() > 65535)
            {
                throw new WSEFatalError("9813", Integer.toString(65535));
            }
        }

    }


    protected void initChecking(PolicyEvent ev)
    {

        // Only events whose source is an attribute named Name reach updateStateNextLevel; element
        // events and other attributes are ignored.
        if (ev.getSource() instanceof PolicyAttribute)
        {
            PolicyAttribute pa = ((PolicyAttribute)ev.getSource());
            String n = pa.getName();

            if (QualifierName.NAME.equals(n))
            {
                updateStateNextLevel(QualifierName.NAME);
            }
        }
    }


    public String[] getPossibleChildTypes()
    {
        // QualifierName is offered only while the limit from maxChildCount exceeds the current
        // count; at the limit null is returned.
        if (maxChildCount() > childCount())
        {
            return new String[] { "QualifierName" };
        }
        return null;
    }

    public String[] getPossibleTypesBefore()
    {
        return null;
    }

    public String[] getPossibleTypesAfter()
    {
        return null;
    }

    public String[] getPossibleReplacements()
    {
        return null;
    }


}
