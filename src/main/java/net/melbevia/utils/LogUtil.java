/*
 * Static logging front end over android.util.Log. Unless setEnabled turned it off, each call
 * prefixes the message with the caller's thread, file, line and method, and substitutes a default
 * tag when none is given. The default tag starts as this class's simple name, but callerLocation
 * overwrites it with the calling class name.
 */
package net.melbevia.utils;

import android.util.Log;

public class LogUtil {
	private static LogUtil instance = null;
	private static boolean enabled = true;
	public static String tag = LogUtil.class.getSimpleName();
	private static LogUtil getInstance(){
		if(instance==null){
			instance = new LogUtil();
		}
		return instance;		
	}
	public static void info(String msg){
		debug(null,msg);
	}
	public static void info(String tag,String msg){
		info(tag,msg,null);
	}
	public static void info(String tag,String msg, Throwable t) {
		if(!enabled){
			return ;
		}
		// callerLocation returns null if no frame passes its filters, and the message is then
		// logged unchanged.
		String stack = getInstance().callerLocation();
		if(stack!=null){
			msg = new StringBuilder(stack).append(" - ").append(msg).toString();
		}
		if(StringUtil.isEmpty(tag)){
			tag = LogUtil.tag;
		}
		if(t==null){
			Log.i(tag, msg);
		}else{
			Log.i(tag, msg,t);
		}
	}
	public static void setEnabled(boolean enabled) {
		LogUtil.enabled = enabled;
	}
	
	private String callerLocation(){
		String location=null;
		
		StackTraceElement[] elements= Thread.currentThread().getStackTrace();
	    if(elements!=null){
	    	// Skips native frames, Thread's own frames and this class's frames, so the first
	    	// remaining frame is the code that called the logger.
	    	for(StackTraceElement element:elements){
	    		if(element.isNativeMethod()){
	    			continue;
	    		}
	    		if(element.getClassName().equals(Thread.class.getName())){
	    			continue;
	    		}
	    		if(element.getClassName().equals(this.getClass().getName())){
	    			continue;
	    		}
	    		// This writes the static field, so a later call with an empty tag uses the latest
	    		// caller's class name.
	    		tag = element.getClassName();
	    		// Produces, for example, [ main: Foo.java:42 run ].
	    		location="[ "+Thread.currentThread().getName()+": "+element.getFileName()+":"+element.getLineNumber()+" "+element.getMethodName()+" ]";
	    		break;
	    	}
	    }
	    return location;
	}
	
	public static void debug(String msg){
		error(null,msg);
   }
	
	public static void debug(String tag,String msg) {
		debug(tag,msg,null);
	}

	public static void debug(String tag,String msg, Throwable t) {
		if(!enabled){
			return ;
		}
		String stack = getInstance().callerLocation();
		if(stack!=null){
			msg = new StringBuilder(stack).append(" - ").append(msg).toString();
		}
		if(StringUtil.isEmpty(tag)){
			tag = LogUtil.tag;
		}
		if(t==null){
			Log.d(tag, msg);
		}else{
			Log.d(tag, msg,t);
		}
	}
	
	public static void error(String tag,String msg){
		error(tag,msg,null);
	}
	
	public static void error(String tag,String msg, Throwable t) {
		if(!enabled){
			return ;
		}
		String stack = getInstance().callerLocation();
		if(stack!=null){
			msg = new StringBuilder(stack).append(" - ").append(msg).toString();
		}
		if(StringUtil.isEmpty(tag)){
			tag = LogUtil.tag;
		}
		if(t==null){
			Log.e(tag, msg);
		}else{
			Log.e(tag, msg,t);
		}
			
	}
}
