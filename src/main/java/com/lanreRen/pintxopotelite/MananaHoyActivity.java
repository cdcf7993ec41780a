/*
 * Shows an expandable list of neighbourhoods and the bars listed for the next day of the week,
 * with a banner ad, an interstitial ad and analytics tracking. onCreate starts both ads, measures
 * the screen width to place the group indicators, loads the data from JBD into mListaBarrios and
 * then attaches the inner adapter. The adapter reads mListaBarrios directly: each group is a
 * JBarrio and each child one of its bars, with images looked up by resource name and day names
 * translated for the locale. Tapping a bar opens DetalleBarActivity with that bar's name and
 * neighbourhood id.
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
import java.util.Locale;

public class MananaHoyActivity extends ExpandableListActivity {
	/**
	 * Groups shown by the list; set by CargarDatosManana and read directly by every adapter
	 * method, so it has to be loaded before setListAdapter.
	 */
	private ArrayList<JBarrio> mListaBarrios;
	private JUtils mUtils;
	private DisplayMetrics metrics;
	private int width;
	/**
	 * Index 0 is Sunday and index 6 is Saturday, matching Calendar.DAY_OF_WEEK minus one; these
	 * strings are passed unchanged to the JBD day queries.
	 */
	private String[] dias ={"Domingo","Lunes","Martes","Miercoles","Jueves","Viernes","Sabado"};
	private InterstitialAd interstitialAd; 
	private AdView adView;
	private MyExpandableListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manana);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_intersticial));
		// Loading starts here so the ad can be ready by the time onResume calls showInterstitial.
		loadInterstitial();
		
		// Crear un LLamara el Linear Layout
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout1);

		// Create the adView.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.admob_banner));
		layout.addView(adView);

		// Iniciar un Generico de Peticion.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Cargar una peticion de Google.
		adView.loadAd(adRequest);
		// Any exception in the list setup is swallowed without logging, which leaves the screen
		// with ads but possibly no list.
		try {
			mUtils= new JUtils(this, false);
			ExpandableListView mylist = (ExpandableListView)this.findViewById(android.R.id.list);
			//Clacular el ancho de la pantalla para poder centrar las imagenes del gropview en función de él.
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			width = metrics.widthPixels;
			// Places the expand indicator near the right edge, from 50dp to 10dp before it; e.g. a
			// width of 1080 px at density 3 gives bounds 930 to 1050.
			mylist.setIndicatorBounds(width-GetPixelsFromDips(50), width-GetPixelsFromDips(10));
			// The data must be loaded before the adapter is built, because the adapter reads
			// mListaBarrios directly.
			CargarDatosManana();
			mAdapter = new MyExpandableListAdapter();
			setListAdapter( mAdapter );
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 50 dips at density 1.5
	 * gives 75.5, which becomes 75.
	 */
	public int GetPixelsFromDips(float dips){
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}


	@Override
	protected void onResume() {
		// Shows the interstitial only if it has finished loading; otherwise this resume shows
		// nothing.
		showInterstitial();
		super.onResume();
		// The banner's resume, pause and destroy calls follow the activity lifecycle; adView is
		// set in onCreate before the try block, so it exists here.
		adView.resume();
	}

	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * Loads the data for the current day: DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so
	 * subtracting one indexes dias; e.g. Wednesday is 4, which gives dias[3], Miercoles.
	 */
	private void CargarDatosHoy(){
		try {
			Date hoy = new Date();
			Calendar cal = Calendar.getInstance();	
			cal.setTime(hoy);		
			int numeroDia = cal.get(Calendar.DAY_OF_WEEK);
			JBD db = new JBD(this, mUtils.PREFERENCES, mUtils.VERSION_ACTUAL);
			mListaBarrios = new ArrayList<JBarrio>();
			mListaBarrios=db.getBarriosDia(dias[numeroDia-1]);
			// Fills each neighbourhood with its bars for the same day, using one query per
			// neighbourhood.
			for (int i=0; i<mListaBarrios.size(); i++){
				String barrio = mListaBarrios.get(i).getNombre();
				mListaBarrios.get(i).setBares(db.getBaresDia(barrio, dias[numeroDia-1]));		
			}
		}catch (Exception e) {
			Log.e("Lista_Activity", "CargarDatos: "+e.getMessage());
		}
	}

	/**
	 * Loads tomorrow's data by using DAY_OF_WEEK without subtracting one: Monday is 2, which
	 * indexes dias[2], Martes.
	 */
	private void CargarDatosManana(){
		try {
			Date hoy = new Date();
			Calendar cal = Calendar.getInstance();	
			cal.setTime(hoy);		
			int numeroDia = cal.get(Calendar.DAY_OF_WEEK);
			// Saturday is 7, which is past the end of dias, so it wraps to index 0, Domingo.
			if (numeroDia==7){
				numeroDia=0;
			}
			JBD db = new JBD(this, mUtils.PREFERENCES, mUtils.VERSION_ACTUAL);
			// If getBarriosDia throws, this empty list stays in place, so the adapter shows no
			// groups instead of failing on null.
			mListaBarrios = new ArrayList<JBarrio>();
			mListaBarrios=db.getBarriosDia(dias[numeroDia]);
			for (int i=0; i<mListaBarrios.size(); i++){
				String barrio = mListaBarrios.get(i).getNombre();
				mListaBarrios.get(i).setBares(db.getBaresDia(barrio, dias[numeroDia]));		
			}
		}catch (Exception e) {
			Log.e("Lista_Activity", "CargarDatos: "+e.getMessage());
		}
	}


	/**
	 * Adapter over mListaBarrios: the groups are JBarrio entries, the children are each one's
	 * bars, and the ids are plain positions.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mListaBarrios.get( groupPosition ).getBares().get(childPosition);
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// getChild indexes getBares(), so this count has to stay within that list's size.
			return mListaBarrios.get(groupPosition).getNumBares();
		}
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View vHija=null;
			try {
				// we need to create a new view
				if( convertView == null ) {
					final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					vHija = inflater.inflate( R.layout.lista_child, null );
					vHija.setPadding(5, 0, 0, 0);

					// The holder caches the row's views in its tag, so recycled rows skip
					// findViewById.
					ItemHolder itemHolder = new ItemHolder();
					itemHolder.ivImage = (ImageView)vHija.findViewById(R.id.ivItemImg);
					itemHolder.tvNombre = (TextView)vHija.findViewById(R.id.tvItemNombre);
					itemHolder.tvDias = (TextView)vHija.findViewById(R.id.tvItemDias);
					itemHolder.tvHora = (TextView)vHija.findViewById(R.id.tvItemHora);

					vHija.setTag( itemHolder );
				}else{
					vHija = convertView;
				}
			}catch (Exception e) {
				Log.e("Videos_Activity", "getChildView-ERR: "+e.getMessage());
				return vHija;
			}
			try {
				ItemHolder itemHolder = (ItemHolder)vHija.getTag();
				// The image is found by resource name from the bar's getImg value. getIdentifier
				// returns 0 when no such drawable exists, and the generic bar drawable is used
				// instead.
				String url = "drawable/"+mListaBarrios.get(groupPosition).getBar(childPosition).getImg();
				int imageResource = getResources().getIdentifier(url, "drawable",getPackageName());
				if (imageResource==0){
					imageResource = getResources().getIdentifier("drawable/bar", "drawable", getPackageName());  
				}
				itemHolder.ivImage.setImageDrawable(getBaseContext().getResources().getDrawable(imageResource));
				// The text is the toString of the JBar returned by getChild.
				itemHolder.tvNombre.setText(getChild(groupPosition, childPosition).toString());
				// The day list is translated for the device locale before it is displayed.
				String dias = CambiarDiasIdioma(mListaBarrios.get(groupPosition).getBar(childPosition).getDias());
				itemHolder.tvDias.setText(dias);
				itemHolder.tvHora.setText(mListaBarrios.get(groupPosition).getBar(childPosition).getHora());
			} catch (Exception e) {
				// Binding errors are logged and the row is still returned, possibly still showing
				// content from a recycled view.
				Log.e("Videos_Activity", "getChildView-ERR: "+e.getMessage());
			}
			return vHija;
		}
		@Override
		public Object getGroup(int groupPosition) {
			return mListaBarrios.get( groupPosition );
		}
		@Override
		public int getGroupCount() {
			return mListaBarrios.size();
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View vdePadre=null;
			try {
				// Group rows are recycled the same way as child rows, with a ViewHolder in the
				// tag.
				if( convertView == null ){
					final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					vdePadre = inflater.inflate( R.layout.lista_parent, null );

					ViewHolder viewHolder = new ViewHolder();
					viewHolder.ivImage = (ImageView)vdePadre.findViewById(R.id.ivCategoria);
					viewHolder.tvNombre = (TextView)vdePadre.findViewById(R.id.tvCategoria);

					vdePadre.setTag( viewHolder );
				}else{
					vdePadre = convertView;
				}
			}catch (Exception e) {
				Log.e("Videos_Activity", "getGroupView-ERR: "+e.getMessage());
				return vdePadre;
			}
			try {
				// Uses the same name lookup and fallback as the child rows, falling back to the
				// barrio drawable.
				String url = "drawable/"+mListaBarrios.get(groupPosition).getImg();
				int imageResource = getResources().getIdentifier(url, "drawable",getPackageName());
				if (imageResource==0){
					imageResource = getResources().getIdentifier("drawable/barrio", "drawable", getPackageName());  
				}
				ViewHolder viewHolder = (ViewHolder)vdePadre.getTag();
				viewHolder.ivImage.setImageDrawable(getBaseContext().getResources().getDrawable(imageResource));
				viewHolder.tvNombre.setText(((JBarrio)getGroup( groupPosition )).getNombre());
			} catch (Exception e) {
				Log.e("Videos_Activity", "getGroupView-ERR: "+e.getMessage());
			}
			return vdePadre;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public boolean hasStableIds() {
			return true;
		}
	}

	/**
	 * Holder for group rows; getGroupView assigns only ivImage and tvNombre.
	 */
	private static class ViewHolder {
		protected ImageView ivImage;
		protected TextView tvNombre;
		protected TextView tvDias;
		protected TextView tvHora;
	}

	/**
	 * Holder for child rows; getChildView fills all four views.
	 */
	private static class ItemHolder {
		protected ImageView ivImage;
		protected TextView tvNombre;
		protected TextView tvDias;
		protected TextView tvHora;
	}


	@Override
	public boolean onChildClick (ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
		try {
			JBar mBar = mListaBarrios.get(groupPosition).getBar(childPosition);
			Intent intent = new Intent (this, DetalleBarActivity.class);
			intent.putExtra("nombre", mBar.getNombre());
			intent.putExtra("barrio", mBar.getBarrioID());
			startActivity(intent);// Lanza la Actividad
			
		} catch (Exception e) {
			Log.e("CarsBikesELAct", "onChildClick-ERR: "+e.getMessage());
		}
		return super.onChildClick( parent, v, groupPosition, childPosition, id );
	}
	
	// Starts loading the interstitial; showInterstitial() displays it once loaded.
	public void loadInterstitial() {
		// Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	 
	    // Begin loading your interstitial.
	    interstitialAd.loadAd(adRequest);
	}
	
	public void showInterstitial() {
	    // Show the ad if it's ready.
	    if (interstitialAd.isLoaded()) {
	    	interstitialAd.show();
	    } 
	}
	/**
	 * Translates Spanish day names by substring replacement, chosen by the first word of the
	 * locale's display name; e.g. "English (United States)" yields English, so "Lunes, Martes"
	 * becomes "Monday, Tuesday". Any other language keeps the Spanish names.
	 */
	private String CambiarDiasIdioma(String dias){
		
		Locale actual = getResources().getConfiguration().locale;	
		// Removes an empty " ()" suffix, then keeps only the text before the first space.
		String idioma =  actual.getDisplayName().replace(" ()", "");
		String[] arr = idioma.split(" ");
		idioma = arr[0];
		if (idioma.equals("English")){
			// Each replace swaps every occurrence of the name, so the input may hold several day
			// names in any layout.
			dias=dias.replace("Lunes", "Monday");
			dias=dias.replace("Martes", "Tuesday");
			dias=dias.replace("Miercoles", "Wednesday");
			dias=dias.replace("Jueves", "Thursday");
			dias=dias.replace("Viernes", "Friday");
			dias=dias.replace("Sabado", "Saturday");
			dias=dias.replace("Domingo", "Sunday");
		}else if (idioma.equals("fran\u00e7ais")){
			dias =dias.replace("Lunes", "Lundi");
			dias=dias.replace("Martes", "Mardi");
			dias=dias.replace("Miercoles", "Mercredi");
			dias=dias.replace("Jueves", "Jeudi");
			dias=dias.replace("Viernes", "Vendredi");
			dias=dias.replace("Sabado", "Samedi");
			dias=dias.replace("Domingo", "Dimanche");		
		}else if (idioma.equals("euskara")){
			dias =dias.replace("Lunes", "Astelehena");
			dias=dias.replace("Martes", "Asteartea");
			dias=dias.replace("Miercoles", "Asteazkena");
			dias=dias.replace("Jueves", "Osteguna");
			dias=dias.replace("Viernes", "Ostirala");
			dias=dias.replace("Sabado", "Larumbata");
			dias=dias.replace("Domingo", "Igandea");	
		}
		return dias;
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    // Analytics start and stop are paired with onStart and onStop, so EasyTracker sees each
	    // visible session.
	    EasyTracker.getInstance(this).activityStart(this);
	  }
	 @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
