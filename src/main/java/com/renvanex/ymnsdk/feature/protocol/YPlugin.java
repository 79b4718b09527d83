package com.renvanex.ymnsdk.feature.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plug-in class: entrance tells when the SDK initialises it (ACTIVITY: with the activity
 * given to init).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YPlugin {
    /**
     * Read at init through getAnnotation. A class without YPlugin is loaded but never initialised.
     */
    Entrance entrance();

    Policy strategy();

    enum Entrance { ACTIVITY }

    enum Policy { FORCE }
}
