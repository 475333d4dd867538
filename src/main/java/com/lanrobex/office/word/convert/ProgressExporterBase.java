/*
 * Maps a sub-task's byte progress into the slice between rangeStart and rangeEnd of the overall
 * progress, reporting only increases; advanceTo closes one slice and opens the next.
 */
package com.lanrobex.office.word.convert;

public abstract class ProgressExporterBase extends ExporterBase {

	protected int currentProgress;
	protected int rangeEnd;
	protected int rangeStart;

	protected final void updateProgress(long written, long streamSize) {
		if (streamSize != 0) {
			// written is long, so the product is computed in long. Example: slice 200 to 600, 50
			// of 100 written gives 200 + 400 * 50 / 100 = 400.
			int effectiveProgress = (int) (this.rangeStart + (this.rangeEnd - this.rangeStart)
					* written / streamSize);
			// 进度不超过999
			if (effectiveProgress == 1000) {
				effectiveProgress = 999;
			}
			if (effectiveProgress > currentProgress) {
				currentProgress = effectiveProgress;
				this.reportProgress(currentProgress);
			}
		}
	}

	protected void advanceTo(int endProgress) {
		rangeStart = rangeEnd;
		this.currentProgress = rangeEnd;
		this.reportProgress(currentProgress);
		this.rangeEnd = endProgress;
	}

}
