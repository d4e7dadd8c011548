package unnamed;

/** Settings of the logcat output: lowest level (see BaseLogger), default tag, source depth. */
public class LogSettings {

    private final int logLevel;
    private final String tag;
    private final int stackTraceDepth;

    private LogSettings(Builder builder) {
        this.logLevel = builder.logLevel;
        this.tag = builder.tag;
        this.stackTraceDepth = builder.stackTraceDepth;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getTag() {
        return tag;
    }

    /** 0: messages only; above 0: each message ends with its calling source line. */
    public int getStackTraceDepth() {
        return stackTraceDepth;
    }

    public static class Builder {
        private int logLevel;
        private String tag = "";
        private int stackTraceDepth;

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setStackTraceDepth(int stackTraceDepth) {
            this.stackTraceDepth = stackTraceDepth;
            return this;
        }

        public LogSettings build() {
            return new LogSettings(this);
        }
    }
}
