/*
 * Presents a cascading form where the user picks a mandal, then a district, tahsil and court, each
 * list loaded from a SOAP web service, plus a hearing date; on submit it stores the chosen codes
 * and date in shared preferences and opens ResultActivityList. Loading starts in onCreate with
 * BindMandal, and after that each real choice in a spinner, seen by onItemSelected, starts the
 * AsyncTask for the next level. That task's background step calls the matching fetch method, and
 * its UI step binds the returned names to the next spinner. The static name and id arrays are
 * shared by those fetches, the UI callbacks and submit, and are kept parallel, so a spinner
 * position indexes straight into its id array; slot 0 holds the prompt entry with id "0". Choosing
 * a prompt entry instead resets every level below it to its single prompt.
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

/**
 * One listener serves the mandal, district and tahsil spinners, told apart by view id in
 * onItemSelected; the court spinner is never registered because no level follows it.
 */
public class TahsilActivityList extends ActionBarActivity  implements AdapterView.OnItemSelectedListener {
	/**
	 * Preferences store opened in onCreate; submit writes the selection into it under the key
	 * constants below.
	 */
	SharedPreferences sharedpreferences;
	/**
	 * Name of the preferences file; the constants after it are the keys used inside that file.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Option = "optionKey";
	public static final String Mandal = "mandalKey"; 
	public static final String District = "districtKey";
	public static final String Tahsil = "tahsilKey";
	public static final String Court = "courtKey";
	public static final String Date = "DateKey";
	public static final String Date1 = "DateKey1";
	public static final String Compno = "compnoKey";
	Spinner spmandal,spdis,sptahsil,spcourt;
	ConnectionDetector cd;
	private ProgressDialog pDialog;
	/**
	 * Connect and read timeout in milliseconds passed to every HttpTransportSE, so 60000 gives
	 * each SOAP call up to 60 seconds.
	 */
	private int Timeout = 60000; 
	Boolean isInternetPresent = false;
	/**
	 * Parallel arrays per level: name[i] is what the spinner shows at position i and id[i] is the
	 * code sent to the service or saved on submit. Each fetch method rebuilds its pair, and slot 0
	 * is always the prompt with id "0".
	 */
	public static String[] mandalname = null;
	public static String[] mandalid = null;
	public static String[] disname = null;
	public static String[] disid = null;
	public static String[] tahname = null;
	public static String[] tahid = null;
	public static String[] courtname = null;
	public static String[] courtid = null;
	/**
	 * Reused by whichever task finishes last; each onPostExecute replaces it with a fresh adapter
	 * over the new names.
	 */
	ArrayAdapter<String> adapter;
	private EditText et;
	/**
	 * Service namespace and endpoint shared by all four calls; each level then has its own SOAP
	 * action and method name.
	 */
	private final String NAMESPACE = "http://revenue-cases.example";
	private final String URL = "http://revenue-cases.example/RCMS_Service.asmx";  
	private final String SOAP_ACTION = "http://revenue-cases.example/Get_Mandal_Details"; 
	private final String METHOD_NAME = "Get_Mandal_Details";
	private final String SOAP_ACTION_1 = "http://revenue-cases.example/Get_District_Details";
	private final String METHOD_NAME_1 = "Get_District_Details";
	private final String SOAP_ACTION_2 = "http://revenue-cases.example/Get_Tehsil_Details";
	private final String METHOD_NAME_2 = "Get_Tehsil_Details";
	private final String SOAP_ACTION_3 = "http://revenue-cases.example/Get_Court_Details";
	private final String METHOD_NAME_3 = "Get_Court_Details";
	private String TAG = "RCMS";
	/**
	 * Raw response XML of the last call for each level, kept so it can be parsed as a string after
	 * the transport returns.
	 */
	private String xml = "";
	private String xml_1 = "";
	private String xml_2 = "";
	private String xml_3 = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tahsil_activity_list);
		
		// Opened before anything else so submit can write to it later.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		et = (EditText)findViewById(R.id.editText);
		
		spmandal = (Spinner)findViewById(R.id.sp1);
		spdis = (Spinner)findViewById(R.id.sp2);
		sptahsil = (Spinner)findViewById(R.id.sp3);
		spcourt = (Spinner)findViewById(R.id.sp4);
		
		// Gives every spinner a single prompt item before any network work, so getSelectedItem is
		// never null in onItemSelected or submit while data is loading.
		clearSpinner();
		
		// Only the mandal list loads on start; the district, tahsil and court lists wait for a
		// selection at the level above.
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if(isInternetPresent)
		{
			BindMandal task = new BindMandal();
			task.execute();	
		}
		else
		{
			showAlertDialog(TahsilActivityList.this, "इंटरनेट कनेक्शन त्रुटि",
					"आपके इंटरनेट कनेक्शन की जांच करें...", false);
			// Offline start leaves the mandal spinner on its prompt, so no later level can be
			// requested until the screen is reopened with a connection.
			spmandal.setSelection(0);
		}
		// Listeners are attached only after the prompt adapters exist, so the first callbacks see
		// the prompt text and take the reset branch instead of firing a fetch.
		spmandal.setOnItemSelectedListener(this);
		spdis.setOnItemSelectedListener(this);
		sptahsil.setOnItemSelectedListener(this);
	}
	
	/**
	 * Returns to MandalActivityList and finishes this activity so it does not stay on the back
	 * stack; used by both the exit menu item and the back button.
	 */
	public void back()
	{
		Intent intent = new Intent();
		intent.setClass(TahsilActivityList.this, MandalActivityList.class);
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Reads all three current selections and re-checks connectivity on every call, then acts only
	 * on the spinner that fired. A real choice starts the task for the next level, and that task
	 * looks the code up by position; for example, picking mandal position 2 makes BindDis send
	 * mandalid[2]. Picking a prompt resets every lower spinner to a one-item prompt adapter, so
	 * submit's placeholder checks reject the stale levels.
	 */
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
			long id) {
		final String mandal = spmandal.getSelectedItem().toString();
		final String distic = spdis.getSelectedItem().toString();
		final String tahsil = sptahsil.getSelectedItem().toString();
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		
		switch(parentView.getId())
		{
		case R.id.sp1:
			// An empty label is ignored, so neither a fetch nor a reset happens for it.
			if(!mandal.equals(""))
			{
				if(!mandal.equals("मण्डल चुने"))
				{
					if(isInternetPresent)
					{
						BindDis task = new BindDis();
						task.execute();	
					}
					else
					{
						// Without a connection the fetch is skipped and the mandal spinner is
						// moved back to its prompt.
						showAlertDialog(TahsilActivityList.this, "इंटरनेट कनेक्शन त्रुटि",
								"आपके इंटरनेट कनेक्शन की जांच करें...", false);
						spmandal.setSelection(0);
					}
				}
				// Mandal prompt chosen: district, tahsil and court all go back to their single
				// prompt entries.
				if(mandal.equals("मण्डल चुने"))
				{
					List<String> list1 = new ArrayList<String>();
					list1.add("जनपद चुने");
					
					ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
							R.layout.spinner_item, list1);
					dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spdis.setAdapter(dataAdapter1);
					
					List<String> list2 = new ArrayList<String>();
					list2.add("तहसील चुने");
					
					ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
							R.layout.spinner_item, list2);
					dataAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
					sptahsil.setAdapter(dataAdapter2);
					
					List<String> list3 = new ArrayList<String>();
					list3.add("न्यायालय चुने");
					
					ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
							R.layout.spinner_item, list3);
					dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spcourt.setAdapter(dataAdapter3);	
				}			
			}	
			break;
		case R.id.sp2:
			if(!distic.equals(""))
			{
				if(!distic.equals("जनपद चुने"))
				{
					if(isInternetPresent)
					{
						BindTahsil task = new BindTahsil();
						task.execute();	
					}
					else
					{
						showAlertDialog(TahsilActivityList.this, "इंटरनेट कनेक्शन त्रुटि",
								"आपके इंटरनेट कनेक्शन की जांच करें...", false);
						spmandal.setSelection(0);
					}
				}
				// District prompt chosen: only tahsil and court are reset, and the mandal choice
				// is kept.
				if(distic.equals("जनपद चुने"))
				{
					List<String> list2 = new ArrayList<String>();
					list2.add("तहसील चुने");
					
					ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
							R.layout.spinner_item, list2);
					dataAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
					sptahsil.setAdapter(dataAdapter2);
					
					List<String> list3 = new ArrayList<String>();
					list3.add("न्यायालय चुने");
					
					ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
							R.layout.spinner_item, list3);
					dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spcourt.setAdapter(dataAdapter3);
				}	
			}
			break;
		case R.id.sp3:
			if(!tahsil.equals(""))
			{
				if(!tahsil.equals("तहसील चुने"))
				{
					if(isInternetPresent)
					{
						BindCourt task = new BindCourt();
						task.execute();	
					}
					else
					{
						showAlertDialog(TahsilActivityList.this, "इंटरनेट कनेक्शन त्रुटि",
								"आपके इंटरनेट कनेक्शन की जांच करें...", false);
						spmandal.setSelection(0);
					}
				}
				
				// Tahsil prompt chosen: only the court list is reset.
				if(tahsil.equals("तहसील चुने"))
				{
					List<String> list3 = new ArrayList<String>();
					list3.add("न्यायालय चुने");
					
					ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
							R.layout.spinner_item, list3);
					dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spcourt.setAdapter(dataAdapter3);
				}	
			}
			break;
		}	
	}
	
	public void onNothingSelected(AdapterView<?> parentView) {
	}
		
	/**
	 * Opens the date picker fragment; the chosen date comes back through populateSetDate rather
	 * than as a return value.
	 */
	public void selectDate(View v)
	{
		DialogFragment newFragment = new SelectDateFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}
	
	/**
	 * Fills the date field as day/month/year. The fragment has already zero-padded the day and
	 * month to two digits, and submit saves this text as it stands.
	 */
	public void populateSetDate(String year, String month, String day) {
		et.setText(day+"/"+month+"/"+year);
	}
	
	/**
	 * Checks the levels in order (mandal, district, tahsil, court, date), and the first missing
	 * one shows a toast and stops. Only when all are set does it map each spinner position to its
	 * id array, write the codes and date with Option set to "Tahsil", and move on. The id arrays
	 * must still match the adapters currently shown, because position i is used directly as the
	 * array index.
	 */
	public void submit(View v)
	{
		String mandal = spmandal.getSelectedItem().toString();
		// Labels are trimmed before comparing, so padding around a service-supplied name cannot
		// make it equal or unequal to a prompt by accident.
		mandal = mandal.trim();
		if(!mandal.equals("मण्डल चुने"))
		{
			String distic = spdis.getSelectedItem().toString();
			String court = spcourt.getSelectedItem().toString();
			
			String tahsil = sptahsil.getSelectedItem().toString();
			distic = distic.trim();
			tahsil = tahsil.trim();
			court = court.trim();		
			
			if(distic.equals("जनपद चुने"))
			{
				Toast toast = Toast.makeText(getApplicationContext(),"जनपद का चयन करें",Toast.LENGTH_LONG);
				toast.show();
			}
			else if(tahsil.equals("तहसील चुने"))
			{
				Toast toast = Toast.makeText(getApplicationContext(),"तहसील का चयन करें",Toast.LENGTH_LONG);
				toast.show();
			}
			else if(court.equals("न्यायालय चुने"))
			{
				Toast toast = Toast.makeText(getApplicationContext(),"न्यायालय का चयन करें",Toast.LENGTH_LONG);
				toast.show();
			}
			else
			{
				String datetime = et.getText().toString();
				// An empty field means no date was picked, since the field is filled only by
				// populateSetDate.
				if(datetime.equals(""))
				{
					Toast toast = Toast.makeText(getApplicationContext(),"सुनवाई तिथि का चयन करें",Toast.LENGTH_LONG);
					toast.show();
				}
				else
				{
					// Position 0 is the prompt, so after the checks above each position is at
					// least 1 and picks a real code from the array built by the fetch.
					int mID = spmandal.getSelectedItemPosition();
					String mid = mandalid[mID];
					
					int dID = spdis.getSelectedItemPosition();
					String did = disid[dID];
					
					int tID = sptahsil.getSelectedItemPosition();
					String tid = tahid[tID];
					
					int cID = spcourt.getSelectedItemPosition();
					String cid = courtid[cID];
					
					String date = et.getText().toString();
					
					SharedPreferences.Editor editor = sharedpreferences.edit();
					
					editor.putString(Option, "Tahsil");
					editor.putString(Mandal,mid);
					editor.putString(District,did);
					editor.putString(Tahsil,tid);
					editor.putString(Court,cid);
					editor.putString(Date,date);
					// commit writes synchronously, so the values are stored before
					// ResultActivityList starts and reads them.
					editor.commit();
				
				
					Intent intent = new Intent();
					intent.setClass(TahsilActivityList.this, ResultActivityList.class);
					startActivity(intent);
					// Finishing here means the back button in the results screen does not return
					// to this form.
					finish();
				}						
			}	
		}
		else if(mandal.equals("मण्डल चुने"))
		{
			Toast toast = Toast.makeText(getApplicationContext(),"मण्डल का चयन करें",Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that supplies the exit item handled below.
        getMenuInflater().inflate(R.menu.tahsil_activity_list, menu);
        return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        // The exit item behaves like the back button; every other item goes to the default
        // handling.
        if(item.getItemId()==R.id.exit)
        {
        	back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Back never simply closes this screen; it always reopens the mandal list through back().
     */
    public void onBackPressed() {
		back();
	}
    /**
     * Shows a one-button alert whose icon depends on status: true shows the success drawable and
     * false the failure one. The OK listener is empty because an AlertDialog button dismisses the
     * dialog by itself.
     */
    @SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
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
	 * Runs on the BindMandal background thread. It first resets both arrays to the prompt only, so
	 * on any failure onPostExecute still binds a valid one-item list. It then calls the service,
	 * parses the raw response and rebuilds the arrays with the prompt in slot 0 and record i in
	 * slot i+1; three Records elements, for example, give arrays of length 4.
	 */
	public void fetchmandal()
	{
		mandalid = new String[] {"0"};
		mandalname = new String[] {"मण्डल चुने"};
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Sets ksoap2 to the encoding style used by .NET web services, so the method element
			// carries the service namespace as the ASMX endpoint expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
			// debug must stay on: ksoap2 fills responseDump only in debug mode, and the parsing
			// below reads that raw text rather than the decoded envelope.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			xml = androidHttpTransport.responseDump;		
			
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			// getElementsByTagName searches the whole document, so every Records element at any
			// depth becomes one entry, and each one must hold CODE and NAME children.
			NodeList nList = doc.getElementsByTagName("Records");	
			
			int no = nList.getLength();
			int no1 = no+1;
			mandalname = new String[no1];
			mandalid = new String[no1];
			
			mandalid[0] = "0";
			mandalname[0] = "मण्डल चुने";
			for (int temp = 0; temp < no; temp++) 
			{
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element eElement = (Element) nNode;

					mandalid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
					mandalname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
				}
			}
		}
		catch(InterruptedIOException iioe)
		{
			// Errors surface as a toast of the exception text; runOnUiThread is needed because
			// this method runs off the main thread, where a Toast cannot be shown.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),iioe.toString(), Toast.LENGTH_LONG).show());
		} 
		catch (ParserConfigurationException pce)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),pce.toString(), Toast.LENGTH_LONG).show());
		}
		catch (IOException ioe) 
		{
			// InterruptedIOException is a subclass of IOException, so it has to be caught before
			// this clause for the code to compile.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),ioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch (SAXException sae) 
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),sae.toString(), Toast.LENGTH_LONG).show());
		}
		catch(Exception e)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show());
		}
	}
	/**
	 * Same pattern as fetchmandal, for districts: reset to the prompt, call the service with the
	 * selected mandal code as mandal_code, and rebuild disid and disname from the Records elements
	 * with slot 0 as the prompt.
	 */
	public void fetchdis(String m_id)
	{
		disid = new String[] {"0"};
		disname = new String[] {"जनपद चुने"};
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_1);

			PropertyInfo c_ID = new PropertyInfo();
			c_ID.setName("mandal_code");
			c_ID.setValue(m_id);
			// The code travels as a string value but is declared with the double type in the
			// request's type information.
			c_ID.setType(double.class);
			request.addProperty(c_ID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION_1, envelope);
			
			xml_1 = androidHttpTransport.responseDump;
		
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml_1));
			Document doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("Records");	
		
			int no = nList.getLength();
			int no1 = no+1;
			disid = new String[no1];
			disname = new String[no1];
			
			disid[0] = "0";
			disname[0] = "जनपद चुने";
			for (int temp = 0; temp < no; temp++) 
			{
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element eElement = (Element) nNode;
					
					disid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
					disname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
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
		catch (IOException ioe) 
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),ioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch (SAXException sae) 
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),sae.toString(), Toast.LENGTH_LONG).show());
		}
		catch(Exception e)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show());
		}
	}
	/**
	 * Same pattern for tahsils, sending mandal_code then district_code, both taken from the
	 * current selections by BindTahsil.
	 */
	public void fetchtahsil(String m_id,String d_id)
	{
		tahid = new String[] {"0"};
		tahname = new String[] {"तहसील चुने"};
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_2);

			PropertyInfo c_ID = new PropertyInfo();
			c_ID.setName("mandal_code");
			c_ID.setValue(m_id);
			c_ID.setType(double.class);
			PropertyInfo d_ID = new PropertyInfo();
			d_ID.setName("district_code");
			d_ID.setValue(d_id);
			d_ID.setType(double.class);
			request.addProperty(c_ID);
			request.addProperty(d_ID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION_2, envelope);
			
			xml_2 = androidHttpTransport.responseDump;
		
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml_2));
			Document doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("Records");	
		
			int no = nList.getLength();
			int no1 = no+1;
			tahid = new String[no1];
			tahname = new String[no1];
			
			tahid[0] = "0";
			tahname[0] = "तहसील चुने";
			for (int temp = 0; temp < no; temp++) 
			{
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element eElement = (Element) nNode;
					
					tahid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
					tahname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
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
		catch (IOException ioe) 
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),ioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch (SAXException sae) 
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),sae.toString(), Toast.LENGTH_LONG).show());
		}
		catch(Exception e)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show());
		}
	}
	/**
	 * Same pattern for courts, sending mandal_code, district_code and tehsil_code in that order
	 * and rebuilding courtid and courtname.
	 */
	public void fetchcourt(String m_id,String d_id,String t_id)
	{
		courtid = new String[] {"0"};
		courtname = new String[] {"न्यायालय चुने"};
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_3);

			PropertyInfo c_ID = new PropertyInfo();
			c_ID.setName("mandal_code");
			c_ID.setValue(m_id);
			c_ID.setType(double.class);
			PropertyInfo d_ID = new PropertyInfo();
			d_ID.setName("district_code");
			d_ID.setValue(d_id);
			d_ID.setType(double.class);
			PropertyInfo t_ID = new PropertyInfo();
			t_ID.setName("tehsil_code");
			t_ID.setValue(t_id);
			t_ID.setType(double.class);
			request.addProperty(c_ID);
			request.addProperty(d_ID);
			request.addProperty(t_ID);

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
			int no1 = no+1;
			courtid = new String[no1];
			courtname = new String[no1];
			
			courtid[0] = "0";
			courtname[0] = "न्यायालय चुने";
			for (int temp = 0; temp < no; temp++) 
			{
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element eElement = (Element) nNode;
					
					courtid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
					courtname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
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
		catch (IOException ioe) 
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),ioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch (SAXException sae) 
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),sae.toString(), Toast.LENGTH_LONG).show());
		}
		catch(Exception e)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show());
		}
	}
	/**
	 * Puts a single prompt item in each of the four spinners. Called from onCreate before the
	 * listeners are attached and before any list is fetched, so every spinner has a non-null
	 * selection from the start.
	 */
	public void clearSpinner()
	{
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
		
		List<String> list2 = new ArrayList<String>();
		list2.add("तहसील चुने");
		
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list2);
		dataAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
		sptahsil.setAdapter(dataAdapter2);
		
		List<String> list3 = new ArrayList<String>();
		list3.add("न्यायालय चुने");
		
		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list3);
		dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spcourt.setAdapter(dataAdapter3);
		
	}
	/**
	 * Loads the mandal list. onPreExecute shows a blocking progress dialog on the UI thread,
	 * doInBackground calls fetchmandal off it, and onPostExecute dismisses the dialog and binds
	 * mandalname to the first spinner.
	 */
	private class BindMandal extends AsyncTask<String, Void, Void> 
	{
		
		protected Void doInBackground(String... arg0) 
		{
			Log.i(TAG, "doInBackground");
			try
			{
				// fetchmandal catches its own errors, so this outer catch only guards against
				// anything escaping it.
				fetchmandal();
			}catch(Exception e){}
			
			return null;
		}

		protected void onPostExecute(Void result) 
		{
			Log.i(TAG, "onPostExecute");
			// pDialog is shared by all four tasks; each onPreExecute replaces it, so this
			// dismisses the dialog most recently shown.
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Binds whatever fetchmandal left in mandalname, which after a failure is just the
			// prompt entry.
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,mandalname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spmandal.setAdapter(adapter);
		}	
		protected void onPreExecute() 
		{
			Log.i(TAG, "onPreExecute");
			// setCancelable(false) keeps the user from touching the form until onPostExecute
			// dismisses the dialog.
			pDialog = new ProgressDialog(TahsilActivityList.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		protected void onProgressUpdate(Void... values) 
		{
			Log.i(TAG, "onProgressUpdate");
		}
	}
	/**
	 * Loads the district list for the selected mandal; same shape as BindMandal, but the result is
	 * bound to the district spinner.
	 */
	private class BindDis extends AsyncTask<String, Void, Void> 
	{
		
		protected Void doInBackground(String... arg0) 
		{
			Log.i(TAG, "doInBackground");
			// Position 0 is the prompt; onItemSelected starts this task only for a real choice, so
			// the index points at a fetched code.
			int mID = spmandal.getSelectedItemPosition();
			String mid = mandalid[mID];
			try
			{
				fetchdis(mid);
			}
			catch(Exception e){}
			return null;
		}

		protected void onPostExecute(Void result) 
		{
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss();
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,disname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spdis.setAdapter(adapter);
		}	
		protected void onPreExecute() 
		{
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(TahsilActivityList.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		protected void onProgressUpdate(Void... values) 
		{
			Log.i(TAG, "onProgressUpdate");
		}
	}
	/**
	 * Loads tahsils using both the mandal and district codes looked up from the current spinner
	 * positions.
	 */
	private class BindTahsil extends AsyncTask<String, Void, Void> 
	{
		
		protected Void doInBackground(String... arg0) 
		{
			Log.i(TAG, "doInBackground");
			int mID = spmandal.getSelectedItemPosition();
			String mid = mandalid[mID];
			
			int dID = spdis.getSelectedItemPosition();
			String did = disid[dID];
			try
			{
				fetchtahsil(mid,did);
			}
			catch(Exception e){}
			return null;
		}

		protected void onPostExecute(Void result) 
		{
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss();
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,tahname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			sptahsil.setAdapter(adapter);
		}	
		protected void onPreExecute() 
		{
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(TahsilActivityList.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		protected void onProgressUpdate(Void... values) 
		{
			Log.i(TAG, "onProgressUpdate");
		}
	}
	/**
	 * Loads courts using the mandal, district and tahsil codes at the current positions; its
	 * result ends the cascade because the court spinner has no listener.
	 */
	private class BindCourt extends AsyncTask<String, Void, Void> 
	{
		protected Void doInBackground(String... arg0) 
		{
			Log.i(TAG, "doInBackground");
			int mID = spmandal.getSelectedItemPosition();
			int dID = spdis.getSelectedItemPosition();
			int tID = sptahsil.getSelectedItemPosition();
			String mid = mandalid[mID];
			String did = disid[dID];
			String tid = tahid[tID];
			try
			{
				fetchcourt(mid,did,tid);
			}
			catch(Exception e){}
			return null;
		}
		protected void onPostExecute(Void result) 
		{
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
				pDialog.dismiss();
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,courtname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spcourt.setAdapter(adapter);
		}	
		protected void onPreExecute() 
		{
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(TahsilActivityList.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		protected void onProgressUpdate(Void... values) 
		{
			Log.i(TAG, "onProgressUpdate");
		}
	}
	/**
	 * Date picker dialog that hands the chosen date back to its host. The host must be a
	 * TahsilActivityList because onDateSet casts getActivity to it. It is static so the framework
	 * can recreate it without an outer instance.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// The picker opens on the device's current date.
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		/**
		 * DatePicker gives a 0-based month, so 1 is added. Day and month are then zero-padded to
		 * two digits: mm=8 and dd=5 become "09" and "05", while mm=11 and dd=12 become "12" and
		 * "12".
		 */
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {

			int selectedDay = dd;
			int selectedMonth = mm;

			String year = String.valueOf(yy);
			String day;
			String month;
			if(selectedDay < 10)
				day = "0"+selectedDay;
			else
				day = String.valueOf(dd);

			if(selectedMonth + 1 < 10)
				month = "0"+(selectedMonth+1);
			else
				month = String.valueOf(mm + 1);
			((TahsilActivityList) getActivity()).populateSetDate(year, month, day);
		}
	}
}
