package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.word.docmodel.tree.IElementsTree;

/**
 * Delete command for the paragraphs tree.
 */

public class DeleteParagraphsCommand extends DeleteCommand {
	private static final long serialVersionUID = 1L;

	public DeleteParagraphsCommand(int start, int length) {
		super(start, length);
	}

	/**
	 * Reinserts the first saved object at the last saved position before
	 * removing the range. Does nothing if no objects were saved.
	 *
	 * @param tree
	 */
	@Override
	public final void removeElements(IElementsTree tree) {
		// get the last position
		if (_restoreObjects.size() > 0) {
			// The first saved object goes to the last saved position before removal; with nothing
			// saved, the range is not removed at all.
			tree.insert(_restoreObjects.get(0),
					_restorePositions.get(_restoreObjects.size() - 1));
			// now call super
			super.removeElements(tree);
		}
	}
}
