/*
 * Runs MainActivity through Host, which starts the activity (optionally with an Intent) and
 * exposes its WebView, lock view, last script run and the page's Bridge. Each test covers one job
 * of the activity: loading the page, the biometric lock and its setting, the update notice,
 * notification and calendar access, location for the city lookup, and a model evaluation started
 * by an eval_model extra. Robolectric shadows supply the biometric, permission, location and
 * started-activity results that the tests set and read.
 */
package com.renrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** The jobs that start with MainActivity itself: opening, lock, update, permissions, evaluation. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Application context that the tests and helpers use for system services, assets and file
     * directories.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception { Host.boot(); }

    @Test public void opensThePageWithItsBridge() {
        // Biometrics are reported as unavailable, so the lock view is expected to stay hidden.
        biometrics(false);
        MainActivity a = Host.start(null).get();
        assertEquals("file:///android_asset/app.html", shadowOf(Host.web(a)).getLastLoadedUrl());
        assertNotNull(Host.page(a));
        // After loading, the last script run calls boot, but only if the page defines it.
        assertEquals("if(typeof boot==='function')boot();", Host.lastJs(a));
        assertEquals(View.GONE, Host.lock(a).getVisibility()); // no way to unlock: no lock
        // The version name is followed by the version code in parentheses; the update test uses
        // the same pair, 159 and 0.10.38.
        assertEquals("0.10.38 (159)", Host.page(a).appVersion());
    }

    @Test public void lockShowsAndUnlocksByBiometricPrompt() throws Exception {
        biometrics(true);
        MainActivity a = Host.start(null).get();
        assertTrue(Host.page(a).bioAvailable());
        assertEquals(View.VISIBLE, Host.lock(a).getVisibility());
        // A successful prompt hides the lock asynchronously, so the test idles the looper until
        // the view is gone.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Host.idleUntil(() -> Host.lock(a).getVisibility() == View.GONE);
        assertEquals(View.GONE, Host.lock(a).getVisibility());
    }

    @Test public void lockSettingIsKeptAndScreenshotsStayAllowedInDebug() {
        biometrics(true);
        MainActivity a = Host.start(null).get();
        MainActivity.Bridge page = Host.page(a);
        assertTrue(page.bioLockEnabled()); // on by default
        // The setting is stored outside the activity, as a fresh start then shows no lock.
        page.setBioLock(false);
        assertFalse(page.bioLockEnabled());
        assertEquals(View.GONE, Host.lock(Host.start(null).get()).getVisibility()); // a later start has no lock
        page.setBioLock(true);
        // Runs the work posted by re-enabling the lock. The window still lacks FLAG_SECURE
        // afterwards.
        shadowOf(a.getMainLooper()).idle();
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test public void updateNoticeAfterResume() throws Exception {
        MainActivity a = Host.start(null).get();
        // The update check runs in the background and ends by calling refreshUpdate in the page.
        // idleUntil reports whether that call happened.
        assertTrue(Host.idleUntil(() -> Host.lastJs(a).contains("refreshUpdate")));
        assertEquals("{\"show\":true,\"name\":\"0.10.39\"}", Host.page(a).updateInfo());
        assertTrue(Updater.available(a));
        // Recording the installed code 159 and name 0.10.38 as the latest release makes
        // Updater.available false.
        Prefs.setLatestVersion(a, 159, "0.10.38", "");
        assertFalse(Updater.available(a)); // same version as installed
    }

    @Test public void notificationAccess() {
        MainActivity a = Host.start(null).get();
        assertFalse(Host.page(a).isListenerEnabled());
        // Access is read from the secure setting that lists enabled listener components. Writing
        // this component's name there is enough to turn it on.
        Settings.Secure.putString(a.getContentResolver(), "enabled_notification_listeners",
                "com.renrenor.app/com.renrenor.app.NvlNotificationListener");
        assertTrue(Host.page(a).isListenerEnabled());
        Host.page(a).openNotificationAccess();
        // The settings screen is started as an activity, and the shadow records it as the next
        // started intent.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test public void calendarPermissionReloadsThePage() {
        MainActivity a = Host.start(null).get();
        assertFalse(Host.page(a).hasCalendar());
        // The permission request is posted, so the looper must idle before it is recorded. Request
        // code 42 marks the calendar request.
        Host.page(a).requestCalendar();
        shadowOf(a.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(42, req.requestCode);
        assertEquals(Manifest.permission.READ_CALENDAR, req.requestedPermissions[0]);
        shadowOf(a).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Passing a granted result for code 42 reloads the page by calling boot again.
        a.onRequestPermissionsResult(42, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Host.page(a).hasCalendar());
        assertEquals("if(typeof boot==='function')boot();", Host.lastJs(a));
    }

    @Test public void locateCityAsksPermissionThenGivesTheLastPlace() {
        MainActivity a = Host.start(null).get();
        // Without permission, locateCity returns the "__perm__" marker and asks for coarse
        // location with code 43. A granted result then calls retryLocate in the page.
        assertEquals("__perm__", Host.page(a).locateCity());
        shadowOf(a.getMainLooper()).idle();
        assertEquals(43, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        a.onRequestPermissionsResult(43, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("if(typeof retryLocate==='function')retryLocate();", Host.lastJs(a));
        assertEquals("", Host.page(a).locateCity()); // no fix yet
        // Of the providers' last fixes, the newer one wins. The network fix at 2000 ms beats the
        // GPS fix at 1000 ms and is returned as "lat,lon".
        Location old = new Location(LocationManager.GPS_PROVIDER);
        old.setLatitude(1); old.setLongitude(2); old.setTime(1000);
        Location recent = new Location(LocationManager.NETWORK_PROVIDER);
        recent.setLatitude(-23.5); recent.setLongitude(-46.6); recent.setTime(2000);
        LocationManager lm = a.getSystemService(LocationManager.class);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, old);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, recent);
        assertEquals("-23.5,-46.6", Host.page(a).locateCity());
    }

    @Test public void evaluationWritesBothDetectorsCounts() throws Exception {
        String name = ModelCatalog.MODELS.get(0).fileName;
        File model = new File(app.getExternalFilesDir(null), "models/" + name);
        model.getParentFile().mkdirs();
        // Through LlmInference, the model answers every prompt with this file's text. The gate
        // therefore always reads SIM, and the extraction always reads an encontro with no day or
        // hour.
        Files.write(model.toPath(), "SIM\nTIPO: encontro\nDIA: nao_dito\nHORA: nao_dito".getBytes(StandardCharsets.UTF_8));
        File out = new File(app.getFilesDir(), "eval-result.json");
        // The eval_model extra starts the evaluation over the bundled eval_sample.json. The result
        // lands in eval-result.json, so the test waits until that file is non-empty.
        Host.start(new Intent(app, MainActivity.class).putExtra("eval_model", name));
        assertTrue(Host.idleUntil(() -> out.length() > 0));
        JSONObject res = new JSONObject(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        JSONArray sample = new JSONArray(asset("eval_sample.json"));
        assertEquals(name, res.getString("model"));
        assertEquals(sample.length(), res.getInt("n"));
        JSONObject rules = res.getJSONObject("rules"), ai = res.getJSONObject("ai");
        // Each sample falls in exactly one of tp, fp, fn and tn, so the four rule counts add up to
        // n.
        assertEquals(sample.length(), rules.getInt("tp") + rules.getInt("fp") + rules.getInt("fn") + rules.getInt("tn"));
        assertTrue(rules.getInt("fn") > 0); // some invitations are phrased so that the rules miss them
        assertTrue(ai.getInt("tp") > rules.getInt("tp")); // the model finds more of them
        assertTrue(Prefs.llmEnabled(app));
    }

    /**
     * Sets whether the shadow BiometricManager reports that it can authenticate, which decides
     * whether the lock is offered.
     */
    private void biometrics(boolean can) {
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(can);
    }

    /**
     * Reads a bundled asset as UTF-8 text.
     */
    private String asset(String name) throws Exception {
        return new String(app.getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
    }
}
