/*
 * Reads the case number stored under compnoKey in the MyPrefs shared preferences, fetches that
 * case's file text from a SOAP web service on a background task, and shows it as HTML in a single
 * text view. onCreate starts AsyncCallWS only when a non-empty number is stored and the connection
 * check passes; otherwise it shows an alert. getValues runs on the worker thread and leaves its
 * results in the fields nodeno and order, which onPostExecute reads afterwards on the UI thread.
 * Both the back key and the exit menu item leave through back(), which opens HomeActivity.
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
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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

public class OrderActivity extends ActionBarActivity {
	
	/**
	 * Stays empty when the preference key is missing, and an empty value stops onCreate from
	 * sending any request.
	 */
	String Rcompno = "";
	SharedPreferences sharedpreferences;
	String so;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Compno = "compnoKey";
	private final String NAMESPACE = "http://cases.example";
	private final String URL = "http://cases.example/RCMS_Service.asmx";
	private final String SOAP_ACTION = "http://cases.example/Get_Case_Detail_File_Data";
	private final String METHOD_NAME = "Get_Case_Detail_File_Data";
	private String TAG = "RCMS";
	private String xml="";
	private ProgressDialog pDialog;
	TextView comno1;
	/**
	 * HTML text of the FileData child of a Table1 element; with several Table1 elements each loop
	 * pass overwrites it, so only the last one is shown.
	 */
	String order;
	/**
	 * Number of Table1 elements in the last response; onPostExecute treats zero as "no entries".
	 * It stays 0 if the request throws before the count is taken.
	 */
	int nodeno;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		
		comno1 = (TextView) findViewById(R.id.order);
				
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); 
		
		 if (sharedpreferences.contains(Compno))
	        {
	        	Rcompno = (sharedpreferences.getString(Compno, ""));
				}
	        
		 // With no stored number nothing is fetched and the text view keeps its layout content.
		 if(!Rcompno.equals("")){
				if (isInternetPresent) {
					AsyncCallWS task = new AsyncCallWS();
					task.execute();	        	
				} else {
					showAlertDialog(OrderActivity.this, "इंटरनेट कनेक्शन त्रुटि",
							"आपके इंटरनेट कनेक्शन की जांच करें...", false);
				}
			}	
	}
		@SuppressLint("InlinedApi")
		public void showAlertDialog(Context context, String title, String message,
				Boolean status) {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			// The status flag only picks the icon; onCreate passes false, so the failure icon is
			// used.
			alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
			// The listener does nothing, so OK simply closes the dialog.
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								final int which) {
						}
					});
	 
			alertDialog.show();
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.order, menu);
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

		/**
		 * Routing back through back() means leaving this screen always starts HomeActivity rather
		 * than just popping the stack.
		 */
		public void onBackPressed ()
		{
			back();
		}

		public void getValues(String c_id)
		{

			try
			{
			 SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

			 PropertyInfo c_ID =new PropertyInfo();
			 c_ID.setName("Case_Autonogen");
			 c_ID.setValue(c_id);
			 // The case number is passed in as a string but declared with type double in the
			 // request.
			 c_ID.setType(double.class);
			 request.addProperty(c_ID);

			 SoapSerializationEnvelope envelope =
	                 new SoapSerializationEnvelope(SoapEnvelope.VER11);
	         // dotNet makes ksoap2 format the request the way ASP.NET services expect.
	         envelope.dotNet = true;

	         envelope.setOutputSoapObject(request);

	         // The timeout is in milliseconds: 600000 ms is ten minutes.
	         HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,600000);
	         // debug must be on for responseDump to hold the raw response XML, which is parsed
	         // below instead of the envelope's result object.
	         androidHttpTransport.debug = true;

	         androidHttpTransport.call(SOAP_ACTION, envelope);

	         xml=androidHttpTransport.responseDump;
	         DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

	         InputSource is = new InputSource(new StringReader(xml));
	         Document doc = docBuilder.parse(is);

	         // normalize merges adjacent text nodes so getTextContent returns each value as one
	         // string.
	         doc.getDocumentElement().normalize();                   
	         NodeList nList = doc.getElementsByTagName("Table1"); 

	         nodeno=nList.getLength();
		      
	         for (int temp = 0; temp < nodeno; temp++) {
	    				

	    	         Node nNode = nList.item(temp);
	   				if (nNode.getNodeType() == Node.ELEMENT_NODE) 
	   				{

	   					Element eElement = (Element) nNode;
	   					
	   					order=eElement.getElementsByTagName("FileData").item(0).getTextContent();
	   				  
	   					
	   				}
	         }
			}
			catch (InterruptedIOException iioe) {
			       // Toasts must be posted to the UI thread because getValues runs inside
			       // doInBackground; InterruptedIOException is caught before IOException because
			       // it is a subclass.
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
		 * onPreExecute shows a blocking progress dialog, doInBackground calls getValues with the
		 * stored number, and onPostExecute shows the result and closes the dialog.
		 */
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

				// For example, a response with one Table1 element gives nodeno 1, and its FileData
				// HTML is rendered into the view.
				if(nodeno!=0)
      			{
      			comno1.setText(Html.fromHtml(order));
      			}
      			else
      			{
      				Toast.makeText(getApplicationContext(), "प्रविष्टियाँ मौजूद नहीं है..!!", Toast.LENGTH_LONG).show();  
      			}
				
	        	// The dialog is dismissed in both branches, so the screen is unlocked whether or
	        	// not entries were found.
	        	pDialog.dismiss();
			}

			@Override
			protected void onPreExecute() {
				 Log.i(TAG, "onPreExecute");
				 
				 pDialog = new ProgressDialog(OrderActivity.this);
		       	 pDialog.setMessage("कृपया प्रतीक्षा करें...");
		       	 // Not cancelable, so the user cannot interact with the screen until the request
		       	 // completes.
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
			Intent intent = new Intent();
	        intent.setClass(OrderActivity.this,HomeActivity.class);
	        startActivity(intent);
	        // finish removes this screen so back from HomeActivity does not return here.
	        finish();			
		}
}
