/*
 * Contract for level-based reporting of a subject and body, optionally with a contact number and a
 * throwable, plus a switchable debug flag.
 */
package net.taldatec.logging;

public interface ILogger {
    /**
     * Level codes passed as the level argument of every report overload.
     */
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_INFO_ONLY_ON_ERROR = 3;
    public static final int LEVEL_ERROR = 5;

    void report(int level, int contact, String subject, String body);

    void report(int level, String subject, String body);

    void report(int level, int contact, String subject, String body, Throwable exception);

    void report(int level, String subject, String body, Throwable exception);

    boolean isDebug();
    
    void setDebug(boolean debug);

}
