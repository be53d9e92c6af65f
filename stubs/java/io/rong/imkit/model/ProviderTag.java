// Stands in for the RongCloud IM kit (io.rong.imkit.model): the annotation of a message item provider.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the message type a MessageProvider draws, and how the chat places its rows. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Shows the sender's portrait and name beside the row. */
    boolean showPortrait() default true;

    /** Centres the row (notices rather than someone's words). */
    boolean centerInHorizontal() default false;
}
