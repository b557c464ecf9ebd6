package com.wangjing.utilslibrary;

/**
 * 日志门面，输出交给 com.orhanobut.logger（MyApplication.initLogger 只在调试模式下添加输出适配器，
 * 未添加适配器时不输出）
 */
public class Logger {

    private Logger() {
    }

    private static void write(int priority, String tag, String msg) {
        com.orhanobut.logger.Logger.log(priority, tag, msg, null);
    }

    public static void d(String msg) {
        write(com.orhanobut.logger.Logger.DEBUG, null, msg);
    }

    public static void d(String tag, String msg) {
        write(com.orhanobut.logger.Logger.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(com.orhanobut.logger.Logger.INFO, tag, msg);
    }

    public static void debug(String msg) {
        write(com.orhanobut.logger.Logger.DEBUG, null, msg);
    }

    public static void debug(String tag, String msg) {
        write(com.orhanobut.logger.Logger.DEBUG, tag, msg);
    }

    public static void info(String msg) {
        write(com.orhanobut.logger.Logger.INFO, null, msg);
    }

    public static void info(String tag, String msg) {
        write(com.orhanobut.logger.Logger.INFO, tag, msg);
    }

    public static void log(String msg) {
        write(com.orhanobut.logger.Logger.DEBUG, null, msg);
    }

    public static void log(String tag, String msg) {
        write(com.orhanobut.logger.Logger.DEBUG, tag, msg);
    }

    public static void logDebug(String msg) {
        write(com.orhanobut.logger.Logger.DEBUG, null, msg);
    }

    public static void logInfo(String msg) {
        write(com.orhanobut.logger.Logger.INFO, null, msg);
    }

    public static void print(String msg) {
        write(com.orhanobut.logger.Logger.INFO, null, msg);
    }

    public static void verbose(String msg) {
        write(com.orhanobut.logger.Logger.VERBOSE, null, msg);
    }

    public static void warn(String msg) {
        write(com.orhanobut.logger.Logger.WARN, null, msg);
    }

    public static void error(String msg) {
        write(com.orhanobut.logger.Logger.ERROR, null, msg);
    }
}
