/*
 * Shows the details of one bar. onCreate reads the "nombre" and "barrio" extras, loads the
 * matching JBar from the local database through JBD, and fills the labels, the day icons and the
 * bar image from it. It then starts an asynchronous Parse query whose callback later replaces the
 * rating with the average score. The bar field loaded in onCreate is shared by the two button
 * listeners and the share menu. Both buttons show the interstitial if it is ready, then open the
 * comment screens with the bar name. The banner follows the activity's resume, pause and destroy
 * calls.
 */
package com.lanreRen.pintxopotelite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class DetalleBarActivity extends Activity {
	
	/**
	 * Set once in onCreate from the database. The click listeners and onOptionsItemSelected read
	 * it later, so they depend on that lookup having run first.
	 */
	private JBar bar;
	private String mNombre;
	/**
	 * Neighbourhood id taken from the "barrio" extra. Together with mNombre it picks the bar in
	 * db.getBar.
	 */
	private int cod;
	private JUtils mUtils;
	
	private TextView lblNombre,lblDireccion,lblTelefono,lblHora,lblPrecio;
	private ImageView imBar,imLunes,imMartes,imMiercoles,imJueves,imViernes,imSabado,imDomingo;
	private RatingBar rtnValoracion;
	private Button btnEscribir,btnVer;
	
	private AdView adView;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.detallebar);
	  
	  //cargamos los textViews que vamos a utilizar
	  lblNombre = (TextView) findViewById(R.id.lblNombreBar);
	  lblDireccion = (TextView) findViewById(R.id.lblDireccion);
	  lblTelefono = (TextView) findViewById(R.id.lblTelefono);
	  lblHora = (TextView) findViewById(R.id.lblHora);
	  lblPrecio = (TextView) findViewById(R.id.lblPrecio);
	  
	  imBar = (ImageView) findViewById(R.id.imageBar);
	  
	  //cargamos los imageView de los días
	  imLunes = (ImageView) findViewById(R.id.imageLunes);
	  imMartes= (ImageView) findViewById(R.id.imageMartes);
	  imMiercoles= (ImageView) findViewById(R.id.imageMiercoles);
	  imJueves= (ImageView) findViewById(R.id.imageJueves);
	  imViernes= (ImageView) findViewById(R.id.imageViernes);
	  imSabado= (ImageView) findViewById(R.id.imageSabado);
	  imDomingo= (ImageView) findViewById(R.id.imageDomingo);
	  
	  rtnValoracion = (RatingBar) findViewById(R.id.ratingBar1);
	  
	  btnEscribir = (Button) findViewById(R.id.btnEscribir);
	  // The interstitial is only shown when already loaded, and startActivity runs right after
	  // either way. EscribirActivity receives the bar name under the key "nombreBar".
	  btnEscribir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				showInterstitial();
				Intent i = new Intent(DetalleBarActivity.this, EscribirActivity.class);				
				i.putExtra("nombreBar", bar.getNombre());		
				startActivity(i);
			}
		});
	  
	  btnVer = (Button) findViewById(R.id.btnVer);
	  // Same flow as the write button, but it opens ListaComentariosActivity to list the bar's
	  // comments.
	  btnVer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				showInterstitial();
				Intent i = new Intent(DetalleBarActivity.this, ListaComentariosActivity.class);				
				i.putExtra("nombreBar", bar.getNombre());		
				startActivity(i);
			}
		});
	  
	  //cargamos el banner de abajo
	  LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout1);
    
      // Create an ad view
      adView = new AdView(this);
      adView.setAdSize(AdSize.BANNER);
      adView.setAdUnitId(getString(R.string.admob_banner));
      layout.addView(adView);
          
      // Load the adView with an ad request
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
      
      //cargamos el anuncio intersticial
      interstitialAd = new InterstitialAd(this);
      interstitialAd.setAdUnitId(getString(R.string.admob_intersticial));
      loadInterstitial();
      
      //recogemos los datos extras, que serán el nombre y el id del barrio
      Bundle extras = getIntent().getExtras(); 
      // These keys match the extras that BuscarActivity.onChildClick puts: the bar name, and the
      // value from getBarrioID.
      mNombre = extras.getString("nombre");
      cod = extras.getInt("barrio");
      
      //creamos el objeto para usar variables globales
      mUtils = new JUtils(this,false); 
      
      try {
			//creamos el objeto para manejar la BD
			JBD db = new JBD(this, mUtils.PREFERENCES, mUtils.VERSION_ACTUAL);
			
			//obtenemos el bar
			bar =  db.getBar(cod, mNombre);
					
		}catch (Exception e){
			Log.e("Lista_Activity", "CargarDatos: " + e.getMessage());
    	}    
      
      lblNombre.setText(bar.getNombre());
      lblDireccion.setText(bar.getDireccion());      
      lblHora.setText(bar.getHora());
      lblTelefono.setText(bar.getTelefono());
      lblPrecio.setText(bar.getPrecio());
      
      // The bar only displays a rating and cannot be touched. It starts at 0 until the Parse
      // callback supplies an average.
      rtnValoracion.setClickable(false);
      rtnValoracion.setIsIndicator(true);
      rtnValoracion.setNumStars(5);
      rtnValoracion.setRating(0);
      
      String dias = bar.getDias();

      // Each day image is shown only if the unaccented Spanish day name appears in dias; otherwise
      // it keeps the visibility set in the layout.
      if(dias.contains("Lunes")){
    	  imLunes.setVisibility(View.VISIBLE);
      }
      if(dias.contains("Martes")){
    	  imMartes.setVisibility(View.VISIBLE);
      }   
      if(dias.contains("Miercoles")){
    	  imMiercoles.setVisibility(View.VISIBLE);
      }      
      if(dias.contains("Jueves")){
    	  imJueves.setVisibility(View.VISIBLE);
      }   
      if(dias.contains("Viernes")){
    	  imViernes.setVisibility(View.VISIBLE);
      }  
      if(dias.contains("Sabado")){
    	  imSabado.setVisibility(View.VISIBLE);
      }  
      if(dias.contains("Domingo")){
    	  imDomingo.setVisibility(View.VISIBLE);
      }
      
      //creamos la id del drawable
      String nombre = "drawable/" + bar.getImg();
      // getIdentifier returns 0 when no drawable has that name. In that case the generic "bar"
      // drawable is used instead.
      int _resID = getResources().getIdentifier(nombre, "drawable", getPackageName());
      
      if(_resID == 0){
    	  _resID = getResources().getIdentifier("drawable/bar", "drawable", getPackageName());
      }
      
      //colocamos la imagen correspondiente
      imBar.setImageDrawable(getBaseContext().getResources().getDrawable(_resID));

	  // Find the current valoration of the bar
	  ParseQuery<ParseObject> query = ParseQuery.getQuery("Post");
	  query.whereEqualTo("nombreBar", bar.getNombre());
	  query.findInBackground(new FindCallback<ParseObject>() {
		  @Override
		  public void done(List<ParseObject> posts, ParseException e) {
		      // A null exception means the query succeeded. On failure only a debug line is logged
		      // and the rating stays at 0.
		      if (e == null) {
		          Log.d("valoraciones", "Retrieved " + posts.size() + " valoraciones");
		          int total = 0;
		          for (int i=0; i<posts.size(); i++) {
		        	  total = total + posts.get(i).getInt("valoracion");
		          }	          	          
		          
		          // The guard avoids dividing by zero when the bar has no posts. The division is
		          // integer division, so scores 4, 5 and 5 give 14/3 = 4, not 4.67.
		          if(posts.size()!=0) {
			          total = total/posts.size();
			          rtnValoracion.setRating(total);
		          }
		       
		      } else {
		          Log.d("bares", "Error: " + e.getMessage());
		      }
		  }
	  });
	  
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(R.menu.detallebar_activity_menu, menu);	
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
	    switch (item.getItemId()) {
	    // Fills the compartir string resource with the bar's name, days, hours and neighbourhood
	    // name. It then offers the text to any app that accepts a plain-text ACTION_SEND.
	    case R.id.action_share:	    
	      
	      String compartir = getString(R.string.compartir, bar.getNombre(),bar.getDias(),bar.getHora(),bar.getBarrioNombre());
	      Intent sendIntent = new Intent();
		  sendIntent.setAction(Intent.ACTION_SEND);
		  sendIntent.putExtra(Intent.EXTRA_TEXT, compartir);
		  sendIntent.setType("text/plain");
		  startActivity(sendIntent);
	    	
	      break;
	     
	    
	    // Menu items not handled here go to the superclass. The share case breaks out and reports
	    // the item as handled by returning true.
	    default:
	      return super.onOptionsItemSelected(item);
	    }
	    return true;
	  }
	
	//método del anuncio intersticial (se carga)
	public void loadInterstitial(){
		AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);        
    }
	
	//método del anuncio intersticial (se muestra)
    public void showInterstitial(){
        // Show the ad if it's ready.
    	if (interstitialAd.isLoaded()) {
    		interstitialAd.show();
        } 
    }

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The banner is released before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}
	 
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
