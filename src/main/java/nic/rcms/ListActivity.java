/*
 * Loads the cases registered between two dates for a chosen mandal, district, tahsil or court, and
 * shows them as a list. onCreate reads the filter values saved in the MyPrefs shared preferences,
 * checks connectivity and starts BindCases. The background step of BindCases calls fetchcases,
 * which sends a SOAP request and parses the raw XML reply into static column arrays, with
 * nodenumber as their shared length. onPostExecute then calls bindlist on the UI thread to turn
 * those arrays into list rows, or shows a toast when nodenumber is 0. Tapping a row saves its case
 * number and a search option to the same preferences and opens ResultActivity, while the back key
 * and the exit menu item return to MandalActivity.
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ListActivity extends ActionBarActivity {
	private final String NAMESPACE = "http://rcms.example";
	private final String URL="http://rcms.example/RCMS_Service.asmx";
	private final String SOAP_ACTION_1="http://rcms.example/Search_Cases_Reg_Dt";
	private final String METHOD_NAME_1="Search_Cases_Reg_Dt";
	private String TAG="RCMS";
	private String xml_1="";
	ConnectionDetector cd;
	/**
	 * Socket timeout in milliseconds passed to HttpTransportSE: 6*10000 gives 60000, or one
	 * minute.
	 */
	private int Timeout = 6*10000;
	Boolean isInternetPresent=false;
	/**
	 * Count of Records elements in the last parsed reply, and the length of every static array
	 * below. It is set in fetchcases on the worker thread and read by onPostExecute and bindlist
	 * on the UI thread.
	 */
	public int nodenumber=0;
	ListView listView;
	TextView tv;
	private ProgressDialog pDialog;
	ArrayAdapter<String> adapter;
	/**
	 * Parallel column arrays with one slot per Records element, where index i of every array
	 * belongs to the same case. Because they are static, each fetch replaces them for every
	 * instance of this class.
	 */
	public static String[] caseautono=null;
	public static String[] caseno=null;
	public static String[] petitioner=null;
	public static String[] respondent=null;
	public static String[] filingDate=null;
	public static String[] listingDate=null;
	public static String[] villaname =null;
	/**
	 * Filter values read from preferences. Each stays null when its key is absent, and option
	 * decides which of them fetchcases sends.
	 */
	public String option,mid,did,tid,cid,datetime,datetime1;
	RelativeLayout foot;
	LinearLayout head;
	/**
	 * Name of the private preferences file; the key constants below name the entries that onCreate
	 * reads and the item click writes.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Option = "optionKey";
	public static final String Mandal = "mandalKey";
	public static final String Court = "courtKey";
	public static final String District = "districtKey";
	public static final String Tahsil = "tahsilKey";
	public static final String Date = "DateKey";
	public static final String Date1 = "DateKey1";
	public static final String Compno = "compnoKey";
	public static final String SearchOption = "SearchKey";
	SharedPreferences sharedpreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		listView=(ListView)findViewById(R.id.list_cases);
		foot=(RelativeLayout)findViewById(R.id.footer);
		head=(LinearLayout)findViewById(R.id.no);
		tv=(TextView)findViewById(R.id.tvno1);
		// Header and footer start hidden and are shown only when onPostExecute finds at least one
		// case.
		foot.setVisibility(View.GONE);
		head.setVisibility(View.GONE);
	     // Each value is copied only when its key exists, so a missing key leaves the field null
	     // rather than taking the empty default.
	     sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		 if (sharedpreferences.contains(Option))
	        {
	            option=sharedpreferences.getString(Option, "");
	        }
		 if (sharedpreferences.contains(Mandal))
	        {
	            mid=sharedpreferences.getString(Mandal, "");
	        }
		 if (sharedpreferences.contains(District))
	        {
	            did=sharedpreferences.getString(District, "");
	        }
		 if (sharedpreferences.contains(Tahsil))
	        {
	            tid=sharedpreferences.getString(Tahsil, "");
	        }
		  if (sharedpreferences.contains(Court))
	        {
	            cid=sharedpreferences.getString(Court, "");
	        }
		  if (sharedpreferences.contains(Date))
	        {
	            datetime=sharedpreferences.getString(Date, "");
	        }
		
		  if (sharedpreferences.contains(Date1))
	        {
	            datetime1=sharedpreferences.getString(Date1, "");
	        }
		// The background fetch starts only when the detector reports a connection; otherwise an
		// alert is shown and the list, header and footer stay empty and hidden.
		cd=new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			BindCases task = new BindCases();
			task.execute();
		} else {
			showAlertDialog(ListActivity.this, "इंटरनेट कनेक्शन त्रुटि", "आपके इंटरनेट कनेक्शन की जांच करें...", false);
		}
		
		// Reads the case number from the tapped row's views rather than from the static arrays, so
		// it depends on list_item keeping this nesting of RelativeLayout and LinearLayout.
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View container, int position,
					long id) {
				// the second child of the row's inner layout holds the case number
				TextView tvcompno = (TextView)((LinearLayout)((RelativeLayout)container).getChildAt(1)).getChildAt(1);
				// commit writes synchronously before navigate starts ResultActivity, so Compno and
				// SearchOption are already stored when the new screen opens.
				SharedPreferences.Editor editor = sharedpreferences.edit();
			    editor.putString(Compno, tvcompno.getText().toString());
			    editor.putString(SearchOption, "Registration");
			    editor.commit();
				navigate();
			}

		};
		listView.setOnItemClickListener(itemClickListener);	
	}
	/**
	 * finish closes this list, so it is not left on the back stack under ResultActivity.
	 */
	public void navigate()
	{
		Intent i = new Intent();
		i.setClass(this,ResultActivity.class);
		startActivity(i);
		finish();
	}
	/**
	 * status only picks the success or fail icon. The OK handler is empty because an AlertDialog
	 * closes itself when its button is pressed.
	 */
	public void showAlertDialog(android.content.Context context, String title,
			String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
	/**
	 * Called by both the back key and the exit menu item; both open MandalActivity and finish this
	 * screen.
	 */
	public void exit(){
		Intent i = new Intent();
		i.setClass(this,MandalActivity.class);
		startActivity(i);
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list, menu);
		return true;
	}
	@Override
	public void onBackPressed() {
		exit();
	}
	/**
	 * Only the exit item is handled here; any other item goes to the superclass, and its result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		if (item.getItemId() == R.id.exit) {
			exit();
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	/**
	 * Builds one map per case from the static arrays for indexes 0 to nodenumber-1, so it must run
	 * only after fetchcases has filled them. The no field is a 1-based row number: with nodenumber
	 * 3 the rows show 1, 2 and 3, and tv shows 3.
	 */
	public void bindlist()
	{
		final ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i <this.nodenumber; i++)
		{
			 HashMap<String, String> map1 = new HashMap<String, String>();
			 map1.put("no", String.valueOf(i+1));
			 map1.put("autocaseno", caseautono[i]);
			 map1.put("oldcaseno", caseno[i]);
			 map1.put("pet", petitioner[i]);
			 map1.put("res", respondent[i]);
			 map1.put("fill", filingDate[i]);
			 map1.put("list", listingDate[i]);
			 map1.put("vill", villaname[i]);
			 mylist.add(map1);
		}
		// The key array and the view id array are matched by position, so no goes to tvn1,
		// autocaseno to tv11, and so on up to vill in tv71. A new column must be added to both
		// arrays at the same place.
		final SimpleAdapter mSchedule = new SimpleAdapter(ListActivity.this,mylist,R.layout.list_item,new String[] { "no", "autocaseno", "oldcaseno", "pet", "res", "fill", "list", "vill" },
				 new int[] { R.id.tvn1, R.id.tv11, R.id.tv21, R.id.tv31, R.id.tv41, R.id.tv51, R.id.tv61, R.id.tv71 }); 
		 listView.setAdapter(mSchedule);
		 tv.setText(String.valueOf(nodenumber));
	}
	/**
	 * Runs on the BindCases worker thread. It builds the request from option, calls the service,
	 * and fills nodenumber and the static arrays from the reply. d_id and t_id are used only by
	 * the options that send them.
	 */
	public void fetchcases(String m_id,String d_id,String t_id,String c_id,String date,String date1) 
	{ 	
		try 
		{		        	
	        SoapObject Request=new SoapObject(NAMESPACE,METHOD_NAME_1); 
	        // option decides which parameters are sent. Mandal and Court both send mandal_code,
	        // code and the two dates, and District adds district_code to these. Tahsil adds both
	        // district_code and tehsil_code, giving six parameters in that order. Any other value,
	        // including an unmatched spelling, sends the request with no parameters.
	        if(option.equals("Mandal"))
	        {
	        	PropertyInfo m_ID=new PropertyInfo(); 
		        m_ID.setName("mandal_code");
		        m_ID.setValue(m_id);
		        m_ID.setType(double.class); //Please take care for data type

		        PropertyInfo c_ID=new PropertyInfo(); 
		        c_ID.setName("code");
		        c_ID.setValue(c_id);
		        c_ID.setType(double.class); //Please take care for data type

		        PropertyInfo d_t=new PropertyInfo(); 
		        d_t.setName("From_Reg_Date");
		        d_t.setValue(date);
		        d_t.setType(double.class); //Please take care for data type

		        PropertyInfo d_t1=new PropertyInfo(); 
		        d_t1.setName("To_Reg_Date");
		        d_t1.setValue(date1);
		        d_t1.setType(double.class); //Please take care for data type

		       
		  
		        Request.addProperty(m_ID);
		        Request.addProperty(c_ID);
		        Request.addProperty(d_t);
		        Request.addProperty(d_t1);
	        }
	        else if(option.equals("District"))
	        {
	        	PropertyInfo m_ID=new PropertyInfo(); 
		        m_ID.setName("mandal_code");
		        m_ID.setValue(m_id);
		        m_ID.setType(double.class); //Please take care for data type

		        PropertyInfo d_ID=new PropertyInfo(); 
		        d_ID.setName("district_code");
		        d_ID.setValue(d_id);
		        d_ID.setType(double.class); //Please take care for data type

		        PropertyInfo c_ID=new PropertyInfo(); 
		        c_ID.setName("code");
		        c_ID.setValue(c_id);
		        c_ID.setType(double.class); //Please take care for data type

		        PropertyInfo d_t=new PropertyInfo(); 
		        d_t.setName("From_Reg_Date");
		        d_t.setValue(date);
		        d_t.setType(double.class); //Please take care for data type

		        PropertyInfo d_t1=new PropertyInfo(); 
		        d_t1.setName("To_Reg_Date");
		        d_t1.setValue(date1);
		        d_t1.setType(double.class); //Please take care for data type

		       
		  
		        Request.addProperty(m_ID);
		        Request.addProperty(d_ID);
		        Request.addProperty(c_ID);
		        Request.addProperty(d_t);
		        Request.addProperty(d_t1);
	        }
	        else if(option.equals("Tahsil"))
	        {
	        	PropertyInfo m_ID=new PropertyInfo(); 
		        m_ID.setName("mandal_code");
		        m_ID.setValue(m_id);
		        m_ID.setType(double.class); //Please take care for data type

		        PropertyInfo d_ID=new PropertyInfo(); 
		        d_ID.setName("district_code");
		        d_ID.setValue(d_id);
		        d_ID.setType(double.class); //Please take care for data type

		        PropertyInfo t_ID=new PropertyInfo(); 
		        t_ID.setName("tehsil_code");
		        t_ID.setValue(t_id);
		        t_ID.setType(double.class); //Please take care for data type

		        PropertyInfo c_ID=new PropertyInfo(); 
		        c_ID.setName("code");
		        c_ID.setValue(c_id);
		        c_ID.setType(double.class); //Please take care for data type

		        PropertyInfo d_t=new PropertyInfo(); 
		        d_t.setName("From_Reg_Date");
		        d_t.setValue(date);
		        d_t.setType(double.class); //Please take care for data type

		        PropertyInfo d_t1=new PropertyInfo(); 
		        d_t1.setName("To_Reg_Date");
		        d_t1.setValue(date1);
		        d_t1.setType(double.class); //Please take care for data type

		       
		  
		        Request.addProperty(m_ID);
		        Request.addProperty(d_ID);
		        Request.addProperty(t_ID);
		        Request.addProperty(c_ID);
		        Request.addProperty(d_t);
		        Request.addProperty(d_t1);
	        }
	        else if(option.equals("Court"))
	        {
	        	PropertyInfo m_ID=new PropertyInfo(); 
		        m_ID.setName("mandal_code");
		        m_ID.setValue(m_id);
		        m_ID.setType(double.class); //Please take care for data type

		        PropertyInfo c_ID=new PropertyInfo(); 
		        c_ID.setName("code");
		        c_ID.setValue(c_id);
		        c_ID.setType(double.class); //Please take care for data type

		        PropertyInfo d_t=new PropertyInfo(); 
		        d_t.setName("From_Reg_Date");
		        d_t.setValue(date);
		        d_t.setType(double.class); //Please take care for data type

		        PropertyInfo d_t1=new PropertyInfo(); 
		        d_t1.setName("To_Reg_Date");
		        d_t1.setValue(date1);
		        d_t1.setType(double.class); //Please take care for data type

		       
		  
		        Request.addProperty(m_ID);
		        Request.addProperty(c_ID);
		        Request.addProperty(d_t);
		        Request.addProperty(d_t1);
	        }
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);            
	        // dotNet makes ksoap2 shape the envelope the way .NET asmx services expect.
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(Request);	        
	        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,Timeout); 
	        // debug must be true for responseDump to hold the raw reply text. That text is parsed
	        // below in place of the envelope's deserialized result.
	        androidHttpTransport.debug=true;
	        androidHttpTransport.call(SOAP_ACTION_1, envelope);  	         
	        xml_1 = androidHttpTransport.responseDump;
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(xml_1));
	        Document doc = db.parse(is); 
	        doc.getDocumentElement().normalize();
	        // Each Records element is one case. Their count sets nodenumber and the size of all
	        // seven arrays before any slot is filled.
	        NodeList nList = doc.getElementsByTagName("Records");  
	        this.nodenumber=nList.getLength();
	        ListActivity.caseautono=new String[nodenumber];
	        ListActivity.caseno=new String[nodenumber];
	        ListActivity.petitioner=new String[nodenumber];
	        ListActivity.respondent=new String[nodenumber];
	        ListActivity.filingDate=new String[nodenumber];
	        ListActivity.listingDate=new String[nodenumber];
	        ListActivity.villaname=new String[nodenumber];
	        for (int temp = 0; temp < nodenumber; temp++) {
		        Node nNode = nList.item(temp); 
		        
		        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
		        	Element eElement = (Element) nNode; 
		        	// Each field is taken from the first descendant element with that tag, at any
		        	// depth. A missing tag leaves that slot null, while the other columns of the
		        	// row are still filled.
		        	if(eElement.getElementsByTagName("CaseAutoNumber").getLength()!=0)
		        	ListActivity.caseautono[temp] =eElement.getElementsByTagName("CaseAutoNumber").item(0).getTextContent();
		        	if(eElement.getElementsByTagName("CaseNumber").getLength()!=0)
		        	ListActivity.caseno[temp] =eElement.getElementsByTagName("CaseNumber").item(0).getTextContent();
		        	if(eElement.getElementsByTagName("Petitioner").getLength()!=0)
		        	ListActivity.petitioner[temp] =eElement.getElementsByTagName("Petitioner").item(0).getTextContent();
		        	if(eElement.getElementsByTagName("Respondent").getLength()!=0)
		        	ListActivity.respondent[temp] =eElement.getElementsByTagName("Respondent").item(0).getTextContent();
		        	if(eElement.getElementsByTagName("FilingDate").getLength()!=0)
		        	ListActivity.filingDate[temp] =eElement.getElementsByTagName("FilingDate").item(0).getTextContent();
		        	if(eElement.getElementsByTagName("ListingDate").getLength()!=0)
		        	ListActivity.listingDate[temp] =eElement.getElementsByTagName("ListingDate").item(0).getTextContent();
		        	if(eElement.getElementsByTagName("VillageName").getLength()!=0)
		        	ListActivity.villaname[temp] =eElement.getElementsByTagName("VillageName").item(0).getTextContent();
		        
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
	 * Runs the fetch off the UI thread. onPreExecute shows the progress dialog, doInBackground
	 * calls fetchcases, and onPostExecute dismisses the dialog and shows the result. execute is
	 * called with no arguments.
	 */
	private class BindCases extends AsyncTask<String, Void, Void> 
    {
	    @Override
	    protected Void doInBackground(String... params) {
			try {
				fetchcases(mid,did,tid,cid,datetime,datetime1);
			} catch (Exception e) {
			}
			return null;
	    }
	    /**
	     * Runs on the UI thread after fetchcases returns, so it can touch views and read
	     * nodenumber. pDialog was created in onPreExecute, which runs before this.
	     */
	    @Override
	    protected void onPostExecute(Void result) {
			Log.i(TAG, "onPostExecute");	
			if (pDialog.isShowing())
			{
					pDialog.dismiss();
			}
		
			// A nonzero count shows the rows together with the header and footer; zero hides them
			// and shows a toast.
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
				Toast.makeText(getApplicationContext(), "प्रविष्टियाँ मौजूद नहीं है..!!", Toast.LENGTH_LONG).show();
			}
	    }
	    @Override
	    protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");
			pDialog = new ProgressDialog(ListActivity.this);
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
