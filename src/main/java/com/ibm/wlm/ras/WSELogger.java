package com.ibm.wlm.ras;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Utility class used to assist with logging information (both trace and messages)
 * about the state of the classes, including entry and exit information.
 * 
 *<p>Use of this class requires a large amount of parameters to be passed to the methods.
 *The following table lists the common (and mandatory) parameters to most methods and
 *their descriptions.</p> 
 *<table border="1" width="100%">
 *  <tr>
 *    <td width="35%">Parameter Name</td>
 *    <td width="65%">Description</td>
 *  </tr>
 *  <tr>
 *    <td width="35%"><code>className</code></td>
 *    <td width="65%">The name of the invoking class</td>
 *  </tr>
 *  <tr>
 *    <td width="35%">methodName</td>
 *    <td width="65%">The name of the method being logged</td>
 *  </tr>
 *  <tr>
 *    <td width="35%">objects</td>
 *    <td width="65%">
 *    		optional objects that supply additional information which may be used
 *    		by some methods
 *    	 </td>
 *  </tr>
 *</table>
 * 
 */
public final class WSELogger
{
    /** Returns the copyright notice. */
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * Entry and exit records carry no text of their own. The record's class name, method name and
     * any parameters hold the information.
     */
    private static final String EMPTY_MESSAGE = "";
    /**
     * This prefix is the record text for caughtTrace(Throwable). The throwable itself goes in as
     * the record's parameter.
     */
    private static final String TRACE_TEXT_CAUGHT = "The following exception was caught: ";
    /**
     * This prefix is the record text for throwTrace. The throwable's toString() goes in as the
     * record's parameter.
     */
    private static final String TRACE_TEXT_THROW = "The following exception will be thrown: ";

    /**
     * Used as the IllegalArgumentException message, so the exception names the rejected parameter
     * rather than giving a sentence.
     */
    private static final String PARAMETER_LOG_COMPONENT = "aLogComponent";

    /**
     * Static, so one device is shared by every WSELogger instance. While it is null, messages go
     * nowhere except the event trace.
     */
    private static MessageOutputDevice messageOutputDevice = null;

    /**
     * The wrapped JDK logger. Every enabled check and every record goes through it.
     */
    private Logger logger;
    
    /**
     * Maps each LogComponent to its wrapper, so repeated getLogger calls for an equal component
     * return the same instance. Hashtable rejects null keys, which is why getLogger checks for
     * null before touching the map.
     */
    private static Map instances = new Hashtable();

    /**
     * Wraps the given logger.
     */
    private WSELogger(Logger aLogger)
    {
        // aLogger is not checked here. A null logger only fails later, on the first trace call.
        this.logger = aLogger;
    }
    
    /**
     * Retrieves the logger instance for the given log component, creating it on first use.
     * @return the logger for the log component
     * @throws IllegalArgumentException if aLogComponent is <code>null</code>
     */
    public static WSELogger getLogger( LogComponent aLogComponent )
    {
        WSELogger result = null;

        // Check the parameter
        if( aLogComponent == null )
        {
            // Rejecting null here also keeps the Hashtable lookup below from throwing
            // NullPointerException.
            throw new IllegalArgumentException( PARAMETER_LOG_COMPONENT );
        }

        // Check if we have an existing instance
        if( instances.containsKey( aLogComponent ) )
        {
            // Get the existing instance
            result = (WSELogger)instances.get( aLogComponent );
        }
        else
        {
            // Create a new instance and register it
            result = new WSELogger( aLogComponent.getLogger() );
            
            // Register the logger
            instances.put( aLogComponent, result );
        }
        
        // An instance, once created, is never removed. Later calls for the same component keep its
        // first logger, even if getLogger() would now return another one.
        return result;
    }

    /**
     * Sets the message output device to which all messages written by
     * the logger will be written.
     * 
     * @param aMessageOutputDevice the message output device to use.
     */
    public static void setMessageOutputDevice( MessageOutputDevice aMessageOutputDevice )
    {
        // Takes effect at once for all instances, including ones already created. Passing null
        // turns off message output everywhere.
        messageOutputDevice = aMessageOutputDevice;    
    }

    /**
     * Tests to see if entry trace is enabled.
     *
     * @return <code>true</code> if entry trace is enabled, <code>false</code> otherwise.
     */
    public boolean isEntryTraceEnabled() { return logger.isLoggable( TraceLevel.LEVEL_ENTRY ); }

    /**
     * Tests to see if exit trace is enabled.
     *
     * @return <code>true</code> if exit trace is enabled, <code>false</code> otherwise.
     */
    public boolean isExitTraceEnabled() { return logger.isLoggable( TraceLevel.LEVEL_EXIT ); }
    /**
     * Tests to see if debug trace is enabled.
     *
     * @return <code>true</code> if debug trace is enabled, <code>false</code> otherwise.
     */
    public boolean isDebugTraceEnabled() { return logger.isLoggable( TraceLevel.LEVEL_DEBUG ); }

    /**
     * Tests to see if event trace is enabled.
     *
     * @return <code>true</code> if event trace is enabled, <code>false</code> otherwise.
     */
    public boolean isEventTraceEnabled() { return logger.isLoggable( TraceLevel.LEVEL_EVENT ); }

    /**
     * Tests to see if caught trace is enabled.
     *
     * @return <code>true</code> if caught trace is enabled, <code>false</code> otherwise.
     */
    public boolean isCaughtTraceEnabled() { return logger.isLoggable( TraceLevel.LEVEL_CAUGHT ); }

    /**
     * Tests to see if throw trace is enabled.
     *
     * @return <code>true</code> if throw trace is enabled, <code>false</code> otherwise.
     */
    public boolean isThrowTraceEnabled() { return logger.isLoggable( TraceLevel.LEVEL_THROW ); }

    /**
     * Logs a entry trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     */
    public void entryTrace( String className, String methodName )
    {
        // The check avoids building a LogRecord when entry trace is off.
        if( isEntryTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_ENTRY, className, methodName, EMPTY_MESSAGE );
    }

    /**
     * Logs a entry trace message for the given method. 
     * 
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param parameter a parameter used by the method.
     */
    public void entryTrace( String className, String methodName, Object parameter )
    {
        // The argument has static type Object, so this always makes a one-element array. An array
        // value is logged as one parameter rather than spread out, and a null value still yields
        // one null parameter.
        entryTrace( className, methodName, new Object[] { parameter } );
    }

    /**
     * Logs a entry trace message for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param parameters an array containing the parameters used by the method.
     */
    public void entryTrace( String className, String methodName, Object[] parameters )
    {
        // parameters goes to logp unchanged, so a null or empty array gives a record with no
        // parameters.
        if( isEntryTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_ENTRY, className, methodName, EMPTY_MESSAGE, parameters );
    }

    /**
     * Logs a exit trace message for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     */
    public void exitTrace( String className, String methodName )
    {
        if( isExitTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_EXIT, className, methodName, EMPTY_MESSAGE );
    }

    /**
     * Logs a exit trace message for the given method.
     * 
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param result the result (return value) of the method to be logged
     */
    public void exitTrace( String className, String methodName, Object result )
    {
        // The result is wrapped in a one-element array, so a null result still appears as a single
        // null parameter.
        if( isExitTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_EXIT, className, methodName, EMPTY_MESSAGE, new Object[] { result } );
    }

    /**
     * Logs a debug trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param traceText The text to be traced.
     */
    public void debugTrace( String className, String methodName, String traceText )
    {
        if( isDebugTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_DEBUG, className, methodName, traceText );
    }

    /**
     * Logs a debug trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param traceText The text to be traced.
     * @param parameter An object parameter to be logged.
     */
    public void debugTrace( String className, String methodName, String traceText, Object parameter )
    {
        // Always wraps the value in a one-element array, as the entryTrace single-parameter form
        // does.
        debugTrace( className, methodName, traceText, new Object[] { parameter } );
    }
    
    /**
     * Logs a debug trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param traceText The text to be traced.
     * @param parameters The parameters to be logged.
     */
    public void debugTrace( String className, String methodName, String traceText, Object[] parameters )
    {
        // Unlike the text-only form, there is no explicit enabled check here. Logger.logp still
        // drops the record when LEVEL_DEBUG is not loggable, but the caller's array has already
        // been built.
        logger.logp( TraceLevel.LEVEL_DEBUG, className, methodName, traceText, parameters);
    }

    /**
     * Logs an event trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param traceText The text to be traced.
     */
    public void eventTrace( String className, String methodName, String traceText )
    {
        if( isEventTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_EVENT, className, methodName, traceText );
    }

    /**
     * Logs an event trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param traceText The text to be traced.
     * @param parameter The objects parameter to be logged.
     */
    public void eventTrace( String className, String methodName, String traceText, Object parameter )
    {
        eventTrace( className, methodName, traceText, new Object[] { parameter } );
    }

    /**
     * Logs an event trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param traceText The text to be traced.
     * @param parameters The parameters to be logged.
     */
    public void eventTrace( String className, String methodName, String traceText, Object[] parameters )
    {
        // No explicit enabled check here either. Logger.logp drops the record when LEVEL_EVENT is
        // not loggable.
        logger.logp( TraceLevel.LEVEL_EVENT, className, methodName, traceText, parameters);
    }

    /**
     * Logs a caught trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param throwable The throwable (i.e., exception, error, etc.) that was caught.
     */
    public void caughtTrace( String className, String methodName, Throwable throwable )
    {
        // The throwable is passed as the record's single parameter, not as its thrown object. The
        // record's thrown field therefore stays unset.
        if( isCaughtTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_CAUGHT, className, methodName, TRACE_TEXT_CAUGHT, throwable );
    }

    /**
     * Logs a caught trace message for the given method.  
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param message A descriptive message text associated with the caught exception.
     */
    public void caughtTrace( String className, String methodName, String message )
    {
        // The text is logged as given, with no prefix and no throwable.
        if( isCaughtTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_CAUGHT, className, methodName, message );
    }

    /**
     * Logs a throw trace message for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param throwable The throwable (i.e., exception, error, etc.) that will be thrown.
     */
    public void throwTrace( String className, String methodName, Throwable throwable )
    {
        // toString() runs only when throw trace is enabled. In that case a null throwable causes a
        // NullPointerException, and when trace is off null passes unnoticed.
        if( isThrowTraceEnabled() )
            logger.logp( TraceLevel.LEVEL_THROW, className, methodName, TRACE_TEXT_THROW, throwable.toString() );
    }

    /**
     * Logs information messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     */
    public void infoMessage( String className, String methodName, String messageKey )
    {
        // Every info, warning and error variant funnels into message(). Console output and event
        // trace therefore behave the same for all severities.
        message( className, methodName, new WSEInformation( messageKey ) );
    }

    /**
     * Logs information messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameter A parameter used in the message text.
     */
    public void infoMessage( String className, String methodName, String messageKey, String messageParameter )
    {
        message( className, methodName, new WSEInformation( messageKey, messageParameter ) );
    }

    /**
     * Logs information messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameter1 The first parameter used in the message text.
     * @param messageParameter2 The second parameter used in the message text.
     */
    public void infoMessage( String className, String methodName, String messageKey, String messageParameter1, String messageParameter2 )
    {
        message( className, methodName, new WSEInformation( messageKey, messageParameter1, messageParameter2 ) );
    }

    /**
     * Logs information messages for the given method.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameters An array of parameters used in the message text. 
     */
    public void infoMessage( String className, String methodName, String messageKey, String[] messageParameters )
    {
        message( className, methodName, new WSEInformation( messageKey, messageParameters ) );
    }

    /**
     * Logs warning messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     */
    public void warningMessage( String className, String methodName, String messageKey )
    {
        message( className, methodName, new WSEWarning( messageKey ) );
    }

    /**
     * Logs warning messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameter A parameter used in the message text.
     */
    public void warningMessage( String className, String methodName, String messageKey, String messageParameter )
    {
        message( className, methodName, new WSEWarning( messageKey, messageParameter ) );
    }

    /**
     * Logs warning messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameter1 The first parameter used in the message text.
     * @param messageParameter2 The second parameter used in the message text.
     */
    public void warningMessage( String className, String methodName, String messageKey, String messageParameter1, String messageParameter2 )
    {
        message( className, methodName, new WSEWarning( messageKey, messageParameter1, messageParameter2 ) );
    }

    /**
     * Logs warning messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameters An array of parameters used in the message text.
     */
    public void warningMessage( String className, String methodName, String messageKey, String[] messageParameters )
    {
        message( className, methodName, new WSEWarning( messageKey, messageParameters ) );
    }

    /**
     * Logs error messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     */
    public void errorMessage( String className, String methodName, String messageKey )
    {
        message( className, methodName, new WSEError( messageKey ) );
    }

    /**
     * Logs error messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameter A parameter used in the message text.
     */
    public void errorMessage( String className, String methodName, String messageKey, String messageParameter )
    {
        message( className, methodName, new WSEError( messageKey, messageParameter ) );
    }

    /**
     * Logs error messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameter1 The first parameter used in the message text.
     * @param messageParameter2 The second parameter used in the message text.
     */
    public void errorMessage( String className, String methodName, String messageKey, String messageParameter1, String messageParameter2 )
    {
        message( className, methodName, new WSEError( messageKey, messageParameter1, messageParameter2 ) );
    }

    /**
     * Logs error messages for the given method. 
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param messageKey The message key.
     * @param messageParameters An array of parameters used in the message text.
     */
    public void errorMessage( String className, String methodName, String messageKey, String[] messageParameters )
    {
        message( className, methodName, new WSEError( messageKey, messageParameters ) );
    }

    /**
     * Logs a message for the given method, using the information in the specified message.
     *
     * @param className The name of the class where the method is executing.
     * @param methodName The name of the method that has been entered.
     * @param message The message to be logged.
     */
    public void message( String className, String methodName, WSEMessage message )
    {
        // A null message is ignored. Nothing is written to the device and nothing is traced.
        if( message != null )
        {
            // The device receives the message whether or not any trace level is enabled. Trace
            // settings only affect the second copy.
            sendMessageToConsole( message );
            // The check skips building the localized text when event trace is off. eventTrace
            // repeats the same check.
            if( isEventTraceEnabled() )
                eventTrace( className, methodName, message.getLocalizedMessage() );
        }
    }

    /**
     * Sends a message to the message output device.
     * 
     * @param message the message to send
     */
    private void sendMessageToConsole( WSEMessage message )
    {
        // With no device set, a message is visible only through the event trace, and only if that
        // level is enabled.
        if( messageOutputDevice != null )
            messageOutputDevice.writeMessage( message );
    }
}
