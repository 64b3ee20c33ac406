/*
 * Lets the user pick a mandal and then a court, type a party name, and hand that search to
 * ResultActivityParty through shared preferences. Checking the mandal radio button starts
 * BindMandal, which runs fetchmandal off the UI thread and fills the mandal spinner. Each real
 * mandal selection starts BindCourt, which runs fetchcourt for that mandal's code and fills the
 * court spinner. The static id and name arrays are filled in parallel with the spinner items, so a
 * spinner position doubles as an index into them. Other radio choices replace this screen with a
 * sibling activity.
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

public class MandalActivityParty extends ActionBarActivity implements AdapterView.OnItemSelectedListener  {

	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Option = "optionKey"; 
	public static final String District = "districtKey";
	public static final String Tahsil = "tahsilKey";
	public static final String Mandal = "mandalKey";
	public static final String Court = "courtKey";
	public static final String Compno = "compnoKey";
	public static final String Date = "DateKey";
	public static final String Date1 = "DateKey1";
	/**
	 * Holds "False" until the mandal radio button is checked; onCreate reads it to decide which
	 * layout section starts visible.
	 */
	public String status = "False";
	private final String NAMESPACE = "http://vaad.up.nic.in";
	private final String URL = "http://vaad.up.nic.in/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://vaad.up.nic.in/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";
	RadioGroup radioGroup;
	RadioButton man1,dis1,tsh1,lko1,all1;
	SharedPreferences sharedpreferences;
	Spinner spc,spm;
	ScrollView so;
	LinearLayout lo;
	/**
	 * Parallel arrays where index 0 is always the placeholder entry and index i+1 is the i-th
	 * returned record, so spinner positions map straight onto them. They are static, so they are
	 * shared by every instance of this activity.
	 */
	public static String[] mandalname = null,mandalid=null;
	public static String[] courtname = null,courtid=null;
	ArrayAdapter<String> adapter;
	private ProgressDialog pDialog;
	private final String SOAP_ACTION_3 = "http://vaad.up.nic.in/Get_Court_Details";
	private final String METHOD_NAME_3 = "Get_Court_Details";
	private EditText et;
	private String TAG = "RCMS";
	private String xml = "";
	private String xml_3="";
	/**
	 * Timeout in milliseconds passed to each HttpTransportSE, so 60000 is one minute per SOAP
	 * call.
	 */
	private int Timeout = 60000;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	/**
	 * Becomes true once the mandal option is chosen, and then steers back navigation to restart
	 * this screen instead of going home.
	 */
	Boolean option=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mandal_activity_party);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		et=(EditText)findViewById(R.id.editText);
		radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);	
		man1=(RadioButton)findViewById(R.id.man);
		dis1=(RadioButton)findViewById(R.id.dis);
		tsh1=(RadioButton)findViewById(R.id.tsh);
		lko1=(RadioButton)findViewById(R.id.lkocourt);
		all1=(RadioButton)findViewById(R.id.allcourt);
		spm=(Spinner)findViewById(R.id.spm1);
		spc=(Spinner)findViewById(R.id.spm4);	
		lo=(LinearLayout)findViewById(R.id.Coption);
		so=(ScrollView)findViewById(R.id.SpOption);	
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is sampled only once here; later checks in the listeners reuse this value
		// rather than asking again.
		isInternetPresent = cd.isConnectingToInternet();
		spm.setOnItemSelectedListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.man){
					option=true;
					// 0 and 8 are the View.VISIBLE and View.GONE constants, so the spinner section
					// is shown and the radio option block is hidden.
					so.setVisibility(0);
					lo.setVisibility(8);		
					status="True";
					if (isInternetPresent) {
						BindMandal task = new BindMandal();
						task.execute();
					} else {
						showAlertDialog(MandalActivityParty.this,"इंटरनेट कनेक्शन त्रुटि","आपके इंटरनेट कनेक्शन की जांच करें...",false);
					}	
				}else if(checkedId==R.id.dis){
					godis();
				}else if(checkedId==R.id.tsh){
					gotah();
				}else if(checkedId==R.id.lkocourt){
					golko();
				}if(checkedId==R.id.allcourt){
					goall();
				}
			}
		});
		// Both spinners start with a single placeholder item, so positions stay valid before any
		// web call has returned.
		clearSpinner();
		// Only a fresh instance reaches this with "False", so the radio options are shown first
		// and the spinners stay hidden.
		if(status.equals("False")){
			so.setVisibility(8);
			lo.setVisibility(0);
		}
		
	}
	
	/**
	 * godis, gotah, golko and goall each start their target activity and finish this one, so this
	 * screen does not stay on the back stack.
	 */
	public void godis(){
		Intent i = new Intent();
		i.setClass(this,DistricActivityParty.class);
		startActivity(i);
		finish();
	}
	
	public void gotah(){
		Intent i = new Intent();
		i.setClass(this,TahsilActivityParty.class);
		startActivity(i);
		finish();
	}
	
	public void golko(){
		Intent i = new Intent();
		i.setClass(this,LKOActivityParty.class);
		startActivity(i);
		finish();
	}
	
	public void goall(){
		Intent i = new Intent();
		i.setClass(this,ALLActivityParty.class);
		startActivity(i);
		finish();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		// Android also calls this when an adapter is set, with position 0 selected, so each reload
		// of the mandal spinner passes through the placeholder branch and resets the court
		// spinner.
		String mandal=spm.getSelectedItem().toString();
		switch(parentView.getId()){		
		case R.id.spm1:
		   if (mandal.equals("")){	} else {
			if (!mandal.equals("मण्डल चुने")){
				if (isInternetPresent) {
					BindCourt task = new BindCourt();
					task.execute();
				} else {
					showAlertDialog(MandalActivityParty.this,"इंटरनेट कनेक्शन त्रुटि","आपके इंटरनेट कनेक्शन की जांच करें...",false);
					// Reverting to the placeholder keeps the court list unloaded while there is no
					// connection.
					spm.setSelection(0);
				}	
			}
			else{
				// Replaces the court list with a lone placeholder, so a court left over from an
				// earlier mandal cannot be submitted.
				if(mandal.equals("मण्डल चुने")){
				List<String> list = new ArrayList<String>();
				list.add("न्यायालय चुने");	
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
				dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				spc.setAdapter(dataAdapter); 	
				}
			}
		}break;	
		}	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {  
		
	}
	
	/**
	 * Bound from the layout as a click handler; it checks mandal, then court, then the name field,
	 * and shows a toast for the first one that is missing.
	 */
	public void Submit(View v) { 
		String mandal=spm.getSelectedItem().toString().trim();
		if (!mandal.equals("मण्डल चुने")) {
			if (spc.getSelectedItem().toString().trim().equals("न्यायालय चुने")) {
				Toast.makeText(getApplicationContext(), "न्यायालय का चयन करें", Toast.LENGTH_LONG).show();
			} else {
				if ((et.getText().toString()).equals("")) {
					Toast.makeText(getApplicationContext(), "वादी /प्रतिवादी का नाम", Toast.LENGTH_LONG).show();
				} else {
					// Positions index the parallel id arrays; for example, the third listed mandal
					// sits at position 3 and maps to mandalid[3], since slot 0 is the placeholder.
					int mID = spm.getSelectedItemPosition();
					String mid = mandalid[mID];
					int cID = spc.getSelectedItemPosition();
					String cid = courtid[cID];
					// The typed party name is stored under the Date key, which is where the result
					// screen reads it from.
					String date = et.getText().toString();
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString(Option, "Mandal");
					editor.putString(Mandal, mid);
					editor.putString(Court, cid);
					editor.putString(Date, date);
					// commit writes synchronously, so the values are on disk before
					// ResultActivityParty starts and reads them.
					editor.commit();
					Intent i = new Intent();
					i.setClass(this, ResultActivityParty.class);
					startActivity(i);
					finish();
				}
			}
		} else {
			if(mandal.equals("मण्डल चुने")){
				Toast.makeText(getApplicationContext(), "मण्डल का चयन करें", Toast.LENGTH_LONG).show();	
			}
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mandal_activity_party, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		 case R.id.exit:
		    if(option)
		    	back();
		    else
		    	back1();
		   return true;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() { 
		// After the mandal option is chosen, back restarts this activity from its initial state;
		// otherwise it returns to HomeActivity.
		if(option)
	    	back();
	    else
	    	back1();
	}
	
	public void clearSpinner(){
		List<String> list = new ArrayList<String>();
		list.add("मण्डल चुने");	
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		List<String> list1 = new ArrayList<String>();
		list1.add("न्यायालय चुने");	
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,R.layout.spinner_item, list1);
		dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spm.setAdapter(dataAdapter);
		spc.setAdapter(dataAdapter1);
		
	}
	
	/**
	 * Launches a new instance of this same activity and finishes the current one, so status and
	 * option start over at their defaults.
	 */
	public void back(){
		Intent i = new Intent();
		i.setClass(this,MandalActivityParty.class);
		startActivity(i);
		finish();
	}
	
    public void back1(){
		Intent i = new Intent();
		i.setClass(this,HomeActivity.class);
		startActivity(i);
		finish();
	}
    
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// The boolean only picks the icon; the OK button has no action beyond closing the dialog.
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}
	
	/**
	 * Runs on the AsyncTask worker thread, so it must not touch views directly; errors are
	 * reported through runOnUiThread.
	 */
	public void fetchmandal() {
		// Preset to one-element placeholder arrays, so any failure below still leaves the spinner
		// with a valid single item.
		mandalid = new String[] {"0"};
		mandalname = new String[] {"मण्डल चुने"};
		try {
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, Timeout);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// responseDump holds the raw response only because debug was enabled above; the XML is
			// parsed from this string rather than from the envelope.
			xml = androidHttpTransport.responseDump;
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			// Each Records element is one row carrying CODE and NAME children; for example, 3 rows
			// give arrays of length 4, with the rows at indexes 1 to 3.
			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();
			// slot 0 holds the "select mandal" placeholder
			mandalname = new String[no + 1];
			mandalid=new String[no+1];
			mandalid[0] ="0";
			mandalname[0] ="मण्डल चुने";		
			for (int temp = 0; temp < no; temp++) {
				Node nNode = nList.item(temp);
				// A non-element node would leave its slot null, but getElementsByTagName returns
				// only elements, so every slot is filled.
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					mandalid[temp + 1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
					mandalname[temp + 1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
				}
			}
		} catch (InterruptedIOException iioe) {
			// The exception handlers differ only in their type; each one shows the exception text
			// as a long toast on the UI thread.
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
	 * Same request, parse and placeholder pattern as fetchmandal, but it sends the chosen mandal
	 * code and fills the court arrays.
	 */
	public void fetchcourt(String m_id) {
		courtid = new String[] {"0"};
		courtname = new String[] {"न्यायालय चुने"};
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_3);
			PropertyInfo c_ID = new PropertyInfo();
			c_ID.setName("mandal_code");
			c_ID.setValue(m_id);
			// The code is sent as a string value while being declared as a double in the SOAP
			// property.
			c_ID.setType(double.class);
			request.addProperty(c_ID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, Timeout);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION_3, envelope);
			xml_3 = androidHttpTransport.responseDump;
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml_3));
			Document doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();
			// slot 0 holds the "select court" placeholder
			courtid = new String[no + 1];
			courtname = new String[no + 1];
			courtid[0] ="0";
			courtname[0] ="न्यायालय चुने";	
			for (int temp = 0; temp < no; temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					courtid[temp + 1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
					courtname[temp + 1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
				}
			}
		} catch (InterruptedIOException iioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(),Toast.LENGTH_LONG).show());
		} catch (ParserConfigurationException pce) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(),Toast.LENGTH_LONG).show());
		} catch (IOException ioe) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(),Toast.LENGTH_LONG).show());
		} catch (SAXException sae) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(),Toast.LENGTH_LONG).show());
		} catch (Exception e) {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(),Toast.LENGTH_LONG).show());
		}
	}
    
	/**
	 * Both tasks share the pDialog field, so a second task started before the first ends replaces
	 * the reference the first one would dismiss.
	 */
	private class BindCourt extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(MandalActivityParty.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			// The mandal code is looked up from the spinner position at run time, which relies on
			// mandalid still matching the spinner's adapter.
			int mID = spm.getSelectedItemPosition();
			String mid = mandalid[mID];
			try {
				fetchcourt(mid);
			} catch (Exception ex) {	}
			return null;
		}

		protected void onProgressUpdate(Void... values) {
			Log.i(TAG, "onProgressUpdate");			
		}

		/**
		 * Runs on the UI thread after fetchcourt, closes the non-cancelable progress dialog, then
		 * rebinds the court spinner to the freshly built courtname array.
		 */
		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss();
			if (courtname == null)
				return;
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item, courtname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spc.setAdapter(adapter);
		}
	}
    
	
	
	/**
	 * Started only when the mandal radio button is checked and a connection was detected at
	 * creation time.
	 */
	private class BindMandal extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(MandalActivityParty.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			try {
				fetchmandal();
			} catch (Exception ex) {
			}
			return null;
		}

		protected void onProgressUpdate(Void... values) {
			Log.i(TAG, "onProgressUpdate");			
		}

		/**
		 * Setting the new adapter selects position 0, which triggers onItemSelected and resets the
		 * court spinner to its placeholder.
		 */
		protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss();			
			if (mandalname == null)
				return;
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item, mandalname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spm.setAdapter(adapter);			
		}
	}
}
