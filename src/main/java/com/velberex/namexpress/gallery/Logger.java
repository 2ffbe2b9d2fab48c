/*
 * Logging calls at verbose, debug, info, warn and error levels. Each takes a tag and a message,
 * optionally a Throwable, and returns an int.
 */
package com.velberex.namexpress.gallery;

/**
 * An incomplete output Log class
 */
public interface Logger {

    int v(String tag, String message);

    int v(String tag, String message, Throwable t);

    int d(String tag, String message);

    int d(String tag, String message, Throwable t);

    int i(String tag, String message);

    int i(String tag, String message, Throwable t);

    int w(String tag, String message);

    int w(String tag, String message, Throwable t);

    int e(String tag, String message);

    int e(String tag, String message, Throwable t);

}
