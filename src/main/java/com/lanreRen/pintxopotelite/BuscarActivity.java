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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Screen with a search box and an expandable list with neighbourhoods as groups and their bars as
 * children. The adapter reads mListaBarrios on every call, so a reload only needs to replace that
 * list and notify the adapter.
 */
public class BuscarActivity extends ExpandableListActivity {
	private JUtils mUtils;
	private MyExpandableListAdapter mAdapter;	
	private ArrayList<JBarrio> mListaBarrios;
	private DisplayMetrics metrics;
	private int width;

	private EditText txtBuscar;
	private Button btnBuscar;
	private String nombreBar;
	
	private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buscar);   
        
        //cargamos las distintintas vistas y las acciones a realizar
        txtBuscar = (EditText) findViewById(R.id.editText1);
        btnBuscar = (Button) findViewById(R.id.btnCompartir);
        btnBuscar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nombreBar = txtBuscar.getText().toString();
				
				// The new list must be in place before notifyDataSetChanged, or the list redraws
				// the previous results.
				CargarDatos();
				//informamos al adaptador de que se ha cambiado el contenido
				mAdapter.notifyDataSetChanged();
				
				//cerramos el teclado virtual
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(txtBuscar.getWindowToken(), 0);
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
                 
        try{
	        //Inicializamos variables globales
        	mUtils = new JUtils(this, false);
	        
	        // obtenemos la lista expandible
	        ExpandableListView mylist = (ExpandableListView) findViewById(android.R.id.list);
	        //obtenemos el ancho de la pantalla para reservar espacio para el indicador del child
	        metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        width = metrics.widthPixels;
	        // The margins are in dp, so the group indicator sits 10 to 50 dp from the right edge
	        // at any density. For example, 720 px wide at density 2.0 gives bounds 620 to 700.
	        mylist.setIndicatorBounds(width - GetPixelsFromDips(50), width - GetPixelsFromDips(10));
	        
	        //cargamos los datos 
	        CargarDatosInicio();
			//creamos el objeto adaptador
	        mAdapter = new MyExpandableListAdapter();
			//establecemos el adaptador con el explandableListView
			setListAdapter(mAdapter);	
			            
        }catch (Exception e) { 

        }  
    }
    
    /**
     * Converts dp to pixels: it multiplies by the screen density and rounds
     * half up. For example, 50 at density 1.5 gives 75.
     */
    public int GetPixelsFromDips(float dips){
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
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
        adView.destroy();
        super.onDestroy();
    }
    
    private void CargarDatos(){        
		try {
			//creamos el objeto para manejar la BD
			JBD db = new JBD(this, mUtils.PREFERENCES, mUtils.VERSION_ACTUAL);
	        
	        // The list from getBarriosBuscar replaces this empty one. Only matching neighbourhoods
	        // come back, and each is then filled with its bars that match the same text. If
	        // anything throws, the error is only logged and mListaBarrios keeps whatever was last
	        // assigned.
	        mListaBarrios 	= new ArrayList<JBarrio>();
			
	        //obtenemos los barrios que coinciden con la búsqueda
			mListaBarrios = db.getBarriosBuscar(nombreBar);
			
			//obtenemos los bares de cada barrio
			for (int i = 0; i < mListaBarrios.size(); i++) {
				//obtenemos el nombre del barrio
				String barN = mListaBarrios.get(i).getNombre();
				
				//insertamos en la lista de bares, los bares que pertenecen a ese barrio y a la búsqueda
		         mListaBarrios.get(i).setBares(db.getBaresBuscar(barN, nombreBar)); 
			}
			
		}catch (Exception e){
			Log.e("Lista_Activity", "CargarDatos: " + e.getMessage());
		}        
    }
    
    private void CargarDatosInicio(){        
		try {
			//creamos el objeto para manejar la BD
			JBD db = new JBD(this, mUtils.PREFERENCES, mUtils.VERSION_ACTUAL);
	        
	        // Each neighbourhood's bars come from getBares with " and Barrio='<name>'" appended,
	        // so the name from getNombre must equal the stored Barrio value exactly.
	        mListaBarrios 	= new ArrayList<JBarrio>();
			
	        //obtenemos todos los barrios
			mListaBarrios = db.getBarrios("");
			
			//obtenemos los bares de cada barrio
			for (int i = 0; i < mListaBarrios.size(); i++) {
				//obtenemos el nombre del barrio
				String barN = mListaBarrios.get(i).getNombre();
				
				//creamos la sentencia SQL
				String sql = String.format(" and Barrio='%s'", barN);
				
				//insertamos en la lista de bares, los bares que pertenecen a ese barrio
		         mListaBarrios.get(i).setBares(db.getBares(sql)); 
			}
			
		}catch (Exception e){
			Log.e("Lista_Activity", "CargarDatos: " + e.getMessage());
		}        
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition, long id) {
    	try{    		
    		//recogemos el bar según el barrio y el id del niño
    		JBar bar = mListaBarrios.get(groupPosition).getBar(childPosition);
    		
    		// The keys "nombre" and "barrio" must match what DetalleBarActivity reads; it reads
    		// "barrio" with getInt.
    		Intent xIntent = new Intent(this, DetalleBarActivity.class);
    		xIntent.putExtra("nombre", bar.getNombre());
    		xIntent.putExtra("barrio", bar.getBarrioID());
    		startActivity(xIntent);		
    		     		
    	}catch (Exception e){
    		Log.e("CarsBikesELAct", "onChildClick-ERR: " + e.getMessage());
    	} 
    	// Failures opening the detail screen are only logged, and the superclass result is
    	// returned either way.
    	return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }
    
    /**
     * Holder for group rows; only the image and name are filled.
     */
    private static class ViewHolder {
        protected ImageView ivImage;
        protected TextView tvNombre,tvDias,tvHora;
    }
    
    private static class ItemHolder {
        protected ImageView ivImage;
        protected TextView tvNombre,tvDias,tvHora;
    }    
    
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    	@Override
        public boolean hasStableIds() {
    	    return true;
        }

    	@Override
        public Object getChild(int groupPosition, int childPosition){
        	return mListaBarrios.get(groupPosition).getBares().get(childPosition);
        }
        
        @Override
        public long getChildId(int groupPosition, int childPosition){
        	return mListaBarrios.get(groupPosition).getBar(childPosition).getID();
        }
        
        @Override
        public int getChildrenCount(int groupPosition) {
        	return mListaBarrios.get(groupPosition).getNumBares();
        }
        
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        	 View v = null;
        	 ItemHolder holder;
        	 
             try{
	             if(convertView == null){
	            	 //creamos el objeto inflater (infla la vista) de xml a la vista
	 	             LayoutInflater vi = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	             //indicamos la vista con la que vamos a trabajar. Aquí se indica como debe ser la lista de los children
	 	             v = vi.inflate(R.layout.lista_child, null);
	 	             //establecemos el padding tabulado correspondiente
	 	             v.setPadding(5, 0, 0, 0);
	 	             
	 	             // Only newly inflated rows get a holder stored as their tag. Recycled rows
	 	             // reuse it, so findViewById runs once per row view.
	 	             holder = new ItemHolder();
	 	             holder.ivImage 		= (ImageView)v.findViewById(R.id.ivItemImg);
	 	             holder.tvNombre 		= (TextView)v.findViewById(R.id.tvItemNombre);
	 	             holder.tvDias 			= (TextView)v.findViewById(R.id.tvItemDias);
	 	             holder.tvHora 			= (TextView)v.findViewById(R.id.tvItemHora);
	 	             
	 	             v.setTag(holder);
	 	         }else {
					 v = convertView;
				 }
	             
	 	         holder = (ItemHolder) v.getTag();
	 	         
	             //obtenemos la id de la imagen del bar; si no existe usamos la imagen por defecto
	 	         String nombre = "drawable/" + mListaBarrios.get(groupPosition).getBar(childPosition).getImg();
	 	         int _resID = getResources().getIdentifier(nombre, "drawable", getPackageName());
	 	    
	 	         // getIdentifier returns 0 when no drawable has that name, so the row falls back
	 	         // to the generic "bar" image.
	 	         if(_resID == 0){
	 	        	_resID = getResources().getIdentifier("drawable/bar", "drawable", getPackageName());
	 	         }	     
	 	         
	 	         //introducimos la imagen del bar
	 	         holder.ivImage.setImageDrawable(getBaseContext().getResources().getDrawable(_resID));
	
	 	         //introducimos el nombre del bar
	 	         holder.tvNombre.setText(getChild(groupPosition, childPosition).toString());
	 	         
	 	         String dias = mListaBarrios.get(groupPosition).getBar(childPosition).getDias();
	 	         // Day names are kept in Spanish in the data and translated only for display.
	 	         dias = CambiarDiasIdioma(dias);
	 	         
	 	         //introducimos los días del bar
	 	         holder.tvDias.setText(dias);
	 	         
	 	         //introducimos la hora del bar
	 	         holder.tvHora.setText(mListaBarrios.get(groupPosition).getBar(childPosition).getHora());
             }catch (Exception e){
    			Log.e("Videos_Activity", "getChildView-ERR: " + e.getMessage());
    		}
             return v;
        }
        
        @Override
        public Object getGroup(int groupPosition) {
        	return mListaBarrios.get(groupPosition);
        }
        
        @Override
        public int getGroupCount() {
        	return mListaBarrios.size();
        }
        
        @Override
        public long getGroupId(int groupPosition) {
        	// The neighbourhood's own ID, so a search keeps it expanded wherever it lands.
        	return mListaBarrios.get(groupPosition).getID();
        }
        
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	View v = null;
            ViewHolder holder;
            
            try{
	           if(convertView == null){
		           //creamos el objeto inflater (infla la vista) de xml a la vista
		           LayoutInflater vi = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		           //indicamos la vista con la que vamos a trabajar. Aquí se indica como debe ser la lista de los parents
		           v = vi.inflate(R.layout.lista_parent, null);	           
		           
		           holder = new ViewHolder();
		           holder.ivImage = (ImageView)v.findViewById(R.id.ivCategoria);
		           holder.tvNombre = (TextView)v.findViewById(R.id.tvCategoria);
		           
		           //cargamos las variables de la fila
		           v.setTag(holder);
	           }else {
				 v = convertView;
			   }

		       //obtenemos la id de la imagen del barrio; si no existe usamos la imagen por defecto
	           String nombre = "drawable/" + mListaBarrios.get(groupPosition).getImg();
	           int _resID = getResources().getIdentifier(nombre, "drawable", getPackageName());
	           
	           // A missing neighbourhood drawable falls back to the generic "barrio" image.
	           if(_resID == 0){
	        	   _resID = getResources().getIdentifier("drawable/barrio", "drawable", getPackageName());
	           }
	          
		       holder = (ViewHolder) v.getTag();
		       
		       //cargamos la imagen del barrio
		       holder.ivImage.setImageDrawable(getBaseContext().getResources().getDrawable(_resID));	   
		       //cargamos el nombre del barrio
		       holder.tvNombre.setText(((JBarrio) getGroup(groupPosition)).getNombre());	   
            }catch (Exception e){
    			Log.e("Videos_Activity", "getGroupView-ERR: " + e.getMessage());
    		}
            return v;
        }
        
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
    	  	return true;
        }
    }

    private String CambiarDiasIdioma(String dias){
    	//cambiamos los días que están en castellano al idioma que esté el teléfono
		String idioma = this.getResources().getConfiguration().locale.getDisplayName().replace(" ()","").split(" ")[0];
		
		// Replacement is by exact substring, so stored names must be spelled without accents
		// ("Miercoles", "Sabado") to be translated.
		if (idioma.equals("English")){
			dias = dias.replace("Lunes", "Monday");
			dias = dias.replace("Martes", "Tuesday");
			dias = dias.replace("Miercoles", "Wednesday");
			dias = dias.replace("Jueves", "Thursday");
			dias = dias.replace("Viernes", "Friday");
			dias = dias.replace("Sabado", "Saturday");
			dias = dias.replace("Domingo", "Sunday");
			
		}else if (idioma.equals("français")) {
			dias = dias.replace("Lunes", "Lundi");
			dias = dias.replace("Martes", "Mardi");
			dias = dias.replace("Miercoles", "Mercredi");
			dias = dias.replace("Jueves", "Jeudi");
			dias = dias.replace("Viernes", "Vendredi");
			dias = dias.replace("Sabado", "Samedi");
			dias = dias.replace("Domingo", "Dimanche");
			
		}else if (idioma.equals("euskara")) {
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
    
	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking is started here and stopped in onStop, matching the activity's
		// visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}
	 
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}  
}
