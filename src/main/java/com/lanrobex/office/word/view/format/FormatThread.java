/*
 * Formats a LayoutBoxTree's marked text in the background and coordinates with other threads
 * through owner.lock and the busy, paused and running flags. Queued pendingOps are applied first.
 * Only after they drain does a pass pick the markStore span nearest cursorPos, have owner.listener
 * format it, unmark the result and report progress. With nothing left to do it sets busy and waits
 * until busy or running is cleared.
 */
package com.lanrobex.office.word.view.format;

import com.lanrobex.office.word.view.geometry.Span;

import java.util.Iterator;
import java.util.List;

final class FormatThread extends Thread {
	final LayoutBoxTree owner;

	FormatThread(LayoutBoxTree owner) {
		super("Thread-Formater");
		this.owner = owner;
	}

	@Override
	public final void run() {
		// set once the pending operations have been applied, so formatting may go on
		boolean ready = false;
		boolean paging = true;
		LayoutBoxTree owner = this.owner;
		while (true) {
			synchronized (owner.lock) {
				// While idle, paused is cleared and waiters are notified; a cleared running flag
				// returns at once, without formatting.
				while (owner.busy) {
					owner.paused = false;
					owner.lock.notifyAll();
					if (!owner.running) {
						return;
					}
					try {
						owner.lock.wait();
					} catch (Throwable ignored) {
					}
				}
				if (!owner.running) {
					break;
				}
				owner.paused = true;
			}

			synchronized (owner.lock) {
				if (!owner.pendingOps.isEmpty()) {
					ready = false;
				}
			}

			boolean done;
			if (ready) {
				RangeList markStore = owner.markStore;
				int aimOffset = owner.cursorPos;
				Span nearest = null;
				// A span holding the cursor wins outright; otherwise the last span before the
				// cursor competes by distance with the first span after it. With spans 0..10 and
				// 50..60 and the cursor at 30, both distances are 20, and the tie keeps the
				// earlier span.
				for (Span range : (List<Span>) markStore.segments) {
					if (range.contains(aimOffset)) {
						nearest = range;
						break;
					}
					if (aimOffset >= range.getStart()) {
						nearest = range;
					} else {
						if (nearest == null
								|| aimOffset - nearest.getEnd() > range.getStart()
								- aimOffset) {
							nearest = range;
						}
						break;
					}
				}
				if (nearest != null && nearest.getLength() > 0) {
					int curOfs = owner.cursorPos;
					int segStart = nearest.getStart();
					int segEnd = nearest.getEnd();
					// The cursor is clamped into the span, so findSegment always gets an offset
					// inside it.
					if (!nearest.contains(curOfs)) {
						if (curOfs < segStart) {
							curOfs = segStart;
						}
						if (curOfs >= segEnd) {
							curOfs = segEnd - 1;
						}
					}

					nearest = owner.listener.findSegment(
							curOfs,
							segStart,
							segEnd);
					synchronized (owner) {
						owner.markStore.removeRange(nearest.getStart(),
								nearest.getLength());
					}
					paging |= owner.listener.dirty;

					int validPos = nearest.getEnd();

					// While paging, progress reaches up to just before the next marked segment,
					// capped at owner.currentOffset, which ends paging.
					if (paging) {
						// Marks lying before validPos are skipped, and a mark containing it leaves
						// it unchanged. Example: the formatted span ends at 20 and the next mark
						// starts at 40, so validPos becomes 39; with currentOffset 30 it is capped
						// to 30, which turns paging off.
						Iterator iterator = owner.markStore.segments.iterator();
						while (true) {
							if (!iterator.hasNext()) {
								validPos = Integer.MAX_VALUE;
							} else {
								Span node2 = (Span) iterator.next();
								if (!node2.contains(validPos)) {
									if (validPos >= node2.getStart()) {
										continue;
									}
									validPos = node2.getStart() - 1;
								}
							}
							if (validPos >= owner.currentOffset) {
								validPos = owner.currentOffset;
								paging = false;
							}
							break;
						}
					}
					LayoutBoxTree.reportProgress(owner, nearest.getStart(),
							validPos);

					synchronized (owner.lock) {
						owner.lock.notifyAll();
						done = false;
					}
				} else {
					done = true;
					ready = false;
				}
			} else {
				done = true;
			}

			// ready is set only when processPending drains the queue. busy is set only while done
			// is still true, so the next pass idles.
			synchronized (owner.lock) {
				if (!owner.pendingOps.isEmpty()) {
					paging |= owner.processPending();
					if (owner.pendingOps.isEmpty()) {
						done = false;
						ready = true;
					} else {
						ready = false;
					}
				}
				if (done) {
					owner.busy = true;
				}
			}
		}

		synchronized (owner.lock) {
			owner.paused = false;
			owner.lock.notifyAll();
		}
	}
}
