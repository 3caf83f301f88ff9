package com.ibm.wlm.ras;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>The {@link Logger}-specific <code>Level</code> information managed by the 
 * {@link TraceManager}.</p>
 *
 * @see        Logger
 * @see        Level
 * @see        java.util.logging
 */
public class TraceConfiguration implements Serializable {
    
   /** 
    * <p>This method comprises the copyright notice for this class.</p>
    * 
    * @return   A {@link String} containing the copyright notice for this class.
    */
    static String copyright() {
        
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    static final long serialVersionUID = 1000000000000L;

    private static final String PARAMETER_LOGGER = "aLogger";

    /**
     * This is an inner class, so each instance refers to its enclosing TraceConfiguration and is
     * serialized together with it. Both levels stay null until they are set.
     */
    private class LoggerConfiguration implements Serializable {
        
        static final long serialVersionUID = 1000000000000L;
        
        private Level level;
        private Level defaultLevel;
        
        /**
         * Creates a {@link LoggerConfiguration} instance.
         */
        public LoggerConfiguration() {
            
            this(null);
        }
        
        /**
         * Creates a {@link LoggerConfiguration} instance with a 
         * given <code>Level</code>.
         * 
         * @param aLevel A <code>Level</code>
         */
        public LoggerConfiguration(Level aLevel) {
            
            this.level = aLevel;
        }

        /**
         * Returns the current <code>Level</code> of 
         * this {@link LoggerConfiguration}.
         * 
         * @return The current <code>Level</code> of 
         *         this {@link LoggerConfiguration}.
         */
        public Level getLevel() {

            return this.level;
        }
        
        /**
         * Sets the current <code>Level</code> of this 
         * {@link LoggerConfiguration}.
         * 
         * @param aLevel A <code>Level</code>.
         */
        public void setLevel(Level aLevel) {

            this.level = aLevel;
        }
        
        /**
         * Returns the default <code>Level</code> of this {@link LoggerConfiguration}.
         * 
         * @return The default <code>Level</code> of this {@link LoggerConfiguration}.
         */
        public Level getDefaultLevel() {

            return this.defaultLevel;
        }
        
        /**
         * Sets the default  <code>Level</code> of this {@link LoggerConfiguration}.
         * 
         * @param aLevel A <code>Level</code>.
         */
        public void setDefaultLevel(Level aLevel) {

            this.defaultLevel = aLevel;
        }        
    }

    /**
     * Keyed by logger name rather than by Logger, because Logger is not Serializable. Loggers are
     * looked up again by name in getLoggers.
     */
    private Hashtable loggerConfigurations;

    /**
     * Creates an empty {@link TraceConfiguration} instance.
     */
    public TraceConfiguration() {
        
        this.loggerConfigurations = new Hashtable();
    }
    
    /**
     * Returns the {@link Logger}s currently known to the {@link TraceManager}.
     * 
     * @return The {@link Logger}s currently known to the {@link TraceManager}.
     */
    public Logger[] getLoggers() {
        
        // Returns only the loggers whose level or default level has been read or set here, in
        // Hashtable iteration order. Logger.getLogger recreates any logger whose name is not
        // currently registered.
        String[] loggerNames = getLoggerNames();
        Logger[] result = new Logger[loggerNames.length];
        
        for (int i = 0; i < result.length; i++) {
            result[i] = Logger.getLogger(loggerNames[i]);
        }
        
        return result;
    }

    /**
     * Returns the current <code>Level</code> of a given {@link Logger} managed by the 
     * {@link TraceManager}.
     * 
     * @param aLogger A {@link Logger}.
     * @return The current <code>Level</code> of a given {@link Logger} managed by the 
     *         {@link TraceManager}.
     */
    public Level getLevel(Logger aLogger) {
        
        // Null is rejected with the parameter name as the message. The same check guards every
        // public accessor.
        if (aLogger == null) {
            throw new IllegalArgumentException(PARAMETER_LOGGER);
        }
        
        // Reading creates an empty entry as a side effect. The result is null if no level was ever
        // set.
        return getLoggerConfiguration(aLogger).getLevel();
    }

    /**
     * Sets the current <code>Level</code> of a given {@link Logger} managed by the 
     * {@link TraceManager}.
     * 
     * @param aLogger A {@link Logger}.
     * @param aLevel  A <code>Level</code>.
     */
    public void setLevel(Logger aLogger, Level aLevel) {
        
        if (aLogger == null) {
            throw new IllegalArgumentException(PARAMETER_LOGGER);
        }
        
        getLoggerConfiguration(aLogger).setLevel(aLevel);
    }
    
    /**
     * Returns the default <code>Level</code> of a given {@link Logger} managed by the 
     * {@link TraceManager}.
     * 
     * @param aLogger A {@link Logger}.
     * @return The default <code>Level</code> of a given {@link Logger} managed by the 
     * {@link TraceManager}.
     */
    public Level getDefaultLevel(Logger aLogger) {
        
        if (aLogger == null) {
            throw new IllegalArgumentException(PARAMETER_LOGGER);
        }        

        return getLoggerConfiguration(aLogger).getDefaultLevel();
    }

    /**
     * Sets the default <code>Level</code> of a given {@link Logger} managed by the 
     * {@link TraceManager}.
     * 
     * @param aLogger A {@link Logger}.
     * @param aLevel  A <code>Level</code>.
     */
    public void setDefaultLevel(Logger aLogger, Level aLevel) {
        
        if (aLogger == null) {
            throw new IllegalArgumentException(PARAMETER_LOGGER);
        }        

        getLoggerConfiguration(aLogger).setDefaultLevel(aLevel);
    }

    private String[] getLoggerNames() {
        
        return (String[])this.loggerConfigurations.keySet().toArray(
            new String[this.loggerConfigurations.size()]
        );
    }

    private LoggerConfiguration getLoggerConfiguration(Logger aLogger) {
       
        // Get-or-create: two Logger objects with the same name share one entry.
        LoggerConfiguration result = (LoggerConfiguration)
            this.loggerConfigurations.get(aLogger.getName());
        
        if (result == null) {
            result = new LoggerConfiguration();
            this.loggerConfigurations.put(aLogger.getName(), result);
        }
        
        return result;
    }
}
