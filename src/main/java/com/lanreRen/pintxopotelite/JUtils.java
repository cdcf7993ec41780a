/*
 * Reads the installed app's version code and package name from the package manager and the
 * preferences name from resources, and offers a centred short toast and a connectivity check.
 * HoyMananaActivity hands VERSION_ACTUAL and PREFERENCES to its database helper, so an instance
 * must be built before that helper is opened.
 */
package com.lanreRen.pintxopotelite;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class JUtils
{
    public int VERSION_ACTUAL; // Siempre la misma acutalmente en el dispositivo
    public String PACKAGE;
	public String PREFERENCES; // preferencias
    /**
     * Static, so one counter is shared by every instance and every screen that uses it.
     */
    public static int CONTPUBLI = 0;
    	
	private Context mContext;
	
    public JUtils(Context iContext, boolean iniciandoApp)
	{
		try
		{
			mContext = iContext;
			PackageManager manager = mContext.getPackageManager();
		    PackageInfo aInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
		    VERSION_ACTUAL = aInfo.versionCode;
		    PACKAGE = aInfo.packageName;
		    PREFERENCES = mContext.getString(R.string.app_preferences);
		}
    	catch(Exception e) 
		{
    		// On failure the error is only logged, and any field not yet set stays at 0 or null.
    		Log.e("JUtils", "AppData_Load: " + e.getMessage());
		}
	}
	public void MostrarMensaje(int aviso) 
	{
		// Resolves the string resource id and delegates to the text overload.
		MostrarMensaje(mContext.getString(aviso));
	}
	
	public void MostrarMensaje(String aviso) 
	{
		Toast toast = Toast.makeText(mContext, aviso, Toast.LENGTH_SHORT);  
		toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0); 
		toast.show();		
	}
	
	/**
	 * Returns true when any network whose type name is WIFI or MOBILE reports connected; other
	 * type names are ignored, and any exception yields false.
	 */
	public boolean haveNetworkConnection() 
	{
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		try
		{
		    ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		    for (NetworkInfo ni : netInfo) {
		        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
		            if (ni.isConnected())
		                haveConnectedWifi = true;
		        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
		            if (ni.isConnected())
		                haveConnectedMobile = true;
		    }
		    return haveConnectedWifi || haveConnectedMobile;
		}
		catch(Exception e) 
		{
    		Log.e("JUtils", "haveNetworkConnection: " + e.getMessage());
		}
	    return false;
	}
}
