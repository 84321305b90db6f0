package com.zenrolio.foundation.advertising.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the provider of an ad unit configuration class and the time, in seconds, its ads must stay
 * on screen (0 for no requirement). Read when the class is registered with
 * AdUnitConfiguration.registerProvider.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdUnitProvider {
    String name();

    int requiredDisplayTime() default 0;
}
