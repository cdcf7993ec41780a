package com.lanreRen.pintxopotelite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.Parse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric with the tab shadows, against the parse-server that
 * scripts/services.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHarness.ConPermisos.class, shadows = { TabShadows.ShadowTabActivity.class,
		TabShadows.ShadowActivityGroup.class, TabShadows.ShadowTabHost.class, TabShadows.ShadowTabSpec.class,
		TabShadows.ShadowSdkSandboxActivityAuthority.class })
public abstract class AppHarness {
	private static final String SERVIDOR = "http://localhost:1337/parse/";
	private static final String MASTER_KEY = "pintxopotelite-master"; // as scripts/services.sh gives it

	/**
	 * The app's own Application, with the permissions that a device grants on install: Parse
	 * checks them while it initialises.
	 */
	public static class ConPermisos extends PintxoPoteApplication {
		@Override
		public void onCreate() {
			shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
			super.onCreate();
		}
	}

	/** The Application is new for each test, and Parse takes only one initialisation a process. */
	@After
	public void reiniciarParse() throws Exception {
		java.lang.reflect.Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
	}

	/** The text that a screen's or a row's TextView shows. */
	protected static String texto(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds, while Parse works on its own threads. */
	protected static void esperar(BooleanSupplier hecho) throws InterruptedException {
		long fin = System.currentTimeMillis() + 20000;
		while (!hecho.getAsBoolean()) {
			if (System.currentTimeMillis() > fin)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Objects of a Parse class that match the where clause, read with the master key. */
	protected static JSONArray buscar(String clase, JSONObject where) throws Exception {
		return new JSONObject(llamar("GET", "classes/" + clase + "?where=" + URLEncoder.encode(where.toString(), "UTF-8"), null))
				.getJSONArray("results");
	}

	protected static void borrar(String clase, JSONObject where) throws Exception {
		JSONArray objetos = buscar(clase, where);
		for (int i = 0; i < objetos.length(); i++)
			llamar("DELETE", "classes/" + clase + "/" + objetos.getJSONObject(i).getString("objectId"), null);
	}

	protected static void crear(String clase, JSONObject objeto) throws Exception {
		llamar("POST", "classes/" + clase, objeto.toString());
	}

	private static String llamar(String metodo, String ruta, String cuerpo) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVIDOR + ruta).openConnection();
		c.setRequestMethod(metodo);
		c.setRequestProperty("X-Parse-Application-Id", "pintxopotelite");
		c.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
		if (cuerpo != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(cuerpo.getBytes("UTF-8"));
			}
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}
