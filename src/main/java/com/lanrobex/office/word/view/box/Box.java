package com.lanrobex.office.word.view.box;

/**
 * Base of layout boxes. Subclasses supply child iteration, size, document length and margin.
 */
public abstract class Box {

	public abstract BoxIterator getChild(int index);

	public abstract BoxIterator getChildRange(int start, int end);

	/**
	 * Returns the width of the box.
	 * 
	 * @return The width of the box.
	 */
	public abstract int getWidth();

	/**
	 * Returns the height of the box.
	 * 
	 * @return The height of the box.
	 */
	public abstract int getHeight();

	/**
	 * Returns the length of the document represented by this box.
	 * 
	 * @return The length of the document represented by this box.
	 */
	public abstract int getLength();

	/**
	 * Returns the margin of the box.
	 * 
	 * @return The margin of the box.
	 */
	public abstract int getMargin();

	/**
	 * Follows the first-child chain, taking the first element of each box's getChild(0). Only a
	 * box whose child iterator is null gets onEnd(). An iterator with no elements ends the walk
	 * without onEnd().
	 */
	public final void layoutChildren() {
		Box parent = this;

		do {
			BoxIterator it = parent.getChild(0);

			if (it == null) {
				parent.onEnd();
				parent = null;
			} else {
				if (it.hasNext()) {
					parent = (Box) it.next();
				} else {
					parent = null;
				}
			}
		} while (parent != null);
	}

	protected abstract void onEnd();

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName());
		sb.append(": [length = ").append(this.getLength()).append("]");
		return sb.toString();
	}
}
