// Stands in for the RongCloud IM kit (io.rong.imkit.model): the annotation of a conversation list item provider.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The conversation type (its getName()) a list row provider draws; portraitPosition 1 left, 2 right, 3 none. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
    String conversationType();

    int portraitPosition() default 1;
}
