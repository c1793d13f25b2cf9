package jp.co.zalrarex.ark.view.util;

/**
 * The thread-safe data structure represents a state variable.
 * The state variable can take one of three values :
 * <UL>
 * <LI>UPDATE - The state variable represents an update of the viewed data
 * <LI>REFERENCE - The state variable represents a reference to the viewed data
 * <LI>FREE - The viewed data can be updated immediately
 * </UL>
 * The method beginUpdate() and beginReference() does the following actions :
 * <UL>
 * <LI>(beginUpdate) When the state variable takes "FREE", it immediately changes to "UPDATE"
 * and returns.
 * <LI>(beginUpdate) When the state variable takes "UPDATE" or "REFERENCE", it waits/blocks 
 * until it changes to "FREE" and then changes to "UPDATE".
 * <LI>(beginReference) When the state variable takes "FREE" or "REFERENCE", 
 * it immediately changes to "REFERENCE" and returns.
 * <LI>(beginReference) When the state variable takes "UPDATE", it waits until
 * it changes to "FREE" or "REFERENCE" and then changes to "REFERENCE"
 * </UL>
 * The method endUpdate() and endReference() does the following actions :
 * <UL>
 * <LI>(endUpdate) When the state variable takes "UPDATE", it changes state, 
 * unblocks a waiting candidate and returns
 * <LI>(endUpdate) When the state variable does not take "UPDATE", 
 * it simply returns.
 * <LI>(endReference) When the state variable takes "REFERENCE",
 * it decrements the reference count and only if the reference count is 0, 
 * it changes state to "FREE" and unblocks a waiting candidate. 
 * In the other cases (the reference count is larger than 0), 
 * it returns immediately.
 * <LI>(endReference) When the state variable does not take "REFERENCE"
 * it simply returns.
 * </UL>
 */
public class UpdateLock {
	static final boolean _DEBUG_ = false;

	/**
	 * These are not final; state is compared by value, so reassigning them changes the meaning of
	 * status.
	 */
	public static int FREE = 0;
	public static int REFERENCE = 1;
	public static int UPDATE = 2;

	int status = FREE;
	int referenceCount = 0;
	public UpdateLock() {}
	public synchronized void beginReference() {
		boolean interrupted = false;
		// Any number of readers may hold the lock together; only UPDATE blocks them. Each
		// reader is counted in referenceCount.
		while (status == UPDATE) {
			try {
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
		referenceCount++;
		status = REFERENCE;
	}
	public synchronized void beginUpdate() {
		boolean interrupted = false;
		// An update needs FREE, so it waits out both current readers and another updater.
		while (status != FREE) {
			try {
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
		status = UPDATE;
	}
	public synchronized void endReference() {
		if (status == REFERENCE) {
			// The guard keeps the count from going below 0.
			if( referenceCount > 0 )
				referenceCount--;
			if (referenceCount == 0) {
				status = FREE;
				// notify wakes one waiting thread, which re-checks its condition in its while loop
				// before proceeding.
				notify();
			}
		}
	}
	public synchronized void endUpdate() {
		// Calling this while not in UPDATE is a no-op.
		if (status == UPDATE) {
			status = FREE;
			notify();
		}
	}
}
