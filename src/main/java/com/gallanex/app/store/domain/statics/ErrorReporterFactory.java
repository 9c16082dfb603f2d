/*
 * Holds one process-wide ErrorReporter and creates a do-nothing default on first use unless one
 * was injected earlier. Callers that have already fetched a reporter keep that object after a
 * later injection.
 */
package com.gallanex.app.store.domain.statics;

public class ErrorReporterFactory {
    private ErrorReporter errorReporter;


    public static ErrorReporterFactory getInstance() {
        return sInstance;
    }

    private static ErrorReporterFactory sInstance = new ErrorReporterFactory();

    private ErrorReporterFactory(){

    }

    public ErrorReporter getErrorReporter() {
        if (errorReporter == null) {
            errorReporter = new ErrorReporterImpl();
        }
        return errorReporter;
    }

    /**
     * Passing null clears the held reporter, so the next getErrorReporter call creates the
     * do-nothing default again.
     */
    public void injectErrorReporter(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
    }

    /**
     * The default reporter's three methods have empty bodies, so any error reported through it is
     * dropped.
     */
    class ErrorReporterImpl implements ErrorReporter{

        @Override
        public void reportError(String id, String message) {

        }

        @Override
        public void reportError(String id, Throwable error) {

        }

        @Override
        public void reportError(String s) {

        }
    }
}
