/*
 * Builds text statistics incrementally: text is fed through countChars and countText, and
 * finishSegment closes each segment. Going by the code, words counts non-space characters, breaks
 * counts runs that begin after a separator, spaces counts whitespace, and getTotal adds spaces and
 * words. For example, "ab c" gives words 3, spaces 1, breaks 2 and total 4. lastSpace and lastChar
 * carry over between calls until reset.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.util.PrivateUseChars;

public final class WordCounter {

	private boolean lastSpace;
	private char lastChar;
	private boolean stopped;
	private long words;
	private long letters;
	private long lines;
	private long pages;
	private long spaces;
	private long breaks;

	public WordCounter() {
		reset();
	}

	public final void finishSegment() {
		// a segment ending in '\ue000' counts that character as well
		if (lastChar == '\ue000') {
			this.letters++;
			this.words++;
			if (this.lastSpace)
				this.breaks++;
		}
		// a line is counted once letters have been seen since clearLetters()
		if (this.letters > 0)
			++this.lines;
		this.lastSpace = true;
		this.lastChar = 0;
	}

	public final void countText(CharSequence text, int align) {
		countChars(text);
		if (align != 2) {
			// Each call adds one space unless align is 2, and setting lastSpace keeps the next
			// text from joining the last run.
			++this.spaces;
		}
		this.lastSpace = true;

	}

	public final void countChars(CharSequence string) {
		for (int i = 0; i < string.length(); i++) {
			char current = string.charAt(i);

			if (this.lastChar == '\ue000')
				this.lastSpace = true;

			if (current == '\ue00b') {
				this.lastChar = current;
				continue;
			}
			// The second hyphen of "--", and each en or em dash, adds to words and ends the run;
			// for example, "a--b" gives words 4 and breaks 2.
			if (current == 0x2013 || current == 0x2014
					|| (current == '-' && this.lastChar == '-')) {
				this.words++;
				this.lastSpace = true;
			} else if (current == '\ue000') {
				// counted by finishSegment()
			} else if (current == '\ue001') {
				this.lastSpace = true;
			} else if (current == '\ue002') {
				this.lastSpace = true;
				this.spaces++;
			} else if (PrivateUseChars.isPrivateUseFrom0xE003(current)) {
				// not counted
			} else {
				// full-width forms and CJK ideographs each count as a word of their own
				final boolean additionalSpaces = (current > 0xFF00 && current < 0xFFEF)
						|| (current >= 0x4E00 && current <= 0x9FCF);

				boolean isSpace = current == ' ' || current == '\u00A0'
						|| (current >= '\t' && current <= '\r')
						|| current == '\u0085';

				boolean isNormalBreak = additionalSpaces || isSpace;

				// A full-width or CJK character adds one each to letters, words and breaks, and
				// then sets lastSpace, so two ideographs give breaks 2.
				if (isNormalBreak) {
					if (!isSpace) {
						this.letters++;
						this.words++;
						this.breaks++;
					} else {
						this.spaces++;
					}
				} else {
					this.letters++;
					this.words++;
				}

				boolean breaKFound = false;
				// A new run is counted only when a non-separator follows a separator.
				if (this.lastSpace) {
					if (!isNormalBreak)
						breaKFound = true;
				}
				this.lastSpace = isNormalBreak;

				if (breaKFound)
					this.breaks++;

			}
			this.lastChar = current;

		}
	}

	public final void markStopped() {
		synchronized (this) {
			// Sets the flag under the object's monitor, the lock that WordCountDialog.showCounts
			// also takes.
			this.stopped = true;
		}
	}

	public final long getWords() {
		return this.words;
	}

	public final long getLines() {
		return this.lines;
	}

	public final long getPages() {
		return this.pages;
	}

	public final long getTotal() {
		return this.spaces + this.words;
	}

	public final long getBreaks() {
		return this.breaks;
	}

	public final void reset() {
		this.lastSpace = true;
		this.lastChar = 0;
		this.stopped = false;
		this.words = 0;
		this.spaces = 0;
		this.breaks = 0;
		this.lines = 0;
		this.pages = 0;
		this.letters = 0;
	}

	public final void setPages(final long pages) {
		this.pages = pages;
	}

	public final void clearLetters() {
		// letters is what finishSegment tests for lines, so clearing it between lines lets each
		// line containing letters add one.
		this.letters = 0;
	}
}
