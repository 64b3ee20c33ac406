/*
 * Lets the user pick a mandal, then a district, then a court from three cascading spinners, plus a
 * from and a to date, and passes the choice to ListActivity through shared preferences. onCreate
 * loads the mandal list, picking a real mandal loads its districts, and picking a real district
 * loads courts for both codes. Each load makes a SOAP call on a background thread and parses the
 * Records elements into static parallel name and id arrays whose slot 0 is a placeholder. The
 * spinner is then rebound on the UI thread, and submit maps spinner positions back to ids through
 * those arrays.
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

public class DistricActivity extends ActionBarActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Parallel arrays: index i of a name array labels spinner row i, and the same index of the
	 * matching id array holds that row's CODE. Slot 0 is the placeholder with id "0". They are
	 * static, so the most recent load replaces them for every instance.
	 */
	public static String mandalname[] = null;
	public static String mandalid[] = null;
	public static String disname[] = null;
	public static String disid[] = null;
	public static String courtname[] = null;
	public static String courtid[] = null;
	/**
	 * The mandal, district and court spinners, filled in that order because each lower list
	 * depends on the ids chosen above it.
	 */
	Spinner spmandal, spdis,spcourt;
	private EditText et, et1;
	ArrayAdapter<String> adapter;
	private ProgressDialog pDialog;
	/**
	 * Timeout in milliseconds given to each HttpTransportSE, here 60 seconds.
	 */
	private int Timeout = 60000;

	// Connection detector
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	SharedPreferences sharedpreferences;
	/**
	 * Preference file and keys; submit writes Option, Mandal, District, Court, Date and Date1
	 * under this file for the next screen to read.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Date = "DateKey";
	public static final String Date1 = "DateKey1";
	public static final String Option = "optionKey";
	public static final String Compno = "compnoKey";
	public static final String Tahsil = "tahsilKey";
	public static final String Mandal = "mandalKey";
	public static final String District = "districtKey";
	public static final String Court = "courtKey";

	// Webservice
	private final String NAMESPACE = "http://vaad.up.nic.in";
	private final String URL = "http://vaad.up.nic.in/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://vaad.up.nic.in/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";
	private final String SOAP_ACTION_1 = "http://vaad.up.nic.in/Get_District_Details";
	private final String METHOD_NAME_1 = "Get_District_Details";
	private final String SOAP_ACTION_3 = "http://vaad.up.nic.in/Get_Court_Details";
	private final String METHOD_NAME_3 = "Get_Court_Details";

	private String TAG = "RCMS";

	// raw SOAP responses
	private String xml = "";
	private String xml_1 = "";
	private String xml_3 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distric);
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		et = (EditText) findViewById(R.id.editText);
		et1 = (EditText) findViewById(R.id.editText1);
		spmandal = (Spinner) findViewById(R.id.spd1);
		spdis = (Spinner) findViewById(R.id.spd2);
		spcourt = (Spinner) findViewById(R.id.spd4);
		// Gives each spinner a one-item placeholder adapter, so both spinners read in
		// onItemSelected have a selected item before any list arrives.
		clearSpinner();	
			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			// Connectivity is checked once here. Without it no mandal list is fetched, and the
			// spinners keep only their placeholders.
			if (isInternetPresent) {
				DistricActivity.BindMandal task = new BindMandal();
				task.execute();
			} else {
				// Internet Connection is not present
				showAlertDialog(
										DistricActivity.this,
										"इंटरनेट कनेक्शन त्रुटि",
										"आपके इंटरनेट कनेक्शन की जांच करें...",
										false);
				spmandal.setSelection(0);
			}

		// Only the mandal and district spinners drive further loads. The court spinner has no
		// listener, so its choice is read only in submit.
		spmandal.setOnItemSelectedListener(this);
		spdis.setOnItemSelectedListener(this);

	}

	/**
	 * Serves both listened spinners, telling them apart by view id.
	 */
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
			int position, long id) {
		// Both labels are read whichever spinner fired, which is why every spinner must always
		// hold at least one item.
		String mandal = spmandal.getSelectedItem().toString();
		String distic = spdis.getSelectedItem().toString();
				// Connectivity is checked again on every selection, not reused from onCreate.
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
		switch (parentView.getId()) {
		case R.id.spd1:
			if (!mandal.equals("")) {
				// A real mandal starts BindDis, which looks up the mandal id from the chosen
				// position on its worker thread.
				if (!mandal.equals("मण्डल चुने")){ 
					if (isInternetPresent) {
						DistricActivity.BindDis task = new BindDis();
						task.execute();
					} else {
						// Internet Connection is not present
						showAlertDialog(
												DistricActivity.this,
												"इंटरनेट कनेक्शन त्रुटि",
												"आपके इंटरनेट कनेक्शन की जांच करें...",
												false);
						spmandal.setSelection(0);
					}
				}
				else if (mandal.equals("मण्डल चुने")){
					List<String> list1 = new ArrayList<String>();
					list1.add("जनपद चुने");
					ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
							DistricActivity.this, R.layout.spinner_item, list1);
					dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spdis.setAdapter(dataAdapter1);
					List<String> list3 = new ArrayList<String>();
					list3.add("न्यायालय चुने");
					ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(
							DistricActivity.this, R.layout.spinner_item, list3);
					dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spcourt.setAdapter(dataAdapter3);
				}
			}
			break;
		case R.id.spd2:
			if (!distic.equals("")) {
				// A real district starts BindCourt, which sends the current mandal id and district
				// id together.
				if (!distic.equals("जनपद चुने")) {
					if (isInternetPresent) {
						DistricActivity.BindCourt task = new BindCourt();
						task.execute();
					} else {
						// Internet Connection is not present
						showAlertDialog(
												DistricActivity.this,
												"इंटरनेट कनेक्शन त्रुटि",
												"आपके इंटरनेट कनेक्शन की जांच करें...",
												false);
						spmandal.setSelection(0);
					}
				}
				else if (distic.equals("जनपद चुने")){
					List<String> list3 = new ArrayList<String>();
					list3.add("न्यायालय चुने");
					ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(
							DistricActivity.this, R.layout.spinner_item, list3);
					dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spcourt.setAdapter(dataAdapter3);
				}
			}
			break;	
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Checks the choices top-down: mandal, district, court, from date, to date. It toasts only the
	 * first one missing, and only when all pass are the ids saved and ListActivity opened.
	 */
	public void submit(View v) {
		String datetime, datetime1;
		int mID, dID, cID;
		String mandal=spmandal.getSelectedItem().toString()
				.trim();
		if(!mandal.equals("मण्डल चुने")){
		String distic =spdis.getSelectedItem().toString() 
				.trim();
		String court =spcourt.getSelectedItem().toString() 
				.trim();
		if (distic.equals("जनपद चुने")) {
			Toast.makeText(getApplicationContext(), "जनपद का चयन करें", Toast.LENGTH_LONG)
					.show();
		} else if (court.equals("न्यायालय चुने")){
			Toast.makeText(getApplicationContext(), "न्यायालय का चयन करें", Toast.LENGTH_LONG)
			.show();
		}
		else {
			datetime = et.getText().toString();
			datetime1 = et1.getText().toString();
			if (datetime.equals("")) {
				Toast.makeText(getApplicationContext(),
						"पंजीकरण तिथि का चयन करें", Toast.LENGTH_LONG).show();
			} else if (datetime1.equals("")) {
				Toast.makeText(getApplicationContext(),
						"पंजीकरण तिथि तक का चयन करें", Toast.LENGTH_LONG).show();
			} else {
					// Positions index the parallel id arrays. For example, district position 2
					// gives disid[2], the CODE of the second Records element from the last
					// district load.
					mID = spmandal.getSelectedItemPosition();
					mandal = mandalid[mID];
					dID = spdis.getSelectedItemPosition();
					distic = disid[dID];
					cID = spcourt.getSelectedItemPosition();
					court = courtid[cID];
					datetime = et.getText().toString();
					datetime1 = et1.getText().toString();
					// commit returns only after the values are written, so they are stored before
					// ListActivity starts.
					SharedPreferences.Editor editor = sharedpreferences.edit();
					// Option records the string "District" as the search form that produced these
					// values.
					editor.putString(Option, "District");
					editor.putString(Mandal, mandal);
					editor.putString(District, distic);
					editor.putString(Court, court);
					editor.putString(Date, datetime);
					editor.putString(Date1, datetime1);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(DistricActivity.this,
							ListActivity.class);
					startActivity(intent);
					// finish drops this screen, so leaving the list screen does not come back
					// here.
					finish();
			}
		}
		}
		 else if(mandal.equals("मण्डल चुने")){
			Toast.makeText(getApplicationContext(), "मण्डल का चयन करें", Toast.LENGTH_LONG)
			.show();
		}
	}

	/**
	 * Opens the from-date picker; the chosen date reaches et through populateSetDate.
	 */
	public void selectDate(View view) {
		DialogFragment newFragment = new SelectDateFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	/**
	 * Joins the parts as day/month/year with slashes. The parts arrive already zero-padded.
	 */
	public void populateSetDate(String year, String month, String day) {
		et.setText(day + "/" + month + "/" + year);
	}

	/**
	 * Date picker that opens on today's date and reports the pick to the hosting activity. It
	 * casts getActivity, so it works only inside DistricActivity.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		/**
		 * For example, month index 8 and day 5 arrive as "09" and "05", while the year is passed
		 * unchanged.
		 */
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// month is zero-based; day and month are zero-padded to two digits
			((DistricActivity) getActivity()).populateSetDate(String.valueOf(yy),
					String.valueOf(mm + 1 < 10 ? "0" + (mm + 1) : mm + 1),
					String.valueOf(dd < 10 ? "0" + dd : String.valueOf(dd)));
		}
	}

	/**
	 * Same as selectDate, but for the to-date field et1.
	 */
	public void selectDate1(View view) {
		DialogFragment newFragment = new SelectDateFragment1();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	public void populateSetDate1(String year, String month, String day) {
		et1.setText(day + "/" + month + "/" + year);
	}

	/**
	 * Twin of SelectDateFragment that writes into et1 through populateSetDate1.
	 */
	public static class SelectDateFragment1 extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		/**
		 * Month index 11 becomes "12" with no padding because 12 is not below 10, and day 9
		 * becomes "09".
		 */
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			((DistricActivity) getActivity()).populateSetDate1(String.valueOf(yy),
					String.valueOf(mm + 1 < 10 ? "0" + (mm + 1) : mm + 1),
					String.valueOf(dd < 10 ? "0" + dd : String.valueOf(dd)));
		}
	}

	/**
	 * Opens MandalActivity and finishes this screen. Both the exit menu item and the back key lead
	 * here.
	 */
	public void back() {
		Intent intent = new Intent();
		intent.setClass(DistricActivity.this, MandalActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.distric, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The exit item goes back to MandalActivity; any other item gets the default handling.
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.exit:
			back();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onBackPressed(){
				back();
	}

	/**
	 * Builds an alert with one button, where status picks the success or fail icon. Every call in
	 * this class passes false.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message

		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// Empty handler: pressing OK only dismisses the dialog.
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	
	/**
	 * Replaces all three adapters with one-item lists. Their labels match the slot 0 labels used
	 * by the fetch methods, so the placeholder checks in onItemSelected and submit recognise them.
	 */
	public void clearSpinner(){
		List<String> list = new ArrayList<String>();
		list.add("मण्डल चुने");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spmandal.setAdapter(dataAdapter);
		List<String> list1 = new ArrayList<String>();
		list1.add("जनपद चुने");
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list1);
		dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spdis.setAdapter(dataAdapter1);
		List<String> list3 = new ArrayList<String>();
		list3.add("न्यायालय चुने");
		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list3);
		dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spcourt.setAdapter(dataAdapter3);
	}

	/**
	 * Runs fetchmandal off the UI thread behind a dialog the user cannot cancel, then binds
	 * mandalname to the mandal spinner.
	 */
	private class BindMandal extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			// pDialog is one shared field, so each task overwrites the reference left by the one
			// before.
			pDialog = new ProgressDialog(DistricActivity.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			try {
				// fetchmandal handles its own errors and assigns a new array before any network
				// work, so mandalname is not null when onPostExecute binds it.
				fetchmandal();
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Binds the array as it is, so spinner row i stays aligned with mandalid[i].
			adapter = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.spinner_item, mandalname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spmandal.setAdapter(adapter);
		}

		protected void onProgressUpdate(Void... values) {
			Log.i(TAG, "onProgressUpdate");
		}
	}

	/**
	 * Loads the districts for the chosen mandal, then binds disname to the district spinner.
	 */
	private class BindDis extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(DistricActivity.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			// The mandal spinner rows were built from mandalname, so its position indexes mandalid
			// directly; for example, position 3 sends mandalid[3].
			int mID = spmandal.getSelectedItemPosition();
			String mid = mandalid[mID];
			try {
				fetchdis(mid);
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss();
			adapter = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.spinner_item, disname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spdis.setAdapter(adapter);
		}

		protected void onProgressUpdate(Void... values) {
			Log.i(TAG, "onProgressUpdate");
		}
	}
	
	/**
	 * Loads the courts for the chosen mandal and district pair, then binds courtname to the court
	 * spinner.
	 */
	private class BindCourt extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(DistricActivity.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			int mID = spmandal.getSelectedItemPosition();
			int dID = spdis.getSelectedItemPosition();
			// Both ids come from the parallel arrays by spinner position, as in BindDis.
			String mid = mandalid[mID];
			String did = disid[dID];
			try {
				fetchcourt(mid,did);
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss();
			adapter = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.spinner_item, courtname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spcourt.setAdapter(adapter);
		}

		protected void onProgressUpdate(Void... values) {
			Log.i(TAG, "onProgressUpdate");
		}
	}

	/**
	 * Calls the mandal SOAP method with no parameters and fills mandalname and mandalid from the
	 * reply. It runs on the BindMandal worker thread.
	 */
	public void fetchmandal() {
		// Starts from the placeholder alone, so a call that fails before parsing leaves a one-row
		// list rather than the previous load.
		mandalid = new String[] {"0"};
		mandalname = new String[] {"मण्डल चुने"};
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 format the request the way ASP.NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					Timeout);
			// debug must be on for responseDump to hold the raw response text that is parsed
			// below.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// The raw XML text is parsed with DOM rather than read from the deserialized envelope.
			xml = androidHttpTransport.responseDump;

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));

			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			// Records is matched at any depth in the response, and each match becomes one row.
			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();
			// slot 0 holds the "select" placeholder entry
			no = no + 1;
			// For example, 3 Records give arrays of length 4: slot 0 holds the placeholder and
			// slots 1 to 3 hold records 0 to 2.
			mandalname = new String[no];
			mandalid = new String[no];
			mandalid[0] = "0";
			mandalname[0] = "मण्डल चुने";
			// Each record's first CODE and NAME children become the id and the label at index temp
			// + 1.
			for (int temp = 0; temp < no - 1; temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					mandalid[temp + 1] = eElement.getElementsByTagName("CODE")
							.item(0).getTextContent();
					mandalname[temp + 1] = eElement
							.getElementsByTagName("NAME").item(0)
							.getTextContent();
				}
			}
		} catch (InterruptedIOException iioe) {
			// Toasts must be shown on the UI thread, so each handler posts through runOnUiThread
			// with the exception's toString. Transport timeouts arrive as this subclass of
			// IOException.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(),
					Toast.LENGTH_LONG).show());
		} catch (ParserConfigurationException pce) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(),
					Toast.LENGTH_LONG).show());
		} catch (IOException ioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(),
					Toast.LENGTH_LONG).show());
		} catch (SAXException sae) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(),
					Toast.LENGTH_LONG).show());
		} catch (Exception e) {
			// The final catch also takes runtime errors, such as a Records element with no CODE or
			// NAME child.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show());
		}
	}

	/**
	 * Same flow as fetchmandal for the district method, sending the mandal id as mandal_code.
	 */
	public void fetchdis(String m_id) {
		// Starts from the placeholder alone, as in fetchmandal, so a failed call shows only the
		// placeholder row.
		disid = new String[] {"0"};
		disname = new String[] {"जनपद चुने"};
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_1);
			PropertyInfo c_ID = new PropertyInfo();
			c_ID.setName("mandal_code");
			c_ID.setValue(m_id);
			// The property is tagged as double, while its value is the id string exactly as read
			// from mandalid.
			c_ID.setType(double.class);
			request.addProperty(c_ID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					Timeout);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION_1, envelope);
			xml_1 = androidHttpTransport.responseDump;

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml_1));

			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();
			// Adds one slot for the placeholder, so zero Records give a single placeholder row.
			no = no + 1;
			disid = new String[no];
			disname = new String[no];
			disid[0] = "0";
			disname[0] = "जनपद चुने";
			for (int temp = 0; temp < no - 1; temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					disid[temp + 1] = eElement.getElementsByTagName("CODE")
							.item(0).getTextContent();
					disname[temp + 1] = eElement
							.getElementsByTagName("NAME").item(0)
							.getTextContent();
				}
			}
		} catch (InterruptedIOException iioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(),
					Toast.LENGTH_LONG).show());
		} catch (ParserConfigurationException pce) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(),
					Toast.LENGTH_LONG).show());
		} catch (IOException ioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(),
					Toast.LENGTH_LONG).show());
		} catch (SAXException sae) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(),
					Toast.LENGTH_LONG).show());
		} catch (Exception e) {
			// Like the other handlers, it reports the error text through a toast posted to the UI
			// thread.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show());
		}
	}
	
	/**
	 * Loads courts using both mandal_code and district_code, then parses the reply the same way
	 * into courtid and courtname.
	 */
	public void fetchcourt(String m_id, String d_id) {
		courtid = new String[] {"0"};
		courtname = new String[] {"न्यायालय चुने"};
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_3);
			PropertyInfo c_ID = new PropertyInfo();
			c_ID.setName("mandal_code");
			c_ID.setValue(m_id);
			c_ID.setType(double.class);
			PropertyInfo d_ID = new PropertyInfo();
			d_ID.setName("district_code");
			d_ID.setValue(d_id);
			d_ID.setType(double.class);
			// The properties are added mandal first, then district.
			request.addProperty(c_ID);
			request.addProperty(d_ID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					Timeout);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION_3, envelope);
			xml_3 = androidHttpTransport.responseDump;

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml_3));

			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();
			// For example, 2 court Records give arrays of length 3, with the placeholder at slot
			// 0.
			no = no + 1;
			courtid = new String[no];
			courtname = new String[no];
			courtid[0] = "0";
			courtname[0] = "न्यायालय चुने";
			for (int temp = 0; temp < no - 1; temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					courtid[temp + 1] = eElement.getElementsByTagName("CODE")
							.item(0).getTextContent();
					courtname[temp + 1] = eElement
							.getElementsByTagName("NAME").item(0)
							.getTextContent();
				}
			}
		} catch (InterruptedIOException iioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(),
					Toast.LENGTH_LONG).show());
		} catch (ParserConfigurationException pce) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(),
					Toast.LENGTH_LONG).show());
		} catch (IOException ioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(),
					Toast.LENGTH_LONG).show());
		} catch (SAXException sae) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(),
					Toast.LENGTH_LONG).show());
		} catch (Exception e) {
			// Catches anything left over, including a Records element missing CODE or NAME, and
			// toasts it on the UI thread.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show());
		}
	}

}
