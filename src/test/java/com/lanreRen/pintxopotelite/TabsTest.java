/*
 * Checks the two tab containers with the empty tab shadows in place, so the real TabHost starts
 * each tab's activity and the test can read the current one from the local activity manager.
 */
package com.lanreRen.pintxopotelite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsTest extends AppHarness {

	@Test
	public void tabRootOpensEachOfItsFiveTabs() {
		TabBarActivity raiz = Robolectric.buildActivity(TabBarActivity.class).setup().get();
		TabHost tabs = raiz.getTabHost();
		String[] etiquetas = { "First", "Second", "Third", "Fourth", "Fifth" };
		String[] titulos = { "Hoy/Mañana", "Donostia", "Buscar", "Colabora", "Info" };
		Class<?>[] pantallas = { TabBarActivity2.class, DonostiActivity.class, BuscarActivity.class,
				ColaboraActivity.class, InfoActivity.class };

		assertEquals(5, tabs.getTabWidget().getTabCount());
		// Each switch to tab i must show its tag, its title and its own activity class, in the
		// order of the three arrays above.
		for (int i = 0; i < 5; i++) {
			tabs.setCurrentTab(i);
			assertEquals(etiquetas[i], tabs.getCurrentTabTag());
			assertEquals(titulos[i], texto(tabs.getTabWidget().getChildTabViewAt(i), android.R.id.title));
			assertEquals(pantallas[i], raiz.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void innerTabsOpenTodayAndTomorrow() {
		TabBarActivity2 hoyManana = Robolectric.buildActivity(TabBarActivity2.class).setup().get();
		TabHost tabs = hoyManana.getTabHost();

		// The inner container must open on the today list with no tab switch.
		Activity hoy = hoyManana.getLocalActivityManager().getCurrentActivity();
		assertEquals(HoyMananaActivity.class, hoy.getClass());
		tabs.setCurrentTab(1);
		assertEquals(MananaHoyActivity.class, hoyManana.getLocalActivityManager().getCurrentActivity().getClass());
		assertEquals("Mañana", texto(tabs.getTabWidget().getChildTabViewAt(1), android.R.id.title));
	}
}
