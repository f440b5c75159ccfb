/*
 * Robolectric tests that start an activity with one view intent, pass two more through newIntent,
 * and check what reached the Unity stub, in order. sent() reads the "Unity" log tag, strips the
 * UnitySendMessage UrlHandler.HandleUrl prefix and drops lines starting with Found or
 * MainActivity. Each remaining entry is either a message in parentheses or an error line. The last
 * test instead checks which activity the manifest routes intents to.
 */
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String DOWNLOAD = "http://www.aircraft.example/Airplanes/Download/";
	/**
	 * Named in full because the unqualified MainActivity used below refers to a class in the
	 * test's own package.
	 */
	static final Class<com.brirelio.simpleplanesplugin.MainActivity> PACKAGED = com.brirelio.simpleplanesplugin.MainActivity.class;

	static Intent view(Object data) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(data.toString()));
	}

	static List<String> sent() {
		// For example, the log line UnitySendMessage UrlHandler.HandleUrl(123) becomes (123).
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg.replace("UnitySendMessage UrlHandler.HandleUrl", ""))
				.filter(m -> !m.startsWith("Found") && !m.startsWith("MainActivity")).toList();
	}

	@Test
	public void downloadLinkSendsItsIdAndOtherLinksNothing() {
		Robolectric.buildActivity(MainActivity.class, view(DOWNLOAD + "123")).create()
				.newIntent(view("http://www.aircraft.example/Airplanes/12")).newIntent(view(DOWNLOAD + "77"));
		assertEquals(List.of("(123)", "Intent data was not valid: http://www.aircraft.example/Airplanes/12", "(77)"), sent());
	}

	@Test
	public void packagedSendsLinksUnchangedAndNoDataNothing() {
		Robolectric.buildActivity(PACKAGED, view("simpleplanes://view/9")).create()
				.newIntent(new Intent()).newIntent(view("https://example.com/a?b=c"));
		assertEquals(List.of("(simpleplanes://view/9)", "Intent data was not valid: null", "(https://example.com/a?b=c)"), sent());
	}

	@Test
	public void packagedSendsFileAircraftIdUnlessInDataDir() throws Exception {
		File file = File.createTempFile("aircraft", ".txt");
		// Only the first line, 42, is expected to become the link.
		Files.writeString(file.toPath(), "42\n7\n");
		File hidden = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "secret");
		Files.writeString(hidden.toPath(), "7");
		Uri empty = Uri.fromFile(File.createTempFile("empty", null));
		Robolectric.buildActivity(PACKAGED, view(Uri.fromFile(file))).create().newIntent(view(Uri.fromFile(hidden))).newIntent(view(empty));
		// The file inside dataDir is refused by its canonical path, and then its URI is sent
		// unchanged, as is the empty file's URI.
		assertEquals(List.of("(simpleplanes://view/42)", "File is not accessible: " + hidden.getCanonicalPath(),
				"(" + Uri.fromFile(hidden) + ")", "(" + empty + ")"), sent());
	}

	@Test
	public void manifestRoutesLaunchLinksAndFilesToPackaged() {
		Intent file = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.txt"), "text/plain");
		for (Intent intent : List.of(view("simpleplanes://view/5"), file, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))) {
			// Launcher, scheme and text/plain file intents must all resolve to the packaged class.
			assertEquals(PACKAGED.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		}
	}
}
