package com.normevan.mibcompiler;

/**
 * Progress messages of the compiler, each one line on System.err.
 */
class Reporter {
    void debug(String message) {
        System.err.println("debug: " + message);
    }

    void info(String message) {
        System.err.println("info: " + message);
    }

    void warning(String message) {
        System.err.println("warning: " + message);
    }
}
