/*
 * Shows the comments and star ratings posted for one bar, whose name arrives in the "nombreBar"
 * intent extra. Each onResume queries the Parse class "Post" for rows with that bar name in the
 * background; the callback copies text and rating into two parallel arrays, and CargarComentarios
 * wraps them in a new adapter. When the first result is empty, the user is sent once to
 * EscribirActivity to write a comment, and returning from there runs a fresh query.
 */
package com.lanreRen.pintxopotelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class ListaComentariosActivity extends Activity {

	private ListView listaComentarios;
	private String[] comentarios;
	private int[] puntuaciones;
	private String nombreBar;
	/**
	 * Set to 1 after the first automatic jump to EscribirActivity, so later empty results on
	 * resume do not open it again; it lasts only as long as this activity instance.
	 */
	private int visita=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_comentarios);
		listaComentarios = (ListView)findViewById(R.id.listView1);
		// The launching intent must carry extras, or getExtras returns null here.
		nombreBar = getIntent().getExtras().getString("nombreBar");
		
	}
	
	@Override
	protected void onResume()
	{
		// Querying on every resume refreshes the list after the user returns from the writing
		// screen.
		ParseQuery<ParseObject> query= ParseQuery.getQuery("Post");
		query.whereEqualTo("nombreBar", nombreBar);	
		query.findInBackground(new FindCallback<ParseObject>() {
			
			@Override
			public void done(List<ParseObject> posts, ParseException e) {
				if (e==null)
				{
					Log.d("score", "Retrieved " + posts.size() + " valoraciones");
					
					comentarios= new String[posts.size()];
					puntuaciones= new int[posts.size()];
					
					// Index i of both arrays comes from the same post, keeping each text beside
					// its rating.
					for (int i=0; i<posts.size(); i++){			
						comentarios[i]=posts.get(i).getString("textContent");
						puntuaciones[i]=posts.get(i).getInt("valoracion");
						
					}
					
					CargarComentarios();
					// With no comments yet, open the writing screen once
					if (posts.size()==0 && visita==0)
					{
						visita=1;
						Toast.makeText(ListaComentariosActivity.this, getString(R.string.listacomentarios), Toast.LENGTH_LONG).show();
						Intent i=new Intent(ListaComentariosActivity.this, EscribirActivity.class);
						i.putExtra("nombreBar", nombreBar);
						startActivity(i);
					}
				} 
				else
				{
					Log.d("bares", "Error: " + e.getMessage());
				}
			}
		});	
		super.onResume();
	}

	/**
	 * The base adapter receives no items; getCount and getView read the arrays passed in instead,
	 * so the row count is the length of the comments array.
	 */
	public class MyArrayAdapter extends ArrayAdapter<String> {

		private String[] comentarios;
		private int[] valoracion;
		private Context context;

		public MyArrayAdapter(Context context, String[] coment, int[] valorac) {
			super(context, R.layout.row_comentarios);
			this.context = context;
			this.comentarios = coment;
			this.valoracion= valorac;
		}

		@Override
		public int getCount()
		{
			return comentarios.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row rather than reusing convertView.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.row_comentarios, parent,
					false);
			TextView textView = (TextView) rowView.findViewById(R.id.label);
			RatingBar ratingBar = (RatingBar)rowView.findViewById(R.id.ratingBar1);
			textView.setText(comentarios[position]);
			// Indicator mode makes the bar display-only; a stored rating of 4 fills four of the
			// five stars.
			ratingBar.setIsIndicator(true);
			ratingBar.setNumStars(5);
			ratingBar.setRating(valoracion[position]);
			

			return rowView;
		}

	}

	public void CargarComentarios()

	{
		try {
			
			// A new adapter is built each time, replacing the previous one with the arrays just
			// filled.
			MyArrayAdapter adapter = new MyArrayAdapter(this,comentarios, puntuaciones);
			listaComentarios.setAdapter(adapter);
		} catch (Exception e) {
			Log.e("cargar comentarios", "" + e.getMessage());
		}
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
