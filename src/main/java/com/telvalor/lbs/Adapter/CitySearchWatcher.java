/*
 * Fetches city suggestions as the user types and installs them in MainActivity's autocomplete
 * field. Each text change starts a TypeTextSearchTask with request code 2 and this object as its
 * listener. onResult turns the returned JSONArray of strings into Label objects, builds a new
 * AutocompleteArrayAdapter on list_view_row and sets it on regionAutoComplete. The activity field
 * is assigned only in onTextChanged, so onResult needs a text change to have happened first.
 */
package com.telvalor.lbs.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.telvalor.lbs.Activity.MainActivity;
import com.telvalor.lbs.Model.Label;
import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.R;
import com.telvalor.lbs.e.DataListener;
import com.telvalor.lbs.f.TypeTextSearchTask;

import org.json.JSONArray;
import org.json.JSONException;

public class CitySearchWatcher implements TextWatcher,DataListener {
	Context context;
    public CitySearchWatcher(Context context) {
		this.context = context;
    }
    Label[] places=null;
    MainActivity activity;
	@Override
	public void onError(int requestCode, int errorCode) {
		// The fallback array holds one label in slot 0 and nine null slots; it is only stored in
		// the field, and no adapter is rebuilt from it here.
		places = new Label[10];
		places[0] = new Label("تهران");
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		 try {
			 activity=  (MainActivity)(this.context);
			 // If suggestionAdapter is still null, the NullPointerException is caught below and no
			 // search starts for this keystroke.
			 activity.suggestionAdapter.notifyDataSetChanged();
			 SearchParams searchParam =  new SearchParams();
				 // The search uses the whole current field content, not just the changed span.
				 searchParam.text = s.toString();
				 searchParam.type = "شهر";
				 new TypeTextSearchTask(context,2,this,searchParam).start();
					
		} catch (NullPointerException npext) {
			npext.printStackTrace();
		}catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
	 * The response must be a JSONArray; another type throws ClassCastException, and getString
	 * errors surface as JSONException to the caller.
	 */
	@Override
	public void onResult(int requestCode, Object jResponse) throws JSONException {
		JSONArray names  = (JSONArray)jResponse;	   
        places = new Label[names.length()];
        for(int i=0; i<names.length(); i++)
        {
            places[i] = new Label(names.getString(i));
        }
        // Each result replaces the adapter, so suggestionAdapter refers to the adapter for the
        // most recent response.
        activity.suggestionAdapter = new AutocompleteArrayAdapter(activity,R.layout.list_view_row,places);            

        activity.regionAutoComplete.setAdapter(activity.suggestionAdapter);
        
        activity.suggestionAdapter.notifyDataSetChanged();
		}
    

}
