package com.velrelia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded file in a viewer app. The type comes from the file name's extension; the file
 * is passed as a content:// Uri of the app's FileProvider (res/xml/file_paths.xml).
 */
public class OpenDownloadFile {

	public OpenDownloadFile(Context context, File url) {
		try {
			String name = url.getName();
			// With no dot, lastIndexOf gives -1 and the whole name is taken as the extension. For
			// example, "report.PDF" gives "pdf".
			String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (type == null) {
				type = "*/*";
			}
			// Throws IllegalArgumentException for a file outside the provider's configured paths,
			// which the catch below turns into the toast.
			Uri uri = FileProvider.getUriForFile(context, "com.velrelia.fileprovider", url);
			System.out.println("open file=" + uri + " type=" + type);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, type);
			// NEW_TASK lets a non-activity context start the viewer, and the read grant lets the
			// viewer open the content Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException | IllegalArgumentException e) {
			System.out.println("open file failed=" + e);
			Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
		}
	}
}
