/**
 * This class provides a very simple thread.
 * 
 */
class GameLoop implements Runnable {
	protected static final GameLoop instance = new GameLoop();

	private static int interval;

	private static Tickable task;

	private static Thread thread; // the loop started last

	protected static boolean stopped = false;

	public static void start(int delay, Tickable tickable) {
		task = tickable;
		interval = delay;
		while (!stopped) {
			stopped = true;
		}
		try {
			if (thread != null) thread.join(); // the flag stops the old loop; wait for it to end
		} catch (InterruptedException e) {
		}
		stopped = false;
		thread = new Thread(instance);
		thread.start();
	}

	public static void stop() {
		while (!stopped) {
			stopped = true;
		}
	}
	
	public static void sleep(int milli){
		try {
			Thread.currentThread().sleep(milli);
		} catch (InterruptedException e) {
		}
	}

	public static void toggleStopped() {
		if (stopped) {
			stopped = false;
		} else {
			stopped = true;
		}
	}

	public static boolean isStopped() {
		return stopped;
	}

	public void run() {
		// ticks the task until the flag gets set
		while (true) {
			task.update();
			try {
				Thread.currentThread().sleep(interval);
			} catch (InterruptedException e) {
			}
			if (stopped) {
				break;
			}
		}

	}
}
