package com.ibm.wlm.ras;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * <p>Subclass of {@link Formatter} to format the 
 * {@link LogRecord}s into human readable text. The class adds better support for
 * parameterized messages than the {@link java.util.logging.SimpleFormatter} class included in 
 * java.util.logging. Besides, it attempts to include the {@link LogComponent} name
 * when a {@link java.util.logging.Logger} is mapped to a {@link LogComponent}.   
 * </p>
 * 
 * @see        Formatter
 * @see        java.util.logging
 */
public class TraceFormatter extends Formatter {
    
   /** 
    * <p>This method comprises the copyright notice for this class.</p>
    * 
    * @return   A {@link String} containing the copyright notice for this class.
    */
    static String copyright() {
        
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    /**
     * Month/day/two-digit year, 12-hour time with milliseconds, then the AM/PM marker and time
     * zone. The marker and zone text follow the default locale.
     */
    private static final String DATE_FORMAT = "M/d/yy h:mm:ss.SSS a z";
    private static final char SPACE = ' ';
    private static final char OPEN_ARRAY = '[';
    private static final char CLOSE_ARRAY = ']';
    private static final char OPEN_ELEMENT = '"';
    private static final char CLOSE_ELEMENT = '"';
    private static final char ELEMENT_DELIMITER = ',';
    
    /**
     * The string `","` placed between parameters. For example, {"a", 1} is written as ["a","1"].
     */
    private static final String INTER_ELEMENTS = String.valueOf(
        new char[] {CLOSE_ELEMENT, ELEMENT_DELIMITER, OPEN_ELEMENT}
    );

    private final String lineSeparator;
    /**
     * Reused across calls to avoid allocation. SimpleDateFormat is not thread-safe, which is why
     * format is synchronized.
     */
    private Date date;
    private SimpleDateFormat dateFormatter;
    
    /**
     * <p>Creates a {@link TraceFormatter} instance.</p>
     */
    public TraceFormatter() {
        
        super();
        
        this.lineSeparator = System.getProperty("line.separator");
        
        this.date = new Date();
        // The cast assumes the default locale's date-time instance is a SimpleDateFormat.
        // applyPattern replaces the pattern but keeps the locale's symbols.
        this.dateFormatter = (SimpleDateFormat)DateFormat.getDateTimeInstance();
        this.dateFormatter.applyPattern(TraceFormatter.DATE_FORMAT);
    }

    /**
     * <p>Formats a given {@link LogRecord}.</p>
     * 
     * @param      record      A {@link LogRecord} to be formatted as a {@link String}.
     * @return A {@link String} corresponding to the given {@link LogRecord}.
     */
    @Override
    public synchronized String format(LogRecord record) {
        
        StringBuffer buffer = new StringBuffer();
        StringBuffer dateBuffer;
        String loggerName;
        String sourceName;
        String sourceMethodName;
        LogComponent logComponent;
        Throwable throwable;

        // Date
        this.date.setTime(record.getMillis());
        dateBuffer = new StringBuffer();
        this.dateFormatter.format(this.date, dateBuffer, new FieldPosition(0));
        buffer.append(dateBuffer);
        
        // Thread Name
        buffer.append(TraceFormatter.SPACE);
        // This is the name of the thread calling format, which is not necessarily the thread that
        // created the record.
        buffer.append(Thread.currentThread().getName());

        // Logger Name
        buffer.append(TraceFormatter.SPACE);
        loggerName = record.getLoggerName();
        // A mapped logger is shown by its component name, e.g. "CIMCLIENT" for "org.sblim.wbem" or
        // its children. A null logger name is appended as "null".
        logComponent = LogComponent.getByLoggerName(loggerName);
        if (logComponent != null) {
            loggerName = logComponent.getName();
        }
        buffer.append(loggerName);

        // Source Name
        buffer.append(TraceFormatter.SPACE);
        sourceName = record.getSourceClassName();
        // Without a source class, the logger name is repeated in this position.
        if (sourceName == null) {
            sourceName = record.getLoggerName();
        }
        buffer.append(sourceName);

        // Source Method Name
        buffer.append(TraceFormatter.SPACE);
        sourceMethodName = record.getSourceMethodName();
        if (sourceMethodName != null) {
            buffer.append(sourceMethodName);
            buffer.append(TraceFormatter.SPACE);
        }
        buffer.append(record.getLevel().getName());
   
        // Message
        buffer.append(": ");
        // Writes the message, followed by any parameters that were not substituted into it.
        this.appendMessage(buffer, record);
        buffer.append(this.lineSeparator);

        // Throwable
        throwable = record.getThrown();
        if (throwable != null) {
            // A RuntimeException thrown while printing the stack trace is dropped so the rest of
            // the record is still returned. The trace supplies its own line separators.
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                pw.close();
                buffer.append(sw.toString());
            } catch (RuntimeException ex) {
                // Ignore 
            }
        }

        return buffer.toString();
    }
    
    private void appendMessage(StringBuffer buffer, LogRecord record) {
        
        String message = record.getMessage();
        Object[] parameters = record.getParameters();
        
        // With a null message, only the bracketed parameter list is written.
        if (message != null) {
            
            // Parameterized Message
            if (message.indexOf("{0") >= 0) {
                if (parameters == null || parameters.length == 0) {
                    // No parameters to substitute.
                    buffer.append(message);
                } 
                else {
                    // Do the formatting.
                    try {
                        // Any failure, such as a malformed pattern, falls back to the raw message.
                        // MessageFormat also treats single quotes as quoting characters.
                        buffer.append(MessageFormat.format(message, parameters));
                    } 
                    catch (Throwable e) {
                        buffer.append(message);
                    }
                }
                // Parameters are never listed after a parameterized message, even when formatting
                // failed.
                return;
            }
            
            // Plain Message
            buffer.append(message);
        }

        // Array of Parameters
        this.appendParameters(buffer, parameters);
    }       

    private void appendParameters(StringBuffer buffer, Object[] parameters) {
        
        if (parameters == null || parameters.length == 0) {
            // No parameters - fast path.
            return;
        }
                 
        buffer.append(TraceFormatter.OPEN_ARRAY);
        buffer.append(TraceFormatter.OPEN_ELEMENT);
        // Elements are appended as their string value, so {"a", null, 3} becomes ["a","null","3"].
        buffer.append(parameters[0]);
        for (int i = 1; i < parameters.length; i++) {
            buffer.append(TraceFormatter.INTER_ELEMENTS);
            buffer.append(parameters[i]);
        }
        buffer.append(TraceFormatter.CLOSE_ELEMENT);
        buffer.append(TraceFormatter.CLOSE_ARRAY);
    }
}
