/*
 * Runs the screen where the user picks a revenue-court category and, for the mandal category, a
 * mandal, a court and a hearing date. Choosing the mandal option starts BindMandal, which calls
 * the Get_Mandal_Details SOAP service on a background thread and fills the mandal spinner. Picking
 * a mandal starts BindCourt, which calls Get_Court_Details for that mandal's code and fills the
 * court spinner. Submit turns the spinner positions into codes through the static id arrays,
 * writes them to shared preferences and opens ResultActivityList. The other category options hand
 * off to their own activities and finish this one.
 */
package nic.rcms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Acts as the item-selected listener for the mandal spinner, so onItemSelected drives the
 * mandal-to-court cascade.
 */
public class MandalActivityList extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
	private ProgressDialog pDialog;
	public String status="False";
	/**
	 * Each SOAP_ACTION is the namespace followed by its METHOD_NAME, and both calls go to the same
	 * URL.
	 */
	private final String NAMESPACE = "http://vaad.up.nic.in";
	private final String URL  = "http://vaad.up.nic.in/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://vaad.up.nic.in/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";
	private final String SOAP_ACTION_3  = "http://vaad.up.nic.in/Get_Court_Details";
    private final String METHOD_NAME_3  = "Get_Court_Details";
	private String TAG = "RCMS";
	/**
	 * mandalid/mandalname and courtid/courtname are parallel arrays whose index equals the spinner
	 * position: index 0 is the placeholder row with code "0", and server records start at index 1.
	 */
	public static String mandalid[]=null;
	public static String courtid[]=null;
	public static String mandalname[]=null;
	public static String courtname[]=null;
	/**
	 * Raw SOAP response text from the last mandal call, kept so it can be parsed; xml_3 plays the
	 * same role for the court call.
	 */
	private String xml = "";
	private String xml_3 = "";
	/**
	 * Connect and read timeout in milliseconds passed to HttpTransportSE, so 60000 is one minute.
	 */
	private int Timeout = 60000;
	Spinner spm;
	Spinner spc;
	LinearLayout lo;
	ScrollView so;
	
	
	RadioButton all1,lko1,dis1,man1,tsh1;// RadioButton for Revenue_Court_Options
	
	
	RadioGroup radioGroup; // RadioGroup for Revenue_Court_Options
	
	ArrayAdapter<String> adapter; // populate Spinners
	
	// Internet Connection detector
	ConnectionDetector cd;	
	/**
	 * Filled once in onCreate and not rechecked, so a connection lost later is not seen by the
	 * fetch branches.
	 */
	Boolean isInternetPresent = false;
	
	//Date Layout
	private EditText et; // To Display Selected date
	
	//Shared preferences
		SharedPreferences sharedpreferences;
		/**
		 * Preference file name and keys. Submit writes Option, Mandal, Court and Date, which the
		 * result screen can then read.
		 */
		public static final String MyPREFERENCES = "MyPrefs";	
		public static final String Option = "optionKey";
		public static final String Mandal = "mandalKey";
		public static final String District = "districtKey";
		public static final String Tahsil = "tahsilKey";
		public static final String Court = "courtKey";
		public static final String Compno = "compnoKey";
		public static final String Date = "DateKey";
		public static final String Date1 = "DateKey1";
	
		/**
		 * True once the mandal option has been chosen. Back and exit use it to decide whether to
		 * reopen this screen or go to HomeActivity.
		 */
		Boolean option=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mandal_activity_list);
		
		// Private preferences store that Submit writes the chosen mandal, court and date into.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		et=(EditText)findViewById(R.id.editText);
		
		radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
		
		
		man1 = (RadioButton)findViewById(R.id.man);
		dis1 = (RadioButton)findViewById(R.id.dis);
		tsh1 = (RadioButton)findViewById(R.id.tsh);
		lko1 = (RadioButton)findViewById(R.id.lkocourt);
		all1 = (RadioButton)findViewById(R.id.allcourt);
		
		
		
		
	
		spm = (Spinner) findViewById(R.id.spm1);
		spc = (Spinner) findViewById(R.id.spm4);
		lo = (LinearLayout)findViewById(R.id.Coption);
		so = (ScrollView)findViewById(R.id.SpOption);
		
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is sampled here, before any radio button can be checked.
		isInternetPresent = cd.isConnectingToInternet();
		

		// Only the mandal spinner gets the listener. Court spinner selections are read directly in
		// Submit.
		spm.setOnItemSelectedListener(this);
		
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // RadioGroup checkbox listener
			@Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The mandal option is the only one handled on this screen: it swaps the category
			// layout for the spinner panel and loads mandals.
			if(checkedId==R.id.man){ // on change option
				
				option=true;
				so.setVisibility(View.VISIBLE);
				lo.setVisibility(View.GONE);
				status="True";
				
				// Without a connection no task runs, so the spinners keep the placeholder adapters
				// that clearSpinner installed.
				if(isInternetPresent){
				// Internet Connection is Present get mandals to populate spinner
				new  BindMandal().execute();
				
				
				}else{
				showAlertDialog(MandalActivityList.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
				} 
			} 
			
			else if(checkedId==R.id.dis){ // on change option
				// The district, tahsil, Lucknow and all-court options each start another activity
				// and finish this one.
				godis();
			} 
			else if(checkedId==R.id.tsh){ // on change option
				gotah();
			}
			else if(checkedId==R.id.lkocourt){ // on change option
				golko();
			}
			// A plain if rather than else-if, but the ids differ, so only one branch runs for any
			// checkedId.
			if(checkedId==R.id.allcourt){ // on change option
				goall();
			} 
			}
			});
		
		// clear spiner on reload
		clearSpinner();
		
		// hide option
		if(status.equals("False")){
			// status is "False" on every new instance, so the screen opens showing the category
			// options with the spinner panel hidden.
			so.setVisibility(View.GONE);
			lo.setVisibility(View.VISIBLE);
		}
		
	
	
}
	
	
/**
 * Each of these go methods builds an explicit intent and calls finish, so this screen is not left
 * on the back stack.
 */
public void godis(){ // goto District court list
	Intent intent = new Intent();
	intent.setClass(this, DistricActivityList.class);
	startActivity(intent);
	finish();
	}

public void gotah(){ // goto Tahsil court list
	Intent intent = new Intent();
	intent.setClass(this, TahsilActivityList.class);
	startActivity(intent);
	finish();
	}
public void golko(){ // goto LKO court list
	Intent intent = new Intent();
	intent.setClass(this, LKOActivityList.class);
	startActivity(intent);
	finish();
	}
public void goall(){ // goto all courts list
	Intent intent = new Intent();
	intent.setClass(this, ALLActivityList.class);
	startActivity(intent);
	finish();
	}

@Override
public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
	// Reads the mandal spinner even when another view fires the event. Only the spm1 case acts on
	// it.
	String s = spm.getSelectedItem().toString();
	
	// On selecting a spinner item
	switch (parentView.getId()) {
	  
	  case R.id.spm1:
		  if(s.equals("")){
			  
			  }
		  else if(s.equals("मण्डल चुने")){
			  // Do nothing			  
		  }
		  else{
			  
			  
			  // A real mandal was picked, so its courts are fetched. BindCourt reads the selected
			  // position itself.
			  if(isInternetPresent){
				// Internet Connection is Present get court to populate spinner
				new BindCourt().execute();
				
					 	
				 }else{
			    showAlertDialog(MandalActivityList.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
			     // Resetting to position 0 puts the mandal placeholder back after the failed
			     // attempt.
			     spm.setSelection(0);
			     }
		  } 
		 
		  
			// Choosing the mandal placeholder gives the court spinner a one-entry placeholder
			// list, so no stale courts from an earlier mandal remain.
			if(s.equals("मण्डल चुने")){
				List<String> list = new ArrayList<String>();
				 list.add("न्यायालय चुने");
			     ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
				 dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);						
				 spc.setAdapter(dataAdapter);		
				 
			  }
		  
		        break;
	  
		}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
		
		
		
//		DatePicker Implementation
		
		public void selectDate(View view) {
		// Shows SelectDateFragment, which calls populateSetDate back on this activity when a date
		// is chosen.
		DialogFragment newFragment = new SelectDateFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
		}
		// Get Date
		public void populateSetDate(String year, String month, String day) {
		// Writes the date as day/month/year from the zero-padded parts, which is the text Submit
		// stores.
		et.setText(day+"/"+month+"/"+year);
		}
		
		// submit details
		
public void Submit(View v){ // on Submit Button click Functions
	
	// Get Selected Spinners items with Position
	
	
	int mID = 0;
	int cID = 0;
	
	String m_id = "";
	String c_id = "";
	String date = "";
	
	// Trimmed display texts are compared with the placeholder strings to decide which validation
	// message applies.
	String m_name1 = spm.getSelectedItem().toString().trim();
	String c_name1 = spc.getSelectedItem().toString().trim();
	
	
	// Checks run in the order mandal, court, then date, and only the first missing one is
	// reported.
	if(!m_name1.equals("मण्डल चुने")){
		
		  if(c_name1.equals("न्यायालय चुने")){
			 Toast.makeText(getApplicationContext(), "न्यायालय का चयन करें", Toast.LENGTH_LONG).show();
		   }
		   
		   else if (et.getText().toString().equals("")){
			 Toast.makeText(getApplicationContext(), "सुनवाई तिथि का चयन करें", Toast.LENGTH_LONG).show();
		 }
		   
		   else{
		
	// Positions map straight to codes because both adapters were built from the name arrays, which
	// share indices with the id arrays. For example, position 2 gives the CODE of the second
	// Records element.
	mID = spm.getSelectedItemPosition();
		 		 
	cID =spc.getSelectedItemPosition();
	 
	 
	
	m_id = mandalid[mID];
	c_id = courtid[cID];
		 
	date = et.getText().toString();  
	
	// Option is stored as "Mandal" next to the mandal code, court code and date.
	SharedPreferences.Editor editor = sharedpreferences.edit();
	editor.putString(Option, "Mandal");
	editor.putString(Mandal, m_id);	
	editor.putString(Court, c_id);
	editor.putString(Date, date);
	// commit writes the values synchronously, so they are saved before the result activity starts.
	editor.commit();
	
	Intent intent = new Intent();
	intent.setClass(this, ResultActivityList.class);
	startActivity(intent);
	finish();
    }
   }
   
  
	else if (m_name1.equals("मण्डल चुने")){
		
		Toast.makeText(getApplicationContext(), "मण्डल का चयन करें", Toast.LENGTH_LONG).show();
	}		
	
	
	
	 
	 
}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mandal_activity_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// The exit menu item takes the same route as the back key.
		if (id == R.id.exit) {
			
			// Once the mandal option is chosen, exit restarts this screen to return to the
			// category choice. Otherwise it goes home.
			if(option){
				back();
			}
			else{
				back1();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		
		// Back mirrors the exit menu: it reopens this activity if the mandal panel was used, or
		// goes to HomeActivity.
		if(option){
			back();
		}
		else{
			back1();
		}
	}

	public void clearSpinner(){
		
		
		// Puts a one-entry placeholder adapter on both spinners before any data has been loaded.
		List<String> list = new ArrayList<String>();
        list.add("मण्डल चुने");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
				dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				
				// populate spinner			
					
			List<String> list1 = new ArrayList<String>();
		    list1.add("न्यायालय चुने");		   				
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
			dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
								
								
			// populate spinner
			spm.setAdapter(dataAdapter);
			// Setting adapters here, before the radio listener has run, means the spinners are
			// never empty when first shown.
			spc.setAdapter(dataAdapter1);
	 		
			
						
			}

/**
 * Starts a fresh instance of this activity and finishes the current one, which resets status and
 * option to their defaults.
 */
public void back(){
	Intent intent = new Intent();
	intent.setClass(this, MandalActivityList.class);
	startActivity(intent);
	finish();
}
/**
 * Returns to HomeActivity and finishes this screen.
 */
public void back1(){
	Intent intent = new Intent();
	intent.setClass(this, HomeActivity.class);
	startActivity(intent);
	finish();
} 

public void showAlertDialog(Context context, String title, String message, Boolean status) { // To show Alert Dialog on function call
    // The status flag picks the success or fail icon, and this screen always passes false.
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
     
    // Setting Dialog Title
    alertDialog.setTitle(title);
 
    // Setting Dialog Message
    alertDialog.setMessage(message);
     
    // Setting alert dialog icon
    alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
 
    // Setting OK Button
    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        // The listener is empty, so the OK button only closes the dialog.
        public void onClick(DialogInterface dialog, int which) {
        }
    });
 
    // Showing Alert Message
    alertDialog.show();
}





public void fetchmandal(){ // get mandal from server database
	// Defaults are set before the network call, so a failed call leaves a single placeholder row
	// for the spinner.
	mandalid = new String[] {"0"};
	mandalname = new String[] {"मण्डल चुने"};
	try{
	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); // create SoapObject with parameters.
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	// Sets the envelope up for a .NET service with the method name as the body element.
	envelope.dotNet = true;
    envelope.setOutputSoapObject(request);
    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
	// ksoap2 fills responseDump only when debug is true, and the raw XML is read from it just
	// below.
	androidHttpTransport.debug = true;
    androidHttpTransport.call(SOAP_ACTION, envelope); 	
	xml = androidHttpTransport.responseDump; // get xml Response from calling WebService
	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();            
	// Entity references are kept as reference nodes in the parsed tree instead of being replaced
	// by their text.
	dbf.setExpandEntityReferences(false);
    DocumentBuilder docBuilder = null;
    InputSource is = new InputSource();
	docBuilder = dbf.newDocumentBuilder();
	is.setCharacterStream(new StringReader(xml));
	Document doc = docBuilder.parse(is);
	// normalize merges adjacent text nodes so getTextContent returns each value whole.
	doc.getDocumentElement().normalize();
	// Each Records element carries one mandal as CODE and NAME child elements.
	NodeList nList = doc.getElementsByTagName("Records"); // Parse Xml output form webserver
	int no = nList.getLength();
	// Arrays are sized for one extra slot to hold the placeholder. For example, 3 Records give
	// length 4, with records at indices 1 to 3.
	mandalname = new String[no+1];
	mandalid = new String[no+1];
	mandalid[0]="0";
	mandalname[0]="मण्डल चुने";
    for (int temp = 0; temp < no; temp++) {
    Node nNode = nList.item(temp);
    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
    Element eElement = (Element) nNode;
    // Only the first CODE and first NAME of each record are used.
    mandalid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
    mandalname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
    }
    	}
    }catch(InterruptedIOException iioe){runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(), Toast.LENGTH_LONG).show());}
    catch(ParserConfigurationException pce){ runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(), Toast.LENGTH_LONG).show());}
    catch(IOException ioe){ runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(), Toast.LENGTH_LONG).show());}
    catch(SAXException sae){ runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(), Toast.LENGTH_LONG).show());}
    catch(Exception e) { runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());}
}

public void fetchcourt(String m_id){ // get courts of a mandal from server database
	// Same fallback as fetchmandal: a failed call leaves only the court placeholder.
	courtid = new String[] {"0"};
	courtname = new String[] {"न्यायालय चुने"};
	try{
	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_3); // create SoapObject with parameters.
	// The selected mandal's code is sent as the mandal_code parameter of Get_Court_Details.
	PropertyInfo c_ID = new PropertyInfo();
	c_ID.setName("mandal_code");
	c_ID.setValue(m_id);
	c_ID.setType(double.class);
	request.addProperty(c_ID);
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	envelope.dotNet = true;
    envelope.setOutputSoapObject(request);
    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
	androidHttpTransport.debug = true;
    androidHttpTransport.call(SOAP_ACTION_3, envelope); 	
	// The response is parsed exactly like the mandal list, and its CODE and NAME fill the court
	// arrays.
	xml_3 = androidHttpTransport.responseDump; // get xml Response from calling WebService
	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();            
	dbf.setExpandEntityReferences(false);
    DocumentBuilder docBuilder = null;
    InputSource is = new InputSource();
	docBuilder = dbf.newDocumentBuilder();
	is.setCharacterStream(new StringReader(xml_3));
	Document doc = docBuilder.parse(is);
	doc.getDocumentElement().normalize();
	NodeList nList = doc.getElementsByTagName("Records"); // Parse Xml output form webserver
	int no = nList.getLength();
	// Court arrays get the same layout: placeholder at index 0 and records from index 1.
	courtid =new String[no+1];
	courtname =new String[no+1];
	courtid[0]="0";
	courtname[0]="न्यायालय चुने";
    for (int temp = 0; temp < no; temp++) {
    Node nNode = nList.item(temp);
    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
    Element eElement = (Element) nNode;
    courtid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
    courtname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
    }
    	}
    }catch(InterruptedIOException iioe){runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(), Toast.LENGTH_LONG).show());}
    catch(ParserConfigurationException pce){ runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(), Toast.LENGTH_LONG).show());}
    catch(IOException ioe){ runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(), Toast.LENGTH_LONG).show());}
    catch(SAXException sae){ runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(), Toast.LENGTH_LONG).show());}
    catch(Exception e) { runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());}
}



/**
 * Loads the courts off the UI thread. onPreExecute shows a non-cancelable progress dialog and
 * onPostExecute binds the result to the court spinner.
 */
private class  BindCourt extends AsyncTask<String, Void, Void> { // To show waiting dialog & get courts on new Thread

	
	@Override
	protected Void doInBackground(String... params) {
		Log.i(TAG,"doInBackground"); 
		
		
		int mID = 0;
		 String m_id = "";
		// Turns the current mandal spinner position into its code through mandalid, using the same
		// indexing as Submit.
		mID = spm.getSelectedItemPosition();
		m_id = mandalid[mID];
		
		try {
			
			 // fetchcourt handles its own errors with toasts, so after it returns courtname always
			 // holds at least the placeholder.
			 fetchcourt(m_id); 
		} catch (Exception e) { }
			
		return null;
	}


	@Override
	protected void onPostExecute(Void result) {
		Log.i(TAG,"onPostExecute");
		  
		
       // Dismiss the progress dialog after loading
       if (pDialog.isShowing())
           pDialog.dismiss();
      
       // Runs on the UI thread after the fetch, giving the court spinner either the loaded courts
       // or the placeholder.
       adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, courtname);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);				             
		    // Setting adapter to spinner
		spc.setAdapter(adapter);
		
		
	}

	@Override
	protected void onPreExecute() {
		Log.i(TAG,"onPreExecute");
		// Showing progress dialog before sending http request
       pDialog = new ProgressDialog(MandalActivityList.this);
       // pDialog is shared with BindMandal, and each task creates its own dialog before dismissing
       // it in onPostExecute.
       pDialog.setMessage("कृपया प्रतीक्षा करें...");
       pDialog.setCancelable(false);
       pDialog.show();
		
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		Log.i(TAG,"onProgressUpdate");
	}

	
}
    
/**
 * Same flow as BindCourt but for the mandal list, which it binds to the mandal spinner.
 */
private class  BindMandal extends AsyncTask<String, Void, Void> { // To show waiting dialog & get mandal on new Thread

	
	@Override
	protected Void doInBackground(String... params) {
		Log.i(TAG,"doInBackground"); 
		
		try {
			
			 // Fills mandalid and mandalname, which onPostExecute and later Submit rely on.
			 fetchmandal(); 
		} catch (Exception e) { }
			
		return null;
	}


	@Override
	protected void onPostExecute(Void result) {
		Log.i(TAG,"onPostExecute");
		  
		
       // Dismiss the progress dialog after loading
       if (pDialog.isShowing())
           pDialog.dismiss();
      
      
       // Swapping in the new adapter makes the spinner select position 0, the placeholder, so no
       // court fetch starts until the user picks a mandal.
       adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, mandalname);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);				             
		    // Setting adapter to spinner
		spm.setAdapter(adapter);
		
		
	}

	@Override
	protected void onPreExecute() {
		Log.i(TAG,"onPreExecute");
		// Showing progress dialog before sending http request
       pDialog = new ProgressDialog(MandalActivityList.this);
       pDialog.setMessage("कृपया प्रतीक्षा करें...");
       pDialog.setCancelable(false);
       pDialog.show();
		
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		Log.i(TAG,"onProgressUpdate");
	}

	
}
    

/**
 * A static nested fragment that casts its host to MandalActivityList, so it only works when shown
 * from this activity.
 */
public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	@Override
	  public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // The picker opens on today's date.
	    final Calendar calendar = Calendar.getInstance();
	    int yy = calendar.get(Calendar.YEAR);
	    int mm = calendar.get(Calendar.MONTH);
	    int dd = calendar.get(Calendar.DAY_OF_MONTH);
	    return new DatePickerDialog(getActivity(), this,yy, mm, dd);
	  }
	@Override
	public void onDateSet(DatePicker view, int yy, int mm, int dd) {
		// day and month are zero-padded to two digits
		String day = (dd<10)? "0"+String.valueOf(dd):String.valueOf(dd);
		// DatePicker months are zero-based, so one is added before padding. For example, mm 2 and
		// dd 5 become month "03" and day "05".
		String month = (mm+1<10)? "0"+String.valueOf(mm+1):String.valueOf(mm+1);
		((MandalActivityList) getActivity()).populateSetDate(String.valueOf(yy), month, day);
	     }
}
}
