/*
 * Worker loop that counts the document into the owner's WordCounter. It sleeps until the owner's
 * wakeTime, resets the counter, then walks the document segment by segment. For each segment it
 * adds any list-number text, counts the segment's characters in chunks, bumps the page count where
 * a section ends, and calls the listener about every 2000 characters and at the end. It re-reads
 * owner.loaderThread to exit when stopped or replaced, and owner.wakeTime to abandon a pass when a
 * new count is requested. Shared counter updates happen under the pageBuffer lock.
 */
package com.lanrobex.office.word;

import android.os.SystemClock;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.ListLevelResolver;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.util.ListNumberFormatter;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BreakInfo;
import com.lanrobex.office.word.view.box.TextBox;

import java.util.List;

final
class LoaderThread implements Runnable {

	LoaderThread(final BackgroundTextLoader owner) {
		this.owner = owner;
	}

	final BackgroundTextLoader owner;

	@Override
	public void run() {
		// The loop runs until the owner clears or replaces its loaderThread.
		while(this==owner.loaderThread) {
			if(owner.wakeTime>=0){
				// Wake time set, wait
				long t = SystemClock.elapsedRealtime();
				// The loop condition keeps the timeout positive, since wait(0) would block until
				// notified. An earlier wakeTime set by scheduleAt takes effect through notifyAll.
				while(t<owner.wakeTime) {
					synchronized(owner.pageBuffer) {
						try {
							owner.pageBuffer.wait(owner.wakeTime-t);
						} catch (InterruptedException e) { }
					}
					if(this!=owner.loaderThread) {
						// Owner quit (stopped or restarted)
						return;
					}
					t = SystemClock.elapsedRealtime();
				}
				// Wakeup, start loading.
				owner.wakeTime=-1;
				synchronized(owner.pageBuffer) {
					owner.pageBuffer.reset();
				}
				{
					TextLoadCallback l;
					synchronized(owner.pageBuffer) {
						l = owner.listener;
					}
					if(l!=null) {
						// The listener is read under the lock but called outside it, on this
						// thread, so it gets the freshly reset counter.
						l.onBufferReady(owner.pageBuffer);
					}
				}
				// rem is how many characters remain before the next listener call.
				final int maxBufferSize = 2000;
				int rem = maxBufferSize;
				final ParagraphPropertiesResolver paragraphResolver = new ParagraphPropertiesResolver();
				int anchor = 0;
				final int maxLen = owner.document.getSize();
				final DocumentModel d = owner.document.getModel();
				for(int pos = 0; pos < maxLen; pos = anchor) {
					// Count chars.
					final int segmentLen = owner.document.countAt(pos, ElementPropertiesType.paragraphProperties);
					final int sectionLen = owner.document.countAt(pos, ElementPropertiesType.sectionProperties);
					if(this!=owner.loaderThread) {
						// Owner quit (stopped or restarted)
						return;
					}
					if(owner.wakeTime>=0) {
						// Need to restart anyway
						break;
					}
					synchronized(owner.pageBuffer) {
						owner.pageBuffer.clearLetters();
					}
					// Resolve list text.
					paragraphResolver.bind(d, owner.document, pos);
					final ListLevelResolver resolver = paragraphResolver.resolveNumbering();
					if(resolver!=null) {
						CharSequence str = "";
						List<BoxIterator> path = owner.layoutManager.findPath(paragraphResolver.getParagraphIndex(), null);
						int np = path.size();
						BoxIterator line;
						if(np>0) {
							line = path.get(np-1);
							if(line.hasNext()) {
								final Box first = line.nextBox();
								if(first.getMargin()==0) {
									BreakInfo i = ((TextBox) first).getListItemInfo();
									if(i!=null) {
										String placeHolder = ListNumberFormatter.formatListText(owner.document.getModel(), i, paragraphResolver);
										if(placeHolder!=null) {
											str = placeHolder;
										}
									}
								}
							}
						}
						// The resolver's alignment value is passed to countText together with the
						// list text.
						final int newSegment = resolver.getAlignment();
						if(this==owner.loaderThread) {
							if(owner.wakeTime>=0) {
								// Need to restart anyway
								break;
							}
							synchronized(owner.pageBuffer) {
								owner.pageBuffer.countText(str, newSegment); 
							}
							rem-=str.length();
							if(rem<=0) {
								// Java's % keeps the sign, so an overshoot carries over. With rem
								// = 10 and 15 list characters, rem becomes -5 and then 1995. An
								// exact 0 becomes 2000.
								rem = (rem%maxBufferSize)+maxBufferSize;
								TextLoadCallback l;
								synchronized(owner.pageBuffer) {
									l = owner.listener;
								}
								if(l!=null) {
									l.onBufferReady(owner.pageBuffer);
								}
							}
						}
					}

					// The last position of the segment is left out of countChars; pos++ further
					// down steps over it. With pos 0 and segmentLen 5, offsets 0 to 3 are counted
					// and the next segment starts at 5.
					anchor = pos+segmentLen-1;
					while(pos<anchor) {
						// Chunks never exceed rem, so rem reaches exactly 0 at each 2000-character
						// boundary.
						final int len = Math.min(anchor-pos, rem);
						CharSequence str = owner.document.getTextRange(pos, len);
						if(owner.wakeTime>=0) {
							// Need to restart anyway
							break;
						}
						synchronized(owner.pageBuffer) {
							owner.pageBuffer.countChars(str);
						}
						rem-=len;
						if(rem==0) {
							TextLoadCallback l;
							synchronized(owner.pageBuffer) {
								l = owner.listener;
							}
							if(l!=null) {
								l.onBufferReady(owner.pageBuffer);
							}
							rem = maxBufferSize;
						}
						pos += len;
					}
					if(this!=owner.loaderThread) {
						// Owner quit (stopped or restarted)
						return;
					}
					if(owner.wakeTime>=0) {
						// Need to restart anyway
						break;
					}
					synchronized(owner.pageBuffer) {
						// A page is added only when the paragraph run and the section run at this
						// segment's start have the same length.
						if(sectionLen==segmentLen) {
							owner.pageBuffer.setPages(1+owner.pageBuffer.getPages());
						}
						owner.pageBuffer.finishSegment();
					}
					pos++;
					anchor = pos;
				}
				// markStopped and the final notification happen only after a full pass by the
				// current thread with no new request pending.
				if(this==owner.loaderThread && owner.wakeTime<0) {
					synchronized(owner.pageBuffer) {
						owner.pageBuffer.markStopped();
					}
					TextLoadCallback l;
					synchronized(owner.pageBuffer) {
						l = owner.listener;
					}
					if(l!=null) {
						l.onBufferReady(owner.pageBuffer);
					}
				}
				
			} else {
				// Wait until a wake time is set.
				synchronized(owner.pageBuffer) {
					try {
						// With no request pending, the thread sleeps until scheduleAt or stop
						// calls notifyAll.
						owner.pageBuffer.wait();
					} catch (InterruptedException e) { }
				}
				if(this!=owner.loaderThread) {
					// Owner quit (stopped or restarted)
					return;
				}
			}
		}
		if(this==owner.loaderThread && owner.wakeTime<0) {
			synchronized(owner.pageBuffer) {
				owner.pageBuffer.markStopped();
			}
			TextLoadCallback l;
			synchronized(owner.pageBuffer) {
				l = owner.listener;
			}
			if(l!=null) {
				l.onBufferReady(owner.pageBuffer);
			}
		}
	}
	
}
