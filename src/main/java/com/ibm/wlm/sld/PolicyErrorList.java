package com.ibm.wlm.sld;

import java.util.Vector;

/**
 * Error class for service definition.
 * 
 * @see com.ibm.wlm.sld.PolicyElement
 * @see com.ibm.wlm.sld.PolicyError
 */
public class PolicyErrorList implements Cloneable {
	
	private Object owner;
	
	private Vector errors;

    /**
     * Returns the copyright notice.
	 * 
	 * @return String
	 */
	static String copyright() {
        
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * Constructor used to create empty error list.
	 * 
	 */
	public PolicyErrorList() {
		
        this(null);
	}
	
    /**
     * Constructor used to create empty error list with an owner.
     * 
     * @param own owner set on errors without objects
     */
    public PolicyErrorList(Object own) {
        
        owner = own;
        errors = new Vector();
    }
    
	/**
	 * Adds a PolicyError to the list (sorted, starting with the most
	 * severe ones). If pe does not have an object, it is set.
	 * 
	 * @param pe PolicyError
	 */
	public void add(PolicyError pe) {
        
        // Errors without a source take this list's owner, which may itself be null.
        if(pe.getObject() == null) {
            pe.setObject(owner);
        }
        
        final int s = pe.getSeverityState();
        // Scanning from the end puts the new error after the last entry of equal or higher
        // severity, keeping the list descending with equal severities in arrival order. E.g.
        // states [4,3,3,1] plus a 3 gives [4,3,3,3,1].
        for(int i = errors.size() - 1; i >= 0; i--) {
            final PolicyError e = (PolicyError) errors.elementAt(i);
            if(e.getSeverityState() >= s) {
                errors.insertElementAt(pe, i + 1);
                return;
            }
        }
        // No entry is as severe, so it goes to the front.
        errors.insertElementAt(pe, 0);
    }
    
    /**
     * Adds a PolicyErrorList to the list.
     * 
     * @param pel PolicyErrorList
     */
    void add(PolicyErrorList pel) {
        
        // The same PolicyError objects are inserted, not copies, and each is re-sorted into this
        // list.
        for(int i = 0; i < pel.errorCount(); i++) {
        	add(pel.errorAt(i));
        }
    }
    
    /**
     * Returns the severity of the first error in the list, 'U' if the list is empty.
     * 
     * @return char severity
     */
    public char severity() {
    	
    	if(errors.size() == 0) {
    		return 'U';
    	} 
    	// The list is sorted, so the first entry carries the highest severity.
    	return errorAt(0).severity();
    }
    
    /**
     * Returns the severity state. See PolicyError.OK_STATE etc.
     * 
     * @return int severityState
     */
    public int getSeverityState() {
        
        if(errors.size() == 0) {
            return PolicyError.OK_STATE;
        } 
        return errorAt(0).getSeverityState();
    }
    
    /**
     * Returns the text of the first error in list. If the list
     * is empty a OK message is returned.
     * 
     * @return String text
     */
    public String firstMessage() {
        
        if(errors.size() == 0) {
            // Fixed, unlocalized text for an empty list.
            return "Ok";
        } else {
            return ((PolicyError)errors.elementAt(0)).getLocalizedMessageWithoutId();
        }
    }
    
    /**
     * Returns the first error in list with severity error or greater.
     * 
     * @return PolicyError or null if no more errors
     */
    public PolicyError firstError() {
        
        for(int i = 0; i < errors.size(); i++) {
            final PolicyError e = (PolicyError) errors.elementAt(i);
            // Above WARNING_STATE means ERROR_STATE or FATAL_ERROR_STATE.
            if(e.getSeverityState() > PolicyError.WARNING_STATE) {
                return e;
            }
        }
        return null;
    }
    
  	/**
  	 * Removes all errors from the list.
  	 */
  	public void clear() {

  		errors.removeAllElements();
  	}
  	
  	/**
  	 * Removes the unknown errors at the end of the list.
  	 */
  	void removeUnknowns() {
  		
  		// Only the trailing run of 'U' entries is removed; the loop stops at the first other
  		// severity, so earlier 'U' entries stay.
  		for(int i = errors.size() - 1; i >= 0; i--) {
  			final PolicyError e = (PolicyError)errors.elementAt(i);
  			if(e.severity() == 'U') {
  				errors.removeElementAt(i);
  			} else {
  				break;
  			}
  		}
  	}

    /**
     * Returns true if the list is empty.
     * 
     * @return boolean true, if list empty
     */
    public boolean isEmpty() {
    	
        return (errors.size() == 0);
    }

    /**
     * Returns the number of contained PolicyErrors
     * 
     * @return int count of the list entries
     */
    final public int errorCount() {
    	
        return errors.size();
    }

    /**
     * Returns a PolicyError based on its list index
     * 
     * @param index integer index
     * @return PolicyError or null
     */
    final public PolicyError errorAt(int index) {
        
    	// Out-of-range indexes return null instead of throwing.
    	if(index >= 0 && index < errorCount()) {
    		return (PolicyError) errors.elementAt(index);
    	} else {
            return null;
        }
    }
    
	/**
	 * Deep clone 
	 * 
	 * @return the cloned list
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
        
		final PolicyErrorList so = (PolicyErrorList)super.clone();
		// The vector is copied and then every error is cloned, so the two lists share no
		// PolicyError; the owner is still shared.
		so.errors = (Vector)so.errors.clone();
		for(int i = 0; i < so.errors.size(); i++) {
			so.errors.setElementAt(so.errorAt(i).clone(), i);
		}
		return so;
	}
    
    /**
     * Set PolicyErrorList owner for errors without objects.
     * 
     * @param owner object owner
     */
    void setOwner(Object owner) {
        
        // Only affects errors added later; own also rewrites existing errors.
        this.owner = owner;
    }
    
    /**
     * Resets owner for all errors.
     * 
     * @param owner object owner
     */
    void own(Object owner) {
        
        this.owner = owner;
        for(int i = 0; i < errorCount(); i++) {
            errorAt(i).setObject(owner);
        }
    }

    /**
     * Returns the vector of errors.
     * 
     * @return Vector errors
     */
    public Vector getErrors() {
    	// The live vector is returned; adding to it directly bypasses the severity ordering and
    	// owner assignment.
    	return errors;
    }
}
