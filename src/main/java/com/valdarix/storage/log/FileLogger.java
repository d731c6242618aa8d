/*
 * Each log, error and debug call first writes one line through write and then forwards the same
 * arguments to the fallback logger. The file is opened once, in the constructor, and write flushes
 * after every message, so the file holds each line as soon as the call returns.
 */
package com.valdarix.storage.log;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.files.FileHandle;
import com.valdarix.simulation.platform.Logger;

import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Appends every message to a log file, one line each with time, level and tag, and passes it on to
 * the platform logger.
 */
public final class FileLogger implements Logger {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    private final PrintWriter out;
    private final ApplicationLogger fallback;

    /**
     * @throws com.badlogic.gdx.utils.GdxRuntimeException if the file cannot be opened for appending
     */
    public FileLogger(FileHandle file, ApplicationLogger fallback) {
        // true opens the file for appending, so lines from earlier runs are kept.
        this.out = new PrintWriter(file.writer(true, "UTF-8"));
        this.fallback = fallback;
    }

    @Override
    public void log(String tag, String message) {
        // The file line is written first, so if the fallback throws, the message is already in the
        // file.
        write("INFO", tag, message, null);
        fallback.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        write("INFO", tag, message, exception);
        fallback.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        write("ERROR", tag, message, null);
        fallback.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        write("ERROR", tag, message, exception);
        fallback.error(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        write("DEBUG", tag, message, null);
        fallback.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        write("DEBUG", tag, message, exception);
        fallback.debug(tag, message, exception);
    }

    /**
     * Synchronized so that a line and its stack trace from one thread are not split by another
     * thread's output; each line reads as time, level, tag, colon, then message.
     */
    private synchronized void write(String level, String tag, String message, Throwable exception) {
        out.println(LocalDateTime.now().format(TIME) + " " + level + " " + tag + ": " + message);
        if (exception != null) exception.printStackTrace(out);
        out.flush();
    }
}
