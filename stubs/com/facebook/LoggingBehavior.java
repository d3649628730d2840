// Stand-in for the tracking SDK's logging behaviors.
package com.facebook;

public enum LoggingBehavior {
    /**
     * The real enum has many more behaviors.
     */
    APP_EVENTS
}
