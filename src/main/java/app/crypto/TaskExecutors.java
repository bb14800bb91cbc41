/*
 * Holds one process-wide set of executors: a general pool, a single-thread scheduler and a
 * callback executor. The general pool comes from ThreadPoolHelper when the java.runtime.name
 * property mentions Android, and is a cached thread pool otherwise. The callback executor runs
 * each task on the calling thread and counts nesting depth per thread. Tasks submitted within up
 * to 15 nested executions run inline; deeper ones are passed to the general pool.
 */
package app.crypto;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class TaskExecutors {
	  private static boolean isAndroidRuntime() {
	    final String javaRuntimeName = System.getProperty("java.runtime.name");
	    if (javaRuntimeName == null) {
	      return false;
	    }
	    return javaRuntimeName.toLowerCase(Locale.US).contains("android");
	  }
	  
	  private static final TaskExecutors INSTANCE = new TaskExecutors();
	  
	  private final ExecutorService executorService;
	  private final Executor callbackExecutor;
	  private final ScheduledExecutorService scheduledExecutor;
	  
	private TaskExecutors() {
		executorService = isAndroidRuntime() ? ThreadPoolHelper.getThreadPool() : Executors.newCachedThreadPool();
		//单线程
		scheduledExecutor=Executors.newSingleThreadScheduledExecutor();
		callbackExecutor = new DepthLimitedExecutor();
	}
	
	public static ExecutorService getExecutorService() {
		return INSTANCE.executorService;
	}
	static Executor getCallbackExecutor() {
		return INSTANCE.callbackExecutor;
	}
	
	static class DepthLimitedExecutor implements Executor {
		private ThreadLocal<Integer> depth = new ThreadLocal<Integer>();
		
		private DepthLimitedExecutor() {}
		
		private int incrementDepth() {
			Integer oldDepth = depth.get();
			if (oldDepth == null) {
				oldDepth = 0;
			}
			int newDepth = oldDepth + 1;
			depth.set(newDepth);
			return newDepth;
		}

		private int decrementDepth() {
			Integer oldDepth = depth.get();
			if (oldDepth == null) {
				oldDepth = 0;
			}
			int newDepth = oldDepth - 1;
			if (newDepth == 0) {
				depth.remove();
			} else {
				depth.set(newDepth);
			}
			return newDepth;
		}	
		
		@Override
		public void execute(Runnable command) {
			// The depth is decremented in finally, so a task that throws still unwinds the count.
			// When the thread-local count returns to zero it is removed.
			int newDepth = incrementDepth();
			try {
				// run inline until the nesting gets too deep, then hand off to the pool
				if (newDepth <= 15) {
					command.run();
				} else {
					getExecutorService().execute(command);
				}
			} finally {
				decrementDepth();
			}
		}
	}
	
	
}
