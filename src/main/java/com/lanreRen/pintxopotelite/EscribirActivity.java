/*
 * Form for writing a review of the bar whose name arrives as the "nombreBar" extra. On send it
 * hides the keyboard and reads the fields; a rating that is not a number, or is outside 1 to 5,
 * shows an error toast and keeps the form open. A valid entry is saved as a publicly readable
 * "Post" object, a user is signed up with the entered name and email and a random password, and
 * the screen closes without waiting for either call to finish.
 */
package com.lanreRen.pintxopotelite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.math.BigInteger;
import java.security.SecureRandom;

public class EscribirActivity extends Activity {
	private EditText txtNombre;
	private EditText txtMail;
	private EditText txtPuntuacion;
	private EditText txtResena;

	private Button btnEnviar;
	private String nombreBar;
	private String nombreUsu;
	private String mail;
	private int puntuacion;
	private String resena;

	private static final SecureRandom random = new SecureRandom();

	/**
	 * 130 random bits printed in base 32 give at most 26 characters, since each digit carries 5
	 * bits.
	 */
	private static String generarPassword() {
		return new BigInteger(130, random).toString(32);
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.escribir);

		txtNombre = (EditText) findViewById(R.id.editText1);

		txtMail = (EditText) findViewById(R.id.editText3);

		txtPuntuacion = (EditText) findViewById(R.id.editText2);

		txtResena = (EditText) findViewById(R.id.editText4);

		btnEnviar = (Button) findViewById(R.id.btnCompartir);

		btnEnviar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				//Esconder el teclado
				InputMethodManager imm = (InputMethodManager) getSystemService(
				      INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtNombre.getWindowToken(), 0);
			
				imm.hideSoftInputFromWindow(txtMail.getWindowToken(), 0);
			
				imm.hideSoftInputFromWindow(txtPuntuacion.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(txtResena.getWindowToken(), 0);

				nombreUsu = txtNombre.getText().toString();
				mail = txtMail.getText().toString();
				
				try {
					// Empty or non-numeric input throws here, so the toast shows and the click
					// ends before the review text is read.
					puntuacion = Integer.parseInt(txtPuntuacion.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(EscribirActivity.this, getString(R.string.fallopuntucaion), Toast.LENGTH_SHORT).show();
					return;
				}
				
				resena = txtResena.getText().toString();

				// Ratings from 1 to 5 are saved; any other number shows the error.
				if (puntuacion<1 || puntuacion>5){
					
					Toast.makeText(EscribirActivity.this, getString(R.string.fallopuntucaion), Toast.LENGTH_SHORT).show();
				
				}
				else {
				
				ParseACL defaultACL = new ParseACL();
				
				defaultACL.setPublicReadAccess(true);
				  
				// Becomes the default for objects created afterwards, including the Post below;
				// the true flag also grants access to the current user.
				ParseACL.setDefaultACL(defaultACL, true);
				
				
				ParseObject opinion = new ParseObject("Post");
	
				
				opinion.put("nombreContent", nombreUsu);
				
				opinion.put("textContent", resena);
				opinion.put("valoracion", puntuacion);
				opinion.put("nombreBar", nombreBar);
				// Saving runs in the background; the toast and finish below do not depend on its
				// outcome.
				opinion.saveInBackground();
				
				//Añadimos también el usuario
				ParseUser user = new ParseUser();
				user.setUsername(nombreUsu);
				user.setPassword(generarPassword());
				user.setEmail(mail);

				// The empty callback means a failed sign-up, such as a taken username, has no
				// effect on this screen.
				user.signUpInBackground(new SignUpCallback() {
							  public void done(ParseException e) {
								  }
				});
				
				
				Toast.makeText(EscribirActivity.this, getString(R.string.enviadopuntucaion), Toast.LENGTH_SHORT).show();
				EscribirActivity.this.finish();
			
				
						} 
				
			}
		});
		//Recibir el nombre del bar
		Bundle extras = getIntent().getExtras();
		// Read once at creation, before any click can happen, so every saved Post carries this
		// name.
		nombreBar = extras.getString("nombreBar");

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
