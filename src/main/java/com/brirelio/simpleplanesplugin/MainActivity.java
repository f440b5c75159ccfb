package com.brirelio.simpleplanesplugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends UnityPlayerActivity
{
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		HandleIntent(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		HandleIntent(intent);
	}

	private void HandleIntent(Intent intent) {
		String intentData = intent.getDataString();
		if (intentData != null) {
			if (intentData.startsWith("file://"))
			{
				try {
					URL url = new URL(intentData);
					String filePath = intent.getData() != null ? intent.getData().getPath() : null;
					if (filePath == null) {
						throw new MalformedURLException("No path in " + url);
					}
					// Canonicalizing resolves ".." segments and symbolic links, so the
					// data-directory check compares real locations.
					File file = new File(filePath).getCanonicalFile();
					if (isInAppDataDir(file)) {
						Log.d("Unity", "File is not accessible: " + file.getPath());
					} else {
						try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
							String aircraftId = in.readLine();
							if (aircraftId != null) intentData = "simpleplanes://view/" + aircraftId;
						}
					}
				}
				catch (MalformedURLException e) {
					Log.d("Unity", "MalformedURLException: " + e.toString());
				}
				catch (IOException e) {
					Log.d("Unity", "IOException: " + e.toString());
				}
			}
			Log.d("Unity", "Found Intent: " + intent.getAction() + " , " + intent.getDataString());
			UnityPlayer.UnitySendMessage("UrlHandler", "HandleUrl", intentData);
		} else {
			Log.d("Unity", "Intent data was not valid: " + intentData);
		}
	}

	private boolean isInAppDataDir(File file) throws IOException {
		String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
		String path = file.getPath();
		// Appending the separator stops a sibling such as "/data/data/pkg2" from matching
		// "/data/data/pkg".
		return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
	}
}
