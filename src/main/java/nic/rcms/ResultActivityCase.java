/*
 * Shows the results of a case search as a list. On creation it reads the saved search criteria
 * from shared preferences and, if a connection is found, starts BindCases. BindCases shows a
 * progress dialog, runs fetchcases off the UI thread and then calls bindlist or shows a toast.
 * fetchcases makes a SOAP call whose parameters depend on the saved option, and parses each
 * Records element of the raw response into parallel static arrays plus the count nodenumber, which
 * bindlist reads afterwards. Tapping a row saves that row's number under Compno with SearchOption
 * "CaseNo" and opens ResultActivity; Back or the exit menu returns to MandalActivityCase.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ResultActivityCase extends ActionBarActivity {
	private final String NAMESPACE = "http://service.example";
	private final String URL = "http://service.example/RCMS_Service.asmx";
	private final String SOAP_ACTION_1 = "http://service.example/Search_Cases_NoYear_Wise";
	private final String METHOD_NAME_1 = "Search_Cases_NoYear_Wise";
	private String TAG = "RCMS";

	/**
	 * Keys for the MyPrefs file: the search criteria are read from it, and Compno and SearchOption
	 * are written on a row tap.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Option = "optionKey";
	public static final String SearchOption = "SearchKey";
	public static final String Compno = "compnoKey";
	public static final String Court = "courtKey";
	public static final String District = "districtKey";
	public static final String Tahsil = "tahsilKey";
	public static final String Mandal = "mandalKey";
	public static final String Vaddno = "VaaddNoKey";
	public static final String VaadYear = "VaadYearKey";

	SharedPreferences sharedpreferences;
	/**
	 * Each field is assigned only when its key exists in preferences, so an absent key leaves it
	 * null.
	 */
	public String did, tid, mid, cid, vno, vyear, option;

	private String xml_1 = "";

	private ProgressDialog pDialog;
	/**
	 * Socket timeout for HttpTransportSE in milliseconds, so 60000 gives 60 seconds.
	 */
	private int Timeout = 60000;
	/**
	 * Number of Records elements found by the last successful parse; it stays 0 if fetchcases
	 * fails before parsing, and both onPostExecute and bindlist depend on it.
	 */
	public int nodenumber = 0;

	// flag for Internet connection status
	Boolean isInternetPresent = false;

	// Connection detector class
	ConnectionDetector cd;
	/**
	 * Parallel arrays where index i holds record i, each sized to nodenumber; an entry stays null
	 * when its record has no element of that name.
	 */
	public static String[] caseautono = null;
	public static String[] caseno = null;
	public static String[] petitioner = null;
	public static String[] respondent = null;
	public static String[] filingDate = null;
	public static String[] listingDate = null;
	public static String[] villaname = null;
	LinearLayout head;
	RelativeLayout foot;

	ListView listView;
	TextView tv;

	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_activity_case);

		listView = (ListView) findViewById(R.id.list_cases);

		foot = (RelativeLayout) findViewById(R.id.footer);
		head = (LinearLayout) findViewById(R.id.no);
		tv = (TextView) findViewById(R.id.tvno1);
		// Header and footer stay hidden until onPostExecute finds at least one record.
		foot.setVisibility(View.GONE);
		head.setVisibility(View.GONE);
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		if (sharedpreferences.contains(Option)) {
			option = sharedpreferences.getString(Option, "");
		}
		if (sharedpreferences.contains(Mandal)) {
			mid = sharedpreferences.getString(Mandal, "");
		}
		if (sharedpreferences.contains(District)) {
			did = sharedpreferences.getString(District, "");
		}
		if (sharedpreferences.contains(Tahsil)) {
			tid = sharedpreferences.getString(Tahsil, "");
		}
		if (sharedpreferences.contains(Court)) {
			cid = sharedpreferences.getString(Court, "");
		}
		if (sharedpreferences.contains(Vaddno)) {
			vno = sharedpreferences.getString(Vaddno, "");
		}
		if (sharedpreferences.contains(VaadYear)) {
			vyear = sharedpreferences.getString(VaadYear, "");
		}
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// Only a connected device starts the fetch; otherwise the alert is shown and the list
		// stays empty.
		if (isInternetPresent) {
			new BindCases().execute();
		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			showAlertDialog(ResultActivityCase.this, "इंटरनेट कनेक्शन त्रुटि",
					"आपके इंटरनेट कनेक्शन की जांच करें...", false);
		}

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View container,
					int position, long id) {

				// The casts depend on the row layout: the row root must be a RelativeLayout whose
				// second child is a LinearLayout, and that layout's second child is the TextView
				// that is read, so reordering list_item breaks this handler.
				RelativeLayout relativeLayoutParent = (RelativeLayout) container;
				LinearLayout linearLayoutChild = (LinearLayout) relativeLayoutParent
						.getChildAt(1);
				TextView tvcompno = (TextView) linearLayoutChild.getChildAt(1);

				SharedPreferences.Editor editor = sharedpreferences.edit();

				// commit writes synchronously, so the values are stored before navigate starts
				// ResultActivity.
				editor.putString(Compno, tvcompno.getText().toString());
				editor.putString(SearchOption, "CaseNo");
				editor.commit();
				navigate();
			}
		};
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Finishing after startActivity removes this screen from the back stack, so Back from
	 * ResultActivity does not return here.
	 */
	public void navigate() {
		Intent intent = new Intent();
		intent.setClass(ResultActivityCase.this, ResultActivity.class);
		startActivity(intent);
		ResultActivityCase.this.finish();
	}

	/**
	 * Back is replaced by an explicit move to MandalActivityCase, which also finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		exit();
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// A true status picks the success icon and false picks fail; the connection error passes
		// false.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Title
		alertDialog.setTitle(title);
		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// The empty listener only lets the button close the dialog, which AlertDialog does by
			// default after a button press.
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	public void exit() {
		Intent intent = new Intent();
		intent.setClass(ResultActivityCase.this, MandalActivityCase.class);
		startActivity(intent);
		ResultActivityCase.this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.result_activity_case, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the exit item is handled here; other items go to the superclass, and its result is
		// returned.
		boolean flag = false;

		if (item.getItemId() == R.id.exit)
		{
			exit();
			flag = true;
		}
		else

			flag = super.onOptionsItemSelected(item);
		return flag;
		}

	/**
	 * Builds one map per record for j from 0 to nodenumber-1, so it must run on the UI thread
	 * after fetchcases has filled the arrays. The "no" value is 1-based, so j = 0 shows "1". The
	 * key array and the id array pair up by position: "no" goes to tvn1, "autocaseno" to tv11, and
	 * so on.
	 */
	public void bindlist() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		for (int j = 0; j < nodenumber; j++) {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("no", String.valueOf(j + 1));
			map.put("autocaseno", caseautono[j]);
			map.put("oldcaseno", caseno[j]);
			map.put("pet", petitioner[j]);
			map.put("res", respondent[j]);
			map.put("fill", filingDate[j]);
			map.put("list", listingDate[j]);
			map.put("vill", villaname[j]);
			mylist.add(map);
		}

		SimpleAdapter mSchedule = new SimpleAdapter(ResultActivityCase.this,
				mylist, R.layout.list_item, new String[] { "no", "autocaseno",
						"oldcaseno", "pet", "res", "fill", "list", "vill" },
				new int[] { R.id.tvn1, R.id.tv11, R.id.tv21, R.id.tv31,
						R.id.tv41, R.id.tv51, R.id.tv61, R.id.tv71 });

		listView.setAdapter(mSchedule);
		// The count view shows the total number of records, for example "3" when three Records
		// were parsed.
		tv.setText(String.valueOf(nodenumber));
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the dialog is always created before fetchcases runs and dismissed after it returns.
	 */
	public class BindCases extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Any exception escaping fetchcases is dropped here, so onPostExecute still runs and
			// decides what to show from nodenumber alone.
			try {
				fetchcases(mid, did, tid, cid, vno, vyear);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			// The dialog was created non-cancelable in onPreExecute, so it is normally still
			// showing and is dismissed here.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A zero count covers both an empty response and a failed call, and either case
			// produces the same toast.
			if (nodenumber != 0) {
				bindlist();
				foot.setVisibility(View.VISIBLE);
				head.setVisibility(View.VISIBLE);
			} else {
				foot.setVisibility(View.GONE);
				head.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),
						"प्रविष्टियाँ मौजूद नहीं है..!!", Toast.LENGTH_LONG)
						.show();
			}

		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(ResultActivityCase.this);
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
	 * The six arguments are the preference values read in onCreate, and the saved option decides
	 * which of them are sent. Mandal and Court send mandal_code, code, casenumber and year;
	 * District adds district_code; Tahsil adds district_code and tehsil_code. Any other option
	 * sends a request with no properties. Results land in the shared arrays and nodenumber rather
	 * than a return value.
	 */
	public void fetchcases(String m_id, String d_id, String t_id, String c_id,
			String no, String year) {
		try {

			// Every property is declared as double.class but given the string from preferences;
			// the ksoap2 serializer writes it into the request from that value.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_1);
			// Property which holds input parameters

			if (option.equals("Mandal")) {
				// Dinamically adding properties
				PropertyInfo m_ID = new PropertyInfo();
				m_ID.setName("mandal_code");
				m_ID.setValue(m_id);
				m_ID.setType(double.class);
				PropertyInfo c_ID = new PropertyInfo();
				c_ID.setName("code");
				c_ID.setValue(c_id);
				c_ID.setType(double.class);

				PropertyInfo cno = new PropertyInfo();
				cno.setName("casenumber");
				cno.setValue(no);
				cno.setType(double.class);

				PropertyInfo cyear = new PropertyInfo();
				cyear.setName("year");
				cyear.setValue(year);
				cyear.setType(double.class);

				request.addProperty(m_ID);
				request.addProperty(c_ID);
				request.addProperty(cno);
				request.addProperty(cyear);
			} else if (option.equals("District")) {
				// Dinamically adding properties
				PropertyInfo m_ID = new PropertyInfo();
				m_ID.setName("mandal_code");
				m_ID.setValue(m_id);
				m_ID.setType(double.class);

				PropertyInfo d_ID = new PropertyInfo();
				d_ID.setName("district_code");
				d_ID.setValue(d_id);
				d_ID.setType(double.class);
				PropertyInfo c_ID = new PropertyInfo();
				c_ID.setName("code");
				c_ID.setValue(c_id);
				c_ID.setType(double.class);

				PropertyInfo cno = new PropertyInfo();
				cno.setName("casenumber");
				cno.setValue(no);
				cno.setType(double.class);

				PropertyInfo cyear = new PropertyInfo();
				cyear.setName("year");
				cyear.setValue(year);
				cyear.setType(double.class);

				request.addProperty(m_ID);
				request.addProperty(d_ID);
				request.addProperty(c_ID);
				request.addProperty(cno);
				request.addProperty(cyear);
			} else if (option.equals("Tahsil")) {
				// Dinamically adding properties
				PropertyInfo m_ID = new PropertyInfo();
				m_ID.setName("mandal_code");
				m_ID.setValue(m_id);
				m_ID.setType(double.class);

				PropertyInfo d_ID = new PropertyInfo();
				d_ID.setName("district_code");
				d_ID.setValue(d_id);
				d_ID.setType(double.class);

				PropertyInfo t_ID = new PropertyInfo();
				t_ID.setName("tehsil_code");
				t_ID.setValue(t_id);
				t_ID.setType(double.class);
				PropertyInfo c_ID = new PropertyInfo();
				c_ID.setName("code");
				c_ID.setValue(c_id);
				c_ID.setType(double.class);

				PropertyInfo cno = new PropertyInfo();
				cno.setName("casenumber");
				cno.setValue(no);
				cno.setType(double.class);

				PropertyInfo cyear = new PropertyInfo();
				cyear.setName("year");
				cyear.setValue(year);
				cyear.setType(double.class);

				request.addProperty(m_ID);
				request.addProperty(d_ID);
				request.addProperty(t_ID);
				request.addProperty(c_ID);
				request.addProperty(cno);
				request.addProperty(cyear);
			} else if (option.equals("Court")) {
				// Dinamically adding properties
				PropertyInfo m_ID = new PropertyInfo();
				m_ID.setName("mandal_code");
				m_ID.setValue(m_id);
				m_ID.setType(double.class);

				PropertyInfo c_ID = new PropertyInfo();
				c_ID.setName("code");
				c_ID.setValue(c_id);
				c_ID.setType(double.class);

				PropertyInfo cno = new PropertyInfo();
				cno.setName("casenumber");
				cno.setValue(no);
				cno.setType(double.class);

				PropertyInfo cyear = new PropertyInfo();
				cyear.setName("year");
				cyear.setValue(year);
				cyear.setType(double.class);

				request.addProperty(m_ID);
				request.addProperty(c_ID);
				request.addProperty(cno);
				request.addProperty(cyear);
			}

			// SOAP 1.1 with dotNet = true, so ksoap2 uses the .NET-style encoding that an .asmx
			// service expects.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					Timeout);
			// debug must be true, otherwise ksoap2 leaves responseDump empty and the raw XML used
			// below would not be captured.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION_1, envelope);
			// The whole raw response envelope is parsed with DOM instead of using
			// envelope.getResponse, so Records is searched for anywhere in the envelope.
			xml_1 = androidHttpTransport.responseDump;

			// Extract data
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// reject DTDs so the response cannot pull in external entities
				factory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (ParserConfigurationException unsupported) {
				// If the parser does not support that feature, entity references are at least left
				// unexpanded.
				factory.setExpandEntityReferences(false);
			}
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml_1));
			Document doc = docBuilder.parse(is);

			// normalize merges adjacent text nodes, so getTextContent returns each field in one
			// piece.
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("Records");
			// The arrays are reallocated on every call and sized to the count; for example, 3
			// Records give arrays of length 3 with indices 0 to 2.
			nodenumber = nList.getLength();
			caseautono = new String[nodenumber];
			caseno = new String[nodenumber];
			petitioner = new String[nodenumber];
			respondent = new String[nodenumber];
			filingDate = new String[nodenumber];
			listingDate = new String[nodenumber];
			villaname = new String[nodenumber];

			for (int temp = 0; temp < nodenumber; temp++) {
				org.w3c.dom.Node nNode = nList.item(temp);

				// getElementsByTagName returns only elements, so this check passes for every item
				// in the list.
				if (nNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					// Each field takes the text of the first matching descendant, and nested
					// elements with the same name are searched too; a missing field leaves its
					// entry null.
					if (eElement.getElementsByTagName("CaseAutoNumber").getLength() != 0)
					caseautono[temp] = eElement
							.getElementsByTagName("CaseAutoNumber").item(0)
							.getTextContent();
					if (eElement.getElementsByTagName("CaseNumber").getLength() != 0)
					caseno[temp] = eElement.getElementsByTagName("CaseNumber")
							.item(0).getTextContent();
					if (eElement.getElementsByTagName("Petitioner").getLength() != 0)
					petitioner[temp] = eElement
							.getElementsByTagName("Petitioner").item(0)
							.getTextContent();
					if (eElement.getElementsByTagName("Respondent").getLength() != 0)
					respondent[temp] = eElement
							.getElementsByTagName("Respondent").item(0)
							.getTextContent();
					if (eElement.getElementsByTagName("FilingDate").getLength() != 0)
					filingDate[temp] = eElement
							.getElementsByTagName("FilingDate").item(0)
							.getTextContent();
					if (eElement.getElementsByTagName("ListingDate").getLength() != 0)
					listingDate[temp] = eElement
							.getElementsByTagName("ListingDate").item(0)
							.getTextContent();

					if (eElement.getElementsByTagName("VillageName").getLength() != 0)
					villaname[temp] = eElement
							.getElementsByTagName("VillageName").item(0)
							.getTextContent();

				}
			}

		} catch (InterruptedIOException iioe) {
			// This method runs on the BindCases worker thread, so errors are shown through
			// runOnUiThread. A connection timeout surfaces as a SocketTimeoutException, which is
			// an InterruptedIOException and is caught here. This catch must come before the
			// IOException catch because it is a subclass.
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
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show());
		}

	}
}
