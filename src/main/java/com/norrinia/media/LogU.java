/*
 * Logging entry points for verbose, debug, info, warning and error levels; every body is empty, so
 * each call discards its arguments.
 */
package com.norrinia.media;

public class LogU {
	public static void v(String tag, String msg)
	{
	}
	public static void d(String tag, String msg)
	{
	}
	public static void w(String tag, String msg)
	{
	}
	
	public static void w(String tag, Exception e)
	{
	}
	
	public static void e(String tag, String msg)
	{
	}
	public static void i(String tag, String msg)
	{
	}
	public static void e(String tag, String msg,Exception e)
	{
	}
	public static void w(String tag, String msg,Exception e)
	{
	}
	
}
