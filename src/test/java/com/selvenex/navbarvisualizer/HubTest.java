/*
 * Robolectric tests for the launch flow and the hub. They cover the splash's delayed hand-off,
 * each hub tile opening its screen, the options menu's outgoing intents and store fallback, the
 * permission and overlay-access requests, the native-ad failure path, back leading to the exit
 * screen, and the app-open ad manager's log lines. Most tests build the hub through hub(), then
 * drain the shadow's started-activity queue before acting, so later reads see only the intents
 * they caused. Logs are cleared wherever a count must include only what happens after that point.
 */
package com.selvenex.navbarvisualizer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.selvenex.navbarvisualizer.activity.ExitActivity;
import com.selvenex.navbarvisualizer.activity.GifOnNavigaiton;
import com.selvenex.navbarvisualizer.activity.IntermediateActivity;
import com.selvenex.navbarvisualizer.activity.MainActivity;
import com.selvenex.navbarvisualizer.activity.NavBarSolidColor;
import com.selvenex.navbarvisualizer.activity.SplashActivity;
import com.selvenex.navbarvisualizer.colornavbar.emojinavigation.EmojiOnNavigation;
import com.selvenex.navbarvisualizer.colornavbar.gradientnavigation.GradientOnNavigation;
import com.selvenex.navbarvisualizer.colornavbar.imagenavigation.ImageOnNavigation;
import com.selvenex.navbarvisualizer.ultils.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the hub, its menu and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    IntermediateActivity hub() {
        // Overlay access is granted first; without it the hub opens the overlay settings screen
        // instead, as hubAsksForOverlayAccessWhenItIsMissing checks.
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(IntermediateActivity.class).setup().get();
    }

    @Test
    public void splashOpensTheHubAfterItsDelayAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setting up plays the 1.5 s fade-in; the hub waits for the 2 s delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Advances the paused main looper's clock by two seconds, which runs the delayed start
        // that was posted during setup.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(IntermediateActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachTileStartsItsScreen() {
        IntermediateActivity hub = hub();
        int[] tiles = {R.id.visualizer, R.id.color, R.id.animation, R.id.emoji, R.id.image, R.id.gradientColor};
        Class<?>[] screens = {MainActivity.class, NavBarSolidColor.class, GifOnNavigaiton.class,
                EmojiOnNavigation.class, ImageOnNavigation.class, GradientOnNavigation.class};
        // Cleared so that only the six taps below add interstitial messages; the count of six at
        // the end matches one message per tile.
        ShadowLog.clear();
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // from its own tap.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // The stand-in never loads an interstitial, so each tap only logs that.
        assertEquals(6, ShadowLog.getLogsForTag("TAG").stream()
                .filter(log -> log.msg.equals("The interstitial wasn't loaded yet.")).count());
    }

    @Test
    public void menuItemsSendTheirIntents() {
        IntermediateActivity hub = hub();
        ShadowActivity shadow = shadowOf(hub);
        // Drains whatever setup started, so the rate item's intent is the next one read.
        shadow.getNextStartedActivity();

        hub.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.selvenex.navbarvisualizer"), rate.getData());

        hub.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, which carries the listing
        // link as its text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.selvenex.navbarvisualizer"));

        hub.onOptionsItemSelected(new RoboMenuItem(R.id.privacy_policy));
        assertEquals("https", shadow.getNextStartedActivity().getData().getScheme());
        hub.onOptionsItemSelected(new RoboMenuItem(R.id.more));
        // The more item opens a developer page, checked only by that path fragment.
        assertTrue(shadow.getNextStartedActivity().getData().toString().contains("store/apps/developer"));
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStore() {
        IntermediateActivity hub = hub();
        shadowOf(hub).getNextStartedActivity();
        // Only the web listing resolves: no store app is installed.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.selvenex.navbarvisualizer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(hub.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        hub.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.selvenex.navbarvisualizer"),
                shadowOf(hub).getNextStartedActivity().getData());
    }

    @Test
    public void hubAsksForPermissionsOnlyWhenOneIsMissing() {
        IntermediateActivity hub = hub();
        ShadowActivity.PermissionsRequest request = shadowOf(hub).getLastRequestedPermission();
        // With no permission granted, the hub requests its whole permissions array under request
        // code 1.
        assertEquals(1, request.requestCode);
        assertArrayEquals(hub.permissions, request.requestedPermissions);

        Application app = RuntimeEnvironment.getApplication();
        // Once everything is granted, a freshly built hub makes no request at all.
        shadowOf(app).grantPermissions(hub.permissions);
        assertNull(shadowOf(hub()).getLastRequestedPermission());
    }

    @Test
    public void hubAsksForOverlayAccessWhenItIsMissing() {
        // Overlay access denied: the hub starts the overlay settings action for a result, with
        // request code 99.
        ShadowSettings.setCanDrawOverlays(false);
        IntermediateActivity hub = Robolectric.buildActivity(IntermediateActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(99, request.requestCode);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());
    }

    @Test
    public void failedNativeAdHidesTheHubsContainer() {
        IntermediateActivity hub = hub();
        // Idling runs the pending ad callbacks; with no ad delivered, the failure listener hides
        // the container and nativeAdHolder stays null.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, hub.adContainer.getVisibility());
        assertNull(hub.nativeAdHolder);
    }

    @Test
    public void backOpensTheExitScreenWhoseAnswersDoWhatTheySay() {
        IntermediateActivity hub = hub();
        shadowOf(hub).getNextStartedActivity();
        // Back on the hub starts ExitActivity and finishes the hub itself.
        hub.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.exit_no).performClick();
        assertEquals(IntermediateActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        ExitActivity leaving = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Yes starts nothing and only finishes, while no above starts the hub before finishing.
        leaving.findViewById(R.id.exit_yes).performClick();
        assertNull(shadowOf(leaving).getNextStartedActivity());
        assertTrue(leaving.isFinishing());
    }

    @Test
    public void startingTheAppBringsAppOpenManagerOnStartThroughItsAdapter() {
        ShadowLog.clear();
        // Only the splash is built; the app-open manager must log onStart once and must not try to
        // show an ad there.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // On the splash nothing is shown or loaded.
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenManager").stream().filter(log -> log.msg.equals("onStart")).count());
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().noneMatch(log -> log.msg.equals("Can not show ad.")));
    }

    @Test
    public void appOpenAdLoadFromAnotherScreenEndsInItsFailureCallback() {
        ShadowLog.clear();
        hub();
        // Idling after the hub's setup runs the ad load that the hub started; the test expects
        // exactly one failure log.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenManager").stream().filter(log -> log.msg.equals("Can not show ad.")).count());
    }
}
