/*
 * Shows a Google map centred on the device and places markers loaded from a remote server.
 * Location fixes come from the platform GPS provider registered in onCreate and from the fused
 * provider started once the GoogleApiClient connects in onStart, and both arrive at
 * onLocationChanged. That method leaves the map alone until onMapReady has stored it. On the first
 * fix after that, it moves the camera, places the user marker and starts a background thread that
 * requests pokemon, pokestop and gym lists near the fix. Each reply is parsed by a check method,
 * which adds every marker on the UI thread, and later fixes only move the user marker.
 */
package com.zalnolin.poketopster;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener, com.google.android.gms.location.LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MapActivity";

    private GoogleApiClient mGoogleApiClient;
    private Location mLocation;
    private LocationManager locationManager;
    private LocationRequest mLocationRequest;

    /**
     * Sprite sheet decoded in onCreate before any marker can be added; AddPokemon slices it as a
     * grid of 25 columns by 16 rows.
     */
    private Bitmap pokemons;
    private Pokestop[] pokestops;

    /**
     * Fused-provider timing in milliseconds used by startLocationUpdates: about every 10 s, never
     * faster than every 5 s.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    private GoogleMap mMap;
    /**
     * Becomes true on the first fix that arrives after the map is ready, so the camera move, map
     * clearing and server requests happen only once.
     */
    private boolean firstUpdate = false;
    /**
     * User marker, null until the first handled fix creates it and moved on every later fix.
     */
    private Marker you;

    /**
     * Runs after getMapAsync in initMap; until mMap is set here, onLocationChanged only records
     * the fix.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Toast.makeText(this, "Map is ready to use.", Toast.LENGTH_SHORT).show();
        mMap = googleMap;
        mMap.clear();
    }

    /**
     * Runs on the fetch thread. The body is records split on "@" with fields split on "#", after
     * dropping the one trailing character that readStream adds after the final line. A first
     * record of "0" means there is nothing to show. Field 1 is the id, field 2 the longitude and
     * field 3 the latitude, while field 0 is ignored; for example "5#25#-46.6#-23.5" gives id 25
     * at LatLng(-23.5, -46.6).
     */
    private void checkPokemons(String buffer) {
        String strings[] = buffer.substring(0, buffer.length() - 1).split("@");
        if(!"0".equals(strings[0])) {
            for (int i = 0; i < strings.length; i++) {
                int id = Integer.parseInt(strings[i].split("#")[1]);
                double longitude = Double.parseDouble(strings[i].split("#")[2]);
                double latitude = Double.parseDouble(strings[i].split("#")[3]);
                // Markers and toasts must touch the map and UI from the main thread, so each
                // record is posted there.
                runOnUiThread(() -> AddPokemon(id, new LatLng(latitude, longitude)));
                runOnUiThread(() -> Toast.makeText(this, "Poke: "+id+" at ("+longitude + ", "+latitude+")", Toast.LENGTH_SHORT).show());
            }
        }
    }

    /**
     * Same record format as checkPokemons, but field 0 is the id and field 1 a name used as the
     * marker title.
     */
    private void checkPokestops(String buffer) {
        String strings[] = buffer.substring(0, buffer.length() - 1).split("@");
        if(!"0".equals(strings[0])) {
            for (int i = 0; i < strings.length; i++) {
                int id = Integer.parseInt(strings[i].split("#")[0]);
                String name = strings[i].split("#")[1];
                double longitude = Double.parseDouble(strings[i].split("#")[2]);
                double latitude = Double.parseDouble(strings[i].split("#")[3]);
                runOnUiThread(() -> AddPokestop(id, name, new LatLng(latitude, longitude)));
            }
        }
    }

    /**
     * Same as checkPokestops plus field 4, a team number that AddGym turns into an icon colour.
     */
    private void checkGyms(String buffer) {
        String strings[] = buffer.substring(0, buffer.length() - 1).split("@");
        if(!"0".equals(strings[0])) {
            for (int i = 0; i < strings.length; i++) {
                int id = Integer.parseInt(strings[i].split("#")[0]);
                String name = strings[i].split("#")[1];
                double longitude = Double.parseDouble(strings[i].split("#")[2]);
                double latitude = Double.parseDouble(strings[i].split("#")[3]);
                int team = Integer.parseInt(strings[i].split("#")[4]);
                runOnUiThread(() -> AddGym(id, name, new LatLng(latitude, longitude), team));
            }
        }
    }

    /**
     * Reads the whole stream line by line and ends each line with the system line separator. On an
     * IOException the text read so far is returned, and the reader is closed in every case.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            for (String line; (line = r.readLine()) != null; ) {
                sb.append(line + System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Picks the sprite cell for a 1-based id: the first loop counts whole rows of 25 and the
     * second counts the column. For example, id 27 gives row 1 and column 1, id 25 gives row 0 and
     * column 24, and id 1 gives cell (0, 0). The title comes from MainActivity.pokemonList at
     * index id-1.
     */
    private void AddPokemon(int id, LatLng pos) {
        int width = pokemons.getWidth() / 25;
        int height = pokemons.getHeight() / 16;
        int it = id, y = 0, x = 0;
        while (it > 25) {
            it -= 25;
            y++;
        }
        while (it > 1) {
            it--;
            x++;
        }
        Bitmap bmp = Bitmap.createBitmap(pokemons, x * width, y * height, width, height);
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bmp));
        options.position(pos);
        options.title(MainActivity.pokemonList[id-1]);
        mMap.addMarker(options);
    }

    private void AddPokestop(int id, String name, LatLng pos) {
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pokestopmap));
        options.position(pos);
        options.title(name);
        mMap.addMarker(options);
    }

    /**
     * Teams 1, 2 and 3 each get a coloured gym icon; team 0 and any other value use the plain gym
     * icon.
     */
    private void AddGym(int id, String name, LatLng pos, int team) {
        BitmapDescriptor draw;
        switch (team) {
            case 0:
                draw = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gymmap);
            break;
            case 1:
                draw = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gymyellow);
            break;
            case 2:
                draw = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gymblue);
            break;
            case 3:
                draw = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gymred);
            break;
            default:
                draw = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gymmap);
            break;
        }
        MarkerOptions options = new MarkerOptions().icon(draw);
        options.position(pos);
        options.title(name);
        mMap.addMarker(options);
    }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Loaded here so the sprite sheet exists before the fetch thread can call AddPokemon.
        pokemons = BitmapFactory.decodeResource(this.getResources(), R.drawable.sprites);

        Toast.makeText(this, "Map activity created.", Toast.LENGTH_SHORT).show();
        // Built here but connected only in onStart; onConnected then starts fused updates.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without fine or coarse permission, onCreate returns before GPS registration and initMap,
        // so onMapReady never runs and fixes never reach the map.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Zero minimum time and distance ask for every GPS fix; the single update below also
        // reports to this activity.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);

        initMap();
    }

    /**
     * getMapAsync returns at once and later calls onMapReady on this activity.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Starts fused updates and keeps the last known location, which onLocationChanged overwrites
     * with each new fix.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startLocationUpdates();
        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLocation == null) {
            startLocationUpdates();
        }
    }

    /**
     * Builds a high-accuracy request with the intervals above. Fused fixes reach onLocationChanged
     * because this class implements the fused LocationListener as well.
     */
    protected void startLocationUpdates() {
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        Log.d("reque", "--->>>>");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection Suspended");
        // Asks the client to reconnect; onConnected will then start updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed. Error: " + connectionResult.getErrorCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so fused updates only run while the activity is visible.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the GPS listener that onCreate registered.
        locationManager.removeUpdates(this);
    }

    /**
     * Both providers deliver here. Every fix updates mLocation, even before the map is ready, but
     * only fixes after onMapReady change the map.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        if(mMap != null) {
            if (!firstUpdate) {
                firstUpdate = true;
                // The second animation sets the final view: centred on the fix at zoom 17.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13));
                CameraPosition cp = new CameraPosition.Builder().target((new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))).zoom(17).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

                // Clears the map before the user marker is added, so only the marker added below
                // and the fetched markers remain.
                mMap.clear();

                MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.current_location));
                options.position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                options.title("Voce");
                you = mMap.addMarker(options);

                // Network calls run off the main thread. The three requests run one after another,
                // each in its own try so that one failure still lets the others run. mLocation is
                // read when each URL is built, so a newer fix may already be in use by then.
                new Thread(() -> {
                    try {
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://mapdata.example/getPokemons.php?latitude=" + mLocation.getLatitude() + "&longitude=" + mLocation.getLongitude()).openConnection();
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            checkPokemons(readStream(urlConnection.getInputStream()));
                        } else {
                            // A non-200 reply only shows a toast, posted to the UI thread because
                            // this code runs on the worker thread.
                            runOnUiThread(() -> Toast.makeText(this, "HTTP Connection error", Toast.LENGTH_SHORT).show());
                        }
                    } catch (Exception e) { Log.e(TAG, "Map data error", e); }
                    try {
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://mapdata.example/getPokestops.php?latitude=" + mLocation.getLatitude() + "&longitude=" + mLocation.getLongitude()).openConnection();
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            checkPokestops(readStream(urlConnection.getInputStream()));
                        } else {
                            runOnUiThread(() -> Toast.makeText(this, "HTTP Connection error", Toast.LENGTH_SHORT).show());
                        }
                    } catch (Exception e) { Log.e(TAG, "Map data error", e); }
                    try {
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://mapdata.example/getGyms.php?latitude=" + mLocation.getLatitude() + "&longitude=" + mLocation.getLongitude()).openConnection();
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            checkGyms(readStream(urlConnection.getInputStream()));
                        } else {
                            runOnUiThread(() -> Toast.makeText(this, "HTTP Connection error", Toast.LENGTH_SHORT).show());
                        }
                    } catch (Exception e) { Log.e(TAG, "Map data error", e); }
                }).start();
            }
            // you is set only after the first-fix branch has run, so from then on each fix just
            // moves this marker.
            if (you != null) {
                you.setPosition(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
            }
        }
    }

    /**
     * Returns a value from min to max inclusive; for example, randInt(1, 6) calls nextInt(6) and
     * adds 1, giving 1 to 6.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
    /**
     * Provider status callbacks required by the platform LocationListener; they are left empty.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}
    @Override
    public void onProviderEnabled(String s) {}
    @Override
    public void onProviderDisabled(String s) {}
}
