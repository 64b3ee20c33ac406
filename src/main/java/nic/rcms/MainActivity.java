/*
 * Looks up one case by the number typed into an EditText, calls a SOAP web method on a background
 * AsyncTask, and shows the parsed reply in a second scroll view. submit checks the input and
 * connectivity, uppercases the number into C_ID and starts AsyncCallWS. Its doInBackground calls
 * getValues, which parses each Records element of the reply into the R-prefixed string fields and
 * sets Status; onPostExecute then copies those fields into the result TextViews on the UI thread.
 * Status is shared state: it picks which scroll view is visible and whether back or the exit item
 * restarts this activity or goes to HomeActivity. A download button, shown for one status value,
 * saves the case number to shared preferences and opens OrderActivity.
 */
package nic.rcms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

/**
 * Activity holding both the input form (lmain) and the result panel (lstatus); only one of the two
 * scroll views is visible at a time.
 */
public class MainActivity extends ActionBarActivity 
	{	
		Button download;
		/**
		 * Views with a 1 suffix are the value cells of the result panel, filled from the
		 * R-prefixed fields in onPostExecute.
		 */
		TextView comno,oldcompno,vaadi,prativadi,status,submit,next,act,mandal,dis,
        court, tahsil, vill, subdiv, accno, khasra, area,  comno1,
        oldcompno1, vaadi1, prativadi1, status1, submit1, next1, act1, mandal1, dis1, court1, tahsil1,
        vill1, subdiv1, accno1, khasra1, area1, footer, compnumber;
		EditText compno;
		ConnectionDetector cd;
		Boolean isInternetPresent = false;
		/**
		 * True once getValues has found at least one Records element; it then selects the result
		 * panel and routes back and exit to check(). Only getValues assigns it, on the worker
		 * thread, and onPostExecute reads it after that thread finishes.
		 */
		Boolean Status = false;
		
		/**
		 * Text of the parsed record, written by getValues on the worker thread and read by
		 * onPostExecute on the UI thread.
		 */
		String Roldcompno, Rvaadi, Rprativadi, Rstatus, Rsubmit, Rnext, Ract, Rsection, Rmandal, Rdis, Rcourt,
	       	   Rtahsil, Rvill, Rsubdiv, Raccno, Rkhasra, Rarea;
		
		/**
		 * Preference file and key under which download stores the case number before opening
		 * OrderActivity.
		 */
		public static final String MyPREFERENCES = "MyPrefs" ;
		public static final String Compno = "compnoKey";
		SharedPreferences sharedpreferences;
		/**
		 * Uppercased case number taken on the UI thread in submit; the background task reads this
		 * copy rather than the EditText.
		 */
		private String C_ID = "";
		/**
		 * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the
		 * user waits for the whole call.
		 */
		private ProgressDialog pDialog;
		
		// Namespace of the Webservice - can be found in WSDL
	    private final String NAMESPACE = "http://vaad.up.nic.in";
	    //Webservice URL - WSDL File location
	    private final String URL = "http://vaad.up.nic.in/RCMS_Service.asmx";
	    //SOAP Action URI again Namespace + Web method name
	    private final String SOAP_ACTION = "http://vaad.up.nic.in/Get_CaseDetail";
	    //Web Method Name
	    private final String METHOD_NAME = "Get_CaseDetail";
	    
	    private String TAG = "RCMS";
		TextView header;
		
		/**
		 * Optional rows for village, division, khata, khasra and area. invisible() hides them at
		 * start, and getValues shows each one only when its tag appears in a record.
		 */
		LinearLayout l1,l2,l3,l4,l5;
		ScrollView lmain, lstatus;
		
		/**
		 * Raw SOAP reply text, overwritten on each call and then parsed with DOM.
		 */
		private String xml = "";
		
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			
			// On API level 10 and up, this replaces the thread policy with one that permits all
			// operations, so StrictMode reports no violation for disk or network work on the main
			// thread.
			if (Build.VERSION.SDK_INT > 9) 
			{
				   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				   StrictMode.setThreadPolicy(policy);
			}
			
			sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
			
			compno = (EditText)findViewById(R.id.etcompno);
			compnumber = (TextView)findViewById(R.id.tvcomp);
			download = (Button)findViewById(R.id.Download);
			// The download button stays hidden until a result arrives whose status matches the
			// fixed value checked in onPostExecute.
			download.setVisibility(View.GONE);
			// Connectivity is sampled here but read again in submit before every request.
			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			comno = (TextView) findViewById(R.id.com_id);
			oldcompno = (TextView) findViewById(R.id.vaadno);
			vaadi = (TextView) findViewById(R.id.vaadi);
			prativadi = (TextView) findViewById(R.id.prativaadi);
			status = (TextView) findViewById(R.id.vaadstatus);
			submit = (TextView) findViewById(R.id.submitdate);
			next = (TextView) findViewById(R.id.nextdate);
			act = (TextView) findViewById(R.id.act);
			mandal = (TextView) findViewById(R.id.mandal);
			dis = (TextView) findViewById(R.id.janpad);
			court = (TextView) findViewById(R.id.court);
			tahsil = (TextView) findViewById(R.id.tahsil);
			vill = (TextView) findViewById(R.id.gaav);
			subdiv = (TextView) findViewById(R.id.pargna);
			accno = (TextView) findViewById(R.id.khata);
			khasra = (TextView) findViewById(R.id.khasra);
			area = (TextView) findViewById(R.id.area);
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
			header = (TextView)findViewById(R.id.textheader);
			footer = (TextView)findViewById(R.id.foot);
	       
			l1 = (LinearLayout)findViewById(R.id.Container14);
			l2 = (LinearLayout)findViewById(R.id.Container15);
			l3 = (LinearLayout)findViewById(R.id.Container16);
			l4 = (LinearLayout)findViewById(R.id.Container17);
			l5 = (LinearLayout)findViewById(R.id.Container18);
			
			lmain = (ScrollView)findViewById(R.id.ScrollInput);
			lstatus = (ScrollView)findViewById(R.id.ScrollOutput);
			// A new activity starts with Status false, so this shows the input form; check()
			// relies on this by restarting the activity to return to the form.
			if(Status)
				{
					lstatus.setVisibility(View.VISIBLE);
					lmain.setVisibility(View.GONE);
				}
			else
				{
					lstatus.setVisibility(View.GONE);
					lmain.setVisibility(View.VISIBLE);
				}
			// Rows for optional fields start hidden; getValues reveals only those present in the
			// reply.
			invisible ();
		}
	
	public void invisible ()
		{
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);
			l3.setVisibility(View.GONE);
			l4.setVisibility(View.GONE);
			l5.setVisibility(View.GONE);
		}
	
	/**
	 * Click handler (it takes the clicked View) that validates the entry and starts one background
	 * lookup.
	 */
	@SuppressLint("DefaultLocale")
	public void submit(View view) 
		{
			// An empty entry marks the field with an error and sends no request.
			if(compno.getText().toString().equals(""))
				{
					compno.setError("वाद संख्या दर्ज करें");
				}
			else if(compno.getText().length() == 0 || compno.getText().toString().equals(""))
				Toast.makeText(getApplicationContext(), "वाद संख्या दर्ज करें", Toast.LENGTH_LONG).show();
			else
				{
					// Connectivity is read again on each click, so a change since onCreate is
					// noticed.
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if(isInternetPresent)
						{
							// Uppercasing sends, for example, "ab12" as "AB12". A new task is
							// created each time because an AsyncTask instance can be executed only
							// once.
							C_ID = compno.getText().toString().toUpperCase();
							AsyncCallWS task = new AsyncCallWS();
							task.execute();							
						}
					else
						Toast.makeText(getApplicationContext(), "इंटरनेट कनेक्शन की जरूरत नहीं है।", Toast.LENGTH_LONG).show();
				}
		}
	
	/**
	 * Click handler for the download button. It saves the case number shown in the result (copied
	 * from the input in onPostExecute) under Compno, then replaces this activity with
	 * OrderActivity.
	 */
	public void download(View view) 
		{
			SharedPreferences.Editor editor = sharedpreferences.edit();
	         
	         
	        editor.putString(Compno, comno1.getText().toString());
	         
	        // commit writes synchronously, so the value is stored before OrderActivity starts.
	        editor.commit();
	         
			Intent intent = new Intent();
			intent.setClass(this, OrderActivity.class);
			startActivity(intent);
			finish();
		}
	
	/**
	 * Goes to HomeActivity and finishes this activity, so it leaves the back stack.
	 */
	public void exit()
		{
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
			finish();
		}
	
	/**
	 * Starts a new MainActivity and finishes this one; the new instance has Status false and fresh
	 * fields, which brings the user back to an empty input form.
	 */
	public void check()
		{
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
		{
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
		{
			// Handle action bar item clicks here. The action bar will
			// automatically handle clicks on the Home/Up button, so long
			// as you specify a parent activity in AndroidManifest.xml.
			int id = item.getItemId();
			// While results are visible, exit returns to a fresh input form instead of leaving.
			if(id==R.id.exit)
				{
					if(Status)
						check();
					else
						exit();
					return true;
				}
			return super.onOptionsItemSelected(item);
		}
	
	@Override
	  public void onBackPressed() {
		  // Back mirrors the exit menu item: from results it returns to the input form, and from
		  // the form it goes to HomeActivity.
		  if(Status)
			  check();
		  else
			  exit();
	  }
	
	/**
	 * Runs on the AsyncTask's worker thread: makes the blocking SOAP call, parses the reply, fills
	 * the R-prefixed fields and sets Status. View changes go through runOnUiThread because views
	 * may only be touched on the UI thread. Every failure is caught here and shown as a toast, and
	 * Status is left unchanged.
	 */
	public void getValues (String c_id) 
		{
			String soapNameSpace = NAMESPACE;
            String soapAction = SOAP_ACTION;
            String soapMethodName = METHOD_NAME;
            String soapURL = URL;
            
            try
            	{
            		SoapObject request=new SoapObject(soapNameSpace, soapMethodName);

            		// Property which holds input parameters
                    PropertyInfo C_ID = new PropertyInfo();
                    // Set Name
                    C_ID.setName("Case_Autonogen");
                    // Sends the case number under the parameter name the web method takes.
                    C_ID.setValue(c_id);
                    // Set dataType
                    C_ID.setType(double.class);
                    // Add the property to request object
                    request.addProperty(C_ID);

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                            
                    // Serializes the request in the style that .NET ASMX services expect.
                    envelope.dotNet = true;
                    
                    envelope.setOutputSoapObject(request);

                    // The timeout is in milliseconds: 600000 ms gives the call 10 minutes before
                    // it fails.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(soapURL, 600000);
                    // With debug on, the transport keeps the raw reply in responseDump, which the
                    // next lines parse; without debug, responseDump is not filled.
                    androidHttpTransport.debug=true;
                    androidHttpTransport.call(soapAction, envelope);

                    // The reply is read as plain XML with DOM rather than through the envelope's
                    // deserialized objects.
                    xml = androidHttpTransport.responseDump;
                    
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    // do not expand entity references from the response
                    dbFactory.setExpandEntityReferences(false);
                    DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
                    InputSource is = new InputSource(new StringReader(xml));
                    Document doc = docBuilder.parse(is);

                    // normalize text representation
                    doc.getDocumentElement ().normalize ();
                    // getElementsByTagName searches the whole document, so Records elements at any
                    // depth in the SOAP body are collected.
                    NodeList nList = doc.getElementsByTagName("Records");
                    
                    int no = nList.getLength();
                    // No Records element means the case was not found; Status false makes
                    // onPostExecute show a message and clear the input.
                    if(no > 0)
                    	{
                    		// Each record overwrites the fields, so when several records carry the
                    		// same tag the last one wins. For example, with two Records that both
                    		// have CaseStatus, the second one's text is shown.
                    		for(int temp = 0; temp < no; temp++)
                    			{
                    				Node nNode = nList.item(temp);
                    				// 1 is Node.ELEMENT_NODE; only element nodes can be cast to
                    				// Element.
                    				if (nNode.getNodeType() == 1) 
                                    	{
                                            Element eElement = (Element) nNode;
                                            // Each tag is read only if present, and only its first
                                            // match inside the record is used; a missing tag
                                            // leaves the field as it was.
                                            if(eElement.getElementsByTagName("CaseNumber").getLength()!=0)
                                            	Roldcompno = eElement.getElementsByTagName("CaseNumber").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("Petitioner").getLength()!=0)
                                            	Rvaadi = eElement.getElementsByTagName("Petitioner").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("Respondent").getLength()!=0)
                                            	Rprativadi = eElement.getElementsByTagName("Respondent").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("CaseStatus").getLength()!=0)
                                            	Rstatus = eElement.getElementsByTagName("CaseStatus").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("FilingDate").getLength()!=0)
                                            	Rsubmit = eElement.getElementsByTagName("FilingDate").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("ListingDate").getLength()!=0)
                                            	Rnext = eElement.getElementsByTagName("ListingDate").item(0).getTextContent();
                                            // Section is read only when Act is present;
                                            // onPostExecute then joins the two.
                                            if(eElement.getElementsByTagName("Act").getLength()!=0)
                                            {
                                            	Ract = eElement.getElementsByTagName("Act").item(0).getTextContent();
                                            	if(eElement.getElementsByTagName("Section").getLength()!=0)
                                                	Rsection = eElement.getElementsByTagName("Section").item(0).getTextContent();
                                            }
                                            if(eElement.getElementsByTagName("Commission").getLength()!=0)
                                            	Rmandal = eElement.getElementsByTagName("Commission").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("District").getLength()!=0)
                                            	Rdis = eElement.getElementsByTagName("District").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("CourtName").getLength()!=0)
                                            	Rcourt = eElement.getElementsByTagName("CourtName").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("Tehsil").getLength()!=0)
                                            	Rtahsil = eElement.getElementsByTagName("Tehsil").item(0).getTextContent();
                                            if(eElement.getElementsByTagName("VillageName").getLength()!=0)
                                            	{
                                            		Rvill = eElement.getElementsByTagName("VillageName").item(0).getTextContent();
                                            		// Row visibility must change on the UI thread; the
                                            		// posted change can run before onPostExecute fills
                                            		// in the text.
                                            		runOnUiThread(() -> l1.setVisibility(View.VISIBLE));
                                            	}
                                            if(eElement.getElementsByTagName("Division").getLength()!=0)
                                            	{
                                            		Rsubdiv = eElement.getElementsByTagName("Division").item(0).getTextContent();
                                            		runOnUiThread(() -> l2.setVisibility(View.VISIBLE));
                                            	}
                                            if(eElement.getElementsByTagName("KhataNo").getLength()!=0)
                                            	{
                                            		Raccno = eElement.getElementsByTagName("KhataNo").item(0).getTextContent();
                                            		runOnUiThread(() -> l3.setVisibility(View.VISIBLE));
                                            	}
                                            if(eElement.getElementsByTagName("KhataNo1").getLength()!=0)
                                            	{
                                            		Rkhasra = eElement.getElementsByTagName("KhataNo1").item(0).getTextContent();
                                            		runOnUiThread(() -> l4.setVisibility(View.VISIBLE));
                                            	}
                                            if(eElement.getElementsByTagName("Area").getLength()!=0)
                                            	{
                                            		Rarea = eElement.getElementsByTagName("Area").item(0).getTextContent();
                                            		runOnUiThread(() -> l5.setVisibility(View.VISIBLE));
                                            	}
                                    	}
                    			}
                    		// Set only after all records are read, so onPostExecute sees the
                    		// finished fields.
                    		Status = true;
                    	}
                    else
                    	Status = false;
                    
            	}
            catch (InterruptedIOException iioe)
            		{
            			// InterruptedIOException is caught before IOException because it is a
            			// subclass; the reverse order would not compile.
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
            			// Catch-all for any other failure, such as the XmlPullParserException the
            			// transport call can throw.
            			runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                    }
		}
	
	/**
	 * Shows msg in a dialog with a fixed title. The OK listener is empty because an AlertDialog
	 * closes itself when a button is pressed.
	 */
	public void displaymsg (String msg)
		{
			String title = "परिणाम";
			AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
			 
		    alertDialog.setTitle(title);
		    alertDialog.setMessage(msg);
		    alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		    	{
		    		public void onClick(DialogInterface dialog, int which)
		    			{
		    			}
		    	});
		    alertDialog.show();
		}
	
	/**
	 * Moves getValues off the UI thread. onPreExecute shows the progress dialog, doInBackground
	 * makes the call, and onPostExecute, back on the UI thread, updates views from the shared
	 * fields and closes the dialog.
	 */
	private class AsyncCallWS extends AsyncTask<String, Void, Void> 
		{
			@Override
			protected Void doInBackground(String... params) 
				{
					Log.i(TAG, "doInBackground");
					try 
						{
							// Reads the C_ID that submit set just before execute.
							getValues(C_ID);
						}
					catch (Exception e) 
						{
							e.printStackTrace();
						}
					return null;
				}
	      
			@Override
	        protected void onPostExecute(Void result) 
	      		{
	          		Log.i(TAG, "onPostExecute");
	          		// When Status is true, it switches to the result panel and copies each parsed
	          		// field into its cell.
	          		if(Status)
	          			{
	          				lmain.setVisibility(View.GONE);
	          				lstatus.setVisibility(View.VISIBLE);
	          				// The case number shown is the user's input, not a value from the
	          				// reply.
	          				comno1.setText(compno.getText());
	          				oldcompno1.setText(Roldcompno);
	          				vaadi1.setText(Rvaadi);
	          				prativadi1.setText(Rprativadi);
	          				status1.setText(Rstatus);
	          				// The download button appears only when the status text equals this
	          				// fixed value exactly; any other status, including null, hides it.
	          				if("निस्तारित".equals(Rstatus))
	          					download.setVisibility(View.VISIBLE);
	          				else
	          					download.setVisibility(View.GONE);
	          				submit1.setText(Rsubmit);
	          				next1.setText(Rnext);
	          				// Joins act and section with a comma: Ract "A" and Rsection "12" show
	          				// "A, 12". With no section, only the act is shown.
	          				act1.setText(Rsection == null ? Ract : new StringBuilder().append(Ract).append(", ").append(Rsection).toString());
	          				mandal1.setText(Rmandal);
	          				dis1.setText(Rdis);
	          				court1.setText(Rcourt);		
	          				tahsil1.setText(Rtahsil);
	          				vill1.setText(Rvill);
	          				subdiv1.setText(Rsubdiv);
	          				accno1.setText(Raccno);
	          				khasra1.setText(Rkhasra);
	          				area1.setText(Rarea);
	          			}
	          		else
	          			{
	          				// Not found: it shows a dialog and clears the input for a new number.
	          				displaymsg("कंप्यूटरीकृत वाद संख्या मौजूद नहीं है..!!");
	          				compno.setText("");
	          			}
	          		// Runs after either branch, so the waiting dialog closes whether or not a
	          		// record was found.
	          		if (pDialog.isShowing())
	          			pDialog.dismiss();
	      		}
	        
	        @Override
	        protected void onPreExecute() 
	      		{
	            	Log.i(TAG, "onPreExecute");
	            	// Runs on the UI thread before doInBackground; the dialog is kept in pDialog
	            	// so onPostExecute can dismiss it.
	            	pDialog = new ProgressDialog(MainActivity.this);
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
