// Stand-in for the ExFilePicker library, which no registry serves: a small working file and
// folder picker, written from the app's calls.
package ru.bartwell.exfilepicker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the open folder: "..", its folders, and in file mode (ViewType 1) the files whose
 * extension is in FilterListed. A folder opens on a tap, a file is checked or unchecked (one at
 * most with OnlyOneItem). OK hands back the checked files, or in folder mode (ViewType 2) the open
 * folder.
 */
public class ExFilePickerActivity extends ListActivity implements View.OnClickListener {

	private File folder;
	private final ArrayList<File> entries = new ArrayList<File>();
	private boolean folderMode, onlyOne;
	private String[] filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		folderMode = getIntent().getIntExtra("ViewType", 1) == 2;
		onlyOne = getIntent().getBooleanExtra("OnlyOneItem", false);
		filter = getIntent().getStringArrayExtra("FilterListed");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		layout.addView(ok);
		ListView list = new ListView(this);
		list.setId(android.R.id.list);
		layout.addView(list);
		setContentView(layout);
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		open(Environment.getExternalStorageDirectory());
	}

	private void open(File dir) {
		folder = dir;
		entries.clear();
		entries.add(dir.getParentFile() != null ? dir.getParentFile() : dir);
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory() || (!folderMode && listed(f.getName())))
					entries.add(f);
			}
		}
		ArrayList<String> labels = new ArrayList<String>();
		for (File f : entries)
			labels.add(labels.isEmpty() ? ".." : f.getName() + (f.isDirectory() ? "/" : ""));
		getListView().clearChoices();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
	}

	private boolean listed(String name) {
		if (filter == null)
			return true;
		for (String extension : filter) {
			if (name.toLowerCase().endsWith("." + extension.toLowerCase()))
				return true;
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = entries.get(position);
		if (f.isDirectory()) {
			open(f);
		} else if (onlyOne && l.isItemChecked(position)) {
			l.clearChoices();
			l.setItemChecked(position, true);
		}
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> names = new ArrayList<String>();
		String path = folder.getAbsolutePath() + "/";
		if (folderMode) {
			path = folder.getParentFile().getAbsolutePath() + "/";
			names.add(folder.getName());
		} else {
			for (int i = 1; i < entries.size(); i++) {
				if (getListView().isItemChecked(i) && entries.get(i).isFile())
					names.add(entries.get(i).getName());
			}
		}
		setResult(RESULT_OK, new Intent().putExtra(ExFilePickerParcelObject.class.getCanonicalName(),
				new ExFilePickerParcelObject(path, names)));
		finish();
	}
}
