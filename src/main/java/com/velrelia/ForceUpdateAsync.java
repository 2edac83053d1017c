package com.velrelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the latest version from the store page's softwareVersion element. Same version (or no
 * answer, or a page without that element) opens Home and closes
 * the splash; a different one asks the user to update and leaves the splash open, so
 * Splashscreen.onRestart checks again. No onPreExecute: execute() may be called off the main
 * thread (Splashscreen.IntentLauncher).
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

	private String currentVersion;
	private Splashscreen activity;
	private String packageName;

	public ForceUpdateAsync(String currentVersion, Splashscreen activity) {
		this.currentVersion = currentVersion;
		this.activity = activity;
		this.packageName = activity.getPackageName();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			URL url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
			Matcher version = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<\\s]+)").matcher(body);
			return version.find() ? version.group(1) : null;
		} catch (Exception e) {
			System.out.println("version check failed=" + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String latestVersion) {
		System.out.println("currentVersion=" + currentVersion + " latestVersion=" + latestVersion);
		if (latestVersion == null || latestVersion.equals(currentVersion)) {
			activity.startActivity(new Intent(activity, Home.class));
			activity.finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Update available");
			builder.setMessage("A new version of this app is available. Please update to continue.");
			builder.setCancelable(false).setPositiveButton("Update",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + packageName)));
						}
					});
			builder.show();
		}
	}
}
