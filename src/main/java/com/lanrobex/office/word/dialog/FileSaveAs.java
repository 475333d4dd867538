/*
 * Activity where the user enters a file name and picks a folder for saving. The save, cancel and
 * folder buttons pass control to separate listener classes built with this activity. The launching
 * intent sets the default name and saved_extension, and a result from the folder chooser updates
 * the folder label.
 */
package com.lanrobex.office.word.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;

/**
 * Lets the user pick a file name and folder. folderPath and saved_extension are static, so they
 * outlive this activity.
 */
public class FileSaveAs extends Activity {

	public static String folderPath;
	public static String saved_extension;
	EditText fileNameInput;
	TextView folderLabel;
	private Button savebutton, cancelbutton, selectbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layouts.file_save_as);

		fileNameInput = (EditText) findViewById(ResourceIds.file_name_edit);
		folderLabel = (TextView) findViewById(ResourceIds.folder_text);
		savebutton = (Button) findViewById(ResourceIds.save_button);
		cancelbutton = (Button) findViewById(ResourceIds.cancel_button);
		selectbutton = (Button) findViewById(ResourceIds.select_button);
		savebutton.setOnClickListener(new SaveConfirmListener(this));
		cancelbutton.setOnClickListener(new CancelClickListener(this));
		folderLabel.setText(ResourceStrings.default_save_folder);

		// The intent must carry an "extension" string extra; any value other than the three below
		// sets no default name and leaves saved_extension at its previous static value.
		if(getIntent().getExtras().getString("extension").equals(".doc")){
			fileNameInput.setText(ResourceStrings.default_doc_name);
			saved_extension = ".doc";
		}
		else if (getIntent().getExtras().getString("extension").equals(".docx")) {
			fileNameInput.setText(ResourceStrings.default_docx_name);
			saved_extension = ".docx";
		}
		else if (getIntent().getExtras().getString("extension").equals(".txt")) {
			fileNameInput.setText(ResourceStrings.default_txt_name);
			saved_extension = ".txt";
		}

		selectbutton.setOnClickListener(new FolderChooserListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are not checked; any returned intent is read as a folder pick,
		// and a missing "Folder" extra shows "null/".
		if (data == null) {
			return;
		}
		String result = data.getStringExtra("Folder");
		folderLabel.setText(result + "/");
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
