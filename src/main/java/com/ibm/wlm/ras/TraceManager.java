package com.ibm.wlm.ras;

import com.ibm.wlm.error.WSEError;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.FileHandler;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;

/**
 * Provides tracing and logging capabilities.
 */
public final class TraceManager {

	/**
	 * Returns the copyright information.
	 * 
	 * @return The copyright info.
	 */
	static String copyright() {
		return ("\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.wlm\n(C) Copyright Acme Software 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n");
	}

	/**
	 * This class handles writing log records to file.
	 */
	private static class TraceFileHandler extends Handler {

		/**
		 * Wait in milliseconds after a failed file open before publish tries again. 20000 ms is 20
		 * s. Records that arrive in between are dropped, not queued.
		 */
		private static final long RETRY_INTERVAL = 20000;

		private TraceFileSettings traceFileSettings;
		private FileHandler fileHandler;
		private Date retryDate;

		/**
		 * This field holds a reference to the owning class, which serves as a
		 * surrogate for the inner class's outer instance.
		 */
		final TraceManager owner;

		/**
		 * Constructs a trace file handler.
		 * 
		 * @param manager
		 *            The trace manager.
		 * @param aTraceFileSettings
		 *            The trace file settings.
		 */
		public TraceFileHandler(TraceManager manager,
				TraceFileSettings aTraceFileSettings) {
			super();
			owner = manager;

			traceFileSettings = aTraceFileSettings;
			// Because this starts at the construction time, the first publish tries to open the
			// file at once.
			retryDate = new Date();
		}

		/**
		 * Closes the trace file.
		 * 
		 * @exception SecurityException
		 *                If a security manager exists and if the caller does
		 *                not have LoggingPermission("control").
		 */
		public void close() throws SecurityException {
			if (fileHandler != null) {
				fileHandler.close();
			}
		}

		/**
		 * Flushes any buffered output.
		 */
		public void flush() {
			if (fileHandler != null) {
				fileHandler.flush();
			}
		}

		/**
		 * Prints the specified record.
		 * <p>
		 * The handler checks its underlying file handler. If no file handler is
		 * available, it connects one if retry time has been reached. Then the
		 * record is published to the file handler.
		 * </p>
		 * 
		 * @param aLogRecord
		 *            The log record.
		 */
		public synchronized void publish(LogRecord aLogRecord) {
			final String METHOD_NAME = "publish(record)";
			if (!isLoggable(aLogRecord)) {
				return;
			}
			// The file is opened lazily on the first record, so creating or registering this
			// handler never touches the file system.
			if (fileHandler != null) {
				fileHandler.publish(aLogRecord);
			} else {
				Date now = new Date();
				// This is true once now is at or after retryDate. For example, a failure at t =
				// 1000 ms sets retryDate to 21000 ms. The record that triggered the attempt is
				// lost, and so is every record before 21000 ms.
				if (!now.before(retryDate)) {
					try {
						// getFileHandler throws before anything is assigned. On failure
						// fileHandler stays null, and the next eligible record retries.
						fileHandler = getFileHandler();
						fileHandler.publish(aLogRecord);
					} catch (WSEError e) {
						retryDate = new Date(now.getTime() + RETRY_INTERVAL);
						LOGGER.message(CLASS_NAME, METHOD_NAME, e);
					}
				}
			}
		}

		/**
		 * Returns the file handler.
		 * 
		 * @return The file handler.
		 * @throws WSEError
		 *             In case the file handler could not be obtained.
		 */
		private FileHandler getFileHandler() throws WSEError {
			FileHandler result = null;
			try {
				// FileHandler opens the file in its constructor. A SecurityException and an
				// IOException both become the same WSEError carrying the file name, and the
				// original cause is not kept.
				result = new FileHandler(traceFileSettings.getName(),
						traceFileSettings.getLimit(), traceFileSettings
								.getCount(), traceFileSettings.isAppend());
				result.setFormatter(new TraceFormatter());
				// Every level is accepted here, so selecting records is left to the loggers in
				// front of this handler.
				result.setLevel(Level.ALL);
			} catch (SecurityException e) {
				throw new WSEError("1080", traceFileSettings
						.getName());
			} catch (IOException e) {
				throw new WSEError("1080", traceFileSettings
						.getName());
			}
			return (result);
		}
	}

	/**
	 * This class implements a conditional buffering handler.
	 */
	private class InitialTrace {

		/**
		 * MemoryHandler keeps a circular buffer. Only the most recent 1000 records survive until
		 * stop(); older ones are overwritten.
		 */
		private static final int BUFFER_SIZE = 1000;

		private boolean started;
		private Object lock;
		private MemoryHandler memoryHandler;
		private InitialTraceHandler initialTraceHandler;
		private Set handlers;

		/**
		 * Constructs a memory handler.
		 */
		public InitialTrace() {
			super();
			lock = new Object();
			started = false;
			handlers = new HashSet(8);
		}

		/**
		 * Starts collecting log records in a memory handler.
		 */
		public void start() {
			// A second call while started keeps the existing buffer and creates nothing new.
			synchronized (lock) {
				if (!started) {
					started = true;
					initialTraceHandler = new InitialTraceHandler(
							TraceManager.this, this);
					// With the push level at OFF, no ordinary record level triggers an automatic
					// push. The buffer is normally replayed only by push() in stop().
					memoryHandler = new MemoryHandler(initialTraceHandler,
							BUFFER_SIZE, Level.OFF);

					// On the root logger, the buffer sees the records of every logger whose
					// handler chain reaches the root.
					ROOT_LOGGER.addHandler(memoryHandler);
				}
			}
		}

		/**
		 * Stops collecting log records.
		 */
		public void stop() {
			synchronized (lock) {
				if (started) {
					// This must be cleared before push(). Replayed records pass through the
					// InitialTraceFilter of each target handler, which rejects everything while
					// started is true.
					started = false;

					// This replays the buffered records through InitialTraceHandler. It applies
					// the levels and filters in force now, not those at logging time.
					memoryHandler.push();

					Iterator it = handlers.iterator();
					while (it.hasNext()) {
						Handler handler = (Handler) it.next();
						Filter filter = handler.getFilter();
						// A filter is unwrapped only while it is still the wrapper. A filter that
						// other code replaced in the meantime is left in place.
						if (filter != null
								&& filter instanceof InitialTraceFilter) {
							InitialTraceFilter initialTraceFilter = (InitialTraceFilter) filter;
							handler.setFilter(initialTraceFilter.getFilter());
						}
					}
					handlers.clear();
					// The handler is detached before closing, so no new record reaches a closed
					// handler.
					ROOT_LOGGER.removeHandler(memoryHandler);

					// Close the memory handler together with its target
					// handler
					memoryHandler.close();
					// Dropping these references lets a later start() build a fresh buffer.
					memoryHandler = null;
					initialTraceHandler = null;
				}
			}
		}

		/**
		 * Whether the memory handler is started.
		 * 
		 * @return <code>true</code> if started; otherwise <code>false</code>.
		 */
		public boolean isStarted() {
			return (started);
		}

		/**
		 * Adds the given handler to the current set of handlers for this
		 * (conditional buffering) handler.
		 * 
		 * @param handler
		 *            The handler.
		 */
		public void addHandler(Handler handler) {
			// While started, the wrapping filter rejects direct publishing, so the handler
			// receives these records only through the replay in stop(). A null handler is ignored.
			if (handler != null) {
				Filter filter = handler.getFilter();
				handler.setFilter(new InitialTraceFilter(this, filter));
				handlers.add(handler);
			}
		}

		/**
		 * Returns the handlers.
		 * 
		 * @return An unmodifiable set of handlers.
		 */
		public Set getHandlers() {
			// The view is read-only but backed by the live set, so later additions show through.
			return (Collections.unmodifiableSet(handlers));
		}
	}

	/**
	 * This class implements a log record handler that publishes a log record to
	 * a set of output handlers if the log record level is loggable.
	 */
	private static class InitialTraceHandler extends Handler {

		private InitialTrace trace;

		/**
		 * This field holds a reference to the owning class, which serves as a
		 * surrogate for the inner class's outer instance.
		 */
		final TraceManager owner;

		/**
		 * Constructs a handler.
		 * 
		 * @param manager
		 *            The trace manager.
		 * @param aInitialTrace
		 *            The initial trace.
		 * 
		 */
		public InitialTraceHandler(TraceManager manager,
				InitialTrace aInitialTrace) {
			super();
			owner = manager;
			trace = aInitialTrace;
		}

		/**
		 * Publishes a log record to the handlers of the memory handler.
		 * 
		 * @param record
		 *            The log record.
		 */
		public void publish(LogRecord record) {
			// The record is checked against its logger's current level and filter, because the
			// configuration may have changed since the record was buffered.
			Logger logger = Logger.getLogger(record.getLoggerName());
			if (!logger.isLoggable(record.getLevel())) {
				return;
			}

			Filter filter = logger.getFilter();
			if (filter != null && !filter.isLoggable(record)) {
				return;
			}

			Set handlers = trace.getHandlers();
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Handler handler = (Handler) it.next();
				// Records go only to handlers the record's own logger would reach. A handler
				// attached to one component does not receive another component's buffered records.
				if (isHandlerAdded(logger, handler)) {
					handler.publish(record);
				}
			}
		}

		/**
		 * Flushes any buffered output.
		 */
		public void flush() {
		}

		/**
		 * Closes the handler.
		 */
		public void close() {
		}

		/**
		 * Returns whether a handler is currently added to the given logger.
		 * 
		 * @param aLogger
		 *            The logger
		 * @param aHandler
		 *            The handler
		 * 
		 * @return <code>true</code> if the handler is set on this, or any
		 *         parent logger (we do not consider global level configuration
		 *         about root logger taking over the possibility of logging)
		 */
		private boolean isHandlerAdded(Logger aLogger, Handler aHandler) {
			boolean result = false;

			Logger logger = aLogger;
			boolean goOn;
			do {
				// The current logger's own handlers are always checked. Its parent is visited only
				// if nothing matched, a parent exists, and this logger uses parent handlers. For
				// example, from "a.b" a handler on the root is not reached when "a" has
				// useParentHandlers set to false.
				Logger parent = logger.getParent();
				Handler[] handlers = logger.getHandlers();
				for (int i = 0; i < handlers.length; ++i) {
					if (handlers[i] == aHandler) {
						result = true;
						break;
					}
				}
				goOn = !result;
				goOn &= parent != null;
				goOn &= logger.getUseParentHandlers();

				logger = parent;
			} while (goOn);

			return (result);
		}
	}

	/**
	 * This class controls whether log records get logged into a handler.
	 */
	private class InitialTraceFilter implements Filter {

		private InitialTrace trace;
		private Filter filter;

		/**
		 * Constructs a filter for the initial trace.
		 * 
		 * @param aInitialTrace
		 *            The initial trace handler.
		 * @param aFilter
		 *            The filter of the handler prior to adding it to the
		 *            initial trace handler.
		 */
		public InitialTraceFilter(InitialTrace aInitialTrace, Filter aFilter) {
			super();
			trace = aInitialTrace;
			filter = aFilter;
		}

		/**
		 * Checks whether a log record should be logged into the handler.
		 * <p>
		 * A log record will not be logged during the time the initial trace is
		 * started.
		 * </p>
		 * 
		 * @param record
		 *            The log record.
		 * @return <code>true</code> if the record can be logged in a handler;
		 *         otherwise <code>false</code>.
		 */
		public boolean isLoggable(LogRecord record) {
			// Every record is rejected while the initial trace is started. Afterwards the wrapped
			// filter decides, and a null filter accepts.
			boolean result = !trace.isStarted();

			if (filter != null) {
				result &= filter.isLoggable(record);
			}

			return (result);
		}

		/**
		 * Returns the filter to pass-through log records.
		 * 
		 * @return The filter.
		 */
		public Filter getFilter() {
			return (filter);
		}
	}

	static final String CLASS_NAME = TraceManager.class.getName();

	/**
	 * The root logger for the default logging framework.
	 */
	static final Logger ROOT_LOGGER = Logger.getLogger("");

	/** Reusable tracer. */
	static final WSELogger LOGGER = WSELogger.getLogger(LogComponent.BASE);

	/** The parameter identifying the log component. */
	private final static String PARAMETER_LOG_COMPONENT = "aLogComponent";

	/** The parameter identifying the shared trace configuration. */
	private final static String PARAMETER_TRACE_CONFIGURATION = "aTraceConfiguration";

	/** The singleton instance of this class. */
	private static TraceManager traceManager = new TraceManager();

	InitialTrace initialTrace;
	private TraceConfiguration traceConfiguration;
	private TraceConfigurationChanceListener traceConfigurationChanceListener;
	/**
	 * This is keyed by TraceFileSettings. Settings that are equal under its equals and hashCode
	 * share one handler, and so one file, across all components.
	 */
	private Map fileHandlers;

	/**
	 * Constructs a trace manager.
	 */
	private TraceManager() {
		super();
		fileHandlers = new HashMap();
		initialTrace = new InitialTrace();
		traceConfiguration = new TraceConfiguration();
	}

	/**
	 * Returns the trace manager singleton.
	 * 
	 * @return The trace manager.
	 */
	public static TraceManager getTraceManager() {
		// The singleton is created eagerly when the class is initialized, after ROOT_LOGGER and
		// LOGGER, which are declared above it.
		return (traceManager);
	}

	/**
	 * Starts the initial trace.
	 * <p>
	 * Use this method to enable the collection of log records prior to setting
	 * the trace configuration.
	 * <p>
	 */
	public void startInitialTrace() {
		final String METHOD_NAME = "startInitialTrace()";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME);
		}
		initialTrace.start();
		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Stops the initial trace.
	 * <p>
	 * Use this method to disable the collection of log records after setting
	 * the trace configuration.
	 * </p>
	 */
	public void stopInitialTrace() {
		final String METHOD_NAME = "stopInitialTrace()";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME);
		}
		initialTrace.stop();
		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Registers a listener to be notified when the trace configuration
	 * changes.
	 * 
	 * @param listener
	 *            The listener.
	 */
	public void registerTraceConfigurationChanceListener(
			TraceConfigurationChanceListener listener) {
		// Only one listener is held. A new registration replaces the previous one, and null stops
		// notifications.
		traceConfigurationChanceListener = listener;
	}

	/**
	 * Returns the trace configuration.
	 * 
	 * @return The trace configuration.
	 */
	public TraceConfiguration getTraceConfiguration() {
		return (traceConfiguration);
	}

	/**
	 * Sets the trace configuration.
	 * 
	 * @param aTraceConfiguration
	 *            The trace configuration.
	 * @throws IllegalArgumentException
	 *             If aTraceConfiguration was <code>null</code>.
	 */
	public void setTraceConfiguration(TraceConfiguration aTraceConfiguration) {
		final String METHOD_NAME = "setTraceConfiguration(aTraceConfiguration)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME);
		}

		// The check runs before assignment, so a null argument leaves the current configuration in
		// place.
		if (aTraceConfiguration == null) {
			throw new IllegalArgumentException(PARAMETER_TRACE_CONFIGURATION);
		}
		traceConfiguration = aTraceConfiguration;

		Logger[] loggers = traceConfiguration.getLoggers();
		for (int i = 0; i < loggers.length; ++i) {
			// The configured levels are applied to the live loggers, and the listener is notified
			// once, after all of them are set.
			loggers[i].setLevel(traceConfiguration.getLevel(loggers[i]));
			if (LOGGER.isDebugTraceEnabled()) {
				LOGGER.debugTrace(CLASS_NAME, METHOD_NAME, null,
						new Object[] {
								traceConfiguration.getLevel(loggers[i]),
								loggers[i] });
			}
		}

		traceConfigurationChanged();

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Returns the level of tracing for the global component.
	 * 
	 * @return The level.
	 */
	public Level getGlobalLevel() {
		// The level is read from the root logger itself, so it reflects changes made outside this
		// class.
		return (getLevel(getGlobalLogger()));
	}

	/**
	 * Sets the level of tracing for the global component.
	 * 
	 * @param aLevel
	 *            The level.
	 */
	public void setGlobalLevel(Level aLevel) {
		final String METHOD_NAME = "setGlobalLevel(aLevel)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME, aLevel);
		}

		setLevel(getGlobalLogger(), aLevel);
		traceConfigurationChanged();

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Returns the default level of tracing for the global component.
	 * 
	 * @return The level.
	 */
	public Level getGlobalDefaultLevel() {
		return (getDefaultLevel(getGlobalLogger()));
	}

	/**
	 * Sets the default level of tracing for the global component.
	 * 
	 * @param aLevel
	 *            The level.
	 */
	public void setGlobalDefaultLevel(Level aLevel) {
		final String METHOD_NAME = "setGlobalDefaultLevel(aLevel)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME, aLevel);
		}

		setDefaultLevel(getGlobalLogger(), aLevel);
		traceConfigurationChanged();

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Adds the trace file for the global component.
	 * 
	 * @param aTraceFileSettings
	 *            The settings for the trace file.
	 */
	public void addGlobalTraceFile(TraceFileSettings aTraceFileSettings) {
		final String METHOD_NAME = "addGlobalTraceFile(aTraceFileSettings)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME, aTraceFileSettings);
		}

		// A null settings object is ignored without error.
		if (aTraceFileSettings != null) {
			TraceFileHandler fileHandler = getTraceFileHandler(aTraceFileSettings);
			addHandler(getGlobalLogger(), fileHandler);
		}

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Adds the handler for the global component.
	 * 
	 * @param aHandler
	 *            The handler.
	 */
	public void addGlobalHandler(Handler aHandler) {
		final String METHOD_NAME = "addGlobalHandler(aHandler)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME, aHandler);
		}

		if (aHandler != null) {
			addHandler(getGlobalLogger(), aHandler);
		}

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Returns the default level of tracing for a loggable component.
	 * 
	 * @param aLogComponent
	 *            The log component.
	 * @return The default level.
	 * @throws IllegalArgumentException
	 *             If aLogComponent was <code>null</code>.
	 */
	public Level getDefaultLevel(LogComponent aLogComponent) {
		if (aLogComponent == null) {
			throw new IllegalArgumentException(PARAMETER_LOG_COMPONENT);
		}
		return (getDefaultLevel(getLogger(aLogComponent)));
	}

	/**
	 * Sets the default level of tracing for a loggable component.
	 * 
	 * @param aLogComponent
	 *            The log component.
	 * @param aLevel
	 *            The level.
	 * @throws IllegalArgumentException
	 *             If aLogComponent was <code>null</code>.
	 */
	public void setDefaultLevel(LogComponent aLogComponent, Level aLevel) {
		final String METHOD_NAME = "setDefaultLevel(aLogComponent, aLevel)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME, new Object[] {
					aLogComponent, aLevel });
		}

		if (aLogComponent == null) {
			throw new IllegalArgumentException(PARAMETER_LOG_COMPONENT);
		}
		setDefaultLevel(getLogger(aLogComponent), aLevel);
		traceConfigurationChanged();

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Returns the level of tracing for a loggable component.
	 * 
	 * @param aLogComponent
	 *            The log component.
	 * @return The level.
	 * @throws IllegalArgumentException
	 *             If aLogComponent was <code>null</code>.
	 */
	public Level getLevel(LogComponent aLogComponent) {
		if (aLogComponent == null) {
			throw new IllegalArgumentException(PARAMETER_LOG_COMPONENT);
		}
		return (getLevel(getLogger(aLogComponent)));
	}

	/**
	 * Sets the level of tracing for a loggable component.
	 * 
	 * @param aLogComponent
	 *            The log component.
	 * @param aLevel
	 *            The level.
	 * @throws IllegalArgumentException
	 *             If aLogComponent was <code>null</code>.
	 */
	public void setLevel(LogComponent aLogComponent, Level aLevel) {
		final String METHOD_NAME = "setLevel(aLogComponent, aLevel)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME, new Object[] {
					aLogComponent, aLevel });
		}

		if (aLogComponent == null) {
			throw new IllegalArgumentException(PARAMETER_LOG_COMPONENT);
		}
		setLevel(getLogger(aLogComponent), aLevel);
		traceConfigurationChanged();

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Adds the trace file for a loggable component.
	 * 
	 * @param aLogComponent
	 *            The log component.
	 * @param aTraceFileSettings
	 *            The settings for the trace file.
	 * @throws IllegalArgumentException
	 *             If aLogComponent was <code>null</code>.
	 */
	public void addTraceFile(LogComponent aLogComponent,
			TraceFileSettings aTraceFileSettings) {
		final String METHOD_NAME = "addTraceFile(aLogComponent, aTraceFileSettings)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME, new Object[] {
					aLogComponent, aTraceFileSettings });
		}

		if (aLogComponent == null) {
			throw new IllegalArgumentException(PARAMETER_LOG_COMPONENT);
		}

		if (aTraceFileSettings != null) {
			TraceFileHandler fileHandler = getTraceFileHandler(aTraceFileSettings);
			addHandler(getLogger(aLogComponent), fileHandler);
		}

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Adds the handler for a loggable component.
	 * 
	 * @param aLogComponent
	 *            The log component.
	 * @param aHandler
	 *            The handler.
	 * @throws IllegalArgumentException
	 *             If aLogComponent was <code>null</code>.
	 */
	public void addHandler(LogComponent aLogComponent, Handler aHandler) {
		final String METHOD_NAME = "addHandler(aLogComponent, aHandler)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME, new Object[] {
					aLogComponent, aHandler });
		}

		if (aLogComponent == null) {
			throw new IllegalArgumentException(PARAMETER_LOG_COMPONENT);
		}

		if (aHandler != null) {
			addHandler(getLogger(aLogComponent), aHandler);
		}

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Resets the levels of all configured loggers back to their default level
	 * of tracing.
	 */
	public void resetLevels() {
		final String METHOD_NAME = "resetLevels()";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME);
		}

		Logger[] loggers = traceConfiguration.getLoggers();
		for (int i = 0; i < loggers.length; ++i) {
			setLevel(loggers[i], traceConfiguration.getDefaultLevel(loggers[i]));
		}
		traceConfigurationChanged();

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Resets the logging framework and the internal trace configuration.
	 */
	public void reset() {
		final String METHOD_NAME = "reset()";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME);
		}

		// Reset the default logging framework
		LogManager.getLogManager().reset();

		// Reset internals
		traceConfiguration = new TraceConfiguration();
		// LogManager.reset() closed and detached the handlers on the loggers. Clearing the cache
		// makes later addTraceFile calls build new handlers instead of reusing closed ones.
		fileHandlers.clear();
		
		// Set the level of the global logger according to what the 
		// active framework had
		traceConfiguration.setLevel(getGlobalLogger(), getGlobalLevel());
		
		// Fire configuration changed message to registered listeners
		traceConfigurationChanged();
		
		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}
	}
	
	/**
	 * Returns the global logger.
	 * 
	 * @return The logger.
	 */
	private Logger getGlobalLogger() {
		// The global component is the root logger, so its level and handlers apply to every logger
		// that inherits from the root.
		return (ROOT_LOGGER);
	}

	/**
	 * Returns the logger for a log component.
	 * 
	 * @param aLogComponent
	 *            The log component.
	 * @return The logger.
	 */
	private Logger getLogger(LogComponent aLogComponent) {
		return (aLogComponent.getLogger());
	}

	/**
	 * Returns the level of tracing for the given logger.
	 * 
	 * @param aLogger
	 *            The logger.
	 * @return The level.
	 */
	private Level getLevel(Logger aLogger) {
		return (aLogger.getLevel());
	}

	/**
	 * Sets the level of tracing for the given logger.
	 * 
	 * @param aLogger
	 *            The logger.
	 * @param aLevel
	 *            The level.
	 */
	private void setLevel(Logger aLogger, Level aLevel) {
		// The live logger and the stored configuration are updated together, so resetLevels and
		// the listener see the same level.
		aLogger.setLevel(aLevel);
		traceConfiguration.setLevel(aLogger, aLevel);
	}

	/**
	 * Returns the default level of tracing for the given logger.
	 * 
	 * @param aLogger
	 *            The logger.
	 * @return The default level.
	 */
	private Level getDefaultLevel(Logger aLogger) {
		return (traceConfiguration.getDefaultLevel(aLogger));
	}

	/**
	 * Sets the default level of tracing for the given logger.
	 * 
	 * @param aLogger
	 *            The logger.
	 * @param aLevel
	 *            The level.
	 */
	private void setDefaultLevel(Logger aLogger, Level aLevel) {
		// Only the stored default changes. The live logger keeps its level until resetLevels
		// applies the defaults.
		traceConfiguration.setDefaultLevel(aLogger, aLevel);
		traceConfigurationChanged();
	}

	/**
	 * Returns a trace file handler for the given trace file settings.
	 * 
	 * @param aTraceFileSettings
	 *            The trace file settings.
	 * @return The trace file handler.
	 */
	private TraceFileHandler getTraceFileHandler(
			TraceFileSettings aTraceFileSettings) {
		final String METHOD_NAME = "getTraceFileHandler(aTraceFileSettings)";
		if (LOGGER.isEntryTraceEnabled()) {
			LOGGER.entryTrace(CLASS_NAME, METHOD_NAME);
		}

		TraceFileHandler result = null;

		// Equal settings reuse the cached handler rather than opening the same file twice.
		result = (TraceFileHandler) fileHandlers.get(aTraceFileSettings);
		if (result == null) {
			result = new TraceFileHandler(this, aTraceFileSettings);
			fileHandlers.put(aTraceFileSettings, result);
		}

		if (LOGGER.isExitTraceEnabled()) {
			LOGGER.exitTrace(CLASS_NAME, METHOD_NAME);
		}

		return (result);
	}

	/**
	 * Adds the handler to the given logger.
	 * 
	 * @param aLogger
	 *            A logger.
	 * @param aHandler
	 *            A handler.
	 */
	private void addHandler(Logger aLogger, Handler aHandler) {
		// If the initial trace is active, add the handler to the
		// initial trace handler
		if (initialTrace.isStarted()) {
			// The handler is wrapped before it is attached to the logger. No record can reach it
			// directly in between and then be delivered a second time by the replay in
			// stopInitialTrace.
			initialTrace.addHandler(aHandler);
		}
		aLogger.addHandler(aHandler);
	}

	/**
	 * Sends a message to the registered trace configuration chance listener.
	 */
	private void traceConfigurationChanged() {
		// Having no listener is allowed, and the notification is then skipped.
		if (traceConfigurationChanceListener != null) {
			traceConfigurationChanceListener.traceConfigurationChanged();
		}
	}
}
