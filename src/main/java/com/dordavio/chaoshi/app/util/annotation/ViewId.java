/*
 * Runtime-retained annotation for fields that holds one int, so the value can be read by
 * reflection at run time.
 */
package com.dordavio.chaoshi.app.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewId {
	int value();
}
