/*
 * Lets the user pick a mandal and a court from two spinners filled by SOAP web-service calls,
 * enter text, and pass those choices to ResultActivityParty through SharedPreferences. onCreate
 * resets both spinners to placeholder entries and, when connected, runs BindMandal, which calls
 * fetchmandal off the UI thread and then binds mandalname to the first spinner. Choosing a real
 * mandal runs BindCourt, which maps the selected position to a mandal id, calls fetchcourt and
 * binds courtname to the second spinner. The static id and name arrays are the shared state: slot
 * 0 of each holds the placeholder, so spinner positions equal array indices. Submit validates the
 * selections, writes the ids and text under the preference keys, then opens the result screen.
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

public class LKOActivityParty extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
 /**
  * spm lists mandals and spc lists courts; their selected positions are used directly as indices
  * into mandalid and courtid.
  */
 Spinner spm, spc;
 SharedPreferences sharedpreferences;
 ConnectionDetector cd;
 LinearLayout lo;
 ScrollView so;

	/**
	 * Preference file name and keys; Submit writes Option, Mandal, Court and Date, so a screen
	 * reading the choices must use these same names.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Date = "DateKey"; 
	public static final String Court = "courtKey"; 
	public static final String Mandal = "mandalKey"; 
	public static final String District = "districtKey";
	public static final String Tahsil = "tahsilKey";
	public static final String Compno = "compnoKey";
	public static final String Date1 = "DateKey1";
	public static final String Option ="optionKey";

	public String status ="False";
	/**
	 * Filled by the fetch methods on a background thread and read on the UI thread; each pair is
	 * rebuilt together so names and ids stay the same length, with slot 0 holding id "0" and the
	 * placeholder name.
	 */
	public static String[] mandalname=null,mandalid=null;
	public static String[] courtname=null,courtid=null;
	/**
	 * Both SOAP calls go to the same URL and namespace and differ only in their action and method
	 * name.
	 */
	private final String NAMESPACE = "http://service.example";
	private final String URL = "http://service.example/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://service.example/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";
	private final String SOAP_ACTION_3 = "http://service.example/Get_Revenue_Court_Details_OF_Lucknow";
	private final String METHOD_NAME_3 = "Get_Revenue_Court_Details_OF_Lucknow";
	
    ArrayAdapter<String> adapter;
	private String TAG = "RCMS";

	private String xml="";
	private String xml_3="";
	/**
	 * Passed to HttpTransportSE, so a call waits at most 60000 ms before failing.
	 */
	private int Timeout = 60000; // 1 minute
	/**
	 * Shared by BindMandal and BindCourt; each onPreExecute replaces it with a new dialog and the
	 * matching onPostExecute dismisses it.
	 */
	private ProgressDialog pDialog;
	/**
	 * Checked once in onCreate and reused later by onItemSelected.
	 */
	Boolean isInternetPresent = false;
	private EditText et;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lkoactivity_party);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		et = (EditText)findViewById(R.id.editText);
		spm = (Spinner)findViewById(R.id.spm1); // spinner object
		spc = (Spinner)findViewById(R.id.spm4); // spinner object
		lo = (LinearLayout)findViewById(R.id.Coption); // linearout of court
		so = (ScrollView)findViewById(R.id.SpOption); // scroll view of court
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// Attached before clearSpinner sets the adapters, so the initial placeholder selection
		// reaches onItemSelected and takes its placeholder branch.
		spm.setOnItemSelectedListener(this);
		
		// Gives each spinner one placeholder item, so getSelectedItem never returns null before
		// the web data arrives.
		clearSpinner();
		
		if (isInternetPresent) {
        	// Internet Connection is Present
			
	        // Fetching mandal so creating object of BindMandal and calling it
	        BindMandal task = new BindMandal();
	        // Runs asynchronously; spm keeps only its placeholder until onPostExecute binds the
	        // fetched list.
	        task.execute();
		
		} else {
        	// Internet connection is not present
        	// Ask user to connect to Internet
        	showAlertDialog(LKOActivityParty.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
        }		
		

		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lkoactivity_party, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean flag=false;
		int id = item.getItemId();

		// The exit item leaves the same way as the back key.
		if (id == R.id.exit) {
			back();
			flag = true;
		} else 
			flag = super.onOptionsItemSelected(item);
		
		return flag;
	}
	@Override
	public void onBackPressed() {
		back();
	}
	/**
	 * Opens MandalActivityParty and finishes this activity so it does not stay on the back stack.
	 */
	public  void back(){
		Intent intent = new Intent(); 
		intent.setClass(this,MandalActivityParty.class); 
		startActivity(intent); 
		finish();

	}
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		
		// Read for every selection event, but only events from spm are acted on by the switch
		// below.
		String mandal = spm.getSelectedItem().toString();
		switch (parentView.getId()) {
		case R.id.spm1:
		    
		    if (mandal.equals("")) {
				// do nothing
			} else if (mandal.equals("मण्डल चुने")) {
				// Choosing the mandal placeholder resets the court spinner to its own placeholder,
				// so courts of a previously chosen mandal do not remain selectable.
				List<String> item = new ArrayList<String>();
				item.add("न्यायालय चुने");
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
								this, R.layout.spinner_item, item);
				dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				spc.setAdapter(dataAdapter);
				
			} else {
				
				// Any real mandal triggers a new court fetch; without a connection an alert is
				// shown and spm is set back to position 0, which leads back into the placeholder
				// branch.
				if (isInternetPresent) {
					// Internet Connection is Present //
			        // Fetching courts of the selected mandal /
			        BindCourt task = new BindCourt();
			        task.execute();
				} else {
					showAlertDialog(LKOActivityParty.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
					spm.setSelection(0);
				}
			}
			
			break;

		default:
			break;
		}

		
	}


	
	public void onNothingSelected(AdapterView<?> parentView) {
		
		
	}
	 /**
	  * Checks run in order mandal, court, then text; only when all pass are the selected positions
	  * turned into ids. For example, spm position 2 gives mandalid[2], the CODE of the second
	  * Records element.
	  */
	 public void Submit(View v){
		 
		  String mandal = spm.getSelectedItem().toString().trim();
		  
		  if(mandal.equals("मण्डल चुने")){
			  
			  // Same test as the enclosing condition, so the toast always shows when this branch
			  // is entered.
			  if(mandal.equals("मण्डल चुने")){
					   Toast.makeText(getApplicationContext(), "मण्डल का चयन करें",
							    Toast.LENGTH_LONG).show();
	      		}
		  } else { 
			  String court = spc.getSelectedItem().toString().trim();
				
	    		if(court.equals("न्यायालय चुने")){
	    			Toast.makeText(getApplicationContext(), "न्यायालय का चयन करें",
						    Toast.LENGTH_LONG).show();
	    		} else if(et.getText().toString().equals("")){
	    			Toast.makeText(getApplicationContext(), "वादी /प्रतिवादी का नाम",
						    Toast.LENGTH_LONG).show();
	    		} else {
	    			// finding mandal id and court id
	    			int mID = spm.getSelectedItemPosition();
	    		    // Works only while mandalid and courtid match the adapters shown, which holds
	    		    // because each adapter is built from the arrays filled by the same fetch.
	    		    String mid = mandalid[mID];
	    		    int cID = spc.getSelectedItemPosition();
	    		    String cid = courtid[cID];
	    			// The edit text's contents are stored under the Date key.
	    			String date=et.getText().toString();
	    			
					SharedPreferences.Editor editor = sharedpreferences.edit();
			        editor.putString(Option, "Court");
			        editor.putString(Mandal, mid);
			        editor.putString(Court, cid);
			        editor.putString(Date, date);
			        // commit writes synchronously, so the values are stored before
			        // ResultActivityParty starts.
			        editor.commit();
			        Intent intent = new Intent(); 
					intent.setClass(this,ResultActivityParty.class);
					startActivity(intent);
					finish();
	    		}
		  }
	 }
	 
	 /**
	  * Used at startup; the mandal placeholder text must match the string that onItemSelected and
	  * Submit compare against.
	  */
	 public void clearSpinner() {
			List<String> item = new ArrayList<String>();
			item.add("मण्डल चुने");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,item);
			dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			List<String> item1 = new ArrayList<String>();
			item1.add("न्यायालय चुने");
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item,item1);
			dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spm.setAdapter(dataAdapter); // set mandal to spinner
			spc.setAdapter(dataAdapter1); // set court to spinner
	  }
	
	/**
	 * status chooses the success or fail icon; the OK button's listener is empty, so pressing it
	 * only dismisses the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 
        // Setting Dialog Title
        alertDialog.setTitle(title);
 
        // Setting Dialog Message
        alertDialog.setMessage(message);
        
        alertDialog.setIcon((status) ? R.drawable.success :R.drawable.fail);
 
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	
            }
        });
        // Showing Alert Message 
        alertDialog.show();
    }
	public void fetchmandal() {
		// Set before the call so that if it fails, onPostExecute still binds a one-entry
		// placeholder list instead of stale or null data.
		mandalid = new String[] {"0"};
		mandalname = new String[] {"मण्डल चुने"};
		
	     try
	     {
	           SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	           
	           SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	           envelope.dotNet = true;    // For .net web services
	           envelope.setOutputSoapObject(request);
	           
	           HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
	           // ksoap2 fills responseDump with the raw response text only when debug is enabled,
	           // and the parsing below depends on that text.
	           androidHttpTransport.debug = true;
	           
	           
	           // Blocks this background thread until the reply arrives or the timeout expires.
	           androidHttpTransport.call(SOAP_ACTION, envelope);

	           xml = androidHttpTransport.responseDump;
	           //Get the xml from the string
	           DocumentBuilderFactory dbf = DocumentBuilderFactory .newInstance();
	           DocumentBuilder docBuilder = dbf.newDocumentBuilder();
	           InputSource is = new InputSource(new StringReader(xml));
	           Document doc = docBuilder.parse(is);
	           // Merges adjacent text nodes so getTextContent returns each value whole.
	           doc.getDocumentElement().normalize();
	         
	           NodeList nList = doc.getElementsByTagName("Records");
	           int no = nList.getLength();
	           // One extra slot is reserved for the placeholder; for example 3 Records elements
	           // give arrays of length 4, with slots 1 to 3 taken from the records in document
	           // order.
	           mandalname = new String[no+1];
	           mandalid = new String[no+1];
	           mandalid[0] = "0";
	           mandalname[0] = "मण्डल चुने";
	           for (int temp = 0; temp < no; temp++) {
	        	   Node nNode = nList.item(temp);
	        	   if (nNode.getNodeType() == Node.ELEMENT_NODE) {
	        		   Element eElement = (Element) nNode;
	        		   // Each Records element contributes its first CODE as the id and first NAME
	        		   // as the label at the same index.
	        		   mandalid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
	        		   mandalname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
	        	   }
	           }
	           
	           } catch (final InterruptedIOException iioe) {
	  			// Toast must be shown on the UI thread, and this method runs inside
	  			// doInBackground, so each error message is posted with runOnUiThread.
	  			runOnUiThread(() -> Toast.makeText(getApplicationContext(),  iioe.toString(),Toast.LENGTH_LONG).show());
	         } catch (final ParserConfigurationException pce) {
	  			runOnUiThread(() -> Toast.makeText(getApplicationContext(),  pce.toString(),Toast.LENGTH_LONG).show());
	         } catch (final IOException ioe) {
	  			runOnUiThread(() -> Toast.makeText(getApplicationContext(),  ioe.toString(),Toast.LENGTH_LONG).show());
	         } catch (final SAXException sae) {
	  			runOnUiThread(() -> Toast.makeText(getApplicationContext(),  sae.toString(),Toast.LENGTH_LONG).show());
	         } catch (Exception e) {
	      	 runOnUiThread(() -> Toast.makeText(getApplicationContext(),  e.toString(),Toast.LENGTH_LONG).show());
	       }
	}
	
	/**
	 * Same flow as fetchmandal, but sends the mandal id as the Mandal_code parameter and reads
	 * login_cd and court_name from each Records element.
	 */
	public void fetchcourt(String m_id) {
		courtid = new String[] {"0"};
		courtname = new String[] {"न्यायालय चुने"};
		
	     try
	     {
	           SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_3);
	           
	           PropertyInfo c_ID =new PropertyInfo();
	           c_ID.setName("Mandal_code");//Define the variable name in the web service method
	           c_ID.setValue(m_id);//Define value for that variable
	           // The parameter is declared as double while its value is the id string taken from
	           // mandalid.
	           c_ID.setType(double.class);
	           request.addProperty(c_ID);
	           
	           SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	           envelope.dotNet = true;    // For .net web services
	           envelope.setOutputSoapObject(request);
	           
	           HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
	           androidHttpTransport.debug = true;
	           
	           
	           androidHttpTransport.call(SOAP_ACTION_3, envelope);

	           xml_3 = androidHttpTransport.responseDump;
	           //Get the xml from the string
	           DocumentBuilderFactory dbf = DocumentBuilderFactory .newInstance();
	           DocumentBuilder docBuilder = dbf.newDocumentBuilder();
	           InputSource is = new InputSource(new StringReader(xml_3));
	           Document doc = docBuilder.parse(is);
	           doc.getDocumentElement().normalize();
	         
	           NodeList nList = doc.getElementsByTagName("Records");
	           int no = nList.getLength();
	           // Rebuilt with the placeholder in slot 0 so spc positions line up with courtid,
	           // just as for the mandal arrays.
	           courtid = new String[no+1];
	           courtname = new String[no+1];
	           courtid[0] = "0";
	           courtname[0] = "न्यायालय चुने";
	           for (int temp = 0; temp < no; temp++) {
	        	   Node nNode = nList.item(temp);
	        	   if (nNode.getNodeType() == Node.ELEMENT_NODE) {
	        		   Element eElement = (Element) nNode;
	        		   courtid[temp+1] = eElement.getElementsByTagName("login_cd").item(0).getTextContent();
	        		   courtname[temp+1] = eElement.getElementsByTagName("court_name").item(0).getTextContent();
	        	   }
	           }
	           
	           } catch (final InterruptedIOException iioe) {
	  			runOnUiThread(() -> Toast.makeText(getApplicationContext(),  iioe.toString(),Toast.LENGTH_LONG).show());
	         } catch (final ParserConfigurationException pce) {
	  			runOnUiThread(() -> Toast.makeText(getApplicationContext(),  pce.toString(),Toast.LENGTH_LONG).show());
	         } catch (final IOException ioe) {
	  			runOnUiThread(() -> Toast.makeText(getApplicationContext(),  ioe.toString(),Toast.LENGTH_LONG).show());
	         } catch (final SAXException sae) {
	  			runOnUiThread(() -> Toast.makeText(getApplicationContext(),  sae.toString(),Toast.LENGTH_LONG).show());
	         } catch (Exception e) {
	      	 runOnUiThread(() -> Toast.makeText(getApplicationContext(),  e.toString(),Toast.LENGTH_LONG).show());
	       }
	}
	
	//BindMandal - fetching mandal into the dropdown
	private class BindMandal extends AsyncTask<String, Void, Void> {

		/**
		 * Errors from fetchmandal are already reported by toast inside it; anything else reaching
		 * here is ignored and the task still completes.
		 */
		@Override
		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			try {
				
				fetchmandal(); // fetching mandal from web service
			} catch (Exception e) {

			}			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			// pDialog is the dialog created in this task's onPreExecute.
			if (pDialog.isShowing())
				pDialog.dismiss(); // Stopping Progress Bar
			// Creating adapter object
			adapter = new ArrayAdapter<String>(
					getApplicationContext(),R.layout.spinner_item,mandalname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spm.setAdapter(adapter); // set mandal to spinner
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			// Showing Progress Bar
			pDialog = new ProgressDialog(LKOActivityParty.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			Log.i(TAG, "onProgressUpdate");
		}

	}
	
	//BindCourt - fetching court into the dropdown
	private class BindCourt extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			// Maps the selected spinner position to an id; for example position 1 gives
			// mandalid[1], the first fetched CODE.
			int mID=spm.getSelectedItemPosition();
			String mid=mandalid[mID];

			try {
				// fetchcourt replaces courtid and courtname before onPostExecute reads them.
				fetchcourt(mid); // fetching court from web service based on mandal id
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss(); // Stopping Progress Bar
			// Creating adapter object
			adapter = new ArrayAdapter<String>(
					getApplicationContext(),R.layout.spinner_item,courtname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spc.setAdapter(adapter); // set court to spinner
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			// Showing Progress Bar
			pDialog = new ProgressDialog(LKOActivityParty.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			Log.i(TAG, "onProgressUpdate");
		}

	}
	
	
}
