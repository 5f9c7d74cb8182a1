/*
 * Holds one thread's frames in push order, together with its stack size, a state bit mask, its
 * name and id, and an optional in-profiler flag. Each state predicate tests one bit of the mask
 * against a JVMTI_THREAD_STATE constant, and getThreadStateString combines those predicates into
 * readable text. equals compares stack size, state, id, frames and inProfiler. hashCode uses only
 * values that equal traces share, so traces can key a HashMap as SampleProfile does.
 */
package ch.welsabex.inf.performance.lagalyzer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a stack trace at some point in time. Contains the state of a
 * thread and all of its method calls.
 */
public final class StackTrace implements Iterable<StackFrame>, Serializable {
	/**
	 * Bit flags within threadState. Several can be set at once, and each predicate below tests its
	 * flag independently.
	 */
	private static final int JVMTI_THREAD_STATE_ALIVE = 1;
	private static final int JVMTI_THREAD_STATE_TERMINATED = 2;
	private static final int JVMTI_THREAD_STATE_RUNNABLE = 4;
	private static final int JVMTI_THREAD_STATE_BLOCKED_ON_MONITOR_ENTER = 1024;
	private static final int JVMTI_THREAD_STATE_WAITING = 128;
	private static final int JVMTI_THREAD_STATE_WAITING_INDEFINITELY = 16;
	private static final int JVMTI_THREAD_STATE_WAITING_WITH_TIMEOUT = 32;
	private static final int JVMTI_THREAD_STATE_SLEEPING = 64;
	private static final int JVMTI_THREAD_STATE_IN_OBJECT_WAIT = 256;
	private static final int JVMTI_THREAD_STATE_PARKED = 512;
	private static final int JVMTI_THREAD_STATE_SUSPENDED = 1048576;
	private static final int JVMTI_THREAD_STATE_INTERRUPTED = 2097152;
	private static final int JVMTI_THREAD_STATE_IN_NATIVE = 4194304;
	private static final int JVMTI_THREAD_STATE_VENDOR_1 = 268435456;
	private static final int JVMTI_THREAD_STATE_VENDOR_2 = 536870912;
	private static final int JVMTI_THREAD_STATE_VENDOR_3 = 1073741824;

	private final ArrayList<StackFrame> frames;
	private final int threadStackSize;
	private final int threadState;
	private final String threadName;
	private final int threadId;

	/**
	 * Null until setInProfiler is called, so callers must check for null before unboxing, as
	 * SampleProfile does.
	 */
	private Boolean inProfiler;



	public StackTrace(final int threadStackSize, final int threadState, final String threadName, final int threadId) {
		this.threadStackSize = threadStackSize;
		this.threadState = threadState;
		this.threadName = threadName;
		this.threadId = threadId;

		this.frames = new ArrayList<StackFrame>();
	}



	/**
	 * Appends, so index 0 holds the first frame pushed.
	 */
	public void push(final StackFrame frame) {
		this.frames.add(frame);
	}

	public int size() {
		return this.frames.size();
	}

	public void removeLast(final StackFrame frame) {
		// Removes the last frame equal to the argument. If there is none, lastIndexOf gives -1 and
		// remove throws IndexOutOfBoundsException; removeFirst behaves the same way with the first
		// match.
		final int i = this.frames.lastIndexOf(frame);
		this.frames.remove(i);
	}

	public void removeFirst(final StackFrame frame) {
		final int i = this.frames.indexOf(frame);
		this.frames.remove(i);
	}

	public void remove(final int i) {
		// Indices at or beyond the size are ignored, but a negative index still reaches remove and
		// throws.
		if (i < this.frames.size()) {
			this.frames.remove(i);
		}
	}

	public void setInProfiler(final Boolean inProfiler) {
		this.inProfiler = inProfiler;
	}

	public Boolean isInProfiler() {
		return this.inProfiler;
	}

	public int getThreadStackSize() {
		return this.threadStackSize;
	}

	public int getThreadState() {
		return this.threadState;
	}

	public boolean isTerminated() {
		// Each predicate masks a single bit. With state 5 (ALIVE and RUNNABLE), isAlive and
		// isRunnable are true and isTerminated is false.
		if ((this.threadState & JVMTI_THREAD_STATE_TERMINATED) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isAlive() {
		if ((this.threadState & JVMTI_THREAD_STATE_ALIVE) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isSuspended() {
		if ((this.threadState & JVMTI_THREAD_STATE_SUSPENDED) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isInterrupted() {
		if ((this.threadState & JVMTI_THREAD_STATE_INTERRUPTED) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isInNative() {
		if ((this.threadState & JVMTI_THREAD_STATE_IN_NATIVE) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isRunnable() {
		if ((this.threadState & JVMTI_THREAD_STATE_RUNNABLE) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isBlockedOnMonitorEnter() {
		if ((this.threadState & JVMTI_THREAD_STATE_BLOCKED_ON_MONITOR_ENTER) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isWaiting() {
		if ((this.threadState & JVMTI_THREAD_STATE_WAITING) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isWaitingIndefinitely() {
		if ((this.threadState & JVMTI_THREAD_STATE_WAITING_INDEFINITELY) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isWaitingWithTimeout() {
		if ((this.threadState & JVMTI_THREAD_STATE_WAITING_WITH_TIMEOUT) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isSleeping() {
		if ((this.threadState & JVMTI_THREAD_STATE_SLEEPING) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isInObjectWait() {
		if ((this.threadState & JVMTI_THREAD_STATE_IN_OBJECT_WAIT) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isParked() {
		if ((this.threadState & JVMTI_THREAD_STATE_PARKED) != 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public String getThreadStateString() {
		// The alive bit is checked first. The suffix flags are gathered next, and then exactly one
		// of runnable, blocked or waiting is chosen, in that priority order. For example, state
		// 209 (alive, waiting, indefinitely, sleeping) gives "waiting indefinitely in
		// Thread.sleep()".
		if (this.isAlive()) {
			String suffix = "";
			if (this.isSuspended()) {
				suffix += " suspended";
			}
			if (this.isInterrupted()) {
				suffix += " interrupted";
			}
			if (this.isInNative()) {
				suffix += " in native";
			}

			if (this.isRunnable()) {
				return "runnable" + suffix;
			}
			else if (this.isBlockedOnMonitorEnter()) {
				return "blocked" + suffix;
			}
			else if (this.isWaiting()) {
				String str = "waiting";
				// Only the first matching bit of each pair or triple is named. Indefinitely takes
				// precedence over timeout, and sleep over object wait over park.
				if (this.isWaitingIndefinitely()) {
					str += " indefinitely";
				}
				else if (this.isWaitingWithTimeout()) {
					str += " with timeout";
				}

				if (this.isSleeping()) {
					str += " in Thread.sleep()";
				}
				else if (this.isInObjectWait()) {
					str += " in Object.wait()";
				}
				else if (this.isParked()) {
					str += " in LockSupport.park()";
				}
				return str + suffix;
			}
			else {
				// Reached when the thread is alive but none of the runnable, blocked or waiting
				// bits is set.
				return "??";
			}
		}
		else if (this.isTerminated()) {
			return "terminated";
		}
		else {
			// Reached when neither the alive bit nor the terminated bit is set.
			return "new";
		}
	}

	public String getThreadName() {
		return this.threadName;
	}

	public int getThreadId() {
		return this.threadId;
	}


	public int getNumberOfFrames() {
		return this.frames.size();
	}

	public StackFrame getFrame(final int i) {
		return this.frames.get(i);
	}

	@Override
	public Iterator<StackFrame> iterator() {
		return this.frames.iterator();
	}


	@Override
	public boolean equals(final Object o) {
		if (o == null || !(o instanceof StackTrace)) {
			return false;
		}

		final StackTrace other = (StackTrace) o;
		// inProfiler is compared with ==, that is, by Boolean reference, and two nulls count as
		// equal.
		return this.threadStackSize == other.threadStackSize && this.threadState == other.threadState
			&& this.threadId == other.threadId
			&& this.frames.equals(other.frames)
			&& this.inProfiler == other.inProfiler;
	}

	@Override
	public int hashCode() {
		// Combines only the frame count, thread id and stack size, which equal traces share. For
		// example, 3 frames, id 7 and stack size 3 give 3 ^ 7 ^ 3 = 7.
		return this.frames.size() ^ this.threadId ^ this.threadStackSize;
	}
}
