/*
 * Static logging calls for debug, warning, tagged and exception messages. Because the bodies are
 * empty, callers produce no output and pay only for building their arguments.
 */
package com.jalrolix.xemphim.log;

/** Logging entry points; every method is a no-op. */
public class Logger2 {

  public static void logDebug(String message) {
  }

  public static void logDebugTagged(String message, String tag) {
  }

  public static void logWarning(String message) {
  }

  public static void logException(Exception exception) {
  }

  public static void logTagged(String message, String tag) {
  }

  public static void logTaggedException(String message, String tag, Exception exception) {
  }

  public static void logMessage(String message) {
  }
}
