package com.lanrobex.office.word.docmodel.tree;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * Every value found by getValue or an iterator is handed to the consumer before it is returned.
 */
public class ElementsTreeWPrepare extends ElementsTree {

	private ElementsConsumer _preparator;

	/**
	 * _preparator stays null here until readExternal sets it.
	 */
	public ElementsTreeWPrepare() {
		super();
	}

	public ElementsTreeWPrepare(ElementsConsumer preparator) {
		super();
		_preparator = preparator;
	}

	@Override
	public final Serializable getValue(int offset) {
		return prepare(super.getValue(offset));
	}

	/**
	 * Hands a value to the consumer; iterators over this tree pass their values through here too.
	 */
	final Serializable prepare(Serializable value) {
		if (value != null)
			_preparator.accept(value);
		return value;
	}

	@Override
	public final Object get(int index) {
		return getValue(index);
	}

	@Override
	public void readExternal(ObjectInput s) throws IOException, ClassNotFoundException {
		super.readExternal(s);
		// Read after the tree, in the same order writeExternal uses.
		_preparator = (ElementsConsumer) s.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput s) throws IOException {
		super.writeExternal(s);
		s.writeObject(_preparator);
	}
}
