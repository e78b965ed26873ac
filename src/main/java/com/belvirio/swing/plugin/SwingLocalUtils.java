/*
 * Looks up the country name of the device's position by reverse geocoding a location from the best
 * enabled low-power provider. The constructor only stores the Activity. init must run first to
 * pick the provider, read the last known location into loc and create the Geocoder, and getLocale
 * then geocodes that stored location. With no enabled provider, init stops there and getLocale
 * returns an empty string. init also registers a listener for updates every two seconds, which
 * store each new location in loc, until the Activity is destroyed.
 */
package com.belvirio.swing.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 단말기의 위치로부터 국가 이름을 얻어 온다.
 */

public class SwingLocalUtils {
  private static final String TAG = "TestGetPhoneLocationActivity";

  private LocationManager mLocationManager;

  private String mProvider;

  private Location loc;

  private Geocoder mGeocoder;

  private List<Address> addresses;

  private Address address;

  private Activity activity;

  public SwingLocalUtils(Activity act) {
    activity = act;
  }

  public void init() {
    mLocationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
    mProvider = mLocationManager.getBestProvider(createCriteria(), true);
    if (mProvider == null)
      return;
    loc = mLocationManager.getLastKnownLocation(mProvider);
    // The Korean locale makes the geocoder return country names in Korean.
    mGeocoder = new Geocoder(activity, Locale.KOREAN);
    mLocationManager.requestLocationUpdates(mProvider, 2000, 0, mLocationListener);
    activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
  }

  public String getLocale() {
    // Before init, loc is null, so this returns an empty string without touching the geocoder.
    return getFromLocation(loc);
  }

  private final LocationListener mLocationListener = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        // The location is kept for getLocale; the country found here is discarded.
        loc = location;
        getFromLocation(location);
      }

      @Override
      public void onProviderDisabled(String provider) {
      }

      @Override
      public void onProviderEnabled(String provider) {
      }

      @Override
      public void onStatusChanged(String provider, int status, Bundle extras) {
      }
  };

  /**
   * 액티비티가 끝나면 위치 갱신을 멈춘다.
   */
  private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
          mLocationManager.removeUpdates(mLocationListener);
          activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
      }

      @Override
      public void onActivityCreated(Activity created, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity started) {
      }

      @Override
      public void onActivityResumed(Activity resumed) {
      }

      @Override
      public void onActivityPaused(Activity paused) {
      }

      @Override
      public void onActivityStopped(Activity stopped) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
      }
  };

  /**
   * 위치 제공자 선택 조건을 만든다.
   * @return 조건
   */
  private Criteria createCriteria() {
    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_LOW);//정확도
    criteria.setAltitudeRequired(false);//고도
    criteria.setBearingRequired(false);//방향
    criteria.setCostAllowed(true);//위치정보에 대한 차지 비용허용
    criteria.setPowerRequirement(Criteria.POWER_LOW);//베터리 소모량
    return criteria;
  }

  /**
   * 위치로부터 국가 이름을 얻어 온다.
   * @param location 위치
   * @return 국가 이름, 위치가 없으면 빈 문자열
   */
  private String getFromLocation(Location location) {
    String sAddress = new String();
    if (location == null)
      sAddress = "";
    else {
      try {
        // Up to five addresses are requested but only the first is read; an IOException is printed
        // and leaves the empty string.
        addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
        if (addresses.size() > 0) {

          address = addresses.get(0);
          sAddress = address.getCountryName();

          // The shared fields are cleared after each lookup, so they hold nothing between calls.
          addresses.clear();
          addresses = null;
          address = null;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return sAddress;
  }
}
