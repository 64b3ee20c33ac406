/*
 * Lets the user pick a mandal and a court from two spinners filled by SOAP web calls, type a party
 * name, and then saves those choices to shared preferences before opening ResultActivityParty.
 * onCreate puts placeholders in both spinners and starts BindMandal, which runs fetchmandal off
 * the UI thread and binds mandalname to the mandal spinner. Choosing a real mandal starts
 * BindCourt, which passes the matching id from mandalid to fetchcourt and binds courtname to the
 * court spinner. Each id array runs parallel to its name array, with the placeholder at index 0,
 * so a spinner position is also the index of its id. Submit relies on this by reading ids by
 * position.
 */
package nic.rcms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ALLActivityParty extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Name of the private preferences file; the key constants below name its entries, and Submit
	 * writes four of them.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
    public static final String Option = "optionKey";
    public static final String Mandal = "mandalKey";
    public static final String Tahsil = "tahsilKey";
    public static final String Court = "courtKey";
    public static final String Compno = "compnoKey";
    public static final String District = "districtKey";
    public static final String Date = "DateKey";
    public static final String Date1 = "DateKey1";
	/**
	 * spm is the mandal spinner (R.id.spm1) and spc the court spinner (R.id.spm4); only spm gets
	 * this activity as its selection listener.
	 */
	Spinner spc,spm;
	SharedPreferences sharedpreferences;
	ArrayAdapter<String> adapter;
	public String status = "False";
	private final String NAMESPACE = "http://vaad.up.nic.in";
    private final String URL = "http://vaad.up.nic.in/RCMS_Service.asmx"; 
    private final String SOAP_ACTION = "http://vaad.up.nic.in/Get_Mandal_Details";
    private final String METHOD_NAME = "Get_Mandal_Details";
    /**
     * Static parallel arrays filled by fetchmandal: mandalname feeds the spinner, and mandalid[i]
     * is the code for the name at spinner position i.
     */
    public static String [] mandalname = null;
  	public static String [] mandalid = null;
  	private final String SOAP_ACTION_3 = "http://vaad.up.nic.in/Get_Revenue_Court_Details_OF_Allahabad";
    private final String METHOD_NAME_3 = "Get_Revenue_Court_Details_OF_Allahabad";
    private String TAG = "RCMS";
    private String xml = "";
    private String xml_3 = "";
    /**
     * Static parallel arrays filled by fetchcourt for the selected mandal, indexed the same way as
     * the court spinner.
     */
    public static String [] courtname = null;
  	public static String [] courtid = null;
  	ConnectionDetector cd;
    /**
     * Set once in onCreate; later mandal selections reuse this value instead of checking the
     * connection again.
     */
    Boolean isInternetPresent = false;
    /**
     * Passed to each HttpTransportSE as its timeout in milliseconds, so a SOAP call may wait up to
     * 60 seconds.
     */
    private int Timeout = 60000;
	/**
	 * Shared by both AsyncTasks; each onPreExecute replaces it with a new dialog.
	 */
	private ProgressDialog pDialog;
	private EditText et;
	LinearLayout lo;
	ScrollView so;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allactivity_party);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		et=(EditText)findViewById(R.id.editText);
	 	spm=(Spinner)findViewById(R.id.spm1);
		spc=(Spinner)findViewById(R.id.spm4);
		lo=(LinearLayout) findViewById(R.id.Coption);
		so=(ScrollView) findViewById(R.id.SpOption);
		cd = new ConnectionDetector(getApplicationContext());
	 	isInternetPresent = cd.isConnectingToInternet();
	 	spm.setOnItemSelectedListener(this);
	 	// Binds one-item placeholder lists, so both spinners have a selected item for Submit and
	 	// onItemSelected even before the web call returns or when it never runs.
	 	clearSpinner();
	 	if (isInternetPresent) {
			BindMandal task = new BindMandal();
			task.execute();
	 	 }else {
	 		showAlertDialog(ALLActivityParty.this,"इंटरनेट कनेक्शन त्रुटि","आपके इंटरनेट कनेक्शन की जांच करें...",false);
	 	 }
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.allactivity_party, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean fall=false;
		if (item.getItemId() == R.id.exit) {
			back();
			fall = true;
		}
		else
		{
			fall = super.onOptionsItemSelected(item);
		}
		return fall;
	}
	@Override
	public void onBackPressed() {
		back();
 	 }	
	/**
	 * Returns to MandalActivityParty and finishes this activity, so it is not left on the back
	 * stack; used by both the back key and the exit menu item.
	 */
	public void back()
	{
		Intent i=new Intent();
		i.setClass(this, MandalActivityParty.class);
		startActivity(i);
		finish();
	 }
	/**
	 * Always reads the item from spm, whatever the parent, and acts only when the event comes from
	 * spm1. A real mandal loads its courts, and the placeholder resets the court list.
	 */
	public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position,
			long id) {
		String mandal=spm.getSelectedItem().toString();
	 	 switch(parent.getId()) {
		 case R.id.spm1:
		     if(!mandal.equals(""))
		     { 
		        if(!mandal.equals("मण्डल चुने"))
		        {
		        if (isInternetPresent) {
		    		BindCourt task = new BindCourt();
		    		task.execute();
		    	 }else {
		    		 showAlertDialog(ALLActivityParty.this,"इंटरनेट कनेक्शन त्रुटि","आपके इंटरनेट कनेक्शन की जांच करें...",false);
		    		 // Without a connection, no courts can be loaded, so the mandal goes back to
		    		 // the placeholder to keep both spinners in step.
		    		 spm.setSelection(0);
		    	 }
		        }
		        else if(mandal.equals("मण्डल चुने")){
		        	// Replaces any courts from a previous mandal with the placeholder alone, so a
		        	// court from the wrong mandal cannot be submitted.
		        	List<String> list = new ArrayList<String>();
	    			 list.add("न्यायालय चुने");
	    			 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
	    			 dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	    			 spc.setAdapter(dataAdapter);
		        }
		     }
			break; 
	 	 }
	}
	public void onNothingSelected(AdapterView<?> parent) {
	}
	/**
	 * Validates in order: a mandal, then a court, then a non-empty name, showing one toast for the
	 * first failed check. On success it maps spinner positions to ids, for example mandal position
	 * 2 to mandalid[2], which is the CODE of the second Records element.
	 */
	public void Submit(View v)
	{
		String mandal=spm.getSelectedItem().toString().trim();
 		if(!mandal.equals("मण्डल चुने"))
 	   {
 	        String court=spc.getSelectedItem().toString().trim();
 	        if(court.equals("न्यायालय चुने"))
 	        {
 	        	Toast.makeText(getApplicationContext(), "न्यायालय का चयन करें", Toast.LENGTH_LONG).show();
 	        }
 	        else if (et.getText().toString().equals("")){
 	        	Toast.makeText(getApplicationContext(), "वादी /प्रतिवादी का नाम", Toast.LENGTH_LONG).show();
 	         }
 	        else
 	        {
 				int mID = spm.getSelectedItemPosition();
 	            String mid = mandalid[mID];
 	            int cID = spc.getSelectedItemPosition();
 	            String cid = courtid[cID];
	             String date = et.getText().toString();
	             SharedPreferences.Editor editor = sharedpreferences.edit();
	             editor.putString(Option, "Court");
	             editor.putString(Mandal, mid);
	             editor.putString(Court, cid);
	             // The typed party name is stored under the Date key.
	             editor.putString(Date, date);
	             // commit writes synchronously, so the values are saved before the next activity
	             // is started.
	             editor.commit(); 
	             Intent i = new Intent();
	             i.setClass(this, ResultActivityParty.class);
	 			 startActivity(i);	
	 			 finish();	
	 			 
	 			}
 	     }
 	     else if(mandal.equals("मण्डल चुने"))
 	     {
 	       Toast.makeText(getApplicationContext(), "मण्डल का चयन करें", Toast.LENGTH_LONG).show();
 	     }
  	}
	/**
	 * Gives each spinner a single placeholder entry: the mandal prompt for spm and the court
	 * prompt for spc.
	 */
	public void clearSpinner()
	{
		List<String> list = new ArrayList<String>();
		list.add("मण्डल चुने");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item , list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		List<String> list2 = new ArrayList<String>();
		list2.add("न्यायालय चुने");
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item , list2);
		dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spm.setAdapter(dataAdapter);
		spc.setAdapter(dataAdapter1);
	}
	/**
	 * The status flag only chooses the success or fail icon; the OK button has an empty handler,
	 * so pressing it just closes the dialog.
	 */
	public void  showAlertDialog(Context context, String title, String message, Boolean status) {
    	AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
	/**
	 * Runs on the background thread of BindMandal. It first resets both arrays to the placeholder
	 * alone, so a failed call leaves a one-item list. Otherwise it calls Get_Mandal_Details with
	 * no parameters, parses the raw response with DOM, and takes CODE and NAME from each Records
	 * element.
	 */
	public void fetchmandal()
	  {
	    mandalid = new String[] {"0"};
	    mandalname = new String[] {"मण्डल चुने"};
	    try{
	    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
			// With debug on, ksoap2 keeps the raw response text in responseDump, which is the
			// string parsed below; the envelope's own result is not used.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			xml = androidHttpTransport.responseDump;
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml)); 
			Document doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			// getElementsByTagName searches the whole document at any depth, including inside the
			// SOAP envelope and body.
			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();
			// One extra slot holds the placeholder at index 0: for example, 3 Records give arrays
			// of length 4, with entries at 1 to 3.
			int no1=no+1;
			mandalname= new String[no1];
			mandalid= new String[no1];
			mandalid[0]="0";
			mandalname[0]="मण्डल चुने";
			for (int temp = 0; temp < no; temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					// Takes the first CODE and NAME child; if one is missing, item(0) is null and
					// the NullPointerException lands in the general catch below.
					mandalid[temp+1]=eElement.getElementsByTagName("CODE").item(0).getTextContent();
					mandalname[temp+1]=eElement.getElementsByTagName("NAME").item(0).getTextContent();
				}
			}
		}
		 catch(InterruptedIOException iioe)
	     {
	    	// Toasts must be shown on the UI thread, and this method runs inside doInBackground,
	    	// so each handler posts the message there.
	    	runOnUiThread(() -> Toast.makeText(getApplicationContext(),iioe.toString(), Toast.LENGTH_LONG).show());
	     } 
		 catch (ParserConfigurationException pce) 
		 {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),pce.toString(), Toast.LENGTH_LONG).show());
		 } 
		 catch(IOException ioe)
		 {
			 runOnUiThread(() -> Toast.makeText(getApplicationContext(),ioe.toString(), Toast.LENGTH_LONG).show());
		 } 
		 catch (SAXException sae) 
		 {
			 runOnUiThread(() -> Toast.makeText(getApplicationContext(),sae.toString(), Toast.LENGTH_LONG).show());
		 }
		 catch (Exception e) 
		 {
			 runOnUiThread(() -> Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show());
		 } 
	}
	/**
	 * Follows the same steps as fetchmandal, but sends m_id as the Mandal_code parameter of the
	 * court method and reads login_cd as the id and court_name as the name.
	 */
	public void fetchcourt(String m_id)
    {
		// Set before the try, so courtname is never null when BindCourt binds it, even if the call
		// fails.
		courtid = new String[] {"0"};
		courtname = new String[] {"न्यायालय चुने"};
		try{
    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_3);
    		PropertyInfo c_ID=new PropertyInfo();
            c_ID.setName("Mandal_code");
            c_ID.setValue(m_id);
            c_ID.setType(double.class);
            request.addProperty(c_ID);
    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    		envelope.dotNet = true;
    		envelope.setOutputSoapObject(request);
    		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
    		androidHttpTransport.debug = true;
    		androidHttpTransport.call(SOAP_ACTION_3, envelope);
    		xml_3 = androidHttpTransport.responseDump;
    		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    		InputSource is = new InputSource(new StringReader(xml_3)); 
    		Document doc = docBuilder.parse(is);
    		doc.getDocumentElement().normalize();
    		NodeList nList = doc.getElementsByTagName("Records");
    		int no = nList.getLength();
    		int no1=no+1;
    		courtid = new String[no1];
    		courtname = new String[no1];
    		courtid[0]="0";
    		courtname[0]="न्यायालय चुने";
    		for (int temp = 0; temp < no; temp++) {
    			Node nNode = nList.item(temp);
    			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
    				Element eElement = (Element) nNode;
    				courtid[temp+1]=eElement.getElementsByTagName("login_cd").item(0).getTextContent();
    				courtname[temp+1]=eElement.getElementsByTagName("court_name").item(0).getTextContent();
    			}
    		}
    	}
		 catch(InterruptedIOException iioe)
	        {
	        	runOnUiThread(() -> Toast.makeText(getApplicationContext(),iioe.toString(), Toast.LENGTH_LONG).show());
	        } 
		 catch (ParserConfigurationException pce) 
		 {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),pce.toString(), Toast.LENGTH_LONG).show());
		 } 
		 catch(IOException ioe)
		 {
			 runOnUiThread(() -> Toast.makeText(getApplicationContext(),ioe.toString(), Toast.LENGTH_LONG).show());
		 } 
		 catch (SAXException sae) 
		 {
			 runOnUiThread(() -> Toast.makeText(getApplicationContext(),sae.toString(), Toast.LENGTH_LONG).show());
		 }
		 catch (Exception e) 
		 {
			 runOnUiThread(() -> Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show());
		 } 
    }
	/**
	 * Shows a non-cancelable progress dialog, loads the courts for the mandal currently selected
	 * in spm, then binds courtname to the court spinner on the UI thread.
	 */
	private class BindCourt extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute () {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(ALLActivityParty.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			int mID = spm.getSelectedItemPosition();
			// The spinner position indexes mandalid directly because the mandal adapter was built
			// from the parallel mandalname array.
			String mid = mandalid[mID];
				try { 
			 		fetchcourt(mid);
			     }
			     catch (Exception e){}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
			pDialog.dismiss(); 
			// The adapter is built from the array reference, so the list matches whatever
			// fetchcourt last assigned to courtname.
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,courtname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	 		spc.setAdapter(adapter);
		}
		@Override
		protected void onProgressUpdate(Void... values)
		{
			Log.i(TAG, "onProgressUpdate");
		}
	}
	/**
	 * Same flow as BindCourt, for the mandal list: fetchmandal runs in the background, and
	 * mandalname is bound to spm afterwards.
	 */
	private class BindMandal extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute () {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(ALLActivityParty.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
				try { 
			 		fetchmandal();
			     }
			     catch (Exception e){}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
			pDialog.dismiss(); 
			// fetchmandal sets mandalname before its try, so this adapter has at least the
			// placeholder even when the call fails.
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,mandalname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	 		spm.setAdapter(adapter);
		}
		@Override
		protected void onProgressUpdate(Void... values)
		{
			Log.i(TAG, "onProgressUpdate");
		}
	}

}
