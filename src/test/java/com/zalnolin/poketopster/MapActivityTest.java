/*
 * Robolectric tests of MapActivity that run the app through Start's helpers and check what the
 * stubbed map logs under GoogleMap and which toasts appear. A local HttpServer set as the HTTP
 * proxy receives the app's map-data requests. It records each request and answers it from a table
 * keyed by path, so each test scripts the answers before the fix that sends the requests.
 */
package com.zalnolin.poketopster;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.zalnolin.poketopster.Start.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Bodies are keyed by URI path only. A path with no entry gets a 500 with no body, which the
     * app shows as an error toast.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * These are full request URIs: as a proxy the server sees absolute ones, with host and query,
     * as the pokemons test checks.
     */
    private final List<String> asked = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = answers.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes();
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 500, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Plain http URLs that the app opens now reach this server, so mapdata.example is never
        // resolved.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        grantLocation();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    /**
     * Launches the app and delivers one fix at latitude 1, longitude 2. It returns every GoogleMap
     * log line since launch, in order.
     */
    private static List<String> firstFix() {
        launch();
        fix(1, 2);
        return logs("GoogleMap");
    }

    /**
     * Builds the line the stub map logs for a marker at the first fix with a resource icon,
     * written in hex as fromResource writes it.
     */
    private static String marker(String title, int icon) {
        return "marker " + title + " at (1.0, 2.0) icon 0x" + Integer.toHexString(icon);
    }

    @Test
    public void launchOpensTheMapScreenAndItsMap() {
        launch();
        assertEquals(List.of("Map activity created.", "Map is ready to use."), toasts());
    }

    @Test
    public void withoutLocationPermissionTheMapIsNotSetUp() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The fix leads to no map call at all, not even a clear, and the map-ready toast never
        // appears.
        assertEquals(List.of(), firstFix());
        assertEquals(List.of("Map activity created."), toasts());
    }

    @Test
    public void firstFixMovesTheCameraThereAndPlacesYou() {
        assertEquals(List.of("clear", "camera at (1.0, 2.0) zoom 13.0", "camera at (1.0, 2.0) zoom 17.0", "clear",
                marker("Voce", R.mipmap.current_location)), firstFix().subList(0, 5));
    }

    @Test
    public void laterFixOnlyMovesYou() {
        firstFix();
        ShadowLog.clear();
        fix(3, 4);
        // Three requests in total means the first fix made all of them and this fix none. The set
        // ignores order and repeated moves.
        assertEquals(3, asked.size());
        assertEquals(Set.of("moved Voce to (3.0, 4.0)"), Set.copyOf(logs("GoogleMap")));
    }

    @Test
    public void creaturesBecomeMarkersNamedFromPokemonListWithTheirSprite() {
        // Records split on @ and fields on #. Fields 3 and 4 (2 and 1) are longitude and latitude,
        // so the markers sit at (1.0, 2.0), while the toast prints the fields in record order.
        // 16x16 is a bitmap icon.
        answers.put("/getPokemons.php", "1#25#2#1#0@2#151#2#1#0");
        assertTrue(firstFix().containsAll(List.of("marker Pikachu at (1.0, 2.0) icon 16x16", "marker Mew at (1.0, 2.0) icon 16x16")));
        assertTrue(asked.contains("http://mapdata.example/getPokemons.php?latitude=1.0&longitude=2.0"));
        assertTrue(toasts().containsAll(List.of("Poke: 25 at (2.0, 1.0)", "Poke: 151 at (2.0, 1.0)")));
    }

    @Test
    public void stopsBecomeMarkersWithTheStopIcon() {
        answers.put("/getPokestops.php", "7#Se#2#1");
        assertTrue(firstFix().contains(marker("Se", R.mipmap.ic_pokestopmap)));
    }

    @Test
    public void gymsGetTheIconOfTheirTeam() {
        // The fifth field picks the icon: 0 neutral, 1 yellow, 2 blue, 3 red, and the unknown 7
        // falls back to neutral. The short record 6#F#x yields exactly one MapActivity log line.
        answers.put("/getGyms.php", "1#A#2#1#0@2#B#2#1#1@3#C#2#1#2@4#D#2#1#3@5#E#2#1#7@6#F#x");
        assertTrue(firstFix().containsAll(List.of(marker("A", R.mipmap.ic_gymmap), marker("B", R.mipmap.ic_gymyellow),
                marker("C", R.mipmap.ic_gymblue), marker("D", R.mipmap.ic_gymred), marker("E", R.mipmap.ic_gymmap))));
        assertEquals(1, logs("MapActivity").size());
    }

    @Test
    public void serverErrorShowsAToastForEachCall() {
        firstFix();
        // With no answers set, each of the three requests gets a 500 and shows its own error
        // toast, right after the two launch toasts.
        assertEquals(List.of("HTTP Connection error", "HTTP Connection error", "HTTP Connection error"), toasts().subList(2, 5));
    }

    @Test
    public void playServicesClientFollowsTheActivity() {
        ActivityController<MapActivity> controller = launch();
        assertEquals(List.of("connected"), logs("GoogleApiClient"));
        assertTrue(!logs("reque").isEmpty());
        controller.get().onConnectionFailed(new ConnectionResult(7));
        assertEquals(List.of("Connection failed. Error: 7"), logs("MapActivity"));
        // Stopping disconnects the client, and the suspension then reconnects it, which gives the
        // third connected line.
        controller.pause().stop();
        controller.get().onConnectionSuspended(1);
        assertEquals(List.of("connected", "disconnected", "connected"), logs("GoogleApiClient"));
        controller.destroy();
        assertTrue(!shadowOf(controller.get().getSystemService(LocationManager.class)).getLocationUpdateListeners().contains(controller.get()));
    }
}
