package com.lanrobex.office.word.docmodel.impl;

final class SnapshotWriter extends Thread {

	final LoggedDocumentModel owner;

	SnapshotWriter(LoggedDocumentModel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Catching Throwable ensures the shared lock taken by endTransaction is always released.
		try {
			owner.writeSnapshot();
		} catch (Throwable e) {
			owner.setState(2);
		}

		// Release the shared lock taken before starting.
		owner.releaseState(1);
	}

}
