/*
 * Shows the results of a party-wise case search. On start it reads the saved search filter from
 * shared preferences and, if a connection is present, runs BindCases. BindCases' background step,
 * fetchcases, posts a Search_Party_Wise SOAP request and parses the raw response into seven
 * parallel static arrays whose length is nodenumber. Back on the UI thread, onPostExecute either
 * binds those arrays into the list through bindlist, or hides the header and footer and shows a
 * toast. Tapping a row saves its value under Compno with search option Party and opens
 * ResultActivity, while back and the exit menu item go to MandalActivityParty; both paths finish
 * this activity.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ResultActivityParty extends ActionBarActivity {

	private final String NAMESPACE = "http://rcms.example";
	private final String URL = "http://rcms.example/RCMS_Service.asmx";
    private final String SOAP_ACTION_1 = "http://rcms.example/Search_Party_Wise";
    private final String METHOD_NAME_1 = "Search_Party_Wise";
	private String TAG = "RCMS";
	/**
	 * Raw response envelope text from the last call, filled from responseDump and then parsed.
	 */
	private String xml_1 = "";
	/**
	 * Milliseconds, passed to HttpTransportSE as its timeout; 60000 is one minute.
	 */
	private int Timeout = 60000; 
	
	// Connection detector class
	ConnectionDetector cd;
	// flag for Internet connection status
	Boolean isInternetPresent = false;
	private ProgressDialog pDialog;

	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String SearchOption = "SearchKey";
	public static final String Date = "DateKey";
	public static final String Date1 = "DateKey1";
	public static final String Option = "optionKey";
	public static final String District = "districtKey";
	public static final String Tahsil = "tahsilKey";
	public static final String Mandal = "mandalKey";
	public static final String Court = "courtKey";
	public static final String Compno = "compnoKey";

	public String datetime,did,cid,mid,tid,option;
	/**
	 * Count of Records elements in the last parsed response. It sizes the arrays below and drives
	 * both bindlist and the empty check in onPostExecute. It starts at 0 and keeps its old value
	 * if a call fails before the count is read.
	 */
	public int nodenumber=0;
	/**
	 * Seven parallel arrays indexed by record position, so index j of each describes the same
	 * case. They are static, so every instance of this activity shares them, and each fetch
	 * replaces them wholesale.
	 */
	public static String caseautono[] = null;
	public static String caseno[] = null;
	public static String petitioner[] = null;
	public static String respondent[] = null;
	public static String filingDate[] = null;
	public static String listingDate[] = null;
	public static String villaname[] = null;
	
    ArrayAdapter<String> adapter;
    LinearLayout head;
    RelativeLayout foot;
    ListView listView;
    TextView tv;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_activity_party);
		
		//bind objects with attributes
        listView = (ListView) findViewById(R.id.list_cases);
        foot = (RelativeLayout) findViewById(R.id.footer);
        head=(LinearLayout) findViewById(R.id.no);
        tv=(TextView) findViewById(R.id.tvno1);
        
        // Header and footer stay hidden until a fetch returns at least one record.
        foot.setVisibility(View.GONE);
        head.setVisibility(View.GONE);
		
        //Shared preference
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		// Each value is read only when its key exists, so a missing key leaves the field null
		// rather than an empty string. With no saved option, the equals call in fetchcases throws
		// a NullPointerException, which the last catch there turns into a toast.
		if (sharedpreferences.contains(Option)){
			option = sharedpreferences.getString(Option, "");	
		}
		if (sharedpreferences.contains(Mandal)){
			mid = sharedpreferences.getString(Mandal, "");
		}
		if (sharedpreferences.contains(District)){
			did = sharedpreferences.getString(District, "");
		}
		if (sharedpreferences.contains(Tahsil)){
		     tid = sharedpreferences.getString(Tahsil, "");
		}
		if (sharedpreferences.contains(Court)){
		     cid = sharedpreferences.getString(Court, "");
		}
		if (sharedpreferences.contains(Date)){
		     datetime = sharedpreferences.getString(Date, "");
		}
		
		//check internet connectivity
		cd=new ConnectionDetector(getApplicationContext());
        isInternetPresent=cd.isConnectingToInternet();
        // The network call starts only when a connection is detected; otherwise an error dialog is
        // shown and the list stays empty.
        if(isInternetPresent){
        	BindCases bindcases=new BindCases();
    		bindcases.execute();
        }
        else{
            showAlertDialog(ResultActivityParty.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);

        }
        
		//attach listener to list
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
	           // The lookup depends on the shape of the row layout: the row root must be a
	           // RelativeLayout, its second child a LinearLayout, and that child's second child a
	           // TextView. Changing the layout changes which value is saved, or throws a
	           // ClassCastException.
	           RelativeLayout vwParentRow = (RelativeLayout)container;
	          
	          LinearLayout child = (LinearLayout)vwParentRow.getChildAt(1);
	          TextView tvcompno = (TextView) child.getChildAt(1);
	              
		      SharedPreferences.Editor editor = sharedpreferences.edit();
			  editor.putString(Compno, tvcompno.getText().toString());
			  editor.putString(SearchOption, "Party");
		      // commit writes synchronously, so the values are stored before navigate starts
		      // ResultActivity.
		      editor.commit();

		      navigate();
	        }   
	    };
	    listView.setOnItemClickListener(itemClickListener);
	}
		
	public void navigate()
	{
		Intent obj = new Intent();
		obj.setClass(this,ResultActivity.class);
		startActivity(obj);
		// finish drops this activity from the back stack once ResultActivity has been started.
		finish();
	}
	
	/**
	 * status picks the icon: true gives success, false gives fail; this activity only ever passes
	 * false.
	 */
	public void showAlertDialog(Context context, String title, String message,Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
 
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // Empty listener: the button only closes the dialog, which an AlertDialog button does
            // by default.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
	
	public void exit()
	{
		Intent obj = new Intent();
		// Both the back key and the exit menu item end here, starting MandalActivityParty and
		// finishing this activity.
		obj.setClass(this,MandalActivityParty.class);
		startActivity(obj);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.result_activity_party, menu);
		return true;
	}
	
	/**
	 * Replaces the default back behaviour, so back never simply pops this activity.
	 */
	public void onBackPressed() { 
		exit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the exit item so the event counts as handled; any other item is left to
		// the superclass.
		boolean flag=true;
        switch(item.getItemId())
        {
            case R.id.exit:
            	exit();
            	break;
            default:
            	flag=super.onOptionsItemSelected(item);
        }
		return flag;
	}
	
	/**
	 * Converts the parallel arrays into one map per record for SimpleAdapter. It reads exactly
	 * nodenumber entries, so it must only run after fetchcases has sized the arrays to that count.
	 */
	public void bindlist() {
		// Mapping through hash map
	    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	    for(int j=0;j<nodenumber;j++){
	        HashMap<String,String> map = new HashMap<String,String>();
	        // The row number shown is one-based: j = 0 displays 1.
	        map.put("no", String.valueOf(j+1));
	        map.put("autocaseno", caseautono[j]);
	        map.put("oldcaseno", caseno[j]);
	        map.put("pet", petitioner[j]);
	        map.put("res", respondent[j]);
	        map.put("fill", filingDate[j]);
	        map.put("list", listingDate[j]);
	        map.put("vill", villaname[j]);
	        mylist.add(map);
	    }       
	        
	    // The from keys and the to view ids pair up by position, so key i fills view id i; both
	    // arrays must keep the same length and order.
	    SimpleAdapter mSchedule = new SimpleAdapter(this,mylist,
	                R.layout.list_item,
	                new String[] {"no","autocaseno","oldcaseno","pet","res","fill","list","vill"}, 
	                new int[] {R.id.tvn1,R.id.tv11,R.id.tv21,R.id.tv31,R.id.tv41,R.id.tv51,R.id.tv61,R.id.tv71});
	        
	    listView.setAdapter(mSchedule);
	    
	    // The count label shows the total number of records, which equals the number of rows.
	    tv.setText(String.valueOf(nodenumber));
	}
	
	/**
	 * Builds and sends the request, then stores the results in the static arrays and nodenumber
	 * instead of returning them. It must run off the UI thread, because call blocks on the network
	 * for up to Timeout.
	 */
	public void fetchcases(String m_id,String d_id,String t_id,String c_id,String date)
	{
		try
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_1);
			
			// The parameter set depends on the saved option: Mandal and Court send mandal_code,
			// code and name_pattern; District adds district_code; Tahsil adds district_code and
			// tehsil_code. Any other option adds no parameters, and the date argument always
			// travels as name_pattern.
			if(option.equals("Mandal"))
			{
				PropertyInfo propertyInfo1 = new PropertyInfo();
		    	propertyInfo1.setName("mandal_code");// set parameter name
		    	propertyInfo1.setValue(m_id);// set  parameter value
		    	propertyInfo1.setType(double.class);
		    	
		    	PropertyInfo propertyInfo2 = new PropertyInfo();
		    	propertyInfo2.setName("code");// set parameter name
		    	propertyInfo2.setValue(c_id);// set  parameter value
		    	propertyInfo2.setType(double.class);
		    	
		    	PropertyInfo propertyInfo3 = new PropertyInfo();
		    	propertyInfo3.setName("name_pattern");// set parameter name
		    	propertyInfo3.setValue(date);// set  parameter value
		    	propertyInfo3.setType(double.class);
		    	
		    	request.addProperty(propertyInfo1);
		    	request.addProperty(propertyInfo2);
		    	request.addProperty(propertyInfo3);
			}
			else if(option.equals("District"))
			{
				PropertyInfo propertyInfo1 = new PropertyInfo();
		    	propertyInfo1.setName("mandal_code");// set parameter name
		    	propertyInfo1.setValue(m_id);// set  parameter value
		    	propertyInfo1.setType(double.class);
		    	
		    	PropertyInfo propertyInfo2 = new PropertyInfo();
		    	propertyInfo2.setName("district_code");// set parameter name
		    	propertyInfo2.setValue(d_id);// set  parameter value
		    	propertyInfo2.setType(double.class);
		    	
		    	PropertyInfo propertyInfo3 = new PropertyInfo();
		    	propertyInfo3.setName("code");// set parameter name
		    	propertyInfo3.setValue(c_id);// set  parameter value
		    	propertyInfo3.setType(double.class);
		    	
		    	PropertyInfo propertyInfo4 = new PropertyInfo();
		    	propertyInfo4.setName("name_pattern");// set parameter name
		    	propertyInfo4.setValue(date);// set  parameter value
		    	propertyInfo4.setType(double.class);
		    	
		    	request.addProperty(propertyInfo1);
		    	request.addProperty(propertyInfo2);
		    	request.addProperty(propertyInfo3);
		    	request.addProperty(propertyInfo4);
			}
			else if(option.equals("Tahsil"))
			{
				PropertyInfo propertyInfo1 = new PropertyInfo();
		    	propertyInfo1.setName("mandal_code");// set parameter name
		    	propertyInfo1.setValue(m_id);// set  parameter value
		    	propertyInfo1.setType(double.class);
		    	
		    	PropertyInfo propertyInfo2 = new PropertyInfo();
		    	propertyInfo2.setName("district_code");// set parameter name
		    	propertyInfo2.setValue(d_id);// set  parameter value
		    	propertyInfo2.setType(double.class);
		    	
		    	PropertyInfo propertyInfo3 = new PropertyInfo();
		    	propertyInfo3.setName("tehsil_code");// set parameter name
		    	propertyInfo3.setValue(t_id);// set  parameter value
		    	propertyInfo3.setType(double.class);
		    	
		    	PropertyInfo propertyInfo4 = new PropertyInfo();
		    	propertyInfo4.setName("code");// set parameter name
		    	propertyInfo4.setValue(c_id);// set  parameter value
		    	propertyInfo4.setType(double.class);
		    	
		    	PropertyInfo propertyInfo5 = new PropertyInfo();
		    	propertyInfo5.setName("name_pattern");// set parameter name
		    	propertyInfo5.setValue(date);// set  parameter value
		    	propertyInfo5.setType(double.class);
		    	
		    	request.addProperty(propertyInfo1);
		    	request.addProperty(propertyInfo2);
		    	request.addProperty(propertyInfo3);
		    	request.addProperty(propertyInfo4);
		    	request.addProperty(propertyInfo5);
			}
			else if(option.equals("Court"))
			{	 
				PropertyInfo propertyInfo1 = new PropertyInfo();
		    	propertyInfo1.setName("mandal_code");// set parameter name
		    	propertyInfo1.setValue(m_id);// set  parameter value
		    	propertyInfo1.setType(double.class);
		    	
		    	PropertyInfo propertyInfo2 = new PropertyInfo();
		    	propertyInfo2.setName("code");// set parameter name
		    	propertyInfo2.setValue(c_id);// set  parameter value
		    	propertyInfo2.setType(double.class);
		    	
		    	PropertyInfo propertyInfo3 = new PropertyInfo();
		    	propertyInfo3.setName("name_pattern");// set parameter name
		    	propertyInfo3.setValue(date);// set  parameter value
		    	propertyInfo3.setType(double.class);
		    	
		    	request.addProperty(propertyInfo1);
		    	request.addProperty(propertyInfo2);
		    	request.addProperty(propertyInfo3);
			}
		    
			
		    SoapSerializationEnvelope soapEnvelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11); 
		    // dotNet makes ksoap2 encode the request in the style an ASP.NET web service expects.
		    soapEnvelope.dotNet=true;
		    soapEnvelope.setOutputSoapObject(request);
		    HttpTransportSE androidHttpTransport = new  HttpTransportSE(URL,Timeout);
		    // debug must stay true, because ksoap2 only keeps responseDump, the raw text read
		    // below, when debugging is on.
		    androidHttpTransport.debug = true;
		    
		    androidHttpTransport.call(SOAP_ACTION_1, soapEnvelope);
		    
		    xml_1 = androidHttpTransport.responseDump;

		    //android xml parsing
	        DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	        // never resolve external entities from the server response
	        docBuilder.setEntityResolver(new EntityResolver() {
	            @Override
	            public InputSource resolveEntity(String publicId, String systemId) {
	                return new InputSource(new StringReader(""));
	            }
	        });
	        InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(xml_1));
	        // The whole SOAP envelope is parsed as plain XML rather than through ksoap2's
	        // deserialized response.
	        Document doc = docBuilder.parse(is);
	        doc.getDocumentElement().normalize();
	        // getElementsByTagName searches every depth in document order, so each Records element
	        // anywhere in the envelope becomes one result row.
	        NodeList nList = doc.getElementsByTagName("Records");
	        
	        nodenumber=nList.getLength();
	        
	        // The arrays are recreated at the new size before filling, so results from an earlier
	        // call never mix with these.
	        caseautono = new String[nodenumber];
            caseno = new String[nodenumber];
            petitioner = new String[nodenumber];
            respondent = new String[nodenumber];
            filingDate = new String[nodenumber];
            listingDate = new String[nodenumber];
            villaname = new String[nodenumber];
	        
            for (int temp = 0; temp < nodenumber; temp++) {
            	 Node nNode = nList.item(temp);
                 // Only the first match of each of the seven child tags is read. A tag that a
                 // record leaves out leaves that cell empty.
                 if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                     Element eElement = (Element) nNode;
                     if (eElement.getElementsByTagName("CaseAutoNumber").getLength() != 0)
                     caseautono[temp] = eElement.getElementsByTagName("CaseAutoNumber").item(0).getTextContent();
                     if (eElement.getElementsByTagName("CaseNumber").getLength() != 0)
                     caseno[temp] = eElement.getElementsByTagName("CaseNumber").item(0).getTextContent();
                     if (eElement.getElementsByTagName("Petitioner").getLength() != 0)
                     petitioner[temp] = eElement.getElementsByTagName("Petitioner").item(0).getTextContent();
                     if (eElement.getElementsByTagName("Respondent").getLength() != 0)
                     respondent[temp] = eElement.getElementsByTagName("Respondent").item(0).getTextContent();
                     if (eElement.getElementsByTagName("FilingDate").getLength() != 0)
                     filingDate[temp] = eElement.getElementsByTagName("FilingDate").item(0).getTextContent();
                     if (eElement.getElementsByTagName("ListingDate").getLength() != 0)
                     listingDate[temp] = eElement.getElementsByTagName("ListingDate").item(0).getTextContent();
                     if (eElement.getElementsByTagName("VillageName").getLength() != 0)
                     villaname[temp] = eElement.getElementsByTagName("VillageName").item(0).getTextContent();
                  }
            }		    
		}
		catch(InterruptedIOException iioe)
		{
			// fetchcases runs on the background thread, so every error toast is posted to the UI
			// thread. InterruptedIOException, which covers a socket timeout after Timeout ms, must
			// be caught before its superclass IOException, or the later catch would make this one
			// unreachable and the code would not compile.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), iioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch(ParserConfigurationException pce)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), pce.toString(), Toast.LENGTH_LONG).show());
		}
		catch(IOException ioe)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), ioe.toString(), Toast.LENGTH_LONG).show());
		}
		catch(SAXException sae)
		{
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), sae.toString(), Toast.LENGTH_LONG).show());
		}
		catch(Exception e)
		{
			// Any other exception, such as the one from a missing option, ends here. A failure
			// before nodenumber is assigned leaves the earlier count in place.
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
		}
	}	
	
	/**
	 * The AsyncTask splits the work into three steps: onPreExecute shows a blocking progress
	 * dialog, doInBackground does the network call and parsing off the UI thread, and
	 * onPostExecute fills or hides the list.
	 */
	private class BindCases extends AsyncTask<String, Void, Void> {
		   
		@Override
		protected Void doInBackground(String... params) {
			try
			{
				// Passes the values onCreate read from preferences in the order fetchcases
				// expects: mandal, district, tahsil, court, then date.
				fetchcases(mid,did,tid,cid,datetime);
			}
			catch(Exception e)
			{
				
			}
			return null;
		}
		
		protected void onPostExecute(Void result) {
	        // Runs on the UI thread after doInBackground returns, so it may touch views.
	        Log.i(TAG, "onPostExecute");
	        //Close the dialog if it's showing.
	        if (pDialog.isShowing())
	        {
	        	pDialog.dismiss();
	        }
	        
	        // A zero count, whether from an empty response or from a failure before any record was
	        // counted, hides the header and footer and shows a no-entries toast.
	        if(nodenumber!=0)
	        {
	        	bindlist();
				foot.setVisibility(View.VISIBLE);
				head.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	foot.setVisibility(View.GONE);
	            head.setVisibility(View.GONE);
	        	Toast.makeText(getApplicationContext(),"प्रविष्टियाँ मौजूद नहीं है..!!", Toast.LENGTH_LONG).show();
	        }
	    }

	    protected void onPreExecute() {
	    	Log.i(TAG, "onPreExecute");
	    	// Runs on the UI thread before doInBackground. The dialog is not cancelable, so the
	    	// user waits until onPostExecute dismisses it.
	    	pDialog = new ProgressDialog(ResultActivityParty.this);
            pDialog.setMessage("कृपया प्रतीक्षा करें...");
            pDialog.setCancelable(false);
            pDialog.show();
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
	    	// Only logs; doInBackground never calls publishProgress, so nothing triggers this
	    	// step.
	    	Log.i(TAG, "onProgressUpdate");
	    }
	 
	}
	
}
