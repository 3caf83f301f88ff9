package com.ibm.wlm.ras;

import java.util.Vector;
import java.util.logging.Filter;
import java.util.logging.LogRecord;

/**
 * <p>Implementation of the {@link Filter} interface that selects {@link LogRecord}s having 
 * {@link LogRecord#getSourceClassName() } values among those added by the {@link #addClassName(String)} method. 
 * </p>
 * 
 * @see        Filter
 * @see        java.util.logging
 */
public class ClassFilter implements Filter {
        
   /** 
    * <p>This method comprises the copyright notice for this class.</p>
    * 
    * @return   A {@link String} containing the copyright notice for this class.
    */
    static String copyright() {
        
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    /**
     * Holds each accepted class name at most once, because addClassName skips null and duplicates.
     * Matching is exact string equality, checked by a linear search.
     */
    private Vector classNames;

    /**
     * <p>Creates a {@link ClassFilter} instance.</p>
     */
    public ClassFilter() {
        
        classNames = new Vector(16);
    }

    /**
     * <p>Check if a given {@link LogRecord} should be published based on its {@link LogRecord#getSourceClassName() } value.</p>
     * 
     * @param       record  A {@link LogRecord} to be checked.
     * @return      <code>true</code> if this {@link LogRecord} should be published and <code>false</code> 
     *              otherwise.
     */    
    @Override
    public boolean isLoggable(LogRecord record) {
      
        // A filter with no names rejects every record. A record with no source class name is also
        // rejected, because null is never stored.
        return classNames.contains(record.getSourceClassName());
    }

    /**
     * <p>Adds a class name to this {@link ClassFilter}.</p>
     * 
     * @param       className  A class name.
     */    
    public void addClassName(String className) {
        
        // Skipping duplicates keeps each name stored once, so a single removeClassName call is
        // enough to stop matching it.
        if (className != null && !classNames.contains(className)) {
            classNames.addElement(className);
        }
    }

    /**
     * <p>Removes a class name from this {@link ClassFilter}.</p>
     * 
     * @param       className  A class name.
     */    
    public void removeClassName(String className) {
        
        if (className != null && classNames.contains(className)) {
            // Vector.remove drops only the first occurrence. That is enough here because names are
            // never stored twice.
            classNames.remove(className);
        }
    }
}
