/*
 * Lets the user pick a mandal, a court, a case number and a case year, then saves the choice in
 * shared preferences and opens ResultActivityCase. onCreate fills the year spinner, puts
 * placeholders in the mandal and court spinners, and, if a connection is present, starts
 * BindMandal. BindMandal calls the SOAP service for mandals off the UI thread and binds the result
 * to the mandal spinner. Picking a real mandal starts BindCourt, which loads that mandal's courts
 * the same way. The static id and name arrays are filled on the background thread and read on the
 * UI thread; their slot 0 always holds the placeholder, so a spinner position is also the array
 * index.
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

public class ALLActivityCase extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
	public String status="False";
	private final String NAMESPACE = "http://rcms.example";
	private final String URL = "http://rcms.example/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://rcms.example/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";

	private final String SOAP_ACTION_1 = "http://rcms.example/Get_Revenue_Court_Details_OF_Allahabad";
	private final String METHOD_NAME_1 = "Get_Revenue_Court_Details_OF_Allahabad";

	private String TAG="RCMS";
	
	private ProgressDialog pDialog;

	private String xml="",xml_1="";
	/**
	 * Timeout in milliseconds, passed to each HttpTransportSE, so a service call gives up after 60
	 * seconds.
	 */
	private int Timeout = 60000; 
	ArrayAdapter<String> adapter;
	/**
	 * Parallel arrays: mandalid[i] is the service code for the text mandalname[i], and the same
	 * holds for the court pair. Slot 0 is the placeholder, with id "0". The fetch methods replace
	 * them whole, so old references keep the previous list.
	 */
	public static String mandalname[]=null,mandalid[]=null,courtname[]=null,courtid[]=null;
	Spinner spm,spc,spy;
	private EditText et;
	LinearLayout lo;
	ScrollView so;
	/**
	 * Set once in onCreate; onItemSelected reuses this value instead of checking the connection
	 * again.
	 */
	Boolean isInternetPresent=false;
	ConnectionDetector cd;
	SharedPreferences sharedpreferences;
	/**
	 * Preferences file and keys that Submit writes to. Only Option, Mandal, Court, Vaddno and
	 * VaadYear are written in this class.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Option = "optionKey"; 
	public static final String Mandal = "mandalKey"; 
	public static final String Tahsil = "tahsilKey";
	public static final String Court = "courtKey"; 
	public static final String Compno = "compnoKey"; 
	public static final String Vaddno = "VaaddNoKey"; 
	public static final String VaadYear = "VaadYearKey"; 
	public static final String District = "districtKey"; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allactivity_case);
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		et = (EditText) findViewById(R.id.etno);
		spm = (Spinner) findViewById(R.id.spm1);
		spc = (Spinner) findViewById(R.id.spm4);
		spy = (Spinner) findViewById(R.id.spmyear);
		lo = (LinearLayout) findViewById(R.id.Coption);
		so = (ScrollView) findViewById(R.id.SpOption);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		
		// Both spinners need adapters before the listener is attached and before any task runs,
		// because onItemSelected and Submit call getSelectedItem().toString() on them.
		bindyear();
		clearSpinner();
		
		// If net not connect than show Alert msg to check Network
		if (isInternetPresent){			
			BindMandal task = new BindMandal();
			task.execute();
		} 
		else {
			showAlertDialog(ALLActivityCase.this, "इंटरनेट कनेक्शन त्रुटि",
					"आपके इंटरनेट कनेक्शन की जांच करें...", false);
			// Without a connection the mandal spinner keeps only its placeholder, so it stays at
			// position 0 and no court lookup is started.
			spm.setSelection(0);
		} 
		// The listener is attached last, so selections made while the spinners are first set up
		// reach onItemSelected only through the switch below.
		spm.setOnItemSelectedListener(this);
	}

	
	/**
	 * Opens MandalActivityCase and finishes this activity, so the back key and the exit menu item
	 * leave no copy of this screen on the stack.
	 */
	public void back(){
		Intent gotoActivityMandalCourtNo = new Intent();
		// Step back to MandalActivityCase
		gotoActivityMandalCourtNo.setClass(ALLActivityCase.this, MandalActivityCase.class);
		startActivity(gotoActivityMandalCourtNo);
		//Kill current activity  
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.allactivity_case, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.exit) {
			back();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView,int position, long id) {		
		// The mandal text is read whatever spinner fired. Only the spm1 case acts on it, and this
		// class registers the listener on spm alone.
		String m=spm.getSelectedItem().toString();
		
			switch (parentView.getId()) {
			case R.id.spm1:
			if (!m.equals("")){	
			if (!m.equals("मण्डल चुने")){
				if (isInternetPresent) {

					// BindCourt reads the selected position itself, so the mandal id is not passed
					// in here.
					BindCourt task = new BindCourt();
					task.execute();
					
				} else {
					showAlertDialog(ALLActivityCase.this, "इंटरनेट कनेक्शन त्रुटि",
							"आपके इंटरनेट कनेक्शन की जांच करें...", false);
					spm.setSelection(0);
				}
			}
			else if(m.equals("मण्डल चुने"))
			{	
				// Choosing the placeholder again puts the court spinner back to a single
				// placeholder entry. Submit then rejects the form until a real mandal is chosen.
				List<String> lab = new ArrayList<String>();
				lab.add("न्यायालय चुने");
				ArrayAdapter<String> dataAdapter= new ArrayAdapter<String>(ALLActivityCase.this, R.layout.spinner_item, lab);
				dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				spc.setAdapter(dataAdapter);
			}		
			}
			break;
			
			}		
	}
		
	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}	
	

	/**
	 * Checks run in order: mandal, court, case number, then year. The first one that fails shows a
	 * toast and the rest are skipped. Only when all pass are the preferences written and the next
	 * screen opened.
	 */
	public void Submit(View v) {

		String m=spm.getSelectedItem().toString().trim();
		if (!m.equals("मण्डल चुने")){

			String c=spc.getSelectedItem().toString().trim();
			if (c.equals("न्यायालय चुने")){
				Toast.makeText(getApplicationContext(), "न्यायालय का चयन करें", Toast.LENGTH_LONG).show();
			}			
			else {
		
				String a=et.getText().toString();						
				String vy=spy.getSelectedItem().toString().trim();
				
				if (a.equals("")){
					Toast.makeText(getApplicationContext(), "वाद संख्या अंकित करें", Toast.LENGTH_LONG).show();
				}
				else if (vy.equals("वर्ष चुनें")){
					Toast.makeText(getApplicationContext(), "वाद वर्ष का चयन करें", Toast.LENGTH_LONG).show();
				}
				else 
				{
				// Get selected item`s id from Mandal Spinner
				int mID=spm.getSelectedItemPosition();
				// This works because mandalid has the same order and length as the mandal adapter.
				// For example, position 3 gives mandalid[3], the code of the third Records
				// element.
				String mid= mandalid[mID];
				// Get selected item`s id from Court Spinner
				int cID=spc.getSelectedItemPosition();
				// courtid is replaced in fetchcourt just before BindCourt binds courtname, so the
				// court position also lines up with its id.
				String cid= courtid[cID];

				String no = et.getText().toString();
				// The year is saved as its spinner text, either a single year such as "2015" or a
				// range such as "2013-2014".
				String year=spy.getSelectedItem().toString().trim();
				
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString(Option, "Court");
				editor.putString(Mandal, mid);
				editor.putString(Court, cid);
				editor.putString(Vaddno, no);	
				editor.putString(VaadYear, year);
				
				// commit writes synchronously, so the values are on disk before the next activity
				// starts.
				editor.commit();
				
				Intent ResultActivityCase = new Intent();
				ResultActivityCase.setClass(ALLActivityCase.this, ResultActivityCase.class);				
				startActivity(ResultActivityCase);
				finish();

				}}
			}
		else if (m.equals("मण्डल चुने")){
			Toast.makeText(getApplicationContext(), "मण्डल का चयन करें", Toast.LENGTH_LONG).show();
		}			
		
	}
	
	// Reset Mandal and Court Spinner
		public void clearSpinner() {
			List<String> mandal = new ArrayList<String>();
			mandal.add("मण्डल चुने");
			ArrayAdapter<String> dataAdapterZ = new ArrayAdapter<String>(this,
					R.layout.spinner_item, mandal);
			dataAdapterZ.setDropDownViewResource(R.layout.spinner_dropdown_item);

			List<String> tahsil = new ArrayList<String>();
			tahsil.add("न्यायालय चुने");
			ArrayAdapter<String> dataAdapterM = new ArrayAdapter<String>(this,
					R.layout.spinner_item, tahsil);
			dataAdapterM.setDropDownViewResource(R.layout.spinner_dropdown_item);

			spm.setAdapter(dataAdapterZ);
			spc.setAdapter(dataAdapterM);
		}
		
		public void showAlertDialog(Context context, String title, String message,
				Boolean status) {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();

			// Setting Dialog Title
			alertDialog.setTitle(title);

			// Setting Dialog Message
			alertDialog.setMessage(message);
			// The status flag picks the icon only: true shows the success icon, false shows the
			// fail icon.
			alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
			// The OK button has an empty handler; pressing it just closes the dialog.
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
		}

		/**
		 * Runs on BindMandal's background thread. The arrays are first reset to the placeholder
		 * alone, so any failure still leaves a one-entry list for onPostExecute to bind.
		 */
		public void fetchmandal() {
			mandalid = new String[] {"0"};
			mandalname = new String[] {"मण्डल चुने"};
			try {		
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
				// ksoap2 fills responseDump only when debug is on, and the parsing below reads the
				// raw response from there.
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				xml = androidHttpTransport.responseDump;				
				
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(xml));
				Document doc = builder.parse(is);
				doc.getDocumentElement().normalize();
				// Each Records element anywhere in the envelope becomes one mandal, taking its
				// CODE and NAME children. If a Records lacks either child, item(0) is null, the
				// loop stops and the catch below handles it.
				NodeList nList = doc.getElementsByTagName("Records");

				int no = nList.getLength();
				// One extra slot for the placeholder. For example, 5 Records give arrays of length
				// 6, with the data in slots 1 to 5.
				int no1 = no + 1;

				mandalname = new String[no1];
				mandalid = new String[no1];
				mandalid[0] = "0";
				mandalname[0] = "मण्डल चुने";

				for (int temp = 0; temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);
					int g = temp + 1;
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						
						mandalid[g] = eElement.getElementsByTagName("CODE")
								.item(0).getTextContent();
						mandalname[g] = eElement.getElementsByTagName("NAME")
								.item(0).getTextContent();
					}

				}
			} 
			catch (InterruptedIOException iioe) {
				// Toasts are posted to the UI thread because this method runs from doInBackground.
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(), Toast.LENGTH_LONG).show());
			} 
			catch (ParserConfigurationException pce) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(), Toast.LENGTH_LONG).show());				
			} catch (IOException ioe) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(), Toast.LENGTH_LONG).show());				
			} catch (SAXException sae) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(), Toast.LENGTH_LONG).show());				
			} catch (Exception e) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
			}
		}

		/**
		 * Same request, parse and error path as fetchmandal, but it sends m_id as the Mandal_code
		 * property. It reads login_cd as the court id and court_name as the label.
		 */
		public void fetchcourt( String m_id) {
			// Reset first so that a failed call binds only the placeholder, and the list from an
			// earlier mandal does not stay on screen.
			courtid = new String[] {"0"};
			courtname = new String[] {"न्यायालय चुने"};

			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_1);
				PropertyInfo c_ID = new PropertyInfo();
				c_ID.setName("Mandal_code");
				c_ID.setValue(m_id);
				c_ID.setType(double.class);
				request.addProperty(c_ID);
				
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
				androidHttpTransport.debug = true;

				androidHttpTransport.call(SOAP_ACTION_1, soapEnvelope);
				xml_1 = androidHttpTransport.responseDump;
				

				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(xml_1));
				Document doc = builder.parse(is);
				doc.getDocumentElement().normalize();
				NodeList nList = doc.getElementsByTagName("Records");

				int no = nList.getLength();
				int no1 = no + 1;

				courtid = new String[no1];				
				courtname = new String[no1];

				courtid[0] = "0";				
				courtname[0] = "न्यायालय चुने";
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);
					int g = temp + 1;
					
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						courtid[g] = eElement.getElementsByTagName("login_cd").item(0).getTextContent();
						courtname[g] = eElement
								.getElementsByTagName("court_name").item(0)
								.getTextContent();	
								}					
								}

			}

			catch (InterruptedIOException iioe) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(), Toast.LENGTH_LONG).show());
			} catch (ParserConfigurationException pce) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(), Toast.LENGTH_LONG).show());				
			} catch (IOException ioe) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(), Toast.LENGTH_LONG).show());				
			} catch (SAXException sae) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(), Toast.LENGTH_LONG).show());				
			} catch (Exception e) {
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
			}
		}
		
		/**
		 * Shows a progress dialog that cannot be cancelled, fetches the mandals in the background,
		 * then closes the dialog and binds mandalname on the UI thread. Each task stores its own
		 * dialog in the shared pDialog field.
		 */
		private class BindMandal extends AsyncTask<String, Void, Void> {

			@Override
			protected Void doInBackground(String... params) {
				Log.i(TAG, "doInBackground");
				// fetchmandal catches its own exceptions, so this outer catch only guards against
				// anything that gets past them.
				try{
				fetchmandal();
				}
				catch(Exception ex)
				{}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				
				Log.i(TAG, "onPostExecute");
				// After completing execution, dismiss the progress dialog
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// Adapter
				adapter = new ArrayAdapter<String>(getApplicationContext(),
						R.layout.spinner_item, mandalname);
				adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				// Replacing the adapter is the only place the mandal spinner gets real entries, so
				// a court lookup is possible only after this has run.
				spm.setAdapter(adapter);			
			}

			@Override
			protected void onPreExecute() {
				Log.i(TAG, "onPreExecute");
				pDialog = new ProgressDialog(ALLActivityCase.this);
				pDialog.setMessage("कृपया प्रतीक्षा करें...");
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				Log.i(TAG, "onProgressUpdate");
			}
		}
		
		/**
		 * Works the same way as BindMandal, but for courts: it binds courtname to the court
		 * spinner when the fetch ends.
		 */
		private class BindCourt extends AsyncTask<String, Void, Void> {

			@Override
			protected Void doInBackground(String... params) {
				Log.i(TAG, "doInBackground");

				// The spinner is read on the background thread; the position indexes mandalid
				// directly because slot 0 is the placeholder in both.
				int mID=spm.getSelectedItemPosition();
				String mid= mandalid[mID];
			
				try{
				fetchcourt(mid);
				}
				catch(Exception ex)
				{}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				
				Log.i(TAG, "onPostExecute");
				// After completing execution, dismiss the progress dialog
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// Adapter
				adapter = new ArrayAdapter<String>(getApplicationContext(),
						R.layout.spinner_item, courtname);
				adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				spc.setAdapter(adapter);		
				
			}

			@Override
			protected void onPreExecute() {
				Log.i(TAG, "onPreExecute");
				pDialog = new ProgressDialog(ALLActivityCase.this);
				pDialog.setMessage("कृपया प्रतीक्षा करें...");
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				Log.i(TAG, "onProgressUpdate");
			}
		}
		
		/**
		 * Fills the year spinner with a placeholder, then each year from the current one down to
		 * 2014, then ranges from "2013-2014" down to "1949-1950". That is 65 ranges, so 2014 shows
		 * up both alone and as the end of the first range.
		 */
		public void bindyear(){
			int year=Calendar.getInstance().get(Calendar.YEAR);

			List<String> year_up = new ArrayList<String>();
			year_up.add("वर्ष चुनें");
			
			for(int h=year;h>=2014;h--)
			{				
				year_up.add(String.valueOf(h));
				
			}
			for(int h=2014;h>1949;h--)
			{				
				// The range label joins the year before with h. For example, h = 1950 gives
				// "1949-1950", the last one, since the loop stops before 1949.
				int i=h-1;
				String s=String.valueOf(i);
				year_up.add(s+"-"+h);				
			}
					
			
			ArrayAdapter<String> dataAdapterY = new ArrayAdapter<String>(this,
					R.layout.spinner_item, year_up);
			dataAdapterY.setDropDownViewResource(R.layout.spinner_dropdown_item);

			spy.setAdapter(dataAdapterY);
			}			
}
