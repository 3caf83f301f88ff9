package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

/**
 * Error class for service definition policy attributes.
 * 
 * @see com.ibm.wlm.sld.PolicyElement
 * @see com.ibm.wlm.sld.PolicyErrorList
 */
public class PolicyError implements Cloneable {
	
	/**
	 * PolicyError int states.
	 */
	public final static int OK_STATE = 0;
	/**
	 * States rise with severity; PolicyErrorList sorts on these numbers and firstError compares
	 * against WARNING_STATE, so their order must be kept.
	 */
	public final static int INFO_STATE = 1;
	public final static int WARNING_STATE = 2;
	public final static int ERROR_STATE = 3;
	public final static int FATAL_ERROR_STATE = 4;

    /**
     * Element this error occurred on.
     */
	private Object element;
	
    /**
     * WSEMessage of the error.
     */
	private com.ibm.wlm.error.WSEMessage message;
	
	/**
	 * Location of the error (optional).
	 */
	private String location;
	
	/**
     * Returns the copyright notice.
	 * 
	 * @return String
	 */
	static String copyright() {
        
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * Constructor used to set error on policy attribute or element.
	 * 
	 * @param source The element or attribute this error occurred on.
	 * @param error The cause of this error.
     */
	PolicyError(Object source, com.ibm.wlm.error.WSEMessage error) {
        
	    this(source, error, null);
	}
	
    /**
     * Constructor used to set error on whole policy.
     * 
     * @param error The cause of this error.
     */
	PolicyError(com.ibm.wlm.error.WSEMessage error) {
	    
	    this(null, error, null);
	}
	
    /**
     * Constructor used to set error on whole policy.
     * 
     * @param error The cause of this error.
     * @param loc Location.
     */
	PolicyError(com.ibm.wlm.error.WSEMessage error, String loc) {
	    
	    this(null, error, loc);
	}
	
    /**
     * Constructor used to set error on policy attribute or element.
     * 
     * @param source The element or attribute this error occurred on.
     * @param error The cause of this error.
     * @param loc	Location of the error.
     */
	public PolicyError(Object source, com.ibm.wlm.error.WSEMessage error, String loc) {
		
		// The source may be null; PolicyErrorList.add fills in its owner in that case.
		element = source;
		location = loc;
		message = error;
	}
	
	/**
	 * Clones the error including its message.
	 * 
	 * @return the cloned error
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
        
		final PolicyError so = (PolicyError)super.clone();
		// The message is cloned so the copy can change independently; source and location stay
		// shared, and a null message throws NullPointerException here.
		so.message = (com.ibm.wlm.error.WSEMessage) so.message.clone();		
		return so;
	}
	
	/**
	 * Set the source of the error.
	 * @param source The element or attribute this error occurred on.
	 */
	void setObject(Object source) {
        
	    element = source;
	}
	
	/**
	 * Returns the error informed element, or null if the error does not
	 * belong to an element.
	 * 
	 * @return PolicyElement 
	 */
	public PolicyElement getElement() {
		
		// The source is one of two types, so at most one of getElement and getAttribute returns
		// non-null.
		if(element instanceof PolicyElement) {
			return (PolicyElement)element;
		}
		return null;
	}
	
    /**
     * Returns the error informed attribute, if any.
     * 
     * @return PolicyAttribute 
     */
	public PolicyAttribute getAttribute() {
		
		if(element instanceof PolicyAttribute) {
			return (PolicyAttribute)element;
		}
		return null;
	}

	/**
	 * Returns the severity of the error.
	 * 
	 * @return char severity
	 */
	public char severity() {
        
		// Comes straight from the message; PolicyErrorList treats 'U' as unknown.
		return message.getSeverity(); 
	}
	
    /**
     * Returns the severity state. See OK_STATE, INFO_STATE, WARNING_STATE,
     * ERROR_STATE, FATAL_ERROR_STATE.
     * 
     * @return int severityState
     */
	public int getSeverityState() {
        
	    // Mapping is by message class; a message of none of these four classes counts as OK_STATE.
	    if(message instanceof com.ibm.wlm.error.WSEInformation) {
            return INFO_STATE;
        } else if(message instanceof com.ibm.wlm.error.WSEWarning) {
	        return WARNING_STATE;
	    } else if(message instanceof com.ibm.wlm.error.WSEError) {
	        return ERROR_STATE;
	    } else if(message instanceof com.ibm.wlm.error.WSEFatalError) {
            return FATAL_ERROR_STATE;
        }
	    return OK_STATE;
	}

    /**
     * @return Returns true if the error is of state error, false otherwise.
     */
	public boolean isError() {
        
        if(message instanceof com.ibm.wlm.error.WSEError) {
            return true;
        }
        return false;
    }
    
    /**
     * @return Returns true if the error is of state fatal error, false otherwise.
     */
    public boolean isFatalError() {
        
        if(message instanceof com.ibm.wlm.error.WSEFatalError) {
            return true;
        }
        return false;
    }
    
    /**
     * @return Returns true if the error is of state warning, false otherwise.
     */
    public boolean isWarning() {
        
        if(message instanceof com.ibm.wlm.error.WSEWarning) {
            return true;
        }
        return false;
    }
    
    /**
     * @return Returns true if the error is of state information, false otherwise.
     */
    public boolean isInformation() {
        
        if(message instanceof com.ibm.wlm.error.WSEInformation) {
            return true;
        }
        return false;
    }
    
	/**
	 * Returns the element or attribute this error occurred on.
	 * 
	 * @return Object source
	 */
	public Object getObject() {
        
		return element;
	}
    
	/**
	 * Returns the message ID of the error.
	 * 
	 * @return String messageID
	 */
	public String getMessageId() {
        
		return message.getId();
	}
	
	/**
	 * Returns the location of the error (optional).
	 * 
	 * @return String location
	 */
	public String getLocation() {
	    
	    return location;
	}
	
	/**
	 * Returns the untranslated message text.
	 * 
	 * @return String message
	 */
	public String getMessage() {
	    
	    return message.getMessage();
	}
	
	/**
	 * Returns the localized message text.
	 * 
	 * @return String localized message
	 */
	public String getLocalizedMessage() {
	    
	    return message.getLocalizedMessage();
	}
	
	/**
	 * Returns the localized message text (message only without message id).
	 * 
	 * @return String localized message
	 */
	public String getLocalizedMessageWithoutId() {
	    
	    return message.getLocalizedMessageWithoutId();
	}

    /**
     * Returns the localized explanation without message id.
     * 
     * @return String localized explanation
     */
     public String getLocalizedExplanationWithoutId() {
         
         return message.getLocalizedExplanationWithoutId();
     }

    /**
     * Returns the localized user response without message id.
     * 
     * @return String localized user response
     */
     public String getLocalizedUserResponseWithoutId() {
         
         return message.getLocalizedUserResponseWithoutId();
     }
}
