/*
 * Checks DeviceUtils and SwingLocalUtils against Robolectric shadows: telephony and Build values
 * are planted and read back, Google accounts are filtered by type, phone numbers get a country
 * prefix only in some cases, unsupported languages fall back to English, and the locale comes from
 * geocoding the last known position. The @Before method builds a plain Activity and grants phone
 * and location permissions before any test runs, so every read under test happens with those
 * permissions held.
 */
package com.belvirio.swing.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /**
     * Kept so the last test can destroy the activity and then inspect which location listeners
     * remain.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private ShadowTelephonyManager telephony;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // Phone state and phone number reads such as device id and line number require these
        // permissions on the platform, so they are granted before any test code runs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PRIVILEGED_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void readsTelephonyAndDeviceFacts() {
        telephony.setNetworkOperatorName("SKTelecom");
        telephony.setSimCountryIso("kr");
        telephony.setDeviceId("356938035643809");
        telephony.setIsNetworkRoaming(true);
        ShadowBuild.setModel("SM-G991N");
        ShadowBuild.setDevice("o1s");
        ShadowBuild.setProduct("o1sksx");

        assertEquals("SKTelecom", DeviceUtils.getOperatorName(activity));
        assertEquals("kr", DeviceUtils.getCountryIso(activity));
        assertEquals("356938035643809", DeviceUtils.getImei(activity));
        assertTrue(DeviceUtils.getRoamingState(activity));
        // The expected product name is the model, a comma, then device and product joined with no
        // separator: "SM-G991N" + "," + "o1s" + "o1sksx".
        assertEquals("SM-G991N,o1so1sksx", DeviceUtils.getDeviceProductName());
    }

    @Test
    public void lastGoogleAccountWins() {
        // With no accounts at all the result is an empty string, not null.
        assertEquals("", DeviceUtils.getGoogleAccount(activity));
        AccountManager accounts = AccountManager.get(activity);
        shadowOf(accounts).addAccount(new Account("first@gmail.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("second@gmail.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("other@example.org", "com.example"));
        // Only accounts of type com.google count, and when several exist the last one added is
        // returned; the com.example account is ignored even though it was added after both.
        assertEquals("second@gmail.com", DeviceUtils.getGoogleAccount(activity));
    }

    @Test
    public void phoneNumberGetsCountryCodeWhenItHasNoPlus() {
        telephony.setSimCountryIso("kr");
        telephony.setLine1Number("01012345678");
        // A number without a leading plus gets "+" and the SIM country's calling code put in
        // front, with its leading zero kept: kr and 01012345678 give +8201012345678, while
        // getPhoneNumber returns the raw number.
        assertEquals("+8201012345678", DeviceUtils.getPhoneNumberIncludeCountry(activity));
        assertEquals("01012345678", DeviceUtils.getPhoneNumber(activity));

        telephony.setLine1Number("+821012345678");
        // A number that already starts with a plus comes back unchanged.
        assertEquals("+821012345678", DeviceUtils.getPhoneNumberIncludeCountry(activity));

        telephony.setSimCountryIso("de");
        telephony.setLine1Number("01512345678");
        // For a de SIM the number comes back without any prefix, so the country code is not
        // applied for every SIM country.
        assertEquals("01512345678", DeviceUtils.getPhoneNumberIncludeCountry(activity));

        telephony.setLine1Number(null);
        // A null line number yields an empty string from both methods.
        assertEquals("", DeviceUtils.getPhoneNumberIncludeCountry(activity));
        assertEquals("", DeviceUtils.getPhoneNumber(activity));
    }

    @Test
    public void unsupportedLanguageFallsBackToEnglish() {
        // Each of these five languages is returned unchanged when it is the device language.
        for (String language : new String[] {"ko", "en", "ja", "zh", "in"}) {
            RuntimeEnvironment.setQualifiers(language);
            assertEquals(language, DeviceUtils.getLanguage(RuntimeEnvironment.getApplication()));
        }
        RuntimeEnvironment.setQualifiers("fr");
        // Any other language, here French, maps to en.
        assertEquals("en", DeviceUtils.getLanguage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void countryNameOfLastKnownPosition() {
        SwingLocalUtils local = new SwingLocalUtils(activity);
        // Before init is called the locale is an empty string.
        assertEquals("", local.getLocale());

        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(37.5665);
        location.setLongitude(126.978);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Every provider gets the same last known fix but is disabled, so init finds no usable
        // provider and the locale stays empty.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setLastKnownLocation(provider, location);
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }
        local.init();
        assertEquals("", local.getLocale());

        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, true);
        }
        // With the providers enabled again, init can pick up the last known position.
        local.init();

        Address address = new Address(Locale.KOREAN);
        address.setCountryName("대한민국");
        // The geocoder is a private field read by reflection, so its shadow can be primed with one
        // address whose country name getLocale must return.
        Geocoder geocoder = ReflectionHelpers.getField(local, "mGeocoder");
        shadowOf(geocoder).setFromLocation(new ArrayList<>(Collections.singletonList(address)));
        assertEquals("대한민국", local.getLocale());

        // After the activity is destroyed, no location update listener may remain registered.
        controller.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
