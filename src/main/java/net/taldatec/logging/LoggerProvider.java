/*
 * Supplies an ILogger to callers that need one.
 */
package net.taldatec.logging;

public interface LoggerProvider {
    ILogger getLogger();
}
