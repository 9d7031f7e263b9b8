/*
 * Marks a constructor; runtime retention lets reflection find the mark while the program runs.
 */
package com.torrenex.agent.config.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface BeanConstructor {
}
