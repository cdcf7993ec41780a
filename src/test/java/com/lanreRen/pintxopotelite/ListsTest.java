/*
 * Drives the bar list screens in Robolectric over the shipped SQL data and compares what their
 * rows show with fixed expected strings. lista flattens an expandable list into "Barrio: bar, bar
 * | ..." text, dias collects each row's days, and abrirDetalle clicks the first bar to reach the
 * detail screen. Expectations that depend on the day index POR_DIA by today's weekday, so they
 * hold on any day only while the shipped data matches these tables. The locale tests run the same
 * day checks under Robolectric qualifiers.
 */
package com.lanreRen.pintxopotelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The bar lists, the detail screen and the share text, read from the shipped data. */
public class ListsTest extends AppHarness {
	/**
	 * Every neighbourhood with its bars in the format lista produces; both the Donostia screen and
	 * a search with an empty box must show exactly this.
	 */
	private static final String TODOS = "Parte Vieja: Aurresku, Belfast, Eiger | Gros: Adarra, Bixente, Txomin"
			+ " | Centro: Cirilo, Oquendo | Amara: Arkupe, Bigarren";
	/** What each day shows, Sunday first, as Calendar.DAY_OF_WEEK counts. */
	private static final String[] POR_DIA = { "Parte Vieja: Eiger | Centro: Oquendo",
			"Parte Vieja: Belfast | Centro: Oquendo", "Gros: Bixente | Amara: Bigarren", "Gros: Bixente | Centro: Cirilo",
			"Parte Vieja: Aurresku | Gros: Adarra | Amara: Arkupe", "Parte Vieja: Aurresku | Gros: Txomin",
			"Parte Vieja: Eiger | Gros: Txomin" };

	/**
	 * Calendar counts Sunday as 1 through Saturday as 7, so subtracting one gives 0 to 6 for
	 * POR_DIA; on a Wednesday (4) it returns 3.
	 */
	private static int hoy() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * setup creates, starts and resumes the screen with no extras, so each call gives a fresh
	 * activity whose list is already filled when it returns.
	 */
	private static <T extends ExpandableListActivity> T abrir(Class<T> pantalla) {
		return Robolectric.buildActivity(pantalla).setup().get();
	}

	/** The neighbourhoods and their bars as the list's rows show them. */
	static String lista(ExpandableListActivity pantalla) {
		ExpandableListAdapter adaptador = pantalla.getExpandableListAdapter();
		StringBuilder s = new StringBuilder();
		for (int g = 0; g < adaptador.getGroupCount(); g++) {
			// Rows are built straight from the adapter with no recycled view, so nothing has to be
			// scrolled onto the screen to be read.
			View grupo = adaptador.getGroupView(g, true, null, pantalla.getExpandableListView());
			// Groups are separated by " | " and each name ends with ":"; children follow, each
			// after a space and all but the first after a comma, e.g. "Gros: Adarra, Bixente".
			s.append(g > 0 ? " | " : "").append(texto(grupo, R.id.tvCategoria)).append(":");
			for (int c = 0; c < adaptador.getChildrenCount(g); c++) {
				View bar = adaptador.getChildView(g, c, false, null, pantalla.getExpandableListView());
				s.append(c > 0 ? "," : "").append(" ").append(texto(bar, R.id.tvItemNombre));
			}
		}
		return s.toString();
	}

	/** The days of every bar in the list, as its rows show them. */
	private static List<String> dias(ExpandableListActivity pantalla) {
		ExpandableListAdapter adaptador = pantalla.getExpandableListAdapter();
		List<String> dias = new ArrayList<String>();
		for (int g = 0; g < adaptador.getGroupCount(); g++)
			for (int c = 0; c < adaptador.getChildrenCount(g); c++)
				dias.add(texto(adaptador.getChildView(g, c, false, null, pantalla.getExpandableListView()), R.id.tvItemDias));
		return dias;
	}

	@Test
	public void todayListsTheBarsOpenToday() {
		HoyMananaActivity pantalla = abrir(HoyMananaActivity.class);
		assertEquals(POR_DIA[hoy()], lista(pantalla));
		// First bar of the first neighbourhood; its hours must read as two zero-padded times, like
		// "19:00 - 22:30".
		View bar = pantalla.getExpandableListAdapter().getChildView(0, 0, false, null, pantalla.getExpandableListView());
		assertTrue(texto(bar, R.id.tvItemHora).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
	}

	@Test
	public void tomorrowListsTheBarsOpenTomorrow() {
		// The modulo wraps Saturday's index 6 to Sunday's 0.
		assertEquals(POR_DIA[(hoy() + 1) % 7], lista(abrir(MananaHoyActivity.class)));
	}

	@Test
	public void donostiListsEveryBarByNeighbourhoodWithGenericImages() {
		DonostiActivity pantalla = abrir(DonostiActivity.class);
		assertEquals(TODOS, lista(pantalla));

		ExpandableListAdapter adaptador = pantalla.getExpandableListAdapter();
		View grupo = adaptador.getGroupView(0, true, null, pantalla.getExpandableListView());
		View bar = adaptador.getChildView(0, 0, false, null, pantalla.getExpandableListView());
		// getCreatedFromResId tells which drawable the image was made from; both the group and the
		// bar rows use the generic images on this screen.
		assertEquals(R.drawable.barrio, shadowOf(((ImageView) grupo.findViewById(R.id.ivCategoria)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.bar, shadowOf(((ImageView) bar.findViewById(R.id.ivItemImg)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchShowsMatchingBarsAndAnEmptyBoxShowsAll() {
		BuscarActivity pantalla = abrir(BuscarActivity.class);
		assertEquals(TODOS, lista(pantalla));
		EditText caja = (EditText) pantalla.findViewById(R.id.editText1);
		Button buscar = (Button) pantalla.findViewById(R.id.btnCompartir);

		// SQLite's LIKE ignores ASCII case, so "ar" matches Adarra, Arkupe and Bigarren, and
		// neighbourhoods with no match drop out of the list.
		caja.setText("ar");
		buscar.performClick();
		assertEquals("Gros: Adarra | Amara: Arkupe, Bigarren", lista(pantalla));

		// An empty box must bring back the full list rather than filter down to nothing.
		caja.setText("");
		buscar.performClick();
		assertEquals(TODOS, lista(pantalla));
	}

	/** Clicks the first bar of the first neighbourhood and opens the screen that it starts. */
	static DetalleBarActivity abrirDetalle(ExpandableListActivity lista) {
		ExpandableListView vista = lista.getExpandableListView();
		// Children get flat list positions only once their group is expanded.
		vista.expandGroup(0);
		// Flat position 0 is the group header and 1 its first child, so this clicks the first bar
		// of the first neighbourhood.
		vista.performItemClick(null, 1, 0);
		// The list screen only starts the detail intent; the detail activity is built here from
		// that recorded intent.
		Intent detalle = shadowOf(lista).getNextStartedActivity();
		assertNotNull(detalle);
		return Robolectric.buildActivity(DetalleBarActivity.class, detalle).setup().get();
	}

	@Test
	public void clickedBarOpensItsDetailWhoseButtonsOpenTheReviews() {
		DetalleBarActivity detalle = abrirDetalle(abrir(DonostiActivity.class));

		// With Donostia's list the first bar is Aurresku, so its fields are checked against fixed
		// values.
		assertEquals("Aurresku", texto(detalle.getWindow().getDecorView(), R.id.lblNombreBar));
		assertEquals("Calle Mayor 4", texto(detalle.getWindow().getDecorView(), R.id.lblDireccion));
		assertEquals("943 000 101", texto(detalle.getWindow().getDecorView(), R.id.lblTelefono));
		assertEquals("19:00 - 22:30", texto(detalle.getWindow().getDecorView(), R.id.lblHora));
		assertEquals("2 €", texto(detalle.getWindow().getDecorView(), R.id.lblPrecio));
		// Markers in Monday-to-Sunday order; "---XX--" means only Thursday and Friday are visible,
		// the days Aurresku shows in the locale tests.
		int[] marcas = { R.id.imageLunes, R.id.imageMartes, R.id.imageMiercoles, R.id.imageJueves, R.id.imageViernes,
				R.id.imageSabado, R.id.imageDomingo };
		StringBuilder vistas = new StringBuilder();
		for (int marca : marcas)
			vistas.append(detalle.findViewById(marca).getVisibility() == View.VISIBLE ? "X" : "-");
		assertEquals("---XX--", vistas.toString());

		// Both review buttons must pass the bar's name under the nombreBar key, the same field the
		// Post objects carry in ReviewsTest.
		detalle.findViewById(R.id.btnEscribir).performClick();
		Intent escribir = shadowOf(detalle).getNextStartedActivity();
		assertEquals(EscribirActivity.class.getName(), escribir.getComponent().getClassName());
		assertEquals("Aurresku", escribir.getStringExtra("nombreBar"));
		detalle.findViewById(R.id.btnVer).performClick();
		Intent ver = shadowOf(detalle).getNextStartedActivity();
		assertEquals(ListaComentariosActivity.class.getName(), ver.getComponent().getClassName());
		assertEquals("Aurresku", ver.getStringExtra("nombreBar"));
	}

	@Test
	public void shareSendsTheBarsText() {
		// Today's list is used so the share text must name today; its first bar belongs to the
		// first neighbourhood of POR_DIA[hoy()].
		DetalleBarActivity detalle = abrirDetalle(abrir(HoyMananaActivity.class));
		String nombre = texto(detalle.getWindow().getDecorView(), R.id.lblNombreBar);
		assertNotNull(shadowOf(detalle).getOptionsMenu().findItem(R.id.action_share));

		shadowOf(detalle).clickMenuItem(R.id.action_share);
		Intent enviar = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, enviar.getAction());
		assertEquals("text/plain", enviar.getType());
		// The assert message is the actual text, so a failure shows it. The pattern expects
		// "Pintxo-pote en <name>: <days including today>, <hh:mm - hh:mm>. Barrio:
		// <neighbourhood>.", where the day names are the unaccented Spanish ones and the
		// neighbourhood is the text before the first ':' of today's entry.
		assertTrue(enviar.getStringExtra(Intent.EXTRA_TEXT),
				enviar.getStringExtra(Intent.EXTRA_TEXT).matches("Pintxo-pote en " + nombre + ": .*"
						+ new String[] { "Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado" }[hoy()]
						+ ".*, \\d\\d:\\d\\d - \\d\\d:\\d\\d\\. Barrio: " + POR_DIA[hoy()].split(":")[0] + "\\."));
	}

	/**
	 * Checks one locale: Donostia and Buscar must show every bar's days in the same order, joined
	 * here with " / ", and each bar of today's and tomorrow's lists must name that day in the
	 * locale's words; semana is indexed Sunday first, like hoy().
	 */
	private static void diasEn(String todos, String[] semana) {
		assertEquals(todos, String.join(" / ", dias(abrir(DonostiActivity.class))));
		assertEquals(todos, String.join(" / ", dias(abrir(BuscarActivity.class))));
		for (String d : dias(abrir(HoyMananaActivity.class)))
			assertTrue(d, d.contains(semana[hoy()]));
		for (String d : dias(abrir(MananaHoyActivity.class)))
			assertTrue(d, d.contains(semana[(hoy() + 1) % 7]));
	}

	@Test
	public void englishPhoneShowsEnglishDays() {
		diasEn("Thursday, Friday / Monday / Saturday, Sunday / Thursday / Tuesday, Wednesday / Friday, Saturday"
				+ " / Wednesday / Sunday, Monday / Thursday / Tuesday",
				new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" });
	}

	@Test
	@Config(qualifiers = "fr")
	public void frenchPhoneShowsFrenchDays() {
		diasEn("Jeudi, Vendredi / Lundi / Samedi, Dimanche / Jeudi / Mardi, Mercredi / Vendredi, Samedi"
				+ " / Mercredi / Dimanche, Lundi / Jeudi / Mardi",
				new String[] { "Dimanche", "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi" });
	}

	@Test
	@Config(qualifiers = "eu")
	public void basquePhoneShowsBasqueDays() {
		diasEn("Osteguna, Ostirala / Astelehena / Larumbata, Igandea / Osteguna / Asteartea, Asteazkena"
				+ " / Ostirala, Larumbata / Asteazkena / Igandea, Astelehena / Osteguna / Asteartea",
				new String[] { "Igandea", "Astelehena", "Asteartea", "Asteazkena", "Osteguna", "Ostirala", "Larumbata" });
	}

	@Test
	@Config(qualifiers = "es")
	public void spanishPhoneShowsTheStoredDays() {
		// Under a Spanish locale the days appear unaccented, with the same names the share text
		// uses.
		diasEn("Jueves, Viernes / Lunes / Sabado, Domingo / Jueves / Martes, Miercoles / Viernes, Sabado"
				+ " / Miercoles / Domingo, Lunes / Jueves / Martes",
				new String[] { "Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado" });
	}
}
