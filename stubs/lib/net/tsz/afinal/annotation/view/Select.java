// Stand-in for afinal's item-select annotation (net.tsz.afinal.annotation.view.Select), written from its callers.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Select {
    String selected();

    String noSelected() default "";
}
