/*
 * Builds the list once in onCreate and answers the first tap. pictures and the adapter's names are
 * filled in the same step, so a list position indexes both, and onListItemClick reads the file
 * back by that position.
 */
package com.evtetro;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the pictures (.jpg, .jpeg, .png) of the shared Pictures folder by name. Tapping one ends
 * it with RESULT_OK and the file's absolute path under "com.evtetro.ImagePicker.path".
 */
public class ImagePicker extends ListActivity {
	private final List<File> pictures = new ArrayList<File>();

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		final List<String> names = new ArrayList<String>();
		// listFiles returns null when the folder is missing or unreadable, and the list then stays
		// empty.
		final File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			// Files sort by path name, so capitals come first, e.g. "B.png" before "a.jpg".
			Arrays.sort(files);
			for (final File file : files) {
				// Lowercasing with Locale.US makes "IMG.JPG" match ".jpg" whatever the device
				// language, while the shown name keeps its case.
				final String name = file.getName().toLowerCase(Locale.US);
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
					pictures.add(file);
					names.add(file.getName());
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(final ListView list, final View view, final int position, final long id) {
		setResult(RESULT_OK, new Intent().putExtra("com.evtetro.ImagePicker.path", pictures.get(position).getAbsolutePath()));
		finish();
	}
}
