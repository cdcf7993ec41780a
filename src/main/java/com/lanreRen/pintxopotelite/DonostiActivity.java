/*
 * Shows a two-level list of neighbourhoods, each expanding to the bars it holds, under a banner
 * ad. onCreate adds the ad, sets the group indicator's position, fills mListaBarrios through
 * CargarDatos and only then sets the adapter, which reads that same list on every row it draws.
 * The click handler also reads that list: group and child positions index neighbourhoods and their
 * bars. Tapping a bar opens DetalleBarActivity, and day names are translated to the device
 * language each time a row is bound. Ad and analytics calls follow the activity lifecycle
 * callbacks.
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

import java.util.ArrayList;

public class DonostiActivity extends ExpandableListActivity {
	private MyExpandableListAdapter mAdapter;
	private AdView adView;
	/**
	 * Shared by the loader, the adapter and onChildClick; the adapter keeps no copy, so its order
	 * and contents are what the list shows.
	 */
	private ArrayList<JBarrio> mListaBarrios;

	private JUtils mUtils;
	private DisplayMetrics metrics;
    private int width;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	try {		setContentView(R.layout.donostia);
        
        
        //--------------Publicidad
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout1);

        // Create an ad.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        
        // Add the AdView to the view hierarchy.
        layout.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
            .build();
        
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        //------------------------------------------------
//Utilidades        
        mUtils = new JUtils(this, false);
        
        ExpandableListView mylist = (ExpandableListView) findViewById(android.R.id.list);

        metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		width = metrics.widthPixels;

		// The indicator sits in a 40dp strip near the right edge; with width 1080 and density 3
		// the bounds are 930 to 1050 pixels.
		mylist.setIndicatorBounds(width - GetPixelsFromDips(50), width
				- GetPixelsFromDips(10));

		
		// Must run before the adapter is created, because the adapter's counts and rows come
		// straight from mListaBarrios.
		CargarDatos();
		
        mAdapter = new MyExpandableListAdapter();
        setListAdapter(mAdapter);
	}catch(Exception ex){};
	}


	/**
	 * Scales dips by screen density and adds 0.5 so the cast rounds to nearest instead of
	 * truncating; 10dp at density 0.75 gives 7.5 + 0.5 = 8.
	 */
	public int GetPixelsFromDips(float dips) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dips * scale + 0.5f);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The banner's resume, pause and destroy calls are forwarded so it only runs while the
		// screen is active.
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
	 * Loads every neighbourhood with an empty filter, then runs one bar query per neighbourhood
	 * and stores the result in it; an exception is logged and stops the loop, so neighbourhoods
	 * after the failure keep no bars.
	 */
	private void CargarDatos() {
		try {
			
			JBD db = new JBD(this, mUtils.PREFERENCES, mUtils.VERSION_ACTUAL);
			mListaBarrios = new ArrayList<JBarrio>();
			mListaBarrios = db.getBarrios("");
			
			for (int i = 0; i < mListaBarrios.size(); i++) {
				String barrio = mListaBarrios.get(i).getNombre();
				// Escape single quotes so the name cannot break the SQL condition
				String condicion = String.format(" and Barrio='%s'",
						barrio == null ? null : barrio.replace("'", "''"));
				
				// A neighbourhood named Centro gives the condition and Barrio='Centro', and O'Hara
				// gives and Barrio='O''Hara', which getBares receives as extra SQL.
				mListaBarrios.get(i).setBares(db.getBares(condicion));
				
				
			}
				
			

		} catch (Exception ex) {
			Log.e("Lista_Activity", "CargarDatos: " + ex.getMessage());
		}
	}  
	
	
	 @Override
	 public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
		 
		 try {

		     // The tapped bar is found by indexing the neighbourhood list with groupPosition, then
		     // that neighbourhood's bars with childPosition.
		     final JBar item = mListaBarrios.get(groupPosition).getBar(childPosition);

		     
		     Intent i = new Intent(DonostiActivity.this,
						DetalleBarActivity.class);

				i.putExtra("nombre", item.getNombre());
				i.putExtra("barrio", item.getBarrioID());
				


				startActivity(i);

		        
	         }catch (Exception ex) {
	 	        Log.e("CarsBikesELAct", "onChildClick-ERR: " + ex.getMessage());
	 	    }		 
		 
		 
		 // Any error is only logged; the superclass result is returned either way.
		 return super.onChildClick(parent, v, groupPosition, childPosition, id);
		}  	  
	 
	
	 /**
	  * Takes the first word of the current locale's display name and, for English, French or
	  * Basque, replaces each Spanish day name anywhere in the text; "Lunes y Martes" becomes
	  * "Monday y Tuesday". Only the unaccented spellings Miercoles and Sabado match, and other
	  * languages get the text back unchanged.
	  */
	 private String CambiarDiasIdioma(String diasPasado) {
			String idioma = this.getResources()
					.getConfiguration().locale.getDisplayName();
			idioma = idioma.replace(" ()", "");
			
			idioma= idioma.split(" ")[0];
			
			String dias = diasPasado;
			
			if(idioma.equals("English")){
				dias = diasPasado
						.replace("Lunes", "Monday")
						.replace("Martes", "Tuesday")
						.replace("Miercoles", "Wednesday")
						.replace("Jueves", "Thursday")
						.replace("Viernes", "Friday")
						.replace("Sabado", "Saturday")
						.replace("Domingo", "Sunday");
					
			}else if(idioma.equals("fran\u00e7ais")){
			

				dias = diasPasado
						.replace("Lunes", "Lundi")
						.replace("Martes", "Mardi")
						.replace("Miercoles", "Mercredi")
						.replace("Jueves", "Jeudi")
						.replace("Viernes", "Vendredi")
						.replace("Sabado", "Samedi")
						.replace("Domingo", "Dimanche");
				

			}else if(idioma.equals("euskara")){
				

				dias = diasPasado
						.replace("Lunes", "Astelehena")
						.replace("Martes", "Asteartea")
						.replace("Miercoles", "Asteazkena")
						.replace("Jueves", "Osteguna")
						.replace("Viernes", "Ostirala")
						.replace("Sabado", "Larumbata")
						.replace("Domingo", "Igandea");
			}

		return dias;
			
			
		}
	 
	@Override
	public void onStart() {
	  super.onStart();
	  
	  // Started here and stopped in onStop so analytics sees the visible span of this screen.
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Group and child ids are simply their positions, which is why hasStableIds can report true
	 * while the list is fixed after loading.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
      
        public Object getChild(int groupPosition, int childPosition) {
        	return mListaBarrios.get(groupPosition).getBares().get(childPosition);
        }  
        
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }  
        
        public int getChildrenCount(int groupPosition) {
        	
        	// Child count comes from getNumBares, while rows are read through getBar and getBares,
        	// so these must agree for positions to stay in range.
        	return mListaBarrios.get(groupPosition).getNumBares();
            
        }
        
        
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView;
    		try {
    			ItemHolder itemHolder;

    			// Recycled rows keep their ItemHolder as a tag, so inflation and findViewById
    			// happen once per row view.
    			if (v == null) {
    				v = ((LayoutInflater) getBaseContext().getSystemService(
    						Context.LAYOUT_INFLATER_SERVICE)).inflate(
    						R.layout.lista_child, null);
    				v.setPadding(5, 0, 0, 0);

    				itemHolder = new ItemHolder();
    			

    				itemHolder.ivImage = (ImageView) v
    						.findViewById(R.id.ivItemImg);
    				itemHolder.tvNombre = (TextView) v
    						.findViewById(R.id.tvItemNombre);
    			
    				itemHolder.tvDias = (TextView) v
    						.findViewById(R.id.tvItemDias);
    				itemHolder.tvHora = (TextView) v
    						.findViewById(R.id.tvItemHora);

    				v.setTag(itemHolder);
    			}

    			itemHolder = (ItemHolder) v.getTag();

    		
    			 JBar item = mListaBarrios.get(groupPosition).getBar(childPosition);
    			 
			
				String imagen = "drawable/"
						+ item.getImg();
				int id = getResources().getIdentifier(imagen, "drawable",
						getPackageName());

				// getIdentifier returns 0 when no drawable has that name, so the generic "bar"
				// image is used instead.
				if (id == 0) {

					id = getResources()
							.getIdentifier("drawable/bar", "drawable",
									getPackageName());

				}
				

				itemHolder.ivImage.setImageDrawable(getBaseContext()
						.getResources().getDrawable(id));
				// The name shown is the child object's toString, not getNombre.
				itemHolder.tvNombre.setText(getChild(groupPosition, childPosition).toString());
				String dias = CambiarDiasIdioma(mListaBarrios.get(groupPosition).getBar(childPosition).getDias());
				itemHolder.tvDias.setText(dias);
				itemHolder.tvHora.setText(mListaBarrios.get(groupPosition).getBar(childPosition).getHora());
				
			} catch (Exception ex) {
				Log.e("Videos_Activity", "getChildView-ERR: " + ex.getMessage());
			}

			return v;
            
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
                View convertView, ViewGroup parent) {
            View v = convertView;
    		try {
        		
    			ViewHolder viewHolder = null;

    			// Same holder pattern as child rows, using ViewHolder and falling back to the
    			// "barrio" drawable.
    			if (convertView == null) {
    				v = ((LayoutInflater) getBaseContext().getSystemService(
    						Context.LAYOUT_INFLATER_SERVICE)).inflate(
    						R.layout.lista_parent, null);

    				viewHolder = new ViewHolder();

    				viewHolder.ivImage = (ImageView) v
    						.findViewById(R.id.ivCategoria);
    				viewHolder.tvNombre = (TextView) v
    						.findViewById(R.id.tvCategoria);
    			
    				v.setTag(viewHolder);
    			}

    				String imagen = "drawable/"
    						+ mListaBarrios.get(groupPosition).getImg();
    				int id = getResources().getIdentifier(imagen, "drawable",
    						getPackageName());

    				if (id == 0) {

    					id = getResources()
    							.getIdentifier("drawable/barrio", "drawable",
    									getPackageName());

    				}

    				viewHolder = (ViewHolder) v.getTag();

    				viewHolder.ivImage.setImageDrawable(getBaseContext()
    						.getResources().getDrawable(id));
    				viewHolder.tvNombre.setText(((JBarrio)getGroup(groupPosition)).getNombre());

    		} catch (Exception ex) {
    			Log.e("Videos_Activity", "getGroupView-ERR: " + ex.getMessage());
    		}

    		return v;  
 
        }
        
        /**
         * Returning true keeps every bar row enabled so taps reach onChildClick.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
 
        public boolean hasStableIds() {
            return true;
        }
 
    }

    private static class ViewHolder {
		protected ImageView ivImage;
		protected TextView tvNombre;

	}

	private static class ItemHolder {
		protected ImageView ivImage;
		protected TextView tvNombre;
		protected TextView tvDias;
		protected TextView tvHora;
	}
	
	
}
