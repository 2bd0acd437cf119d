package com.st.stm32cube.common.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records the plug-ins' errors with java.util.logging, under the plug-in id.
 */
public class MCULoggerPlugin {

  /**
   * Logged at SEVERE with the throwable attached.
   */
  public static void logException(final String pluginId, final Throwable e, final String message) {
    Logger.getLogger(pluginId).log(Level.SEVERE, message, e);
  }

  public static void logException(final String pluginId, final Throwable e) {
    // The log message is the throwable's own message, which may be null.
    logException(pluginId, e, e.getMessage());
  }

  public static void logErrorMessage(final String pluginId, final String message) {
    Logger.getLogger(pluginId).severe(message);
  }

  /**
   * This plug-in has no UI toolkit: the dialog's title and message are recorded.
   */
  public static void errorDialog(final String pluginId, final String title, final String message, final Throwable e) {
    // Recorded as "title: message" with the throwable.
    logException(pluginId, e, title + ": " + message); //$NON-NLS-1$
  }
}
