/*
 * Lets the user pick a mandal, then a court in that mandal, then a hearing date, and saves the
 * choices to shared preferences before opening ResultActivityList. On start both spinners get
 * placeholder-only lists. If a connection is detected, BindMandal calls the SOAP service off the
 * UI thread and parses each Records element into the static mandalid/mandalname arrays, then fills
 * the mandal spinner. Choosing a real mandal runs BindCourt, which does the same for
 * courtid/courtname and fills the court spinner. Slot 0 of every array pair is the placeholder
 * with id "0", so a spinner position is also the index into its arrays.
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
 * Receives selection events from the mandal spinner only; onCreate registers no other spinner.
 */
public class LKOActivityList extends ActionBarActivity  implements AdapterView.OnItemSelectedListener{
	SharedPreferences sharedpreferences;
	ScrollView so;
	Spinner spm;
    Spinner spc;
    LinearLayout lo;
    public String status = "False";
    private ProgressDialog pDialog;
    /**
     * Parallel arrays: mandalid[i] is the service code for mandalname[i], and slot 0 is the
     * placeholder with id "0". They are rebuilt on each fetch and read by spinner position.
     */
    public static String[] mandalname = null;
    public static String[] mandalid = null;
    /**
     * Same layout as the mandal arrays, holding the courts of the mandal last fetched.
     */
    public static String[] courtname = null;
    public static String[] courtid = null;
    /**
     * Reassigned by both background tasks' onPostExecute, so it holds whichever list was bound
     * last.
     */
    ArrayAdapter<String> adapter;
    ConnectionDetector cd;
    /**
     * Set once in onCreate; later mandal selections reuse this snapshot and do not check the
     * connection again.
     */
    Boolean isInternetPresent;
    private final String NAMESPACE = "http://vaad.up.nic.in";
    
    private final String URL = "http://vaad.up.nic.in/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://vaad.up.nic.in/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";
	String SOAP_ACTION_3 = "http://vaad.up.nic.in/Get_Revenue_Court_Details_OF_Lucknow";
	String METHOD_NAME_3 = "Get_Revenue_Court_Details_OF_Lucknow";
	private String TAG = "RCMS";
	private String xml = "";
	private String xml_3 = "";
	/**
	 * Milliseconds handed to HttpTransportSE for each SOAP call.
	 */
	private int Timeout = 60000;
	private EditText et;

	  /**
	   * Preference file name and keys; Submit writes the Option, Mandal, Court and Date keys.
	   */
	  public static final String MyPREFERENCES = "MyPrefs" ;
	  public static final String Option = "optionKey"; 
	  public static final String Mandal = "mandalKey"; 
	  public static final String Date = "DateKey";
	  public static final String Date1 = "DateKey1";


	  public static final String Tahsil = "tahsilKey";
	  public static final String Court = "courtKey";
	  public static final String District = "districtKey";
	  public static final String Compno = "compnoKey";


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_lkoactivity_list);
      sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	et = (EditText) findViewById(R.id.editText);
    spm = (Spinner) findViewById(R.id.spm1);
	spc = (Spinner) findViewById(R.id.spm4);
	lo = (LinearLayout) findViewById(R.id.Coption);
	so = (ScrollView) findViewById(R.id.SpOption);
	cd = new ConnectionDetector(getApplicationContext());
	// Check if Internet present
	isInternetPresent = cd.isConnectingToInternet();
	 // The listener is attached before clearSpinner installs the placeholder adapters, so any
	 // callback those adapters cause goes to the placeholder branch of onItemSelected.
	 spm.setOnItemSelectedListener(this);
		    
		// Gives both spinners one entry before any data arrives, so getSelectedItem in Submit and
		// onItemSelected has an item to return.
		clearSpinner();
		    
		
		if (isInternetPresent) 
		{
			// The SOAP call runs in an AsyncTask because the UI thread must not do network I/O.
			BindMandal task1 = new BindMandal ();// Background worker
			task1.execute();
		}else{
			showAlertDialog(LKOActivityList.this,"इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
	        
		}
	
}

@Override
public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
		int position, long id) {
		// Reads the mandal spinner directly instead of using parentView.
		final String mandal = spm.getSelectedItem().toString();
	BindCourt task2;

    switch (parentView.getId()) {
	case R.id.spm1:
	    if(!(mandal.equals("")) )
	    {
	    // Choosing the placeholder replaces the court list with its placeholder alone, so courts
	    // from an earlier mandal cannot stay selected.
	    if(mandal.equals("मण्डल चुने") )
	    {
	    final List<String> cat_court = new ArrayList<String>();
	    cat_court.add("न्यायालय चुने");
	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  R.layout.spinner_item, cat_court);
	    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	    spc.setAdapter(adapter);
	    }
	    else
	    {
	    	// BindCourt reads the selected mandal position itself when it runs in the background.
	    	if(isInternetPresent)
		     {
			   	 task2 = new BindCourt(); // Background worker
		         task2.execute();
		         
		     }else{
			        showAlertDialog(LKOActivityList.this,"इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
			         // Moving back to position 0 selects the placeholder, which resets the court
			         // list through the branch above.
			         spm.setSelection(0);
		     }
	    }
	    }
	    break;
	
	}
}

@Override
public void onNothingSelected(AdapterView<?> parentView) {
	
}

public void selectDate(View view){
	DialogFragment newFragment = new SelectDateFragment();
	newFragment.show(getSupportFragmentManager(),"DatePicker");
}

/**
 * Static nested fragment. It reaches the activity by casting getActivity(), so it must be shown
 * from an LKOActivityList.
 */
public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		
		// The picker opens on today's date.
		final Calendar c= Calendar.getInstance();
		int yy = c.get(Calendar.YEAR);
		int mm= c.get(Calendar.MONTH);
		int dd=c.get(Calendar.DAY_OF_MONTH);
		
		return new DatePickerDialog(getActivity(),this,yy,mm,dd);
		
	}
	
	/**
	 * DatePicker months count from zero, so one is added. Day and month are zero-padded to two
	 * digits: dd=5, mm=2 gives day "05" and month "03".
	 */
	public void onDateSet(DatePicker view, int yy, int mm, int dd) {
		
		String year = String.valueOf(yy);
		String day="";
		if (dd<10){
			day="0"+dd;
		}else{
			day=String.valueOf(dd);
		}
		String month="";
		
		if((mm+1)<10){
			month="0"+(mm+1);
		}else month=String.valueOf(mm+1);
		
		((LKOActivityList) getActivity()).populateSetDate(year, month, day);
	}
	}


public void populateSetDate(String year, String month, String day) {
	// Shows the date as dd/MM/yyyy; Submit saves this text unchanged.
	et.setText(day+"/"+month+"/"+year);
}

/**
 * Checks three things in order: a mandal is chosen, then a court, then a date. It shows a toast
 * for the first one missing and saves or navigates only when all three are present.
 */
public void Submit(View v)
{
	String mandal = spm.getSelectedItem().toString().trim();
	if (!(mandal.equals("मण्डल चुने"))) 
	{
	String court = spc.getSelectedItem().toString().trim();
	
	if(court.equals("न्यायालय चुने"))
	{
	
		Toast.makeText(getApplicationContext(),
				"न्यायालय का चयन करें", Toast.LENGTH_LONG).show();
	}
	else if(et.getText().toString().equals(""))
	 {
		 Toast.makeText(getApplicationContext(),
					"सुनवाई तिथि का चयन करें", Toast.LENGTH_LONG).show();
		 
	 }
	else
	{
	// The mandal cannot be the placeholder here, so the position is at least 1 and points into the
	// array filled from the service.
	int mID = spm.getSelectedItemPosition();
	final String mid = mandalid[mID];
	int cID = spc.getSelectedItemPosition();
	final String cid = courtid[cID];
	final String date = et.getText().toString();
	SharedPreferences.Editor editor = sharedpreferences.edit();
	editor.putString(Option, "Court");
	editor.putString(Mandal, mid);
    editor.putString(Court, cid);
    editor.putString(Date, date);
   
    // commit writes synchronously, so the values are stored before ResultActivityList starts.
    editor.commit(); 
    Intent i = new Intent();
	i.setClass(this, ResultActivityList.class);
	startActivity(i);
	// Finishing removes this screen from the back stack.
	finish();
	}
}
    else
    {
    	if (mandal.equals("मण्डल चुने"))
    	{
    		Toast.makeText(getApplicationContext(),
    				"मण्डल का चयन करें", Toast.LENGTH_LONG).show();
    		}
    }
	
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.lkoactivity_list, menu);
	return true;
}

/**
 * Shared by the exit menu item and the back button; it returns to MandalActivityList and closes
 * this screen.
 */
public void back()
{
	Intent i = new Intent();
	i.setClass(this, MandalActivityList.class);
	startActivity(i);
	finish();
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle action bar item clicks here. The action bar will
	// automatically handle clicks on the Home/Up button, so long
	// as you specify a parent activity in AndroidManifest.xml.
	boolean returnVal = true;
	switch (item.getItemId()) {

	case R.id.exit:
		back();

		break;

	default:
		returnVal = super.onOptionsItemSelected(item);
	}
return returnVal;}

@Override
public void onBackPressed() {
	back();
}

/**
 * Installs placeholder-only adapters on both spinners. Each placeholder matches the text that
 * onItemSelected and Submit compare against.
 */
public void clearSpinner()
{
	 final List<String> cat = new ArrayList<String>();
	    cat.add("मण्डल चुने");
	    final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,  R.layout.spinner_item, cat);
	    adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
	    
	    final List<String> cat_court = new ArrayList<String>();
	    cat_court.add("न्यायालय चुने");
	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  R.layout.spinner_item, cat_court);
	    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	    spm.setAdapter(adapter2);
	    spc.setAdapter(adapter);
}

/**
 * status picks the icon: success when true, fail when false. The OK listener is empty, so pressing
 * OK only closes the dialog.
 */
public void showAlertDialog(Context context, String title, String message, Boolean status) {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 
    // Setting Dialog Title
    alertDialog.setTitle(title);
 
    // Setting Dialog Message
    alertDialog.setMessage(message);
     
    // Setting alert dialog icon
    alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
 
    // Setting OK Button
    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
    });
 
    // Showing Alert Message
    alertDialog.show();
}

/**
 * Runs on the BindMandal worker thread. The arrays are first set to the placeholder alone, so
 * after any failure the spinner still gets one valid entry.
 */
public void fetchmandal(){
	   mandalid = new String[] {"0"};
	   mandalname = new String[] {"मण्डल चुने"};
	   
	   try {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 format the request as an ASP.NET web service expects.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
			// With debug on, the transport keeps the raw response text in responseDump, which is
			// then parsed with DOM rather than read through the envelope.
			androidHttpTransport.debug = true;
		  androidHttpTransport.call(SOAP_ACTION, envelope);
		  xml = androidHttpTransport.responseDump;
		  
		  DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		  InputSource is = new InputSource(new StringReader(xml));
		  Document doc = docBuilder.parse(is);
		  doc.getDocumentElement().normalize();
		  // Each Records element is one mandal. Its first CODE and NAME children fill the slot
		  // after the placeholder, so 3 records give arrays of length 4.
		  NodeList nList = doc.getElementsByTagName("Records");
		int no = nList.getLength();
		mandalname = new String[no+1];
		mandalid = new String[no+1];
		mandalid[0]="0";
		mandalname[0]="मण्डल चुने";
		for (int temp = 0; temp < no; temp++) {
		     Node nNode = nList.item(temp);

		     if (nNode.getNodeType() == Node.ELEMENT_NODE) 
		     {
		        Element eElement = (Element) nNode;
		        mandalid[temp+1]=eElement.getElementsByTagName("CODE").item(0).getTextContent();
		        mandalname[temp+1]=eElement.getElementsByTagName("NAME").item(0).getTextContent();
		           }
		}
	} catch (InterruptedIOException iioe)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				iioe.toString(), Toast.LENGTH_LONG).show());
	}

	catch (ParserConfigurationException pce)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				pce.toString(), Toast.LENGTH_LONG).show());
	}
	catch (IOException ioe)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				ioe.toString(), Toast.LENGTH_LONG).show());
	}
	catch (SAXException sae)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				sae.toString(), Toast.LENGTH_LONG).show());
	}
	catch (Exception e)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				e.toString(), Toast.LENGTH_LONG).show());
	}
}

/**
 * Follows the same steps as fetchmandal but sends the chosen mandal code as a request parameter.
 */
public void fetchcourt(String m_id){
	courtid = new String[] {"0"};
	courtname = new String[] {"न्यायालय चुने"};
	
	   try {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_3);
		   PropertyInfo c_ID = new PropertyInfo();
		   c_ID.setName("Mandal_code");
		   c_ID.setValue(m_id);
		   // Tells ksoap2 to declare the parameter as a double, although the value passed is the
		   // id string taken from mandalid.
		   c_ID.setType(double.class);
		   request.addProperty(c_ID);
		

		   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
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
		courtid = new String[no+1];
		courtname = new String[no+1];
		courtid[0]="0";
		courtname[0]="न्यायालय चुने";
		for (int temp = 0; temp < no; temp++) {
		     Node nNode = nList.item(temp);

		     if (nNode.getNodeType() == Node.ELEMENT_NODE) 
		     {
		        Element eElement = (Element) nNode;
		        // Court records carry their id in login_cd and their display name in court_name.
		        courtid[temp+1]=eElement.getElementsByTagName("login_cd").item(0).getTextContent();
		        courtname[temp+1]=eElement.getElementsByTagName("court_name").item(0).getTextContent();
		           }
		}
	} catch (InterruptedIOException iioe)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				iioe.toString(), Toast.LENGTH_LONG).show());
	}

	catch (ParserConfigurationException pce)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				pce.toString(), Toast.LENGTH_LONG).show());
	}
	catch (IOException ioe)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				ioe.toString(), Toast.LENGTH_LONG).show());
	}
	catch (SAXException sae)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				sae.toString(), Toast.LENGTH_LONG).show());
	}
	catch (Exception e)
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(),
				e.toString(), Toast.LENGTH_LONG).show());
	}
}

/**
 * onPreExecute shows a progress dialog that cannot be cancelled, on the UI thread. doInBackground
 * fetches the courts, and onPostExecute dismisses the dialog and binds courtname to the court
 * spinner.
 */
private class BindCourt extends AsyncTask<String, Void, Void> {

	@Override
   protected void onPreExecute() {
       Log.i(TAG, "onPreExecute");
       pDialog = new ProgressDialog(LKOActivityList.this);
		pDialog.setMessage("कृपया प्रतीक्षा करें...");
		pDialog.setCancelable(false);
		pDialog.show();
   }
	@Override
   protected Void doInBackground(String... params) {
       Log.i(TAG, "doInBackground");
       // Reads the mandal position when the task runs, which can be later than the selection that
       // started it.
       int mID = spm.getSelectedItemPosition();
		final String mid = mandalid[mID];
       try {
			fetchcourt(mid);
			
		} catch (Exception e) {

		}
       
		return null;		
   }
	@Override
   protected void onPostExecute(Void result) {
       Log.i(TAG, "onPostExecute");
		 // Only dismisses the dialog if it is still showing.
		 if (pDialog.isShowing())
	            pDialog.dismiss();
		// Spinner Drop down elements
		adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item, courtname);
		// Drop down layout style
	    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	    // attaching data adapter to spinner
	    spc.setAdapter(adapter);
  }
   @Override
   protected void onProgressUpdate(Void... values) {
       Log.i(TAG, "onProgressUpdate");
       
	}
}

/**
 * Works like BindCourt, but for the mandal list and spinner; it is started once from onCreate.
 */
private class BindMandal extends AsyncTask<String, Void, Void> {

	@Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute");
        pDialog = new ProgressDialog(LKOActivityList.this);
		pDialog.setMessage("कृपया प्रतीक्षा करें...");
		pDialog.setCancelable(false);
		pDialog.show();
    }
	@Override
    protected Void doInBackground(String... params) {
        Log.i(TAG, "doInBackground");
       
        try {
			fetchmandal();
			
		} catch (Exception e) {

		}
		
		return null;		
    }
	@Override
    protected void onPostExecute(Void result) {
        Log.i(TAG, "onPostExecute");
		 if (pDialog.isShowing())
	            pDialog.dismiss();
		// Spinner Drop down elements
		adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item, mandalname);
	    // Drop down layout style
	    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	    // attaching data adapter to spinner
	    spm.setAdapter(adapter);
	    		
   }
    @Override
    protected void onProgressUpdate(Void... values) {
        Log.i(TAG, "onProgressUpdate");
        
	}
}
}
