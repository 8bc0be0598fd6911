// Stand-in for the Adjust SDK (com.adjust.sdk): no Adjust servers here, so nothing is sent; its log levels.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS
}
