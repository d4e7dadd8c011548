/*
 * Formats each loggable message on the caller's thread, then queues its append to one background
 * thread, so lines reach the files in the order print() was called. The file name comes from the
 * generator for the message's timestamp, so output moves to a new file whenever the generated name
 * changes. start() creates that thread at most once under the lock, while print() only reads the
 * volatile field without locking.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends messages at or above its level to a file in its folder, on a background thread started
 * by start(); messages printed before start() are dropped.
 */
public class FilePrinter implements LogPrinter {

    private final String folder;
    private final LogFileNameGenerator fileNameGenerator;
    private final LogFormatter formatter;
    private final int logLevel;
    /**
     * Null until start(); volatile so print() on any thread sees the executor once it exists.
     */
    private volatile ExecutorService writer;

    private FilePrinter(Builder builder) {
        this.folder = builder.folder;
        this.fileNameGenerator = builder.fileNameGenerator;
        this.formatter = builder.formatter;
        this.logLevel = builder.logLevel;
    }

    @Override
    public synchronized void start() {
        if (writer == null) {
            writer = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void print(int priority, String tag, String msg) {
        ExecutorService executor = writer;
        // With level 4, LogConfig.isLoggable keeps only priorities 6 and up (ERROR, ASSERT), since
        // 6 - VERBOSE(2) = 4.
        if (executor == null || !LogConfig.isLoggable(priority, logLevel)) {
            return;
        }
        long now = System.currentTimeMillis();
        String line = formatter.format(now, priority, tag, msg);
        File file = new File(folder, fileNameGenerator.generateFileName(now));
        // Time, text and file are fixed before queueing, so a delayed write still lands in the
        // file for the moment of printing.
        executor.execute(() -> append(file, line));
    }

    private static void append(File file, String line) {
        File dir = file.getParentFile();
        // A failed mkdirs is not checked here and shows up as the IOException from the FileWriter
        // below.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(line);
            out.write('\n');
        } catch (IOException e) {
            android.util.Log.w("FilePrinter", "cannot write " + file, e);
        }
    }

    public static class Builder {
        private final String folder;
        private LogFileNameGenerator fileNameGenerator = new LogFileNameGenerator();
        private LogFormatter formatter = new LogFormatter();
        /**
         * Defaults to 0, which isLoggable treats as accepting every priority from VERBOSE up.
         */
        private int logLevel;

        public Builder(String folder) {
            this.folder = folder;
        }

        public Builder setFileNameGenerator(LogFileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder setFormatter(LogFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
