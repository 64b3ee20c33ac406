/*
 * Builds a search form for choosing a mandal, a court and a from/to registration date range, then
 * saves the choices in shared preferences and opens ListActivity. Choosing the mandal radio button
 * shows the spinner section and starts BindMandal. BindMandal calls fetchmandal over SOAP, and
 * fetchmandal fills the static parallel arrays mandalid and mandalname, with a placeholder at
 * index 0, before the mandal spinner is rebound. Picking a real mandal starts BindCourt, which
 * looks up mandalid by spinner position and fills courtid and courtname the same way. Submit
 * depends on each spinner position equalling the array index. The other radio buttons jump to
 * other search screens and finish this one.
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
 * The activity is its own item-selected listener, but onCreate registers it only on the mandal
 * spinner spm, so onItemSelected handles mandal changes alone.
 */
public class MandalActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener
{
	private EditText et;
	private EditText et1;
	Spinner spm,spc;
	RadioButton man1,dis1,tsh1,lko1,all1;
	RadioGroup radioGroup;
	LinearLayout lo;
	ScrollView so;
	ConnectionDetector cd;
	/**
	 * isInternetPresent is a snapshot taken once in onCreate and is not rechecked before later
	 * fetches. option becomes true once the mandal radio button is chosen, and it decides where
	 * back and exit go.
	 */
	Boolean isInternetPresent = false,option = false;
	SharedPreferences sharedpreferences;
	/**
	 * Preference file name and keys. Submit writes Option, Mandal, Court, Date and Date1 into this
	 * file.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Option = "optionKey";
    public static final String Mandal = "mandalKey";
    public static final String Court = "courtKey";
    public static final String Date = "DateKey";
    public static final String Date1 = "DateKey1";
    public static final String District = "districtKey";
    public static final String Tahsil = "tahsilKey";
    public static final String Compno = "compnoKey";
	/**
	 * Set to "True" only inside the radio listener. The check at the end of onCreate runs before
	 * any radio change can happen.
	 */
	public String status = "False";
	/**
	 * Static, so the arrays outlive a single activity instance. For each pair, index i of the id
	 * array and the name array describe the item at spinner position i, and index 0 is the
	 * placeholder with id "0".
	 */
	public static String[] mandalname=null;
	public static String[] mandalid=null;
	public static String[] courtname=null;
	public static String[] courtid=null;
	private final String NAMESPACE = "http://service.example";
	private final String URL = "http://service.example/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://service.example/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";
	private final String SOAP_ACTION_3 = "http://service.example/Get_Court_Details";
	private final String METHOD_NAME_3 = "Get_Court_Details";
	private String TAG = "RCMS";
	private ProgressDialog pDialog;
	private String xml="",xml_3="";
	/**
	 * Timeout in milliseconds for HttpTransportSE, so 60000 is 60 seconds per SOAP call.
	 */
	private int Timeout = 60000;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mandal);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		et  = (EditText)findViewById(R.id.editText);
		et1  = (EditText)findViewById(R.id.editText1);
		radioGroup = (RadioGroup)findViewById(R.id.myRadioGroup);
		man1= (RadioButton)findViewById(R.id.man);
		dis1= (RadioButton)findViewById(R.id.dis);
		tsh1= (RadioButton)findViewById(R.id.tsh);
		lko1= (RadioButton)findViewById(R.id.lkocourt);
		all1= (RadioButton)findViewById(R.id.allcourt);
		spm = (Spinner)findViewById(R.id.spm1);
		spc = (Spinner)findViewById(R.id.spm4);
		lo = (LinearLayout)findViewById(R.id.Coption);
		so = (ScrollView)findViewById(R.id.SpOption);
		// Connectivity is sampled here only, and both background fetches rely on this one value.
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		spm.setOnItemSelectedListener(this);
		// The mandal option reveals the spinner section and loads mandals. Each of the other
		// options starts another activity and finishes this one.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.man)
				{
					option = true;
					so.setVisibility(View.VISIBLE);
					lo.setVisibility(View.GONE);
					status = "True";
					if(isInternetPresent)
					{
						BindMandal task = new BindMandal();
						task.execute();
					}
					else
					{
						showAlertDialog(MandalActivity.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
					}
				}
				else if (checkedId == R.id.dis)
				    godis();
				else if (checkedId == R.id.tsh)
				    gotah();
				else if (checkedId == R.id.lkocourt)
				    golko();
				// The allcourt check stands outside the else-if chain, but checkedId can equal
				// only one id, so at most one action runs per change.
				if (checkedId == R.id.allcourt)
				    goall();
			}	
		});
		// Gives both spinners a placeholder-only adapter before any fetch, so getSelectedItem
		// never sees an empty spinner in onItemSelected or Submit.
		clearSpinner();
		// Starts with the spinner section hidden and the radio option layout shown.
		if(status.equals("False"))
		{	
			so.setVisibility(ScrollView.GONE);
			lo.setVisibility(LinearLayout.VISIBLE);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
	{
		String Mandal;
		// Reads spm directly rather than parentView. This is correct only because spm is the sole
		// spinner with this listener.
		Mandal = spm.getSelectedItem().toString();
		switch (parentView.getId())
		{
		   case R.id.spm1:
		 	if(!Mandal.equals(""))
		 	{
		 		// Any real mandal name triggers a court fetch for the mandal at the selected
		 		// position.
		 		if(!Mandal.equals("मण्डल चुने"))
		 		{
		 			if(isInternetPresent)
				    {
		 				BindCourt task = new BindCourt();
					    task.execute();
				    }
				    else
				    {
					showAlertDialog(MandalActivity.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
					// Going back to position 0 fires onItemSelected again with the placeholder,
					// and that resets the court spinner.
					spm.setSelection(0);
				    }
		 		}
		 		else if(Mandal.equals("मण्डल चुने"))
		 		{
		 			// Selecting the mandal placeholder clears the court spinner back to its own
		 			// placeholder, so a court from an earlier mandal cannot remain selected.
		 			List<String> list = new ArrayList<String>();
					list.add("न्यायालय चुने");
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,list);
					dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spc.setAdapter(dataAdapter);
		 		}
		 	}
		 	break;
		   default:
			   break;
		}  
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
	
	/**
	 * Shows the picker whose result fills the "from" date field et.
	 */
	public void selectDate(View view)
	{
		DialogFragment newFragment = new SelectDateFragment();
		newFragment.show(getSupportFragmentManager(),"DatePicker");
	}
	
	/**
	 * Opens a date picker preset to today and hands the chosen date back to the hosting
	 * MandalActivity as zero-padded strings.
	 */
	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			Calendar cal = Calendar.getInstance();
			int yy = cal.get(Calendar.YEAR);
			int mm = cal.get(Calendar.MONTH);
			int dd = cal.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}
		public void onDateSet(DatePicker view, int yy, int mm, int dd)
		{
			int selectedDay = dd;
            int selectedMonth = mm;
            String year = String.valueOf(yy);
            String day, month;
            // DatePicker months are zero-based, so the month gets 1 added before padding. Example:
            // 5 March 2024 arrives as dd=5, mm=2 and becomes day "05", month "03", shown as
            // 05/03/2024.
            if(selectedDay<10)
            	day = "0"+selectedDay;
            else
            	day = String.valueOf(dd);
            if(selectedMonth+1<10)
            	month = ""+("0"+(selectedMonth + 1));
            else
            	month = ""+String.valueOf(mm+1);
            ((MandalActivity) getActivity()).populateSetDate(year, month, day);
		}
	}
	
	/**
	 * Writes the date as day/month/year, and Submit stores this text unchanged.
	 */
	public void populateSetDate(String year, String month, String day)
	{
	    et.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
	}
	
	/**
	 * Shows the picker whose result fills the "to" date field et1.
	 */
	public void selectDate1(View view)
	{
		DialogFragment newFragment = new SelectDateFragment1();
		newFragment.show(getSupportFragmentManager(),"DatePicker");
	}
	
	/**
	 * Same picker and padding as SelectDateFragment, but the result goes to populateSetDate1 and
	 * the et1 field.
	 */
	public static class SelectDateFragment1 extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			Calendar cal = Calendar.getInstance();
			int yy = cal.get(Calendar.YEAR);
			int mm = cal.get(Calendar.MONTH);
			int dd = cal.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}
		public void onDateSet(DatePicker view, int yy, int mm, int dd)
		{
			int selectedDay = dd;
            int selectedMonth = mm;
            String year = String.valueOf(yy);
            String day, month;
            if(selectedDay<10)
            	day = "0"+selectedDay;
            else
            	day = String.valueOf(dd);
            if(selectedMonth+1<10)
            	month = ""+("0"+(selectedMonth + 1));
            else
            	month = ""+String.valueOf(mm+1);
            ((MandalActivity) getActivity()).populateSetDate1(year, month, day);
		}
	}
	
	/**
	 * Loads the mandal list off the main thread, keeping a non-cancelable progress dialog up
	 * during the call, then rebinds spm.
	 */
	private class BindMandal extends AsyncTask<String, Void, Void>
	{
		protected Void doInBackground(String... values)
		{
			Log.i(TAG, "doInBackground");
			try
			{
				// Any exception that escapes is dropped here. fetchmandal already reports its own
				// failures with a toast.
				fetchmandal();
			}
			catch (Exception e) {}
			return null;
		}
		
		protected void onPostExecute(Void result)
		{
			Log.i(TAG, "onPostExecute");
			// pDialog is one shared field that both tasks overwrite in onPreExecute, so each task
			// dismisses whichever dialog was created last.
			if (pDialog.isShowing())
	            pDialog.dismiss();
			// After a failure that happens before the arrays are rebuilt, mandalname is still the
			// one-element placeholder array set at the start of fetchmandal, so the spinner shows
			// only the placeholder.
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,mandalname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			// Setting the new adapter selects position 0, which calls onItemSelected with the
			// placeholder and resets the court spinner.
			spm.setAdapter(adapter);
		}
		
		@Override
		protected void onPreExecute()
		{
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(MandalActivity.this);
	        pDialog.setMessage("कृपया प्रतीक्षा करें...");
	        pDialog.setCancelable(false);
	        pDialog.show();
		}
		
		@Override
		protected void onProgressUpdate(Void... values)
		{
			Log.i(TAG, "onProgressUpdate");
		}
	}
	
	/**
	 * Loads the courts for the selected mandal and rebinds spc.
	 */
	private class BindCourt extends AsyncTask<String, Void, Void>
	{
		protected Void doInBackground(String... values)
		{
			Log.i(TAG, "doInBackground");
			int m_ID;
    		String m_id;
    		// The spinner position maps straight to a mandalid index because the spinner adapter
    		// was built from mandalname, which is indexed the same way.
    		m_ID = spm.getSelectedItemPosition();
    		m_id = mandalid[m_ID];
			try
			{
				fetchcourt(m_id);
			}
			catch (Exception e) {}
			return null;
		}
		
		protected void onPostExecute(Void result)
		{
			Log.i(TAG, "onPostExecute");
			if (pDialog.isShowing())
	            pDialog.dismiss();
			// courtname holds at least the placeholder, because fetchcourt sets it before trying
			// the network.
			adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,courtname);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			spc.setAdapter(adapter);
		}
		
		@Override
		protected void onPreExecute()
		{
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(MandalActivity.this);
	        pDialog.setMessage("कृपया प्रतीक्षा करें...");
	        pDialog.setCancelable(false);
	        pDialog.show();
		}
		
		@Override
		protected void onProgressUpdate(Void... values)
		{
			Log.i(TAG, "onProgressUpdate");
		}
	}
	
	public void fetchmandal()
	{
		// Placeholder-only defaults, so the spinner still gets a valid array if the call or the
		// parse fails before the arrays are replaced.
		mandalid = new String[] {"0"};
		mandalname = new String[] {"मण्डल चुने"};
		try
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialize the request in the style that ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout);
			// ksoap2 fills responseDump only when debug is true. The raw XML is parsed here with
			// DOM rather than read through envelope.getResponse.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			xml = androidHttpTransport.responseDump;
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			// Each Records element is expected to contain CODE and NAME children, and only the
			// first of each is read.
			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();
			// index 0 holds the "select" placeholder shown first in the spinner
			mandalname = new String[no+1];
			mandalid = new String[no+1];
			mandalid[0]="0";
			mandalname[0]="मण्डल चुने";
			for (int temp =0; temp < no; temp++) 
			{
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element eElement = (Element) nNode;
					// Rows are shifted by one because slot 0 holds the placeholder. For example, 3
					// Records give arrays of length 4 with data in indexes 1 to 3.
					mandalid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
					mandalname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
				}
			}
		}
		catch (InterruptedIOException iioe)
		{
			// fetchmandal runs inside doInBackground, so the toast is posted to the UI thread.
			// InterruptedIOException has to be caught before IOException because it is a subclass
			// of it.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch (ParserConfigurationException pce)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(), Toast.LENGTH_LONG).show());
		}
		catch (IOException ioe)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch (SAXException sae)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(), Toast.LENGTH_LONG).show());
		}
		catch (Exception e)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
		}
	}
	
	/**
	 * Same SOAP-and-DOM flow as fetchmandal, except that it sends the selected mandal code as the
	 * mandal_code parameter and fills courtid and courtname.
	 */
	public void fetchcourt(String m_id)
	{
		courtid = new String[] {"0"};
		courtname = new String[] {"न्यायालय चुने"};
		try
		{
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_3);
    	    PropertyInfo c_ID = new PropertyInfo();      		
    	    c_ID.setName("mandal_code");
    	    c_ID.setValue(m_id);
    		// Declares the property type as double for serialization, even though the value set on
    		// it is the string code.
    		c_ID.setType(double.class);
    	    request.addProperty(c_ID);
    	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	    envelope.dotNet = true;
    	    envelope.setOutputSoapObject(request);
    	    HttpTransportSE androidHttpTransport_3 = new HttpTransportSE(URL,Timeout);
    	    androidHttpTransport_3.debug = true;
    	    androidHttpTransport_3.call(SOAP_ACTION_3, envelope);
    	    xml_3 = androidHttpTransport_3.responseDump;
    	    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml_3));
			Document doc = docBuilder.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("Records");
			int no = nList.getLength();
			// Same layout as the mandal arrays: placeholder at 0 and data from index 1 onward.
			courtid = new String[no+1];
			courtname = new String[no+1];
			courtid[0]="0";
			courtname[0]="न्यायालय चुने";
			for (int temp =0; temp < no; temp++) 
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
		catch (InterruptedIOException iioe)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch (ParserConfigurationException pce)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(), Toast.LENGTH_LONG).show());
		}
		catch (IOException ioe)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch (SAXException sae)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(), Toast.LENGTH_LONG).show());
		}
		catch (Exception e)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
		}
	}
	
	/**
	 * Writes the "to" date as day/month/year into et1.
	 */
	public void populateSetDate1(String year, String month, String day)
	{
	    et1.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
	}
	
	/**
	 * Validates in this order: mandal, court, from date, to date. The first missing item produces
	 * a toast and nothing is saved.
	 */
	public void Submit(View v)
	{
		String Court,Mandal;
		Mandal = spm.getSelectedItem().toString().trim();
		if(!Mandal.equals("मण्डल चुने"))
		{
			Court = spc.getSelectedItem().toString().trim();
			String datemin, datemax;
			int mID,cID;
			String mid,cid;
			if(Court.equals("न्यायालय चुने"))
			{
				Toast.makeText(getApplicationContext(),"न्यायालय का चयन करें", Toast.LENGTH_LONG).show();
			}
			else
			{
				datemin = et.getText().toString();
				datemax = et1.getText().toString();
				// Only empty text is rejected. The order of the two dates is not compared.
				if(datemin.equals(""))
					 Toast.makeText(getApplicationContext(),"पंजीकरण तिथि से का चयन करें", Toast.LENGTH_LONG).show();
				else
				{
					if(datemax.equals(""))
					    Toast.makeText(getApplicationContext(),"पंजीकरण तिथि तक का चयन करें", Toast.LENGTH_LONG).show();
					else
					{
				        // Turns the selected positions into service codes. This is valid only
				        // while each spinner adapter was built from the matching array.
				        mID = spm.getSelectedItemPosition();
				        mid = mandalid[mID];
				        cID = spc.getSelectedItemPosition();
				        cid = courtid[cID];
						String date = et.getText().toString();
						String date1 = et1.getText().toString();
						SharedPreferences.Editor editor = sharedpreferences.edit();
				        // Records this screen as the search mode next to the chosen codes and
				        // dates.
				        editor.putString(Option, "Mandal");
				        editor.putString(MandalActivity.Mandal, mid);
				        editor.putString(MandalActivity.Court, cid);
				        editor.putString(Date, date);
				        editor.putString(Date1, date1);
						// commit writes synchronously, so the values are stored before
						// ListActivity starts.
						editor.commit();
						Intent in = new Intent();
						in.setClass(MandalActivity.this, ListActivity.class);
						startActivity(in);
						// Finishes this screen so it is not left on the back stack behind the
						// list.
						finish();
					}
				}
			}
		}
		else if(Mandal.equals("मण्डल चुने"))
		{
			Toast.makeText(getApplicationContext(),"मण्डल का चयन करें", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mandal, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		int itemId = item.getItemId();
        if (itemId == R.id.exit)
        {
        	// The exit menu item follows the same rule as the back key.
        	if(option)
        	    back();
    		else
    		    back1();
            result = true;
        }
        else
            result = super.onOptionsItemSelected(item);
        return result;
	}
	
	@Override
	public void onBackPressed()
	{
		// Once the mandal option has been chosen, back restarts this screen with a fresh form.
		// Otherwise it returns to HomeActivity.
		if(option)
    	    back();
		else
		    back1();
	}
	
	/**
	 * Resets both spinners to a single placeholder entry each, using the same layouts as the
	 * fetched lists.
	 */
	public void clearSpinner()
	{
		List<String> list = new ArrayList<String>();
		list.add("मण्डल चुने");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		List<String> list2 = new ArrayList<String>();
		list2.add("न्यायालय चुने");
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,R.layout.spinner_item,list2);
		dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spm.setAdapter(dataAdapter);
		spc.setAdapter(dataAdapter1);
	}
	
	
	
	/**
	 * Starts a new instance of this activity and finishes the current one. The new instance begins
	 * with option false and the options layout showing, but the static arrays keep their last
	 * values.
	 */
	public void back()
	{
		Intent in = new Intent();
		in.setClass(MandalActivity.this, MandalActivity.class);
		startActivity(in);
		finish();
	}
	
	/**
	 * Returns to HomeActivity and finishes this screen.
	 */
	public void back1()
	{
		Intent in = new Intent();
		in.setClass(MandalActivity.this, HomeActivity.class);
		startActivity(in);
		finish();
	}
	
	/**
	 * goall, golko, gotah and godis each start one target activity and finish this one, so back
	 * from the target does not return here.
	 */
	public void goall()
	{
		Intent in = new Intent();
		in.setClass(MandalActivity.this, ALLActivity.class);
		startActivity(in);
		finish();
	}
	
	public void golko()
	{
		Intent in = new Intent();
		in.setClass(MandalActivity.this, LKOActivity.class);
		startActivity(in);
		finish();
	}
	
	public void gotah()
	{
		Intent in = new Intent();
		in.setClass(MandalActivity.this, AdvanceActivity.class);
		startActivity(in);
		finish();
	}
	
	public void godis()
	{
		Intent in = new Intent();
		in.setClass(MandalActivity.this, DistricActivity.class);
		startActivity(in);
		finish();
	}
	
	/**
	 * The status parameter shadows the field of the same name and only picks the success or fail
	 * icon. The OK button has an empty handler, so pressing it only dismisses the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status)
	{
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {}
        });
		alertDialog.show();
    }
}
