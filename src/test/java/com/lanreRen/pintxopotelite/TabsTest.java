package com.lanreRen.pintxopotelite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TextView;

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
		for (int i = 0; i < 5; i++) {
			tabs.setCurrentTab(i);
			assertEquals(etiquetas[i], tabs.getCurrentTabTag());
			TextView titulo = (TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(titulos[i], titulo.getText().toString());
			assertEquals(pantallas[i], raiz.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void innerTabsOpenTodayAndTomorrow() {
		TabBarActivity2 hoyManana = Robolectric.buildActivity(TabBarActivity2.class).setup().get();
		TabHost tabs = hoyManana.getTabHost();

		Activity hoy = hoyManana.getLocalActivityManager().getCurrentActivity();
		assertEquals(HoyMananaActivity.class, hoy.getClass());
		tabs.setCurrentTab(1);
		assertEquals(MananaHoyActivity.class, hoyManana.getLocalActivityManager().getCurrentActivity().getClass());
		TextView titulo = (TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
		assertEquals("Mañana", titulo.getText().toString());
	}
}
