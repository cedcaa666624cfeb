/*
 * Checks the links between screens by the class name of each activity started. It covers the
 * launcher intent, the buttons on the start and menu screens, and the day, week and month tabs of
 * the two log screens. Each target intent is also resolved through the package manager, so an
 * activity that the manifest does not register fails the test.
 */
package jalvonex.babylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/** The class of the activity that the intent starts, once the manifest is seen to register it. */
	private static String opened(Intent intent) {
		// resolveActivity gives null when no manifest entry matches the intent.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return intent.getComponent().getClassName();
	}

	/** Clicks the button and returns the class name of the activity it started. */
	private static String clickOpens(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// Robolectric records the intent passed to startActivity instead of launching it, and
		// getNextStartedActivity hands that intent back.
		return opened(shadowOf(activity).getNextStartedActivity());
	}

	/** The start of the app: the manifest's launcher activity, and the two ways on from it. */
	@Test
	public void launcherStartsAndLeadsOn() {
		// The package manager builds this intent from the activity that the manifest marks as the
		// launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jalvonex.babylog");
		assertEquals(BabyLogInit.class.getName(), opened(launch));
		// Built with the launch intent, so BabyLogInit sees the same intent a start from the home
		// screen would give it.
		BabyLogInit start = Robolectric.buildActivity(BabyLogInit.class, launch).setup().get();
		assertEquals(addEntry.class.getName(), clickOpens(start, R.id.addEntry));
		assertEquals(viewLog.class.getName(), clickOpens(start, R.id.viewLog));
	}

	@Test
	public void menusOpenTheirScreens() {
		addEntry add = Robolectric.setupActivity(addEntry.class);
		assertEquals(addChanging.class.getName(), clickOpens(add, R.id.addChanging));
		assertEquals(addFeeding.class.getName(), clickOpens(add, R.id.addFeeding));

		viewLog log = Robolectric.setupActivity(viewLog.class);
		assertEquals(viewChanging.class.getName(), clickOpens(log, R.id.viewChanging));
		assertEquals(viewFeeding.class.getName(), clickOpens(log, R.id.viewFeeding));
	}

	private static void assertTabs(TabActivity host, Class<?>... activities) {
		TabHost tabs = host.getTabHost();
		// "days" must be the tab selected when the screen opens.
		assertEquals("days", tabs.getCurrentTabTag());
		String[] tags = { "days", "weeks", "months" };
		for (int i = 0; i < tags.length; i++) {
			// The TabHost shadow finds the spec by tag, and that spec's shadow gives the intent it
			// shows as content, which must name the class at the same index.
			assertEquals(activities[i].getName(), opened(shadowOf(shadowOf(tabs).getSpecByTag(tags[i])).getContentAsIntent()));
		}
	}

	@Test
	public void logsShowDayWeekAndMonthTabs() {
		assertTabs(Robolectric.setupActivity(viewChanging.class), viewDays.class, viewWeeks.class, viewMonths.class);
		assertTabs(Robolectric.setupActivity(viewFeeding.class), viewDaysF.class, viewWeeksF.class, viewMonthsF.class);
	}
}
