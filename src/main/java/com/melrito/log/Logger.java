/*
 * Static logging entry points whose bodies are all empty, so each call returns without writing
 * anything.
 */
package com.melrito.log;

public class Logger {
    public Logger(){
    }

    public static void logInfo(String className, String message){
    }

    public static void logWarning(String className, String message){
    }

    public static void logError(String className, String message){
    }

    public static void logDebug(String className, String message){
    }
}
