/*
 * Lets the user pick a mandal, then a court within it, plus a from/to registration date range,
 * then saves those choices to shared preferences and opens ListActivity. On start, BindMandal runs
 * fetchmandal on a background thread. That method fetches mandal records through a SOAP call and
 * fills the static mandalid/mandalname arrays, and the task then binds them to the first spinner.
 * Choosing a mandal starts BindCourt, which takes that mandal's id by spinner position and runs
 * fetchcourt to fill courtid/courtname for the second spinner. Each id array runs parallel to its
 * name array, with a placeholder at index 0, so a spinner position indexes straight into its id
 * array.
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

public class LKOActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener
{
	/**
	 * spmandal is the only spinner given a selection listener; spcourt is only read from, in
	 * submit.
	 */
	Spinner spmandal,spcourt;
	private EditText et,et1;
	ConnectionDetector cd;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter1;
	/**
	 * Shared by both tasks: each onPreExecute replaces it and the matching onPostExecute dismisses
	 * whichever dialog is current.
	 */
	private ProgressDialog pDialog;
	/**
	 * Static parallel arrays. Entry i of a name array is shown at spinner position i, and entry i
	 * of the matching id array is its server code. Index 0 always holds the placeholder label and
	 * "0".
	 */
	public static String[] mandalname=null,mandalid=null,courtname=null,courtid=null;
	
	/**
	 * Preference file and key names under which submit stores the search; Option is written as
	 * "Court" by this screen.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Option = "optionKey"; 
	public static final String Mandal = "mandalKey";
	public static final String Court = "courtKey";
	public static final String Compno = "compnoKey";
	public static final String Date = "DateKey"; 
	public static final String Date1 = "DateKey1"; 
	
	SharedPreferences sharedpreferences;
	
	/**
	 * Milliseconds given to each HttpTransportSE, so 60000 allows 60 seconds per call.
	 */
	private int Timeout=60000;
	Boolean isInternetPresent = false;
	//--------------------------------------------------------------------
	private final String NAMESPACE = "http://rcms.example";
	/**
	 * Endpoint shared by both SOAP calls; the action and method below it fetch the mandal list and
	 * take no parameters.
	 */
	private final String URL = "http://rcms.example/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://rcms.example/Get_Mandal_Details";
	private final String METHOD_NAME = "Get_Mandal_Details";
	
	/**
	 * Action and method for the court list of one mandal, sent with a Mandal_code parameter by
	 * fetchcourt.
	 */
	String SOAP_ACTION_1 = "http://rcms.example/Get_Revenue_Court_Details_OF_Lucknow";
	String METHOD_NAME_1 = "Get_Revenue_Court_Details_OF_Lucknow";
	
	
	private String TAG = "RCMS";
	    
	/**
	 * Raw response text of the latest mandal and court calls, parsed right after each call.
	 */
	private String xml = "",xml_1 = "";


	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lko);

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		et = (EditText) findViewById(R.id.editText);
		et1 = (EditText) findViewById(R.id.editText1);
		spmandal = (Spinner) findViewById(R.id.sp1);
		spcourt = (Spinner) findViewById(R.id.sp2);
		
	    // Gives both spinners a single placeholder entry, so that onItemSelected and submit, which
	    // call toString on the selected item, find an item even before a fetch or when offline.
	    clearSpinner();
		cd = new ConnectionDetector(getApplicationContext());
       	isInternetPresent = cd.isConnectingToInternet();
       	// With a connection, BindMandal fetches and binds the mandal list; without one, only the
       	// placeholder stays and an alert is shown.
       	if (isInternetPresent)
        {
           	BindMandal task = new BindMandal();
        	task.execute();
        }
        else
        {
        	showAlertDialog(LKOActivity.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
        	spmandal.setSelection(0);
        }
        // A spinner usually reports its first selection once laid out, so onItemSelected may also
        // run for the placeholder, which only resets the court list.
        spmandal.setOnItemSelectedListener(this);
        
        
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lko, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The exit item leaves through back, the same path as the back button.
		if (item.getItemId() == R.id.exit)
        {
            back();
			return true;
        }
		return super.onOptionsItemSelected(item);
	}
	@Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
	{
        String mandal;
        // The method reads the mandal spinner directly, whatever view fired, because only that
        // spinner has this listener.
        mandal=spmandal.getSelectedItem().toString();
        
        cd = new ConnectionDetector(getApplicationContext());
       	isInternetPresent = cd.isConnectingToInternet();

        switch(parentView.getId()) 
        {
        	case R.id.sp1:
        		// A real mandal starts a court fetch. The placeholder skips the network and
        		// replaces the court list with its own placeholder, so no court from an earlier
        		// mandal stays selectable.
        		if(!mandal.equals(""))
        		{
        			if(!mandal.equals("मण्डल चुने"))
        			{
        				if (isInternetPresent)
        		        {
        		        	// BindCourt reads the selected mandal position itself instead of
        		        	// taking it as a parameter.
        		        	BindCourt task = new BindCourt();
        		        	task.execute();
        		        }
        		        else
        		        {
        		        	showAlertDialog(LKOActivity.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
        		        	// Going back to position 0 fires this listener again with the
        		        	// placeholder, which also resets the court spinner.
        		        	spmandal.setSelection(0);
        		        }	
    				
        			}
        			else 
        			{
        				if(mandal.equals("मण्डल चुने"))
        				{
    		                    	List<String> list3 = new ArrayList<String>();
    		                    	list3.add("न्यायालय चुने");
    		                    	ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(LKOActivity.this,R.layout.spinner_item,list3);
    		                    	dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
    		                    	spcourt.setAdapter(dataAdapter3);
        						
        				}
        			}
        		}
        		break;
       
        }   	
	}
	@Override
	public void onNothingSelected(AdapterView<?> parentView) 
	{
	}
	@Override
	public void onBackPressed()
	{
    	// Overridden so the back key reopens MandalActivity instead of just closing this screen.
    	back();
	}		
	public void back()
    {  
    	// Starts MandalActivity explicitly and finishes this activity, so it is not left on the
    	// back stack.
    	Intent intent=new Intent(); 
		intent.setClass(LKOActivity.this,MandalActivity.class);        
		startActivity(intent);
		finish();			
    }
	/**
	 * status picks the success or fail icon; the OK button has an empty handler, so pressing it
	 * only closes the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status)
	{
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
           	public void onClick(DialogInterface dialog, int which)
           	{
                	
            }
        });
        alertDialog.show();
    }
	public  void selectDate(View view)
    {
        // Picker for the start date field et; selectDate1 does the same for et1.
        DialogFragment newFragment = new SelectDateFragment();
    	newFragment.show(getSupportFragmentManager(), "DatePicker");
    }
	  
    public  static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) 
    	{
    		
    		// The picker opens on the current date taken from the device calendar.
    		final Calendar calendar = Calendar.getInstance();
    		int yy = calendar.get(Calendar.YEAR);
    		int mm = calendar.get(Calendar.MONTH);
    		int dd = calendar.get(Calendar.DAY_OF_MONTH);
    		return new DatePickerDialog(getActivity(), this,yy, mm, dd);
    	}
      
    	/**
    	 * DatePicker months are zero-based, so 1 is added before padding. For example, dd=5 and
    	 * mm=2 give day "05" and month "03", while dd=12 and mm=10 give "12" and "11".
    	 */
    	public void onDateSet(DatePicker view, int yy, int mm, int dd) 
    	{
    		String year = String.valueOf(yy);
    		String day = null;
    		int selectedDay = dd;
    		int selectedMonth = mm;
    		if (selectedDay < 10)
    			day = "0" + selectedDay;
    		else
    			day = String.valueOf(dd);
    		String month = null;
    		if ((selectedMonth + 1) < 10)
    			month = "0" + (selectedMonth + 1);
    		else
    			month = String.valueOf(mm + 1);
    		((LKOActivity) getActivity()).populateSetDate(year, month, day);
	
    	}
    }
      
    /**
     * Writes the date as dd/MM/yyyy; submit stores this text unchanged under Date.
     */
    public void populateSetDate(String year, String month, String day) 
    {
    	et.setText(day + "/" + month + "/" + year);
    }
    public  void selectDate1(View view)
    {
        DialogFragment newFragment = new SelectDateFragment1();
    	newFragment.show(getSupportFragmentManager(), "DatePicker");	
    }
	  
    /**
     * Same as SelectDateFragment, but hands the result to populateSetDate1 so it lands in the end
     * date field.
     */
    public  static class SelectDateFragment1 extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) 
    	{
    		
    		final Calendar calendar = Calendar.getInstance();
    		int yy = calendar.get(Calendar.YEAR);
    		int mm = calendar.get(Calendar.MONTH);
    		int dd = calendar.get(Calendar.DAY_OF_MONTH);
    		return new DatePickerDialog(getActivity(), this,yy, mm, dd);
    	}
      
    	public void onDateSet(DatePicker view, int yy, int mm, int dd) 
    	{	
    		String year = String.valueOf(yy);
    		String day = null;
    		int selectedDay = dd;
    		int selectedMonth = mm;
    		if (selectedDay < 10)
    			day = "0" + selectedDay;
    		else
    			day = String.valueOf(dd);
    		String month = null;
    		if ((selectedMonth + 1) < 10)
    			month = "0" + (selectedMonth + 1);
    		else
    			month = String.valueOf(mm + 1);
    		((LKOActivity) getActivity()).populateSetDate1(year, month, day);	
    	}
    }
      
    /**
     * Writes the end date as dd/MM/yyyy; submit stores it under Date1.
     */
    public void populateSetDate1(String year, String month, String day) 
    {
    	et1.setText(day + "/" + month + "/" + year);
    }
    /**
     * Checks run in order: mandal, court, start date, end date. The first failing check shows a
     * toast and stops, and nothing is saved unless all of them pass.
     */
    public void submit(View v)
    {
    	String mandal = spmandal.getSelectedItem().toString().trim();
    	if(!mandal.equals("मण्डल चुने"))
    	{
        	String court = spcourt.getSelectedItem().toString().trim();   
        	if (court.equals("न्यायालय चुने"))
			{
        		Toast.makeText(getApplicationContext(), "न्यायालय का चयन करें", Toast.LENGTH_LONG).show();;
			}
			else
        	{      	
	    		String datetime=et.getText().toString();
	    		String datetime1=et1.getText().toString();
	    		if(datetime.equals(""))
	    		{
	    			Toast.makeText(getApplicationContext(), "पंजीकरण तिथि का चयन करें", Toast.LENGTH_LONG).show();;
	    		}
	    		else if(datetime1.equals(""))
	    		{
	    			Toast.makeText(getApplicationContext(), "पंजीकरण तिथि तक का चयन करें", Toast.LENGTH_LONG).show();;
	    		}
	    		else
	    		{
					// The spinner positions index the id arrays directly because each adapter was
					// built from the matching name array.
					int mID = 0;
					int cID = 0;
					
					String mid="";
					String cid="";

					mID=spmandal.getSelectedItemPosition();
					mid=mandalid[mID];	
					
					cID=spcourt.getSelectedItemPosition();
					cid=courtid[cID];

			    	String date=et.getText().toString();
			    	String date1=et1.getText().toString();
					
					// commit writes synchronously, so the values are on disk before ListActivity
					// starts.
					SharedPreferences.Editor editor = sharedpreferences.edit();
					
					editor.putString(Option, "Court");			
					editor.putString(Mandal, mid);
					editor.putString(Court, cid);
					editor.putString(Date, date);
					editor.putString(Date1, date1);
					editor.commit();
					
					Intent intent=new Intent();
					intent.setClass(LKOActivity.this,ListActivity.class);        
					startActivity(intent);
					// Finishing removes this screen from the stack once the search is handed on.
					finish();
				 }
        	}
    	}
    	else
    	{
	    	if(mandal.equals("मण्डल चुने"))
			{
	    		Toast.makeText(getApplicationContext(), "मण्डल का चयन करें", Toast.LENGTH_LONG).show();;
			}
    	}
    	
    }
    
	/**
	 * Resets the arrays to placeholder-only first. If the call or parsing throws before the arrays
	 * are rebuilt, BindMandal still binds a one-entry list.
	 */
	public void fetchmandal()
    {
		mandalid = new String[] {"0"};
		mandalname = new String[] {"मण्डल चुने"};
		try
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2 flag for services that expect .NET-style SOAP encoding.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, Timeout);      
            // debug must stay true: ksoap2 fills responseDump, the raw text parsed below, only in
            // debug mode.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            xml = androidHttpTransport.responseDump;

   			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
   			// Refuse DOCTYPE declarations where the parser supports it
   			try
   			{
   				// Parsers that don't know this feature throw, which is ignored so that parsing
   				// goes ahead without it.
   				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
   			}
   			catch (ParserConfigurationException ignored)
   			{
   			}
   			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
   			InputSource is = new InputSource(new StringReader(xml));
   			Document doc = docBuilder.parse(is);
   			doc.getDocumentElement().normalize();
   			   			
   			// Each Records element becomes one entry after the placeholder. For example, 3 records
   			// give arrays of length 4, with positions 1 to 3 holding the server data.
   			NodeList nList = doc.getElementsByTagName("Records");
   			int no=nList.getLength();
   			int no1 =no+1;   		        	
   			mandalname=new String[no1];
   			mandalid=new String[no1];

   			mandalid[0] = "0";
   			mandalname[0] = "मण्डल चुने";
   			
   			for (int temp = 0; temp < no; temp++) 
			{
               Node nNode = nList.item(temp);              
               if (nNode.getNodeType() == Node.ELEMENT_NODE)
               {
            	   
                  Element eElement = (Element) nNode;
                  // The first CODE and NAME children give the id and label. If a record lacks one,
                  // the lookup throws, the last catch reports it, and the arrays keep the entries
                  // filled so far with null in the remaining slots.
                  mandalid[temp+1] = eElement.getElementsByTagName("CODE").item(0).getTextContent();
                  mandalname[temp+1] = eElement.getElementsByTagName("NAME").item(0).getTextContent();
               }	  
   			}
		}
		catch (InterruptedIOException iioe)
        {
        	// These catches run on the background thread, so each toast is posted through
        	// runOnUiThread. InterruptedIOException is listed before IOException because it is a
        	// subclass of it.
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
	 * m_id is the selected mandal's code. It is sent as the Mandal_code property declared with
	 * type double, and the response is parsed the same way as in fetchmandal.
	 */
	public void fetchcourt(String m_id)
    {
		// Placeholder-only arrays first, so a failed call leaves the court spinner with just its
		// placeholder.
		courtid = new String[] {"0"};
		courtname = new String[] {"न्यायालय चुने"};
		try
		{
        	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_1);
            PropertyInfo c_ID = new PropertyInfo();
            c_ID.setName("Mandal_code"); 
            c_ID.setValue(m_id);
            c_ID.setType(double.class);
            request.addProperty(c_ID); 
           
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, Timeout);      
            androidHttpTransport.debug = true;
            // The raw response is kept in xml_1, which is separate from the mandal response field.
            androidHttpTransport.call(SOAP_ACTION_1, envelope);
            xml_1 = androidHttpTransport.responseDump;
            
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations where the parser supports it
            try
            {
            	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException ignored)
            {
            }
    		DocumentBuilder docBuilder = dbf.newDocumentBuilder();
    		InputSource is = new InputSource(new StringReader(xml_1));
    		Document doc = docBuilder.parse(is);
    		doc.getDocumentElement().normalize();
			    			
    		// Same Records layout as the mandal reply; the arrays are sized count + 1 for the
    		// placeholder.
    		NodeList nList = doc.getElementsByTagName("Records");
    		int no=nList.getLength();
    		int no1 =no+1;
    		courtid=new String[no1];
    		courtname=new String[no1];
    		
    		courtid[0] = "0";
    		courtname[0] = "न्यायालय चुने";
    		
    		for (int temp = 0; temp < no; temp++) 
    		{
    			Node nNode = nList.item(temp);              
    			if (nNode.getNodeType() == Node.ELEMENT_NODE)
    			{
    				Element eElement = (Element) nNode;
    				// login_cd becomes the court id that submit stores, and court_name becomes the
    				// label shown.
    				courtid[temp+1] = eElement.getElementsByTagName("login_cd").item(0).getTextContent();
    				courtname[temp+1] = eElement.getElementsByTagName("court_name").item(0).getTextContent();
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
	 * One placeholder per spinner. The list is built fresh each time rather than reused, so the
	 * two adapters don't share one backing list.
	 */
	public void clearSpinner()
	{
		List<String> list3 = new ArrayList<String>();
    	list3.add("मण्डल चुने");
    	ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(LKOActivity.this,R.layout.spinner_item,list3);
    	dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
    	spmandal.setAdapter(dataAdapter3);
    	
    	List<String> list5 = new ArrayList<String>();
    	list5.add("न्यायालय चुने");
    	dataAdapter3 = new ArrayAdapter<String>(LKOActivity.this,R.layout.spinner_item,list5);
    	dataAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item);
    	spcourt.setAdapter(dataAdapter3);
    }
	
	/**
	 * onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground runs
	 * fetchmandal, and onPostExecute closes the dialog and binds the result.
	 */
	private class BindMandal extends AsyncTask<String, Void, Void> 
    {
        @Override
        protected Void doInBackground(String... params)
        {
        	Log.i(TAG, "doInBackground");
        	try 
            {
            	// fetchmandal reports its own errors. This catch swallows anything else, and the
            	// arrays are left as fetchmandal set them.
            	fetchmandal();				
            } 
            catch (Exception e) 
            {
            }
            	return null;
        }
        @Override
        protected void onPostExecute(Void result) 
        {
        	Log.i(TAG, "onPostExecute");
        	if (pDialog.isShowing())
                   pDialog.dismiss();
            
        	// Binds whatever mandalname holds: the full list, or just the placeholder after a
        	// failure. A new adapter resets the selection to position 0.
        	adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,mandalname);
   			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
   			spmandal.setAdapter(adapter);
        }
        @Override
        protected void onPreExecute()
        {
              Log.i(TAG, "onPreExecute");
              pDialog = new ProgressDialog(LKOActivity.this);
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
	 * Same life cycle as BindMandal, but fetches and binds the courts of the selected mandal.
	 */
	private class BindCourt extends AsyncTask<String, Void, Void> 
    {
        @Override
        protected Void doInBackground(String... params) 
        {
        	Log.i(TAG, "doInBackground");
			int mID = 0;

			String m_id="";

			// Position 0 is the placeholder, which onItemSelected never sends here, so m_id is a
			// server code taken from mandalid.
			mID=spmandal.getSelectedItemPosition();
			m_id=mandalid[mID];
        	try 
            {
            	fetchcourt(m_id);				
            } 
            catch (Exception e) 
            {
            }
            	return null;
        }
        @Override
        protected void onPostExecute(Void result) 
        {
        	Log.i(TAG, "onPostExecute");
        	if (pDialog.isShowing())
                   pDialog.dismiss();
                               
            // Binds courtname. After a failed fetch it holds only the placeholder, so submit will
            // ask the user to choose a court.
            adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,courtname);
   			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
   			spcourt.setAdapter(adapter);
        }
        @Override
        protected void onPreExecute()
        {
              Log.i(TAG, "onPreExecute");
              // A new dialog replaces the shared pDialog field that onPostExecute later dismisses.
              pDialog = new ProgressDialog(LKOActivity.this);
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

}
