/*
 * Logging entry point used across these files; log has an empty body, so the messages are not
 * written anywhere.
 */
package app.crypto;

/**
 * Log日志类
 */
public class Logger {

    public static void log(String msg) {
    }
}
