/*
 * Lists the ".txt" files of the note folder and opens them in ViewNoteActivity, either to read one
 * or to write a new one. onCreate makes sure the folder exists and fills the list. loadNotes keeps
 * the notes array and the list rows in the same order, so a tapped position picks the right file.
 * Each return from the note screen reloads the list, and leaving this screen schedules
 * LeaveCheckTask.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * The vault's notes: the ".txt" files of the note folder (Utils.fileDirs). A tap opens one in
 * ViewNoteActivity, "New note" a new one; the list reloads when the note screen returns.
 */
public class ImportActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Set to the latest instance in onCreate; nothing here clears it.
	 */
	public static ImportActivity act;
	File dir;
	File[] notes;
	ListView lvNotes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import);
		act = this;
		dir = new File(Utils.fileDirs);
		dir.mkdirs();
		lvNotes = (ListView) findViewById(R.id.lvNotes);
		lvNotes.setOnItemClickListener(this);
		findViewById(R.id.btnNewNote).setOnClickListener(this);
		loadNotes();
	}

	void loadNotes() {
		notes = dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isFile() && file.getName().endsWith(".txt");
			}
		});
		// listFiles gives null when the folder can't be listed; an empty array then shows an empty
		// list.
		if (notes == null)
			notes = new File[0];
		// Sorting orders the files by path. New notes are named by their millisecond time, so
		// those sort in creation order.
		Arrays.sort(notes);
		String[] names = new String[notes.length];
		for (int i = 0; i < notes.length; i++) {
			// Drops the four characters of ".txt", so "123.txt" shows as "123".
			names[i] = notes[i].getName().substring(0, notes[i].getName().length() - 4);
		}
		lvNotes.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openNote(notes[position], false);
	}

	@Override
	public void onClick(View view) {
		openNote(new File(dir, System.currentTimeMillis() + ".txt"), true);
	}

	private void openNote(File note, boolean isNew) {
		startActivityForResult(new Intent(this, ViewNoteActivity.class)
				.putExtra("filePath", note.getAbsolutePath()).putExtra("isnew", isNew), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever the result code, so a note saved in ViewNoteActivity appears on return.
		loadNotes();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		LeaveCheckTask.schedule(this);
		super.onStop();
	}
}
