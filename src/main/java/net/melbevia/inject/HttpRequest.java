/*
 * Type-level annotation that describes an HTTP request's url, method, and cache and policy
 * settings; runtime retention lets reflection read them. Unset members default to an empty url,
 * GET, CacheMode.NONE, LoginRequirement.NOT and CacheSwitch.NOT.
 */
package net.melbevia.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.melbevia.request.type.CacheMode;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;
import net.melbevia.request.type.LoginRequirement;

/**
 * 网络请求的annotation
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {

	public abstract String url() default "";

	public abstract HttpMethod method() default HttpMethod.GET;

	public abstract CacheMode cacheMode() default CacheMode.NONE;

	public abstract LoginRequirement retryPolicy() default LoginRequirement.NOT;

	public abstract CacheSwitch errorPolicy() default CacheSwitch.NOT;

}
