/*
 * Shows the details of one case: it reads the stored case number and search option from MyPrefs,
 * fetches the case record from a SOAP web service on a background task, and fills the detail text
 * views. getValues runs on the worker thread and leaves each value in an R-prefixed string field
 * plus the count nodeno; onPostExecute then copies those fields into the views on the UI thread.
 * The Download button appears only for one specific case status; download() stores the displayed
 * case number and opens OrderActivity. back() uses the stored search option to choose which
 * earlier screen to reopen.
 */
package nic.rcms;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;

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

public class ResultActivity extends ActionBarActivity {

	Button download;
	String Rcompno = "";
	SharedPreferences sharedpreferences;
	/**
	 * Starts as an empty string so the equals calls in back() work even when SearchOption was
	 * never stored.
	 */
	String so = "";
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Compno = "compnoKey";
	/**
	 * Only Compno and SearchOption are read in this screen; the other keys are declared alongside
	 * them.
	 */
	public static final String Court = "courtKey";
	public static final String Date = "DateKey";
	public static final String District = "districtKey";
	public static final String Mandal = "mandalKey";
	public static final String Option = "optionKey";
	public static final String SearchOption = "SearchKey";
	public static final String Tahsil = "tahsilKey";
	private final String NAMESPACE = "http://cases.example";
	private final String URL = "http://cases.example/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://cases.example/Get_CaseDetail";
	private final String METHOD_NAME = "Get_CaseDetail";
	private String TAG = "RCMS";
	private String xml="";
	/**
	 * Values taken from the last response; a field whose tag is absent keeps its previous value,
	 * which is null on the first run.
	 */
	String Rvaadi, Roldcompno, Rprativadi, Rstatus, Rsubmit, Rnext, Ract, Raccno, Rarea, Rdis, Rkhasra, 
	Rvill, Rsubdiv, Rtahsil, Rcourt, Rmandal, Rsection;
	private ProgressDialog pDialog;
	TextView comno1, oldcompno1, vaadi1, prativadi1, status1, submit1, next1, act1, accno1, khasra1, dis1, mandal1,
	vill1, subdiv1, tahsil1, court1, area1;
	int nodeno;	
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		download = (Button)findViewById(R.id.Download);
		// Hidden until onPostExecute sees the matching status.
		download.setVisibility(View.GONE);
		comno1 = (TextView) findViewById(R.id.com_id_1);
		oldcompno1 = (TextView) findViewById(R.id.vaadno_1);
		vaadi1 = (TextView) findViewById(R.id.vaadi_1);
		prativadi1 = (TextView) findViewById(R.id.prativaadi_1);
		status1 = (TextView) findViewById(R.id.vaadstatus_1);
		submit1 = (TextView) findViewById(R.id.submitdate_1);
		next1 = (TextView) findViewById(R.id.nextdate_1);
		act1 = (TextView) findViewById(R.id.act_1);
		mandal1 = (TextView) findViewById(R.id.mandal_1);
		dis1 = (TextView) findViewById(R.id.janpad_1);
		court1 = (TextView) findViewById(R.id.court_1);
		tahsil1 = (TextView) findViewById(R.id.tahsil_1);
		vill1 = (TextView) findViewById(R.id.gaav_1);
		subdiv1 = (TextView) findViewById(R.id.pargna_1);
		accno1 = (TextView) findViewById(R.id.khata_1);
		khasra1 = (TextView) findViewById(R.id.khasra_1);
		area1 = (TextView) findViewById(R.id.area_1);

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); 

		if (sharedpreferences.contains(Compno))
		{
			Rcompno = (sharedpreferences.getString(Compno, ""));
		}

		if (sharedpreferences.contains(SearchOption))
		{
			// The search option decides where back() navigates.
			so = (sharedpreferences.getString(SearchOption, ""));
		} 
		
		if(!Rcompno.equals("")){
			if (isInternetPresent) {
				AsyncCallWS task = new AsyncCallWS();
				task.execute();	        	
			} else {
				// Unlike OrderActivity, a missing connection is reported with a toast, and nothing
				// is fetched.
				Toast.makeText(getApplicationContext(), "You don't have internet connection.", Toast.LENGTH_LONG).show();	            
			}
		}	
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.result, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;					
		int id = item.getItemId();		
		if (id == R.id.exit) {			
			back();
			returnValue = true;				
		} else {
			returnValue = super.onOptionsItemSelected(item);									
		}		
		return returnValue;						
	}

	@Override
	public void onBackPressed ()
	{
		back();
	}

	public void download(View v)
	{
		SharedPreferences.Editor editor = sharedpreferences.edit(); 
		editor.putString(Compno, comno1.getText().toString());
		// commit writes synchronously, so the number is stored before OrderActivity reads
		// compnoKey in its onCreate.
		editor.commit();

		Intent intent = new Intent();
		intent.setClass(ResultActivity.this,OrderActivity.class);
		startActivity(intent);
		finish();
	}

	public void getValues(String c_id)
	{
		try
		{
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

			PropertyInfo c_ID =new PropertyInfo();
			c_ID.setName("Case_Autonogen");
			c_ID.setValue(c_id);
			// The case number string is declared with type double in the request.
			c_ID.setType(double.class);						
			request.addProperty(c_ID);		
			
			SoapSerializationEnvelope envelope =
					new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			// Timeout in milliseconds: 600000 ms is ten minutes.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,600000);
			// debug must be on for responseDump to hold the raw XML parsed below.
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			xml=androidHttpTransport.responseDump;
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

			InputSource is = new InputSource(new StringReader(xml));
			Document doc = docBuilder.parse(is);

			doc.getDocumentElement().normalize();                   
			// Each case record arrives as a Records element.
			NodeList nList = doc.getElementsByTagName("Records"); 

			nodeno=nList.getLength();
			
			if(nodeno>0){

				// Every Records element writes the same fields, so with several records the last
				// one's values are shown.
				for (int temp = 0; temp < nodeno; temp++) {

					Node nNode = nList.item(temp);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) 
					{

						Element eElement = (Element) nNode;
						// Each tag is read only if present, so a missing tag does not throw and
						// leaves its field unchanged.
						if(eElement.getElementsByTagName("CaseNumber").getLength() != 0)
						{
							Roldcompno=eElement.getElementsByTagName("CaseNumber").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("Petitioner").getLength() != 0)
						{
							Rvaadi=eElement.getElementsByTagName("Petitioner").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("Respondent").getLength() != 0)
						{
							Rprativadi=eElement.getElementsByTagName("Respondent").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("CaseStatus").getLength() != 0)
						{
							Rstatus=eElement.getElementsByTagName("CaseStatus").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("FilingDate").getLength() != 0)
						{
							Rsubmit=eElement.getElementsByTagName("FilingDate").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("ListingDate").getLength() != 0)
						{
							Rnext=eElement.getElementsByTagName("ListingDate").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("Act").getLength() != 0)
						{
							Ract=eElement.getElementsByTagName("Act").item(0).getTextContent();
							
							// Section is looked up only when Act exists; onPostExecute joins them
							// when Section was found.
							if(eElement.getElementsByTagName("Section").getLength() != 0)
							{
								Rsection=eElement.getElementsByTagName("Section").item(0).getTextContent();
							}
						}
						
						if(eElement.getElementsByTagName("Commission").getLength() != 0)
						{
							Rmandal=eElement.getElementsByTagName("Commission").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("District").getLength() != 0)
						{
							Rdis=eElement.getElementsByTagName("District").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("CourtName").getLength() != 0)
						{
							Rcourt=eElement.getElementsByTagName("CourtName").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("Tehsil").getLength() != 0)
						{
							Rtahsil=eElement.getElementsByTagName("Tehsil").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("VillageName").getLength() != 0)
						{
							Rvill=eElement.getElementsByTagName("VillageName").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("Division").getLength() != 0)
						{
							Rsubdiv=eElement.getElementsByTagName("Division").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("KhataNo").getLength() != 0)
						{
							Raccno=eElement.getElementsByTagName("KhataNo").item(0).getTextContent();
						}

						// KhataNo1 fills Rkhasra, which is shown in the khasra view.
						if(eElement.getElementsByTagName("KhataNo1").getLength() != 0)
						{
							Rkhasra=eElement.getElementsByTagName("KhataNo1").item(0).getTextContent();
						}

						if(eElement.getElementsByTagName("Area").getLength() != 0)
						{
							Rarea=eElement.getElementsByTagName("Area").item(0).getTextContent();
						}
					}
				}
			}
		}
		catch (InterruptedIOException iioe) {
			// Errors are shown through runOnUiThread because this code runs on the background
			// thread.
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

	private class AsyncCallWS extends AsyncTask<String, Void, Void> 
	{

		@Override
		protected Void doInBackground(String... params) {
			Log.i(TAG, "doInBackground");
			try 
			{
				getValues(Rcompno);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {    	
			Log.i(TAG, "onPostExecute");

			// No Records element means there is nothing to show, so the else branch leaves the
			// screen.
			if (nodeno > 0) {

				comno1.setText(Rcompno);
				oldcompno1.setText(Roldcompno);
				vaadi1.setText(Rvaadi);
				prativadi1.setText(Rprativadi);
				status1.setText(Rstatus);
				// The literal is on the left so a null Rstatus gives false instead of throwing;
				// only this exact status text shows Download.
				if ("निस्तारित".equals(Rstatus)) {
					download.setVisibility(View.VISIBLE);	
				} else {
					download.setVisibility(View.GONE);
				}
				submit1.setText(Rsubmit);
				next1.setText(Rnext);
				// For example, Act "A" with Section "12" shows "A, 12"; with no Section only "A"
				// is shown.
				act1.setText(Rsection == null ? Ract : Ract+", "+Rsection);
				mandal1.setText(Rmandal);
				dis1.setText(Rdis);
				court1.setText(Rcourt);
				tahsil1.setText(Rtahsil);
				vill1.setText(Rvill);
				subdiv1.setText(Rsubdiv);
				accno1.setText(Raccno);
				khasra1.setText(Rkhasra);
				area1.setText(Rarea);
			
				if (pDialog.isShowing())
					pDialog.dismiss();

			} else {
				// back() starts another screen and finishes this one only for a known search
				// option.
				back();
			}
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute");

			pDialog = new ProgressDialog(ResultActivity.this);
			pDialog.setMessage("कृपया प्रतीक्षा करें...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			Log.i(TAG, "onProgressUpdate");
		}   
	}

	public void back()
	{
		// Registration opens ListActivity, CaseNo opens ResultActivityCase, List opens
		// ResultActivityList and Party opens ResultActivityParty; any other value, including
		// empty, starts nothing and leaves this screen open.
		if(so.equals("Registration"))
		{
			Intent intent = new Intent();
			intent.setClass(ResultActivity.this,ListActivity.class);
			startActivity(intent);
			finish();	
		} 
		
		else if(so.equals("CaseNo"))
		{
			Intent intent = new Intent();
			intent.setClass(ResultActivity.this,ResultActivityCase.class);
			startActivity(intent);
			finish();	
		}
		
		else if(so.equals("List"))
		{
			Intent intent = new Intent();
			intent.setClass(ResultActivity.this,ResultActivityList.class);
			startActivity(intent);
			finish();	
		}
		
		else if(so.equals("Party"))
		{
			Intent intent = new Intent();
			intent.setClass(ResultActivity.this,ResultActivityParty.class);
			startActivity(intent);
			finish();	
		}
	}
}
