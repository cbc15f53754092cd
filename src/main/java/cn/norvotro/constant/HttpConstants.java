/*
 * Shared string constants naming the cache-control and expires HTTP headers, in lowercase.
 */
package cn.norvotro.constant;

public class HttpConstants {

	public static final String CACHE_CONTROL = "cache-control";
	
	public static final String EXPIRES = "expires";

}
