/*
 * Subclass of the platform AsyncTask that adds a shared two-thread pool; tasks use it by calling
 * executeOnExecutor(DUAL_THREAD_EXECUTOR).
 */
package com.norrinia.poppo.lib.loader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The platform AsyncTask, with the two-thread executor that the image loaders run on so that a
 * long load never holds up the app's other tasks.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

	/**
	 * Created once per process and never shut down; at most two tasks run on it at once.
	 */
	public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);
}
