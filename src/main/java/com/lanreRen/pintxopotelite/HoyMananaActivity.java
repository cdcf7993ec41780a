/*
 * Shows the neighbourhoods that have bars listed for the current weekday, each expandable to its
 * bars, under a banner ad, with an interstitial ad that can appear on resume. onCreate sets up
 * both ads, places the group indicator at the right edge, and fills mListaBarrios from the local
 * database through CargarDatosHoy before handing the inner adapter to the list. The adapter reads
 * mListaBarrios for every group and child row, and onChildClick indexes the same list, so the list
 * must be loaded before the adapter is set. Lifecycle callbacks forward pause, resume and destroy
 * to the banner, and start and stop to analytics.
 */
package com.lanreRen.pintxopotelite;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HoyMananaActivity extends ExpandableListActivity {
	private MyExpandableListAdapter mAdapter;
	private JUtils mUtils;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so the order must start at Sunday; these Spanish
	 * names are the keys passed to the database queries and the words CambiarDiasIdioma
	 * translates.
	 */
	private String[] dias = {"Domingo","Lunes","Martes","Miercoles","Jueves", "Viernes","Sabado"};

	/**
	 * Groups of the list, each holding its bars as children; replaced wholesale by each
	 * CargarDatos call.
	 */
	private ArrayList<JBarrio> mListaBarrios;
	
	private DisplayMetrics metrics;
	private int width;
	private AdView adView;
	private InterstitialAd interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hoy);		
		
		// The interstitial starts loading here so it can be ready by the time onResume tries to
		// show it.
		interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId( getString(R.string.admob_intersticial) );
	    loadInterstitial();
	    
	    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearLayout1);
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId( getString(R.string.admob_banner));
	    linearLayout.addView(adView);
	    
	    AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );
        
		try
		{
			// Created before CargarDatosHoy because the database helper is opened with this
			// object's PREFERENCES and VERSION_ACTUAL.
			mUtils = new JUtils(this, false);
			
			ExpandableListView mylist = (ExpandableListView) findViewById(android.R.id.list);
	        
	        metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        width = metrics.widthPixels;
	        // GetPixelsFromDips multiplies by density, so at density 2.0 the group indicator sits
	        // between width-100 and width-20 pixels, at the right edge.
	        mylist.setIndicatorBounds(width-GetPixelsFromDips(50), width-GetPixelsFromDips(10));
	        	
			// Data is loaded before the adapter is built, since getGroupCount reads the size of
			// mListaBarrios and would throw on a null list.
			CargarDatosHoy();
	        mAdapter = new MyExpandableListAdapter();
	        setListAdapter( mAdapter );
	        mAdapter.notifyDataSetChanged();
		}
		catch(Exception ex) 
		{
			
		}		
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dips at density 0.75 give
	 * 7.5 + 0.5 = 8 pixels instead of 7.
	 */
	public int GetPixelsFromDips(float dips)
	{
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (dips * scale + 0.5f);
	}
	
	@Override
	protected void onResume() 
	{		
		// Shows the interstitial only if its load has finished; otherwise this resume passes
		// without one.
		showInterstitial();
		super.onResume();
		adView.resume();
	}
	
	@Override
	protected void onPause() 
	{
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Loads today's neighbourhoods and, for each, today's bars into mListaBarrios. DAY_OF_WEEK
	 * runs from 1 for Sunday to 7 for Saturday, so a Tuesday gives 3 and dias[2], "Martes". Any
	 * failure is logged, and whatever was loaded before it stays in place.
	 */
	private void CargarDatosHoy()
	{
		try
		{
			Date hoy = new Date(); 
			Calendar cal = Calendar.getInstance();
		    cal.setTime( hoy );
		    int numeroDia = cal.get(Calendar.DAY_OF_WEEK);
			    
			JBD db = new JBD(this, mUtils.PREFERENCES, mUtils.VERSION_ACTUAL);
			
			mListaBarrios = new ArrayList<JBarrio>();
			// If this query throws, mListaBarrios keeps the empty list from the line above, so the
			// adapter shows no groups instead of failing on null.
			mListaBarrios = db.getBarriosDia( dias[numeroDia-1] );
			
		    // Each neighbourhood's bar list is replaced by the bars it has on the same day.
		    for(int i=0; i<mListaBarrios.size(); i++) {
		    	String barrio = mListaBarrios.get(i).getNombre();
		    	mListaBarrios.get(i).setBares(db.getBaresDia(barrio,dias[numeroDia-1]));	    
		    }
		}
	    catch (Exception ex)
	    {
	    	Log.e("Lista_Activity", "CargarDatos: " + ex.getMessage());
	    }
	}
	
	/**
	 * Same loading as CargarDatosHoy but for the next day: numeroDia is used as the index without
	 * subtracting one, so Tuesday, 3, selects dias[3], "Miercoles", and Saturday, 7, wraps to 0,
	 * "Domingo".
	 */
	private void CargarDatosManana()
	{
		try
		{
			Date hoy = new Date(); 
			Calendar cal = Calendar.getInstance();
		    cal.setTime( hoy );
		    int numeroDia = cal.get(Calendar.DAY_OF_WEEK);
		    if(numeroDia == 7)
		    	numeroDia = 0;
		    
			JBD db = new JBD(this, mUtils.PREFERENCES, mUtils.VERSION_ACTUAL);
			
			mListaBarrios = new ArrayList<JBarrio>();
			mListaBarrios = db.getBarriosDia( dias[numeroDia] );
			
		    for(int i=0; i<mListaBarrios.size(); i++) {
		    	String barrio = mListaBarrios.get(i).getNombre();
		    	mListaBarrios.get(i).setBares(db.getBaresDia(barrio,dias[numeroDia]));	    
		    }
		}
	    catch (Exception ex)
	    {
	    	Log.e("Lista_Activity", "CargarDatos: " + ex.getMessage());
	    }
	}	
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) 
	{
		try
		{
			// Looks the bar up by the same group and child positions the adapter used to draw it;
			// the extras "nombre" and "barrio" carry its name and neighbourhood id to the detail
			// screen.
			JBar bar = mListaBarrios.get(groupPosition).getBar(childPosition);
    		Intent intent = new Intent(this, DetalleBarActivity.class);
    		intent.putExtra("nombre", bar.getNombre());
    		intent.putExtra("barrio", bar.getBarrioID());
    		startActivity(intent); 
	    }
	    catch (Exception ex)
	    {
	    	Log.e("CarsBikesELAct", "onChildClick-ERR: " + ex.getMessage());
	    }
		// The parent handler still runs after a failed lookup, whose error is only logged.
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}
	
	/**
	 * Maps neighbourhoods to groups and their bars to children, reading mListaBarrios on every
	 * call, so notifyDataSetChanged is needed after that list is replaced.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter  
	{
		public Object getChild(int groupPosition, int childPosition) {
			return mListaBarrios.get(groupPosition).getBares().get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return mListaBarrios.get(groupPosition).getNumBares();
		}

		public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
		{
			ItemHolder itemHolder = null;
    		View rowView = null;
    		
    		try
    		{
    			// A recycled row already carries its ItemHolder as its tag, so only new rows are
    			// inflated and have their views looked up.
    			if (convertView == null) {
	    			LayoutInflater inflater = (LayoutInflater) getBaseContext()
    					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    			rowView = inflater.inflate(R.layout.lista_child, null);
	    			
	    			rowView.setPadding(5, 0, 0, 0); // Left, Top, right, bottom
	
	    			itemHolder = new ItemHolder();
	    			itemHolder.ivImage = (ImageView)rowView.findViewById(R.id.ivItemImg);
		    		itemHolder.tvNombre = (TextView)rowView.findViewById(R.id.tvItemNombre);
		    		itemHolder.tvDias = (TextView)rowView.findViewById(R.id.tvItemDias);
		    		itemHolder.tvHora = (TextView)rowView.findViewById(R.id.tvItemHora);
		    		
	    			rowView.setTag(itemHolder);
	    		}
    			else 
    			{
	    			rowView = convertView;
	    		}
	    		
	    		itemHolder = (ItemHolder)rowView.getTag();
	    		
	    		// The bar's img field, already stripped of .png by JBar, is looked up as a
	    		// drawable name; getIdentifier returns 0 when no drawable has that name.
	    		String sImg = "drawable/" + mListaBarrios.get(groupPosition).getBar( childPosition ).getImg();
	    		// Fall back to the generic bar image when there is no specific one
	    		int imageRes = getResources().getIdentifier(sImg, "drawable", getPackageName());
	    		if (imageRes == 0) 
	    		{
	    		    imageRes = getResources().getIdentifier("drawable/" + "bar", "drawable", getPackageName());
	    		}
			    	
	    		itemHolder.ivImage.setImageDrawable( getBaseContext().getResources().getDrawable(imageRes) );
	    			
	    		// getChild returns the JBar, whose toString is its name.
	    		itemHolder.tvNombre.setText(getChild(groupPosition, childPosition).toString());
	    		
	    		String dias = mListaBarrios.get(groupPosition).getBar( childPosition ).getDias();
	    		// Swaps the Spanish day names in the bar's days text for the device language.
	    		dias = CambiarDiasIdioma(dias);
	    		itemHolder.tvDias.setText(dias);
	    		
	    		itemHolder.tvHora.setText(mListaBarrios.get(groupPosition).getBar( childPosition ).getHora());
    		}
    		catch(Exception ex) 
    		{
    			Log.e("Videos_Activity", "getChildView-ERR: " + ex.getMessage());
    		}
	
    		return rowView;
		}
		
		
		public Object getGroup(int groupPosition) {
			return mListaBarrios.get(groupPosition);
		}

		public int getGroupCount() {
			return mListaBarrios.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
		{
    		ViewHolder viewHolder = null;
    		View rowView = null;
    		
    		try
    		{
	    		if (convertView == null) {
	    			LayoutInflater inflater = (LayoutInflater) getBaseContext()
	    					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    			rowView = inflater.inflate(R.layout.lista_parent, null);
	    			
	    			viewHolder = new ViewHolder();
	    			viewHolder.ivImage = (ImageView)rowView.findViewById(R.id.ivCategoria);
		    		viewHolder.tvNombre = (TextView)rowView.findViewById(R.id.tvCategoria);
		    		
	    			rowView.setTag(viewHolder);
	    		}
	    		else {
	    			rowView = convertView;
	    		}
	    		
	    		// JBarrio names its image barrio_ plus its id, so neighbourhood 4 looks up
	    		// drawable barrio_4.
	    		String sImg = "drawable/" + mListaBarrios.get(groupPosition).getImg();
	    		// Fall back to the generic neighbourhood image when there is no specific one
	    		int imageRes = getResources().getIdentifier(sImg, "drawable", getPackageName());
	    		if (imageRes == 0) 
	    		{
	    		    imageRes = getResources().getIdentifier("drawable/" + "barrio", "drawable", getPackageName());
	    		}
			    	
	    		// The holder is read from the tag whether the row is new or recycled, since new
	    		// rows had it set above.
	    		viewHolder = (ViewHolder)rowView.getTag();
	    		viewHolder.ivImage.setImageDrawable( getBaseContext().getResources().getDrawable(imageRes) );
	    		viewHolder.tvNombre.setText(((JBarrio)getGroup(groupPosition)).getNombre());
    		}
    		catch(Exception ex) 
    		{
    			Log.e("Videos_Activity", "getGroupView-ERR: " + ex.getMessage());
    		}
	
			return rowView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}
	}
		
	/**
	 * Caches a child row's views in its tag so findViewById runs only when the row is first
	 * inflated; ViewHolder below does the same for group rows.
	 */
	private static class ItemHolder {
		protected ImageView ivImage;
		protected TextView tvNombre;
		protected TextView tvDias;
		protected TextView tvHora;
	}
	private static class ViewHolder {
		protected ImageView ivImage;
		protected TextView tvNombre;
	}
	
	  public void loadInterstitial() {
		    AdRequest adRequest = new AdRequest.Builder().build();
		    // Start loading the ad in the background.
		    interstitialAd.loadAd(adRequest);
		}
		
		//Metodo para mostrar el intersticial
		public void showInterstitial() {
			// Show the ad if it's ready.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		} 
		
		/**
		 * Picks the language from the first word of the locale's display name after dropping an
		 * empty " ()", so "English (United States)" gives "English". Day names are swapped as
		 * substrings, so "Lunes y Martes" becomes "Monday y Tuesday"; for any other language the
		 * text comes back unchanged.
		 */
		private String CambiarDiasIdioma(String dias) {
			String nombreIdioma = getResources().getConfiguration().locale.getDisplayName().replace(" ()", "");
			String[] arr = nombreIdioma.split(" ");
			String idioma = arr[0];
			if (idioma.equals("English")) {
				dias = dias.replace("Lunes", "Monday");
				dias = dias.replace("Martes", "Tuesday");
				dias = dias.replace("Miercoles", "Wednesday");
				dias = dias.replace("Jueves", "Thursday");
				dias = dias.replace("Viernes", "Friday");
				dias = dias.replace("Sabado", "Saturday");
				dias = dias.replace("Domingo", "Sunday");
			} else if (idioma.equals("français")) {
				dias = dias.replace("Lunes", "Lundi");
				dias = dias.replace("Martes", "Mardi");
				dias = dias.replace("Miercoles", "Mercredi");
				dias = dias.replace("Jueves", "Jeudi");
				dias = dias.replace("Viernes", "Vendredi");
				dias = dias.replace("Sabado", "Samedi");
				dias = dias.replace("Domingo", "Dimanche");
			} else if (idioma.equals("euskara")) {
				dias = dias.replace("Lunes", "Astelehena");
				dias = dias.replace("Martes", "Asteartea");
				dias = dias.replace("Miercoles", "Asteazkena");
				dias = dias.replace("Jueves", "Osteguna");
				dias = dias.replace("Viernes", "Ostirala");
				dias = dias.replace("Sabado", "Larumbata");
				dias = dias.replace("Domingo", "Igandea");
			}
			return dias;
		}
		
		/**
		 * Analytics tracking of this screen starts here and is paired with activityStop in onStop.
		 */
		@Override
		public void onStart() {
	        super.onStart();
	        EasyTracker.getInstance(this).activityStart(this);
	      }
		  
		  @Override
		  public void onStop() {
		    super.onStop();
		    EasyTracker.getInstance(this).activityStop(this);
		  }  
	}
