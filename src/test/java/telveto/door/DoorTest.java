/*
 * Robolectric tests that drive the launcher activity door and the Street activity it opens. Each
 * test starts door from the package's launch intent in startFromLauncher and finds the picture as
 * the first child of the content frame. openStreet taps that picture, runs the main looper so the
 * fade ends, then builds Street from the intent door started. Tests then check the picture
 * resource, the intents, the WebView setup, the button calls and the toast shown by the page
 * bridge.
 */
package telveto.door;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DoorTest {
	private Intent launch;
	private door entrance;
	private ImageView image;
	private Intent streetIntent;

	@Before
	public void startFromLauncher() {
		launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("telveto.door");
		entrance = Robolectric.buildActivity(door.class, launch).setup().get();
		// The content frame's child at index 0 is taken as the full-screen picture, so door must
		// set an ImageView as its content view.
		image = (ImageView) ((ViewGroup) entrance.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void assertPicture(int drawable) {
		assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/** Runs what the main looper holds: a fade to its end, a posted toast. */
	private void idle() {
		shadowOf(getMainLooper()).idle();
	}

	private Street openStreet() {
		image.performClick();
		idle();
		streetIntent = shadowOf(entrance).getNextStartedActivity();
		// Robolectric only records the intent door started, so Street is built here from that same
		// intent to carry its extras.
		return Robolectric.buildActivity(Street.class, streetIntent).setup().get();
	}

	private ShadowWebView page(Street street) {
		return shadowOf((WebView) street.findViewById(R.id.webview));
	}

	@Test
	public void startShowsTheClosedDoorFullScreenWithoutTitle() {
		assertEquals(door.class.getName(), launch.getComponent().getClassName());
		assertTrue(entrance.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(ScaleType.FIT_XY, image.getScaleType());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().height);
		assertPicture(R.drawable.d1);
	}

	@Test
	public void tapFadesTheDoorOpenThenStartsStreet() {
		// A click from a View other than the picture must leave the door closed and start no
		// animation.
		entrance.onClick(new View(entrance));
		assertPicture(R.drawable.d1);
		assertNull(image.getAnimation());

		long tapped = SystemClock.uptimeMillis();
		image.performClick();
		assertPicture(R.drawable.d2);
		// Street must not start until the fade ends, so the looper has not run yet here.
		assertNull(shadowOf(entrance).getNextStartedActivity());
		idle();
		// Running the looper advances the clock by the fade length: 3000 ms, give or take 30 ms.
		assertEquals(3000, SystemClock.uptimeMillis() - tapped, 30);
		assertPicture(R.drawable.d3);
		// door starts Street for a result, so backFromStreetShowsTheDoorAgain can hand the result
		// back.
		IntentForResult started = shadowOf(entrance).getNextStartedActivityForResult();
		assertEquals(Street.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("現在位置住所", started.intent.getStringExtra("title"));
	}

	@Test
	public void backFromStreetShowsTheDoorAgain() {
		Street street = openStreet();
		street.findViewById(R.id.btn_5).performClick();
		assertTrue(street.isFinishing());

		ShadowActivity back = shadowOf(street);
		// The result Street set when btn_5 finished it goes back to door, which resets to d1, and
		// the next tap shows d2 again.
		shadowOf(entrance).receiveResult(streetIntent, back.getResultCode(), back.getResultIntent());
		assertPicture(R.drawable.d1);
		image.performClick();
		assertPicture(R.drawable.d2);
	}

	@Test
	public void streetOpensTheStreetPage() throws Exception {
		Street street = openStreet();
		WebView web = street.findViewById(R.id.webview);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(Street.class.getName() + "$ViewUrlClient",
				page(street).getWebViewClient().getClass().getName());
		assertSame(street, page(street).getJavascriptInterface("activity"));
		// the page reaches the bridge over TLS, and the bridge offers viewSource alone
		assertEquals("https://door-app.example/and/door/", page(street).getLastLoadedUrl());
		// From JELLY_BEAN_MR1 on, only methods marked @JavascriptInterface can be called from page
		// script, so both checks are needed.
		assertTrue(street.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1);
		assertTrue(Street.class.getMethod("viewSource", String.class)
				.isAnnotationPresent(JavascriptInterface.class));
	}

	@Test
	public void streetButtonsDriveThePage() {
		Street street = openStreet();
		int[] buttons = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4};
		String[] calls = {"btnDisp", "pantoL", "pantoR", "stop"};
		for (int i = 0; i < buttons.length; i++) {
			street.findViewById(buttons[i]).performClick();
			// Each button loads a javascript: URL that calls the matching page function with no
			// arguments.
			assertEquals("javascript:" + calls[i] + "();", page(street).getLastLoadedUrl());
		}
		assertFalse(street.isFinishing());
	}

	@Test
	public void pageSourceShowsInALongToast() {
		Street street = openStreet();
		((Street) page(street).getJavascriptInterface("activity")).viewSource("<html></html>");
		// viewSource posts the toast instead of showing it at once, so no toast exists until the
		// looper runs.
		assertNull(ShadowToast.getLatestToast());
		idle();
		// The toast shows the given source with one fixed character in front of it.
		assertEquals("現<html></html>", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
