package stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

/**
 * A stand-in for the device's media store (authority "media"), registered with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media"). A query lists the .mp3
 * files in the folder given to setMusicDir as audio rows: _id numbers them in name order, title
 * is the file name without ".mp3", _data its absolute path, artist "<unknown>", duration 0
 * (unknown). Every such file counts as music; rows come highest _id first when the sort order
 * asks for "_id desc", else lowest first.
 */
public final class MediaStoreProvider extends ContentProvider {

	private static File musicDir;

	public static void setMusicDir(File dir) {
		musicDir = dir;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * The uri, selection and selectionArgs are ignored here, so every query under this authority
	 * gets the same mp3 rows, while the real media store picks its table by the uri and filters
	 * rows by the selection.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		File[] files = musicDir == null ? null
				: musicDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".mp3"));
		if (files == null) {
			return cursor;
		}
		Arrays.sort(files);
		boolean desc = sortOrder != null && sortOrder.trim().toLowerCase().endsWith("desc");
		for (int i = 0; i < files.length; i++) {
			int index = desc ? files.length - 1 - i : i;
			File file = files[index];
			String name = file.getName();
			MatrixCursor.RowBuilder row = cursor.newRow();
			for (String column : projection) {
				if (MediaStore.Audio.Media._ID.equals(column)) {
					row.add(index + 1);
				} else if (MediaStore.Audio.Media.ARTIST.equals(column)) {
					row.add("<unknown>");
				} else if (MediaStore.Audio.Media.TITLE.equals(column)) {
					row.add(name.substring(0, name.length() - 4));
				} else if (MediaStore.Audio.Media.DATA.equals(column)) {
					row.add(file.getAbsolutePath());
				} else if (MediaStore.Audio.Media.DISPLAY_NAME.equals(column)) {
					row.add(name);
				} else if (MediaStore.Audio.Media.DURATION.equals(column)) {
					row.add(0);
				} else {
					row.add(null);
				}
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
