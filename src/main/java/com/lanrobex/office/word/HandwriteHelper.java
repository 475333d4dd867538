package com.lanrobex.office.word;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lanrobex.handwrite.listener.CommitListener;
import com.lanrobex.handwrite.model.HandwriteImage;
import com.lanrobex.handwrite.view.DrawView;
import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.word.dialog.ColorListener;
import com.lanrobex.office.word.dialog.ColorPickerDialog;
import com.lanrobex.office.word.widget.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The handwriting panel under the document: the handwrite toggle opens and closes it and, dragged,
 * resizes it; its two pads share the height while each gets at least minPadHeight, else only the
 * top pad shows. What a pad commits is put into the text at the caret as a picture of the text
 * size.
 */
final class HandwriteHelper implements CommitListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ColorListener {
	private final WordEditor editor;
	private final View panel;
	private final CompoundButton eraser;
	private final int minPadHeight;
	private int maxHeight;
	private int panelHeight;
	private int penColor = 0xFF000000;

	/**
	 * Runs in onCreate after setContentView, because every view here is looked up by id; the pads'
	 * commit listeners and the eraser's listener are bound once, here.
	 */
	HandwriteHelper(WordEditor editor) {
		this.editor = editor;
		panel = editor.findViewById(ResourceIds.handwritePanel);
		eraser = (CompoundButton) editor.findViewById(ResourceIds.handwriteEraser);
		// This is 60 dp in pixels. At density 2 that is 120, so both pads show from a panel height
		// of 240.
		minPadHeight = (int) (60 * editor.getResources().getDisplayMetrics().density);
		editor.positionSource = (TouchImageView) editor.findViewById(ResourceIds.positionHandle);
		View toggle = editor.getHandwriteToggle();
		toggle.setOnTouchListener(new DragResizeTouchListener(editor));
		toggle.setOnClickListener(this);
		editor.getFindInput().addTextChangedListener(new ZoomTextWatcher(editor));
		editor.getFindInput().setOnFocusChangeListener(new FontSizeFocusListener(editor));
		editor.getReplaceInput().addTextChangedListener(new ColumnCountWatcher(editor));
		editor.getReplaceInput().setOnFocusChangeListener(new PageFocusListener(editor));
		eraser.setOnCheckedChangeListener(this);
		editor.findViewById(ResourceIds.handwritePenColor).setOnClickListener(this);
		editor.getTopDrawView().setCommitListener(this);
		editor.getBottomDrawView().setCommitListener(this);
	}

	/** The toggle opens or closes the panel; the colour button asks for the pen colour. */
	@Override
	public void onClick(View view) {
		if (view == editor.getHandwriteToggle()) {
			editor.handwriteMode = !editor.handwriteMode;
			panel.setVisibility(editor.handwriteMode ? View.VISIBLE : View.GONE);
			if (editor.handwriteMode) {
				editor.getWordView().hideKeyboard();
			}
		} else {
			new ColorPickerDialog(editor, penColor, this).show();
		}
	}

	@Override
	public void onColorSelected(int color) {
		// penColor is set before the eraser is unchecked, because unchecking calls
		// onCheckedChanged, which passes penColor to both pads.
		penColor = color;
		eraser.setChecked(false);
		setToolType(color);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean erasing) {
		// Tool type 0 is what the eraser gives; any other value is the pen colour, and both pads
		// always get the same one.
		setToolType(erasing ? 0 : penColor);
	}

	private void setToolType(int toolType) {
		editor.getTopDrawView().setToolType(toolType);
		editor.getBottomDrawView().setToolType(toolType);
	}

	void setMaxHeight(int height) {
		maxHeight = height;
	}

	void setPanelHeight(int height) {
		panelHeight = height;
	}

	boolean isDoublePanel() {
		return editor.getBottomDrawView().getVisibility() == View.VISIBLE;
	}

	/**
	 * Grows the pads by delta pixels, up to maxHeight, or shrinks them for a negative delta, down to
	 * one pad of minPadHeight.
	 */
	boolean resizeBy(float delta) {
		// The cast drops the fraction: 200 + 0.6 stays 200, while 200 - 0.6 becomes 199.
		int height = (int) (panelHeight + delta);
		// Only growth is held at maxHeight, so a panel already above it can still shrink.
		if (height < minPadHeight || delta > 0 && height > maxHeight) {
			return false;
		}
		panelHeight = height;
		return true;
	}

	void updateLayout() {
		boolean twoPads = panelHeight >= 2 * minPadHeight;
		DrawView bottom = editor.getBottomDrawView();
		bottom.setVisibility(twoPads ? View.VISIBLE : View.GONE);
		// The top pad takes the odd pixel: 241 gives 121 above and 120 below.
		setHeight(editor.getTopDrawView(), twoPads ? panelHeight - panelHeight / 2 : panelHeight);
		setHeight(bottom, panelHeight / 2);
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	/** The committed strokes become a picture file in the temp directory, inserted at the caret. */
	@Override
	public void onCommit(HandwriteImage image) {
		WordEditorView view = editor.getWordView();
		view.setStrokeHeight(image.bitmap.getHeight());
		Bitmap picture = view.createWritingBitmap(image, editor.handwriteColor);
		if (picture == null) {
			return;
		}
		try {
			// createTempFile puts a unique number between prefix and suffix, so each commit gets
			// its own file.
			File file = File.createTempFile("handwrite", ".png", editor.tempFiles.getDirectory());
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality of 100 has no effect on it.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			view.insertImage(file, "image/png");
		} catch (Exception e) {
			// A failed write shows the error and skips refreshWriting; a file already created
			// stays in the temp directory.
			ErrorDialogs.showErrorDialog(editor, e);
			return;
		}
		view.refreshWriting();
	}
}
