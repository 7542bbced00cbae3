package cn.com.telmeza.solar.communicate;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A fair lock that lets one command at a time use a port, in the order the callers came.
 * unlock() by a thread that does not hold it does nothing.
 */
public class FairLock {

	private final ReentrantLock lock = new ReentrantLock(true);

	public void lock() throws InterruptedException {
		lock.lockInterruptibly();
	}

	public void unlock() {
		if (lock.isHeldByCurrentThread()) {
			lock.unlock();
		}
	}
}
