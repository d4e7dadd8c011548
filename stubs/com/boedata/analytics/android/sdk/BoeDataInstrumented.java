// Stand-in for the BoeData analytics SDK (not served by any registry): the marker its build plugin
// puts on methods it has instrumented. It carries no data and nothing reads it at run time.
package com.boedata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BoeDataInstrumented {
}
