/*
 * Lets the user look up a case by mandal and court. Checking the first radio option shows the
 * search fields, builds the year list locally and loads the mandal list from a SOAP web service in
 * a background task; picking a mandal then loads that mandal's courts the same way. The other
 * radio options hand off to sibling activities and close this one. Fetched codes and names sit in
 * static parallel arrays whose index 0 is a placeholder matching each spinner's prompt entry, so a
 * spinner position indexes its code array directly. Submit checks the selections, saves them to
 * shared preferences and opens the result screen.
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

public class MandalActivityCase extends ActionBarActivity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Preference file name and keys. Submit writes only the Option, Mandal, Court, Vaddno and
	 * VaadYear keys; Compno, District and Tahsil are not written in this class.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Option = "optionKey";
	public static final String Compno = "compnoKey";
	public static final String District = "districtKey";
	public static final String Tahsil = "tahsilKey";
	public static final String Mandal = "mandalKey";
	public static final String Court = "courtKey";
	public static final String Vaddno = "VaaddNoKey";
	public static final String VaadYear = "VaadYearKey";

	/**
	 * Kept as the strings "True" or "False". onCreate compares it with "False" to decide which of
	 * the two panels to show.
	 */
	public String status = "False";

	SharedPreferences sharedpreferences;
	ConnectionDetector cd;
	private EditText et;
	Spinner spc, spm, spy;

	RadioButton man1, dis1, tsh1, all1, lko1;
	RadioGroup radioGroup;

	LinearLayout lo;
	ScrollView so;

	ArrayAdapter<String> adapter;

	private final String NAMESPACE = "http://vaad.up.nic.in";

	private final String URL = "http://vaad.up.nic.in/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://vaad.up.nic.in/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";
	/**
	 * Parallel arrays: mandalid[i] is the service CODE for mandalname[i]. fetchmandal replaces
	 * both as a whole, and index 0 always holds the placeholder prompt.
	 */
	public static String[] mandalname = null;
	public static String[] mandalid = null;

	private final String SOAP_ACTION_3 = "http://vaad.up.nic.in/Get_Court_Details";
	private final String METHOD_NAME_3 = "Get_Court_Details";
	/**
	 * Same layout as the mandal arrays, filled by fetchcourt for the mandal that was picked last.
	 */
	public static String[] courtname = null;
	public static String[] courtid = null;
	/**
	 * Shared by both tasks. Each onPreExecute creates and shows a new dialog, and the matching
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog pDialog;
	private String TAG = "RCMS";
	private String xml = "", xml_3 = "";

	/**
	 * Passed to every HttpTransportSE as its timeout in milliseconds.
	 */
	private int Timeout = 60000; // 60 seconds

	/**
	 * Read once in onCreate and not refreshed afterwards, so every later check uses the state the
	 * connection had at startup.
	 */
	Boolean isInternetPresent = false;

	/**
	 * Set to true once the first radio option is checked. Back and the exit menu item use it to
	 * choose between back() and back1().
	 */
	Boolean option = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mandal_activity_case);

		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		et = (EditText) findViewById(R.id.etno);

		radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);

		man1 = (RadioButton) findViewById(R.id.man);
		dis1 = (RadioButton) findViewById(R.id.dis);
		tsh1 = (RadioButton) findViewById(R.id.tsh);
		lko1 = (RadioButton) findViewById(R.id.lkocourt);
		all1 = (RadioButton) findViewById(R.id.allcourt);

		spm = (Spinner) findViewById(R.id.spm1);
		spc = (Spinner) findViewById(R.id.spm4);
		spy = (Spinner) findViewById(R.id.spmyear);

		lo = (LinearLayout) findViewById(R.id.Coption);
		so = (ScrollView) findViewById(R.id.SpOption);

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		// Only the mandal spinner is registered, so onItemSelected runs just for spm.
		spm.setOnItemSelectedListener(this);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The first option is the only one handled here. It fills the years, swaps
						// the panels and, if the connection was present at startup, fetches the
						// mandal list in the background.
						if (checkedId == R.id.man) {
							bindyear();
							option = true;
							so.setVisibility(View.VISIBLE);
							lo.setVisibility(View.GONE);
							status = "True";
							if (isInternetPresent) {
								BindMandal task = new BindMandal();
								task.execute();

							} else {
								// Internet Connection is not present
								showAlertDialog(
										MandalActivityCase.this,
										"इंटरनेट कनेक्शन त्रुटि",
										"आपके इंटरनेट कनेक्शन की जांच करें...",
										false);
							}

						} else if (checkedId == R.id.dis) {

							godis();
						} else if (checkedId == R.id.tsh) {
							gotah();
						} else if (checkedId == R.id.lkocourt) {

							golko();
						}

						// Checked on its own rather than as a further else-if, with the same
						// effect because the ids differ.
						if (checkedId == R.id.allcourt) {

							goall();
						}

					}

				});
		// Gives both spinners a placeholder-only adapter, so the selection reads in onItemSelected
		// and Submit never see an empty spinner.
		clearSpinner();
		// The radio listener has not fired yet at this point, so a fresh activity always starts
		// with the option panel shown and the search panel hidden.
		if (status.equals("False")) {
			so.setVisibility(View.GONE);
			lo.setVisibility(View.VISIBLE);
			
			

		}

	}

	/**
	 * godis, gotah, golko and goall each start one sibling activity and finish this one, so that
	 * activity replaces this one rather than stacking on top of it.
	 */
	public void godis() {
		Intent intent = new Intent();
		intent.setClass(MandalActivityCase.this, DistricActivityCase.class);
		startActivity(intent);
		finish();

	}

	public void gotah() {
		Intent intent = new Intent();
		intent.setClass(MandalActivityCase.this, TahsilActivityCase.class);
		startActivity(intent);
		finish();
	}

	public void golko() {
		Intent intent = new Intent();
		intent.setClass(MandalActivityCase.this, LKOActivityCase.class);
		startActivity(intent);
		finish();
	}

	public void goall() {
		Intent intent = new Intent();
		intent.setClass(MandalActivityCase.this, ALLActivityCase.class);
		startActivity(intent);
		finish();
	}


	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
			int position, long id) {

		// Read from spm no matter which view fired, which matches parentView because only spm is
		// registered.
		String mandal = spm.getSelectedItem().toString();

		switch (parentView.getId()) {
		case R.id.spm1:
			if (!mandal.equals("")) {
				// The prompt entry is selected, for example after a new mandal adapter is set, so
				// the court spinner is reset to its own prompt and no request is sent.
				if (mandal.equals("मण्डल चुने")) {

					List<String> list3 = new ArrayList<String>();
					list3.add("न्यायालय चुने");

					ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(
							this, R.layout.spinner_item, list3);

					dataAdapter3
							.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spc.setAdapter(dataAdapter3);

				} else {
					// A real mandal is selected. BindCourt reads its position again on the
					// background thread to look up the code.
					if (isInternetPresent) {
						BindCourt task = new BindCourt();
						task.execute();

					} else {
						// Internet Connection is not present
						showAlertDialog(
								MandalActivityCase.this,
								"इंटरनेट कनेक्शन त्रुटि",
								"आपके इंटरनेट कनेक्शन की जांच करें...",
								false);

						// Returning to the prompt re-enters this method through the placeholder
						// branch, which clears the court spinner.
						spm.setSelection(0);
					}

				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Checks run in this order: mandal, court, case number, year. The first missing choice shows
	 * its own toast, and nothing is saved until all four pass.
	 */
	public void Submit(View v) {

		String mandal = spm.getSelectedItem().toString().trim();

		if (!mandal.equals("मण्डल चुने")) {

			String court = spc.getSelectedItem().toString().trim();

			if (court.equals("न्यायालय चुने")) {

				Toast.makeText(getApplicationContext(),
						"न्यायालय का चयन करें", Toast.LENGTH_LONG).show();
			} else {
				String no = et.getText().toString();
				String year = spy.getSelectedItem().toString().trim();

				if (no.equals("")) {
					Toast.makeText(getApplicationContext(),
							"वाद संख्या अंकित करें", Toast.LENGTH_LONG).show();
				} else if (year.equals("वर्ष चुनें")) {
					Toast.makeText(getApplicationContext(),
							"वाद वर्ष का चयन करें", Toast.LENGTH_LONG).show();
				} else {

					// Positions line up with the code arrays because index 0 of both is the
					// prompt. Position 3, for example, gives mandalid[3], the CODE of the third
					// Records element.
					int mID = spm.getSelectedItemPosition();
					String mid = mandalid[mID];

					int cID = spc.getSelectedItemPosition();
					String cid = courtid[cID];

					String no1 = et.getText().toString();

					String year1 = spy.getSelectedItem().toString().trim();

					// commit writes synchronously, so the values are stored before the result
					// screen is started.
					SharedPreferences.Editor editor = sharedpreferences.edit();

					editor.putString(Option, "Mandal");
					editor.putString(Mandal, mid);
					editor.putString(Court, cid);
					editor.putString(Vaddno, no1);
					editor.putString(VaadYear, year1);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(MandalActivityCase.this,
							ResultActivityCase.class);
					startActivity(intent);
					finish();

				}
			}
		} else {
			if (mandal.equals("मण्डल चुने")) {
				Toast.makeText(getApplicationContext(), "मण्डल का चयन करें",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mandal_activity_case, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		int id = item.getItemId();
		// The exit item behaves like the back button; every other item is passed to the
		// superclass.
		if (id == R.id.exit) {
			consumed = true;

			if (option) {
				back();
			} else {
				back1();
			}
			
		} else {
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;

	}

	@Override
	public void onBackPressed() {
		if (option) {
			back();
		} else {
			back1();
		}
		
	}

	public void clearSpinner() {
		List<String> list = new ArrayList<String>();
		list.add("मण्डल चुने");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list);

		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		List<String> list3 = new ArrayList<String>();
		list3.add("न्यायालय चुने");

		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list3);

		dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);

		spm.setAdapter(dataAdapter);
		spc.setAdapter(dataAdapter3);
	}

	/**
	 * Restarts this same activity and finishes the current one, which brings back the panel shown
	 * on first entry with option reset to false.
	 */
	public void back() {

		Intent intent = new Intent();
		intent.setClass(MandalActivityCase.this, MandalActivityCase.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Leaves for the home screen.
	 */
	public void back1() {

		Intent intent = new Intent();
		intent.setClass(MandalActivityCase.this, HomeActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * status only picks the success or failure icon. The OK handler is empty, so pressing OK just
	 * closes the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting Icon to Dialog
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog.show();
	}

	/**
	 * Runs on BindMandal's background thread. It first resets both arrays to the prompt alone, so
	 * a failed call leaves a one-entry list that BindMandal still binds. On success it takes each
	 * Records element's CODE and NAME. Two Records elements, for example, give arrays of length 3.
	 */
	public void fetchmandal() {
		mandalid = new String[] {"0"};
		mandalname = new String[] {"मण्डल चुने"};
		try {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					Timeout);

			// Needed so that responseDump holds the raw response text that is parsed below.
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			xml = androidHttpTransport.responseDump;

			// Parses the whole response envelope text with DOM rather than reading the ksoap2
			// result object. getElementsByTagName searches the entire tree, so Records elements
			// are found at any depth.
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = docBuilder.parse(is);

			// normalize text representation
			doc.getDocumentElement().normalize();

			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();

			// One extra slot for the prompt, which shifts every record up by one index.
			mandalname = new String[no + 1];
			mandalid = new String[no + 1];
			mandalid[0] = "0";
			mandalname[0] = "मण्डल चुने";
			for (int temp = 0; temp < no; temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					// Takes the first CODE and NAME child of each record. A record missing either
					// tag throws, and the general Exception handler below catches it.
					mandalid[temp + 1] = eElement.getElementsByTagName("CODE")
							.item(0).getTextContent();
					mandalname[temp + 1] = eElement.getElementsByTagName("NAME")
							.item(0).getTextContent();

				}

			}
			return;

		} catch (InterruptedIOException iioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(),
					Toast.LENGTH_LONG).show());
		}

		catch (ParserConfigurationException pce) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(),
					Toast.LENGTH_LONG).show());
		}

		catch (IOException ioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(),
					Toast.LENGTH_LONG).show());
		} catch (SAXException sae) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(),
					Toast.LENGTH_LONG).show());
		} catch (Exception e) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show());

		}
	}

	/**
	 * Works like fetchmandal, but sends the selected mandal's code as the mandal_code parameter
	 * and fills the court arrays from the Get_Court_Details response.
	 */
	public void fetchcourt(String m_id) {
		courtid = new String[] {"0"};
		courtname = new String[] {"न्यायालय चुने"};

		try {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_3);
			PropertyInfo c_ID = new PropertyInfo();

			c_ID.setName("mandal_code");
			c_ID.setValue(m_id);
			// The parameter is declared with a double type while its value is the code string read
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

			androidHttpTransport.call(SOAP_ACTION_3, envelope);

			xml_3 = androidHttpTransport.responseDump;

			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml_3));
			Document doc = docBuilder.parse(is);

			// normalize text representation
			doc.getDocumentElement().normalize();

			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();

			courtid = new String[no + 1];
			courtname = new String[no + 1];

			courtid[0] = "0";
			courtname[0] = "न्यायालय चुने";

			for (int temp = 0; temp < no; temp++) {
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
			return;

		} catch (InterruptedIOException iioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(),
					Toast.LENGTH_LONG).show());
		}

		catch (ParserConfigurationException pce) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(),
					Toast.LENGTH_LONG).show());
		}

		catch (IOException ioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(),
					Toast.LENGTH_LONG).show());
		} catch (SAXException sae) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(),
					Toast.LENGTH_LONG).show());
		} catch (Exception e) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show());

		}
	}

	/**
	 * Builds the year list: the prompt, then each year from the current one down to 2014, then 65
	 * ranges from "2013-2014" down to "1949-1950". In the second loop i runs from 2014 down to
	 * 1950, and each entry pairs i-1 with i.
	 */
	public void bindyear() {
		int year = Calendar.getInstance().get(Calendar.YEAR);

		List<String> list1 = new ArrayList<String>();
		list1.add("वर्ष चुनें");
		for (int k = year; k >= 2014; k--) {
			list1.add(String.valueOf(k));
		}

		for (int i = 2014; i > 1949; i--) {
			int j = i - 1;
			String abc = String.valueOf(j);
			list1.add(abc + "-" + i);
		}

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list1);
		dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spy.setAdapter(dataAdapter1);

	}

	/**
	 * Wraps fetchcourt with a modal progress dialog, then binds whatever courtname holds to the
	 * court spinner.
	 */
	private class BindCourt extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");

			// The selected mandal position is read on the background thread, after onItemSelected
			// has started the task.
			int mID = spm.getSelectedItemPosition();
			String mid = mandalid[mID];
			try {
				// fetchcourt already catches its own exceptions, so this outer catch only guards
				// against anything that escapes it.
				fetchcourt(mid);
			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");

			if (pDialog.isShowing())
				pDialog.dismiss();

			// courtname always holds at least the prompt once fetchcourt has run, so the spinner
			// never receives an empty list.
			adapter = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.spinner_item, courtname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spc.setAdapter(adapter);
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(MandalActivityCase.this);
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
	 * Same pattern as BindCourt, for the mandal list. Setting the new adapter on spm makes the
	 * spinner report a selection that is handled in onItemSelected.
	 */
	private class BindMandal extends AsyncTask<String, Void, Void> {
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

			// The adapter field is shared with BindCourt, so it refers to whichever task finished
			// last.
			adapter = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.spinner_item, mandalname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spm.setAdapter(adapter);
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			// A new dialog is created for every run, replacing the reference left by any earlier
			// task.
			pDialog = new ProgressDialog(MandalActivityCase.this);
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
