/*
 * Test helpers that drive the real screens under Robolectric. home builds the home activity,
 * tapRow and next turn a started intent into the built screen, and pick answers the file picker
 * with files made by image. Background work is awaited by idling the main looper, either once with
 * idle or in a polling loop with waitFor, and shows searches the window's views for a text. A test
 * takes the steps in this order: open, tap the add button, pick, then act.
 */
package tormemex.corp.speedphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import tormemex.corp.speedphoto.activity.Activity_Home;

/** Drives the app as a user does: from the home screen, through the picker, on made images. */
public class Driver {

	public static Activity_Home home() {
		// Toasts queued by an earlier test's screens would hold back this test's.
		com.github.johnpersano.supertoasts.SuperActivityToast.cancelAllSuperActivityToasts();
		return Robolectric.buildActivity(Activity_Home.class).setup().get();
	}

	/** Taps a row of the activity's list and brings up the screen that it starts. */
	public static Activity tapRow(Activity activity, ListView list, int row) {
		// Position and id are both the row, since Activity_Home reads only the position.
		list.performItemClick(null, row, row);
		return next(activity);
	}

	public static Activity next(Activity activity) {
		// Takes the newest started intent. It is null if nothing was started, and the next line
		// would then throw a NullPointerException.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The screen is built with the same intent so it sees its extras, such as the path and
			// name that SimpleImageViewer reads.
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen of a home entry (0 Compress ... 7 Purchases). */
	public static Activity open(int entry) {
		Activity_Home home = home();
		return tapRow(home, home.getListView(), entry);
	}

	/**
	 * Answers the picker that the screen started: opens the folder of the files, checks them (or
	 * in folder mode picks the folder itself) and taps OK.
	 */
	public static void pick(Activity screen, File... files) {
		// The picker's start is recorded in both queues. Taking it from the plain queue as well
		// keeps a later next() from rebuilding the picker.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(ru.bartwell.exfilepicker.ExFilePickerActivity.class, request).setup().get();
		ListView list = ((android.app.ListActivity) picker).getListView();
		// All files are assumed to share the first one's folder. Only that folder is opened, so a
		// file elsewhere would not be found and rowOf would fail.
		File folder = files[0].isDirectory() ? files[0] : files[0].getParentFile();
		// Folder rows carry a trailing slash in their label, while file rows show the bare name.
		list.performItemClick(null, rowOf(list, folder.getName() + "/"), 0);
		for (File f : files) {
			if (f.isFile())
				list.performItemClick(null, rowOf(list, f.getName()), 0);
		}
		((ViewGroup) list.getParent()).getChildAt(0).performClick();
		// The picker's result intent is delivered to the screen's onActivityResult with the
		// original request, and idle then runs what the screen posted.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		idle();
	}

	private static int rowOf(ListView list, String label) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(label))
				return i;
		}
		// Fails the test, naming the label that no row shows.
		throw new AssertionError("no row " + label);
	}

	/** A picture with a gradient and a disc, saved in the picked format (png, jpg or bmp). */
	public static File image(String name, int width, int height) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "pics");
		folder.mkdirs();
		File file = new File(folder, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Red grows with x and green with y, using integer division. For example, with width 400,
		// x 200 gives 200 * 255 / 400 = 127, while blue stays 128.
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, 128));
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		// The red disc is centred, with a radius of a quarter of the height: 75 pixels for a
		// height of 300.
		new Canvas(bitmap).drawCircle(width / 2f, height / 2f, height / 4f, paint);
		// Every name not ending in .jpg is written as PNG, so a .bmp name is first written as a
		// .png beside it.
		boolean png = !name.endsWith(".jpg");
		try (FileOutputStream out = new FileOutputStream(name.endsWith(".bmp") ? file.getPath() + ".png" : file.getPath())) {
			bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
		if (name.endsWith(".bmp")) {
			// Needs ImageMagick's convert on the path. The temporary .png is removed once the .bmp
			// exists.
			assertTrue(new ProcessBuilder("convert", file.getPath() + ".png", file.getPath()).start().waitFor() == 0);
			new File(file.getPath() + ".png").delete();
		}
		return file;
	}

	/** Rewrites the image as PPM under its own name: ImageMagick reads it, Bitmap cannot. */
	public static File asPpm(File file) throws Exception {
		// The ppm: prefix sets the output format while the name and its extension stay, so the app
		// still sees a .png or .jpg name.
		assertTrue(new ProcessBuilder("convert", file.getPath(), "ppm:" + file.getPath()).start().waitFor() == 0);
		return file;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: background tasks post their results there. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 600 tries of 50 ms give about 30 seconds. The main looper is idled after each sleep so
		// posted results run.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// The condition is checked once more, so one that came true on the last try still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Whether a view of the activity's window shows the text (a toast of SuperToasts is one). */
	public static boolean shows(Activity activity, String text) {
		idle();
		return find(activity.getWindow().getDecorView(), text);
	}

	private static boolean find(View view, String text) {
		// Searches depth-first over the view tree, and the text must match exactly.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (find(((ViewGroup) view).getChildAt(i), text))
					return true;
			}
		}
		return false;
	}

	/** The first bytes of a file, to tell its format. */
	public static String head(File file, int length) throws Exception {
		byte[] head = new byte[length];
		try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
			in.read(head);
		}
		return new String(head, "ISO-8859-1");
	}

	/** Taps the dialog's button and runs the main looper until the statistics alert shows. */
	public static android.app.AlertDialog untilStatistics(android.app.AlertDialog dialog, int button) throws Exception {
		dialog.getButton(button).performClick();
		// String.valueOf turns a null title into text, so an alert without a title just keeps the
		// loop going.
		waitFor(() -> "Statistics".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the format dialog's Convert and returns the alert that comes up instead of a task. */
	public static android.app.AlertDialog untilPrompt(android.app.AlertDialog dialog) {
		// Only one idle is run, so this suits alerts that come up at once, not ones that follow
		// background work.
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The text of the view with that id in the list's row. */
	public static String rowText(ListView list, int row, int id) {
		// A fresh row view is built through the adapter, so the text reflects the item's current
		// data even for a row off screen.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
