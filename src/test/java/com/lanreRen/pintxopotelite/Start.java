/*
 * Prints a text walk-through of the app's start instead of asserting anything. It builds the
 * splash from the launcher intent, idles the main looper for one second so the splash starts the
 * tab root, then builds that root from the recorded intent. It prints the tab titles with the
 * current one in brackets, goes down through the first tab's nested TabBarActivity2 to its current
 * list screen, and prints each neighbourhood with its bars' name, days and hours.
 */
package com.lanreRen.pintxopotelite;

import static org.robolectric.Shadows.shadowOf;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TabWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Not a test: the README's start command. It opens the app from the launcher that the manifest
 * names, waits out the splash and prints what the tab root shows.
 */
public class Start extends AppHarness {

	@Test
	public void start() {
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ImagenCarga splash = Robolectric.buildActivity(ImagenCarga.class, lanzador).setup().get();
		System.out.println("== " + splash.getClass().getSimpleName() + ": splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// Robolectric only records the intent the splash starts, so the root is built by hand from
		// it.
		TabBarActivity raiz = Robolectric.buildActivity(TabBarActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		TabWidget tabs = raiz.getTabHost().getTabWidget();
		StringBuilder titulos = new StringBuilder("== " + raiz.getClass().getSimpleName() + ": tabs");
		// The current tab is wrapped in brackets and the others padded with spaces, so the titles
		// stay aligned.
		int abierta = raiz.getTabHost().getCurrentTab();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titulos.append(i == abierta ? " [" : "  ").append(texto(tabs.getChildTabViewAt(i), android.R.id.title))
					.append(i == abierta ? "]" : " ");
		System.out.println(titulos);

		// The root opens on the Hoy/Mañana container, whose own current tab holds the list; both
		// casts rely on those default tabs.
		TabBarActivity2 hoyManana = (TabBarActivity2) raiz.getLocalActivityManager().getCurrentActivity();
		ExpandableListActivity hoy = (ExpandableListActivity) hoyManana.getLocalActivityManager().getCurrentActivity();
		System.out.println("== " + hoy.getClass().getSimpleName() + ": "
				+ texto(hoyManana.getTabHost().getCurrentTabView(), android.R.id.title));
		ExpandableListAdapter lista = hoy.getExpandableListAdapter();
		for (int g = 0; g < lista.getGroupCount(); g++) {
			System.out.println(texto(lista.getGroupView(g, true, null, hoy.getExpandableListView()), R.id.tvCategoria));
			for (int c = 0; c < lista.getChildrenCount(g); c++) {
				View bar = lista.getChildView(g, c, false, null, hoy.getExpandableListView());
				System.out.println("    " + texto(bar, R.id.tvItemNombre) + " | " + texto(bar, R.id.tvItemDias) + " | "
						+ texto(bar, R.id.tvItemHora));
			}
		}
	}
}
