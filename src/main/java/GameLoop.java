/**
 * This class provides a very simple thread.
 * 
 */
class GameLoop implements Runnable {
	protected static final GameLoop instance = new GameLoop();

	private static int interval;

	private static Tickable task;

	private static Thread thread; // the loop started last

	protected static boolean running = false;

	public static void start2(int delay2, Tickable task2) {
		task = task2;
		interval = delay2;
		while (!running) {
			running = true;
		}
		try {
			if (thread != null) thread.join(); // the flag stops the old loop; wait for it to end
		} catch (InterruptedException e) {
		}
		running = false;
		thread = new Thread(instance);
		thread.start();
	}

	public static void markRunning() {
		while (!running) {
			running = true;
		}
	}
	
	public static void sleep(int milli){
		try {
			Thread.currentThread().sleep(milli);
		} catch (InterruptedException e) {
		}
	}

	public static void toggleRunning() {
		if (running) {
			running = false;
		} else {
			running = true;
		}
	}

	public static boolean isRunning() {
		return running;
	}

	public void run() {
		// ticks the task until the flag gets set
		while (true) {
			task.update();
			try {
				Thread.currentThread().sleep(interval);
			} catch (InterruptedException e) {
			}
			if (running) {
				break;
			}
		}

	}
}
