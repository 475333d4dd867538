/*
 * Keeps a stack of property layers, each tagged with a document version, and answers property
 * queries as seen at a selected version. addVersion appends layers in non-decreasing version
 * order, truncateVersions drops layers from a version onward, and setCurrentVersion picks the
 * layer index at which reads, copies and emptiness checks stop. Lookups walk from that index back
 * toward the oldest layer, while copies walk from the oldest layer forward to it.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.buffer.IntArraySearch;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.Property;

public class PropertiesHolder extends ElementProperties {

	private static final long serialVersionUID = 4857380947329078040L;
	/**
	 * Parallel arrays: layer i is _properties[i] tagged with _versions[i], and only the first
	 * _size slots are in use.
	 */
	ElementProperties[] _properties;
	int[] _versions;
	int _size;
	/**
	 * Index of the newest layer visible to reads; it becomes -1 when truncation removes every
	 * layer, so the forward loops then run zero times.
	 */
	int _currentDocVerIndex;

	public PropertiesHolder(ElementProperties initial_element, int version) {
		_properties = new ElementProperties[1];
		_versions = new int[1];
		_properties[0] = initial_element;
		_versions[0] = version;
		_size = 1;
		_currentDocVerIndex = 0;
	}

	public final void addVersion(ElementProperties new_element, int version) {
		int index = _size;

		// A version lower than the last stored one is dropped without error, which keeps _versions
		// sorted for the searches; an equal version is appended, so one version can own several
		// layers.
		if (index == 0 || _versions[(index - 1)] <= version) {
			int new_size = index + 1;
			// Capacity grows by exactly one slot, so each append past capacity copies both arrays.
			if (_versions.length < new_size) {
				int[] new_versions = new int[new_size];
				ElementProperties[] new_props = new ElementProperties[new_size];
				System.arraycopy(_versions, 0, new_versions, 0, _size);
				System.arraycopy(_properties, 0, new_props, 0, _size);
				_versions = new_versions;
				_properties = new_props;
			}
			_properties[index] = new_element;
			_versions[index] = version;
			_size += 1;
		}
	}

	public final void truncateVersions(int version) {
		int pos = IntArraySearch.lowerBound(_versions, version, _size);
		for (int i = pos; i < _size; i++) {
			// Cleared so that dropped layers are no longer referenced from the array.
			_properties[i] = null;
		}
		_size = pos;
		// Keeps the current index inside the kept range: with size 3 and current 2, truncating to
		// pos 1 leaves current at 0.
		if (_currentDocVerIndex >= _size) {
			_currentDocVerIndex = _size - 1;
		}
	}

	@Override
	public final ElementProperties copy() {
		ElementProperties ep = null;
		try {
			// Any failure while merging is printed, and null is returned instead of a copy.
			ep = new HashMapElementProperties();
			if (_size > 0) {
				for (int i = 0; i <= this._currentDocVerIndex; i++)
					this._properties[i].copyTo((HashMapElementProperties) ep);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ep = null;
		}
		return ep;
	}

	@Override
	public final void copyTo(HashMapElementProperties properties) {
		for (int i = 0; i <= this._currentDocVerIndex; i++) {
			this._properties[i].copyTo(properties);
		}
	}

	@Override
	public final Property getRawProperty(int property_id) {
		if (_size != 0) {
			// Newest-first search: the first non-null hit at or below the current index wins.
			for (int i = this._currentDocVerIndex; i >= 0; i--) {
				Property result = this._properties[i].getRawProperty(property_id);
				if (result != null)
					return result;
			}
			return null;
		}
		return null;
	}

	@Override
	public final boolean isEmpty() {
		if (_size != 0) {
			for (int i = this._currentDocVerIndex; i >= 0; i--) {
				if (!this._properties[i].isEmpty()) {
					return false;
				}
			}
		}
		return true;
	}

	final void setCurrentVersion(int version) {
		int idx = IntArraySearch.lowerBound(_versions, version, _size);
		// Keeps idx when that slot exists and its version does not exceed the request; otherwise
		// it steps back one slot.
		if (idx != _size && _versions[idx] <= version) {
			;
		} else {
			idx--;
		}

		// move to the last entry recorded for this exact version
		while (idx < (_size - 1) && _versions[idx + 1] == version) {
			idx++;
		}
		_currentDocVerIndex = idx;
	}

	@Override
	public String toString() {
		// Prints the merged view up to the current layer.
		return this.copy().toString();
	}

	@Override
	public final HashMapElementProperties getDifference(HashMapElementProperties props) {
		ElementProperties result = new HashMapElementProperties();
		// Merges every stored layer, not only those up to the current index, before taking the
		// difference.
		if (_size > 0) {
			for (int i = 0; i < _size; i++)
				this._properties[i].copyTo((HashMapElementProperties) result);
		}
		return ((HashMapElementProperties) result).getDifference(props);
	}

}
