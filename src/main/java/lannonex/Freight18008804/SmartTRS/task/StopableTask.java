/*
 * A thread base whose loop is stopped cooperatively through one atomic flag.
 */
package lannonex.Freight18008804.SmartTRS.task;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A thread whose run loop checks isRunning. run sets the flag; stopTask clears it and reports
 * whether the task was running, so the caller knows whether to join.
 */
public abstract class StopableTask extends Thread {

	protected AtomicBoolean isRunning = new AtomicBoolean(false);

	public boolean isRunning() {
		return isRunning.get();
	}

	public boolean stopTask() {
		// getAndSet clears and reads in one atomic step, so when two callers stop at once only one
		// sees true and joins.
		return isRunning.getAndSet(false);
	}
}
