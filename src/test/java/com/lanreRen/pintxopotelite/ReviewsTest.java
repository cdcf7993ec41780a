/*
 * Exercises the review screens against a running parse-server. Each test first clears its bar's
 * Post objects over REST with the master key, seeds any reviews it needs, drives the screen in
 * Robolectric, then polls with esperar while the Parse SDK works on its own threads before reading
 * the server back. Each test uses a different bar, so leftovers from one cannot change another's
 * counts. Reviews are Post objects keyed by nombreBar, and reviewers are _User objects found by
 * username.
 */
package com.lanreRen.pintxopotelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reviews, ratings and push, through the Parse SDK against the running parse-server. */
public class ReviewsTest extends AppHarness {

	/**
	 * Both the where clause for one bar's posts and the base of a new post, e.g.
	 * {"nombreBar":"Txomin"}; resena adds its fields to this object.
	 */
	private static JSONObject delBar(String bar) throws Exception {
		return new JSONObject().put("nombreBar", bar);
	}

	/** Starts the bar with no reviews. */
	private static void sinResenas(String bar) throws Exception {
		borrar("Post", delBar(bar));
	}

	/**
	 * Creates the Post straight on the server, not through the app, with the numeric score in
	 * valoracion.
	 */
	private static void resena(String bar, String texto, int valoracion) throws Exception {
		crear("Post", delBar(bar).put("textContent", texto).put("valoracion", valoracion));
	}

	/**
	 * Fills editText1 with the name, editText3 with the mail, editText2 with the score and
	 * editText4 with the text, then presses the send button, whose id is btnCompartir in this
	 * layout.
	 */
	private static EscribirActivity escribir(String bar, String nombre, String mail, String puntuacion, String texto) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EscribirActivity.class).putExtra("nombreBar", bar);
		EscribirActivity pantalla = Robolectric.buildActivity(EscribirActivity.class, intent).setup().get();
		((EditText) pantalla.findViewById(R.id.editText1)).setText(nombre);
		((EditText) pantalla.findViewById(R.id.editText3)).setText(mail);
		((EditText) pantalla.findViewById(R.id.editText2)).setText(puntuacion);
		((EditText) pantalla.findViewById(R.id.editText4)).setText(texto);
		pantalla.findViewById(R.id.btnCompartir).performClick();
		return pantalla;
	}

	/**
	 * Returns the controller rather than the activity so a test can pause and resume the screen.
	 */
	private static ActivityController<ListaComentariosActivity> comentarios(String bar) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListaComentariosActivity.class).putExtra("nombreBar", bar);
		return Robolectric.buildActivity(ListaComentariosActivity.class, intent).setup();
	}

	@Test
	public void reviewIsSavedAndItsReviewerSignedUp() throws Exception {
		sinResenas("Bixente");
		JSONObject usuario = new JSONObject().put("username", "Ane Prueba");
		// The user is deleted as well, so sending must sign the reviewer up again and leave
		// exactly one _User with that name.
		borrar("_User", usuario);

		EscribirActivity pantalla = escribir("Bixente", "Ane Prueba", "ane@example.com", "4", "Muy buen pintxo");
		// The toast and finish come at once, before the save reaches the server, which is why the
		// server is polled afterwards.
		assertEquals(pantalla.getString(R.string.enviadopuntucaion), ShadowToast.getTextOfLatestToast());
		assertTrue(pantalla.isFinishing());

		JSONObject bar = delBar("Bixente");
		// cuenta wraps failures in AssertionError because a BooleanSupplier cannot throw a checked
		// exception.
		esperar(() -> cuenta("Post", bar) == 1 && cuenta("_User", usuario) == 1);
		JSONObject post = buscar("Post", bar).getJSONObject(0);
		assertEquals("Ane Prueba", post.getString("nombreContent"));
		assertEquals("Muy buen pintxo", post.getString("textContent"));
		assertEquals(4, post.getInt("valoracion"));
		assertEquals("ane@example.com", buscar("_User", usuario).getJSONObject(0).getString("email"));
	}

	private static int cuenta(String clase, JSONObject where) {
		try {
			return buscar(clase, where).length();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void scoreAboveFiveOrNotANumberIsRefused() throws Exception {
		sinResenas("Cirilo");
		// 7 is above five and the empty string is not a number; each attempt must show the failure
		// toast and leave the screen open.
		for (String puntuacion : new String[] { "7", "" }) {
			EscribirActivity pantalla = escribir("Cirilo", "Jon Prueba", "jon@example.com", puntuacion, "Regular");
			assertEquals(pantalla.getString(R.string.fallopuntucaion), ShadowToast.getTextOfLatestToast());
			assertFalse(pantalla.isFinishing());
		}
		// Read without waiting, since a refused review is never sent.
		assertEquals(0, buscar("Post", delBar("Cirilo")).length());
	}

	@Test
	public void reviewsListShowsEachReviewWithItsScore() throws Exception {
		sinResenas("Txomin");
		resena("Txomin", "Gilda de diez", 5);
		resena("Txomin", "Algo lento", 2);

		ListView lista = (ListView) comentarios("Txomin").get().findViewById(R.id.listView1);
		// The list has no adapter until the server's reply arrives.
		esperar(() -> lista.getAdapter() != null);
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			filas.add(texto(fila, R.id.label) + " "
					+ ((RatingBar) fila.findViewById(R.id.ratingBar1)).getRating());
		}
		// Sorted because the server's order is not asserted; each row reads as its text plus its
		// rating, e.g. "Gilda de diez 5.0".
		Collections.sort(filas);
		assertEquals("[Algo lento 2.0, Gilda de diez 5.0]", filas.toString());
	}

	@Test
	public void barWithoutReviewsAsksForTheFirstOnlyOnce() throws Exception {
		sinResenas("Eiger");
		ActivityController<ListaComentariosActivity> controlador = comentarios("Eiger");
		ListaComentariosActivity pantalla = controlador.get();
		ListView lista = (ListView) pantalla.findViewById(R.id.listView1);
		esperar(() -> lista.getAdapter() != null);

		// With no posts the screen shows a toast and starts the writing screen for the same bar.
		assertEquals(pantalla.getString(R.string.listacomentarios), ShadowToast.getTextOfLatestToast());
		Intent escribir = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(EscribirActivity.class.getName(), escribir.getComponent().getClassName());
		assertEquals("Eiger", escribir.getStringExtra("nombreBar"));

		ListAdapter primera = lista.getAdapter();
		// Pausing and resuming reloads the list, seen as a new adapter; the second load, still
		// with no posts, must start nothing, so the prompt appears once per screen.
		controlador.pause().resume();
		esperar(() -> lista.getAdapter() != primera);
		assertNull(shadowOf(pantalla).getNextStartedActivity());
	}

	@Test
	public void detailRatingIsTheTruncatedAverage() throws Exception {
		sinResenas("Adarra");
		resena("Adarra", "Bien", 4);
		resena("Adarra", "Muy bien", 5);
		resena("Adarra", "Perfecto", 5);

		// The detail screen gets only the bar's name, in the nombre extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalleBarActivity.class).putExtra("nombre", "Adarra");
		RatingBar valoracion = (RatingBar) Robolectric.buildActivity(DetalleBarActivity.class, intent).setup().get()
				.findViewById(R.id.ratingBar1);
		// The rating stays 0 until the average comes back from the server.
		esperar(() -> valoracion.getRating() != 0);
		// Scores 4, 5 and 5 average 14/3, about 4.67, which must show as 4.0, truncated rather
		// than rounded to 5.
		assertEquals(4.0f, valoracion.getRating(), 0f);
	}

	@Test
	public void openedPushOpensTheSplashWithItsExtras() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String datos = new JSONObject().put("alert", "Hoy pintxo-pote en Gros").toString();
		// Broadcasts Parse's receive action to the app's own package with the payload in
		// com.parse.Data; the app's receiver must post a notification.
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("com.parse.Data", datos));
		esperar(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());

		Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// Sending the notification's PendingIntent acts as the user's tap; the splash must open
		// with the push payload passed on unchanged.
		aviso.contentIntent.send();
		esperar(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent abierta = shadowOf(app).getNextStartedActivity();
		assertEquals(ImagenCarga.class.getName(), abierta.getComponent().getClassName());
		assertEquals(datos, abierta.getStringExtra("com.parse.Data"));
	}
}
