/*
 * Reads a one-off device position from the last known fix of Android's location providers, and
 * offers a prompt that opens the location settings. The class extends Service but is built with
 * new and works through the context it is given. The constructor calls updateLocation at once.
 * That method asks the network provider first and the GPS provider only when the network gave no
 * fix, and registers this object for updates with each provider it asks. The fix is kept in
 * lastLocation and in cached coordinates that the getters return. removeUpdates undoes the
 * registrations.
 */
package com.telvalor.lbs.location;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

public class LocationHelper extends Service implements LocationListener {

    // flag for GPS status
    boolean gpsEnabled = false;

    // flag for network status
    boolean networkEnabled = false;
    /**
     * Set true when updateLocation finds GPS or network enabled. No method ever sets it back to
     * false, so hasProvider reports whether any call so far found a provider.
     */
    boolean providerEnabled=false;

    /**
     * A null lastLocation with nonzero coordinates means an earlier call found a fix and a later
     * one did not.
     */
    Location lastLocation; // location
    /**
     * Latitude and longitude stay 0.0 until a fix arrives, and keep their old values when a later
     * call finds none.
     */
    double latitude; // latitude
    double longitude; // longitude

    // Declaring a Location Manager
    protected LocationManager locationManager;
    /**
     * The constructor queries the providers at once, so a new instance already holds whatever fix
     * was available.
     */
    public LocationHelper(Context context) {
        this.context = context;
         updateLocation();
    }

    final Context context;

    /* (non-Javadoc)
     * @see android.location.LocationListener#onLocationChanged(android.location.Location)
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /* (non-Javadoc)
     * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /* (non-Javadoc)
     * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
     */
    @Override
    public void onProviderEnabled(String provider) {

    }

    /* (non-Javadoc)
     * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the object is used directly, not as a bound service.
        return null;
    }

    /**
     * Returns the last known fix, or null when no provider is enabled, no fix is cached or the
     * lookup throws. The update requests ask for at most one fix per 60000 ms and 10 m. The
     * listener callbacks are empty, so those updates never change lastLocation; only another call
     * to this method does.
     */
    public Location updateLocation() {
        try {
            // A fix from an earlier call is not taken for a current one.
            lastLocation = null;
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, the method returns null and leaves providerEnabled and the
            // cached coordinates as they were.
            if (!gpsEnabled && !networkEnabled) {
                // no network provider is enabled
            } else {
                providerEnabled = true;
                // First get location from Network Provider
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    // GPS is consulted only when the network provider gave no cached fix, so a
                    // network fix wins even when GPS is on.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 60000,10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a SecurityException when location permission is missing, is
            // only printed. The method then returns whatever lastLocation holds at that point,
            // possibly a network fix or null.
            e.printStackTrace();
        }

        return lastLocation;
    }

    /**
     * Function to get latitude
     * */
    public double getLatitude() {
        // With no current fix, the coordinates cached by an earlier successful call are returned,
        // or 0.0 if there never was one.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     * */
    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }

        // return longitude
        return longitude;
    }
    /**
     * Stops the updates that updateLocation asked for.
     */
    public void removeUpdates() {
        // Does nothing when updateLocation never obtained a LocationManager.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }
    public boolean hasProvider(){
        return providerEnabled;
    }
    /**
     * Function to show settings alert dialog
     * On pressing Settings button will lauch Settings Options
     * */
    public void showSettingsDialog() {
        // The same context shows the dialog and starts the settings screen, so it must be one that
        // can show a window, such as an Activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context);
        alertDialog.setTitle("GPS is settings");

        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // The settings screen opens; this object does not re-read the providers
                        // when the user comes back, so the caller has to call updateLocation
                        // again.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                });

        alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }
}
