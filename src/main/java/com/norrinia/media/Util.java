/*
 * Helpers for network status, date titles, reverse geocoding and video detection. getAddressExt
 * asks the platform Geocoder through getAddress first. When that gives null, it calls
 * getAddressOpenApi, which fetches a JSON reply from a geocoding web service and turns its first
 * result into an Address with parseGeocodeResponse. The geocoding methods catch exceptions, print
 * them and return null.
 */
package com.norrinia.media;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Util {
	/**
	 * True when an active network is connected or connecting; with no active network the result is
	 * false.
	 */
	public static boolean isOnline(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnectedOrConnecting())
			return true;
		return false;
	}

	/**
	 * Formats as a four-digit year and a two-digit month and day joined by hyphens, in the default
	 * time zone.
	 */
	public static String getDateTitle(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}
	
	//Fetch address information using Google Geocoder service
	public static Address getAddress(Context context, double latitude, double longitude) {
		try
		{
			// Here a coordinate of exactly zero on either axis counts as no location, while
			// getAddressOpenApi skips only when both are zero.
			if(latitude == 0 || longitude == 0)
				return null;
			
			List<Address> addresses = null;
			// When offline, the Geocoder is not asked and the method returns null, which lets
			// getAddressExt try the web service.
			if(isOnline(context))
			{
				Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		   
	        	try {
	        		if (Geocoder.isPresent()) {
	        			// Asks for at most one result; the first entry is returned below.
	        			addresses = geocoder.getFromLocation(latitude, longitude, 1);
	        		}
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
			}
	        
	        if(addresses!=null && addresses.size()>0) {
	        	addresses.get(0).getAddressLine(0);
	        	addresses.get(0).getAddressLine(1);
	        	addresses.get(0).getAddressLine(2);
	        	
	    		return addresses.get(0);
	    	}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

    	return null;
	}
	
    public static Address getAddressOpenApi(double latitude, double longitude)
    {
		// Only the point where both coordinates are zero is skipped.
		if(latitude == 0 && longitude == 0)
			return null;
		
		Address addr = null;
		HttpURLConnection urlConnection = null;
		
		StringBuilder sb = new StringBuilder("http://maps.googleapis.com/maps/api/geocode/json?sensor=true");
		sb.append("&latlng=");
		sb.append(latitude).append(',').append(longitude);
		sb.append("&language=");
		// The reply language is requested using the default locale's language code.
		sb.append(Locale.getDefault().getLanguage());
		
		try
		{
			URL url = new URL(sb.toString());
	        urlConnection = (HttpURLConnection) url.openConnection();
	        InputStream is = url.openStream();
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        // The lines are joined with no separators, and the JSON parses the same either way. An
	        // empty reply leaves body null; the parser then fails and returns null.
	        String line = reader.readLine();
	        String body = line;
        	while((line = reader.readLine()) != null) 
	        	body += line;
	
	        addr = parseGeocodeResponse(body);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		finally {
		    if (null != urlConnection) {
		        urlConnection.disconnect();
		    }
		}
    	
    	return addr;
    }
    
    /**
     * Two-step lookup: the platform Geocoder first, then the web service when that returns null.
     */
    public static Address getAddressExt(Context context, double latitude, double longitude)
    {
    	Address addr = getAddress(context, latitude, longitude);
    	if(addr == null)
    	{
    		addr = getAddressOpenApi(latitude, longitude);
    	}
    	
    	return addr;
    }
    
    //Parse the first address of a Google Geocoding API response
 	private static Address parseGeocodeResponse(String value) {
 		try {
 			JSONObject jsonObj = new JSONObject(value);
				// Any status other than OK makes the method return null.
				if (jsonObj.getString("status").equals("OK")) {
					JSONArray results = jsonObj.getJSONArray("results");

					// The loop runs at most once, so only the first result is read.
					for (int i = 0; i < 1 && i < results.length(); i++) {
						Address addr = new Address(Locale.getDefault());
						
						JSONObject result = results.getJSONObject(i);

						// Components are read by fixed position: 0 feature, 1 thoroughfare, 2
						// locality, 3 admin area, 4 country name and code. A result with fewer
						// than five components throws, and the catch below turns that into null.
						JSONArray address_components = result.getJSONArray("address_components");
						
						/*areaName*/ addr.setFeatureName(address_components.getJSONObject(0).getString("long_name"));
						/*thoroughfare*/ addr.setThoroughfare(address_components.getJSONObject(1).getString("long_name"));
						/*locality*/ addr.setLocality(address_components.getJSONObject(2).getString("long_name"));
						/*adminArea*/ addr.setAdminArea(address_components.getJSONObject(3).getString("long_name"));
						/*countryName*/ addr.setCountryName(address_components.getJSONObject(4).getString("long_name"));
						
						/*countryCode*/ addr.setCountryCode(address_components.getJSONObject(4).getString("short_name"));
						
						/*full address*/ addr.setAddressLine(0, result.getString("formatted_address"));
						/*adminArea*/ addr.setAddressLine(1, address_components.getJSONObject(3).getString("long_name"));
						/*countryName*/ addr.setAddressLine(2, address_components.getJSONObject(4).getString("long_name"));
						
						// The coordinates come from the result's geometry.location, not from the
						// requested point.
						JSONObject geometry = result.getJSONObject("geometry");
						JSONObject location = geometry.getJSONObject("location");

						addr.setLatitude(location.getDouble("lat"));
						addr.setLongitude(location.getDouble("lng"));
						
						addr.getAddressLine(0);
						addr.getAddressLine(1);
						addr.getAddressLine(2);

						return addr;	
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

			return null;
		}
    
	/**
	 * Decodes the bytes as UTF-8 and, for an OK status, appends up to maxResults addresses, each
	 * holding the formatted address as its feature name plus coordinates. If a failure happens
	 * partway, entries already added stay in the list.
	 */
	private void parseOpenApiResults(List<Address> addresses, int maxResults, byte[] read) {
		try {
			String source = new String(read, "UTF-8");

			JSONObject jsonObj = new JSONObject(source);
			if (jsonObj.getString("status").equals("OK")) {
				JSONArray results = jsonObj.getJSONArray("results");

				for (int i = 0; i < maxResults && i < results.length(); i++) {
					Address addr = new Address(Locale.getDefault());
					
					JSONObject result = results.getJSONObject(i);
					
					/*full address*/ addr.setFeatureName(result.getString("formatted_address"));
										
					JSONObject geometry = result.getJSONObject("geometry");
					JSONObject location = geometry.getJSONObject("location");

					addr.setLatitude(location.getDouble("lat"));
					addr.setLongitude(location.getDouble("lng"));
					addresses.add(addr);	
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Besides returning the answer, this sets mediaType to MEDIA_VIDEO when the path is a video;
	 * for a non-video, mediaType is left unchanged.
	 */
	public static boolean isVideo(MediaInfo media)
	{
	    if(isVideo(media.path))
	    {
	        media.mediaType = MediaInfo.MEDIA_VIDEO;
	        return true;
	    }
	    
	    return false;
	}
	
	public static boolean isVideo(String filePath)
	{
	    if(filePath == null)
	        return false;

	    // Only the extension counts, compared without regard to case: clip.MP4 gives true and
	    // clip.mov gives false. A name with no extension gives an empty string and false.
	    String fileExt = FilenameUtils.getExtension(filePath);
	    if(fileExt != null && "mp4".equalsIgnoreCase(fileExt))
	        return true;
	    
	    return false;
	}
}
