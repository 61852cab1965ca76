// Stand-in for afinal's view annotation (net.tsz.afinal.annotation.view.ViewInject), written from its callers.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that net.melbevia.inject.ViewInjector fills with the view of the given id; the
 * other members name handler methods to bind to that view's events.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    String click() default "";

    String longClick() default "";

    String itemClick() default "";

    String itemLongClick() default "";

    Select select() default @Select(selected = "");
}
