package com.tallevan.superrewards.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tallevan.superrewards.SRResources;
import com.tallevan.superrewards.Utils;
import com.tallevan.superrewards.model.SRExchangeAd;
import com.tallevan.superrewards.ui.activities.SRWebViewActivity;
import com.tallevan.superrewards.web.SRClient;
import com.tallevan.superrewards.web.SRRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SRClickExchangeDialog SRClickExchangeDialog will display
 * the results of the ClickExchange response call
 * 
 */

public class SRClickExchangeDialog extends Dialog{
	
	//	Attributes
	ListView01Adapter listView01Adapter = null;
	private Context context = null;
	private String hparam = null;
	private String uid = null;
	private String cc = null;
	private ArrayList<SRExchangeAd> AdList = new ArrayList<SRExchangeAd>();
	Activity parentActivity = null;
	
	/**
	 * Constructor for SRClickExchangeDialog
	 * Sets the window x and y position, and requests no title
	 * Sets the content view and build's the ClickExchange tab
	 * @param _context current context
	 * @param _parentActivity activity used to open the clicked offer
	 * @param h current h hash
	 * @param app_id current uid
	 * @param cc current country code
	 */
	public SRClickExchangeDialog( Context _context, Activity _parentActivity, String h, String app_id, String cc ){
		super( _context );
		
		//	Set the context
		this.context = _context;
		
		//	Set the h param
		this.hparam = h;
		
		//	Set the uid
		this.uid = app_id;
		
		//	Set the cc
		this.cc = cc;
		
		//	Set the parent activity
		this.parentActivity = _parentActivity;
		
		//	Set the screen x and y position
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;
		getWindow().setAttributes(params);
		
		//	Request no title
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		//	Set the content view
	   	setContentView( SRResources.layout.sr_click_exchange_layout );
	   	
	   	//	Build the offers tab and load the exchange offers
	   	TabHost tabs = (TabHost)findViewById( SRResources.id.SRClickExchangeTabHost );
        tabs.setup();
        TabHost.TabSpec tab1 = tabs.newTabSpec("tab1");
        tab1.setIndicator( "Check out these other great offers!", _context.getResources().getDrawable( SRResources.drawable.sr_install_tab_icon ) );
        tab1.setContent( SRResources.id.SRClickExchangeListView01 );
        tabs.addTab(tab1);
        new SRClickExchangeTask().execute();
	}
	
	/**
	 * Private inner class to hold row data for ListView01
	 */
	private class ListView01Holder{
		
		//	Attributes
		private TextView description = null;
		private TextView appName = null;
		private ImageView image = null;
		
		/**
		 * Constructor for ListView01Holder
		 * @param row associated with this list view element
		 * @param position position of this row
		 */
		ListView01Holder( View row, int position ){
			SRExchangeAd ad = AdList.get( position );
			this.appName = (TextView) row.findViewById( SRResources.id.sr_click_exchange_app_name );
			this.appName.setText( ad.getAppName() );
			this.description = (TextView) row.findViewById( SRResources.id.sr_click_exchange_list_view_01_row_text_view);
			this.description.setText( ad.getDescription() );
			this.image = (ImageView) row.findViewById(SRResources.id.sr_click_exchange_list_view_01_row_image_view);
			this.image.setImageDrawable( Utils.getImage( context, ad.getImage() ) );
		}
	}
	
	/**
	 * Private inner class to handle the Click Exchange list view
	 */
	private class ListView01Adapter extends ArrayAdapter<SRExchangeAd>{
		/**
		 * Constructor for the ListView01Adapter
		 * @param data for the ListView01Adapter (a.k.a. - the AdList array)
		 */
		public ListView01Adapter( ArrayList<SRExchangeAd> data ) {
			super(SRClickExchangeDialog.this.context, android.R.layout.simple_list_item_1, data );
		}
		
		/**
		 * This method overrides the getView in ArrayAdapter
		 * @param position the current position in the array adapter
		 * @param convertView the current view
		 * @param parent ViewGroup object pointing to the parent
		 * @return View the row for this view
		 */
		@Override
		public View getView( int position, View convertView, ViewGroup parent ){
			View row = convertView;
			ListView01Holder holder = null;
			if ( row == null ){
			    LayoutInflater inflater = getLayoutInflater();
	    		row = inflater.inflate( SRResources.layout.sr_click_exchange_list_view_01_row, parent, false);
	    	}
			// A new or recycled row is bound to this position's ad.
			holder = new ListView01Holder( row, position );
			row.setTag( holder );
			return row;
		}
	}
	
	/**
	 * Private class that loads the ClickExchange ads in the background
	 * and fills the list view with them
	 */
	private class SRClickExchangeTask extends AsyncTask<Void,Void,String>{
		
		//	Attributes
		private String line;
		
		@Override
		protected String doInBackground(Void... nothing) {
			String result = null;
			SRRequest request = SRClient.getInstance().createRequest();
			request.setCommand ( SRRequest.Command.METHOD );
			request.setCall( SRRequest.Call.CLICK_EXCHANGE );
			request.setResponseType( SRRequest.ResponseTypes.TEXT );
			request.setResponseObject( SRRequest.ResponseObject.EXCHANGE_ADS );
			request.addInnerParam( "h", hparam );
			request.addInnerParam( "uid", uid );
			request.addInnerParam( "cc", cc );
			
			if( !request.execute( context, hparam ) )
			{
				result = null;
			}else{
				result = request.getResult();
				BufferedReader r = new BufferedReader( new InputStreamReader( Utils.stringToInputStream( result ) ) );
				try {
					while ((line = r.readLine()) != null) {
						JSONArray ja = null;
						try {
							
							ja = new JSONArray( line );
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if( ja == null ){
							continue;
						}
						for( int i = 0; i < ja.length(); i ++ ){
							JSONObject jo = (JSONObject)ja.get( i );
							// An ad that lacks a field is skipped, not the ads after it.
							try {
								SRExchangeAd ad = new SRExchangeAd( jo.getString( "img" ),
																	jo.getString( "app_name" ),
																	jo.getString( "description" ),
																	"http://exchange.example" + jo.getString( "click_url" ) );
								AdList.add( ad );
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i( "SR", "Size is... " + AdList.size() );
			}
			return result;
		}
		
		@Override
		protected void onPostExecute( String result ){
			ListView listView01 = (ListView) findViewById( SRResources.id.SRClickExchangeListView01 );
			listView01Adapter = new ListView01Adapter( AdList );
			listView01.setAdapter( listView01Adapter );
			listView01.setOnItemClickListener( new AdapterView.OnItemClickListener(){
				
				@Override
				public void onItemClick(AdapterView<?> parentView, View childView,
						int position, long id) {	
					Intent i = new Intent( context, SRWebViewActivity.class );
					i.putExtra( "http://www.srpoints.com", AdList.get( position ).getClickUrl() );
					parentActivity.startActivity( i );

					SRClickExchangeDialog.this.dismiss();
				}
			});
		}
	}

}
